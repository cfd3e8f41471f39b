import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * Canvas that drives a set of screens, each identified by an int code held in screen. Each screen
 * has its own label list, key mapping and images. Keys are 1-based positions in the current label
 * list.
 */
public final class MainCanvas extends Canvas {

	/**
	 * Public entry points are synchronized on the canvas, so an event and toggleSelected never
	 * interleave their state changes.
	 */
	public final synchronized void handleEvent(int evt) {
		switch (evt) {
		case 9:
			repaint();
			// Event 9 is passed back to startLoader only while screen is still 9. After leaving
			// that screen the event just repaints once.
			if (screen == 9) {
				startLoader(9, 500);
				return;
			}
			break;

		case 30:
			// The cycle for event 30 continues only while accountView exists; once it is null the
			// event does nothing.
			if (accountView != null) {
				accountView.advance();
				repaint();
				startLoader(30, 400);
			}
			break;

		case 22:
			billboard.showHome();
			return;

		case 20:
			dispatchMainMenu(activatedIndex);
			return;

		case 27:
			billboard.exitApp();
			return;

		}
	}

	public final synchronized void toggleSelected() {
		switch (screen) {
		case 11:
			searchCursorOn = !searchCursorOn;
			// Only tabs 1 to 3 own a field; for other values only the flag flips.
			switch (activeTab) {
			case 1:
				artistField.toggleCursor();
				break;
			case 2:
				artistFieldB.toggleCursor();
				break;
			case 3:
				artistFieldC.toggleCursor();
				break;
			}
			repaint();
			break;

		case 29:
			inputCursorOn = !inputCursorOn;
			switch (activeInputField) {
			case 0:
				clockA.toggleCursor();
				break;
			}
			repaint();
			break;

		case 35:
			// animFrame cycles through 0 to 5, six frames in all.
			animFrame++;
			if (animFrame > 5)
				animFrame = 0;
			repaint();
			break;

		}

		// Runs after every call, whatever the screen; a zero or negative lastX skips it.
		if (lastX > 0)
			startPreloader(lastX);
	}

	// -- MENU MANAGEMENT --------------------------------------------

