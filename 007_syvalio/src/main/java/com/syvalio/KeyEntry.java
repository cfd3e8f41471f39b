/*
 * Mutable pair of two ints, a key and a value, with no behaviour.
 */
package com.syvalio;

public class KeyEntry {

    public int key;
    public int value;

    public KeyEntry(int key, int value) {
        this.key = key;
        this.value = value;
    }
}
