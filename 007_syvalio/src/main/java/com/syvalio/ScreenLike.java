package com.syvalio;

import javax.microedition.lcdui.Graphics;

/**
 * Anything the display can put on its stack: it paints itself and takes the virtual key codes.
 */
public interface ScreenLike {

    void paint(Graphics g, int width, int height);

    boolean handleKey(int keyCode);
}
