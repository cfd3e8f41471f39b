/*
 * Decodes an image stored at the front of a response buffer, then parses comma- and
 * semicolon-delimited text records that follow it. parse calls loadImage to create the image and
 * find the first byte after it. It then tokenizes the rest of the same buffer and hands that to
 * parseMetars. parseMetars checks for a "Metars" tag and reads a record count, then fills the
 * parallel arrays limits, bounds, labels and texts, one slot per record. Checked parse errors
 * leave parse as a RuntimeException carrying only the message.
 */
package entities;

import javax.microedition.lcdui.Image;

import util.ByteTokenReader;

public class MetarMap extends AppDisplay {
	public Image image;
	public int count;
	public int[][] limits;
	public int[][] bounds;
	public String[] labels;
	public String[][] texts;

	/** Loads the image at the start of the buffer and returns the byte offset at which string parsing should begin. */
	protected final int loadImage(byte[] buf) {
		int imgStart = 0;
		// Only the first ten bytes are scanned, and the last ':' among them wins; with none,
		// imgStart stays 0, so the String constructor below receives a negative length and throws.
		for (int i = 0; i < 10; i++) {
			if (buf[i] == ':') imgStart = i;
		}

		// The bytes from offset 3 up to the colon are the decimal image length; a colon at 7 means
		// buf[3..6] are parsed.
		int imageLen = Integer.parseInt(new String(buf, 3, imgStart - 3));
		// The image must fit in the bytes after the colon; with 200 bytes and the colon at 7, at
		// most 192 are allowed.
		if (imageLen < 0 || imageLen > buf.length - imgStart - 1) {
			throw new IllegalArgumentException("Parse error: image length out of range");
		}
		// In low-memory mode, collects garbage and pauses before the image allocation.
		if (Config.lowMemory) {
			System.gc();
			try { Thread.sleep(800); } catch (InterruptedException ex) { }
		}
		// Copies the image bytes into an exact-size array instead of decoding straight from an
		// offset into the shared buffer.
		if (Config.copyImageBytes) {
			byte[] imgBuf = new byte[imageLen];
			for (int i = 0; i < imageLen; i++) {
				imgBuf[i] = buf[imgStart + 1 + i];
			}
			image = Image.createImage(imgBuf, 0, imageLen);
		} else {
			image = Image.createImage(buf, imgStart + 1, imageLen);
		}

		if (Config.doubleImages) image = ui.ImageView.doubleImage(image);
		// The first byte after the image, where text starts; a colon at 7 with length 100 gives
		// 108.
		return imgStart + 1 + imageLen;
	}

	public final void parse(ByteTokenReader tok) {
		byte[] buf = tok.buffer;
		int position = loadImage(buf);
		// Reuses the same buffer from that offset to its end, splitting on ',' and ';'.
		ByteTokenReader textTok = ByteTokenReader.reuse(buf, position, buf.length, (byte) ',', (byte) ';');
		try {
			parseMetars(textTok);
			return;
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage());
		}
	}

	private static void parseError(String msg) throws Exception {
		throw new Exception("Parse error: " + msg);
	}

	/** Reads the metars list. */
	private void parseMetars(ByteTokenReader tok) throws Exception {
		final String tag;
		if ((tag = tok.readString()) == null || !tag.equals("Metars")) {
			parseError("Unknown format.");
			return;
		}

		tok.advance();
		String field;
		try {
			count = Integer.parseInt(tok.readString());
		} catch (NumberFormatException ex) {
			parseError("Metarcount item not a number");
			return;
		}
		// Bounding the count by the buffer size stops a corrupt count from allocating huge arrays.
		if (count < 0 || count > tok.buffer.length) {
			parseError("Metarcount item out of range");
			return;
		}

		limits = new int[count][2];
		bounds = new int[count][];
		labels = new String[count];
		texts = new String[count][2];

		int i;
		for (i = 0; i < count; i++) {
			tok.advance();
			// Fields are read until readString returns null. An unknown first character is
			// ignored. An empty field makes charAt(0) throw, which parse rethrows.
			while ((field = tok.readString()) != null) {
				switch (field.charAt(0)) {
				case 'x':
					// parseRange can return null, replacing the preallocated pair with null.
					limits[i] = parseRange(field);
					break;
				case 'u':
					bounds[i] = parsePair(field);
					break;
				case 'b':
					labels[i] = stripPrefix(field);
					break;
				case 't':
					// substring(2) drops the letter and the character after it, as for every field
					// here.
					texts[i][0] = field.substring(2);
					break;
				case 'd':
					texts[i][1] = field.substring(2);
					break;
				}
			}
		}

		tok.advance();
	}

	private static String stripPrefix(String field) {
		return field.substring(2);
	}

	/** Returns two-element array, -1 for each value that could not be read. */
	private static int[] parsePair(String str) {
		// Needs a space after index 0; without one both values stay -1. If only the second number
		// fails, the first keeps its parsed value.
		int ix = -1;
		int a = -1, b = -1;
		if ((ix = str.indexOf(' ')) > 0) {
			try {
				a = Integer.parseInt(str.substring(2, ix));
				b = Integer.parseInt(str.substring(ix + 1));
			} catch (NumberFormatException expected) { }
		}

		return new int[] {a, b};
	}

	/** Returns two-element array or null if error. */
	private static int[] parseRange(String str) {
		try {
			int ix = str.indexOf(' ');
			int[] values = new int[2];
			values[0] = Integer.parseInt(str.substring(3, ix));
			values[1] = Integer.parseInt(str.substring(ix + 1));
			if (Config.doubleImages) {
				values[0] *= 2;
				values[1] *= 2;
			}

			return values;
		} catch (NumberFormatException ex) {
			return null;
		}
	}
}
