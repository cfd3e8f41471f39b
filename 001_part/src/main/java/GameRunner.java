/*
 * Runs the game loop on a full-screen canvas. run() sizes the screen, then calls update() and
 * repaint() every 50 ms until stop() sets stopped, and skips both while the canvas is in the
 * background. A byte state chooses which view gets paint and key calls: 2 is the loading splash, 0
 * the menu, 1 the game, and 3 or 4 the trophy overlay. In state 2, update() steps advanceLoad()
 * through the stages that build the save records, menu and game screen, then hands over to the
 * menu. changeState() switches views and, when a finished game returns to the menu, scores badges
 * and trophies, queues messages and saves.
 */
import javax.microedition.lcdui.Graphics;

public class GameRunner extends BaseCanvas implements Runnable {
    /**
     * Current view code (2 splash, 0 menu, 1 game, 3 and 4 overlay), read by paint, update and the
     * key handlers.
     */
    byte state;
    WoFApp app;
    static int screenWidth;
    static int screenHeight;
    Thread thread;
    GameScreen gameScreen;
    GameMenuScreen menuScreen;
    Slideshow splash;
    TrophyPanel overlay;
    boolean stopped;
    /**
     * When set, counts as one extra award in both message tallies of changeState, which then
     * clears it.
     */
    boolean hasPending;
    /**
     * Set by startGame when the game's stateCode is 8, and used by resumeGame to push
     * roundStartTime forward.
     */
    long pauseTime;
    public static boolean resumeMenu = false;
    /**
     * Makes repeated hideNotify calls only stop the sound until showNotify clears it.
     */
    private boolean hidden;
    /**
     * Load progress from 0 to 100 returned by advanceLoad and passed to the splash for drawing;
     * above 85 in state 2 means the menu music has already been started.
     */
    int loadStep;
    /**
     * Set when startGame moves the game to the menu, and cleared by resumeGame and hideNotify;
     * showNotify restarts the menu music only while it is false.
     */
    public boolean started;
    public boolean timedOut;
    /**
     * While true, the run loop spins without updating or repainting.
     */
    private boolean inBackground;

    public GameRunner(WoFApp wofApp) {
        // Starting in state 2 makes the first frames show the loading splash.
        this.state = (byte)2;
        this.app = null;
        this.thread = null;
        this.gameScreen = null;
        this.menuScreen = null;
        this.splash = null;
        this.overlay = null;
        this.stopped = false;
        this.hasPending = false;
        this.hidden = false;
        this.loadStep = 0;
        this.started = false;
        this.timedOut = false;
        this.inBackground = false;
        this.app = wofApp;
        setFullScreenMode(true);
    }

