/*
 * Draws a vertical list of single-line text rows with a check icon beside the selected row, and
 * moves that selection by keys, touch and drag, reporting fire, right, left and touch-release
 * actions to a Listener. All rows share one pitch of font height plus Config.lineGap plus gap:
 * totalHeight sizes the widget with it, paintContent places rows by it, the pointer handlers turn
 * a y position into a row index with it, and moveUp and moveDown use it to hand a pixel range to
 * the ScrollBar. Key and pointer moves end in invalidate, which also refreshes an active DialogBox
 * on the canvas. The locked flag stops key moves and fire, while pointer events ignore it.
 */
package ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import entities.Config;
import phone.Listener;
import util.AppUtil;
import util.TextWrapper;

/**
 * Uses the width, height, canvas and focusable fields inherited from Widget; canvas can be null,
 * so every repaint and dialog refresh checks it first.
 */
public final class MenuList extends Widget {
   
    private String[] items = null;

    /**
     * A value of -1 is treated by handleKey as no selection, sending fire and right to
     * onListAction instead of onListSelect.
     */
    private int selectedIndex = 0;

    private Font font = null;

    /**
     * Extra vertical space added to every row pitch; totalHeight subtracts one gap so the last row
     * has none below it.
     */
    private int gap = 0;

    private int textOffset; // the padding+width of the checkmark for lists

    // highlighted
    private boolean highlighted;

    private Listener selectionListener;

    /**
     * When true, moveUp, moveDown and fire or right keys do nothing.
     */
    private boolean locked;

    private ScrollBar scrollListener;

    /**
     * Set only by a press inside the row area, so a release or drag counts only when the press
     * also landed in the list.
     */
    private boolean pressed = false;

    /**
     * Padding above the first row; setExtraHeight also adds the same amount below it.
     */
    public int extraHeight = 0;

    public MenuList(int width,
                    String[] items,
                    int selectedIndex,
                    int gap,
                    boolean highlighted,
                    Listener listener) {
        super();
        this.width = width;
        font = Config.MENU_FONT;
        // Height is computed from the argument before the field is stored; items must not be null
        // because its length is read here.
        height = totalHeight(font, items.length, gap);
        this.highlighted = highlighted;
        this.gap = gap;
        this.items = items;
        this.selectedIndex = selectedIndex;
        textOffset = 4;
        // The 4 px padding plus icon width plus 1 gives the text start, e.g. a 10 px check icon
        // makes textOffset 15.
        textOffset += getImageCache().checkIcon.getWidth() + 1; // 1 pixel gap between
                                                          // border and checkmark
        selectionListener = listener;
        focusable = true;
        this.invalidate();

    }

    /**
     * Each call grows height by twice eh, so repeated calls add up, while extraHeight keeps only
     * the latest value.
     */
    public final void setExtraHeight(int eh) {
        height += eh * 2;
        extraHeight = eh;
    }

    public final ScrollBar getScrollListener() {
        return scrollListener;
    }
    
