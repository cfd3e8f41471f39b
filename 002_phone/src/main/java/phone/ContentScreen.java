/*
 * Base screen for showing one entity: it sizes itself to the canvas, builds a per-entity popup
 * menu, turns key presses into direction and fire hooks for subclasses, and sends menu choices to
 * the navigator as requests or opens help, info and location dialogs. attach must run before
 * setEntity, because building the menu reads the navigator's last status. menuActions is shared
 * state: position i in the menu list maps to action menuActions[i], and onListSelect switches on
 * that action. Commands from the screen itself arrive with code 1, from the menu with code 2 and
 * from the help dialog with code 3.
 */
package phone;

import entities.AppDisplay;
import entities.Config;
import entities.ImageCache;
import entities.LocationStore;
import entities.PagedImage;
import entities.Request;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.Container;
import ui.CommandListener2;
import ui.DialogBox;
import ui.ImageView;
import ui.MenuList;
import ui.Widget;

import util.AppUtil;
import util.Buttons;
import util.TextWrapper;
import util.UiStrings;

/**
 * Base screen for displaying a single entity.
 */
public abstract class ContentScreen extends Container implements Listener, CommandListener2 {

	/**
	 * Half of this is trimmed from each side of the clip in drawFrame.
	 */
	protected int inset = Config.contentInset;

	/** Width of the inner box. */
	protected int boxWidth;

	/** Height of the inner box. */
	protected int boxHeight;

	// Refs
	protected RequestWorker navigator;
	/**
	 * Set by setEntity and cleared by clearReferences; getItemType, the help action and action 10
	 * assume it is non-null.
	 */
	protected AppDisplay currentItem;

	/** Y pos of first text line after title. */
	protected int topOffset;

	/** Action ids shown in the screen menu. */
	protected int[] menuActions = {3, 4};
	/**
	 * The list inside menuDialog; onListSelect and onCommand compare the source widget against it
	 * to tell menu events from other lists.
	 */
	protected MenuList menu;

	private DialogBox menuDialog;

	/** Flag indicating pending command popup */
	protected volatile boolean popupPending = false;

	/** Popup for some screens */
	protected Container popup;

	/** The canvas viewed as the midlet's display */
	protected MainScreen midletDisplay = (MainScreen) canvas;

	/**
	 * handleKey sets this on up and down, and also on fire for screens that are not Scrollable;
	 * nothing in this class clears it.
	 */
	protected volatile boolean verticalHeld;

	protected volatile boolean horizontalHeld;

	/**
	 * Registering with code 1 makes onCommand send back commands from the screen itself to the
	 * main display.
	 */
	public ContentScreen() {
		super();
		setCommandListener(this, 1);
		topOffset = Config.titleFont.getHeight() + Config.topPadding;
		layoutMode = 0;
		focusable = true;
		// Screen height minus the bottom bar
		height = (canvas.screenHeight() - midletDisplay.bottomBarHeight);
	}

	public void clearReferences() {
		menuDialog = null;
		menu = null;
		currentItem = null;
	}

	public void attach(RequestWorker navigator, int width) {
		this.y = 0;
		this.x = 0;
		this.width = canvas.getWidth();
		// Replaces the constructor's height, which excluded the bottom bar, with the full screen
		// height.
		this.height = canvas.screenHeight();
		this.navigator = navigator;
		// Add the bottom bar image unless narrow, touch or wide landscape
		if (!Config.isNarrow &&
				!Config.isTouch &&
				(!Config.isLandscape	|| (midletDisplay.getWidth() < midletDisplay.getHeight())))  {
			// Placed flush with the bottom of the screen; it is added only when the device is not
			// narrow and not touch, and either not landscape or the display is taller than wide.
			Image bottomBarImage = ImageCache.getInstance().bottomBarImage;
			addChild(new ImageView(bottomBarImage,
					0,
					canvas.screenHeight() - bottomBarImage.getHeight(),
					false));
		}

	}

