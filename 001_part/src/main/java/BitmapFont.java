/*
 * Draws text from glyph sheet images. loadImages must run first: it stores the screen size and
 * builds the sheets, the banner caps and the scrolling strips. glyphIndex turns a character into a
 * cell number; the getCell methods and getGlyphAdvance give the cell size, cells per row and pen
 * advance for a font id; measureWidth sums those advances. drawTextBox wraps text with wrapText
 * into the shared wrappedLines, shows at most visibleLineCount lines starting at scrollOffset, and
 * draws each one with drawLine. scrollUp, scrollDown and resetScroll move that shared window
 * between calls, and the replaceAll helpers fill placeholders in strings.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BitmapFont
{
    /**
     * Widest wrapped line as estimated by wrapText; drawTextBox first stores maxWidth here and the
     * wrapText call right after overwrites it.
     */
    private static int maxLineWidth;
    /**
     * Screen size given to loadImages; drawLine centres and clips with these, while drawTextBox
     * also reads GameRunner's screen size.
     */
    private static int screenWidth;
    private static int screenHeight;
    private static String currentText;
    /**
     * Lines from the last wrapText call made by drawTextBox; scrollDown reads its length, so it
     * stays null until drawTextBox has run once.
     */
    private static String[] wrappedLines = null;
    /**
     * First wrapped line shown in the box; kept between calls so the text can be scrolled, and set
     * back to 0 by resetScroll.
     */
    private static int scrollOffset = 0;
    /**
     * Lines shown at once before the box starts scrolling and shows arrows.
     */
    private static int visibleLineCount = 7;

    /**
     * Glyph sheets indexed by font id; several ids share one Image object, as set up in
     * loadImages.
     */
    private static Image[] glyphImages = new Image[13];
    private static Image scrollRightImage;
    private static Image scrollLeftImage;
    private static Image rightCapImage;
    private static Image leftCapImage;

    /**
     * Per-group tables: index 0 for the default fonts, 1 for ids 9 to 11 and 2 for id 12, as
     * chosen by the getCell methods.
     */
    private static byte[] cellHeights = { 29, 22, 17 };
    private static byte[] cellWidths = { 20, 17, 14 };
    /**
     * drawLine uses these values as the number of cells in each sheet row.
     */
    private static final byte[] cellSpacings = { 21, 27, 29 };

    /**
     * Pen advance in pixels per glyph index, one row per font group; rows 0 and 1 have 162 entries
     * (indices 0 to 161) and row 2 has 59 (0 to 58), matching what glyphIndex can return for that
     * group.
     */
    private static byte[][] glyphAdvances = { 
        { 
            7, 5, 10, 14, 13, 19, 16, 6, 8, 8, 12, 15, 6, 11, 6, 11, 
            13, 9, 12, 13, 13, 13, 11, 13, 13, 13, 6, 6, 15, 15, 15, 13, 
            19, 16, 13, 13, 13, 12, 12, 14, 13, 6, 12, 13, 12, 17, 13, 14, 
            12, 14, 14, 14, 14, 13, 14, 19, 15, 14, 13, 8, 11, 9, 14, 14, 
            12, 12, 12, 13, 12, 10, 12, 12, 6, 8, 13, 6, 17, 12, 12, 12, 
            12, 10, 12, 10, 12, 12, 19, 13, 13, 12, 10, 6, 10, 6, 12, 14, 
            20, 20, 12, 15, 16, 15, 15, 16, 15, 20, 13, 12, 12, 12, 12, 7, 
            8, 10, 9, 16, 13, 14, 13, 13, 14, 13, 13, 13, 13, 13, 14, 12, 
            12, 13, 13, 13, 13, 13, 12, 18, 12, 12, 12, 12, 12, 8, 7, 9, 
            10, 12, 12, 12, 12, 12, 12, 13, 11, 11, 11, 12, 13, 12, 13, 11, 
            18, 10 }, 
        { 
            5, 5, 9, 12, 12, 16, 13, 6, 8, 8, 10, 14, 6, 9, 6, 9, 
            11, 9, 11, 12, 12, 12, 11, 12, 11, 11, 6, 6, 12, 13, 13, 10, 
            17, 13, 12, 12, 12, 11, 11, 12, 11, 6, 10, 12, 11, 14, 12, 12, 
            12, 13, 12, 12, 12, 12, 12, 15, 13, 13, 11, 7, 8, 8, 13, 13, 
            12, 11, 11, 11, 11, 10, 11, 11, 6, 8, 12, 6, 15, 10, 11, 11, 
            11, 8, 10, 10, 11, 11, 15, 11, 11, 10, 10, 6, 10, 6, 11, 12, 
            17, 17, 11, 13, 13, 13, 13, 13, 12, 17, 12, 11, 11, 10, 11, 7, 
            7, 7, 9, 13, 12, 12, 12, 12, 12, 12, 12, 11, 11, 11, 13, 12, 
            11, 11, 11, 11, 12, 12, 12, 15, 10, 11, 10, 10, 10, 8, 6, 8, 
            9, 11, 11, 11, 11, 11, 11, 11, 10, 11, 11, 10, 11, 11, 11, 11, 
            17, 10 }, 
        { 
            3, 3, 7, 10, 10, 13, 11, 5, 6, 6, 8, 10, 4, 7, 4, 7, 
            9, 7, 9, 9, 9, 9, 9, 9, 9, 9, 4, 4, 10, 10, 9, 8, 
            13, 11, 10, 10, 10, 9, 9, 11, 10, 5, 9, 10, 9, 12, 10, 10, 
            10, 10, 10, 9, 9, 10, 10, 13, 10, 10, 10 } };

    /**
     * Height of the banner strip image; drawLine uses it as the clip height for the scrolling
     * strips.
     */
    private static int glyphHeight;

    /**
     * Stores the screen size and builds the images drawLine draws. Any exception stops loading at
     * that step and leaves the later images null, because the catch is empty.
     */
    public static void loadImages(int w, int h)
    {
        screenWidth = w;
        screenHeight = h;

        try
        {
            rightCapImage = ImageLoader.getImage(20);

            // The left cap is the right cap mirrored horizontally.
            leftCapImage = Image.createImage(rightCapImage, 0, 0, rightCapImage.getWidth(), rightCapImage.getHeight(), Sprite.TRANS_MIRROR);

            scrollRightImage = ImageLoader.getImage(21);

            // TRANS_MIRROR_ROT180 flips the strip vertically to give the left-hand strip.
            scrollLeftImage = Image.createImage(scrollRightImage, 0, 0, scrollRightImage.getWidth(), scrollRightImage.getHeight(), Sprite.TRANS_MIRROR_ROT180);
            
            glyphHeight = scrollLeftImage.getHeight();

            glyphImages[0] = ImageLoader.getImage(22);
            glyphImages[9] = ImageLoader.getImage(23);
            glyphImages[12] = ImageLoader.getImage(24);

            String colorData = "";

            // Same resource as sheet 0; it is recoloured below to make tinted sheets.
            colorData = ImageLoader.imagePaths[22];

            PngLoader png = new PngLoader();

            png.load(1, colorData);
            // The first three values of each updateEntry call equal the last three of the earlier
            // call for the same entry, so each createImage works from the colours left by the step
            // before: sheet 2, then 7, then 1. Reordering the calls breaks that chain.
            png.updateEntry(0x66, 0xCC, 0xFF, 0xFD, 0x8E, 0x52);
            png.updateEntry(0x00, 0x33, 0x66, 0x6D, 0x00, 0x2F);
            png.createImage();
                
            glyphImages[2] = Image.createImage(png.image);

            png.updateEntry(0xFD, 0x8E, 0x52, 0x5A, 0x5A, 0x5A);
            png.updateEntry(0x6D, 0x00, 0x2F, 0x07, 0x0E, 0x19);
            png.createImage();
            
            glyphImages[7] = Image.createImage(png.image);
                
            png.updateEntry(0x5A, 0x5A, 0x5A, 0xFA, 0xFA, 0xFA);
            png.updateEntry(0x07, 0x0E, 0x19, 0xC8, 0x11, 0x11);
            png.createImage();
                
            glyphImages[1] = Image.createImage(png.image);
            
            // Font ids 4, 6, 8 and 5 reuse the sheets of 1, 2, 7 and 0, so they draw identically.
            glyphImages[4] = glyphImages[1];
            glyphImages[6] = glyphImages[2];
            glyphImages[8] = glyphImages[7];
            glyphImages[5] = glyphImages[0];

            // The resource behind sheet 9 is recoloured once to give sheet 10, which id 11 shares.
            colorData = ImageLoader.imagePaths[23];

            png.load(1, colorData);
            png.updateEntry(0x00, 0x00, 0x00, 0x6B, 0x5C, 0x1A);
            png.updateEntry(0xFF, 0xFF, 0xFF, 0xFF, 0xD1, 0x43);
            png.createImage();
                
            glyphImages[10] = Image.createImage(png.image);
            glyphImages[11] = glyphImages[10];
        }
        catch(Exception e)
        {

        }
    }

    /**
     * Maps a character code to a cell index for font textID, or to -1 for codes above 255 and
     * below 32, which callers skip. Codes 32 to 95 map to code minus 32 (space to 0, 'A' 65 to
     * 33). Codes 97 to 125 map to code minus 33 ('a' 97 to 64), so the backtick has no cell. The
     * Latin-1 ranges continue the sequence (233 minus 95 gives 138). Any other code falls back to
     * 31, the cell that '?' (63) maps to.
     */
    public static int glyphIndex(int ch, int textID)
    {

        if(ch > 0xFF) return -1;
        // Font 12 has cells only up to 'Z' (90, index 58), so every higher code draws as 31 and
        // stays inside its 59-entry advance row.
        if(textID == 12 && ch > 90) return 31;

        if(ch == 32) return 0;

        if(ch >= 33 && ch <= 95)
        {
            ch -= 32;
            return ch;
        }

        if(ch >= 97 && ch <= 125)
        {
            ch -= 33;
            return ch;
        }

        if(ch >= 160 && ch <= 163)
        {
            ch -= 68;
            return ch;
        }

        if(ch == 169)
        {
            ch -= 73;
            return ch;
        }

        if(ch == 174)
        {
            ch -= 77;
            return ch;
        }

        if(ch >= 191 && ch <= 214)
        {
            ch -= 93;
            return ch;
        }

        if(ch >= 217 && ch <= 246)
        {
            ch -= 95;
            return ch;
        }

        if(ch >= 249 && ch <= 255)
        {
            ch -= 97;
            return ch;
        }

        if(ch == 149)
        {
            ch -= 56;
            return ch;
        }

        if(ch == 153)
        {
            ch -= 60;
            return ch;
        }

        if(ch == 170)
        {
            ch -= 9;
            return ch;
        }

        if(ch < 32) return -1;

        return 31;
    }

    /**
     * Row height of a glyph cell: 22 for ids 9 to 11, 17 for id 12, and 29 for any other id.
     */
    public static byte getCellHeight(int textID)
    {
        switch(textID)
        {
            case 9:
            case 10:
            case 11:
                return cellHeights[1];

            case 12:
                return cellHeights[2];
        }

        return cellHeights[0];
    }

    /**
     * Width of a glyph cell in the sheet: 17 for ids 9 to 11, 14 for id 12, otherwise 20.
     */
    public static byte getCellWidth(int textID)
    {
        switch(textID)
        {
            case 9:
            case 10:
            case 11:
                return cellWidths[1];

            case 12:
                return cellWidths[2];
        }

        return cellWidths[0];
    }

    /**
     * Cells per sheet row: 27 for ids 9 to 11, 29 for id 12, otherwise 21.
     */
    public static byte getCellSpacing(int textID)
    {
        switch(textID)
        {
            case 9:
            case 10:
            case 11:
                return cellSpacings[1];

            case 12:
                return cellSpacings[2];
        }

        return cellSpacings[0];
    }

    /**
     * Pixel advance for a cell. Ids 9 to 11 narrow their table values by 2 px; id 12 and all
     * others use the table as is. Index -1 gives 0, so skipped characters move nothing. Callers
     * must keep the index within the row's last entry.
     */
    public static byte getGlyphAdvance(int textID, int glyphIndex)
    {
        if(glyphIndex < 0) return 0;

        switch(textID)
        {
            case 9:
            case 10:
            case 11:
                return (byte)(glyphAdvances[1][glyphIndex] - 2);

            case 12:
                return glyphAdvances[2][glyphIndex];
            
            default:
                return (byte)(glyphAdvances[0][glyphIndex] - 0);
        }
    }

    /**
     * Sums glyph advances for a string in font textIndex; codes 65535 and 160 add nothing, and
     * control codes add 0 through index -1. drawLine uses this result to centre a line and to
     * place the frame caps.
     */
    public static int measureWidth(String text, int textIndex)
    {
        int xOffset = 0;

        int stringLength = text.length();

        for(int i = 0; i < stringLength; i++)
        {
            char c = text.charAt(i);

            if(c == 65535) { }
            else if(c != 160)
            {
                int index = glyphIndex(c, textIndex);

                byte advance = getGlyphAdvance(textIndex, index);

                xOffset += advance;
            }
        }

        return xOffset;
    }

    /**
     * Wraps text to maxWidth and draws the visible lines from yPos downward, or centred vertically
     * when yPos is -1. Returns the height of the shown lines, lineCount times the cell height.
     * When wrapping gives more than visibleLineCount lines, only that many are drawn, starting at
     * scrollOffset, with arrows marking hidden lines above or below.
     */
    public static int drawTextBox(Graphics graphics, String text, int textIndex, int xPos, int yPos, int maxWidth, boolean reversed, boolean framed, int drawOffsetX, int drawOffsetY, int bannerTick)
    {
        maxLineWidth = maxWidth;
        currentText = text;
        // Moves some fonts up 2 px while -1 passes through as the centring flag; drawLine applies
        // adjustBaseline again to the y it receives.
        yPos = adjustBaseline(yPos, textIndex);
        wrappedLines = wrapText(currentText, maxWidth, textIndex);
        int yTmp = 0;
        int lineCount = 0;

        // Space from the box top down to 17 px above the screen bottom.
        int spaceHeight = GameRunner.screenHeight - 17 - yPos;

        if(wrappedLines.length > visibleLineCount)
        {
            lineCount = visibleLineCount;
            // Centres the leftover below whole rows. For example, screen height 320 and yPos 90
            // give spaceHeight 213; with 29 px rows, 213 % 29 = 10, so the box moves down 5 px.
            // spaceHeight then becomes the window height, 7 × 29 = 203, which places the lower
            // arrow.
            yPos += spaceHeight % getCellHeight(textIndex) / 2;
            spaceHeight = visibleLineCount * getCellHeight(textIndex);
        }
        else lineCount = wrappedLines.length;

        if(wrappedLines.length > visibleLineCount)
        {
            graphics.setColor(0xFFFFFF);

            // Up arrow above the box while lines are scrolled off the top; a black triangle one
            // pixel larger behind a white one gives it an outline.
            if(scrollOffset > 0)
            {
                graphics.setColor(0);
                graphics.fillTriangle(screenWidth / 2 - 4 - 1, yPos - 2, screenWidth / 2 + 4 + 1, yPos - 2, screenWidth / 2, yPos - 2 - 4 - 2);
                graphics.setColor(0xFFFFFF);
                graphics.fillTriangle(screenWidth / 2 - 4, yPos - 2 - 1, screenWidth / 2 + 4, yPos - 2 - 1, screenWidth / 2, yPos - 2 - 4 - 1);
            }

            // Down arrow below the window while lines remain past its end.
            if(scrollOffset + visibleLineCount < wrappedLines.length)
            {
                graphics.setColor(0);
                graphics.fillTriangle(screenWidth / 2 - 4 - 1, yPos + spaceHeight + 2, screenWidth / 2 + 4 + 1, yPos + spaceHeight + 2, screenWidth / 2, yPos + spaceHeight + 2 + 4 + 2);
                graphics.setColor(0xFFFFFF);
                graphics.fillTriangle(screenWidth / 2 - 4, yPos + spaceHeight + 2 + 1, screenWidth / 2 + 4, yPos + spaceHeight + 2 + 1, screenWidth / 2, yPos + spaceHeight + 2 + 4 + 1);
            }
        }

        // Centres the block vertically, since adjustBaseline kept the -1 flag: 3 rows of 29 px on
        // a 320 px screen start at 160 - 43 = 117.
        if(yPos == -1)
        {
            yPos = GameRunner.screenHeight / 2 - getCellHeight(textIndex) * lineCount / 2;
        }

        // scrollOffset is shared and is not clamped here, so resetScroll must run before shorter
        // text is shown, or i runs past the end of wrappedLines.
        for(int i = yTmp + scrollOffset; i < lineCount + scrollOffset; i++)
        {
            drawLine(graphics, wrappedLines[i], textIndex, xPos, yPos, reversed, framed, null, drawOffsetX, drawOffsetY, bannerTick);

            yPos += getCellHeight(textIndex);

            // Stops once the next row would not fit above screenHeight; the return value still
            // counts lineCount rows.
            if(yPos > screenHeight - getCellHeight(textIndex))
            {
                break;
            }
        }

        return lineCount * getCellHeight(textIndex);
    }

    /**
     * Moves y up 2 px for font ids 0 to 2 and 4 to 8; id 3 and ids from 9 keep it. -1 is returned
     * unchanged so callers can still detect centring.
     */
    public static int adjustBaseline(int yPos, int textIndex)
    {
        if(yPos == -1) return -1;

        switch(textIndex)
        {
            case 0:
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return yPos - 2;
        }

        return yPos;
    }

    /**
     * Draws one line in font textIndex at (xPos, yPos); xPos -1 means centred and yPos -1 means
     * the screen middle. Each glyph is drawn by clipping to an advance-wide cell at the pen
     * position, then drawing the whole sheet shifted so the wanted cell falls inside the clip.
     * glyphFonts, when given, picks a sheet for each non-space glyph. framed adds caps and
     * scrolling strips animated by bannerTick, and reversed lays the line out leftward from xPos.
     */
    public static void drawLine(Graphics graphics, String line, int textIndex, int xPos, int yPos, boolean reversed, boolean framed, int[] glyphFonts, int drawOffsetX, int drawOffsetY, int bannerTick)
    {
        int offsetY = 0;
        int colorIndex = 0;
        int i = 0;
        int tmpTextIndex = textIndex;

        int adjustedY = adjustBaseline(yPos, textIndex);

        if(adjustedY != -1)
            offsetY = adjustedY;
        else
            offsetY = screenHeight >> 1;

        if(xPos == -1)
        {
            int width = measureWidth(line, textIndex);
            // Centres the measured width, with an odd width placed one more pixel left: screen 240
            // and width 101 give 120 - 50 - 1 = 69.
            xPos = (screenWidth >> 1) - (width >> 1) - (width % 2 == 1 ? 1 : 0);
        }

        // The caps sit 6 px outside the text on each side. Each strip is clipped to the area
        // outside its cap, and two copies 50 px apart, cycling every 100 ticks, move outward from
        // the centre as bannerTick grows.
        if(framed)
        {
            int width = measureWidth(line, textIndex);

            graphics.setClip(0, 0, screenWidth, screenHeight);

            graphics.drawImage(leftCapImage, xPos - 6, offsetY + 4, Graphics.TOP | Graphics.RIGHT);
            graphics.drawImage(rightCapImage, xPos + width + 6, offsetY + 4, Graphics.TOP | Graphics.LEFT);
            graphics.setClip(0, offsetY + 4, xPos - 6, glyphHeight);
            graphics.drawImage(scrollLeftImage, screenWidth / 2 - bannerTick % 100 - 6, offsetY + 7, Graphics.TOP | Graphics.RIGHT);
            graphics.drawImage(scrollLeftImage, screenWidth / 2 - (bannerTick + 50) % 100 - 6, offsetY + 7, Graphics.TOP | Graphics.RIGHT);
            graphics.setClip(xPos + width + 6, offsetY + 4, xPos - 1, glyphHeight);
            graphics.drawImage(scrollRightImage, screenWidth / 2 + bannerTick % 100 + 6, offsetY + 7, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(scrollRightImage, screenWidth / 2 + (bannerTick + 50) % 100 + 6, offsetY + 7, Graphics.TOP | Graphics.LEFT);
        }

        int stringLength = line.length();

        // Cell size and each advance come from the line's font; only the sheet and cells per row
        // follow a glyphFonts override.
        byte cellWidth = getCellWidth(textIndex);
        byte cellHeight = getCellHeight(textIndex);

        if(!reversed)
        {
            for(i = 0; i < stringLength; i++)
            {
                int charCode = (int)line.charAt(i);

                int index2 = glyphIndex(charCode, textIndex);

                byte advance = getGlyphAdvance(textIndex, index2);

                // Index -1 fails this test, so control and out-of-range characters are skipped
                // without advancing the pen.
                if(index2 > -1 && index2 < glyphAdvances[0].length)
                {
                    // colorIndex counts only non-space glyphs, so glyphFonts holds one entry per
                    // visible glyph in order: for "A B", entries 0 and 1 apply to 'A' and 'B'.
                    if(index2 != 0)
                    {
                        ++colorIndex;
                    }

                    if(glyphFonts != null)
                    {
                        if(index2 != 0)
                        {
                            textIndex = glyphFonts[colorIndex - 1];
                        }
                    }

                    // Space (index 0) is never drawn but still advances; glyphs wholly off the
                    // left or right screen edge are not drawn.
                    if(index2 != 0 && xPos + drawOffsetX < GameRunner.screenWidth && xPos + drawOffsetX + advance > 0)
                    {
                        // The glyph sheet holds getCellSpacing(textIndex) cells per row
                        int glyphX = xPos - ((index2 - 1) % getCellSpacing(textIndex)) * cellWidth + drawOffsetX;
                        // Cells are numbered from 1 in reading order. For 'a' (index 64) in font
                        // 0, (64 - 1) % 21 = 0 and 63 / 21 = 3, so the sheet is drawn 0 px left
                        // and 87 px up, which puts column 0, row 3 under the clip.
                        int glyphY = offsetY + drawOffsetY - ((index2 - 1) / getCellSpacing(textIndex)) * cellHeight;

                        graphics.setClip(xPos + drawOffsetX, offsetY + drawOffsetY, advance, cellHeight);

                        graphics.drawImage(glyphImages[textIndex], glyphX, glyphY, Graphics.TOP | Graphics.LEFT);
                    }

                    xPos += advance;

                    // Restores the line's font after a glyphFonts override.
                    textIndex = tmpTextIndex;
                }
            }
        }
        else
        {
            // Walks from the last character; xPos is the right edge and moves left before each
            // glyph is drawn.
            for(i = stringLength - 1; i > -1; i--)
            {
                int ch = (int)line.charAt(i);

                int glyphIndex = glyphIndex(ch, textIndex);

                byte advance = getGlyphAdvance(textIndex, glyphIndex);

                if(glyphIndex > -1 && glyphIndex < glyphAdvances[0].length)
                {
                    xPos -= advance;

                    if(xPos + drawOffsetX < GameRunner.screenWidth && xPos + drawOffsetX + advance > 0)
                    {
                        graphics.setClip(xPos, offsetY, advance, cellHeight);
                        // Anchor 0x14 is TOP | LEFT, the same as in the forward branch.
                        graphics.drawImage(glyphImages[textIndex], xPos - ((glyphIndex - 1) % getCellSpacing(textIndex)) * cellWidth, offsetY - ((glyphIndex - 1) / getCellSpacing(textIndex)) * cellHeight, 0x14);
                    }
                }
            }
        }

        // Resets the clip to the full screen so later drawing is not confined to the last glyph
        // cell.
        graphics.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Splits text into lines that fit maxWidth in font textIndex. It breaks at the last space when
     * one exists, otherwise mid-word, and it always breaks after a newline. Null text gives an
     * empty array. Also sets maxLineWidth to the widest line's estimated width.
     */
    public static String[] wrapText(String text, int maxWidth, int textIndex)
    {
        String line = "";
        Vector linesVector = new Vector();

        if(text != null)
        {
            while(true)
            {
                if(text == "") break;

                int xOffset = 0;
                int charCount = 0;

                int textLength = text.length();

                // Characters are taken while the running width is below maxWidth - 7, so the last
                // one may cross that margin; with maxWidth 100, taking stops once 93 px is
                // reached.
                int halfMaxWidth = maxWidth - 7;

                while(xOffset < halfMaxWidth && charCount < textLength)
                {
                    int ch = (int)text.charAt(charCount);

                    int glyphIndex = glyphIndex(ch, textIndex);

                    if(glyphIndex > -1 && glyphIndex < glyphAdvances[0].length)
                    {
                        byte adv = getGlyphAdvance(textIndex, glyphIndex);
                        xOffset += adv;
                    }

                    charCount++;
                }

                // Drops the last character when it pushed the width past maxWidth itself.
                if(xOffset > maxWidth)
                {
                    charCount--;
                }

                int lastSpace = -1;

                // Only a piece shorter than the remaining text is broken at a space; the final
                // piece is kept whole.
                if(textLength > charCount)
                {
                    line = text.substring(0, charCount);
                    lastSpace = line.lastIndexOf(' ');
                }
                else
                {
                    line = text;
                }

                // No space, or only a leading one, means a hard break at charCount.
                if(lastSpace == -1 || lastSpace == 0)
                {
                    lastSpace = charCount;
                }

                int newlinePos = line.indexOf(0xA);

                // A newline inside the piece ends the line right after it; it becomes a space that
                // trim then removes.
                if(newlinePos > -1 && newlinePos <= charCount)
                {
                    lastSpace = newlinePos + 1;
                    line = line.replace('\n', ' ');
                }

                if(lastSpace > 0)
                {
                    line = line.substring(0, lastSpace);
                }
                else
                {
                    lastSpace = line.length();
                }

                linesVector.addElement(line.trim());
                // The rest of the text starts at the break; a leading space there is removed by
                // trim when the next line is stored.
                text = text.substring(lastSpace, textLength);

                if(text.length() == 0) break;
            }
        }

        String[] wrapped = new String[linesVector.size()];

        maxLineWidth = 0;

        for(int i = 0; i < linesVector.size(); i++)
        {
            wrapped[i] = (String)linesVector.elementAt(i);
            wrapped[i].trim();

            int width = 0;

            int wrapLen = wrapped[i].length();

            // This width is an estimate: any code above 90 counts as 7 px, the rest use the
            // advance of code minus 32, and codes below 32 add nothing.
            for(int ch = 0; ch < wrapLen; ch++)
            {
                int ic = (int)wrapped[i].charAt(ch);

                if(ic > 90) width += 7;
                else
                {
                    ic -= 32;
                    if(ic > -1 && ic < glyphAdvances[0].length)
                    {
                        byte adv = getGlyphAdvance(textIndex, ic);
                        width += adv;
                    }
                }
            }

            if(width > maxLineWidth)
            {
                maxLineWidth = width;
            }
        }

        return wrapped;
    }

    /**
     * Moves the window up one line, never below 0.
     */
    public static void scrollUp()
    {
        scrollOffset--;

        if(scrollOffset < 0)
        {
            scrollOffset = 0;
        }
    }

    /**
     * Moves the window down one line only when the wrapped text overflows, stopping when the last
     * line reaches the bottom of the window; 10 lines with 7 visible allow offsets 0 to 3. Needs
     * drawTextBox to have run so that wrappedLines is set.
     */
    public static void scrollDown()
    {
        if(wrappedLines.length > visibleLineCount)
        {
            scrollOffset++;

            if(scrollOffset > wrappedLines.length - visibleLineCount)
            {
                scrollOffset = wrappedLines.length - visibleLineCount;
            }
        }
    }

    public static void resetScroll()
    {
        scrollOffset = 0;
        visibleLineCount = 7;
    }

    public static String replaceAllChar(String source, String substringToReplace, char charSubstitute)
    {
        return replaceAll(source, substringToReplace, String.valueOf(charSubstitute));
    }

    public static String replaceAllInt(String source, String substringToReplace, int numberToReplace)
    {
        return replaceAll(source, substringToReplace, String.valueOf(numberToReplace));
    }

    /**
     * Replaces matches one at a time, each time searching the updated string from its start, until
     * none is found; replaceAll("%s of %s", "%s", "3") gives "3 of 3". replaceAllChar and
     * replaceAllInt pass their character or number as a string.
     */
    public static String replaceAll(String source, String substringToReplace, String substringSubstitute)
    {
        StringBuffer sb = new StringBuffer();

        sb.append(source);

        int pos = 0;

        while(pos != -1)
        {
            pos = source.indexOf(substringToReplace);

            if(pos != -1)
                sb = sb.delete(pos, pos + substringToReplace.length());

            if(pos != -1)
                sb = sb.insert(pos, substringSubstitute);

            source = sb.toString();
        }

        return source;
    }
}
