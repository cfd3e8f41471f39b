/*
 * Presents the first count slots of the caller's array as a Sortable, reading and writing that
 * array directly without copying; index is not checked against count.
 */
package com.syvalio;

/**
 * The first count elements of an array.
 */
public class ArraySortable implements Sortable {

    private final Object[] array;
    private final int count;

    public ArraySortable(Object[] array, int count) {
        this.array = array;
        this.count = count;
    }

    public int size() {
        return count;
    }

    public Object get(int index) {
        return array[index];
    }

    public void set(Object value, int index) {
        array[index] = value;
    }
}
