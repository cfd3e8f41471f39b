/*
 * Passes reads straight to the InputStream and rewraps its IOException as a DataException carrying
 * the exception's text; close ignores any IOException.
 */
package com.syvalio;

import java.io.IOException;
import java.io.InputStream;

/**
 * A ByteSource over an InputStream.
 */
public class ByteStreamAdapter extends ByteSource {

    private final InputStream in;

    public ByteStreamAdapter(InputStream in) {
        this.in = in;
    }

    public int read(byte[] data, int offset, int len) throws DataException {
        try {
            // The stream's -1 at its end doubles as ByteSource's end marker.
            return in.read(data, offset, len);
        } catch (IOException e) {
            throw new DataException(e.toString());
        }
    }

    public void close() {
        try {
            in.close();
        } catch (IOException e) {
        }
    }
}
