import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;

/**
 * A page screen: a title bar over the page's flowed items (text runs, links, pictures and
 * animations) and the same soft-key footer as the menus. UP and DOWN move the focus to the
 * previous or next link while it is in view, and otherwise scroll the page a line; SELECT follows
 * the focused link. The right soft key runs the command set as label 0 (back); the left soft key
 * opens the options popup, which lists the commands set with setLabel.
 */
public class BaseItem extends Canvas implements Runnable {
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    QA midlet;
    /** Wrapped lines of a run start at the page's left padding rather than under the run's indent. */
    boolean fullWidth = false;
    /** Whether the page has links, and how many. */
    boolean hasLinks = false;
    int linkCount = 0;
    /** The link laid out last; every link's row is in rowList, in page order. */
    RowLayout currentRow;
    ObjectList rowList = new ObjectList();
    /** Where the content ends. */
    int lastY = 0;
    /** Every item of the page, in the order it was laid out. */
    ObjectList container = new ObjectList();
    /** Set when the page holds an animation, which the page then repaints twice a second. */
    boolean hasAnimation = false;

    private String title;
    private int bgColor;
    private StringTable table;
    private boolean mirrored;
    private String[] labels = new String[2];
    private PagedListScreen popup;
    private boolean listShown = false;
    private int footerHeight = 0;
    private int scrollY = 0;
    private int focus = -1;

    public BaseItem(String title, int bgColor, QA midlet, StringTable table, boolean mirrored) {
        setFullScreenMode(true);
        this.title = title;
        this.bgColor = bgColor;
        this.midlet = midlet;
        this.table = table;
        this.mirrored = mirrored;
    }

    /** Text on this page wraps to its full width. */
    public void enableAltLayout() {
        fullWidth = true;
    }

    /** Sets a soft-key command: 0 is the right key's (back), 1 the other one the popup lists. */
    public void setLabel(String label, int idx) {
        labels[idx] = label;
    }

    /** Shows or hides the options popup; the page has the keys while it is hidden. */
    public void setListShown(boolean shown) {
        listShown = shown;
        repaint();
    }

    private int titleHeight() {
        return font.getHeight() + 4;
    }

    private int viewHeight() {
        return getHeight() - titleHeight() - footerHeight;
    }

    private int maxScroll() {
        return Math.max(0, lastY + font.getHeight() - viewHeight());
    }

    private RowLayout row(int i) {
        return (RowLayout) rowList.get(i);
    }

    /** Whether any line of link row i is in view. */
    private boolean inView(int i) {
        return row(i).getStartY() < scrollY + viewHeight() && row(i).getEndY() + font.getHeight() > scrollY;
    }

    protected void keyPressed(int key) {
        if (listShown) {
            popup.handleKey(key);
        } else if (key == Keys.DOWN) {
            if (focus + 1 < rowList.size() && inView(focus + 1)) {
                focus++;
                int bottom = row(focus).getEndY() + font.getHeight();
                if (bottom > scrollY + viewHeight()) {
                    scrollY = Math.min(maxScroll(), bottom - viewHeight());
                }
            } else {
                scrollY = Math.min(maxScroll(), scrollY + font.getHeight());
            }
        } else if (key == Keys.UP) {
            if (focus > 0 && inView(focus - 1)) {
                focus--;
                if (row(focus).getStartY() < scrollY) {
                    scrollY = row(focus).getStartY();
                }
            } else {
                scrollY = Math.max(0, scrollY - font.getHeight());
            }
        } else if (key == Keys.SELECT) {
            if (focus >= 0 && inView(focus)) {
                for (int i = 0; i < row(focus).size(); i++) {
                    ((TextItem2) row(focus).getItem(i)).refresh();
                }
            }
        } else if (key == Keys.RIGHT_SOFT) {
            midlet.handleCommand(labels[0]);
        } else if (key == Keys.LEFT_SOFT) {
            popup = new PagedListScreen(midlet, table, getWidth(), getHeight(), labels, null, font, mirrored, this);
            setListShown(true);
        }
        repaint();
    }

    protected void paint(Graphics g) {
        Images images = Images.getInstance();
        int w = getWidth(), h = getHeight();
        footerHeight = images.getSoftKeyImage().getHeight();
        g.setColor(bgColor);
        g.fillRect(0, 0, w, h);
        g.setClip(0, titleHeight(), w, viewHeight());
        g.translate(0, titleHeight() - scrollY);
        Item focused = focus >= 0 ? row(focus).getItem(0) : null;
        for (int i = 0; i < container.size(); i++) {
            Object item = container.get(i);
            if (item instanceof TextItem2) {
                ((TextItem2) item).paint(g, item == focused);
            } else if (item instanceof FlowImageItem) {
                ((FlowImageItem) item).paintImage(g);
            } else if (item instanceof ImageFlowItem) {
                ((ImageFlowItem) item).paintFrame(g);
            }
        }
        g.translate(0, scrollY - titleHeight());
        g.setClip(0, 0, w, h);
        g.setColor(0x1E3C78);
        g.fillRect(0, 0, w, titleHeight());
        g.setColor(0xFFFFFF);
        g.setFont(font);
        g.drawString(title, mirrored ? w - 4 : 4, 2, Graphics.TOP | (mirrored ? Graphics.RIGHT : Graphics.LEFT));
        if (scrollY < maxScroll()) {
            g.drawImage(images.getArrowImage(), w - 2, h - footerHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
        }
        SelectableCanvas.paintSoftKeys(g, w, h, table.getLeftSoftKeyLabel(), labels[0]);
        if (listShown) {
            popup.paintList(g);
        }
    }

    protected void showNotify() {
        if (hasAnimation) {
            new Thread(this).start();
        }
    }

    /** Steps the page's animation while the page is shown. */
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
}
