/*
 * Drives a chain of screens for picking a place: a finder menu, a pick list or an entry form, with
 * itself as the listener of each. handleCommand tells the screens apart by identity against the
 * finder, pickList and form fields, so those fields must hold the screens it created last. Form
 * input goes to Navigator.geocode; one result is delivered at once, and several open a CHOOSE
 * list. deliver closes back to the target screen before handing the place over.
 */
package com.syvalio;

import java.util.Vector;

/**
 * Finds a location for a screen: from the recent searches, the favorites, or an address,
 * airport or intersection located by the server. The place found goes to the search screen's
 * setOriginPlace, or to any other screen's onPlaceSelected, once the screens opened here close.
 */
public class LocationEntry implements MenuListener {

    private final ScreenSettings screenSettings;
    private final String crumb;
    private final BaseScreen target;
    private LocationFinderScreen finder;
    private BaseScreen form;
    private int formType;
    private BaseScreen pickList;
    private Vector choices;

    private LocationEntry(ScreenSettings ss, String crumb, BaseScreen target) {
        // When no settings are given, one new Alert(true) serves as the settings for every screen
        // opened by this instance.
        this.screenSettings = ss != null ? ss : new Alert(true);
        this.crumb = crumb;
        this.target = target;
    }

    /**
     * A digit key pressed on a location field: the address form opens, its street field takes
     * the digit.
     */
    public static void open(ScreenSettings ss, String crumb, int key, SearchCriteria criteria,
            BaseScreen target, boolean fromSearch) {
        LocationEntry e = new LocationEntry(ss, crumb, target);
        e.openForm(1, criteria);
        // Key codes from 101 stand for digits, so key 101 gives '0' and 105 gives '4'. The digit
        // is appended to the Street field's text, which may be prefilled from criteria, and the
        // phone's text box opens.
        e.form.getItem(0).field.edit(String.valueOf((char) ('0' + key - 101)));
    }

    /**
     * The list of ways to find a location.
     */
    public static void open(ScreenSettings ss, String title, String crumb, int flags,
            SearchCriteria criteria, BaseScreen target) {
        LocationEntry e = new LocationEntry(ss, crumb, target);
        e.finder = new LocationFinderScreen(e, e.screenSettings, flags, title);
        DisplayManager.show(e.finder);
    }

    public static void show(ScreenSettings ss, String crumb, int key, SearchCriteria criteria,
            BaseScreen target, boolean fromSearch) {
        open(ss, crumb, key, criteria, target, fromSearch);
    }

    public static void show(ScreenSettings ss, String title, String crumb, int flags,
            SearchCriteria criteria, BaseScreen target) {
        open(ss, title, crumb, flags, criteria, target);
    }

    /**
     * Locates the address written in the favorite form's Address field.
     */
    public static void show(ScreenSettings ss, FavoriteEditForm target) {
        LocationEntry e = new LocationEntry(ss, "", target);
        // Item 1 of the favorite form is taken as the address and located as type 1 with empty
        // second and third values.
        e.locate(1, target.getItem(1).field.text, "", "");
    }

    public void handleCommand(CommandEvent e, int index, MenuItem item) {
        if (e == finder) {
            switch (item.id) {
            case 0:
                // Finder ids 0 and 1 open lists; any other id opens the form for id - 1, so 2 is
                // address, 3 airport and 4 intersection.
                openList("RECENT SEARCHES", HistoryStack.getInstance().places, "NO RECENT SEARCHES.");
                break;
            case 1:
                openList("FAVORITES", AppContext.favorites().places, "NO FAVORITES.");
                break;
            default:
                openForm(item.id - 1, null);
            }
        } else if (e == pickList) {
            // Pick-list item ids are indexes into choices, set when that list was built.
            deliver((Place) choices.elementAt(item.id));
        } else if (e == form && item instanceof FormItem) {
            ((FormItem) item).field.edit(null);
        } else if (e == form) {
            String[] v = new String[3];
            // Reads three values by position; a null item becomes an empty string, so every path
            // below sees three strings.
            for (int i = 0; i < 3; i++) {
                FormItem f = form.getItem(i);
                v[i] = f == null ? "" : f.field.text.trim();
            }
            // Some text is required in the first or second field; a third field alone, such as the
            // intersection form's city, is not enough.
            if (v[0].length() + v[1].length() == 0) {
                Dialogs.showMessage(new Alert(false), null, "PLEASE ENTER A LOCATION.");
            } else {
                locate(formType, v[0], v[1], v[2]);
            }
        }
    }

