/*
 * Base for content screens that draw two position bars beside the content frame, a horizontal one
 * below it and a vertical one to its right. Subclasses give the bars' extents through getValues as
 * start and end percentages. They also fill in the showPrevious, showNext and toggleTimer hooks
 * that the left, right and fire keys call. paintContent runs syncState before each content paint
 * to size the frame from the content and place the arrows. paintDecorations draws the bars, but
 * only while this screen is the canvas's current one.
 */
package phone;

import entities.Config;

import javax.microedition.lcdui.Graphics;

import ui.DialogBox;
import ui.SeparatorLabel;

public abstract class BarPanel extends ContentScreen {
    /**
     * Pixel span of the horizontal bar's filled part, kept from the last mode-0 drawBar.
     */
    protected int topBarLeftStart;
    protected int topBarLeftEnd;
    /**
     * Pixel span along y of the vertical bar's filled part, kept from the last mode-1 drawBar.
     */
    protected int sideBarStart;
    protected int sideBarEnd;

    /** The frame of the image: top, and the left and right arrows under it. */
    protected int contentY, contentHeight, leftArrowX, rightArrowX, arrowWidth;

    /** The help text screen; while it is on top, animation ticks are skipped. */
    protected static DialogBox weatherScreen;
    protected static boolean loaded;

    /** Takes the frame size from the content and places the arrows under it. */
    protected final void syncState() {
        // Without a content width the box keeps its previous size.
        if (contentWidth > 0) {
            boxWidth = contentWidth;
            boxHeight = contentHeight;
        }
        contentY = topOffset;
        arrowWidth = Config.arrowSize;
        // Example: contentLeft 0, padding 4, arrow size 10 and boxWidth 200 give leftArrowX 12 and
        // rightArrowX 192.
        leftArrowX = Config.contentLeft + Config.padding / 2 + arrowWidth;
        rightArrowX = Config.contentLeft + Config.padding / 2 + boxWidth - arrowWidth;
    }

    /**
     * Left, right and fire keys map onto the subclass's previous, next and timer hooks, which do
     * nothing here.
     */
    protected void onLeft() {
        showPrevious();
    }

    protected void onRight() {
        showNext();
    }

    protected void onFire() {
        toggleTimer();
    }

    protected void showPrevious() {
    }

    protected void showNext() {
    }

    protected void toggleTimer() {
    }

    /**
     * Pointer events go to overridable handlers that do nothing here.
     */
    public void pointerPressed(int x, int y) {
        onPointerPressed(x, y);
    }

    public void pointerDragged(int x, int y) {
        onPointerDragged(x, y);
    }

    public void pointerReleased(int x, int y) {
        onPointerReleased(x, y);
    }

    public void onPointerPressed(int x, int y) {
    }

    public void onPointerDragged(int x, int y) {
    }

    public void onPointerReleased(int x, int y) {
    }

    public void paintContent(final Graphics g, final boolean rememberRepaint) {
        drawTitle(g);
        drawFrame(g);

        // With no item while this screen is showing, the canvas is reset and the menu shown in
        // place of the content.
        if (currentItem == null && ((MainCanvas) midletDisplay).getCurrent() == this) {
            ((MainCanvas) midletDisplay).reset();
            midletDisplay.showMenu((SeparatorLabel) null);
        } else {
            syncState();
            super.paintContent(g, rememberRepaint);
        }
    }

    public final void paintDecorations(final Graphics g, final boolean active) {
        paintBackground(g);
        super.paintDecorations(g, active);
    }

    protected abstract int[] getValues();

    /**
     * Refreshes only while this screen is the one on the canvas.
     */
    public void refresh() {
        if (canvas.getCurrent() == this) {
            super.refresh();
        }
    }

    protected final void paintBackground(final Graphics g) {
        if (canvas.getCurrent() != this)
            return;
        // Clips to this screen's area shrunk by inset, half on each side.
        g.setClip(x + inset / 2, y + inset / 2, width - inset, height - inset);

        // v[0] and v[1] are the horizontal bar's start and end percent, v[2] and v[3] the vertical
        // bar's; a negative start or an end of 0 skips that bar.
        int[] v = getValues();

        if (v[0] >= 0 && v[1] > 0) {
            // The horizontal bar lies 1 px below the frame; the vertical one lies 1 px right of it
            // and starts 2 px above the frame's top.
            int yPos = topOffset + boxHeight + 1;
            int xPos = Config.margin - 2 + inset / 2;

            // Items of type 11 use bars one pixel thinner.
            int thickness = (currentItem.type == 11) ? Config.barThickness - 1 : Config.barThickness;
            drawBar(g, 0, xPos, yPos, x + boxWidth + 3, thickness, v[0], v[1]);
        }

        if (v[2] >= 0 && v[3] > 0) {
            int xPos = Config.margin + boxWidth + 1 + inset / 2;
            int yPos = topOffset - 2;
            int thickness = (currentItem.type == 11) ? Config.barThickness - 1 : Config.barThickness;
            drawBar(g, 1, xPos, yPos, thickness, boxHeight + 2, v[2], v[3]);
        }
    }

