import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * The game's full-screen 240x320 canvas, its loop and all the state the screens share. Every
 * member is static: ScreenStates calls them as Game.xxx. The loop reads the keys into bit masks,
 * runs the current state's handler (0 enter, 1 update, 2 paint, 3 leave) and applies the state
 * change the handlers asked for, the last request of a frame winning.
 */
public final class Game extends Canvas implements Runnable {

    // ---- state machine ----
    public static int[] screenHistory = new int[32];
    public static int historyIndex;
    public static int subState, nextSubState;
    /** 2 after a single profile field was edited: the menu and the roster reopen the profile. */
    public static int returnFlag;
    /** Bit 0: the application runs. Clearing it ends the loop and the MIDlet. */
    public static int flags;

    /** Queued states: the state id, plus LOAD when setupLevel loads its packs first. */
    private static final int LOAD = 0x100;
    private static int[] queue = new int[32];
    private static int queueLength;
    /** Entries queued since the last state change; they go in front of the older ones. */
    private static int freshCount;
    private static final int SET = 1, BACK = 2, NEXT = 3;
    private static int request, requestState;
    /** The current history entry is still in its loading phase (setupLevel runs for it). */
    static boolean loading;
    private static int framesInState;

    // ---- packs and loader ----
    public static int[] bgPacks, spritePacks, levelPacks, extraPacks;
    public static int bgPackCount, spritePackCount, levelPackCount, extraPackCount;
    public static boolean resetPacks;
    public static int soundCount;
    public static int[] soundIds = new int[0], soundPriorities = new int[0];
    public static int primaryColor = 16089387, secondaryColor = 6858447;
    public static Sprite[] backgrounds = new Sprite[3], sprites = new Sprite[3], fonts = new Sprite[9];
    public static int world, level, difficulty, gameMode;
    /** Load list built from the pack arrays: kind << 24 | slot << 16 | pack id, and the masks. */
    private static int[] loadItems = new int[0], loadMasks = new int[0];
    private static int loadCount, loadPos;
    private static final int BG = 1, FONT = 2, LEVEL = 3, TEXT = 4, SOUND = 5;

    // ---- input ----
    public static int keysPressed, keysRepeated;
    public static boolean selectPressed;
    public static int softKey;
    public static boolean softKeysHidden;
    private static int softBack = -5, softOk = -5;
    private static int pendingPressed, pendingRepeated;
    private static int digitValue;
    private static final Object keyLock = new Object();

    // ---- texts and graphics ----
    public static String[] texts = new String[0];
    public static String[] labels = new String[14];
    public static int[] vars = new int[8];
    public static String headerText = "";
    public static int language;
    public static Graphics gfx;
    public static Image buffer;
    public static boolean bufferReady;
    public static int frameTime = 50, frameCount;
    public static Random random = new Random();
    private static Image frame;
    private static Graphics frameGraphics;

    // ---- sound ----
    public static boolean soundOn = true, vibrationOn = true;
    private static Player[] players = new Player[0];
    /** The sound id now playing, or -1. */
    static int playing = -1;

    // ---- record store ----
    public static byte[] saveData = new byte[488];
    private static final String STORE = "GloftBRBO";
    private static final int NAME_LENGTH = 6;

    // ---- menu, help bar and hints ----
    public static int menuIndex, menuCount;
    private static int menuLayout, menuMask, menuState, menuFrame;
    private static int cursorStart;
    public static String helpText = "";
    public static int textState, hintIndex, hintTimer;
    public static boolean hintPending;
    public static int mood;
    /** Hints are texts 70..79; nextHint cycles 70..78 so that hintIndex + 1 stays a hint. */
    private static final int HINT_FIRST = 70, HINT_COUNT = 10;
    private static int typed;

    // ---- run and exercise data ----
    public static int score, hits, misses, medal;
    public static int[] stageScores = new int[4];
    public static int currentRating, elapsedSeconds, timerMs;
    public static boolean cheatMode, purchaseRequested, purchaseFromPause;
    /** Seconds an exercise lasts, from setProgress. */
    static int exerciseSeconds = 90;
    private static long startTime;

    private static Game canvas;
    /** The MIDlet this canvas's loop ends. */
    private final GloftBRBO midlet;

