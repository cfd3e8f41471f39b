package com.syvalio;

import javax.microedition.lcdui.Graphics;

/**
 * A full screen with a title and a message; it takes every key.
 */
public class ErrorBase extends CommandEvent {

    private String title;
    private String message;

    public ErrorBase(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public boolean handleKey(int keyCode) {
        return true;
    }

    public void paint(Graphics g, int width, int height) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, height);
        paintTextBox(g, width, height, title, message, 0, null, "Exit");
    }
}
