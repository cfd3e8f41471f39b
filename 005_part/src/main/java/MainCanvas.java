/*
 * Implements a full-screen canvas that runs a numbered set of screens. setScreen frees what the
 * screen being left holds, prepares the new screen and repaints. paint draws whichever screen is
 * current and records the sizes and hit boxes that the key and pointer handlers read afterwards,
 * so a screen's taps only map correctly once it has been painted. The public show methods store
 * list data, build a ListMenu or another view, and switch screens. Keys, taps and drags are routed
 * first to the options popup built by rebuildMenu, then to the help overlay, then to the current
 * screen, which either navigates locally or makes a request on billboard after pushing itself on
 * the history that goBack pops. handleEvent and toggleSelected react to the numbers used for the
 * loader threads and the preloader tick, which keeps timed refreshes, cursor blinking and the
 * loading animation going.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds the state of every screen in fields side by side. A screen's fields only mean something
 * while that screen, or one that can still go back to it through history, is alive. clearState
 * drops them in groups keyed by the same screen numbers that setScreen uses.
 */
public final class MainCanvas extends Canvas {

	/**
	 * Owning application object. Every request made from the handlers goes to it, and it holds the
	 * app properties, the player, and the stored phone number, ZIP code and alarm settings.
	 */
	private Billboard billboard;
	/**
	 * One loader thread slot per index, 36 slots so that every screen number up to 35 fits.
	 * startLoader fills a slot and stopLoader cancels and empties it.
	 */
	private ImageLoader[] imageLoaders;
	/**
	 * The single preloader thread. startPreloader starts one only while this is null, and
	 * stopPreloader and clearPending set it back to null.
	 */
	private ImageLoader currentChart;
	private int width;
	/**
	 * Canvas height. showNotify and sizeChanged refresh it, while width is refreshed only by
	 * sizeChanged.
	 */
	private int canvasHeight;
	/**
	 * Number of the current screen. It stays 0 until showNotify opens screen 22, and paint draws
	 * nothing while it is 0.
	 */
	private int screen = 0;
	/**
	 * Height of the header image, which is the band that drawBackground paints at the top and
	 * returns as the start of content.
	 */
	private int titleHeight;
	/**
	 * Width of one frame of the arrows image, which holds four frames side by side. The tap zones
	 * of the two scroll arrows are this wide.
	 */
	private int arrowSize;
	private int arrowHeight;
	/**
	 * Read on screen 2, where it turns the right soft key into EXIT and sends the left soft key to
	 * screen 27.
	 */
	public boolean exitMode;
	/**
	 * Cleared whenever screen 3 is left. While it is set, showBillboard moves the sixth label into
	 * the fifth place and entry 4 requests a preview instead of the biography.
	 */
	public boolean hasPreview;
	public boolean confirmMode;
	private boolean fromStartup;
	/**
	 * Once entry 4 of screen 3 has set this flag, later uses of that entry request the preview
	 * rather than the biography.
	 */
	public boolean biographyOpen;
	/**
	 * True only while screen 33 is the current screen.
	 */
	public boolean ready;
	/**
	 * Bitmap fonts built in the constructor from a font name and a colour. Several differ only in
	 * colour, and bodyFont4 sizes the rows of the options popup.
	 */
	private TextFont bodyFont;
	private TextFont titleFont;
	private TextFont bodyFont2;
	private TextFont bodyFont3;
	private TextFont bodyFont4;
	private TextFont headerFont;
	private TextFont footerFont;
	private TextFont activePanel;
	private TextFont dialog;
	private TextFont boldFont;
	private TextFont confirmDialog;
	private TextFont captionFont;
	/**
	 * Orientation flag set in showNotify; its final value depends on the branch taken there on the
	 * first showing.
	 */
	private boolean compactLayout;
	/**
	 * y of the top edge of the soft key bar, that is canvasHeight minus bottomMargin. Screen
	 * content is drawn and clipped above it.
	 */
	private int areaHeight;
	/**
	 * Height of the soft key bar: the bold font height plus 4 pixels.
	 */
	private int bottomMargin;
	/**
	 * Vertical inset of the soft key text inside the bar. A tap with y above areaHeight +
	 * headerTextOffset and below canvasHeight counts as a tap on the bar.
	 */
	private int headerTextOffset;
	/**
	 * Raised at the start of setScreen and lowered at its end. paint returns at once while it is
	 * set, so a half-built screen is never drawn.
	 */
	public boolean paused;
	/**
	 * When set, setScreen asks for one repaint more before its usual one.
	 */
	private boolean busyish;
	/**
	 * Set by goBack just before it switches. Many release cases in setScreen free the data of the
	 * screen being left only when this is set, so a screen left by moving forward keeps its data
	 * for the way back. setScreen lowers it again at its end.
	 */
	public boolean busy;
	/**
	 * Stack of Integer screen numbers. addHistory pushes one before a request, and goBack pops
	 * from the end.
	 */
	private Vector history;
	/**
	 * The MIDlet-Version app property, shown in the text of screen 1.
	 */
	private String appVersion;
	/**
	 * Interval last passed to startPreloader. toggleSelected restarts the preloader with it while
	 * it is above 0, and stopPreloader resets it to 0.
	 */
	private int lastX;
	/**
	 * Scroll step and offset in pixels for screen 1; paint sets the step to one body line.
	 */
	private int listStep;
	private int listScroll;
	/**
	 * Wrapped text lines of screen 1. They are built when that screen opens and freed by
	 * clearState(1).
	 */
	private Vector copyrightLines;
	private Vector channelLines;
	private Vector menuItems;
	private Vector developerLines;
	private Vector aboutLines;
	/**
	 * Screen 2 flags. They choose the soft key labels in paint and the action of the right soft
	 * key, and all three are cleared when screen 2 is left.
	 */
	private boolean messageContinues;
	private boolean messageExits;
	private boolean hasUrl;
	private int listScrollY;
	/**
	 * Text of screen 2; aboutLines holds it wrapped to the canvas width.
	 */
	private String message;
	/**
	 * List of screen 6, filled by showPlaylists.
	 */
	private ListMenu answerMenu;
	/**
	 * Popup labels for screen 9. Their 1-based positions are the key numbers that handleKey
	 * handles for that screen, with 4 requesting chart updates.
	 */
	private String[] chartLabels = { "BUY", "SELECT", "HELP", "GET CHART UPDATES", "HOME" };
	private int[] genreIds;
	/**
	 * Chart table of screen 9, built by showTable. It holds the TableWidget, the detail text box
	 * of each row, the selected row and an offset that grows on repaint.
	 */
	private ListBox listView;
	private int[] artistIds;
	/**
	 * Width of the search field boxes on screen 11, measured as twelve W characters in bodyFont.
	 */
	private int columnWidth;
	/**
	 * Height of a search field box: the body font height plus 9.
	 */
	private int fieldHeight;
	/**
	 * Search field with focus on screen 11, kept within 1..3. By the captions paint draws, 1 is
	 * the artist field, 2 the song field and 3 the album field.
	 */
	private int activeTab;
	private EditableField artistField;
	private EditableField artistFieldB;
	private EditableField artistFieldC;
	private boolean artistLoaded;
	/**
	 * Vertical scroll of screen 11. It moves in steps of artistRow and stops at artistCount minus
	 * artistScroll.
	 */
	private int artistOffset;
	private int artistCount;
	private int promptScroll;
	private Vector alertLines;
	private Vector aboutMessage;
	/**
	 * Side of a letter cell on the quiz screen: the body font height plus 2.
	 */
	private int cellSize;
	/**
	 * Quiz question texts given to setQuiz. Each one has its answer string at the same index in
	 * letterItems.
	 */
	private String[] listLabels;
	/**
	 * Labels of the quiz buttons. buttonStates holds the action code for each label at the same
	 * index.
	 */
	private String[] answerTexts;
	/**
	 * One flag per question, set once that question is answered correctly or revealed.
	 * nextUnansweredQuestion skips the flagged ones.
	 */
	private boolean[] listChecked;
	/**
	 * Points scored in the quiz. paint shows the value as "N pts", and handleQuizInput turns it
	 * into the final percent.
	 */
	private int listFirst;
	/**
	 * Index of the current quiz question.
	 */
	private int listLast;
	/**
	 * y of the letter cell row, recorded while drawing so that drags can be mapped to cells.
	 */
	private int gridTop;
	/**
	 * Letter cell that receives typed input on the quiz screen, kept from 0 to quiz.size - 1.
	 */
	private int focusedIndex;
	/**
	 * Quiz button with focus; only this button fires on a tap.
	 */
	private int answerIndex;
	/**
	 * Result of the last quiz input or hint. When it is true, the first button reads Submit.
	 */
	private boolean answered;
	/**
	 * Wrapped feedback text shown under the letters after an answer has been checked.
	 */
	private Vector explanationLines;
	/**
	 * Height of one question line: the bold white font height plus 2.
	 */
	private int questionLineHeight;
	/**
	 * Letter counts and pixel widths of the one or two cell rows. The second entry stays -1 while
	 * all letters fit in one row.
	 */
	private int[] gridColumnCounts;
	private int[] gridColumnWidths;
	/**
	 * Stacked button layout, set by drawHintList and read by taps and keys: the top y, the visible
	 * height, the row height and the scroll offset.
	 */
	private int buttonY;
	private int hintHeight;
	private int buttonHeight;
	private int buttonOffset;
	/**
	 * Bottom-anchored button layout: hintAreaTop is the row height and hintAreaBottom is the top
	 * of the first button.
	 */
	private int hintAreaTop;
	private int hintAreaBottom;
	/**
	 * True when drawHintList lacked room and drew the buttons in the scrolling stacked layout.
	 */
	private boolean buttonsStacked;
	/**
	 * True while the letters can be edited, and false once feedback is shown.
	 */
	private boolean detailVisible;
	/**
	 * Wrapped verdict text of screen 15.
	 */
	private Vector infoLines;
	/**
	 * Final quiz score as a percentage of all answer letters.
	 */
	private int percent;
	/**
	 * y of the centred verdict block on screen 15.
	 */
	private int resultTop;
	/**
	 * Six icon rows cut from the menu strips by splitImageRows. Index 3 is drawn in its default
	 * look while billboard.optionEnabled is off.
	 */
	private Image[] buttonIconsDefault;
	private Image[] buttonIconsSelected;
	/**
	 * Image drawn at the bottom centre of screen 20.
	 */
	private Image cacheImage;
	/**
	 * Highlighted entry of screen 20, 0..5. The key, tap and drag handlers pass over 3 while
	 * billboard.optionEnabled is off.
	 */
	private int iconIndex;
	/**
	 * List of screen 23, filled from LabelTable.items.
	 */
	private ListMenu graphicsList;
	private String cityName;
	private int cityIndex;
	private String[] cityLabels;
	private int[] cityIds;
	private boolean confirmDelete;
	/**
	 * Wrapped lines of screen 28.
	 */
	private Vector cacheList;
	/**
	 * Scroll offset of screen 29. clampScroll2 keeps it so that the focused field stays visible,
	 * and it never goes below 0.
	 */
	private int clockFrame;
	/**
	 * Input fields of screen 29, prefilled from billboard.phoneNumber with room for 10 characters
	 * and billboard.zipCode with room for 5.
	 */
	private EditableField phoneField;
	private EditableField zipField;
	/**
	 * Box width of the ZIP field: the width of "88888 " plus 2.
	 */
	private int zipFieldWidth;
	/**
	 * Box top of each field on screen 29, relative to the content top. paint writes these values.
	 */
	private int[] fieldOffsets;
	/**
	 * Box width of the phone field: the width of "8888888888 " plus 2.
	 */
	private int phoneFieldWidth;
	/**
	 * Height of an input field box: the body font height plus 4.
	 */
	private int fieldRowHeight;
	private boolean inputCursorOn;
	/**
	 * Set when screen 29 is opened from the trial screen. The left soft key then leaves through
	 * screen 27 instead of going back, and the popup shows EXIT.
	 */
	private boolean clockRunning;
	/**
	 * Focused field on screen 29: 0 is the phone number and 1 is the ZIP code.
	 */
	private int activeInputField;
	/**
	 * Stream location given to showArtistDetail, which the player plays on screen 30.
	 */
	private String audioUrl;
	/**
	 * Purchase link that entry 0 of screen 30 opens while audioPlaying is set.
	 */
	private String audioName;
	private int loadingTop;
	/**
	 * Height of the player bar above the soft keys. It is 0 when there is no audio, so the menu
	 * fills the area.
	 */
	private int audioHeight;
	/**
	 * Set by showArtistDetail when a non-empty url is given. Without it, screen 30 shows no player
	 * bar and plays nothing.
	 */
	private boolean audioEnabled;
	/**
	 * Set by showArtistDetail when purchase actions exist, and chooses what entry 0 of screen 30
	 * does.
	 */
	private boolean audioPlaying;
	/**
	 * Set by setBuffering. While it is true, the player bar shows the loading text.
	 */
	private boolean audioReady;
	/**
	 * Set by setAudioVisible. While it is true, the player bar shows the progress knob.
	 */
	private boolean audioPaused;
	/**
	 * Scrolling loading text of the player bar, stepped by handleEvent(30) and dropped by
	 * setAudioVisible.
	 */
	private TextView accountView;
	public boolean audioLoaded;
	/**
	 * Focused row of screen 33: 1 is the hour, 2 the AM/PM choice and 3 the on/off choice.
	 */
	private int settingsRow;
	/**
	 * Alarm hour shown on screen 33 as "N:00", wrapping within 1..12.
	 */
	private int settingsValue;
	/**
	 * AM when true and PM when false.
	 */
	private boolean amPm;
	private boolean isOn;
	/**
	 * Box height of an alarm row: the body font height plus 4. It also sets the size of the arrows
	 * drawn by the slope helpers.
	 */
	private int dateRowHeight;
	private int hourBoxWidth;
	private int amLabelWidth;
	private int offLabelWidth;
	/**
	 * x positions of the alarm boxes. paint fixes hourX at 27 and places ampmX 32 pixels after the
	 * end of the hour box.
	 */
	private int hourX;
	private int ampmX;
	/**
	 * Top y of the first alarm row.
	 */
	private int alarmRowTop;
	/**
	 * Wrapped trial message lines of screen 34.
	 */
	private Vector entries;
	/**
	 * Screen that was current when showLoading opened screen 35. showResponse and the cancel key
	 * of the loading screen use it as the place to return to.
	 */
	private int splashNextScreen;
	/**
	 * Frame of the loading animation, 0..5, stepped by toggleSelected.
	 */
	private int animFrame;
	/**
	 * Set by markDirty. While it is set, the loading screen ignores its cancel key, and it is
	 * cleared when screen 35 is left.
	 */
	public boolean dirty;
	private int exitFrame;
	/**
	 * Help overlay geometry, all in pixels and set in paint: visible height, step per key or tap,
	 * current offset and full text height.
	 */
	private int infoViewHeight;
	private int infoScrollStep;
	private int infoScroll;
	private int infoContentHeight;
	/**
	 * Wrapped help text for the overlay, built by buildHelpText and freed by clearState(19).
	 */
	private Vector downloadQueue;
	/**
	 * Row height of the options popup: the bodyFont4 height plus 1.
	 */
	private int itemHeight;
	private int linesPerPage;
	private int charWidth;
	/**
	 * Images loaded by loadImages and freed by releaseImages, keyed by screen number. The int
	 * fields next to them cache their sizes for layout and hit tests.
	 */
	private Image headerImage;
	private Image arrowsImage;
	private Image logoImage;
	private Image chartHeaderImage;
	private Image aboutImage;
	private int progressY;
	private Image barStart;
	private int barStartWidth;
	private Image barTile;
	private int barTileWidth;
	private Image barFill;
	private int fillWidth;
	private Image backdropImage;
	private int backdropWidth;
	private Image iconImage;
	private int iconHeight;
	/**
	 * True while the options popup is open; keys and taps go to it first.
	 */
	private boolean choiceMode;
	/**
	 * True while the help overlay covers the screen; keyPressed then handles only its scrolling
	 * and closing.
	 */
	private boolean infoVisible;
	/**
	 * View height and full content height of screen 1 in pixels, set in paint.
	 */
	private int listVisible;
	private int listTotal;
	/**
	 * ListMenu instances for the list screens. Each is built by its show method and freed by the
	 * matching clearState case.
	 */
	private ListMenu mainMenu;
	private ListMenu albumPanel;
	private ListMenu detailMenu;
	private ListMenu controlList;
	private ListMenu chartPanel;
	/**
	 * Table area of screen 9: its top y, its height, and the index of the first visible row.
	 */
	private int listScrollTop;
	private int listAreaHeight;
	private int listFirstIndex;
	private ListMenu colorList;
	/**
	 * Gap kept below the quiz buttons, set to 2 in paint.
	 */
	private int bottomMargin2;
	private ListMenu alertMenu;
	private ListMenu confirmMenu;
	private ListMenu browseMenu;
	/**
	 * Pointer image drawn beside the selected entry of screen 20. Its width marks the left edge of
	 * the tap zone of each entry.
	 */
	private Image cursorImage;
	/**
	 * Entry of screen 20 picked by a tap. handleEvent(20) opens it once the loader started
	 * together with it comes back with that number.
	 */
	private int activatedIndex;
	private ListMenu aboutPanel;
	private ListMenu aboutMenu;
	private ListMenu alertMenu2;
	private ListMenu customizeMenu;
	/**
	 * Top y of the player bar, recorded by drawPlayerBar for taps.
	 */
	private int actionBarY;
	/**
	 * Raised while the play/stop toggle runs. The star key does nothing while it is set.
	 */
	public boolean togglingPlayback;
	private ListMenu calibrateList;
	private ListMenu keyBindList;
	/**
	 * Labels of the open options popup, or null.
	 */
	private String[] choices;
	/**
	 * Popup width and height in pixels, and the highlighted row, all set by rebuildMenu.
	 */
	private int cellW;
	private int cellH;
	private int choiceIndex;
	/**
	 * Width of the stop image. The play/stop tap zone ends there, and the bar images start there.
	 */
	private int audioCapX;
	private int barEndWidth;
	private int knobWidth;
	/**
	 * Top y of each search field box on screen 11, recorded by paint for drags.
	 */
	private int tab1Y;
	private int tab2Y;
	private int tab3Y;
	/**
	 * Hit boxes of the two input fields of screen 29, set by paint: the fields with "Zero"
	 * describe the phone field and those with "One" the ZIP field.
	 */
	private int optionZeroY;
	private int optionOneX;
	private int optionZeroX;
	private int optionOneWidth;
	private int optionOneY;
	private int optionZeroWidth;
	private int optionHeight;
	/**
	 * x of the on/off box and y of the second alarm row.
	 */
	private int secondToggleX;
	private int secondRowY;
	public boolean shown;
	/**
	 * Scroll geometry of screen 2, set in paint.
	 */
	private int messageViewHeight;
	private int messageScrollStep;
	private int messageScroll;
	private int messageContentHeight;
	/**
	 * Set when the first id given to showTracks is -1. SELECT is then left out of the labels of
	 * screen 5.
	 */
	private boolean resultMenuLocked;
	/**
	 * The same flag for showPlaylists and screen 6.
	 */
	private boolean choiceMenuLocked;
	/**
	 * State of screen 12: the screen its back key returns to, its scroll offset, and whether it
	 * exits instead.
	 */
	private int noticeReturnScreen;
	private int noticeScroll;
	private boolean noticeExits;
	/**
	 * Screen to return to when screen 13 is cancelled, set by saveScreen.
	 */
	private int promptNextScreen;
	/**
	 * Scroll geometry of screen 13, set in paint.
	 */
	private int promptViewHeight;
	private int promptScrollStep;
	private int promptContentHeight;
	/**
	 * Current quiz question with its letters, built by initTrackList.
	 */
	private Quiz quiz;
	/**
	 * Action code for each quiz button, as handleQuizInput reads it: 0 checks, 1 reveals, 2
	 * applies a hint, 3 moves on, 4 toggles the focused letter, and 5 moves on or ends the quiz.
	 */
	private int[] buttonStates;
	/**
	 * Screen that any key on screen 28 restores, set by goBackIfDetail.
	 */
	private int autoNextScreen;
	private int height;
	/**
	 * Url given to showTable. It is passed again when updates of this chart are requested.
	 */
	private String chartUrl;
	private boolean searchCursorOn;
	private int chartHeaderHeight;
	private Image homeImage1;
	private Image idleBar;
	private int idleBarX;
	private int playHeight;
	private Image audioCap;
	private int audioCapHeight;
	private Image barEnd;
	private Image progressKnob;
	private int backdropHeight;
	/**
	 * Labels that rebuildMenu chose for the current screen.
	 */
	private String[] activeLabels;
	/**
	 * Label sets for each screen. The ones that start as null are filled by rebuildMenu from the
	 * state of the screen.
	 */
	private String[] homeLabels = null;
	private String[] labelsBuySelectHelpHome = { "BUY", "SELECT", "HELP", "HOME" };
	private String[] labelsBuyHelpHome = { "BUY", "HELP", "HOME" };
	private String[] tracksLabels = null;
	private String[] playlistsLabels = null;
	private String[] resultsLabels = null;
	private String[] chartsLabels = null;
	private String[] songsLabels = { "BUY", "SELECT", "HELP", "HOME" };
	private String[] menuSearchItems = { "SEARCH", "BACK" };
	private String[] featuredLabels = { "BUY", "SELECT", "HELP", "HOME" };
	private String[] genreLabels = { "BUY", "SELECT", "HELP", "HOME" };
	private String[] browseLabels = { "BUY", "SELECT", "HELP", "HOME" };
	private String[] aboutLabels = { "BUY", "SELECT", "HELP", "ABOUT" };
	private String[] myChartsLabels = { "BUY", "SELECT", "HELP", "HOME" };
	private String[] reviewsLabels = { "BUY", "SELECT", "HELP", "HOME" };
	private String[] reviewLabels = { "BUY", "HELP", "HOME" };
	private String[] menuRemoveItems = { "BUY", "REMOVE", "HELP", "HOME" };
	private String[] exitLabels = null;
	private String[] trackLabels = { "BUY", "SELECT", "HELP", "HOME" };
	private String[] helpHomeLabels = { "HELP", "HOME" };
	private String[] labelPageLabels = { "BUY", "SELECT", "HELP", "HOME" };
	private String[] doneBackLabels = { "DONE", "BACK" };
	/**
	 * Track shown on screen 3 by showBillboard. Its name and id go into every request that screen
	 * makes.
	 */
	private Track stepper;
	/**
	 * Names and ids behind each list. The index a list reports is used directly as an index into
	 * these arrays.
	 */
	private String[] albumNames;
	private String[] trackNames;
	private int[] trackIds;
	private String[] playlistNames;
	private int[] playlistIds;
	private String[] menuLabelsD;
	private String[] chartNames;
	private String[] chartLinks;
	private int[] tableIds;
	private String[] tableNames;
	/**
	 * Number of rows in the screen 9 table.
	 */
	private int tableRowCount;
	/**
	 * Pixel offset that clampScroll maintains so that the selected row stays inside the table
	 * area.
	 */
	private int scrollOffset;
	/**
	 * Index of the last visible table row. The window shifts down when the selection passes it.
	 */
	private int scrollIndex;
	/**
	 * Makes the next paint of screen 9 recompute scrollIndex from the visible row count.
	 */
	private boolean scrollReset;
	private String[] songNames;
	private int[] songIds;
	/**
	 * View height of screen 11 and the height of one field row with its caption, both set in
	 * paint.
	 */
	private int artistScroll;
	private int artistRow;
	/**
	 * Wrapped text of screen 12.
	 */
	private Vector chartEntries;
	/**
	 * Answer strings for the quiz questions.
	 */
	private String[] letterItems;
	/**
	 * Artist shown on screen 16; the header entry, -1, loads it.
	 */
	private Track artistInfo;
	private int[] browseIds;
	private String[] browseNames;
	/**
	 * Genre put before a name when an entry of screen 18 is opened.
	 */
	private String browseGenre;
	/**
	 * Header text of screen 24. Choosing the header entry requests it again together with
	 * reviewId.
	 */
	private String aboutText;
	private String[] reviewItemNames;
	private int[] reviewItemIds;
	private String[] savedItemNames;
	private int[] savedItemIds;
	/**
	 * Artist behind the actions of screen 30. An id of -1 makes entry 1 show a notice instead of
	 * loading.
	 */
	private Track artistDetail;
	/**
	 * Name given to showArtistDetail. It is used to request tracks when there are no purchase
	 * actions.
	 */
	private String accountName;
	public boolean loading;
	private int reviewId;
	/**
	 * Visible area of screen 29: its top y, its height, and the full height of its content.
	 */
	private int clockHour;
	private int clockMinute;
	private int clockLen;
	/**
	 * Body text of the help overlay before the fixed footer is appended.
	 */
	private String helpText;



