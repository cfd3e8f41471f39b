package ui;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// This is a container.  The big difference between this and a widget
// is that containers can have children.  All containers delegate
// responsibility for focused widgets to their parent, until they
// become orphaned.

public class Container extends Widget {

	/**
	 * Set on every container along the chain by setFocused, but only the root's value is returned
	 * by getFocused.
	 */
	protected Widget focusedChild;
	protected Vector focusList;

	protected int contentWidth;

	private Vector children;

	// LAYOUT INFORMATION
	protected int defaultY;
	protected int defaultX;
	// 1 moves added children to the default position, 0 keeps their coordinates
	protected int layoutMode = 1;

	/**
	 * Leaves children null until the first addChild creates the vector.
	 */
	protected Container() {
	}

	// Creates the container with the given widgets.  It computes the
	// width and height by looking at all the children and taking the overall
	// width and height.
	public Container(int x, int y, Widget[] widgets,
			int scrollWidth, int mode) {
		// Set before any addChild so the chosen mode decides whether the children are moved to
		// defaultX/defaultY.
		this.layoutMode = mode;
		this.x = x;
		this.y = y;

		// compute width and height by using all borders
		int minX = 0;
		int maxX = 0;
		int minY = 0;
		int maxY = 0;

		for (int i = 0; i < widgets.length; i++) {
			if (widgets[i] != null) {
				// Added before its bounds are read, so in mode 1 the bounds use the default
				// position, not the widget's own coordinates.
				this.addChild(widgets[i]);

				// start the bounds at the first widget
				if (children.size() == 1) {
					minX = widgets[i].getX();
					maxX = widgets[i].getX() + widgets[i].getWidth();
					minY = widgets[i].getY();
					maxY = widgets[i].getY() + widgets[i].getHeight();
				}

				// grow the bounds
				if (widgets[i].getX() < minX) {
					minX = widgets[i].getX();
				}
				if (widgets[i].getX() + widgets[i].getWidth() > maxX) {
					maxX = widgets[i].getX() + widgets[i].getWidth();
				}
				if (widgets[i].getY() < minY) {
					minY = widgets[i].getY();
				}
				if (widgets[i].getY() + widgets[i].getHeight() > maxY) {
					maxY = widgets[i].getY() + widgets[i].getHeight();
				}
			}
		}

		// Example: children spanning x 5..40 with scrollWidth 8 give width 35 + 8 = 43; the same
		// extra is added to the height.
		this.width = maxX - minX + scrollWidth;
		this.height = maxY - minY + scrollWidth;
		this.contentWidth = this.width;
	}

	// Creates an empty container with the given bounds.
	public Container(int x, int y, int width, int height) {

		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;

	}

	/**
	 * updateChildren casts to Container whenever this is true, so only Container subclasses may
	 * return true.
	 */
	public final boolean hasExtras() {
		return true;
	}

	public final void setLayoutMode(int mode) {
		layoutMode = mode;
	}

	// Is the given widget contained here or in a child container
	public final synchronized boolean containsWidget(Widget w) {

		// A container without any added child contains nothing; the search goes into nested
		// containers at any depth.
		if (children == null) {
			return false;
		}
		if (children.contains(w)) {
			return true;
		}

		for (int i = 0; i < children.size(); i++) {
			Widget child = (Widget) children.elementAt(i);
			if (child instanceof Container) {
				Container c = (Container) child;
				boolean contains = c.containsWidget(w);
				if (contains) {
					return true;
				}
			}
		}
		return false;
	}

	// Change the order which things are focused
	public final void setFocusList(Vector v) {
		focusList = v;
	}

	public final Vector getFocusList() {
		return focusList;
	}

	public final int getContentWidth() {
		return contentWidth;
	}

	public final void propagateScroll(int keyCode, boolean outOfBounds) {
		// Keys reported as out of bounds are dropped and never reach the focused widget.
		if (outOfBounds) {
			return;
		}
		if (focusedChild != null) {
			focusedChild.handleKey(keyCode);
		}
	}

	/**
	 * Forwards a pointer event to the focusable widgets in this container
	 * and its child containers.
	 */
	public final void updateChildren(int x, int y, int eventType) {

		if (children == null) {
			return;
		}
		// Iterates over a copy so a handler may add or remove children without disturbing this
		// loop.
		Widget snapshot[] = new Widget[children.size()];
		children.copyInto(snapshot);

		for (int i = 0; i < snapshot.length; i++) {
			Widget w = snapshot[i];
			if (w != null) {
				if (w.focusable) {
					switch (eventType) {
					// 1 is press, 2 release, 3 drag; any other value only recurses into child
					// containers.
					case 1:
						w.pointerPressed(x, y);
						break;
					case 2:
						w.pointerReleased(x, y);
						break;
					case 3:
						w.pointerDragged(x, y);
						break;
					}
				}
				// Recurses even when the container itself is not focusable.
				if (w.hasExtras()) {
					Container c = (Container) w;
					c.updateChildren(x, y, eventType);
				}
			}
		}
	}

