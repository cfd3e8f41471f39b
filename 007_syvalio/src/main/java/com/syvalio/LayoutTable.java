/*
 * Builds a fixed table of four style specs and one icon spec at construction, kept in public
 * vectors that callers read.
 */
package com.syvalio;

import java.util.Vector;

public final class LayoutTable {
	
	public Vector styles = new Vector();
	public Vector icons = new Vector();
	static {
		final int POWERS[] = { 0, 1, 2, 4, 8, 16, 32, 64, 128, 256, 512 };
	}

	/**
	 * Packs 8-bit channels into 0xRRGGBB; for example, (0xB1, 0x98, 0x6D) gives 0xB1986D. A
	 * channel above 255 would spill into the next one.
	 */
	private static int packColor(int red, int green, int blue) {
		return (red << 16) | (green << 8) | blue;
	}

	public LayoutTable() {
		StyleSpec st;
		st = new StyleSpec(0x08, packColor(0xB1, 0x98, 0x6D), 0x06,
				packColor(0xFF, 0xFF, 0xFF));
		styles.addElement(st);
		st = new StyleSpec(0x02, 0x07, -1, 0, 0x0A,
				packColor(0xB1, 0x98, 0x6D), 0x08, packColor(0xFF, 0xFF, 0xFF));
		styles.addElement(st);
		st = new StyleSpec(0x01, 0x07, 0x02, 0, 0x0A,
				packColor(0xB1, 0x98, 0x6D), 0x08, packColor(0xF0, 0xF0, 0x5F));
		styles.addElement(st);
		st = new StyleSpec(0x01, 0x07, 0x01, 0, 0x0E,
				packColor(0xE6, 0x6E, 0x60), 0x0C, packColor(0xF0, 0x96, 0x60));
		styles.addElement(st);

		IconSpec ic;
		ic = new IconSpec(null, 12, 70, 32, 0x16, 0x1c);
		icons.addElement(ic);
	}

}
