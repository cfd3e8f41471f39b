/*
 * Shows one page of search results as a list, with a "Previous results..." row (id -2) first when
 * the page does not start at zero and a "More results..." row (id -1) last when more pages exist.
 * Place rows take their position in the page as id, so list positions differ from result positions
 * by one whenever the previous row is present. Selecting a paging row asks the Navigator for
 * another page, selecting a place opens its detail screen, and key 122 opens an action menu whose
 * choices return through handleCommand. A separate cursor, placeIndex, lets other screens step
 * through places and is mapped back onto the list when visibility turns false.
 */
package com.syvalio;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class SearchResultsScreen extends BaseScreen implements ResultsListener {

	private Navigator page;
	private Vector results;
	/**
	 * -1 means no cursor yet; getFirstPlace and getFirstPlaceDistance throw until moveToFirstPlace
	 * sets it.
	 */
	private int placeIndex = -1;

	public SearchResultsScreen(ScreenSettings styles, SearchResults searchResults,
			Navigator page) {
		super(styles);
		this.page = page;

		DisplayManager.screens.setup(this, styles, "SEARCH > RESULTS", null, "Nav", "Options", "View".toUpperCase());

		// Derived from the pixel width of the text "9.9" plus 5, and reused for the soft key line
		// height.
		final int ROW_HEIGHT = font.stringWidth("9.9") + 5;

        setListener(this);
        scrollable = true;
	    rowHeight = ROW_HEIGHT;
	    margin = styles.margin;
	    wrapAround = false;
		setShowHeader(true);
		softKeys.width = DisplayManager.getScreenWidth() - 40;
		softKeys.color = 0x696969;
		softKeys.visible = true;
		softKeys.lineHeight = ROW_HEIGHT;
		softKeys.unit = AppSettings.getInstance().metric ? "km" : "mi";
		softKeys.enabled = true;

		loadResults(searchResults);
	}

	public Place getFirstPlace() {
		if (placeIndex == -1)
			throw new IllegalStateException("getFirstPlace has not been called");
		return ((PlaceScore) results.elementAt(placeIndex)).place;
	}
	public double getFirstPlaceDistance() {
		if (placeIndex == -1)
			throw new IllegalStateException("getFirstPlace has not been called");
		return ((PlaceScore) results.elementAt(placeIndex)).distance;
	}
	public Place moveToFirstPlace() {
		placeIndex = 0;
		return getFirstPlace();
	}
	/**
	 * At the last place this returns null and leaves the cursor unchanged; with 3 results it
	 * advances only from 0 or 1.
	 */
	public Place moveToNextPlace() {
		if (!hasNextPlace())
			return null;
		placeIndex++;
		return getFirstPlace();
	}
	public Place moveToPreviousPlace() {
		if (!hasPreviousPlace())
			return null;
		placeIndex--;
		return getFirstPlace();
	}
	
	/**
	 * Paging rows resolve to the first result. Otherwise the row index shifts down by one when the
	 * previous row is present, so row 3 then maps to result 2.
	 */
	private Place getSelectedPlace() {
		MenuItem item = getItemAt(focusIndex);
		final PlaceScore score;
		if (item.id == -2 || item.id == -1) {
			score = (PlaceScore) results.elementAt(0);
		} else {
			MenuItem first = (MenuItem) items.elementAt(0);
			if (first.id == -2) {
				int i = getSelectedIndex();
				score = (PlaceScore) results.elementAt(i - 1);
			} else {
				int i = getSelectedIndex();
				score = (PlaceScore) results.elementAt(i);
			}
		}
		return score.place;
	}
	public boolean hasNextPlace() {
		if (placeIndex < results.size() - 1)
			return true;
		else
			return false;
	}
	public boolean hasPreviousPlace() {
		if (placeIndex > 0)
			return true;
		else
			return false;
	}

	public void updateSoftKeys(CommandEvent e, int index, MenuItem selected) {
		// Action menu events (code 122) leave the soft keys untouched.
		if (e.code == 122) return;
		String left = "";
		String middle = "Options";
		String right = "OK";
		// Place rows offer Nav and VIEW; paging rows keep an empty left label and OK on the right.
		if (selected.id != -1 && selected.id != -2) {
			left = "Nav";
			right = ("View").toUpperCase();
		}
		softKeys.setIcon(null);
		softKeys.setLeftLabel(left);
		softKeys.setMiddleLabel(middle);
		softKeys.rightLabel = right;
		// Repaints only once an action such as a call has set refreshNeeded.
		if (refreshNeeded) DisplayManager.repaint(null);
	}

    /**
     * For code 122, selected.id is read as one of the ids added in showActionMenu. For other
     * codes it is the list row's own action.
     */
    public void handleCommand(CommandEvent e, int index, MenuItem selected) {
    	if (e.code == 122) {
    		DisplayManager.setBusy(false);
    		// The place comes from the list focus, not from placeIndex.
    		final Place place = getSelectedPlace();
    		switch (selected.id) {
    		case 0:
    			// Case 0 passes the place as the third ScreenTransition argument and case 4 as the
    			// second; that is the only difference between the two direction entries.
    			final DefaultScreenStyle screenSettings = new DefaultScreenStyle(true);
    			ScreenTransition directionsTo = new ScreenTransition(screenSettings,
    			        null, place);
    			DisplayManager.show(directionsTo);
    			DisplayManager.repaint(null);
    			return;
    		case 2:
    			Navigator.launch(null, place, null, -1, null, 0);
    			return;
    		case 1:
    			SoftKeys softKeys = new SoftKeys();
    			RouteLauncher.start(softKeys, place);
    			return;
    		case 3:
    			addFavorite();
    			return;
    		case 4:
    			ScreenTransition directionsFrom = new ScreenTransition(new DefaultScreenStyle(true), 
				    		place, null);
    			DisplayManager.show(directionsFrom);
    			DisplayManager.repaint(null);
    			return;
    		case 5:
    			PlaceFormatter.call(place);
    			// Makes the next updateSoftKeys call repaint.
    			refreshNeeded = true;
    			DisplayManager.repaint(null);
    			return;			
    		case 100:
    			HelpDialog.show("Highlight a business and select one of the following:\n>'Back' - "
    							+ "Return to the previous screen\n" + ">'View' - "
    							+ "Access search result details such as address and phone number.\n"
    							+ ">'Options' - "
    							+ "Get directions to or from the place, add the place to your favorites, call the place, "
    							+ "or do another local search.\n");
    			return;
    		}
    	} else {
    		if (selected.id == -1) {
    			page.navigate("next");
    			return;
    		} else if (selected.id == -2) {
    			page.navigate("prev");
    			return;
    		} else {
    			// The detail screen gets a results index, so the list index is reduced by one when
    			// the previous row is shown.
    			MenuItem first = (MenuItem) items.elementAt(0);
    			if (first.id == -2) {
    				PlaceDetailScreen screen = new PlaceDetailScreen(this, 5, 0, display,
    					        "SEARCH > RESULTS", this, index - 1, null);
    				DisplayManager.show(screen);
    			} else {
    				PlaceDetailScreen screen = new PlaceDetailScreen(this, 5, 0, display,
					        "SEARCH > RESULTS", this, index, null);
    				DisplayManager.show(screen);
    			}
    			DisplayManager.repaint(null);
    		}
    	}
    }

    public boolean handleKey(int keyCode) {
    	boolean handled = false;
    	MenuItem selected = (MenuItem) items.elementAt(getSelectedIndex());
	    // Mapping 121 to 129 first sends both keys to the branch that closes the dialog and
	    // repaints.
	    if (keyCode == 121) keyCode = 129;
	    switch (keyCode) {
	    case 129:
	    	DisplayManager.closeDialog();
	    	DisplayManager.repaint(null);
	    	handled = true;
	    	break;
	    case 121:
	    case 122:
	    	// Only 122 opens the action menu: full actions on a place row, and Help alone on a
	    	// paging row.
	    	if (selected.id != -1 && selected.id != -2) {
		        if (keyCode == 122)
		           handled = showActionMenu(keyCode, false);
	    	} else if (keyCode == 122)
	    		handled = showActionMenu(keyCode, true);
	    	break;
	    case 114:
	    	if (selected.id == -1 || selected.id == -2)
	    		break;
	    	final Place place = getSelectedPlace();
	    	// Calls only when the focused row is a place with at least one phone number and the
	    	// telephony layer supports calls.
	    	if (place == null || place.phoneCount <= 0)
	    		break;
            if (AppContext.telephony.supportsCalls()) {
                PlaceFormatter.call(place);
                DisplayManager.repaint(null);
            }
	    	break;
	    }
	    // Keys not consumed above fall back to BaseScreen handling.
	    if (!handled) handled = super.handleKey(keyCode);
	    return handled;
	}

    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // The sync below runs only when visible is false.
        if (visible) return;
        try {
        	DisplayManager.setLocked(true);
        	int row = placeIndex;
        	// Converts the cursor to a list row: with a previous row present, placeIndex 2 becomes
        	// row 3.
        	if (placeIndex != -1 && ((MenuItem) items.elementAt(0)).id == -2) row++;
    		// With no cursor, or when the row is the last index, the soft keys are refreshed for
    		// the current selection instead of scrolling.
    		if (placeIndex == -1 || row == getLastIndex()) {
        		int index = getSelectedIndex();
        		MenuItem item = getItemAt(index);
            	updateSoftKeys(this, index, item);
    		} else {
    			scrollTo(row);
    		}
        } finally {
        	// The lock is released in finally even if scrolling or the soft key update throws.
        	DisplayManager.setLocked(false);
        }
    }

    public void selectItem(int index, boolean animate) {
        // Animation is always turned off, whatever the caller asked.
        super.selectItem(index, false);
    }

    private void addFavorite() {
        FavoriteEditForm screen = new FavoriteEditForm(display,"SEARCH... > ADD FAVORITE", 
        		getSelectedPlace(), false);
        DisplayManager.show(screen);
        DisplayManager.repaint(null);
    }

    private boolean showActionMenu(int keyCode, boolean isNavItem) {
    	final ActionMenu menu = new ActionMenu(null);
    	// The mode is the key that opened the menu, which is 122 when called from handleKey.
    	menu.setMode(keyCode);
    	DisplayManager.screens.attach(menu, display);
	    // Menu selections come back to this screen's handleCommand, where the ids below pick the
	    // action.
	    menu.setListener(this);

        if (!isNavItem) {
	    	final Place place = getSelectedPlace();
	    	menu.addItem(new MenuItem("Get Directions To", 0));
	    	menu.addItem(new MenuItem("Map", 1));
	    	menu.addItem(new MenuItem("Local Search", 2));
	    	menu.addItem(new MenuItem("Add to Favorites", 3));
	        // Call (id 5) appears only when the place has a phone number and calls are supported,
	        // the same check used for key 114.
	        if (place != null && place.phoneCount > 0) {
                if (AppContext.telephony.supportsCalls()) {
                    menu.addItem(new MenuItem("Call", 5));
                }
	        }
	    	menu.addItem(new MenuItem("Start Trip Here", 4));
        }
	    menu.addItem(new MenuItem("Help", 100));

	    menu.setFocusIndex(0);
	    DisplayManager.show(menu);
	    DisplayManager.repaint(null);
    	return true;
    }

    public void loadResults(SearchResults searchResults) {
    	clearItems();
	    results = searchResults.places;
	    final int start = searchResults.getStart();
	    final boolean last = searchResults.isLast();

	    softKeys.unit = AppSettings.getInstance().metric ? "km" : "mi";
	    
	    // For start 10 and 5 results, the title reads "Results 11-15".
	    String title = "Results " + (start + 1) + "-" + (start + results.size());
	    softKeys.setTitle(title);
	    
	    if (start != 0) {
		    final MenuItem prev = new MenuItem("Previous results...", -2);
		    prev.hint = "<<";
		    addItem(prev);
	    }
    	int i = 0;
	    final Enumeration e = results.elements();
	    while(e.hasMoreElements()) {
	        final PlaceScore score = (PlaceScore) e.nextElement();
	        final Place place = score.place;
	        final Image icon = place.hasIcon ? 
	        		PlaceFormatter.getIcon() : null;
	        final Image selectedIcon = place.hasIcon ? 
	        		PlaceFormatter.getSelectedIcon() : null;
	        // The id i counts from 0 on each page, so it never clashes with the paging ids -1 and
	        // -2.
	        final MenuItem item = new MenuItem(PlaceFormatter.formatLabel(place, false), i,
	        		icon, selectedIcon, 0, 2);
	        // The distance hint uses km or mi formatting according to the metric setting, the same
	        // setting that chose the unit above.
	        item.hint = (AppSettings.getInstance().metric 
	                ? PlaceFormatter.formatMetric(score.distance)
	                        : PlaceFormatter.formatImperial(score.distance));
	        addItem(item);
	        i++;
	    }

	    if (!last) {
		    final MenuItem next = new MenuItem("More results...", -1);
		    next.hint = ">>";
		    addItem(next);
	    }
	    // Focus returns to row 0, which is the previous row when present.
	    setFocusIndex(0);
    }

    public void appendItem(MenuItem item) {
    	super.appendItem(item);
		// Marks the layout for recomputation after each appended row.
		layoutInfo.dirty = true;
    }

}
