/*
 * Parses a code table. parse skips one token and reads a record through RecordReader. It then
 * reads two counted sections: codes, one line each with a hex value and name, and entries, one
 * line each with a hex code, label, two integers, two ignored tokens and a note. Entry arrays are
 * parallel, indexed by entry.
 */
package entities;

import util.ByteTokenReader;

public final class CodeTable extends DeferredEntity {
	public int codeCount;
	public int codes[];
	public String codeNames[];
	public int entryCount;
	public int hexCodes[];
	public String labels[];
	public int firstValues[];
	public int secondValues[];
	public String notes[];

	public final void parse(ByteTokenReader tok) {
		tok.readString();

		// Same low-memory collect and pause as other large parsers, done before the record is
		// read.
		if (Config.lowMemory) {
			System.gc();
			try { Thread.sleep(800); } catch (InterruptedException ex) { }
		}

		this.animation = RecordReader.read(tok);
		tok.advance();
		parseCodes(tok);
		parseEntries(tok);
	}

	/** Reads an item count, which cannot exceed the size of the response buffer. */
	private static int readCount(ByteTokenReader tok) {
		int n = Integer.parseInt(tok.readString());
		// Bounding by buffer size keeps a bad count from allocating huge arrays.
		if (n < 0 || n > tok.buffer.length) {
			throw new IllegalArgumentException("Count out of range: " + n);
		}
		return n;
	}

	private void parseCodes(ByteTokenReader tok) {
		this.codeCount = readCount(tok);
		tok.advance();
		this.codes = new int[this.codeCount];
		this.codeNames = new String[this.codeCount];
		for (int i = 0; i < this.codeCount; i++) {
			// Drops a two-character prefix and reads the rest as hex, so a token ending in "1F"
			// gives 31.
			this.codes[i] = Integer.parseInt(tok.readString().substring(2), 16);
			this.codeNames[i] = tok.readString();
			tok.advance();
		}
	}

	private void parseEntries(ByteTokenReader tok) {
		this.entryCount = readCount(tok);
		tok.advance();
		this.firstValues = new int[this.entryCount];
		this.secondValues = new int[this.entryCount];
		this.hexCodes = new int[this.entryCount];
		this.notes = new String[this.entryCount];
		this.labels = new String[this.entryCount];
		for (int i = 0; i < this.entryCount; i++) {
			String hexBytes;
			hexBytes = tok.readString();
			this.hexCodes[i] = Integer.parseInt(hexBytes.substring(2), 16);

			hexBytes = tok.readString();
			this.labels[i] = hexBytes;

			hexBytes = tok.readString();
			this.firstValues[i] = Integer.parseInt(hexBytes);
			hexBytes = tok.readString();
			this.secondValues[i] = Integer.parseInt(hexBytes);

			// With doubleScale, 12 and 30 become 24 and 60.
			if (Config.doubleImages) {
				this.firstValues[i] *= 2;
				this.secondValues[i] *= 2;
			}

			// Two tokens between the values and the note are skipped.
			tok.readString();
			tok.readString();

			hexBytes = tok.readString();
			this.notes[i] = hexBytes;
			tok.advance();
		}
	}
}