    /**
     * Loads the header and arrows images before anything else, because titleHeight and the arrow
     * sizes are read from them. The soft key bar itself is sized later, in showNotify. Several
     * TextFont instances share one font name and differ only in the colour passed with it.
     */
    public MainCanvas(Billboard billboard) {
        this.billboard = billboard;
        setFullScreenMode(true);
        // 36 slots, so that any screen number up to 35 can index a loader.
        imageLoaders = new ImageLoader[36];
        width = getWidth();
        canvasHeight = getHeight();
        appVersion = billboard.getAppProperty("MIDlet-Version");
        busy = false;
        history = new Vector();
        // Must run before titleHeight and arrowSize are read below.
        loadImages(0);
        String fName = "arial14";
        String bName = "arial14B";
        bodyFont = new TextFont(fName, 0);
        titleFont = new TextFont(bName, 0);
        bodyFont2 = new TextFont(fName, 16777215);
        bodyFont3 = new TextFont(bName, 16777215);
        activePanel = new TextFont(fName, 16711683);
        dialog = new TextFont(bName, 16711683);
        captionFont = new TextFont(fName, 3633319);
        boldFont = new TextFont(fName, 10066329);
        confirmDialog = new TextFont(bName, 10066329);
        titleHeight = headerImage.getHeight();
        arrowSize = arrowsImage.getWidth() / 4;
        arrowHeight = arrowsImage.getHeight();
        // bodyFont4 first shares the titleFont instance. Further down it is replaced by its own
        // instance built from the same name and colour.
        bodyFont4 = titleFont;
        headerFont = new TextFont("arial20B", 16777215);
        footerFont = new TextFont("arial20B", 0);
        messageContinues = false;
        messageExits = false;
        hasUrl = false;
        listScrollY = 0;
        iconIndex = 0;
        confirmDelete = false;
        clockRunning = false;
        bodyFont4 = new TextFont(bName, 0);
        // Popup rows are one pixel taller than the font; rebuildMenu and paint add further spacing
        // between them.
        itemHeight = bodyFont4.getHeight() + 1;
        // bottomMargin still holds 0 here because showNotify sets it later. With a canvas 320
        // pixels high and itemHeight 17, this gives (320 - 4) / 17 = 18.
        linesPerPage = ((canvasHeight - bottomMargin) - 4)
				/ itemHeight;
        charWidth = bodyFont4.stringWidth("8. ") + 4;
    }


    /**
     * Runs whenever the canvas is shown. Full screen mode is requested again and the height reread
     * each time. The layout pass runs only while screen is still 0, that is on the first showing,
     * and it ends by opening screen 22.
     */
    protected final void showNotify() {
        setFullScreenMode(true);
        canvasHeight = getHeight();
        if (screen == 0) {
            compactLayout = width <= canvasHeight;
            // The bar is as tall as the bold font plus 4 pixels, with its text centred. A 16 pixel
            // font gives a 20 pixel bar and a text inset of 2.
            bottomMargin = titleFont.getHeight() + 4;
            areaHeight = canvasHeight - bottomMargin;
            headerTextOffset = (bottomMargin - bodyFont4.getHeight()) / 2;

            // These statics are shared by every ListMenu, so they must be set before the first
            // list is built.
            ListMenu.selectedFont = bodyFont3;
            ListMenu.selectedColor = 238;
            ListMenu.normalFont = bodyFont;
            ListMenu.normalColor = 16502066;
            ListMenu.screenWidth = width;
            ListMenu.screenHeight = canvasHeight;

            Image menu_image = null;
            Image menu_sel_image = null;
            // the menu graphics are loaded when the layout flag flips, or on a square screen
            if (!compactLayout && width > canvasHeight) {
                // A 320x240 canvas starts with compactLayout false and this branch sets it to
                // true; a 240x320 canvas takes the next branch, which sets it to false. The images
                // are loaded either way.
                compactLayout = true;
                try {
                    menu_image = Image.createImage("/menu_bg.png");
                    menu_sel_image = Image.createImage("/menu_sel.png");
                    cacheImage = Image.createImage("/logo_bottom.png");
                } catch (IOException ioexception) { }
                // Each strip is cut into six equal rows, one for each entry of screen 20.
                buttonIconsDefault = splitImageRows(menu_image, 6);
                buttonIconsSelected = splitImageRows(menu_sel_image, 6);
                areaHeight = canvasHeight - bottomMargin;
            } else if (compactLayout && canvasHeight > width) {
                compactLayout = false;
                try {
                    menu_image = Image.createImage("/menu_bg.png");
                    menu_sel_image = Image.createImage("/menu_sel.png");
                    cacheImage = Image.createImage("/logo_bottom.png");
                } catch (IOException ioexception) { }
                buttonIconsDefault = splitImageRows(menu_image, 6);
                buttonIconsSelected = splitImageRows(menu_sel_image, 6);
                areaHeight = canvasHeight - bottomMargin;
            } else if (canvasHeight == width) {
                try {
                    menu_image = Image.createImage("/menu_bg.png");
                    menu_sel_image = Image.createImage("/menu_sel.png");
                    cacheImage = Image.createImage("/logo_bottom.png");
                } catch (IOException ioexception) { }
                buttonIconsDefault = splitImageRows(menu_image, 6);
                buttonIconsSelected = splitImageRows(menu_sel_image, 6);
                areaHeight = canvasHeight - bottomMargin;
            }
            // Asks for a collection once the temporary strip images are no longer referenced.
            System.gc();
            // Opening screen 22 loads its image and calls billboard.initialize.
            setScreen(22);
        }
    }


    /**
     * Passes the hide event on to billboard.pauseApp.
     */
    public final void hideNotify() {
        billboard.pauseApp();
    }


    /**
     * Only width and canvasHeight follow the new size. areaHeight and the bar sizes keep the
     * values that showNotify gave them.
     */
    public final void sizeChanged(int newWidth, int newHeight) {
        width = newWidth;
        canvasHeight = newHeight;
    }


    /**
     * Switches the current screen in three steps. The first switch frees what the screen being
     * left holds, the second prepares the new screen, and then the history entry for the new
     * screen is removed so that goBack does not return to where it already is. The popup and help
     * overlay are closed first, and paused keeps paint out until the switch is done.
     */
    public final void setScreen(int screen) {
        choiceMode = false;
        infoVisible = false;
        paused = true;
        // release the screen being left
        switch (this.screen) {
            case 1:
                logoImage = null;
                clearState(1);
                break;
            case 2:
                fromStartup = false;
                messageContinues = false;
                messageExits = false;
                hasUrl = false;
                confirmMode = false;
                clearState(2);
                break;
            case 3:
                hasPreview = false;
                // Screen 3 keeps its menu and track for the way back unless goBack is the one
                // leaving it.
                if (busy) {
                    clearState(3);
                }
                break;
            case 4:
                if (busy) {
                    clearState(4);
                    busy = false;
                }
                break;
            case 5:
                if (busy) {
                    clearState(5);
                    busy = false;
                }
                break;
            case 6:
                if (busy) {
                    clearState(6);
                    busy = false;
                }
                break;
            case 7:
                if (busy) {
                    clearState(7);
                }
                break;
            case 8:
                if (busy) {
                    clearState(8);
                }
                break;
            case 9:
                // The refresh loader of screen 9 is cancelled before the chart header image is
                // dropped.
                stopLoader(9);
                chartHeaderImage = null;
                if (busy) {
                    clearState(9);
                }
                break;
            case 10:
                if (busy) {
                    clearState(10);
                    busy = false;
                }
                break;
            case 11:
                // Stops the cursor blink preloader that was started when screen 11 opened.
                stopPreloader();
                clearState(11);
                break;
            case 12:
                clearState(12);
                break;
            case 13:
                clearState(13);
                break;
            case 14:
                clearState(14);
                break;
            case 15:
                clearState(15);
                break;
            case 16:
                if (busy) {
                    clearState(16);
                    busy = false;
                }
                break;
            case 17:
                if (busy) {
                    clearState(17);
                    busy = false;
                }
                break;
            case 18:
                if (busy) {
                    clearState(18);
                    busy = false;
                }
                break;
            case 20:
                stopLoader(20);
                break;
            case 22:
                // Screen 22 gives up its home image once it is left.
                releaseImages(22);
                break;
            case 23:
                clearState(23);
                break;
            case 24:
                if (busy) {
                    clearState(24);
                    busy = false;
                }
                break;
            case 25:
                clearState(25);
                break;
            case 26:
                if (busy) {
                    clearState(26);
                    busy = false;
                }
                break;
            case 28:
                clearState(28);
                break;
            case 29:
                // Leaving screen 29 always ends the startup registration mode.
                clockRunning = false;
                clearState(29);
                break;
            case 30:
                // The player is stopped only when the screen had audio. Its images, loading text
                // and loader are released in every case.
                if (audioEnabled) {
                    billboard.player.stop();
                }
                stopLoader(30);
                releaseImages(30);
                accountView = null;
                if (busy) {
                    clearState(30);
                    busy = false;
                }
                break;
            case 31:
                clearState(31);
                break;
            case 32:
                if (busy) {
                    releaseImages(32);
                    clearState(32);
                    busy = false;
                }
                break;
            case 33:
                ready = false;
                break;
            case 34:
                clearState(34);
                break;
            case 35:
                dirty = false;
                // Stops the animation preloader and clears the mark set through markDirty.
                stopPreloader();
                break;
            default:
                break;
        }
        // From here on the field holds the new screen number, so the release code above must not
        // read it after this point.
        this.screen = screen;
        // prepare the new screen
        switch (this.screen) {
            case 1:
                loadImages(1);
                listScroll = 0;
                // All four texts are wrapped to the width minus a 2 pixel margin on each side, and
                // paint draws them centred.
                developerLines = titleFont.wrap("Developed By", width - 4);
                copyrightLines = bodyFont.wrap("Copyright 2007\nAcme Apps Ltd.\n2007 Sample Charts Publishing Ltd.\nAll rights reserved.", width - 4);
                menuItems = bodyFont.wrap("Support Email:\nhelp@support.example", width - 4);
                channelLines = titleFont.wrap("Channel & Charts\nVersion " + appVersion, width - 4);
                break;
            case 9:
                // loaded is false so that the first paint after opening does not advance
                // listView.offset.
                listView.loaded = false;
                loadImages(9);
                // showTable left the selection on row 0, so this sets scrollOffset to 0.
                clampScroll();
                listView.offset = 0;
                // A 500 ms loader. handleEvent(9) repaints and starts the next one while screen 9
                // stays current.
                startLoader(9, 500);
                break;
            case 11:
                activeTab = 1;
                artistField = new EditableField(bodyFont, "", 15);
                artistFieldB = new EditableField(bodyFont, "", 15);
                artistFieldC = new EditableField(bodyFont, "", 12);
                // The 500 ms preloader drives cursor blinking through toggleSelected.
                startPreloader(500);
                columnWidth = bodyFont.stringWidth("WWWWWWWWWWWW");
                fieldHeight = bodyFont.getHeight() + 9;
                artistLoaded = true;
                artistOffset = 0;
                activeTab = 1;
                break;
            case 13:
                promptScroll = 0;
                aboutMessage = activePanel.wrap("Additional artist information provided by All Music Guide. Charts provided by Nielsen Entertainment.",
                        width - 4);
                alertLines = bodyFont.wrap("Are you sure you want to exit Chart Tracker?", width - 4);
                break;
            case 14:
                detailVisible = true;
                buttonsStacked = false;
                buttonOffset = 0;
                // Letter cells are two pixels taller than the body font.
                cellSize = bodyFont.getHeight() + 2;
                listFirst = 0;
                listLast = 0;
                questionLineHeight = bodyFont3.getHeight() + 2;
                answerIndex = 0;
                // One answered flag per question; setQuiz must already have stored listLabels.
                listChecked = new boolean[listLabels.length];
                // Builds the first question at index listLast, which was just set to 0.
                initTrackList();
                break;
            case 15:
                // Thresholds on the score: below 30 percent gives the first verdict, below 60 the
                // second, and anything else the top one. A score of 45 gives the middle verdict.
                infoLines = percent < 30 ? bodyFont3.wrap("You Need Lessons", width)
                        : percent < 60 ? bodyFont3.wrap("Not Bad For A Warm-Up Act", width)
                        : bodyFont3.wrap("You're Ready For The Main Stage", width);
                // Centres the verdict block. With canvasHeight 320 and two lines of 16 pixels, the
                // block starts at (320 - 32 - 4) / 2 = 142.
                resultTop = (canvasHeight - infoLines.size() * bodyFont3.getHeight() - 4) / 2;
                break;
            case 20:
                // Screen 20 is the root: the data of every list screen and the whole history are
                // dropped when it opens.
                clearState(0);
                history.removeAllElements();
                billboard.updatePending = false;
                break;
            case 22:
                loadImages(22);
                // initialize runs every time screen 22 opens.
                billboard.initialize();
                break;
            case 23:
                graphicsList = new ListMenu(null);
                // The list has no title and takes its labels from LabelTable.items.
                graphicsList.setItems(null, LabelTable.items);
                break;
            case 27:
                loadImages(27);
                // Screen 27 draws without the header band, so the header image is released.
                releaseImages(0);
                // A 3000 ms loader under index 27; handleEvent answers the number 27 by calling
                // billboard.exitApp.
                startLoader(27, 3000);
                break;
            case 28:
                // Wrapped narrower, to width minus 8, because the text is drawn centred.
                cacheList = bodyFont.wrap("Application Paused.\n Press any key to continue.", width - 8);
                break;
            case 29:
                activeInputField = 0;
                clockFrame = 0;
                // The fields start with the stored values and the caret at their end, so typing
                // appends.
                phoneField = new EditableField(bodyFont, billboard.phoneNumber, 10);
                zipField = new EditableField(bodyFont, billboard.zipCode, 5);
                zipField.moveToEnd();
                phoneField.moveToEnd();
                // Box widths fit the widest digits plus a space and 2 pixels of padding.
                zipFieldWidth = bodyFont.stringWidth("88888 ") + 2;
                fieldOffsets = new int[2];
                fieldRowHeight = bodyFont.getHeight() + 4;
                phoneFieldWidth = bodyFont.stringWidth("8888888888 ") + 2;
                inputCursorOn = true;
                // Preloader for cursor blinking. On this screen toggleSelected flips the phone
                // field's cursor.
                startPreloader(500);
                break;
            case 30:
                audioLoaded = false;
                // Nothing is loaded and nothing plays when showArtistDetail received no stream
                // url.
                if (audioEnabled) {
                    loadImages(30);
                    loadingTop = progressY;
                    accountView = new TextView(confirmDialog, "LOADING AUDIO....", -1, width - 40, loadingTop);
                    // The 400 ms loader steps the loading text through handleEvent(30).
                    startLoader(30, 400);
                    try {
                        // Playback starts at once, and any exception thrown by play is swallowed.
                        billboard.player.play(audioUrl, 0);
                    } catch (Exception mediaexception) {
                    }
                }
                break;
            case 33:
                ready = true;
                settingsRow = 1;
                // alarmHour must hold a decimal number such as 7, because parseInt throws on
                // anything else.
                settingsValue = Integer.parseInt(billboard.alarmHour);
                // Period and state are compared in upper case, so the lower-case values written by
                // saveAlarm still match.
                amPm = "AM".equals(billboard.alarmPeriod.toUpperCase());
                isOn = "ON".equals(billboard.alarmState.toUpperCase());
                dateRowHeight = bodyFont.getHeight() + 4;
                // Boxes fit their widest text plus a space and 2 pixels.
                hourBoxWidth = bodyFont.stringWidth("12:00 ") + 2;
                amLabelWidth = bodyFont.stringWidth("AM ") + 2;
                offLabelWidth = bodyFont.stringWidth("OFF ") + 2;
                break;
            case 34:
                // The trial text is built from the remaining time at the moment the screen opens
                // and is not refreshed while it is shown.
                buildTrialMessage();
                break;
            case 35:
                loadImages(35);
                animFrame = 0;
                // A 250 ms preloader that steps animFrame through toggleSelected.
                startPreloader(250);
                break;
            default:
                break;
        }
        // busy lasts for a single switch: goBack raises it, and every switch lowers it here.
        busy = false;

        int i;
        // indexOf relies on Integer.equals, which compares values, and only the first matching
        // entry is removed.
        if ((i = history.indexOf(new Integer(this.screen))) != -1) {
            // screen 7 stays in the history
            if (this.screen != 7) {
                history.removeElementAt(i);
            }
        }
        paused = false;
        if (busyish) {
            repaint();
        }
        repaint();
    }


    public final int getScreen() {
        return screen;
    }


