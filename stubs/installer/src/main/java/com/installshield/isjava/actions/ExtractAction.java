/*
 * Stand-in for the installer runtime's extract action: it writes the packed files under the
 * install.dir system property and lists them in install.idb, for the uninstaller.
 */
package com.installshield.isjava.actions;

import com.installshield.isjava.runtime.FileCopyFilter;
import com.installshield.isjava.runtime.SourceDirectoryInfo;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Vector;

public class ExtractAction implements Runnable {

    // the installer's prompt modes: rmiiiop.SILENT_MODE, SUBDUED_MODE, DEFAULT_MODE
    private static final int SUBDUED_MODE = 1;
    private static final int DEFAULT_MODE = 2;

    private final Vector paths = new Vector();
    private final Vector contents = new Vector();
    private final Vector filters = new Vector();
    private SourceDirectoryInfo sourceInfo;
    private Object installer;

    /** Reads the archive: an int count, then per file a UTF path, an int length and the bytes. */
    public void readArchive(InputStream archive, Object installer) throws IOException {
        DataInputStream in = new DataInputStream(archive);
        for (int i = in.readInt(); i > 0; i--) {
            paths.addElement(in.readUTF());
            byte[] bytes = new byte[in.readInt()];
            in.readFully(bytes);
            contents.addElement(bytes);
        }
        sourceInfo = new SourceDirectoryInfo(paths);
        this.installer = installer;
    }

    public SourceDirectoryInfo getSourceDirectoryInfo() {
        return sourceInfo;
    }

    public void addFileCopyFilter(FileCopyFilter filter) {
        filters.addElement(filter);
    }

    public void run() {
        try {
            int mode = ((Integer) installer.getClass().getMethod("getPromptMode").invoke(installer)).intValue();
            Path dir = Paths.get(System.getProperty("install.dir"));
            for (int i = 0; i < paths.size(); i++) {
                Path file = dir.resolve((String) paths.elementAt(i));
                Files.createDirectories(file.getParent());
                Files.write(file, (byte[]) contents.elementAt(i));
                if (mode == DEFAULT_MODE) {
                    System.out.println(file);
                } else if (mode == SUBDUED_MODE) {
                    System.out.print('.');
                }
            }
            if (mode == SUBDUED_MODE) {
                System.out.println();
            }
            Files.write(dir.resolve("install.idb"), paths);
        } catch (Exception e) {
            throw new RuntimeException("Unable to extract the files", e);
        }
    }
}
