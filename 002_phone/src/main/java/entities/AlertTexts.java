package entities;

import javax.microedition.lcdui.Image;

import util.ByteTokenReader;

/** Alert text (loaded by name): a count, then per alert a title, a body and an icon. */
public final class AlertTexts extends AppDisplay {
	public int count;
	public String[] titles;
	public String[] bodies;
	public Image[] icons;

	public final void parse(ByteTokenReader tok) {
		count = Integer.parseInt(tok.readString());
		titles = new String[count];
		bodies = new String[count];
		icons = new Image[count];
		for (int i = 0; i < count; i++) {
			tok.advance();
			titles[i] = tok.readString();
			bodies[i] = tok.readString();
			icons[i] = tok.readImage();
		}
	}
}
