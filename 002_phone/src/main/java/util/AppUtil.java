/*
 * Holds the shared Command objects, fixed id tables and static builders that turn ui widgets into
 * dialogs, menus and scrolling text, sized from the Config fonts and spacing. It also has small
 * drawing, parsing, URL-encoding and thread helpers. The builders wrap a widget in a ScrollBar
 * when it may be taller than its box, and they focus the inner widget so that keys reach it.
 * MyCastMidlet sets canvas in startApp, and this must happen before createTextScreen or refresh is
 * used.
 */
package util;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import entities.Config;
import phone.Listener;
import phone.MainCanvas;
import ui.Container;
import ui.DialogBox;
import ui.MenuList;
import ui.ScrollBar;
import ui.SeparatorLabel;
import ui.TextLabel;
import ui.TextLabel2;
import ui.Widget;

/**
 * Shared commands, menu ids and the builders of dialogs, lists and labels.
 */
public final class AppUtil {

	/** The one canvas of the app, set by the MIDlet before any widget is made. */
	public static MainCanvas canvas;
	/**
	 * MyCastMidlet assigns the same MainScreen here as to canvas.
	 */
	public static MainCanvas display;

	/**
	 * Listeners match commands by identity (c == AppUtil.buyCommand). A screen must therefore add
	 * these exact instances; a new Command with the same label would not match.
	 */
	public static final Command backCommand = new Command("Back", Command.BACK, 1);
	/**
	 * A second Back, of SCREEN type with priority 9, so it sits among the screen commands rather
	 * than in the device's back slot.
	 */
	public static final Command altBackCommand = new Command("Back", Command.SCREEN, 9);
	public static final Command okCommand = new Command("OK", Command.OK, 1);
	public static final Command cancelCommand = new Command("Cancel", Command.CANCEL, 2);
	public static final Command exitCommand = new Command("Exit", Command.EXIT, 3);
	public static final Command menuCommand = new Command("Menu", Command.SCREEN, 1);
	public static final Command clearCommand = new Command("Clear", Command.SCREEN, 2);
	public static final Command closeCommand = new Command("Close", Command.SCREEN, 4);
	public static final Command selectCommand = new Command("Select", Command.OK, 1);
	public static final Command helpCommand = new Command("Help", Command.HELP, 5);
	public static final Command homeCommand = new Command("Home", Command.SCREEN, 2);
	public static final Command infoCommand = new Command("Info", Command.SCREEN, 3);
	public static final Command buyCommand = new Command("Buy", Command.SCREEN, 1);
	public static final Command proceedCommand = new Command("Proceed", Command.OK, 1);
	public static final Command manageCommand = new Command("Manage", Command.SCREEN, 1);
	public static final Command changeCommand = new Command("Change", Command.SCREEN, 2);
	public static final Command confirmCommand = new Command("Confirm", Command.OK, 1);
	public static final Command doneCommand = new Command("Done", Command.OK, 1);
	public static final Command nextCommand = new Command("Next", Command.OK, 1);
	public static final Command locationCommand = new Command("Locations", Command.SCREEN, 3);
	public static final Command mobileCommand = new Command("Mobile", Command.SCREEN, 3);
	public static final Command promptCommand = new Command("Enter", Command.OK, 1);

	/** Key action codes handed to command listeners: fire, and left (back). */
	public static final Command CMD_FIRE = selectCommand;
	/**
	 * Aliases only: fire and primary are the Select command, and left and secondary are the Back
	 * command.
	 */
	public static final Command CMD_PRIMARY = CMD_FIRE;
	public static final Command CMD_LEFT = backCommand;
	public static final Command CMD_SECONDARY = CMD_LEFT;

	/** Ids into UiStrings.mainMenuItems of the main menu and of the Radar & Maps menu. */
	public static final int[] mainMenuIds = {0, 1, 2, 15, 3, 4};
	public static final int[] subMenuIds = {5, 6, 7, 11, 12, 16};

	/** Rows of the forecast Currents and Almanac pages. */
	public static final int[] currentRows = {0, 1, 2, 3, 4, 5, 6, 8};
	public static final int[] almanacRows = {0, 1, 2, 3, 4, 5, 6, 7};

	/** When true, timeouts are written to the console. */
	public static boolean reportTimeouts = false;

	// ---- dialogs ----

	/** A centred dialog holding a scrolling text. */
	public static DialogBox createDialog(String title, String text) {
		// Leaves room for the frame and the title row: the width limit less 3, and the height
		// limit less one title row and 6.
		int w = DialogBox.computeWidthLimit(0) - 3;
		int h = DialogBox.computeHeightLimit(0) - SeparatorLabel.computeRowHeight(0) - 6;
		ScrollBar box = createTextBox(0, 0, w, h, text, null);
		DialogBox d = new DialogBox(box, title, 0);
		d.setFocused(box);
		return d;
	}

