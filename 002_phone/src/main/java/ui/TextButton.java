/*
 * Draws a one-line labelled button and reports activation to a ButtonListener. When its parent's
 * focused child is this button, paintContent adds a filled box behind it and switches the label
 * color. Up and down keys move focus through the parent, while FIRE or a tap inside the bounds
 * calls the listener; a tap first makes the button the focused child.
 */
package ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import entities.Config;

import phone.ButtonListener;

import util.AppUtil;
import util.TextWrapper;

public final class TextButton extends Widget {

    protected Font font;
    protected String label;
    protected ButtonListener actionListener;

    public TextButton(int x, int y, String label) {
        this.x = x;
        this.y = y;
        this.label = label;
        this.font = Config.font;
        // Width adds 7 pixels to the label width and height adds the configured padding plus 4,
        // e.g. a 40-pixel label in a 12-pixel font with padding 2 gives 47 by 18.
        this.width = font.stringWidth(label) + 2 + 5;
        this.height = font.getHeight() + Config.verticalPadding + 2 + 2;
	    focused = false;
        focusable = true;
    }

    protected final void paintContent(Graphics g, boolean selected) {
        g.setFont(font);
        int textColor = getForegroundColor();
        boolean isFocused = false;
        if (parent.getFocused() == this) {
            AppUtil.drawBox(g,
                               getScreenX(), getScreenY(),
                               getWidth2() - 1, getHeight2() - 1, 0xEBEBEB);
            textColor = 0xC00000;
            isFocused = true;
        }
        g.setColor(getForegroundColor());
        AppUtil.drawBox(g,
                           getScreenX(), getScreenY(),
                           getWidth2() - 1, getHeight2() - 1,
                           getForegroundColor(), isFocused);

        //draw label text
         g.setColor(textColor);
        // The label is bottom-anchored, so textY puts its bottom edge below a 2-pixel margin plus
        // the font height, adjusted by the configured baseline offset.
        final int textY = 2 + font.getHeight() + Config.baselineOffset - 1;
        TextWrapper.drawStringWithColor(g, label, getScreenX() + 2 + 1, getScreenY() + textY, Graphics.LEFT | Graphics.BOTTOM); 
    }

    public final void handleKey(int keyCode) {
        switch (canvas.getGameAction(keyCode)) {
            case Canvas.UP:
				parent.moveFocus(false);
                invalidate();
                break;
            case Canvas.DOWN:
                parent.moveFocus(true);
                invalidate();
                break;
            case Canvas.FIRE:
                if (actionListener != null) {
                    actionListener.onButtonPressed(this);
                }
                invalidate();
                break;
        }
        if (canvas != null) {
            canvas.flushRepaint();
        }
    }

    public final void pointerPressed(int x, int y) {
        if (contains(x, y)) {
            parent.setFocused(this);
            if (actionListener != null) {
                actionListener.onButtonPressed(this);
            }
            invalidate();
        }
    }

    public final void setActionListener(ButtonListener actionListener) {
        this.actionListener = actionListener;
    }
}