    // Routes a tap to the choice rows, the current screen's list and scroll arrows, and the EXIT/MENU soft keys.
    public final void pointerReleased(int x, int y) {
        // Taps are handled only when the device reports pointer events. Any Throwable from the
        // handlers is caught and answered with a repaint.
        if (hasPointerEvents()) try {
            if (choiceMode) {
                // The first popup row starts cellH above the soft key bar. Only the highlighted
                // row fires on release: with choiceIndex 1, a tap on the second row calls
                // handleKey(2), while a tap on another row does nothing until a drag has moved the
                // highlight there.
                int rowY = canvasHeight - bottomMargin - cellH;
                int i = 0;
                while (i < choices.length) {
                    if (i == choiceIndex && x > width - cellW && x < width && y > rowY && y < rowY + itemHeight + 2)
                        handleKey(i + 1);
                    rowY += itemHeight + 2;
                    ++i;
                }
            }
            // The help overlay takes taps on its scroll arrows. Other taps fall through to the
            // screen below it.
            if (infoVisible) {
                if (y <= areaHeight + headerTextOffset) {
                    return;
                }
                if (y >= canvasHeight)
                    return;
                // The arrow zones sit on either side of the centre. With width 240 and arrowSize
                // 12, the left one spans x 108..118 and the right one spans x 122..132.
                if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                    if (infoScroll > 0) {
                        // Steps back by infoScrollStep but never below zero. With offset 5 and
                        // infoScrollStep 8, the offset goes to 0.
                        infoScroll -= Math.min(infoScrollStep, infoScroll);
                        repaint();
                    }
                } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                    if (infoScroll < infoContentHeight - infoViewHeight) {
                        // Steps forward but stops at infoContentHeight - infoViewHeight, the last full page.
                        // With total 100, infoViewHeight 40, offset 55 and step 8, it adds only 5 and
                        // reaches 60.
                        infoScroll += Math.min(infoScrollStep, infoContentHeight - infoViewHeight - infoScroll);
                        repaint();
                    }
            }
            switch (screen) {
                case 1:
                    // Same arrow zones as above. The list moves by listStep and stops at the last
                    // full page.
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (listScroll > 0) {
                                listScroll -= Math.min(listStep, listScroll);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (listScroll < listTotal - listVisible) {
                                listScroll += Math.min(listStep, listTotal - listVisible - listScroll);
                                repaint();
                            }
                    }
                    break;
                case 3:
                    if (!choiceMode) {
                        // Only a non-negative index from itemAt acts, and the entry fires at once.
                        int item = mainMenu.itemAt(x, y);
                        if (item > -1)
                            handleBillboardAction(item);
                    }
                    // While the popup is open, the arrows move its highlight; otherwise they
                    // scroll the list by one row.
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (mainMenu.canScrollUp()) {
                                mainMenu.setTop(mainMenu.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (mainMenu.canScrollDown()) {
                                mainMenu.setTop(mainMenu.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 4:
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (albumPanel.canScrollUp()) {
                                albumPanel.setTop(albumPanel.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (albumPanel.canScrollDown()) {
                                albumPanel.setTop(albumPanel.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 5:
                    if (!choiceMode) {
                        int item = detailMenu.itemAt(x, y);
                        if (item > -1)
                            selectTrack(item);
                    }
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (detailMenu.canScrollUp()) {
                                detailMenu.setTop(detailMenu.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (detailMenu.canScrollDown()) {
                                detailMenu.setTop(detailMenu.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 6:
                    if (!choiceMode) {
                        int item = answerMenu.itemAt(x, y);
                        if (item > -1)
                            selectPlaylist(item);
                    }
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (answerMenu.canScrollUp()) {
                                answerMenu.setTop(answerMenu.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (answerMenu.canScrollDown()) {
                                answerMenu.setTop(answerMenu.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 7:
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (controlList.canScrollUp()) {
                                controlList.setTop(controlList.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (controlList.canScrollDown()) {
                                controlList.setTop(controlList.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 8:
                    if (!choiceMode) {
                        int item = chartPanel.itemAt(x, y);
                        if (item > -1)
                            openChart(item);
                    }
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (chartPanel.canScrollUp()) {
                                chartPanel.setTop(chartPanel.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (chartPanel.canScrollDown()) {
                                chartPanel.setTop(chartPanel.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 9:
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else
                                scrollTableUp();
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else
                                scrollTableDown();
                    } else if (!choiceMode) {
                        // The table must know its visible height before its row positions are
                        // read.
                        listView.table.setVisibleHeight(listAreaHeight);
                        // the row index is shifted by the scroll offset before it is compared with the selection
                        for (int row = 0; row < listView.table.getCount(); row++)
                            if (y > listView.table.getItemTop(row) + listScrollTop && y <= listView.table.getItemBottom(row) + listScrollTop && y <= listScrollTop + listAreaHeight
                                && (row += listFirstIndex) == listView.selected) {
                                selectTableRow(row);
                                break;
                            }
                    }
                    break;
                case 10:
                    if (!choiceMode) {
                        int item = colorList.itemAt(x, y);
                        // -1 is let through as well, but selectSong ignores any negative index.
                        if (item > -2)
                            selectSong(item);
                    }
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (colorList.canScrollUp()) {
                                colorList.setTop(colorList.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (colorList.canScrollDown()) {
                                colorList.setTop(colorList.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 11:
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else
                                scrollContentUp();
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else
                                scrollContentDown();
                    }
                    break;
                case 14:
                    // Buttons are hit-tested in whichever layout drawHintList used last.
                    if (y > hintAreaBottom && y < areaHeight - bottomMargin2)
                        for (int i = 0; i < answerTexts.length; i++)
                            if (buttonsStacked) {
                                // In the stacked layout answer i's band starts i rows below
                                // buttonY, shifted up by buttonOffset; only the current
                                // answerIndex can fire.
                                if (y > buttonY + i * (buttonHeight + 1) - buttonOffset && y < buttonY + buttonHeight + i * (buttonHeight + 1) - buttonOffset && i == answerIndex)
                                    handleQuizInput();
                            } else if (y > hintAreaBottom + i * hintAreaTop && y < hintAreaBottom + hintAreaTop + i * hintAreaTop && i == answerIndex)
                                handleQuizInput();
                    break;
                case 16:
                    if (!choiceMode) {
                        int item = alertMenu.itemAt(x, y);
                        // -1 is passed on, and dispatchArtistMenu opens artistInfo for it.
                        if (item > -2)
                            dispatchArtistMenu(item);
                    }
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (alertMenu.canScrollUp()) {
                                alertMenu.setTop(alertMenu.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (alertMenu.canScrollDown()) {
                                alertMenu.setTop(alertMenu.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 17:
                    if (!choiceMode) {
                        int item = confirmMenu.itemAt(x, y);
                        // openGenreItem ignores -1, so only list entries act here.
                        if (item > -2)
                            openGenreItem(item);
                    }
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (confirmMenu.canScrollUp()) {
                                confirmMenu.setTop(confirmMenu.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (confirmMenu.canScrollDown()) {
                                confirmMenu.setTop(confirmMenu.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 18:
                    if (!choiceMode) {
                        int item = browseMenu.itemAt(x, y);
                        if (item > -1)
                            openBrowseItem(item);
                    }
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (browseMenu.canScrollUp()) {
                                browseMenu.setTop(browseMenu.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (browseMenu.canScrollDown()) {
                                browseMenu.setTop(browseMenu.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 20:
                    if (!choiceMode) {
                        int rowY = 2;
                        for (int i = 0; i < 6; i++) {
                            Image iconImg = buttonIconsSelected[i];
                            // Only the highlighted icon fires. Its index is stored and a 500 ms
                            // loader is started, and handleEvent(20) later opens that entry.
                            if (i == iconIndex && x > cursorImage.getWidth() + 1 && x < width && y > rowY - 1 && y < rowY + iconImg.getHeight() + 2) {
                                activatedIndex = i;
                                startLoader(20, 500);
                            }
                            rowY += iconImg.getHeight() + 2;
                        }
                    }
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (iconIndex > 0) {
                                iconIndex--;
                                // Stepping up onto 3 steps once more while the option is off, so
                                // from 4 the highlight goes to 2.
                                if (!billboard.optionEnabled && iconIndex == 3)
                                    iconIndex--;
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (iconIndex < 5) {
                                iconIndex++;
                                if (!billboard.optionEnabled && iconIndex == 3)
                                    iconIndex++;
                                repaint();
                            }
                    }
                    break;
                case 23:
                    if (!choiceMode) {
                        int item = graphicsList.itemAt(x, y);
                        if (item > -1)
                            dispatchHintMenu(item);
                    }
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (graphicsList.canScrollUp()) {
                                graphicsList.setTop(graphicsList.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (graphicsList.canScrollDown()) {
                                graphicsList.setTop(graphicsList.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 24:
                    if (!choiceMode) {
                        int item = aboutPanel.itemAt(x, y);
                        // -1 reaches dispatchReviewMenu, which treats it as the header entry.
                        if (item > -2)
                            dispatchReviewMenu(item);
                    }
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (aboutPanel.canScrollUp()) {
                                aboutPanel.setTop(aboutPanel.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (aboutPanel.canScrollDown()) {
                                aboutPanel.setTop(aboutPanel.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 25:
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else {
                                aboutMenu.previous();
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else {
                                aboutMenu.next();
                                repaint();
                            }
                    }
                    break;
                case 26:
                    if (!choiceMode) {
                        int item = alertMenu2.itemAt(x, y);
                        if (item > -1) {
                            // A tap on an entry only asks for confirmation. The removal itself
                            // comes later from the right soft key or the popup.
                            confirmDelete = true;
                            repaint();
                        }
                    }
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (alertMenu2.canScrollUp()) {
                                alertMenu2.setTop(alertMenu2.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (alertMenu2.canScrollDown()) {
                                alertMenu2.setTop(alertMenu2.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 29:
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else
                                scrollUp();
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else
                                scrollDown();
                    }
                    break;
                case 30:
                    if (!choiceMode) {
                        int item = customizeMenu.itemAt(x, y);
                        if (item > -1)
                            dispatchArtistAction(item);
                    }
                    // Taps within the height of the player bar are hit-tested before the list's
                    // own arrows.
                    if (y > actionBarY && y < actionBarY + audioHeight) {
                        // The left control, x from 2 to audioCapX - 1, toggles playback. togglingPlayback is
                        // raised for the duration of the player calls.
                        if (x > 1 && x <= audioCapX - 1) {
                            togglingPlayback = true;
                            // While the progress bar shows, a playing player (state 2) is paused and any
                            // other is stopped. Both indicators are cleared either way.
                            if (audioPaused) {
                                setBuffering(false);
                                setAudioVisible(false);
                                if (billboard.player.getState() == 2)
                                    billboard.player.pause();
                                else
                                    billboard.player.stop();
                            } else if (audioReady) {
                                setBuffering(false);
                                setAudioVisible(false);
                                billboard.player.stop();
                            } else {
                                if (billboard.player.getState() != 3)
                                    setBuffering(true);
                                else
                                    setAudioVisible(true);
                                try {
                                    billboard.player.play(audioUrl, 0);
                                } catch (Exception exception) {}
                            }
                            togglingPlayback = false;
                        } else if (x > audioCapX + barStartWidth - 3 && x < width - barEndWidth - (knobWidth - 3)) {
                            // volume bar: the tap position is rounded to the nearest step of 10 percent
                            int barEnd = width - barEndWidth - (knobWidth - 3);
                            int barStart = audioCapX + barStartWidth - 3;
                            // Tap position as a percentage along the bar: with barStart 40, barEnd
                            // 200 and x 120, the result is 50.
                            int percent = (x - barStart) * 100 / (barEnd - barStart);
                            // Ties round up: 47 gives 50, 42 gives 40, and 45 gives 50 because 5
                            // is not more than 5.
                            int volume = 10 - percent % 10 <= percent % 10 ? percent / 10 * 10 + 10 : percent / 10 * 10;
                            billboard.player.setVolume(volume);
                        }
                    }
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (customizeMenu.canScrollUp()) {
                                customizeMenu.setTop(customizeMenu.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (customizeMenu.canScrollDown()) {
                                customizeMenu.setTop(customizeMenu.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 31:
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else {
                                calibrateList.previous();
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else {
                                calibrateList.next();
                                repaint();
                            }
                    }
                    break;
                case 32:
                    if (!choiceMode) {
                        int item = keyBindList.itemAt(x, y);
                        if (item > -2)
                            dispatchLabelMenu(item);
                    }
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (keyBindList.canScrollUp()) {
                                keyBindList.setTop(keyBindList.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (keyBindList.canScrollDown()) {
                                keyBindList.setTop(keyBindList.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 33:
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else {
                                // settingsRow is kept within 1..3. The pre-decrement writes the
                                // field first, then the clamp overwrites it.
                                settingsRow = Math.max(--settingsRow, 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else {
                                settingsRow = Math.min(++settingsRow, 3);
                                repaint();
                            }
                    }
                    break;
                default:
                    break;
            }
            // Soft key zones: the width of the word EXIT, measured from x = 2, acts as the left
            // key, and the width of MENU, measured from the right edge, acts as the right key,
            // whatever labels are drawn. They are forwarded to keyPressed as -21 and -22.
            if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                if (x < 2 + titleFont.stringWidth("EXIT") && x > 2) {
                    // The popup is closed first, so that keyPressed runs the screen's own left-key
                    // action instead of only closing the popup.
                    if (choiceMode)
                        hideMenu();
                    keyPressed(-21);
                    return;
                } else if (x > width - 2 - titleFont.stringWidth("MENU") && x < width - 2) {
                    keyPressed(-22);
                }
            }
            return;
        } catch (Throwable error) {
            repaint();
            return;
        }
    }


    /**
     * Drags only move highlights and focus; nothing is opened here, because that happens on
     * release. They are handled only when the device reports pointer motion, and any Throwable is
     * answered with a repaint.
     */
    public final void pointerDragged(int x1, int y1) {
        if (hasPointerMotionEvents()) {
            try {
                // the choice popup sits above the soft key bar, at the right edge
                if (choiceMode) {
                    int YC = canvasHeight - bottomMargin - cellH;
                    for (int i = 0; i < choices.length; i++) {
                        // Each row under the pointer becomes the highlighted row, so a drag that
                        // ends on a row leaves it ready for the release that fires it.
                        if (x1 > width - cellW && x1 < width && y1 > YC && y1 < YC + itemHeight + 2) {
                            choiceIndex = i;
                            repaint();
                        }
                        YC += itemHeight + 2;
                    }
                }
                switch (screen) {
                    case 3:
                        if (!choiceMode) {
                            // ListMenu.drag receives the raw pointer position.
                            mainMenu.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 4:
                        if (!choiceMode) {
                            albumPanel.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 5:
                        if (!choiceMode) {
                            detailMenu.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 6:
                        if (!choiceMode) {
                            answerMenu.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 7:
                        if (!choiceMode) {
                            controlList.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 8:
                        if (!choiceMode) {
                            chartPanel.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 9:
                        if (!choiceMode) {
                            listView.table.setVisibleHeight(listAreaHeight);
                            for (int i = 0; i < listView.table.getCount(); i++) {
                                if (y1 > listView.table.getItemTop(i) + listScrollTop && y1 <= listView.table.getItemBottom(i) + listScrollTop && y1 <= listScrollTop + listAreaHeight) {
                                    // Rows are counted from the first visible one, so the table
                                    // index adds listFirstIndex: visible row 2 with listFirstIndex
                                    // 5 selects row 7.
                                    int r = i + listFirstIndex;
                                    listView.selected = r;
                                    listView.table.selectRow(listView.selected, -2);
                                    clampScroll();
                                    repaint();
                                    return;
                                }
                            }
                            return;
                        }
                        break;
                    case 10:
                        if (!choiceMode) {
                            colorList.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 11:
                        if (!choiceMode) {
                            // Field positions come from the last paint. A drag over a field box
                            // moves the focus to that field.
                            if (y1 >= tab1Y && y1 <= tab1Y + fieldHeight) {
                                if (x1 >= 2 && x1 < 2 + columnWidth) {
                                    activeTab = 1;
                                    repaint();
                                    return;
                                }
                            } else if (y1 >= tab2Y && y1 <= tab2Y + fieldHeight) {
                                if (x1 >= 2 && x1 < 2 + columnWidth) {
                                    activeTab = 2;
                                    repaint();
                                    return;
                                }
                            } else if (y1 >= tab3Y && y1 <= tab3Y + fieldHeight && x1 >= 2 && x1 < 2 + columnWidth) {
                                activeTab = 3;
                                repaint();
                                return;
                            }
                        }
                        break;
                    case 14:
                        // row of cells centred horizontally
                        if (y1 > gridTop && y1 < gridTop + cellSize) {
                            // The first row is centred using gridColumnWidths[0]. Only that row is
                            // hit-tested, and only while the letters can be edited.
                            int startPoint = (width - gridColumnWidths[0]) / 2;
                            for (int index = 0; index < gridColumnCounts[0]; index++) {
                                if (x1 > startPoint + index * (cellSize + 2) && x1 < startPoint + cellSize + index * (cellSize + 2) && detailVisible) {
                                    focusedIndex = index;
                                    repaint();
                                }
                            }
                            return;
                        }
                        if (y1 > hintAreaBottom && y1 < areaHeight - bottomMargin2) {
                            for (int i = 0; i < answerTexts.length; i++) {
                                if (buttonsStacked) {
                                    if (y1 > buttonY + i * (buttonHeight + 1) - buttonOffset && y1 < buttonY + buttonHeight + i * (buttonHeight + 1) - buttonOffset) {
                                        answerIndex = i;
                                        repaint();
                                    }
                                } else if (y1 > hintAreaBottom + i * hintAreaTop && y1 < hintAreaBottom + hintAreaTop + i * hintAreaTop) {
                                    answerIndex = i;
                                    repaint();
                                }
                            }
                            return;
                        }
                        break;
                    case 16:
                        if (!choiceMode) {
                            alertMenu.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 17:
                        if (!choiceMode) {
                            confirmMenu.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 18:
                        if (!choiceMode) {
                            browseMenu.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 20:
                        if (!choiceMode) {
                            int startY = 2;
                            // Six icons are stacked from y = 2, each followed by a 2 pixel gap.
                            // The cursor column on the left is excluded from hits, and so is the
                            // fourth icon while billboard.optionEnabled is off, as the keys skip it.
                            // Hovering the icon that is already selected does not repaint.
                            for (int i = 0; i < 6; i++) {
                                Image icon = buttonIconsSelected[i];
                                if (i != iconIndex && (i != 3 || billboard.optionEnabled) && x1 > cursorImage.getWidth() + 1 && x1 < width
                                        && y1 > startY - 1 && y1 < startY + icon.getHeight() + 2) {
                                    iconIndex = i;
                                    repaint();
                                    break;
                                }
                                startY += icon.getHeight() + 2;
                            }
                        }
                        break;
                    case 23:
                        if (!choiceMode) {
                            graphicsList.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 24:
                        if (!choiceMode) {
                            aboutPanel.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 26:
                        if (!choiceMode) {
                            alertMenu2.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 29:
                        if (!choiceMode) {
                            // These boxes come from the last paint of screen 29 and are already
                            // shifted by the scroll offset.
                            if (y1 >= optionOneY && y1 <= optionOneY + optionHeight) {
                                if (x1 >= optionOneX && x1 <= optionOneX + optionOneWidth) {
                                    activeInputField = 1;
                                    clampScroll2();
                                    repaint();
                                    return;
                                }
                            } else if (y1 >= optionZeroY && y1 <= optionZeroY + optionHeight && x1 >= optionZeroX && x1 <= optionZeroX + optionZeroWidth) {
                                activeInputField = 0;
                                clampScroll2();
                                repaint();
                                return;
                            }
                        }
                        break;
                    case 30:
                        if (!choiceMode) {
                            customizeMenu.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 32:
                        if (!choiceMode) {
                            keyBindList.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 33:
                        if (!choiceMode) {
                            // With hourX 27 and hourBoxWidth 50, the box spans x 28..76, the left
                            // arrow zone 2..27 and the right one 77..92, and the AM/PM box starts
                            // at 27 + 50 + 32 = 109.
                            if (y1 >= alarmRowTop && y1 <= alarmRowTop + dateRowHeight) {
                                if (x1 > hourX && x1 < hourX + hourBoxWidth) {
                                    settingsRow = 1;
                                    repaint();
                                    return;
                                } else if (x1 >= hourX - 25 && x1 <= hourX) {
                                    // left arrow: previous month, wrapping around
                                    if (settingsRow == 1) {
                                        settingsValue--;
                                        if (settingsValue < 1)
                                            settingsValue = 12;
                                        repaint();
                                        return;
                                    }
                                } else if (x1 >= hourX + hourBoxWidth && x1 <= hourX + hourBoxWidth + 15) {
                                    // right arrow: next month, wrapping around
                                    if (settingsRow == 1) {
                                        settingsValue++;
                                        if (settingsValue > 12)
                                            settingsValue = 1;
                                        repaint();
                                        return;
                                    }
                                } else if (x1 > ampmX && x1 < ampmX + amLabelWidth) {
                                    settingsRow = 2;
                                    repaint();
                                    return;
                                } else if ((x1 >= ampmX + amLabelWidth && x1 <= ampmX + amLabelWidth + 15 || x1 >= ampmX - 15 && x1 <= ampmX) && settingsRow == 2) {
                                    amPm = !amPm;
                                    repaint();
                                    return;
                                }
                            } else if (y1 >= secondRowY && y1 <= secondRowY + dateRowHeight) {
                                if (x1 > secondToggleX && x1 < secondToggleX + offLabelWidth) {
                                    settingsRow = 3;
                                    repaint();
                                    return;
                                } else if ((x1 >= secondToggleX + offLabelWidth && x1 <= secondToggleX + offLabelWidth + 15 || x1 >= secondToggleX - 15 && x1 <= secondToggleX) && settingsRow == 3) {
                                    isOn = !isOn;
                                    repaint();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                return;
            } catch (Throwable e) {
                repaint();
                return;
            }
        }
    }


    /**
     * Handles a key in priority order: the select shortcut of the loading screen, then the options
     * popup, then the help overlay, then the current screen. Game actions UP (1), DOWN (6), LEFT
     * (2) and RIGHT (5) come from getGameAction, and -21 and -22 are the codes that taps on the
     * left and right soft labels send. Any Throwable is caught and answered with a repaint.
     */
    public final void keyPressed(int keyCode) {
        try {
            // Every key code is printed to standard output.
            System.out.println(keyCode);
            int gameAction;
            try {
                // getGameAction throws for a code that is not a valid key, and the action then
                // counts as 0.
                gameAction = getGameAction(keyCode);
            } catch (Exception unused) {
                gameAction = 0;
            }
            // On the loading screen opened from screen 10, select restarts the loading screen, and
            // then the calling thread sleeps for 700 ms.
            if (screen == 35 && splashNextScreen == 10 && isSelectKey(gameAction, keyCode)) {
                setScreen(35);
                try {
                    Thread.sleep(700L);
                    return;
                } catch (Exception unused) {
                    return;
                }
            }
            if (choiceMode) {
                // Digits 1-9 pick a choice directly; select picks the highlighted one
                int i = 0;
                // Codes 49..57 are KEY_NUM1..KEY_NUM9. Pressing 3 picks the third label through
                // handleKey(3), and select picks choiceIndex + 1. A digit past the label count,
                // such as 7 with four labels, falls through to the checks below.
                if (keyCode >= 49 && keyCode <= 57 || isSelectKey(gameAction, keyCode)) {
                    i = keyCode >= 49 && keyCode <= 57 ? keyCode - 48 : choiceIndex + 1;
                }
                if (i > 0 && i <= choices.length) {
                    handleKey(i);
                    return;
                }
                // Either soft key closes the popup. UP or 90 and DOWN or 91 move the highlight and
                // stop at both ends, and other keys are ignored.
                if (keyCode != -21 && keyCode != -22) {
                    if (gameAction != 1 && gameAction != 90) {
                        if (gameAction != 6 && gameAction != 91 || choiceIndex >= choices.length - 1) {
                            return;
                        }
                        choiceIndex++;
                        repaint();
                        return;
                    }
                    if (choiceIndex > 0) {
                        choiceIndex--;
                        repaint();
                        return;
                    }
                    return;
                }
                hideMenu();
                return;
            }
            if (infoVisible) {
                // The left soft key closes the overlay, resets its scroll and frees its text. Only
                // UP and DOWN scroll it, and every other key is swallowed.
                if (keyCode == -21) {
                    infoScroll = 0;
                    clearState(19);
                    choiceMode = false;
                    infoVisible = false;
                    repaint();
                    return;
                }
                if (gameAction == 1) {
                    if (infoScroll > 0) {
                        infoScroll -= Math.min(infoScrollStep, infoScroll);
                        repaint();
                        return;
                    }
                    return;
                }
                if (gameAction == 6 && infoScroll < infoContentHeight - infoViewHeight) {
                    infoScroll += Math.min(infoScrollStep, infoContentHeight - infoViewHeight - infoScroll);
                    repaint();
                }
                return;
            }
            switch (screen) {
                case 1:
                    // UP and DOWN scroll by listStep, and the left soft key returns to screen 20.
                    if (gameAction == 1) {
                        if (listScroll > 0) {
                            listScroll -= Math.min(listStep, listScroll);
                            repaint();
                            return;
                        }
                        return;
                    }
                    if (gameAction == 6) {
                        if (listScroll < listTotal - listVisible) {
                            listScroll += Math.min(listStep, listTotal - listVisible - listScroll);
                            repaint();
                            return;
                        }
                        return;
                    }
                    if (keyCode == -21) {
                        setScreen(20);
                        return;
                    }
                    return;
                case 2:
                    if (gameAction == 1) {
                        if (messageScroll > 0) {
                            messageScroll -= Math.min(messageScrollStep, messageScroll);
                            repaint();
                        }
                    } else if (gameAction == 6) {
                        if (messageScroll < messageContentHeight - messageViewHeight) {
                            messageScroll += Math.min(messageScrollStep, messageContentHeight - messageViewHeight - messageScroll);
                            repaint();
                        }
                    } else if (keyCode == -22) {
                        // With -22, the flags are checked in order: messageContinues,
                        // messageExits, hasUrl, then exitMode; the first one set decides
                        // the action.
                        if (messageContinues) {
                            if (fromStartup) {
                                setScreen(20);
                            } else {
                                rebuildMenu();
                            }
                        } else if (messageExits) {
                            billboard.exitApp();
                        } else if (hasUrl) {
                            billboard.openUrl(billboard.getAppProperty("LaunchURL"), true);
                        } else if (exitMode) {
                            billboard.exitApp();
                        } else {
                            rebuildMenu();
                        }
                    } else if (keyCode == -21 && hasUrl) {
                        // While an update offer is shown, the left key lets billboard dismiss it.
                        billboard.dismissUpdate();
                    } else if (keyCode == -21) {
                        // Otherwise the left key goes to screen 27 in exit mode, and goes back for
                        // a plain message or a continue message not shown at startup. For a
                        // startup continue message or an exits message it does nothing.
                        if (exitMode) {
                            setScreen(27);
                        } else if (!messageContinues && !messageExits) {
                            goBack();
                        } else if (messageContinues && !fromStartup) {
                            goBack();
                        }
                    }
                    repaint();
                    return;
                case 3:
                    {
                        // Select takes the highlighted entry, the soft keys open the popup or go
                        // back, and any other key navigates. A non-negative result from navigate
                        // opens that entry as well, while a negative one only repaints.
                        int choice = -1;
                        if (isSelectKey(gameAction, keyCode)) {
                            choice = mainMenu.getSelectedIndex();
                        } else if (keyCode == -22) {
                            rebuildMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else {
                            choice = mainMenu.navigate(gameAction, 1, 6);
                        }
                        if (choice < 0) {
                            repaint();
                            return;
                        }
                        handleBillboardAction(choice);
                        return;
                    }
                case 4:
                    {
                        // Select does nothing on screen 4, where the album list only scrolls.
                        if (!isSelectKey(gameAction, keyCode)) {
                            if (keyCode == -22) {
                                rebuildMenu();
                            } else if (keyCode == -21) {
                                goBack();
                            } else {
                                albumPanel.navigate(gameAction, 1, 6);
                            }
                        }
                        repaint();
                        return;
                    }
                case 5:
                    {
                        int choice = -1;
                        // While resultMenuLocked is set, a select press falls through to navigate
                        // like any other key.
                        if (isSelectKey(gameAction, keyCode) && !resultMenuLocked) {
                            choice = detailMenu.getSelectedIndex();
                        } else if (keyCode == -22) {
                            rebuildMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else {
                            choice = detailMenu.navigate(gameAction, 1, 6);
                        }
                        if (choice < 0) {
                            repaint();
                            return;
                        }
                        selectTrack(choice);
                        return;
                    }
                case 6:
                    {
                        int choice = -1;
                        if (isSelectKey(gameAction, keyCode) && !choiceMenuLocked) {
                            choice = answerMenu.getSelectedIndex();
                        } else if (keyCode == -22) {
                            rebuildMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else {
                            choice = answerMenu.navigate(gameAction, 1, 6);
                        }
                        if (choice < 0) {
                            repaint();
                            return;
                        }
                        selectPlaylist(choice);
                        return;
                    }
                case 7:
                    if (keyCode == -22) {
                        rebuildMenu();
                    } else if (keyCode == -21) {
                        goBack();
                    } else {
                        controlList.navigate(gameAction, 1, 6);
                    }
                    repaint();
                    return;
                case 8:
                    {
                        int choice = -1;
                        if (isSelectKey(gameAction, keyCode)) {
                            choice = chartPanel.getSelectedIndex();
                        } else if (keyCode == -22) {
                            rebuildMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else {
                            choice = chartPanel.navigate(gameAction, 1, 6);
                        }
                        if (choice < 0) {
                            repaint();
                            return;
                        }
                        openChart(choice);
                        return;
                    }
                case 9:
                    {
                        // UP or 90 moves the selection up, DOWN or 91 moves it down, and select
                        // opens the selected row.
                        if (gameAction != 1 && gameAction != 90) {
                            if (keyCode == -22) {
                                rebuildMenu();
                                return;
                            }
                            if (keyCode == -21) {
                                goBack();
                                return;
                            }
                            if (gameAction != 6 && gameAction != 91) {
                                if (isSelectKey(gameAction, keyCode)) {
                                    selectTableRow(listView.selected);
                                    return;
                                }
                                return;
                            }
                            scrollTableDown();
                            return;
                        }
                        scrollTableUp();
                        return;
                    }
                case 10:
                    {
                        int choice = -1;
                        if (isSelectKey(gameAction, keyCode)) {
                            choice = colorList.getSelectedIndex();
                        } else if (keyCode == -22) {
                            rebuildMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else {
                            choice = colorList.navigate(gameAction, 1, 6);
                        }
                        if (choice < 0) {
                            repaint();
                            return;
                        }
                        selectSong(choice);
                        return;
                    }
                case 11:
                    {
                        // Codes 48..57, KEY_NUM0..KEY_NUM9, are kept out of UP and DOWN, so a
                        // digit that the device also maps to a direction still types into the
                        // field.
                        if (gameAction == 1 && (keyCode < 48 || keyCode > 57)) {
                            scrollContentUp();
                            return;
                        }
                        // Both the right soft key and select run the search.
                        if (keyCode == -22) {
                            showNowPlaying();
                            return;
                        }
                        if (keyCode == -21) {
                            goBack();
                            return;
                        }
                        if (gameAction == 6 && (keyCode < 48 || keyCode > 57)) {
                            scrollContentDown();
                            return;
                        }
                        if (isSelectKey(gameAction, keyCode)) {
                            showNowPlaying();
                            return;
                        }
                        // Any other key is edited into the focused field.
                        switch (activeTab) {
                            case 1:
                                artistField.handleKey(keyCode, gameAction);
                                break;
                            case 2:
                                artistFieldB.handleKey(keyCode, gameAction);
                                break;
                            case 3:
                                artistFieldC.handleKey(keyCode, gameAction);
                                break;
                            default:
                                break;
                        }
                        repaint();
                        return;
                    }
                case 12:
                    // Star and the left key return to noticeReturnScreen unless the notice exits
                    // the application, in which case neither does anything.
                    if (keyCode == KEY_STAR) {
                        if (!noticeExits) {
                            setScreen(noticeReturnScreen);
                            return;
                        }
                        return;
                    }
                    if (gameAction == 1) {
                        if (noticeScroll > 0) {
                            noticeScroll -= Math.min(5, noticeScroll);
                            repaint();
                            return;
                        }
                        return;
                    }
                    if (gameAction == 6) {
                        // Down moves by at most 5 while the text's last line is below the screen.
                        int hidden = chartEntries.size() * bodyFont.getHeight() - (areaHeight - titleHeight - 2);
                        // For example, 20 lines of 16 pixels with areaHeight 296 and titleHeight
                        // 30 leave 320 - 264 = 56 pixels hidden, so the offset stops at 56.
                        if (noticeScroll < hidden) {
                            noticeScroll += Math.min(5, hidden - noticeScroll);
                            repaint();
                            return;
                        }
                        return;
                    }
                    if (keyCode == -21) {
                        if (!noticeExits) {
                            setScreen(noticeReturnScreen);
                            return;
                        }
                        return;
                    }
                    // In exit mode the right key exits the application directly; otherwise it goes
                    // through screen 27.
                    if (keyCode == -22) {
                        if (noticeExits) {
                            billboard.exitApp();
                            return;
                        }
                        setScreen(27);
                        return;
                    }
                    return;
                case 13:
                    if (keyCode == -22) {
                        // The right key returns to the screen saved by saveScreen, and the left
                        // key exits through screen 27.
                        setScreen(promptNextScreen);
                        return;
                    }
                    if (keyCode == -21) {
                        setScreen(27);
                        return;
                    }
                    if (gameAction == 1) {
                        if (promptScroll > 0) {
                            promptScroll -= Math.min(promptScrollStep, promptScroll);
                            repaint();
                            return;
                        }
                        return;
                    }
                    if (gameAction == 6 && promptScroll < promptContentHeight - promptViewHeight) {
                        promptScroll += Math.min(promptScrollStep, promptContentHeight - promptViewHeight - promptScroll);
                        repaint();
                        return;
                    }
                    return;
                case 14:
                    // -8 toggles the choice at the focused letter while the letters are editable.
                    // When the toggle returns true, the first button turns back into Hint.
                    if (keyCode == -8) {
                        if (detailVisible && quiz.toggleChoice(focusedIndex)) {
                            buttonStates[0] = 2;
                            answerTexts[0] = "Hint";
                            repaint();
                            return;
                        }
                        return;
                    }
                    // LEFT and RIGHT, digits excluded, move the letter focus within 0..quiz.size -
                    // 1. Nothing moves once feedback is shown.
                    if (gameAction == 2 && (keyCode < 48 || keyCode > 57)) {
                        if (detailVisible) {
                            focusedIndex = Math.max(--focusedIndex, 0);
                            repaint();
                            return;
                        }
                        return;
                    }
                    if (keyCode == -21) {
                        goBack();
                        return;
                    }
                    if (gameAction == 5 && (keyCode < 48 || keyCode > 57)) {
                        if (detailVisible) {
                            focusedIndex = Math.min(++focusedIndex, quiz.size - 1);
                            repaint();
                            return;
                        }
                        return;
                    }
                    // UP and DOWN move the button focus. In the stacked layout buttonOffset
                    // scrolls by one row along with it, so the focused button stays inside the
                    // clipped band.
                    if (gameAction == 1 && (keyCode < 48 || keyCode > 57)) {
                        if (buttonsStacked) {
                            buttonOffset = Math.max(buttonOffset - (titleFont.getHeight() + 4), 0);
                        }
                        answerIndex = Math.max(--answerIndex, 0);
                        repaint();
                        return;
                    }
                    if (gameAction == 6 && (keyCode < 48 || keyCode > 57)) {
                        if (buttonsStacked && answerIndex < answerTexts.length - 1) {
                            buttonOffset += titleFont.getHeight() + 4;
                        }
                        answerIndex = Math.min(++answerIndex, answerTexts.length - 1);
                        repaint();
                        return;
                    }
                    if (isSelectKey(gameAction, keyCode)) {
                        handleQuizInput();
                        return;
                    }
                    // Any other key is typed into the focused letter. A true result makes the
                    // first button Submit, and a false one keeps it as Hint.
                    if (detailVisible) {
                        answered = quiz.input(focusedIndex, keyCode);
                        if (answered) {
                            buttonStates[0] = 0;
                            answerTexts[0] = "Submit";
                        } else {
                            buttonStates[0] = 2;
                            answerTexts[0] = "Hint";
                        }
                        repaint();
                        return;
                    }
                    return;
                case 15:
                    if (keyCode == -21) {
                        goBack();
                        return;
                    }
                    return;
                case 16:
                    {
                        // -2 means nothing was chosen. -1 from the list counts as a choice and is
                        // passed on as the header entry.
                        int choice = -2;
                        if (isSelectKey(gameAction, keyCode)) {
                            choice = alertMenu.getSelectedIndex();
                        } else if (keyCode == -22) {
                            rebuildMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else {
                            choice = alertMenu.navigate(gameAction, 1, 6);
                        }
                        if (choice < -1) {
                            repaint();
                            return;
                        }
                        dispatchArtistMenu(choice);
                        return;
                    }
                case 17:
                    {
                        int choice = -2;
                        if (isSelectKey(gameAction, keyCode)) {
                            choice = confirmMenu.getSelectedIndex();
                        } else if (keyCode == -22) {
                            rebuildMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else {
                            choice = confirmMenu.navigate(gameAction, 1, 6);
                        }
                        if (choice < 0) {
                            repaint();
                            return;
                        }
                        openGenreItem(choice);
                        return;
                    }
                case 18:
                    {
                        int choice = -2;
                        if (isSelectKey(gameAction, keyCode)) {
                            choice = browseMenu.getSelectedIndex();
                        } else if (keyCode == -22) {
                            rebuildMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else {
                            choice = browseMenu.navigate(gameAction, 1, 6);
                        }
                        if (choice < 0) {
                            repaint();
                            return;
                        }
                        openBrowseItem(choice);
                        return;
                    }
                case 20:
                    {
                        int choice = -1;
                        // Select opens the highlighted entry. The left key and key code 0 both
                        // open the exit prompt through saveScreen.
                        if (isSelectKey(gameAction, keyCode)) {
                            choice = iconIndex;
                        } else if (gameAction != 1 && gameAction != 90) {
                            if (gameAction != 6 && gameAction != 91) {
                                if (keyCode == -22) {
                                    rebuildMenu();
                                } else if (keyCode == -21 || keyCode == 0) {
                                    saveScreen();
                                }
                            } else if (iconIndex < 5) {
                                iconIndex++;
                                // Entry 3 is skipped when the billboard does not offer it
                                if (!billboard.optionEnabled && iconIndex == 3) {
                                    iconIndex++;
                                }
                                repaint();
                            }
                        } else if (iconIndex > 0) {
                            iconIndex--;
                            if (!billboard.optionEnabled && iconIndex == 3) {
                                iconIndex--;
                            }
                            repaint();
                        }
                        if (choice >= 0) {
                            dispatchMainMenu(choice);
                            return;
                        }
                        return;
                    }
                case 23:
                    {
                        int choice = -1;
                        if (isSelectKey(gameAction, keyCode)) {
                            choice = graphicsList.getSelectedIndex();
                        } else if (keyCode == -22) {
                            rebuildMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else {
                            choice = graphicsList.navigate(gameAction, 1, 6);
                        }
                        if (choice < 0) {
                            repaint();
                            return;
                        }
                        dispatchHintMenu(choice);
                        return;
                    }
                case 24:
                    {
                        int result = -2;
                        if (isSelectKey(gameAction, keyCode)) {
                            result = aboutPanel.getSelectedIndex();
                        } else if (keyCode == -22) {
                            rebuildMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else {
                            result = aboutPanel.navigate(gameAction, 1, 6);
                        }
                        if (result < -1) {
                            repaint();
                            return;
                        }
                        dispatchReviewMenu(result);
                        return;
                    }
                case 25:
                    {
                        if (keyCode == -22) {
                            rebuildMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else {
                            aboutMenu.navigate(gameAction, 1, 6);
                        }
                        repaint();
                        return;
                    }
                case 26:
                    {
                        int choice = -1;
                        // While a removal waits for confirmation, only the soft keys count: the
                        // right one removes the selected entry and the left one cancels.
                        if (confirmDelete) {
                            if (keyCode == -22) {
                                confirmDelete = false;
                                dispatchItemMenu(alertMenu2.getSelectedIndex());
                                return;
                            }
                            if (keyCode == -21) {
                                confirmDelete = false;
                                repaint();
                                return;
                            }
                            return;
                        }
                        // Choosing an entry asks for confirmation first instead of removing it.
                        if (isSelectKey(gameAction, keyCode)) {
                            choice = alertMenu2.getSelectedIndex();
                        } else if (keyCode == -22) {
                            rebuildMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else {
                            choice = alertMenu2.navigate(gameAction, 1, 6);
                        }
                        if (choice < 0) {
                            repaint();
                            return;
                        }
                        confirmDelete = true;
                        repaint();
                        return;
                    }
                case 28:
                    // Any key leaves the pause screen for the screen that goBackIfDetail saved.
                    setScreen(autoNextScreen);
                    return;
                case 29:
                    // During startup registration the left key exits through screen 27; otherwise
                    // it goes back.
                    if (keyCode == -21) {
                        if (clockRunning) {
                            setScreen(27);
                            return;
                        }
                        goBack();
                        return;
                    }
                    if (keyCode == -22) {
                        commitDetails();
                        return;
                    }
                    if (gameAction == 1 && (keyCode < 48 || keyCode > 57)) {
                        scrollUp();
                        return;
                    }
                    if (gameAction == 6 && (keyCode < 48 || keyCode > 57)) {
                        scrollDown();
                        return;
                    }
                    if (isSelectKey(gameAction, keyCode)) {
                        commitDetails();
                        return;
                    }
                    switch (activeInputField) {
                        case 0:
                            phoneField.handleKey(keyCode, gameAction);
                            // A full phone field moves the focus to the ZIP field by itself;
                            // scrollDown stops at the last field.
                            if (phoneField.isFull()) {
                                scrollDown();
                            }
                            break;
                        case 1:
                            zipField.handleKey(keyCode, gameAction);
                            if (zipField.isFull()) {
                                scrollDown();
                            }
                            break;
                        default:
                            break;
                    }
                    repaint();
                    return;
                case 30:
                    {
                        int choice = -1;
                        if (isSelectKey(gameAction, keyCode)) {
                            choice = customizeMenu.getSelectedIndex();
                        } else if (keyCode == KEY_STAR && !togglingPlayback) {
                            togglingPlayback = true;
                            if (audioPaused) {
                                setBuffering(false);
                                setAudioVisible(false);
                                if (billboard.player.getState() == 2) {
                                    billboard.player.pause();
                                } else {
                                    billboard.player.stop();
                                }
                            } else if (audioReady) {
                                setBuffering(false);
                                setAudioVisible(false);
                                billboard.player.stop();
                            } else {
                                if (billboard.player.getState() != 3) {
                                    setBuffering(true);
                                } else {
                                    setAudioVisible(true);
                                }
                                try {
                                    billboard.player.play(audioUrl, 0);
                                } catch (Exception e) {}
                            }
                            togglingPlayback = false;
                        } else if (keyCode == -22) {
                            rebuildMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else if (gameAction != 2 && keyCode != 87 && keyCode != 119) {
                            if (gameAction != 5 && keyCode != 101 && keyCode != 69) {
                                choice = customizeMenu.navigate(gameAction, 1, 6);
                            } else if (audioEnabled) {
                                // Volume up by at most 10, capped at 100
                                int vol = 0;
                                if (billboard.player != null && billboard.player.getVolume() < 100) {
                                    // The step is at most 10 and the volume is capped at 100, so
                                    // from 95 it adds 5.
                                    vol = Math.min(100 - billboard.player.getVolume(), 10);
                                }
                                billboard.player.setVolume(billboard.player.getVolume() + vol);
                            }
                        } else if (audioEnabled) {
                            // Volume down by at most 10, floored at 0
                            int vol = 0;
                            if (billboard.player != null && billboard.player.getVolume() > 0) {
                                // From 4 the step subtracts only 4, reaching 0.
                                vol = Math.min(billboard.player.getVolume(), 10);
                            }
                            billboard.player.setVolume(billboard.player.getVolume() - vol);
                        }
                        if (choice < 0) {
                            repaint();
                            return;
                        }
                        dispatchArtistAction(choice);
                        return;
                    }
                case 31:
                    {
                        if (keyCode == -22) {
                            rebuildMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else {
                            calibrateList.navigate(gameAction, 1, 6);
                        }
                        repaint();
                        return;
                    }
                case 32:
                    {
                        int b = -2;
                        if (isSelectKey(gameAction, keyCode)) {
                            b = keyBindList.getSelectedIndex();
                        } else if (keyCode == -22) {
                            rebuildMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else {
                            b = keyBindList.navigate(gameAction, 1, 6);
                        }
                        if (b < -1) {
                            repaint();
                            return;
                        }
                        dispatchLabelMenu(b);
                        return;
                    }
                case 33:
                    // LEFT and RIGHT change the value of the focused row: the hour wraps between
                    // 12 and 1, and the other two rows flip.
                    if (gameAction == 5) {
                        switch (settingsRow) {
                            case 1:
                                settingsValue++;
                                if (settingsValue > 12) {
                                    settingsValue = 1;
                                }
                                break;
                            case 2:
                                amPm = !amPm;
                                break;
                            case 3:
                                isOn = !isOn;
                                break;
                            default:
                                break;
                        }
                        repaint();
                        return;
                    }
                    if (gameAction == 2) {
                        switch (settingsRow) {
                            case 1:
                                settingsValue--;
                                if (settingsValue < 1) {
                                    settingsValue = 12;
                                }
                                break;
                            case 2:
                                amPm = !amPm;
                                break;
                            case 3:
                                isOn = !isOn;
                                break;
                            default:
                                break;
                        }
                        repaint();
                        return;
                    }
                    if (gameAction == 1) {
                        settingsRow = Math.max(--settingsRow, 1);
                        repaint();
                        return;
                    }
                    if (keyCode == -22) {
                        saveAlarm();
                        return;
                    }
                    if (keyCode == -21) {
                        goBack();
                        return;
                    }
                    if (gameAction == 6) {
                        settingsRow = Math.min(++settingsRow, 3);
                        repaint();
                        return;
                    }
                    if (isSelectKey(gameAction, keyCode)) {
                        saveAlarm();
                        return;
                    }
                    return;
                case 34:
                    if (keyCode == -22) {
                        // A user with a non-empty accountId and customNamesHint set goes home.
                        // Everyone else registers on screen 29 in startup mode.
                        if (!"".equals(billboard.accountId) && billboard.customNamesHint) {
                            setScreen(20);
                        } else {
                            fromStartup = true;
                            clockRunning = true;
                            setScreen(29);
                        }
                        // Clearing happens after the switch, so going back from the new screen
                        // falls through to screen 20.
                        resetState();
                        return;
                    }
                    if (keyCode == -21) {
                        // The left key passes the LaunchURL app property to billboard.openUrl.
                        billboard.openUrl(billboard.getAppProperty("LaunchURL"), true);
                        return;
                    }
                    return;
                case 35:
                    // The left key cancels only when nothing has marked the canvas dirty and
                    // billboard is not loading. exitApp is called first, and then the saved screen
                    // is opened.
                    if (keyCode == -21 && !dirty && !billboard.loading) {
                        billboard.exitApp();
                        setScreen(splashNextScreen);
                    }
                    return;
                default:
                    return;
            }
        } catch (Throwable e) {
            repaint();
            return;
        }
    }


	/**
	 * Responds to a numbered event, synchronized with the loader starts and stops. 9 repaints and,
	 * while screen 9 is current, starts the next timer. 30 steps the loading text while it exists,
	 * 22 goes home through billboard, 20 opens the tapped entry of screen 20, and 27 exits. Other
	 * numbers are ignored.
	 */
	public final synchronized void handleEvent(int evt) {
		switch (evt) {
		case 9:
			repaint();
			// A chained 500 ms timer: each event starts the next one, and leaving screen 9 cancels
			// it.
			if (screen == 9) {
				startLoader(9, 500);
				return;
			}
			break;

		case 30:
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


	/**
	 * Periodic tick for the blinking cursors and the loading animation. After acting, it starts
	 * the preloader again with the last interval. startPreloader only starts a thread while
	 * currentChart is null, which stopPreloader and clearPending restore.
	 */
	public final synchronized void toggleSelected() {
		switch (screen) {
		case 11:
			searchCursorOn = !searchCursorOn;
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

		// On screen 29 only the phone field's cursor is toggled, while inputCursorOn flips for
		// either field.
		case 29:
			inputCursorOn = !inputCursorOn;
			switch (activeInputField) {
			case 0:
				phoneField.toggleCursor();
				break;
			}
			repaint();
			break;

		case 35:
			// Six frames, 0..5, matching the six frames that paint cuts from the animation image.
			animFrame++;
			if (animFrame > 5)
				animFrame = 0;
			repaint();
			break;

		}

		if (lastX > 0)
			startPreloader(lastX);
	}


	// -- MENU MANAGEMENT --------------------------------------------

	private void rebuildMenu() {
		// Chooses the popup labels for the current screen, sizes the popup and opens it with the
		// first row highlighted. Screens 5, 6 and 29 build their labels on each call because the
		// labels depend on that screen's flags. Screen 34 keeps whatever labels were active
		// before.
		switch (screen) {
		case 2: {
			String[] l;
			// An update offer or a confirmation on screen 2 gets no popup labels.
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
			if (!resultMenuLocked) {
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
			tracksLabels = l;
			activeLabels = tracksLabels;
			break;
		}

		case 6: {
			String[] l;
			if (!choiceMenuLocked) {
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
			playlistsLabels = l;
			activeLabels = playlistsLabels;
			break;
		}

		case 7: {
			String[] l = new String[3];
			l[0] = "BUY";
			l[1] = "HELP";
			l[2] = "HOME";
			resultsLabels = l;
			activeLabels = resultsLabels;
			break;
		}

		case 8: {
			String[] l = new String[3];
			l[0] = "SELECT";
			l[1] = "HELP";
			l[2] = "HOME";
			chartsLabels = l;
			activeLabels = chartsLabels;
			break;
		}

		case 9:
			activeLabels = chartLabels;
			break;

		case 10:
			activeLabels = songsLabels;
			break;

		case 11:
			activeLabels = menuSearchItems;
			break;

		case 16:
			activeLabels = featuredLabels;
			break;

		case 17:
			activeLabels = genreLabels;
			break;

		case 18:
			activeLabels = browseLabels;
			break;

		case 20:
			activeLabels = aboutLabels;
			break;

		case 23:
			activeLabels = myChartsLabels;
			break;

		case 24:
			activeLabels = reviewsLabels;
			break;

		case 25:
			activeLabels = reviewLabels;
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
			activeLabels = trackLabels;
			break;

		case 31:
			activeLabels = helpHomeLabels;
			break;

		case 32:
			activeLabels = labelPageLabels;
			break;

		case 33:
			activeLabels = doneBackLabels;
			break;

		case 34:
			break;

		default:
			activeLabels = null;
			break;
		}

		// choiceMode is set even when choices is null; paint draws the popup only for non-null
		// choices.
		choices = activeLabels;
		if (choices == null) {
			hideMenu();
		} else {
			// Popup width is the widest numbered label plus 8. For example, BUY and HELP are
			// measured as "0. BUY" and "1. HELP".
			int w = 0;
			for (int i = 0; i < choices.length; i++) {
				int lw;
				if (i < 10) {
					lw = bodyFont4.stringWidth(i + ". " + choices[i]) + 8;
				} else {
					lw = bodyFont4.stringWidth(choices[i]) + 8;
				}
				if (lw > w)
					w = lw;
			}
			cellW = w;
			// Each row is allowed itemHeight + 3 pixels, so four labels with itemHeight 17 give
			// 80.
			cellH = choices.length * (itemHeight + 3);
			choiceIndex = 0;
		}
		choiceMode = true;
		repaint();
	}


	/**
	 * Closes the popup. choices keeps its labels.
	 */
	private void hideMenu() {
		choiceMode = false;
		repaint();
	}


	// -- KEY HANDLING -----------------------------------------------

	private void handleKey(int key) {
		// Carries out popup label number key, which is 1-based, on the current screen. The numbers
		// follow the order of the labels that rebuildMenu chose, and numbers with no case do
		// nothing.
		switch (screen) {
		case 2:
			// On screen 2 the only label is HOME, and it acts only when no update offer is shown.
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
				// SELECT opens the highlighted entry of the artist menu.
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
			// Key numbers are 1-based positions in the labels built by rebuildMenu. When resultMenuLocked
			// drops SELECT, the keys after BUY shift up: key 2 (HELP) becomes 3 and key 3 (HOME)
			// becomes 4, so one switch serves both layouts.
			if (resultMenuLocked && key != 1) {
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
			// Same remapping as screen 5, driven by choiceMenuLocked and the labels in playlistsLabels.
			if (choiceMenuLocked && key != 1) {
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
				int idx = listView.selected;
				selectTableRow(idx);
				break;
			case 3:
				buildHelpText();
				break;
			case 4:
				// Screen 9 is pushed before the update request so that goBack can return to it.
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
				// Label 4, ABOUT, opens the credits on screen 1.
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
				// Reset so that screen 20 opens with its first entry highlighted.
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
			// While a confirmation is pending, the labels are read as BUY, the removal and the
			// cancel.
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
				saveAlarm();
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
		// Loads the images that the given screen draws; screens without a case draw without images
		// of their own. loadImageOnce keeps an image that is already loaded, so opening a screen
		// again loads nothing.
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
			// The header height is cached for paint, which places the table under the header.
			chartHeaderHeight = chartHeaderImage.getHeight();
			break;

		case 10:
			break;

		case 27:
			aboutImage = loadImageOnce("/hom1.png", aboutImage);
			break;

		case 22:
			homeImage1 = loadImageOnce("/hom1.png", homeImage1);
			break;

		case 30:
			// Besides loading the images, this caches their widths and heights for the hit tests
			// in pointerReleased and for drawPlayerBar.
			idleBar = loadImageOnce("/play.png", idleBar);
			idleBarX = idleBar.getWidth();
			playHeight = idleBar.getHeight();
			audioCap = loadImageOnce("/stop.png", audioCap);
			audioCapX = audioCap.getWidth();
			audioCapHeight = audioCap.getHeight();
			barEnd = loadImageOnce("/volumeUp.png", barEnd);
			barEndWidth = barEnd.getWidth();
			barStart = loadImageOnce("/volumeDown.png", barStart);
			barStartWidth = barStart.getWidth();
			barTile = loadImageOnce("/volumeMiddle.png", barTile);
			barTileWidth = barTile.getWidth();
			barFill = loadImageOnce("/volumeBlank.png", barFill);
			fillWidth = barFill.getWidth();
			progressKnob = loadImageOnce("/slider.png", progressKnob);
			knobWidth = progressKnob.getWidth();
			break;

		case 35:
			// The splash sizes are used to centre it, and the animation strip holds six frames
			// side by side.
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
		// An existing image is returned unchanged. A failed load gives a blank 1x1 image, so
		// callers can still read its size without a null check.
		if (existing != null)
			return existing;
		try {
			return Image.createImage(path);
		} catch (Throwable e) {
			return Image.createImage(1, 1);
		}
	}


	/**
	 * Drops the images of the given screen and asks for a collection. Case 0 drops the header
	 * image that drawBackground draws, so it must be loaded again before drawBackground runs.
	 */
	private void releaseImages(int screen) {
		switch (screen) {
		case 9:
			chartHeaderImage = null;
			break;
		case 0:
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
			idleBar = null;
			audioCap = null;
			barEnd = null;
			barStart = null;
			barTile = null;
			barFill = null;
			progressKnob = null;
			break;
		}
		System.gc();
	}


    /**
     * Drops the data a screen holds, keyed by screen number, and then asks for a collection. Stage
     * 0 drops the data of every list screen at once and stage 19 the help overlay text; a number
     * without a case still triggers the collection.
     */
    private void clearState(int stage) {
        switch(stage) {
        default:
            break;

        case 0:
            copyrightLines = null;
            channelLines = null;
            menuItems = null;
            developerLines = null;
            mainMenu = null;
            stepper = null;
            albumPanel = null;
            albumNames = null;
            detailMenu = null;
            trackNames = null;
            trackIds = null;
            answerMenu = null;
            playlistNames = null;
            playlistIds = null;
            controlList = null;
            menuLabelsD = null;
            chartPanel = null;
            chartNames = null;
            chartLinks = null;
            listView = null;
            chartUrl = null;
            tableIds = null;
            tableNames = null;
            colorList = null;
            songNames = null;
            songIds = null;
            artistField = null;
            artistFieldB = null;
            artistFieldC = null;
            alertLines = null;
            aboutMessage = null;
            alertMenu = null;
            artistInfo = null;
            artistIds = null;
            confirmMenu = null;
            genreIds = null;
            browseMenu = null;
            browseIds = null;
            browseNames = null;
            browseGenre = null;
            graphicsList = null;
            aboutPanel = null;
            aboutText = null;
            reviewItemNames = null;
            reviewItemIds = null;
            aboutMenu = null;
            alertMenu2 = null;
            savedItemNames = null;
            savedItemIds = null;
            audioUrl = null;
            customizeMenu = null;
            audioName = null;
            artistDetail = null;
            accountName = null;
            accountView = null;
            calibrateList = null;
            keyBindList = null;
            cityName = null;
            cityLabels = null;
            cityIds = null;
            break;

        case 1:
            copyrightLines = null;
            channelLines = null;
            menuItems = null;
            developerLines = null;
            break;

        case 2:
            message = null;
            break;

        case 3:
            mainMenu = null;
            stepper = null;
            break;

        case 4:
            albumPanel = null;
            albumNames = null;
            break;

        case 5:
            detailMenu = null;
            trackNames = null;
            trackIds = null;
            break;

        case 6:
            answerMenu = null;
            playlistNames = null;
            playlistIds = null;
            break;

        case 7:
            controlList = null;
            menuLabelsD = null;
            break;

        case 8:
            chartPanel = null;
            chartNames = null;
            chartLinks = null;
            break;

        case 9:
            listView = null;
            chartUrl = null;
            tableIds = null;
            tableNames = null;
            break;

        case 10:
            colorList = null;
            songNames = null;
            songIds = null;
            break;

        case 11:
            artistField = null;
            artistFieldB = null;
            artistFieldC = null;
            break;

        case 13:
            alertLines = null;
            aboutMessage = null;
            break;

        case 14:
            listLabels = null;
            letterItems = null;
            answerTexts = null;
            quiz = null;
            listChecked = null;
            explanationLines = null;
            buttonStates = null;
            gridColumnCounts = null;
            gridColumnWidths = null;
            break;

        case 15:
            infoLines = null;
            break;

        case 16:
            alertMenu = null;
            artistInfo = null;
            artistIds = null;
            break;

        case 17:
            confirmMenu = null;
            genreIds = null;
            break;

        case 18:
            browseMenu = null;
            browseIds = null;
            browseNames = null;
            browseGenre = null;
            break;

        case 19:
            downloadQueue = null;
            break;

        case 23:
            graphicsList = null;
            break;

        case 24:
            aboutPanel = null;
            aboutText = null;
            reviewItemNames = null;
            reviewItemIds = null;
            break;

        case 25:
            aboutMenu = null;
            break;

        case 26:
            alertMenu2 = null;
            savedItemNames = null;
            savedItemIds = null;
            break;

        case 28:
            cacheList = null;
            break;

        case 29:
            phoneField = null;
            zipField = null;
            break;

        case 30:
            audioUrl = null;
            customizeMenu = null;
            audioName = null;
            artistDetail = null;
            accountName = null;
            accountView = null;
            break;

        case 31:
            calibrateList = null;
            break;

        case 32:
            keyBindList = null;
            cityName = null;
            cityLabels = null;
            cityIds = null;
            break;

        case 34:
            entries = null;
            break;
        }
        System.gc();
    }


    /**
     * Starts a loader thread for index with the given interval in ms, after a 50 ms pause. A
     * thread already in that slot is replaced without being cancelled; cancelling is done by
     * stopLoader.
     */
    private synchronized void startLoader(int index, int loadType) {
        try {
            Thread.sleep(50L);
        } catch(Exception exception) { }
        imageLoaders[index] = new ImageLoader(this, billboard, this, index, loadType);
        imageLoaders[index].start();
    }


    /**
     * Cancels and forgets the loader in slot i. An empty slot is left alone.
     */
    private synchronized void stopLoader(int i) {
        if(imageLoaders[i] != null) {
            imageLoaders[i].cancel();
            imageLoaders[i] = null;
        }
    }


    /**
     * Records the interval even when a preloader is already running, so the next restart from
     * toggleSelected uses it. Only one preloader thread exists, and it is created with index -1.
     */
    private synchronized void startPreloader(int i) {
        lastX = i;
        if(currentChart == null) {
            currentChart = new ImageLoader(this, billboard, this, -1, i);
            currentChart.start();
        }
    }


    /**
     * Cancels the preloader and zeroes lastX, so toggleSelected stops restarting it.
     */
    private synchronized void stopPreloader() {
        if(currentChart != null) {
            currentChart.cancel();
            currentChart = null;
        }
        lastX = 0;
    }


    /**
     * Key repeats are ignored, so holding a key acts only once.
     */
    public final void keyRepeated(int keyCode) {
    }


    /**
     * Clears the canvas to white and centres the header image at the top (anchor 17 is
     * TOP|HCENTER), with a black line along its last row. Returns titleHeight as the y where
     * content starts.
     */
    private int drawBackground(Graphics graphics) {
        graphics.setColor(0xffffff);
        graphics.setClip(0, 0, width, canvasHeight);
        graphics.fillRect(0, 0, width, canvasHeight);
        graphics.drawImage(headerImage, width / 2, 0, 17);
        graphics.setColor(0);
        graphics.drawLine(0, headerImage.getHeight() - 1, width, headerImage.getHeight() - 1);
        return titleHeight;
    }


    /**
     * Draws the selected entry of screen 20: its highlight icon at the left, its label in
     * headerFont anchored at the icon's bottom left (36 is BOTTOM|LEFT), and a black separator
     * under it. Returns the y just below the separator.
     */
    private int drawRow(Graphics graphics, int y, int index) {
        graphics.drawImage(buttonIconsSelected[index], 0, y, 20);
        int rowBottom = y + buttonIconsSelected[index].getHeight();
        headerFont.drawString(graphics, LabelTable.rowLabels[index], 2, rowBottom, 36);
        graphics.setColor(0);
        graphics.drawLine(0, rowBottom, width, rowBottom);
        rowBottom++;
        return rowBottom;
    }


    /**
     * Soft key bar with both scroll arrows hidden.
     */
    private void drawTitleBar(Graphics graphics, String left, String right) {
        drawTitleBarButtons(graphics, left, right, false, false);
    }


    /**
     * Draws the soft key bar, with the labels at its left and right edges (20 is TOP|LEFT and 24
     * is TOP|RIGHT). CLOSE replaces the right label while the popup is open. The arrows are drawn
     * only when at least one direction can scroll, and each one then shows one of the four frames.
     */
    private void drawTitleBarButtons(Graphics graphics, String left, String right, boolean leftPressed, boolean rightPressed) {
        graphics.setColor(0x9cafc3);
        graphics.fillRect(0, areaHeight, width, bottomMargin);
        graphics.setColor(0);
        graphics.drawLine(0, areaHeight, width, areaHeight);
        if(choiceMode)
            right = "CLOSE";
        if(left != null)
            titleFont.drawString(graphics, left, 2, areaHeight + headerTextOffset, 20);
        if(right != null)
            titleFont.drawString(graphics, right, width - 2, areaHeight + headerTextOffset, 24);
        if(leftPressed || rightPressed) {
            // the arrows image holds four frames side by side; the clip selects one
            graphics.setClip(width / 2 - arrowSize - 1, areaHeight + (bottomMargin / 2 - arrowHeight / 2), arrowSize, arrowHeight);
            // The clip window shows a single frame: on the left, leftPressed shows frame 2 and
            // otherwise frame 0; on the right, rightPressed shows frame 3 and otherwise frame 1.
            if(leftPressed)
                graphics.drawImage(arrowsImage, graphics.getClipX() - 2 * arrowSize, graphics.getClipY(), 20);
            else
                graphics.drawImage(arrowsImage, graphics.getClipX(), graphics.getClipY(), 20);
            graphics.setClip(width / 2 + 1, graphics.getClipY(), arrowSize, arrowHeight);
            if(rightPressed)
                graphics.drawImage(arrowsImage, graphics.getClipX() - 3 * arrowSize, graphics.getClipY(), 20);
            else
                graphics.drawImage(arrowsImage, graphics.getClipX() - arrowSize, graphics.getClipY(), 20);
            // The clip is reset for the drawing that follows.
            graphics.setClip(0, 0, width, canvasHeight);
        }
    }


    /**
     * True when keyCode equals 8 and ch lies outside '0'..'9'.
     */
    private static boolean isNonDigitBackspace(int keyCode, int ch) {
        return keyCode == 8 && (ch < '0' || ch > '9');
    }


    /**
     * Pushes a screen number on the history; duplicates are allowed.
     */
    private void addHistory(int i) {
        Integer integer = new Integer(i);
        history.addElement(integer);
    }


    /**
     * Pops history entries until one differs from both screen 35 and the current screen, then
     * opens it; an empty history leads to screen 20. busy is raised first so that the screen being
     * left frees its data.
     */
    private void goBack() {
        busy = true;
        if(!history.isEmpty()) {
            Integer integer = (Integer)history.lastElement();
            history.removeElement(integer);
            // screen 35 and the current screen are never returned to
            if(integer.intValue() == 35) {
                // Each skipped entry has already been removed, so the recursion consumes a run of
                // them in one call.
                goBack();
                return;
            }
            if(screen == integer.intValue()) {
                goBack();
                return;
            }
            setScreen(integer.intValue());
        } else {
            setScreen(20);
        }
        repaint();
    }


    /**
     * Shows s on screen 2, wrapped to the full width. The message flags set before the call decide
     * the soft keys.
     */
    final void showMessage(String s) {
        message = s;
        aboutLines = bodyFont.wrap(message, width);
        setScreen(2);
    }


    /**
     * Makes the right key of screen 2 continue rather than open the menu. When the canvas is
     * already on screen 2, a later showMessage runs the release step for screen 2 again and clears
     * this flag, so in that case it must be called after showMessage.
     */
    final void requestClear() {
        messageContinues = true;
    }


    /**
     * Same as showMessage, but it also sets messageExits.
     */
    final void showNotice(String s) {
        message = s;
        aboutLines = bodyFont.wrap(message, width);
        messageExits = true;
        setScreen(2);
    }


    /**
     * Screen 2 with an update offer: LATER and BUY as soft keys, no popup labels, and the right
     * key opening LaunchURL.
     */
    final void showWarning(String s) {
        message = s;
        aboutLines = bodyFont.wrap(message, width);
        hasUrl = true;
        confirmMode = true;
        setScreen(2);
    }


    /**
     * Carries out an entry of screen 3 for the track in stepper: 0..3 request songs, albums,
     * charts and news, 4 requests the biography or the preview, and 5 requests the preview. Screen
     * 3 is pushed on the history before each request so that goBack can return to it.
     */
    private void handleBillboardAction(int action) {
        switch(action) {
        case 0:
            addHistory(screen);
            billboard.requestArtistSongs(stepper.name, stepper.id);
            break;

        case 1:
            addHistory(screen);
            billboard.requestArtistAlbums(stepper.name, stepper.id);
            break;

        case 2:
            addHistory(screen);
            billboard.requestArtistCharts(stepper.name, stepper.id);
            break;

        case 3:
            addHistory(screen);
            billboard.requestArtistNews(stepper.name, stepper.id);
            break;

        case 4:
            // The biography is requested only while there is no preview and it has not been opened
            // yet, with "{Biography}" appended to the name.
            if(!hasPreview && !biographyOpen) {
                biographyOpen = false;
                addHistory(screen);
                billboard.requestBiography((new StringBuffer()).append(stepper.name).append("{Biography}").toString(), stepper.id);
            } else {
                biographyOpen = true;
                addHistory(screen);
                billboard.requestPreview(stepper.name, stepper.id, 1);
            }
            break;

        case 5:
            addHistory(screen);
            billboard.requestPreview(stepper.name, stepper.id, 1);
            break;
        }
    }


    /**
     * Builds screen 3 from a track: a header with the image, artist and genre when the track has
     * an image, followed by the entry labels. With hasPreview set, lines needs at least six
     * entries, and the caller's array itself is changed.
     */
    public final void showBillboard(Track track, String genre, String[] lines) {
        stepper = track;
        mainMenu = new ListMenu(null);
        if(track.image != null) {
            TextBox textBox = new TextBox(width - track.image.getWidth(), track.image.getHeight());
            textBox.append(captionFont, "Artist: ");
            textBox.append(bodyFont, (new StringBuffer()).append(track.name).append("\n").toString());
            textBox.append(captionFont, "Genre: ");
            textBox.append(bodyFont, genre);
            mainMenu.setHeader(track.image, textBox, true);
        }
        // with a preview the fifth entry takes the sixth entry's label
        if(hasPreview)
            lines[4] = lines[5];
        mainMenu.setItems(null, lines);
        setScreen(3);
    }


    /**
     * Lists album names on screen 4 under the title.
     */
    public final void showAlbum(String title, String[] albumNames, int[] ids) {
        this.albumNames = albumNames;
        albumPanel = new ListMenu(title);
        albumPanel.setItems(null, this.albumNames);
        setScreen(4);
    }


    /**
     * Requests the track at index and ignores indexes outside the list.
     */
    private void selectTrack(int index) {
        if(index >= 0 && index < detailMenu.size()) {
            addHistory(screen);
            billboard.requestTrack(trackNames[index], trackIds[index]);
        }
    }


    /**
     * trackIds must be non-empty, because its first element is read. An id of -1 in the first slot
     * switches on resultMenuLocked.
     */
    public final void showTracks(String title, String[] trackNames, int[] trackIds) {
        resultMenuLocked = false;
        this.trackNames = trackNames;
        this.trackIds = trackIds;
        if(trackIds[0] == -1)
            resultMenuLocked = true;
        detailMenu = new ListMenu(title);
        detailMenu.setItems(null, this.trackNames);
        setScreen(5);
    }


    /**
     * Requests the artist behind entry index; out-of-range indexes do nothing.
     */
    private void selectPlaylist(int index) {
        if(index >= 0 && index < playlistNames.length) {
            addHistory(screen);
            billboard.requestArtist(playlistNames[index], playlistIds[index]);
        }
    }


    /**
     * playlistIds must be non-empty. A first id of -1 switches on choiceMenuLocked.
     */
    public final void showPlaylists(String title, String[] playlistNames, int[] playlistIds) {
        choiceMenuLocked = false;
        this.playlistNames = playlistNames;
        this.playlistIds = playlistIds;
        if(playlistIds[0] == -1)
            choiceMenuLocked = true;
        answerMenu = new ListMenu(title);
        answerMenu.setItems(null, playlistNames);
        setScreen(6);
    }


    /**
     * Shows labels on screen 7 as a plain list.
     */
    public final void showSearch(String title, String[] labels) {
        menuLabelsD = labels;
        controlList = new ListMenu(title);
        controlList.setItems(null, menuLabelsD);
        setScreen(7);
    }


    /**
     * Requests the chart link at index. The index is not checked here, so it must lie within
     * chartLinks.
     */
    private void openChart(int index) {
        addHistory(screen);
        billboard.requestChart(chartLinks[index]);
    }


    /**
     * Screen 8 lists the chart names and keeps the links at the same indexes.
     */
    public final void showCharts(String title, String[] chartNames, String[] chartLinks) {
        this.chartNames = chartNames;
        this.chartLinks = chartLinks;
        chartPanel = new ListMenu(title);
        chartPanel.setItems(null, this.chartNames);
        setScreen(8);
    }


    /**
     * Opens the artist of a table row when links are enabled. A negative index only repaints, and
     * an index past the last row does nothing.
     */
    private void selectTableRow(int index) {
        if(index < 0) {
            repaint();
            return;
        }
        if(index < listView.table.getRowCount()) {
            addHistory(screen);
            if(listView.linksEnabled)
                billboard.requestArtist(tableNames[index], tableIds[index]);
        }
    }


    /**
     * Builds screen 9: a three-column table with a rank, a mark and a detail for each row, plus a
     * TextBox per row for the styled name and detail. marks, details, kinds and ids must each have
     * at least as many entries as names.
     */
    public final void showTable(String url, String marks[], String names[], String details[], int kinds[], int ids[])
    {
        listView = new ListBox(canvasHeight, width);
        listView.details = new TextBox[details.length];
        chartUrl = url;
        tableRowCount = names.length;
        tableIds = ids;
        tableNames = names;
        listView.selected = 0;
        listScrollTop = 0;
        listAreaHeight = 0;
        listFirstIndex = 0;
        scrollReset = true;
        listView.table = new TableWidget(names.length, 3, bodyFont, 0xffffff, 20, width);
        listView.table.setListener(listView);
        listView.table.setColors(0xffc125, 0xffc125);
        listView.table.setTextColor(0);
        listView.table.prepare();
        listView.table.setColumnWidth(0, 18);
        listView.table.setColumnAlign(0, 17);
        listView.table.setColumnWidth(1, 17);
        listView.table.setColumnAlign(1, 17);
        listView.table.setColumnWidth(2, -1);
        listView.table.setColumnAlign(2, 20);
        listView.table.layout();
        for(int i = 0; i < tableRowCount; i++)
        {
            // Column 0 shows the 1-based rank.
            listView.table.setCell(i, 0, (new StringBuffer()).append("").append(i + 1).toString());
            listView.table.setCell(i, 1, marks[i]);
            listView.details[i] = new TextBox(listView.table.getColumnWidth(2), 0);
            // Kind 3 rows use the title and body fonts; every other kind uses the confirmDialog
            // and boldFont pair.
            if(kinds[i] == 3)
            {
                listView.details[i].append(titleFont, (new StringBuffer()).append(names[i]).append(", ").toString());
                listView.details[i].append(bodyFont, details[i]);
            } else
            {
                listView.details[i].append(confirmDialog, (new StringBuffer()).append(names[i]).append(", ").toString());
                listView.details[i].append(boldFont, details[i]);
            }
            // Column 2 gets a fixed marker string, while the row's styled text is kept in
            // listView.details[i].
            listView.table.setCell(i, 2, "!!!");
        }

        setScreen(9);
    }


    /**
     * Moves the selection one row up. The visible window shifts when the selection leaves its top,
     * and the selection wraps from the first row to the last.
     */
    private void scrollTableUp() {
        listView.resetDetail();
        if(listView.selected > 0) {
            listView.selected--;
            if(listView.selected < listFirstIndex) {
                scrollIndex--;
                listFirstIndex--;
            }
        } else {
            // wrap around to the last row
            listView.selected = tableRowCount - 1;
            // Example: with 20 rows and 8 visible, wrapping from the first row gives selected 19,
            // listFirstIndex 12 and scrollIndex 19; a table shorter than the screen keeps 0.
            listFirstIndex = Math.max(0, tableRowCount - listView.table.getVisibleRowCount(listAreaHeight));
            scrollIndex = tableRowCount - 1;
        }
        listView.table.selectRow(listView.selected, -2);
        clampScroll();
        repaint();
    }


    /**
     * Moves the selection one row down, and the window moves down a row when the selection passes
     * scrollIndex. With 8 rows visible, going from row 7 to row 8 makes scrollIndex 8 and
     * listFirstIndex 1. From the last row the selection wraps to the first.
     */
    private void scrollTableDown() {
        listView.resetDetail();
        if(listView.selected < tableRowCount - 1) {
            listView.selected++;
            if(listView.selected > scrollIndex) {
                scrollIndex++;
                listFirstIndex++;
            }
        } else {
            // wrap around to the first row
            listView.selected = 0;
            listFirstIndex = 0;
            scrollIndex = listView.table.getVisibleRowCount(listAreaHeight) - 1;
        }
        listView.table.selectRow(listView.selected, -2);
        clampScroll();
        repaint();
    }


    /**
     * Keeps scrollOffset such that the selected row lies within the table area. If the area ends
     * at 250 and the selected row ends at 280 with offset 0, the offset becomes 30. Row 0 always
     * resets the offset to 0.
     */
    private void clampScroll() {
        if(listView.selected == 0) {
            scrollOffset = 0;
            return;
        }
        int top = listView.table.getSelectedTop() + listScrollTop;
        int bottom = listView.table.getSelectedBottom() + listScrollTop;
        int h = listScrollTop + listAreaHeight;
        if(top - scrollOffset < listScrollTop) {
            scrollOffset = top - listScrollTop;
            return;
        }
        if(bottom - scrollOffset > h)
            scrollOffset = bottom - h;
    }


    /**
     * Requests the song at index and ignores indexes outside the list.
     */
    private void selectSong(int index) {
        if(index >= 0 && index < songNames.length) {
            addHistory(screen);
            billboard.requestSong(songNames[index], songIds[index]);
        }
    }


    /**
     * Screen 10 lists the song names and keeps the ids at the same indexes.
     */
    public final void showSongs(String title, String[] labels, int[] ids) {
        songNames = labels;
        songIds = ids;
        colorList = new ListMenu(title);
        colorList.setItems(null, songNames);
        setScreen(10);
    }


    /**
     * Pushes screen 11 on the history and submits the texts of the three search fields to
     * billboard.
     */
    private void showNowPlaying() {
        addHistory(screen);
        billboard.submitSearch(artistField.toString(), artistFieldB.toString(), artistFieldC.toString());
    }


    /**
     * Moves the focus to the next search field and scrolls by at most one field row, stopping at
     * the end. With artistRow 40, the three rows make artistCount 120, and with a 100 pixel view
     * the offset stops at 20.
     */
    private void scrollContentDown() {
        if(artistOffset < artistCount - artistScroll) {
            artistOffset += Math.min(artistRow, artistCount - artistScroll - artistOffset);
            repaint();
        }
        activeTab = Math.min(++activeTab, 3);
        repaint();
    }


    /**
     * Moves the focus to the previous field and scrolls back by at most one row.
     */
    private void scrollContentUp() {
        if(artistOffset > 0) {
            artistOffset -= Math.min(artistRow, artistOffset);
            repaint();
        }
        activeTab = Math.max(--activeTab, 1);
        repaint();
    }


    /**
     * Ignored while already on screen 12, so noticeReturnScreen is never overwritten with 12 itself. When
     * the current screen is 35, splashNextScreen is remembered instead.
     */
    public final void showResponse(String text)
    {
        if(screen == 12)
            return;
        hideMenu();
        noticeReturnScreen = screen;
        if(noticeReturnScreen == 35)
            noticeReturnScreen = splashNextScreen;
        // Any text containing "was denied" is replaced by a short fixed notice.
        if(text.indexOf("was denied") != -1)
            text = "Request was denied";
        chartEntries = bodyFont.wrap(text, width);
        noticeScroll = 0;
        setScreen(12);
    }


    /**
     * promptNextScreen keeps the screen to return to from screen 13.
     */
    private void saveScreen() {
        promptNextScreen = screen;
        setScreen(13);
    }


    /**
     * Carries out the focused quiz button according to its code in buttonStates: 5 moves to the
     * next unanswered question or, when none is left, to the score screen; 4 toggles the focused
     * letter's choice; 2 applies a hint; 1 reveals the answer; 0 checks the answer; 3 moves to the
     * next question. Checking and revealing replace the buttons and lock the letters.
     */
    private void handleQuizInput()
    {
        detailVisible = true;
        switch(buttonStates[answerIndex]) {
        default:
            break;

        case 5:
            listLast = nextUnansweredQuestion();
            if(listLast < 0)
            {
                // Score as a percent of all answer letters: 30 points over 60 letters gives 50.
                int i = (listFirst * 100) / countNameChars();
                percent = i;
                setScreen(15);
            } else
            {
                initTrackList();
            }
            break;

        case 4:
            if(quiz.toggleChoice(focusedIndex))
            {
                buttonStates[0] = 2;
                answerTexts[0] = "Hint";
            }
            break;

        case 2:
            answered = quiz.applyHint();
            if(answered)
            {
                buttonStates[0] = 0;
                answerTexts[0] = "Submit";
            } else
            {
                buttonStates[0] = 2;
                answerTexts[0] = "Hint";
            }
            break;

        case 1:
            listChecked[listLast] = true;
            quiz.revealAnswer();
            explanationLines = bodyFont.wrap(" is Correct", width - 2);
            buttonStates = (new int[] {
                5
            });
            answerTexts = LabelTable.nextLabels;
            detailVisible = false;
            break;

        case 0:
            int i1;
            // A negative result means a wrong answer. Otherwise it is the number of points won,
            // which is added to listFirst.
            if((i1 = quiz.checkAnswer()) < 0)
            {
                explanationLines = bodyFont.wrap("Incorrect. Select Reveal Answer to reaveal the correct answer or Next to skip to next question.", width - 2);
                buttonStates = (new int[] {
                    1, 5
                });
                answerTexts = LabelTable.revealOrNextLabels;
                detailVisible = false;
            } else
            {
                listChecked[listLast] = true;
                explanationLines = bodyFont.wrap((new StringBuffer()).append("Correct! You receive ").append(i1).append(" points.\nSelect Next to advance.").toString(), width - 2);
                listFirst += i1;
                buttonStates = (new int[] {
                    5
                });
                answerTexts = LabelTable.nextLabels;
                detailVisible = false;
            }
            repaint();
            break;

        case 3:
            listLast = nextUnansweredQuestion();
            initTrackList();
            break;
        }
        repaint();
    }


    /**
     * Searches the questions in a circle, starting after listLast, and returns the first one
     * without a flag, or -1 when all are flagged. With five questions, listLast 3 and flags
     * [T,F,T,T,F], it returns 4. It also moves listLast and resets the button focus and scroll.
     */
    private int nextUnansweredQuestion() {
        answerIndex = 0;
        buttonOffset = 0;
        for(int i = 0; i < listLabels.length; i++) {
            listLast++;
            if(listLast >= listLabels.length)
                listLast = 0;
            if(listChecked[listLast] == false)
                return listLast;
        }

        return -1;
    }


    /**
     * Starts the quiz on screen 14. listItems and letters must be the same length, with one answer
     * per question.
     */
    public final void setQuiz(String listItems[], String letters[])
    {
        listLabels = listItems;
        letterItems = letters;
        setScreen(14);
    }


	/**
	 * Draws one box per letter in a centred row, or two rows with a dash after the first row when
	 * initTrackList split them, and highlights the focused box. Returns the height used, which is
	 * cellSize + 2 per row.
	 */
	private int drawLetterBar(Graphics g, int y) {
		int x = (width - gridColumnWidths[0]) / 2;
		gridTop = y;
		for (int n = 0; n < gridColumnCounts[0]; n++) {
			g.setColor((focusedIndex == n) ? 0x00FF0003 : 0);
			g.drawRect(x, y, cellSize, cellSize);
			bodyFont.drawString(g, quiz.letterAt(n), x + 3, y + 2, 20);
			x += cellSize + 2;
		}
		if (gridColumnWidths[1] != -1) {
			bodyFont.drawString(g, "-", x + 2, y + 2, 20);
			x = (width - gridColumnWidths[1]) / 2;
			for (int n = 0; n < gridColumnCounts[1]; n++) {
				// Cells in the second row are numbered on from the first row's count.
				g.setColor((focusedIndex == n + gridColumnCounts[0]) ? 0x00FF0003 : 0);
				g.drawRect(x, y + cellSize + 2, cellSize, cellSize);
				bodyFont.drawString(g, quiz.letterAt(n + gridColumnCounts[0]), x + 2,
						(y + cellSize) + 4, 20);
				x += cellSize + 2;
			}
			return (cellSize + 2) << 1;
		}
		return cellSize + 2;
	}


	/**
	 * Draws the quiz buttons. When they fit below y, they are stacked upward from the bottom of
	 * the area with the last label lowest; otherwise they are drawn downward from y in a clipped,
	 * scrollable band. Either way, the geometry is stored for the tap and key handlers.
	 */
	private void drawHintList(Graphics g, int y) {
		int rowHeight = titleFont.getHeight() + 4;
		int availH = (areaHeight - bottomMargin2) - rowHeight - 1;
		// Fit test: with availH 250, y 200 and rows 20 high, three buttons need 40 pixels above
		// the lowest one, and 50 are free, so they fit.
		if (availH - y < rowHeight * (answerTexts.length - 1)) {
			// not enough room: draw top-down in a scrollable clipped area
			buttonsStacked = true;
			buttonY = y;
			hintHeight = availH - exitFrame;
			buttonHeight = rowHeight;

			g.setClip(0, y, width, hintHeight);
			for (int n = 0; n < answerTexts.length; n++) {
				if (n == answerIndex) {
					g.setColor(0xFBCD32);
					g.fillRect(0, (y - buttonOffset), width, rowHeight);
					g.setColor(0);
					g.drawLine(0, (y - buttonOffset), width, (y - buttonOffset));
					g.drawLine(0, (y + rowHeight) - buttonOffset, width, (y + rowHeight)
							- buttonOffset);
				}
				int tracked = activePanel.drawString(g, ">> ", 2, (y + 3) - buttonOffset,
						20);
				titleFont.drawString(g, answerTexts[n], tracked, (y + 3) - buttonOffset, 20);
				y += rowHeight + 1;
			}
		} else {
			hintAreaTop = rowHeight;
			for (int n = answerTexts.length - 1; n >= 0; n--) {
				if (n == answerIndex) {
					g.setColor(0xFBCD32);
					g.fillRect(0, availH, width, rowHeight);
					g.setColor(0);
					g.drawLine(0, availH, width, availH);
					g.drawLine(0, availH + rowHeight, width, availH + rowHeight);
				}
				int tracked = activePanel.drawString(g, ">> ", 2, availH + 3, 20);
				titleFont.drawString(g, answerTexts[n], tracked, availH + 3, 20);
				availH -= rowHeight + 1;
			}
			// After the loop availH sits one row above the first button, so this gives the first
			// button's top.
			hintAreaBottom = availH + rowHeight + 1;
		}
	}


	/**
	 * Prepares the current question: a Quiz built on its answer string, three buttons with codes
	 * 2, 3 and 4, and the letter grid layout.
	 */
	private void initTrackList() {
		quiz = new Quiz(letterItems[listLast]);
		explanationLines = null;
		answered = false;
		answerTexts = LabelTable.quizActions;
		// answerTexts refers to the shared LabelTable array, so this write changes
		// LabelTable.quizActions itself.
		answerTexts[0] = "Hint";
		buttonStates = new int[]{2, 3, 4};
		focusedIndex = 0;
		gridColumnCounts = new int[]{letterItems[listLast].length(), -1};
		gridColumnWidths = new int[]{gridColumnCounts[0] * (cellSize + 3), -1};
		// split the letters over two rows when one row is wider than the screen
		if (gridColumnWidths[0] > width) {
			gridColumnCounts[1] = gridColumnCounts[0] / 2;
			gridColumnCounts[0] -= gridColumnCounts[1];
			gridColumnWidths[0] = gridColumnCounts[0] * (cellSize + 3);
			gridColumnWidths[1] = gridColumnCounts[1] * (cellSize + 3);
		}
	}


	/**
	 * Total length of all answer strings, which is the maximum score the percent is based on.
	 */
	private int countNameChars() {
		int total = 0;
		for (int n = 0; n < letterItems.length; n++) {
			total += letterItems[n].length();
		}
		return total;
	}


	/**
	 * -1 loads the featured artist from the header. An index below the list size loads the linked
	 * artist with its id.
	 */
	private void dispatchArtistMenu(int index) {
		if (index == -1) {
			this.addHistory(screen);
			billboard.loadArtist(artistInfo.name, artistInfo.id);
		} else if (index < alertMenu.size()) {
			addHistory(screen);
			billboard.loadArtistLink(alertMenu.getItem(index), artistIds[index]);
		}
	}


	/**
	 * Builds screen 16: when the artist has an image, a header with the image, the artist info and
	 * a " More" label, followed by the related names.
	 */
	public final void showArtist(Track artist, String genre, String[] names, int[] ids) {
		artistInfo = artist;
		alertMenu = new ListMenu(null);
		artistIds = ids;
		if (artist.image != null) {
			TextBox info = new TextBox(width - artist.image.getWidth(),
					artist.image.getHeight());
			info.append(captionFont, "Featured Artist: ");
			info.append(bodyFont, (new StringBuffer()).append(artist.name).append("\n")
					.toString());
			info.append(captionFont, "Genre: ");
			info.append(bodyFont, genre);
			alertMenu.setHeader(artist.image, info, " More", true);
		}
		alertMenu.setItems(null, names);
		setScreen(16);
	}


	/**
	 * Loads the artist at index and ignores indexes outside the list.
	 */
	private void openGenreItem(int index) {
		if ((index >= 0) && (index < confirmMenu.size())) {
			addHistory(screen);
			billboard.loadArtist(confirmMenu.getItem(index), genreIds[index]);
		}
	}


	/**
	 * Screen 17 lists artists under a "GENRE:" title and keeps their ids at the same indexes.
	 */
	public final void showGenre(String genre, String[] names, int[] ids) {
		genreIds = ids;
		confirmMenu = new ListMenu((new StringBuffer()).append("GENRE: ")
				.append(genre).toString());
		confirmMenu.setItems(null, names);
		setScreen(17);
	}


	/**
	 * Loads the browse range at index under the stored genre, joined with a space: genre "Rock"
	 * and name "A-C" give "Rock A-C".
	 */
	private void openBrowseItem(int index) {
		if ((index >= 0) && (index < browseMenu.size())) {
			addHistory(screen);
			billboard.loadBrowse((new StringBuffer()).append(browseGenre).append(" ")
					.append(browseNames[index]).toString(), browseIds[index]);
		}
	}


	/**
	 * The full names and ids are kept for the requests; only the list shows the shortened labels.
	 */
	public final void showBrowseByName(String genre, String[] names, int[] ids) {
		browseGenre = genre;
		browseIds = ids;
		browseNames = names;
		browseMenu = new ListMenu((new StringBuffer()).append("GENRE: ")
				.append(genre).toString());
		browseMenu.setItems("Browse by Name", abbreviateNames(names));
		setScreen(18);
	}


	// shortens each "xxx-yyy..." range to "xxx - yyyy"
	private static String[] abbreviateNames(String[] names) {
		// Each name needs at least three characters. "Abba-Beatles" gives "Abb - Beat". A name
		// without a dash starts from index 0, so "Madonna" gives "Mad - Mado".
		String[] result = new String[names.length];
		for (int n = 0; n < names.length; n++) {
			int j = names[n].indexOf('-') + 1;
			String s = names[n].substring(0, 3);
			result[n] = (new StringBuffer()).append(s).append(" - ").append(
					names[n].substring(j, j + 1 + Math.min(3, names[n]
							.length()
							- (j + 1)))).toString();
		}
		return result;
	}


	/**
	 * Opens an entry of screen 20: 0, 1, 2 and 4 through billboard, 3 the search screen, and 5 the
	 * list on screen 23.
	 */
	private void dispatchMainMenu(int index) {
		switch (index) {
			case 0:
				billboard.openFeatured();
				return;

			case 1:
				billboard.openGenres();
				return;

			case 2:
				billboard.openNewReleases();
				return;

			case 3:
				setScreen(11);
				return;

			case 4:
				billboard.openTrivia();
				return;

			case 5:
				setScreen(23);
				return;
		}
	}


	// cuts a vertical strip into six equally high images
	private static Image[] splitImageRows(Image image, int icons) {
		// Rows are height / 6 pixels high and any remainder is dropped, so a 60x182 strip gives
		// six 60x30 images. Each row is drawn, shifted up by its offset, into a new mutable image.
		int w = image.getWidth();
		int h = image.getHeight() / 6;
		Image[] rows = new Image[6];
		int n = 0;
		for (int y = 0; y < 6; y++) {
			Image row = Image.createImage(w, h);
			Graphics g = row.getGraphics();
			g.drawImage(image, 0, -(y * h), 20);
			rows[n++] = row;
		}
		return rows;
	}


	/**
	 * Entries of screen 23: 0 opens the alarm screen, 1 the phone and ZIP screen, and 2 and 3 go
	 * through billboard. Each one pushes screen 23 first.
	 */
	private void dispatchHintMenu(int index) {
		switch (index) {
			case 0:
				addHistory(screen);
				setScreen(33);
				return;

			case 1:
				addHistory(screen);
				setScreen(29);
				return;

			case 2:
				addHistory(screen);
				billboard.openSupport();
				return;

			case 3:
				addHistory(screen);
				billboard.openFeedback();
				return;
		}
	}


	/**
	 * -1 reopens the header text with reviewId. An entry named exactly REVIEWS loads a review
	 * list, and any other entry loads a single review.
	 */
	private void dispatchReviewMenu(int index) {
		if (index == -1) {
			addHistory(screen);
			billboard.loadReview(aboutText, reviewId);
		} else if ((index >= 0) && (index < aboutPanel.size())) {
			addHistory(screen);
			if ("REVIEWS".equals(reviewItemNames[index]))
				billboard.loadReviewList(reviewItemNames[index], reviewItemIds[index]);
			else
				billboard.loadReview(reviewItemNames[index], reviewItemIds[index]);
		}
	}


	/**
	 * Builds screen 24: when an image is given, a header with the about text and a " Read More"
	 * label, followed by the items.
	 */
	public final void showReviews(Image img, String about, int id, String[] items, int[] ids) {
		aboutText = about;
		reviewId = id;
		reviewItemNames = items;
		reviewItemIds = ids;
		aboutPanel = new ListMenu(null);
		if (img != null) {
			TextBox b = new TextBox(width - img.getWidth(), img.getHeight());
			b.append(titleFont, about);
			aboutPanel.setHeader(img, b, " Read More", false);
		}
		aboutPanel.setItems(null, items);
		setScreen(24);
	}


	/**
	 * Builds screen 25: an optional image header with the title, then a text box with the reviewer
	 * and date sized to the area under the header.
	 */
	public final void showNotice(Image img, String title, String reviewer, String reviewDate) {
		aboutMenu = new ListMenu(null);
		if (img != null) {
			TextBox b = new TextBox(width - img.getWidth(), img.getHeight());
			b.append(titleFont, title);
			aboutMenu.setImageHeader(img, b, false);
		}
		TextBox review = new TextBox(width, canvasHeight - titleHeight
				- bottomMargin);
		review.append(titleFont, (new StringBuffer()).append(reviewer).append(" ").toString());
		review.append(bodyFont, reviewDate);
		aboutMenu.addText(review);
		setScreen(25);
	}


	/**
	 * Removes the saved item at index, using the list's label and the stored id.
	 */
	private void dispatchItemMenu(int index) {
		if ((index >= 0) && (index < savedItemIds.length))
			billboard.removeItem(alertMenu2.getItem(index), savedItemIds[index]);
	}


	/**
	 * Screen 26 lists the saved items under the about title.
	 */
	public final void showItems(String about, String[] items, int[] ids) {
		savedItemIds = ids;
		savedItemNames = items;
		alertMenu2 = new ListMenu(about);
		alertMenu2.setItems(null, savedItemNames);
		setScreen(26);
	}


	public final void goBackIfDetail() {
		// The switch to screen 28 happens only from screen 30, which is remembered in autoNextScreen
		// first.
		if ((screen != 28) && (screen == 30)) {
			autoNextScreen = screen;
			setScreen(28);
		}
	}


	/**
	 * Saves and registers the phone number and ZIP code only when both fields are valid; invalid
	 * input leaves the screen as it is. messageContinues is raised so that a following screen 2
	 * message shows CONTINUE.
	 */
	private void commitDetails() {
		if (phoneField.isValid() && zipField.isValid()) {
			billboard.phoneNumber = phoneField.toString();
			messageContinues = true;
			billboard.zipCode = zipField.toString();
			billboard.register(phoneField.toString(), zipField.toString(), "12", "12",
					"12", "none");
			return;
		}
	}


	/**
	 * Moves the focus to the next field, at most the last one. The scroll is clamped again only
	 * while clockFrame is below clockLen - clockMinute, the largest offset.
	 */
	private void scrollDown() {
		activeInputField = Math.min(++activeInputField, fieldOffsets.length - 1);
		if (clockFrame < clockLen - clockMinute)
			clampScroll2();
		repaint();
	}


	/**
	 * Moves the focus to the previous field. The scroll is clamped again only while the view is
	 * scrolled.
	 */
	private void scrollUp() {
		activeInputField = Math.max(--activeInputField, 0);
		if (clockFrame > 0)
			clampScroll2();
		repaint();
	}


	// keeps the focused field inside the visible area
	private void clampScroll2() {
		// fieldOffsets holds each field's y. clockHour is the top of the visible area and clockHour
		// + clockMinute is its bottom. A field above the top is aligned to the top, one below the
		// bottom is aligned to the bottom, and clockFrame never goes below 0.
		int y = fieldOffsets[activeInputField];
		// Example: a field at y 60 with fieldRowHeight 20, in a view that starts at 30 and is 50
		// high. Its bottom, 81, exceeds 80, so clockFrame becomes 1.
		int height = y + fieldRowHeight + 1;
		int maxY = clockHour + clockMinute;
		if (y - clockFrame < clockHour)
			clockFrame = y - clockHour;
		else if ((height + clockFrame) > maxY)
			clockFrame = height - maxY;
		if (clockFrame < 0)
			clockFrame = 0;
	}


	/**
	 * Entries of screen 30: 0 opens the purchase link when purchase actions exist, and otherwise
	 * requests tracks for accountName. 1 loads the artist, unless its id is -1, which shows a
	 * notice instead. 2 requests the artist's tracks, and 3 loads news.
	 */
	private void dispatchArtistAction(int index) {
		switch (index) {
			case 0:
				addHistory(screen);
				if (!audioPlaying)
					billboard.requestTracks(accountName, -1, 2);
				else
					billboard.openPurchase(audioName, false);
				return;

			case 1:
				addHistory(screen);
				if (artistDetail.id == -1)
					showResponse((new StringBuffer())
							.append("No information found on artist ")
							.append(artistDetail.name).toString());
				else
					billboard.loadArtist(artistDetail.name, artistDetail.id);
				return;

			case 2:
				addHistory(screen);
				billboard.requestTracks(artistDetail.name, artistDetail.id, 1);
				return;

			case 3:
				addHistory(screen);
				billboard.loadArtistNews(artistDetail.name, artistDetail.id);
				return;
		}
	}


	/**
	 * Builds screen 30: an image header with the track name and the name given, the action list,
	 * and the player bar when url is non-empty.
	 */
	public final void showArtistDetail(String name, String url, String audioLabel, Track detail, String[] actions) {
		artistDetail = detail;
		accountName = name;
		// actionLabels refers to the shared LabelTable.trackActions array, so the first label
		// written below also changes there.
		String actionLabels[] = LabelTable.trackActions;
		audioUrl = url;
		customizeMenu = new ListMenu(null);
		if (detail.image != null) {
			TextBox info = new TextBox(width - detail.image.getWidth(),
					detail.image.getHeight());
			info.append(dialog, (new StringBuffer()).append(detail.name).append(
					",\n").toString());
			info.append(activePanel, name);
			customizeMenu.setImageHeader(detail.image, info, true);
		}
		if (actions != null && actions.length > 0) {
			audioPlaying = true;
			actionLabels[0] = (new StringBuffer())
					.append("Buy This Ringtone ").append(audioLabel).toString();
			audioName = actions[0];
			// put the carrier id into the purchase link
			int i = audioName.indexOf("cin&p=");
			if (i != -1) {
				String s = billboard.getAppProperty("Mserver-Carrier-Id");
				audioName = (new StringBuffer()).append(
						audioName.substring(0, i)).append(s).append(
						audioName.substring(i + 3)).toString();
			}
		} else {
			audioPlaying = false;
			actionLabels[0] = "Notify me when available";
		}

		if ((url != null) && !"".equals(url))
		{
		audioEnabled = true;
		}

		else
		{
		audioEnabled=false;
		// Without audio the bar takes no height, so the list reaches down to the soft keys.
		audioHeight=0;
		}
		customizeMenu.setItems(null, actionLabels);
		setScreen(30);
	}


	/**
	 * Draws the player bar at y in one of three looks: the loading text while audioReady is set, a
	 * progress bar with a knob while audioPaused is set, and the play image with blank tiles
	 * otherwise. Does nothing when there is no audio.
	 */
	private void drawPlayerBar(Graphics g, int y) {
		if (!audioEnabled)
			return;
		actionBarY = y;
		if (audioReady) {
			int x = audioCapX;
			g.drawImage(audioCap, 0, y, 20);
			for (; x < width; x += fillWidth)
				g.drawImage(barFill, x, y, 20);
			// The loading text and its 400 ms loader are created on the first draw that needs
			// them.
			if (accountView == null) {
				accountView = new TextView(confirmDialog, "LOADING AUDIO....",
						-1, width, audioHeight);
				startLoader(30, 400);
			}
			accountView.draw(g, audioCapX, y + 2);
		} else if (audioPaused) {
			int x = audioCapX;
			g.drawImage(audioCap, 0, y, 20);
			g.drawImage(barStart, x, y, 20);
			x += barStartWidth;
			int startX = x - 3;
			int endX = width - barEndWidth;
			for (; x < endX; x += barTileWidth)
				g.drawImage(barTile, x, y, 20);
			endX -= knobWidth - 3;
			g.drawImage(barEnd, width, y, 24);
			// knob position follows the playback progress in percent
			x = (billboard.player.getProgress() * (endX - startX)) / 100 + startX;
			g.drawImage(progressKnob, x, y + (audioHeight >> 1), 6);
		} else {
			int x = idleBarX;
			g.drawImage(idleBar, 0, y, 20);
			for (; x < width; x += fillWidth)
				g.drawImage(barFill, x, y, 20);
		}
	}


	/**
	 * Sets the loading look and repaints only the player bar strip just above the soft keys.
	 */
	public final void setBuffering(boolean buffering) {
		audioReady = buffering;
		repaint(0, canvasHeight - bottomMargin - audioHeight, width, audioHeight);
	}


	/**
	 * Sets the progress look, stops the loader that steps the loading text, and drops the text so
	 * that the next loading phase builds a fresh one.
	 */
	public final void setAudioVisible(boolean visible) {
		audioPaused = visible;
		stopLoader(30);
		repaint(0, canvasHeight - bottomMargin - audioHeight, width, audioHeight);
		accountView = null;
	}


	/**
	 * Repaints only the player bar strip.
	 */
	public final void repaintPlayerBar() {
		repaint(0, canvasHeight - bottomMargin - audioHeight, width, audioHeight);
	}


	/**
	 * Builds screen 31: an optional image header, then producers, genre, reviewer (only when
	 * reviewed is non-empty), date and description in one text box. reviewed must not be null.
	 */
	public final void showProductInfo(String about, Image img, String producers, String genre, String reviewed, String postedDate, String description) {
		calibrateList = new ListMenu(null);
		if (img != null) {
			TextBox b = new TextBox(width - img.getWidth(), img.getHeight());
			b.append(titleFont, about);
			calibrateList.setImageHeader(img, b, false);
		}
		TextBox info = new TextBox(width, canvasHeight - titleHeight
				- bottomMargin);
		info.append(captionFont, "Producer(s): ");
		info.append(bodyFont, (new StringBuffer()).append(producers).append(" ")
				.toString());
		info.append(captionFont, "Genre: ");
		info.append(bodyFont, (new StringBuffer()).append(genre).append(" ").toString());
		if (reviewed.length() > 0) {
			info.append(captionFont, "Reviewed By: ");
			info.append(bodyFont, (new StringBuffer()).append(reviewed).append(" ")
					.toString());
		}
		info.append(captionFont, "Reviewed On: ");
		info.append(bodyFont, (new StringBuffer()).append(postedDate).append("\n")
				.toString());
		info.append(bodyFont, description);
		calibrateList.addText(info);
		setScreen(31);
	}


	/**
	 * -1 loads the header name with cityIndex. Other indexes below the list size load that entry
	 * with its id.
	 */
	private void dispatchLabelMenu(int index) {
		if (index == -1) {
			addHistory(screen);
			billboard.loadLabel(cityName, cityIndex);
		} else if ((index >= 0) && (index < keyBindList.size())) {
			addHistory(screen);
			billboard.loadLabel(cityLabels[index], cityIds[index]);
		}
	}


	/**
	 * Builds screen 32. When an image is given, its header text box is one body line plus 2 pixels
	 * shorter than the image.
	 */
	public final void showLabelItems(Image img, String name, int nameId, String[] names, int[] ids) {
		cityName = name;
		cityIndex = nameId;
		cityLabels = names;
		cityIds = ids;
		keyBindList = new ListMenu(null);
		if (img != null) {
			TextBox b = new TextBox(width - img.getWidth(), img.getHeight()
					- bodyFont.getHeight() - 2);
			b.append(titleFont, name);
			keyBindList.setHeader(img, b, " Read More", false);
		}
		keyBindList.setItems(null, names);
		setScreen(32);
	}


	/**
	 * Stores the period and state in lower case and sends a four-character time: hour 7 with pm
	 * gives "07pm", and hour 12 with am gives "12am".
	 */
	private void saveAlarm() {
		billboard.alarmPeriod = amPm ? "am" : "pm";
		billboard.alarmState = isOn ? "on" : "off";
		String time = (new StringBuffer()).append(settingsValue).append(
				billboard.alarmPeriod).toString();
		if (time.length() == 3)
			time = (new StringBuffer()).append("0").append(time).toString();
		billboard.alarmHour = (new StringBuffer()).append("").append(settingsValue)
				.toString();
		billboard.saveAlarm(time, billboard.alarmState);
	}


	/**
	 * Draws a right-pointing triangle starting at x: each column is 2 pixels shorter and 1 pixel
	 * lower than the one before. With dateRowHeight 20, it draws heights 16, 14, ..., 2 over 8
	 * columns and returns x + 8.
	 */
	private int drawSlopeLeft(Graphics g, int y, int x) {
		int y2 = y + 2;
		for (int h = dateRowHeight - 4; h > 0; h -= 2) {
			g.drawLine(x, y2, x, y2 + h);
			x++;
			y2++;
		}

		return x;
	}


	/**
	 * Draws a left-pointing triangle starting at x, from the middle of the row: each column is 2
	 * pixels taller and 1 pixel higher than the one before. With dateRowHeight 20, it draws
	 * heights 1, 3, ..., 15 over 8 columns.
	 */
	private int drawSlopeRight(Graphics g, int y, int x) {
		int y2 = y + (dateRowHeight / 2);
		for (int h = 1; h <= dateRowHeight - 4; h += 2) {
			g.drawLine(x, y2, x, y2 + h);
			x++;
			y2--;
		}
		return x;
	}


	/**
	 * Expresses the remaining trial time in the largest whole unit: milliseconds under one second,
	 * then seconds, minutes and hours, and from one day up, days plus hours. 90,000,000 ms gives 1
	 * day and 1 hour.
	 */
	private void buildTrialMessage() {
		String msg;
		long ms = billboard.getTrialRemaining();
		long s = ms / 1000L;
		if (s == 0L)
			msg = (new StringBuffer()).append("Your trial period ends in ")
					.append(ms).append(" milliseconds\n\n").toString();
		else
		{
			long min = s / 60L;
			if (min == 0L)
				msg = (new StringBuffer())
						.append("Your trial period ends in ").append(s).append(
								" seconds\n\n").toString();
			else
			{
				long h = min / 60L;
				if (h == 0L)
					msg = (new StringBuffer()).append(
							"Your trial period ends in ").append(min).append(
							" minutes\n\n").toString();
				else
				{
					long d = h / 24L;
					if (d == 0L)
						msg = (new StringBuffer()).append(
								"Your trial period ends in ").append(h).append(
								" hours\n\n").toString();
					else
					{
						// Leftover hours come from the fraction of a day: 90,000,000 / 86,400,000
						// = 1.0417, minus 1 day, times 24 gives 1.
						long remains = (long) (((double) ms / 8.6399999999999996E+007D - (double) d) * 24D);
						msg = (new StringBuffer()).append(
								"Your trial period ends in ").append(d).append(
								" days and ").append(remains).append(
								" hours\n\n").toString();
					}
				}
			}
		}
		msg = (new StringBuffer()).append(msg).append(
				"Select BUY to get the full version or TRIAL to continue.")
				.toString();
		entries = bodyFont.wrap(msg, width);
	}


	/**
	 * Opens the loading screen over the current one.
	 */
	public final void showLoading() {
		// The current screen is remembered before the loading screen opens.
		splashNextScreen = screen;
		setScreen(35);
	}


	/**
	 * Blocks the cancel key of the loading screen until screen 35 is left.
	 */
	public final void markDirty()
	{
		this.dirty = true;
	}


	/**
	 * Opens the help overlay over the current screen. The text is a body chosen by screen number
	 * plus a fixed footer, wrapped to width minus 4. Most screens share one body, and screen 13
	 * has its own short text.
	 */
	private void buildHelpText()
	{
		hideMenu();

		String body = null;
		switch( screen )
		{
			case 3:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
                
				break;
			case 4:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
                
				break;
			case 5:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
                
				break;
			case 6:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
                
				break;
			case 7:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
                
				break;
			case 8:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
                
				break;
			case 9:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
                
				break;
			case 10:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
                
				break;
			case 11:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
				break;
			case 13:
				body = "Exit";
				break;
			case 16:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
				break;
			case 17:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
				break;
			case 18:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";

				break;
			case 20:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
				break;
			case 23:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
				break;
			case 24:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
				break;
			case 25:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
				break;
			case 26:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
				break;
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
				break;
			default:
				body = null;
				break;
		}

		this.helpText = body;
		// From here on keyPressed sends keys to the overlay until its left key closes it.
		this.infoVisible = true;
		this.downloadQueue = this.bodyFont.wrap( this.helpText + "\n\nDepending on your device, all incoming calls/text messages may be forwarded to your voicemail/inbox while using this application.\n\nFor customer support, please contact us at support@helpdesk.example.", this.width - 4 );
		repaint();
	}


	// Clears the current chart reference.
	static ImageLoader clearPending(MainCanvas mainCanvas, ImageLoader ib) {
		mainCanvas.currentChart = null;
		return null;
	}

    /** Select is FIRE or the centre key (-5). */
    private static boolean isSelectKey(int gameAction, int keyCode) {
        return gameAction == FIRE || keyCode == -5;
    }


    /** Leaving the trial screen: the way back never returns to it. */
    private void resetState() {
        history.removeAllElements();
    }


    /**
     * Draws the current screen, then the options list or the help text over it. Besides drawing it
     * sets the sizes that the key and pointer handlers of each screen read.
     */
    protected final void paint(Graphics g) {
        // Nothing is drawn before the first screen exists or while a switch is in progress.
        if (paused || screen == 0) {
            return;
        }
        g.setClip(0, 0, width, canvasHeight);
        int y;
        int line = bodyFont.getHeight();
        switch (screen) {
            case 1:
                y = drawBackground(g);
                if (logoImage != null) {
                    g.drawImage(logoImage, width / 2, y + 2, Graphics.TOP | Graphics.HCENTER);
                    y += logoImage.getHeight() + 4;
                }
                // listVisible is the view height. listTotal is computed after drawing as the full
                // text height: blocks ending at top 520, with listScroll 0 and y 80, give 440.
                listVisible = areaHeight - y;
                listStep = line;
                g.setClip(0, y, width, listVisible);
                int top = y - listScroll;
                top += drawLines(g, developerLines, titleFont, top, true);
                top += drawLines(g, copyrightLines, bodyFont, top, true);
                top += drawLines(g, menuItems, bodyFont, top, true);
                top += drawLines(g, channelLines, titleFont, top, true);
                listTotal = top + listScroll - y;
                g.setClip(0, 0, width, canvasHeight);
                drawTitleBarButtons(g, "BACK", null, listScroll > 0, listScroll < listTotal - listVisible);
                break;
            case 2:
                y = drawBackground(g) + 2;
                messageViewHeight = areaHeight - y;
                messageScrollStep = line;
                g.setClip(0, y, width, messageViewHeight);
                messageContentHeight = drawLines(g, aboutLines, bodyFont, y - messageScroll, false);
                g.setClip(0, 0, width, canvasHeight);
                if (messageContinues) {
                    drawTitleBar(g, null, "CONTINUE");
                } else if (messageExits || exitMode) {
                    drawTitleBar(g, null, "EXIT");
                } else if (hasUrl) {
                    drawTitleBar(g, "LATER", "BUY");
                } else {
                    drawTitleBar(g, "BACK", "MENU");
                }
                break;
            case 3:
                drawMenuScreen(g, mainMenu);
                break;
            case 4:
                drawMenuScreen(g, albumPanel);
                break;
            case 5:
                drawMenuScreen(g, detailMenu);
                break;
            case 6:
                drawMenuScreen(g, answerMenu);
                break;
            case 7:
                drawMenuScreen(g, controlList);
                break;
            case 8:
                drawMenuScreen(g, chartPanel);
                break;
            case 9:
                y = drawBackground(g);
                if (chartHeaderImage != null) {
                    g.drawImage(chartHeaderImage, 0, y, Graphics.TOP | Graphics.LEFT);
                    y += chartHeaderHeight;
                }
                listScrollTop = y;
                listAreaHeight = areaHeight - y;
                listView.table.setVisibleHeight(listAreaHeight);
                // Right after showTable, scrollIndex is set to the last visible row, so 8 visible
                // rows give 7.
                if (scrollReset) {
                    scrollReset = false;
                    scrollIndex = listView.table.getVisibleRowCount(listAreaHeight) - 1;
                }
                g.setClip(0, y, width, listAreaHeight);
                listView.table.draw(g, listFirstIndex, y, listAreaHeight);
                g.setClip(0, 0, width, canvasHeight);
                // offset grows by one on each repaint after the first one since the screen opened.
                if (listView.loaded) {
                    listView.offset++;
                }
                listView.loaded = true;
                drawTitleBarButtons(g, "BACK", "MENU", listView.selected > 0, listView.selected < tableRowCount - 1);
                break;
            case 10:
                drawMenuScreen(g, colorList);
                break;
            case 11:
                y = drawBackground(g) + 2;
                titleFont.drawString(g, "SEARCH", 2, y, Graphics.TOP | Graphics.LEFT);
                y += titleFont.getHeight() + 4;
                // One field row is a caption line plus the field box, and the three rows together
                // make artistCount.
                artistRow = fieldHeight + line;
                artistScroll = areaHeight - y;
                artistCount = 3 * artistRow;
                y -= artistOffset;
                // The recorded positions are the tops of the boxes, one caption line below the
                // start of each row.
                tab1Y = y + line;
                drawSearchField(g, "Artist:", artistField, y, 1);
                tab2Y = y + artistRow + line;
                drawSearchField(g, "Song:", artistFieldB, y + artistRow, 2);
                tab3Y = y + 2 * artistRow + line;
                drawSearchField(g, "Album:", artistFieldC, y + 2 * artistRow, 3);
                drawTitleBarButtons(g, "BACK", "SEARCH", activeTab > 1, activeTab < 3);
                break;
            case 12:
                y = drawBackground(g) + 2;
                g.setClip(0, y, width, areaHeight - y);
                drawLines(g, chartEntries, bodyFont, y - noticeScroll, false);
                g.setClip(0, 0, width, canvasHeight);
                drawTitleBar(g, noticeExits ? null : "BACK", "EXIT");
                break;
            case 13:
                y = drawBackground(g) + 2;
                promptViewHeight = areaHeight - y;
                promptScrollStep = line;
                g.setClip(0, y, width, promptViewHeight);
                int shown = drawLines(g, alertLines, bodyFont, y - promptScroll, false);
                promptContentHeight = shown + 4 + drawLines(g, aboutMessage, activePanel, y - promptScroll + shown + 4, false);
                g.setClip(0, 0, width, canvasHeight);
                drawTitleBar(g, "EXIT", "CANCEL");
                break;
            case 14:
                y = drawBackground(g) + 2;
                bottomMargin2 = 2;
                // The question is wrapped again on every paint.
                Vector question = bodyFont3.wrap(listLabels[listLast], width - 4);
                g.setColor(0x3770a7);
                g.fillRect(0, y - 2, width, question.size() * questionLineHeight + 4);
                y += drawLines(g, question, bodyFont3, y, false) + 4;
                y += drawLetterBar(g, y) + 4;
                if (explanationLines != null) {
                    y += drawLines(g, explanationLines, bodyFont, y, false) + 2;
                }
                drawHintList(g, y);
                g.setClip(0, 0, width, canvasHeight);
                drawTitleBar(g, "BACK", null);
                // The score is drawn where the right soft key label would be.
                titleFont.drawString(g, listFirst + " pts", width - 2, areaHeight + headerTextOffset, Graphics.TOP | Graphics.RIGHT);
                break;
            case 15:
                drawBackground(g);
                g.setColor(0x3770a7);
                g.fillRect(0, resultTop - 2, width, infoLines.size() * bodyFont3.getHeight() + 4);
                drawLines(g, infoLines, bodyFont3, resultTop, true);
                bodyFont.drawString(g, percent + "%", width / 2, resultTop - line - 4, Graphics.TOP | Graphics.HCENTER);
                drawTitleBar(g, "BACK", "MENU");
                break;
            case 16:
                drawMenuScreen(g, alertMenu);
                break;
            case 17:
                drawMenuScreen(g, confirmMenu);
                break;
            case 18:
                drawMenuScreen(g, browseMenu);
                break;
            case 20:
                // The cursor image is loaded on the first paint of screen 20 and then kept.
                cursorImage = loadImageOnce("/cursor.png", cursorImage);
                g.setColor(0xffffff);
                g.fillRect(0, 0, width, canvasHeight);
                y = 2;
                for (int i = 0; i < 6; i++) {
                    int h = buttonIconsSelected[i].getHeight();
                    // Entry 3 is drawn without its label while billboard.optionEnabled is off.
                    if (i == 3 && !billboard.optionEnabled) {
                        g.drawImage(buttonIconsDefault[i], 0, y, Graphics.TOP | Graphics.LEFT);
                        y += h + 2;
                        continue;
                    }
                    if (i == iconIndex) {
                        drawRow(g, y, i);
                        g.drawImage(cursorImage, 0, y + h / 2, Graphics.VCENTER | Graphics.LEFT);
                    } else {
                        g.drawImage(buttonIconsDefault[i], 0, y, Graphics.TOP | Graphics.LEFT);
                        bodyFont.drawString(g, LabelTable.rowLabels[i], cursorImage.getWidth() + 2, y + h, Graphics.BOTTOM | Graphics.LEFT);
                    }
                    y += h + 2;
                }
                if (cacheImage != null) {
                    g.drawImage(cacheImage, width / 2, areaHeight, Graphics.BOTTOM | Graphics.HCENTER);
                }
                drawTitleBarButtons(g, "EXIT", "MENU", iconIndex > 0, iconIndex < 5);
                break;
            case 22:
            case 27:
                g.setColor(0xffffff);
                g.fillRect(0, 0, width, canvasHeight);
                // Screens 22 and 27 share one layout: the image centred, and a fixed text whose
                // bottom edge sits on the centre line.
                Image splash = screen == 22 ? homeImage1 : aboutImage;
                if (splash != null) {
                    g.drawImage(splash, width / 2, canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
                }
                footerFont.drawString(g, screen == 22 ? "Chartwave Mobile" : "Goodbye", width / 2, canvasHeight / 2, Graphics.BOTTOM | Graphics.HCENTER);
                break;
            case 23:
                drawMenuScreen(g, graphicsList);
                break;
            case 24:
                drawMenuScreen(g, aboutPanel);
                break;
            case 25:
                drawMenuScreen(g, aboutMenu);
                break;
            case 26:
                drawMenuScreen(g, alertMenu2);
                if (confirmDelete) {
                    drawTitleBar(g, "NO", "REMOVE");
                }
                break;
            case 28:
                drawBackground(g);
                drawLines(g, cacheList, bodyFont, canvasHeight / 2 - line, true);
                break;
            case 29:
                y = drawBackground(g) + 2;
                clockHour = y;
                clockMinute = areaHeight - y;
                int fieldY = 0;
                String[] captions = {"Mobile Number:", "ZIP Code:"};
                EditableField[] fields = {phoneField, zipField};
                int[] fieldWidths = {phoneFieldWidth, zipFieldWidth};
                g.setClip(0, y, width, clockMinute);
                // fieldOffsets are box tops relative to the content, and top2 shifts each row by
                // the scroll offset.
                for (int i = 0; i < 2; i++) {
                    fieldOffsets[i] = fieldY + line + 2;
                    int top2 = y + fieldY - clockFrame;
                    bodyFont.drawString(g, captions[i], 2, top2, Graphics.TOP | Graphics.LEFT);
                    g.setColor(i == activeInputField ? 0xff0003 : 0);
                    g.drawRect(2, top2 + line + 2, fieldWidths[i], fieldRowHeight);
                    fields[i].draw(g, 4, top2 + line + 4, i == activeInputField);
                    fieldY += line + fieldRowHeight + 8;
                }
                // clockLen is the full content height: two rows of line + fieldRowHeight + 8.
                clockLen = fieldY;
                optionHeight = fieldRowHeight;
                optionZeroX = 2;
                optionZeroY = y + fieldOffsets[0] - clockFrame;
                optionZeroWidth = phoneFieldWidth;
                optionOneX = 2;
                optionOneY = y + fieldOffsets[1] - clockFrame;
                optionOneWidth = zipFieldWidth;
                g.setClip(0, 0, width, canvasHeight);
                drawTitleBarButtons(g, clockRunning ? "EXIT" : "BACK", "DONE", activeInputField > 0, activeInputField < 1);
                break;
            case 30:
                y = drawBackground(g);
                if (audioEnabled) {
                    audioHeight = idleBar.getHeight();
                }
                // The menu gets the space above the player bar, and drawPlayerBar then records the
                // top of the bar.
                customizeMenu.draw(g, y, areaHeight - audioHeight);
                drawPlayerBar(g, areaHeight - audioHeight);
                drawTitleBar(g, "BACK", "MENU");
                break;
            case 31:
                drawMenuScreen(g, calibrateList);
                break;
            case 32:
                drawMenuScreen(g, keyBindList);
                break;
            case 33:
                y = drawBackground(g) + 2;
                titleFont.drawString(g, "ALARM", 2, y, Graphics.TOP | Graphics.LEFT);
                alarmRowTop = y + titleFont.getHeight() + 6;
                hourX = 27;
                ampmX = hourX + hourBoxWidth + 32;
                secondRowY = alarmRowTop + dateRowHeight + 8;
                secondToggleX = hourX;
                drawChoiceBox(g, settingsValue + ":00", hourX, alarmRowTop, hourBoxWidth, settingsRow == 1);
                drawChoiceBox(g, amPm ? "AM" : "PM", ampmX, alarmRowTop, amLabelWidth, settingsRow == 2);
                drawChoiceBox(g, isOn ? "ON" : "OFF", secondToggleX, secondRowY, offLabelWidth, settingsRow == 3);
                drawTitleBarButtons(g, "BACK", "SAVE", settingsRow > 1, settingsRow < 3);
                break;
            case 34:
                y = drawBackground(g) + 2;
                drawLines(g, entries, bodyFont, y, false);
                drawTitleBar(g, "BUY", "TRIAL");
                break;
            case 35:
                g.setColor(0xffffff);
                g.fillRect(0, 0, width, canvasHeight);
                g.drawImage(backdropImage, (width - backdropWidth) / 2, (canvasHeight - backdropHeight) / 2, Graphics.TOP | Graphics.LEFT);
                // Six frames sit side by side, and the clip shows frame animFrame by shifting the
                // strip left.
                int frame = iconImage.getWidth() / 6;
                int fx = (width - frame) / 2;
                int fy = (canvasHeight + backdropHeight) / 2 + 4;
                g.setClip(fx, fy, frame, iconHeight);
                g.drawImage(iconImage, fx - animFrame * frame, fy, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, width, canvasHeight);
                bodyFont.drawString(g, "Loading...", width / 2, fy + iconHeight + 2, Graphics.TOP | Graphics.HCENTER);
                drawTitleBar(g, "CANCEL", null);
                break;
            default:
                break;
        }
        // The help overlay is drawn over the screen below the header, with its own soft key bar.
        if (infoVisible) {
            y = titleHeight;
            infoViewHeight = areaHeight - y;
            infoScrollStep = line;
            g.setColor(0xffffff);
            g.fillRect(0, y, width, infoViewHeight);
            g.setClip(0, y, width, infoViewHeight);
            infoContentHeight = drawLines(g, downloadQueue, bodyFont, y - infoScroll, false);
            g.setClip(0, 0, width, canvasHeight);
            drawTitleBarButtons(g, "CLOSE", null, infoScroll > 0, infoScroll < infoContentHeight - infoViewHeight);
        }
        // The popup is drawn last, right-aligned above the soft key bar, and rows up to the tenth
        // get a number prefix.
        if (choiceMode && choices != null) {
            int rowY = canvasHeight - bottomMargin - cellH;
            g.setColor(0x9cafc3);
            g.fillRect(width - cellW, rowY, cellW, cellH);
            for (int i = 0; i < choices.length; i++) {
                if (i == choiceIndex) {
                    g.setColor(0xfbcd32);
                    g.fillRect(width - cellW, rowY, cellW, itemHeight + 2);
                }
                bodyFont4.drawString(g, (i < 10 ? (i + 1) + ". " : "") + choices[i], width - cellW + 4, rowY + 1, Graphics.TOP | Graphics.LEFT);
                rowY += itemHeight + 2;
            }
            drawTitleBar(g, null, "CLOSE");
        }
    }


    /** A list screen: the title image, the menu and the soft keys with its scroll arrows. */
    private void drawMenuScreen(Graphics g, ListMenu menu) {
        int y = drawBackground(g);
        if (menu != null) {
            menu.draw(g, y, areaHeight);
        }
        drawTitleBarButtons(g, "BACK", "MENU", menu != null && menu.canScrollUp(), menu != null && menu.canScrollDown());
    }


    /** Draws the lines of a wrapped text from y, centred or left; returns their height. */
    private int drawLines(Graphics g, Vector lines, TextFont font, int y, boolean centred) {
        if (lines == null) {
            return 0;
        }
        int h = font.getHeight();
        for (int i = 0; i < lines.size(); i++) {
            String s = (String) lines.elementAt(i);
            if (centred) {
                font.drawString(g, s, width / 2, y + i * h, Graphics.TOP | Graphics.HCENTER);
            } else {
                font.drawString(g, s, 2, y + i * h, Graphics.TOP | Graphics.LEFT);
            }
        }
        return lines.size() * h;
    }


    /**
     * Draws the caption, then the field box one line below it. The box is drawn in the focus
     * colour when tab is the active field, and only then does the field draw its caret.
     */
    private void drawSearchField(Graphics g, String caption, EditableField field, int y, int tab) {
        bodyFont.drawString(g, caption, 2, y, Graphics.TOP | Graphics.LEFT);
        g.setColor(activeTab == tab ? 0xff0003 : 0);
        g.drawRect(2, y + bodyFont.getHeight(), columnWidth, fieldHeight);
        field.draw(g, 4, y + bodyFont.getHeight() + 4, activeTab == tab);
    }


    /** An alarm value in a box with a left and a right arrow when its row has the focus. */
    private void drawChoiceBox(Graphics g, String value, int x, int y, int w, boolean focused) {
        // With w 50 at x 27, the left arrow starts at x 15 and the right one at x 81.
        g.setColor(focused ? 0xff0003 : 0);
        g.drawRect(x, y, w, dateRowHeight);
        bodyFont.drawString(g, value, x + 2, y + 2, Graphics.TOP | Graphics.LEFT);
        if (focused) {
            drawSlopeRight(g, y, x - 12);
            drawSlopeLeft(g, y, x + w + 4);
        }
    }
}
