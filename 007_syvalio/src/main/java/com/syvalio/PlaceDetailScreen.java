/*
 * Shows one result at a time by moving the ResultsListener's cursor. The constructor rewinds it
 * and steps forward index times, and each stepping key moves it again and redraws through refresh,
 * so getFirstPlace always reads the current place.
 */
package com.syvalio;

/**
 * The details of one search result, stepping through the page: Right or the right soft key
 * shows the next place, Left the previous one.
 */
public class PlaceDetailScreen extends LocationInfoScreen {

    private final ResultsListener results;

    public PlaceDetailScreen(SearchResultsScreen owner, int mode, int flags, ScreenSettings ss,
            String crumb, ResultsListener results, int index, Object extra) {
        // moveToFirstPlace rewinds the cursor and gives the starting place to the superclass.
        super(ss, crumb + " > DETAILS", results.moveToFirstPlace());
        this.results = results;
        for (int i = 0; i < index; i++) {
            results.moveToNextPlace();
        }
        refresh();
    }

    private void refresh() {
        boolean metric = AppSettings.getInstance().metric;
        double d = results.getFirstPlaceDistance();
        setPlace(results.getFirstPlace(), metric ? PlaceFormatter.formatMetric(d) : PlaceFormatter.formatImperial(d));
        // The "Next" label shows only while a following place exists.
        right = results.hasNextPlace() ? "Next" : null;
        setSelectedIndex(0);
    }

    public boolean handleKey(int key) {
        if ((key == 119 || key == 122) && results.hasNextPlace()) {
            results.moveToNextPlace();
            refresh();
            return true;
        }
        if (key == 123 && results.hasPreviousPlace()) {
            results.moveToPreviousPlace();
            refresh();
            return true;
        }
        // At the last or the first place, the key falls through to the superclass.
        return super.handleKey(key);
    }
}
