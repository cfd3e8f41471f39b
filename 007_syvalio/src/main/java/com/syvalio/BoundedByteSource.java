package com.syvalio;

/**
 * The next limit bytes of the wrapped source, then its end.
 */
public class BoundedByteSource extends ForwardingStream {

    private int left;

    public BoundedByteSource(ByteSource in, int limit) {
        super(in);
        left = limit;
    }

    public int read(byte[] data, int offset, int len) throws DataException {
        if (left <= 0) {
            return -1;
        }
        int n = super.read(data, offset, Math.min(len, left));
        if (n > 0) {
            left -= n;
        }
        return n;
    }
}
