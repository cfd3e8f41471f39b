/*
 * Runs a local-search form with a text field for what to find and a field for where, and turns key
 * presses and menu choices into navigation or a search. Keys arrive in handleKey, which either
 * acts itself (searching on 120, opening the menu on 122, opening location entry) or falls through
 * to the base screen. Menu and confirm results return through onDialogResult. The origin place
 * holds the criteria that the Location item shows and a search uses, while location holds the
 * chosen locale. saveState and restoreState capture and put back the form.
 */
package com.syvalio;

public final class SearchScreen extends BaseScreen
    implements CommandListener
{

    public SearchScreen(ScreenSettings screenbase, Place place, Navigator connection, boolean flag, int i, SearchOptions searchoptions, int j)
    {
        // When standalone, an empty displayable replaces the given settings as the parent, both
        // here and in initScreen below.
        super(flag ? new EmptyDisplayable() : screenbase);
        finder = connection;
        // These go into static SoftKeys fields, so they are shared with every other reader rather
        // than kept per screen.
        SoftKeys.searchOptions = searchoptions;
        SoftKeys.optionsMode = j;
        DisplayManager.instance.initScreen(this, flag ? new EmptyDisplayable() : screenbase, "Local Search".toUpperCase(), null, "Locale", "Options", "Find".toUpperCase());
        SoftKeys.setStyle(Dialogs.getStyle());
        setScrollable(true);
        setStandalone(flag);
        location = AppContext.getInstance().currentLocation;
        // A missing place, or one without criteria, is replaced by a blank place with fresh
        // criteria, so origin.criteria can be read at once by the Location item and by a search.
        if(place == null || place.criteria == null)
        {
            SearchCriteria searchcriteria = new SearchCriteria();
            Place place1 = new Place("", searchcriteria);
            place = place1;
        }
        origin = place;
        addItem(new FormItem("Find", 1, null, DisplayManager.getString(10050), 1, false, 1, 0, finder, 1, false));
        // The Location item shows the formatted origin, and its hint text differs for a standalone
        // screen.
        addItem(new FormItem("Location", 2, PlaceFormatter.format(origin, false), flag ? DisplayManager.getString(10060) : "\"Right\" to select location", 1, true, 1, searchoptions == null ? 4 : 0));
        ready = true;
        // Restores focus to the caller's item index once both items exist.
        setSelectedIndex(i);
    }

    public final void onShow()
    {
        super.onShow();
        updateSoftKeyLabels();
        // Settings are written only when the location-changed flag is set, which setOriginPlace
        // does.
        if(AppSettings.getInstance().locationChanged)
        {
            AppSettings.save();
        }
    }

    public final void onActivate(boolean flag)
    {
        super.onActivate(flag);
        updateSoftKeyLabels();
    }

    private String currentLocationName()
    {
        // The app's current location counts as unset here: when location is null or still that
        // same object, the default location's name is used instead.
        Location location1 = location == null || location == AppContext.getInstance().currentLocation ? AppContext.getInstance().defaultLocation : location;
        return location1.name;
    }

    private void handleMenuCommand(int i)
    {
        // Ids 0, 1, 3 and 4 match the entries built in showMenu: 0 clears after a confirm, 1 shows
        // help, 3 opens preferences and 4 opens the about page; 2 opens the locale picker.
        if(i == 0)
        {
            ConfirmDialog.show(new Alert(false), null, "Are you sure you want to clear all fields?", ConfirmDialog.YES, this);
        } else
        if(i == 2)
        {
            openLocale();
        } else
        if(i == 3)
        {
            openPreferences();
        } else
        if(i == 4)
        {
            openAboutPage();
        } else
        if(i == 1)
        {
            // The two help texts differ only in whether Options is said to sit on the left or the
            // right soft key.
            HelpDialog.show("MOT.HURRICANE".startsWith("SE") ? "The CITYGUIDE.EXAMPLE Mobile Search Application helps you find businesses and places of interest quickly and easily.\n\nOverview:\n>Use 'Find' to find nearby places of interest. This includes restaurants, gas stations, ATMs, and more.\n>Use 'Map Location' to find where you are or get a map of an address, favorite place, airport or intersection.\n>Use 'My Places' to store your favorite places and access places you recently found.\n>Press the 'Options' left soft key to view Preferences, place a call, and view info about the application, including version number.\n\nUsing Phone Keys:\n- Left and Right soft keys are in the upper corners of the keypad and are used to select commands shown at the lower Left and Right corners of the screen.\n- Use the C Key to erase entered text or to cancel downloads.\n\nTips:\n~ For help with any feature, press the 'Options' left soft key from any screen and select 'Help' to find descriptions of features on that screen.\n" : "The CITYGUIDE.EXAMPLE Mobile Search Application helps you find businesses and places of interest quickly and easily.\n\nOverview:\n>Use 'Find' to find nearby places of interest. This includes restaurants, gas stations, ATMs, and more.\n>Use 'Map Location' to find where you are or get a map of an address, favorite place, airport or intersection.\n>Use 'My Places' to store your favorite places and access places you recently found.\n>Press the 'Options' right soft key to view Preferences, place a call, and view info about the application, including version number.\n\nUsing Phone Keys:\n- Left and Right soft keys are in the upper corners of the keypad and are used to select commands shown at the lower Left and Right corners of the screen.\n- Use the C Key to erase entered text or to cancel downloads.\n\nTips:\n~ For help with any feature, press the 'Options' left soft key from any screen and select 'Help' to find descriptions of features on that screen.\n");
        }
    }

    public final void updateSoftKeys(CommandEvent commandevent, int i, MenuItem menuitem)
    {
        // Items 0 and 2 get a Set label, and the repaint is skipped until the screen has been
        // shown; other items always repaint.
        if(menuitem.id == 0 || menuitem.id == 2)
        {
            SoftKeys.setLeftLabel("Set");
            if(!shown)
            {
                return;
            }
        } else
        {
            SoftKeys.setLeftLabel(hasPrevious() ? "Back" : "Exit");
        }
        DisplayManager.repaint(SoftKeys.getBounds());
    }

    public final void onDialogResult(CommandEvent commandevent, int i, MenuItem menuitem)
    {
        Rect rect = null;
        if(commandevent instanceof ActionMenu)
        {
            DisplayManager.closePopup();
            int j;
            if((j = commandevent.code) == 121)
            {
                super.onDialogResult(commandevent, i, menuitem);
                SoftKeys.setLeftLabel(defaultLeftLabel());
            } else
            if(j == 122)
            {
                handleMenuCommand(menuitem.id);
            }
        } else
        if(menuitem.id == ConfirmDialog.YES)
        {
            SearchCriteria searchcriteria = new SearchCriteria();
            Place place = new Place("", searchcriteria);
            origin = place;
            getInput(1).setText(null);
            getInput(1).mode = 1;
            refreshOriginLabel();
            DisplayManager.closePopup();
        } else
        if(menuitem.id == ConfirmDialog.NO)
        {
            DisplayManager.closePopup();
        } else
        {
            // Any other dialog result leaves the screen untouched and skips the repaint.
            return;
        }
        DisplayManager.repaint(rect);
    }

    private void resetSelection()
    {
        if(selectedIndex == -1)
        {
            selectedIndex = 0;
        }
    }

    public final boolean handleKey(int i)
    {
        // flag records whether this screen fully handled the key; when it stays false, the base
        // screen also gets the key, so 120, 122 and the 101–110 keys reach it too.
        boolean flag = false;
        // With nothing selected, every key except 117 and 115 is swallowed by reporting it as
        // handled.
        if(selectedIndex == -1 && i != 117 && i != 115)
        {
            return true;
        }
        // On the Find item, 121 goes to the base screen as 129 instead of reaching the 121 branch
        // below.
        if(i == 121 && currentItem().id == 1)
        {
            i = 129;
        }
        switch(i)
        {
        default:
            break;

        case 101: // '\145'
        case 102: // 'f'
        case 103: // 'g'
        case 104: // 'h'
        case 105: // 'i'
        case 106: // 'j'
        case 107: // 'k'
        case 108: // 'l'
        case 109: // 'm'
        case 110: // 'n'
            resetSelection();
            int j;
            // Keys 101–110 on the Location item open location entry, passing the pressed key along
            // with the current criteria.
            if((j = currentItem().id) == 2)
            {
                LocationEntry.open(screenSettings, "SEARCH... > ", i, origin.criteria, this, true);
            }
            break;

        case 120: // 'x'
            // Reads the Find text from item 1 and searches only if validation passes; the finder
            // must be prepared before it is started.
            String s = getItem(1).field.text;
            SearchCriteria searchcriteria = origin.criteria;
            if(isValidQuery(s, searchcriteria))
            {
                finder.prepareSearch(s, location, searchcriteria);
                finder.startSearch();
            }
            break;

        case 121: // 'y'
            resetSelection();
            switch(currentItem().id)
            {
            case 1: // '\001'
                activateItem();
                break;

            case 2: // '\002'
                startLocationSearch();
                flag = true;
                break;

            case 0: // '\0'
                openLocale();
                flag = true;
                break;
            }
            break;

        case 122: // 'z'
            showMenu();
            break;
        }
        if(!flag)
        {
            flag = super.handleKey(i);
        }
        return flag;
    }

    private static boolean isValidQuery(String s, SearchCriteria searchcriteria)
    {
        // The checks run from most to least missing, so only one message is shown; criteria type 0
        // is treated as no location. For example, text "pizza" with type 0 passes the first two
        // checks and fails the third.
        if((s == null || s.length() == 0) && searchcriteria.type == 0)
        {
            Dialogs.showMessage(new Alert(false), null, "PLEASE ENTER A BUSINESS NAME OR CATEGORY IN 'FIND' AND SPECIFY A LOCATION.");
            return false;
        }
        if(s == null || s.length() == 0)
        {
            Dialogs.showMessage(new Alert(false), null, "PLEASE ENTER A BUSINESS NAME OR CATEGORY IN 'FIND'.");
            return false;
        }
        if(searchcriteria.type == 0)
        {
            Dialogs.showMessage(new Alert(false), null, "PLEASE SPECIFY A LOCATION TO SEARCH.");
            return false;
        } else
        {
            return true;
        }
    }

    public final void setLocation(Location location1)
    {
        // The resolved locale name, not the location itself, is written into item 1, and then the
        // whole screen is repainted.
        location = location1;
        setItemText(1, currentLocationName());
        DisplayManager.repaint(null);
    }

    public final void setOriginPlace(Place place)
    {
        // The formatted place is stored as the last location and flagged, so the next onShow saves
        // settings; focus then moves to the Location item.
        AppSettings.getInstance().lastLocation = PlaceFormatter.format(place, false);
        AppSettings.getInstance().locationChanged = true;
        origin = place;
        refreshOriginLabel();
        focusItem(2);
        DisplayManager.repaint(null);
    }

    private void refreshOriginLabel()
    {
        setItemText(2, PlaceFormatter.format(origin, false));
    }

    public final void handleSelect()
    {
        switch(currentItem().id)
        {
        // Item 0 opens a locale picker under the current location's parent, with the current
        // location preselected.
        case 0: // '\0'
            LocationPicker locationpicker;
            (locationpicker = new LocationPicker(screenSettings, this)).setParent(location.parent);
            locationpicker.select(location);
            DisplayManager.show(locationpicker);
            DisplayManager.repaint(null);
            break;

        case 2: // '\002'
            startLocationSearch();
            break;
        }
    }

    private void startLocationSearch()
    {
        int j = 0;
        int i = 1;
        // Location entry opens in mode 1, or in mode 17 when the finder already knows the
        // position; it is seeded with the origin's criteria, or with null when there is no origin.
        if(finder.isPositionKnown())
        {
            i = 17;
        }
        LocationEntry.open(screenSettings, "SEARCH > WHERE", "SEARCH... > ", i, origin != null ? origin.criteria : null, this);
    }

    private void showMenu()
    {
        ActionMenu actionmenu = new ActionMenu(null);
        DisplayManager.instance.initMenu(actionmenu, screenSettings);
        // Command 121 and the default commands are offered only while the Find item is focused;
        // 122 is always added.
        if(currentItem().id == 1)
        {
            actionmenu.addCommand(121);
            BaseScreen.addDefaultCommands(actionmenu);
        }
        actionmenu.addCommand(122);
        // Choices come back through onDialogResult, where entry ids are passed to
        // handleMenuCommand.
        actionmenu.setListener((MenuListener)this);
        actionmenu.addEntry(new MenuItem("Clear All Fields", 0));
        // Preferences and About appear only on the root screen.
        if(isRootScreen())
        {
            actionmenu.addEntry(new MenuItem("Preferences", 3));
            actionmenu.addEntry(new MenuItem("About", 4));
        }
        actionmenu.addEntry(new MenuItem("Help", 1));
        actionmenu.setSelectedIndex(0);
        DisplayManager.show(actionmenu);
        DisplayManager.repaint(null);
    }

    private void openLocale()
    {
        // A null location gives the picker no parent and no preselected entry.
        LocationPicker locationpicker;
        (locationpicker = new LocationPicker(screenSettings, this)).setParent(location == null ? null : location.parent);
        if(location != null)
        {
            locationpicker.select(location);
        }
        DisplayManager.show(locationpicker);
        DisplayManager.repaint(null);
    }

    private static void openPreferences()
    {
        PreferencesScreen preferencesscreen;
        DisplayManager.show(preferencesscreen = new PreferencesScreen(new Alert(true)));
        DisplayManager.repaint(null);
    }

    private static void openAboutPage()
    {
        AboutScreen aboutscreen;
        DisplayManager.show(aboutscreen = new AboutScreen(new Alert(true), "City Guide"));
        DisplayManager.repaint(null);
    }

    /**
     * Repaints the soft-key area only when the left label actually changes: Back or Exit on the
     * Find item, Locale elsewhere. On the Find item only Back is checked, so a label of Exit is
     * recomputed each time.
     */
    private void updateSoftKeyLabels()
    {
        boolean labelSet = false;
        FormItem formitem;
        if((formitem = currentItem()).id == 1)
        {
            if(!SoftKeys.getLeftLabel().equals("Back"))
            {
                SoftKeys.setLeftLabel(hasPrevious() ? "Back" : "Exit");
                labelSet = true;
            }
        } else
        if(!SoftKeys.getLeftLabel().equals("Locale"))
        {
            SoftKeys.setLeftLabel("Locale");
            labelSet = true;
        }
        if(labelSet)
        {
            DisplayManager.repaint(SoftKeys.getBounds());
        }
    }

    public final Object saveState()
    {
        // Captures the Find text, the selected index (stored as mode) and the origin.
        String s = getItem(1).field.text;
        return new SearchState(this, s, selectedIndex, origin);
    }

    public final void restoreState(Object obj)
    {
        SearchState searchstate;
        // A null or empty saved query leaves the current Find text as it is.
        if((searchstate = (SearchState)obj).query != null && !searchstate.query.equals(""))
        {
            setItemText(1, searchstate.query);
        }
        origin = searchstate.origin;
        refreshOriginLabel();
        setSelectedIndex(searchstate.mode);
        // Selected index 0 gets Back or Exit, and any other index gets Set.
        SoftKeys.setLeftLabel(searchstate.mode == 0 ? hasPrevious() ? "Back" : "Exit" : "Set");
    }

    /**
     * The chosen locale; it may be null, which openLocale allows for.
     */
    private Location location;
    /**
     * The place whose criteria decide where to search and what the Location item shows.
     */
    private Place origin;
    /**
     * Runs searches and reports whether the device position is known.
     */
    private Navigator finder;
}