    /**
     * Switches the active view to b and saves; the state field changes last, so every check below
     * still sees the previous view.
     */
    public void changeState(byte b) {
        // Leaving an overlay drops it, so the next overlay visit builds a fresh TrophyPanel.
        if (this.state == 3 || this.state == 4) {
            this.overlay = null;
            WoFApp.collectGarbage();
        }
        if (b == 1) {
            this.gameScreen.needsRepaint = true;
            this.gameScreen.needsClear = true;
        } else if (b == 3 || b == 4) {
            if (this.overlay == null) {
                // b - 3 gives the panel 0 for state 3 and 1 for state 4.
                this.overlay = new TrophyPanel(this.app, b - 3, this.menuScreen.lastChoice);
            }
            this.overlay.changed = true;
        } else if (b == 0 && this.state == 1 && this.menuScreen.currentMenuState != 24) {
            // Tallies by the share of the score that is prize money, using integer percent:
            // lettersBought 0 gives 6; 900 and 100 give 90000/1000 = 90, which gives 5; 700 and
            // 300 give 70, which gives 3; below 65 nothing is recorded.
            if (this.gameScreen.prizeValue > 0) {
                if (this.gameScreen.lettersBought == 0) {
                    addTally(this.gameScreen.mode, 6);
                } else if ((this.gameScreen.prizeValue * 100) / (this.gameScreen.prizeValue + this.gameScreen.lettersBought) >= 85) {
                    addTally(this.gameScreen.mode, 5);
                } else if ((this.gameScreen.prizeValue * 100) / (this.gameScreen.prizeValue + this.gameScreen.lettersBought) >= 75) {
                    addTally(this.gameScreen.mode, 4);
                } else if ((this.gameScreen.prizeValue * 100) / (this.gameScreen.prizeValue + this.gameScreen.lettersBought) >= 65) {
                    addTally(this.gameScreen.mode, 3);
                }
            }
            // This local shadows the field and starts at 1 when the field is set.
            int hasPending = this.hasPending ? 1 : 0;
            switch (this.gameScreen.mode) {
                case 0:
                case 1:
                case 2:
                    // Modes 0-2 record progress when player 0 beats both other players, then check
                    // badges 15-29 of category 1 against player 0's score and sum the awards.
                    if (this.gameScreen.players[0].score > this.gameScreen.players[1].score && this.gameScreen.players[0].score > this.gameScreen.players[2].score) {
                        this.app.saveManager.badges.recordProgress(0, 8);
                    }
                    for (int i = 15; i <= 29; i++) {
                        hasPending += this.app.saveManager.badges.checkAwards(1, i, this.gameScreen.players[0].score);
                    }
                    if (hasPending > 0) {
                        this.app.saveManager.stats.addValue(2, 2, hasPending);
                        break;
                    }
                    break;
                case 3:
                    // Mode 3 records progress only when player 0 scored and inputReady is false;
                    // otherwise it resets inputReady.
                    if (this.gameScreen.players[0].score > 0 && !this.gameScreen.inputReady) {
                        this.app.saveManager.badges.recordProgress(0, 1);
                    } else {
                        this.gameScreen.inputReady = false;
                    }
                    for (int j = 0; j <= 14; j++) {
                        hasPending += this.app.saveManager.badges.checkAwards(0, j, this.gameScreen.players[0].score);
                    }
                    if (hasPending > 0) {
                        this.app.saveManager.stats.addValue(1, 2, hasPending);
                        break;
                    }
                    break;
                case 6:
                    // Mode 6 records progress on beating highScore and checks badges 30-44 of
                    // category 2.
                    if (this.gameScreen.players[0].score > this.gameScreen.highScore) {
                        this.app.saveManager.badges.recordProgress(0, 15);
                    }
                    for (int k = 30; k <= 44; k++) {
                        hasPending += this.app.saveManager.badges.checkAwards(2, k, this.gameScreen.players[0].score);
                    }
                    if (hasPending > 0) {
                        this.app.saveManager.stats.addValue(3, 2, hasPending);
                        break;
                    }
                    break;
            }
            // The plural string has %a replaced by the count, and the singular string is used for
            // exactly one award; demo mode shows no message.
            if (hasPending > 0 && !WoFApp.demoMode) {
                this.menuScreen.tb.append(new StringBuffer(String.valueOf((hasPending > 1) ? BitmapFont.replaceAllInt(Localizer.localizedStrings[91], "%a", hasPending) : Localizer.localizedStrings[90])).append(Localizer.localizedStrings[64]).toString());
                this.menuScreen.showingText = true;
            }
            // Trophies start from the same pending bonus; the field is cleared here, so the bonus
            // applies only to this return.
            int i2 = this.hasPending ? 1 : 0;
            this.hasPending = false;
            // Each of the 16 trophies is checked, and every newly awarded one adds to the message
            // count.
            for (int l = 0; l < 16; l++) {
                if (this.app.saveManager.trophies.checkAndAward(l)) {
                    i2++;
                }
            }
            if (i2 > 0) {
                this.menuScreen.tb.append(new StringBuffer(String.valueOf((i2 > 1) ? BitmapFont.replaceAllInt(Localizer.localizedStrings[93], "%a", i2) : Localizer.localizedStrings[92])).append(Localizer.localizedStrings[65]).toString());
                this.menuScreen.showingText = true;
            }
        }
        this.state = b;
        // Every state change is saved, including overlay and game switches.
        this.app.saveManager.save();
    }

    /**
     * Called once from run before the loop; the static sizes it stores are read by other classes,
     * for example MessageBox's width.
     */
    private void initScreen() {
        screenWidth = getWidth();
        screenHeight = getHeight();
        if (!WoFApp.exiting) {
            (this.splash = new Slideshow(3)).setImage(32, 3000);
        } else {
            this.splash = new Slideshow(0);
        }
    }

    /**
     * Maps the game mode to the badge category also used in changeState: modes 0-2 go to 1, mode 6
     * to 2 and mode 3 to 0; any other mode records nothing.
     */
    private void addTally(byte b, int n) {
        switch (b) {
            case 0:
            case 1:
            case 2: {
                this.app.saveManager.badges.recordProgress(1, n);
                break;
            }
            case 6: {
                this.app.saveManager.badges.recordProgress(2, n);
                break;
            }
            case 3: {
                this.app.saveManager.badges.recordProgress(0, n);
                break;
            }
        }
    }

