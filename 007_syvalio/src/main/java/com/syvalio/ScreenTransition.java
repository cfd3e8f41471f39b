/*
 * Builds a list whose first two rows show the two ends of the trip. Once both ends are known, it
 * adds a summary row and numbered steps from the route the server returns for the saved route
 * type. Choosing an end row opens a location entry. The chosen place comes back through
 * onPlaceSelected, which fills that end and rebuilds the list.
 */
package com.syvalio;

import java.util.Vector;

/**
 * Directions between two places with the server's route summary. An end that is not known yet
 * is picked through a location entry; directions "to" start at the last search location.
 */
public class ScreenTransition extends BaseScreen {

    private Place from;
    private Place to;
    /**
     * Records which end the open location entry will set: 0 for From, 1 for To.
     */
    private int settingEnd;

    public ScreenTransition(DefaultScreenStyle ss, Place from, Place to) {
        super(ss);
        DisplayManager.instance.setup(this, ss, ss.title, "Directions", "Back", null, "SET");
        // A trip to a known place with no start begins at Navigator.lastOrigin. A start that is
        // given, or a trip with neither end, is kept as passed.
        this.from = from != null || to == null ? from : Navigator.lastOrigin;
        this.to = to;
        wrapAround = false;
        load();
    }

    private void load() {
        clearItems();
        addItem(new MenuItem("From: " + (from == null ? "(select)" : PlaceFormatter.format(from, false)), 0));
        addItem(new MenuItem("To: " + (to == null ? "(select)" : PlaceFormatter.format(to, false)), 1));
        if (from == null || to == null) {
            return;
        }
        int routeType = AppSettings.getInstance().routeType;
        try {
            Vector lines = Navigator.route(from, to, routeType);
            // The first line carries the distance in km and the minutes, for example '316.0' and
            // '474', which become 'Avoid Highways: 316.0 km, 474 min'. A failure in the route call
            // or in parsing leaves a single 'Route not available.' row.
            String[] head = Navigator.fields((String) lines.elementAt(0), 2);
            double km = Double.parseDouble(head[0]);
            addItem(new MenuItem(TripSettings.optionLabel(routeType) + ": "
                    + (AppSettings.getInstance().metric ? PlaceFormatter.formatMetric(km)
                            : PlaceFormatter.formatImperial(km)) + ", " + head[1] + " min", 2));
            for (int i = 1; i < lines.size(); i++) {
                addItem(new MenuItem(i + ". " + lines.elementAt(i), 2));
            }
        } catch (Exception e) {
            addItem(new MenuItem("Route not available.", 2));
        }
    }

    public void onDialogResult(CommandEvent e, int index, MenuItem item) {
        // Only the two end rows react. Summary and step rows, with id 2, do nothing when chosen.
        if (item.id == 0 || item.id == 1) {
            settingEnd = item.id;
            LocationEntry.open(screenSettings, item.id == 0 ? "TRIP > FROM" : "TRIP > TO", "TRIP... > ", 3,
                    null, this);
        }
    }

    public void onPlaceSelected(Place place) {
        if (settingEnd == 0) {
            from = place;
        } else {
            to = place;
        }
        load();
        DisplayManager.repaint(null);
    }
}
