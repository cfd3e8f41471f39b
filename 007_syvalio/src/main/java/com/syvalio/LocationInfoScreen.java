/*
 * Rebuilds its list from a Place on each setPlace call, adding only the rows that have data. The
 * CALL soft key appears only when the place has a phone and the phone can make calls. Item ids
 * group rows by kind: 0 name, 1 address, 2 phones, 3 category, 4 distance, 5 position, 6 details.
 */
package com.syvalio;

/**
 * The details of a place: name, address, phones, category and position. Select or Send calls.
 */
public class LocationInfoScreen extends BaseScreen {

    protected Place place;

    public LocationInfoScreen(ScreenSettings ss, String title, Place place) {
        super(ss);
        DisplayManager.instance.setup(this, ss, title, null, "Back", null, "CALL");
        wrapAround = false;
        setPlace(place, null);
    }

    protected void setPlace(Place p, String distance) {
        place = p;
        clearItems();
        addItem(new MenuItem(p.name, 0));
        String address = PlaceFormatter.format(p.criteria, true);
        if (address.length() > 0) {
            addItem(new MenuItem(address, 1));
        }
        for (int i = 0; i < p.phoneCount; i++) {
            addItem(new MenuItem("Tel: " + p.phone(i).display(), 2));
        }
        if (p.category.length() > 0) {
            addItem(new MenuItem(p.category, 3));
        }
        if (distance != null) {
            addItem(new MenuItem("Distance: " + distance, 4));
        }
        // A latitude of -999.0 marks a place with no known position, so the coordinates row is
        // left out.
        if (p.criteria.latitude != -999.0) {
            addItem(new MenuItem(p.criteria.latitude + ", " + p.criteria.longitude, 5));
        }
        for (int i = 0; i < p.detailCount; i++) {
            addItem(new MenuItem(p.detail(i).text, 6));
        }
        center = p.phoneCount > 0 && AppContext.telephony.supportsCalls() ? "CALL" : null;
    }

    public boolean handleKey(int key) {
        // Keys 120 and 114 both dial the place; every other key gets the usual list handling.
        if (key == 120 || key == 114) {
            PlaceFormatter.call(place);
            return true;
        }
        return super.handleKey(key);
    }
}
