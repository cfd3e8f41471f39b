import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

/**
 * A run of page text flowed from the page's cursor. Its first line starts where the previous run
 * stopped (or at the run's indent, whichever lies further right); later lines start at the indent,
 * or at the widget's padding when the page uses its full width. A paragraph ends with a line
 * break; a bold lead-in and a link (appearance Item.HYPERLINK) leave the cursor after their last
 * word, so what follows continues on that line. Links are drawn underlined, and highlighted while
 * the page gives them focus.
 */
public class TextItem2 extends StringItem {
    /** The content widget this run was built from. */
    Widget widget;
    private Font runFont;
    private String[] lines;
    private int[] lineY;
    private int firstX, restX;
    private int cursorX, cursorY, rowHeight;

    public TextItem2(String label, String text, int x, int width, int y, Font font, int appearanceMode,
            QA midlet, int linkSlot, boolean fullWidth, int rowHeight, Widget style) {
        super(label, text, appearanceMode);
        this.widget = style;
        style.midlet = midlet;
        boolean bold = style instanceof StyledItem && ((StyledItem) style).bold;
        runFont = bold ? Font.getFont(font.getFace(), Font.STYLE_BOLD, font.getSize()) : font;
        int lineHeight = runFont.getHeight();
        int indent = style.computeWidth();
        restX = fullWidth ? style.getPadding() : indent;
        firstX = Math.max(x, indent);
        int firstHeight = Math.max(rowHeight, lineHeight);
        int space = text.indexOf(' ');
        // A run whose first word does not fit after the previous run starts on the next line.
        if (x > 0 && firstX + runFont.stringWidth(space < 0 ? text : text.substring(0, space)) > width) {
            firstX = indent;
            y += firstHeight;
            firstHeight = lineHeight;
        }
        lines = TextWrapper.wrapText(text, runFont, width - firstX, width - restX);
        lineY = new int[lines.length];
        lineY[0] = y;
        for (int i = 1; i < lines.length; i++) {
            lineY[i] = lineY[i - 1] + (i == 1 ? firstHeight : lineHeight);
        }
        int last = lines.length - 1;
        this.rowHeight = last == 0 ? firstHeight : lineHeight;
        if (bold || appearanceMode == Item.HYPERLINK) {
            cursorX = (last == 0 ? firstX : restX) + runFont.stringWidth(lines[last]);
            cursorY = lineY[last];
        } else {
            cursorX = 0;
            cursorY = lineY[last] + this.rowHeight;
        }
    }

    /** Where the next run starts. */
    public int getCursorX() {
        return cursorX;
    }

    public int getCursorY() {
        return cursorY;
    }

    /** The height of the line the cursor is on. */
    public int getRowHeight() {
        return rowHeight;
    }

    /** A link's code: the number its TextItem carries, which names the screen or page it opens. */
    public int getLinkCode() {
        return ((TextItem) widget).linkCode;
    }

    public int getExtraWidth() {
        return widget.getExtraWidth();
    }

    /** Hook for a run once it is placed; plain runs and links need nothing here. */
    public void onLayout() {
    }

    /** Follows the run when the page fires it; a plain run goes nowhere, links override this. */
    public void refresh() {
    }

    /** Draws the run in page coordinates; focused highlights a link. */
    void paint(Graphics g, boolean focused) {
        g.setFont(runFont);
        boolean link = getAppearanceMode() == Item.HYPERLINK;
        boolean heading = widget instanceof StyledItem && ((StyledItem) widget).isHighlighted();
        for (int i = 0; i < lines.length; i++) {
            int x = i == 0 ? firstX : restX;
            int w = runFont.stringWidth(lines[i]);
            if (link && focused) {
                g.setColor(0x87CEFF);
                g.fillRect(x, lineY[i], w, runFont.getHeight());
            }
            g.setColor(link ? 0x0000CC : heading ? 0x000080 : 0);
            g.drawString(lines[i], x, lineY[i], Graphics.TOP | Graphics.LEFT);
            if (link) {
                g.drawLine(x, lineY[i] + runFont.getHeight() - 1, x + w, lineY[i] + runFont.getHeight() - 1);
            }
        }
    }
}