	/**
	 * Shows the menu dialog.
	 */
	public void showMenu() {
		canvas.show(menuDialog);
		canvas.refresh();
	}

	protected final void closePopup() {
		if (popupPending && popup != null) {
			canvas.show(popup);
			canvas.dismiss();
			canvas.refresh();
		}
	}

	/**
	 * Call after attach, since buildMenu reads navigator.getLastStatus().
	 */
	public void setEntity(AppDisplay entity) {
		currentItem = entity;

		// Add screen specific menu
		buildMenu(entity.type);
		setFocused(this);

	}

	private void buildMenu(int type) {

		// Entity types 10, 12 and 13 drop action 0 when the last status is 3 and drop action 1
		// when it is 1, and drop action 3 (the location chooser) under a fixed location; for
		// example, type 10 with status 1 and a fixed location gives {0, 2, 4}. Types not listed
		// keep the previous menuActions, which is {3, 4} on the first build.
		switch (type) {
		case 10 :
		case 12 :
		case 13 :

			switch (navigator.getLastStatus()) {
			case 1:
				menuActions = new int[] {0, 3, 2, 4};
				if (LocationStore.getInstance().usesFixedLocation()) {
					menuActions = new int[] {0, 2, 4};
				}
				break;
			case 3:
				menuActions = new int[] {1, 3, 2, 4};
				if (LocationStore.getInstance().usesFixedLocation()) {
					menuActions = new int[] {1, 2, 4};
				}
				break;
			default:
				menuActions = new int[] {0, 1, 3, 2, 4};
				if (LocationStore.getInstance().usesFixedLocation()) {
					menuActions = new int[] {0, 1, 2, 4};
				}
				break;
			}
			break;
		case 11 :

			switch (navigator.getLastStatus()) {
			case 1:
				menuActions = new int[] {9, 0, 3, 2, 4};
				break;
			case 3:
				menuActions = new int[] {9, 1, 3, 2, 4};
				break;
			default:
				menuActions = new int[] {9, 0, 1, 3, 2, 4};
				break;
			}
			break;
		case 24 :
		case 25 :
			menuActions = new int[] {3, 2, 4};
			break;
		case 27 :
			menuActions = new int[] {10, 4};
			break;
		default : break;
		}

		int actionCount = menuActions.length;

		// With a menu key the menu also gets action 8 (back); for example, {3, 2, 4} becomes {3,
		// 2, 4, 8}, and actionCount stays 3, so that appended item is selected first.
		if (Config.hasMenuKey) {
			int[] actions = new int[menuActions.length + 1];

			// Copy old array & append exit command
			for (int i = 0; i < menuActions.length; i++) {
				actions[i] = menuActions[i];
			}
			actions[menuActions.length] = 8;
			menuActions = actions;

			// Remove back button
			midletDisplay.removeCommand(AppUtil.backCommand);

			// Enable back by default
			midletDisplay.setBackEnabled(true);
		}

		String[] popupItems = new String[menuActions.length];

		for (int i = 0; i < menuActions.length; i++) {
			popupItems[i] = UiStrings.mapMenuItems[menuActions[i]];
		}

		// Build a menu popup with screen specific actions
		String title = UiStrings.loopMenuItems[type - 10];

		// Use the part of the name from its last space on as the title
		if (type == 27) {
			// The substring keeps the leading space, so a name such as "Radar Loop" gives the
			// title " Loop"; a null name leaves the title null.
			String name = ((PagedImage) currentItem).name;

			if (name != null &&  name.lastIndexOf(' ') != -1) {
				title = name.substring(name.lastIndexOf(' '));
			}
			else {
				title = name;
			}
		}

		menuDialog = AppUtil.createMenu(
				popupItems,
				title,
				Config.menuStyle,
				this,
				Config.dialogStyle);

		// This relies on the dialog from createMenu having its MenuList as the focused child.
		menu = (MenuList) menuDialog.getFocused();

		if (Config.hasMenuKey) {
			menu.setSelectedIndex(actionCount);

			if (menu.getScrollListener() != null) {
				menu.getScrollListener().onScroll();
			}
		}

		menu.setCommandListener(this, 2);

	}

