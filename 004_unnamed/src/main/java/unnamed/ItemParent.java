package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * An item on an ItemOwner screen. paint draws into a graphics translated to the item's top-left
 * and clipped to its rectangle.
 */
public abstract class ItemParent {
    public ItemOwner owner;
    public boolean focusable;
    public boolean selectable;

    public abstract void paint(Graphics g, boolean focused, boolean pressed);

    /**
     * The command the fire key runs, or null for the first of getCommands.
     */
    public abstract Command getFireCommand();

    public abstract Command[] getCommands();

    public abstract int getHeight();

    public abstract int getWidthHint();

    public abstract int getMinHeight();

    public abstract boolean handleCommand(Command command);

    public abstract void tick(boolean focused);

    /**
     * Whether command index of getCommands is offered now.
     */
    public boolean isEnabledAt(int index) {
        return this.selectable;
    }
}
