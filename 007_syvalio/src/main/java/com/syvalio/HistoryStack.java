/*
 * Keeps up to ten recent places, newest at index 0, in a vector inherited from PlaceList. The
 * vector is written to its record store after every change. Write failures go to
 * AppContext.reportError instead of reaching the caller.
 */
package com.syvalio;

import javax.microedition.rms.RecordStoreException;

/**
 * The recent search locations, newest first, in the record store "history".
 */
public class HistoryStack extends PlaceList {

    public static final int CAPACITY = 10;
    /**
     * Every constructor call overwrites it, so getInstance returns the most recently built
     * HistoryStack.
     */
    private static HistoryStack instance;

    public HistoryStack() {
        super("history");
        instance = this;
    }

    public static HistoryStack getInstance() {
        if (instance == null) {
            new HistoryStack();
        }
        return instance;
    }

    /**
     * Puts place first; an entry for the same location moves up instead of repeating.
     */
    public void add(Place place) {
        String key = PlaceFormatter.format(place, false);
        // Two places match when their short formatted text is equal; walking backwards keeps the
        // remaining indices valid while removing.
        for (int i = places.size() - 1; i >= 0; i--) {
            if (PlaceFormatter.format((Place) places.elementAt(i), false).equals(key)) {
                places.removeElementAt(i);
            }
        }
        places.insertElementAt(place, 0);
        // Truncating to ten drops the oldest entries at the end.
        if (places.size() > CAPACITY) {
            places.setSize(CAPACITY);
        }
        save();
    }

    public void clear() {
        places.removeAllElements();
        save();
    }

    public void remove(Place place) {
        places.removeElement(place);
        save();
    }

    private void save() {
        try {
            write();
        } catch (RecordStoreException e) {
            AppContext.reportError(e);
        }
    }
}
