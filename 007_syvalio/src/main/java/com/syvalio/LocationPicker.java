/*
 * Holds a fixed array of two markets, the app's default location and Canada. It lists those whose
 * parent matches setParent's argument, using each market's array index as its item id. select
 * highlights the row of a given market. A confirmed choice closes the picker and passes the market
 * to the search screen.
 */
package com.syvalio;

/**
 * Picks the search market; the pick goes to the search screen's setLocation.
 */
public class LocationPicker extends BaseScreen {

    private final SearchScreen searchScreen;
    private final Location[] markets;

    public LocationPicker(ScreenSettings ss, SearchScreen searchScreen) {
        super(ss);
        this.searchScreen = searchScreen;
        markets = new Location[] { AppContext.getInstance().defaultLocation, new Location("Canada", null) };
        DisplayManager.instance.setup(this, ss, "SEARCH > LOCALE", "Choose a market", "Back", null, "OK");
    }

    /**
     * Lists the markets held by parent.
     */
    public void setParent(Location parent) {
        clearItems();
        for (int i = 0; i < markets.length; i++) {
            if (markets[i].parent == parent) {
                addItem(new MenuItem(markets[i].name, i));
            }
        }
    }

    public void select(Location location) {
        for (int i = 0; i < items.size(); i++) {
            // Item ids are indexes into markets, so this finds which market row i shows.
            if (markets[getItemAt(i).id] == location) {
                setSelectedIndex(i);
            }
        }
    }

    public void onDialogResult(CommandEvent e, int index, MenuItem item) {
        DisplayManager.closeDialog();
        searchScreen.setLocation(markets[item.id]);
    }
}
