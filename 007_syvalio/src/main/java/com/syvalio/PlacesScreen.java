/*
 * Builds its rows in reload, from either the favorites store or the search history, and rebuilds
 * them after any change. Each row's MenuItem id tells what a pick does, and rowPlaces holds that
 * row's Place at the same index, so selectedPlace serves the options menu, the call key and the
 * info screen. Confirmed deletes come back as ConfirmDialog events, and the LocationMenu's choices
 * come back as ActionMenu events.
 */
package com.syvalio;

import java.util.Vector;

/**
 * My Places: the recent searches (list type 0) or the favorites (1), with the Home and Work
 * slots and "Add New Favorite". Options come from a LocationMenu.
 */
public class PlacesScreen extends BaseScreen implements FavoriteListener, ListState {

    private final int listType;
    private final LocationMenu menu;
    /**
     * Holds one entry per row, either a Place or "" for a row without one, and stays the same
     * length as items.
     */
    private final Vector rowPlaces = new Vector();

    public PlacesScreen(ScreenSettings ss, int listType) {
        super(ss);
        this.listType = listType;
        menu = new LocationMenu(2, ss, listType);
        DisplayManager.instance.setup(this, ss, listType == 1 ? "MY PLACES > FAVORITES"
                : "MY PLACES > RECENT", null, "Back", Dialogs.getOkLabel(), "VIEW");
        reload();
    }

    private void reload() {
        // The old selection is kept and clamped below: keep 5 with 3 rows gives 2, and no rows
        // gives 0.
        int keep = selectedIndex;
        clearItems();
        rowPlaces.removeAllElements();
        Vector places = listType == 1 ? AppContext.favorites().places : HistoryStack.getInstance().places;
        if (listType == 1) {
            add("Add New Favorite", -1, null);
            String[] slots = { "Home", "Work" };
            for (int s = 0; s < 2; s++) {
                Place p = AppContext.favorites().find(slots[s]);
                // Row ids: -1 adds a favorite, -2 and -3 are unset Home and Work slots, and 0 is a
                // row with a place.
                add(p != null ? slots[s] + ": " + PlaceFormatter.format(p.criteria, false)
                        : slots[s] + " (not set)", p != null ? 0 : -2 - s, p);
            }
        }
        for (int i = 0; i < places.size(); i++) {
            Place p = (Place) places.elementAt(i);
            // In favorites, places whose slotOf is not 0 are left out, since they already show in
            // the Home and Work rows; recent searches show every place.
            if (FavoritesStore.slotOf(p) == 0 || listType == 0) {
                add(PlaceFormatter.format(p, false), 0, p);
            }
        }
        setSelectedIndex(Math.max(0, Math.min(keep, items.size() - 1)));
    }

    private void add(String label, int action, Place p) {
        addItem(new MenuItem(label, action));
        rowPlaces.addElement(p == null ? (Object) "" : p);
    }

    private Place selectedPlace() {
        // Null for any row without a place, such as Add New Favorite or an unset slot.
        Object o = selectedIndex >= 0 && selectedIndex < rowPlaces.size() ? rowPlaces.elementAt(selectedIndex) : null;
        return o instanceof Place ? (Place) o : null;
    }

    public boolean handleKey(int key) {
        if (key == 122) {
            return menu.buildOptionsMenu(this, 122, selectedPlace());
        }
        if (key == 114 && selectedPlace() != null) {
            PlaceFormatter.call(selectedPlace());
            return true;
        }
        return super.handleKey(key);
    }

    public void handleCommand(CommandEvent e, int index, MenuItem item) {
        if (e instanceof ConfirmDialog) {
            DisplayManager.reset();
            if (item.id == ConfirmDialog.YES) {
                // commandId 6 clears the whole list shown; any other confirmed command removes the
                // selected favorite.
                if (menu.commandId == 6 && listType == 1) {
                    AppContext.favorites().places.removeAllElements();
                } else if (menu.commandId == 6) {
                    HistoryStack.getInstance().clear();
                } else {
                    AppContext.favorites().remove(selectedPlace());
                }
                try {
                    // Favorites are saved after every confirmed change, including a history clear.
                    AppContext.favorites().save();
                } catch (FavoriteStoreException ex) {
                }
                reload();
            }
        } else if (e instanceof ActionMenu) {
            menu.handleMenuCommand(this, this, item, selectedPlace(), this);
        } else if (item.id == -1 || item.id < -1) {
            Place slot = item.id == -1 ? null
                    : new Place(item.id == -2 ? "Home" : "Work", new SearchCriteria());
            menu.openFavoriteForm(this, slot, false);
        } else {
            // The remaining rows have id 0 and carry a place.
            DisplayManager.show(new LocationInfoScreen(screenSettings, "MY PLACES > INFO", selectedPlace()));
        }
    }

    public void onFavoriteChanged(Place place) {
        reload();
    }

    public void setRedraw(boolean redraw) {
        refreshNeeded = redraw;
    }
}
