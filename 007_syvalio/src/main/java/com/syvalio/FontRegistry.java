package com.syvalio;

/**
 * Numbered font slots. Slot 0 is the phone's font; an empty slot falls back to it.
 */
public class FontRegistry {

    private final FontFile[] fonts = new FontFile[4];

    public FontRegistry() {
        fonts[0] = new FontFile();
    }

    public synchronized void setFont(int slot, FontFile font) {
        fonts[slot] = font;
    }

    public synchronized FontFile getFont(int slot) {
        return fonts[slot] != null ? fonts[slot] : fonts[0];
    }
}