	protected void onShown() {
		// Default implementation
	}

	/** Called when the screen menu is shown over this screen. */
	protected void onMenuShown() {
	}

	/** Called when the screen menu or a dialog over this screen is closed. */
	protected void resume() {
		refresh();
	}

	/**
	 * Called when a menu item has been selected.
	 */
	public void onListSelect(MenuList src) {

		// Each case index is an action id from menuActions, looked up through the selected row.
		LocationManager state = navigator.getPendingAction();

		if (src == menu) {

			switch (menuActions[src.getSelection()]) {

			case 0 :
				// Actions 0, 1 and 2 close the menu first and then queue requests 36, 37 and 35
				// with this screen's command listener.
				canvas.pop();  // menu
				navigator.submit(new Request(36, commandListener));
				break;
			case 1 :
				canvas.pop();  // menu
				navigator.submit(new Request(37, commandListener));
				break;
			case 2 :
				canvas.pop();  // menu
				navigator.submit(new Request(35, commandListener));
				break;
			case 3 :
				// The menu stays open under the chooser; the location-list branch below later pops
				// both.
				state.showLocationChooser(this, this, true);
				return;
			case 4 : {

				// Get defaults for main screens types
				String msg = UiStrings.helpPages[currentItem.type - 10];

				if (this instanceof WeatherMapView) {
					int frameIndex = ((WeatherMapView) this).getFrameIndex();
					msg = UiStrings.pageHelpTexts[Config.pageIndexMap[frameIndex]];
				}

				// Append additional info
				if (this instanceof BarPanel &&
						!(this instanceof ImagePagerScreen)) {

					msg += "Select 'Zoom In' for a closer view.  Select 'Zoom Out' for a wider view.  ";

					msg += "Select 'Reload' to refresh the data on the image";

					if (LocationStore.getInstance().usesFixedLocation()) {
						msg += ".";
					} else {
						msg += ", and select 'Locations' to get the image for a different location.";
					}
				}

				if (this instanceof ImagePagerScreen) {
					msg = ((PagedImage) currentItem).helpText;
				}

				// The alert is shown over the still-open menu, and its commands come back with
				// code 3.
				DialogBox helpDialog = AppUtil.createAlert(
						UiStrings.loopMenuItems[currentItem.type - 10] + " Help",
						msg);

				canvas.show(helpDialog);
				canvas.repaint();
				helpDialog.setCommandListener(this, 3);
				return;
			}
			case 5 :
				onShown();
				break;
			case 6 :
				canvas.pop();  // menu
				onFire();
				break;
			case 7 :
				canvas.pop();  // menu
				onInfo();
				break;
			case 8 :
				canvas.pop();  // menu
				// Code 1 routes the back command to the main display, as for the screen's own back
				// command.
				onCommand(AppUtil.backCommand, getFocused(), 1);
				return;
			case 10 : {

				canvas.pop();  // menu
				
				PagedImage ent = (PagedImage) currentItem;

				String text = "";
				// Each text is followed by a blank line, so {"a", "b"} gives "a\n\nb\n\n"; only an
				// empty array leads to the "None" alert.
				for (int i = 0; i < ent.texts.length; i++) {
					text += ent.texts[i] + "\n\n";
				}

				DialogBox alertDialog = null;

				if (text.length() > 0) {
					alertDialog = AppUtil.createAlert(
							ent.titles[0],
							text);
				} else {
					alertDialog = AppUtil.createAlert(
							"None",
							"No text information is currently available.");

				}
				canvas.show(alertDialog);
				canvas.repaint();
				alertDialog.setCommandListener(this, 0);
				break;
			}
			default :
				break;
			}
		}

		if (src == state.locationList) {

        	// Show message if Mobile Location is first item & not fixed
			int selIndex = state.adjustIndex(src.getSelectedIndex());

			if (Config.mobileLocationEnabled &&
					selIndex == 0 &&
					navigator.session.hasLocation == false) {

				midletDisplay.removeCommand(AppUtil.mobileCommand);

				String locMsg = "'Mobile Location' finds your current position now and each time you start this application. " +
					"Re-selecting 'Mobile Location' also updates your current position." +
					" \n\nPress the " +
					Buttons.middleButtonLabel +
					" to continue.";

				// Replies to this alert go to the location state with code 21 instead of to this
				// screen.
				state.mobileAlert = midletDisplay.showAlert(this,
						"Mobile Location",
						locMsg,
						null);
				state.mobileAlert.setCommandListener(state, 21);
				return;
			}

			if (src.getSelectedIndex() == 0) {
				state.showAddForm();
				return;
			}

			// Two pops close the location chooser and the menu that action 3 left under it.
			canvas.pop();  // menu
			canvas.pop();

			// Process the command
			selIndex = state.adjustIndex(src.getSelectedIndex());
			state.saveLocation(LocationStore.getInstance().getLocationAt(selIndex), false);
		    return;
        } // end state menu list

	}

