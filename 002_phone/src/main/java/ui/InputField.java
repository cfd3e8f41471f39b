/*
 * Single-line text entry field that keeps its characters in a StringBuffer with an insertion
 * cursor and draws only the window scrollStart..scrollEnd of that buffer. handleKey turns keypad
 * digits, game actions and the back and clear keys into inserts, backspaces, focus moves or a
 * listener callback, and passes other digit keys to the Cursor object. paintContent recomputes
 * scrollEnd on every paint and moves the window forward when the text no longer fits, while
 * backspace moves it back when the window empties. cursor, scrollStart and scrollEnd are shared by
 * the key handling, backspace and painting.
 */
package ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import phone.TextFieldListener;

import util.TextWrapper;

import entities.Config;

public final class InputField extends Widget {

	/**
	 * Upper bound on buffer length for the space-inserting paths; insertChar does not check it.
	 */
	public int maxLength;
	private StringBuffer buffer;
	private int cursor;
	private int scrollStart;
	private int scrollEnd;
	private Cursor caret;
	/**
	 * Bit mask of allowed character classes, used by the constructor and by isAllowed: 1
	 * uppercase, 2 lowercase, 4 digits.
	 */
	public int mode;
	/**
	 * Extra characters that isAllowed accepts beyond the classes in mode.
	 */
	private String hint = new String();
	public boolean allowSpace = false;
	public boolean allowShift = false;
	public Font font;
	private int charWidthAvg;
	
	private TextFieldListener listener;
	
	/**
	 * Capitalize the first letter of each word when inserting.
	 */
	public boolean uppercaseFirst;
	
	/**
	 * Draw as focused even when another widget holds the focus.
	 */
	public boolean alwaysFocused = false;

	/** Constructor */
	public InputField(int maxLength, Font font, int mode, int x, int y, int pxwidth) {
		super();

		this.maxLength = maxLength;
		this.font = font;
		this.mode = mode;

		setForegroundColor(0);

		buffer = new StringBuffer(maxLength);
		caret = new Cursor(this);

		this.focused = true;
		this.focusable = true;
		
		// Average char width depends on the allowed character classes
		// (1 = uppercase, 2 = lowercase, 4 = digits)
		switch (mode) {
			case 1:
			case 3:
			case 5:
			case 7:
				// Modes that include uppercase size by the wider of M and W, so a field sized for
				// uppercase text fits its widest letters.
				charWidthAvg = Math.max(font.charWidth('M'), font.charWidth('W'));
				break;

			case 2:
			case 6:
				charWidthAvg = Math.max(font.charWidth('0'), font.charWidth('w'));
				break;

			default :
				charWidthAvg = font.charWidth('0');
				break;
		}

		this.x = x;
		this.y = y;

		if (pxwidth > -1) {
			width = pxwidth;
		}
		else {
			// Without an explicit width the field fits maxLength average characters plus 11 pixels
			// of padding; for example, charWidthAvg 8 and maxLength 10 give 91.
			width = charWidthAvg * maxLength + 6 + 5;
		}

		height = font.getHeight() + Config.lineSpacing + 2;
        scrollStart = 0;
	}