    public void stop() {
        this.stopped = true;
    }

    /**
     * Performs the one stage keyed by loadStep and returns the next step, which update stores.
     * TrophyStore needs the BadgeManager built just before it, and the game screen is built after
     * the fonts and menu. Step 100 keeps returning 100 and clears the splash image on every call;
     * unknown steps return unchanged.
     */
    public int advanceLoad() {
        switch (this.loadStep) {
            case 0: {
                this.app.saveManager.stats = new PerformanceStats(this.app);
                this.app.saveManager.badges = new BadgeManager();
                this.app.saveManager.trophies = new TrophyStore(this.app.saveManager.badges);
                return 10;
            }
            case 10: {
                return 20;
            }
            case 20: {
                if (!WoFApp.exiting) {
                    BitmapFont.loadImages(GameRunner.screenWidth, GameRunner.screenHeight);
                }
                return 25;
            }
            case 25: {
                this.menuScreen = new GameMenuScreen(this.app, GameRunner.screenWidth, GameRunner.screenHeight);
                return 30;
            }
            case 30: {
                if (!WoFApp.exiting) {
                    this.splash.setImage(33, 3000);
                }
                return 35;
            }
            case 35: {
                (this.gameScreen = new GameScreen(this.app, GameRunner.screenWidth, GameRunner.screenHeight)).players[0].playerName = WoFApp.playerName;
                this.gameScreen.players[0].active = WoFApp.timerEnabled;
                this.gameScreen.players[0].persona.hair = WoFApp.personaHair;
                this.gameScreen.players[0].persona.skin = WoFApp.personaSkin;
                this.gameScreen.players[0].persona.clothes = WoFApp.personaClothes;
                return 50;
            }
            case 50: {
                return 70;
            }
            case 70: {
                if (!WoFApp.exiting) {
                    this.splash.setImage(34, 3000);
                }
                return 75;
            }
            case 75: {
                if (!WoFApp.exiting) {
                    this.app.soundPlayer.play((byte)0);
                }
                return 85;
            }
            case 85: {
                return 100;
            }
            case 100: {
                this.splash.setImage(-1, 0);
                return 100;
            }
            default: {
                return this.loadStep;
            }
        }
    }

    /**
     * Each view is null-checked because paint can run during loading before that view has been
     * built.
     */
    public void paint(Graphics graphics) {
        switch (this.state) {
            case 1: {
                if (this.gameScreen != null) {
                    this.gameScreen.paint(graphics);
                    break;
                }
                break;
            }
            case 2: {
                if (this.splash != null) {
                    this.splash.paint(graphics, this.loadStep);
                    break;
                }
                break;
            }
            case 0: {
                if (this.menuScreen != null) {
                    this.menuScreen.draw(graphics);
                    break;
                }
                break;
            }
            case 3:
            case 4: {
                if (this.overlay != null) {
                    this.overlay.paint(graphics);
                    break;
                }
                break;
            }
        }
    }

    /**
     * Moves from the game to the menu with the menu in state 24, so changeState skips the
     * end-of-game awards.
     */
    public void startGame() {
        if (this.gameScreen.stateCode == 8) {
            this.timedOut = true;
            this.pauseTime = System.currentTimeMillis();
        }
        // A game in stateCode 4 with sound enabled marks resumeMenu.
        if (this.gameScreen.stateCode == 4 && this.app.soundPlayer.enabled) {
            GameRunner.resumeMenu = true;
        }
        this.app.soundPlayer.stop();
        this.menuScreen.showingText = false;
        this.menuScreen.setState((byte)24);
        this.changeState((byte)0);
        this.started = true;
    }

    /**
     * In state 2 loading waits while the splash is dirty and otherwise advances one stage per
     * frame. Once the splash finishes, the menu opens in state 29 if the tutorial is not done and
     * sound is enabled, or in state 0 otherwise, and the splash images are released.
     */
    public void update() {
        switch (this.state) {
            case 2: {
                this.splash.update();
                if (this.splash.isDirty()) {
                    break;
                }
                this.loadStep = this.advanceLoad();
                if (this.splash.finished) {
                    if (!WoFApp.tutorialDone && WoFApp.soundEnabled) {
                        this.menuScreen.setState((byte)29);
                    } else {
                        this.menuScreen.setState((byte)0);
                    }
                    this.changeState((byte)0);
                    this.splash.currentImage = null;
                    this.splash.nextImage = null;
                    this.splash.titleImage = null;
                    this.splash = null;
                    WoFApp.collectGarbage();
                    break;
                }
                break;
            }
            case 1: {
                this.gameScreen.frameTick();
                break;
            }
        }
    }

