/*
 * Parses a forecast response in fixed sections, each opened by advance: a 31-token header, a
 * counted list of seven-field rows, a counted list of seven-field columns, counted notes, then
 * counted images. Each image is linked to matching rows and columns by appending its index to
 * them. Empty row or column sections are replaced by seven placeholder entries. getMissingImage
 * returns the image whose number was 99.
 */
package entities;

import javax.microedition.lcdui.Image;

import util.ByteTokenReader;
import util.WrappedText;

public final class Forecast extends AppDisplay {
	public WrappedText header;
	public WrappedText[] rows;
	public WrappedText[] columns;
	public Image[] images;
	public WrappedText notes;
	public int rowCount;
	public int altCount;
	private int missingIxActual;

	public final void parse(ByteTokenReader in) {
		this.header = new WrappedText(31);
		this.header.add(in.readString());
		this.header.add(in.readString());

		in.advance();
		// Two header tokens come from the first line and the other 29 from the next, filling
		// capacity 31.
		for (int i = 2; i < 31; i++) {
			String s = in.readString();
			this.header.add(s);
		}

		in.advance();
		this.rowCount = readCount(in);
		this.rows = new WrappedText[this.rowCount];
		for (int i = 0; i < this.rowCount; i++) {
			// Capacity 8 leaves room for an image index appended after the seven fields.
			this.rows[i] = new WrappedText(8);
			in.advance();
			for (int j = 0; j < 7; j++) {
				this.rows[i].add(in.readString());
			}
		}

		in.advance();
		this.altCount = readCount(in);
		this.columns = new WrappedText[this.altCount];
		for (int i = 0; i < this.altCount; i++) {
			in.advance();
			this.columns[i] = new WrappedText(8);
			for (int j = 0; j < 7; j++) {
				this.columns[i].add(in.readString());
			}
		}

		in.advance();
		int noteCount = readCount(in);
		this.notes = new WrappedText(noteCount);
		for (int i = 0; i < noteCount; i++) {
			in.advance();
			this.notes.add(in.readString());
		}

		in.advance();
		int imgCount = readCount(in);
		this.images = new Image[imgCount];
		for (int i = 0; i < imgCount; i++) {
			in.advance();
			String spec;
			// The first character is a kind and the rest a number: "012" gives kind "0" and number
			// 12.
			String tm = (spec = in.readString()).substring(0, 1);
			int num = Integer.parseInt(spec.substring(1));
			// With no 99 image the index stays 0, so getMissingImage returns the first image, or
			// throws when there are none.
			if (num == 99) {
				this.missingIxActual = i;
			}

			// A row matches when its field 1 equals the kind and field 2 parses to the same
			// number; a non-numeric field 2 makes parseInt throw.
			for (int j = 0; j < this.rows.length; j++) {
				if (tm.equals(this.rows[j].get(1)) && num == Integer.parseInt(this.rows[j].get(2))) {
					this.rows[j].add(String.valueOf(i));
				}
			}

			for (int j = 0; j < this.columns.length; j++) {
				// Columns match only kind "0" with field 1 equal to the number.
				if (num == Integer.parseInt(this.columns[j].get(1)) && "0".equals(tm)) {
					this.columns[j].add(String.valueOf(i));
				}
			}

			this.images[i] = in.readImage();
		}

		// Placeholder rows end with two empty strings. Placeholder columns have empty strings at 5
		// and 7.
		if (this.rowCount == 0) {
			this.rowCount = 7;
			this.rows = new WrappedText[this.rowCount];
			for (int i = 0; i < this.rowCount; i++) {
				this.rows[i] = new WrappedText(8);
				this.rows[i].add("N/A");
				this.rows[i].add("N/A");
				this.rows[i].add("N/A");
				this.rows[i].add("N/A");
				this.rows[i].add("N/A");
				this.rows[i].add("N/A");
				this.rows[i].add("");
				this.rows[i].add("");
			}
		}

		if (this.altCount == 0) {
			this.altCount = 7;
			this.columns = new WrappedText[this.altCount];
			for (int i = 0; i < this.altCount; i++) {
				this.columns[i] = new WrappedText(8);
				this.columns[i].add("N/A");
				this.columns[i].add("N/A");
				this.columns[i].add("N/A");
				this.columns[i].add("N/A");
				this.columns[i].add("N/A");
				this.columns[i].add("");
				this.columns[i].add("N/A");
				this.columns[i].add("");
			}
		}
	}

	/** Reads an item count, which cannot exceed the size of the response buffer. */
	private static int readCount(ByteTokenReader in) {
		// A non-numeric count throws NumberFormatException out of parse.
		int n = Integer.parseInt(in.readString());
		if (n < 0 || n > in.buffer.length) {
			throw new IllegalArgumentException("Count out of range: " + n);
		}
		return n;
	}

	public final Image getMissingImage() {
		return this.images[this.missingIxActual];
	}
}
