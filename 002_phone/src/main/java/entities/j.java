package entities;

import javax.microedition.lcdui.Image;

import util.ByteTokenReader;

/**
 * A paged image (hurricane path, loaded by name): name, help text, left inset, page step, then a
 * counted list of pages (title, text, label, x and y offset, image).
 */
public final class j extends AppDisplay {
	public String name;
	public String helpText;
	public String[] texts;
	public String[] titles;
	public Image image;
	public int leftInset;
	public int pageStep;
	public int itemCount;
	public Image[] images;
	public String[] labels;
	public int[] offsetX;
	public int[] offsetY;

	public final void parse(ByteTokenReader tok) {
		name = tok.readString();
		helpText = tok.readString();
		leftInset = Integer.parseInt(tok.readString());
		pageStep = Integer.parseInt(tok.readString());
		itemCount = Integer.parseInt(tok.readString());
		texts = new String[itemCount];
		titles = new String[itemCount];
		labels = new String[itemCount];
		offsetX = new int[itemCount];
		offsetY = new int[itemCount];
		images = new Image[itemCount];
		for (int i = 0; i < itemCount; i++) {
			tok.advance();
			titles[i] = tok.readString();
			texts[i] = tok.readString();
			labels[i] = tok.readString();
			offsetX[i] = Integer.parseInt(tok.readString());
			offsetY[i] = Integer.parseInt(tok.readString());
			images[i] = tok.readImage();
		}
		image = itemCount > 0 ? images[0] : null;
	}
}
