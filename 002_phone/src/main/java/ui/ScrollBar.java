/*
 * Wraps one widget in a viewport of at most maxHeight and, when the content is taller, adds a
 * slider column on the right and scrolls by moving the children's y. scrollOffset records how far
 * the content is scrolled and stays between 0 and totalHeight - height; keys, slider taps and
 * drags all go through scrollUp, scrollDown or shiftItems, so the offset and child positions
 * change together. Painting derives the slider's position and length from the same offset.
 * noCorners doubles as the flag that scrolling is active; without it the scroll methods and slider
 * painting do nothing.
 */
package ui;

import java.util.Enumeration;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import entities.Config;

import util.AppUtil;

public final class ScrollBar extends Container {

    /**
     * totalHeight is the child's bottom edge, fixed at construction.
     */
    private int scrollStep, scrollOffset, originalY, totalHeight;
    private Widget owner;
    public boolean disabled;
    /**
     * Set while a press that landed on the slider is being dragged; pointerReleased clears it.
     */
    public volatile boolean dragging;
    /**
     * Distance from the slider's top to the press point, so the slider keeps its grip point while
     * dragged.
     */
    public int dragOffset;
    /**
     * Raised by each scroll so the next paintDecorations uses the border color and extends the
     * effect timer.
     */
    private volatile boolean needsRepaint;
    /**
     * -1 means no override.
     */
    private int scrollColor = -1;
    /**
     * Created only when content overflows and animations are enabled, the same conditions
     * paintDecorations checks before using it.
     */
    private RepaintTimer effect;

    public ScrollBar(Widget component, int stepSize, int maxWidth, int maxHeight) {
        this.scrollStep = stepSize;
        this.scrollOffset = 0;
        this.owner = component;
        focusable = true;

        int totalWidth = 0;
        if (component.getWidth2() > 0) {
            totalWidth = component.getWidth2();
        }

        originalY = component.getY();
        addChild(component);
        // Total height of the scrolled content
        this.totalHeight = component.getY() + component.getHeight2();

        // Content taller than the viewport turns scrolling on and caps the height; e.g. a child at
        // y 10 with height 300 and maxHeight 120 gives totalHeight 310 and height 120.
        if (totalHeight > maxHeight) {
            noCorners = true;
            height = maxHeight;
        } else {
            height = totalHeight;
        }

        if (noCorners) {
            totalWidth += Config.SCROLLBAR_WIDTH;
        }
        // If the bar plus its slider column is wider than maxWidth, the child is narrowed so it
        // still fits beside the column.
        if (totalWidth > maxWidth) {
            width = maxWidth;
            component.width = Math.min(component.width, maxWidth - (noCorners ? Config.SCROLLBAR_WIDTH : 0));
        } else {
            width = totalWidth;
        }

        requestRepaint();

        if (noCorners) {
            if (!Config.keyRepeatDisabled) {
                // A null canvas only reads the shared repeater; it neither creates one nor changes
                // its canvas.
                KeyRepeater.getInstance(null);
            }
            if (!Config.animationsDisabled) {
                effect = AppUtil.canvas.createRepaintTimer();
            }
        }
        setFocused(this);
    }

    public final void setPosition(int newX, int newY) {
        this.x = newX;
        this.y = newY;
    }

    public final void scrollToRange(final int startY, final int endY) {
        // Temporarily sets the step to the exact distance needed so one scroll reveals the range,
        // then restores it. E.g. offset 100, height 100 and endY 250 give a step of 50 and offset
        // 150; a range already in view changes nothing.
        int originalStep = scrollStep;
        if (startY < scrollOffset) {
            scrollStep = scrollOffset - startY;
            scrollUp();
        } else if (endY > scrollOffset + height) {
            scrollStep = endY - scrollOffset - height;
            scrollDown();
        }
        scrollStep = originalStep;
    }

    /** The scrolled content changed its layout: redraw the bar and the content. */
    public final void layoutChanged() {
        invalidate();
        requestRepaint();
    }

    /** Brings the selected row of a scrolled list into view. */
    public final void onScroll() {
        if (owner instanceof MenuList) {
            MenuList list = (MenuList) owner;
            // Rows are taken as equal in height, and Math.max avoids dividing by zero on an empty
            // list. E.g. height 200 with 10 items gives rows of 20, so index 7 spans 140 to 160.
            int row = list.getHeight2() / Math.max(1, list.getItemCount());
            scrollToRange(row * list.getSelectedIndex(), row * (list.getSelectedIndex() + 1));
        }
        layoutChanged();
    }

