/*
 * Runs the MIDlet. It reads configuration from application properties, creates the SaveManager and
 * the GameRunner canvas with its thread, and saves and stops them on destroy. It also holds the
 * game-wide state, much of it static, that SaveManager serializes, and it loads localized menus,
 * object flags and levels from bundled resource files. initGame(true) rebuilds the GameRunner and
 * display but keeps the existing SaveManager.
 */
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public final class WoFApp extends MIDlet {

    Display display = null;
    GameRunner gameScreen = null;

    public static int mode = 0;
    public static String language = "en";

    public static boolean soundEnabled = true;
    public static String playerName = "";
    public static boolean timerEnabled = true;
    public static byte personaHair, personaSkin, personaClothes;

    public static boolean exiting = false;
    public static int selectedIndex = 0;
    public static String moreGamesUrl = "";

    public boolean[][] objectFlags = null;

    public String[] menuNames = null;
    public String[][] menuData = null;
    public String[][][] menuOptions = null;

    public static long playTimeMillis = 0;
    public static long bestTimeMillis = 0;
    public static String profileName = "";
    /**
     * Six slots each: SaveManager reads and writes exactly six scores, wins and losses, and one
     * flag per element of unlocked.
     */
    public static int[] scores = new int[6];
    public static int[] wins = new int[6];
    public static int[] losses = new int[6];
    public static boolean[] unlocked = new boolean[6];
    public static long[] lastPlayed = new long[6];
    public static int currentStage = 0;
    public static boolean vibrationOn = false;
    public static int playerCount = 2;
    /**
     * Two-player defaults; SaveManager.load replaces both arrays with ones sized to the stored
     * playerCount.
     */
    public static boolean[] playerActive = { false, false };
    public static int[] playerScores = { 40, 36 };
    public static int round = 0;
    public static int turnCount = 0;
    public static byte wheelPosition = -1;
    public static int bonusPoints = 0;
    public static int coinCount = 0;
    public static int lives = 0;
    public static boolean showHints = false;
    public static boolean tutorialDone = false;

    CellRow currentLevel;
    SoundPlayer soundPlayer = new SoundPlayer();
    Localizer assets = new Localizer();
    SaveManager saveManager = null;

    StreamConnection so = null;
    InputStream is = null;

    /**
     * SaveManager.mapStoreIndex uses this value directly as a storeNames index for its case 7.
     */
    byte lastAction = 0;
    byte lastSelection = 0;
    int frameCounter = 0;
    int tickCount = 0;
    boolean paused = false;
    boolean testKeysOn = false;
    boolean started = false;
    boolean needsRedraw = false;
    /**
     * Store indices, most recent first, with -1 for an empty slot; SaveManager.pushRecent relies
     * on all 12 slots.
     */
    int[] recentItems = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

    private boolean running = false;
    /**
     * Set in startApp from the low, midlow, midhigh, high, sub and carrier properties; each stays
     * 0 when its property is absent.
     */
    int lowThreshold, midLowThreshold, midHighThreshold, highThreshold,
            subThreshold, carrierThreshold;

    String statusText = "NULL";

    byte[] glyphCodes = { 0, 0, 0, 0 };
    /**
     * Elements are int[3]; SaveManager writes each one as three ints, 12 bytes.
     */
    Vector items = new Vector();

    public static boolean demoMode = false;
    public static boolean trialExpired = false;

    public static boolean soundMuted = false;

    /**
     * When WOF-Demo is absent, getAppProperty returns null and the resulting NullPointerException
     * is caught, so demoMode stays false.
     */
    public WoFApp() {
        try {
            if (getAppProperty("WOF-Demo").toLowerCase().startsWith("true")) {
                demoMode = true;
            }
        } catch (Exception exception) {
        }
    }

    /**
     * The first call reads properties and builds everything through initGame(false). Once running
     * is set, a later call, such as a resume after pauseApp, only calls showNotify on the existing
     * GameRunner.
     */
    public void startApp() throws MIDletStateChangeException {
        AppState.midlet = this;
        if (running) {
            gameScreen.showNotify();
            return;
        }

        String keyTest = getAppProperty("TESTKEYS");
        if (keyTest != null && keyTest.trim().startsWith("1")) {
            testKeysOn = true;
        }

        if (getAppProperty("low") != null) {
            lowThreshold = Integer.parseInt(getAppProperty("low"));
        }

        if (getAppProperty("midlow") != null) {
            midLowThreshold = Integer.parseInt(getAppProperty("midlow"));
        }

        if (getAppProperty("midhigh") != null) {
            midHighThreshold = Integer.parseInt(getAppProperty("midhigh"));
        }

        if (getAppProperty("high") != null) {
            highThreshold = Integer.parseInt(getAppProperty("high"));
        }

        if (getAppProperty("sub") != null) {
            subThreshold = Integer.parseInt(getAppProperty("sub"));
        }

        if (getAppProperty("carrier") != null) {
            carrierThreshold = Integer.parseInt(getAppProperty("carrier"));
        }
        initGame(false);
        running = true;
    }

    protected void pauseApp() {
        gameScreen.hideNotify();
    }

    /**
     * Saves first, while the GameRunner still holds the player data that save() reads. It then
     * stops the game loop and sound and waits for the game thread to end before notifying the
     * platform.
     */
    public void destroyApp(boolean unconditional) {
        saveManager.save();
        gameScreen.stop();
        soundPlayer.stop();
        try {
            if (gameScreen.thread != null) {
                gameScreen.thread.join();
            }
        } catch (Exception exception) {
        }
        notifyDestroyed();
    }

    /**
     * With exiting true, it sets stopped, waits 200 ms, then drops the display and GameRunner so
     * that new ones are built below. With false, it first creates the SaveManager, whose load runs
     * before any GameRunner exists. Any Throwable is swallowed.
     */
    public void initGame(boolean exiting) {
        WoFApp.exiting = exiting;
        if (exiting) {
            display = null;
            gameScreen.stopped = true;
            try {
                Thread.sleep(200L);
            } catch (Exception exception) {
            }

            gameScreen = null;
        }
        try {

            if (!exiting) {
                saveManager = new SaveManager(this);
            }
            configureMoreGames();
            if (display == null) {
                if (!(exiting)) {
                    soundPlayer.resetCurrent();
                }
                gameScreen = new GameRunner(this);
                display = Display.getDisplay(this);
                display.setCurrent(gameScreen);
                gameScreen.thread = new Thread(gameScreen);
                gameScreen.thread.start();
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Reads db menus from /menu_<language>.txt, each as four consecutive field lines: one whose
     * first field is the name, the data line and two option lines. It then reads 25 lines of
     * /object.txt into objectFlags, where a field equal to 1 is true. A missing file leaves its
     * arrays allocated but unfilled.
     */
    public void loadMenu(int db) {
        if (exiting) {
            objectFlags = null;
            menuNames = null;
            menuData = null;
            menuOptions = null;
            collectGarbage();
        }

        int itemCount = 25;
        objectFlags = new boolean[itemCount][6];
        menuNames = new String[db];
        menuData = new String[db][];
        menuOptions = new String[db][2][];

        String[] readLine = null;

        try {
            InputStream inputStream = getClass()
                    .getResourceAsStream("/menu_" + WoFApp.getLanguage() + ".txt");
            readLine = null;
            if (inputStream != null) {
                for (int i = 0; i < db; i++) {
                    // readFields returns null for blank and comment-only lines, so these loops
                    // read on until a line with fields arrives.
                    while ((readLine = readFields(inputStream)) == null) {
                    }

                    menuNames[i] = readLine[0];

                    while ((readLine = readFields(inputStream)) == null) {
                    }

                    menuData[i] = readLine;
                    while ((readLine = readFields(inputStream)) == null) {
                    }

                    menuOptions[i][0] = readLine;
                    while ((readLine = readFields(inputStream)) == null) {
                    }

                    menuOptions[i][1] = readLine;
                }
            }
            if (inputStream != null) {
                inputStream.close();
            }
            InputStream objectInput = getClass()
                    .getResourceAsStream("/object.txt");
            readLine = null;
            if (objectInput != null) {
                try {
                    for (int i = 0; i < itemCount; i++) {
                        while ((readLine = readFields(objectInput)) == null) {
                        }
                        for (int j = 0; j < readLine.length; j++) {
                            objectFlags[i][j] = Integer.valueOf(readLine[j])
                                    .intValue() == 1;
                        }
                    }
                } finally {
                    objectInput.close();
                }
            }
        } catch (Exception exception) {
        }

        assets.load();
    }

    // Reads one line of '~'-delimited fields; text after '#' outside a field is a comment.
    private String[] readFields(InputStream inputStream) {
        // Fields are the text between a pair of '~' marks. Outside a pair, a newline ends the line
        // and other characters except '#' are ignored; a newline inside a field is kept. An empty
        // pair adds a null entry. E.g. the line ~A~ ~~ ~B~ gives {"A", null, "B"}, and a line
        // without fields returns null.
        Vector fields = new Vector();
        String[] result = null;
        StringBuffer buffer = new StringBuffer();
        int readByte = 0;

        try {
            boolean readingField = false;
            while (readByte != -1) {
                readByte = inputStream.read();

                if (readByte == '\n') {
                    if (!(readingField)) {
                        break;
                    }
                    buffer.append((char) readByte);
                    continue;
                }
                if (readByte == '~') {
                    if (readingField) {
                        readingField = false;

                        String fieldValue = buffer.toString();
                        if (fieldValue.length() > 0) {
                            fields.addElement(fieldValue);
                        } else {
                            fields.addElement(null);
                        }
                        buffer.delete(0, buffer.length());
                        continue;
                    }
                    readingField = true;
                    continue;
                }
                if (readingField) {
                    buffer.append((char) readByte);
                    continue;
                }
                if (readByte == '#') {
                    do {
                        if (readByte == '\n') {
                            break;
                        }
                        readByte = inputStream.read();
                    } while (readByte != -1);
                    break;
                }
            }
            if (fields.size() > 0) {
                result = new String[fields.size()];
                for (int i = 0; i < fields.size(); i++) {
                    result[i] = (String) fields.elementAt(i);
                }
            }
            return result;
        } catch (Exception exception) {
        }

        return result;
    }

    /**
     * Parses levels one after another with the GameRunner's loader and returns the one at
     * zero-based levelIndex. Returns null when the file is absent, holds fewer levels or parsing
     * throws; the stream is closed in every case.
     */
    public CellRow loadLevel(int levelIndex) {
        CellRow cells = null;
        int lineCount = 0;
        InputStream inputStream = null;

        try {
            inputStream = getClass().getResourceAsStream(
                    "/d_" + WoFApp.getLanguage() + ".txt");
            if (inputStream != null) {
                int currentIndex = 0;

                while ((cells = gameScreen.gameScreen.loadLevel(inputStream,
                        false)) != null) {
                    if (currentIndex == levelIndex) {
                        return cells;
                    }
                    ++currentIndex;
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception exception) {
            }
        }
    }

    public static void navigate(int level) {
        Localization.setLanguage(level);
    }

    public static int getMode() {
        return WoFApp.mode;
    }

    public static String getLanguage() {
        return WoFApp.language;
    }

    /**
     * initGame calls this on every start and rebuild, passing the More-Games property to
     * Localization.
     */
    public void configureMoreGames() {
        Localization.handleResponse(getAppProperty("More-Games"));
    }

    /**
     * platformRequest returns true when the MIDlet must exit before the request can be served, so
     * the game is stopped and destroyApp saves and shuts down. Exceptions are ignored.
     */
    public void openMoreGames() {
        try {
            if (this.platformRequest(moreGamesUrl)) {
                this.gameScreen.stopped = true;
                this.destroyApp(true);
            }
        } catch (Exception exception) {
        }
    }

    public static void collectGarbage() {
        System.gc();
    }

    /**
     * -8 and -23 become 0, -22 becomes -7 and -21 becomes -6; every other code is returned
     * unchanged.
     */
    public static int mapKeyCode(int keyCode) {
        switch (keyCode) {
        case -8:
        case -23:
            keyCode = 0;
            break;
        case -22:
            keyCode = -7;
            break;
        case -21:
            keyCode = -6;
            break;
        }
        return keyCode;
    }
}
