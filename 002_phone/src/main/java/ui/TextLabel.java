package ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import entities.Config;
import util.AppUtil;
import util.TextWrapper;

/**
 * A single line of text drawn in the foreground color and clipped to its width.
 * <br><br>
 * Alignment is 0 for left, 1 for right and 2 for centered.
 */
public final class TextLabel extends Widget {

    /** Unwrapped text value */
    private String text;
    private Font font;
    private int align;
    private int flags = 0;

    /** Baseline offset from the top, or -1 to anchor the text by its bottom one line down. */
    private int baseline = -1;

    /** Constructor */
    public TextLabel(
                String text,
                int x, int y, int width,
                Font font,
                int align) {

        this(text,
             x, y, width, font.getHeight() + Config.lineSpacing,
             font,
             align, -1);
    }

    /** Constructor */
    public TextLabel(
                String text,
                int x, int y, int width, int height,
                Font font,
                int align,
                int vail) {

        super(x, y, width, height);

        this.align = align;
        this.text = text;
        this.font = font;
        this.baseline = vail;
        flags = 0;

        int factor = Graphics.BOTTOM;

        if (vail != -1) {
            factor = Graphics.BASELINE;
        }

        switch (align) {
        case 0 :  flags = factor | Graphics.LEFT;  break;
        case 1 :  flags = factor | Graphics.RIGHT; break;
        case 2 :
            flags = factor | Graphics.HCENTER;
            break;
        default : break;
        }

    }

    protected final void paintContent(Graphics g, boolean focused) {

        int x = getScreenX();
        int y = getScreenY();

        g.setFont(font);
        g.setColor(getForegroundColor());

        int offset;

        // Explicit baseline offset if set
        if (baseline != -1) {
            offset = y + baseline;
        }
        else {
            offset = y + font.getHeight() + Config.lineGap;
        }

        switch (align) {

        case 1 :
            TextWrapper.drawStringWithColor(g,
                AppUtil.fitText(text, font, width), x + width, offset, flags);
            break;

        case 0 :
            TextWrapper.drawStringWithColor(g,
                AppUtil.fitText(text, font, width), x, offset, flags);
            break;

        case 2 :
            TextWrapper.drawStringWithColor(g,
                    AppUtil.fitText(text, font, width), x + width / 2, offset, flags);
            break;

        default :
            break;
        }
    }

}
