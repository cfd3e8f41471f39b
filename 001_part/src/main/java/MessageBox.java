/*
 * Holds one message text and an optional prompt, drawn as a text box starting at row y across a
 * width 10 pixels narrower than the screen. setText stores the text, totals the row padding left
 * by line breaks, marks the owner's menu and game screens for redraw, and sets dirty. drawIfDirty
 * draws only when asked and dirty, and clears the flag. append shows a message directly when the
 * box is empty and queues it otherwise.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class MessageBox {
    String text;
    String prompt;
    Vector queue;
    int offsetY;
    int y;
    int width;
    /**
     * Zero turns drawing off; otherwise the text is skipped once the prompt reaches y plus this
     * value.
     */
    int maxHeight;
    int extraHeight;
    boolean dirty;
    GameRunner owner;

    public MessageBox(final GameRunner owner, final int maxHeight, final int y) {
        this.queue = new Vector();
        this.extraHeight = 0;
        this.owner = owner;
        this.text = "";
        // Reads GameRunner.screenWidth, so initScreen must have run before construction.
        this.width = GameRunner.screenWidth - 10;
        this.maxHeight = maxHeight;
        this.y = y;
        this.reset();
    }

    public void setPosition(final int offsetY, final int y) {
        // A negative argument leaves the matching value unchanged.
        if (offsetY >= 0) {
            this.offsetY = offsetY;
        }
        if (y >= 0) {
            this.y = y;
        }
    }

    public void reset() {
        this.offsetY = 5;
    }

    public void setMaxHeight(final int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setText(final String text) {
        int n = 0;
        this.extraHeight = 0;
        this.text = text;
        // each line break pads the rest of its row
        for (int i = 0; i < text.length(); ++i) {
            if (text.charAt(i) == '\n') {
                // With width 100 the row is 90 wide, so a line measuring 130 gives 130 % 90 = 40
                // and adds 50; text after the last line break adds nothing.
                this.extraHeight += this.width - 10 - BitmapFont.measureWidth(text.substring(n, i), 9) % (this.width - 10);
                n = i + 1;
            }
        }
        // Both owner screens must already exist, or this throws a NullPointerException.
        this.owner.menuScreen._needsRedraw = true;
        this.owner.gameScreen.needsRepaint = true;
        this.dirty = true;
    }

    public void append(final String s) {
        // The text is shown directly only when it is empty; otherwise it goes to the queue.
        if (this.text.compareTo("") == 0) {
            this.setText(s);
        } else {
            this.queue.addElement(s);
        }
    }

    public void setPrompt(final String s) {
        // A null prompt throws here, because trim is called on it.
        this.prompt = s.trim();
        this.dirty = true;
    }

    public void drawIfDirty(final Graphics graphics, final boolean b) {
        if (b && this.dirty) {
            this.drawContent(graphics);
        }
    }

    private void drawContent(final Graphics graphics) {
        // Content starts 6 pixels below y.
        int n = this.y + 6;
        // dirty is cleared before the zero-height check, so a disabled box stays clean.
        this.dirty = false;
        if (this.maxHeight == 0) {
            return;
        }
        // In the game's solving phase at stateCode 11 or 9, two triangles are filled from the
        // points of the last wheelFramesAlt frame, with two of the y values moved down 8 pixels.
        if (this.owner.gameScreen.solvingPhase && (this.owner.gameScreen.stateCode == 11 || this.owner.gameScreen.stateCode == 9)) {
            graphics.setColor(10650703);
            graphics.fillTriangle(this.owner.gameScreen.getPoint(GameScreen.wheelFramesAlt, GameScreen.wheelFramesAlt.length - 1, 0), this.owner.gameScreen.getPoint(GameScreen.wheelFramesAlt, GameScreen.wheelFramesAlt.length - 1, 1), this.owner.gameScreen.getPoint(GameScreen.wheelFramesAlt, GameScreen.wheelFramesAlt.length - 1, 2), this.owner.gameScreen.getPoint(GameScreen.wheelFramesAlt, GameScreen.wheelFramesAlt.length - 1, 3) + 8, this.owner.gameScreen.getPoint(GameScreen.wheelFramesAlt, GameScreen.wheelFramesAlt.length - 1, 4), this.owner.gameScreen.getPoint(GameScreen.wheelFramesAlt, GameScreen.wheelFramesAlt.length - 1, 5) + 8);
            graphics.fillTriangle(this.owner.gameScreen.getPoint(GameScreen.wheelFramesAlt, GameScreen.wheelFramesAlt.length - 1, 0), this.owner.gameScreen.getPoint(GameScreen.wheelFramesAlt, GameScreen.wheelFramesAlt.length - 1, 1), this.owner.gameScreen.getPoint(GameScreen.wheelFramesAlt, GameScreen.wheelFramesAlt.length - 1, 4), this.owner.gameScreen.getPoint(GameScreen.wheelFramesAlt, GameScreen.wheelFramesAlt.length - 1, 5) + 8, this.owner.gameScreen.getPoint(GameScreen.wheelFramesAlt, GameScreen.wheelFramesAlt.length - 1, 6), this.owner.gameScreen.getPoint(GameScreen.wheelFramesAlt, GameScreen.wheelFramesAlt.length - 1, 7));
        }
        if (this.prompt != null && !this.prompt.equals("")) {
            // The prompt uses font 0, and its returned height plus 6 pixels moves the text start
            // down.
            n += BitmapFont.drawTextBox(graphics, this.prompt, 0, -1, n, this.width - 4, false, false, 0, 0, 0) + 6;
        }
        if (n > this.y + this.maxHeight) {
            return;
        }
        // The text uses font 9, the same font setText measures with.
        BitmapFont.drawTextBox(graphics, this.text, 9, -1, n, this.width - 4, false, false, 0, 0, 0);
    }
}
