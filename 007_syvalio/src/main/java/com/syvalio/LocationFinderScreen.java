/*
 * Menu screen listing ways to pick a location; optional items depend on flag bits, and the OK key
 * and command go to Dialogs helpers.
 */
package com.syvalio;

public final class LocationFinderScreen extends BaseScreen {

    public LocationFinderScreen(LocationEntry entry, ScreenSettings screenSettings, int flags,
            String titleString) {
        super(screenSettings);
        String right = Dialogs.getOkLabel();
        DisplayManager.screens.setup(this, screenSettings,
                titleString, "Find Location", null, right, "OK");
        setEntry(entry);

        // The GPS item needs both bits: flags 0x22 adds it, but flags 0x02 alone does not.
        if ((flags & 2) != 0 && (flags & 0x20) != 0) {
            addItem(new MenuItem("My GPS Location", 5, 1, 0));
        }
        // Bit 4 alone adds this item, independent of the GPS bits.
        if ((flags & 4) != 0) {
            addItem(new MenuItem("In My Direction", 6, 1, 0));
        }

        // The five search sources always follow the optional items, so their row positions shift
        // by up to two.
        addItem(new MenuItem("Recent Searches", 0, 1, 2));
        addItem(new MenuItem("Favorites", 1, 1, 2));
        addItem(new MenuItem("Address", 2, 1, 2));
        addItem(new MenuItem("Airport", 3, 1, 2));
        addItem(new MenuItem("Intersection", 4, 1, 2));

        setFocusIndex(0);
    }

    public boolean handleKey(int i) {
        boolean result = false;
        // Only 121 and 122 are consumed here; every other key falls through to BaseScreen
        // handling.
        switch (i) {
        case 121:
            DisplayManager.closeDialog();
            DisplayManager.repaint(null);
            result = true;
            break;

        case 122:
            result = Dialogs.handleOk(display, this);
            break;

        default:
            result = super.handleKey(i);
        }
        return result;
    }

    public void handleCommand(CommandEvent e, int index, MenuItem selected) {
        if (e.code == 122) {
            Dialogs.handleItem(selected);
        } else {
            super.handleCommand(e, index, selected);
        }
    }

}