    public void resumeGame() {
        // Shifts the round start by the time spent away; for example, a start of 10000, a pause at
        // 20000 and a resume at 25000 gives 15000.
        if (this.gameScreen.roundStartTime > 0L) {
            this.gameScreen.roundStartTime += System.currentTimeMillis() - this.pauseTime;
        }
        this.changeState((byte)1);
        this.started = false;
        this.gameScreen.resumeTimers();
        // Game stateCode 4 restarts sound 3; any other stateCode clears resumeMenu and keeps the
        // sound stopped.
        if (this.gameScreen.stateCode == 4) {
            this.app.soundPlayer.play((byte)3);
        } else {
            GameRunner.resumeMenu = false;
            this.app.soundPlayer.stop();
        }
    }

    public void requestRepaint() {
        if (this.splash != null) {
            this.splash.markDirty();
        }
        // The NullPointerException is caught because gameScreen is null until load step 35 and
        // after run ends.
        try {
            this.gameScreen.needsRepaint = true;
            this.gameScreen.needsFullRedraw = true;
        }
        catch (NullPointerException ex) {}
    }

    public void hideNotify() {
        // The sound is stopped on every call, but the rest runs once until showNotify clears
        // hidden.
        this.app.soundPlayer.stop();
        if (this.hidden) {
            return;
        }
        if (this.gameScreen != null && this.gameScreen.stateCode == 4) {
            GameRunner.resumeMenu = true;
        }
        this.inBackground = true;
        this.started = false;
        if (this.state == 1) {
            // In the game view this marks the screen busy and sends it key -6, the code that
            // keyPressed also uses for -21.
            this.gameScreen.busy = true;
            this.gameScreen.onKeyPressed(-6);
        }
        this.hidden = true;
    }

    public void showNotify() {
        this.hidden = false;
        this.requestRepaint();
        // Restarts the menu music on the menu when startGame has not run, or on the splash after
        // step 75 has already started it.
        if ((this.state == 0 && !this.started) || (this.loadStep > 85 && this.state == 2)) {
            this.app.soundPlayer.play((byte)0);
        }
        this.inBackground = false;
    }

    public void run() {
        this.initScreen();
        while (!this.stopped) {
            if (this.inBackground) {
                continue;
            }
            this.update();
            this.repaint();
            try {
                Thread.sleep(50L);
            }
            catch (Exception ex) {}
        }
        // After stop(), the loop exits and drops every view reference.
        this.thread = null;
        this.gameScreen = null;
        this.menuScreen = null;
        this.splash = null;
        this.overlay = null;
    }

    /**
     * Key -8 is ignored, and -21 and -22 become -6 and -7 before mapping; repeats of the mapped
     * codes -7, -6 and -5 are dropped, so only other keys auto-repeat.
     */
    public void keyRepeated(int n) {
        if (n == -8) {
            return;
        }
        if (n == -21) {
            n = -6;
        }
        if (n == -22) {
            n = -7;
        }
        final int mapKeyCode = WoFApp.mapKeyCode(n);
        if (mapKeyCode != -7 && mapKeyCode != -6 && mapKeyCode != -5) {
            this.keyPressed(mapKeyCode);
        }
    }

    public void keyReleased(int n) {
        if (n == -8) {
            return;
        }
        if (n == -21) {
            n = -6;
        }
        if (n == -22) {
            n = -7;
        }
        n = WoFApp.mapKeyCode(n);
        // Only the overlay states receive key releases.
        switch (this.state) {
            case 3:
            case 4: {
                this.overlay.keyReleased(n);
                break;
            }
        }
    }

    public void keyPressed(int n) {
        if (n == -8) {
            return;
        }
        if (n == -21) {
            n = -6;
        }
        if (n == -22) {
            n = -7;
        }
        n = WoFApp.mapKeyCode(n);
        // Keys go to the active view; the splash state ignores them.
        switch (this.state) {
            case 1: {
                this.gameScreen.onKeyPressed(n);
                break;
            }
            case 0: {
                this.menuScreen.keyPressed(n);
                break;
            }
            case 3:
            case 4: {
                this.overlay.keyPressed(n);
                break;
            }
        }
    }
}
