/*
 * Stand-in for the tool that makes rmiiiop installers. It writes <out dir>/rmiiiop.class: the
 * compiled class, then each section at the offset that rmiiiop declares for it, zeros between.
 *   InstallerBuilder <rmiiiop.class> <files dir> <out dir> [key=value ...]
 * Keys: appName, company, url, copyright, locales ("|" between, default en_US), localeOption
 * (NONE, PROMPT, DEFAULT_LOCALE_OR_PROMPT or DEFAULT_LOCALE_OR_ALTERNATE; default NONE),
 * localeData (the alternate locale), welcome, helper (the Windows helper program).
 * The runtime classes and the uninstaller are taken from beside this class.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.DeflaterOutputStream;

public class InstallerBuilder {

    private static final String RUNTIME = "com/installshield/isjava/runtime/";

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final Class<?> installer;

    private InstallerBuilder(Path rmiiiop) throws Exception {
        installer = new URLClassLoader(new URL[] {rmiiiop.getParent().toUri().toURL()}).loadClass("rmiiiop");
        out.write(Files.readAllBytes(rmiiiop));
    }

    public static void main(String[] args) throws Exception {
        Properties keys = new Properties();
        for (int i = 3; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            keys.setProperty(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        Path source = Paths.get(InstallerBuilder.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        Path runtime = Files.isDirectory(source) ? source : FileSystems.newFileSystem(source).getPath("/");
        InstallerBuilder builder = new InstallerBuilder(Paths.get(args[0]));

        Data decompressor = new Data();
        decompressor.writeInt(1);
        decompressor.writeClass(runtime, runtime.resolve(RUNTIME + "CompressedInputStream.class"));
        builder.place("decompressorOffset", decompressor.withLength(false), "jconOffset");

        Data helper = new Data();
        String helperFile = keys.getProperty("helper");
        if (helperFile != null) {
            Path program = Paths.get(helperFile);
            byte[] bytes = Files.readAllBytes(program);
            String name = program.getFileName().toString().replaceFirst("\\.exe$", "");
            helper.writeInt(name.length() + 6 + bytes.length);
            helper.writeInt(bytes.length);
            helper.writeUTF(name);
            helper.writeInt(bytes.length);
            helper.write(bytes);
        }
        builder.place("jconOffset", helper.toByteArray(), "installCodeOffset");

        Data code = new Data();
        List<Path> classes;
        try (Stream<Path> walk = Files.walk(runtime.resolve("com/installshield"))) {
            classes = walk.filter(p -> p.toString().endsWith(".class")).sorted().collect(Collectors.toList());
        }
        code.writeInt(classes.size() + 1);
        for (Path c : classes) {
            code.writeClass(runtime, c);
        }
        // executeActions drops the last 4 bytes of the uninstaller's code
        code.writeUTF("uninstall");
        byte[] uninstall = Files.readAllBytes(runtime.resolve("uninstall.class"));
        code.writeInt(uninstall.length + 4);
        code.write(uninstall);
        code.writeInt(0);
        String[] names = {"appName", "company", "url", "copyright", "locales", "localeOption", "localeData"};
        String[] defaults = {"", "", "", "", "en_US", "NONE", ""};
        for (int i = 0; i < names.length; i++) {
            code.writeUTF(keys.getProperty(names[i], defaults[i]));
        }
        builder.place("installCodeOffset", code.withLength(true), "infoDataOffset");

        Data info = new Data();
        info.writeUTF(keys.getProperty("welcome", "Welcome to the installation of " + keys.getProperty("appName", "") + "."));
        builder.place("infoDataOffset", info.withLength(true), "actionDataOffset");

        Data actions = new Data();
        actions.writeInt(1);
        actions.writeUTF("com.installshield.isjava.actions.ExtractAction");
        builder.place("actionDataOffset", actions.withLength(true), "archiveDataOffset");

        Data archive = new Data();
        Path files = Paths.get(args[1]);
        List<Path> packed;
        try (Stream<Path> walk = Files.walk(files)) {
            packed = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        archive.writeInt(packed.size());
        for (Path p : packed) {
            archive.writeUTF(files.relativize(p).toString().replace(p.getFileSystem().getSeparator(), "/"));
            byte[] bytes = Files.readAllBytes(p);
            archive.writeInt(bytes.length);
            archive.write(bytes);
        }
        builder.place("archiveDataOffset", archive.withLength(true), null);

        Path outDir = Files.createDirectories(Paths.get(args[2]));
        Files.write(outDir.resolve("rmiiiop.class"), builder.out.toByteArray());
    }

    /** Writes the section at its offset; it must end before the next section's offset. */
    private void place(String offsetName, byte[] section, String nextName) throws Exception {
        int offset = offset(offsetName);
        if (out.size() > offset) {
            throw new IllegalStateException("rmiiiop.class runs into the section at " + offset);
        }
        if (nextName != null && offset + section.length > offset(nextName)) {
            throw new IllegalStateException("The section at " + offset + " (" + section.length
                + " bytes) runs into the section at " + offset(nextName));
        }
        out.write(new byte[offset - out.size()]);
        out.write(section);
    }

    private int offset(String name) throws Exception {
        return Integer.parseInt((String) installer.getField(name).get(null));
    }

    /** A section's body, written with DataOutputStream's encodings. */
    private static class Data extends DataOutputStream {

        Data() {
            super(new ByteArrayOutputStream());
        }

        byte[] toByteArray() {
            return ((ByteArrayOutputStream) out).toByteArray();
        }

        /** The body, deflated where asked, after an int that gives its length. */
        byte[] withLength(boolean deflate) throws IOException {
            byte[] body = toByteArray();
            if (deflate) {
                ByteArrayOutputStream deflated = new ByteArrayOutputStream();
                try (DeflaterOutputStream d = new DeflaterOutputStream(deflated)) {
                    d.write(body);
                }
                body = deflated.toByteArray();
            }
            Data section = new Data();
            section.writeInt(body.length);
            section.write(body);
            return section.toByteArray();
        }

        /** A class: its binary name, an int length and the bytes. */
        void writeClass(Path root, Path file) throws IOException {
            String name = root.relativize(file).toString();
            writeUTF(name.substring(0, name.length() - ".class".length()).replace(file.getFileSystem().getSeparator(), "."));
            byte[] bytes = Files.readAllBytes(file);
            writeInt(bytes.length);
            write(bytes);
        }
    }
}