	private void rebuildMenu() {
		switch (screen) {
		case 2: {
			String[] l;
			// With a URL present or in confirm mode this screen has no menu, so choices becomes
			// null and hideMenu runs below. This matches handleKey, which ignores keys on screen 2
			// while hasUrl is set.
			if (hasUrl || confirmMode) {
				l = null;
			} else {
				l = new String[1];
				l[0] = "HOME";
			}
			homeLabels = l;
			activeLabels = homeLabels;
			break;
		}

		case 3:
			activeLabels = labelsBuySelectHelpHome;
			break;

		case 4:
			activeLabels = labelsBuyHelpHome;
			break;

		case 5: {
			String[] l;
			if (!altMenuA) {
				l = new String[4];
				l[0] = "BUY";
				l[1] = "SELECT";
				l[2] = "HELP";
				l[3] = "HOME";
			} else {
				l = new String[3];
				l[0] = "BUY";
				l[1] = "HELP";
				l[2] = "HOME";
			}
			labelsA = l;
			activeLabels = labelsA;
			break;
		}

		case 6: {
			String[] l;
			if (!altMenuB) {
				l = new String[4];
				l[0] = "BUY";
				l[1] = "SELECT";
				l[2] = "HELP";
				l[3] = "HOME";
			} else {
				l = new String[3];
				l[0] = "BUY";
				l[1] = "HELP";
				l[2] = "HOME";
			}
			labelsB = l;
			activeLabels = labelsB;
			break;
		}

		case 7: {
			String[] l = new String[3];
			l[0] = "BUY";
			l[1] = "HELP";
			l[2] = "HOME";
			labelsC = l;
			activeLabels = labelsC;
			break;
		}

		case 8: {
			String[] l = new String[3];
			l[0] = "SELECT";
			l[1] = "HELP";
			l[2] = "HOME";
			labelsD = l;
			activeLabels = labelsD;
			break;
		}

		case 9:
			activeLabels = chartLabels;
			break;

		case 10:
			activeLabels = labelsE;
			break;

		case 11:
			activeLabels = menuSearchItems;
			break;

		case 16:
			activeLabels = labelsF;
			break;

		case 17:
			activeLabels = labelsG;
			break;

		case 18:
			activeLabels = labelsH;
			break;

		case 20:
			activeLabels = aboutLabels;
			break;

		case 23:
			activeLabels = labelsI;
			break;

		case 24:
			activeLabels = labelsJ;
			break;

		case 25:
			activeLabels = labelsK;
			break;

		case 26:
			activeLabels = menuRemoveItems;
			break;

		case 29:
			if (clockRunning) {
				String[] l = new String[2];
				l[0] = "DONE";
				l[1] = "EXIT";
				exitLabels = l;
			} else {
				String[] l = new String[2];
				l[0] = "DONE";
				l[1] = "BACK";
				exitLabels = l;
			}
			activeLabels = exitLabels;
			break;

		case 30:
			activeLabels = labelsL;
			break;

		case 31:
			activeLabels = helpHomeLabels;
			break;

		case 32:
			activeLabels = labelsM;
			break;

		case 33:
			activeLabels = doneBackLabels;
			break;

		case 34:
			// Leaves activeLabels as it was, so screen 34 reuses whatever menu was built last.
			break;

		default:
			activeLabels = null;
			break;
		}

		choices = activeLabels;
		if (choices == null) {
			hideMenu();
		} else {
			int w = 0;
			for (int i = 0; i < choices.length; i++) {
				int lw;
				// Only the first ten entries (indexes 0 to 9) are measured with their "i. "
				// prefix; later ones are measured bare. Each width gets 8 pixels of padding, and
				// the widest entry sets cellW.
				if (i < 10) {
					lw = bodyFont4.stringWidth(i + ". " + choices[i]) + 8;
				} else {
					lw = bodyFont4.stringWidth(choices[i]) + 8;
				}
				if (lw > w)
					w = lw;
			}
			cellW = w;
			// Each row takes itemHeight plus 3 pixels. For example, four labels with itemHeight 12
			// give 4 * 15 = 60.
			cellH = choices.length * (itemHeight + 3);
			// A rebuilt menu always starts on its first entry.
			choiceIndex = 0;
		}
		choiceMode = true;
		repaint();
	}

	private void hideMenu() {
		choiceMode = false;
		repaint();
	}

	// -- KEY HANDLING -----------------------------------------------

