import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A named font in one colour. The names the canvas uses ("arial14", "arial14B", "arial20B") map to
 * the device's proportional system fonts: a trailing "B" is bold, 20 is the large size.
 */
public final class TextFont {

    private final Font font;
    private final int color;

    public TextFont(String name, int rgb) {
        int style = name.endsWith("B") ? Font.STYLE_BOLD : Font.STYLE_PLAIN;
        int size = name.indexOf("20") != -1 ? Font.SIZE_LARGE : Font.SIZE_SMALL;
        font = Font.getFont(Font.FACE_PROPORTIONAL, style, size);
        color = rgb;
    }

    public int getHeight() {
        return font.getHeight();
    }

    public int stringWidth(String s) {
        return font.stringWidth(s);
    }

    /** Draws s in this font's colour and returns the x just after it. */
    public int drawString(Graphics g, String s, int x, int y, int anchor) {
        g.setFont(font);
        g.setColor(color);
        g.drawString(s, x, y, anchor);
        if ((anchor & Graphics.RIGHT) != 0) {
            return x;
        }
        if ((anchor & Graphics.HCENTER) != 0) {
            return x + font.stringWidth(s) / 2;
        }
        return x + font.stringWidth(s);
    }

    /** Breaks text into lines no wider than width, at spaces and at every "\n". */
    public Vector wrap(String text, int width) {
        Vector lines = new Vector();
        if (text == null) {
            return lines;
        }
        int start = 0;
        while (start <= text.length()) {
            int nl = text.indexOf('\n', start);
            String para = text.substring(start, nl == -1 ? text.length() : nl);
            wrapParagraph(para, width, lines);
            if (nl == -1) {
                break;
            }
            start = nl + 1;
        }
        return lines;
    }

    private void wrapParagraph(String para, int width, Vector lines) {
        String line = "";
        int i = 0;
        while (i < para.length()) {
            int sp = para.indexOf(' ', i);
            String word = para.substring(i, sp == -1 ? para.length() : sp + 1);
            i += word.length();
            if (line.length() > 0 && font.stringWidth(line + word.trim()) > width) {
                lines.addElement(line.trim());
                line = "";
            }
            line += word;
        }
        lines.addElement(line.trim());
    }
}