    public final void resetPosition() {
        resetScroll();
    }

    /**
     * Jumps to the bottom: all children shift up by what is left of totalHeight - height.
     */
    public final void updateScroll() {
        int maxOffset = totalHeight - height;
        shiftItems(scrollOffset - maxOffset);
        scrollOffset = maxOffset;
        invalidate();
        requestRepaint();
    }

    private void scrollUp() {
        if (!noCorners) {
            return;
        }

        // When less than one step would remain, it moves by exactly the old offset instead: offset
        // 30 with step 20 becomes 0 and shifts the children down by 30.
        if (scrollOffset > 0) {
            scrollOffset -= scrollStep;
            int shiftAmount = scrollStep;
            if (scrollOffset < scrollStep) {
                shiftAmount += scrollOffset;
                scrollOffset = 0;
            }
            shiftItems(shiftAmount);
            invalidate();
        } else {
            // Already at the top, the up key goes to the parent unless the device has pointer
            // events, and the bar is still repainted.
            if (!canvas.hasPointerEvents()) {
                parent.handleKey(canvas.getKeyCode(1)); //scroll up
            }                       				
            invalidate();
            needsRepaint = true;
            requestRepaint();
        }
    }

    private void scrollDown() {
        if (!noCorners) {
            return;
        }

        // Snaps to the bottom once less than one step of content would remain: with totalHeight
        // 400, height 100 and step 20, offset 270 goes to 300 with a shift of -30.
        if (scrollOffset + height < totalHeight) {
            scrollOffset += scrollStep;
            int shiftAmount = -scrollStep;
            if (scrollOffset + height > totalHeight - scrollStep) {
                shiftAmount += scrollOffset + height - totalHeight;
                scrollOffset = totalHeight - height;
            }
            shiftItems(shiftAmount);
            invalidate();
        } else {
            if (!canvas.hasPointerEvents()) {
                parent.handleKey(canvas.getKeyCode(6)); //scroll down
            }            				
            invalidate();
            needsRepaint = true;
            requestRepaint();
        }
    }

    private void resetScroll() {
        scrollOffset = 0;
        // Puts the owner back at its construction-time y rather than reversing each shift.
        owner.y = originalY;
        invalidate();
        requestRepaint();
    }

    /**
     * Positive deltaY moves children down, which reveals content above.
     */
    private void shiftItems(final int deltaY) {
        for (Enumeration e = getChildren().elements(); e.hasMoreElements();) {
            Widget c = (Widget) e.nextElement();
            c.y = c.getY() + deltaY;
        }
        needsRepaint = true;
        requestRepaint();
    }

    public final void setColorOverride(int newColor) {
        scrollColor = newColor;
    }

    public final void handleKey(int keyCode) {
        int action;
        // FIRE and LEFT send commands to the listener set on this bar or on its nearest ancestor
        // that has one.
        switch (action = canvas.getGameAction(keyCode)) {
            case Canvas.UP:
                scrollUp();
                break;
            case Canvas.DOWN:
                scrollDown();
                break;
            case Canvas.FIRE:
                if (getCommandListener() != null) {
                    getCommandListener().onCommand(AppUtil.CMD_FIRE, this, getCommandType());
                }
                break;
            case Canvas.LEFT:
            	
                // A disabled bar ignores LEFT and returns without flushing the repaint.
                if (disabled) {
                    return;
                }
                if (getCommandListener() != null) {
                    getCommandListener().onCommand(AppUtil.CMD_LEFT, this, getCommandType());
                }
                break;
        }
        canvas.flushRepaint();
    }

    public final boolean contains(int touchX, int touchY) {
        // Hits are widened by touchMargin on every side.
        if (touchX >= getScreenX() - Config.touchMargin && touchY >= getScreenY() - Config.touchMargin
                && touchX <= getScreenX() + width + Config.touchMargin && touchY <= getScreenY() + height + Config.touchMargin) {
            return true;
        }
        return false;
    }

