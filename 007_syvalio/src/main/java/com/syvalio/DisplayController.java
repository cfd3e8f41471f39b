/*
 * Holds the single full-screen canvas, created lazily by get and dropped by stop. paint hands
 * drawing to DisplayManager.paintAll, and each key press is mapped to an application code and
 * dispatched to the top screen; repeats pass on only up and down so holding a key keeps scrolling.
 * pause saves the top screen's state, and resume restores it into whichever screen is on top by
 * then before making the canvas current again.
 */
package com.syvalio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The one canvas. It paints the screen stack and turns the phone's keys into the codes the
 * screens read: 101-110 digits 0-9, 114 send, 115 clear, 116/117 up/down, 119 right, 120
 * select, 121/122 left/right soft key, 123 left.
 */
public final class DisplayController extends Canvas {

    private static DisplayController instance;
    private Object pausedState;

    public static DisplayController get() {
        if (instance == null) {
            instance = new DisplayController();
        }
        return instance;
    }

    private DisplayController() {
        setFullScreenMode(true);
    }

    public void start() {
        Display.getDisplay(AppContext.midlet).setCurrent(this);
    }

    /**
     * Runs the application's start-up once the canvas is up.
     */
    public void setListener(Runnable listener) {
        // Runs the listener at once on the calling thread; nothing is kept.
        listener.run();
    }

    public void stop() {
        instance = null;
    }

    public void pause() {
        CommandEvent top = DisplayManager.top();
        pausedState = top == null ? null : top.saveState();
    }

    public void resume() {
        CommandEvent top = DisplayManager.top();
        if (top != null && pausedState != null) {
            top.restoreState(pausedState);
        }
        pausedState = null;
        start();
    }

    protected void paint(Graphics g) {
        DisplayManager.paintAll(g, getWidth(), getHeight());
    }

    protected void keyPressed(int keyCode) {
        int code = map(keyCode);
        if (code != 0) {
            DisplayManager.dispatch(code);
        }
    }

    protected void keyRepeated(int keyCode) {
        int code = map(keyCode);
        if (code == 116 || code == 117) {
            DisplayManager.dispatch(code);
        }
    }

    public int map(int keyCode) {
        // Digit keys map in order, e.g. KEY_NUM3 gives 101 + 3 = 104.
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            return 101 + keyCode - KEY_NUM0;
        }
        switch (keyCode) {
        // Raw codes are checked before game actions so these keys never reach getGameAction.
        case -6:
            return 121;
        case -7:
            return 122;
        case -8:
        case 8:
            return 115;
        case -10:
            return 114;
        }
        int action = 0;
        // getGameAction may throw IllegalArgumentException for an unknown code; action then stays
        // 0, matches no case, and the key maps to 0, which keyPressed drops.
        try {
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
        }
        switch (action) {
        case UP:
            return 116;
        case DOWN:
            return 117;
        case FIRE:
            return 120;
        case RIGHT:
            return 119;
        case LEFT:
            return 123;
        }
        return 0;
    }
}