	protected final void drawTitle(Graphics g) {

		g.setClip(x, y, width, height);

		Image icon = ImageCache.getInstance().icon;
		g.setFont(Config.titleFont);
		g.setColor(ImageCache.getInstance().textColor);

		Font f = g.getFont();
		String loc;

		if (LocationStore.getInstance().usesFixedLocation()) {
			// Under a fixed location the title uses the string from isSingleMode; otherwise it
			// uses the current location label.
			loc = LocationStore.getInstance().isSingleMode();
		}
		else {
			loc = LocationStore.getInstance().getCurrentLabel();
		}

		String text = AppUtil.fitText(loc,
				f,
				width - icon.getWidth() - 2 * Config.padding - 2);

		int textWidth = f.stringWidth(text);

		// Draw the icon left of the title
		int iconX = x + Config.padding;

		g.drawImage(icon, iconX, f.getHeight() / 2, Graphics.LEFT | Graphics.VCENTER);

		int minX = iconX + (icon.getWidth() + 2);

		// Center the title, but keep it right of the icon
		int titleX;
		// The title is centered but never starts left of the icon; for example, with width 176 and
		// text 100 wide, titleX is 38, and if the icon ends so that minX is 44, the title starts
		// at 44.
		if ((titleX = (width - textWidth) / 2) < minX) {
			titleX = minX;
		}

		TextWrapper.drawStringWithColor(g, text, titleX, f.getHeight() + Config.lineGap - 1, Graphics.LEFT | Graphics.BOTTOM);

	}

	protected final void drawFrame(Graphics g) {

		g.setClip(
				x + inset / 2,
				y + inset / 2,
				width - inset,
				canvas.screenHeight() - inset);

		g.setColor(getForegroundColor());

		// Start just inside the frame
		int l = Config.padding + inset / 2;
		int r = boxWidth;
		// These locals shadow the widget's x and y fields. With padding 2, inset 4 and boxWidth
		// 100, the border runs from x = 2 to w = 105.
		int x = l - 2;
		int y = topOffset - 2;
		int w = x + r + 3;
		int h = y + boxHeight + 3;

		// Draw border
		g.drawLine(x, y, x, h);
		g.drawLine(w, y, w, h);
		g.drawLine(x, y, w, y);
		g.drawLine(x, h, w, h);

		// Draw corner marks
		g.fillRect(x+1, y+1, 1, 3);
		g.fillRect(x+1, y+1, 3, 1);

		// Type 11 gets no top-right corner mark and no top-right corner cut.
		if (currentItem != null && currentItem.type != 11) {
			g.fillRect(w-1, y+1, 1, 3);
			g.fillRect(w-3, y+1, 3, 1);
		}

		// Highlight the corners in the background color
		g.setColor(getBackgroundColor());
		// Background-colored pixels overwrite the border near the top corners so that the corners
		// look cut.
		g.fillRect(x, y, 1, 4);
		g.fillRect(x, y, 4, 1);
		g.fillRect(x+2, y+2, 1, 3);
		g.fillRect(x+2, y+2, 3, 1);
		g.fillRect(x+1, y+1, 1, 1);

		if (currentItem != null && currentItem.type != 11) {
			g.fillRect(w, y, 1, 4);
			g.fillRect(w-3, y, 4, 1);
			g.fillRect(w-2, y+2, 1, 3);
			g.fillRect(w-4, y+2, 3, 1);
			g.fillRect(w-1, y+1, 1, 1);
		}

	}

