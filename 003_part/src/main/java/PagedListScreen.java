/*
 * Shows a list of strings as a scrollable page of ListRow entries above a two-key footer, moves a
 * highlight with the up and down keys, and passes the chosen string back to the midlet. handleKey
 * only changes cursor and scroll state and asks the canvas to repaint. paintList then builds the
 * rows once and lays them out either top-down from firstVisible or bottom-up ending at focusIndex.
 * It writes back visibleEnd and pageAnchor, which the next key press reads. A thread started by
 * the constructor marks the left soft key ready after half a second.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PagedListScreen implements Runnable {
    /**
     * Monitor used only for the timed wait in run.
     */
    private Object lock;

    private String[] items;
    private Image[] icons;
    private Font font;
    private boolean mirrored;
    private int width, height;
    private int topMargin = 0;
    private int footerHeight = 0;
    private Canvas canvas;
    /**
     * Set by run after the delay; until then paintSoftKeys shows the tick image.
     */
    boolean ready;
    /**
     * Rows are built on the first paint, so later changes to items are not picked up.
     */
    private boolean needsLayout = true;
    /**
     * Index of the top row in top-down layout.
     */
    private int firstVisible = 0;
    /**
     * Row that ends just above the footer in bottom-up layout.
     */
    private int focusIndex = 0;
    /**
     * Highlighted row, and the index passed to itemSelected.
     */
    private int cursor = 0;
    /**
     * In top-down layout, the first row whose bottom passes the visible area, or the last row if
     * all fit; in bottom-up layout, focusIndex.
     */
    private int visibleEnd = 0;
    /**
     * First row lying fully below topMargin, as found by the last paint.
     */
    private int pageAnchor = 0;
    private int minCursor = 0;
    private QA midlet;
    private ObjectList rows = new ObjectList();
    private int contentHeight;
    private StringTable labels = null;
    private String rightLabel = "";
    private String leftLabel = "";
    /**
     * Chooses the layout: false paints top-down from firstVisible, true paints bottom-up ending at
     * focusIndex.
     */
    private boolean pendingScroll = false;
    private boolean leftPressed = false;
    private boolean rightPressed = false;
    private boolean rightActive = false;

    public PagedListScreen(QA midlet, StringTable labels, int width, int height, String[] items, Image[] icons, Font font, boolean mirrored, Canvas canvas) {
        this.lock = new Object();
        this.contentHeight = 0;
        this.canvas = null;
        this.ready = false;
        this.labels = null;
        this.midlet = midlet;
        this.items = items;
        this.icons = icons;
        this.mirrored = mirrored;
        this.labels = labels;
        this.canvas = canvas;
        this.width = width;
        this.height = height;
        this.leftLabel = this.labels.getLeftSoftKeyLabel();
        this.rightLabel = this.labels.getRightSoftKeyLabel();
        this.rightActive = false;
        // Footer height equals the soft key image height, matching where paintSoftKeys draws.
        this.footerHeight = Images.getInstance().getSoftKeyImage().getHeight();

        if (font == null) {
            // Font.getFont(0, 0, 0) is the system face, plain style, medium size.
            this.font = Font.getFont(0, 0, 0);
        } else {
            this.font = font;
        }

        new Thread(this).start();
    }

    protected void paintList(Graphics g) {
        if (this.needsLayout) {
            for (int i = 0; i < this.items.length; i++) {
                ListRow row = null;
                String title = this.items[i];
                if (this.icons != null) {
                    // Icons are indexed like items, so a non-null icons array needs at least
                    // items.length entries; each row is half the screen wide.
                    row = new ListRow(title, this.icons[i], this.font, this.width / 2, this.mirrored);
                } else {
                    row = new ListRow(title, null, this.font, this.width / 2, this.mirrored);
                }

                if (null != row) {
                    this.rows.add(row);
                    // contentHeight is the total height of all rows and is used to bottom-align a
                    // short list.
                    this.contentHeight += row.getLineCount() * this.font.getHeight();
                }
            }

            this.needsLayout = false;
        }

        g.setColor(14474460);
        g.fillRect(0, this.height - (this.footerHeight + this.contentHeight) + 2, this.width / 2, this.height - this.footerHeight);
        if (!this.pendingScroll) {
            // Lay rows out downwards starting at the first visible row
            int availableHeight = Math.max(this.topMargin, this.height - (this.footerHeight + this.contentHeight + 2));
            boolean bottomReached = false;
            this.pageAnchor = this.firstVisible;

            for (int i = this.firstVisible; i < this.rows.size(); i++) {
                ListRow row = (ListRow) this.rows.get(i);
                if (i == this.cursor) {
                    row.paintRow(g, availableHeight, true);
                } else {
                    row.paintRow(g, availableHeight, false);
                }

                availableHeight += this.font.getHeight() * row.getLineCount();
                if (availableHeight > this.height - this.topMargin - this.footerHeight) {
                    if (!bottomReached) {
                        // The first row to cross the bottom limit is the partly hidden one; one
                        // more row is still painted before the loop stops.
                        this.visibleEnd = i;
                        bottomReached = true;
                    }
                }

                // Stop after painting the row that follows the last visible one
                if (bottomReached && 1 + this.visibleEnd == i) {
                    break;
                }

                // If everything fits, the last row counts as the visible end.
                if (!bottomReached && i == this.rows.size() - 1) {
                    this.visibleEnd = i;
                }
            }

            this.paintSoftKeys(g);
            return;
        }

        // Lay rows out upwards so that the focused row sits just above the footer
        int y = this.height - this.footerHeight;
        boolean pageApplied = false;
        this.visibleEnd = this.focusIndex;

        // Every row from focusIndex up to row 0 is painted, even above the top; only pageAnchor
        // depends on which rows fit.
        for (int i = this.focusIndex; i >= 0; i--) {
            ListRow row = (ListRow) this.rows.get(i);
            y -= row.getLineCount() * this.font.getHeight();
            if (i == this.cursor) {
                row.paintRow(g, y, true);
            } else {
                row.paintRow(g, y, false);
            }

            // A row cut by the top margin is not fully visible, so the anchor is the row below it;
            // a row starting exactly at the margin is the anchor itself.
            if (!pageApplied && y < this.topMargin) {
                this.pageAnchor = i + 1;
                pageApplied = true;
            } else if (!pageApplied && y == this.topMargin) {
                this.pageAnchor = i;
                pageApplied = true;
            }

            // If all rows above fit, the anchor is row 0.
            if (i == 0 && !pageApplied) {
                this.pageAnchor = i;
            }
        }

        this.paintSoftKeys(g);
    }

    public void paintSoftKeys(Graphics g) {
        g.setColor(16777215);
        int softKeyY = this.height - Images.getInstance().getSoftKeyImage().getHeight();
        if (null != this.leftLabel) {
            if (this.ready) {
                // The left key image is right-anchored (24) at mid-width, so it covers the left
                // half; the right key image starts at mid-width (20).
                g.drawImage(Images.getInstance().getSoftKeyImage(), this.width / 2, softKeyY, 24);
            } else {
                g.drawImage(Images.getInstance().getTickImage(), this.width / 2, softKeyY, 24);
            }

            if (this.mirrored) {
                // Labels are centred vertically in the footer, at softKeyY plus half the gap
                // between image and font height, 10 pixels in from each outer edge.
                g.drawString(this.leftLabel, 10, softKeyY + (Images.getInstance().getSoftKeyImage().getHeight() - g.getFont().getHeight()) / 2, 20);
            } else {
                g.drawString(this.leftLabel, 10, softKeyY + (Images.getInstance().getSoftKeyImage().getHeight() - g.getFont().getHeight()) / 2, 20);
            }
        }

        if (null != this.rightLabel) {
            if (!this.rightActive) {
                g.drawImage(Images.getInstance().getSideImage(), this.width / 2, softKeyY, 20);
            } else {
                g.drawImage(Images.getInstance().getScrollImage(), this.width / 2, softKeyY, 20);
            }

            if (this.mirrored) {
                g.drawString(this.rightLabel, this.width - 10, softKeyY + (Images.getInstance().getSoftKeyImage().getHeight() - g.getFont().getHeight()) / 2, 24);
            } else {
                g.drawString(this.rightLabel, this.width - 10, softKeyY + (Images.getInstance().getSoftKeyImage().getHeight() - g.getFont().getHeight()) / 2, 24);
            }
        }

        if (this.leftPressed) {
            g.setColor(0);
        } else {
            g.setColor(16777215);
        }

        if (this.rightPressed) {
            g.setColor(0);
        } else {
            g.setColor(16777215);
        }

        // The clip limits later drawing on g to the area below topMargin.
        g.setClip(0, this.topMargin, this.width, this.height - this.topMargin);
    }

    public void handleKey(int key) {
        if (key == Keys.DOWN) {
            // Inside the visible page the cursor just moves.
            if (this.cursor < this.visibleEnd) {
                ++this.cursor;
            } else if (this.cursor == this.visibleEnd) {
                if (this.cursor < this.rows.size() - 1) {
                    // Past the page end, the new row becomes focusIndex and layout switches to
                    // bottom-up, so that row appears just above the footer.
                    ++this.cursor;
                    this.focusIndex = this.cursor;
                    this.pendingScroll = true;
                } else {
                    // Down from the last row wraps to the top in top-down layout; e.g. with 10
                    // rows, cursor 9 becomes 0.
                    this.pendingScroll = false;
                    this.cursor = 0;
                    this.firstVisible = 0;
                }
            }

            this.canvas.repaint();
        } else if (key == Keys.UP) {
            if (this.pendingScroll) {
                // In bottom-up layout, moving while the cursor is still below pageAnchor needs no
                // scroll.
                if (this.cursor > this.pageAnchor) {
                    --this.cursor;
                } else if (--this.cursor < 0) {
                    this.cursor = this.rows.size() - 1;
                    this.pendingScroll = true;
                    this.focusIndex = this.cursor;
                } else {
                    this.firstVisible = this.cursor;
                    this.pendingScroll = false;
                }
            } else if (this.cursor > 0) {
                --this.cursor;
                // In top-down layout the view scrolls up only when the list does not fit and the
                // cursor has reached the top row, since a top-down paint sets pageAnchor to
                // firstVisible.
                if (this.visibleEnd < this.rows.size() - 1 && this.cursor <= this.pageAnchor && this.cursor >= this.minCursor) {
                    this.firstVisible = this.cursor;
                }
            } else {
                // Up from row 0 wraps to the last row, and switches to bottom-up only if that row
                // is not already visible.
                this.cursor = this.rows.size() - 1;
                this.focusIndex = this.cursor;
                if (this.visibleEnd != this.rows.size() - 1) {
                    this.pendingScroll = true;
                }
            }

            this.canvas.repaint();
        } else if (key != Keys.SELECT && key != Keys.LEFT_SOFT) {
            if (key == Keys.RIGHT_SOFT) {
                // The right soft key dismisses the list and makes the canvas current again without
                // selecting anything.
                this.rightActive = true;
                this.canvas.repaint();
                if (this.canvas instanceof SelectableCanvas) {
                    ((SelectableCanvas) this.canvas).setListShown(false);
                } else if (this.canvas instanceof BaseItem) {
                    ((BaseItem) this.canvas).setListShown(false);
                }

                Display.getDisplay(this.midlet).setCurrent(this.canvas);
            }
        } else {
            // Select and the left soft key hide the list and report the highlighted item's string
            // to the midlet.
            if (this.canvas instanceof SelectableCanvas) {
                ((SelectableCanvas) this.canvas).setListShown(false);
            } else if (this.canvas instanceof BaseItem) {
                ((BaseItem) this.canvas).setListShown(false);
            }

            this.midlet.itemSelected(this.items[this.cursor]);
            this.canvas.repaint();
        }
    }

    public void run() {
        synchronized (this.lock) {
            try {
                // Short delay before the left soft key is shown as ready
                this.lock.wait(500L);
                this.ready = true;
                this.canvas.repaint();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }
}