    public final void pointerPressed(int touchX, int touchY) {
        if (contains(touchX, touchY)) {
            // sliderTop holds the slider column's left x; the slider's y and length are computed
            // and clamped as in paintDecorations, so hits match what is drawn.
            int scrollBarEnd = getScreenY() + height;
            int scrollArea = getScreenX() + width;
            int sliderTop = scrollArea - Config.SCROLLBAR_WIDTH;
            int sliderY = getScreenY() + scrollOffset * height / totalHeight;
            int sliderHeight = height * height / totalHeight + 1;
            if (sliderY < getScreenY() + 1) {
                sliderY = getScreenY() + 1;
            }
            if (sliderY + sliderHeight > scrollBarEnd - 1) {
                sliderHeight = scrollBarEnd - 1 - sliderY;
            }
            // Within the column, a press on the slider starts a drag, a press above it scrolls up
            // one step and a press below scrolls down one step.
            if (touchX >= sliderTop - Config.touchMargin && touchX <= scrollArea + Config.touchMargin) {
                if (touchY >= sliderY && touchY <= sliderY + sliderHeight) {
                    dragging = true;
                    dragOffset = touchY - sliderY;
                }
				else if (touchY < sliderY && touchY > getScreenY()) {
                    scrollUp();
                    canvas.flushRepaint();
                }             
                else if (touchY > sliderY + sliderHeight && touchY < scrollBarEnd) {
                    scrollDown();
                    canvas.flushRepaint();
                }
            }
        }
    }

    public final void pointerReleased(int touchX, int touchY) {
        dragging = false;
    }

    public final void pointerDragged(int touchX, int touchY) {
        if (dragging) {
            // Maps the slider's top back to a content offset by scaling with totalHeight / height.
            // E.g. height 100, totalHeight 400 and a slider top 50 below the bar give target 200
            // and range 200 to 300.
            int adjustedHeight = (touchY - dragOffset - getScreenY());
            final int targetTop = adjustedHeight * totalHeight / height;
			final int targetBottom = targetTop + height;
            scrollToRange(targetTop, targetBottom);
            requestRepaint();
            canvas.repaint();
        }
    }

    public final void paintContent(Graphics g, boolean selected) {
        if (!noCorners) {
            return;
        }
    
        // The frame outlines the slider column with lines at its left and right edges, its top and
        // its last row.
        int scrollAreaX = getScreenX() + width - 1;
        int sliderX = getScreenX() + width - Config.SCROLLBAR_WIDTH;
        int top = getScreenY();
        int bottom = top + height;    
        // Initial frame
        g.setColor(getForegroundColor());
        g.drawLine(sliderX, top, sliderX, bottom);
        g.drawLine(scrollAreaX, top, scrollAreaX, bottom);
        g.drawLine(sliderX, top, scrollAreaX, top);
        g.drawLine(sliderX, bottom - 1, scrollAreaX, bottom - 1);
    }
    
    public final void paintDecorations(Graphics g, boolean selected) {
        if (!noCorners) {
            return;
        }
        // Handle the effect and color independently from the frame
        if (needsRepaint && !Config.animationsDisabled) {
            final int baseColor = getBorderColor();
            g.setColor(baseColor);
            requestRepaint();
            effect.extendDeadline();
            needsRepaint = false;
        } else if (scrollColor != -1) {
            g.setColor(scrollColor);
        } else {
            g.setColor(getForegroundColor());
        }
    
        int scrollAreaHeight = height;
        int bottom = getScreenY() + scrollAreaHeight;
        int sliderTop = getScreenX() + width - Config.SCROLLBAR_WIDTH;
    
        // Slider top is the offset scaled to the bar height and its length the visible fraction
        // plus 1, both clamped inside the 1-pixel frame. E.g. height 100, totalHeight 400, offset
        // 150 give top +37 and length 26.
        int sliderY = getScreenY() + scrollOffset * height / totalHeight;
        int sliderHeight = height * height / totalHeight + 1;
        if (sliderY < getScreenY() + 1) {
            sliderY = getScreenY() + 1;
        }
        if (sliderY + sliderHeight > bottom - 1) {
            sliderHeight = bottom - 1 - sliderY;
        }
        // Fills between the column's vertical frame lines, one pixel in from each.
        g.fillRect(sliderTop + 1, sliderY, Config.SCROLLBAR_WIDTH - 2, sliderHeight);
    
        super.paintDecorations(g, selected);
    }
}
