/*
 * A focusable checkbox widget that keeps a checked flag. It paints a square, and when overflow is
 * true it adds a fill, a shadow and a red cross. RIGHT or FIRE toggles it, and UP or DOWN go to
 * the parent's focus movement. A static box size, chosen from the canvas width, sets this widget's
 * size and the size of images made by createCheckboxImage. The size is shared, so every call to
 * updateBoxImageSize affects later checkboxes.
 */
package ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import entities.Config;
import phone.MainCanvas;

public final class Checkbox extends Widget {

	private boolean checked = false;

	/**
	 * Starts at 10. Canvases narrower than 150 set it to 7 and canvases wider than 200 set it to
	 * 12. Widths from 150 to 200 keep whatever value an earlier call left.
	 */
	private static int boxImageSize = 10;

	public Checkbox(int x, int y) {

		this.x = x;
		this.y = y;

		// This reads the width of the inherited canvas field, so that canvas must be non-null when
		// a checkbox is built.
		updateBoxImageSize(canvas);

		// The one pixel beyond the box leaves room for the shadow lines that a focused paint draws
		// at width - 1 and height - 1.
		width = boxImageSize + 1;
		height = width;
		focusable = true;

	}

	public final void setChecked(boolean checked) {
		this.checked = checked;
	}

	public final boolean isChecked() {
		return checked;
	}

	public static Image createCheckboxImage(boolean checked,
			int highlightColor, int normalColor, MainCanvas canvas) {

		// Compute the size of drawn image depending upon the screen width.
		Checkbox.updateBoxImageSize(canvas);

		// Example: on a canvas 240 pixels wide the size is 12. The outline covers pixels 0 to 11,
		// and the cross runs from (1,1) to (10,10).
		Image img = Image.createImage(boxImageSize, boxImageSize);
		Graphics g = img.getGraphics();

		g.setColor(highlightColor);
		g.fillRect(0, 0, boxImageSize, boxImageSize);

		g.setColor(normalColor);
		g.drawRect(0, 0, boxImageSize - 1, boxImageSize - 1);
		if (checked) {
			g.drawLine(1, 1, boxImageSize - 2, boxImageSize - 2);
			g.drawLine(boxImageSize - 2, 1, 1, boxImageSize - 2);
		}

		return img;
	}

	private static void updateBoxImageSize(MainCanvas canvas) {

		if (canvas.getWidth() < 150) {
			boxImageSize = 7;
		} else if (canvas.getWidth() > 200){
			boxImageSize = 12;
		}

	}

	protected final void paintContent(Graphics g, boolean overflow) {

		int fullX = getScreenX();
		int fullY = getScreenY();

		// DRAW NORMAL BOX
		g.setColor(getForegroundColor());
		g.drawRect(fullX, fullY, width - 2, height - 2);

		// IF FOCUSED, HIGHLIGHT
		if (overflow) {
			g.setColor(15527148);

			g.fillRect(fullX + 1, fullY + 1, width - 3, height - 3);

			// draw shadow - foreground
			g.setColor(getForegroundColor());
			g.drawLine(fullX + 1, fullY + height - 1, fullX + width - 1, fullY
					+ height - 1);
			g.drawLine(fullX + width - 1, fullY + 1, fullX + width - 1, fullY
					+ height - 1);

			if (checked) {
				g.setColor(16711680);
				// Canvases wider than 150 get a cross three lines thick on each diagonal; narrower
				// ones get single lines.
				if (canvas.getWidth() > 150) {
					g.drawLine(fullX + 2, fullY + 1, fullX + width - 3, fullY
							+ height - 4);
					g.drawLine(fullX + 1, fullY + 1, fullX + width - 3, fullY
							+ height - 3);
					g.drawLine(fullX + 1, fullY + 2, fullX + width - 4, fullY
							+ height - 3);
					g.drawLine(fullX + width - 4, fullY + 1, fullX + 1, fullY
							+ height - 4);
					g.drawLine(fullX + width - 3, fullY + 1, fullX + 1, fullY
							+ height - 3);
					g.drawLine(fullX + width - 3, fullY + 2, fullX + 2, fullY
							+ height - 3);
				} else {
					g.drawLine(fullX + 1, fullY + 1, fullX + width - 3, fullY
							+ height - 3);
					g.drawLine(fullX + width - 3, fullY + 1, fullX + 1, fullY
							+ height - 3);
				}
			}

			// DRAW CROSS IF CHECKED
		} else if (checked) {
			g.setColor(getForegroundColor());
			g.drawLine(fullX + 1, fullY + 1, fullX + width - 3, fullY + height
					- 3);
			g.drawLine(fullX + width - 3, fullY + 1, fullX + 1, fullY + height
					- 3);
		}
	}

	public final void handleKey(int keyCode) {

		// Keys are matched by game action. Actions other than UP, RIGHT, FIRE and DOWN change
		// nothing but still refresh the display below.
		switch (canvas.getGameAction(keyCode)) {
		case Canvas.UP:
			parent.moveFocus(false);
			invalidate();
			break;
		case Canvas.RIGHT:
		case Canvas.FIRE:
			this.setChecked(!isChecked());
			invalidate();
			break;
		case Canvas.DOWN:
			parent.moveFocus(true);
			invalidate();
			break;
		}

		if (canvas != null) {
			canvas.refreshDisplay();
		}

	}

	public final void layoutCheckbox(TextLabel label) {

		int extra = 0;

		// Example: label height 20, lineSpacing 2 and checkbox height 11 give ydiff (20 - 2 - 11)
		// / 2 = 3. y then grows by 3 + 1 + checkboxOffsetY, which centres the box on the label's
		// text line.
		int ydiff = (label.getHeight() - Config.lineSpacing - this.getHeight()) / 2;
		this.y += ydiff + 1 + Config.checkboxOffsetY;

	}

}
