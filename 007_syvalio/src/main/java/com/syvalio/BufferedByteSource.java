/*
 * Refills a 512-byte buffer from the wrapped source once it is used up and serves each read from
 * it, so one read returns at most what remains buffered.
 */
package com.syvalio;

/**
 * Reads the wrapped source in blocks.
 */
public class BufferedByteSource extends ForwardingStream {

    private final byte[] buffer = new byte[512];
    private int pos;
    private int count;

    public BufferedByteSource(ByteSource in) {
        super(in);
    }

    public int read(byte[] data, int offset, int len) throws DataException {
        if (pos == count) {
            count = super.read(buffer, 0, buffer.length);
            pos = 0;
            // A refill of 0 or -1 ends this read; count is reset so the next call tries to refill
            // again.
            if (count <= 0) {
                count = 0;
                return -1;
            }
        }
        int n = Math.min(len, count - pos);
        System.arraycopy(buffer, pos, data, offset, n);
        pos += n;
        return n;
    }
}
