import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Single canvas that draws every screen of the application. The active screen is the int in
 * screen, and history holds earlier screen ids for goBack. Data for each screen lives in fields
 * that clearState releases by stage number.
 */
public final class MainCanvas extends Canvas {

    private Billboard billboard;
    private ImageLoader imageLoaders[];
    private ImageLoader currentChart;
    private int lastX;
    private int width;
    private int canvasHeight;
    private int screen = 0;
    private int titleHeight;
    private int arrowSize;
    private int arrowHeight;
    public boolean soundOn;
    public boolean hasPreview;
    public boolean confirmMode;
    private boolean busy3;
    public boolean exitMode;
    public boolean biographyOpen;
    public boolean ready;
    private TextFont bodyFont;
    private TextFont titleFont;
    private TextFont bodyFont2;
    private TextFont bodyFont3;
    private TextFont headerFont;
    private TextFont boldFont;
    private TextFont confirmDialog;
    private TextFont captionFont;
    private int areaHeight;
    private int bottomMargin;
    private int headerTextOffset;
    private boolean busy;
    private Vector history;
    private Vector copyrightLines;
    private Vector channelLines;
    private Vector menuItems;
    private Vector developerLines;
    private Vector aboutLines;
    private boolean hasIntro;
    private boolean exitOnly;
    private boolean hasUrl;
    private String message;
    private ListMenu mainMenu;
    private Track stepper;
    private ListMenu albumPanel;
    private String albumNames[];
    private ListMenu detailMenu;
    private String menuLabelsB[];
    private int menuIdsB[];
    private boolean altMenuA;
    private ListMenu answerMenu;
    private String menuLabelsC[];
    private int menuIdsC[];
    private boolean altMenuB;
    private ListMenu controlList;
    private String    menuLabelsD[];
    private ListMenu  chartPanel;
    private String chartNames[];
    private String chartLinks[];
    private ListBox listView;
    private String chartUrl;
    private int tableIds[];
    private String tableNames[];
    private int tableRowCount;
    private int listScrollTop;
    private int listAreaHeight;
    private int scrollOffset;
    private int scrollIndex;
    private int listFirstIndex;
    private boolean scrollReset;
    private ListMenu colorList;
    private String menuLabelsG[];
    private int menuIdsG[];
    private int activeTab;
    private EditableField artistField;
    private EditableField artistFieldB;
    private EditableField artistFieldC;
    private int artistScroll;
    private int artistRow;
    private int artistOffset;
    private int artistCount;
    private Vector chartEntries;
    private int backScreen;
    private int chartSize;
    private int chartX;
    private Vector alertLines;
    private Vector aboutMessage;
    private String listLabels[];
    private String letterItems[];
    private String answerTexts[];
    private Quiz quiz;
    private boolean listChecked[];
    private int listFirst;
    private int listLast;
    private int focusedIndex;
    private int answerIndex;
    private boolean answered;
    private Vector explanationLines;
    private int buttonStates[];
    private int gridColumnCounts[];
    private int gridColumnWidths[];
    private int buttonOffset;
    private boolean detailVisible;
    private Vector infoLines;
    private int percent;
    private ListMenu alertMenu;
    private Track artistInfo;
    private int artistIds[];
    private ListMenu confirmMenu;
    private int genreIds[];
    private ListMenu browseMenu;
    private int browseIds[];
    private String browseNames[];
    private String browseGenre;
    private Image buttonIconsSelected[];
    private ListMenu graphicsList;
    private ListMenu aboutPanel;
    private String aboutText;
    private String aboutLines2[];
    private int aboutIds[];
    private ListMenu aboutMenu;
    private ListMenu alertMenu2;
    private String genreNames[];
    private int genreIds2[];
    private Vector cacheList;
    private EditableField clockA;
    private EditableField clockB;
    private String audioUrl;
    private ListMenu customizeMenu;
    private String audioName;
    private Track artistDetail;
    private String accountName;
    private TextView accountView;
    public boolean busy2;
    private ListMenu calibrateList;
    private ListMenu keyBindList;
    private String cityName;
    private String cityLabels[];
    private int cityIds[];
    private Vector entries;
    private int entryIndex;
    private Vector downloadQueue;
    private Image headerImage;
    private Image arrowsImage;
    private boolean choiceMode;

