/*
 * Plays the game from boot to exit through the Emu helper: bootOnce boots once, then tests j1 to
 * j8 run in name order, each starting on the screen the one before left. Running one alone or
 * reordering them breaks the chain. The assertions read the game's static fields directly. The
 * record store under target/home is wiped before the first boot and kept for the second boot in
 * j7, which reads back what j2, j4, j5 and j6 saved. A message listener records any URL the
 * platform is asked to open, so j8 can check it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * The jobs of the demo, run in order on one GloftBRBO from its boot to its exit, then on a second
 * start that reads what the first one saved.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BrainTrainingTest {

    /**
     * Set by the listener in bootOnce and null until a matching message arrives; a later match
     * overwrites an earlier one.
     */
    static String requestedUrl;

    @BeforeClass
    public static void bootOnce() throws Exception {
        // Wiping the home directory removes the record store of earlier runs, so j1 sees a first
        // start and j7 sees only what this run saved.
        delete(new File("target/home"));
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                // Keeps the text from the first "http" to its end, trimmed.
                if (text != null && text.indexOf("http") >= 0) requestedUrl = text.substring(text.indexOf("http")).trim();
            }
        });
        Emu.boot();
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory; listFiles
     * returns null for a plain file or a missing path, which ends the recursion there.
     */
    static void delete(File f) {
        File[] in = f.listFiles();
        for (int i = 0; in != null && i < in.length; i++) delete(in[i]);
        f.delete();
    }

    @Test
    public void j1_bootShowsSplashSoundPromptAndTitleWithMusic() throws Exception {
        Emu.waitState(3, 10000);
        assertTrue(Game.sprites[0] != null);
        // Entering state 50 is not enough: the loop waits until its phase timer has moved, so that
        // the prompt text is set before it is read and before '5' is pressed.
        Emu.waitState(50, 20000);
        while (ScreenStates.phaseTimer == 0) Thread.sleep(20);
        assertEquals("Enable sound?", Game.texts[ScreenStates.promptTextId]);
        Emu.key('5');
        Emu.waitState(4, 5000);
        assertEquals(19, Game.playing);
        Emu.key(Emu.FIRE);
        Emu.waitState(5, 5000);
    }

    @Test
    public void j2_mainMenuHintRatingLocksCheatAndExitConfirm() throws Exception {
        assertEquals(8, Game.subState);
        assertEquals(Game.texts[70], Game.helpText);
        assertEquals(Game.saveData[395], Game.currentRating);
        Emu.key(Emu.LEFT);
        assertEquals(1, Game.subState);
        Emu.menuRow(2);
        Emu.waitState(55, 2000);
        Emu.key(Emu.SOFT_RIGHT);
        Emu.waitState(5, 5000);
        // the lock screen's BACK enters the menu afresh: its first row and the soft keys it sets on entry
        assertEquals(0, Game.menuIndex);
        assertFalse(Game.softKeysHidden);
        // The cheat sequence is checked through the records it writes; j7 expects the value at 441
        // to survive a restart.
        Emu.keys('1', '3', '6', '9');
        assertTrue(Game.cheatMode);
        assertEquals(4095, Game.getRecordShort(441));
        assertEquals(15, Game.getRecordByte(447));
        // exit asks first: of setState(54) and setState(27) the last request wins
        Emu.menuRow(9);
        Emu.waitState(27, 2000);
        Emu.key(Emu.SOFT_RIGHT);
        Emu.waitState(5, 2000);
        // Back in the main menu, the cursor is still on row 9, where exit was chosen.
        assertEquals(9, Game.menuIndex);
    }

    @Test
    public void j3_helpBrowserAndAboutWithTheJadVersion() throws Exception {
        Emu.menuRow(8);
        Emu.waitState(9, 2000);
        Emu.key(Emu.RIGHT);
        // One RIGHT in help moves rowLabels[0] from 0 to 1; j5 expects 0 when help is opened from
        // the pause.
        assertEquals(1, ScreenStates.rowLabels[0]);
        Emu.key(Emu.SOFT_RIGHT);
        Emu.waitState(5, 2000);
        Emu.menuRow(7);
        Emu.waitState(10, 2000);
        // The About label must hold the version from the JAD given at boot, followed by the '|'
        // line break.
        assertTrue(Game.labels[0], Game.labels[0].indexOf("Version 1.0.4|") >= 0);
        Emu.key(Emu.SOFT_RIGHT);
        Emu.waitState(5, 2000);
    }

    @Test
    public void j4_settingsToggleSoundAndVibrationAndKeepTheirLocks() throws Exception {
        Emu.menuRow(6);
        Emu.waitState(11, 2000);
        Emu.key(Emu.FIRE);
        // Sound was on after j1, so FIRE on the first settings row turns it off; j7 expects it
        // still off after the restart.
        assertFalse(Game.soundOn);
        Emu.keys('8', Emu.FIRE);
        assertFalse(Game.vibrationOn);
        assertTrue(Game.labels[5].endsWith(Game.texts[28]));
        // The row below vibration is locked, so FIRE there leads to the lock screen, state 55.
        Emu.keys(Emu.DOWN, Emu.FIRE);
        Emu.waitState(55, 2000);
        Emu.key(Emu.SOFT_RIGHT);
        Emu.waitState(5, 5000);
    }

    @Test
    public void j5_exerciseWithPauseHelpLockAndQuitToMenu() throws Exception {
        Emu.menuRow(0);
        Emu.waitState(14, 10000);
        // world 0's look, not what the screens before left in the colours
        assertEquals(ScreenStates.colorPalette[0], Game.primaryColor);
        Emu.key(Emu.FIRE);
        // Picks the side whose choice equals the sum, so the answer is right and hits becomes 1.
        Emu.key(Exercise.choiceLeft == Exercise.sum ? Emu.LEFT : Emu.RIGHT);
        assertEquals(1, Game.hits);
        Emu.key(Emu.SOFT_LEFT);
        Emu.waitState(26, 2000);
        // The history slot is read at (historyIndex + 1) % 32, so the index wraps at 32; that slot
        // must hold 14, the exercise the pause was opened from.
        assertEquals(14, Game.screenHistory[(Game.historyIndex + 1) % 32]);
        Emu.keys(Emu.DOWN, Emu.DOWN, Emu.FIRE);
        // Vibration was off after j4, so this toggle turns it back on; j7 expects it on after the
        // restart.
        assertTrue(Game.vibrationOn);
        Emu.keys(Emu.DOWN, Emu.FIRE);
        Emu.waitState(9, 2000);
        assertEquals(0, ScreenStates.rowLabels[0]);
        Emu.key(Emu.SOFT_RIGHT);
        Emu.waitState(26, 2000);
        // the locked item shows the lock screen, whose BACK returns to the pause over the exercise
        while (Game.menuIndex > 1) Emu.key(Emu.UP);
        Emu.key(Emu.FIRE);
        Emu.waitState(55, 2000);
        Emu.key(Emu.SOFT_RIGHT);
        Emu.waitState(26, 2000);
        assertEquals(14, Game.screenHistory[(Game.historyIndex + 1) % 32]);
        Emu.keys(Emu.UP, Emu.FIRE);
        Emu.waitState(14, 2000);
        // Resuming from the pause keeps the hit from before, unlike j6, where each exercise is
        // entered afresh.
        assertEquals(1, Game.hits);
        Emu.key(Emu.SOFT_LEFT);
        Emu.waitState(26, 2000);
        Emu.keys(Emu.UP, Emu.FIRE);
        Emu.waitState(27, 2000);
        Emu.key(Emu.SOFT_LEFT);
        Emu.waitState(5, 10000);
    }

    @Test
    public void j6_quickTestPlaysFourExercisesThenBarsRatingHistoryAndUpsell() throws Exception {
        // eight earlier tests: entry n holds n in every slot
        Game.saveData[436] = 8;
        for (int n = 1; n <= 8; n++) {
            // Entry n starts at 391 + 5 * n, so entry 1 fills slots 396 to 400 and entry 8 fills
            // slots 431 to 435.
            for (int i = 0; i < 5; i++) Game.saveData[391 + 5 * n + i] = (byte) n;
        }
        Emu.menuRow(0);
        // The four exercise states, in the order the quick test visits them; world runs from 0 to
        // 3 alongside.
        int[] sections = {14, 17, 20, 25};
        for (int k = 0; k < 4; k++) {
            Emu.waitState(sections[k], 15000);
            assertEquals(k, Game.world);
            // entered afresh: not the exercise that j5 quit, resumed
            assertEquals(0, Exercise.phase);
            Emu.key(Emu.FIRE);
            while (Exercise.phase == 1) Emu.key(Exercise.choiceLeft == Exercise.sum ? Emu.LEFT : Emu.RIGHT);
            assertEquals(Exercise.QUESTIONS, Game.hits);
        }
        Emu.waitState(13, 15000);
        for (int i = 0; i < 4; i++) {
            assertTrue(Game.stageScores[i] >= 50 * Exercise.QUESTIONS);
            assertEquals(98, Game.saveData[391 + i]);
        }
        assertEquals(8, Game.saveData[436]);
        // With the count still at 8, entry 1 must now hold what entry 2 held, entry 7 what entry 8
        // held, and entry 8 the new score of 98.
        assertEquals(2, Game.saveData[396]);
        assertEquals(8, Game.saveData[426]);
        assertEquals(98, Game.saveData[431]);
        assertEquals(98, Game.saveData[435]);
        Emu.key(Emu.FIRE);
        assertEquals(Game.vars[17], Game.vars[16]);
        Emu.key(Emu.FIRE);
        Emu.waitState(54, 2000);
        Emu.key(Emu.SOFT_RIGHT);
        // Emu.frames also stops waiting once bit 0 of flags clears, so this wait ends early if
        // that happens.
        Emu.frames(5);
        assertEquals(0, Game.flags & 1);
    }

    @Test
    public void j7_restartKeepsOptionsProgressAndCheat() throws Exception {
        // A second boot into the same record store: Emu.boot pauses briefly while an instance
        // exists, clears it, then starts the MIDlet again.
        Emu.boot();
        Emu.toMenu();
        assertFalse(Game.soundOn);
        assertTrue(Game.vibrationOn);
        assertEquals(4095, Game.getRecordShort(441));
        assertEquals(98, Game.saveData[431]);
        assertEquals(98, Game.currentRating);
    }

    @Test
    public void j8_exitFromThePauseOffersTheFullVersionWhoseUrlCodeAndGetItWork() throws Exception {
        Emu.key(Emu.FIRE);
        Emu.menuRow(0);
        Emu.waitState(14, 10000);
        Emu.key(Emu.SOFT_LEFT);
        Emu.waitState(26, 2000);
        while (Game.menuIndex < 7) Emu.key(Emu.DOWN);
        Emu.key(Emu.FIRE);
        Emu.waitState(27, 2000);
        Emu.key(Emu.SOFT_LEFT);
        Emu.waitState(54, 2000);
        Emu.keys('4', '8', '3', '7', '8');
        assertTrue(ScreenStates.showCodeOverlay);
        // The URL is split into 15-character chunks joined by '|', with a shorter last chunk.
        assertEquals("http://localhos|t:8080/brain-tr|aining-full", ScreenStates.versionChunks);
        Emu.key(Emu.SOFT_LEFT);
        long end = System.currentTimeMillis() + 3000;
        while (requestedUrl == null && System.currentTimeMillis() < end) Thread.sleep(20);
        assertEquals("http://localhost:8080/brain-training-full", requestedUrl);
        Emu.frames(3);
        assertEquals(0, Game.flags & 1);
    }
}
