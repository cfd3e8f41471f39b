/*
 * Builds the root menu and shows it as soon as it is constructed. Every pick then goes through
 * handleCommand: picks from the key 122 options menu, from the My Places submenu and from the root
 * rows are told apart first by the event source, then by item id.
 */
package com.syvalio;

/**
 * The root screen: Find, Map Location and My Places; Options holds Preferences, About and Help.
 */
public class MainMenu extends BaseScreen {

    /**
     * The My Places submenu last opened, kept so that handleCommand can tell its picks from picks
     * on this screen.
     */
    private BaseScreen myPlaces;

    public MainMenu() {
        super(new Alert(true));
        DisplayManager.instance.setup(this, screenSettings, "MOBILE SEARCH", null, "Exit", Dialogs.getOkLabel(), "OK");
        addItem(new MenuItem("Find", 0));
        addItem(new MenuItem("Map Location", 1));
        addItem(new MenuItem("My Places", 2));
        setFocusIndex(0);
        DisplayManager.show(this);
    }

    public boolean handleKey(int key) {
        if (key == 122) {
            // The options menu is rebuilt on each press, and this screen listens for its picks.
            ActionMenu options = new ActionMenu(null);
            DisplayManager.instance.attach(options, screenSettings);
            options.setBaseId(122);
            options.setListener(this);
            options.add(new MenuItem("Preferences", 3));
            options.add(new MenuItem("About", 4));
            options.add(new MenuItem("Help", 1));
            options.select(0);
            DisplayManager.show(options);
            return true;
        }
        return super.handleKey(key);
    }

    public void handleCommand(CommandEvent e, int index, MenuItem item) {
        // This test comes before any id test, because the options Help and the root Map Location
        // both use id 1.
        if (e instanceof ActionMenu) {
            DisplayManager.closeDialog();
            if (item.id == 3) {
                DisplayManager.show(new PreferencesScreen(new Alert(true)));
            } else if (item.id == 4) {
                DisplayManager.show(new AboutScreen(new Alert(true), "City Guide"));
            } else {
                HelpDialog.show("Find businesses and places of interest:\n"
                        + ">'Find' - Search by business name or category near a location.\n"
                        + ">'Map Location' - See where an address, favorite, airport or intersection lies.\n"
                        + ">'My Places' - Your favorites and recent searches.\n");
            }
        } else if (e == myPlaces) {
            // The submenu row id becomes the list type, so Recent Searches opens list 0 and
            // Favorites opens list 1.
            DisplayManager.show(new PlacesScreen(screenSettings, item.id));
        } else if (item.id == 0) {
            java.util.Vector recent = HistoryStack.getInstance().places;
            // Find opens on the first place in the search history, or with no location when the
            // history is empty.
            Navigator.start(null, recent.isEmpty() ? null : (Place) recent.elementAt(0), null, 0, null, 0);
        } else if (item.id == 1) {
            LocationEntry.open(screenSettings, "MAP LOCATION", "MAP... > ", 3, null, this);
        } else {
            myPlaces = new BaseScreen(screenSettings);
            DisplayManager.instance.setup(myPlaces, screenSettings, "MY PLACES", null, "Back", null, "OK");
            myPlaces.addItem(new MenuItem("Recent Searches", 0));
            myPlaces.addItem(new MenuItem("Favorites", 1));
            myPlaces.setListener(this);
            DisplayManager.show(myPlaces);
        }
    }

    public void onPlaceSelected(Place place) {
        RouteLauncher.start(screenSettings, place);
    }
}
