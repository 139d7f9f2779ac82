/*
 * Stand-in for the installer runtime's uninstaller. Run in the installation directory
 * (java -javaagent:<class-end agent> uninstall), it removes each file that install.idb lists and
 * the folders that this leaves empty, then install.idb and itself. The sections that the
 * installer appends to this class file are not read.
 */
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class uninstall {

    public static void main(String[] args) throws IOException {
        for (String path : Files.readAllLines(Paths.get("install.idb"))) {
            remove(path);
        }
        remove("install.idb");
        remove("uninstall.class");
        remove("isu.jar");
    }

    private static void remove(String path) {
        for (File f = new File(path); f != null && f.delete(); f = f.getParentFile()) {
            System.out.println("Removed " + f);
        }
    }
}
