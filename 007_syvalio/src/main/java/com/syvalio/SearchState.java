/*
 * A snapshot of the search form's Find text, selected item index and origin place, used for
 * restoring it later.
 */
package com.syvalio;

public final class SearchState
{

    public SearchState(SearchScreen searchscreen, String s, int i, Place place)
    {
        query = s;
        mode = i;
        origin = place;
    }

    public String query;
    public int mode;
    public Place origin;
}
