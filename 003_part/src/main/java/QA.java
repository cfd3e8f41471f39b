/*
 * Runs a menu-and-page browser as a MIDlet. startApp picks a StringTable by the device locale,
 * builds the main menu and shows a splash screen, whose finishSplash call then brings up that
 * menu. Every command goes through handleCommand, which first checks two global commands and then
 * branches on currentKey, the title of the screen now showing. Each branch leads to showLevel (a
 * section list), showScreen (a group list) or a showPage method, and every showPage method builds
 * its page through populateScreen. The selected row and scroll place of the last section and group
 * are kept in shared fields, so going up rebuilds a list at the row that was left. Links call
 * pushCurrent first, which saves those fields and pushes the current screen and key on two-slot
 * stacks; with inSubMenu set, the going-up command pops them instead.
 */
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * All navigation state lives in instance and static fields of this class, and every canvas, page
 * and item built here receives this instance as its owner. Any new show method must therefore
 * update currentKey and the position fields in the same way the existing ones do, or handleCommand
 * will route the next command to the wrong branch.
 */
public class QA extends MIDlet {

    // Core MIDP
    Display display;
    /**
     * The top-level list, built once in startApp and made current again by every resetGame.
     * Because the same object is reused, its selected row survives trips into sections, and the
     * fallback at the end of handleCommand reads that row to decide which section to reopen.
     */
    SelectableCanvas mainScreen;
    /**
     * The section or group list built last; each showLevel and showScreen call replaces it. It is
     * null before the first section opens, after resetGame and after level 17. loadStats and
     * populateScreen read its selected row and scroll place, and handleCommand reads its selected
     * index to pick the next screen.
     */
    SelectableCanvas subScreen;
    /**
     * The page built last by a showPage method; populateScreen fills it with items and makes it
     * the current displayable.
     */
    public TextFlowItem listScreen;
    /**
     * Set to -3 in startApp before any page exists; populateScreen hands it to every FlowImageItem
     * it builds, and getState returns it.
     */
    private int state = 0;

    // Navigation stacks
    private int screenDepth = -1;
    /**
     * Indexes of the top entries of screenStack and keyStack, with -1 meaning empty. pushCurrent
     * pushes one screen and one key together, and every back branch pops one of each, so in the
     * code here the two depths always hold the same value.
     */
    private int stringDepth = -1;

    // State variables
    // The place kept in the group menu (showScreen) and in the section menu (showLevel), each
    // with a saved copy that going back from a link restores.
    private int groupScrollOffset;
    private int groupVisibleCount;
    private int groupRowCount;
    private int groupPageSize;
    /**
     * The live group and section positions are copied out of subScreen by populateScreen (group)
     * and loadStats (section), and written back into a freshly built canvas by showScreen and
     * showLevel when the matching selection counter is nonzero.
     */
    private int groupTopRow = 0;
    private int sectionTopRow = 0;
    private int groupLastRow = 0;
    private int sectionLastRow = 0;
    /**
     * The saved copies are written only by saveState and saveStats during pushCurrent, and read
     * back by restoreState and restoreStats once the last pushed screen has been popped.
     */
    private int savedGroupScrollOffset = 0;
    private int savedGroupVisibleCount = 0;
    private int savedGroupRowCount = 0;
    private int savedGroupPageSize = 0;
    private int savedGroupTopRow = 0;
    private int savedGroupLastRow = 0;
    private int savedSectionScrollOffset = 0;
    private int savedSectionVisibleCount = 0;
    private int savedSectionRowCount = 0;
    private int savedSectionPageSize = 0;
    private int savedSectionTopRow = 0;
    private int savedSectionLastRow = 0;
    private boolean groupFocused;
    private boolean savedGroupFocused;
    private boolean savedSectionFocused;
    private int sectionScrollOffset;
    private int sectionVisibleCount;
    private int sectionRowCount;
    private int sectionPageSize;
    private boolean sectionFocused;
    /**
     * Static counters shared by every QA instance; resetGame clears gameState, stateCounter and
     * pageIndex but leaves gameStateBackup as it was.
     */
    public static int pageCounter = 1;
    /**
     * The selected row of the section list, set by loadStats. showLevel restores the saved section
     * position only when this is nonzero, so a row-0 choice reopens the list in its fresh state.
     */
    public static int gameState = 0;
    /**
     * The selected row of the group list, set by populateScreen when a page opens. showScreen
     * restores the group position only when this is nonzero, and showLevel clears it so that a
     * newly chosen group starts at its top.
     */
    public static int stateCounter = 0;
    /**
     * Holds stateCounter while a link target is showing: saveState copies it here and restoreState
     * copies it back. Several back branches zero it once the stack is empty.
     */
    public static int pageIndex = 0;
    /**
     * Holds gameState while a link target is showing; saveStats fills it and restoreStats puts it
     * back.
     */
    public static int gameStateBackup = 0;
    /**
     * Chosen once in startApp from the locale. Every title, row name and page entry comes from it,
     * and handleCommand compares commands and currentKey against its strings with equals, so two
     * getText values that were equal would make the earlier branch win.
     */
    public StringTable gameData;

    // Current context
    String currentKey;
    /**
     * currentKey values saved by pushKey, paired slot for slot with screenStack, so that a pop
     * restores both the displayable and the key that routes its commands.
     */
    String[] keyStack = new String[2];

    // Fonts & styles
    Font normalFont = Font.getFont(0, 0, 0);
    /**
     * normalFont is the system face, plain style, medium size (all three MIDP constants are 0) and
     * goes to every menu canvas; tinyFont is the same face at small size and goes to every page
     * item built in populateScreen.
     */
    Font tinyFont = Font.getFont(0, 0, Font.SIZE_SMALL);
    /**
     * Two-slot stack of displayables left by links; pushScreen wraps to slot 0 when both slots are
     * full, so at most the two latest places can be returned to.
     */
    private Displayable[] screenStack = new Displayable[2];
    /**
     * Filled by pauseApp. Once it is set, every later startApp only shows it again and skips all
     * setup, because nothing in the code here clears it.
     */
    private Displayable pausedScreen = null;
    /**
     * True while the screen came from a link, or from a branch that passed inSubMenu on. Back
     * branches test it to pop the stacks instead of going up a level; showLevel and showScreen
     * overwrite it with their first argument.
     */
    boolean inSubMenu = false;

    // Rendering
    private boolean useShadow = false;
    /**
     * Instance field initializers run during construction, after the static encodedStrings array
     * has been filled at class initialization, so these lookups see that array's entries.
     * loadImage returns null if the resource cannot be read, and that null is passed on to the
     * canvases.
     */
    Image imageNormal = loadImage(QA.encodedStrings[2]);
    Image imageHighlight = loadImage(QA.encodedStrings[3]);
    /**
     * Rebuilt by each fill call and read by the very next SelectableCanvas constructor, so the
     * fill must always run right before the canvas that uses it; building a second canvas in
     * between would hand it the wrong array.
     */
    Image[] imageArray;
    /**
     * Set only by onCommand1526 and cleared by resetGame and by the branch for getText406, which
     * requires it before it will pop the stacks.
     */
    public boolean busy = false;

    /**
     * Reverses saveState for the group list: the saved position goes back into the live fields and
     * pageIndex goes back into stateCounter, so the next showScreen rebuilds the group at the row
     * the link left. The saved copies keep their values afterwards.
     */
    public void restoreState() {
        stateCounter = pageIndex;
        groupScrollOffset = savedGroupScrollOffset;
        groupVisibleCount = savedGroupVisibleCount;
        groupRowCount = savedGroupRowCount;
        groupPageSize = savedGroupPageSize;
        groupTopRow = savedGroupTopRow;
        groupLastRow = savedGroupLastRow;
        groupFocused = savedGroupFocused;
    }

    /**
     * Copies the live group position into the saved fields and then zeroes the live ones. Zeroing
     * stateCounter makes the next showScreen skip the restore, so the group a link opens starts
     * fresh. The focus flag is copied but left as it is.
     */
    public void saveState() {
        pageIndex = stateCounter;
        savedGroupFocused = groupFocused;
        savedGroupScrollOffset = groupScrollOffset;
        savedGroupVisibleCount = groupVisibleCount;
        savedGroupRowCount = groupRowCount;
        savedGroupPageSize = groupPageSize;
        savedGroupTopRow = groupTopRow;
        savedGroupLastRow = groupLastRow;
        stateCounter = 0;
        groupScrollOffset = 0;
        groupVisibleCount = 0;
        groupRowCount = 0;
        groupPageSize = 0;
        groupTopRow = 0;
        groupLastRow = 0;
    }

    /**
     * Reverses saveStats for the section list, putting gameStateBackup back into gameState, so the
     * next showLevel restores the section's scroll and selected row.
     */
    public void restoreStats() {
        gameState = gameStateBackup;
        sectionScrollOffset = savedSectionScrollOffset;
        sectionVisibleCount = savedSectionVisibleCount;
        sectionRowCount = savedSectionRowCount;
        sectionPageSize = savedSectionPageSize;
        sectionTopRow = savedSectionTopRow;
        sectionLastRow = savedSectionLastRow;
        sectionFocused = savedSectionFocused;
    }

    /**
     * Copies the live section position into the saved fields and zeroes the live ones. With
     * gameState at 0, a section opened by a link skips the restore and starts at its top; the
     * focus flag is copied but not cleared.
     */
    public void saveStats() {
        gameStateBackup = gameState;
        savedSectionFocused = sectionFocused;
        savedSectionScrollOffset = sectionScrollOffset;
        savedSectionVisibleCount = sectionVisibleCount;
        savedSectionRowCount = sectionRowCount;
        savedSectionPageSize = sectionPageSize;
        savedSectionTopRow = sectionTopRow;
        savedSectionLastRow = sectionLastRow;
        gameState = 0;
        sectionScrollOffset = 0;
        sectionVisibleCount = 0;
        sectionRowCount = 0;
        sectionPageSize = 0;
        sectionTopRow = 0;
        sectionLastRow = 0;
    }

    /**
     * Snapshot of the section canvas taken just before a section handler leaves it for a group or
     * page. For example, choosing row 3 sets gameState to 3; pressing the going-up command on the
     * group later calls showLevel, which sees 3, restores the scroll fields and selects row 3
     * again. It reads subScreen, so it must run while subScreen is still the section canvas.
     */
    public void loadStats() {
        gameState = subScreen.getSelectedIndex();
        sectionScrollOffset = subScreen.getScrollOffset();
        sectionVisibleCount = subScreen.getVisibleCount();
        sectionFocused = subScreen.isFocused();
        sectionPageSize = subScreen.getPageSize();
        sectionRowCount = subScreen.getRowCount();
        sectionTopRow = subScreen.getTopRow();
        sectionLastRow = subScreen.getLastRow();
    }

    /**
     * Marks every row with the normal image. In this file, the normal image marks rows whose
     * choice opens a further menu rather than a page.
     */
    public void fillImages(int count) {
        imageArray = new Image[count];
        for (int i = 0; i < count; i++) {
            imageArray[i] = imageNormal;
        }
    }

    /**
     * Starts with every row normal and then marks the listed rows with the highlight image. Each
     * index must lie in 0..count-1, or the array store throws. In this file, the highlighted rows
     * are exactly the rows whose handler opens a page directly: for example {2, 4, 5} for level
     * 14, whose handler sends rows 2, 4 and 5 to showPage389, 397 and 399.
     */
    public void fillImagesWithHighlight(int count, int[] highlights) {
        imageArray = new Image[count];
        for (int i = 0; i < count; i++) {
            imageArray[i] = imageNormal;
        }
        for (int i = 0; i < highlights.length; i++) {
            imageArray[highlights[i]] = imageHighlight;
        }
    }

    /**
     * Marks every row with the highlight image. showScreen uses it for every group list, and in
     * handleCommand every group row opens a page.
     */
    public void fillImagesAlt(int count) {
        imageArray = new Image[count];
        for (int i = 0; i < count; i++) {
            imageArray[i] = imageHighlight;
        }
    }

