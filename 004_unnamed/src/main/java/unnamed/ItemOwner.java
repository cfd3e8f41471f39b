/*
 * Lays out items in a column below the title, each as tall as the larger of its height and minimum
 * height, so paint and repaintItem reach the same offsets. This object is itself the canvas's
 * command listener, while setListener keeps the outer listener for commands the focused item
 * declines. setFocus swaps the canvas commands for the new item's.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A screen of items stacked top to bottom under a title line. Up and down move the focus; the
 * focused item's commands are shown and go to its handleCommand, other commands to the listener.
 */
public class ItemOwner extends ItemBase implements CommandListener {
    public static int focusColor = 0x3060c0;

    public String title = "";
    public Vector items = new Vector();
    public int focus = -1;
    private CommandListener listener;
    /**
     * All commands of the focused item, including ones not added because isEnabledAt was false;
     * setFocus removes every one of them before switching.
     */
    private Command[] shown = new Command[0];

    public ItemOwner(Canvas canvas) {
        this.canvas = canvas;
        // super is needed: the override below only stores the outer listener, whereas this call
        // makes this object the canvas's listener.
        super.setListener(this);
    }

    public void setListener(CommandListener l) {
        this.listener = l;
    }

    public Command createCommand(String label) {
        return new Command(label, Command.ITEM, 1);
    }

    public void add(ItemParent item) {
        this.items.addElement(item);
        if (this.focus < 0 && item.focusable)
            this.setFocus(this.items.size() - 1);
    }

    private void setFocus(int index) {
        for (int i = 0; i < this.shown.length; i++)
            this.removeCommand(this.shown[i]);
        this.focus = index;
        Command[] commands = ((ItemParent) this.items.elementAt(index)).getCommands();
        this.shown = commands == null ? new Command[0] : commands;
        for (int i = 0; i < this.shown.length; i++)
            if (((ItemParent) this.items.elementAt(index)).isEnabledAt(i))
                this.addCommand(this.shown[i]);
        this.repaint();
    }

    public void repaint() {
        this.canvas.repaint();
    }

    public void repaintItem(ItemParent item, boolean all) {
        int y = this.top();
        for (int i = 0; i < this.items.size(); i++) {
            ItemParent it = (ItemParent) this.items.elementAt(i);
            // Offsets add up as in paint: with a 16-pixel default font the first item starts at
            // 20, and after items 30 and 40 high a third starts at 90.
            if (it == item && !all)
                this.canvas.repaint(0, y, this.canvas.getWidth(), height(it));
            y += height(it);
        }
        if (all)
            this.repaint();
    }

    private int top() {
        return Font.getDefaultFont().getHeight() + 4;
    }

    private static int height(ItemParent item) {
        return Math.max(item.getHeight(), item.getMinHeight());
    }

    public void paint(Graphics g) {
        int w = this.canvas.getWidth();
        g.setColor(0xffffff);
        g.fillRect(0, 0, w, this.canvas.getHeight());
        g.setColor(0);
        g.drawString(this.title, 2, 2, Graphics.TOP | Graphics.LEFT);
        int y = this.top();
        for (int i = 0; i < this.items.size(); i++) {
            ItemParent item = (ItemParent) this.items.elementAt(i);
            int h = height(item);
            g.translate(0, y);
            g.setClip(0, 0, w, h);
            item.paint(g, i == this.focus, false);
            g.translate(0, -y);
            g.setClip(0, 0, w, this.canvas.getHeight());
            y += h;
        }
    }

    public void keyPressed(int gameAction) {
        if (this.focus < 0)
            return;
        ItemParent item = (ItemParent) this.items.elementAt(this.focus);
        if (gameAction == Canvas.FIRE) {
            Command c = item.getFireCommand();
            // Without a fire command the first of the focused item's commands runs; with neither,
            // fire does nothing.
            if (c == null && this.shown.length > 0)
                c = this.shown[0];
            if (c != null)
                item.handleCommand(c);
        }
        int step = gameAction == Canvas.UP ? -1 : gameAction == Canvas.DOWN ? 1 : 0;
        // FIRE and other keys give step 0, so the scan is skipped. Otherwise it moves to the next
        // focusable item in that direction, stops at the ends without wrapping, and leaves focus
        // unchanged if none is found.
        for (int i = this.focus + step; step != 0 && i >= 0 && i < this.items.size(); i += step) {
            if (((ItemParent) this.items.elementAt(i)).focusable) {
                this.setFocus(i);
                return;
            }
        }
    }

    public void tick() {
        for (int i = 0; i < this.items.size(); i++)
            ((ItemParent) this.items.elementAt(i)).tick(i == this.focus);
    }

    public void commandAction(Command c, Displayable d) {
        // A command the focused item handles stops here; with no listener, an unhandled command is
        // dropped.
        if (this.focus >= 0 && ((ItemParent) this.items.elementAt(this.focus)).handleCommand(c))
            return;
        if (this.listener != null)
            this.listener.commandAction(c, d);
    }
}
