package com.syvalio;

/**
 * -1, 0 or 1; HeapSorter reads only exactly 1 as greater.
 */
public interface ElementComparator {

    int compare(Object a, Object b);
}