    // MIDlet lifecycle
    public void startApp() throws MIDletStateChangeException {
        // Resume path: a screen saved by pauseApp means the MIDlet was already set up, so it is
        // shown again as it was, with all navigation fields untouched.
        if (this.pausedScreen != null) {
            this.display.setCurrent(this.pausedScreen);
            return;
        }

        // First start: the Display must be fetched before anything calls setCurrent on it.
        this.display = Display.getDisplay(this);
        String locale = detectLocale();
        this.state = -3;

        // The locale code chooses the string table: a match with entry 1 gives ConstantTable, a
        // match with entry 0 gives PatternRules, and any other code also gives ConstantTable.
        if (locale.equals(QA.encodedStrings[1])) {
            this.gameData = new ConstantTable();
        } else if (locale.equals(QA.encodedStrings[0])) {
            this.gameData = new PatternRules();
        } else {
            this.gameData = new ConstantTable();
        }

        this.state = -3;

        // Row 16 of the main menu is highlighted because it leads to level 17, the one level that
        // shows a page instead of a list. The names from getNames9 must have at least 17 entries,
        // or this store throws.
        fillImagesWithHighlight(this.gameData.getNames9().length, new int[]{16});
        // Built once here; resetGame shows this same object again instead of building a new one,
        // which keeps its selected row.
        this.mainScreen = new SelectableCanvas(this,
                this.gameData,
                this.gameData.getText3(),
                this.gameData.getNames9(),
                imageArray,
                this.normalFont,
                this.useShadow);
        // Slot 0 gets getText7 and slot 1 gets getText3, the two strings handleCommand tests
        // before anything else, so one label exits and the other returns to this menu.
        this.mainScreen.setLabel(this.gameData.getText7(), 0);
        this.mainScreen.setLabel(this.gameData.getText3(), 1);

        // currentKey is still null here; it is set only when finishSplash calls resetGame.
        showSplash();
    }

    public void showSplash() {
        this.display.setCurrent(new SplashCanvas(this));
    }

    public void pauseApp() {
        // Keeps the showing screen so that startApp can show it again; see the first test in
        // startApp.
        this.pausedScreen = this.display.getCurrent();
    }

    public void destroyApp(boolean unconditional) {
        // Ends the MIDlet whatever the argument is; handleCommand also calls it with true for the
        // getText7 command.
        notifyDestroyed();
    }

    public int getState() {
        return this.state;
    }

    /**
     * Returns to the main menu from anywhere. It clears the selection counters, so the next
     * showLevel and showScreen skip their restores and stale position fields are never applied. It
     * empties both stacks by resetting their depths, and sets currentKey to the main menu title,
     * which is what finishSplash tests.
     */
    public void resetGame() {
        gameState = 0;
        stateCounter = 0;
        pageIndex = 0;
        stringDepth = -1;
        screenDepth = -1;

        // Reset UI elements
        if (subScreen != null) {
            // The old canvas is reset before the reference is dropped; the null check covers a
            // reset before any section was ever opened.
            subScreen.reset();
        }
        subScreen = null;
        listScreen = null;
        inSubMenu = false;
        busy = false;

        // The main menu is made current before currentKey changes, so the key always names the
        // screen being shown once this returns.
        display.setCurrent(mainScreen);
        currentKey = gameData.getText3();
    }

    /**
     * Builds an immutable image of the target size. Every target pixel x is covered by drawing the
     * whole source shifted so that source pixel x*sw/targetWidth falls on x. For example, scaling
     * 10 pixels to 20, x=5 gives 50/20=2, so source pixel 2 is drawn at 5.
     */
    public static Image scaleImage(Image source, int targetWidth, int targetHeight) {
        // Nearest-neighbour scaling: each target pixel is drawn through a 1x1 clip.
        int sw = source.getWidth();
        int sh = source.getHeight();
        Image result = Image.createImage(targetWidth, targetHeight);
        Graphics g = result.getGraphics();

        for (int y = 0; y < targetHeight; y++) {
            for (int x = 0; x < targetWidth; x++) {
                g.setClip(x, y, 1, 1);
                // The offset places the chosen source column on x: with sw=10, targetWidth=20 and
                // x=5, dx is 5-2=3, and source pixel 2 lands at 3+2=5. The integer division makes
                // each source pixel repeat for neighbouring target pixels when enlarging.
                int dx = x - (x * sw / targetWidth);
                int dy = y - (y * sh / targetHeight);
                g.drawImage(source, dx, dy, Graphics.LEFT | Graphics.TOP);
            }
        }

        // Image.createImage(Image) returns an immutable copy of the mutable buffer drawn into
        // above.
        return Image.createImage(result);
    }

    /**
     * Reads the system property named by entry 4 and keeps its first two characters, trimmed and
     * lower-cased: "en-US" gives "en", "DE" gives "de". A missing property or a value shorter than
     * two characters gives an empty string. Trimming after the cut can leave one character, as "
     * e" becomes "e".
     */
    protected String detectLocale() {
        String lang = System.getProperty(QA.encodedStrings[4]);
        if (lang == null || lang.length() < 2) {
            return "";
        }
        lang = lang.substring(0, 2);
        lang = lang.trim();
        lang = lang.toLowerCase();
        return lang;
    }