	public final void paintContent(Graphics g, boolean focused) {


		boolean scrollDirty = false;

                // Adjust baseline for first row
                int baseline =
                font.getHeight() + Config.lineGap + Config.lineExtra + 1;

        // must come before buffer check for calculating scrollEnd
        if (focused || alwaysFocused) {
        	g.setColor(0xffffff);
    		g.fillRect(getScreenX(), getScreenY(), width - 1, height - 1);
        }

		// Find the last char that fits from scrollStart on
		if (buffer.length() > 0) {
			// The loop shortens this to the last character that fits: the text must stay narrower
			// than getWidth2() minus 9. At width 100 with 10-pixel characters, the tenth character
			// reaches 100, so scrollEnd stops one before it and 9 characters show.
			scrollEnd = buffer.length() - 1;
			String str = "";
			
			for (int i = scrollStart; i < buffer.length(); i++) {

				str += buffer.charAt(i);
				if ((getScreenX() +
						3 +
						font.stringWidth(str)
						) >= (getScreenX() + getWidth2() - 3 -
						3)) {
					scrollEnd = i - 1;
					scrollDirty = true;
					break;
				}
			}
		}

		g.getColor();
		
		if (parent.getFocused() == this || alwaysFocused) {
			this.selected = true;
		}
		else {
			this.selected = false;
		}

		if (buffer != null && buffer.length() > 0) {
			g.setFont(font);
			
			// Set to white in unfocused text fields with a dark background
			if (focused || alwaysFocused) {
				g.setColor(getForegroundColor());
			}
			else {
				g.setColor(getBackgroundColor());
				
				if (g.getGrayScale() < 80) {
					g.setColor(0xffffff);
				}
				else {
					g.setColor(getForegroundColor());
				}
			}

			// scrollEnd must not be below scrollStart minus one, or this array size is negative.
			char[] subStr = new char[scrollEnd + 1 - scrollStart];
			buffer.getChars(scrollStart,
							scrollEnd + 1,
					subStr,
					0);

			if (parent.getFocused() == this || alwaysFocused) {
				TextWrapper.drawStringWithColor(g,
											   new String(subStr),
											   getScreenX() + 3,
											   getScreenY() + baseline,
											   Graphics.LEFT | Graphics.BOTTOM);
			}
		
			else {
				// When the field is not focused the whole buffer is drawn, not just the scroll
				// window.
				TextWrapper.drawStringWithColor(g,
						buffer.toString(),
										   getScreenX() + 3,
										   getScreenY() + baseline,
										   Graphics.LEFT | Graphics.BOTTOM);
			}

		}

		if (parent.getFocused() == this || alwaysFocused) {

			int x2 = getScreenX() + 3;

			// Set x2 to lead edge of subStr
			if (buffer.length() > 0) {
				char[] subStr = new char[scrollEnd + 1 - scrollStart];
				buffer.getChars(scrollStart,
							scrollEnd + 1,
							subStr,
							0);

				if (subStr.length > 0) {
					x2 += font.charsWidth(subStr, 0, subStr.length);
				}
			}

			// Draw a two pixel wide red caret
			if (!caret.isVisible()) {

				g.setColor(0xff0000);
			
				g.drawLine(x2,
						getScreenY() + 2,
						x2,
					getScreenY() + height - 4);
			
				g.drawLine(x2 + 1,
						getScreenY() + 2,
						x2 + 1,
					getScreenY() + height - 4);
			}
			else {

				// Highlight the char before the cursor
				if (cursor > 0 && cursor <= buffer.length()) {

					char cursorChar = buffer.charAt(cursor - 1);

					// Search edit x start pos
					x2 -= font.charWidth(cursorChar);

					// Scroll forward when the text no longer fits
					if (scrollDirty) {

						// Shift forward
						scrollStart = scrollEnd + 1;

						// Keep the last two visible chars
						if (scrollEnd > 1) {
							// For example, with scrollEnd at 8 the window restarts at 7, so
							// characters 7 and 8 stay visible after the shift.
							scrollStart = scrollEnd - 1;
						}

						int oldColor = g.getColor();

						// Erase edit area
						g.setColor(0xffffff);
						g.fillRect(getScreenX(), getScreenY(), getWidth2(), getHeight2());
						g.setColor(oldColor);

						char[] subStr = new char[scrollEnd + 1 - scrollStart];
						buffer.getChars(scrollStart,
									scrollEnd + 1,
							subStr,
							0);

						x2 = getScreenX() + 3 +
								font.charsWidth(subStr, 0, subStr.length);

						TextWrapper.drawStringWithColor(g,
								new String(subStr),
								getScreenX() + 3,
						getScreenY() + baseline,
								Graphics.LEFT | Graphics.BOTTOM);
					}

					// Draw the caret
					g.fillRect(x2,
							getScreenY() + 1,
								   font.charWidth(cursorChar) + 1,
								   height - 2);

					// Draw the char
					g.setColor(0xffffff);

					g.drawChar(cursorChar,
						x2 + 1,
							getScreenY() + baseline,
							Graphics.LEFT | Graphics.BOTTOM);

				}

			} // end caret visible
		} // end focused

	}

	public final void setHint(String s) {
		hint = s;
	}

	public final void setText(String s) {
		// s must not be null, because s.length() is called first; the cursor moves to the end and
		// the view scrolls back to the start.
		if (s.length() > 0) {
			appendText(s);
			buffer = new StringBuffer(s);
			buffer.ensureCapacity(maxLength);
			cursor = buffer.length();
		} else {
			buffer = new StringBuffer(maxLength);
			cursor = 0;
		}
		scrollStart = 0;
		invalidate();
	}

	/** Checks each char against the allowed set; the results are not used. */
	private void appendText(String s) {
		StringBuffer buf = new StringBuffer(s);

		for (int ii = 0; ii < buf.length(); ii++) {
			isAllowed(buf.charAt(ii));
		}
	}

	private boolean isAllowed(char c) {

		// Return true if any matching char can be accepted
		if (((this.mode & 4) > 0) && Character.isDigit(c)
				|| (mode & 1) > 0
										&& Character.isUpperCase(c)
												|| (mode & 2) > 0
															&& Character.isLowerCase(c)
																	|| hint.length() > 0
																				&& hint.indexOf(c) > -1
																						|| this.allowSpace
																							   && c == ' ') {
			return true;
		}

		return false;
	}