    /**
     * Releases the fields tied to one screen stage and then always runs System.gc(), even for a
     * stage with no case. Stage 0 releases the fields of stages 1, 3 to 11, 13, 16 to 18, 23 to 26
     * and 30 to 32. It leaves the fields of stages 2, 14, 15, 19, 28, 29 and 34 as they are.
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
            menuLabelsB = null;
            menuIdsB = null;
            answerMenu = null;
            menuLabelsC = null;
            menuIdsC = null;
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
            menuLabelsG = null;
            menuIdsG = null;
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
            aboutLines2 = null;
            aboutIds = null;
            aboutMenu = null;
            alertMenu2 = null;
            genreNames = null;
            genreIds2 = null;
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
            menuLabelsB = null;
            menuIdsB = null;
            break;

        case 6:
            answerMenu = null;
            menuLabelsC = null;
            menuIdsC = null;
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
            menuLabelsG = null;
            menuIdsG = null;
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
            aboutLines2 = null;
            aboutIds = null;
            break;

        case 25:
            aboutMenu = null;
            break;

        case 26:
            alertMenu2 = null;
            genreNames = null;
            genreIds2 = null;
            break;

        case 28:
            cacheList = null;
            break;

        case 29:
            clockA = null;
            clockB = null;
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
     * The 50 ms sleep runs while the canvas monitor is held, so stopLoader, startPreloader and
     * stopPreloader calls wait behind it. An interrupt during the sleep is swallowed and the
     * loader is still started.
     */
    private synchronized void startLoader(int index, int loadType) {
        try {
            Thread.sleep(50L);
        } catch(Exception exception) { }
        imageLoaders[index] = new ImageLoader(this, billboard, this, index, loadType);
        imageLoaders[index].start();
    }

    private synchronized void stopLoader(int i) {
        if(imageLoaders[i] != null) {
            imageLoaders[i].cancel();
            imageLoaders[i] = null;
        }
    }

    /**
     * Only one preloader runs at a time. A second call while one is active only updates lastX and
     * starts nothing. The preloader is created with slot index -1.
     */
    private synchronized void startPreloader(int i) {
        lastX = i;
        if(currentChart == null) {
            currentChart = new ImageLoader(this, billboard, this, -1, i);
            currentChart.start();
        }
    }

    /**
     * lastX is reset to 0 even when no preloader was running.
     */
    private synchronized void stopPreloader() {
        if(currentChart != null) {
            currentChart.cancel();
            currentChart = null;
        }
        lastX = 0;
    }

    public final void keyRepeated(int keyCode) {
    }

    /**
     * Anchor 17 is HCENTER|TOP, so the header image is centred at the top. The returned value is
     * titleHeight, which this method does not derive from the image height.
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
     * Returns the y just below the row's separator line. The next row starts one pixel under it so
     * rows never overlap. Anchor 36 is BOTTOM|LEFT, so the label sits on top of the line.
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

    private void drawTitleBar(Graphics graphics, String left, String right) {
        drawTitleBarButtons(graphics, left, right, false, false);
    }

    /**
     * Anchors 20 and 24 are TOP|LEFT and TOP|RIGHT, so the labels are pinned to the two ends of
     * the bar. Arrows are drawn only when at least one button is pressed, and then both arrows are
     * drawn.
     */
    private void drawTitleBarButtons(Graphics graphics, String left, String right, boolean leftPressed, boolean rightPressed) {
        graphics.setColor(0x9cafc3);
        graphics.fillRect(0, areaHeight, width, bottomMargin);
        graphics.setColor(0);
        graphics.drawLine(0, areaHeight, width, areaHeight);
        // In choice mode the right label is always "CLOSE", whatever the caller passed.
        if(choiceMode)
            right = "CLOSE";
        if(left != null)
            titleFont.drawString(graphics, left, 2, areaHeight + headerTextOffset, 20);
        if(right != null)
            titleFont.drawString(graphics, right, width - 2, areaHeight + headerTextOffset, 24);
        if(leftPressed || rightPressed) {
            // the arrows image holds four frames side by side; the clip selects one
            graphics.setClip(width / 2 - arrowSize - 1, areaHeight + (bottomMargin / 2 - arrowHeight / 2), arrowSize, arrowHeight);
            // Shifting the image left under the clip picks the frame. The left slot shows frame 0
            // at rest and frame 2 when pressed. The right slot shows frame 1 at rest and frame 3
            // when pressed. For example, with width 176 and arrowSize 10 the slots start at x 77
            // and x 89, leaving a two-pixel gap at the centre.
            if(leftPressed)
                graphics.drawImage(arrowsImage, graphics.getClipX() - 2 * arrowSize, graphics.getClipY(), 20);
            else
                graphics.drawImage(arrowsImage, graphics.getClipX(), graphics.getClipY(), 20);
            graphics.setClip(width / 2 + 1, graphics.getClipY(), arrowSize, arrowHeight);
            if(rightPressed)
                graphics.drawImage(arrowsImage, graphics.getClipX() - 3 * arrowSize, graphics.getClipY(), 20);
            else
                graphics.drawImage(arrowsImage, graphics.getClipX() - arrowSize, graphics.getClipY(), 20);
            // The full-canvas clip is restored so later drawing is not confined to the arrow slot.
            graphics.setClip(0, 0, width, canvasHeight);
        }
    }

