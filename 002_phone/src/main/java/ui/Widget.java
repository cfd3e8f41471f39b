package ui;

import entities.ImageCache;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import phone.MainCanvas;

import util.AppUtil;

/**
 * Base for every on-screen element. Position is relative to the parent, and a child paints itself
 * only when it is dirty, a repaint was requested, it has extras, or the canvas forces a repaint.
 */
public abstract class Widget {

    protected MainCanvas canvas;
    protected int x, y, width, height;
    protected boolean focused;
    protected boolean selected, filled;

    /**
     * Only read through isVisible; nothing shown here changes it.
     */
    private boolean visible = true;
    protected boolean focusable = false;

    public final boolean isVisible() {
        return visible;
    }

    public final boolean isFocusable() {
        return focusable;
    }

    protected boolean noCorners;

    protected Container parent;
    protected CommandListener2 commandListener;
    protected int commandType = -1;
    /**
     * Volatile so a flag set on one thread is seen by the thread that runs paint.
     */
    protected volatile boolean dirty;
    protected volatile boolean repaintRequested = false;
    /**
     * -1 means "not set": the getters then inherit from the parent, or from the canvas defaults at
     * the root. So -1 itself can never be stored as a real color.
     */
    protected int backgroundColor = -1;
    protected int foregroundColor = -1;
    protected int borderColor = -1;

    /**
     * Every widget shares the global canvas and starts dirty, so its first paint always draws it.
     */
    protected Widget() {
        this.canvas = AppUtil.canvas;
        dirty = true;
    }

