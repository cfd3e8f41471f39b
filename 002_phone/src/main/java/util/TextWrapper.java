/*
 * Breaks a string into lines that fit a pixel width in a given Font, and draws strings with an
 * optional red/blue swap. wrapText has splitWords turn newlines into <br> tokens and split the
 * text into words. It then fills lines greedily, measuring each word once. The line being built,
 * the width left and the finished lines live in static fields that flushLine resets, so calls must
 * not overlap.
 */
package util;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text wrapper is a semi-stateful utility class that takes a string
 * containing a text message, a (J2ME) Font to render that message with
 * and a width, and returns a <tt>WrappedText</tt> that contains lines
 * of text.
 */
public final class TextWrapper {

	private static String pendingLine;
	private static Vector lines;
	private static int lineCount;
	private static int remainingWidth;
	private static int maxWidth;

	public static WrappedText wrapText(String str, Font font, int width, int maxlines, boolean rmspaces) {
		Vector words;
		int lb;
		if (rmspaces) {
			words = splitWords(str.trim(), true, font, width);
		} else {
			words = splitWords(str.trim(), false, font, width);
		}
		maxWidth = width;
		lineCount = 0;
		lines = new Vector();
		// splitWords always appends a final element, so there is at least one word and the
		// do-while can safely read index 0.
		lb = words.size();
		if (0 > lb) {
			return null;
		}
		String ab[] = new String[lb];
		int lc[] = new int[lb];
		words.copyInto(ab);
		int sm = font.stringWidth(" ");
		for (int cba = 0; cba < lb; cba++) {
			lc[cba] = font.stringWidth(ab[cba]);
		}
		remainingWidth = maxWidth;
		int abc = 0;
		do {
			if (lc[abc] >= 0) {
				if (ab[abc].equals("<br>")) {
					flushLine();
				} else if (remainingWidth > lc[abc]) {
					if (pendingLine == null) {
						pendingLine = ab[abc];
					} else {
						pendingLine = new StringBuffer().append(pendingLine).append(ab[abc]).toString();
					}
					remainingWidth = remainingWidth - lc[abc];
					// A space is appended only if more than a space's width remains; otherwise the
					// line is closed at once.
					if (remainingWidth > sm) {
						pendingLine = new StringBuffer().append(pendingLine).append(" ").toString();
						remainingWidth = remainingWidth - sm;
					} else {
						flushLine();
					}
				} else if (lc[abc] >= maxWidth) {
					flushLine();
					pendingLine = ab[abc];
					flushLine();
				} else {
					flushLine();
					// The word fits an empty line but not this one, so the line is flushed and the
					// index steps back to retry the same word.
					abc--;
				}
			}
			// Once maxlines lines exist, every remaining word is joined with spaces into one line
			// that the final flushLine adds. A negative maxlines never stops wrapping.
			if (maxlines >= 0 && lineCount >= maxlines) {
				flushLine();
				for (int y = abc + 1; y < lb; y++) {
					if (pendingLine == null) {
						pendingLine = ab[y];
					} else {
						pendingLine = new StringBuffer().append(pendingLine).append(ab[y]).toString();
					}
					pendingLine = new StringBuffer().append(pendingLine).append(' ').toString();
				}
				break;
			}
		} while (++abc < lb);
		flushLine();
		WrappedText abd = new WrappedText (lines.size());
		for (int y = 0; y < lines.size(); y++) {
			abd.add((String)lines.elementAt(y));
		}
		return abd;
	}

	private static void flushLine() {
		// An empty pending line is stored as a single space, so the blank lines a <br> produces
		// still take a slot.
		if (pendingLine == null) {
			lines.addElement(" ");
		} else {
			lines.addElement (pendingLine);
		}
		remainingWidth = maxWidth;
		pendingLine = null;
		lineCount++;
	}

	private static Vector splitWords(String str, boolean rmspaces, Font font, int val) {
		int strlen;
		int yadoken = 0;
		String bleh = new String();
		strlen = str.indexOf ('\n');
		if (strlen<0) {
			bleh = str;
		} else {
			while (strlen > 0) {
				if (yadoken == 0) {
					bleh = str.substring(yadoken,strlen);
				} else {
					if (strlen>yadoken) {
						bleh = new StringBuffer().append(bleh).append(str.substring(yadoken,strlen)).toString();
					}
				}
				// Each newline becomes a space-delimited <br> word, which wrapText treats as a
				// forced line break.
				bleh = new StringBuffer().append(bleh).append(" <br> ").toString();
				yadoken = strlen + 1;
				strlen=str.indexOf('\n',yadoken);
			}
			bleh = new StringBuffer().append(bleh).append(str.substring(yadoken)).toString();
		}
		int i = 0;
		int j;
		Vector aa = new Vector();
		do {
			j = bleh.indexOf (' ', i);
			if (rmspaces) {
				// With rmspaces, runs of spaces are skipped, so no empty words are produced;
				// without it each extra space yields a zero-width empty word.
				while (j == i) {
					i++;
					j = bleh.indexOf (' ', i);
				}
			}
			if (j > -1) {
				while (font.stringWidth(bleh.substring(i,j)) > val) {
					String temp = bleh.substring (i,j);
					StringBuffer tempbuff = new StringBuffer();
					int nextchar = 0;
					// A word wider than the limit is cut into chunks built while narrower than the
					// width minus one 'W' width, leaving that margin; the remainder is added as
					// the word.
					while (font.stringWidth(tempbuff.toString()) < val-font.charWidth('W')) {
						tempbuff.append(temp.charAt(nextchar++));
					}
					temp = tempbuff.toString();
					aa.addElement(temp);
					i = i + temp.length();
				}
				aa.addElement(bleh.substring(i, j));
				i = j + 1;
			}
		} while (j > -1);
		aa.addElement(bleh.substring(i));
		return aa;
	}

	/**
	 * When the swap is on, red and blue are exchanged before drawing and exchanged back
	 * afterwards, so the caller's colour is restored.
	 */
	public static void drawStringWithColor (Graphics g, String s, int x, int y, int anchor) {
		// When enabled, swap the red and blue channels around the draw.
		if (entities.Config.swapRedBlue) {
			g.setColor(g.getBlueComponent(),g.getGreenComponent(),g.getRedComponent());
		}
		g.drawString(s, x, y, anchor);
		if (entities.Config.swapRedBlue) {
			g.setColor(g.getBlueComponent(),g.getGreenComponent(),g.getRedComponent());
		}
	}
}
