import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * A full-screen canvas that shows one numbered screen at a time; setScreen releases what the old
 * screen held and sets up the new one.
 */
public final class MainCanvas extends Canvas {

	private Billboard billboard;

	private ImageLoader[] charts;

	private ImageLoader currentChart;

	private int chartIndex;

	private int width;
	private int canvasHeight;

	private int screen = 0;
	private int titleHeight;
	private int arrowSize;
	private int arrowHeight;

	public boolean exitMode;
	public boolean hasPreview;
	public boolean confirmMode;
	private boolean busy3;
	public boolean soundOn;
	public boolean biographyOpen;
	public boolean ready;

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

	private boolean compactLayout;
	private int areaHeight;
	private int bottomMargin, headerTextOffset;
	private boolean paused, busyish, busy;

	private Vector history;

	private String appVersion;

	private int lastX, listStep, listExtent, listScroll, listOffset;

	private Vector copyrightLines, channelLines, menuItems, developerLines,
			aboutLines;

	private boolean hasIntro, exitOnly, hasUrl;

	private int listTop, listHeight, listTextHeight, listScrollY, keyRepeat;

	private String message;

	private ListMenu answerMenu;
	private ContentPane answerPane;
	private ListMenu chartMenu;
	private String[] chartLabels;
	private ListMenu genreMenu;
	private String[] genreLabels;
	private int[] genreIds;
	private boolean genreLoaded;
	private ListMenu categoryMenu;
	private String[] categoryLabels;
	private int[] categoryIds;
	private boolean categoryLoaded;
	private ListMenu optionsMenu;
	private String[] optionLabels;
	private ListMenu helpMenu;
	private String[] helpLabels;
	private String[] helpTexts;

	private ListBox listView;
	private String listTitle;
	private int[] listIds;
	private String[] listNames;
	private int listX, listY, listWidth, listRowHeight, listRows, listSelection;
	private boolean listReady;

	private ListMenu artistMenu;
	private String[] artistLabels;
	private int[] artistIds;
	private int columnWidth, fieldHeight, activeTab;
	private EditableField artistField, artistFieldB, artistFieldC;
	private boolean artistLoaded;
	private int formX, formY, formWidth, formHeight, cursorIndex, cursorBlink,
			artistOffset, artistCount;
	private Vector artistResults;
	private int resultIndex, resultScroll;
	private boolean resultsLoaded;

	private int alertTop, alertHeight, alertTextHeight, alertContentHeight,
			alertScrollY, alertSelection;
	private Vector alertLines;
	private Vector aboutMessage;

	private int cellSize;
	private String[] listLabels, answerTexts, choiceTexts;
	private GridView questionView;
	private boolean listChecked[];
	private int listFirst, listLast, gridTop, focusedIndex, answerIndex;
	private boolean answered;
	private Vector explanationLines;
	private int questionLineHeight;
	private int[] gridColumnCounts, gridColumnWidths, answerOrder;
	private int buttonY, hintHeight, buttonHeight, buttonOffset, hintAreaTop,
			hintAreaBottom;
	private boolean buttonsStacked;
	private boolean detailVisible;
	private Vector infoLines;
	private int percent, resultTop;

	private ListMenu trackMenu;
	private ContentPane trackPane;
	private int[] trackIds;
	private ListMenu albumMenu;
	private int[] albumIds;
	private ListMenu playlistMenu;
	private int[] playlistIds;
	private String[] playlistNames;
	private String playlistTitle;

	private Image[] buttonIconsDefault;
	private Image[] buttonIconsSelected;
	private Image cacheImage;
	private int iconIndex, iconCount;

	private ListMenu colorList;
	private ListMenu cityMenu;
	private String cityName;
	private int cityIndex;
	private String[] cityLabels;
	private int[] cityIds;
	private ListMenu newsMenu;
	private ListMenu videoMenu;
	private String[] videoLabels;
	private int[] videoIds;
	private boolean confirmDelete;
	private Vector pauseLines;

	private int formTop, cursorPos;
	private EditableField phoneField, zipField;
	private int formLabelWidth, formRowTop, formColumn, zipFieldWidth,
			formPadding;
	private int[] fieldOffsets;
	private int phoneFieldWidth, fieldRowHeight;
	private boolean cursorVisible, clockRunning;
	private int profileX, profileY, focusedField, profileScroll;

	private String audioUrl;
	private ListMenu audioMenu;
	private String audioName;
	private int loadingTop;
	private int audioHeight;
	private boolean audioEnabled, audioPlaying, audioReady, audioPaused;
	private ContentPane audioPane;
	private String audioTitle;
	private TextView accountView;
	public boolean audioLoaded;