	private void handleKey(int key) {
		switch (screen) {
		case 2:
			if (!hasUrl) {
				switch (key) {
				case 1:
					setScreen(20);
					break;
				}
			}
			break;

		case 3:
			switch (key) {
			case 1:
				billboard.openUrl(billboard.getAppProperty("LaunchURL"), true);
				break;
			case 2:
				handleBillboardAction(mainMenu.getSelectedIndex());
				break;
			case 3:
				buildHelpText();
				break;
			case 4:
				setScreen(20);
				break;
			}
			break;

		case 4:
			switch (key) {
			case 1:
				billboard.openUrl(billboard.getAppProperty("LaunchURL"), true);
				break;
			case 2:
				buildHelpText();
				break;
			case 3:
				setScreen(20);
				break;
			}
			break;

		case 5: {
			// Without the SELECT entry every item after BUY moves up one place
			int effectiveKey = key;
			// Key numbers are 1-based positions in the labels built by rebuildMenu. When altMenuA
			// drops SELECT, the keys after BUY shift up: key 2 (HELP) becomes 3 and key 3 (HOME)
			// becomes 4, so one switch serves both layouts.
			if (altMenuA && key != 1) {
				effectiveKey = key + 1;
			}
			switch (effectiveKey) {
			case 1:
				billboard.openUrl(billboard.getAppProperty("LaunchURL"), true);
				break;
			case 2:
				int idx = detailMenu.getSelectedIndex();
				selectTrack(idx);
				break;
			case 3:
				buildHelpText();
				break;
			case 4:
				setScreen(20);
				break;
			}
			break;
		}

		case 6: {
			int effectiveKey = key;
			// Same remapping as screen 5, driven by altMenuB and the labels in labelsB.
			if (altMenuB && key != 1) {
				effectiveKey = key + 1;
			}
			switch (effectiveKey) {
			case 1:
				billboard.openUrl(billboard.getAppProperty("LaunchURL"), true);
				break;
			case 2:
				int idx = answerMenu.getSelectedIndex();
				selectPlaylist(idx);
				break;
			case 3:
				buildHelpText();
				break;
			case 4:
				setScreen(20);
				break;
			}
			break;
		}

		case 7: {
			int effectiveKey = key;
			switch (effectiveKey) {
			case 1:
				billboard.openUrl(billboard.getAppProperty("LaunchURL"), true);
				break;
			case 2:
				buildHelpText();
				break;
			case 3:
				setScreen(20);
				break;
			}
			break;
		}

		case 8: {
			int effectiveKey = key;
			switch (effectiveKey) {
			// This screen's menu has no BUY entry, so key 1 is SELECT.
			case 1:
				int idx = chartPanel.getSelectedIndex();
				openChart(idx);
				break;
			case 2:
				buildHelpText();
				break;
			case 3:
				setScreen(20);
				break;
			}
			break;
		}

		case 9:
			switch (key) {
			case 1:
				billboard.openUrl(billboard.getAppProperty("LaunchURL"), true);
				break;
			case 2:
				int idx = listView.selectedIndex;
				selectTableRow(idx);
				break;
			case 3:
				buildHelpText();
				break;
			case 4:
				// Key 4 is GET CHART UPDATES in chartLabels; the current screen goes into history
				// before the request.
				addHistory(screen);
				billboard.requestUpdates(chartUrl, -1, 3);
				break;
			case 5:
				setScreen(20);
				break;
			}
			break;

		case 10:
			switch (key) {
			case 1:
				billboard.openUrl(billboard.getAppProperty("LaunchURL"), true);
				break;
			case 2:
				int idx = colorList.getSelectedIndex();
				selectSong(idx);
				break;
			case 3:
				buildHelpText();
				break;
			case 4:
				setScreen(20);
				break;
			}
			break;

		case 11:
			switch (key) {
			case 1:
				// The labels here are SEARCH and BACK, so key 1 searches and key 2 goes back.
				showNowPlaying();
				break;
			case 2:
				goBack();
				break;
			}
			break;

		case 16:
			switch (key) {
			case 1:
				billboard.openUrl(billboard.getAppProperty("LaunchURL"), true);
				break;
			case 2:
				int idx = alertMenu.getSelectedIndex();
				dispatchArtistMenu(idx);
				break;
			case 3:
				buildHelpText();
				break;
			case 4:
				setScreen(20);
				break;
			}
			break;

		case 17:
			switch (key) {
			case 1:
				billboard.openUrl(billboard.getAppProperty("LaunchURL"), true);
				break;
			case 2:
				int idx = confirmMenu.getSelectedIndex();
				openGenreItem(idx);
				break;
			case 3:
				buildHelpText();
				break;
			case 4:
				setScreen(20);
				break;
			}
			break;

		case 18:
			switch (key) {
			case 1:
				billboard.openUrl(billboard.getAppProperty("LaunchURL"), true);
				break;
			case 2:
				int idx = browseMenu.getSelectedIndex();
				openBrowseItem(idx);
				break;
			case 3:
				buildHelpText();
				break;
			case 4:
				setScreen(20);
				break;
			}
			break;

		case 20:
			switch (key) {
			case 1:
				billboard.openUrl(billboard.getAppProperty("LaunchURL"), true);
				break;
			case 2: {
				int idx = iconIndex;
				dispatchMainMenu(idx);
				break;
			}
			case 3:
				buildHelpText();
				break;
			case 4:
				// The fourth label on this screen is ABOUT, not HOME, so key 4 opens screen 1
				// instead of screen 20.
				setScreen(1);
				break;
			case 5:
				saveScreen();
				break;
			}
			break;

		case 23:
			switch (key) {
			case 1:
				billboard.openUrl(billboard.getAppProperty("LaunchURL"), true);
				break;
			case 2:
				int idx = graphicsList.getSelectedIndex();
				dispatchHintMenu(idx);
				break;
			case 3:
				buildHelpText();
				break;
			case 4:
				// Resets the home selection so that key 2 on screen 20 dispatches the first entry
				// rather than a stale one.
				iconIndex = 0;
				setScreen(20);
				break;
			}
			break;

		case 24:
			switch (key) {
			case 1:
				billboard.openUrl(billboard.getAppProperty("LaunchURL"), true);
				break;
			case 2:
				int idx = aboutPanel.getSelectedIndex();
				dispatchReviewMenu(idx);
				break;
			case 3:
				buildHelpText();
				break;
			case 4:
				setScreen(20);
				break;
			}
			break;

		case 25:
			switch (key) {
			case 1:
				billboard.openUrl(billboard.getAppProperty("LaunchURL"), true);
				break;
			case 2:
				buildHelpText();
				break;
			case 3:
				setScreen(20);
				break;
			}
			break;

		case 26:
			// Removing takes two passes. REMOVE sets confirmDelete and hides the menu; on the next
			// pass key 2 acts on the selected item and key 3 cancels.
			if (confirmDelete) {
				switch (key) {
				case 1:
					billboard.openUrl(billboard.getAppProperty("LaunchURL"), true);
					break;
				case 2:
					confirmDelete = false;
					int idx = alertMenu2.getSelectedIndex();
					dispatchItemMenu(idx);
					break;
				case 3:
					confirmDelete = false;
					repaint();
					break;
				}
			} else {
				switch (key) {
				case 1:
					billboard.openUrl(billboard.getAppProperty("LaunchURL"), true);
					break;
				case 2:
					confirmDelete = true;
					hideMenu();
					break;
				case 3:
					buildHelpText();
					break;
				case 4:
					setScreen(20);
					break;
				}
			}
			break;

		case 29:
			switch (key) {
			case 1:
				commitDetails();
				break;
			case 2:
				// Label 2 reads EXIT while clockRunning and BACK otherwise, so the action follows
				// the same flag rebuildMenu used.
				if (clockRunning)
					setScreen(27);
				else
					goBack();
				break;
			}
			break;

		case 30:
			switch (key) {
			case 1:
				billboard.openUrl(billboard.getAppProperty("LaunchURL"), true);
				break;
			case 2: {
				int idx = customizeMenu.getSelectedIndex();
				dispatchArtistAction(idx);
				break;
			}
			case 3:
				buildHelpText();
				break;
			case 4:
				setScreen(20);
				break;
			}
			break;

		case 31:
			switch (key) {
			case 1:
				buildHelpText();
				break;
			case 2:
				setScreen(20);
				break;
			}
			break;

		case 32:
			switch (key) {
			case 1:
				billboard.openUrl(billboard.getAppProperty("LaunchURL"), true);
				break;
			case 2:
				int idx = keyBindList.getSelectedIndex();
				dispatchLabelMenu(idx);
				break;
			case 3:
				buildHelpText();
				break;
			case 4:
				setScreen(20);
				break;
			}
			break;

		case 33:
			switch (key) {
			case 1:
				updateClock();
				break;
			case 2:
				goBack();
				break;
			}
			break;
		}
	}

