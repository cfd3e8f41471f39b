package com.syvalio;

import javax.microedition.lcdui.Graphics;

/**
 * Base of everything the display stacks: screens, menus and dialogs. A menu or dialog hands
 * itself to its listener as the event, with code holding the section id of the picked entry.
 */
public abstract class CommandEvent implements ScreenLike {

    public int code;
    /**
     * A popup is drawn over the screen beneath it instead of replacing it.
     */
    public boolean popup;

    public final void setSection(int section) {
        code = section;
    }

    public boolean handleKey(int keyCode) {
        return false;
    }

    public void paint(Graphics g, int width, int height) {
    }

    public void onShow() {
    }

    public void onActivate(boolean active) {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public Object saveState() {
        return null;
    }

    public void restoreState(Object state) {
    }

    /**
     * Draws a framed box of wrapped text lines, the title first, centred on the screen.
     */
    static int paintTextBox(Graphics g, int width, int height, String title, String text,
            int firstLine, String left, String right) {
        FontFile font = DisplayManager.getFontRegistry().getFont(0);
        int lineHeight = font.getHeight() + 1;
        java.util.Vector lines = FontFile.wrap(font, text == null ? "" : text, width - 16);
        int bar = SoftKeys.barHeight();
        int maxRows = (height - bar - 16) / lineHeight - (title != null ? 1 : 0);
        int rows = Math.min(maxRows, lines.size() - firstLine);
        int boxHeight = (rows + (title != null ? 1 : 0)) * lineHeight + 8;
        int y = Math.max(4, (height - bar - boxHeight) / 2);
        g.setColor(0xFFFFFF);
        g.fillRect(4, y, width - 8, boxHeight);
        g.setColor(0x1B5775);
        g.drawRect(4, y, width - 9, boxHeight);
        y += 4;
        if (title != null) {
            font.drawString(g, title, 8, y, 0x2D7CBB);
            y += lineHeight;
        }
        for (int i = 0; i < rows; i++) {
            font.drawString(g, (String) lines.elementAt(firstLine + i), 8, y, 0x000000);
            y += lineHeight;
        }
        SoftKeys.paintBar(g, width, height, left, null, right);
        return lines.size();
    }
}
