import java.io.File;

import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

/** Starts GloftBRBO in MicroEmulator's headless device and drives its canvas with keys. */
final class Emu {

    static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    private Emu() {
    }

    /** Boots the MIDlet with the JAD's properties and a record store kept in target/ across boots. */
    static Game boot() throws Exception {
        System.setProperty("java.awt.headless", "true");
        System.setProperty("user.home", new File("target/home").getAbsolutePath());
        if (GloftBRBO.instance != null) Thread.sleep(300);
        GloftBRBO.instance = null;
        Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "--propertiesjad", "006_part.jad", "GloftBRBO"});
        long end = System.currentTimeMillis() + 5000;
        while (GloftBRBO.instance == null || !(Display.getDisplay(GloftBRBO.instance).getCurrent() instanceof Game)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no canvas");
            Thread.sleep(20);
        }
        return (Game) Display.getDisplay(GloftBRBO.instance).getCurrent();
    }

    static Game canvas() {
        return (Game) Display.getDisplay(GloftBRBO.instance).getCurrent();
    }

    static void key(int code) throws Exception {
        canvas().keyPressed(code);
        frames(2);
    }

    static void keys(int... codes) throws Exception {
        for (int i = 0; i < codes.length; i++) key(codes[i]);
    }

    static void frames(int n) throws Exception {
        int end = Game.frameCount + n;
        long stop = System.currentTimeMillis() + 5000;
        while (Game.frameCount < end && (Game.flags & 1) != 0 && System.currentTimeMillis() < stop) Thread.sleep(5);
    }

    /** Waits until state s runs (its loading done) and has had two frames. */
    static void waitState(int s, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (Game.getState() != s || Game.loading) {
            if (System.currentTimeMillis() > end) throw new AssertionError("state " + s + " not reached, at " + Game.getState());
            Thread.sleep(10);
        }
        frames(2);
    }

    /** From the boot to the main menu, answering YES to the sound prompt. */
    static void toMenu() throws Exception {
        waitState(50, 20000);
        while (ScreenStates.phaseTimer == 0) Thread.sleep(20);
        key(FIRE);
        waitState(4, 5000);
        key(FIRE);
        waitState(5, 5000);
    }

    /** Moves the main menu's cursor to row and selects it. */
    static void menuRow(int row) throws Exception {
        while (Game.menuIndex < row) key(DOWN);
        while (Game.menuIndex > row) key(UP);
        key(FIRE);
    }
}
