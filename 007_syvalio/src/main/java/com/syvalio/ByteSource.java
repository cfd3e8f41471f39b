package com.syvalio;

/**
 * A source of bytes. Numbers are big-endian; a string is a 2-byte length and that many UTF-8
 * bytes.
 */
public abstract class ByteSource {

    /**
     * Reads up to len bytes; -1 at the end.
     */
    public abstract int read(byte[] data, int offset, int len) throws DataException;

    public void close() {
    }

    /**
     * Exactly n bytes, or EndOfDataException.
     */
    public byte[] readBytes(int n) throws DataException {
        byte[] data = new byte[n];
        int done = 0;
        while (done < n) {
            int got = read(data, done, n - done);
            if (got < 0) {
                throw new EndOfDataException();
            }
            done += got;
        }
        return data;
    }

    public long readLong(int n) throws DataException {
        byte[] b = readBytes(n);
        long v = 0;
        for (int i = 0; i < n; i++) {
            v = (v << 8) | (b[i] & 0xFF);
        }
        return v;
    }

    public String readString() throws DataException {
        int length = (int) readLong(2);
        try {
            return new String(readBytes(length), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new DataException(e.toString());
        }
    }
}
