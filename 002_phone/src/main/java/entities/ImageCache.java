package entities;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The theme: bar images, list icons and colours. The colours come from the start-up reply
 * (LocationStore); the images are drawn here from them, so none is ever null.
 */
public final class ImageCache {

	private static ImageCache instance;

	public Image topBarImage;
	public Image bottomBarImage;
	public Image listIcon;
	public Image checkIcon;
	public Image checkIconHighlighted;
	public Image icon;
	public int backgroundColor = 0xFFFFFF;
	public int foregroundColor = 0x000000;
	public int borderColor = 0x3366CC;
	public int barColor = 0x003399;
	public int textColor = 0x003399;
	/** Background and text colour of the forecast strip. */
	public int forecastBackground = 0xDDE8FF;
	public int forecastTextColor = 0x000000;

	public static ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
			instance.build(240);
		}
		return instance;
	}

	/** Draws the bar images and icons for a screen width. */
	public final void build(int width) {
		int barHeight = Font.getDefaultFont().getHeight() + 6;
		topBarImage = bar(width, barHeight);
		bottomBarImage = bar(width, 6);
		icon = square(barHeight - 6, 0xFFCC00);
		listIcon = square(8, borderColor);
		checkIcon = square(10, backgroundColor);
		checkIconHighlighted = square(10, borderColor);
	}

	private Image bar(int w, int h) {
		Image im = Image.createImage(w, h);
		Graphics g = im.getGraphics();
		g.setColor(barColor);
		g.fillRect(0, 0, w, h);
		return im;
	}

	private static Image square(int size, int color) {
		Image im = Image.createImage(size, size);
		Graphics g = im.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, size, size);
		return im;
	}
}
