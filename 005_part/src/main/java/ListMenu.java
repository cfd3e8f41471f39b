/*
 * Lays out and draws a titled menu from the top of the given band down: a title bar, an optional
 * header image with its text box, an optional "More" row, an optional text block, an optional
 * items caption, and then as many item rows as fit. Each draw records that layout geometry, and
 * itemAt, keepVisible and the scroll tests read it, so hit testing and scrolling follow the most
 * recent draw. Before the first draw rowHeight and visibleRows are 0, so itemAt finds no row and
 * keepVisible leaves the top alone. When a text block is set and there are no items, up and down
 * scroll that text instead of moving the selection.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A titled, scrolling list of text rows with an optional header (a picture and a text box, with an
 * optional "More" link that counts as item -1) and an optional block of text below the header.
 * getSelectedIndex and itemAt give -1 for the header link; navigate and a missed tap give -2.
 */
public final class ListMenu {

    /**
     * These fonts, colours and the screen size are shared by every menu and must be assigned
     * before draw, previous or next, which use them directly.
     */
    public static TextFont selectedFont;
    public static TextFont normalFont;
    public static int selectedColor;
    public static int normalColor;
    public static int screenWidth;
    public static int screenHeight;

    private final String title;
    private String itemsHeader;
    private String[] items = new String[0];
    private Image headerImage;
    private TextBox headerText;
    private String moreLabel;
    private TextBox text;
    private int selected;
    private int top;
    private int textTop;
    /** Geometry of the last draw, read by itemAt, drag and the scroll tests. */
    private int rowsY, rowHeight, visibleRows, moreY, moreHeight, textHeight, viewHeight;

    public ListMenu(String title) {
        this.title = title;
    }

    public void setItems(String header, String[] items) {
        itemsHeader = header;
        // A null array becomes an empty one so size and the row loops still work; selection and
        // scroll go back to the first row.
        this.items = items == null ? new String[0] : items;
        selected = 0;
        top = 0;
    }

    public void setHeader(Image image, TextBox box, boolean linked) {
        setHeader(image, box, null, linked);
    }

    public void setHeader(Image image, TextBox box, String more, boolean linked) {
        headerImage = image;
        headerText = box;
        moreLabel = more;
    }

    public void setImageHeader(Image image, TextBox box, boolean linked) {
        setHeader(image, box, null, linked);
    }

    public void addText(TextBox box) {
        text = box;
        textTop = 0;
    }

    public String getItem(int index) {
        return items[index];
    }

    public int size() {
        return items.length;
    }

    public int getSelectedIndex() {
        return selected;
    }

    public int navigate(int gameAction, int up, int down) {
        // The More row, when present, is index -1, so it is the lowest selectable index; with a
        // label and selected 0, pressing up selects -1.
        int first = moreLabel != null ? -1 : 0;
        if (gameAction == up) {
            // In text-only mode (text set, no items) the keys scroll the text by one line instead.
            if (text != null && items.length == 0) {
                previous();
            } else if (selected > first) {
                selected--;
            }
        } else if (gameAction == down) {
            if (text != null && items.length == 0) {
                next();
            } else if (selected < items.length - 1) {
                selected++;
            }
        }
        // The result is always -2, meaning no item was chosen by this key.
        keepVisible();
        return -2;
    }

    public int itemAt(int x, int y) {
        // moreY and moreHeight come from the last draw; draw sets moreHeight to 0 when there is no
        // label.
        if (moreLabel != null && y >= moreY && y < moreY + moreHeight) {
            selected = -1;
            return -1;
        }
        if (rowHeight > 0 && y >= rowsY) {
            // For example, rowsY 100, rowHeight 20, top 3 and a tap at y 145 give 3 + 45 / 20 = 5.
            int i = top + (y - rowsY) / rowHeight;
            if (i < items.length && i < top + visibleRows) {
                selected = i;
                return i;
            }
        }
        return -2;
    }

    public void drag(int x, int y) {
        itemAt(x, y);
    }

    public boolean canScrollUp() {
        // In text-only mode the text offset decides; otherwise the first shown row does.
        return text != null && items.length == 0 ? textTop > 0 : top > 0;
    }