	public static DialogBox createAlert(String title, String text) {
		return createDialog(title, text);
	}

	public static DialogBox createMessageBox(String title, String text) {
		return createDialog(title, text);
	}

	public static DialogBox createChoiceDialog(String[] options, String title, int selected, Listener l) {
		return createChoiceDialog(options, title, selected, l, 0);
	}

	/** A dialog around a list of options; the list has the focus. */
	public static DialogBox createChoiceDialog(String[] options, String title, int selected, Listener l, int layout) {
		Font font = Config.MENU_FONT;
		// The list takes the wider of its widest entry and the title, plus 30, but never more than
		// the dialog's width limit.
		int w = Math.min(DialogBox.computeWidthLimit(layout) - 3,
				MenuList.maxWidth(font, Config.titleFont, title, options, 0) + 30);
		MenuList list = new MenuList(w, options, selected, Config.menuSpacing, true, l);
		DialogBox d = new DialogBox(list, title, layout);
		d.setFocused(list);
		return d;
	}

	public static DialogBox createListDialog(String[] items, String title, int layout, Listener l) {
		return createChoiceDialog(items, title, 0, l, layout);
	}

	public static DialogBox createMenu(String[] items, String title, int style, Listener l, int layout) {
		return createChoiceDialog(items, title, 0, l, layout);
	}

	// ---- lists ----

	/** A titled list at the given place; the list scrolls when it is taller than the box. */
	public static SeparatorLabel buildMenu(String title, String[] items, Listener l,
			int x, int y, int w, int h, boolean highlighted) {
		MenuList list = new MenuList(w - 2, items, 0, Config.menuSpacing, true, l);
		int top = title == null ? 0 : SeparatorLabel.computeRowHeight(0);
		Widget content = list;
		// A scroll bar is added only when the list is taller than the space under the title. Its
		// step is the average row height. The item count is taken as at least 1, so an empty list
		// does not divide by zero.
		if (list.getHeight2() > h - top) {
			ScrollBar bar = new ScrollBar(list, list.getHeight2() / Math.max(items.length, 1), w, h - top);
			list.setScrollListener(bar);
			content = bar;
		}
		SeparatorLabel label = new SeparatorLabel(content, title, 0, x, y, w, h);
		// The list takes the focus rather than the bar, so keys move the selection and the bar
		// follows through setScrollListener.
		label.setFocused(list);
		return label;
	}

	public static SeparatorLabel createList(String title, String[] items, Listener l,
			int x, int y, int w, int h, boolean highlighted) {
		return buildMenu(title, items, l, x, y, w, h, highlighted);
	}

	public static SeparatorLabel createListForm(String title, String[] items, Listener l,
			int x, int y, int w, int h, boolean highlighted) {
		return buildMenu(title, items, l, x, y, w, h, highlighted);
	}

	// ---- text ----

	/** A wrapped text that scrolls inside w by h. The label, if any, is not shown. */
	public static ScrollBar createTextBox(int x, int y, int w, int h, String text, String label) {
		// The text wraps at the width less the scroll bar, so no line runs under the bar. One
		// scroll step is one text line plus Config.lineSpacing.
		TextLabel2 t = new TextLabel2(w - Config.SCROLLBAR_WIDTH, text, Config.textFont);
		ScrollBar bar = new ScrollBar(t, Config.textFont.getHeight() + Config.lineSpacing, w, h);
		bar.setPosition(x, y);
		return bar;
	}

	/** A full-screen dialog with a titled text. */
	public static DialogBox createTextScreen(String title, String text) {
		// Fills the canvas less 6 pixels of width and less a title row and 8 pixels of height, so
		// canvas must already be set.
		int w = canvas.getWidth() - 6;
		int h = canvas.getCanvasHeight() - SeparatorLabel.computeRowHeight(0) - 8;
		DialogBox d = new DialogBox(createTextBox(0, 0, w, h, text, null), title, 0);
		return d;
	}

	/** A titled text panel at the given place, the text scrolling below the title. */
	public static Container createTextPanel(String title, String text, int x, int y, int w, int h,
			boolean titled) {
		int top = titled ? SeparatorLabel.computeRowHeight(0) : 0;
		// h works as the bottom edge: the panel is h - y tall, and a titled panel's text box also
		// gives up one title row.
		ScrollBar box = createTextBox(0, 0, w, h - y - top, text, null);
		SeparatorLabel label = new SeparatorLabel(box, titled ? title : null, 0, x, y, w, h - y);
		label.setFocused(box);
		return label;
	}