    public Widget(int x, int y, int width, int height) {
        this();
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    protected final ImageCache getImageCache() {
        return canvas.getImageCache();
    }
    
    public final int getHeight2() { return height; }          // Returns the component's height
    public final int getWidth2()  { return width; }         // Returns the component's width
    public final int getWidth()   { return width; }
    public final int getHeight()  { return height; }
    public final int getX()       { return x; }             // Returns the X coordinate
    public final int getY()       { return y; }             // Returns the Y coordinate
    public final void setX(int x) { this.x = x; }         // Sets the X coordinate
    public final void setY(int y) { this.y = y; }         // Sets the Y coordinate
    public final void setWidth(int width) { this.width = width; } // Sets the width
    public boolean hasExtras() { return false; }   // Indicates whether additional elements are present
    public final Container getParent() { return parent; }     // Returns the parent container
    public final boolean hasParent() {
        return parent != null;
    };                         // Checks if the component has a parent container
    public final void setParent(Container parent) { this.parent = parent; }       // Sets the parent container
    protected final void requestRepaint() {
        repaintRequested = true;
    }

    public void invalidate() {
        dirty = true;
    }

	public int getBackgroundColor() {
		return backgroundColor != -1 ? backgroundColor : 
			(hasParent() ? parent.getBackgroundColor() : canvas.defaultBackground());
	}


	public int getForegroundColor() {
		return foregroundColor != -1 ? foregroundColor : 
			(hasParent() ? parent.getForegroundColor() : canvas.defaultForeground());
	}

	public final void setBorderColor(int c) {
		borderColor = c;
	}

	public int getBorderColor() {
		return borderColor != -1 ? borderColor : 
			(hasParent() ? parent.getBorderColor() : canvas.defaultBorder());
	}


    public final void setBackgroundColor(int c) { backgroundColor = c; }

    public final void setForegroundColor(int c) { foregroundColor = c; }

    public final MainCanvas getCanvas() {
        return canvas;
    }

    /**
     * A null listener is looked up through the parent chain, so one listener on a container serves
     * all its children.
     */
    public final CommandListener2 getCommandListener() {
        return commandListener == null && hasParent() ? parent.getCommandListener() : commandListener;
    }

    public final void setCommandListener(CommandListener2 l, int type) {
        commandListener = l;
        commandType = type;
    }

    /**
     * The -1 type is also inherited, so the type passed to a listener may come from an ancestor.
     */
    public final int getCommandType() {
        return commandType == -1 && hasParent() ? parent.getCommandType() : commandType;
    }

    //events and operations
    public void handleKey(int keyCode) {
        // Keys a widget does not handle bubble up to its parent; at the root they are dropped.
        if (parent != null) parent.handleKey(keyCode);
    }

    public void pointerPressed(int x, int y) {
        if (contains(x,y)) {
            // Widgets with extras, and widgets with no parent, do not take focus on touch.
            if (hasParent() && !hasExtras()) {
                parent.setFocused(this);
                parent.invalidate();
                if (canvas != null) canvas.repaint();
            }
        }
    }

    public void pointerReleased(int x, int y) { }       // Default empty implementation of method

    public void pointerDragged(int x, int y) { }        // Default empty implementation of method

    public final void setSelected(boolean selected) { this.selected = selected; }

    /**
     * Each level clamps its own negative offset to 0. For example, x = -5 inside a parent at 10
     * gives 10 here but 5 from getScreenX.
     */
    public final int getAbsoluteX() {
        return Math.max(0, x) + (hasParent() ? parent.getAbsoluteX() : 0);
    }

    public final int getAbsoluteY() {
        return Math.max(y, 0) + (hasParent() ? parent.getAbsoluteY() : 0);
    }

    /**
     * Unclamped screen position used for drawing and hit tests; it may be negative while scrolled.
     */
    public final int getScreenX() {
        return x + (hasParent() ? parent.getScreenX() : 0);
    }

    public final int getScreenY() {
        return y + (hasParent() ? parent.getScreenY() : 0);
    }

    public boolean contains(int x, int y) {
        // Both edges are inclusive, so a widget 10 wide answers true for 11 columns.
        if (x >= getScreenX() && y >= getScreenY() && x <= getScreenX() + width && y <= getScreenY() + height) {
            return true;
        }
        return false;
    }

    //RENDERING
    public final void paint(Graphics g) {
        if (canvas == null) return;

        // Nothing changed and no overlay to refresh, so skip without touching the graphics state.
        if (!dirty
                && !repaintRequested
                && !hasExtras()
                && !canvas.forceRepaint) {
            return;
        }

        // Computed before the state is saved so paintContent can show focus even while the border
        // is not being redrawn.
        final boolean focusRepaint = (hasParent()) ? parent.getFocused() == this : false;

        //MIDP graphics objects are state-based
        //save the state and set back later
        final int cx = g.getClipX();
        final int cy = g.getClipY();
        final int ch = g.getClipHeight();
        final int cw = g.getClipWidth();
        final Font font = g.getFont();
        final int color = g.getColor();

        // Holds the widget lock so dirty is not cleared by another thread halfway through drawing.
        synchronized (this) {
            if (dirty || canvas.forceRepaint) {
                // The clip is narrowed to the part that fits inside every ancestor, so content
                // cannot spill outside the parent.
                g.setClip(getAbsoluteX(), getAbsoluteY(), getClipWidth(), getClipHeight());
                paintBackground(g);
                g.setColor(getForegroundColor());
                paintContent(g, focusRepaint);
            }
            if (hasExtras()) {
                paintOverlay(g);
            }
            if ((dirty
                    || canvas.forceRepaint)
                    && focused) {
                paintBorder(g, 1, selected);
            }
            // Cleared only after all drawing; an invalidate during paint is lost until the next
            // one.
            dirty = false;
            // Decorations draw after the border, so they stay on top.
            if (repaintRequested || canvas.forceRepaint) {
                repaintRequested = false;
                paintDecorations(g, focusRepaint);
            }
        }
        //restore modified graphics state after drawing
        g.setClip(cx, cy, cw, ch);
        g.setFont(font);
        g.setColor(color);
    }

    protected void paintContent(Graphics g, boolean focusRepaint) {
    } // Default empty implementation that draws the component content

    protected void paintOverlay(Graphics g) {
    } // Default empty implementation that draws extra elements

    /**
     * Space left inside the parent after this widget's offset. For example, parent clip 100, x =
     * 30 and width 90 give min(90, 70) = 70. A negative x counts as 0.
     */
    protected final int getClipWidth() { // Calculates the clipping width by considering the X coordinate and the width of the parent to avoid drawing outside the parent's bounds
        if (hasParent()) { // Checks if the component has a parent
            final int _x = Math.max(0, x); // Calculates the starting point on the X axis
            final int parentClipWidth = parent.getClipWidth() - _x; // Calculates the clipping width of the parent
            return Math.min(width, parentClipWidth); // Returns the minimum between the component's width and the parent's available width
        }
        return width;
    }

    protected final int getClipHeight() {
        if (hasParent()) {
            final int _y = Math.max(0, y); // Calculates the starting point on the Y axis
            final int parentClipHeight = parent.getClipHeight() - _y; // Calculates the clipping height of the parent
            return Math.min(height, parentClipHeight); // Returns the minimum between the height and the parent's available height
        }
        return height;
    }

    private void paintBackground(Graphics g) {
        g.setColor(getBackgroundColor());
        if (filled) {
            AppUtil.drawBox(g,
                            getScreenX(), getScreenY(), width, height, g.getColor());
        } else {
            // A focused, unfilled widget leaves a 1 px margin so the border drawn afterwards is
            // not painted over.
            g.fillRect(focused ? getScreenX() + 1 : getScreenX(),
                       focused ? getScreenY() + 1 : getScreenY(),
                       focused ? width - 2 : width,
                       focused ? height - 2 : height);
        }
    }

    /**
     * The base version ignores yOffset and always frames with offset 0, so filled widgets get
     * drawBox.
     */
    protected void paintBorder(Graphics g, int yOffset, boolean thick) {
        /* may be overridden */
        paintFrame(g, thick, 0);
    }

    protected final void paintFrame(Graphics g, boolean bold, int yOffset) { // Function to draw the component frame
        final int x2 = getScreenX(); // Gets the X coordinate
        final int y2 = getScreenY(); // Gets the Y coordinate
        // Draws the frame based on whether it is filled or not
        if (yOffset == 0 && filled) {
            AppUtil.drawBox(g, x2, y2, bold ? width - 1 : width, bold ? height - 1 : height,
                            getForegroundColor(), bold);
        } else {
            g.setColor(getBackgroundColor()); // Sets the background color
            int grayScaleValue;
            // getGrayScale reads the background just set; a dark background (below 50 of 255) gets
            // a white frame and a light one gets dark gray.
            if ((grayScaleValue = g.getGrayScale()) < 50) { // Checks the grayscale of the background color
                g.setColor(0xFFFFFF); // If the grayscale is less than 50, sets white color
            } else {
                g.setColor(0x242424); // If the grayscale is 50 or more, sets a dark gray color
            }
            // Bold frames end one pixel earlier so the black shadow lines below fit on the right
            // and bottom.
            final int off = bold ? 2 : 1; // Determines the offset for drawing
            g.drawLine(x2, y2, x2 + width - off, y2); // Draws the top horizontal line
            g.drawLine(x2, y2, x2, y2 + height - 2); // Draws the left vertical line
            g.drawLine(x2, y2 + height - off, x2 + width - off, y2 + height - off); // Draws the bottom horizontal line
            g.drawLine(x2 + width - off, y2, x2 + width - off, y2 + height - off); // Draws the right vertical line

            if (yOffset > 0) { // If the yOffset is greater than 0, draws an additional line
                g.drawLine(x2, y2 + yOffset - 1, x2 + width - off, y2 + yOffset - 1);
                if (!noCorners) { // If corners are not disabled, draws rectangles in the corners
                    g.fillRect(x2 + 1, y2 + yOffset, 2, 1); // Draws a rectangle in the top left corner
                    g.fillRect(x2 + 1, y2 + yOffset, 1, 2); // Draws another rectangle in the top left corner
                    g.fillRect(x2 + width - 4, y2 + yOffset, 2, 1); // Draws a rectangle in the top right corner
                    g.fillRect(x2 + width - 3, y2 + yOffset, 1, 2); // Draws another rectangle in the top right corner
                }
            }

            if (bold) { // If bold is true, draws bold lines
                g.setColor(0); // Sets black color
                g.drawLine(x2 + 1, y2 + height - 1, x2 + width - 1, y2 + height - 1); // Draws the bottom horizontal bold line
                g.drawLine(x2 + width - 1, y2 + 1, x2 + width - 1, y2 + height - 1); // Draws the right vertical bold line
            }
        }
    } // End of paintFrame method

    public void onShow() {
    }

    /**
     * Marks both flags, so the next paint redraws the content and the decorations too.
     */
    public void refresh() {
        dirty = true;
        requestRepaint();
    }

    protected void paintDecorations(Graphics g, boolean focusRepaint) {
    }

    protected static void logMessage(String message, Object caller) {
        String callerName = caller.getClass().toString();
        int lastDot = callerName.lastIndexOf('.');
        // The dot is kept, so the name prints as ".ClassName".
        if (lastDot >= 0) callerName = callerName.substring(lastDot);
        System.out.println(Thread.currentThread().toString() + "  " + callerName + ": " + message + "  at " + AppUtil.getCallerInfo());
    }
}
