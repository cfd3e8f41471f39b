package com.syvalio;

/**
 * Byte comparison for the record cache. decode's purpose is not in the code (it may hide
 * text), so no decoding is written: it returns the text as given.
 */
public final class Decoder {

    public static String decode(String text) {
        return text;
    }

    /**
     * Unsigned, byte by byte, then by length: -1, 0 or 1.
     */
    public static int compare(byte[] a, byte[] b) {
        for (int i = 0; i < a.length && i < b.length; i++) {
            int d = (a[i] & 0xFF) - (b[i] & 0xFF);
            if (d != 0) {
                return d < 0 ? -1 : 1;
            }
        }
        return a.length == b.length ? 0 : a.length < b.length ? -1 : 1;
    }
}
