/*
 * Shows a table of area alerts. The map image is centred at the top, and below it each alert gets
 * a row with a colour square, scrolled so that the selected row stays in view. UP, DOWN and FIRE
 * act on the selection. onShown opens the colour key. Both text dialogs name this screen as their
 * command listener.
 */
package phone;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import entities.AppDisplay;
import entities.CodeTable;
import entities.Config;
import util.AppUtil;

/**
 * StormWatch: the alert regions map with the list of alerts below it. UP and DOWN move through
 * the alerts, FIRE shows the selected alert's text; the menu adds Color Key and View Text.
 */
public final class Scrollable extends ContentScreen {

	private CodeTable table;
	private int selected;

	public final void setEntity(AppDisplay entity) {
		// setEntity casts the entity to CodeTable, and each new table starts at its first alert.
		table = (CodeTable) entity;
		selected = 0;
		menuActions = new int[] {2, 5, 6, 3, 4};
		super.setEntity(entity);
	}

	protected final void onUp() {
		if (selected > 0) selected--;
		invalidate();
	}

	protected final void onDown() {
		// Stops at the last alert. An empty table (entryCount 0) leaves selected at 0.
		if (table != null && selected < table.entryCount - 1) selected++;
		invalidate();
	}

	protected final void onFire() {
		if (table == null || table.entryCount == 0) {
			return;
		}
		showText(table.labels[selected], table.notes[selected]);
	}

	/** The colour key: each alert code with its name. */
	protected final void onShown() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; table != null && i < table.codeCount; i++) {
			// Codes print as Integer.toHexString gives them: lower case, with no leading zeros.
			sb.append(table.codeNames[i]).append(" (#").append(Integer.toHexString(table.codes[i])).append(")\n");
		}
		showText("Color Key", sb.toString());
	}

	private void showText(String title, String text) {
		ui.DialogBox d = AppUtil.createAlert(title, text);
		d.setCommandListener(this, 0);
		canvas.show(d);
		canvas.refresh();
	}

	protected final void paintContent(Graphics g, boolean focused) {
		g.setColor(getBackgroundColor());
		g.fillRect(getScreenX(), getScreenY(), width, height);
		drawTitle(g);
		int y = getScreenY() + topOffset;
		if (table == null) {
			return;
		}
		Image map = table.animation != null ? table.animation.singleImage : null;
		if (map != null) {
			g.drawImage(map, getScreenX() + (width - map.getWidth()) / 2, y, Graphics.TOP | Graphics.LEFT);
			y += map.getHeight() + 2;
		}
		g.setFont(Config.textFont);
		int row = Config.textFont.getHeight() + 2;
		if (table.entryCount == 0) {
			g.setColor(getForegroundColor());
			g.drawString("No alerts in this area.", getScreenX() + 4, y, Graphics.TOP | Graphics.LEFT);
			return;
		}
		// Fits as many whole rows as the space under the map allows, at least one, and starts
		// early enough that the selected row is the last one drawn. With room for 5 rows and
		// selected 7, rows 3 to 7 show; with selected 2, drawing starts at row 0.
		int first = Math.max(0, selected - Math.max(1, (getScreenY() + height - y) / row) + 1);
		for (int i = first; i < table.entryCount && y + row <= getScreenY() + height; i++) {
			g.setColor(colorOf(table.hexCodes[i]));
			g.fillRect(getScreenX() + 4, y + 2, row - 4, row - 4);
			g.setColor(i == selected ? 0xCC0000 : getForegroundColor());
			g.drawString(AppUtil.fitText(table.labels[i], Config.textFont, width - row - 10),
					getScreenX() + row + 4, y, Graphics.TOP | Graphics.LEFT);
			y += row;
		}
	}

	private int colorOf(int code) {
		// A code that appears among the table's key codes is used directly as the RGB colour. Any
		// other code gets the fixed fallback colour.
		for (int i = 0; i < table.codeCount; i++) {
			if (table.codes[i] == code) {
				return code;
			}
		}
		return 0x808080;
	}
}