    // Main command handler
    public void handleCommand(String cmd) {
        // The two global commands are tested before currentKey is consulted, so exit and main menu
        // work from every screen. The remaining branches are keyed by currentKey; getText5 is the
        // going-up command that all lists and pages carry in slot 0, and any other command on a
        // list opens its selected row. A key with no branch, such as the getText38 key set by
        // showPage38 and showPage40, falls through to the last line, which reopens the section of
        // the row still selected on the main menu.
        if (cmd.equals(this.gameData.getText7())) {
            destroyApp(true);
            return;
        }

        if (cmd.equals(this.gameData.getText3())) {
            resetGame();
            return;
        }

        // Handle context-specific command
        if (this.currentKey.equals(this.gameData.getText10())) {
            if (cmd.equals(this.gameData.getText5())) {
                resetGame();
                return;
            }
            loadStats();
            showScreen(this.inSubMenu, 10 + this.subScreen.getSelectedIndex());
            return;
        }
        // Group list opened from row 0 of section 1. Going up rebuilds section 1; any other
        // command opens the page for the selected row, and a row with no case leaves the group
        // showing.
        if (this.currentKey.equals(this.gameData.getText12())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 1); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage14(); break;
                case 1: showPage16(); break;
                case 2: showPage18(); break;
            }
            return;
        }
        // Same as the other groups, except that going up passes inSubMenu on to showLevel instead
        // of false.
        if (this.currentKey.equals(this.gameData.getText20())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(inSubMenu, 1); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage22(); break;
                case 1: showPage24(); break;
            }
            return;
        }
        // Group list from row 2 of section 1, with four pages; going up rebuilds section 1.
        if (this.currentKey.equals(this.gameData.getText26())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 1); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage28(); break;
                case 1: showPage30(); break;
                case 2: showPage32(); break;
                case 3: showPage34(); break;
            }
            return;
        }
        // Key of showPage14, 16 and 18. Going up from a page reached by a link pops the stacks;
        // otherwise it rebuilds the getText12 group, where showScreen restores the row saved by
        // populateScreen. For example, opening row 2 there sets stateCounter to 2, and this branch
        // then brings back the group with row 2 selected.
        if (this.currentKey.equals(this.gameData.getText14())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            if (inSubMenu) {
                // step back through the pushed screens
                if (screenDepth >= 0) { currentKey = keyStack[stringDepth--]; display.setCurrent(screenStack[screenDepth--]); }
                // After one link the depth goes from 0 to -1 and the restore below runs; after two
                // links the depth goes from 1 to 0 and this return leaves the next going-up
                // command to pop again.
                if (screenDepth >= 0) return;
                // Only once the stacks are empty are the saved group and section positions put
                // back, so that menus rebuilt later return to the rows the first link left.
                restoreState();
                restoreStats();
                inSubMenu = false;
                return;
            }
            // showScreen(false, 10) rebuilds the group list at case 11.
            showScreen(false, 10);
            return;
        }
        // Key of the two pages in the getText20 group; going up rebuilds that group through id 11.
        if (this.currentKey.equals(this.gameData.getText22())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(false, 11);
            return;
        }
        // Key of the four pages in the getText26 group; going up rebuilds it through id 12.
        if (this.currentKey.equals(this.gameData.getText28())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(false, 12);
            return;
        }
        // Section 2 list: both rows open pages directly, which is why showLevel highlights rows 0
        // and 1. Those pages set the key getText38, which has no branch, so going up from them
        // reaches the fallback at the end and reopens this section from the main menu's row.
        if (this.currentKey.equals(this.gameData.getText36())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { resetGame(); return; }
            loadStats();
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage38(); break;
                case 1: showPage40(); break;
            }
            return;
        }
        // Section 3 list: rows map to ids 30 to 34, which showScreen turns into cases 31 to 35.
        // For example, row 4 gives 34, case 35, the getText102 group.
        if (this.currentKey.equals(this.gameData.getText42())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { resetGame(); return; }
            loadStats();
            showScreen(false, 30 + subScreen.getSelectedIndex());
            return;
        }
        // Group from row 0 of section 3, with ten pages; going up rebuilds section 3, whose
        // restore brings back row 0 only if loadStats saw a nonzero row.
        if (this.currentKey.equals(this.gameData.getText44())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 3); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage46(); break;
                case 1: showPage48(); break;
                case 2: showPage50(); break;
                case 3: showPage52(); break;
                case 4: showPage54(); break;
                case 5: showPage56(); break;
                case 6: showPage58(); break;
                case 7: showPage60(); break;
                case 8: showPage62(); break;
                case 9: showPage64(); break;
            }
            return;
        }
        // Group from row 1 of section 3; eight pages, going up rebuilds section 3.
        if (this.currentKey.equals(this.gameData.getText66())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 3); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage68(); break;
                case 1: showPage70(); break;
                case 2: showPage72(); break;
                case 3: showPage74(); break;
                case 4: showPage76(); break;
                case 5: showPage78(); break;
                case 6: showPage80(); break;
                case 7: showPage82(); break;
            }
            return;
        }
        // Group from row 2 of section 3; four pages.
        if (this.currentKey.equals(this.gameData.getText84())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 3); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage86(); break;
                case 1: showPage88(); break;
                case 2: showPage90(); break;
                case 3: showPage92(); break;
            }
            return;
        }
        // Group from row 3 of section 3; three pages.
        if (this.currentKey.equals(this.gameData.getText94())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 3); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage96(); break;
                case 1: showPage98(); break;
                case 2: showPage100(); break;
            }
            return;
        }
        // Group from row 4 of section 3; six pages.
        if (this.currentKey.equals(this.gameData.getText102())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 3); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage104(); break;
                case 1: showPage106(); break;
                case 2: showPage108(); break;
                case 3: showPage110(); break;
                case 4: showPage112(); break;
                case 5: showPage114(); break;
            }
            return;
        }
        // Key of the ten pages in the getText44 group; going up rebuilds it through id 30.
        if (this.currentKey.equals(this.gameData.getText46())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(false, 30);
            return;
        }
        // Keys of the pages in the getText66, getText84 and getText94 groups; going up rebuilds
        // the group and passes inSubMenu on.
        if (this.currentKey.equals(this.gameData.getText68())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(inSubMenu, 31);
            return;
        }
        if (this.currentKey.equals(this.gameData.getText86())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(inSubMenu, 32);
            return;
        }
        if (this.currentKey.equals(this.gameData.getText96())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(inSubMenu, 33);
            return;
        }
        // Key of the getText102 group's pages, including showPage106, which onCommand352 opens
        // through a link. Reached that way, going up pops the stacks and, once they are empty,
        // clears inSubMenu and pageIndex without calling the restore methods.
        if (this.currentKey.equals(this.gameData.getText104())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            if (inSubMenu) {
                if (screenDepth >= 0) {
                    currentKey = keyStack[stringDepth--];
                    display.setCurrent(screenStack[screenDepth--]);
                }
                if (screenDepth >= 0) return;
                inSubMenu = false;
                pageIndex = 0;
                return;
            }
            showScreen(inSubMenu, 34);
            return;
        }
        // Section 4 list: every row opens a page, matching the four highlighted rows in showLevel.
        // Going up pops the stacks when the section was reached through a link, restoring the
        // saved positions once they are empty; otherwise it returns to the main menu.
        if (this.currentKey.equals(this.gameData.getText116())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) {
                if (inSubMenu) {
                    if (screenDepth >= 0) {
                        currentKey = keyStack[stringDepth--];
                        display.setCurrent(screenStack[screenDepth--]);
                    }
                    if (screenDepth >= 0) return;
                    restoreState();
                    restoreStats();
                    inSubMenu = false;
                    pageIndex = 0;
                    return;
                }
                resetGame();
                return;
            }
            // loadStats runs before the page opens, so going up from any of these pages restores
            // this row through showLevel.
            loadStats();
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage118(); break;
                case 1: showPage120(); break;
                case 2: showPage122(); break;
                // Any row from 3 upwards opens showPage124.
                default: showPage124(); break;
            }
            return;
        }
        // Key of the section 4 pages; going up rebuilds section 4 and passes inSubMenu on.
        if (this.currentKey.equals(this.gameData.getText118())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showLevel(inSubMenu, 4);
            return;
        }
        // Section 5 list: rows map to ids 50 to 52, cases 51 to 53 in showScreen.
        if (this.currentKey.equals(this.gameData.getText126())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { resetGame(); return; }
            loadStats();
            showScreen(false, 50 + subScreen.getSelectedIndex());
            return;
        }
        // Groups of section 5; going up rebuilds section 5 and other commands open the selected
        // page.
        if (this.currentKey.equals(this.gameData.getText128())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 5); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage130(); break;
                case 1: showPage132(); break;
                case 2: showPage134(); break;
                case 3: showPage136(); break;
                case 4: showPage138(); break;
            }
            return;
        }
        if (this.currentKey.equals(this.gameData.getText140())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 5); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage142(); break;
                case 1: showPage144(); break;
                case 2: showPage146(); break;
            }
            return;
        }
        if (this.currentKey.equals(this.gameData.getText148())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 5); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage150(); break;
                case 1: showPage152(); break;
            }
            return;
        }
        // Keys of the section 5 pages; each rebuilds its own group: id 50 for getText128, 51 for
        // getText140, 52 for getText148.
        if (this.currentKey.equals(this.gameData.getText130())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(false, 50);
            return;
        }
        if (this.currentKey.equals(this.gameData.getText142())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(inSubMenu, 51);
            return;
        }
        if (this.currentKey.equals(this.gameData.getText150())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(false, 52);
            return;
        }
        // Section 6 list: rows map to ids 60 to 62, cases 61 to 63.
        if (this.currentKey.equals(this.gameData.getText154())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { resetGame(); return; }
            loadStats();
            showScreen(false, 60 + subScreen.getSelectedIndex());
            return;
        }
        // Groups of section 6, with three, one and five pages; going up rebuilds section 6.
        if (this.currentKey.equals(this.gameData.getText156())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 6); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage158(); break;
                case 1: showPage160(); break;
                case 2: showPage162(); break;
            }
            return;
        }
        if (this.currentKey.equals(this.gameData.getText164())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 6); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage166(); break;
            }
            return;
        }
        if (this.currentKey.equals(this.gameData.getText168())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 6); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage170(); break;
                case 1: showPage172(); break;
                case 2: showPage174(); break;
                case 3: showPage176(); break;
                case 4: showPage178(); break;
            }
            return;
        }
        // Keys of the section 6 pages, rebuilding the groups through ids 60, 61 and 62.
        if (this.currentKey.equals(this.gameData.getText158())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(inSubMenu, 60);
            return;
        }
        if (this.currentKey.equals(this.gameData.getText166())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(inSubMenu, 61);
            return;
        }
        if (this.currentKey.equals(this.gameData.getText170())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(false, 62);
            return;
        }
        // Section 7 list: rows map to ids 70 to 72, cases 71 to 73.
        if (this.currentKey.equals(this.gameData.getText180())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { resetGame(); return; }
            loadStats();
            showScreen(false, 70 + subScreen.getSelectedIndex());
            return;
        }
        // Groups of section 7; showPage194 and 196 in the first group are also reached through
        // onCommand716 and 717, and showPage202 in the second through onCommand722.
        if (this.currentKey.equals(this.gameData.getText182())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 7); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage184(); break;
                case 1: showPage186(); break;
                case 2: showPage188(); break;
                case 3: showPage190(); break;
                case 4: showPage192(); break;
                case 5: showPage194(); break;
                case 6: showPage196(); break;
            }
            return;
        }
        if (this.currentKey.equals(this.gameData.getText198())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 7); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage200(); break;
                case 1: showPage202(); break;
                case 2: showPage204(); break;
                case 3: showPage206(); break;
                case 4: showPage208(); break;
                case 5: showPage210(); break;
                case 6: showPage212(); break;
            }
            return;
        }
        // Group from row 2 of section 7; its page showPage216 is also the target of onCommand731.
        if (this.currentKey.equals(this.gameData.getText214())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 7); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage216(); break;
                case 1: showPage218(); break;
                case 2: showPage220(); break;
            }
            return;
        }
        // Keys of the section 7 pages. Each uses the pop variant that clears inSubMenu and
        // pageIndex without restoring, and otherwise rebuilds its group through id 70, 71 or 72.
        if (this.currentKey.equals(this.gameData.getText184())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            if (inSubMenu) {
                if (screenDepth >= 0) {
                    currentKey = keyStack[stringDepth--];
                    display.setCurrent(screenStack[screenDepth--]);
                }
                if (screenDepth >= 0) return;
                inSubMenu = false;
                pageIndex = 0;
                return;
            }
            showScreen(false, 70);
            return;
        }
        if (this.currentKey.equals(this.gameData.getText200())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            if (inSubMenu) {
                if (screenDepth >= 0) {
                    currentKey = keyStack[stringDepth--];
                    display.setCurrent(screenStack[screenDepth--]);
                }
                if (screenDepth >= 0) return;
                inSubMenu = false;
                pageIndex = 0;
                return;
            }
            showScreen(false, 71);
            return;
        }
        if (this.currentKey.equals(this.gameData.getText216())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            if (inSubMenu) {
                if (screenDepth >= 0) {
                    currentKey = keyStack[stringDepth--];
                    display.setCurrent(screenStack[screenDepth--]);
                }
                if (screenDepth >= 0) return;
                inSubMenu = false;
                pageIndex = 0;
                return;
            }
            showScreen(false, 72);
            return;
        }
        // Section 8 list: row 6 opens showPage281 directly, the row showLevel highlights; other
        // rows map to ids 80 to 85, cases 81 to 86. The page's key getText280 has no branch, so
        // going up from it reaches the fallback.
        if (this.currentKey.equals(this.gameData.getText222())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { resetGame(); return; }
            loadStats();
            int sel = subScreen.getSelectedIndex();
            if (sel == 6) { showPage281(); return; }
            showScreen(false, 80 + subScreen.getSelectedIndex());
            return;
        }
        // Groups of section 8; going up rebuilds section 8.
        if (this.currentKey.equals(this.gameData.getText224())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 8); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage226(); break;
                case 1: showPage228(); break;
                case 2: showPage230(); break;
                case 3: showPage232(); break;
                case 4: showPage234(); break;
                case 5: showPage236(); break;
            }
            return;
        }
        if (this.currentKey.equals(this.gameData.getText238())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 8); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage240(); break;
                case 1: showPage242(); break;
            }
            return;
        }
        if (this.currentKey.equals(this.gameData.getText244())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 8); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage246(); break;
                case 1: showPage248(); break;
                case 2: showPage250(); break;
            }
            return;
        }
        // Group from row 3 of section 8. When reached through a link, going up pops the stacks and
        // restores the saved positions once they are empty; otherwise it rebuilds section 8.
        if (this.currentKey.equals(this.gameData.getText252())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) {
                if (inSubMenu) {
                    if (screenDepth >= 0) {
                        currentKey = keyStack[stringDepth--];
                        display.setCurrent(screenStack[screenDepth--]);
                    }
                    if (screenDepth >= 0) return;
                    restoreState();
                    restoreStats();
                    inSubMenu = false;
                    pageIndex = 0;
                    return;
                }
                showLevel(false, 8);
                return;
            }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage254(); break;
                case 1: showPage256(); break;
                case 2: showPage258(); break;
                case 3: showPage260(); break;
                case 4: showPage262(); break;
                case 5: showPage264(); break;
            }
            return;
        }
        if (this.currentKey.equals(this.gameData.getText266())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 8); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage268(); break;
                case 1: showPage271(); break;
            }
            return;
        }
        if (this.currentKey.equals(this.gameData.getText272())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 8); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage275(); break;
                case 1: showPage277(); break;
                case 2: showPage279(); break;
            }
            return;
        }
        // Keys of the section 8 pages, rebuilding their groups through ids 80 to 85; the
        // getText240 and getText254 keys pass inSubMenu on.
        if (this.currentKey.equals(this.gameData.getText226())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(false, 80);
            return;
        }
        if (this.currentKey.equals(this.gameData.getText240())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(inSubMenu, 81);
            return;
        }
        if (this.currentKey.equals(this.gameData.getText246())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(false, 82);
            return;
        }
        if (this.currentKey.equals(this.gameData.getText254())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(inSubMenu, 83);
            return;
        }
        if (this.currentKey.equals(this.gameData.getText268())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(false, 84);
            return;
        }
        if (this.currentKey.equals(this.gameData.getText274())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(false, 85);
            return;
        }
        // Section 9 list: rows map to ids 90 and 91, cases 91 and 92.
        if (this.currentKey.equals(this.gameData.getText282())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { resetGame(); return; }
            loadStats();
            showScreen(false, 90 + subScreen.getSelectedIndex());
            return;
        }
        // Groups of section 9, three pages each; going up rebuilds section 9.
        if (this.currentKey.equals(this.gameData.getText284())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 9); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage287(); break;
                case 1: showPage289(); break;
                case 2: showPage291(); break;
            }
            return;
        }
        if (this.currentKey.equals(this.gameData.getText292())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 9); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage295(); break;
                case 1: showPage297(); break;
                case 2: showPage299(); break;
            }
            return;
        }
        // Keys of the section 9 pages, rebuilding the groups through ids 90 and 91.
        if (this.currentKey.equals(this.gameData.getText286())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(false, 90);
            return;
        }
        if (this.currentKey.equals(this.gameData.getText294())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(inSubMenu, 91);
            return;
        }
        // Section 10 list: loadStats has just copied the selected row into gameState, so the test
        // picks row 1, the highlighted row, which opens showPage309. Row 0 gives id 100, case 101,
        // the getText302 group.
        if (this.currentKey.equals(this.gameData.getText300())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { resetGame(); return; }
            loadStats();
            if (gameState == 1) { showPage309(); return; }
            showScreen(false, 100 + subScreen.getSelectedIndex());
            return;
        }
        // The one group of section 10; going up rebuilds section 10.
        if (this.currentKey.equals(this.gameData.getText302())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 10); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage305(); break;
                case 1: showPage307(); break;
            }
            return;
        }
        // Key of the section 10 group's pages; going up rebuilds the group through id 100 and
        // passes inSubMenu on.
        if (this.currentKey.equals(this.gameData.getText304())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(inSubMenu, 100);
            return;
        }
        // Section 11 list: all three rows open pages, matching its three highlighted rows. Their
        // key getText312 has no branch, so going up from them reaches the fallback.
        if (this.currentKey.equals(this.gameData.getText310())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { resetGame(); return; }
            loadStats();
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage313(); break;
                case 1: showPage315(); break;
                case 2: showPage317(); break;
            }
            return;
        }
        // Section 12 list: row 0 opens showPage321, and rows 1 to 4 give ids 121 to 124, cases 122
        // to 125 in showScreen. Row 0 has no group because showScreen has no case 121.
        if (this.currentKey.equals(this.gameData.getText318())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { resetGame(); return; }
            loadStats();
            int sel = subScreen.getSelectedIndex();
            if (sel == 0) { showPage321(); return; }
            showScreen(false, 120 + subScreen.getSelectedIndex());
            return;
        }
        // Groups of section 12; going up rebuilds section 12.
        if (this.currentKey.equals(this.gameData.getText322())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 12); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage325(); break;
                case 1: showPage327(); break;
                case 2: showPage329(); break;
            }
            return;
        }
        if (this.currentKey.equals(this.gameData.getText330())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 12); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage333(); break;
                case 1: showPage335(); break;
                case 2: showPage337(); break;
            }
            return;
        }
        if (this.currentKey.equals(this.gameData.getText338())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 12); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage341(); break;
                case 1: showPage343(); break;
                case 2: showPage345(); break;
            }
            return;
        }
        if (this.currentKey.equals(this.gameData.getText346())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 12); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage349(); break;
            }
            return;
        }
        // Keys of the section 12 pages, rebuilding their groups through ids 121 to 124.
        if (this.currentKey.equals(this.gameData.getText324())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(false, 121);
            return;
        }
        if (this.currentKey.equals(this.gameData.getText332())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(false, 122);
            return;
        }
        if (this.currentKey.equals(this.gameData.getText340())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(false, 123);
            return;
        }
        if (this.currentKey.equals(this.gameData.getText348())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(false, 124);
            return;
        }
        // Section 13 list: rows map to ids 130 to 132, cases 131 to 133.
        if (this.currentKey.equals(this.gameData.getText350())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { resetGame(); return; }
            loadStats();
            showScreen(false, 130 + subScreen.getSelectedIndex());
            return;
        }
        // Groups of section 13, with two, two and three pages.
        if (this.currentKey.equals(this.gameData.getText352())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 13); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage355(); break;
                case 1: showPage357(); break;
            }
            return;
        }
        if (this.currentKey.equals(this.gameData.getText358())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 13); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage361(); break;
                case 1: showPage363(); break;
            }
            return;
        }
        if (this.currentKey.equals(this.gameData.getText364())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 13); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage367(); break;
                case 1: showPage369(); break;
                case 2: showPage371(); break;
            }
            return;
        }
        // Keys of the section 13 pages, rebuilding their groups through ids 130 to 132.
        if (this.currentKey.equals(this.gameData.getText354())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(false, 130);
            return;
        }
        if (this.currentKey.equals(this.gameData.getText360())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(inSubMenu, 131);
            return;
        }
        if (this.currentKey.equals(this.gameData.getText366())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(false, 132);
            return;
        }
        // Section 14 list: rows 2, 4 and 5 open pages, the highlighted rows; rows 0, 1 and 3 give
        // ids 140, 141 and 143, cases 141, 142 and 144. The page key getText388 has no branch, so
        // going up from those pages reaches the fallback.
        if (this.currentKey.equals(this.gameData.getText372())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { resetGame(); return; }
            loadStats();
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 2: showPage389(); return;
                case 4: showPage397(); return;
                case 5: showPage399(); return;
            }
            showScreen(inSubMenu, 140 + subScreen.getSelectedIndex());
            return;
        }
        // Groups of section 14; going up rebuilds section 14.
        if (this.currentKey.equals(this.gameData.getText374())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 14); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage377(); break;
                case 1: showPage379(); break;
                case 2: showPage381(); break;
            }
            return;
        }
        if (this.currentKey.equals(this.gameData.getText382())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 14); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage385(); break;
                case 1: showPage387(); break;
            }
            return;
        }
        if (this.currentKey.equals(this.gameData.getText390())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 14); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage393(); break;
                case 1: showPage395(); break;
            }
            return;
        }
        // Keys of the section 14 pages, rebuilding their groups through ids 140, 141 and 143 and
        // passing inSubMenu on.
        if (this.currentKey.equals(this.gameData.getText376())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(inSubMenu, 140);
            return;
        }
        if (this.currentKey.equals(this.gameData.getText384())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(inSubMenu, 141);
            return;
        }
        if (this.currentKey.equals(this.gameData.getText392())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(inSubMenu, 143);
            return;
        }
        // Section 15 list: row 0 opens showPage403, and rows 1 to 5 give ids 151 to 155, cases 152
        // to 156.
        if (this.currentKey.equals(this.gameData.getText400())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { resetGame(); return; }
            loadStats();
            int sel = subScreen.getSelectedIndex();
            if (sel == 0) { showPage403(); return; }
            showScreen(inSubMenu, 150 + subScreen.getSelectedIndex());
            return;
        }
        // Group from row 1 of section 15. Going up pops the stacks when reached through a link,
        // restoring the saved positions once they are empty, and otherwise rebuilds section 15.
        if (this.currentKey.equals(this.gameData.getText404())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) {
                if (inSubMenu) {
                    if (screenDepth >= 0) {
                        currentKey = keyStack[stringDepth--];
                        display.setCurrent(screenStack[screenDepth--]);
                    }
                    if (screenDepth >= 0) return;
                    restoreState();
                    restoreStats();
                    inSubMenu = false;
                    pageIndex = 0;
                    return;
                }
                showLevel(false, 15);
                return;
            }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage407(); break;
                case 1: showPage409(); break;
                case 2: showPage411(); break;
                case 3: showPage413(); break;
                case 4: showPage415(); break;
                case 5: showPage417(); break;
                case 6: showPage419(); break;
            }
            return;
        }
        // Further groups of section 15; going up rebuilds section 15.
        if (this.currentKey.equals(this.gameData.getText420())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 15); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage423(); break;
                case 1: showPage425(); break;
            }
            return;
        }
        if (this.currentKey.equals(this.gameData.getText426())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 15); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage429(); break;
                case 1: showPage431(); break;
            }
            return;
        }
        if (this.currentKey.equals(this.gameData.getText432())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 15); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage435(); break;
            }
            return;
        }
        if (this.currentKey.equals(this.gameData.getText436())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 15); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage439(); break;
                case 1: showPage441(); break;
                case 2: showPage443(); break;
            }
            return;
        }
        // Key of the getText404 group's pages. The pop only happens when busy is also set, which
        // onCommand1526 does when its link opens showPage417. The same page opened from the group
        // leaves busy false, so going up rebuilds the group through id 151.
        if (this.currentKey.equals(this.gameData.getText406())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            if (inSubMenu && busy) {
                if (screenDepth >= 0) {
                    currentKey = keyStack[stringDepth--];
                    display.setCurrent(screenStack[screenDepth--]);
                }
                if (screenDepth >= 0) return;
                inSubMenu = false;
                pageIndex = 0;
                busy = false;
                return;
            }
            showScreen(inSubMenu, 151);
            return;
        }
        // Keys of the other section 15 groups' pages, rebuilding them through ids 152 to 155.
        if (this.currentKey.equals(this.gameData.getText422())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(inSubMenu, 152);
            return;
        }
        if (this.currentKey.equals(this.gameData.getText428())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(inSubMenu, 153);
            return;
        }
        if (this.currentKey.equals(this.gameData.getText434())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(inSubMenu, 154);
            return;
        }
        if (this.currentKey.equals(this.gameData.getText438())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(inSubMenu, 155);
            return;
        }
        // Key of showPage403. When reached through onCommand151, going up pops the stacks;
        // otherwise it rebuilds section 15.
        if (this.currentKey.equals(this.gameData.getText402())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            if (inSubMenu) {
                if (screenDepth >= 0) {
                    currentKey = keyStack[stringDepth--];
                    display.setCurrent(screenStack[screenDepth--]);
                }
                if (screenDepth >= 0) return;
                inSubMenu = false;
                pageIndex = 0;
                return;
            }
            showLevel(false, 15);
            return;
        }
        // Section 16 list: rows 3 and 4 open showPage491 and 493, the highlighted rows; rows 0 to
        // 2 give ids 160 to 162, cases 161 to 163. Those pages set the key getText490, which has
        // no branch, so going up reaches the fallback.
        if (this.currentKey.equals(this.gameData.getText444())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { resetGame(); return; }
            loadStats();
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 3: showPage491(); return;
                case 4: showPage493(); return;
            }
            showScreen(inSubMenu, 160 + subScreen.getSelectedIndex());
            return;
        }
        // Groups of section 16; going up rebuilds section 16.
        if (this.currentKey.equals(this.gameData.getText446())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 16); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage449(); break;
                case 1: showPage451(); break;
                case 2: showPage453(); break;
                case 3: showPage455(); break;
                case 4: showPage457(); break;
                case 5: showPage459(); break;
                case 6: showPage461(); break;
                case 7: showPage463(); break;
            }
            return;
        }
        if (this.currentKey.equals(this.gameData.getText464())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 16); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage467(); break;
                case 1: showPage469(); break;
                case 2: showPage471(); break;
                case 3: showPage473(); break;
                case 4: showPage475(); break;
                case 5: showPage477(); break;
            }
            return;
        }
        if (this.currentKey.equals(this.gameData.getText478())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (go) { showLevel(false, 16); return; }
            int sel = subScreen.getSelectedIndex();
            switch (sel) {
                case 0: showPage481(); break;
                case 1: showPage483(); break;
                case 2: showPage485(); break;
                case 3: showPage487(); break;
                case 4: showPage489(); break;
            }
            return;
        }
        // Keys of the section 16 pages, rebuilding the groups through ids 160 to 162.
        if (this.currentKey.equals(this.gameData.getText448())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(inSubMenu, 160);
            return;
        }
        if (this.currentKey.equals(this.gameData.getText466())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(inSubMenu, 161);
            return;
        }
        if (this.currentKey.equals(this.gameData.getText480())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            showScreen(inSubMenu, 162);
            return;
        }
        // Key of showPage495, the level 17 page opened straight from main-menu row 16; going up
        // returns to the main menu.
        if (this.currentKey.equals(this.gameData.getText494())) {
            boolean go = cmd.equals(this.gameData.getText5());
            if (!go) return;
            resetGame();
            return;
        }
        // default fallback: open the level chosen on the main screen
        showLevel(false, mainScreen.getSelectedIndex() + 1);
    }

    // Resource helpers
    private Image loadImage(String path) {
        // Returns null when the resource cannot be read, after printing the stack trace, so
        // callers hand a null image on instead of failing.
        Image img = null;
        try {
            img = Image.createImage(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return img;
    }

    /**
     * Two-slot stack that wraps: from -1 a push fills slot 0, the next fills slot 1, and a third
     * resets the depth to -1 and overwrites slot 0. After a wrap the depth is 0, so the going-up
     * command pops once and then empties the stack.
     */
    public void pushScreen(Displayable screen) {
        if (screenDepth >= 1) {
            screenDepth = -1;
        }
        screenStack[++screenDepth] = screen;
    }

    /**
     * Same wrapping rule as pushScreen, so the two depths stay equal as long as both are always
     * pushed together.
     */
    public void pushKey(String name) {
        if (stringDepth >= 1) {
            stringDepth = -1;
        }
        keyStack[++stringDepth] = name;
    }

    // Links and the splash screen

    /** Set by a link as it opens its target: false for a section or group, true for a page. */
    boolean commandMode = false;

    /** Called by the splash screen when its time is up; only the first call shows the main menu. */
    public void finishSplash() {
        // currentKey is null only until the first resetGame, which sets it to the main menu title,
        // so a late splash callback cannot pull the user back to the main menu.
        if (currentKey == null) {
            resetGame();
        }
    }

    /** A choice made in an options popup runs as that command. */
    public void itemSelected(String item) {
        handleCommand(item);
    }

    /** Saves the place a link leaves, so that going back from its target returns here. */
    void pushCurrent() {
        // The saves run first because they zero the live positions, so the target opens at its
        // top; the current displayable and key are then pushed so that the going-up command can
        // restore them.
        saveState();
        saveStats();
        pushScreen(display.getCurrent());
        pushKey(currentKey);
    }

    /** A link to a section. */
    public void selectCommand(boolean sub, int level) {
        // The section is shown with the position fields just zeroed, so it starts fresh; its own
        // branch in handleCommand decides whether going up pops the stacks.
        pushCurrent();
        showLevel(sub, level);
    }

    /**
     * Each link below saves the current place, shows its target page and then sets inSubMenu. The
     * flag is set after the page is shown because populateScreen does not read it, and the page's
     * key branch tests it on the going-up command to pop back here. This one opens showPage403,
     * whose key getText402 has a pop branch.
     */
    public void onCommand151() {
        pushCurrent();
        showPage403();
        inSubMenu = true;
    }

    /**
     * Opens showPage106; its key getText104 has a pop branch.
     */
    public void onCommand352() {
        pushCurrent();
        showPage106();
        inSubMenu = true;
    }

    /**
     * Opens showPage202; its key getText200 has a pop branch.
     */
    public void onCommand722() {
        pushCurrent();
        showPage202();
        inSubMenu = true;
    }

    /**
     * Opens showPage216; its key getText216 has a pop branch.
     */
    public void onCommand731() {
        pushCurrent();
        showPage216();
        inSubMenu = true;
    }

    /**
     * Opens showPage194; its key getText184 has a pop branch.
     */
    public void onCommand716() {
        pushCurrent();
        showPage194();
        inSubMenu = true;
    }

    /**
     * Opens showPage196, the other getText184 page.
     */
    public void onCommand717() {
        pushCurrent();
        showPage196();
        inSubMenu = true;
    }

    /**
     * Opens showPage417, whose key getText406 pops only when busy is set, so busy is set here to
     * tell this route apart from opening the page through its group.
     */
    public void onCommand1526() {
        pushCurrent();
        showPage417();
        inSubMenu = true;
        busy = true;
    }

    // Level loader
    private void showLevel(boolean subMode, int level) {
        // Clearing stateCounter means the next group opened from this section skips the restore
        // and starts at its top, instead of taking the row of whichever group was open before.
        inSubMenu = subMode;
        stateCounter = 0;
        switch (level) {
            // Each case fills imageArray first and then builds the canvas that reads it; the title
            // and row names come from matching getText and getNames tables.
            case 1:
                fillImages(gameData.getNames11().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText10(),
                    gameData.getNames11(), imageArray, normalFont, useShadow);
                break;
            case 2:
                fillImagesWithHighlight(gameData.getNames37().length, new int[]{0, 1});
                subScreen = new SelectableCanvas(this, gameData, gameData.getText36(),
                    gameData.getNames37(), imageArray, normalFont, useShadow);
                break;
            case 3:
                fillImages(gameData.getNames43().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText42(),
                    gameData.getNames43(), imageArray, normalFont, useShadow);
                break;
            case 4:
                fillImagesWithHighlight(gameData.getNames117().length, new int[]{0, 1, 2, 3});
                subScreen = new SelectableCanvas(this, gameData, gameData.getText116(),
                    gameData.getNames117(), imageArray, normalFont, useShadow);
                // The row-lock calls come after construction because they act on the canvas just
                // built.
                subScreen.setLockedRows(new int[]{0});
                break;
            case 5:
                fillImages(gameData.getNames127().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText126(),
                    gameData.getNames127(), imageArray, normalFont, useShadow);
                break;
            case 6:
                fillImages(gameData.getNames155().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText154(),
                    gameData.getNames155(), imageArray, normalFont, useShadow);
                break;
            case 7:
                fillImages(gameData.getNames181().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText180(),
                    gameData.getNames181(), imageArray, normalFont, useShadow);
                break;
            case 8:
                fillImagesWithHighlight(gameData.getNames223().length, new int[]{6});
                subScreen = new SelectableCanvas(this, gameData, gameData.getText222(),
                    gameData.getNames223(), imageArray, normalFont, useShadow);
                break;
            case 9:
                fillImages(gameData.getNames283().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText282(),
                    gameData.getNames283(), imageArray, normalFont, useShadow);
                break;
            case 10:
                fillImagesWithHighlight(gameData.getNames301().length, new int[]{1});
                subScreen = new SelectableCanvas(this, gameData, gameData.getText300(),
                    gameData.getNames301(), imageArray, normalFont, useShadow);
                break;
            case 11:
                fillImagesWithHighlight(gameData.getNames311().length, new int[]{0, 1, 2});
                subScreen = new SelectableCanvas(this, gameData, gameData.getText310(),
                    gameData.getNames311(), imageArray, normalFont, useShadow);
                subScreen.setLockedRows(new int[]{0});
                break;
            case 12:
                fillImagesWithHighlight(gameData.getNames319().length, new int[]{0});
                subScreen = new SelectableCanvas(this, gameData, gameData.getText318(),
                    gameData.getNames319(), imageArray, normalFont, useShadow);
                break;
            case 13:
                fillImages(gameData.getNames351().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText350(),
                    gameData.getNames351(), imageArray, normalFont, useShadow);
                break;
            case 14:
                fillImagesWithHighlight(gameData.getNames373().length, new int[]{2, 4, 5});
                subScreen = new SelectableCanvas(this, gameData, gameData.getText372(),
                    gameData.getNames373(), imageArray, normalFont, useShadow);
                break;
            case 15:
                fillImagesWithHighlight(gameData.getNames401().length, new int[]{0});
                subScreen = new SelectableCanvas(this, gameData, gameData.getText400(),
                    gameData.getNames401(), imageArray, normalFont, useShadow);
                break;
            case 16:
                fillImagesWithHighlight(gameData.getNames445().length, new int[]{3, 4});
                subScreen = new SelectableCanvas(this, gameData, gameData.getText444(),
                    gameData.getNames445(), imageArray, normalFont, useShadow);
                break;
            case 17:
                // Level 17 has no list: subScreen is dropped so that populateScreen skips its
                // position snapshot, and the block below is skipped so that the page's own key
                // stays in currentKey.
                subScreen = null;
                showPage495();
                break;
            default:
                break;
        }
        // A nonzero gameState means loadStats saw a row other than 0 when this section was last
        // left, so the scroll geometry is applied first and the selection last, after the rows it
        // refers to are set up.
        if (subScreen != null) {
            if (gameState != 0) {
                subScreen.setScrollOffset(sectionScrollOffset);
                subScreen.setVisibleCount(sectionVisibleCount);
                subScreen.setFocused(sectionFocused);
                subScreen.setPageSize(sectionPageSize);
                subScreen.setRowCount(sectionRowCount);
                subScreen.setTopRow(sectionTopRow);
                subScreen.setLastRow(sectionLastRow);
                subScreen.setSelectedIndex(gameState, true);
            }
            // Slot 0 holds the going-up command and slot 1 the main-menu command that
            // handleCommand tests first.
            subScreen.setLabel(gameData.getText5(), 0);
            subScreen.setLabel(gameData.getText3(), 1);
            display.setCurrent(subScreen);
            // The key is taken from the main-menu names, so getNames9()[level - 1] must equal the
            // title string tested by the section's branch in handleCommand (getText10 for level 1,
            // for example), or the section's commands fall through to the fallback.
            currentKey = gameData.getNames9()[level - 1];
        }
    }

    // Base screen selector
    final void showScreen(boolean sub, int id) {
        // Callers pass ids one below the case labels: id 10 becomes case 11, id 30 becomes case
        // 31, and so on. Each case fills every row with the highlight image, builds the group and
        // sets currentKey to the title that the group's branch in handleCommand tests.
        int action = id + 1;
        inSubMenu = sub;
        // An id with no case leaves subScreen and currentKey as they were, so the block after the
        // switch shows the previous canvas again.
        switch (action) {
            case 11:
                fillImagesAlt(gameData.getNames13().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText12(),
                    gameData.getNames13(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText12();
                break;
            case 12:
                fillImagesAlt(gameData.getNames21().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText20(),
                    gameData.getNames21(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText20();
                break;
            case 13:
                fillImagesAlt(gameData.getNames27().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText26(),
                    gameData.getNames27(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText26();
                break;
            case 31:
                fillImagesAlt(gameData.getNames45().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText44(),
                    gameData.getNames45(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText44();
                break;
            case 32:
                fillImagesAlt(gameData.getNames67().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText66(),
                    gameData.getNames67(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText66();
                // Row locks for this group are set after the canvas is built.
                subScreen.setLockedRows(new int[]{5});
                break;
            case 33:
                fillImagesAlt(gameData.getNames85().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText84(),
                    gameData.getNames85(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText84();
                break;
            case 34:
                fillImagesAlt(gameData.getNames95().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText94(),
                    gameData.getNames95(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText94();
                subScreen.setLockedRows(new int[]{0});
                break;
            case 35:
                fillImagesAlt(gameData.getNames103().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText102(),
                    gameData.getNames103(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText102();
                subScreen.setLockedRows(new int[]{5});
                break;
            case 51:
                fillImagesAlt(gameData.getNames129().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText128(),
                    gameData.getNames129(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText128();
                break;
            case 52:
                fillImagesAlt(gameData.getNames141().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText140(),
                    gameData.getNames141(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText140();
                break;
            case 53:
                fillImagesAlt(gameData.getNames149().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText148(),
                    gameData.getNames149(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText148();
                break;
            case 61:
                fillImagesAlt(gameData.getNames157().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText156(),
                    gameData.getNames157(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText156();
                break;
            case 62:
                fillImagesAlt(gameData.getNames165().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText164(),
                    gameData.getNames165(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText164();
                break;
            case 63:
                fillImagesAlt(gameData.getNames169().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText168(),
                    gameData.getNames169(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText168();
                break;
            case 71:
                fillImagesAlt(gameData.getNames183().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText182(),
                    gameData.getNames183(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText182();
                break;
            case 72:
                fillImagesAlt(gameData.getNames199().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText198(),
                    gameData.getNames199(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText198();
                subScreen.setLockedRows(new int[]{0, 4, 5});
                break;
            case 73:
                fillImagesAlt(gameData.getNames215().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText214(),
                    gameData.getNames215(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText214();
                subScreen.setLockedRows(new int[]{0, 1});
                break;
            case 81:
                fillImagesAlt(gameData.getNames225().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText224(),
                    gameData.getNames225(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText224();
                break;
            case 82:
                fillImagesAlt(gameData.getNames239().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText238(),
                    gameData.getNames239(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText238();
                subScreen.setLockedRows(new int[]{0});
                break;
            case 83:
                fillImagesAlt(gameData.getNames245().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText244(),
                    gameData.getNames245(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText244();
                subScreen.setLockedRows(new int[]{0});
                break;
            case 84:
                fillImagesAlt(gameData.getNames253().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText252(),
                    gameData.getNames253(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText252();
                break;
            case 85:
                fillImagesAlt(gameData.getNames267().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText266(),
                    gameData.getNames267(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText266();
                break;
            case 86:
                fillImagesAlt(gameData.getNames273().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText272(),
                    gameData.getNames273(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText272();
                break;
            case 91:
                fillImagesAlt(gameData.getNames285().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText284(),
                    gameData.getNames285(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText284();
                break;
            case 92:
                fillImagesAlt(gameData.getNames293().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText292(),
                    gameData.getNames293(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText292();
                break;
            case 101:
                fillImagesAlt(gameData.getNames303().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText302(),
                    gameData.getNames303(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText302();
                break;
            case 122:
                fillImagesAlt(gameData.getNames323().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText322(),
                    gameData.getNames323(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText322();
                break;
            case 123:
                fillImagesAlt(gameData.getNames331().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText330(),
                    gameData.getNames331(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText330();
                break;
            case 124:
                fillImagesAlt(gameData.getNames339().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText338(),
                    gameData.getNames339(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText338();
                break;
            case 125:
                fillImagesAlt(gameData.getNames347().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText346(),
                    gameData.getNames347(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText346();
                break;
            case 131:
                fillImagesAlt(gameData.getNames353().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText352(),
                    gameData.getNames353(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText352();
                break;
            case 132:
                fillImagesAlt(gameData.getNames359().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText358(),
                    gameData.getNames359(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText358();
                break;
            case 133:
                fillImagesAlt(gameData.getNames365().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText364(),
                    gameData.getNames365(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText364();
                break;
            case 141:
                fillImagesAlt(gameData.getNames375().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText374(),
                    gameData.getNames375(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText374();
                break;
            case 142:
                fillImagesAlt(gameData.getNames383().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText382(),
                    gameData.getNames383(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText382();
                break;
            case 144:
                fillImagesAlt(gameData.getNames391().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText390(),
                    gameData.getNames391(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText390();
                break;
            case 152:
                fillImagesAlt(gameData.getNames405().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText404(),
                    gameData.getNames405(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText404();
                break;
            case 153:
                fillImagesAlt(gameData.getNames421().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText420(),
                    gameData.getNames421(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText420();
                break;
            case 154:
                fillImagesAlt(gameData.getNames427().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText426(),
                    gameData.getNames427(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText426();
                break;
            case 155:
                fillImagesAlt(gameData.getNames421().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText432(),
                    gameData.getNames433(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText432();
                break;
            case 156:
                fillImagesAlt(gameData.getNames437().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText436(),
                    gameData.getNames437(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText436();
                break;
            case 161:
                fillImagesAlt(gameData.getNames447().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText446(),
                    gameData.getNames447(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText446();
                break;
            case 162:
                fillImagesAlt(gameData.getNames465().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText464(),
                    gameData.getNames465(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText464();
                break;
            case 163:
                fillImagesAlt(gameData.getNames479().length);
                subScreen = new SelectableCanvas(this, gameData, gameData.getText478(),
                    gameData.getNames479(), imageArray, normalFont, useShadow);
                currentKey = gameData.getText478();
                break;
            default:
                break;
        }
        // A nonzero stateCounter comes from populateScreen or restoreState and means the group was
        // left at a row other than 0; the geometry is restored first and the selection last.
        if (stateCounter != 0) {
            subScreen.setScrollOffset(groupScrollOffset);
            subScreen.setVisibleCount(groupVisibleCount);
            subScreen.setFocused(groupFocused);
            subScreen.setPageSize(groupPageSize);
            subScreen.setRowCount(groupRowCount);
            subScreen.setTopRow(groupTopRow);
            subScreen.setLastRow(groupLastRow);
            subScreen.setSelectedIndex(stateCounter, true);
        }
        // The going-up command goes in slot 0 and the main-menu command in slot 1, as in
        // showLevel.
        subScreen.setLabel(gameData.getText5(), 0);
        subScreen.setLabel(gameData.getText3(), 1);
        display.setCurrent(subScreen);
    }

    /**
     * Builds a page from a list of widgets, adding one item per widget at the target's current
     * cursor. The caller-supplied key becomes currentKey, so it must be the string tested by the
     * branch in handleCommand that handles this page's commands.
     */
    public void populateScreen(TextFlowItem target, Widget[] contents, String key) {
        if (subScreen != null) {
            // The list that was showing is recorded as the group position before the page replaces
            // it; showScreen uses these fields to reopen the group at this row. With subScreen
            // null, as for level 17, the old values stay.
            stateCounter = subScreen.getSelectedIndex();
            groupScrollOffset = subScreen.getScrollOffset();
            groupVisibleCount = subScreen.getVisibleCount();
            groupFocused = subScreen.isFocused();
            groupPageSize = subScreen.getPageSize();
            groupRowCount = subScreen.getRowCount();
            groupTopRow = subScreen.getTopRow();
            groupLastRow = subScreen.getLastRow();
        }

        // Links are numbered from 1 in page order: for widgets [caption, text, styled, text] the
        // two text items get slots 1 and 2, and the other kinds do not advance the count.
        int itemIndex = 1;
        for (int i = 0; i < contents.length; i++) {
            // The instanceof tests run in this order and the first match wins, so a widget class
            // that extends two of these types takes the earliest branch; widgets matching none are
            // left out of the page.
            if (contents[i] instanceof TextItem) {
                final int slot = itemIndex++;
                final Widget widget = contents[i];
                target.addItem(new AppMidletTextItem(this,
                        null,
                        widget.getLabel(),
                        target.getCursorX(),
                        target.getWidth(),
                        target.getCursorY(),
                        tinyFont,
                        Item.HYPERLINK,
                        this,
                        slot,
                        useShadow,
                        target.getRowHeight(),
                        widget));
            } else if (contents[i] instanceof StyledItem || contents[i] instanceof IndentedItem) {
                // Styled and indented widgets are laid out as text from their label, with the
                // widget passed along for its formatting.
                target.layoutText(contents[i].getLabel(), contents[i]);
            } else if (contents[i] instanceof SelectableItem) {
                // The image is loaded from the path that getTitle returns; on a read failure
                // loadImage gives null and the item receives null. The widget's selectable and
                // enabled flags and its hint size go to the item unchanged, along with state.
                target.addItem(new FlowImageItem(null,
                        loadImage(((SelectableItem) contents[i]).getTitle()),
                        target.getCursorX(),
                        target.getWidth(),
                        target.getCursorY(),
                        tinyFont,
                        Item.LAYOUT_2,
                        useShadow,
                        target.getRowHeight(),
                        contents[i],
                        ((SelectableItem) contents[i]).isSelectable(),
                        ((SelectableItem) contents[i]).isEnabled(),
                        ((SelectableItem) contents[i]).getHintWidth(),
                        ((SelectableItem) contents[i]).getHintHeight(),
                        state));
            } else if (contents[i] instanceof ImageStrip) {
                // Image strips pass their frames array straight to the item; no image loading
                // happens here.
                target.addItem(new ImageFlowItem(null,
                        ((ImageStrip) contents[i]).getFrames(),
                        target.getCursorX(),
                        target.getWidth(),
                        target.getCursorY(),
                        tinyFont,
                        Item.LAYOUT_2,
                        useShadow,
                        target.getRowHeight(),
                        contents[i]));
            } else if (contents[i] instanceof CaptionItem) {
                // Captions are laid out as text, the same way as styled and indented widgets.
                target.layoutText(contents[i].getLabel(), contents[i]);
            }
        }
        // Slot 1 is the main-menu command and slot 0 the going-up command, the same slots as on
        // the menu canvases.
        target.setLabel(gameData.getText3(), 1);
        target.setLabel(gameData.getText5(), 0);
        display.setCurrent(target);
        // currentKey is set only after the page is current, so every command from this page is
        // routed by the new key.
        currentKey = key;
    }

    // Page show methods
    public void showPage14() {
        // Each showPage method builds a page titled by one getText string, fills it from the
        // matching getEntries table, and passes as key the title of the first page in its group.
        // Every page of a group therefore shares one branch in handleCommand; here the key is
        // getText14.
        listScreen = new TextFlowItem(gameData.getText14(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries15(), gameData.getText14());
    }

    public void showPage16() {
        // Shares the getText14 key with showPage14, so going up from it rebuilds the same group.
        listScreen = new TextFlowItem(gameData.getText16(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries17(), gameData.getText14());
    }

    public void showPage18() {
        listScreen = new TextFlowItem(gameData.getText18(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries19(), gameData.getText14());
    }

    public void showPage22() {
        // First page of the getText20 group; showPage24 passes the same getText22 key.
        listScreen = new TextFlowItem(gameData.getText22(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries23(), gameData.getText22());
    }

    public void showPage24() {
        listScreen = new TextFlowItem(gameData.getText24(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries25(), gameData.getText22());
    }

    public void showPage28() {
        // First page of the getText26 group; showPage30, 32 and 34 pass the same getText28 key.
        listScreen = new TextFlowItem(gameData.getText28(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries29(), gameData.getText28());
    }

    public void showPage30() {
        listScreen = new TextFlowItem(gameData.getText30(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries31(), gameData.getText28());
    }

    public void showPage32() {
        listScreen = new TextFlowItem(gameData.getText32(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries33(), gameData.getText28());
    }

    public void showPage34() {
        listScreen = new TextFlowItem(gameData.getText34(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries35(), gameData.getText28());
    }

    public void showPage38() {
        // Key getText38 has no branch in handleCommand, so going up from this page or showPage40
        // reaches the fallback that reopens the main menu's selected section.
        listScreen = new TextFlowItem(gameData.getText38(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries39(), gameData.getText38());
    }

    public void showPage40() {
        listScreen = new TextFlowItem(gameData.getText40(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries41(), gameData.getText38());
    }

    public void showPage46() {
        // First of the ten pages of the getText44 group, all passing key getText46.
        listScreen = new TextFlowItem(gameData.getText46(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries47(), gameData.getText46());
    }

    public void showPage48() {
        listScreen = new TextFlowItem(gameData.getText48(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries49(), gameData.getText46());
    }

    public void showPage50() {
        listScreen = new TextFlowItem(gameData.getText50(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries51(), gameData.getText46());
    }

    public void showPage52() {
        listScreen = new TextFlowItem(gameData.getText52(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries53(), gameData.getText46());
    }

    public void showPage54() {
        listScreen = new TextFlowItem(gameData.getText54(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries55(), gameData.getText46());
    }

    public void showPage56() {
        listScreen = new TextFlowItem(gameData.getText56(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries57(), gameData.getText46());
    }

    public void showPage58() {
        listScreen = new TextFlowItem(gameData.getText58(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries59(), gameData.getText46());
    }

    public void showPage60() {
        listScreen = new TextFlowItem(gameData.getText60(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries61(), gameData.getText46());
    }

    public void showPage62() {
        listScreen = new TextFlowItem(gameData.getText62(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries63(), gameData.getText46());
    }

    public void showPage64() {
        listScreen = new TextFlowItem(gameData.getText64(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries65(), gameData.getText46());
    }

    public void showPage68() {
        // First of the eight pages of the getText66 group, all passing key getText68.
        listScreen = new TextFlowItem(gameData.getText68(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries69(), gameData.getText68());
    }

    public void showPage70() {
        listScreen = new TextFlowItem(gameData.getText70(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries71(), gameData.getText68());
    }

    public void showPage72() {
        listScreen = new TextFlowItem(gameData.getText72(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries73(), gameData.getText68());
    }

    public void showPage74() {
        listScreen = new TextFlowItem(gameData.getText74(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries75(), gameData.getText68());
    }

    public void showPage76() {
        listScreen = new TextFlowItem(gameData.getText76(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries77(), gameData.getText68());
    }

    public void showPage78() {
        listScreen = new TextFlowItem(gameData.getText78(), 14474460, this, gameData, useShadow);
        // The alternate layout is switched on before populateScreen adds any item to the page.
        listScreen.enableAltLayout();
        populateScreen(listScreen, gameData.getEntries79(), gameData.getText68());
    }

    public void showPage80() {
        listScreen = new TextFlowItem(gameData.getText80(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries81(), gameData.getText68());
    }

    public void showPage82() {
        listScreen = new TextFlowItem(gameData.getText82(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries83(), gameData.getText68());
    }

    public void showPage86() {
        // First of the four getText84 group pages, keyed getText86.
        listScreen = new TextFlowItem(gameData.getText86(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries87(), gameData.getText86());
    }

    public void showPage88() {
        listScreen = new TextFlowItem(gameData.getText88(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries89(), gameData.getText86());
    }

    public void showPage90() {
        listScreen = new TextFlowItem(gameData.getText90(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries91(), gameData.getText86());
    }

    public void showPage92() {
        listScreen = new TextFlowItem(gameData.getText92(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries93(), gameData.getText86());
    }

    public void showPage96() {
        listScreen = new TextFlowItem(gameData.getText96(), 14474460, this, gameData, useShadow);
        // First getText94 group page, keyed getText96; the alternate layout is switched on before
        // any item is added.
        listScreen.enableAltLayout();
        populateScreen(listScreen, gameData.getEntries97(), gameData.getText96());
    }

    public void showPage98() {
        listScreen = new TextFlowItem(gameData.getText98(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries99(), gameData.getText96());
    }

    public void showPage100() {
        listScreen = new TextFlowItem(gameData.getText100(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries101(), gameData.getText96());
    }

    public void showPage104() {
        // First of the six getText102 group pages, keyed getText104, whose branch also handles the
        // return from onCommand352's link.
        listScreen = new TextFlowItem(gameData.getText104(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries105(), gameData.getText104());
    }

    public void showPage106() {
        listScreen = new TextFlowItem(gameData.getText106(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries107(), gameData.getText104());
    }

    public void showPage108() {
        listScreen = new TextFlowItem(gameData.getText108(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries109(), gameData.getText104());
    }

    public void showPage110() {
        listScreen = new TextFlowItem(gameData.getText110(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries111(), gameData.getText104());
    }

    public void showPage112() {
        listScreen = new TextFlowItem(gameData.getText112(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries113(), gameData.getText104());
    }

    public void showPage114() {
        listScreen = new TextFlowItem(gameData.getText114(), 14474460, this, gameData, useShadow);
        listScreen.enableAltLayout();
        populateScreen(listScreen, gameData.getEntries115(), gameData.getText104());
    }

    public void showPage118() {
        // First section 4 page, keyed getText118, whose branch rebuilds section 4.
        listScreen = new TextFlowItem(gameData.getText118(), 14474460, this, gameData, useShadow);
        listScreen.enableAltLayout();
        populateScreen(listScreen, gameData.getEntries119(), gameData.getText118());
    }

    public void showPage120() {
        listScreen = new TextFlowItem(gameData.getText120(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries121(), gameData.getText118());
    }

    public void showPage122() {
        listScreen = new TextFlowItem(gameData.getText122(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries123(), gameData.getText118());
    }

    public void showPage124() {
        listScreen = new TextFlowItem(gameData.getText124(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries125(), gameData.getText118());
    }

    public void showPage130() {
        // First of the five getText128 group pages, keyed getText130.
        listScreen = new TextFlowItem(gameData.getText130(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries131(), gameData.getText130());
    }

    public void showPage132() {
        listScreen = new TextFlowItem(gameData.getText132(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries133(), gameData.getText130());
    }

    public void showPage134() {
        listScreen = new TextFlowItem(gameData.getText134(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries135(), gameData.getText130());
    }

    public void showPage136() {
        listScreen = new TextFlowItem(gameData.getText136(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries137(), gameData.getText130());
    }

    public void showPage138() {
        listScreen = new TextFlowItem(gameData.getText138(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries139(), gameData.getText130());
    }

    public void showPage142() {
        // First getText140 group page, keyed getText142.
        listScreen = new TextFlowItem(gameData.getText142(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries143(), gameData.getText142());
    }

    public void showPage144() {
        listScreen = new TextFlowItem(gameData.getText144(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries145(), gameData.getText142());
    }

    public void showPage146() {
        listScreen = new TextFlowItem(gameData.getText146(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries147(), gameData.getText142());
    }

    public void showPage150() {
        // First getText148 group page, keyed getText150.
        listScreen = new TextFlowItem(gameData.getText150(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries151(), gameData.getText150());
    }

    public void showPage152() {
        listScreen = new TextFlowItem(gameData.getText152(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries153(), gameData.getText150());
    }

    public void showPage158() {
        // First section 6 group page, keyed getText158.
        listScreen = new TextFlowItem(gameData.getText158(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries159(), gameData.getText158());
    }

    public void showPage160() {
        listScreen = new TextFlowItem(gameData.getText160(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries161(), gameData.getText158());
    }

    public void showPage162() {
        listScreen = new TextFlowItem(gameData.getText162(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries163(), gameData.getText158());
    }

    public void showPage166() {
        // The only page of the getText164 group, keyed getText166.
        listScreen = new TextFlowItem(gameData.getText166(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries167(), gameData.getText166());
    }

    public void showPage170() {
        // First of the five getText168 group pages, keyed getText170.
        listScreen = new TextFlowItem(gameData.getText170(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries171(), gameData.getText170());
    }

    public void showPage172() {
        listScreen = new TextFlowItem(gameData.getText172(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries173(), gameData.getText170());
    }

    public void showPage174() {
        listScreen = new TextFlowItem(gameData.getText174(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries175(), gameData.getText170());
    }

    public void showPage176() {
        listScreen = new TextFlowItem(gameData.getText176(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries177(), gameData.getText170());
    }

    public void showPage178() {
        listScreen = new TextFlowItem(gameData.getText178(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries179(), gameData.getText170());
    }

    public void showPage184() {
        // First of the seven getText182 group pages, keyed getText184.
        listScreen = new TextFlowItem(gameData.getText184(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries185(), gameData.getText184());
    }

    public void showPage186() {
        listScreen = new TextFlowItem(gameData.getText186(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries187(), gameData.getText184());
    }

    public void showPage188() {
        listScreen = new TextFlowItem(gameData.getText188(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries189(), gameData.getText184());
    }

    public void showPage190() {
        listScreen = new TextFlowItem(gameData.getText190(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries191(), gameData.getText184());
    }

    public void showPage192() {
        listScreen = new TextFlowItem(gameData.getText192(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries193(), gameData.getText184());
    }

    public void showPage194() {
        // Also opened by onCommand716 after pushCurrent; its key is the same whichever way it is
        // opened, and the getText184 branch tells the two routes apart by inSubMenu.
        listScreen = new TextFlowItem(gameData.getText194(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries195(), gameData.getText184());
    }

    public void showPage196() {
        listScreen = new TextFlowItem(gameData.getText196(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries197(), gameData.getText184());
    }

    public void showPage200() {
        // First getText198 group page, keyed getText200; the alternate layout comes before any
        // item is added.
        listScreen = new TextFlowItem(gameData.getText200(), 14474460, this, gameData, useShadow);
        listScreen.enableAltLayout();
        populateScreen(listScreen, gameData.getEntries201(), gameData.getText200());
    }

    public void showPage202() {
        // Also the target of onCommand722.
        listScreen = new TextFlowItem(gameData.getText202(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries203(), gameData.getText200());
    }

    public void showPage204() {
        listScreen = new TextFlowItem(gameData.getText204(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries205(), gameData.getText200());
    }

    public void showPage206() {
        listScreen = new TextFlowItem(gameData.getText206(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries207(), gameData.getText200());
    }

    public void showPage208() {
        listScreen = new TextFlowItem(gameData.getText208(), 14474460, this, gameData, useShadow);
        listScreen.enableAltLayout();
        populateScreen(listScreen, gameData.getEntries209(), gameData.getText200());
    }

    public void showPage210() {
        listScreen = new TextFlowItem(gameData.getText210(), 14474460, this, gameData, useShadow);
        listScreen.enableAltLayout();
        populateScreen(listScreen, gameData.getEntries211(), gameData.getText200());
    }

    public void showPage212() {
        listScreen = new TextFlowItem(gameData.getText212(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries213(), gameData.getText200());
    }

    public void showPage216() {
        // First getText214 group page, keyed getText216, and also the target of onCommand731.
        listScreen = new TextFlowItem(gameData.getText216(), 14474460, this, gameData, useShadow);
        listScreen.enableAltLayout();
        populateScreen(listScreen, gameData.getEntries217(), gameData.getText216());
    }

    public void showPage218() {
        listScreen = new TextFlowItem(gameData.getText218(), 14474460, this, gameData, useShadow);
        listScreen.enableAltLayout();
        populateScreen(listScreen, gameData.getEntries219(), gameData.getText216());
    }

    public void showPage220() {
        listScreen = new TextFlowItem(gameData.getText220(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries221(), gameData.getText216());
    }

    public void showPage226() {
        // First of the six getText224 group pages, keyed getText226.
        listScreen = new TextFlowItem(gameData.getText226(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries227(), gameData.getText226());
    }

    public void showPage228() {
        listScreen = new TextFlowItem(gameData.getText228(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries229(), gameData.getText226());
    }

    public void showPage230() {
        listScreen = new TextFlowItem(gameData.getText230(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries231(), gameData.getText226());
    }

    public void showPage232() {
        listScreen = new TextFlowItem(gameData.getText232(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries233(), gameData.getText226());
    }

    public void showPage234() {
        listScreen = new TextFlowItem(gameData.getText234(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries235(), gameData.getText226());
    }

    public void showPage236() {
        listScreen = new TextFlowItem(gameData.getText236(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries237(), gameData.getText226());
    }

    public void showPage240() {
        // First getText238 group page, keyed getText240.
        listScreen = new TextFlowItem(gameData.getText240(), 14474460, this, gameData, useShadow);
        listScreen.enableAltLayout();
        populateScreen(listScreen, gameData.getEntries241(), gameData.getText240());
    }

    public void showPage242() {
        listScreen = new TextFlowItem(gameData.getText242(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries243(), gameData.getText240());
    }

    public void showPage246() {
        // First getText244 group page, keyed getText246.
        listScreen = new TextFlowItem(gameData.getText246(), 14474460, this, gameData, useShadow);
        listScreen.enableAltLayout();
        populateScreen(listScreen, gameData.getEntries247(), gameData.getText246());
    }

    public void showPage248() {
        listScreen = new TextFlowItem(gameData.getText248(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries249(), gameData.getText246());
    }

    public void showPage250() {
        listScreen = new TextFlowItem(gameData.getText250(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries251(), gameData.getText246());
    }

    public void showPage254() {
        // First of the six getText252 group pages, keyed getText254.
        listScreen = new TextFlowItem(gameData.getText254(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries255(), gameData.getText254());
    }

    public void showPage256() {
        listScreen = new TextFlowItem(gameData.getText256(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries257(), gameData.getText254());
    }

    public void showPage258() {
        listScreen = new TextFlowItem(gameData.getText258(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries259(), gameData.getText254());
    }

    public void showPage260() {
        listScreen = new TextFlowItem(gameData.getText260(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries261(), gameData.getText254());
    }

    public void showPage262() {
        listScreen = new TextFlowItem(gameData.getText262(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries263(), gameData.getText254());
    }

    public void showPage264() {
        listScreen = new TextFlowItem(gameData.getText264(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries265(), gameData.getText254());
    }

    public void showPage268() {
        // First getText266 group page, keyed getText268.
        listScreen = new TextFlowItem(gameData.getText268(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries269(), gameData.getText268());
    }

    public void showPage271() {
        // The title comes from getText270 and the entries from getEntries271; the key is
        // getText268, shared with showPage268.
        listScreen = new TextFlowItem(gameData.getText270(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries271(), gameData.getText268());
    }

    public void showPage275() {
        // From here on, the titles use the even getText number just below the method's number, as
        // getText274 here, while the entries use the method's own number.
        listScreen = new TextFlowItem(gameData.getText274(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries275(), gameData.getText274());
    }

    public void showPage277() {
        listScreen = new TextFlowItem(gameData.getText276(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries277(), gameData.getText274());
    }

    public void showPage279() {
        listScreen = new TextFlowItem(gameData.getText278(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries279(), gameData.getText274());
    }

    public void showPage281() {
        // Opened directly from row 6 of section 8; key getText280 has no branch, so going up
        // reaches the fallback.
        listScreen = new TextFlowItem(gameData.getText280(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries281(), gameData.getText280());
    }

    public void showPage287() {
        // First getText284 group page, keyed getText286.
        listScreen = new TextFlowItem(gameData.getText286(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries287(), gameData.getText286());
    }

    public void showPage289() {
        listScreen = new TextFlowItem(gameData.getText288(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries289(), gameData.getText286());
    }

    public void showPage291() {
        listScreen = new TextFlowItem(gameData.getText290(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries291(), gameData.getText286());
    }

    public void showPage295() {
        // First getText292 group page, keyed getText294.
        listScreen = new TextFlowItem(gameData.getText294(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries295(), gameData.getText294());
    }

    public void showPage297() {
        listScreen = new TextFlowItem(gameData.getText296(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries297(), gameData.getText294());
    }

    public void showPage299() {
        listScreen = new TextFlowItem(gameData.getText298(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries299(), gameData.getText294());
    }

    public void showPage309() {
        // Opened directly from row 1 of section 10; key getText308 has no branch.
        listScreen = new TextFlowItem(gameData.getText308(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries309(), gameData.getText308());
    }

    public void showPage305() {
        // First page of the section 10 group, keyed getText304.
        listScreen = new TextFlowItem(gameData.getText304(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries305(), gameData.getText304());
    }

    public void showPage307() {
        listScreen = new TextFlowItem(gameData.getText306(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries307(), gameData.getText304());
    }

    public void showPage313() {
        // First section 11 page, keyed getText312, which has no branch; the alternate layout comes
        // before any item is added.
        listScreen = new TextFlowItem(gameData.getText312(), 14474460, this, gameData, useShadow);
        listScreen.enableAltLayout();
        populateScreen(listScreen, gameData.getEntries313(), gameData.getText312());
    }

    public void showPage315() {
        listScreen = new TextFlowItem(gameData.getText314(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries315(), gameData.getText312());
    }

    public void showPage317() {
        listScreen = new TextFlowItem(gameData.getText316(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries317(), gameData.getText312());
    }

    public void showPage321() {
        // Opened directly from row 0 of section 12; key getText320 has no branch.
        listScreen = new TextFlowItem(gameData.getText320(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries321(), gameData.getText320());
    }

    public void showPage325() {
        // First getText322 group page, keyed getText324.
        listScreen = new TextFlowItem(gameData.getText324(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries325(), gameData.getText324());
    }

    public void showPage327() {
        listScreen = new TextFlowItem(gameData.getText326(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries327(), gameData.getText324());
    }

    public void showPage329() {
        listScreen = new TextFlowItem(gameData.getText328(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries329(), gameData.getText324());
    }

    public void showPage333() {
        // First getText330 group page, keyed getText332.
        listScreen = new TextFlowItem(gameData.getText332(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries333(), gameData.getText332());
    }

    public void showPage335() {
        listScreen = new TextFlowItem(gameData.getText334(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries335(), gameData.getText332());
    }

    public void showPage337() {
        listScreen = new TextFlowItem(gameData.getText336(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries337(), gameData.getText332());
    }

    public void showPage341() {
        // First getText338 group page, keyed getText340.
        listScreen = new TextFlowItem(gameData.getText340(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries341(), gameData.getText340());
    }

    public void showPage343() {
        listScreen = new TextFlowItem(gameData.getText342(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries343(), gameData.getText340());
    }

    public void showPage345() {
        listScreen = new TextFlowItem(gameData.getText344(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries345(), gameData.getText340());
    }

    public void showPage349() {
        // The only page of the getText346 group, keyed getText348.
        listScreen = new TextFlowItem(gameData.getText348(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries349(), gameData.getText348());
    }

    public void showPage355() {
        // First getText352 group page, keyed getText354.
        listScreen = new TextFlowItem(gameData.getText354(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries355(), gameData.getText354());
    }

    public void showPage357() {
        listScreen = new TextFlowItem(gameData.getText356(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries357(), gameData.getText354());
    }

    public void showPage361() {
        // First getText358 group page, keyed getText360.
        listScreen = new TextFlowItem(gameData.getText360(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries361(), gameData.getText360());
    }

    public void showPage363() {
        listScreen = new TextFlowItem(gameData.getText362(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries363(), gameData.getText360());
    }

    public void showPage367() {
        // First getText364 group page, keyed getText366.
        listScreen = new TextFlowItem(gameData.getText366(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries367(), gameData.getText366());
    }

    public void showPage369() {
        listScreen = new TextFlowItem(gameData.getText368(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries369(), gameData.getText366());
    }

    public void showPage371() {
        listScreen = new TextFlowItem(gameData.getText370(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries371(), gameData.getText366());
    }

    public void showPage377() {
        // First getText374 group page, keyed getText376.
        listScreen = new TextFlowItem(gameData.getText376(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries377(), gameData.getText376());
    }

    public void showPage379() {
        listScreen = new TextFlowItem(gameData.getText378(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries379(), gameData.getText376());
    }

    public void showPage381() {
        listScreen = new TextFlowItem(gameData.getText380(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries381(), gameData.getText376());
    }

    public void showPage385() {
        // First getText382 group page, keyed getText384.
        listScreen = new TextFlowItem(gameData.getText384(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries385(), gameData.getText384());
    }

    public void showPage387() {
        listScreen = new TextFlowItem(gameData.getText386(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries387(), gameData.getText384());
    }

    public void showPage393() {
        // First getText390 group page, keyed getText392.
        listScreen = new TextFlowItem(gameData.getText392(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries393(), gameData.getText392());
    }

    public void showPage395() {
        listScreen = new TextFlowItem(gameData.getText394(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries395(), gameData.getText392());
    }

    public void showPage389() {
        // Opened directly from row 2 of section 14; showPage397 and 399 share its key getText388,
        // which has no branch.
        listScreen = new TextFlowItem(gameData.getText388(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries389(), gameData.getText388());
    }

    public void showPage397() {
        listScreen = new TextFlowItem(gameData.getText396(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries397(), gameData.getText388());
    }

    public void showPage399() {
        listScreen = new TextFlowItem(gameData.getText398(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries399(), gameData.getText388());
    }

    public void showPage403() {
        // Opened from row 0 of section 15 or by onCommand151; key getText402 handles both routes.
        listScreen = new TextFlowItem(gameData.getText402(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries403(), gameData.getText402());
    }

    public void showPage407() {
        // First of the seven getText404 group pages, keyed getText406.
        listScreen = new TextFlowItem(gameData.getText406(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries407(), gameData.getText406());
    }

    public void showPage409() {
        listScreen = new TextFlowItem(gameData.getText408(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries409(), gameData.getText406());
    }

    public void showPage411() {
        listScreen = new TextFlowItem(gameData.getText410(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries411(), gameData.getText406());
    }

    public void showPage413() {
        listScreen = new TextFlowItem(gameData.getText412(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries413(), gameData.getText406());
    }

    public void showPage415() {
        listScreen = new TextFlowItem(gameData.getText414(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries415(), gameData.getText406());
    }

    public void showPage417() {
        // Also the target of onCommand1526, which sets busy so that the getText406 branch pops
        // back to the link's source.
        listScreen = new TextFlowItem(gameData.getText416(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries417(), gameData.getText406());
    }

    public void showPage419() {
        listScreen = new TextFlowItem(gameData.getText418(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries419(), gameData.getText406());
    }

    public void showPage423() {
        // First getText420 group page, keyed getText422.
        listScreen = new TextFlowItem(gameData.getText422(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries423(), gameData.getText422());
    }

    public void showPage425() {
        listScreen = new TextFlowItem(gameData.getText424(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries425(), gameData.getText422());
    }

    public void showPage429() {
        // First getText426 group page, keyed getText428.
        listScreen = new TextFlowItem(gameData.getText428(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries429(), gameData.getText428());
    }

    public void showPage431() {
        listScreen = new TextFlowItem(gameData.getText430(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries431(), gameData.getText428());
    }

    public void showPage439() {
        // First getText436 group page, keyed getText438.
        listScreen = new TextFlowItem(gameData.getText438(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries439(), gameData.getText438());
    }

    public void showPage441() {
        listScreen = new TextFlowItem(gameData.getText440(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries441(), gameData.getText438());
    }

    public void showPage443() {
        listScreen = new TextFlowItem(gameData.getText442(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries443(), gameData.getText438());
    }

    public void showPage435() {
        // The only page of the getText432 group, keyed getText434.
        listScreen = new TextFlowItem(gameData.getText434(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries435(), gameData.getText434());
    }

    public void showPage449() {
        // First of the eight getText446 group pages, keyed getText448.
        listScreen = new TextFlowItem(gameData.getText448(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries449(), gameData.getText448());
    }

    public void showPage451() {
        listScreen = new TextFlowItem(gameData.getText450(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries451(), gameData.getText448());
    }

    public void showPage453() {
        listScreen = new TextFlowItem(gameData.getText452(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries453(), gameData.getText448());
    }

    public void showPage455() {
        listScreen = new TextFlowItem(gameData.getText454(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries455(), gameData.getText448());
    }

    public void showPage457() {
        listScreen = new TextFlowItem(gameData.getText456(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries457(), gameData.getText448());
    }

    public void showPage459() {
        listScreen = new TextFlowItem(gameData.getText458(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries459(), gameData.getText448());
    }

    public void showPage461() {
        listScreen = new TextFlowItem(gameData.getText460(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries461(), gameData.getText448());
    }

    public void showPage463() {
        listScreen = new TextFlowItem(gameData.getText462(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries463(), gameData.getText448());
    }

    public void showPage467() {
        // First of the six getText464 group pages, keyed getText466.
        listScreen = new TextFlowItem(gameData.getText466(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries467(), gameData.getText466());
    }

    public void showPage469() {
        listScreen = new TextFlowItem(gameData.getText468(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries469(), gameData.getText466());
    }

    public void showPage471() {
        listScreen = new TextFlowItem(gameData.getText470(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries471(), gameData.getText466());
    }

    public void showPage473() {
        listScreen = new TextFlowItem(gameData.getText472(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries473(), gameData.getText466());
    }

    public void showPage475() {
        listScreen = new TextFlowItem(gameData.getText474(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries475(), gameData.getText466());
    }

    public void showPage477() {
        listScreen = new TextFlowItem(gameData.getText476(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries477(), gameData.getText466());
    }

    public void showPage481() {
        // First of the five getText478 group pages, keyed getText480.
        listScreen = new TextFlowItem(gameData.getText480(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries481(), gameData.getText480());
    }

    public void showPage483() {
        listScreen = new TextFlowItem(gameData.getText482(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries483(), gameData.getText480());
    }

    public void showPage485() {
        listScreen = new TextFlowItem(gameData.getText484(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries485(), gameData.getText480());
    }

    public void showPage487() {
        listScreen = new TextFlowItem(gameData.getText486(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries487(), gameData.getText480());
    }

    public void showPage489() {
        listScreen = new TextFlowItem(gameData.getText488(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries489(), gameData.getText480());
    }

    public void showPage491() {
        // Opened directly from row 3 of section 16; showPage493 shares its key getText490, which
        // has no branch.
        listScreen = new TextFlowItem(gameData.getText490(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries491(), gameData.getText490());
    }

    public void showPage493() {
        listScreen = new TextFlowItem(gameData.getText492(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries493(), gameData.getText490());
    }

    public void showPage495() {
        // The level 17 page, opened from main-menu row 16; key getText494 returns to the main menu
        // on the going-up command.
        listScreen = new TextFlowItem(gameData.getText494(), 14474460, this, gameData, useShadow);
        populateScreen(listScreen, gameData.getEntries495(), gameData.getText494());
    }

    /**
     * Filled once at class initialization, before any instance field initializer reads it. Entries
     * 0 and 1 are compared with the locale code, entries 2 and 3 are image resource paths and
     * entry 4 is the system property name read by detectLocale.
     */
    private static final String[] encodedStrings = {decodeString(encodeChars("")),
decodeString(encodeChars("")),
decodeString(encodeChars("")),
decodeString(encodeChars("")),
decodeString(encodeChars(""))};

    /**
     * A one-character input has that character XORed with 0x34; inputs of two or more characters
     * come back unchanged.
     */
    private static char[] encodeChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length < 2) chars[0] = (char)(chars[0] ^ 0x34);
        return chars;
    }

    /**
     * XORs each character in place with a mask chosen by its position modulo 5, so the masks
     * repeat every five characters: a 7-character input uses 22, 114, 108, 109, 52, 22, 114. XOR
     * is its own inverse, so running the same routine twice gives back the input.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // Index 7, for example, gives 7 % 5 = 2 and so mask 108.
            switch (i % 5) {
                case 0:
                    mask = 22;
                    break;
                case 1:
                    mask = 114;
                    break;
                case 2:
                    mask = 108;
                    break;
                case 3:
                    mask = 109;
                    break;
                default:
                    mask = 52;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }
        return new String(chars);
    }

}