	public static TextLabel createLabel(String text, Font font, int x, int y, int align) {
		return new TextLabel(text, x, y, font.stringWidth(text) + 2, font, align);
	}

	/** Cuts the text to fit the width, ending it with "..". */
	public static String fitText(String s, Font font, int width) {
		if (s == null || font.stringWidth(s) <= width) {
			return s;
		}
		int n = s.length();
		// Drops one character at a time until the rest plus ".." fits. If even ".." is too wide, n
		// reaches 0 and ".." comes back anyway.
		while (n > 0 && font.stringWidth(s.substring(0, n) + "..") > width) {
			n--;
		}
		return s.substring(0, n) + "..";
	}

	// ---- drawing ----

	public static void drawBox(Graphics g, int x, int y, int w, int h, int color) {
		g.setColor(color);
		g.fillRoundRect(x, y, w, h, 6, 6);
	}

	public static void drawBox(Graphics g, int x, int y, int w, int h, int color, boolean bold) {
		g.setColor(color);
		// The outline uses w - 1 and h - 1 so that it stays inside the w by h area. Bold adds a
		// second outline one pixel further in.
		g.drawRoundRect(x, y, w - 1, h - 1, 6, 6);
		if (bold) {
			g.drawRoundRect(x + 1, y + 1, w - 3, h - 3, 6, 6);
		}
	}

	/** A right-pointing triangle on the given background, size by size. */
	public static Image createArrowBullet(int background, int size) {
		// For size 12 the image is 8 by 12, and the triangle runs from (0,3) and (0,9) to its tip
		// at (6,6).
		Image im = Image.createImage(size / 2 + 2, size);
		Graphics g = im.getGraphics();
		g.setColor(background);
		g.fillRect(0, 0, im.getWidth(), size);
		g.setColor(0xCC0000);
		g.fillTriangle(0, size / 4, 0, size * 3 / 4, size / 2, size / 2);
		return im;
	}

	public static Image createCircleBullet(int background, int size) {
		Image im = Image.createImage(size / 2 + 2, size);
		Graphics g = im.getGraphics();
		g.setColor(background);
		g.fillRect(0, 0, im.getWidth(), size);
		g.setColor(0x0066CC);
		// A circle of diameter size/2 drawn from y = size/4, so it is centred vertically. For size
		// 12 it spans y 3 to 9.
		g.fillArc(0, size / 4, size / 2, size / 2, 0, 360);
		return im;
	}

	/** Brightness difference of two RGB colours, 0 to 255. */
	public static int contrast(int c1, int c2) {
		return Math.abs(brightness(c1) - brightness(c2));
	}

	private static int brightness(int c) {
		// The weights 299, 587 and 114 add up to 1000, so the result stays within 0..255. White
		// gives 255, black 0, and their contrast is 255.
		return (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
	}

	// ---- values ----

	public static int parseInt(String s, int fallback) {
		// Any failure, from a null string to text such as "12a", returns the fallback instead of
		// throwing.
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	/** The phase (0 new .. 7) of a moon age in days. */
	public static int moonPhaseIndex(int age) {
		// Rounds age * 8 / 30 to the nearest phase. Age 15 gives (120 + 15) / 30 = 4. Age 29 gives
		// 247 / 30 = 8, which wraps to 0.
		return ((age * 8 + 15) / 30) % 8;
	}

	/** URL-encodes a query value. */
	public static String encode(String s) {
		StringBuffer sb = new StringBuffer();
		// Works on the bytes of the platform default encoding, so each byte of a multi-byte
		// character is escaped on its own. s must not be null.
		byte[] b = s.getBytes();
		for (int i = 0; i < b.length; i++) {
			int c = b[i] & 0xff;
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_' || c == '.') {
				sb.append((char) c);
			} else if (c == ' ' && Config.plusForSpaces) {
				sb.append('+');
			} else {
				// OR-ing in 0x100 keeps a leading zero. A space (32, which reaches here when
				// plusForSpaces is off) becomes "120", cut to "20", giving %20. A newline byte
				// gives %0A.
				sb.append('%').append(Integer.toHexString(c | 0x100).substring(1).toUpperCase());
			}
		}
		return sb.toString();
	}

	// ---- threads ----

	public static void sleep(long ms) {
		try {
			// An interrupt only ends the wait early; it is not passed on.
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	public static void pause(long ms) {
		sleep(ms);
	}

	public static void refresh() {
		// Does nothing until the MIDlet has set canvas.
		if (canvas != null) {
			canvas.refresh();
		}
	}

	public static String getCallerInfo() {
		return Thread.currentThread().getName();
	}
}
