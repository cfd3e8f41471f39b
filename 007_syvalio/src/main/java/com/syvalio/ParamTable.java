/*
 * Fixed-capacity list of key entries, searched linearly by key.
 */
package com.syvalio;

public final class ParamTable {

    public int count;
    public KeyEntry entries[];

    public ParamTable(int capacity) {
        entries = new KeyEntry[capacity];
        count = 0;
    }

    public final void add(KeyEntry entry) {
        // Once the table is full, further entries are dropped without error.
        if (count >= entries.length) {
            return;
        }
        entries[count++] = entry;
    }

    /**
     * Returns the value of the first entry with that key, or 99 when none matches.
     */
    public final int lookup(int key) {
        int value = 99;
        for (int i = 0; i < count; i++) {
            if (entries[i].key == key) {
                value = entries[i].value;
                break;
            }
        }
        return value;
    }

}
