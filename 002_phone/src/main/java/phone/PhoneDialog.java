/*
 * Draws the wait box of a pending request: a status line, with the percentage once it is above 0,
 * over a progress bar. setProgress may run on another thread and asks the canvas to repaint.
 */
package phone;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import entities.Config;
import ui.DialogBox;

/** The wait screen of the network queue: a title, a status line and a progress bar. */
public final class PhoneDialog extends DialogBox {

	private volatile int percent;
	private volatile String label;

	public PhoneDialog(String label) {
		super(0, Math.max(Config.textFont.stringWidth("Downloading... 100%") + 12, 120),
				Config.textFont.getHeight() * 2 + 14, "Please wait");
		this.label = label;
	}

	public final void setProgress(int percent, String label) {
		// Clamps the value to 0..100, so 150 draws a full bar and -5 an empty one.
		this.percent = Math.max(0, Math.min(100, percent));
		this.label = label;
		invalidate();
		if (canvas != null) {
			canvas.repaintScreen();
		}
	}

	public final void dispose() {
		label = null;
	}

	protected final void paintContent(Graphics g, boolean focused) {
		super.paintContent(g, focused);
		Font f = Config.textFont;
		int x = getScreenX() + 6;
		int y = getScreenY() + getTitleHeight() + 4;
		int w = width - 12;
		g.setFont(f);
		g.setColor(getForegroundColor());
		if (label != null) {
			g.drawString(label + (percent > 0 ? " " + percent + "%" : ""), x, y, Graphics.TOP | Graphics.LEFT);
		}
		y += f.getHeight() + 3;
		g.drawRect(x, y, w, 6);
		g.setColor(getBorderColor());
		// With w at 108 and 50 percent, the fill is 107 * 50 / 100 = 53 pixels wide.
		g.fillRect(x + 1, y + 1, (w - 1) * percent / 100, 5);
	}
}
