package phone;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import entities.ImageCache;
import entities.LocationStore;
import ui.Container;
import ui.DialogBox;
import ui.InputField;
import ui.KeyRepeater;
import ui.RepaintTimer;
import ui.Widget;

/**
 * The one Canvas of the app: a screen with a stack of dialogs over it (all Containers), painted
 * bottom to top.
 * Keys go to the focused widget of the top entry, pointer events to the top entry's children.
 */
public abstract class MainCanvas extends Canvas implements CommandListener {

	private final Vector stack = new Vector();

	/** While true every widget repaints fully, whatever its dirty flag. */
	public volatile boolean forceRepaint;

	public abstract void commandAction(Command command, Displayable d);

	/** Commands change under the canvas lock too: a screen giving way in paint changes them. */
	public synchronized void addCommand(Command command) {
		super.addCommand(command);
	}

	public synchronized void removeCommand(Command command) {
		super.removeCommand(command);
	}

	// ---- the stack ----

	/**
	 * A dialog goes on top of the stack; any other container replaces the whole stack. Changes to
	 * the stack and painting hold the canvas lock, so a screen that gives way while it is painted
	 * (BarPanel with no item) cannot undo a screen shown at the same time.
	 */
	public synchronized void show(Container c) {
		if (c == null) {
			return;
		}
		if (c instanceof DialogBox) {
			stack.removeElement(c);
		} else {
			stack.removeAllElements();
		}
		stack.addElement(c);
		c.invalidate();
		repaint();
	}

	public final void showDialog(Widget w) {
		show((Container) w);
	}

	public final void showOverlay(Container c) {
		show(c);
	}

	public final DialogBox showDialog(ui.CommandListener2 listener, String title, String message, Command command) {
		return ((MainScreen) this).showAlert(listener, title, message, command);
	}

	/** Removes the top entry; the entry below is told that it shows again. */
	public synchronized final void pop() {
		if (!stack.isEmpty()) {
			stack.removeElementAt(stack.size() - 1);
			if (!stack.isEmpty()) {
				current().onShow();
			}
		}
		repaint();
	}

	public final void closeTop() {
		pop();
	}

	/** Removes the top entry when it is a dialog. */
	public final void closeDialog() {
		if (current() instanceof DialogBox) {
			pop();
		}
	}

	public final void popOverlay() {
		closeDialog();
	}

	public final void removeOverlay() {
		closeDialog();
	}

	public final void dismiss() {
		closeDialog();
	}

	/** Removes every dialog above the bottom screen. */
	public synchronized final void clearOverlays() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.elementAt(i) instanceof DialogBox) {
				stack.removeElementAt(i);
			}
		}
	}

	public synchronized final void reset() {
		stack.removeAllElements();
		repaint();
	}

	public final Container current() {
		return stack.isEmpty() ? null : (Container) stack.lastElement();
	}

	public final Container getCurrentScreen() {
		return current();
	}

	public final Container currentScreen() {
		return current();
	}

	public final Container getCurrent() {
		return current();
	}

	public final Container getOverlay() {
		return current();
	}

	public final Container getActiveDialog() {
		return current() instanceof DialogBox ? current() : null;
	}

	public final boolean isShowing(Widget w) {
		return w != null && stack.contains(w);
	}

	public final int getStackDepth() {
		return stack.size();
	}

	// ---- repaint ----

	public final void refresh() {
		Container c = current();
		if (c != null) {
			c.invalidate();
		}
		repaint();
	}

	/** Lets the top entry refresh itself (an animating view asks for its next frame) and repaints. */
	public final void repaintScreen() {
		Container c = current();
		if (c != null) {
			c.refresh();
		}
		repaint();
	}

	public final void redraw() {
		refresh();
	}

	public final void updateScreen() {
		refresh();
	}

	public final void flushRepaint() {
		repaint();
		serviceRepaints();
	}

	public final void refreshDisplay() {
		refresh();
	}

	public final void markDirty() {
		refresh();
	}

	public final void layoutScreen() {
		refresh();
	}

	public final void refreshLayout() {
		refresh();
	}

	public final void updateLayout() {
		refresh();
	}

	public final void invalidate() {
		forceRepaint = true;
		repaint();
	}

	public final void repaintAll() {
		invalidate();
	}

	public synchronized void paint(Graphics g) {
		forceRepaint = true;
		g.setClip(0, 0, getWidth(), getHeight());
		g.setColor(defaultBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		Object[] entries = new Object[stack.size()];
		stack.copyInto(entries);
		for (int i = 0; i < entries.length; i++) {
			((Widget) entries[i]).paint(g);
		}
		forceRepaint = false;
	}

	// ---- sizes and theme ----

	public final int getCanvasHeight() {
		return getHeight();
	}

	public final int screenHeight() {
		return getHeight();
	}

	public final int getContentHeight() {
		return getHeight();
	}

	public final int getUsableHeight() {
		return getHeight();
	}

	public final ImageCache getImageCache() {
		return LocationStore.getInstance().images;
	}

	public final int defaultBackground() {
		return getImageCache().backgroundColor;
	}

	public final int defaultForeground() {
		return getImageCache().foregroundColor;
	}

	public final int defaultBorder() {
		return getImageCache().borderColor;
	}

	public final RepaintTimer createRepaintTimer() {
		return RepaintTimer.get(this, ((MainScreen) this).currentPage);
	}

	// ---- input ----

	public void keyPressed(int keyCode) {
		press(keyCode);
		KeyRepeater.getInstance(this).press(keyCode);
	}

	public void keyReleased(int keyCode) {
		KeyRepeater.getInstance(this).release(keyCode);
	}

	/** Hands one key press to the focused widget of the top entry. */
	public final void press(int keyCode) {
		Container top = current();
		if (top == null) {
			return;
		}
		Widget w = top.getFocused();
		(w != null ? w : top).handleKey(keyCode);
		repaint();
	}

	public void pointerPressed(int x, int y) {
		pointer(x, y, 1);
	}

	public void pointerReleased(int x, int y) {
		pointer(x, y, 2);
	}

	public void pointerDragged(int x, int y) {
		pointer(x, y, 3);
	}

	private void pointer(int x, int y, int type) {
		Container top = current();
		if (top == null) {
			return;
		}
		if (top.isFocusable()) {
			if (type == 1) top.pointerPressed(x, y);
			else if (type == 2) top.pointerReleased(x, y);
			else top.pointerDragged(x, y);
		}
		top.updateChildren(x, y, type);
		repaint();
	}

	public final void stopTicker() {
		KeyRepeater r = KeyRepeater.getInstance(null);
		if (r != null) {
			r.cancel();
		}
	}

	/** Commits a half-typed multi-tap character of the focused field. */
	public final void cancelEditing() {
		Container top = current();
		if (top != null && top.getFocused() instanceof InputField) {
			((InputField) top.getFocused()).refreshIfFocused();
		}
	}

	protected void hideNotify() {
		stopTicker();
	}

	protected void showNotify() {
		repaint();
	}
}
