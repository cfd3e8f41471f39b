/*
 * Places rich text word by word at a running pen position, so each appended run continues where
 * the previous one ended. A word that does not fit starts a new line, and every placed word is
 * stored with its font and offset for draw to paint relative to any left and top. The height is
 * the pen's line top plus the current line's height, but never less than the minimum given at
 * construction.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Rich text in mixed fonts, wrapped to a fixed width. Each appended run continues on the line
 * where the previous one ended.
 */
public final class TextBox {

    private final int width;
    private final int minHeight;
    /** Laid-out pieces: font, text, x and y of each. */
    private final Vector pieces = new Vector();
    /**
     * This is the pen position and the tallest font height on the current line.
     */
    private int x, y, lineHeight;

    public TextBox(int width, int height) {
        this.width = width;
        this.minHeight = height;
    }

    public void append(TextFont font, String s) {
        if (s == null) {
            return;
        }
        lineHeight = Math.max(lineHeight, font.getHeight());
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '\n') {
                newLine(font);
                i++;
                continue;
            }
            int sp = s.indexOf(' ', i);
            int nl = s.indexOf('\n', i);
            // Each word keeps its trailing space and stops before any newline.
            int end = sp == -1 ? s.length() : sp + 1;
            if (nl != -1 && nl < end) {
                end = nl;
            }
            String word = s.substring(i, end);
            int w = font.stringWidth(word);
            // A word wider than the whole width is still placed at the start of a line, and it
            // overflows.
            if (x > 0 && x + w > width) {
                newLine(font);
            }
            pieces.addElement(new Object[] {font, word, new int[] {x, y}});
            x += w;
            i = end;
        }
    }

    private void newLine(TextFont font) {
        // The pen moves down by the tallest font on the finished line; the new line starts with
        // this font's height.
        y += Math.max(lineHeight, font.getHeight());
        x = 0;
        lineHeight = font.getHeight();
    }

    public int getHeight() {
        return Math.max(minHeight, y + lineHeight);
    }

    public void draw(Graphics g, int left, int top) {
        for (int i = 0; i < pieces.size(); i++) {
            Object[] p = (Object[]) pieces.elementAt(i);
            int[] at = (int[]) p[2];
            ((TextFont) p[0]).drawString(g, (String) p[1], left + at[0], top + at[1], Graphics.TOP | Graphics.LEFT);
        }
    }
}
