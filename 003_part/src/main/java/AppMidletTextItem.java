/*
 * Turns a followed link into app behaviour. refresh reads the link code and takes one of two
 * paths. Three codes turn command mode off and either select a command or open a related screen.
 * Any other code turns command mode on and runs the matching midlet handler. Both paths end by
 * resetting the widget's padding.
 */
import javax.microedition.lcdui.Font;

class AppMidletTextItem extends TextItem2 {
	private final QA midlet;
	AppMidletTextItem(QA m, String label, String text, int x, int width,
			int y, Font font, int appearanceMode, QA handler,
			int linkSlot, boolean fullWidth, int rowHeight,
			Widget style) {
		super(label, text, x, width, y, font, appearanceMode, handler, linkSlot, fullWidth,
				rowHeight, style);
		this.midlet = m;
	}
	public void refresh() {
		// Codes 84, 152 and 4 are handled here; any other code is
		// dispatched to the midlet.
		if (getLinkCode() == 84 || getLinkCode() == 152 || getLinkCode() == 4) {
			midlet.commandMode = false;
			if (getLinkCode() == 4) {
				midlet.selectCommand(true, 4);
			} else if (getLinkCode() == 84) {
				widget.setState(true, 83);
			} else if (getLinkCode() == 152) {
				widget.setState(true, 151);
			}
			widget.setPadding(getExtraWidth());
			// Returning here skips marking the widget changed, which only the handler path below
			// does.
			return;
		}

		midlet.commandMode = true;
		// A code with no case runs no handler but still marks the widget changed.
		switch (getLinkCode()) {
		
		case 151 :
			midlet.onCommand151();
			break;
		case 352 :
			midlet.onCommand352();
			break;
		case 722 :
			midlet.onCommand722();
			break;
			
		case 731:
			midlet.onCommand731();
			break;
			
		case 716:
			midlet.onCommand716();
			break;
			
		case 717:
			midlet.onCommand717();
			break;
			
		case 1526:{
			midlet.onCommand1526();
			break;
		}
		
		}
		widget.changed = true;
		widget.setPadding(getExtraWidth());
		
	}
}
