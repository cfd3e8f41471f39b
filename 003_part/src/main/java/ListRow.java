/*
 * Wraps one list entry's text to the width left beside an optional icon and, for expandable rows,
 * a marker image, then paints the wrapped lines as a highlighted or plain row. The layout is done
 * once in the constructor, so getLineCount is fixed from then on, and callers size the row as line
 * count times font height. paintRow draws downwards from the y it is given. For expandable rows it
 * also flips a two-state frame counter on each call, so the trailing marker alternates between two
 * images across repaints.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ListRow {
    private String text;
    private Font rowFont;
    private boolean iconRight;
    private int rowWidth;
    private int textWidth;
    private boolean expandable;
    private String[] lines;
    private Image icon;
    /**
     * Counts paints of an expandable row; paintRow keeps it at 0 or 1 and picks the marker image
     * by its parity.
     */
    private int animFrame;

    public ListRow(String text, Image icon, Font rowFont, int rowWidth, boolean iconRight, boolean expandable) {
        this.icon = null;
        this.lines = null;
        this.animFrame = 0;
        this.expandable = expandable;
        this.text = text;
        this.rowWidth = rowWidth;
        if (null != icon) {
            this.icon = icon;
            // Text gets what remains after the icon; e.g. rowWidth 120 with a 16-pixel icon leaves
            // textWidth 104.
            this.textWidth = rowWidth - this.icon.getWidth();
        } else {
            this.textWidth = rowWidth;
        }

        if (expandable) {
            // Expandable rows also reserve room for the marker, sized by the check image's width.
            this.textWidth -= Images.getInstance().getCheckImage().getWidth();
        }

        this.rowFont = rowFont;
        this.iconRight = iconRight;
        // Both wrap widths keep a 5-pixel margin, so with textWidth 104 each line is wrapped to at
        // most 99 pixels.
        this.lines = TextWrapper.wrapText(this.text, this.rowFont, this.textWidth - 5, this.textWidth - 5);
    }

    /**
     * Same layout as the other constructor, but expandable keeps its default false, so no marker
     * space is reserved and paintRow draws no marker.
     */
    public ListRow(String text, Image icon, Font rowFont, int rowWidth, boolean iconRight) {
        this.icon = null;
        this.lines = null;
        this.animFrame = 0;
        this.text = text;
        this.rowWidth = rowWidth;
        if (null != icon) {
            this.icon = icon;
            this.textWidth = rowWidth - this.icon.getWidth();
        } else {
            this.textWidth = rowWidth;
        }

        this.rowFont = rowFont;
        this.iconRight = iconRight;
        this.lines = TextWrapper.wrapText(this.text, this.rowFont, this.textWidth - 5, this.textWidth - 5);
    }

    public int getLineCount() {
        return this.lines.length;
    }

    public void paintRow(Graphics g, int y, boolean mode) {
        // Resets the counter before use, so step below is 0 and 1 on alternate paints.
        if (2 == this.animFrame) {
            this.animFrame = 0;
        }

        g.setFont(this.rowFont);
        int textX = 5;
        if (null != this.icon) {
            textX = this.icon.getWidth() + 5;
        }

        // Anchor 4 is Graphics.LEFT; with the icon on the right, text is right-anchored (8,
        // Graphics.RIGHT) at the icon's left edge, or at the row's right edge when there is no
        // icon.
        int textAnchor = 4;
        if (this.iconRight) {
            if (null != this.icon) {
                textX = this.rowWidth - this.icon.getWidth();
            } else {
                textX = this.rowWidth;
            }

            textAnchor = 8;
        }

        int step;
        int lineY;
        int lineEnd;
        if (mode) {
            g.setColor(8900351);
            // The highlight fill covers exactly the wrapped lines: font height times line count.
            g.fillRect(0, y, this.rowWidth, this.rowFont.getHeight() * this.getLineCount());
            if (null != this.icon) {
                if (this.iconRight) {
                    // Icons sit 2 pixels below the row top, anchored top-right at rowWidth or
                    // top-left at x 3.
                    g.drawImage(this.icon, this.rowWidth, y + 2, 24);
                } else {
                    g.drawImage(this.icon, 3, y + 2, 20);
                }
            }

            g.setColor(16777215);
            lineEnd = textX;

            for (lineY = 0; lineY < this.lines.length; ++lineY) {
                g.drawString(this.lines[lineY], textX, y, 16 | textAnchor);
                // After the loop lineEnd is textX plus the width of the last line, and the marker
                // is drawn there.
                lineEnd = textX + this.rowFont.stringWidth(this.lines[lineY]);
                y += this.rowFont.getHeight();
            }

            // Blinking marker after the last line, alternating on each paint
            if (this.expandable) {
                step = this.animFrame % 2;
                // y has already moved past the last line, so the marker goes 3 pixels below that
                // line's top.
                g.drawImage(0 == step ? Images.getInstance().getHintImage() : Images.getInstance().getLogoImage(), lineEnd, y - this.rowFont.getHeight() + 3, 20);
                ++this.animFrame;
            }

            return;
        }

        // Unselected rows get no background fill, black text and a different marker image pair.
        if (null != this.icon) {
            if (this.iconRight) {
                g.drawImage(this.icon, this.rowWidth, y + 2, 24);
            } else {
                g.drawImage(this.icon, 3, y + 2, 20);
            }
        }

        g.setColor(0);
        lineEnd = textX;

        for (lineY = 0; lineY < this.lines.length; ++lineY) {
            g.drawString(this.lines[lineY], textX, y, 16 | textAnchor);
            lineEnd = textX + this.rowFont.stringWidth(this.lines[lineY]);
            y += this.rowFont.getHeight();
        }

        if (this.expandable) {
            step = this.animFrame % 2;
            g.drawImage(0 == step ? Images.getInstance().getCheckImage() : Images.getInstance().getBulletImage(), lineEnd, 3 + y - this.rowFont.getHeight(), 20);
            ++this.animFrame;
        }

    }
}