	// -- IMAGE LOADING ----------------------------------------------

	private void loadImages(int screen) {
		switch (screen) {
		case 0:
			headerImage = loadImageOnce("/header.png", headerImage);
			arrowsImage = loadImageOnce("/arrows.png", arrowsImage);
			break;

		case 1:
			logoImage = loadImageOnce("/logo_handson.png", logoImage);
			break;

		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			break;

		case 9:
			chartHeaderImage = loadImageOnce("/chart_header.png", chartHeaderImage);
			chartHeaderHeight = chartHeaderImage.getHeight();
			break;

		case 10:
			break;

		case 27:
			// Screens 27 and 22 load the same resource into separate fields, and each is released
			// on its own.
			aboutImage = loadImageOnce("/hom1.png", aboutImage);
			break;

		case 22:
			homeImage1 = loadImageOnce("/hom1.png", homeImage1);
			break;

		case 30:
			playImage = loadImageOnce("/play.png", playImage);
			playWidth = playImage.getWidth();
			playHeight = playImage.getHeight();
			audioCap = loadImageOnce("/stop.png", audioCap);
			audioCapX = audioCap.getWidth();
			audioCapHeight = audioCap.getHeight();
			volumeUpImage = loadImageOnce("/volumeUp.png", volumeUpImage);
			volumeUpWidth = volumeUpImage.getWidth();
			barStart = loadImageOnce("/volumeDown.png", barStart);
			barStartWidth = barStart.getWidth();
			barTile = loadImageOnce("/volumeMiddle.png", barTile);
			barTileWidth = barTile.getWidth();
			barFill = loadImageOnce("/volumeBlank.png", barFill);
			fillWidth = barFill.getWidth();
			sliderImage = loadImageOnce("/slider.png", sliderImage);
			sliderWidth = sliderImage.getWidth();
			break;

		case 35:
			backdropImage = loadImageOnce("/splash.png", backdropImage);
			backdropWidth = backdropImage.getWidth();
			backdropHeight = backdropImage.getHeight();
			iconImage = loadImageOnce("/mwave.png", iconImage);
			iconHeight = iconImage.getHeight();
			break;

		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 20:
		case 23:
		case 24:
		case 25:
		case 26:
		case 28:
		case 29:
		case 31:
		case 32:
		case 33:
		case 34:
			break;

		case 2:
			break;
		}
	}

