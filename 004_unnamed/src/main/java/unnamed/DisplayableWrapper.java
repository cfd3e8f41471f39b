/*
 * Adapts an LCDUI Displayable to the ItemBase type. Listener and command calls are forwarded
 * straight to the wrapped Displayable, and paint draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class DisplayableWrapper extends ItemBase {
    /**
     * Public and reassignable, so each forwarding call acts on whichever Displayable is held at
     * that moment.
     */
    public Displayable displayable;

    public DisplayableWrapper(Displayable d) {
        this.displayable = d;
    }

    public final void setListener(CommandListener l) {
        this.displayable.setCommandListener(l);
    }

    public final void addCommand(Command command) {
        this.displayable.addCommand(command);
    }

    public final void removeCommand(Command command) {
        this.displayable.removeCommand(command);
    }

    public final void paint(Graphics graphics) {
    }
}
