import javax.microedition.lcdui.Graphics;

/**
 * A grid of text cells in rows of equal height. Column widths are fixed, or -1 for the rest of the
 * width; a cell holding "!!!" is drawn by the listener. Row positions are relative to the table's
 * top, counted from the first row shown.
 */
public final class TableWidget {

    private final String[][] cells;
    private final int[] widths;
    private final int[] aligns;
    private final TextFont font;
    private final int background;
    private final int width;
    private int rowHeight;
    private int selectedColor, lineColor;
    private ListBox listener;
    private int selectedRow;
    private int visibleHeight;

    public TableWidget(int rows, int cols, TextFont font, int background, int rowHeight, int width) {
        cells = new String[rows][cols];
        widths = new int[cols];
        aligns = new int[cols];
        this.font = font;
        this.background = background;
        this.rowHeight = rowHeight;
        this.width = width;
    }

    public void setListener(ListBox listener) {
        this.listener = listener;
    }

    public void setColors(int selected, int line) {
        selectedColor = selected;
        lineColor = line;
    }

    /** Cell text takes the colour of the table's font. */
    public void setTextColor(int color) {
    }

    /** Rows are tall enough for two lines of the table's font. */
    public void prepare() {
        rowHeight = Math.max(rowHeight, 2 * font.getHeight() + 2);
    }

    public void setColumnWidth(int col, int w) {
        widths[col] = w;
    }

    public void setColumnAlign(int col, int anchor) {
        aligns[col] = anchor;
    }

    /** Gives a -1 column whatever width the fixed columns leave. */
    public void layout() {
        int used = 0;
        for (int i = 0; i < widths.length; i++) {
            if (widths[i] > 0) {
                used += widths[i];
            }
        }
        for (int i = 0; i < widths.length; i++) {
            if (widths[i] < 0) {
                widths[i] = Math.max(0, width - used);
            }
        }
    }

    public void setCell(int row, int col, String text) {
        cells[row][col] = text;
    }

    public int getColumnWidth(int col) {
        return widths[col];
    }

    public int getRowCount() {
        return cells.length;
    }

    public int getVisibleRowCount(int height) {
        return Math.max(1, height / rowHeight);
    }

    public void selectRow(int row, int mode) {
        selectedRow = row;
    }

    public int getSelectedTop() {
        return selectedRow * rowHeight;
    }

    public int getSelectedBottom() {
        return (selectedRow + 1) * rowHeight;
    }

    public void setVisibleHeight(int h) {
        visibleHeight = h;
    }

    /** Rows that fit in the visible height. */
    public int getCount() {
        return Math.min(cells.length, getVisibleRowCount(visibleHeight));
    }

    public int getItemTop(int i) {
        return i * rowHeight;
    }

    public int getItemBottom(int i) {
        return (i + 1) * rowHeight;
    }

    /** Draws the rows from first on, at y, down to y + height. */
    public void draw(Graphics g, int first, int y, int height) {
        int bottom = y + height;
        for (int r = first; r < cells.length && y < bottom; r++) {
            g.setColor(r == selectedRow ? selectedColor : background);
            g.fillRect(0, y, width, rowHeight);
            int x = 0;
            for (int c = 0; c < widths.length; c++) {
                String s = cells[r][c];
                if ("!!!".equals(s)) {
                    listener.drawCell(g, r, x, y, widths[c], rowHeight);
                } else if (s != null) {
                    int ax = (aligns[c] & Graphics.HCENTER) != 0 ? x + widths[c] / 2 : x + 1;
                    font.drawString(g, s, ax, y + 2, aligns[c]);
                }
                x += widths[c];
            }
            g.setColor(lineColor);
            g.drawLine(0, y + rowHeight - 1, width, y + rowHeight - 1);
            y += rowHeight;
        }
    }
}
