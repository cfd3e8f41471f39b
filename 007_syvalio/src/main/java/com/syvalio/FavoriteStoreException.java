/*
 * Checked error that FavoritesStore raises when the list is full or a save fails.
 */
package com.syvalio;

public class FavoriteStoreException extends Exception {

    public FavoriteStoreException(String msg) {
        super(msg);
    }
}