	private ListMenu ringtoneMenu;
	private ListMenu wallpaperMenu;
	private String ringtoneTitle;
	private int ringtoneIndex;
	private String[] ringtoneLabels;
	private int[] ringtoneIds;

	private int alarmHour, alarmMinute;
	private boolean amPm, isOn; // amPm: true = AM, isOn: true = ON
	private int dateRowHeight;
	private int hourBoxWidth, amLabelWidth, offLabelWidth;
	private int hourX, ampmX, alarmRowTop, alarmColumn, alarmSelection;

	private Vector entries;
	private int entryIndex, animFrame;
	private boolean dirty;
	private int exitFrame, exitHeight, exitWidth, scrollOffset2, scrollTotal;
	private Vector downloadQueue;
	private String[] pageLines;
	private int pageTop, pageScroll, itemHeight, linesPerPage, pageIndex,
			charWidth;

	private Image headerImage;
	private Image arrowsImage;
	private Image logoImage;
	private Image chartHeaderImage;
	private int homeIndex;
	private Image homeImage, homeSelImage, aboutImage;
	private int progressX, progressY;
	private Image progressImage;
	private int progressWidth, progressHeight;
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
	private Image brandImage;
	private int brandWidth, brandHeight;
	private Image footerImage;
	private int footerHeight;

	private boolean optionsOpen;
	private String optionsTitle;
	private boolean optionsPending;
	private String[] currentOptions;

	private String[] splashOptions = null;
	private String[] chartOptions = {"BUY", "SELECT", "HELP", "HOME"};
	private String[] chartDetailOptions = {"BUY", "HELP", "HOME"};
	private String[] genreOptions = null;
	private String[] categoryOptions = null;
	private String[] artistOptions = null;
	private String[] alertOptions = null;
	private String[] chartListOptions = {"BUY", "SELECT", "HELP", "GET CHART UPDATES", "HOME"};
	private String[] trackOptions = {"BUY", "SELECT", "HELP", "HOME"};
	private String[] searchOptions = {"SEARCH", "BACK"};
	private String[] albumOptions = {"BUY", "SELECT", "HELP", "HOME"};
	private String[] playlistOptions = {"BUY", "SELECT", "HELP", "HOME"};
	private String[] videoOptions = {"BUY", "SELECT", "HELP", "HOME"};
	private String[] homeOptions = {"BUY", "SELECT", "HELP", "ABOUT"};
	private String[] cityOptions = {"BUY", "SELECT", "HELP", "HOME"};
	private String[] ringtoneOptions = {"BUY", "SELECT", "HELP", "HOME"};
	private String[] newsOptions = {"BUY", "HELP", "HOME"};
	private String[] savedOptions = {"BUY", "REMOVE", "HELP", "HOME"};
	private String[] quizOptions = null;
	private String[] wallpaperOptions = {"BUY", "SELECT", "HELP", "HOME"};
	private String[] infoOptions = {"HELP", "HOME"};
	private String[] audioOptions = {"BUY", "SELECT", "HELP", "HOME"};
	private String[] formOptions = {"DONE", "BACK"};

    public MainCanvas(Billboard billboard) {
        this.billboard = billboard;
        setFullScreenMode(true);
        // Room for 36 chart loaders.
        charts = new ImageLoader[36];
        width = getWidth();
        canvasHeight = getHeight();
        appVersion = billboard.getAppProperty("MIDlet-Version");
        busy = false;
        history = new Vector();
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
        // headerImage and arrowsImage must be non-null by now; nothing in this constructor assigns
        // them directly.
        titleHeight = headerImage.getHeight();
        // arrowSize is a quarter of the strip width: a 64-pixel-wide strip gives 16.
        arrowSize = arrowsImage.getWidth() / 4;
        arrowHeight = arrowsImage.getHeight();
        bodyFont4 = titleFont;
        headerFont = new TextFont("arial20B", 16777215);
        footerFont = new TextFont("arial20B", 0);
        hasIntro = false;
        exitOnly = false;
        hasUrl = false;
        listScrollY = 0;
        iconIndex = 0;
        confirmDelete = false;
        clockRunning = false;
        bodyFont4 = new TextFont(bName, 0);
        // One line of bodyFont4 plus 1 pixel of spacing.
        itemHeight = bodyFont4.getHeight() + 1;
        // bottomMargin is still zero here, since only showNotify sets it, so this counts rows over
        // the whole height less 4; a 320-pixel canvas with a 17-pixel item height gives 316 / 17 =
        // 18 lines.
        linesPerPage = ((canvasHeight - bottomMargin) - 4)
				/ itemHeight;
        // Room for a numbered prefix such as "8. " plus a 4-pixel gap.
        charWidth = bodyFont4.stringWidth("8. ") + 4;
    }

