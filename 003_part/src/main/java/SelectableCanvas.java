import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A menu screen: a title bar, a list of word-wrapped rows with icons and a soft-key footer. UP and
 * DOWN move the selection (wrapping at both ends) and scroll the list so the selected row stays in
 * view; SELECT opens the selected row. The right soft key runs the command set as label 0 (back,
 * or exit on the main menu); the left soft key opens the options popup, which lists the commands
 * set with setLabel.
 */
public class SelectableCanvas extends Canvas implements Runnable {
    private QA midlet;
    private StringTable table;
    private String title;
    private String[] items;
    private Image[] icons;
    private Font font;
    private boolean mirrored;
    private ListRow[] rows;
    private String[] labels = new String[2];
    private PagedListScreen popup;
    private boolean listShown = false;
    private int footerHeight = 0;
    /** Set when the menu has locked rows, whose markers the menu then blinks twice a second. */
    private boolean blinking = false;

    private int selectedIndex = 0;
    /** First row shown at the top of the list area. */
    private int topRow = 0;
    /** Last row shown whole, the rows shown whole, their offset in pixels and the area's height. */
    private int lastRow, visibleCount, scrollOffset, pageSize;
    private int rowCount;
    /** Whether the list has the keys, so the selected row is highlighted (not while the popup is shown). */
    private boolean focused = true;

    public SelectableCanvas(QA midlet, StringTable table, String title, String[] items, Image[] icons, Font font,
            boolean mirrored) {
        setFullScreenMode(true);
        this.midlet = midlet;
        this.table = table;
        this.title = title;
        this.items = items;
        this.icons = icons;
        this.font = font;
        this.mirrored = mirrored;
        rows = new ListRow[items.length];
        for (int i = 0; i < items.length; i++) {
            rows[i] = new ListRow(items[i], icons != null ? icons[i] : null, font, getWidth(), mirrored);
        }
        rowCount = rows.length;
        layoutRows();
    }

    private int titleHeight() {
        return font.getHeight() + 4;
    }

    private int rowHeight(int i) {
        return rows[i].getLineCount() * font.getHeight();
    }

    /** Works out which rows fit below topRow. */
    private void layoutRows() {
        pageSize = getHeight() - titleHeight() - footerHeight;
        scrollOffset = 0;
        for (int i = 0; i < topRow; i++) {
            scrollOffset += rowHeight(i);
        }
        lastRow = topRow;
        int used = rowHeight(topRow);
        while (lastRow + 1 < rows.length && used + rowHeight(lastRow + 1) <= pageSize) {
            used += rowHeight(++lastRow);
        }
        visibleCount = lastRow - topRow + 1;
    }

    /** Scrolls the least that brings the selected row into view. */
    private void showSelected() {
        if (selectedIndex < topRow) {
            topRow = selectedIndex;
        }
        layoutRows();
        while (selectedIndex > lastRow && topRow < selectedIndex) {
            topRow++;
            layoutRows();
        }
    }