    /**
     * Each row spans font height from itemY: midY is its centre, used to centre bullet and check
     * images, and textY is its bottom, where text is anchored bottom-left.
     */
    public final void paintContent(Graphics g, boolean layedOutAlready) {
        int gx = getScreenX();
        int gy = getScreenY(), top = gy + 0;
        g.setFont(font);
        g.setColor(getForegroundColor());
        int itemY = top + extraHeight;
        for (int i = 0; i < items.length; i++) {
            int midY = itemY + font.getHeight() / 2;
            int textY = itemY + font.getHeight();
            g.setColor(getForegroundColor());
            // draw checkmark
            if (i == this.selectedIndex) {
                Image im = null;
                if (highlighted) {
                    im = getImageCache().checkIconHighlighted;
                } else {
                    im = getImageCache().checkIcon;
                }
                // Anchoring the bottom at midY plus half the icon height centres the icon on the
                // row.
                g.drawImage(im,
					 gx + 1,
					 midY + im.getHeight() / 2,
					 Graphics.BOTTOM | Graphics.LEFT);
                // The selected row's text is drawn after this switch to the border color; the loop
                // restores the foreground color for later rows.
                g.setColor(getBorderColor());
            }
            // a leading '!', '@', '*' or '^' selects the bullet drawn before the text
            if (items[i].startsWith("!")) {
                // The bullet image is sized to the font height plus line gap, so it scales with
                // the menu font.
                Image im = AppUtil.createArrowBullet(getBackgroundColor(),
					    font.getHeight() + Config.lineGap);
                g.drawImage(im,
					 gx + textOffset,
					 midY + im.getHeight() / 2,
					 Graphics.BOTTOM | Graphics.LEFT);
                // The marker character is dropped, and the text is fitted to the width left after
                // padding, textOffset and the bullet, then drawn 2 px right of the bullet.
                TextWrapper.drawStringWithColor(g,
					           AppUtil.fitText(items[i]
					           .substring(1),
							    font,
							    getWidth2()
							        - 4
							        - textOffset
							        - im.getWidth()),
					           gx
					               + textOffset
					               + im.getWidth()
					               + 2,
					           textY + Config.textOffsetY,
					           Graphics.BOTTOM | Graphics.LEFT);
            } else if (items[i].startsWith("@")) {
                Image im = AppUtil.createCircleBullet(getBackgroundColor(),
					   font.getHeight() + Config.lineGap);
                g.drawImage(im,
					 gx + textOffset,
					 midY + im.getHeight() / 2,
					 Graphics.BOTTOM | Graphics.LEFT);
                TextWrapper.drawStringWithColor(g,
					            AppUtil.fitText(items[i]
					            .substring(1),
							     font,
							     getWidth2()
							         - 4
							         - textOffset
							         - im.getWidth()),
					            gx
					                + textOffset
					                + im.getWidth()
					                + 2,
					            textY + Config.textOffsetY,
					            Graphics.BOTTOM | Graphics.LEFT);
            } else if (items[i].startsWith("*")) {
                // A checked checkbox image is created on every paint of this row.
                Image cb = Checkbox
				   .createCheckboxImage(true, getBackgroundColor(), getForegroundColor(), canvas);
		        g.drawImage(cb,
					 gx + textOffset,
					 midY + cb.getHeight() / 2,
					 Graphics.BOTTOM | Graphics.LEFT);
		        TextWrapper.drawStringWithColor(g,
					            AppUtil.fitText(items[i]
					            .substring(1),
							     font,
							     getWidth2()
							         - 4
							         - textOffset
							         - cb.getWidth()),
					            gx + textOffset + cb.getWidth() + 2,
					            textY + Config.textOffsetY,
					            Graphics.BOTTOM | Graphics.LEFT);
            } else if (items[i].startsWith("^")) {
                Image cb = Checkbox
				   .createCheckboxImage(false, getBackgroundColor(), getForegroundColor(), canvas);
		        g.drawImage(cb,
					 gx + textOffset,
					 midY + cb.getHeight() / 2,
					 Graphics.BOTTOM | Graphics.LEFT);
		        TextWrapper.drawStringWithColor(g,
					            AppUtil.fitText(items[i]
					            .substring(1),
							     font,
							     getWidth2()
							         - 4
							         - textOffset
							         - cb.getWidth()),
					            gx + textOffset + cb.getWidth() + 2,
					            textY + Config.textOffsetY,
					            Graphics.BOTTOM | Graphics.LEFT);
            } else {
                // Plain rows have no image, so the text starts directly at textOffset.
                TextWrapper.drawStringWithColor(g,
					            AppUtil.fitText(items[i],
					            font,
							     getWidth2()
							         - 4
							         - textOffset), gx
					                                     + textOffset, textY
					                                                   + Config.textOffsetY, Graphics.BOTTOM
					                                                                           | Graphics.LEFT);
            }
            // Row pitch is font height + lineGap + gap, the same value totalHeight, the pointer
            // handlers and the scroll code use. A 16 px font, lineGap 2 and gap 3 give 21.
            itemY = textY + (Config.lineGap + gap);
            g.setColor(getForegroundColor());
        }
    }

