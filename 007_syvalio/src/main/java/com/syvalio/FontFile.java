/*
 * Draws text in one of two ways: with a bitmap sheet of fixed-size glyph cells, or, when built
 * without arguments, with the phone's small system font. The two-argument constructor loads the
 * sheet image and parses four integers from the first line of the metrics resource. getHeight,
 * stringWidth and drawString then branch on whether a sheet is present. wrap measures only through
 * stringWidth, so it works with either kind.
 */
package com.syvalio;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A bitmap font: a PNG sheet of equal cells in rows, and a metrics file holding one line
 * "cellWidth cellHeight firstChar columns". Without a sheet it draws with the phone's font.
 */
public class FontFile {

    /**
     * Null for the system-font instance; every measuring and drawing method checks it to choose
     * its path.
     */
    private Image sheet;
    private int cellWidth;
    private int cellHeight;
    private int firstChar;
    private int columns;
    /**
     * Set only by the no-argument constructor; a sheet font leaves it null, and it is read only
     * when sheet is null.
     */
    private Font system;

    public FontFile() {
        system = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    public FontFile(String imagePath, String metricsPath) throws IOException {
        sheet = Image.createImage(imagePath);
        InputStream in = getClass().getResourceAsStream(metricsPath);
        if (in == null) {
            throw new IOException("missing " + metricsPath);
        }
        StringBuffer line = new StringBuffer();
        int c;
        // Reads single bytes up to the first newline or end of stream, so only the first line
        // counts and each byte becomes one char.
        while ((c = in.read()) != -1 && c != '\n') {
            line.append((char) c);
        }
        in.close();
        int[] values = new int[4];
        // The appended space gives the last number a delimiter, so indexOf finds an end for all
        // four values; with fewer than four numbers indexOf returns -1 and substring throws.
        String s = line.toString().trim() + " ";
        for (int i = 0, from = 0; i < 4; i++) {
            int to = s.indexOf(' ', from);
            values[i] = Integer.parseInt(s.substring(from, to));
            from = to + 1;
        }
        cellWidth = values[0];
        cellHeight = values[1];
        firstChar = values[2];
        columns = values[3];
    }

    public int getHeight() {
        return sheet == null ? system.getHeight() : cellHeight;
    }

    public int stringWidth(String s) {
        // Every character costs one cell width, e.g. 10 characters with 6-pixel cells measure 60.
        return sheet == null ? system.stringWidth(s) : s.length() * cellWidth;
    }

    /**
     * Draws s with its top left corner at x, y. The sheet's glyphs keep their own colour.
     */
    public void drawString(Graphics g, String s, int x, int y, int color) {
        if (sheet == null) {
            g.setFont(system);
            g.setColor(color);
            g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
            return;
        }
        // Number of cells on the sheet, e.g. a 96 by 48 sheet of 8 by 12 cells holds 12 * 4 = 48.
        int count = sheet.getWidth() / cellWidth * (sheet.getHeight() / cellHeight);
        for (int i = 0; i < s.length(); i++) {
            int cell = s.charAt(i) - firstChar;
            // A character before firstChar or past the last cell is drawn as the '?' cell instead.
            if (cell < 0 || cell >= count) {
                cell = '?' - firstChar;
            }
            // The cell index maps to column cell % columns and row cell / columns; with 16
            // columns, cell 35 is column 3, row 2.
            g.drawRegion(sheet, cell % columns * cellWidth, cell / columns * cellHeight,
                    cellWidth, cellHeight, 0, x + i * cellWidth, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Splits text into lines no wider than width, at spaces and at '\n'.
     */
    public static Vector wrap(FontFile font, String text, int width) {
        Vector lines = new Vector();
        int start = 0;
        // Using <= lets a text that ends in '\n' still add a final empty line, since start then
        // equals the length.
        while (start <= text.length()) {
            int nl = text.indexOf('\n', start);
            String para = nl < 0 ? text.substring(start) : text.substring(start, nl);
            while (font.stringWidth(para) > width) {
                int cut = para.length() - 1;
                // Scans back from the end for the rightmost space whose prefix fits; substring(0,
                // cut) stops before that space, so the line does not end with it.
                while (cut > 0 && (para.charAt(cut) != ' ' || font.stringWidth(para.substring(0, cut)) > width)) {
                    cut--;
                }
                if (cut == 0) {
                    // With no fitting space, splits mid-word at a length proportional to the
                    // width, e.g. 20 characters measuring 120 pixels in width 60 give cut 10; the
                    // minimum of 1 makes each pass shorten para.
                    cut = Math.max(1, para.length() * width / Math.max(1, font.stringWidth(para)));
                }
                lines.addElement(para.substring(0, cut));
                // trim drops the space at the cut and any leading spaces of the remainder.
                para = para.substring(cut).trim();
            }
            lines.addElement(para);
            if (nl < 0) {
                break;
            }
            start = nl + 1;
        }
        return lines;
    }
}
