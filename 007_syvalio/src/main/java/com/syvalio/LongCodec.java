package com.syvalio;

/**
 * A non-negative long in 7-bit groups, low group first; the high bit marks that more follow.
 */
public final class LongCodec {

    public static byte[] toBytes(long value) {
        byte[] tmp = new byte[10];
        int n = 0;
        do {
            int group = (int) (value & 0x7F);
            value >>>= 7;
            tmp[n++] = (byte) (value != 0 ? group | 0x80 : group);
        } while (value != 0);
        byte[] out = new byte[n];
        System.arraycopy(tmp, 0, out, 0, n);
        return out;
    }

    public static long readFrom(ByteSource source) throws DataException {
        long value = 0;
        for (int shift = 0;; shift += 7) {
            int b = (int) source.readLong(1);
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }
}
