/*
 * Tests the built rmiiiop installer end to end, mostly by running it in a child JVM with the
 * class-end agent and checking its exit status, its merged output and the files it leaves. Most
 * tests use the prebuilt installer under installer.dir. The locale and control-panel tests first
 * build their own installer with InstallerBuilder into the JUnit temporary folder. Each install
 * goes into its own folder under that per-test temporary folder, so the tests share no install
 * state. The uninstaller check reads the section offsets that rmiiiop declares as string constants
 * to rebuild the bytes it expects.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.installshield.isjava.runtime.resources.ISJavaRuntimeRes;
import com.installshield.isjava.runtime.resources.ISJavaRuntimeRes_fr;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InstallerTest {

    /**
     * installer.dir and agent.jar must be set as system properties of the test JVM; SAMPLE holds
     * the files the prebuilt installer is expected to install.
     */
    private static final Path INSTALLER = Paths.get(System.getProperty("installer.dir"), "rmiiiop.class");
    private static final Path SAMPLE = Paths.get("src/installer");
    private static final String JAVA = Paths.get(System.getProperty("java.home"), "bin", "java").toString();

    @TempDir
    Path tmp;

    private record Run(int status, String output) {
    }

    /** Runs java, headless and with the class-end agent, in dir. */
    private static Run java(Path dir, String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of(JAVA, "-Djava.awt.headless=true",
            "-javaagent:" + System.getProperty("agent.jar")));
        command.addAll(Arrays.asList(args));
        // Error output is merged into the output, and the output is read to its end before waitFor
        // so the child cannot stall on a full pipe.
        Process p = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes());
        return new Run(p.waitFor(), output);
    }

    /** Builds an installer of the files with the builder's keys; answers its folder. */
    private Path build(String name, Path files, String... keys) throws Exception {
        Path out = tmp.resolve(name);
        // The rmiiiop.class path is relative to the test's working directory; keys are key=value
        // pairs as the builder parses them.
        List<String> args = new ArrayList<>(List.of("target/classes/rmiiiop.class", files.toString(), out.toString()));
        args.addAll(Arrays.asList(keys));
        InstallerBuilder.main(args.toArray(new String[0]));
        return out;
    }

    private static int offset(String offset) {
        // rmiiiop declares its offsets as String constants, so they are parsed here.
        return Integer.parseInt(offset);
    }

    @Test
    void consoleInstallWritesTheFilesTheDatabaseAndTheUninstaller() throws Exception {
        Path target = tmp.resolve("app");
        Run run = java(INSTALLER.getParent(), "rmiiiop", "-o", target.toString());
        assertEquals(0, run.status(), run.output());
        assertTrue(run.output().contains("Installation is complete."), run.output());

        List<String> installed = Files.readAllLines(target.resolve("install.idb"));
        // install.idb lists the installed paths relative to the target, one per line, here in
        // sorted order.
        assertEquals(List.of("docs/usage.txt", "readme.txt"), installed);
        for (String path : installed) {
            assertArrayEquals(Files.readAllBytes(SAMPLE.resolve(path)), Files.readAllBytes(target.resolve(path)), path);
        }

        byte[] installer = Files.readAllBytes(INSTALLER);
        ByteBuffer sections = ByteBuffer.wrap(installer);
        // The decompressor section's leading int gives its body length; the +4 counts that int
        // too, since it is copied along with the body.
        int decompressor = 4 + sections.getInt(offset(rmiiiop.decompressorOffset));
        // The code and info sections are copied without their leading length int, hence the +4 on
        // their start below.
        int code = sections.getInt(offset(rmiiiop.installCodeOffset));
        int info = sections.getInt(offset(rmiiiop.infoDataOffset));
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(InstallerTest.class.getResourceAsStream("/uninstall.class").readAllBytes());
        // Worked example: with a decompressor int of 100, code 200 and info 50, the expected int
        // is 104 + 200 + 50 = 354, written after the uninstaller class and before the three copied
        // sections.
        new DataOutputStream(expected).writeInt(decompressor + code + info);
        expected.write(installer, offset(rmiiiop.decompressorOffset), decompressor);
        expected.write(installer, offset(rmiiiop.installCodeOffset) + 4, code);
        expected.write(installer, offset(rmiiiop.infoDataOffset) + 4, info);
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(target.resolve("uninstall.class")));
    }

    @Test
    void uninstallRemovesWhatWasInstalled() throws Exception {
        Path target = tmp.resolve("app");
        java(INSTALLER.getParent(), "rmiiiop", "-o", target.toString(), "-silent");
        // Runs uninstall from inside the install folder; afterwards the folder is empty, so
        // install.idb and uninstall.class go too.
        Run run = java(target, "uninstall");
        assertEquals(0, run.status(), run.output());
        try (Stream<Path> left = Files.list(target)) {
            assertEquals(0, left.count());
        }
    }

    @Test
    void jarInstallWorksFromSetupClsAndWritesIsuJar() throws Exception {
        Path jarDir = Files.createDirectories(tmp.resolve("jar"));
        // Uses the jar tool beside the java launcher; cf0M stores the class uncompressed and
        // without a manifest.
        Process jar = new ProcessBuilder(JAVA.replaceFirst("java$", "jar"), "cf0M", "installer.jar",
            "-C", INSTALLER.getParent().toString(), "rmiiiop.class").directory(jarDir.toFile()).inheritIO().start();
        assertEquals(0, jar.waitFor());
        Path target = tmp.resolve("app");

        Run run = java(jarDir, "-cp", "installer.jar", "rmiiiop", "-o", target.toString());
        assertTrue(run.output().contains("Installation is complete."), run.output());
        assertTrue(Files.exists(target.resolve("readme.txt")));
        // Launched from a jar, the installer writes no uninstall.class beside the files; the
        // uninstaller is an entry of isu.jar instead, and no setup.cls is left in the jar's
        // folder.
        assertFalse(Files.exists(target.resolve("uninstall.class")));
        assertFalse(Files.exists(jarDir.resolve("setup.cls")));
        try (ZipFile isu = new ZipFile(target.resolve("isu.jar").toFile())) {
            assertNotNull(isu.getEntry("uninstall.class"));
        }
    }

    @Test
    void optionsBecomePropertiesAndBadOnesPrintTheUsage() throws Exception {
        Run unknown = java(INSTALLER.getParent(), "rmiiiop", "bogus");
        Run bareO = java(INSTALLER.getParent(), "rmiiiop", "-o");
        assertEquals(1, unknown.status());
        // An unknown word or a bare -o exits with status 1 and prints the problem followed by the
        // usage line.
        assertTrue(unknown.output().contains("Unknown option bogus.\nOptions: [-o <path"), unknown.output());
        assertEquals(1, bareO.status());
        assertTrue(bareO.output().contains("-o requires a path as its argument.\nOptions: [-o <path"), bareO.output());

        // The Java escape leaves a literal backslash-u0041 in the argument. The folder secondA
        // shows that the installer reads key=value arguments with properties escapes. Since first
        // is never created, install.dir overrides -o.
        Run moved = java(INSTALLER.getParent(), "rmiiiop", "-o", tmp.resolve("first").toString(), "-silent",
            "install.dir=" + tmp.resolve("second") + "\\u0041");
        assertTrue(Files.exists(tmp.resolve("secondA").resolve("readme.txt")), moved.output());
        assertFalse(Files.exists(tmp.resolve("first")));
        assertFalse(moved.output().contains("readme.txt"), "silent mode lists no files");
    }

    @Test
    void aWindowsHelperThatCannotBeWrittenLeavesTheInstallGoing() throws Exception {
        Path target = tmp.resolve("app");
        // Setting os.name makes the installer take its Windows path; the helper write fails with a
        // General I/O Error, yet the install still completes.
        Run run = java(INSTALLER.getParent(), "-Dos.name=Windows XP", "rmiiiop", "-o", target.toString());
        assertTrue(run.output().contains("General I/O Error"), run.output());
        assertTrue(run.output().contains("Installation is complete."), run.output());
        assertTrue(Files.exists(target.resolve("readme.txt")));
    }

    @Test
    void withoutADisplayTheWindowedInstallStops() throws Exception {
        // Without -o and with AWT headless, the windowed install cannot open and exits with status
        // 1.
        Run run = java(INSTALLER.getParent(), "rmiiiop");
        assertEquals(1, run.status());
        assertTrue(run.output().contains("Unable to display user interface"), run.output());
    }

    @Test
    void theAlternateLocaleIsTheOptionData() throws Exception {
        // The JVM's en_US is not among the installer's locales, so DEFAULT_LOCALE_OR_ALTERNATE
        // falls to the alternate fr_FR.
        Path installer = build("fr", SAMPLE, "locales=fr_FR", "localeOption=DEFAULT_LOCALE_OR_ALTERNATE", "localeData=fr_FR");
        Run run = java(installer, "-Duser.language=en", "-Duser.country=US", "rmiiiop", "-o", tmp.resolve("app").toString());
        // Matching stops before the accented letter so the check does not depend on how the output
        // is encoded.
        assertTrue(run.output().contains("L'installation est termin"), run.output());
    }

    @Test
    void promptWithMinusOTakesTheCurrentLocaleElseEnglishElseTheFirst() throws Exception {
        // Traces: fr with en_US|fr_FR takes the current French; de is absent from fr_FR|en_US, so
        // English wins; de with only fr_FR falls to the first, French.
        String[][] cases = {
            {"fr", "en_US|fr_FR", "L'installation est termin"},
            {"de", "fr_FR|en_US", "Installation is complete."},
            {"de", "fr_FR", "L'installation est termin"},
        };
        for (int i = 0; i < cases.length; i++) {
            Path installer = build("installer" + i, SAMPLE, "locales=" + cases[i][1], "localeOption=PROMPT");
            Run run = java(installer, "-Duser.language=" + cases[i][0], "rmiiiop", "-o", tmp.resolve("app" + i).toString());
            assertTrue(run.output().contains(cases[i][2]), run.output());
        }
    }

    @Test
    void bundlesFallBackToTheLanguageThenTheBase() {
        // This test runs in the test JVM. fr_CA has no bundle of its own and falls to the French
        // one. xx_YY has neither a country nor a language bundle and gets the base.
        rmiiiop installer = new rmiiiop();
        String base = "com.installshield.isjava.runtime.resources.ISJavaRuntimeRes";
        assertSame(ISJavaRuntimeRes_fr.class, installer.getResourceBundle(base, Locale.CANADA_FRENCH).getClass());
        assertSame(ISJavaRuntimeRes.class, installer.getResourceBundle(base, new Locale("xx", "YY")).getClass());
    }

    @Test
    void aControlPanelEntryWithoutRightsTellsHowToUninstall() throws Exception {
        Path files = Files.createDirectories(tmp.resolve("files"));
        // A jinst__.inf among the packed files makes the installer attempt a control panel entry;
        // without the rights it prints the manual uninstall hint, and the .inf itself is not
        // installed while app.txt is.
        Files.writeString(files.resolve("jinst__.inf"), "[Version]\n");
        Files.writeString(files.resolve("app.txt"), "app\n");
        Path target = tmp.resolve("app");
        Run run = java(build("installer", files), "rmiiiop", "-o", target.toString());
        assertTrue(run.output().contains("Please run 'java uninstall' to uninstall."), run.output());
        assertFalse(Files.exists(target.resolve("jinst__.inf")));
        assertTrue(Files.exists(target.resolve("app.txt")));
    }
}