    protected final void showNotify() {
        setFullScreenMode(true);
        canvasHeight = getHeight();
        // Layout runs only while the screen is still 0; setScreen(22) below moves off it, so later
        // calls only restore full-screen mode and re-read the height.
        if (screen == 0) {
            compactLayout = width <= canvasHeight;
            int margin = titleFont.getHeight() + 4;
            bottomMargin = margin;
            areaHeight = canvasHeight - bottomMargin;
            // Centres a body-font line in the bottom margin; a 16-pixel title font gives a margin
            // of 20, and a 16-pixel body font then gives an offset of 2.
            headerTextOffset = (bottomMargin - bodyFont4.getHeight()) / 2;

            // These fields are static, so every ListMenu shares them and a change here affects all
            // menus at once.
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
                compactLayout = true;
                try {
                    menu_image = Image.createImage("/menu_bg.png");
                    menu_sel_image = Image.createImage("/menu_sel.png");
                    cacheImage = Image.createImage("/logo_bottom.png");
                } catch (IOException ioexception) { }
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
            System.gc();
            setScreen(22);
        }
    }

    public final void hideNotify() {
        // Hiding the canvas pauses the whole MIDlet.
        billboard.pauseApp();
    }

    /**
     * Only the stored size changes here; areaHeight, bottomMargin and the ListMenu sizes stay as
     * they were until showNotify, which recomputes them only on screen 0.
     */
    public final void sizeChanged(int newWidth, int newHeight) {
        width = newWidth;
        canvasHeight = newHeight;
    }

