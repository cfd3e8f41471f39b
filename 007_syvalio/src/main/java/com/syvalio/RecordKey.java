/*
 * Identifies a record by a name and a list of string values, and turns both into a lookup key
 * string.
 */
package com.syvalio;

import java.util.Enumeration;
import java.util.Vector;

public final class RecordKey {

    public long id;
    public String name;
    public Vector values;

    public RecordKey(long id, String name, Vector values) {
        this.id = id;
        this.name = name;
        this.values = values;
        // toKey reads the values after this call, while keyFor uses the element's values as
        // returned, so both sides must present them in the same order to match.
        ListSorter.sort(this.values);
    }

    public final String toKey() {
        return buildKey(name, values);
    }
    public static String keyFor(XmlElement element) {
        return buildKey(element.getName(), element.getValues());
    }

    /**
     * Joins with NUL separators: name "a" with values "x" and "y" gives "a\0x\0y", and no values
     * gives "a\0".
     */
    private static String buildKey(String name, Vector values) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(name);
        buffer.append('\0');

        Enumeration i = values.elements();
        while (i.hasMoreElements()) {
            String val = (String) i.nextElement();
            buffer.append(val);
            if (i.hasMoreElements()) {
                buffer.append('\0');
            }
        }
        return buffer.toString();
    }

}
