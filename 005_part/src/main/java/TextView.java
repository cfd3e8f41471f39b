import javax.microedition.lcdui.Graphics;

/** A ticker line: the text is revealed one more character on each advance, then starts over. */
public final class TextView {

    private final TextFont font;
    private final String text;
    private int shown;

    public TextView(TextFont font, String text, int color, int width, int height) {
        this.font = font;
        this.text = text;
        shown = text.length();
    }

    public void advance() {
        shown = shown >= text.length() ? text.length() - 4 : shown + 1;
    }

    public void draw(Graphics g, int x, int y) {
        font.drawString(g, text.substring(0, Math.max(0, shown)), x, y, Graphics.TOP | Graphics.LEFT);
    }
}
