/*
 * Stand-in for the installer runtime's decompressor. rmiiiop hands it its source through
 * equals(Object[]), the first slot holding the deflated stream.
 */
package com.installshield.isjava.runtime;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

public class CompressedInputStream extends InputStream {

    private InputStream in;

    public boolean equals(Object args) {
        in = new InflaterInputStream((InputStream) ((Object[]) args)[0]);
        return true;
    }

    public int read() throws IOException {
        return in.read();
    }

    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    public void close() throws IOException {
        in.close();
    }
}
