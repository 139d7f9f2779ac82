/*
 * Stand-in for the installer runtime's description of the packed files: their paths, '/' between
 * folders.
 */
package com.installshield.isjava.runtime;

import java.util.Enumeration;
import java.util.Vector;

public class SourceDirectoryInfo {

    private final Vector files;

    public SourceDirectoryInfo(Vector files) {
        this.files = files;
    }

    public Enumeration getFiles() {
        return files.elements();
    }
}
