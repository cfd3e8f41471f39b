import javax.microedition.lcdui.Graphics;

/**
 * The chart table screen's model: the table, the rich-text detail of each row, and the selected
 * row. As the table's listener it draws a row's detail wherever the table holds the "!!!" marker.
 */
public final class ListBox {

    public TableWidget table;
    public TextBox[] details;
    public int selected;
    /** Vertical scroll, in pixels, of the selected row's detail when it is taller than its row. */
    public int offset;
    public boolean linksEnabled = true;
    public boolean loaded;

    public ListBox(int height, int width) {
    }

    public void resetDetail() {
        offset = 0;
    }

    void drawCell(Graphics g, int row, int x, int y, int w, int h) {
        TextBox box = details[row];
        if (box == null) {
            return;
        }
        int shift = 0;
        if (row == selected && box.getHeight() > h) {
            shift = offset % box.getHeight();
        }
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        g.clipRect(x, y, w, h);
        box.draw(g, x, y + 1 - shift);
        g.setClip(cx, cy, cw, ch);
    }
}