    public final void setScreen(int screen) {
        // An open or pending options menu never carries over to the next screen.
        optionsOpen = false;
        optionsPending = false;
        // paused stays true while the screens swap and is cleared just before the repaint.
        paused = true;
        // release the screen being left
        switch (this.screen) {
            case 1:
                logoImage = null;
                clearState(1);
                break;
            case 2:
                busy3 = false;
                hasIntro = false;
                exitOnly = false;
                hasUrl = false;
                confirmMode = false;
                clearState(2);
                break;
            case 3:
                hasPreview = false;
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
                clockRunning = false;
                clearState(29);
                break;
            case 30:
                // Stops the player only when audio is enabled, the same condition under which
                // entering screen 30 starts it.
                if (audioEnabled) {
                    billboard.audioPlayer.stop();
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
                stopPreloader();
                break;
            default:
                break;
        }
        // The first switch must read the screen being left and the second the one being entered,
        // so this assignment has to stay between them.
        this.screen = screen;
        // prepare the new screen
        switch (this.screen) {
            case 1:
                loadImages(1);
                listScroll = 0;
                developerLines = titleFont.wrap("Developed By", width - 4);
                copyrightLines = bodyFont.wrap("Copyright 2007\nAcme Apps Ltd.\n2007 Sample Charts Publishing Ltd.\nAll rights reserved.", width - 4);
                menuItems = bodyFont.wrap("Support Email:\nhelp@support.example", width - 4);
                channelLines = titleFont.wrap("Channel & Charts\nVersion " + appVersion, width - 4);
                break;
            case 9:
                // listView must already exist; its loaded flag is cleared before the images load
                // and the loader starts, and its offset returns to the top.
                listView.loaded = false;
                loadImages(9);
                clampScroll();
                listView.offset = 0;
                startLoader(9, 500);
                break;
            case 11:
                activeTab = 1;
                artistField = new EditableField(bodyFont, "", 15);
                artistFieldB = new EditableField(bodyFont, "", 15);
                artistFieldC = new EditableField(bodyFont, "", 12);
                startPreloader(500);
                // Sized on twelve "W" characters, among the widest glyphs.
                columnWidth = bodyFont.stringWidth("WWWWWWWWWWWW");
                fieldHeight = bodyFont.getHeight() + 9;
                artistLoaded = true;
                artistOffset = 0;
                activeTab = 1;
                break;
            case 13:
                alertScrollY = 0;
                aboutMessage = activePanel.wrap("Additional artist information provided by All Music Guide. Charts provided by Nielsen Entertainment.",
                        width - 4);
                alertLines = bodyFont.wrap("Are you sure you want to exit Chart Tracker?", width - 4);
                break;
            case 14:
                detailVisible = true;
                buttonsStacked = false;
                buttonOffset = 0;
                cellSize = bodyFont.getHeight() + 2;
                listFirst = 0;
                listLast = 0;
                questionLineHeight = bodyFont3.getHeight() + 2;
                answerIndex = 0;
                // listLabels must already be set on entry, since the check array is sized to it
                // with one flag per label.
                listChecked = new boolean[listLabels.length];
                initTrackList();
                break;
            case 15:
                // Score bands: below 30, 30 to 59, and 60 or more each pick one message.
                infoLines = percent < 30 ? bodyFont3.wrap("You Need Lessons", width)
                        : percent < 60 ? bodyFont3.wrap("Not Bad For A Warm-Up Act", width)
                        : bodyFont3.wrap("You're Ready For The Main Stage", width);
                // Centres the wrapped lines vertically: two 16-pixel lines on a 320-pixel canvas
                // give (320 - 32 - 4) / 2 = 142.
                resultTop = (canvasHeight - infoLines.size() * bodyFont3.getHeight() - 4) / 2;
                break;
            case 20:
                clearState(0);
                // Entering screen 20 empties the back history and clears the pending-update flag.
                history.removeAllElements();
                billboard.updatePending = false;
                break;
            case 22:
                loadImages(22);
                billboard.initialize();
                break;
            case 23:
                colorList = new ListMenu(null);
                colorList.setItems(null, LabelTable.items);
                break;
            case 27:
                loadImages(27);
                // The images for screen 27 load before those of screen 0 are released.
                releaseImages(0);
                startLoader(27, 3000);
                break;
            case 28:
                pauseLines = bodyFont.wrap("Application Paused.\n Press any key to continue.", width - 8);
                break;
            case 29:
                focusedField = 0;
                cursorPos = 0;
                // The third argument is 10 for the phone and 5 for the zip, matching the ten- and
                // five-digit sample strings measured below; moveToEnd puts the cursor after the
                // stored text.
                phoneField = new EditableField(bodyFont, billboard.phoneNumber, 10);
                zipField = new EditableField(bodyFont, billboard.zipCode, 5);
                zipField.moveToEnd();
                phoneField.moveToEnd();
                // Field widths are measured on full-length digit strings with a trailing space,
                // plus 2 pixels of padding.
                zipFieldWidth = bodyFont.stringWidth("88888 ") + 2;
                fieldOffsets = new int[2];
                fieldRowHeight = bodyFont.getHeight() + 4;
                phoneFieldWidth = bodyFont.stringWidth("8888888888 ") + 2;
                cursorVisible = true;
                startPreloader(500);
                break;
            case 30:
                audioLoaded = false;
                if (audioEnabled) {
                    loadImages(30);
                    loadingTop = progressY;
                    accountView = new TextView(confirmDialog, "LOADING AUDIO....", -1, width - 40, loadingTop);
                    startLoader(30, 400);
                    // Any playback failure is swallowed; the screen still shows the loading text
                    // and the loader keeps running.
                    try {
                        billboard.audioPlayer.play(audioUrl, 0);
                    } catch (Exception mediaexception) {
                    }
                }
                break;
            case 33:
                ready = true;
                alarmHour = 1;
                // alarmTime must hold a plain decimal number, or parseInt throws
                // NumberFormatException; the hour always restarts at 1.
                alarmMinute = Integer.parseInt(billboard.alarmTime);
                // alarmPeriod and alarmState must be non-null; upper-casing makes the match
                // case-insensitive, so "am" counts as AM.
                amPm = "AM".equals(billboard.alarmPeriod.toUpperCase());
                isOn = "ON".equals(billboard.alarmState.toUpperCase());
                dateRowHeight = bodyFont.getHeight() + 4;
                // Each box is as wide as the longest text it shows, plus a space and 2 pixels.
                hourBoxWidth = bodyFont.stringWidth("12:00 ") + 2;
                amLabelWidth = bodyFont.stringWidth("AM ") + 2;
                offLabelWidth = bodyFont.stringWidth("OFF ") + 2;
                break;
            case 34:
                buildTrialMessage();
                break;
            case 35:
                loadImages(35);
                animFrame = 0;
                startPreloader(250);
                System.currentTimeMillis();
                break;
            default:
                break;
        }
        // busy is cleared for every new screen, whatever the leaving code did with it.
        busy = false;

        int i;
        // Integer.equals compares values, so this finds an earlier visit to the same screen; only
        // the first matching entry is removed.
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

}
