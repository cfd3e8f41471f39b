package com.syvalio;

/**
 * What HeapSorter sorts; set takes the value first, then the index.
 */
public interface Sortable {

    int size();

    Object get(int index);

    void set(Object value, int index);
}
