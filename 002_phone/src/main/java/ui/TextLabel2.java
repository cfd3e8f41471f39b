package ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import entities.Config;
import util.TextWrapper;
import util.WrappedText;

/**
 * A label that paints wrapped text.
 */
public final class TextLabel2 extends Widget {

	private WrappedText wrappedText;

	private Font font = null;

	public TextLabel2(int width, String text, Font font) {

		this.font = font;
		// Null text becomes a single space so the wrapper always gets a string.
		if (text == null) {
			text = " ";
		}
		WrappedText wrappedText = TextWrapper.wrapText(text, font, width
				- 4 - 4, -1, true);

		// Example: font height 12, lineSpacing 2 and three lines give 14 * 3 + 2 = 44.
		this.height = ((font.getHeight() + Config.lineSpacing) * wrappedText.size())
			+ Config.lineSpacing;
		this.wrappedText = wrappedText;
		this.width = width;

		invalidate();

	}

	/**
	 * A method used to paint the content in this label.
	 */
	public final void paintContent(Graphics g, boolean overflow) {

		int x = getScreenX();
		int y = getScreenY();

		g.setFont(font);
		g.setColor(getForegroundColor());

		// Lines are anchored at their bottom edge, so y starts one line height below the top.
		y = y + (font.getHeight() + Config.lineSpacing);
		for (int i = 0; i < wrappedText.size(); i++) {

			int direction = Graphics.BOTTOM | Graphics.LEFT;
			TextWrapper.drawStringWithColor(g,
					wrappedText.get(i), x + 4, y + Config.textOffsetY,
					direction);

			y += font.getHeight() + Config.lineSpacing;
		}

	}

}