	protected void onInfo() {
		// Default implementation
	}

	public final void exitWithCode() {
		// Queues the same request as menu action 2 and then asks the navigator to reload.
		navigator.submit(new Request(35, commandListener));
		navigator.requestReload();
	}

	public void onListAction(MenuList src) {
		if (src == menu) {
			canvas.pop();
			resume();
		}
		// Independently of the menu, if the pending action's list alert is showing and the event
		// came from its list, that alert is popped too; the dismiss runs in every case.
		Container w = navigator.getPendingAction().getListAlert();

		if (canvas.isShowing((Widget) w)) {
			if (src == w.getFocused()) {
				canvas.pop();
			}
		}
		canvas.dismiss();
	}

	public final int getItemType() {
		// Throws NullPointerException before setEntity or after clearReferences, because
		// currentItem is null then.
		return this.currentItem.type;
	}

	public void handleKey(int keyCode) {

		int gameCode;

		// Keys are ignored while the navigator is busy, and a key pressed with a popup showing
		// only closes the popup.
		if (navigator.isWaiting()) return;

		// Cancel an active popups
		if (canvas.current() == popup) {
			canvas.pop();
			canvas.dismiss();
			canvas.repaint();
			popup = null;
			return ;
		}

		gameCode = canvas.getGameAction(keyCode);

		switch (gameCode) {

		case Canvas.LEFT :
			horizontalHeld = true;
			onLeft();
			break;

		case Canvas.RIGHT :
			horizontalHeld = true;
			onRight();
			break;

		case Canvas.UP :
			verticalHeld = true;
			onUp();
			break;

		case Canvas.DOWN :
			verticalHeld = true;
			onDown();
			break;

		case Canvas.FIRE:
			if (!(this instanceof Scrollable)) {
				verticalHeld = true;
				horizontalHeld = true;
			}
			onFire();
			break;

		default :
			break;
		}

		// Repaints after every handled key, including unmapped ones.
		canvas.repaint();
	}

	protected void onLeft() {
		// nothing
	}
	protected void onRight() {
		// nothing
	}
	protected void onUp() {
		// nothing
	}
	protected void onDown() {
		// nothing
	}
	protected void onFire() {
		// nothing
	}

	/**
	 * Handles commands from the screen, its menu and its dialogs.
	 */
	public void onCommand(Command cmd, Widget src, int code) {

		// Cancel an active popups
		if (canvas.current() == popup) {
			canvas.pop();
			canvas.dismiss();
			canvas.repaint();
			popup = null;
			return ;
		}

		// Back with code 1 comes from the screen itself; back or cancel with another code comes
		// from the menu or a dialog and only closes the top layer.
		if (cmd == AppUtil.backCommand && code == 1) {
			midletDisplay.onCommand(cmd, src, code);
		} else if (cmd == AppUtil.okCommand) {
			if (src == menu) {
				canvas.pop();
				resume();
				canvas.repaint();
			} else {

				// Pop a dialog, otherwise show the menu
				if (canvas.current() instanceof DialogBox) {
					canvas.pop();
					canvas.refresh();
				}
				else {
					if (!canvas.isShowing((Widget) menuDialog)) {
						showMenu();
						onMenuShown();
					}
				}
			}
		} else if (cmd == AppUtil.backCommand || cmd == AppUtil.cancelCommand) {
			canvas.pop();
			resume();
			canvas.repaint();
		}
	}

	public String toString() {
		return super.toString() + ": ContentDisplay";
	}
}