    protected void paint(Graphics g) {
        Images images = Images.getInstance();
        int w = getWidth(), h = getHeight();
        if (footerHeight == 0) {
            footerHeight = images.getSoftKeyImage().getHeight();
            layoutRows();
        }
        g.setColor(0xDCDCDC);
        g.fillRect(0, 0, w, h);
        g.drawImage(images.getBgImage(), w / 2, h / 2, Graphics.HCENTER | Graphics.VCENTER);
        g.setColor(0x1E3C78);
        g.fillRect(0, 0, w, titleHeight());
        g.setColor(0xFFFFFF);
        g.setFont(font);
        g.drawString(title, mirrored ? w - 4 : 4, 2, Graphics.TOP | (mirrored ? Graphics.RIGHT : Graphics.LEFT));
        g.setClip(0, titleHeight(), w, pageSize);
        int y = titleHeight();
        for (int i = topRow; i < rows.length && y < titleHeight() + pageSize; i++) {
            rows[i].paintRow(g, y, focused && i == selectedIndex);
            y += rowHeight(i);
        }
        g.setClip(0, 0, w, h);
        if (lastRow < rows.length - 1) {
            g.drawImage(images.getArrowImage(), w - 2, h - footerHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
        }
        paintSoftKeys(g, w, h, table.getLeftSoftKeyLabel(), labels[0]);
        if (listShown) {
            popup.paintList(g);
        }
    }

    /** The footer of the menu and page screens: the soft-key bar and both captions. */
    static void paintSoftKeys(Graphics g, int w, int h, String left, String right) {
        Image bar = Images.getInstance().getSoftKeyImage();
        int y = h - bar.getHeight();
        g.drawImage(bar, w / 2, y, Graphics.TOP | Graphics.RIGHT);
        g.drawImage(bar, w / 2, y, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xFFFFFF);
        int textY = y + (bar.getHeight() - g.getFont().getHeight()) / 2;
        if (left != null) {
            g.drawString(left, 10, textY, Graphics.TOP | Graphics.LEFT);
        }
        if (right != null) {
            g.drawString(right, w - 10, textY, Graphics.TOP | Graphics.RIGHT);
        }
    }

    protected void keyPressed(int key) {
        if (listShown) {
            popup.handleKey(key);
        } else if (key == Keys.DOWN) {
            if (selectedIndex < rows.length - 1) {
                selectedIndex++;
            } else {
                selectedIndex = 0;
            }
            showSelected();
        } else if (key == Keys.UP) {
            if (selectedIndex > 0) {
                selectedIndex--;
            } else {
                selectedIndex = rows.length - 1;
            }
            showSelected();
        } else if (key == Keys.SELECT) {
            midlet.handleCommand(items[selectedIndex]);
        } else if (key == Keys.RIGHT_SOFT) {
            midlet.handleCommand(labels[0]);
        } else if (key == Keys.LEFT_SOFT) {
            popup = new PagedListScreen(midlet, table, getWidth(), getHeight(), labels, null, font, mirrored, this);
            setListShown(true);
        }
        repaint();
    }

    /** Shows or hides the options popup; the list has the keys while it is hidden. */
    public void setListShown(boolean shown) {
        listShown = shown;
        focused = !shown;
        repaint();
    }

    /** Sets a soft-key command: 0 is the right key's (back or exit), 1 the other one the popup lists. */
    public void setLabel(String label, int idx) {
        labels[idx] = label;
    }

    /** Locked rows carry a blinking marker after their text. */
    public void setLockedRows(int[] locked) {
        for (int i = 0; i < locked.length; i++) {
            int r = locked[i];
            rows[r] = new ListRow(items[r], icons != null ? icons[r] : null, font, getWidth(), mirrored, true);
        }
        blinking = locked.length > 0;
        layoutRows();
    }

    protected void showNotify() {
        if (blinking) {
            new Thread(this).start();
        }
    }

    /** Steps the locked rows' markers while the menu is shown. */
    public void run() {
        while (isShown()) {
            repaint();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Back to the first row, with the popup closed. */
    public void reset() {
        selectedIndex = 0;
        topRow = 0;
        setListShown(false);
        layoutRows();
    }

    public int getSelectedIndex() { return selectedIndex; }

    /** Selects row index; with show set, the list scrolls to bring it into view. */
    public void setSelectedIndex(int index, boolean show) {
        selectedIndex = index;
        if (show) {
            showSelected();
        }
    }

    public int getScrollOffset() { return scrollOffset; }
    public void setScrollOffset(int offset) { scrollOffset = offset; }
    public int getVisibleCount() { return visibleCount; }
    public void setVisibleCount(int count) { visibleCount = count; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int size) { pageSize = size; }
    public int getRowCount() { return rowCount; }
    public void setRowCount(int count) { rowCount = count; }
    public int getTopRow() { return topRow; }
    public void setTopRow(int row) { topRow = row; layoutRows(); }
    public int getLastRow() { return lastRow; }
    public void setLastRow(int row) { lastRow = row; }
    public boolean isFocused() { return focused; }
    public void setFocused(boolean focused) { this.focused = focused; }
}
