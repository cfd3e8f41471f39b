/*
 * Wraps raw data with a property table and a list of record keys; it finds keys by an XML
 * element's name and values through a lazily built hash index, and reads numeric flags from the
 * properties.
 */
package com.syvalio;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class RecordIndex {

    public byte data[];
    private Vector entries;
    private Hashtable properties;
    private Hashtable index;

    public RecordIndex(byte data[], Hashtable properties, Vector entries) {
        this.data = data;
        this.properties = properties;
        this.entries = entries;
    }

    /**
     * Out-of-range indexes, negative ones included, return null rather than throwing.
     */
    public final RecordKey getEntry(int i) {
        try {
            return (RecordKey) entries.elementAt(i);
        } catch (ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }

    public final RecordKey findEntry(XmlElement element) {
        buildIndex();

        String key = RecordKey.keyFor(element);
        RecordKey recordKey = (RecordKey) index.get(key);
        return recordKey;
    }

    /**
     * Runs on every lookup but only adds keys not yet present, so entries appended since the last
     * call get indexed and the first entry with a given key wins.
     */
    private void buildIndex() {
        if (index == null) {
            index = new Hashtable();
        }

        Enumeration i = entries.elements();
        while (i.hasMoreElements()) {
            RecordKey recordKey = (RecordKey) i.nextElement();

            String key = recordKey.toKey();
            if (!index.containsKey(key)) {
                index.put(key, recordKey);
            }
        }
    }

    /**
     * The property counts as set only when it parses as a nonzero long: "3" gives true, while "0",
     * a missing name or "yes" give false.
     */
    public final boolean hasFlag(String name) {
        Long value = getLongValue(name);
        if (value == null || value.longValue() == 0) {
            return false;
        }
        return true;
    }

    private Long getLongValue(String name) {
        String value = (String) properties.get(name);
        if (value == null) {
            return null;
        }
        try {
            return new Long(Long.parseLong(value));
        } catch (NumberFormatException e) {
            return null;
        }
    }

}