	/** Load image if not already loaded. */
	private static Image loadImageOnce(String path, Image existing) {
		// A non-null image is returned as is, so entering a screen again does not reload it until
		// releaseImages has cleared the field.
		if (existing != null)
			return existing;
		try {
			return Image.createImage(path);
		} catch (Throwable e) {
			// Any failure, including running out of memory, yields a 1x1 image instead of null.
			// Callers can then read width and height without a null check, and a missing resource
			// gives sizes of 1.
			return Image.createImage(1, 1);
		}
	}

	private void releaseImages(int screen) {
		switch (screen) {
		case 9:
			chartHeaderImage = null;
			break;
		case 0:
			// Only headerImage is dropped for screen 0; arrowsImage stays loaded. Screen 35 images
			// are not released here, and the stored widths and heights keep their last values.
			headerImage = null;
			break;
		case 1:
			logoImage = null;
			break;
		case 27:
			aboutImage = null;
			break;
		case 22:
			homeImage1 = null;
			break;
		case 30:
			playImage = null;
			audioCap = null;
			volumeUpImage = null;
			barStart = null;
			barTile = null;
			barFill = null;
			sliderImage = null;
			break;
		}
		// Runs for every screen, including those with nothing to release.
		System.gc();
	}

	private Billboard billboard;
	private ImageLoader currentChart;
	private int lastX;
	private int width;
	private int height;
	private int screen = 0;
	private int lastScreen;
	private int canvasHeight;
	private int titleHeight;
	public boolean soundOn;
	public boolean hasPreview;
	public boolean confirmMode;
	private boolean screenTransition;
	public boolean active;

