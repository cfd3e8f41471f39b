package entities;

import javax.microedition.lcdui.Image;

import util.ByteTokenReader;

/**
 * A paged image (hurricane path, loaded by name, read by loadExtra): name, help text, left inset,
 * page step and the wide image in one record; then the item count and one record per item
 * (title, text, label, x and y offset from the bottom left, and an overlay image or "-" for none).
 */
public final class PagedImage extends AppDisplay {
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

	public final void parseExtra(ByteTokenReader tok) {
		name = tok.readString();
		helpText = tok.readString();
		leftInset = Integer.parseInt(tok.readString());
		pageStep = Integer.parseInt(tok.readString());
		image = tok.readImage();
		tok.advance();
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
			images[i] = tok.isImageHere() ? tok.readImage() : null;
		}
	}
}