    /**
     * Keys are mapped to game actions, so keypad and arrow layouts behave alike; every path except
     * a locked fire or right repaints the canvas.
     */
    public final void handleKey(int keyCode) {
        switch (((Canvas) this.canvas).getGameAction(keyCode)) {
        case Canvas.UP:
            moveUp();
            break;
        case Canvas.LEFT:
            if (selectionListener != null) {
                selectionListener.onListAction(this);
            }
            break;
        case Canvas.RIGHT:
        case Canvas.FIRE:
            // Returning here skips the repaint after the switch.
            if (locked == true) {
                return;
            }
            if (selectionListener != null) {
                if (selectedIndex == -1) {
                    selectionListener.onListAction(this);
                } else {
                    selectionListener.onListSelect(this);
                }
            }
            break;
        case Canvas.DOWN:
            moveDown();
            break;
        }
        if (canvas != null) {
            canvas.repaintScreen();
        }
    }

	public final void pointerPressed(int absX, int absY) {
		if (this.contains(absX, absY)) {
		    int rowHeight = font.getHeight() + Config.lineGap + gap;
		    // A press in the top padding returns before pressed is touched, so it keeps whatever
		    // value the last press left.
		    if (extraHeight > 0 && absY < getScreenY() + extraHeight) {
		        int listTop = getScreenY() + extraHeight;
		        System.out.println("exiting pointerReleased: eh="+extraHeight + " absy + eh ="+listTop);
		        return;
		    }
		    // The y offset below the padding divided by the row pitch gives the row, e.g. screen y
		    // 100, padding 5, pitch 21 and a touch at 150 give 45 / 21 = 2; the min clamps touches
		    // in the bottom padding to the last row.
		    selectedIndex = Math.min(((absY - 0 - getScreenY() - extraHeight)
							    / rowHeight), (items.length - 1));
		    invalidate();
		    if (canvas != null) {
		        canvas.repaintScreen();
		    }
		    pressed = true;
		} else {
		    pressed = false;
		}
    }
	
    /**
     * Selects the row under the finger again, as in pointerPressed, and reports it with
     * onListSelect.
     */
    public final void pointerReleased(int absX, int absY) {
        System.out.println("Pointer (" + absX + "," + absY + "):" + this);
        
        System.out.println("top="+0);
        System.out.println("absY="+getScreenY());
    
	if (this.contains(absX, absY) && pressed) {
	    int rowHeight = font.getHeight() + Config.lineGap + gap;
	    if (extraHeight > 0 && absY < getScreenY() + extraHeight) {
	        int listTop = getScreenY() + extraHeight;
	        System.out.println("exiting pointerReleased: eh="+extraHeight + " absy + eh ="+listTop);
	        // This return also skips the reset of pressed below.
	        return;
	    }
	    selectedIndex = Math.min(((absY - 0 - getScreenY() - extraHeight)
		    / rowHeight), (items.length - 1));
	    invalidate();
	    // Touch selection is reported only when a listener is set.
	    if (selectionListener != null) {
	        selectionListener.onListSelect(this);
	    }
	    if (canvas != null) {
	        canvas.repaintScreen();
	    }
	}
	pressed = false;
    }

    /**
     * Moves the selection with the finger while pressed; there is no padding check, and since Java
     * division truncates toward zero, offsets down to one pixel short of a negative pitch still
     * give row 0.
     */
    public final void pointerDragged(int absX, int absY) {
        if (this.contains(absX, absY) && pressed) {
            int rowHeight = font.getHeight() + Config.lineGap + gap;
            selectedIndex = Math.min(((absY - 0 - getScreenY() - extraHeight)
		                                         / rowHeight), (items.length - 1));
            invalidate();
        if (canvas != null) {
            canvas.repaintScreen();
        }
        }
    }

    public final void setScrollListener(ScrollBar scrollBar) {
        this.scrollListener = scrollBar;
    }

