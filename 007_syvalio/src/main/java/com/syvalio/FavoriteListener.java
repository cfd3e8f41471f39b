package com.syvalio;

/**
 * Receives the Favorites entry after it is saved, or null after it is
 * erased.
 */
public interface FavoriteListener {
    /**
     * FavoriteEditForm calls this only when its result dialog closes and the listener is set.
     */
    void onFavoriteChanged(Place place);
}
