/*
 * Chains text runs across a 240-pixel line in the small system font: each run starts at the cursor
 * and row height the previous run left. The checks cover where that cursor lands after a bold
 * lead-in, a link, a plain paragraph and a first word that does not fit.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Page layout: how the page's text runs flow one after another, as TextFlowItem and QA's
 * populateScreen chain them (each run starts at the cursor the previous one left).
 */
public class TextItem2Test {
    static Font font;

    @BeforeClass
    public static void device() {
        TestHost.start();
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    static TextItem2 run(String text, TextItem2 after, int mode, Widget style) {
        int x = after == null ? 0 : after.getCursorX();
        int y = after == null ? 0 : after.getCursorY();
        int h = after == null ? 0 : after.getRowHeight();
        // The first run starts at 0,0 with a row height of 0; the midlet is null, fullWidth is
        // false and the link slot is -2.
        return new TextItem2(null, text, x, 240, y, font, mode, null, -2, false, h, style);
    }

    @Test
    public void aLeadInAndALinkContinueTheLineAndAParagraphBreaksIt() {
        Font bold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        TextItem2 leadIn = run("Term", null, Item.PLAIN, new StyledItem("Term", 0, "", false));
        // The run starts at the style's indent, which the check takes as 5, and a bold run leaves
        // the cursor after its bold text on the same line.
        assertEquals(5 + bold.stringWidth("Term"), leadIn.getCursorX());
        assertEquals(0, leadIn.getCursorY());

        TextItem2 link = run("see", leadIn, Item.HYPERLINK, new TextItem("see", 731, "page"));
        assertEquals(leadIn.getCursorX() + font.stringWidth("see"), link.getCursorX());
        assertEquals(0, link.getCursorY());
        assertEquals(731, link.getLinkCode());

        // A plain, non-bold run ends its paragraph, so the cursor moves to x 0 on the next line.
        TextItem2 para = run("end", link, Item.PLAIN, new StyledItem("end"));
        assertEquals(0, para.getCursorX());
        // The next line starts one row height down; the row height carried from the lead-in and
        // link is the larger of theirs and the plain font's, and the check expects the plain
        // font's height.
        assertEquals(font.getHeight(), para.getCursorY());

        TextItem2 next = run("next", para, Item.PLAIN, new IndentedItem("next"));
        // A plain run that starts at y equal to the font height ends one more line down.
        assertEquals(2 * font.getHeight(), next.getCursorY());
    }

    @Test
    public void aRunWhoseFirstWordDoesNotFitStartsOnTheNextLine() {
        TextItem2 leadIn = run("Term", null, Item.PLAIN, new StyledItem("Term", 0, "", false));
        // At x 230, only 10 pixels are left, so the word moves to the next line at the indent, one
        // carried row height lower.
        TextItem2 far = new TextItem2(null, "wordthatdoesnotfit", 230, 240, 0, font, Item.HYPERLINK, null, 1, false,
                leadIn.getRowHeight(), new TextItem("x", 4, "page"));
        // A link keeps the cursor on its last line, so the cursor's y is that line's y.
        assertEquals(leadIn.getRowHeight(), far.getCursorY());
        assertEquals(5 + font.stringWidth("wordthatdoesnotfit"), far.getCursorX());
    }

    @Test
    public void textAfterAnImageInTheMiddleOfALineStartsPastTheImage() {
        TextItem2 leadIn = run("Term", null, Item.PLAIN, new StyledItem("Term", 0, "", false));
        FlowImageItem image = new FlowImageItem(null, Image.createImage(20, 10), leadIn.getCursorX(), 240, 0, font,
                Item.LAYOUT_2, false, 0, new StyledItem("img"), false, false, 0, 0, 0);
        // The image is placed at the lead-in's cursor; the check expects text to resume 5 pixels
        // plus the image's width of 20 past that point.
        assertEquals(leadIn.getCursorX() + 5 + 20, image.getTextEnd());
    }
}
