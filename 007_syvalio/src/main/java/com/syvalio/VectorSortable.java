/*
 * Lets HeapSorter sort a Vector in place. Reads and writes go straight to the wrapped vector, and
 * set takes the value before the index, in the same order as Vector.setElementAt.
 */
package com.syvalio;

import java.util.Vector;

public class VectorSortable implements Sortable {

    private final Vector vector;

    public VectorSortable(Vector vector) {
        this.vector = vector;
    }

    public int size() {
        return vector.size();
    }

    public Object get(int index) {
        return vector.elementAt(index);
    }

    public void set(Object value, int index) {
        vector.setElementAt(value, index);
    }
}
