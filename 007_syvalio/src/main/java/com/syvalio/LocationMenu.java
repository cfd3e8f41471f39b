package com.syvalio;

/**
 * Builds the options menu for a location entry in the History or
 * Favorites list: directions to/from, map, local search, add to
 * favorites, call, clear lists, and help, and runs the chosen command.
 */
public final class LocationMenu {

    /**
     * Mode 2 enables the edit, erase and clear items; mode 3 drops the Map item.
     */
    private int mode;
    private ScreenSettings screen;
    private int listType;

    /**
     * Command id of the most recent menu selection.
     */
    public int commandId;

    /**
     * @param listType {@code 0} = History, {@code 1} = Favorites
     *     (drives the "Add to Favorites" / "Erase Favorite" / "Clear
     *     Recent Searches" logic)
     */
    public LocationMenu(int mode, ScreenSettings screen, int listType) {
        this.mode = mode;
        this.screen = screen;
        this.listType = listType;
        // 99 is none of the ids this menu adds, so it stands for no selection until
        // handleMenuCommand runs.
        this.commandId = 99;
    }

    /**
     * Build and display the Options menu for the highlighted location
     * entry. Items are added depending on the mode, the list type and the
     * place; Call only appears for a place with a phone number.
     */
    public boolean buildOptionsMenu(MenuListener listener, int baseId,
            Place place) {
        // The menu gets its base id, screen and listener before any item is added.
        ActionMenu menu = new ActionMenu(null);
        menu.setBaseId(baseId);
        DisplayManager.builder.attachMenu(menu, screen);
        menu.setListener(listener);

        if (place == null && mode == 2) {
            // No place highlighted: no place-bound items; Favorites get only the clear item.
            if (listType == 1) {
                menu.add(new MenuItem("Clear All Favorites", 6));
            }
        } else {
            menu.add(new MenuItem("Get Directions To", 0));

            // Mode 3 omits the Map item.
            if (mode != 3) {
                menu.add(new MenuItem("Map", 1));
            }

            menu.add(new MenuItem("Local Search", 2));

            // History only; a Favorites entry is edited through id 3 instead, further down.
            if (listType != 1) {
                menu.add(new MenuItem("Add to Favorites", 3));
            }

            // A place with a phone number, on a build where calling is
            // enabled.
            if (place != null && place.phone(0) != null
                    && AppContext.settings.canCall()) {
                menu.add(new MenuItem("Call", 4));
            }

            menu.add(new MenuItem("Start Trip Here", 5));

            // Only reached with a highlighted place, since the no-place case in mode 2 was handled
            // above. The edit items reuse id 3, and handleMenuCommand opens the form in edit mode
            // because listType is 1. Slots 1 and 2 change only the labels.
            if (listType == 1 && mode == 2) {
                if (FavoritesStore.slotOf(place) == 1) {
                    menu.add(new MenuItem("Edit Home", 3));
                    menu.add(new MenuItem("Erase Home", 10));
                } else if (FavoritesStore.slotOf(place) == 2) {
                    menu.add(new MenuItem("Edit Work", 3));
                    menu.add(new MenuItem("Erase Work", 10));
                } else {
                    menu.add(new MenuItem("Edit Favorite", 3));
                    menu.add(new MenuItem("Erase Favorite", 10));
                }
            }

            // Shares id 6 with Clear All Favorites; handleMenuCommand picks the confirmation text
            // by listType.
            if (mode == 2 && place != null && listType == 0) {
                menu.add(new MenuItem("Clear Recent Searches", 6));
            }
        }

        // Help is added on every path, so the menu always has at least one item.
        menu.add(new MenuItem("Help", 98));
        menu.select(0);
        DisplayManager.show(menu);
        DisplayManager.show(null);
        return true;
    }

