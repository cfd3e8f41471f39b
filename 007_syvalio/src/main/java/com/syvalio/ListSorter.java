package com.syvalio;

import java.util.Vector;

/**
 * Sorts a vector of strings in ascending order.
 */
public final class ListSorter implements ElementComparator {

    public static void sort(Vector strings) {
        HeapSorter.sort(strings, new ListSorter());
    }

    public int compare(Object a, Object b) {
        int d = ((String) a).compareTo((String) b);
        return d < 0 ? -1 : d > 0 ? 1 : 0;
    }
}