    /**
     * A 16 px font, lineGap 2, gap 3 and four rows give 21 * 4 - 3 = 81; zero rows give -gp.
     */
    public static int totalHeight(Font mF, int numFields, int gp) {
        return ((mF.getHeight() + Config.lineGap + gp) * numFields) - gp
	    + 0/* top */+ 0;
    }

    /**
     * Measures items with their marker characters included, takes the title if wider in titleFont,
     * then adds 9 px plus extra, e.g. widest 60 and extra 10 give 79.
     */
    public static int maxWidth(Font font, Font titleFont,
			   String title, String[] items, int extra) {
	int w = 0;
	for (int i = 0; i < items.length; i++) {
	    if (font.stringWidth(items[i]) > w) {
		w = font.stringWidth(items[i]);
	    }
	}
	if (title != null && titleFont.stringWidth(title) > w) {
	    w = titleFont.stringWidth(title);
	}
	return w + 4 + extra + 1 + 4;
    }

    /**
     * Wraps from the first row to the last: index 0 becomes items.length, then the decrement below
     * lands on the last row; from index 1 it goes to 0 and resets the scroll position instead.
     */
    public final void moveUp() {
        if (locked == true) {
            return;
        }
        if (selectedIndex == 0) {
            selectedIndex = items.length;
            if (scrollListener != null) {
                scrollListener.updateScroll();
            }
        }
        if (selectedIndex == 1) {
            selectedIndex = 0;
            if (scrollListener != null) {
                scrollListener.resetPosition();
            }
        }
        if (selectedIndex > 0) {
            selectedIndex--;
            if (scrollListener != null) {
                // The range is the selected row's top, less one gap, plus one pitch, e.g. index 2,
                // pitch 21 and gap 3 give 39 to 60.
                int curTop = ((font.getHeight() + Config.lineGap + gap) * selectedIndex)
			- gap + 0;
                int curBottom = curTop + font.getHeight()
		    + Config.lineGap + gap;
                scrollListener.scrollToRange(curTop, curBottom);
            }
        }
        invalidate();
    }

    /**
     * From the last row it wraps to row 0 and resets the scroll bar; otherwise it steps down and
     * scrolls the new row into view with the same range as moveUp.
     */
    public final void moveDown() {
        if (locked == true) {
            return;
        }
        // at the last item
        if (selectedIndex == items.length - 1) {
            selectedIndex = 0; // move to top
            if (scrollListener != null) {
                scrollListener.resetPosition();
            }
        } else {
            selectedIndex++;
            if (scrollListener != null) {
                int curTop = ((font.getHeight() + Config.lineGap + gap) * selectedIndex)
			- gap + 0;
                int curBottom = curTop + font.getHeight()
		    + Config.lineGap + gap;
                scrollListener.scrollToRange(curTop, curBottom);
            }
        }
        invalidate();
    }

    /**
     * The index is stored without a range check and without invalidate; getSelectedItem throws
     * ArrayIndexOutOfBoundsException if it lies outside the array.
     */
    public final void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public final int getItemCount() {
        return items.length;
    }

    public final int getSelectedIndex() {
	return selectedIndex;
    }
    
    /**
     * Height keeps the value computed from the constructor's array, while painting and the pointer
     * clamp follow the new array's length.
     */
    public final void setItems(String[] s) {
        items = s;
    }

    public final void setItem(String s, int i) {
        items[i] = s;
    }

    public final int getSelection() {
        return selectedIndex;
    }

    public final String getSelectedItem() {
        return items[selectedIndex];
    }

    /**
     * When the canvas shows a DialogBox, that dialog is invalidated and the scroll bar told its
     * layout changed before the widget's own invalidate.
     */
    public final void invalidate() {
        if (this.canvas != null && this.canvas.getActiveDialog() != null
            && this.canvas.getActiveDialog() instanceof DialogBox) {
            this.canvas.getActiveDialog().invalidate();
            if (scrollListener != null) {
                scrollListener.layoutChanged();
            }
        }
        super.invalidate();
    }

}