    /**
     * Draws an outlined bar and fills the part from topPercent to bottomPercent of its length:
     * along x in mode 0 and along y in mode 1.
     */
    private void drawBar(final Graphics g, final int mode, int xPos, int yPos, int barWidth, int barHeight, final int topPercent, final int bottomPercent) {
        g.setColor(getBackgroundColor());
        g.fillRect(xPos, yPos, barWidth, barHeight);

        g.setColor(getForegroundColor());
        g.drawLine(xPos, yPos, xPos + barWidth, yPos);
        g.drawLine(xPos, yPos + barHeight, xPos + barWidth, yPos + barHeight);
        g.drawLine(xPos, yPos, xPos, yPos + barHeight);
        g.drawLine(xPos + barWidth, yPos, xPos + barWidth, yPos + barHeight);

        // Without bar animation, if the held flag checked for this mode is set, it is cleared, the
        // ticker stopped, syncState rerun and the fill drawn in the border color. With animation
        // the fill uses the foreground color.
        if (!Config.barAnimation) {
            if (mode == 0) {
                if (verticalHeld) {
                    canvas.stopTicker();
                    g.setColor(getBorderColor());
                    verticalHeld = false;
                    syncState();
                }
            } else if (horizontalHeld) {
                canvas.stopTicker();
                g.setColor(getBorderColor());
                horizontalHeld = false;
                syncState();
            }
        } else {
            g.setColor(getForegroundColor());
        }

        int startX = xPos + 1;
        int startY = yPos + 1;
        int heightX = barWidth - 1;
        int heightY = barHeight - 1;

        if (mode == 0) {
            // Example: barWidth 100 at xPos 10 with 20 to 60 percent fills x 30 to 70, a width of
            // 40.
            startX = xPos + topPercent * barWidth / 100;
            heightX = (xPos + bottomPercent * barWidth / 100) - startX;
            topBarLeftStart = startX;
            topBarLeftEnd = startX + heightX;
        } else {
            startY = yPos + topPercent * barHeight / 100;
            heightY = (yPos + bottomPercent * barHeight / 100) - startY;
            sideBarStart = startY;
            sideBarEnd = startY + heightY;
        }

        g.fillRect(startX, startY, heightX, heightY);

        if (currentItem.type == 11) {
            // When the fill ends before 100 percent the edge line at the bar's end is drawn in the
            // background color, hiding that part of the outline.
            if (mode == 0 && bottomPercent != 100 || mode == 1 && bottomPercent != 100) {
                // remove border
                g.setColor(getBackgroundColor());
            }

            int x1 = xPos;
            int y1 = yPos;
            int x2 = xPos + barWidth;
            int y2 = yPos + barHeight;

            if (mode == 0) {
                g.drawLine(x2, y1 + 1, x2, y2 - 1);
            } else if (mode == 1) {
                g.drawLine(x1 + 1, y2, x2 - 1, y2);
            }

            // At 100 percent a stepped wedge of barThickness - 2 rows is drawn past the bar's end.
            if (mode == 0 && bottomPercent == 100) {
                int c = Config.barThickness - 1;
                for (int j = 1; j < c; j++) {
                    g.fillRect(x2 + 1, y1 + j, j, 1);
                }
            } else if (mode == 1 && bottomPercent == 100) {
                int c = Config.barThickness - 1;
                for (int j = 1; j < c; j++) {
                    g.fillRect(x1 + j, y2 + 1, 1, j);
                }

            }

            // tail
            g.setColor(this.getForegroundColor());

            // Mode 0 draws a line of barHeight pixels right from the bottom-right corner; mode 1
            // draws two lines barWidth pixels down from the bottom edge.
            if (mode == 0) {
                g.drawLine(x2, y2, (x2 + barHeight), y2);
            } else if (mode == 1) {
                g.drawLine(x2, y2, x2, y2 + (barWidth));
                g.drawLine(x1, y2, x2, y2 + (barWidth));
            }
        }
    }
}
