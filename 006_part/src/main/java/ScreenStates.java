/*
 * Screen handlers for a J2ME game's state machine; in most of them event 0 sets the screen up, 1
 * handles input and timers, 2 paints and 3 cleans up. They work through shared globals on Game,
 * such as vars, labels and the subState/nextSubState pair, and move between screens with
 * pushState, nextState, setState and goBack. Static fields here pass results between screens:
 * pendingAction from the confirm dialog, pendingScreen into the profile editor, showList for
 * screens drawn over the pause list, and phase from the sound prompt to the title. setupLevel
 * picks packs and sounds before each load, and the score screens keep fixed offsets in saveData
 * and the record store.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class ScreenStates {

    /**
     * State id read from Game.getState() in event 0 of setupLevel; event 3 reuses it, so both
     * events must belong to the same load.
     */
    public static int sectionId;
    /**
     * Starts at 0, so a first load with Game.world 0 in an ordinary section changes neither
     * background packs nor palettes, because the world test in setupLevel sees no difference.
     */
    public static int loadedWorld;
    /**
     * Two colours per world: index world*2 feeds Game.primaryColor and world*2+1 feeds
     * Game.secondaryColor, so world 1 uses entries 2 and 3.
     */
    public static int[] colorPalette = {18293, 6858447, 10303048, 16619433, 10653704, 13221218, 1079149, 6145210};
    /**
     * Frame counter reset by startIntro.
     */
    public static int tickCounter;

    /**
     * Progress through the main-menu key sequence as a bit pattern; it only takes the values
     * listed in cursorLimits.
     */
    static int menuCursor;
    /**
     * Pattern value that completes the key sequence and toggles Game.cheatMode.
     */
    static int cursorMask = 15;
    /**
     * Key bit expected at step i, for i from 1 to 4; entry 0 is never read because the loop in
     * runMainMenu starts at 1.
     */
    static int[] keyMaskBits = {2, 2, 8, 64, 512};
    /**
     * Pattern reached after step i; step i is accepted only when the low bits of menuCursor equal
     * the value for step i-1.
     */
    static int[] cursorLimits = {0, 1, 3, 7, 15};

    /**
     * Frames left for the cheat on/off banner; set to 10 when the sequence completes and
     * decremented once per main-menu paint.
     */
    static int cheatTimer = 0;
    /**
     * True while the in-game options list is open; runHelpBrowser and runBestScores then paint
     * over the play field and panel instead of the menu backdrop, and runHelpBrowser ignores its
     * navigation keys.
     */
    public static boolean showList;
    /**
     * Eight option labels for runOptionsMenu, released to null on its exit.
     */
    public static String[] itemLabels;

    /**
     * Four x,y pairs, one per history series, giving where runHistoryGraph draws each legend mark
     * and label when all four series are shown.
     */
    static final int[] pixelCoords;
    static {
        int[] arr = new int[8];
        arr[0] = 34;
        arr[1] = 255;
        arr[2] = 137;
        arr[3] = 255;
        arr[4] = 34;
        arr[5] = 270;
        arr[6] = 137;
        arr[7] = 270;
        pixelCoords = arr;
    }

    /**
     * Scroll offset handed to drawPage by runCreditsScroll; reset to 0 on each entry.
     */
    public static int creditsScroll;

    /**
     * Built once when the class initialises, so GloftBRBO.instance must already exist by then;
     * runCreditsScroll splices it into the credits text in place of "x.x.x".
     */
    public static final String versionString = ((MIDlet) GloftBRBO.instance).getAppProperty("MIDlet-Version") + "|";

    /**
     * Colours in pairs per series: index i*2 fills bars and graph lines, and i*2+1 fills the cap
     * drawn above each bar in runScoreChart.
     */
    public static int[] barColors = {44530, 11067896, 15539236, 16754572, 16750848, 16776405, 3979384, 12448438, 0};
    /**
     * Five particles animated while the rating rises in runScoreChart; created in its event 0.
     */
    public static Particle[] pointSprites;
    /**
     * Ticks since a particle was last spawned; a spawn needs more than 4 and resets it to 0.
     */
    public static int particleTick;

    /**
     * Milliseconds spent on the first message page; past 4000 the two-option prompt appears.
     */
    public static int elapsedTime;
    /**
     * 0 while the first message shows, 1 once the prompt is active and keys are read.
     */
    public static int phaseTimer;
    /**
     * Reset to 0 whenever runMessageScreen starts.
     */
    public static int phase;
    /**
     * Text ids used by runMessageScreen's prompt; initSoundPrompt sets them to 145, 146 and 147.
     */
    public static int promptTextId;
    public static int yesTextId;
    public static int noTextId;
    /**
     * Cursor state for runHelpBrowser: [0] world 0..3, [1] level 0..2, [2] description scroll, [3]
     * focused row (0 world, 1 level), [4] pixel width of the focused label, used to place its
     * arrows.
     */
    public static int[] rowLabels;
    /**
     * 28 texts for runHelpBrowser: 0..3 world names (texts 46..49), 4..15 level names (texts
     * 0..11) and 16..27 level descriptions (texts 127..138), the last two groups indexed by
     * 3*world+level.
     */
    public static String[] soundNames;
    /**
     * Same cursor layout as rowLabels, used by runBestScores; index 4 holds label width plus 14.
     */
    public static int[] rowIndices;
    /**
     * World names at 0..3 and level names at 4..15 for runBestScores.
     */
    public static String[] labelList;

    /**
     * Set by runConfirmDialog to 1 for the left soft key and 2 for the right. The screen underneath
     * reads it once and clears it.
     */
    public static int pendingAction;
    /**
     * Text shown by runConfirmDialog; reset to 175 each time the dialog opens.
     */
    public static int confirmTextId;
    /**
     * Name being edited; created once, then cleared and refilled from record string 7 on every
     * visit to name entry.
     */
    public static StringBuffer nameBuffer;
    /**
     * Where runProfileEditor begins: 0, 2 or 4 edits only that field and returns with
     * Game.returnFlag 2; -2 keeps the sub-state chosen by the main menu and walks on through later
     * fields; -1, also the value after the editor exits, starts at the name.
     */
    public static int pendingScreen = -1;
    /**
     * 36 keys shown as 4 rows of 9 in the name grid; the key at row r, column c is
     * keyChars[r*9+c], so row 2, column 3 gives index 21, "V".
     */
    public static final String[] keyChars = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    public static final byte[] daysInMonth = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * Passed as the second argument of pushState when a purchase screen returns; set true by
     * locked menu entries and false by main-menu choice 5.
     */
    static boolean locked = false;
    /**
     * Digits typed on a purchase screen; new digits are only added while it holds fewer than five
     * characters.
     */
    static String cheatBuffer = "";
    /**
     * Value of the MIDLET-FULLVERSION-URL application property, read again on every
     * purchase-screen update.
     */
    static String versionProp = "";
    /**
     * versionProp cut into 15-character pieces joined by "|", drawn inside the overlay.
     */
    static String versionChunks = "";
    /**
     * Sequence cheatBuffer must equal to toggle showCodeOverlay.
     */
    static String unlockCode = "48378";
    /**
     * When true, the purchase screens draw a white box holding versionChunks.
     */
    static boolean showCodeOverlay = false;
    /**
     * When true, the left soft key on a purchase screen only clears bit 0 of Game.flags instead of
     * leaving; set by confirmations routed to state 54 and by runScoreChart.
     */
    static boolean purchaseDone = false;
    /**
     * Lock icon from /lock.png, loaded on each main-menu entry; null when the image cannot be
     * created.
     */
    public static Image lockImage = null;

    /**
     * Loading state: event 0 fills Game's pack and sound tables for the state being loaded, event
     * 1 polls Game.loadStep, event 2 paints the loading screen, and event 3 applies background
     * palettes after the packs are in. Background, sprite and level pack arrays hold two ints per
     * pack, so each count is half the length, as in {13,2,14,1,15,1} with count 3; Game.extraPacks
     * is a plain list of three ids.
     */
    public static final void setupLevel(int event) {
        if (event == 0) {
            sectionId = Game.getState();
            // Backgrounds reload for section 5, for sections 7..11, or when the world differs from
            // the one recorded at the last load. loadedWorld holds that world number and is
            // written in event 3.
            if ((sectionId == 5) || (loadedWorld != Game.world) || (((sectionId >= 7) && (sectionId <= 11)))) {
                // Section 5 and sections 7..11 use fixed background packs; section 7 differs from
                // the rest only in the second value of pack 14 and in Game.primaryColor.
                if ((sectionId == 5) || ((sectionId >= 7) && (sectionId <= 11))) {
                    if (sectionId == 7) {
                        Game.bgPackCount = 3;
                        Game.bgPacks = (new int[]{ 13, 2, 14, 1, 15, 1 });
                        Game.primaryColor = 5328205;
                        Game.secondaryColor = 6858447;
                    } else {
                        Game.bgPackCount = 3;
                        Game.bgPacks = (new int[]{ 13, 2, 14, 31, 15, 1 });
                        Game.primaryColor = 16089387;
                        Game.secondaryColor = 6858447;
                    }
                } else if (Game.world < 5) {
                    int bit = 1 << Game.world + 1;
                    Game.bgPackCount = 3;
                    Game.bgPacks = new int[]{ 13, bit, 14, bit, 15, bit };
                    Game.primaryColor = colorPalette[Game.world << 1];
                    Game.secondaryColor = colorPalette[(Game.world << 1) + 1];
                }
            }
            // Picks level packs and the sound table; Game.soundIds and Game.soundPriorities are
            // parallel arrays of length Game.soundCount, so the id at index n goes with the
            // priority at the same n.
            switch (sectionId) {
                case 2:
                    Game.spritePackCount = 9;
                    Game.spritePacks = new int[]{ 1, 1, 2, 31, 3, 15, 4, 63, 5, 1, 6, 3, 9, 1, 10, 1, 12, 1 };
                    Game.extraPackCount = 3;
                    // The first extra pack is 35 plus saved record byte 20, so a stored 2 selects
                    // pack 37.
                    Game.extraPacks = (new int[]{ 35 + Game.getRecordByte(20), 11, 45 });
                    break;
                case 3:
                    Game.levelPackCount = 1;
                    Game.levelPacks = new int[]{ 0, 1 };
                    // Sections 3, 4 and 50 and every unlisted section clear Game.resetPacks; the
                    // listed sections leave it as it was.
                    Game.resetPacks = false;
                    break;
                case 4:
                    Game.levelPackCount = 1;
                    Game.levelPacks = new int[]{ 41, 1 };
                    try {
                        Game.soundCount = 1;
                        Game.soundIds = new int[Game.soundCount];
                        Game.soundPriorities = new int[Game.soundCount];
                        Game.soundIds[0] = 19;
                        Game.soundPriorities[0] = 0;
                    } catch (Exception _ex) {
                        System.out.println("ERROR CARGANDO SOUND 1");
                    }
                    Game.resetPacks = false;
                    break;
                case 5:
                    Game.levelPackCount = 3;
                    Game.levelPacks = (new int[]{ 16, 1, 17, 31, 18, 1 });
                    try {
                        Game.soundCount = 4;
                        Game.soundIds = new int[Game.soundCount];
                        Game.soundPriorities = new int[Game.soundCount];
                        Game.soundIds[0] = 19;
                        Game.soundPriorities[0] = 3;
                        Game.soundIds[1] = 20;
                        Game.soundPriorities[1] = 0;
                        Game.soundIds[2] = 21;
                        Game.soundPriorities[2] = 1;
                        Game.soundIds[3] = 22;
                        Game.soundPriorities[3] = 2;
                    } catch (Exception _ex) {
                        System.out.println("ERROR CARGANDO SOUND 1");
                    }
                    break;
                case 7:
                    Game.levelPackCount = 2;
                    Game.levelPacks = new int[]{ 16, 1, 17, 31 };
                    try {
                        Game.soundCount = 2;
                        Game.soundIds = new int[Game.soundCount];
                        Game.soundPriorities = new int[Game.soundCount];
                        Game.soundIds[0] = 20;
                        Game.soundPriorities[0] = 0;
                        Game.soundIds[1] = 21;
                        Game.soundPriorities[1] = 1;
                    } catch (Exception _ex) {
                        System.out.println("ERROR CARGANDO SOUND 1");
                    }
                    break;
                case 8:
                    Game.levelPackCount = 2;
                    Game.levelPacks = new int[]{ 16, 1, 17, 31 };
                    try {
                        Game.soundCount = 2;
                        Game.soundIds = new int[Game.soundCount];
                        Game.soundPriorities = new int[Game.soundCount];
                        Game.soundIds[0] = 20;
                        Game.soundPriorities[0] = 0;
                        Game.soundIds[1] = 21;
                        Game.soundPriorities[1] = 1;
                    } catch (Exception _ex) {
                        System.out.println("ERROR CARGANDO SOUND 1");
                    }
                    break;
                case 9:
                    Game.levelPackCount = 2;
                    Game.levelPacks = new int[]{ 16, 1, 17, 31 };
                    try {
                        Game.soundCount = 2;
                        Game.soundIds = new int[Game.soundCount];
                        Game.soundPriorities = new int[Game.soundCount];
                        Game.soundIds[0] = 20;
                        Game.soundPriorities[0] = 0;
                        Game.soundIds[1] = 21;
                        Game.soundPriorities[1] = 1;
                    } catch (Exception _ex) {
                        System.out.println("ERROR CARGANDO SOUND 1");
                    }
                    break;
                case 12:
                    Game.levelPackCount = 2;
                    Game.levelPacks = new int[]{ 42, 1, 43, 3 };
                    try {
                        Game.soundCount = 5;
                        Game.soundIds = new int[Game.soundCount];
                        Game.soundPriorities = new int[Game.soundCount];
                        Game.soundIds[0] = 54;
                        Game.soundPriorities[0] = 1;
                        Game.soundIds[1] = 55;
                        Game.soundPriorities[1] = 2;
                        Game.soundIds[2] = 56;
                        Game.soundPriorities[2] = 3;
                        Game.soundIds[3] = 57;
                        Game.soundPriorities[3] = 4;
                        Game.soundIds[4] = 58;
                        Game.soundPriorities[4] = 5;
                    } catch (Exception _ex) {
                        System.out.println("ERROR CARGANDO SOUND 1");
                    }
                    break;
                case 13:
                    Game.levelPackCount = 3;
                    Game.levelPacks = new int[]{ 16, 1, 7, 1, 8, 1 };
                    try {
                        Game.soundCount = 8;
                        Game.soundIds = new int[Game.soundCount];
                        Game.soundPriorities = new int[Game.soundCount];
                        Game.soundIds = new int[Game.soundCount];
                        Game.soundPriorities = new int[Game.soundCount];
                        Game.soundIds[0] = 20;
                        Game.soundPriorities[0] = 0;
                        Game.soundIds[1] = 21;
                        Game.soundPriorities[1] = 1;
                        Game.soundIds[2] = 54;
                        Game.soundPriorities[2] = 1;
                        Game.soundIds[3] = 64;
                        Game.soundPriorities[3] = 4;
                        Game.soundIds[4] = 65;
                        Game.soundPriorities[4] = 4;
                        Game.soundIds[5] = 66;
                        Game.soundPriorities[5] = 4;
                        Game.soundIds[6] = 67;
                        Game.soundPriorities[6] = 4;
                        Game.soundIds[7] = 68;
                        Game.soundPriorities[7] = 4;
                    } catch (Exception _ex) {
                        System.out.println("ERROR CARGANDO SOUND 4");
                    }
                    break;
                case 14:
                    Game.levelPackCount = 1;
                    Game.levelPacks = new int[]{ 29, 1 };
                    break;
                case 15:
                    Game.levelPackCount = 1;
                    Game.levelPacks = new int[]{ 31, 31 };
                    break;
                case 16:
                    Game.levelPackCount = 1;
                    Game.levelPacks = new int[]{ 34, 3 };
                    break;
                // Sections 17 and 18 keep the level packs already set.
                case 17:
                case 18:
                    break;
                case 19:
                    Game.levelPackCount = 1;
                    Game.levelPacks = new int[]{ 23, 1 };
                    break;
                case 20:
                    Game.levelPackCount = 1;
                    Game.levelPacks = new int[]{ 30, 3 };
                    break;
                case 21:
                    Game.levelPackCount = 2;
                    Game.levelPacks = new int[]{ 27, 1, 28, 31 };
                    break;
                case 22:
                    Game.levelPackCount = 1;
                    Game.levelPacks = new int[]{ 33, 15 };
                    break;
                case 23:
                    Game.levelPackCount = 2;
                    Game.levelPacks = new int[]{ 25, 255, 26, 15 };
                    break;
                case 24:
                    Game.levelPackCount = 1;
                    Game.levelPacks = new int[]{ 24, 1 };
                    break;
                case 25:
                    Game.levelPackCount = 1;
                    Game.levelPacks = new int[]{ 32, 31 };
                    break;
                case 50:
                    Game.resetPacks = false;
                    break;
                case 51:
                    Game.levelPackCount = 3;
                    Game.levelPacks = (new int[]{ 70, 1, 71, 1, 72, 1 });
                    try {
                        Game.soundCount = 2;
                        Game.soundIds = new int[Game.soundCount];
                        Game.soundPriorities = new int[Game.soundCount];
                        Game.soundIds[0] = 20;
                        Game.soundPriorities[0] = 0;
                        Game.soundIds[1] = 21;
                        Game.soundPriorities[1] = 1;
                    } catch (Exception _ex) {
                        System.out.println("ERROR CARGANDO SOUND 1");
                    }
                    break;
                default:
                    Game.resetPacks = false;
                    break;
            }
            // Sections 14..25 are the level states the main menu queues as 14 + world*3 + level;
            // none of their cases sets sounds, so this common 14-entry table is their only sound
            // list.
            if ((sectionId >= 14) && (sectionId <= 25)) {
                try {
                    Game.soundCount = 14;
                    Game.soundIds = new int[Game.soundCount];
                    Game.soundPriorities = new int[Game.soundCount];
                    Game.soundIds[0] = 46;
                    Game.soundPriorities[0] = 7;
                    Game.soundIds[1] = 47;
                    Game.soundPriorities[1] = 6;
                    Game.soundIds[2] = 48;
                    Game.soundPriorities[2] = 8;
                    Game.soundIds[3] = 49;
                    Game.soundPriorities[3] = 4;
                    Game.soundIds[4] = 50;
                    Game.soundPriorities[4] = 5;
                    Game.soundIds[5] = 51;
                    Game.soundPriorities[5] = 2;
                    Game.soundIds[6] = 52;
                    Game.soundPriorities[6] = 2;
                    Game.soundIds[7] = 53;
                    Game.soundPriorities[7] = 1;
                    Game.soundIds[8] = 59;
                    Game.soundPriorities[8] = 1;
                    Game.soundIds[9] = 60;
                    Game.soundPriorities[9] = 1;
                    Game.soundIds[10] = 61;
                    Game.soundPriorities[10] = 1;
                    Game.soundIds[11] = 62;
                    Game.soundPriorities[11] = 0;
                    Game.soundIds[12] = 63;
                    Game.soundPriorities[12] = 0;
                    Game.soundIds[13] = 69;
                    Game.soundPriorities[13] = 1;
                } catch (Exception _ex) {
                    System.out.println("ERROR CARGANDO SOUND 1");
                }
            }
        }
        // Polled each update; the state advances only once Game.loadStep returns true.
        if ((event == 1) && Game.loadStep()) {
            Game.nextState();
        }
        if (event == 2) {
            Game.setSoftKeys(-5, -5);
            Game.paintLoading(Game.gfx);
        }
        if (event == 3) {
            // Same test as in event 0, and loadedWorld is still unchanged here. Palettes are
            // therefore applied exactly where backgrounds were reloaded.
            if ((sectionId == 5) || (loadedWorld != Game.world) || ((sectionId >= 7) && (sectionId <= 11))) {
                // Ordinary sections: palette world+1 goes on all three backgrounds, for example
                // palette 3 in world 2; worlds 5 and above keep their palettes.
                if ((sectionId != 5) && ((sectionId < 7) || (sectionId > 11))) {
                    if (Game.world < 5) {
                        Game.backgrounds[0].setPalette(Game.world + 1);
                        Game.backgrounds[2].setPalette(Game.world + 1);
                        Game.backgrounds[1].setPalette(Game.world + 1);
                    }
                } else {
                    // Section 5 and sections 7..11: background 0 takes palette 1 and background 1
                    // palette 0, while background 2 is only set in section 7.
                    Game.backgrounds[0].setPalette(1);
                    Game.backgrounds[1].setPalette(0);
                    if (sectionId == 7) {
                        Game.backgrounds[2].setPalette(0);
                    }
                }
                // Recording the world here means a later load in the same world and an ordinary
                // section skips both the pack change in event 0 and this palette step.
                loadedWorld = Game.world;
            }
            // The sprite cache is cleared at the end of every load, whether or not backgrounds
            // changed.
            Sprite.resetCache();
        }
    }

    /**
     * Unloads the level and clears the sprite cache on entry; the update advances on its first
     * tick because the post-increment compares the old value 0.
     */
    public static final void startIntro(int event) {
        if (event == 0) {
            Game.unloadLevel();
            Sprite.resetCache();
            tickCounter = 0;
        }
        if (event == 1) {
            if (tickCounter++ >= 0) Game.nextState();
        }
    }

    /**
     * Sets the three prompt texts read by runMessageScreen, queues states 50 and 4 and advances
     * within the same event, so the handler has nothing to do in later events.
     */
    public static final void initSoundPrompt(int event) {
        if (event == 0) {
            promptTextId = 145;
            yesTextId = 146;
            noTextId = 147;
            Game.pushState(50, true);
            Game.pushState(4, true);
            Game.nextState();
        }
    }

    /**
     * Splash timer: vars[0] counts the first 64 frames one by one, then adds Game.frameTime plus 1
     * each frame until it passes 4000. At a 50 ms frame time the 64th frame reaches 114, and about
     * 77 more frames pass before state 2 is queued.
     */
    public static final void runSplash(int event) {
        if (event == 0) {
            Game.vars = new int[1];
            Game.vars[0] = 0;
            Game.gfx.setClip(0, 0, 240, 320);
        }
        if (event == 1) {
            Game.vars[0]++;
            if (Game.vars[0] > 63) {
                Game.vars[0] += Game.frameTime;
                if (Game.vars[0] > 4000) {
                    Game.pushState(2, true);
                    Game.nextState();
                }
            }
        }
        if (event == 2) {
            Game.gfx.setColor(0);
            Game.gfx.fillRect(0, 0, 240, 320);
            Game.gfx.setClip(0, 0, 240, 320);
            Game.sprites[0].drawFrame(Game.gfx, 0, 120, 160, 0, 0, 0);
        }
    }

    /**
     * Title: sound is switched off on entry when phase holds 1; any pressed or repeated key stops
     * the music, queues state 5 and advances.
     */
    public static final void runTitleScreen(int event) {
        if (event == 0) {
            if (phase == 1) {
                Game.soundOn = false;
            }
            Game.gfx.setClip(0, 0, 240, 320);
            Game.fonts[1].setPalette(3);
            Game.playSound(0);
            if (Game.soundOn) System.currentTimeMillis();
        }
        if ((event == 1) && ((Game.keysPressed | Game.keysRepeated) != 0)) {
            Game.stopSound();
            Game.pushState(5, true);
            Game.nextState();
        }
        if (event == 2) {
            Game.gfx.setClip(0, 0, 240, 320);
            Game.sprites[0].paintFrame(Game.gfx, 0, 120, 160, 0, 0, 0);
            Game.paintPressKey(Game.fonts[1], 120, 304, 17);
        }
    }

    /**
     * Main menu and level picker. Each update first copies nextSubState into Game.subState, so a
     * change takes effect on the next tick; sub-states come in pairs (0/1 main list, 2/3 worlds,
     * 4/5 levels, 6/7 difficulty) where the even one builds labels and the odd one reads input,
     * and paint treats both alike. Sub-state 8 shows a hint and 9 hands over to the profile
     * editor. labels[0] and [1] keep the chosen world and level names and labels[4+i] holds menu
     * item i.
     */
    public static final void runMainMenu(int event) {
        if (event == 0) {
            try {
                lockImage = Image.createImage("/lock.png");
            } catch (Exception _ex) {
                lockImage = null;
            }
            // vars[0] is the first visible list row, vars[1] marks the hint as shown, and vars[2]
            // is 1 when the level was picked at random.
            Game.vars = new int[3];
            Game.labels = new String[14];
            // These are the values runProfileEditor treats as unset: empty name, choice byte 2 and
            // year 1900. Either way the menu starts at sub-state 0; only a complete profile sets
            // world 5 and gets the second soft-key pair.
            if ((Game.getRecordString(7).length() == 0) || (Game.getRecordByte(13) == 2) || (Game.getRecordShort(14) == 1900)) {
                Game.nextSubState = 0;
                Game.setSoftKeys(-5, -5);
            } else {
                Game.nextSubState = 0;
                // Setting loadedWorld to the same world 5 keeps setupLevel from reloading world
                // backgrounds for the menu.
                Game.world = 5;
                loadedWorld = 5;
                Game.setSoftKeys(-5, -3);
            }
            Game.prepareMenu();
            Game.stopSound();
            Game.playSound(0);
            if (Game.soundOn) System.currentTimeMillis();
        }
        if (event == 1) {
            Game.subState = Game.nextSubState;
            Game.updateMenu();
            Game.updateSoftKeys();
            switch (Game.subState) {
                case 0:
                    Game.setSoftKeys(-5, -3);
                    // The rating on the second button is the fifth byte of the newest history
                    // entry, at 391 + count*5 + 4 with count in saveData[436]; with 3 entries that
                    // is index 410.
                    Game.currentRating = Game.saveData[391 + Game.saveData[436] * 5 + 4];
                    Game.initMenu(0, 10, 0, 2047);
                    Game.labels[4] = Game.texts[12];
                    Game.labels[5] = Game.texts[13];
                    Game.labels[6] = Game.texts[14];
                    Game.labels[7] = Game.texts[21];
                    // Without the portal every item from 4 onward moves down one label slot,
                    // matching the choice remap in sub-state 1; labels[2] is the placeholder shown
                    // for locked levels.
                    if (Portal.enabled) {
                        Game.labels[8] = Game.texts[183];
                        Game.labels[10] = Game.texts[15];
                        Game.labels[11] = Game.texts[16];
                        Game.labels[12] = Game.texts[20];
                        Game.labels[13] = Game.texts[174];
                        Game.labels[9] = Game.texts[277];
                        Game.labels[2] = Game.texts[195];
                    } else {
                        Game.labels[8] = Game.texts[15];
                        Game.labels[10] = Game.texts[16];
                        Game.labels[11] = Game.texts[20];
                        Game.labels[12] = Game.texts[174];
                        Game.labels[13] = Game.texts[174];
                        Game.labels[9] = Game.texts[277];
                        Game.labels[2] = Game.texts[195];
                    }
                    // The scrolling list starts with items 2..5 visible.
                    Game.vars[0] = 2;
                    Game.resetMenuCursor();
                    // returnFlag 2 is left by runProfileEditor after a single-field edit and leads
                    // to state 11, the same state as choice 6.
                    if (Game.returnFlag == 2) {
                        Game.setState(11);
                    } else if (Game.hintPending && (Game.saveData[443] == 0)) {
                        Game.nextSubState = 8;
                        Game.labels[3] = Game.nextHint();
                        Game.vars[1] = 0;
                        Game.hintPending = false;
                    } else {
                        Game.nextSubState = 1;
                    }
                    break;
                case 1: {
                    // a fixed key sequence toggles the cheat mode
                    if ((Game.keysPressed | Game.keysRepeated) != 0) {
                        // Step i advances only if menuCursor's low bits equal the previous step's
                        // value. From 0: key bit 2 gives (0&1)==0, so 1; then 8 gives (1&3)==1, so
                        // 3; then 64 takes 3 to 7; then 512 gives 15. Keys out of order leave
                        // menuCursor unchanged rather than resetting it.
                        for (int i = 1; i <= 4; i++) {
                            if (((Game.keysPressed | Game.keysRepeated) & keyMaskBits[i]) != 0) {
                                if ((menuCursor & cursorLimits[i]) == cursorLimits[i - 1]) {
                                    menuCursor = cursorLimits[i];
                                    if (menuCursor == cursorMask) {
                                        Game.cheatMode = !Game.cheatMode;
                                        // Record short 441 holds three unlock bits per world, read
                                        // as (value >> world*3) & 7; 4095 sets all twelve, opening
                                        // every level of worlds 0..3. Records 444..447 are each
                                        // set to 15.
                                        Game.setRecordShort(441, 4095);
                                        for (int j = 0; j < 4; j++) {
                                            Game.setRecordByte(444 + j, 15);
                                        }
                                        menuCursor = 0;
                                        cheatTimer = 10;
                                    }
                                }
                            }
                        }
                    }
                    // Without the portal the portal item is absent, so menu indices 4 and up map
                    // to index + 1; index 4 then means choice 5, the action the portal build
                    // reaches from index 5.
                    int choice = Game.menuIndex;
                    if (!(Portal.enabled) && (choice >= 4)) {
                        choice++;
                    }
                    // pendingAction is left by the confirmation screen (runConfirmDialog): 1 for the
                    // left soft key, 2 for the right. It is read once here and cleared, so a
                    // confirm acts only for choice 9.
                    if (pendingAction > 0) {
                        if ((pendingAction == 2) && (choice == 9)) {
                            purchaseDone = true;
                            Game.setState(54);
                        }
                        pendingAction = 0;
                        Game.setSoftKeys(-5, -3);
                    } else if ((Game.isSelectPressed()) || (Game.softKey == 2)) {
                        // Choice 0 starts a game in mode 0 with world -1 and queues state 6;
                        // choices 1, 2 and 3 set locked and go to state 55; 5 clears locked and
                        // goes to 56; 6 goes to 11, 7 to 10 and 8 to 9; 9 requests a purchase; 4
                        // opens the portal only when it is enabled.
                        if (choice == 0) {
                            Game.gameMode = 0;
                            Game.world = -1;
                            Game.setProgress(1, 20);
                            Game.pushState(6, false);
                            Game.nextState();
                        } else {
                            if (choice != 1) {
                                if (choice == 2) {
                                    System.out.println("LOCKED IN DEMO");
                                    locked = true;
                                    Game.setState(55);
                                } else {
                                    if (choice != 4) {
                                        if (choice == 5) {
                                            locked = false;
                                            Game.setState(56);
                                        } else if (choice != 6) {
                                            if (choice == 7) {
                                                Game.setState(10);
                                            } else if (choice == 8) {
                                                Game.setState(9);
                                            } else if (choice != 3) {
                                                if (choice == 9) {
                                                    Game.purchaseRequested = true;
                                                    Game.setState(54);
                                                    Game.setState(27);
                                                }
                                            } else {
                                                System.out.println("LOCKED IN DEMO");
                                                locked = true;
                                                Game.setState(55);
                                            }
                                        } else {
                                            Game.setState(11);
                                        }
                                    } else {
                                        if (Portal.enabled) {
                                            Portal.showMessage("loading...", 0);
                                            Game.setState(51);
                                        }
                                    }
                                }
                            } else {
                                System.out.println("LOCKED IN DEMO");
                                locked = true;
                                Game.setState(55);
                            }
                        }
                    }
                    break;
                }
                case 2:
                    // World picker: five items, worlds 0..3 and a random pick labelled texts[58].
                    Game.initMenu(2, 5, 0, 255);
                    Game.labels[4] = Game.texts[46];
                    Game.labels[5] = Game.texts[47];
                    Game.labels[6] = Game.texts[48];
                    Game.labels[7] = Game.texts[49];
                    Game.labels[8] = Game.texts[58];
                    Game.setHelpText(0, Game.texts[57]);
                    Game.setSoftKeys(-2, -3);
                    Game.nextSubState = 3;
                    break;
                case 3:
                    if ((Game.isSelectPressed()) || (Game.softKey == 2)) {
                        int sel;
                        // A chosen world leads to the level list; vars[2] 0 makes Back on the
                        // difficulty list return there.
                        if ((sel = Game.menuIndex) != 4) {
                            Game.world = sel;
                            Game.vars[2] = 0;
                            Game.nextSubState = 4;
                        } else {
                            // Masking with 0xffff makes the value non-negative before %, so world
                            // is 0..3. The level is redrawn until its bit in the world's three-bit
                            // unlock mask is set: mask 5 (binary 101) accepts levels 0 and 2 only.
                            Game.world = (Game.random.nextInt() & 0xffff) % 4;
                            int mask = Game.getRecordShort(441) >> Game.world * 3 & 7;
                            do {
                                Game.level = (Game.random.nextInt() & 0xffff) % 3;
                            } while ((mask & 1 << Game.level) == 0);
                            Game.labels[1] = Game.texts[58];
                            Game.vars[2] = 1;
                            Game.nextSubState = 6;
                        }
                        // labels[0] keeps the world name for the level and difficulty views.
                        Game.labels[0] = Game.labels[4 + Game.world];
                    } else {
                        if (Game.softKey == 1) {
                            Game.nextSubState = 0;
                        }
                    }
                    break;
                case 4: {
                    // Unlock bits for this world: world 2 reads bits 6..8, so a stored 4095 gives
                    // 7, all three levels.
                    int mask = Game.getRecordShort(441) >> Game.world * 3 & 7;
                    Game.initMenu(0, 3, 0, mask);
                    // Locked levels show the placeholder from labels[2]; unlocked level n of world
                    // w shows texts[w*3+n].
                    Game.labels[4] = Game.labels[2];
                    Game.labels[5] = Game.labels[2];
                    Game.labels[6] = Game.labels[2];
                    if ((mask & 1) != 0) {
                        Game.labels[4] = Game.texts[Game.world * 3 + 0];
                    }
                    if ((mask & 2) != 0) {
                        Game.labels[5] = Game.texts[Game.world * 3 + 0 + 1];
                    }
                    if ((mask & 4) != 0) {
                        Game.labels[6] = Game.texts[Game.world * 3 + 0 + 2];
                    }
                    // Help text 56 when all three levels are open, otherwise 140.
                    Game.setHelpText(0, Game.texts[(mask & 7) == 7 ? 56 : 140]);
                    Game.setSoftKeys(-2, -3);
                    Game.nextSubState = 5;
                    break;
                }
                case 5:
                    if ((Game.isSelectPressed()) || (Game.softKey == 2)) {
                        Game.level = Game.menuIndex;
                        Game.labels[1] = Game.labels[4 + Game.level];
                        Game.nextSubState = 6;
                    } else {
                        if (Game.softKey == 1) {
                            Game.nextSubState = 2;
                        }
                    }
                    break;
                case 6:
                    Game.initMenu(0, 3, 0, 255);
                    Game.labels[4] = Game.texts[59];
                    Game.labels[5] = Game.texts[60];
                    Game.labels[6] = Game.texts[61];
                    Game.resetMenuCursor();
                    Game.setSoftKeys(-2, -3);
                    Game.nextSubState = 7;
                    break;
                case 7:
                    if ((Game.isSelectPressed()) || (Game.softKey == 2)) {
                        // Queues the level state 14 + world*3 + level, within 14..25 (world 1,
                        // level 2 gives 19), then states 12 and 5; difficulty is the menu index
                        // 0..2.
                        Game.setProgress(1, 90);
                        Game.difficulty = Game.menuIndex;
                        Game.pushState(14 + Game.world * 3 + Game.level, true);
                        Game.pushState(12, true);
                        Game.pushState(5, true);
                        Game.nextState();
                    } else {
                        if (Game.softKey == 1) {
                            // Back from difficulty returns to the world list after a random pick
                            // and to the level list otherwise.
                            if (Game.vars[2] == 1) {
                                Game.nextSubState = 2;
                                break;
                            }
                            Game.nextSubState = 4;
                        }
                    }
                    break;
                case 8:
                    // The hint goes to the help bar once; any key then returns to the main list
                    // with the cursor reset.
                    if (Game.vars[1] == 0) {
                        Game.setHelpText(0, Game.labels[3]);
                        Game.vars[1]++;
                    }
                    if ((Game.keysPressed | Game.keysRepeated) != 0) {
                        Game.resetMenuCursor();
                        Game.nextSubState = 1;
                    }
                    break;
                case 9:
                    Game.pushState(30, false);
                    Game.pushState(5, false);
                    Game.nextState();
                    // Starts the profile editor at the first missing field: name (sub-state 0),
                    // choice (2) or date (4). pendingScreen -2 makes runProfileEditor keep this
                    // sub-state and continue through the later fields instead of returning after
                    // one.
                    if (Game.getRecordString(7).length() == 0) {
                        System.out.println("lasldalsd");
                        Game.nextSubState = 0;
                    } else if (Game.getRecordByte(13) == 2) {
                        Game.nextSubState = 2;
                    } else if (Game.getRecordShort(14) == 1900) {
                        Game.nextSubState = 4;
                    }
                    pendingScreen = -2;
                    break;
            }
        }
        // Nothing is painted while returnFlag is positive or in sub-state 9.
        if ((event == 2) && (Game.returnFlag <= 0)) {
            if (Game.subState == 9) return;
            int count = Game.menuCount;
            int sel = Game.menuIndex;
            // Without the portal this clamps the cursor from index 9 to 8 and writes it back to
            // Game.menuIndex, so paint also limits the selection.
            if ((sel >= 4) && (!(Portal.enabled)) && (((Game.menuIndex + 1) == 9) || (Game.menuIndex == 9))) {
                sel = 8;
                Game.menuIndex = 8;
            }
            Game.sprites[0].paintFrame(Game.gfx, 0, 0, 0, 0, 0, 0);
            Game.gfx.setClip(0, 53, 240, 267);
            Game.backgrounds[0].paintFrame(Game.gfx, 0, 120, 160, 0, 0, 0);
            Game.gfx.setClip(0, 0, 240, 320);
            Game.fonts[1].setPalette(3);
            Game.fonts[1].drawString(Game.gfx, Game.headerText, 238, 40, 24);
            switch (Game.subState) {
                case 0:
                case 1:
                case 8: {
                    Game.fonts[3].setPalette(3);
                    Game.fonts[5].setPalette(0);
                    // The start button sits at y 81 (32 + 40 + 9), the second button 65 pixels
                    // lower at 146, and the list another 65 below at 211.
                    int btnH = 40;
                    int y = 32 + btnH + 9;
                    if (sel == 0) {
                        Game.gfx.setColor(Game.blinkColor(16089387, 16777215));
                        Game.gfx.fillRect(12, y, 216, btnH);
                        Game.gfx.setColor(0);
                        Game.gfx.drawRect(10, y - 2, 219, btnH + 3);
                        Game.paintArrow(Game.fonts[5], 1, 120, y + btnH + 3, 0, 1, 8);
                    } else {
                        Game.sprites[1].setPalette(0);
                        Game.sprites[1].paintFrame(Game.gfx, 0, 120, y, 0, 0, 0);
                        Game.gfx.setColor(0);
                        Game.gfx.drawRect(12, y, 216, btnH);
                    }
                    // Label offsets change for some language codes only.
                    if (Game.language == 5) {
                        Game.fonts[3].drawString(Game.gfx, "START DEMO", 100, y + 13, 0);
                    } else if (Game.language == 1) {
                        Game.fonts[3].drawString(Game.gfx, "START DEMO", 98, y + 9, 0);
                    } else {
                        Game.fonts[3].drawString(Game.gfx, "START DEMO", 100, y + 9, 0);
                    }
                    y += btnH + 9 + 16;
                    if (sel == 1) {
                        Game.gfx.setColor(Game.blinkColor(16089387, 16777215));
                        Game.gfx.fillRect(12, y, 216, btnH);
                        Game.gfx.setColor(0);
                        Game.gfx.drawRect(10, y - 2, 219, btnH + 3);
                        Game.paintArrow(Game.fonts[5], 0, 120, y - 3, 0, -1, 8);
                        Game.paintArrow(Game.fonts[5], 1, 120, y + btnH + 3, 0, 1, 8);
                    } else {
                        Game.sprites[1].setPalette(0);
                        Game.sprites[1].paintFrame(Game.gfx, 0, 120, y, 0, 0, 0);
                        Game.gfx.setColor(0);
                        Game.gfx.drawRect(12, y, 216, btnH);
                    }
                    Game.gfx.drawImage(lockImage, 228, y + 20, 3);
                    if (Game.language == 5) {
                        Game.fonts[3].drawString(Game.gfx, Game.labels[5], 148, y + 10, 24);
                    } else if (Game.language == 4) {
                        Game.fonts[3].drawString(Game.gfx, Game.labels[5], 148 - 16, y + 14, 24);
                    } else {
                        Game.fonts[3].drawString(Game.gfx, Game.labels[5], 148, y + 14, 24);
                    }
                    Game.sprites[0].paintFrame(Game.gfx, 4, 181, y + 20, 0, 0, 0);
                    Game.paintRating(60, 105, Game.currentRating);
                    // Keeps a four-row window vars[0]..vars[0]+3 around the cursor: with vars[0] 2
                    // and the cursor on 7, 7 >= 6 moves the window to 4, showing items 4..7.
                    // vars[0] never drops below 2, so items 0 and 1 stay as the two buttons.
                    if (sel >= 2) {
                        if (sel >= (Game.vars[0] + 4)) {
                            Game.vars[0] = ((sel + 1) - 4);
                        } else if (sel < Game.vars[0]) {
                            Game.vars[0] = sel;
                        }
                    }
                    y += btnH + 9 + 16;
                    // Each row is 12 pixels high plus 6 of spacing; the selected row blinks
                    // between two colours and the others show background 1.
                    for (int i = Game.vars[0]; i < (Game.vars[0] + 4); i++) {
                        if ((sel < 2) || (i != sel)) {
                            Game.gfx.setClip(12, y, 216, 12);
                            Game.backgrounds[1].setPalette(0);
                            Game.backgrounds[1].paintFrame(Game.gfx, 0, 120, y, 0, 0, 0);
                            Game.gfx.setClip(0, 0, 240, 320);
                            Game.gfx.setColor(0);
                            Game.gfx.drawRect(12, y, 216, 12);
                        } else {
                            Game.gfx.setColor(Game.blinkColor(16089387, 16777215));
                            Game.gfx.fillRect(12, y, 216, 12);
                            Game.gfx.setColor(0);
                            Game.gfx.drawRect(10, y - 2, 219, 15);
                        }
                        // Items 2 and 3, the choices that lead to state 55, carry the lock icon.
                        if ((i == 2) || (i == 3)) {
                            Game.fonts[3].setPalette(4);
                            Game.gfx.drawImage(lockImage, 228, y, 17);
                        } else {
                            Game.fonts[3].setPalette(4);
                        }
                        if (i == 5) {
                            if (sel == i) {
                                Game.fonts[3].setPalette(2);
                            } else {
                                Game.fonts[3].setPalette(2);
                            }
                        }
                        if ((Portal.enabled) && (i == 4)) {
                            if (sel == i) {
                                Game.fonts[3].setPalette(0);
                            } else if (Portal.enabled) {
                                Game.fonts[3].setPalette(2);
                            }
                            // When record byte 18 is 1, the portal row shows sprite 2 blinking, on
                            // for four frames and off for four; runPortal clears that byte on
                            // entry.
                            if ((Game.getRecordByte(18) == 1) && ((Game.frameCount % 8) < 4)) {
                                Game.sprites[2].paintFrame(Game.gfx, 0, 12, y + 1, 0, 0, 0);
                            }
                        }
                        Game.fonts[3].drawString(Game.gfx, Game.labels[4 + i], 120, y + 0 + 1 + 0, 17);
                        if (i == 5) {
                            Game.fonts[3].setPalette(3);
                        }
                        if ((Portal.enabled) && (i == 4)) {
                            Game.fonts[3].setPalette(3);
                        }
                        y += 12 + 6 + 0;
                    }
                    // Arrows appear only when the cursor is in the list, since an index below 2 is
                    // always below vars[0]; the down arrow also needs a later item, and without
                    // the portal not from index 8.
                    if (sel == Game.vars[0]) {
                        Game.paintArrow(Game.fonts[5], 0, 120, y - 12 * 6 - 3, 0, -1, 8);
                        if (sel < (count - 1)) {
                            Game.paintArrow(Game.fonts[5], 1, 120, y - 6 + 3, 0, 1, 8);
                        }
                    } else if (sel > Game.vars[0]) {
                        Game.paintArrow(Game.fonts[5], 0, 120, y - 12 * 6 - 3, 0, -1, 8);
                        if ((sel < (count - 1)) && ((Game.menuIndex != 8) || (Portal.enabled))) {
                            Game.paintArrow(Game.fonts[5], 1, 120, y - 6 + 3 - 1, 0, 1, 8);
                        }
                    }
                    break;
                }
                case 2:
                case 3: {
                    Game.fonts[3].setPalette(3);
                    Game.fonts[5].setPalette(0);
                    int y = 76;
                    // Worlds are laid out two per row at x 70 and 170, rows 61 pixels apart from y
                    // 76: items 0 and 1 at y 76, items 2 and 3 at 137; the last item, random, is a
                    // wide button below at y 198.
                    for (int i = 0; i < (count - 1); i++) {
                        int boxX;
                        int odd = ((i & 1) == 0 ? 0 : 1);
                        if (odd != 0) {
                            boxX = 170;
                        } else {
                            boxX = 70;
                        }
                        int boxY = y;
                        if (i == sel) {
                            Game.gfx.setColor(Game.blinkColor(16089387, 16777215));
                            Game.gfx.fillRect(boxX - 36, boxY, 72, 40);
                            Game.gfx.setColor(0);
                            Game.gfx.drawRect((boxX - 36) - 2, boxY - 2, 75, 40 + 3);
                            Game.paintArrow(Game.fonts[5], 1, boxX, boxY + 40 + 2 + 1, 0, 1, 8);
                            if (i >= 2) {
                                Game.paintArrow(Game.fonts[5], 0, boxX, boxY - 3, 0, -1, 8);
                            }
                            // The side arrow points toward the other column.
                            if (odd != 0) {
                                Game.paintArrow(Game.fonts[5], 3, (boxX - 36) - 3, boxY + 21 - 1, -1, 0, 8);
                            } else {
                                Game.paintArrow(Game.fonts[5], 2, (boxX + 66 - 30) + 3, boxY + 20, 1, 0, 8);
                            }
                        } else {
                            // Unselected world tiles use palette i+1, the same palette 1+world the
                            // level list uses.
                            Game.sprites[1].setPalette(i + 1);
                            Game.sprites[1].paintFrame(Game.gfx, 2, boxX, boxY, 0, 0, 0);
                            Game.gfx.setColor(0);
                            Game.gfx.drawRect(boxX - 36, boxY, 71, 39);
                        }
                        Game.fonts[3].drawString(Game.gfx, Game.labels[4 + i], boxX, boxY + 14 + 1, 17);
                        if (odd != 0) {
                            y += 61;
                        }
                    }
                    if (sel == (count - 1)) {
                        Game.gfx.setColor(Game.blinkColor(16089387, 16777215));
                        Game.gfx.fillRect(66, y, 108, 20);
                        Game.gfx.setColor(0);
                        Game.gfx.drawRect(66 - 2, y - 2, 111, 20 + 3);
                        Game.paintArrow(Game.fonts[5], 0, 120, y - 3, 0, -1, 8);
                    } else {
                        Game.gfx.setClip(0, y, 240, 20);
                        Game.sprites[1].setPalette(0);
                        Game.sprites[1].paintFrame(Game.gfx, 1, 120, y, 0, 0, 0);
                        Game.gfx.setClip(0, 0, 240, 320);
                        Game.gfx.setColor(0);
                        Game.gfx.drawRect(66, y, 107, 19);
                    }
                    Game.fonts[3].drawString(Game.gfx, Game.labels[4 + (count - 1)], 120, y + 4 + 0, 17);
                    break;
                }
                case 4:
                case 5: {
                    // Level view: world tile on the left, three level rows at x 98 starting at y
                    // 101 and 36 pixels apart.
                    int mask = Game.getRecordShort(441) >> Game.world * 3 & 7;
                    Game.fonts[3].setPalette(3);
                    Game.fonts[5].setPalette(0);
                    int y = 123;
                    Game.sprites[1].setPalette(1 + Game.world);
                    Game.sprites[1].paintFrame(Game.gfx, 2, 46, y, 0, 0, 0);
                    Game.gfx.setColor(0);
                    Game.gfx.drawRect(10, y, 72, 40);
                    Game.fonts[3].drawString(Game.gfx, Game.labels[0], 46, y + 14, 17);
                    y -= 22;
                    Game.backgrounds[1].setPalette(1 + Game.world);
                    for (int i = 0; i < count; i++) {
                        int boxY = y;
                        if (i != sel) {
                            Game.gfx.setClip(98, boxY, 142, 12);
                            Game.backgrounds[1].paintFrame(Game.gfx, 0, 169, boxY, 0, 0, 0);
                            Game.gfx.setClip(0, 0, 240, 320);
                            Game.gfx.setColor(0);
                            Game.gfx.drawRect(98, boxY, 142, 12);
                        } else {
                            Game.gfx.setColor(Game.blinkColor(16089387, 16777215));
                            Game.gfx.fillRect(98, boxY, 142, 12);
                            Game.gfx.setColor(0);
                            Game.gfx.drawRect(96, boxY - 2, 142 + 3, 15);
                        }
                        Game.fonts[3].drawString(Game.gfx, Game.labels[4 + i], 100, boxY + 0 + 1, 20);
                        y += 2 * 12 + 12;
                    }
                    if ((sel > 0)) {
                        Game.paintArrow(Game.fonts[5], 0, 169, 94, 0, -1, 8);
                    }
                    // The down arrow needs the next level unlocked: with mask 3 and the cursor on
                    // level 1, bit 2 is clear, so no arrow.
                    if ((sel < (count - 1)) && ((mask & 1 << (sel + 1)) != 0)) {
                        Game.paintArrow(Game.fonts[5], 1, 169, 193, 0, 1, 8);
                    }
                    break;
                }
                case 6:
                case 7: {
                    Game.fonts[3].drawString(Game.gfx, Game.labels[1], 120, 72, 17);
                    Game.fonts[3].setPalette(3);
                    Game.fonts[1].setPalette(3);
                    Game.fonts[5].setPalette(0);
                    int btnHeight = 40;
                    // Centres the buttons in a 237-pixel band below y 83; the shift binds looser
                    // than the subtractions, so three buttons give (237-120-28)>>1 = 44 and y 127.
                    int y = 237 - count * btnHeight - (count - 1) * 14 >> 1;
                    y = 83 + y;
                    if ((sel > 0)) {
                        Game.paintArrow(Game.fonts[5], 0, 120, y - 12 / 2 - 1, 0, -1, 8);
                    }
                    if (sel < (count - 1)) {
                        Game.paintArrow(Game.fonts[5], 1, 120, y + count * btnHeight + (count - 1) * 14 + 12 / 2 + 1, 0, 1, 8);
                    }
                    for (int i = 0; i < count; i++) {
                        if (i == sel) {
                            Game.gfx.setColor(Game.blinkColor(16089387, 16777215));
                            Game.gfx.fillRect(29, y, 72, btnHeight);
                        } else {
                            Game.sprites[1].paintFrame(Game.gfx, 2, 65, y, 0, 0, 0);
                        }
                        Game.sprites[1].paintFrame(Game.gfx, 3, 120, y, 0, 0, 0);
                        Game.sprites[1].paintFrame(Game.gfx, 2, 175, y, 0, 0, 0);
                        Game.fonts[3].drawString(Game.gfx, Game.labels[4 + i], 36, y + 14, 20);
                        // Each difficulty's best score sits at record int 247 + 4*(world*9 +
                        // level*3 + difficulty) and its rank byte at 452 + the same index; world
                        // 1, level 2, difficulty 0 gives index 15, offsets 307 and 467.
                        // runStatsScreen writes these slots.
                        int timeVal = Game.getRecordInt(247 + (Game.world * 3 * 3 + Game.level * 3 + i) * 4);
                        byte rank = Game.getRecordByte(452 + (Game.world * 3 * 3 + Game.level * 3 + i));
                        Game.fonts[3].drawNumber(Game.gfx, timeVal, 204, y + 14, 24);
                        if ((timeVal > 0) || (rank > 0)) {
                            // Medal frame is 5 plus Game.medalFor of the stored value.
                            Game.sprites[0].paintFrame(Game.gfx, 5 + Game.medalFor(timeVal), 120, y + 10 + 10, 0, 0, 0);
                        }
                        Game.gfx.setColor(0);
                        if (i == sel) {
                            Game.gfx.drawRect(29 - 2, y - 2, 176 + 7 + 2, btnHeight + 3);
                        } else {
                            Game.gfx.drawRect(29, y, 176 + 3 + 3, btnHeight);
                        }
                        y += btnHeight + 14;
                    }
                    break;
                }
                default: {
                    // Plain list centred on y 160, 16 pixels per row, with a bar behind the
                    // selected item.
                    int y = 160 - 8 * count;
                    Game.gfx.setColor(65280);
                    Game.gfx.fillRect(0, y + (8 * sel << 1) - 2, 240, 12);
                    for (int i = 0; i < count; i++) {
                        Game.fonts[1].drawString(Game.gfx, Game.labels[4 + i], 120, y, 17);
                        y += 16;
                    }
                    break;
                }
            }
            Game.backgrounds[1].setPalette(1);
            Game.paintHelpBar();
            // Banner y is 320 - (10 - cheatTimer), so it moves from 320 to 311 over the ten frames
            // it shows.
            if (cheatTimer > 0) {
                Game.fonts[3].setPalette(2);
                Game.fonts[3].drawString(Game.gfx, Game.cheatMode ? "cheat is on" : "cheat is off", 120, 320 - (10 - cheatTimer), 3);
                cheatTimer--;
            }
            Game.paintSoftKeys();
        }
    }

    /**
     * In-game options list drawn over the play field. A result from runConfirmDialog in
     * pendingAction is handled before select, select acts on the item under the cursor, and Back
     * or item 0 closes the list through goBack.
     */
    public static final void runOptionsMenu(int event) {
        if (event == 0) {
            Game.stopSound();
            Game.initMenu(0, 8, 0, 255);
            itemLabels = new String[8];
            itemLabels[0] = Game.texts[17];
            itemLabels[1] = Game.texts[19];
            itemLabels[2] = Game.texts[18];
            itemLabels[3] = Game.texts[277];
            itemLabels[4] = Game.texts[26];
            itemLabels[5] = Game.texts[25];
            itemLabels[6] = Game.texts[20];
            itemLabels[7] = Game.texts[174];
            showList = true;
            // Cursor starts on item 3.
            Game.menuIndex = 3;
        }
        if (event == 1) {
            Game.setSoftKeys(-2, -3);
            Game.updateSoftKeys();
            // Setting repaint to 1 makes this update close the list with goBack; Back and item 0
            // set it.
            int repaint = 0;
            if (Game.softKey == 1) {
                repaint = 1;
            }
            int sel = Game.menuIndex;
            if (pendingAction > 0) {
                // A right-key confirmation acts on item 1 (advance), 7 (state 54) or 2 (save
                // options and queue state 5); a left-key result is only cleared.
                if (pendingAction == 2) {
                    if (sel == 1) {
                        Game.nextState();
                    } else if (sel == 7) {
                        purchaseDone = true;
                        Game.setState(54);
                    } else if (sel == 2) {
                        Game.saveOptions();
                        Game.pushState(5, true);
                        Game.nextState();
                    }
                    Game.setSoftKeys(-5, -5);
                }
                pendingAction = 0;
            } else if ((Game.isSelectPressed()) || (Game.softKey == 2)) {
                if (sel == 0) {
                    // Item 0 always closes the list; it also hides it and plays sound 13 when
                    // Game.elapsedSeconds exceeds timerMs in seconds by more than 15, for example
                    // 40 against 20000 ms gives 20.
                    if ((Game.elapsedSeconds - (Game.timerMs / 1000)) > 15) {
                        showList = false;
                        Game.stopSound();
                        Game.playSound(13);
                    }
                    repaint = 1;
                } else if (sel == 2) {
                    showList = false;
                    Game.stopSound();
                    Game.playSound(13);
                    showList = true;
                    Game.setState(27);
                } else if (sel == 1) {
                    Game.stopSound();
                    Game.playSound(13);
                    showList = true;
                    System.out.println("LOCKED IN DEMO");
                    locked = true;
                    // purchaseFromPause makes Back on the purchase screens return to state 26
                    // instead of 5.
                    Game.purchaseFromPause = true;
                    Game.setState(55);
                } else if (sel == 3) {
                    Game.purchaseFromPause = true;
                    purchaseDone = false;
                    Game.setState(56);
                } else if (sel == 4) {
                    // Turning sound off stops playback; turning it on plays sound 13 as a sample.
                    Game.soundOn = !Game.soundOn;
                    if (!Game.soundOn) {
                        Game.stopSound();
                    } else {
                        showList = false;
                        Game.stopSound();
                        Game.playSound(13);
                        showList = true;
                    }
                } else if (sel == 5) {
                    Game.vibrationOn = !Game.vibrationOn;
                    if (Game.vibrationOn) Game.vibrate();
                } else if (sel == 6) {
                    showList = false;
                    Game.stopSound();
                    Game.playSound(13);
                    showList = true;
                    Game.setState(9);
                } else if (sel == 7) {
                    Game.purchaseRequested = true;
                    Game.setState(27);
                }
            }
            if (repaint != 0) {
                Game.setSoftKeys(-5, -1);
                Game.goBack();
            }
        }
        if (event == 2) {
            if (Game.getState() == 5) return;
            // Title is the level of the state one history slot along: screenHistory holds state
            // ids, and a level state 14..25 minus 14 indexes its level name, so state 19 shows
            // texts[5].
            Game.paintTitle(Game.gfx, Game.texts[0 + Game.screenHistory[(Game.historyIndex + 1) % 32] - 14]);
            Game.paintField();
            Game.paintPlayers();
            Game.paintOverlay();
            Game.paintPanel(37, 50, 166, 220);
            if (!(Game.softKeysHidden)) {
                Game.paintSoftKeys();
            }
            int sel;
            // Arrows above and below the list show whether the cursor can move further.
            if ((sel = Game.menuIndex) > 0) {
                Game.paintArrow(Game.fonts[5], 0, 120, 77, 0, -1, 8);
            }
            if (sel < 7) {
                Game.paintArrow(Game.fonts[5], 1, 120, 248, 0, 1, 8);
            }
            Game.fonts[3].setPalette(3);
            // Item 3 ends up in palette 2 and every other item in palette 4, since the second test
            // decides.
            for (int i = 0; i < 8; i++) {
                if (i == 1) {
                    Game.fonts[3].setPalette(3);
                } else {
                    Game.fonts[3].setPalette(4);
                }
                if (i == 3) {
                    Game.fonts[3].setPalette(2);
                } else {
                    Game.fonts[3].setPalette(4);
                }
                if (i == sel) {
                    Game.gfx.setColor(0);
                    // Rows are 22 pixels apart from y 80; the selected row gets a frame and a
                    // blinking fill, the others a flat fill.
                    Game.gfx.drawRect(49 - 2, 80 - 2 + 22 * i, 145, 11 + 3);
                    Game.gfx.setColor(Game.blinkColor(16089387, 16777215));
                } else {
                    Game.gfx.setColor(12632256);
                }
                Game.gfx.fillRect(49, 80 + 22 * i, 142, 11);
                // Sound and vibration rows append text 27 or 28 according to their setting.
                if (i == 4) {
                    Game.fonts[3].drawString(Game.gfx, itemLabels[0 + i] + Game.texts[Game.soundOn ? 27 : 28], 120, 80 + 22 * i, 17);
                } else if (i == 5) {
                    Game.fonts[3].drawString(Game.gfx, itemLabels[0 + i] + Game.texts[Game.vibrationOn ? 27 : 28], 120, 80 + 22 * i, 17);
                } else {
                    Game.fonts[3].drawString(Game.gfx, itemLabels[0 + i], 120, 80 + 22 * i, 17);
                }
                if ((i == 1)) {
                    // Item 1 carries the lock icon.
                    Game.gfx.drawImage(lockImage, 191, 80 + 22 * i, 24);
                }
            }
        }
        if (event == 3) {
            itemLabels = null;
            showList = false;
        }
    }

    /**
     * Ends the current stage and queues the next world's level: level 0, or level 2 in world 3, as
     * state 14 + world*3 + level, followed by state 13 for world 3 and state 6 otherwise. From
     * world 2 that queues 25 then 13.
     */
    public static final void runNextStage(int event) {
        if (event == 0) {
            Game.endStage();
            Game.world++;
            Game.level = 0;
            if (Game.world == 3) Game.level = 2;
            Game.pushState(14 + Game.world * 3 + Game.level, true);
            if (Game.world == 3) {
                Game.pushState(13, true);
            } else {
                Game.pushState(6, true);
            }
        }
        if (event == 1) Game.nextState();
    }

    /**
     * History graph with six pages cycled by keys: pages 0..3 plot one series each, page 4 plots
     * the stored rating, and page 5 plots all four series with a legend. Entry n of the history is
     * saveData[391 + 5n .. 391 + 5n + 4] for n from 1 to saveData[436], the layout runScoreChart
     * maintains.
     */
    public static final void runHistoryGraph(int event) {
        if (event == 0) {
            // Colours and soft keys depend on whether Game.getState() returns 5; the same test
            // later chooses Back handling and sound ids.
            if (Game.getState() == 5) {
                Game.primaryColor = 5328205;
                Game.setSoftKeys(-2, -5);
            } else {
                Game.primaryColor = 1079149;
                Game.setSoftKeys(-5, -3);
            }
            Game.secondaryColor = 6858447;
            Game.vars = new int[8];
            Game.labels = new String[14];
            // Opens on page 5, all series.
            Game.subState = 5;
            Game.nextSubState = 5;
            Game.labels[0] = Game.texts[46];
            Game.labels[1] = Game.texts[47];
            Game.labels[2] = Game.texts[48];
            Game.labels[3] = Game.texts[49];
            Game.labels[4] = Game.texts[228];
            Game.labels[5] = Game.texts[229];
            Game.fonts[3].setPalette(3);
            // Label width sets where the side arrows go.
            Game.fonts[3].measure(Game.labels[0 + Game.subState]);
            Game.vars[4] = Sprite.textWidth;
            // vars[7] gates painting; it is cleared before goBack so the graph is not drawn after
            // leaving.
            Game.vars[7] = 1;
            Game.setHelpText(0, Game.texts[139]);
        }
        if (event == 1) {
            Game.subState = Game.nextSubState;
            Game.updateMenu();
            if ((Game.keysPressed | Game.keysRepeated) != 0) {
                // While navigation is blocked, keys only reset the menu cursor.
                if (!(Game.canNavigate())) {
                    Game.resetMenuCursor();
                    return;
                }
                int dir = 2;
                if ((Game.keysPressed & 0x8010) != 0) {
                    dir = 1;
                    // Pages wrap: (0 - 1 + 6) % 6 = 5 and (5 + 1) % 6 = 0.
                    Game.nextSubState = ((Game.subState - 1) + 6) % 6;
                } else if ((Game.keysPressed & 0x10040) != 0) {
                    dir = 1;
                    Game.nextSubState = (Game.subState + 1) % 6;
                } else if (Game.updateSoftKeys()) {
                    // dir -1 suppresses the navigation sound.
                    dir = -1;
                    if ((Game.getState() == 5) && (Game.softKey == 1)) {
                        Game.vars[7] = 0;
                        Game.nextSubState = 0;
                        Game.goBack();
                    } else if ((Game.getState() != 5) && (Game.softKey == 2)) {
                        Game.pushState(5, true);
                        Game.nextState();
                    }
                }
                // In state 5 sound dir plays, elsewhere sound dir - 1.
                if (dir != -1) {
                    if (Game.getState() == 5) {
                        Game.stopSound();
                        Game.playSound(dir);
                    } else {
                        Game.stopSound();
                        Game.playSound(dir - 1);
                    }
                }
                Game.fonts[3].setPalette(3);
                Game.fonts[3].measure(Game.labels[0 + Game.nextSubState]);
                Game.vars[4] = Sprite.textWidth;
            }
        }
        // Painting runs inside a try that discards any exception.
        try {
            if ((event == 2) && (Game.vars[7] == 1)) {
                Game.paintTitle(Game.gfx, Game.texts[14]);
                Game.fonts[3].setPalette(3);
                Game.fonts[3].drawString(Game.gfx, Game.labels[0 + Game.nextSubState], 120, 32, 17);
                Game.fonts[5].setPalette(0);
                Game.paintArrow(Game.fonts[5], 3, (120 - Game.vars[4] / 2 - 2), 37, -1, 0, 8);
                Game.paintArrow(Game.fonts[5], 2, 120 + Game.vars[4] / 2 + 2, 37, 1, 0, 8);
                Game.paintGraph(30, 235, 182, 141, true, true, 7, 5, 10, 10, true, 1, 2, Game.language == 2 ? "Z" : "T",
                        Game.language == 2 ? "P" : "PCT");
                // vars[5]..vars[6] is the series range: the page itself, or 0..3 on page 5.
                Game.vars[5] = Game.vars[6] = Game.subState;
                if (Game.subState == 5) {
                    Game.vars[5] = 0;
                    Game.vars[6] = 3;
                }
                for (int i = Game.vars[5]; i <= Game.vars[6]; i++) {
                    Game.gfx.setColor(barColors[i << 1]);
                    // history values are plotted on a 232-pixel baseline
                    Game.vars[1] = 232 - (Game.saveData[396 + i] + 2) * 90 * 320 / 204 / 100;
                    // Entry 1 is drawn at x 28 as a 6-pixel dot; entries 2 and later follow 26
                    // pixels apart, so entry 8 lands at x 210.
                    if (Game.saveData[436] >= 1) {
                        Game.gfx.fillArc(28, Game.vars[1], 6, 6, 0, 360);
                    }
                    Game.vars[2] = 28;
                    Game.vars[3] = Game.vars[1];
                    for (int pt = 2; pt <= Game.saveData[436]; pt++) {
                        // Value v maps to 232 - (v+2)*90*320/204/100 in integer steps: v 48 gives
                        // 1440000/204 = 7058, then 70, so y 162; v -2 lies on the baseline.
                        Game.vars[1] = 232 - (Game.saveData[391 + 5 * pt + i] + 2) * 90 * 320 / 204 / 100;
                        Game.vars[0] = 28 + (pt - 1) * 26;
                        // Lines join dot centres, hence +3 on a 6-pixel dot.
                        Game.gfx.drawLine(Game.vars[0], Game.vars[1] + 3, Game.vars[2], Game.vars[3] + 3);
                        Game.gfx.fillArc(Game.vars[0], Game.vars[1], 6, 6, 0, 360);
                        // vars[2] and vars[3] keep the previous point, and after the loop the
                        // newest one.
                        Game.vars[2] = Game.vars[0];
                        Game.vars[3] = Game.vars[1];
                    }
                    // Legend mark and label at the series' pixelCoords pair.
                    if (Game.subState == 5) {
                        Game.gfx.fillRect(pixelCoords[i - Game.vars[5] << 1] - 1, pixelCoords[(i - Game.vars[5] << 1) + 1] - 1, 3, 3);
                        Game.gfx.fillRect(pixelCoords[i - Game.vars[5] << 1] - 3, pixelCoords[(i - Game.vars[5] << 1) + 1], 7, 1);
                        Game.fonts[1].setPalette(1);
                        Game.fonts[1].drawString(Game.gfx, Game.labels[0 + i - Game.vars[5]], pixelCoords[i - Game.vars[5] << 1] + 3 + 4,
                                pixelCoords[(i - Game.vars[5] << 1) + 1] - 3 + 4, 6);
                    }
                    // On single-series pages a box above the newest point shows that entry's value
                    // plus one.
                    if ((Game.saveData[436] >= 1) && (Game.subState < 5)) {
                        int boxW = 25 - 1;
                        int boxH = 9 + 3;
                        int boxX = Game.vars[2] - 12;
                        int boxY = (Game.vars[3] - 3) - 8 - 5;
                        Game.gfx.setClip(boxX, boxY, boxW, boxH);
                        Game.gfx.setColor(16764827);
                        Game.gfx.fillRect(boxX, boxY + 1, boxW, boxH - 2);
                        Game.gfx.setColor(0);
                        Game.gfx.drawRect(boxX, boxY, boxW - 1, boxH - 1);
                        Game.fonts[1].drawNumber(Game.gfx, Game.saveData[391 + 5 * Game.saveData[436] + i] + 1, boxX + 12 + 1, boxY + 2, 17);
                        Game.gfx.setClip(0, 0, 240, 320);
                    }
                }
                Game.paintHelpBar();
                Game.paintSoftKeys();
            }
        } catch (Exception _ex) {
        }
        if (event == 3) {
            // Exit restores the default colours.
            Game.primaryColor = 16089387;
            Game.secondaryColor = 6858447;
        }
    }

    /**
     * Credits: replaces "x.x.x" in text 144 with versionString, then scrolls the text with
     * drawPage; Back resets the menu sub-state and returns.
     */
    public static final void runCreditsScroll(int event) {
        if (event == 0) {
            Game.setSoftKeys(-2, -5);
            Game.labels[0] = Game.texts[144];
            int x = Game.labels[0].indexOf("x.x.x");
            creditsScroll = 0;
            Game.labels[0] = Game.labels[0].substring(0, x) + versionString + Game.labels[0].substring(x + 5, Game.labels[0].length());
            // Forces the backdrop to be drawn into the buffer again on each entry.
            Game.bufferReady = false;
        }
        if (event == 1) {
            Game.updateSoftKeys();
            if (Game.softKey == 1) {
                Game.nextSubState = 0;
                Game.goBack();
            }
        }
        if (event == 2) {
            // The backdrop is drawn once into Game.buffer by swapping Game.gfx for the buffer's
            // Graphics; Game.gfx must be restored right after, as every later draw goes through
            // it.
            if (!(Game.bufferReady)) {
                Graphics saved = Game.gfx;
                Game.gfx = Game.buffer.getGraphics();
                Game.gfx.setClip(0, 53, 240, 267);
                Game.backgrounds[0].paintFrame(Game.gfx, 0, 120, 160, 0, 0, 0);
                Game.gfx.setClip(0, 0, 240, 320);
                Game.sprites[0].paintFrame(Game.gfx, 0, 0, 0, 0, 0, 0);
                Game.fonts[1].setPalette(3);
                Game.fonts[1].drawString(Game.gfx, Game.headerText, 238, 40, 24);
                Game.gfx = saved;
                Game.bufferReady = true;
            }
            Game.gfx.drawImage(Game.buffer, 0, 0, 20);
            Game.fonts[1].setPalette(1);
            // While drawPage returns a positive value the offset grows 2 per frame, or 6 while
            // keys in mask 0x40020 are held; otherwise it grows by 20 per frame.
            if (Game.fonts[1].drawPage(Game.gfx, Game.labels[0], 120, 178, 240, 234, creditsScroll, true) > 0) {
                creditsScroll += 2;
                if (((Game.keysPressed | Game.keysRepeated) & 0x40020) != 0) creditsScroll += 4;
            } else {
                creditsScroll += 20;
            }
            Game.paintSoftKeys();
        }
    }

    /**
     * Demo purchase screen. Each update reads the full-version URL property again and splits it,
     * collects typed digits and handles keys: Back leaves, or after purchaseDone only clears bit 0
     * of Game.flags, while the right soft key or key bits 262144 or 32 open the URL through
     * platformRequest and destroy the app.
     */
    public static final void runPurchaseScreen(int event) {
        if (event == 0) {
            Game.bufferReady = false;
        }
        if (event == 1) {
            versionProp = ((MIDlet) GloftBRBO.instance).getAppProperty("MIDLET-FULLVERSION-URL");
            // Splits into 15-character pieces, each followed by "|", with any remainder appended
            // after the last: 40 characters give [0,15)|[15,30)|[30,40); exactly 30 leave a
            // trailing "|"; fewer than 15 leave versionChunks empty.
            int chunkCount = versionProp.length() / 15;
            int start = 0;
            int end = 15;
            versionChunks = "";
            try {
                for (int i = 0; i < chunkCount; i++) {
                    versionChunks = versionChunks + versionProp.substring(start, end) + "|";
                    start = end;
                    end += 15;
                    if (i == (chunkCount - 1)) {
                        if ((versionProp.length() % 15) != 0) {
                            versionChunks += versionProp.substring(start, versionProp.length());
                        }
                    }
                }
            } catch (Exception _ex) {
                System.out.println("*********************ERROR **************" + _ex);
            }
            try {
                // Each of four key bits pressed this tick appends its digit, but only while fewer
                // than five digits are held.
                if ((cheatBuffer.length() < 5)) {
                    if ((Game.keysPressed & 16) != 0) {
                        cheatBuffer += "4";
                    }
                    if ((Game.keysPressed & 256) != 0) {
                        cheatBuffer += "8";
                    }
                    if ((Game.keysPressed & 8) != 0) {
                        cheatBuffer += "3";
                    }
                    if ((Game.keysPressed & 128) != 0) {
                        cheatBuffer += "7";
                    }
                }
            } catch (Exception _ex) {
                System.out.println("*********************ERROR **************" + _ex);
            }
            try {
                // entering the unlock code toggles the URL overlay
                if ((cheatBuffer.compareTo(unlockCode) != 0) && (cheatBuffer.length() == 5)) {
                    // A five-digit entry that does not match is dropped, so typing starts over.
                    cheatBuffer = "";
                }
                if (cheatBuffer.compareTo(unlockCode) == 0) {
                    cheatBuffer = "";
                    showCodeOverlay = !showCodeOverlay;
                }
                Game.updateSoftKeys();
            } catch (Exception _ex) {
                System.out.println("*********************ERROR **************" + _ex);
            }
            // Back with purchaseDone only clears bit 0 of Game.flags; otherwise the overlay and
            // digits are reset, options saved, and state 26 (when opened from pause) or 5 queued
            // with locked.
            if (Game.softKey == 1) {
                if (purchaseDone) {
                    Game.flags = (Game.flags) & (-2);
                } else {
                    if (Game.purchaseFromPause) {
                        Game.purchaseFromPause = false;
                        showCodeOverlay = false;
                        cheatBuffer = "";
                        Game.saveOptions();
                        Game.pushState(26, locked);
                        Game.nextState();
                    } else {
                        showCodeOverlay = false;
                        cheatBuffer = "";
                        Game.saveOptions();
                        Game.pushState(5, locked);
                        Game.nextState();
                    }
                }
            }
            // Opens the URL and destroys the app; failures are only logged.
            if ((Game.softKey == 2) || (((Game.keysPressed & 262144) != 0) || ((Game.keysPressed & 32) != 0))) {
                try {
                    ((MIDlet) GloftBRBO.instance).platformRequest(((MIDlet) GloftBRBO.instance).getAppProperty("MIDLET-FULLVERSION-URL"));
                    GloftBRBO.instance.destroyApp(true);
                } catch (Exception _ex) {
                    System.out.println("*********************ERROR **************" + _ex);
                }
            }
        }
        if (event == 2) {
            Game.gfx.setClip(0, 16, 240, 320);
            Game.backgrounds[0].paintFrame(Game.gfx, 0, 120, 160, 0, 0, 0);
            Game.gfx.setClip(0, 0, 240, 320);
            Game.paintSoftKeys();
            // Paint also sets Game.primaryColor and secondaryColor, so they stay changed after
            // this screen.
            Game.primaryColor = 5328205;
            Game.secondaryColor = 6858447;
            Game.gfx.setColor(Game.primaryColor);
            Game.fonts[3].setPalette(3);
            Game.gfx.fillRect(0, 0, 240, 16);
            Game.fonts[3].drawString(Game.gfx, Game.texts[277], 120, 2, 1);
            Game.fonts[1].drawString(Game.gfx, Game.texts[278], 120, 130, 1);
            Game.fonts[3].drawString(Game.gfx, Game.texts[279], 120, 150, 1);
            Game.fonts[1].drawString(Game.gfx, Game.texts[280], 120, 170, 1);
            Game.fonts[1].drawString(Game.gfx, Game.texts[281], 120, 190, 1);
            Game.fonts[1].drawString(Game.gfx, Game.texts[282], 120, 210, 1);
            if (showCodeOverlay) {
                Game.gfx.setClip(10, 10, 140, 140);
                Game.gfx.setColor(16777215);
                Game.gfx.fillRect(10, 10, 140, 140);
                Game.fonts[3].drawString(Game.gfx, versionChunks, 115, 30, 17);
            }
            Game.setSoftKeys(-5, -5);
            if (Game.purchaseRequested && purchaseDone) {
                Game.fonts[3].drawString(Game.gfx, "LATER", 220, 308, 17);
                Game.fonts[3].drawString(Game.gfx, "GET IT!", 20, 308, 17);
            } else {
                Game.fonts[3].drawString(Game.gfx, "LATER", 220, 308, 17);
                Game.fonts[3].drawString(Game.gfx, "GET IT!", 20, 308, 17);
            }
        }
        if (event == 3) System.out.println("***********************STATE PURCHASE   EXIT***************");
    }

    /**
     * Same flow as runPurchaseScreen with texts 283..286 and BACK / GET IT captions; Back on the
     * pause path goes straight to state 26 through setState without saving options.
     */
    public static final void runPurchaseScreenAlt(int event) {
        if (event == 0) {
            Game.bufferReady = false;
        }
        if (event == 1) {
            versionProp = ((MIDlet) GloftBRBO.instance).getAppProperty("MIDLET-FULLVERSION-URL");
            int chunkCount = versionProp.length() / 15;
            int start = 0;
            int end = 15;
            versionChunks = "";
            try {
                for (int i = 0; i < chunkCount; i++) {
                    versionChunks = versionChunks + versionProp.substring(start, end) + "|";
                    start = end;
                    end += 15;
                    if (i == (chunkCount - 1)) {
                        if ((versionProp.length() % 15) != 0) {
                            versionChunks += versionProp.substring(start, versionProp.length());
                        }
                    }
                }
            } catch (Exception _ex) {
                System.out.println("*********************ERROR **************" + _ex);
            }
            try {
                if ((cheatBuffer.length() < 5)) {
                    if ((Game.keysPressed & 16) != 0) {
                        cheatBuffer += "4";
                    }
                    if ((Game.keysPressed & 256) != 0) {
                        cheatBuffer += "8";
                    }
                    if ((Game.keysPressed & 8) != 0) {
                        cheatBuffer += "3";
                    }
                    if ((Game.keysPressed & 128) != 0) {
                        cheatBuffer += "7";
                    }
                }
            } catch (Exception _ex) {
                System.out.println("*********************ERROR **************" + _ex);
            }
            try {
                if ((cheatBuffer.compareTo(unlockCode) != 0) && (cheatBuffer.length() == 5)) {
                    cheatBuffer = "";
                }
                if (cheatBuffer.compareTo(unlockCode) == 0) {
                    cheatBuffer = "";
                    showCodeOverlay = !showCodeOverlay;
                }
                Game.updateSoftKeys();
            } catch (Exception _ex) {
                System.out.println("*********************ERROR **************" + _ex);
            }
            if (Game.softKey == 1) {
                if (purchaseDone) {
                    Game.flags = (Game.flags) & (-2);
                } else {
                    if (Game.purchaseFromPause) {
                        Game.purchaseFromPause = false;
                        showCodeOverlay = false;
                        cheatBuffer = "";
                        Game.setState(26);
                    } else {
                        showCodeOverlay = false;
                        cheatBuffer = "";
                        Game.saveOptions();
                        Game.pushState(5, locked);
                        Game.nextState();
                    }
                }
            }
            if ((Game.softKey == 2) || (((Game.keysPressed & 262144) != 0) || ((Game.keysPressed & 32) != 0))) {
                try {
                    ((MIDlet) GloftBRBO.instance).platformRequest(((MIDlet) GloftBRBO.instance).getAppProperty("MIDLET-FULLVERSION-URL"));
                    GloftBRBO.instance.destroyApp(true);
                } catch (Exception _ex) {
                    System.out.println("*********************ERROR **************" + _ex);
                }
            }
        }
        if (event == 2) {
            Game.gfx.setClip(0, 16, 240, 320);
            Game.backgrounds[0].paintFrame(Game.gfx, 0, 120, 160, 0, 0, 0);
            Game.gfx.setClip(0, 0, 240, 320);
            Game.paintSoftKeys();
            Game.primaryColor = 5328205;
            Game.secondaryColor = 6858447;
            Game.gfx.setColor(Game.primaryColor);
            Game.fonts[3].setPalette(3);
            Game.gfx.fillRect(0, 0, 240, 16);
            Game.fonts[3].drawString(Game.gfx, Game.texts[277], 120, 2, 1);
            Game.fonts[1].drawString(Game.gfx, Game.texts[283], 120, 130, 1);
            Game.fonts[1].drawString(Game.gfx, Game.texts[284], 120, 150, 1);
            Game.fonts[1].drawString(Game.gfx, Game.texts[285], 120, 170, 1);
            Game.fonts[3].drawString(Game.gfx, Game.texts[286], 120, 190, 1);
            if (showCodeOverlay) {
                Game.gfx.setClip(10, 10, 140, 140);
                Game.gfx.setColor(16777215);
                Game.gfx.fillRect(10, 10, 140, 140);
                Game.fonts[3].drawString(Game.gfx, versionChunks, 115, 30, 17);
            }
            Game.setSoftKeys(-5, -5);
            if (Game.purchaseRequested && purchaseDone) {
                Game.fonts[3].drawString(Game.gfx, "BACK", 220, 308, 17);
                Game.fonts[3].drawString(Game.gfx, "GET IT", 20, 308, 17);
            } else {
                Game.fonts[3].drawString(Game.gfx, "BACK", 220, 308, 17);
                Game.fonts[3].drawString(Game.gfx, "GET IT", 20, 308, 17);
            }
        }
        if (event == 3) System.out.println("***********************STATE PURCHASE   EXIT***************");
    }

    /**
     * Requests the full-version URL as soon as it is entered and clears bit 0 of Game.flags; later
     * updates only read the property again.
     */
    public static final void runBuyRequest(int event) {
        if (event == 0) {
            Game.bufferReady = false;
            try {
                ((MIDlet) GloftBRBO.instance).platformRequest(((MIDlet) GloftBRBO.instance).getAppProperty("MIDLET-FULLVERSION-URL"));
                Game.flags = (Game.flags) & (-2);
                System.out.println("LALA");
            } catch (Exception _ex) {
                System.out.println("*********************ERROR **************" + _ex);
            }
        }
        if (event == 1) versionProp = ((MIDlet) GloftBRBO.instance).getAppProperty("MIDLET-FULLVERSION-URL");
        if (event == 3) System.out.println("***********************STATE PURCHASE   EXIT***************");
    }

    /**
     * Settings list (sub-states 0/1) and profile view (2/3). Picking a profile row stores the
     * editor sub-state for that field in pendingScreen and leaves through sub-state 4; returning
     * with returnFlag 2 reopens the profile view.
     */
    public static final void runSettings(int event) {
        if (event == 0) {
            Game.vars = new int[3];
            Game.labels = new String[14];
            Game.nextSubState = 0;
        }
        if (event == 1) {
            Game.subState = Game.nextSubState;
            Game.updateMenu();
            Game.updateSoftKeys();
            switch (Game.subState) {
                case 0:
                    // Five rows: sound, vibration and the saveData[443] setting append text 27 or
                    // 28 to their label; labels[0] is the text on the header tile.
                    Game.initMenu(0, 5, 0, 255);
                    Game.labels[4] = Game.texts[26] + Game.texts[Game.soundOn ? 27 : 28];
                    Game.labels[5] = Game.texts[25] + Game.texts[Game.vibrationOn ? 27 : 28];
                    Game.labels[6] = Game.texts[29] + Game.texts[(Game.saveData[443] == 0 ? 27 : 28)];
                    Game.labels[7] = Game.texts[30];
                    Game.labels[8] = Game.texts[39];
                    Game.labels[0] = Game.texts[15];
                    Game.setHelpText(0, Game.texts[145]);
                    Game.setSoftKeys(-2, -3);
                    // returnFlag 2 from runProfileEditor reopens the profile view and is consumed
                    // here.
                    if (Game.returnFlag == 2) {
                        Game.nextSubState = 2;
                        Game.returnFlag = 0;
                    } else {
                        Game.nextSubState = 1;
                    }
                    break;
                case 1: {
                    // Back resets the sub-state to 0 so the next visit rebuilds the labels.
                    if (Game.softKey == 1) {
                        Game.nextSubState = 0;
                        Game.goBack();
                    }
                    int sel = Game.menuIndex;
                    // A right-key confirmation on row 4 resets data through Game.resetData(false).
                    if (pendingAction > 0) {
                        Game.setSoftKeys(-2, -3);
                        if ((pendingAction == 2) && (sel == 4)) {
                            Game.resetData(false);
                        }
                        pendingAction = 0;
                    }
                    if ((Game.isSelectPressed()) || (Game.softKey == 2)) {
                        if (sel == 0) {
                            Game.soundOn = !Game.soundOn;
                            if (Game.soundOn) {
                                Game.stopSound();
                                Game.playSound(0);
                            } else {
                                Game.stopSound();
                            }
                            Game.labels[4] = Game.texts[26] + Game.texts[Game.soundOn ? 27 : 28];
                        } else if (sel == 1) {
                            Game.vibrationOn = !Game.vibrationOn;
                            if (Game.vibrationOn) Game.vibrate();
                            Game.labels[5] = Game.texts[25] + Game.texts[Game.vibrationOn ? 27 : 28];
                        } else if (sel == 2) {
                            // Rows 2, 3 and 4 lead to state 55 with locked set.
                            System.out.println("LOCKED IN DEMO VERSION");
                            locked = true;
                            Game.setState(55);
                        } else if (sel == 3) {
                            System.out.println("LOCKED IN DEMO VERSION ");
                            locked = true;
                            Game.setState(55);
                        } else if (sel == 4) {
                            System.out.println("LOCKED IN DEMO VERSION");
                            locked = true;
                            Game.setState(55);
                        }
                    }
                    // Help text is replaced only when it differs from the current one, so it
                    // changes once per cursor move.
                    if (sel == 0) {
                        if (!(Game.helpText.equals(Game.texts[145]))) Game.setHelpText(0, Game.texts[145]);
                    } else if (sel == 2) {
                        if (!(Game.helpText.equals(Game.texts[41]))) Game.setHelpText(0, Game.texts[41]);
                    } else if (sel == 3) {
                        if (!(Game.helpText.equals(Game.texts[42]))) Game.setHelpText(0, Game.texts[42]);
                    } else if (sel == 4) {
                        if (!(Game.helpText.equals(Game.texts[44]))) Game.setHelpText(0, Game.texts[44]);
                    } else if (sel == 1) {
                        if (!(Game.helpText.equals(Game.texts[40]))) Game.setHelpText(0, Game.texts[40]);
                    }
                    break;
                }
                case 2: {
                    // Profile view: labels[4..6] name the fields and labels[8..10] hold the name,
                    // the choice text (201 for byte 0, else 202) and the date as month/day/year
                    // from records 16, 17 and 14.
                    Game.initMenu(0, 3, 0, 255);
                    Game.labels[4] = Game.texts[203];
                    Game.labels[5] = Game.texts[208];
                    Game.labels[6] = Game.texts[209];
                    Game.labels[7] = Game.texts[205];
                    Game.labels[8] = Game.getRecordString(7);
                    Game.labels[9] = (Game.getRecordByte(13) == 0 ? Game.texts[201] : Game.texts[202]);
                    short year = Game.getRecordShort(14);
                    byte month = Game.getRecordByte(16);
                    byte day = Game.getRecordByte(17);
                    Game.labels[10] = month + "/" + day + "/" + year;
                    Game.labels[0] = Game.texts[31];
                    Game.setHelpText(0, Game.texts[42]);
                    Game.setSoftKeys(-2, -3);
                    Game.nextSubState = 3;
                    break;
                }
                case 3:
                    if (Game.softKey == 1) Game.nextSubState = 0;
                    if ((Game.isSelectPressed()) || (Game.softKey == 2)) {
                        if (Game.soundOn) Game.stopSound();
                        Game.playSound(3);
                        // Row 0, 1 or 2 maps to editor sub-state 0, 2 or 4: name, choice or date.
                        pendingScreen = Game.menuIndex * 2;
                        Game.nextSubState = 4;
                    }
                    break;
                case 4:
                    // Saves and queues states 30 and 5, the same pair main-menu sub-state 9 queues
                    // before the profile editor.
                    Game.saveOptions();
                    Game.pushState(30, false);
                    Game.pushState(5, false);
                    Game.nextState();
                    break;
            }
        }
        // Paint skips any tick on which the sub-state changes, so the building sub-states 0 and 2
        // are not drawn before their labels exist.
        if ((event == 2) && (Game.subState == Game.nextSubState)) {
            if (Game.subState == 4) return;
            Game.sprites[0].paintFrame(Game.gfx, 0, 0, 0, 0, 0, 0);
            Game.gfx.setClip(0, 53, 240, 267);
            Game.backgrounds[0].paintFrame(Game.gfx, 0, 120, 160, 0, 0, 0);
            Game.gfx.setClip(0, 0, 240, 320);
            Game.fonts[1].setPalette(3);
            Game.fonts[1].drawString(Game.gfx, Game.headerText, 240 - 2, 40, 24);
            Game.fonts[3].setPalette(3);
            Game.fonts[5].setPalette(0);
            int y = 123;
            Game.sprites[1].setPalette(0);
            Game.sprites[1].paintFrame(Game.gfx, 2, 46, y, 0, 0, 0);
            Game.fonts[3].drawString(Game.gfx, Game.labels[0], 47, y + 19, 3);
            Game.gfx.setColor(0);
            Game.gfx.drawRect(10, y, 72, 40);
            y -= 34;
            if (Game.menuIndex > 0) {
                Game.paintArrow(Game.fonts[5], 0, 169, 88, 0, -1, 8);
            }
            Game.backgrounds[1].setPalette(0);
            for (int i = 0; i < Game.menuCount; i++) {
                if (i == Game.menuIndex) {
                    Game.gfx.setColor(Game.blinkColor(16089387, 16777215));
                    Game.gfx.fillRect(98, y, 142, 12);
                    Game.gfx.setColor(0);
                    Game.gfx.drawRect(96, y - 2, 142 + 3, 15);
                } else {
                    Game.gfx.setClip(98, y, 142, 12);
                    Game.backgrounds[1].paintFrame(Game.gfx, 0, 169, y, 0, 0, 0);
                    Game.gfx.setClip(0, 0, 240, 320);
                    Game.gfx.setColor(0);
                    Game.gfx.drawRect(98, y, 142, 12);
                }
                Game.fonts[3].drawString(Game.gfx, Game.labels[4 + i], 98 + 2, y + 0 + 1, 20);
                // Rows 2, 3 and 4, which lead to state 55, carry the lock icon.
                if ((i == 4) || (i == 2) || (i == 3)) {
                    Game.gfx.drawImage(lockImage, 240 - 2, y, 20 + 4);
                }
                // Profile rows add a value line, making each row 36 pixels high instead of 24.
                if ((Game.subState == 2) || (Game.subState == 3)) {
                    y += 12;
                    Game.fonts[1].setPalette(1);
                    Game.fonts[1].drawString(Game.gfx, Game.labels[8 + i], 237, y + 1 + 2, 24);
                }
                y += 24;
            }
            if (Game.menuIndex < (Game.menuCount - 1)) {
                y -= 12;
                Game.paintArrow(Game.fonts[5], 1, 169, y + 2, 0, 1, 8);
            }
            Game.backgrounds[1].setPalette(1);
            Game.paintHelpBar();
            Game.paintSoftKeys();
        }
    }

    /**
     * End-of-level results: waits 2 s, counts the score up, plays a medal sound, starts a help
     * text, then goes to the new-record view, the hint or straight on. vars: [0] timer, [1]
     * accuracy, [2] shown score, [3] count step, [4] title width, [5] sound stage, [6] medal
     * timer.
     */
    public static final void runStatsScreen(int event) {
        if (event == 0) {
            Game.vars = new int[7];
            Game.vars[0] = 0;
            Game.vars[2] = 0;
            Game.vars[3] = 1;
            // Negative scores are clamped to 0 before being shown or stored.
            if (Game.score < 0) Game.score = 0;
            Game.vars[1] = 0;
            if ((Game.hits + Game.misses) > 0) {
                // Accuracy in whole percent: 7 hits and 3 misses give 70; with no shots it stays
                // 0.
                Game.vars[1] = (100 * Game.hits / (Game.hits + Game.misses));
            }
            Game.fonts[2].measure(Game.texts[66]);
            Game.vars[4] = Sprite.textWidth;
            Game.nextSubState = 0;
            Game.vars[5] = 0;
            Game.vars[6] = 0;
            // These are the slots the main menu and runBestScores read; a tie also overwrites the
            // stored medal.
            if (Game.score >= Game.getRecordInt(247 + 4 * (Game.world * 3 * 3 + Game.level * 3 + Game.difficulty))) {
                Game.setRecordInt(247 + 4 * (Game.world * 3 * 3 + Game.level * 3 + Game.difficulty), Game.score);
                Game.setRecordByte(452 + (Game.world * 3 * 3 + Game.level * 3 + Game.difficulty), Game.medal);
            }
        }
        if (event == 1) {
            Game.subState = Game.nextSubState;
            Game.updateMenu();
            switch (Game.subState) {
                case 0:
                    Game.vars[0] += Game.frameTime;
                    if (Game.vars[0] > 2000) {
                        Game.vars[0] = 0;
                        Game.nextSubState = 1;
                    }
                    break;
                case 1:
                    // Counts up by 1, 2, 3 and so on, so after n ticks the value is n(n+1)/2; a
                    // score of 1000 is passed on tick 45 (1035) and clamped. Any key jumps to the
                    // end.
                    Game.vars[2] += Game.vars[3];
                    Game.vars[3]++;
                    if ((Game.vars[2] >= Game.score) || ((Game.keysPressed | Game.keysRepeated) != 0)) {
                        Game.vars[2] = Game.score;
                        Game.nextSubState = 2;
                        Game.stopSound();
                        Game.playSound(0);
                    }
                    break;
                case 2:
                    // Sound 1 plays at once; after 1000 ms a medal sound follows (4 for medals
                    // 0..1, 3 for 2..3, 2 for 4..5); sub-state 3 starts after 2000 ms, counted
                    // from vars[0], which sub-state 0 left at 0.
                    if (Game.vars[5] == 0) {
                        Game.stopSound();
                        Game.playSound(1);
                        Game.vars[5] = 1;
                    } else if (Game.vars[5] == 1) {
                        Game.vars[6] += Game.frameTime;
                        if ((Game.vars[6] >= 1000) && (Game.vars[5] == 1)) {
                            Game.vars[5] = 2;
                            switch (Game.medal) {
                                case 0:
                                case 1:
                                    Game.stopSound();
                                    Game.playSound(4);
                                    break;
                                case 2:
                                case 3:
                                    Game.stopSound();
                                    Game.playSound(3);
                                    break;
                                case 4:
                                case 5:
                                    Game.stopSound();
                                    Game.playSound(2);
                                    break;
                            }
                        }
                    }
                    Game.vars[0] += Game.frameTime;
                    if (Game.vars[0] > 2000) {
                        Game.vars[0] = 0;
                        Game.nextSubState = 3;
                    }
                    break;
                case 3:
                    // Starts a help text once, then waits for Game.textState to reach 3.
                    if (Game.vars[0] == 0) {
                        Game.setHelpText(1, null);
                        Game.vars[0]++;
                    } else if (Game.textState == 3) {
                        Game.nextSubState = 4;
                    }
                    break;
                case 4:
                    if ((Game.keysPressed | Game.keysRepeated) != 0) {
                        // A high score goes to the new-record view; otherwise saveData[443] equal
                        // to 1 advances at once, and any other value shows the hint page.
                        if (Game.isHighScore()) {
                            Game.nextSubState = 6;
                        } else if (Game.saveData[443] == 1) {
                            Game.nextState();
                        } else {
                            Game.nextSubState = 7;
                        }
                    }
                    break;
                case 5:
                    if ((Game.keysPressed | Game.keysRepeated) != 0) Game.nextState();
                    break;
                case 6:
                    if ((Game.keysPressed | Game.keysRepeated) != 0) Game.nextSubState = 7;
                    break;
                case 7:
                    // The hint is texts[hintIndex+1]; sub-state 5 then waits for a key.
                    Game.setHelpText(0, Game.texts[Game.hintIndex + 1]);
                    Game.hintTimer = 0;
                    Game.nextSubState = 5;
                    break;
            }
        }
        if (event == 2) {
            if (Game.subState <= 4) {
                Game.paintTitle(Game.gfx, Game.texts[23]);
                Game.gfx.setColor(Game.secondaryColor);
                Game.gfx.fillRect(0, 49, 240, 77);
                Game.gfx.setColor(16777215);
                Game.gfx.fillRect(0, 50, 240, 1);
                Game.gfx.fillRect(0, 124, 240, 1);
                Game.fonts[3].setPalette(0);
                Game.fonts[3].drawString(Game.gfx, Game.texts[63], 45, 60, 0);
                Game.fonts[3].drawString(Game.gfx, Game.texts[64], 45, 82, 0);
                Game.fonts[3].drawString(Game.gfx, Game.texts[65], 45, 104, 0);
                Game.fonts[3].setPalette(3);
                Game.fonts[3].drawNumber(Game.gfx, Game.hits, 180, 60, 24);
                Game.fonts[3].drawNumber(Game.gfx, Game.misses, 180, 82, 24);
                Game.fonts[3].drawNumber(Game.gfx, Game.vars[1], 180, 104, 24);
                Game.fonts[3].drawString(Game.gfx, "%", 181, 104, 0);
                if (Game.subState >= 1) {
                    Game.fonts[2].setPalette(1);
                    Game.fonts[2].drawString(Game.gfx, Game.texts[66], 60, 160, 17);
                    Game.fonts[2].setPalette(2);
                    Game.fonts[2].drawNumber(Game.gfx, Game.vars[2], 60, 191, 17);
                    Game.gfx.setColor(Game.primaryColor);
                    // Underline as wide as the measured title, centred on x 60.
                    Game.gfx.fillRect(60 - (Game.vars[4] >> 1), 186, Game.vars[4], 1);
                }
                if (Game.subState >= 2) {
                    // Medal 0 shows frame 1 in palette 1; other medals show frame 0 with medal
                    // frame medal - 1 on top.
                    if (Game.medal == 0) {
                        Game.sprites[1].setPalette(1);
                        Game.sprites[1].paintFrame(Game.gfx, 1, 180, 186, 0, 0, 0);
                    } else {
                        Game.sprites[1].setPalette(0);
                        Game.sprites[1].paintFrame(Game.gfx, 0, 180, 186, 0, 0, 0);
                        Game.sprites[0].paintFrame(Game.gfx, Game.medal - 1, 180, 186, 0, 0, 0);
                    }
                }
            } else if ((Game.subState == 5) || (Game.subState == 7)) {
                Game.paintTitle(Game.gfx, Game.texts[24]);
                Game.paintHighScores(true);
            } else if (Game.subState == 6) {
                Game.paintTitle(Game.gfx, Game.texts[194]);
                Game.paintNewRecord();
            }
            Game.paintHelpBar();
            if (Game.subState >= 3) {
                Game.fonts[1].setPalette(1);
                Game.paintPressKey(Game.fonts[1], 120, 255, 33);
            }
        }
        if (event == 3) {
            // Exit clears the game selection back to -1.
            Game.gameMode = -1;
            Game.world = -1;
            Game.level = -1;
            Game.difficulty = -1;
            Game.resetMenuCursor();
        }
    }

    /**
     * Results chart: bars for four stage scores grow while a total counts up, then any key sets
     * locked and purchaseDone and queues state 54. Entry also appends this session to the history
     * in saveData and prepares the old and new ratings and particles used by sub-states 3..5.
     */
    public static final void runScoreChart(int event) {
        if (event == 0) {
            Game.vars = new int[41];
            Game.labels = new String[4];
            Game.vars[0] = 0;
            Game.vars[1] = 1;
            Game.nextSubState = 0;
            Game.vars[2] = 0;
            Game.vars[3] = 0;
            Game.vars[4] = 0;
            for (int i = 0; i < 4; i++) {
                // vars[4] becomes the highest stage score.
                if (Game.vars[4] < Game.stageScores[i]) {
                    Game.vars[4] = Game.stageScores[i];
                }
            }
            // vars[9] is score per pixel and keeps the tallest bar near 120 pixels: a top of 3000
            // gives 25; with a top of 1000 or less the scale is fixed at 1000 and 8, so 1000 draws
            // 125 pixels.
            if (Game.vars[4] > 1000) {
                Game.vars[9] = Game.vars[4] / 120;
            } else {
                Game.vars[4] = 1000;
                Game.vars[9] = 8;
            }
            Game.labels[0] = Game.texts[50];
            Game.labels[1] = Game.texts[51];
            Game.labels[2] = Game.texts[52];
            Game.labels[3] = Game.texts[53];
            // keep at most 8 history entries, dropping the oldest
            if (Game.saveData[436] < 8) {
                Game.saveData[436]++;
            } else {
                // Layout: saveData[391..394] hold the current four values, entries n = 1..8 sit at
                // 391 + 5n (396..435) and the count at 436. With eight stored, the copy moves
                // entries 2..8 down to 1..7 and the new one overwrites slot 8.
                System.arraycopy(Game.saveData, 401, Game.saveData, 396, 35);
            }
            Game.saveData[391 + Game.saveData[436] * 5 + 0] = Game.saveData[391];
            Game.saveData[391 + Game.saveData[436] * 5 + 1] = Game.saveData[392];
            Game.saveData[391 + Game.saveData[436] * 5 + 2] = Game.saveData[393];
            Game.saveData[391 + Game.saveData[436] * 5 + 3] = Game.saveData[394];
            Game.saveData[391 + Game.saveData[436] * 5 + 4] = 0;
            Game.vars[17] = 0;
            Game.vars[18] = 0;
            for (int i = 0; i < 4; i++) {
                Game.vars[18] += Game.saveData[391 + i];
                Game.vars[17] += Game.stageScores[i];
            }
            Game.vars[16] = 0;
            // The fifth field is the truncated average of the four values: 60, 70, 80 and 90 give
            // 75.
            Game.saveData[391 + Game.saveData[436] * 5 + 4] = (byte) (Game.vars[18] / 4);
            Game.vars[10] = 0;
            // vars[13] is the new rating and vars[14] the previous entry's, or 0 for the first
            // entry.
            Game.vars[13] = Game.saveData[391 + Game.saveData[436] * 5 + 4];
            Game.vars[14] = Game.vars[13];
            if (Game.saveData[436] > 1) {
                Game.vars[14] = Game.saveData[391 + (Game.saveData[436] - 1) * 5 + 4];
            } else {
                Game.vars[14] = 0;
            }
            pointSprites = new Particle[5];
            Game.vars[39] = 0;
            // Builds palette i of sprite 1 and one particle per slot.
            for (int i = 0; i < 5; i++) {
                Game.sprites[1].buildPalette(i, 0, true);
                pointSprites[i] = new Particle(i % 4, i);
            }
        }
        if (event == 1) {
            System.out.println("TEST_VAR_TOTAL_INCREASE    " + Game.vars[16]);
            Game.subState = Game.nextSubState;
            switch (Game.subState) {
                case 0:
                    // vars[0] grows by 1, 2, 3 and so on toward vars[4], and the total vars[16] by
                    // vars[17]*step/vars[4]; a total of 2000 against 1000 adds 4 on the first
                    // tick. Reaching either end or any key snaps both to their final values.
                    Game.vars[0] += Game.vars[1];
                    Game.vars[1]++;
                    Game.vars[16] += (Game.vars[17] * Game.vars[1] / Game.vars[4]);
                    if ((Game.vars[16] >= Game.vars[17]) || (Game.vars[0] >= Game.vars[4]) || ((Game.keysPressed | Game.keysRepeated) != 0)) {
                        Game.vars[16] = Game.vars[17];
                        Game.vars[0] = Game.vars[4];
                        Game.nextSubState = 1;
                        Game.stopSound();
                        Game.playSound(2);
                    }
                    break;
                case 1:
                    if ((Game.keysPressed | Game.keysRepeated) != 0) {
                        locked = true;
                        purchaseDone = true;
                        Game.pushState(54, false);
                        Game.nextState();
                    }
                    break;
                case 2:
                    if ((Game.keysPressed | Game.keysRepeated) != 0) Game.nextSubState = 3;
                    break;
                case 3:
                    // Waits 11 ticks or a key, then resets the timer for the rise animation.
                    if ((Game.vars[10] > 10) || ((Game.keysPressed | Game.keysRepeated) != 0)) {
                        Game.nextSubState = 4;
                        Game.timerMs = 0;
                        Game.vars[10] = 0;
                    } else {
                        Game.vars[10]++;
                    }
                    break;
                case 4:
                    // vars[15] rises linearly from 0 to the rating change over 3000 ms: a change
                    // of 12 shows 6 at 1500 ms. Any key, or reaching the change, sets it in full.
                    if ((Game.vars[14] + Game.vars[15]) != Game.vars[13] && ((Game.keysPressed | Game.keysRepeated) == 0)) {
                        Game.vars[10]++;
                        Game.vars[15] = (Game.vars[13] - Game.vars[14]) * Game.timerMs / 3000;
                        Game.timerMs += Game.frameTime;
                        if (Game.timerMs > 3000) Game.timerMs = 3000;
                    } else {
                        Game.vars[15] = Game.vars[13] - Game.vars[14];
                        Game.nextSubState = 5;
                        Game.vars[10] = 0;
                    }
                    break;
                case 5:
                    Game.updateMenu();
                    if (Game.vars[10] == 0) {
                        // Sound chosen by rating band: (rating-1)/20 clamped to 0..4, so 75 gives
                        // band 3 and sound 6; Java division truncates toward zero, so a rating of
                        // 0 gives band 0.
                        int i = (Game.vars[13] - 1) / 20;
                        if (i < 0) {
                            i = 0;
                        } else if (i > 4) {
                            i = 4;
                        }
                        Game.stopSound();
                        Game.playSound(3 + i);
                        // The comment text comes from Game.commentFor of the old and new rating.
                        Game.vars[11] = Game.commentFor(Game.vars[14], Game.vars[13]);
                        Game.setHelpText(0, Game.texts[Game.vars[11]]);
                        // Mood from the change: above +10 gives 1, +1..+10 gives 2, below -5 gives
                        // 5, -1..-5 gives 4, and no change gives 3.
                        if ((Game.vars[13] - Game.vars[14]) > 10) {
                            Game.mood = 1;
                        } else if ((Game.vars[13] - Game.vars[14]) > 0) {
                            Game.mood = 2;
                        } else if ((Game.vars[14] - Game.vars[13]) > 5) {
                            Game.mood = 5;
                        } else if ((Game.vars[14] - Game.vars[13]) > 0) {
                            Game.mood = 4;
                        } else {
                            Game.mood = 3;
                        }
                        Game.vars[10]++;
                    }
                    if ((Game.keysPressed | Game.keysRepeated) != 0) {
                        Game.pushState(7, false);
                        Game.nextState();
                    }
                    break;
            }
        }
        if (event == 2) {
            Game.paintTitle(Game.gfx, Game.texts[68]);
            if (Game.subState <= 1) {
                // Graph scale is 1000 / vars[9]; bars are 38 wide and 48 apart from x 38.
                Game.paintGraph(33, 265, 195, 1000 / Game.vars[9], false, true, 0, 5, 10, 38, false, -1, 1, "", "");
                for (int i = 0; i < 4; i++) {
                    // Each bar shows the smaller of the animated value and its stage score, so
                    // lower bars stop first.
                    Game.vars[5] = Game.vars[0] > Game.stageScores[i] ? Game.stageScores[i] : Game.vars[0];
                    Game.gfx.setColor(barColors[i << 1]);
                    Game.vars[8] = Game.vars[5] / Game.vars[9];
                    Game.vars[6] = 38 + 48 * i;
                    // Bars rise from baseline 265 with top 265 - height + 1 and a 10-pixel cap
                    // just above.
                    Game.vars[7] = 265 - Game.vars[8] + 1;
                    Game.gfx.fillRect(Game.vars[6], Game.vars[7], 38, Game.vars[8]);
                    Game.gfx.setColor(0);
                    Game.gfx.drawRect(Game.vars[6], Game.vars[7], 38, Game.vars[8]);
                    Game.gfx.setColor(barColors[(i << 1) + 1]);
                    Game.gfx.fillRect(Game.vars[6], Game.vars[7] - 8 - 2 - 1, 38, 10);
                    Game.gfx.setColor(0);
                    Game.gfx.drawRect(Game.vars[6], Game.vars[7] - 8 - 2 - 1, 38, 10);
                    Game.fonts[1].setPalette(1);
                    Game.fonts[1].drawNumber(Game.gfx, Game.vars[5], Game.vars[6] + (38 / 2), Game.vars[7] - 1, 33);
                    Game.fonts[1].setPalette(1);
                    Game.fonts[1].drawString(Game.gfx, Game.labels[i], Game.vars[6] + (38 / 2) + 1, 265 + 4, 17);
                }
                Game.fonts[1].setPalette(1);
                Game.paintPressKey(Game.fonts[1], 120, 319, 33);
                Game.fonts[3].setPalette(3);
                Game.fonts[3].drawString(Game.gfx, Game.texts[22], 101, 40, 17);
                Game.fonts[3].setPalette(2);
                Game.fonts[3].drawNumber(Game.gfx, Game.vars[16], 236, 40, 9);
            } else if ((Game.subState == 3) || ((Game.subState == 4) || (Game.subState == 5))) {
                Game.gfx.setColor(13816530);
                Game.gfx.fillRect(0, 95, 240, 130);
                Game.gfx.setColor(16359737);
                Game.gfx.fillRect(0, 97, 240, 12);
                Game.gfx.setColor(14642688);
                Game.gfx.drawLine(0, 95, 240, 95);
                Game.gfx.drawLine(0, 225, 240, 225);
                Game.gfx.setColor(-1);
                Game.gfx.drawLine(0, 96, 240, 96);
                Game.gfx.drawLine(0, 224, 240, 224);
                Game.fonts[1].setPalette(1);
                Game.fonts[1].drawString(Game.gfx, Game.texts[69], 120, 103, 3);
                if (Game.subState >= 3) Game.paintRating(60, 160, Game.vars[14]);
                if (Game.subState >= 4) {
                    // A falling or equal rating uses paintRating; a rising one draws frames from
                    // fonts[0] and a percentage of shown + 1, or 0 when shown is 0.
                    if (Game.vars[14] >= Game.vars[13]) {
                        Game.paintRating(180, 160, Game.vars[14] + Game.vars[15]);
                    } else {
                        int shown = Game.vars[14] + Game.vars[15];
                        Game.fonts[0].paintFrame(Game.gfx, 0, 180, 160, 0, 0, 0);
                        Game.fonts[0].paintFrame(Game.gfx, 3 + shown / 10, 180, 160, 0, 0, 0);
                        Game.fonts[3].setPalette(1);
                        Game.sprites[2].drawString(Game.gfx, "" + (shown > 0 ? shown + 1 : 0) + "%", 180, 156, 17);
                    }
                }
                if (Game.subState >= 5) Game.paintHelpBar();
                // During sub-state 3 this frame blinks, drawn on every third tick.
                if (!(Game.subState == 3) || ((Game.vars[10] % 3) == 0)) {
                    Game.fonts[5].setPalette(0);
                    Game.fonts[5].paintFrame(Game.gfx, 2, 120, 160, 0, 0, 0);
                }
                Game.fonts[1].setPalette(1);
                Game.paintPressKey(Game.fonts[1], 120, 225, 33);
                if (Game.vars[15] > 0) {
                    // Particles appear at a random point; at most one idle particle spawns per
                    // tick and only after more than 4 ticks, because a spawn resets particleTick.
                    int gx = ((Game.random.nextInt() & 0x7fffffff) % 1801 >> 2) + 150 + 1;
                    int gy = ((Game.random.nextInt() & 0x7fffffff) % 65 >> 1) + 32 + 1;
                    particleTick++;
                    for (int i = 0; i < 5; i++) {
                        if ((pointSprites[i].idle) && (particleTick > 4)) {
                            pointSprites[i].spawn(gx, gy, ((Game.random.nextInt() & 0x7fffffff) % 4) == 0);
                            particleTick = 0;
                        }
                        pointSprites[i].update();
                    }
                    Game.gfx.setClip(0, 0, 240, 320);
                    // Palettes are rebuilt every seventh tick.
                    Game.vars[39]++;
                    if (Game.vars[39] > 6) {
                        Game.vars[39] = 0;
                        Game.random.nextInt();
                        for (int i = 0; i < 5; i++) {
                            Game.sprites[1].buildPalette(i, 0, true);
                        }
                    }
                    for (int i = 0; i < 5; i++) {
                        pointSprites[i].paint(Game.gfx);
                    }
                }
            } else if (Game.subState == 2) {
                Game.paintTitle(Game.gfx, Game.texts[194]);
                Game.paintNewRecord();
                Game.fonts[1].setPalette(1);
                Game.paintPressKey(Game.fonts[1], 120, 296, 17);
            }
        }
        if (event == 3) {
            Game.gameMode = -1;
            Game.world = -1;
            Game.level = -1;
            Game.difficulty = -1;
            Game.resetMenuCursor();
        }
    }

    /**
     * Two-phase message: text 143 for 4000 ms, then a prompt with the texts set by initSoundPrompt
     * and two options toggled by keys; confirming stores the option in phase and advances.
     */
    public static final void runMessageScreen(int event) {
        if (event == 0) {
            Game.vars = new int[1];
            phase = 0;
            Game.vars[0] = 0;
            elapsedTime = 0;
            phaseTimer = 0;
        }
        if (event == 1) {
            if (phaseTimer == 0) {
                elapsedTime += Game.frameTime;
                if (elapsedTime > 4000) {
                    phaseTimer = 1;
                    Sprite.autoScroll = false;
                    Game.setSoftKeys(-5, -3);
                }
            } else {
                Game.updateSoftKeys();
                if ((Game.softKey == 2) || ((Game.keysPressed & 262144) != 0) || ((Game.keysPressed & 32) != 0)) {
                    // phase records the choice for runTitleScreen, where option 1 turns sound
                    // off.
                    if (Game.vars[0] == 1) {
                        phase = 1;
                    } else {
                        phase = 0;
                    }
                    Game.nextState();
                } else if (((Game.keysPressed & 0x20100) != 0) || ((Game.keysPressed & 0x4004) != 0)) {
                    // Either key group flips the option between 0 and 1.
                    Game.vars[0] = ((Game.vars[0] + 1) % 2);
                }
            }
        }
        if (event == 2) {
            Game.gfx.setClip(0, 0, 240, 320);
            Game.gfx.setColor(0);
            Game.gfx.fillRect(0, 0, 240, 320);
            if (phaseTimer == 0) {
                Game.gfx.setColor(16750848);
                Game.gfx.fillRect(0, 108, 240, 104);
                Game.gfx.setColor(0);
                Game.gfx.drawLine(0, 109, 240, 109);
                Game.gfx.drawLine(0, 210, 240, 210);
                Game.fonts[1].setPalette(1);
                Game.fonts[1].drawPage(Game.gfx, Game.texts[143], 120, 160, 210, 104, 0, true);
            } else {
                Game.gfx.setColor(16750848);
                Game.gfx.fillRect(0, 128, 240, 64);
                Game.gfx.setColor(0);
                Game.gfx.drawLine(0, 129, 240, 129);
                Game.gfx.drawLine(0, 190, 240, 190);
                Game.fonts[1].setPalette(1);
                Game.fonts[1].drawPage(Game.gfx, Game.texts[promptTextId], 120, 144, 240, 50, 0, true);
                Game.gfx.setColor(6710886);
                int highlight = -1;
                // Highlight bar at y 159 for option 0 and 171 for option 1, just behind the rows
                // drawn at 160 and 172.
                if (Game.vars[0] == 1) highlight = 11;
                Game.gfx.fillRect(0, 160 + highlight, 240, 10);
                Game.fonts[1].setPalette(3);
                Game.fonts[1].drawString(Game.gfx, Game.texts[yesTextId], 120, 160, 17);
                Game.fonts[1].drawString(Game.gfx, Game.texts[noTextId], 120, 172, 17);
                Game.paintSoftKeys();
            }
        }
        if (event == 3) Game.setSoftKeys(-5, -5);
    }

    /**
     * Level description browser with a world row and a level row. Over the pause list (showList)
     * it starts at the current world and level and ignores navigation keys; otherwise it starts at
     * world 0, level 0.
     */
    public static final void runHelpBrowser(int event) {
        if (event == 0) {
            soundNames = new String[28];
            rowLabels = new int[5];
            Game.setSoftKeys(-2, -5);
            if (!(showList)) {
                rowLabels[0] = (rowLabels[1] = 0);
            } else {
                rowLabels[0] = Game.world;
                rowLabels[1] = Game.level;
            }
            soundNames[0] = Game.texts[46];
            soundNames[1] = Game.texts[47];
            soundNames[2] = Game.texts[48];
            soundNames[3] = Game.texts[49];
            for (int i = 0; i < 12; i++) {
                soundNames[4 + i] = Game.texts[0 + i];
                soundNames[16 + i] = Game.texts[127 + i];
            }
            Game.fonts[3].setPalette(4);
            Game.fonts[3].measure(soundNames[0 + rowLabels[0]]);
            rowLabels[4] = Sprite.textWidth;
        }
        if (event == 1) {
            Game.updateSoftKeys();
            if (((Game.keysPressed | Game.keysRepeated) != 0) && !(showList)) {
                int dir;
                Sprite.autoScroll = false;
                dir = 2;
                // Keys in 0x8010 and 0x10040 change the focused row, wrapping world over 0..3 and
                // level over 0..2, and a world change resets level to 0; keys in 0x4004 and
                // 0x20100 move focus between the rows. Each change restarts the description
                // scroll.
                if ((Game.keysPressed & 0x8010) != 0) {
                    dir = 1;
                    if (rowLabels[3] == 0) {
                        rowLabels[1] = 0;
                        if ((--rowLabels[0]) < 0) rowLabels[0] = 3;
                    } else {
                        if ((--rowLabels[1]) < 0) rowLabels[1] = 2;
                    }
                    rowLabels[2] = 0;
                } else if ((Game.keysPressed & 0x10040) != 0) {
                    dir = 1;
                    if (rowLabels[3] == 0) {
                        rowLabels[1] = 0;
                        if ((++rowLabels[0]) >= 4) rowLabels[0] = 0;
                    } else {
                        if ((++rowLabels[1]) >= 3) rowLabels[1] = 0;
                    }
                    rowLabels[2] = 0;
                } else if ((Game.keysPressed & 0x4004) != 0) {
                    dir = 1;
                    if ((--rowLabels[3]) < 0) rowLabels[3] = 1;
                } else if ((Game.keysPressed & 0x20100) != 0) {
                    dir = 1;
                    if ((++rowLabels[3]) >= 2) rowLabels[3] = 0;
                }
                // Sound only when no soft key was pressed.
                if (Game.softKey == 0) {
                    Game.stopSound();
                    Game.playSound(dir);
                }
                // Re-measures the focused label for the arrow positions.
                Game.fonts[3].setPalette(4);
                if (rowLabels[3] == 0) {
                    Game.fonts[3].measure(soundNames[0 + rowLabels[0]]);
                } else {
                    Game.fonts[3].measure(soundNames[4 + (3 * rowLabels[0]) + rowLabels[1]]);
                }
                rowLabels[4] = Sprite.textWidth;
            }
            if (Game.softKey == 1) {
                // Back resets the menu sub-state only outside the pause list, then returns.
                if (!(showList)) Game.nextSubState = 0;
                Game.goBack();
                Game.setSoftKeys(-5, -3);
            }
        }
        if (event == 2) {
            if (showList) {
                // Over the pause list the title comes from the state two history slots along,
                // minus 14 as in runOptionsMenu.
                Game.paintTitle(Game.gfx, Game.texts[0 + Game.screenHistory[(Game.historyIndex + 2) % 32] - 14]);
                Game.paintField();
                Game.paintPlayers();
                Game.paintOverlay();
                Game.paintPanel(37, 50, 166, 220);
            } else {
                Game.primaryColor = 5328205;
                Game.secondaryColor = 6858447;
                Game.paintTitle(Game.gfx, Game.texts[20]);
            }
            // offset is 0 for the full-screen view and 62 over the pause panel, where the text box
            // is 186 wide and 166 high at y 160 instead of 216 by 228 at y 206.
            int offset;
            if (!(showList)) {
                if (rowLabels[3] == 0) {
                    Game.fonts[3].setPalette(3);
                } else {
                    Game.fonts[3].setPalette(4);
                }
                Game.fonts[3].drawString(Game.gfx, soundNames[0 + rowLabels[0]], 210, 60, 24);
                Game.fonts[5].setPalette(0);
                if (rowLabels[3] == 0) {
                    Game.paintArrow(Game.fonts[5], 3, 210 - rowLabels[4] - 2, 65, -1, 0, 8);
                    Game.paintArrow(Game.fonts[5], 2, 212, 65, 1, 0, 8);
                }
                Game.fonts[3].setPalette(1);
                Game.fonts[3].drawString(Game.gfx, Game.texts[55], 30, 60, 20);
                if (rowLabels[3] == 1) {
                    Game.fonts[3].setPalette(3);
                } else {
                    Game.fonts[3].setPalette(4);
                }
                // Level label index is 4 + 3*world + level: world 2, level 1 gives 11, which holds
                // text 7.
                Game.fonts[3].drawString(Game.gfx, soundNames[4 + (3 * rowLabels[0]) + rowLabels[1]], 210, 76, 24);
                if (rowLabels[3] == 1) {
                    Game.paintArrow(Game.fonts[5], 3, 210 - rowLabels[4] - 3, 81, -1, 0, 8);
                    Game.paintArrow(Game.fonts[5], 2, 212, 81, 1, 0, 8);
                }
                Game.fonts[3].setPalette(1);
                Game.fonts[3].drawString(Game.gfx, Game.texts[54], 30, 76, 20);
                offset = 0;
                Game.primaryColor = 16089387;
                Game.secondaryColor = 6858447;
            } else {
                offset = 62;
            }
            Game.fonts[1].setPalette(1);
            // Description index is 16 + 3*world + level; the scroll grows each frame while
            // drawPage returns a positive value and restarts at 0 otherwise, so the text loops.
            if (Game.fonts[1].drawPage(Game.gfx, soundNames[16 + (3 * rowLabels[0]) + rowLabels[1]], 120,
                    160 + (showList ? 0 : (92 - offset) / 2), showList ? 186 : 216, 320 - offset - 92, rowLabels[2], true) > 0) {
                rowLabels[2]++;
            } else {
                rowLabels[2] = 0;
            }
            Game.paintSoftKeys();
        }
        if (event == 3) {
            soundNames = null;
            rowLabels = null;
        }
    }

    /**
     * Shows the three best scores of the chosen world and level, one per difficulty, from the
     * record slots runStatsScreen writes.
     */
    public static final void runBestScores(int event) {
        if (event == 0) {
            // Same world/level browser as runHelpBrowser without the description texts. The level
            // label index is 4 + 3*world + level.
            labelList = new String[16];
            rowIndices = new int[14];
            Game.setSoftKeys(-2, -5);
            Game.setHelpText(0, Game.texts[57]);
            // Always starts at world 0, level 0, with the world row focused.
            rowIndices[0] = (rowIndices[1] = 0);
            labelList[0] = Game.texts[46];
            labelList[1] = Game.texts[47];
            labelList[2] = Game.texts[48];
            labelList[3] = Game.texts[49];
            for (int i = 0; i < 12; i++) {
                labelList[4 + i] = Game.texts[0 + i];
            }
            Game.fonts[3].setPalette(4);
            Game.fonts[3].measure(labelList[0 + rowIndices[0]]);
            // Arrow spacing adds 14 pixels to the label width.
            rowIndices[4] = Sprite.textWidth + 14;
        }
        if (event == 1) {
            // Menu input is updated only outside the pause list.
            if (!(showList)) Game.updateMenu();
            Game.updateSoftKeys();
            if (Game.softKey == 1) {
                if (!(showList)) Game.nextSubState = 0;
                Game.goBack();
            }
            if ((Game.keysPressed | Game.keysRepeated) != 0) {
                int dir;
                dir = 2;
                if ((Game.keysPressed & 0x8010) != 0) {
                    dir = 1;
                    if (rowIndices[3] == 0) {
                        rowIndices[1] = 0;
                        if ((--rowIndices[0]) < 0) rowIndices[0] = 3;
                    } else {
                        if ((--rowIndices[1]) < 0) rowIndices[1] = 2;
                    }
                } else if ((Game.keysPressed & 0x10040) != 0) {
                    dir = 1;
                    if (rowIndices[3] == 0) {
                        rowIndices[1] = 0;
                        if ((++rowIndices[0]) >= 4) rowIndices[0] = 0;
                    } else {
                        if ((++rowIndices[1]) >= 3) rowIndices[1] = 0;
                    }
                } else if ((Game.keysPressed & 0x4004) != 0) {
                    dir = 1;
                    if ((--rowIndices[3]) < 0) rowIndices[3] = 1;
                } else if ((Game.keysPressed & 0x20100) != 0) {
                    dir = 1;
                    if ((++rowIndices[3]) >= 2) rowIndices[3] = 0;
                }
                if (!(dir == -1) && (Game.softKey == 0)) {
                    Game.stopSound();
                    Game.playSound(dir);
                }
                // Help text 57 while the world row is focused, 56 on the level row.
                if (rowIndices[3] == 0) {
                    Game.fonts[3].measure(labelList[0 + rowIndices[0]]);
                    Game.setHelpText(0, Game.texts[57]);
                } else {
                    Game.fonts[3].measure(labelList[4 + (3 * rowIndices[0]) + rowIndices[1]]);
                    Game.setHelpText(0, Game.texts[56]);
                }
                rowIndices[4] = Sprite.textWidth + 14;
            }
        }
        if (event == 2) {
            if (showList) {
                Game.paintPanel(37, 50, 166, 220);
            } else {
                Game.sprites[0].paintFrame(Game.gfx, 0, 0, 0, 0, 0, 0);
                Game.gfx.setClip(0, 53, 240, 267);
                Game.backgrounds[0].paintFrame(Game.gfx, 0, 120, 160, 0, 0, 0);
                Game.gfx.setClip(0, 0, 240, 320);
                Game.fonts[1].setPalette(3);
                Game.fonts[1].drawString(Game.gfx, Game.headerText, 240 - 2, 40, 24);
            }
            if (rowIndices[3] == 0) {
                Game.fonts[3].setPalette(3);
            } else {
                Game.fonts[3].setPalette(4);
            }
            Game.fonts[3].drawString(Game.gfx, labelList[0 + rowIndices[0]], 120, 60 + 4, 17);
            Game.fonts[5].setPalette(0);
            if (rowIndices[3] == 0) {
                Game.paintArrow(Game.fonts[5], 3, (120 - rowIndices[4] / 2 - 2), 60 + 9, -1, 0, 8);
                Game.paintArrow(Game.fonts[5], 2, 120 + rowIndices[4] / 2 + 2, 60 + 9, 1, 0, 8);
            }
            if (rowIndices[3] == 1) {
                Game.fonts[3].setPalette(3);
            } else {
                Game.fonts[3].setPalette(4);
            }
            Game.fonts[3].drawString(Game.gfx, labelList[4 + (3 * rowIndices[0]) + rowIndices[1]], 120, 60 + 20, 17);
            if (rowIndices[3] == 1) {
                Game.paintArrow(Game.fonts[5], 3, (120 - rowIndices[4] / 2 - 2), (60 + 20 + 5), -1, 0, 8);
                Game.paintArrow(Game.fonts[5], 2, 120 + rowIndices[4] / 2 + 2, (60 + 20 + 5), 1, 0, 8);
            }
            Game.fonts[3].setPalette(1);
            Game.fonts[3].drawString(Game.gfx, Game.texts[21], 120, 102, 17);
            Game.fonts[3].setPalette(3);
            for (int i = 0; i < 3; i++) {
                Game.fonts[3].drawString(Game.gfx, Game.texts[59 + i], 40, 156 + i * 11 * 3 / 2, 20);
            }
            Game.fonts[3].setPalette(1);
            for (int i = 0; i < 3; i++) {
                // Score slot is 247 + ((world*3 + level)*3 + difficulty)*4: world 1, level 0,
                // difficulty 2 gives 247 + 11*4 = 291.
                Game.fonts[3].drawNumber(Game.gfx, Game.getRecordInt(247 + ((rowIndices[0] * 3 + rowIndices[1]) * 3 + i) * 4), 200,
                        156 + i * 11 * 3 / 2, 24);
            }
            // Help bar only outside the pause list.
            if (!(showList)) {
                Game.backgrounds[1].setPalette(1);
                Game.paintHelpBar();
            }
            Game.paintSoftKeys();
        }
        if (event == 3) {
            labelList = null;
            rowIndices = null;
        }
    }

    /**
     * Profile editor with three fields: name grid (sub-states 0/1), a two-way choice (2/3) and a
     * date (4/5). In single-field mode (pendingScreen >= 0) saving sets returnFlag 2 and advances;
     * otherwise saving moves to the next field and saving the date ends the editor. vars: [0],[1]
     * grid row and column, [2] name length, [12] accept request, [3..10] date digits, [11] date
     * cursor.
     */
    public static final void runProfileEditor(int event) {
        if (event == 0) {
            Game.labels = new String[3];
            Game.vars = new int[13];
            // pendingScreen -2 keeps the sub-state set by the main menu.
            if (pendingScreen >= 0) {
                Game.nextSubState = pendingScreen;
            } else if (!(pendingScreen == -2)) Game.nextSubState = 0;
            Game.prepareMenu();
        }
        if (event == 1) {
            Game.updateSoftKeys();
            Game.updateMenu();
            Game.subState = Game.nextSubState;
            switch (Game.subState) {
                case 0:
                    Game.setHelpText(0, Game.texts[197]);
                    // The buffer is reused and refilled from record string 7 each time.
                    if (nameBuffer == null) {
                        nameBuffer = new StringBuffer(Game.getRecordString(7));
                    } else {
                        nameBuffer.delete(0, nameBuffer.length());
                        nameBuffer.append(Game.getRecordString(7));
                    }
                    Game.vars[0] = (Game.vars[1] = 0);
                    Game.vars[2] = nameBuffer.length();
                    // Soft-key ids depend on the mode and on whether the name is empty, and are
                    // set again after every edit.
                    Game.setSoftKeys(pendingScreen >= 0 ? -2 : -5, Game.vars[2] == 0 ? -5 : -3);
                    Game.vars[12] = 0;
                    Game.labels[0] = Game.texts[196];
                    Game.labels[1] = Game.texts[148];
                    Game.labels[2] = Game.texts[198];
                    Game.nextSubState = 1;
                    break;
                case 1:
                    // Accept comes from the right soft key with a non-empty name, or from the
                    // grid's accept cell through vars[12].
                    if (((Game.softKey == 2) && (Game.vars[2] > 0)) || (Game.vars[12] == 1)) {
                        Game.setRecordString(7, nameBuffer.toString());
                        if (pendingScreen >= 0) {
                            Game.returnFlag = 2;
                            Game.nextState();
                        } else {
                            Game.nextSubState = 2;
                        }
                    } else if ((Game.softKey == 1) && (pendingScreen >= 0)) {
                        Game.returnFlag = 2;
                        Game.nextState();
                    }
                    // Rows 0..3 are letters and row 4 the action row; moving down from row 3 puts
                    // the cursor on column 1 of the action row. Columns run 0..8 on letter rows
                    // and 0..1 on the action row, and moving up from the action row keeps the
                    // column.
                    if ((Game.keysPressed & 0x4004) != 0) {
                        if ((--Game.vars[0]) < 0) Game.vars[0] = 0;
                    } else if ((Game.keysPressed & 0x20100) != 0) {
                        if ((++Game.vars[0]) >= 4) {
                            if (Game.vars[0] == 4) Game.vars[1] = 1;
                            Game.vars[0] = 4;
                        }
                    } else if ((Game.keysPressed & 0x8010) != 0) {
                        if ((--Game.vars[1]) < 0) Game.vars[1] = 0;
                    } else if ((Game.keysPressed & 0x10040) != 0) {
                        int maxCol = Game.vars[0] >= 4 ? 1 : 8;
                        if ((++Game.vars[1]) > maxCol) {
                            Game.vars[1] = maxCol;
                        }
                    } else if ((Game.keysPressed & 0x40020) != 0) {
                        // Letters append keyChars[row*9+col] while the name is under six
                        // characters; row 3, column 8 is index 35, "9". On the action row column 0
                        // deletes the last character and column 1 requests a save on the next
                        // tick.
                        if (Game.vars[0] < 4) {
                            if (Game.vars[2] < 6) {
                                nameBuffer.append(keyChars[Game.vars[0] * 9 + Game.vars[1]]);
                                Game.vars[2]++;
                            }
                        } else if (Game.vars[2] > 0) {
                            if (Game.vars[1] == 0) {
                                Game.vars[2]--;
                                nameBuffer.deleteCharAt(Game.vars[2]);
                            } else {
                                Game.vars[12] = 1;
                            }
                        }
                        Game.setSoftKeys(pendingScreen >= 0 ? -2 : -5, Game.vars[2] == 0 ? -5 : -3);
                    }
                    break;
                case 2:
                    Game.setHelpText(0, Game.texts[206]);
                    Game.setSoftKeys(-2, -3);
                    Game.labels[0] = Game.texts[201];
                    Game.labels[1] = Game.texts[202];
                    // Stored value 2 is shown as option 0.
                    Game.vars[0] = (Game.getRecordByte(13) == 2 ? 0 : (int) Game.getRecordByte(13));
                    Game.nextSubState = 3;
                    break;
                case 3:
                    if ((Game.softKey == 2) || ((Game.keysPressed & 0x40020) != 0)) {
                        Game.setRecordByte(13, Game.vars[0]);
                        if (pendingScreen >= 0) {
                            Game.returnFlag = 2;
                            Game.nextState();
                        } else {
                            Game.nextSubState = 4;
                        }
                    } else if (Game.softKey == 1) {
                        if (pendingScreen > 0) {
                            Game.returnFlag = 2;
                            Game.nextState();
                        } else {
                            Game.nextSubState = 0;
                        }
                    }
                    if (((Game.keysPressed & 0x4004) != 0) || (((Game.keysPressed & 0x8010) != 0) || (((Game.keysPressed & 0x20100) != 0) || ((Game.keysPressed & 0x10040) != 0)))) {
                        // Any direction key flips the choice between 0 and 1.
                        Game.vars[0] = ((Game.vars[0] + 1) & 1);
                    }
                    break;
                case 4: {
                    Game.setHelpText(0, Game.texts[204]);
                    Game.setSoftKeys(-2, -3);
                    Game.labels[0] = Game.texts[204];
                    short year = Game.getRecordShort(14);
                    // An unset year 1900 shows as 1980. Digits: vars[3],[4] month, [5],[6] day,
                    // [7..10] year; the cursor vars[11] selects vars[3 + cursor], so positions
                    // 0..7 run through month, day, year.
                    if (year == 1900) year = 1980;
                    Game.vars[7] = year / 1000;
                    Game.vars[8] = year / 100 % 10;
                    Game.vars[9] = year / 10 % 10;
                    Game.vars[10] = year % 10;
                    byte monthVal = Game.getRecordByte(16);
                    Game.vars[3] = monthVal / 10;
                    Game.vars[4] = monthVal % 10;
                    byte dayVal = Game.getRecordByte(17);
                    Game.vars[5] = dayVal / 10;
                    Game.vars[6] = dayVal % 10;
                    Game.vars[11] = 0;
                    Game.nextSubState = 5;
                    break;
                }
                case 5:
                    // Saves on the right soft key, or on key bit 0x40000 when the cursor is on the
                    // last year digit.
                    if ((Game.softKey == 2) || ((Game.vars[11] == 7) && ((Game.keysPressed & 0x40000) != 0))) {
                        // Digits recombine by place value: month digits 1 and 1 give 11.
                        int yearValue = Game.vars[7] * 1000 + Game.vars[8] * 100 + Game.vars[9] * 10 + Game.vars[10];
                        int monthValue = Game.vars[3] * 10 + Game.vars[4];
                        int dayValue = Game.vars[5] * 10 + Game.vars[6];
                        Game.setRecordShort(14, yearValue);
                        Game.setRecordByte(16, monthValue);
                        Game.setRecordByte(17, dayValue);
                        if (pendingScreen >= 0) {
                            Game.returnFlag = 2;
                        }
                        Game.nextState();
                    } else if (Game.softKey == 1) {
                        if (pendingScreen > 0) {
                            Game.returnFlag = 2;
                            Game.nextState();
                        } else {
                            Game.nextSubState = 2;
                        }
                    }
                    if ((Game.keysPressed | Game.keysRepeated) != 0) {
                        if (((Game.keysPressed & 0x4000) != 0) || (((Game.keysRepeated & 0x4000) != 0) || (((Game.keysPressed & 0x20000) != 0) || ((Game.keysRepeated & 0x20000) != 0)))) {
                            int step;
                            if (((Game.keysPressed & 0x4000) != 0) || ((Game.keysRepeated & 0x4000) != 0)) {
                                step = 1;
                            } else {
                                step = -1;
                            }
                            // Digit steps wrap: 9 + 1 gives 0, and 0 - 1 gives (0 - 1 + 10) % 10 =
                            // 9; Game.validateDateField then checks that field.
                            Game.vars[3 + Game.vars[11]] = (Game.vars[3 + Game.vars[11]] + step + 10) % 10;
                            Game.validateDateField(Game.vars[11]);
                        } else if ((Game.keysPressed & 0x8000) != 0) {
                            if ((--Game.vars[11]) < 0) Game.vars[11] = 0;
                        } else {
                            if (((Game.keysPressed & 0x10000) != 0) || ((Game.keysPressed & 0x40000) != 0)) {
                                if ((++Game.vars[11]) > 7) Game.vars[11] = 7;
                            } else if ((Game.keysPressed & 0x3ff) != 0) {
                                // A digit key replaces the digit under the cursor through
                                // Game.setDigit and Game.readDigit, validates it, then moves
                                // right, stopping at 7.
                                Game.setDigit(Game.vars[3 + Game.vars[11]]);
                                Game.vars[3 + Game.vars[11]] = Game.readDigit(9);
                                Game.validateDateField(Game.vars[11]);
                                if ((++Game.vars[11]) > 7) Game.vars[11] = 7;
                            }
                        }
                    }
                    break;
            }
        }
        if (event == 2) {
            Game.sprites[0].paintFrame(Game.gfx, 0, 0, 0, 0, 0, 0);
            Game.gfx.setClip(0, 53, 240, 267);
            Game.backgrounds[0].paintFrame(Game.gfx, 0, 120, 160, 0, 0, 0);
            Game.gfx.setClip(0, 0, 240, 320);
            Game.fonts[1].setPalette(3);
            Game.fonts[1].drawString(Game.gfx, Game.headerText, 240 - 2, 40, 24);
            switch (Game.subState) {
                case 0:
                case 1: {
                    int y = 90;
                    Game.fonts[3].setPalette(1);
                    Game.fonts[3].drawString(Game.gfx, Game.labels[0], 120, 90, 17);
                    y += 16;
                    Game.gfx.setClip(91, 106, 58, 15);
                    Game.gfx.setColor(3165023);
                    Game.gfx.drawRect(91, 106, 57, 14);
                    Game.gfx.setColor(10470638);
                    Game.gfx.fillRect(92, 107, 56, 13);
                    Game.fonts[3].drawString(Game.gfx, nameBuffer.toString(), 120, 108, 17);
                    y += 52;
                    Game.gfx.setClip(41, 158, 158, 60);
                    Game.gfx.setColor(10066346);
                    Game.gfx.drawRect(41, 158, 157, 59);
                    Game.gfx.setColor(16777164);
                    Game.gfx.fillRect(42, 159, 156, 58);
                    y += 6;
                    Game.fonts[1].setPalette(1);
                    int keyRow = 0;
                    // 4 rows of 9 characters, cursor cell highlighted
                    for (int row = 0; row < 4; row++) {
                        // Keys are 12 pixels apart from x 72 and rows 10 apart; the cursor cell
                        // gets a filled box.
                        int x = 72;
                        for (int i = 0; i < 9; i++) {
                            if ((row == Game.vars[0]) && (i == Game.vars[1])) {
                                Game.gfx.setClip(x - 4 - 2, y, 12, 10);
                                Game.gfx.setColor(10066346);
                                Game.gfx.fillRect(x - 4 - 2, y, 12, 10);
                            } else {
                                Game.gfx.setClip(0, 0, 240, 320);
                            }
                            Game.fonts[1].drawString(Game.gfx, keyChars[keyRow++], x, y + 1, 17);
                            x += 12;
                        }
                        y += 10;
                    }
                    // On the action row the highlight is centred 39 pixels left or right of 120,
                    // where the two labels are drawn at 81 and 159, and is 8 pixels per character
                    // plus 4 wide.
                    if (Game.vars[0] >= 4) {
                        int length = Game.labels[1].length();
                        int xOffset = 120 - 8 * length / 2 - 2 + (Game.vars[1] == 0 ? -39 : 39);
                        Game.gfx.setClip(xOffset, y, 8 * length + 4, 10);
                        Game.gfx.setColor(10066346);
                        Game.gfx.fillRect(xOffset, y, 8 * length + 4, 10);
                    }
                    Game.gfx.setClip(0, 0, 240, 320);
                    Game.fonts[1].drawString(Game.gfx, Game.labels[1], 81, y + 1, 17);
                    Game.fonts[1].drawString(Game.gfx, Game.labels[2], 159, y + 1, 17);
                    break;
                }
                case 2:
                case 3:
                    Game.fonts[3].setPalette(1);
                    Game.fonts[3].drawString(Game.gfx, Game.labels[0], 116, 152, 40);
                    Game.fonts[3].drawString(Game.gfx, Game.labels[1], 116, 156, 24);
                    Game.gfx.setColor(10066346);
                    Game.gfx.drawRect(124, 141, 10, 10);
                    Game.gfx.drawRect(124, 156, 10, 10);
                    Game.gfx.setColor(16777164);
                    Game.gfx.fillRect(125, 142, 9, 9);
                    Game.gfx.fillRect(125, 157, 9, 9);
                    // Marks the selected option's box.
                    if (Game.vars[0] == 0) {
                        Game.fonts[7].paintFrame(Game.gfx, 2, 125, 142, 0, 0, 0);
                    } else {
                        Game.fonts[7].paintFrame(Game.gfx, 2, 125, 157, 0, 0, 0);
                    }
                    break;
                case 4:
                case 5: {
                    Game.fonts[3].setPalette(1);
                    Game.fonts[3].drawString(Game.gfx, Game.labels[0], 120, 130, 3);
                    Game.fonts[1].setPalette(1);
                    int fx = 65;
                    int idx = 0;
                    // Ten positions 11 pixels apart from x 65; positions 2 and 5 draw "/" and the
                    // other eight show digits in cursor order, giving month/day/year.
                    for (int i = 0; i < 10; i++) {
                        if ((i != 2) && (i != 5)) {
                            Game.gfx.setColor(10066346);
                            Game.gfx.drawRect(fx - 3 - 2, 165, 10, 12);
                            if (idx == Game.vars[11]) {
                                Game.gfx.setColor(10066346);
                            } else {
                                Game.gfx.setColor(16777164);
                            }
                            Game.gfx.fillRect((fx - 3) - 2 + 1, 166, 9, 11);
                            Game.fonts[3].drawNumber(Game.gfx, Game.vars[3 + idx++], fx, 166, 17);
                            if ((idx - 1) == Game.vars[11]) {
                                Game.paintArrow(Game.fonts[7], 5, fx, 159, 0, -1, 8);
                                Game.paintArrow(Game.fonts[7], 4, fx, 183, 0, 1, 8);
                            }
                        } else {
                            Game.fonts[3].drawString(Game.gfx, "/", fx, 166, 17);
                        }
                        fx += 11;
                    }
                    break;
                }
            }
            Game.backgrounds[1].setPalette(1);
            Game.paintHelpBar();
            Game.paintSoftKeys();
        }
        // Exit sets pendingScreen back to -1.
        if (event == 3) pendingScreen = -1;
    }

    /**
     * Confirmation dialog over the previous screen, showing text confirmTextId.
     */
    public static final void runConfirmDialog(int event) {
        if (event == 0) {
            // Cleared on entry so the screen below never reads a stale result.
            pendingAction = 0;
            confirmTextId = 175;
            Game.setSoftKeys(-2, -3);
        }
        if (event == 1) {
            Game.updateSoftKeys();
            // Any soft key stores 1 or 2 and returns to the screen below, which reads it once.
            if (Game.softKey != 0) {
                pendingAction = 1;
                if (Game.softKey == 2) pendingAction = 2;
                Game.goBack();
            }
        }
        if (event == 2) {
            // To draw the screen below, historyIndex is moved one slot along while
            // Game.paintState(2) runs, then restored so later calls see the real index.
            int savedState = Game.historyIndex;
            Game.historyIndex = (Game.historyIndex + 1) % 32;
            Game.paintState(2);
            Game.historyIndex = savedState;
            Game.paintPanel(37, 50, 166, 220);
            Game.fonts[3].setPalette(3);
            Game.fonts[3].drawPage(Game.gfx, Game.texts[confirmTextId], 120, 100, 158 - 13, 190 + 2, 0, true);
            Game.fonts[1].setPalette(1);
            Game.fonts[1].drawString(Game.gfx, Game.texts[146], 45 - 5, 270 - 10, 20);
            Game.fonts[1].drawString(Game.gfx, Game.texts[147], 205 - 5, 270 - 10, 24);
            Game.paintSoftKeys();
        }
    }

    /**
     * Portal screen: entry clears record byte 18, the flag that makes the main menu's portal row
     * blink. Event 2 maps this tick's pressed key bits to Portal key codes, advances when
     * Portal.handleKey returns true, and paints the portal, so input is handled during painting
     * here.
     */
    public static final void runPortal(int event) {
        if (event == 0) {
            Game.setRecordByte(18, 0);
        }
        if (event == 2) {
            int key = 0;
            if ((Game.keysPressed | Game.keysRepeated) != 0) {
                // The first matching bit wins; bit 32 and bits 262144 or 8192 also set
                // Game.selectPressed, and with no matching bit code 0 is passed.
                if ((Game.keysPressed & 1) != 0) {
                    key = 1;
                } else if ((Game.keysPressed & 2) != 0) {
                    key = 2;
                } else if ((Game.keysPressed & 4) != 0) {
                    key = 3;
                } else if ((Game.keysPressed & 8) != 0) {
                    key = 4;
                } else if ((Game.keysPressed & 16) != 0) {
                    key = 5;
                } else if ((Game.keysPressed & 32) != 0) {
                    Game.selectPressed = true;
                    key = 6;
                } else if ((Game.keysPressed & 64) != 0) {
                    key = 7;
                } else if ((Game.keysPressed & 128) != 0) {
                    key = 8;
                } else if ((Game.keysPressed & 256) != 0) {
                    key = 9;
                } else if ((Game.keysPressed & 512) != 0) {
                    key = 10;
                } else if ((Game.keysPressed & 16384) != 0) {
                    key = 21;
                } else if ((Game.keysPressed & 131072) != 0) {
                    key = 32;
                } else if ((Game.keysPressed & 32768) != 0) {
                    key = 23;
                } else if ((Game.keysPressed & 65536) != 0) {
                    key = 24;
                } else if ((Game.keysPressed & 16384) != 0) {
                    key = 21;
                } else if (((Game.keysPressed & 262144) != 0) || ((Game.keysPressed & 8192) != 0)) {
                    Game.selectPressed = true;
                    key = 25;
                } else if ((Game.keysPressed & 4096) != 0) {
                    key = 26;
                }
            }
            if (Portal.handleKey(key)) {
                Game.nextState();
            }
            Portal.paint(Game.gfx);
        }
    }
}
