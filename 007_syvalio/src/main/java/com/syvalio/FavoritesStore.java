package com.syvalio;

import javax.microedition.rms.RecordStoreException;

/**
 * The user's favorite places, in the record store "favorites". The favorites named Home and
 * Work fill the Home and Work slots.
 */
public class FavoritesStore extends PlaceList {

    public static final int CAPACITY = 20;

    public FavoritesStore() {
        super("favorites");
    }

    public boolean isFull() {
        return places.size() >= CAPACITY;
    }

    /**
     * The favorite with this name, case ignored, or null.
     */
    public Place find(String name) {
        for (int i = 0; i < places.size(); i++) {
            Place p = (Place) places.elementAt(i);
            if (p.name != null && p.name.equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    public void add(Place place) throws FavoriteStoreException {
        if (isFull()) {
            throw new FavoriteStoreException("Your Favorites are full.");
        }
        places.addElement(place);
        save();
    }

    public void remove(Place place) {
        places.removeElement(place);
    }

    public void save() throws FavoriteStoreException {
        try {
            write();
        } catch (RecordStoreException e) {
            throw new FavoriteStoreException(e.toString());
        }
    }

    /**
     * 1 for Home, 2 for Work, else 0.
     */
    public static int slotOf(Place place) {
        if (place == null || place.name == null) {
            return 0;
        }
        return place.name.equalsIgnoreCase("Home") ? 1 : place.name.equalsIgnoreCase("Work") ? 2 : 0;
    }

    public static boolean isFavorite(Place place) {
        return place != null && AppContext.favorites().places.contains(place);
    }
}
