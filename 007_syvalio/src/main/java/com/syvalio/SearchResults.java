package com.syvalio;

import java.util.Vector;

/**
 * One page of results: PlaceScores, the index of the first, and whether it is the last page.
 */
public class SearchResults {

    public Vector places = new Vector();
    public int start;
    public boolean last;

    public int getStart() {
        return start;
    }

    public boolean isLast() {
        return last;
    }
}