	private TextFont titleFont;
	private TextFont headerFont;
	private TextFont bodyFont;
	private TextFont smallFont;
	private TextFont bodyFont4;
	private TextFont labelFont;
	private TextFont menuFont;
	private TextFont footerFont;

	private boolean hasUrl;

	private ListMenu mainMenu;
	private ListMenu detailMenu;
	private boolean altMenuA;
	private ListMenu answerMenu;
	private boolean altMenuB;
	private ListMenu chartPanel;
	private ListBox listView;
	private String chartUrl;
	private ListMenu colorList;
	private int activeTab;
	private EditableField artistField;
	private EditableField artistFieldB;
	private EditableField artistFieldC;
	private boolean searchCursorOn;
	private ListMenu alertMenu;
	private ListMenu confirmMenu;
	private ListMenu browseMenu;
	private int iconIndex;
	private int activatedIndex;
	private ListMenu graphicsList;
	private ListMenu aboutPanel;
	private ListMenu alertMenu2;
	private boolean confirmDelete;
	private int activeInputField;
	private EditableField clockA;
	private boolean inputCursorOn;
	private boolean clockRunning;
	private ListMenu customizeMenu;
	private TextView accountView;
	private ListMenu keyBindList;
	private int animFrame;
	private String[] choices;
	private int cellW;
	private int cellH;
	private int itemHeight;
	private int choiceIndex;

	// Images
	private Image headerImage;
	private Image arrowsImage;
	private Image logoImage;
	private Image chartHeaderImage;
	private int chartHeaderHeight;
	private Image homeImage1;
	private Image aboutImage;
	private Image playImage;
	private int playWidth;
	private int playHeight;
	private Image audioCap;
	private int audioCapX;
	private int audioCapHeight;
	private Image volumeUpImage;
	private int volumeUpWidth;
	private Image barStart;
	private int barStartWidth;
	private Image barTile;
	private int barTileWidth;
	private Image barFill;
	private int fillWidth;
	private Image sliderImage;
	private int sliderWidth;
	private Image backdropImage;
	private int backdropWidth;
	private int backdropHeight;
	private Image iconImage;
	private int iconHeight;

	private boolean choiceMode;
	private String[] activeLabels;
	private String[] homeLabels = null;
	private String[] labelsBuySelectHelpHome = { "BUY", "SELECT", "HELP", "HOME" };
	private String[] labelsBuyHelpHome = { "BUY", "HELP", "HOME" };
	private String[] labelsA = null;
	private String[] labelsB = null;
	private String[] labelsC = null;
	private String[] labelsD = null;
	private String[] chartLabels = { "BUY", "SELECT", "HELP", "GET CHART UPDATES", "HOME" };
	private String[] labelsE = { "BUY", "SELECT", "HELP", "HOME" };
	private String[] menuSearchItems = { "SEARCH", "BACK" };
	private String[] labelsF = { "BUY", "SELECT", "HELP", "HOME" };
	private String[] labelsG = { "BUY", "SELECT", "HELP", "HOME" };
	private String[] labelsH = { "BUY", "SELECT", "HELP", "HOME" };
	private String[] aboutLabels = { "BUY", "SELECT", "HELP", "ABOUT" };
	private String[] labelsI = { "BUY", "SELECT", "HELP", "HOME" };
	private String[] labelsJ = { "BUY", "SELECT", "HELP", "HOME" };
	private String[] labelsK = { "BUY", "HELP", "HOME" };
	private String[] menuRemoveItems = { "BUY", "REMOVE", "HELP", "HOME" };
	private String[] exitLabels = null;
	private String[] labelsL = { "BUY", "SELECT", "HELP", "HOME" };
	private String[] helpHomeLabels = { "HELP", "HOME" };
	private String[] labelsM = { "BUY", "SELECT", "HELP", "HOME" };
	private String[] doneBackLabels = { "DONE", "BACK" };

}