    public void updateSoftKeys(CommandEvent e, int index, MenuItem item) {
    }

    private void openList(String title, Vector places, String empty) {
        // locate calls this only with two or more results, so its null message is never shown.
        if (places.isEmpty()) {
            Dialogs.showMessage(new Alert(false), null, empty);
            return;
        }
        // Keeps a reference to the given vector; handleCommand indexes into it with the chosen
        // item's id.
        choices = places;
        pickList = new BaseScreen(screenSettings);
        DisplayManager.instance.setup(pickList, screenSettings, crumb + title, null, "Back", null, "OK");
        for (int i = 0; i < places.size(); i++) {
            pickList.addItem(new MenuItem(PlaceFormatter.format((Place) places.elementAt(i), true), i));
        }
        pickList.setListener(this);
        DisplayManager.show(pickList);
    }

    /**
     * type 1 address, 2 airport, 3 intersection.
     */
    private void openForm(int type, SearchCriteria criteria) {
        formType = type;
        form = new BaseScreen(screenSettings);
        // titles is indexed by type - 1, so type must be 1, 2 or 3.
        String[] titles = { "ADDRESS", "AIRPORT", "INTERSECTION" };
        DisplayManager.instance.setup(form, screenSettings, crumb + titles[type - 1], null, "Back", null, "OK");
        if (type == 1) {
            // Only the address form is prefilled, from the criteria's street and city when
            // criteria is given.
            form.addItem(new FormItem("Street", 0, criteria != null ? criteria.street : null, "house number and street", 1, 1, 0));
            form.addItem(new FormItem("City", 1, criteria != null ? criteria.city : null, "city, state or ZIP", 1, 1, 0));
        } else if (type == 2) {
            form.addItem(new FormItem("Airport", 0, null, "airport code or name", 1, 1, 0));
        } else {
            form.addItem(new FormItem("Street", 0, null, "first street", 1, 1, 0));
            form.addItem(new FormItem("Cross Street", 1, null, "second street", 1, 1, 0));
            form.addItem(new FormItem("City", 2, null, "city, state or ZIP", 1, 1, 0));
        }
        form.addItem(new MenuItem("Find Location", 9));
        form.setListener(this);
        DisplayManager.show(form);
    }

    private void locate(int type, String a, String b, String c) {
        Vector found;
        try {
            found = Navigator.geocode(type, a, b, c);
        } catch (Exception e) {
            Dialogs.showMessage(new Alert(false), null, "UNABLE TO REACH THE SEARCH SERVER.");
            return;
        }
        if (found.isEmpty()) {
            Dialogs.showMessage(new Alert(false), null, "LOCATION NOT FOUND.");
        } else if (found.size() == 1) {
            deliver((Place) found.elementAt(0));
        } else {
            openList("CHOOSE", found, null);
        }
    }

    private void deliver(Place place) {
        // Runs before the hand-over, so the target receives the place after the screens opened
        // here have closed.
        DisplayManager.closeTo(target);
        // A search screen takes the place as its origin; any other target gets the generic
        // onPlaceSelected callback.
        if (target instanceof SearchScreen) {
            ((SearchScreen) target).setOriginPlace(place);
        } else {
            target.onPlaceSelected(place);
        }
    }
}
