/*
 * Sorts the elements of an array or a Vector in place using heap sort. Each static sort wraps the
 * container in a Sortable adapter and runs a private sorter over it. The sorter first builds a
 * max-heap and then repeatedly moves the root to the end. The size field marks the current heap
 * boundary and is shared by every step.
 */
package com.syvalio;

import java.util.Vector;

public final class HeapSorter
{

    public static void sort(Object aobj[], int i, ElementComparator elementcomparator)
    {
        HeapSorter heapsorter;
        (heapsorter = new HeapSorter(new ArraySortable(aobj, i), elementcomparator)).sortHeap();
    }

    public static void sort(Vector vector, ElementComparator elementcomparator)
    {
        HeapSorter heapsorter;
        (heapsorter = new HeapSorter(new VectorSortable(vector), elementcomparator)).sortHeap();
    }

    private HeapSorter(Sortable sortable, ElementComparator elementcomparator)
    {
        super();
        source = sortable;
        comparator = elementcomparator;
        size = sortable.size();
    }

    private void sortHeap()
    {
        buildHeap();
        do
        {
            if(size <= 1)
            {
                break;
            }
            size--;
            swap(0, size);
            siftDown(0);
        } while(true);
    }

    private void buildHeap()
    {
        // size/2-1 is the last index that has a child: for size 5 that is 1, and sizes 0 or 1 skip
        // the loop entirely.
        for(int i = size / 2 - 1; i >= 0; i--)
        {
            siftDown(i);
        }
    }

    private void siftDown(int i)
    {
        int left;
        for(int j = i; (left = 2 * j + 1) < size;)
        {
            int child = left;
            // The right child is chosen only when compare returns exactly 1; any other result
            // keeps the left child.
            if(child + 1 < size && comparator.compare(source.get(child + 1), source.get(child)) == 1)
            {
                child++;
            }
            int order;
            // The sift stops once the parent compares equal (0) or greater (1) to the larger
            // child.
            if((order = comparator.compare(source.get(j), source.get(child))) == 0 || order == 1)
            {
                return;
            }
            swap(j, child);
            j = child;
        }

    }

    private void swap(int i, int j)
    {
        Object obj = source.get(i);
        // Sortable.set takes the value first and the index second.
        source.set(source.get(j), i);
        source.set(obj, j);
    }

    private Sortable source;
    private ElementComparator comparator;
    private int size;
}