    /**
     * True only for key code 8 when ch is outside '0' to '9'.
     */
    private static boolean isNonDigitBackspace(int keyCode, int ch) {
        return keyCode == 8 && (ch < '0' || ch > '9');
    }

    private void addHistory(int i) {
        Integer integer = new Integer(i);
        history.addElement(integer);
    }

    /**
     * Each recursive call removes one entry, so the recursion depth is bounded by the history
     * size. With an empty history the fallback is screen 20.
     */
    private void goBack() {
        busy = true;
        if(!history.isEmpty()) {
            Integer integer = (Integer)history.lastElement();
            history.removeElement(integer);
            // screen 35 and the current screen are never returned to
            if(integer.intValue() == 35) {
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
     * The text is wrapped to the full canvas width before switching to screen 2, so screen 2 can
     * draw aboutLines directly.
     */
    final void showMessage(String s) {
        message = s;
        aboutLines = bodyFont.wrap(message, width);
        setScreen(2);
    }

    final void requestClear() {
        hasIntro = true;
    }

    /**
     * Same as showMessage, but it also sets exitOnly.
     */
    final void showNotice(String s) {
        message = s;
        aboutLines = bodyFont.wrap(message, width);
        exitOnly = true;
        setScreen(2);
    }

    /**
     * Same as showMessage, but it also sets hasUrl and confirmMode.
     */
    final void showWarning(String s) {
        message = s;
        aboutLines = bodyFont.wrap(message, width);
        hasUrl = true;
        confirmMode = true;
        setScreen(2);
    }

    /**
     * Every action pushes the current screen first, so goBack returns here after the requested
     * screen is shown.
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
            // The biography is requested only while neither hasPreview nor biographyOpen is set.
            // Once this branch sets biographyOpen, action 4 keeps requesting the preview until
            // that flag is cleared.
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
     * When hasPreview is set, lines must have at least six entries. The caller's array is modified
     * in place.
     */
    public final void showBillboard(Track track, String genre, String[] lines) {
        stepper = track;
        mainMenu = new ListMenu(null);
        // A header is shown only for a track with an image. The text box fills the width left
        // beside that image.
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

    public final void showAlbum(String title, String[] albumNames, int[] ids) {
        this.albumNames = albumNames;
        albumPanel = new ListMenu(title);
        albumPanel.setItems(null, this.albumNames);
        setScreen(4);
    }

    /**
     * Out-of-range indexes are ignored, and no history entry is added for them.
     */
    private void selectTrack(int index) {
        if(index >= 0 && index < detailMenu.size()) {
            addHistory(screen);
            billboard.requestTrack(menuLabelsB[index], menuIdsB[index]);
        }
    }

    /**
     * menuIdsB must be non-empty, because its first element is read. An id of -1 in the first slot
     * switches on altMenuA.
     */
    public final void showTracks(String title, String[] menuLabelsB, int[] menuIdsB) {
        altMenuA = false;
        this.menuLabelsB = menuLabelsB;
        this.menuIdsB = menuIdsB;
        if(menuIdsB[0] == -1)
            altMenuA = true;
        detailMenu = new ListMenu(title);
        detailMenu.setItems(null, this.menuLabelsB);
        setScreen(5);
    }

    private void selectPlaylist(int index) {
        if(index >= 0 && index < menuLabelsC.length) {
            addHistory(screen);
            billboard.requestArtist(menuLabelsC[index], menuIdsC[index]);
        }
    }

    /**
     * menuIdsC must be non-empty. A first id of -1 switches on altMenuB.
     */
    public final void showPlaylists(String title, String[] menuLabelsC, int[] menuIdsC) {
        altMenuB = false;
        this.menuLabelsC = menuLabelsC;
        this.menuIdsC = menuIdsC;
        if(menuIdsC[0] == -1)
            altMenuB = true;
        answerMenu = new ListMenu(title);
        answerMenu.setItems(null, menuLabelsC);
        setScreen(6);
    }

    public final void showSearch(String title, String[] labels) {
        menuLabelsD = labels;
        controlList = new ListMenu(title);
        controlList.setItems(null, menuLabelsD);
        setScreen(7);
    }

    /**
     * index must lie within chartLinks. No bounds check is made here.
     */
    private void openChart(int index) {
        addHistory(screen);
        billboard.requestChart(chartLinks[index]);
    }

    public final void showCharts(String title, String[] chartNames, String[] chartLinks) {
        this.chartNames = chartNames;
        this.chartLinks = chartLinks;
        chartPanel = new ListMenu(title);
        chartPanel.setItems(null, this.chartNames);
        setScreen(8);
    }

    /**
     * A negative index only repaints. A valid row is pushed to history even when links are
     * disabled, but then no artist is requested.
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
     * marks, details, kinds and ids must each have at least names.length entries. Selection and
     * scroll state are reset, so every new table opens at row 0.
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
            // Rank numbers are one-based: row 0 shows "1".
            listView.table.setCell(i, 0, (new StringBuffer()).append("").append(i + 1).toString());
            listView.table.setCell(i, 1, marks[i]);
            listView.details[i] = new TextBox(listView.table.getColumnWidth(2), 0);
            // Rows of kind 3 use titleFont and bodyFont. All other kinds use confirmDialog and
            // boldFont.
            if(kinds[i] == 3)
            {
                listView.details[i].append(titleFont, (new StringBuffer()).append(names[i]).append(", ").toString());
                listView.details[i].append(bodyFont, details[i]);
            } else
            {
                listView.details[i].append(confirmDialog, (new StringBuffer()).append(names[i]).append(", ").toString());
                listView.details[i].append(boldFont, details[i]);
            }
            listView.table.setCell(i, 2, "!!!");
        }

        setScreen(9);
    }

    /**
     * listFirstIndex and scrollIndex track the first and last visible rows. They move only when
     * the selection leaves that window.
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
            // listFirstIndex 11 and scrollIndex 19.
            listFirstIndex = (tableRowCount - 1) - listView.table.getVisibleRowCount(listAreaHeight);
            scrollIndex = tableRowCount - 1;
        }
        listView.table.selectRow(listView.selected, -2);
        clampScroll();
        repaint();
    }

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
            // Example: with 8 visible rows, wrapping to the top gives listFirstIndex 0 and
            // scrollIndex 7.
            scrollIndex = listView.table.getVisibleRowCount(listAreaHeight) - 1;
        }
        listView.table.selectRow(listView.selected, -2);
        clampScroll();
        repaint();
    }

    /**
     * Moves scrollOffset only as far as needed to keep the selected row inside the visible area
     * from listScrollTop to listScrollTop + listAreaHeight. The top edge is checked first.
     * Selecting row 0 always pins the offset to 0. Example: with listScrollTop 30, listAreaHeight
     * 100 and a selected bottom of 120, bottom becomes 150 and h becomes 130, so scrollOffset
     * becomes 20.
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

    private void selectSong(int index) {
        if(index >= 0 && index < menuLabelsG.length) {
            addHistory(screen);
            billboard.requestSong(menuLabelsG[index], menuIdsG[index]);
        }
    }

    public final void showSongs(String title, String[] labels, int[] ids) {
        menuLabelsG = labels;
        menuIdsG = ids;
        colorList = new ListMenu(title);
        colorList.setItems(null, menuLabelsG);
        setScreen(10);
    }

    private void showNowPlaying() {
        addHistory(screen);
        billboard.submitSearch(artistField.toString(), artistFieldB.toString(), artistFieldC.toString());
    }

    /**
     * Steps by artistRow but never past artistCount - artistScroll. Example: with count 50, scroll
     * 20, row 8 and offset 24, the step is min(8, 6), so the offset becomes 30. activeTab is
     * clamped to 3 on every call.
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
     * The offset never drops below 0, and activeTab never drops below 1.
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
     * Ignored while already on screen 12, so backScreen is never overwritten with 12 itself. When
     * the current screen is 35, entryIndex is remembered instead.
     */
    public final void showResponse(String text)
    {
        if(screen == 12)
            return;
        hideMenu();
        backScreen = screen;
        if(backScreen == 35)
            backScreen = entryIndex;
        // Any text containing "was denied" is replaced by a fixed short message.
        if(text.indexOf("was denied") != -1)
            text = "Request was denied";
        chartEntries = bodyFont.wrap(text, width);
        chartSize = 0;
        setScreen(12);
    }

    /**
     * chartX keeps the screen to return to from screen 13.
     */
    private void saveScreen() {
        chartX = screen;
        setScreen(13);
    }

    /**
     * The state of the focused button decides the action. Each branch replaces buttonStates and
     * answerTexts with the set for the next step.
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
                // listFirst holds the accumulated points, and integer division truncates the
                // result. Example: 30 points over 120 gives percent 25.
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
            // A revealed question is marked done, so nextUnansweredQuestion skips it from now on.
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
            // A negative result means a wrong answer. The question stays unmarked and comes up
            // again in a later pass.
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
                // Points are added only for a correct answer.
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
     * Searches from the question after listLast and wraps to 0. The current question is checked
     * last. Example: with 5 questions and listLast 3, it checks 4, 0, 1, 2, 3. Returns -1 once
     * every question is marked. It always resets answerIndex and buttonOffset.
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
     * Only stores the quiz text. The screen-14 state such as listChecked is not created here.
     */
    public final void setQuiz(String listItems[], String letters[])
    {
        listLabels = listItems;
        letterItems = letters;
        setScreen(14);
    }

}
