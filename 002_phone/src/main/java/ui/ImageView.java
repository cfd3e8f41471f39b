/*
 * Shows one image. When the view is built focused, its size grows by 2 pixels in each direction
 * and the image is drawn 1 pixel in, leaving room for a border. doubleImage makes a 2x copy by
 * nearest-neighbour scaling over ARGB pixel arrays. It steps through source pixels with integer
 * increments and error terms instead of dividing for each pixel.
 */
package ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Displays a single image.
 */
public final class ImageView extends Widget {

	// the image to show
	private Image image;

	public ImageView(Image image, int x, int y, boolean focused) {

		this.focused = focused;
		this.image = image;
		this.x = x;
		this.y = y;
		// updateSize reads focused, so it is assigned first. A null image leaves the size
		// unchanged.
		updateSize();

	}

	public final void setImage(Image image) {
		this.image = image;
		updateSize();
	}

	private void updateSize() {
		if (image != null) {
			this.height = (this.focused ? (image.getHeight() + 2) : (image
					.getHeight()));
			this.width = (this.focused ? (image.getWidth() + 2) : (image
					.getWidth()));
		}
	}

	public final void paintContent(Graphics g, boolean overflow) {

		if (this.image == null) {
			return;
		}

		int fullX = getScreenX();
		int fullY = getScreenY();

		// leave room for the border
		if (focused) {
			fullX = fullX + 1;
			fullY = fullY + 1;
		}

		g.drawImage(image, fullX, fullY, Graphics.TOP | Graphics.LEFT);
	}

	public static Image doubleImage(Image image) {
		return scaleImage(image, (int) (image.getWidth() * 2), (int) (image.getHeight() * 2));
	}

	private static Image scaleImage(Image src, int scaledWidth,
			int scaledHeight) {

		int imgWidth = src.getWidth();
		int imgHeight = src.getHeight();

		int[] inPixels = new int[imgHeight * imgWidth];
		src.getRGB(inPixels, 0, src.getWidth(), 0, 0, src.getWidth(), src
				.getHeight());

		int[] outPixels = new int[scaledWidth * scaledHeight];

		// Example, doubling a 4x4 image: yinc 0 and yerr 4 against width 8 move the source index
		// every second column. xinc = 0 - 4 rewinds to the row start after each row, and xerr 4
		// against height 8 steps down one source row every second output row.
		int xinc = (int) imgHeight / scaledHeight * imgWidth - imgWidth;
		int xerr = imgHeight % scaledHeight;
		int yinc = (int) imgWidth / scaledWidth;
		int yerr = imgWidth % scaledWidth;

		int i = 0;
		int j = 0;
		int y = 0;

		for(int k=scaledHeight;k>0;--k){
			int x=0;
			for(int m=scaledWidth;m>0;--m){
				outPixels[j]=inPixels[i];
				++j;
				i+=yinc;
				x+=yerr;
				if(x>=scaledWidth){
					x-=scaledWidth;
					++i;
				}

			}

			// update index and error terms for y
			i += xinc;
			y += xerr;
			if (y >= scaledHeight) {
				y -= scaledHeight;
				i += imgWidth;
			}

		}

		// processAlpha is false, so the result is opaque whatever alpha the source had.
		src = Image.createRGBImage(outPixels, scaledWidth,scaledHeight, false);
		return src;

	}

}