    public boolean canScrollDown() {
        if (text != null && items.length == 0) {
            return textTop + viewHeight < textHeight;
        }
        return top + visibleRows < items.length;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        // The top is clamped to 0..items.length - 1, which is 0 for an empty list; a selection
        // that falls off screen moves to the new top, but the More row (-1) stays selected.
        this.top = Math.max(0, Math.min(top, items.length - 1));
        if (selected >= 0 && (selected < this.top || selected >= this.top + visibleRows)) {
            selected = this.top;
        }
    }

    /** Scrolls the text block one line up. */
    public void previous() {
        // Steps back by one line of the normal font, never below 0.
        textTop = Math.max(0, textTop - normalFont.getHeight());
    }

    /** Scrolls the text block one line down. */
    public void next() {
        // Advances only while the text still extends below the view, so it can stop short of the
        // end by less than one line.
        if (textTop + viewHeight < textHeight) {
            textTop += normalFont.getHeight();
        }
    }

    private void keepVisible() {
        // A selection of -1 never moves the top, and the second case waits until a draw has set
        // visibleRows.
        if (selected >= 0 && selected < top) {
            top = selected;
        } else if (visibleRows > 0 && selected >= top + visibleRows) {
            top = selected - visibleRows + 1;
        }
    }

    /** Draws the menu from y down to bottom. */
    public void draw(Graphics g, int y, int bottom) {
        int w = screenWidth;
        // The drawing is clipped to this band, and the clip is reset to the whole screen at the
        // end.
        g.setClip(0, y, w, bottom - y);
        if (title != null) {
            g.setColor(selectedColor);
            g.fillRect(0, y, w, selectedFont.getHeight() + 4);
            selectedFont.drawString(g, title, 2, y + 2, Graphics.TOP | Graphics.LEFT);
            y += selectedFont.getHeight() + 4;
        }
        if (headerImage != null) {
            g.drawImage(headerImage, 0, y, Graphics.TOP | Graphics.LEFT);
            if (headerText != null) {
                headerText.draw(g, headerImage.getWidth() + 2, y);
            }
            // The header is as tall as the taller of the image and its text, plus a 2-pixel gap.
            y += Math.max(headerImage.getHeight(), headerText == null ? 0 : headerText.getHeight()) + 2;
        }
        moreHeight = 0;
        if (moreLabel != null) {
            moreY = y;
            moreHeight = normalFont.getHeight() + 4;
            drawRow(g, moreLabel, y, selected == -1);
            y += moreHeight;
        }
        if (text != null) {
            // The text block gets all the remaining height, and the rows below it start after the
            // smaller of its full height and that view.
            viewHeight = bottom - y;
            textHeight = text.getHeight();
            g.setClip(0, y, w, viewHeight);
            text.draw(g, 2, y - textTop);
            g.setClip(0, 0, w, screenHeight);
            y += Math.min(textHeight, viewHeight);
        }
        if (itemsHeader != null) {
            normalFont.drawString(g, itemsHeader, 2, y + 2, Graphics.TOP | Graphics.LEFT);
            y += normalFont.getHeight() + 4;
        }
        rowsY = y;
        rowHeight = normalFont.getHeight() + 4;
        // There is always at least one row, even with no room left; for example, 90 pixels with
        // 20-pixel rows gives 4.
        visibleRows = Math.max(1, (bottom - y) / rowHeight);
        keepVisible();
        // The last row may run past the bottom by up to half a row, and the clip hides the
        // overflow.
        for (int i = top; i < items.length && y + rowHeight <= bottom + rowHeight / 2; i++) {
            drawRow(g, items[i], y, i == selected);
            y += rowHeight;
        }
        g.setClip(0, 0, w, screenHeight);
    }

    private void drawRow(Graphics g, String label, int y, boolean on) {
        g.setColor(on ? selectedColor : 0xffffff);
        // During the first draw the More row is drawn before rowHeight is set, so it falls back to
        // the font height plus 4.
        g.fillRect(0, y, screenWidth, rowHeight == 0 ? normalFont.getHeight() + 4 : rowHeight);
        g.setColor(normalColor);
        // This is the separator along the bottom pixel row of each row.
        g.drawLine(0, y + normalFont.getHeight() + 3, screenWidth, y + normalFont.getHeight() + 3);
        (on ? selectedFont : normalFont).drawString(g, label, 4, y + 2, Graphics.TOP | Graphics.LEFT);
    }
}