	public final Widget getFocused() {
		// The root is the single owner of focus; nested containers always ask it.
		if (this.hasParent()) {
			return parent.getFocused();
		}
		return this.focusedChild;
	}

	public final void setFocused(Widget w) {
		if (this.hasParent()) {
			parent.setFocused(w);
		}
		// Stored locally as well, so every ancestor up to the root ends up pointing at w.
		this.focusedChild = w;
	}

	public final Widget getChild(int i) {
		return (Widget) getChildren().elementAt(i);
	}

	public final Vector getChildren() {
		return children;
	}

	public final void addChild(Widget child) {
		if (children == null) {
			children = new Vector();
		}
		// Only a direct self-add is rejected.
		if (child == this) {
			throw new RuntimeException("PROGRAMMER ERROR:  Please do not add a container to itself. (because that causes infinite loops.");
		}

		// CASE ONE:  the focus comes to the widget added, if
		// none is focus (on this container)
		if (getFocused() == null) {
			Container container = null;
			if (child instanceof Container) {
				container = (Container) child;
			}

			if (container != null && container.getFocused() != null) {
				setFocused(container.getFocused());
			}

			else if (child.isFocusable()) {
				setFocused(child);
			}

		}
		children.addElement(child);
		// CASE TWO: take the corner setting of an added scroll bar
		if (child instanceof ScrollBar) {
			ScrollBar scrollBar = (ScrollBar) child;
			// The container takes over the scroll bar's corner setting.
			noCorners = scrollBar.noCorners;
		}

		child.invalidate();

		child.setParent(this);

		// Mode 1 overwrites the coordinates the child came with.
		if (layoutMode == 1) {
			child.x = this.defaultX;
			child.y = this.defaultY;
		}

	}

	public final void removeChild(Widget w) {

		if (children == null) {
			return;
		}

		// if this is a container and it contains the focus, drop its parent
		Container container = null;
		if (w instanceof Container) {
			container = (Container) w;
		}

		// Cutting the parent link stops the removed subtree from delegating focus to this
		// container.
		if (container != null && container.containsWidget(focusedChild)) {
			container.parent = null;
			this.focusedChild = null; // remove focus
		}

		// if this is widget and has focus, remove focus
		if (container == null && this.focusedChild == w) {
			w.parent = null; // remove this parent
			this.focusedChild = null; // remove focus
		}

		children.removeElement(w);
	}

	public final void clear() {
		// Drops everything; the next addChild creates a fresh vector.
		children = null;
		focusList = null;
		focusedChild = null;
	}

	/**
	 * Paints the children.
	 */
	protected final void paintOverlay(Graphics g) {

		if (children == null) {
			return;
		}

		for (Enumeration en = children.elements(); en.hasMoreElements();) {

			Widget w = (Widget) en.nextElement();
			// A dirty container forces every child to repaint fully, and this has to happen before
			// that child paints.
			if (dirty) {
				w.invalidate();
			}
			w.paint(g);

		}
	}

	protected void paintDecorations(Graphics g, boolean overflow) {
	}

	protected final void moveFocusTo(Widget w) {

		// Only a container with its own focusList handles focus moves; otherwise the request goes
		// up.
		if (this.hasParent() && this.focusList == null) {
			parent.moveFocusTo(w);
			return;
		}

		Widget lastFocus = focusedChild;
		this.focusedChild = w;
		this.setFocused(this.focusedChild);
		// Nothing may have been focused before, so lastFocus can be null.
		if (lastFocus != null) {
			lastFocus.invalidate();
		}
		this.focusedChild.invalidate();
	}

	/**
	 * true moves forward in focusList. Example: with [a,b,c] and b focused, true gives c, and true
	 * again stays on c. A widget not in the list counts as index 0.
	 */
	public final Widget moveFocus(boolean up) {

		// delegate the focus to the parent, in the case
		// of no focus waiting list or a parent
		if (this.hasParent() && this.focusList == null) {
			return parent.moveFocus(up);
		}

		// no focusList?  Then there is nothing to move to
		if (this.focusList == null) {
			return null;
		}

		// If there is a focus list, then we will use that to move focus
		int index = focusList.indexOf(focusedChild);
		if (index == -1) {
			index = 0;
		}

		if (up) {
			index++;
			if (index >= focusList.size()) {
				return focusedChild;
			}
		} else {
			index--;
			if (index < 0) {
				return focusedChild;
			}
		}

		Widget newFocused = (Widget) focusList.elementAt(index);
		this.moveFocusTo(newFocused);
		return focusedChild;
	}
}
