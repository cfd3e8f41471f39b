/*
 * Immutable integer rectangle with geometry helpers that return new instances and drawing helpers
 * that restore the Graphics color afterwards; edges behave as half-open in overlap and point
 * tests.
 */
package com.syvalio;

import javax.microedition.lcdui.Graphics;

public final class Rect {

	public final int x;
	public final int y;
	public final int width;
	public final int height;

	public Rect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * With grow, the origin moves and the size shrinks by the same amount, keeping the far edges
	 * fixed: (10,10,50,20) with 2,3 gives (12,13,48,17). Without grow, the rectangle just moves.
	 */
	public final Rect inset(int dx, int dy, boolean grow) {
		if (grow) {
			return new Rect(x + dx, y + dy, width - dx, height - dy);
		} else {
			return new Rect(x + dx, y + dy, width, height);
		}
	}
	/**
	 * Expands every side: (10,10,50,20) with 2,3 gives (8,7,54,26).
	 */
	public final Rect grow(int dx, int dy) {
		return new Rect(x - dx, y - dy, width + dx * 2, height + dy * 2);
	}

	public final boolean equalsRect(Rect other) {
		return matches(other.x, other.y, other.width, other.height);
	}
	public final boolean matches(int x, int y, int w, int h) {
		if (this.x == x && this.y == y && this.width == w && this.height == h)
			return true;
		else
			return false;
	}
	
	/**
	 * Returns the smallest rectangle covering both; for example, (0,0,10,10) and (5,5,10,10) give
	 * (0,0,15,15).
	 */
	public final Rect union(Rect other) {
		final int left = Math.min(x, other.x);
		final int top = Math.min(y, other.y);
		final int right = Math.max(x + width, other.x + other.width);
		final int bottom = Math.max(y + height, other.y + other.height);
		final int width = right - left;
		final int height = bottom - top;
		return new Rect(left, top, width, height);
	}
	
    public final boolean intersects(Rect other) {
        boolean x_range = rangesOverlap(x, x + width, other.x, other.x
                + other.width);
        boolean y_range = rangesOverlap(y, y + height, other.y, other.y
                + other.height);
        if (x_range && y_range) {
            return true;
        } else {
            return false;
        }
    }
    public final boolean intersectsRect(int x, int y, int w, int h) {
        boolean x_range = rangesOverlap(this.x, this.x + this.width, x, x + w);
        boolean y_range = rangesOverlap(this.y, this.y + this.height, y, y + h);
        if (x_range && y_range) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Ranges that only touch do not overlap: 0..10 and 10..20 fail all three tests and return
     * false.
     */
    private static boolean rangesOverlap(int x1, int x2, int x3, int x4) {
        // x3-x4 lies within x1-x2
        if (x1 <= x3 && x2 >= x4) {
            return true;
        }
        // the end of x1-x2 falls inside x3-x4
        if (x2 > x3 && x2 <= x4) {
            return true;
        }
        // the start of x1-x2 falls inside x3-x4
        if (x1 >= x3 && x1 < x4) {
            return true;
        }
        return false;
    }

	/**
	 * Inclusive on all edges, so a rectangle contains itself.
	 */
	public final boolean contains(Rect r) {
		if (x <= r.x && y <= r.y
				&& x + width >= r.x + r.width
				&& y + height >= r.y + r.height)
			return true;
		else
			return false;
	}
	/**
	 * The right and bottom edges are excluded: in (0,0,10,10), point (9,9) is inside and (10,5) is
	 * not.
	 */
	public final boolean containsPoint(Point p) {
		if (x <= p.x && x + width > p.x
				&& y <= p.y && y + height > p.y)
			return true;
		else
			return false;
	}


	public final void fill(Graphics graphics, int color) {
	    final int oldColor = graphics.getColor();
			graphics.setColor(color);
			graphics.fillRect(x, y, width, height);
		graphics.setColor(oldColor);
	}
	public final void drawBorder(Graphics graphics, int color) {
		final int oldColor = graphics.getColor();
			graphics.setColor(color);
			// drawRect covers width plus one pixels, so subtracting one keeps the outline inside
			// the rectangle.
			graphics.drawRect(x, y, width - 1, height - 1);
		graphics.setColor(oldColor);
	}
	public final void fillClipped(Graphics graphics, int color, int clipX, int clipY,
			int clipWidth, int clipHeight) {
		// When the given area overlaps this rectangle, the whole given area is filled, not only
		// the overlap.
		if (!intersectsRect(clipX, clipY, clipWidth, clipHeight)) return;
		final int oldColor = graphics.getColor();
			graphics.setColor(color);
			graphics.fillRect(clipX, clipY, clipWidth, clipHeight);
		graphics.setColor(oldColor);
	}

}
