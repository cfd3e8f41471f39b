package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;

/**
 * A screen the controller shows. A screen drawn on the controller's canvas puts its commands and
 * listener on that canvas and gets its keys.
 */
public abstract class ItemBase {
    public Canvas canvas;

    public void setListener(CommandListener l) {
        this.canvas.setCommandListener(l);
    }

    public void addCommand(Command command) {
        this.canvas.addCommand(command);
    }

    public void removeCommand(Command command) {
        this.canvas.removeCommand(command);
    }

    public void paint(Graphics graphics) {
    }

    public void keyPressed(int gameAction) {
    }
}
