import javax.microedition.lcdui.Graphics;

/**
 * A one-line text input of limited length. A key whose code is a printable character adds that
 * character (digits from the keypad, letters from a keyboard); CLEAR (-8) or backspace (8)
 * deletes the character before the cursor, LEFT and RIGHT move the cursor.
 */
public final class EditableField {

    private final TextFont font;
    private final int maxLength;
    private final StringBuffer text;
    private int cursor;
    private boolean cursorOn = true;

    public EditableField(TextFont font, String text, int maxLength) {
        this.font = font;
        this.maxLength = maxLength;
        this.text = new StringBuffer(text == null ? "" : text);
    }

    public void moveToEnd() {
        cursor = text.length();
    }

    public void toggleCursor() {
        cursorOn = !cursorOn;
    }

    /** Every position is filled. */
    public boolean isValid() {
        return text.length() == maxLength;
    }

    public boolean isFull() {
        return text.length() >= maxLength;
    }

    public void handleKey(int keyCode, int gameAction) {
        if (keyCode == -8 || keyCode == 8) {
            if (cursor > 0) {
                text.deleteCharAt(--cursor);
            }
        } else if (keyCode >= 32 && keyCode < 127) {
            if (text.length() < maxLength) {
                text.insert(cursor++, (char) keyCode);
            }
        } else if (gameAction == javax.microedition.lcdui.Canvas.LEFT) {
            cursor = Math.max(0, cursor - 1);
        } else if (gameAction == javax.microedition.lcdui.Canvas.RIGHT) {
            cursor = Math.min(text.length(), cursor + 1);
        }
    }

    public String toString() {
        return text.toString();
    }

    /** Draws the text at x, y with the cursor bar when it is shown. */
    public void draw(Graphics g, int x, int y, boolean focused) {
        font.drawString(g, text.toString(), x, y, Graphics.TOP | Graphics.LEFT);
        if (focused && cursorOn) {
            int cx = x + font.stringWidth(text.toString().substring(0, cursor));
            g.drawLine(cx, y, cx, y + font.getHeight() - 1);
        }
    }
}