	public final String getText() {
		return buffer.toString();
	}

	public final void handleKey(int key) {

		int code = 0;

		try {
			// Keys with no game action can throw here; code then stays 0, so only the raw key
			// comparisons below apply.
			code = canvas.getGameAction(key);
		} catch (IllegalArgumentException iae) {
			System.out.println("ex on getGameAction for OTextField keyPressed");
		}

		if (key >= '0' && key <= '9') {

			// '0' inserts a space unless the field takes digits only
			if (key == '0' && mode != 4 && this.allowSpace) {
				if (buffer.length() < maxLength) {
					buffer.insert(cursor++, ' ');
					this.scrollEnd++;
				}
				invalidate();
				if (canvas != null) {
					canvas.refresh();
				}
				return;
			}

			// Digits other than the space case go to the caret's handler, and the field repaints
			// only when that handler returns true.
			if (caret.handleKey(key)) {
				invalidate();
			}
		} else {

			caret.reset();

			// Delete key moves left
			if ((code == Canvas.LEFT || key == Config.keyBack || key == Config.keyClear) &&
					cursor > 0) {
				backspace();
				
			} else if (this.allowShift && code == Canvas.LEFT && cursor == 0) {
				// These branches run in order: with allowSpace set, RIGHT always tries to insert a
				// space and never moves focus, even when the buffer is full.
				parent.moveFocus(false);
				invalidate();
			} else if ((code == Canvas.RIGHT || key == '#'
					|| key == '*') && this.allowSpace &&
					buffer.length() < maxLength) {
				buffer.insert(cursor++, ' ');
				this.scrollEnd++;
				invalidate();
			} else if (this.allowShift && code == Canvas.RIGHT && !this.allowSpace) {
				parent.moveFocus(true);
				invalidate();
			} else if (code == Canvas.FIRE) {
				caret.reset();

				if (listener != null) {
					listener.onFieldAction(this);
				}
				invalidate();
			} else if (code == Canvas.DOWN) {
				parent.moveFocus(true);
				invalidate();
			} else if (code == Canvas.UP) {
				parent.moveFocus(false);
				invalidate();
			}
		}
		if (canvas != null) {
			canvas.refresh();
		}

	}

	/**
	 * The caller must ensure cursor > 0; handleKey checks this before calling.
	 */
	public final void backspace() {

			buffer.deleteCharAt(--cursor);
			this.scrollEnd--;

			// Scroll back when no visible char is left
			if (this.scrollEnd + 1 - this.scrollStart == 0) {

				String str = "";

				for (int i = 0; i < buffer.length() && i <= this.scrollEnd; i++) {

					// Count backward to calc new scrollStart
					str += buffer.charAt(this.scrollEnd - i);

					int fullWidth = getWidth2() -
					6 -
					3 -
					charWidthAvg;

					if (font.stringWidth(str) >= fullWidth) {
						scrollStart -= (i + 1) * 2 / 3;
						scrollEnd -= (i + 1) * 2 / 3;
						invalidate();
						canvas.refresh();
						return;
					}
				}

				// If the remaining text never fills the width, the whole buffer is shown from the
				// start.
				scrollStart = 0;
				scrollEnd = buffer.length() - 1;
			}

		invalidate();
	}

	public final void refreshIfFocused() {
		// The field is invalidated only while focused, but the canvas is refreshed in either case.
		if (parent.getFocused() == this || alwaysFocused) {
			invalidate();
		}

		if (canvas != null) {
			canvas.refresh();
		}
	}

	public final void clear() {
		// Does not empty the buffer; it resets the caret and notifies the listener, as FIRE does.
		caret.reset();
		if (listener != null) {
			listener.onFieldAction(this);
		}
		invalidate();
	}

	public final void pointerPressed(int x, int y) {

		// A tap inside the field focuses it only when it has a parent and no extras.
		if (contains(x, y) && this.hasParent() && !hasExtras()) {

			parent.setFocused(this);

			parent.invalidate();

			  if (canvas != null) {
				canvas.repaint();
			  }
		}
	}

	public final void insertChar(char c) {

		if (uppercaseFirst) {
			// Only the end of the buffer is checked, not the character before the cursor, so
			// capitalization follows an empty buffer or a trailing space.
			if (buffer.length() == 0 || buffer.charAt(buffer.length() - 1) == ' ') {
				c = Character.toUpperCase(c);
			}
		}

		buffer.insert(cursor++, c);
	}

	public final void deleteLast() {
		if (buffer != null && cursor > 0) {
			buffer.deleteCharAt(--cursor);
		}
	}

	public final int length() {
		return buffer.length();
	}

	public final String getHint() {
		return hint;
	}

	public final void setListener(TextFieldListener listener) {
		this.listener = listener;
	}
}
