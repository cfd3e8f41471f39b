import static org.junit.Assert.*;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Starts WoFApp once in MicroEmulator's headless device (memory RMS, the part's JAD) and plays
 * each job through the program's own key handling. The tests share the one running MIDlet, so
 * they run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WoFAppTest {

    static final int FIRE = -5, LEFT_SOFT = -6, BACK = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    static WoFApp app;
    static byte firstMenu;

    @BeforeClass
    public static void startMidlet() throws Exception {
        System.setProperty("java.awt.headless", "true");
        org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
                "--propertiesjad", "001_part.jad", "WoFApp" });
        app = (WoFApp) AppState.midlet;
        waitFor(() -> app.gameScreen != null && app.gameScreen.state == 0, 30000);
        firstMenu = menu().currentMenuState;
    }

    static Graphics frame;

    /**
     * Runs the action on the device's event thread, where it also delivers keys and paints the
     * canvas, then paints one frame there; whatever the action or the frame throws fails the test.
     */
    static <T> T onDevice(final Callable<T> action) throws Exception {
        final Object[] result = new Object[2];
        final CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(app).callSerially(() -> {
            try {
                result[0] = action.call();
                if (frame == null) {
                    frame = Image.createImage(240, 320).getGraphics();
                }
                if (app.gameScreen != null) {
                    app.gameScreen.paint(frame);
                }
            } catch (Throwable t) {
                result[1] = t;
            }
            done.countDown();
        });
        assertTrue("device thread stuck", done.await(15, TimeUnit.SECONDS));
        if (result[1] != null) {
            throw new AssertionError("failed on the device thread", (Throwable) result[1]);
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    static void run(final Runnable action) throws Exception {
        onDevice(() -> {
            action.run();
            return null;
        });
    }

    static GameRunner runner() {
        return app.gameScreen;
    }

    static GameMenuScreen menu() {
        return app.gameScreen.menuScreen;
    }

    static GameScreen game() {
        return app.gameScreen.gameScreen;
    }

    static void waitFor(Callable<Boolean> condition, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!(app == null || app.gameScreen == null ? condition.call() : onDevice(condition))) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Waits for a game state; on the letter board also for the frame that lays out its rows. */
    static void waitState(final int stateCode) throws Exception {
        if (stateCode == 8) {
            run(() -> game().pointer.hasExtraRow = false);
        }
        waitFor(() -> game().stateCode == stateCode && (stateCode != 8 || game().pointer.hasExtraRow), 15000);
    }

    static boolean gameBusy() {
        GameScreen g = game();
        return (g.timerAnim.running && g.stateCode == 3) || g.timerDelay.running || g.timerMessage.running
                || g.timerSolve.running || g.timerBuzz.running || g.timerAnswer.running || g.timerHint.running;
    }

    /** A key as the device sends it, once the game screen takes keys again. */
    static void key(final int code) throws Exception {
        waitFor(() -> {
            if (runner().state == 1 ? gameBusy() : menu().sd.running && menu().currentMenuState == 11) {
                return false;
            }
            runner().keyPressed(code);
            return true;
        }, 15000);
    }

    /** Presses FIRE on the entry of the current menu whose text is entry. */
    static void choose(String entry) throws Exception {
        GameMenuScreen m = menu();
        for (int i = 0; i < m.optionCount && !entry.equals(m.menuLines[m.selectedIndex]); i++) {
            key(DOWN);
        }
        assertEquals(entry, m.menuLines[m.selectedIndex]);
        key(FIRE);
    }

    /** Moves the letter board's cursor to letter c and presses FIRE there. */
    static void letter(char c) throws Exception {
        MenuScreen p = game().pointer;
        for (int i = 0; i < 40 && p.currentLetter() != c; i++) {
            int idx = c - 'A';
            int row = idx < 8 ? 0 : idx < 18 ? 1 : 2;
            key(p.row != row ? DOWN : RIGHT);
        }
        assertEquals(c, p.currentLetter());
        key(FIRE);
    }

    static void toMainMenu() throws Exception {
        if (runner().state == 1 && game().mode != 8) {
            key(LEFT_SOFT);
            choose("Quit game");
            choose("Yes");
        }
        run(() -> {
            if (runner().state != 0) {
                runner().changeState((byte) 0);
            }
            menu().showingText = false;
            menu().setState((byte) 0);
        });
    }

    /** Main menu to the Play menu; the first time through the name entry and the persona editor. */
    static void toPlayMenu() throws Exception {
        toMainMenu();
        choose("Play");
        if (menu().currentMenuState == 1) {
            return;
        }
        // name entry: A, then DONE in the row under the letters
        waitState(8);
        key(FIRE);
        key(UP);
        key(RIGHT);
        assertEquals(-10, game().pointer.currentLetter());
        key(FIRE);
        waitFor(() -> menu().currentMenuState == 11, 5000);
        choose("Done");
        waitFor(() -> menu().currentMenuState == 1, 5000);
        assertEquals("A", game().players[0].playerName);
    }

    /** Main menu to the first state of a new game of the given Classic entry. */
    static void newClassic(String entry) throws Exception {
        toPlayMenu();
        choose("Classic");
        if (menu().currentMenuState == 2) {
            choose("New game");
            choose("OK".equals(menu().menuLines[0]) ? "OK" : menu().menuLines[0]);
        }
        choose(entry);
        waitState(0);
    }

    /** Round intro and column reveal up to the action choice. */
    static void toActionChoice() throws Exception {
        waitState(0);
        key(FIRE);
        waitState(2);
    }

    static char hiddenLetter(boolean vowel) {
        PuzzleGrid p = game().board.puzzle;
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 14; c++) {
                byte b = p.letters[r][c];
                if (b >= 'A' && b <= 'Z' && !p.guessed[r][c] && MenuScreen.isVowel(b) == vowel
                        && !game().board.usedLetters[b - 'A']) {
                    return (char) b;
                }
            }
        }
        return 0;
    }

    static int count(char c) {
        int n = 0;
        for (int r = 0; r < 4; r++) {
            for (int col = 0; col < 14; col++) {
                n += game().board.puzzle.letters[r][col] == c ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * Spins from the action choice with the strength meter; every wedge of the wheel is set to the
     * given value first, and the wheel is left one step to turn, so the result comes a second later.
     */
    static void spinTo(final int wedge) throws Exception {
        if (game().stateCode == 2) {
            run(() -> game().selectedSlot = 0);
            key(FIRE);
        }
        waitState(3);
        waitFor(() -> game().hintPanel.moving, 5000);
        run(() -> java.util.Arrays.fill(game().spinner.values, wedge));
        key(FIRE);
        waitState(4);
        run(() -> game().spinner.queued = Math.min(game().spinner.queued, 1));
    }

    /** Chooses Solve and presses DONE on the letter board with nothing typed: a wrong answer. */
    static void wrongSolve() throws Exception {
        run(() -> game().selectedSlot = 1);
        key(FIRE);
        waitState(8);
        key(UP);
        key(RIGHT);
        assertEquals(-10, game().pointer.currentLetter());
        key(FIRE);
    }

    /** Presses FIRE through the round's end texts until the menu shows the given screen. */
    static void toMenuAfterGame(final int menuState) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!onDevice(() -> runner().state == 0 && menu().currentMenuState == menuState)) {
            if (onDevice(() -> runner().state == 1 && (game().stateCode == 9 || game().stateCode == 10) && !gameBusy())) {
                key(FIRE);
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    @Test
    public void job01SplashLoadingAndFirstRunLanguage() throws Exception {
        assertEquals(100, runner().loadStep);
        assertEquals(29, firstMenu);
        assertEquals("Français", app.menuData[29][1]);
        choose("English");
        assertEquals(0, menu().currentMenuState);
        assertTrue(WoFApp.tutorialDone);
        assertEquals("en", WoFApp.getLanguage());
    }

    @Test
    public void job02MainMenu() throws Exception {
        toMainMenu();
        // no save: Continue is left out; a More-Games URL keeps the More games entry
        assertEquals(7, menu().optionCount);
        assertEquals("Play", menu().menuLines[0]);
        choose("Help");
        choose("How to play");
        assertTrue(menu().menuLines[0].startsWith("Spin the wheel"));
        key(BACK);
        key(BACK);
        choose("About");
        assertTrue(menu().menuLines[0].startsWith("Version 1.0.0\n"));
        key(BACK);
        choose("Exit");
        assertEquals(26, menu().currentMenuState);
        assertEquals("No", menu().menuLines[menu().selectedIndex]);
        key(FIRE);
        assertEquals(0, menu().currentMenuState);
    }

    @Test
    public void job03ModesAndChallengeRange() throws Exception {
        newClassic("Single player");
        assertTrue(game().singlePlayer);
        assertEquals(5, game().players[0].level);
        newClassic("Hard opponents");
        assertFalse(game().singlePlayer);
        assertEquals(2, game().mode);
        assertNotNull(game().players[2]);
        toPlayMenu();
        choose("Challenge");
        choose("Medium");
        int target = game().highScore;
        assertTrue(target >= app.midLowThreshold && target <= app.midHighThreshold && target % 50 == 0);
        assertTrue(menu().tb.text.indexOf(String.valueOf(target)) >= 0);
        key(FIRE);
        waitState(0);
        assertEquals(6, game().mode);
    }

    @Test
    public void job04RoundSpinLettersVowelSolve() throws Exception {
        newClassic("Single player");
        toActionChoice();
        // money wedge: every copy of the consonant pays the wedge value
        spinTo(500);
        waitState(6);
        char consonant = hiddenLetter(false);
        letter(consonant);
        assertEquals(500 * count(consonant), game().players[0].turns);
        waitState(2);
        // a vowel costs 250
        run(() -> {
            game().players[0].turns = 1000;
            game().selectedSlot = 2;
        });
        key(FIRE);
        waitState(6);
        assertEquals(750, game().players[0].turns);
        char vowel = hiddenLetter(true);
        if (vowel != 0) {
            letter(vowel);
            assertTrue(game().board.usedLetters[vowel - 'A']);
            waitState(2);
        }
        // solve by typing every open cell; a solve pays at least 1000
        int before = game().players[0].score;
        int turns = game().players[0].turns;
        run(() -> game().selectedSlot = 1);
        key(FIRE);
        waitState(8);
        char next;
        while ((next = nextOpenLetter()) != 0) {
            letter(next);
        }
        waitState(9);
        assertEquals(before + Math.max(1000, turns), game().players[0].score);
    }

    static char nextOpenLetter() {
        GameScreen g = game();
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 14; c++) {
                byte b = g.board.puzzle.letters[r][c];
                if (b >= 'A' && b <= 'Z' && !g.board.puzzle.guessed[r][c] && g.board.grid[r][c] == 37) {
                    return (char) b;
                }
            }
        }
        return 0;
    }

    @Test
    public void job04WheelOutcomesLivesAndFreeSpinToken() throws Exception {
        newClassic("Single player");
        toActionChoice();
        // bankrupt takes the round money
        run(() -> game().players[0].turns = 900);
        spinTo(-1);
        waitState(21);
        waitState(2);
        assertEquals(0, game().players[0].turns);
        assertEquals(4, game().players[0].level);
        // with a Free Spin token, a lost turn is offered back and costs no life
        run(() -> game().players[0].solved = true);
        spinTo(-3);
        waitState(11);
        assertEquals("Use my Free Spin token", game().textBox.text);
        key(FIRE);
        waitState(2);
        assertFalse(game().players[0].solved);
        assertEquals(4, game().players[0].level);
        assertEquals(0, game().currentPlayer);
    }

    @Test
    public void job05ComputerPlayersTakeTheirTurns() throws Exception {
        newClassic("Easy opponents");
        toActionChoice();
        // a wrong solve passes the turn to the first computer player, who then plays
        wrongSolve();
        assertEquals(1, game().currentPlayer);
        long end = System.currentTimeMillis() + 20000;
        while (!onDevice(() -> game().currentPlayer != 1 || game().stateCode == 4 || game().stateCode == 6
                || game().stateCode == 8)) {
            if (onDevice(() -> game().stateCode == 11 && !gameBusy())) {
                key(FIRE);
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** A skilled computer player scores a prefix that ends a row, here RE with R shown. */
    @Test
    public void rulesComputerPrefixAtRowEnd() throws Exception {
        byte letter = onDevice(() -> {
            PuzzleBoard board = new PuzzleBoard(app);
            board.puzzle = new PuzzleGrid("THING",
                    "%%%%%%%%%%%%RE %%%%%%%%%%%%%% %%%%%%%%%%%%%% %%%%%%%%%%%%%%".getBytes());
            board.puzzle.guessed[0][12] = true;
            board.usedLetters['R' - 'A'] = true;
            ComputerPlayer computer = new ComputerPlayer(ComputerPlayer.LEVEL_HARD, 0, 0, 0, 1);
            computer.skill = 10;
            return computer.pickLetter(board, (byte) 0);
        });
        assertEquals('E', letter);
    }

    /** A single-player game that goes straight into the bonus round with 5000 won. */
    static void toBonusPicks() throws Exception {
        newClassic("Single player");
        run(() -> {
            game().players[0].score = 5000;
            game().roundNumber = 4;
            game().nextTurn();
        });
        assertTrue(game().solvingPhase);
        waitState(0);
        key(FIRE);
        spinTo(25000);
        waitState(13);
    }

    @Test
    public void job06BonusRoundAndItsClock() throws Exception {
        toBonusPicks();
        for (char c : "RSTLNE".toCharArray()) {
            assertTrue(game().board.usedLetters[c - 'A']);
        }
        for (char c : new char[] { 'B', 'C', 'D', 'O' }) {
            letter(c);
        }
        waitState(8);
        assertTrue(game().board.usedLetters['O' - 'A']);
        // a save taken while the clock runs keeps the time already gone
        SaveState read = onDevice(() -> {
            game().roundStartTime = System.currentTimeMillis() - 30000L;
            new SaveState(game()).open("WoFSoloSave");
            return new SaveState("WoFSoloSave");
        });
        assertTrue(read.roundStartMillis >= 30000L && read.roundStartMillis < 40000L);
        assertEquals(8, read.stateCode);
        // with a second left the solve is open; at 0:00 it is forced
        assertFalse(onDevice(() -> {
            game().roundStartTime = System.currentTimeMillis() - 119000L;
            return game().forcedSolve;
        }));
        waitFor(() -> game().forcedSolve, 5000);
    }

    @Test
    public void job07GameEndChallengeResultAndStats() throws Exception {
        toPlayMenu();
        choose("Challenge");
        if (menu().currentMenuState == 4) {
            choose("New challenge");
            key(FIRE);
        }
        choose("Low");
        key(FIRE);
        toActionChoice();
        // the last life goes on a wrong solve, which ends the challenge above its target
        run(() -> {
            game().players[0].score = game().highScore + 100;
            game().players[0].level = 1;
        });
        wrongSolve();
        toMenuAfterGame(23);
        assertTrue(menu().tb.text.startsWith("Challenge complete!"));
        assertTrue(app.saveManager.badges.earned[30]);
        // a ruleset's progress bumps that ruleset's counters, which the stats read
        int before = app.saveManager.badges.counters[7];
        run(() -> app.saveManager.badges.recordProgress(1, 0));
        assertEquals(before + 1, app.saveManager.badges.counters[7]);
        // the end menu leads to the performance pages, badge pages and trophies
        run(() -> menu().showingText = false);
        choose("Stats");
        choose("Challenge");
        assertTrue(menu().menuLines[0].startsWith("Score: "));
        key(BACK);
        key(BACK);
        choose("Badges");
        key(FIRE);
        assertEquals(3, runner().state);
        key(BACK);
        assertEquals(0, runner().state);
        run(() -> menu().setState((byte) 23));
        choose("Trophies");
        assertEquals(4, runner().state);
        key(BACK);
    }

    /** Every character that maps to a cell has an advance in the smaller fonts too. */
    @Test
    public void rulesSmallFontsMeasureEveryMappedCell() throws Exception {
        assertTrue(BitmapFont.measureWidth("\u00aa", 9) > 0);
    }

    /** The palette PNGs hold every colour that the code recolours, and decode again afterwards. */
    @Test
    public void rulesPalettesHoldTheRecolouredColours() throws Exception {
        int[][] sources = { { 22, 0x66CCFF, 0x003366 }, { 23, 0x000000, 0xFFFFFF },
                { 8, 0x3F3E3C, 0x888989, 0xADAEAF, 0xCED0D1, 0x696664 }, { 30, 0xF8F6F6, 0xE8DEDE } };
        for (int[] s : sources) {
            PngLoader png = new PngLoader();
            png.load(1, ImageLoader.imagePaths[s[0]]);
            for (int i = 1; i < s.length; i++) {
                int c = s[i];
                assertTrue(png.updateEntry(c >> 16, c >> 8 & 0xFF, c & 0xFF, 1, 2, 3) >= 0);
            }
            png.createImage();
            assertFalse(png.failed);
        }
    }

    @Test
    public void job08PauseMenuAndHideNotify() throws Exception {
        newClassic("Single player");
        toActionChoice();
        key(LEFT_SOFT);
        assertEquals(0, runner().state);
        assertEquals(24, menu().currentMenuState);
        choose("Resume");
        assertEquals(1, runner().state);
        run(() -> runner().hideNotify());
        assertEquals(24, menu().currentMenuState);
        assertEquals(0, runner().state);
        run(() -> runner().showNotify());
        choose("Quit game");
        assertEquals(25, menu().currentMenuState);
        choose("No");
        assertEquals(24, menu().currentMenuState);
        choose("Quit game");
        choose("Yes");
        assertEquals(0, menu().currentMenuState);
    }

    @Test
    public void job09SaveContinueAndSettingsKept() throws Exception {
        newClassic("Single player");
        toActionChoice();
        String category = game().board.puzzle.text;
        toMainMenu();
        // the saved game is offered and restored
        assertEquals("Continue", menu().menuLines[0]);
        run(() -> game().players[0].level = 1);
        choose("Continue");
        assertEquals(1, runner().state);
        assertEquals(category, game().board.puzzle.text);
        assertEquals(5, game().players[0].level);
        assertEquals(3, game().mode);
        // settings survive a restart: a fresh SaveManager reads what save wrote
        run(() -> {
            app.soundPlayer.enabled = true;
            app.saveManager.save();
            app.soundPlayer.enabled = false;
            new SaveManager(app);
        });
        assertTrue(app.soundPlayer.enabled);
        assertEquals("A", WoFApp.playerName);
        run(() -> app.soundPlayer.enabled = false);
    }

    @Test
    public void job10Settings() throws Exception {
        toMainMenu();
        choose("Settings");
        boolean sound = app.soundPlayer.enabled;
        key(DOWN);
        key(DOWN);
        key(FIRE);
        assertEquals(!sound, app.soundPlayer.enabled);
        assertEquals("Sound: " + (sound ? "Off" : "On"), menu().menuLines[2]);
        key(FIRE);
        // persona editor: a new hair style is applied with Done
        choose("Persona");
        int hair = game().players[0].persona.hair;
        choose("Hair");
        choose("Done");
        assertEquals((hair + 1) % 3, game().players[0].persona.hair);
        waitFor(() -> menu().currentMenuState == 8, 5000);
        // reset all
        choose("Reset all");
        key(FIRE);
        assertEquals(10, menu().currentMenuState);
        assertEquals("", game().players[0].playerName);
        key(FIRE);
        // language: the game is rebuilt in French
        choose("Language");
        choose("Français");
        assertEquals(30, menu().currentMenuState);
        key(FIRE);
        waitFor(() -> app.gameScreen.state == 0 && app.gameScreen.menuScreen != null, 30000);
        assertEquals("fr", WoFApp.getLanguage());
        assertEquals("Jouer", app.menuData[0][1]);
        assertEquals("Joueur %p", Localizer.localizedStrings[19]);
        // and back to English for the tests after this one
        run(() -> menu().setState((byte) 8));
        choose("Langue");
        choose("English");
        key(FIRE);
        waitFor(() -> app.gameScreen.state == 0 && "Play".equals(app.menuData[0][1]), 30000);
    }

    @Test
    public void job11DemoLimits() throws Exception {
        WoFApp.demoMode = true;
        try {
            newClassic("Single player");
            toActionChoice();
            assertFalse(app.saveManager.containsRecent(0));
            // after one game only the demo-end screen is left
            run(() -> game().players[0].level = 1);
            wrongSolve();
            toMenuAfterGame(32);
            key(BACK);
            assertEquals(32, menu().currentMenuState);
            run(() -> menu().setState((byte) 0));
            choose("Exit");
            assertEquals(32, menu().currentMenuState);
        } finally {
            WoFApp.demoMode = false;
        }
    }

    /** With test keys, a digit spins the wheel exactly that many wedges. */
    @Test
    public void job12DigitKeySpinsThatFar() throws Exception {
        newClassic("Single player");
        toActionChoice();
        run(() -> game().selectedSlot = 0);
        key(FIRE);
        waitState(3);
        int before = game().spinner.offset;
        app.testKeysOn = true;
        key('9');
        app.testKeysOn = false;
        waitFor(() -> game().spinner.queued == 0, 10000);
        assertEquals((before + 9) % 24, game().spinner.offset);
    }

    @Test
    public void job12TestKeysAndMusic() throws Exception {
        newClassic("Single player");
        toActionChoice();
        app.testKeysOn = true;
        key('#');
        waitState(9);
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 14; c++) {
                byte b = game().board.puzzle.letters[r][c];
                assertTrue(b == 37 || b == ' ' || game().board.puzzle.guessed[r][c]);
            }
        }
        app.testKeysOn = false;
        // music: the jingle of the win is loaded from its MIDI file
        assertTrue(onDevice(() -> {
            app.soundPlayer.enabled = true;
            app.soundPlayer.play((byte) 8);
            boolean loaded = app.soundPlayer.player != null;
            app.soundPlayer.stop();
            app.soundPlayer.enabled = false;
            return loaded;
        }));
    }

    @Test
    public void rulesSaveStateRoundTrip() throws Exception {
        newClassic("Medium opponents");
        toActionChoice();
        SaveState read = onDevice(() -> {
            GameScreen g = game();
            g.players[1].score = 1234;
            g.players[2].playerName = "Player 3";
            g.board.usedLetters[5] = true;
            g.board.puzzle.shown[1][2] = true;
            new SaveState(g).open("WoFCareerSave");
            return new SaveState("WoFCareerSave");
        });
        GameScreen g = game();
        assertEquals(1234, read.scores[1]);
        assertEquals("Player 3", read.playerNames[2]);
        assertEquals(g.mode, read.mode);
        assertEquals(g.players[1].persona.skin, read.p1Skin);
        assertEquals(g.board.setIndex, read.selectedCol);
        assertTrue(read.usedLetters[5]);
        assertTrue(read.shownGrid[1][2]);
        assertEquals(0L, read.roundStartMillis);
    }
}