    /**
     * Run a command chosen from the menu built by {@link #buildOptionsMenu}.
     */
    public void handleMenuCommand(MenuListener listener, FavoriteListener start, MenuItem item,
            Place place, ListState ctx) {
        int id = item.id;
        // Recorded for every item, including ids that no case below handles.
        commandId = id;
        DisplayManager.reset();

        switch (id) {
            case 0: { // Get Directions To
                // The place is passed as the last argument; Start Trip Here (id 5) passes it as
                // the second argument instead.
                ScreenTransition viewAction = new ScreenTransition(new DefaultScreenStyle(true),
                        null, place);
                DisplayManager.show(viewAction);
                DisplayManager.show(null);
                break;
            }

            case 1: // Map
                RouteLauncher.start(screen, place);
                break;

            case 2: // Local Search
                Navigator.start(null, place, null, -1, null, 0);
                break;

            case 3: { // Add to / Edit Favorites...
                // Opening from Favorites always edits. Adding is refused only when the store is
                // full.
                boolean editFavorite = listType == 1;
                FavoritesStore favorites = AppContext.favorites();
                if (editFavorite || !favorites.isFull()) {
                    openFavoriteForm(start, place, editFavorite);
                } else {
                    Dialogs.show(screen, "Favorites", "Your Favorites are full.");
                }
                break;
            }

            case 4: // Call
                PlaceFormatter.dial(place);
                ctx.setRedraw(false);
                DisplayManager.show(null);
                break;

            case 5: { // Start Trip Here
                ScreenTransition viewAction = new ScreenTransition(new DefaultScreenStyle(true), place,
                        null);
                DisplayManager.show(viewAction);
                DisplayManager.show(null);
                break;
            }

            case 6: // Clear...
                // The answers to the id 6 and id 10 confirmations go to the caller's listener, not
                // to this class.
                if (listType == 1) {
                    ConfirmDialog.show(screen, "Clear All Favorites?",
                            "Are you sure you want to erase all of your Favorites?",
                            ConfirmDialog.NO, listener);
                } else {
                    ConfirmDialog.show(screen, "Clear Recent Searches?",
                            DisplayManager.text(0x2724),
                            ConfirmDialog.NO, listener);
                }
                break;

            case 10: // Erase Favorite...
                ConfirmDialog.show(screen, "Erase Favorite?", DisplayManager.text(0x2738),
                        ConfirmDialog.NO, listener);
                break;

            // buildOptionsMenu never adds id 11.
            case 11: { // Information...
                LocationInfoScreen infoScreen = new LocationInfoScreen(screen,
                        "MAP... > LOCATION INFO", place);
                DisplayManager.show(infoScreen);
                DisplayManager.show(null);
                break;
            }

            case 98: { // Help
                // Any listType other than 0 gets the Favorites text.
                String helpText = listType == 0
                        ? "Select from a list of recently searched or entered locations:\n"
                        + ">'View' - View address and contact details, place a phone call, and get a map or driving directions.\n"
                        + ">'Options' - Get directions and maps, perform a Local Search, place a phone call, add to favorites. You can also clear the list of 'Recent Searches'.\n"
                        : "Select, add, and manage favorites:\n"
                        + ">'Add New Favorite' - Select this item (press OK) to create a new Favorites by entering the name, location, and phone number (optional).\n"
                        + ">'View' - View address and contact details, place a phone call, and get a map or driving directions.\n"
                        + ">'Options' - Get directions and maps, perform a Local Search, or place a phone call. You can also edit the highlighted Favorite place, or delete all Favorites.\n";
                HelpDialog.show(helpText);
                break;
            }

            default:
                break;
        }
    }

    /**
     * The fourth form argument tells the form whether the place is already a favorite, which
     * decides between update and add on save.
     */
    public void openFavoriteForm(FavoriteListener listener, Place place, boolean editFavorite) {
        String title = (editFavorite) ? "EDIT FAVORITE" : "ADD FAVORITE";
        FavoriteEditForm form;

        form = new FavoriteEditForm(screen,
                new StringBuffer().append("MY ... > ").append(title)
                    .toString(),
                place,
                FavoritesStore.isFavorite(place),
                editFavorite);
        form.listener = listener;

        DisplayManager.show(form);
        DisplayManager.show(null);
    }
}
