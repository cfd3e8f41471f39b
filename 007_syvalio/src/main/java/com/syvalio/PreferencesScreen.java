/*
 * Preferences menu with three entries; picking one opens its own screen through DisplayManager,
 * the OK command shows a help text, and key 121 or 129 closes the dialog.
 */
package com.syvalio;

public final class PreferencesScreen extends BaseScreen implements MenuListener {

	public PreferencesScreen(ScreenSettings screenSettings) {
		super(screenSettings);

		// Stored so the sub-screens opened from this menu get the same screen settings.
		this.display = screenSettings;
		String right = Dialogs.getOkLabel();
		DisplayManager.screens.setup(this, screenSettings, "PREFERENCES", "Preferences", null,
				right, "OK");
		setListener(this);
		// Item ids do not follow display order: Trip Settings is 1, General 0 and Erase History 2,
		// matching the switch in handleCommand.
		addItem(new MenuItem("Trip Settings", 1, 1, 2));
		addItem(new MenuItem("General", 0, 1, 2));
		addItem(new MenuItem("Erase History", 2, 1, 2));
		setFocusIndex(0);
	}
	public boolean handleKey(int i) {
		boolean result = false;
		// Mapping 121 to 129 first makes both keys close the dialog and repaint, returning true.
		if (i == 121) i = 129;
		switch (i) {
		case 121: {
			return result;
		}
		case 122: {
			result = Dialogs.handleOk(display, this);
			break;
		}
		case 129: {
			DisplayManager.closeDialog();
			DisplayManager.repaint(null);
			result = true;
			break;
		}
		default: {
			result = super.handleKey(i);
			break;
		}
		}
		return result;
	}

	/**
	 * Left empty, so selection changes do not alter the soft keys on this screen.
	 */
	public void updateSoftKeys(CommandEvent e, int menuIndex, MenuItem menuItem) {
    }
    public void handleCommand(CommandEvent e, int menuIndex, MenuItem menuItem) {
        // Code 122 replaces the current dialog with the help text and skips the menu id dispatch
        // below.
        if (e.code == 122) {
        	DisplayManager.closeDialog();
        	final String message = "Customize your mobile search experience with preferences:\n" + 
				">'Trip Settings' - Include your trip preferences such as Fastest, Shortest, etc. "
				+ "To change settings press right on the Rocker Key or use the 'Set' right soft key.\n" + 
				"~ 'Trip Settings' - Preferred route and vehicle type and special avoidance settings. This will serve as your default trip settings. "
			    + "You can change trip settings each time you plan a trip.\n"
			    + ">'General' - "
			    + "Customize the look and functionality of navigation, maps and lists.\n"
			    + "Adjust navigation preferences. Press right on the Rocker Key to access " + 
				"options for each preference.\n" +
			    ">'Erase History' - " +
			    "Erase all recent searches.\n";
        	HelpDialog.show(message);
            return;
        }

        switch (menuItem.id) {
            case 0: {
			    openGeneral();
                return;
            }
            case 2: {
                eraseHistory();
                return;
            }
            case 1: {
				openTripSettings();
                return;
            }
            default: {
                // Unknown MenuItem, do nothing
                return;
            }
        }
    }

    /**
     * Each opener builds a new screen from the shared settings, shows it and repaints.
     */
    private void openGeneral() {
		GeneralScreen optionsScreen = new GeneralScreen(display);
        DisplayManager.show(optionsScreen);
        DisplayManager.repaint(null);
    }

    private void eraseHistory() {
        EraseHistoryScreen screen = new EraseHistoryScreen(display);
        DisplayManager.show(screen);
        DisplayManager.repaint(null);
    }

    private void openTripSettings() {
        // Trip settings also receive the AppSettings singleton.
        TripSettingsForm screen = new TripSettingsForm(display, AppSettings.getInstance());
        DisplayManager.show(screen);
        DisplayManager.repaint(null);
    }

}