    private Game(GloftBRBO midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    /** Creates the canvas, loads the saved data and starts the loop at the boot state. */
    static void start(GloftBRBO midlet) {
        canvas = new Game(midlet);
        frame = Image.createImage(240, 320);
        frameGraphics = frame.getGraphics();
        gfx = frameGraphics;
        buffer = Image.createImage(240, 320);
        backgrounds = new Sprite[3];
        sprites = new Sprite[3];
        fonts = new Sprite[9];
        texts = new String[0];
        helpText = "";
        // 5, the menu's world, so that the first exercise loads its own world's look
        world = 5;
        ScreenStates.loadedWorld = 0;
        loadData();
        hintPending = true;
        hintIndex = HINT_FIRST - 1;
        for (int i = 0; i < 32; i++) screenHistory[i] = -1;
        historyIndex = 0;
        screenHistory[0] = 1;
        queueLength = 0;
        freshCount = 0;
        request = 0;
        loading = false;
        pushState(3, true);
        flags = 1;
        startTime = System.currentTimeMillis();
        Display.getDisplay(midlet).setCurrent(canvas);
        dispatch(1, 0);
        new Thread(canvas).start();
    }

    public void run() {
        long last = System.currentTimeMillis();
        while ((flags & 1) != 0) {
            long now = System.currentTimeMillis();
            frameTime = (int) (now - last);
            last = now;
            try {
                step();
            } catch (Exception e) {
                e.printStackTrace();
            }
            repaint();
            serviceRepaints();
            long spent = System.currentTimeMillis() - now;
            try {
                Thread.sleep(spent < 50 ? 50 - spent : 1);
            } catch (InterruptedException e) {
                break;
            }
        }
        stopSound();
        midlet.destroyApp(true);
    }

    /** One frame: keys, update, state change, paint into the frame image. */
    private static void step() {
        synchronized (keyLock) {
            keysPressed = pendingPressed;
            keysRepeated = pendingRepeated;
            pendingPressed = 0;
            pendingRepeated = 0;
        }
        softKey = 0;
        frameCount++;
        framesInState++;
        elapsedSeconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (textState == 1 && ++typed >= helpText.length()) textState = 2;
        else if (textState == 2 && ++typed > helpText.length() + 20) textState = 3;
        hintTimer++;
        dispatch(screenHistory[historyIndex], 1);
        // a state entered by this update is painted after its own first update
        if (applyRequest()) return;
        gfx = frameGraphics;
        gfx.setClip(0, 0, 240, 320);
        dispatch(screenHistory[historyIndex], 2);
        applyRequest();
    }

    protected void paint(Graphics g) {
        g.drawImage(frame, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    protected void keyPressed(int code) {
        synchronized (keyLock) {
            pendingPressed |= keyBit(code);
        }
    }

    protected void keyRepeated(int code) {
        synchronized (keyLock) {
            pendingRepeated |= keyBit(code);
        }
    }

    /** Bits 0..9 digits, 10 '*', 11 '#', 12 right soft, 13 left soft, 14 up, 15 left, 16 right, 17 down, 18 fire. */
    private int keyBit(int code) {
        if (code >= KEY_NUM0 && code <= KEY_NUM9) return 1 << (code - KEY_NUM0);
        if (code == KEY_STAR) return 1 << 10;
        if (code == KEY_POUND) return 1 << 11;
        if (code == -7) return 1 << 12;
        if (code == -6) return 1 << 13;
        int action;
        try {
            action = getGameAction(code);
        } catch (Exception e) {
            return 0;
        }
        switch (action) {
            case UP: return 1 << 14;
            case LEFT: return 1 << 15;
            case RIGHT: return 1 << 16;
            case DOWN: return 1 << 17;
            case FIRE: return 1 << 18;
        }
        return 0;
    }

    // ---------------------------------------------------------------- state machine

    public static int getState() {
        return screenHistory[historyIndex];
    }

    /** Shows s over the current state, which stays suspended. */
    public static void setState(int s) {
        request = SET;
        requestState = s;
    }

    /** Leaves the current state and resumes the one below it without entering it again. */
    public static void goBack() {
        request = BACK;
    }

    /** Leaves the current state for the head of the queue (or ends a loading phase). */
    public static void nextState() {
        request = NEXT;
    }

    public static void pushState(int s, boolean load) {
        for (int i = queueLength; i > freshCount; i--) queue[i] = queue[i - 1];
        queue[freshCount++] = s | (load ? LOAD : 0);
        queueLength++;
    }

    public static void paintState(int event) {
        dispatch(screenHistory[historyIndex], event);
    }

    private static boolean applyRequest() {
        boolean changed = request != 0;
        for (int guard = 0; request != 0 && guard < 8; guard++) {
            int kind = request;
            request = 0;
            freshCount = 0;
            framesInState = 0;
            keysPressed = 0;
            keysRepeated = 0;
            softKey = 0;
            int below = screenHistory[(historyIndex + 1) % 32];
            if (kind == BACK) {
                pop();
            } else if (kind == SET) {
                if (requestState == below) {
                    pop();
                } else {
                    historyIndex = (historyIndex + 31) % 32;
                    screenHistory[historyIndex] = requestState;
                    loading = false;
                    dispatch(requestState, 0);
                }
            } else if (loading) {
                ScreenStates.setupLevel(3);
                loading = false;
                dispatch(getState(), 0);
            } else if (queueLength == 0) {
                pop();
            } else {
                int entry = queue[0];
                queueLength--;
                for (int i = 0; i < queueLength; i++) queue[i] = queue[i + 1];
                int s = entry & 0xff;
                // every flow starts from the main menu: what an abandoned flow left queued goes
                if (s == 5) queueLength = 0;
                if (s == below && (entry & LOAD) == 0) {
                    pop();
                } else {
                    dispatch(getState(), 3);
                    screenHistory[historyIndex] = s;
                    // nor is the exercise that a quit to the menu leaves under it resumed later
                    if (s == 5) screenHistory[(historyIndex + 1) % 32] = -1;
                    if ((entry & LOAD) != 0) {
                        beginLoad();
                    } else {
                        dispatch(s, 0);
                    }
                }
            }
        }
        return changed;
    }

    private static void pop() {
        dispatch(getState(), 3);
        loading = false;
        historyIndex = (historyIndex + 1) % 32;
    }

    /** Runs the handler of state id for one event; the current entry uses setupLevel while it loads. */
    private static void dispatch(int id, int event) {
        if (loading && id == screenHistory[historyIndex] && event != 3) {
            ScreenStates.setupLevel(event);
            return;
        }
        if (id >= 14 && id <= 25) {
            Exercise.run(event);
            return;
        }
        switch (id) {
            case 1: ScreenStates.startIntro(event); break;
            case 2: ScreenStates.initSoundPrompt(event); break;
            case 3: ScreenStates.runSplash(event); break;
            case 4: ScreenStates.runTitleScreen(event); break;
            case 5: ScreenStates.runMainMenu(event); break;
            case 6: ScreenStates.runNextStage(event); break;
            case 7: ScreenStates.runHistoryGraph(event); break;
            case 8: ScreenStates.runBestScores(event); break;
            case 9: ScreenStates.runHelpBrowser(event); break;
            case 10: ScreenStates.runCreditsScroll(event); break;
            case 11: ScreenStates.runSettings(event); break;
            case 12: ScreenStates.runStatsScreen(event); break;
            case 13: ScreenStates.runScoreChart(event); break;
            case 26: ScreenStates.runOptionsMenu(event); break;
            case 27: ScreenStates.runConfirmDialog(event); break;
            case 30: ScreenStates.runProfileEditor(event); break;
            case 50: ScreenStates.runMessageScreen(event); break;
            case 51: ScreenStates.runPortal(event); break;
            case 54: ScreenStates.runPurchaseScreen(event); break;
            case 55: ScreenStates.runPurchaseScreenAlt(event); break;
            case 56: ScreenStates.runBuyRequest(event); break;
        }
    }

    // ---------------------------------------------------------------- loader

    /** Runs setupLevel(0) for the current entry and builds its load list. */
    private static void beginLoad() {
        loading = true;
        resetPacks = true;
        bgPackCount = spritePackCount = levelPackCount = extraPackCount = 0;
        int[] oldIds = soundIds;
        int[] oldPriorities = soundPriorities;
        int oldCount = soundCount;
        soundCount = -1;
        ScreenStates.setupLevel(0);
        boolean newSounds = soundCount >= 0;
        if (!newSounds) {
            soundCount = oldCount;
            soundIds = oldIds;
            soundPriorities = oldPriorities;
        }
        if (resetPacks) sprites = new Sprite[3];
        int n = bgPackCount + spritePackCount + levelPackCount + (extraPackCount > 0 ? 1 : 0) + (newSounds ? soundCount + 1 : 0);
        loadItems = new int[n];
        loadMasks = new int[n];
        loadCount = 0;
        loadPos = 0;
        for (int k = 0; k < bgPackCount; k++) addItem(BG, k, bgPacks[2 * k], bgPacks[2 * k + 1]);
        for (int k = 0; k < spritePackCount; k++) addItem(FONT, k, spritePacks[2 * k], spritePacks[2 * k + 1]);
        for (int k = 0; k < levelPackCount; k++) addItem(LEVEL, k, levelPacks[2 * k], levelPacks[2 * k + 1]);
        // extraPacks[0] is the text pack of the language; 11 and 45 are listed with it, but no
        // screen reads them, so the loader skips them.
        if (extraPackCount > 0) addItem(TEXT, 0, extraPacks[0], 0);
        if (newSounds) {
            addItem(SOUND, 255, 0, 0);
            for (int i = 0; i < soundCount; i++) addItem(SOUND, i, soundIds[i], 0);
        }
    }

    private static void addItem(int kind, int slot, int id, int mask) {
        loadItems[loadCount] = kind << 24 | slot << 16 | id;
        loadMasks[loadCount++] = mask;
    }

    /** Loads one item of the list; true once everything is loaded. */
    public static boolean loadStep() {
        if (loadPos >= loadCount) return true;
        int item = loadItems[loadPos];
        int mask = loadMasks[loadPos++];
        int kind = item >>> 24, slot = item >> 16 & 0xff, id = item & 0xffff;
        switch (kind) {
            case BG: backgrounds[slot] = Sprite.load(id, mask); break;
            case FONT: fonts[slot] = Sprite.load(id, mask); break;
            case LEVEL: sprites[slot] = Sprite.load(id, mask); break;
            case TEXT:
                texts = readLines("/packs/" + id + ".txt");
                language = getRecordByte(20);
                break;
            case SOUND:
                if (slot == 255) {
                    stopSound();
                    for (int i = 0; i < players.length; i++) {
                        if (players[i] != null) players[i].close();
                    }
                    players = new Player[soundCount];
                } else {
                    players[slot] = createPlayer(id);
                }
                break;
        }
        return false;
    }

    public static void paintLoading(Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(0xffffff);
        g.drawRect(40, 290, 160, 8);
        if (loadCount > 0) g.fillRect(42, 292, 157 * loadPos / loadCount, 5);
        if (fonts[1] != null) {
            fonts[1].setPalette(0);
            fonts[1].drawString(g, "LOADING", 120, 274, Graphics.HCENTER | Graphics.TOP);
        }
    }

    public static void unloadLevel() {
        sprites = new Sprite[3];
    }

    static String[] readLines(String name) {
        try {
            InputStream in = Game.class.getResourceAsStream(name);
            byte[] data = new byte[4096];
            int n = 0, r;
            while ((r = in.read(data, n, data.length - n)) > 0) {
                n += r;
                if (n == data.length) {
                    byte[] bigger = new byte[n * 2];
                    System.arraycopy(data, 0, bigger, 0, n);
                    data = bigger;
                }
            }
            in.close();
            String all = new String(data, 0, n, "UTF-8");
            int count = 1;
            for (int i = 0; i < all.length(); i++) if (all.charAt(i) == '\n') count++;
            String[] lines = new String[count];
            int from = 0;
            for (int i = 0; i < count; i++) {
                int to = all.indexOf('\n', from);
                if (to < 0) to = all.length();
                lines[i] = all.substring(from, to);
                from = to + 1;
            }
            return lines;
        } catch (Exception e) {
            throw new RuntimeException("missing resource " + name);
        }
    }

    // ---------------------------------------------------------------- input

    public static boolean isSelectPressed() {
        return (keysPressed & 0x40020) != 0;
    }

    /** Navigation waits for the first frames of a state, so a key that opened it is not taken twice. */
    public static boolean canNavigate() {
        return framesInState > 2;
    }

    public static void setDigit(int current) {
        digitValue = current;
    }

    /** The digit key pressed this frame, at most max; otherwise the digit given to setDigit. */
    public static int readDigit(int max) {
        for (int d = 0; d <= 9; d++) {
            if ((keysPressed & (1 << d)) != 0) return d > max ? max : d;
        }
        return digitValue;
    }

    /** back is shown on the right soft key, ok on the left: -5 hidden, -2 back, -3 OK, -1 menu. */
    public static void setSoftKeys(int back, int ok) {
        softBack = back;
        softOk = ok;
        softKeysHidden = back == -5 && ok == -5;
    }

    /**
     * softKey 1 for the right soft key, 2 for the left one; the screens draw some labels themselves.
     * A menu that the current state opened moves its cursor with the arrows here, as the pause
     * overlay reads only its soft keys.
     */
    public static boolean updateSoftKeys() {
        if (menuState == getState()) updateMenu();
        softKey = 0;
        if ((keysPressed & (1 << 12)) != 0) softKey = 1;
        else if ((keysPressed & (1 << 13)) != 0) softKey = 2;
        return softKey != 0;
    }

    public static void paintSoftKeys() {
        if (fonts[1] == null) return;
        gfx.setClip(0, 0, 240, 320);
        int palette = fonts[1].current;
        fonts[1].setPalette(0);
        gfx.setColor(0);
        if (softOk != -5) {
            gfx.fillRect(0, 306, 36, 14);
            fonts[1].drawString(gfx, softLabel(softOk), 3, 319, Graphics.LEFT | Graphics.BOTTOM);
        }
        if (softBack != -5) {
            gfx.fillRect(204, 306, 36, 14);
            fonts[1].drawString(gfx, softLabel(softBack), 237, 319, Graphics.RIGHT | Graphics.BOTTOM);
        }
        fonts[1].setPalette(palette);
    }

    private static String softLabel(int code) {
        return code == -1 ? "MENU" : code == -2 ? "BACK" : "OK";
    }

    // ---------------------------------------------------------------- sound

    private static Player createPlayer(int id) {
        try {
            Player p = Manager.createPlayer(Game.class.getResourceAsStream("/snd/" + id + ".wav"), "audio/x-wav");
            p.realize();
            if (id == 19) p.setLoopCount(-1);
            return p;
        } catch (Exception e) {
            return null;
        }
    }

    /** Plays sound idx of the state's set; silent with sound off or while ScreenStates.showList is set. */
    public static void playSound(int idx) {
        if (!soundOn || ScreenStates.showList || idx < 0 || idx >= soundCount) return;
        stopSound();
        playing = soundIds[idx];
        if (idx < players.length && players[idx] != null) {
            try {
                players[idx].setMediaTime(0);
                players[idx].start();
            } catch (Exception e) {
            }
        }
    }

    public static void stopSound() {
        playing = -1;
        for (int i = 0; i < players.length; i++) {
            try {
                if (players[i] != null) players[i].stop();
            } catch (Exception e) {
            }
        }
    }

    public static void vibrate() {
        Display.getDisplay(GloftBRBO.instance).vibrate(200);
    }

    // ---------------------------------------------------------------- record store

    /**
     * One record of 488 bytes: 0 sound, 1 vibration, 7..12 name, 13 choice (2 unset), short 14
     * year (1900 unset), 16 month, 17 day, 18 portal new flag, 20 language, int 247 + 4k best
     * scores, 391..394 category values, 391 + 5n history entries, 436 history count, short 441
     * unlocked levels, 443 hints off, 444..447 cheat bytes, 452 + k medals.
     */
    private static void loadData() {
        resetData(true);
        try {
            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            if (rs.getNumRecords() > 0) {
                byte[] b = rs.getRecord(1);
                System.arraycopy(b, 0, saveData, 0, Math.min(b.length, saveData.length));
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        soundOn = saveData[0] != 0;
        vibrationOn = saveData[1] != 0;
    }

    public static void saveOptions() {
        saveData[0] = (byte) (soundOn ? 1 : 0);
        saveData[1] = (byte) (vibrationOn ? 1 : 0);
        try {
            RecordStore rs = RecordStore.openRecordStore(STORE, true);
            if (rs.getNumRecords() == 0) rs.addRecord(saveData, 0, saveData.length);
            else rs.setRecord(1, saveData, 0, saveData.length);
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Back to the first-run data; options too when withOptions is set. */
    public static void resetData(boolean withOptions) {
        byte sound = saveData[0], vibration = saveData[1];
        saveData = new byte[488];
        saveData[0] = withOptions ? 1 : sound;
        saveData[1] = withOptions ? 1 : vibration;
        saveData[13] = 2;
        setRecordShort(14, 1900);
        saveData[18] = 1;
        // level 0 of every world is open
        setRecordShort(441, 0x249);
        if (!withOptions) saveOptions();
    }

    public static byte getRecordByte(int off) {
        return saveData[off];
    }

    public static short getRecordShort(int off) {
        return (short) ((saveData[off] & 0xff) << 8 | saveData[off + 1] & 0xff);
    }

    public static int getRecordInt(int off) {
        return (saveData[off] & 0xff) << 24 | (saveData[off + 1] & 0xff) << 16 | (saveData[off + 2] & 0xff) << 8 | saveData[off + 3] & 0xff;
    }

    public static String getRecordString(int off) {
        StringBuffer sb = new StringBuffer();
        for (int i = off; i < off + NAME_LENGTH && saveData[i] != 0; i++) sb.append((char) saveData[i]);
        return sb.toString();
    }

    public static void setRecordByte(int off, int v) {
        saveData[off] = (byte) v;
    }

    public static void setRecordShort(int off, int v) {
        saveData[off] = (byte) (v >> 8);
        saveData[off + 1] = (byte) v;
    }

    public static void setRecordInt(int off, int v) {
        setRecordShort(off, v >> 16);
        setRecordShort(off + 2, v);
    }

    public static void setRecordString(int off, String s) {
        for (int i = 0; i < NAME_LENGTH; i++) saveData[off + i] = (byte) (i < s.length() ? s.charAt(i) : 0);
    }

    // ---------------------------------------------------------------- menu

    /** layout 0 is a list, 2 a two-column grid with a wide last item; cleared mask bits are locked. */
    public static void initMenu(int layout, int count, int start, int enabledMask) {
        menuLayout = layout;
        menuState = getState();
        menuCount = count;
        menuMask = enabledMask;
        menuIndex = start;
    }

    /** Moves menuIndex with the arrows over the enabled items, once a frame; it stops at the ends. */
    public static void updateMenu() {
        if (menuFrame == frameCount) return;
        menuFrame = frameCount;
        int keys = keysPressed | keysRepeated;
        int step = 0;
        if ((keys & 0x4004) != 0) step = menuLayout == 2 ? -2 : -1;
        else if ((keys & 0x20100) != 0) step = menuLayout == 2 ? 2 : 1;
        else if (menuLayout == 2 && (keys & 0x8010) != 0) step = -1;
        else if (menuLayout == 2 && (keys & 0x10040) != 0) step = 1;
        if (step == 0 || menuCount == 0) return;
        int i = menuIndex + step;
        if (menuLayout == 2 && i >= menuCount) i = menuCount - 1;
        while (i >= 0 && i < menuCount && (menuMask & 1 << i) == 0) i += step > 0 ? 1 : -1;
        if (i >= 0 && i < menuCount) menuIndex = i;
    }

    /** Restarts the cursor's blink and arrow animation. */
    public static void resetMenuCursor() {
        cursorStart = frameCount;
    }

    public static void prepareMenu() {
        menuIndex = 0;
        resetMenuCursor();
        helpText = "";
        textState = 0;
    }

    // ---------------------------------------------------------------- help bar and hints

    /** Mode 0 shows t in the bottom bar; mode 1 types a comment on the medal, then textState is 3. */
    public static void setHelpText(int mode, String t) {
        hintTimer = 0;
        if (mode == 1) {
            helpText = texts[230 + medal];
            textState = 1;
            typed = 0;
        } else {
            helpText = t;
            textState = 0;
        }
    }

    public static String nextHint() {
        hintIndex = HINT_FIRST + (hintIndex + 1 - HINT_FIRST) % (HINT_COUNT - 1);
        return texts[hintIndex];
    }

    /** Text id of the coach's comment on the change of rating. */
    public static int commentFor(int oldRating, int newRating) {
        int d = newRating - oldRating;
        return d > 10 ? 149 : d > 0 ? 150 : d == 0 ? 151 : d >= -5 ? 152 : 153;
    }

    public static void paintHelpBar() {
        gfx.setClip(0, 0, 240, 320);
        gfx.setColor(secondaryColor);
        gfx.fillRect(0, 288, 240, 16);
        gfx.setColor(0);
        gfx.drawLine(0, 288, 240, 288);
        String t = textState == 1 ? helpText.substring(0, Math.min(typed, helpText.length())) : helpText;
        int palette = fonts[1].current;
        fonts[1].setPalette(0);
        fonts[1].measure(t);
        int x = 120 - Sprite.textWidth / 2;
        if (Sprite.textWidth > 232) {
            // long texts scroll through the bar and start again
            x = 236 - hintTimer * 2 % (Sprite.textWidth + 240);
        }
        gfx.setClip(0, 289, 240, 15);
        fonts[1].drawString(gfx, t, x, 291, Graphics.LEFT | Graphics.TOP);
        fonts[1].setPalette(palette);
        gfx.setClip(0, 0, 240, 320);
    }

    // ---------------------------------------------------------------- painting helpers

    public static void paintTitle(Graphics g, String title) {
        g.setClip(0, 0, 240, 320);
        if (backgrounds[0] != null) {
            backgrounds[0].paintFrame(g, 0, 120, 160, 0, 0, 0);
        } else {
            g.setColor(0xffffff);
            g.fillRect(0, 0, 240, 320);
        }
        g.setColor(primaryColor);
        g.fillRect(0, 0, 240, 26);
        g.setColor(0);
        g.drawLine(0, 26, 240, 26);
        fonts[3].setPalette(0);
        fonts[3].drawString(g, title, 120, 7, Graphics.HCENTER | Graphics.TOP);
    }

    public static void paintPanel(int x, int y, int w, int h) {
        gfx.setClip(0, 0, 240, 320);
        gfx.setColor(secondaryColor);
        gfx.fillRect(x, y, w, h);
        gfx.setColor(0);
        gfx.drawRect(x, y, w - 1, h - 1);
        gfx.setColor(0xffffff);
        gfx.drawRect(x + 1, y + 1, w - 3, h - 3);
    }

    /** Draws the arrow frame, moving it two pixels along (dx, dy) for half of every period frames. */
    public static void paintArrow(Sprite font, int frame, int x, int y, int dx, int dy, int period) {
        int off = (frameCount - cursorStart) % period < period / 2 ? 0 : 2;
        font.paintFrame(gfx, frame, x + dx * off, y + dy * off, 0, 0, 0);
    }

    public static void paintPressKey(Sprite font, int x, int y, int anchor) {
        if ((frameCount & 8) == 0) font.drawString(gfx, texts[62], x, y, anchor);
    }

    public static int blinkColor(int c1, int c2) {
        return ((frameCount - cursorStart) & 4) == 0 ? c1 : c2;
    }

    /** The rating gauge: value 0..98 fills fonts[0] frame 3 + value / 10 and reads value + 1 %. */
    public static void paintRating(int x, int y, int value) {
        fonts[0].paintFrame(gfx, 0, x, y, 0, 0, 0);
        fonts[0].paintFrame(gfx, 3 + value / 10, x, y, 0, 0, 0);
        fonts[3].setPalette(1);
        fonts[3].drawString(gfx, (value > 0 ? value + 1 : 0) + "%", x, y - 4, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Axes of a chart whose origin is (x, yBase): w wide, h high, xDivs and yDivs ticks when xTicks
     * and yTicks are set, light grid lines when grid is set, labels at the ends of the axes. The
     * other values are style settings of the original renderer that these plain axes do not use.
     */
    public static void paintGraph(int x, int yBase, int w, int h, boolean xTicks, boolean yTicks, int xDivs, int yDivs, int a,
            int b, boolean grid, int c, int d, String xLabel, String yLabel) {
        Graphics g = gfx;
        g.setClip(0, 0, 240, 320);
        for (int i = 1; yTicks && i <= yDivs; i++) {
            int ty = yBase - h * i / yDivs;
            g.setColor(grid ? 0xc0c0c0 : 0);
            if (grid) g.drawLine(x, ty, x + w, ty);
            g.setColor(0);
            g.drawLine(x - 3, ty, x, ty);
        }
        for (int i = 1; xTicks && i <= xDivs; i++) {
            int tx = x + w * i / xDivs;
            g.setColor(grid ? 0xc0c0c0 : 0);
            if (grid) g.drawLine(tx, yBase, tx, yBase - h);
            g.setColor(0);
            g.drawLine(tx, yBase, tx, yBase + 3);
        }
        g.setColor(0);
        g.drawLine(x, yBase, x + w, yBase);
        g.drawLine(x, yBase, x, yBase - h);
        fonts[1].setPalette(1);
        fonts[1].drawString(g, xLabel, x + w, yBase + 2, Graphics.RIGHT | Graphics.TOP);
        fonts[1].drawString(g, yLabel, x + 2, yBase - h - 10, Graphics.LEFT | Graphics.TOP);
    }

    /** Best scores and medals of the three difficulties of the exercise just played. */
    public static void paintHighScores(boolean withMedals) {
        int base = world * 9 + level * 3;
        for (int i = 0; i < 3; i++) {
            int y = 70 + i * 50;
            fonts[3].setPalette(i == difficulty ? 2 : 1);
            fonts[3].drawString(gfx, texts[59 + i], 30, y, Graphics.LEFT | Graphics.TOP);
            fonts[3].drawNumber(gfx, getRecordInt(247 + 4 * (base + i)), 170, y, Graphics.RIGHT | Graphics.TOP);
            int m = getRecordByte(452 + base + i);
            if (withMedals && m > 0) sprites[0].paintFrame(gfx, m - 1, 200, y + 6, 0, 0, 0);
        }
    }

    public static void paintNewRecord() {
        fonts[2].setPalette(2);
        fonts[2].drawNumber(gfx, score, 120, 120, Graphics.HCENTER | Graphics.TOP);
        if (medal > 0) sprites[0].paintFrame(gfx, medal - 1, 120, 190, 0, 0, 0);
    }

    /** The exercise under the pause and help overlays: its field, its answers and its timer. */
    public static void paintField() {
        Exercise.paintField(gfx);
    }

    public static void paintPlayers() {
        Exercise.paintPlayers(gfx);
    }

    public static void paintOverlay() {
        Exercise.paintOverlay(gfx);
    }

    // ---------------------------------------------------------------- run data

    /**
     * Closes the stage just played: its score and category value (98 * hits / answers) go to the
     * test's results. Before the first stage (world -1) it clears them.
     */
    public static void endStage() {
        if (world < 0) {
            for (int i = 0; i < 4; i++) {
                stageScores[i] = 0;
                saveData[391 + i] = 0;
            }
        } else if (world < 4) {
            stageScores[world] = score;
            if (gameMode == 0) saveData[391 + world] = (byte) (hits + misses > 0 ? 98 * hits / (hits + misses) : 0);
        }
    }

    /** mode 1 with the seconds an exercise lasts: 20 in the quick test, 90 for a single exercise. */
    public static void setProgress(int mode, int seconds) {
        exerciseSeconds = seconds;
    }

    public static int medalFor(int points) {
        int m = points / 150;
        return m > 5 ? 5 : m;
    }

    public static boolean isHighScore() {
        return score > 0 && score == getRecordInt(247 + 4 * (world * 9 + level * 3 + difficulty));
    }

    /** Keeps the month digits (vars 3, 4) in 1..12 and the day digits (vars 5, 6) in the month. */
    public static void validateDateField(int digitIdx) {
        int month = vars[3] * 10 + vars[4];
        if (month > 12) month = 12;
        if (month < 1) month = 1;
        int day = vars[5] * 10 + vars[6];
        int max = ScreenStates.daysInMonth[month - 1];
        if (day > max) day = max;
        if (day < 1) day = 1;
        vars[3] = month / 10;
        vars[4] = month % 10;
        vars[5] = day / 10;
        vars[6] = day % 10;
    }
}
