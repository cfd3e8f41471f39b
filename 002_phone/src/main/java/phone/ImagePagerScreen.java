/*
 * Shows a wide image one window at a time. setEntity derives pageCount from how far the image
 * overflows the visible width, in steps of pageStep. The navigation methods keep pageIndex within
 * 0..pageCount-1, and paintContent shifts the image by that many steps, then draws the model's
 * overlay images or labels at fixed spots on top. getValues reports the visible page's share as
 * percent bounds.
 */
package phone;

import entities.AppDisplay;
import entities.Config;
import entities.PagedImage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import util.TextWrapper;

/**
 * Displays a wide image page by page with previous/next navigation,
 * drawing overlay images and labels on top of it.
 */
public class ImagePagerScreen extends BarPanel
        implements Listener {

    /** The image collection entity — {@code null} until setEntity is called. */
    private PagedImage pageSource;

    /** Wide image containing all pages laid out left to right. */
    private Image stripImage;

    /** Index of the currently visible page (0-based). */
    private int pageIndex;

    /** Total count of pages derived from the wide image and pageStep. */
    private int pageCount;

    /** Y position of the strip, taken from contentY when painting. */
    private int drawY;

    public final void attach(RequestWorker nav, int requestType) {
        super.attach(nav, requestType);
        // The canvas must be a MainScreen, since it is cast here.
        midletDisplay = (MainScreen) canvas;
    }

    /**
     * Accepts a page collection entity and prepares the pager. Page count is computed from
     * the difference between the wide image width and the visible width, divided by pageStep.
     *
     * @param model the image collection entity (must be an {@link j})
     */
    public final void setEntity(AppDisplay model) {
        super.setEntity(model);
        pageSource = (PagedImage) model;
        stripImage = pageSource.image;
        pageIndex = 0;
        pageCount = 1;

        int totalWidth = stripImage.getWidth();
        contentWidth = model.width;
        contentHeight = model.height;
        // overflow is the image width beyond the visible area after leftInset, and any remainder
        // adds a partial page. For example, width 300, contentWidth 120 and leftInset 20 give
        // overflow 200; with pageStep 60 that is 3 steps, plus 1 for the remainder and 1 for the
        // first page, so 5 pages. A pageStep of 0 keeps one page.
        int overflow = totalWidth - (contentWidth - pageSource.leftInset);

        int extra = (pageSource.pageStep == 0 || overflow % pageSource.pageStep == 0) ? 0 : 1;
        if (pageSource.pageStep > 0) {
            pageCount = overflow / pageSource.pageStep + extra + 1;
        }
        pageIndex = 0;
    }

    /** Navigates to the previous page if not already at the first page. */
    protected final void showPrevious() {
        // Stops at the first page.
        if (pageIndex == 0) return;
        pageIndex--;
        invalidate();
    }

    /** Advances to the next page. */
    protected final void toggleTimer() {
        // Advances a page instead of pausing and stops at the last page.
        showNext();
    }

    /** Advances to the next page if not already at the last page. */
    protected final void showNext() {
        // Stops at the last page.
        if (pageIndex == pageCount - 1) return;
        pageIndex++;
        invalidate();
    }

    protected final void onShown() {
    }

    protected final void onHide() {
    }

    protected final int[] getValues() {
        // With 5 pages, page 1 gives 20 and 40.
        int start = pageIndex * 100 / pageCount;
        int end = (pageIndex + 1) * 100 / pageCount;
        return new int[]{start, end, -1, -1};
    }

    public final void paintContent(Graphics g, boolean focused) {
        if (stripImage != null && pageSource != null) {
            g.setClip(Config.contentLeft + Config.padding / 2, contentY,
                        contentWidth, contentHeight);
            // Fills the whole frame with grey level 235 behind the strip.
            g.setGrayScale(235);
            g.fillRect(Config.contentLeft + Config.padding / 2, contentY,
                         contentWidth, contentHeight);

            int contentLeft = Config.contentLeft + pageSource.leftInset + Config.padding / 2;
            int visibleWidth = contentWidth - pageSource.leftInset;
            drawY = contentY;

            // Each page moves the strip left by one pageStep, clamped so its right edge never
            // passes the visible right edge. In the example above, page 4 would give contentLeft -
            // 240 but is clamped to contentLeft - 200.
            int drawX = contentLeft - pageIndex * pageSource.pageStep;
            int rightEdge = contentLeft + visibleWidth - stripImage.getWidth();
            if (drawX <= rightEdge) {
                drawX = rightEdge;
            }

            g.setClip(contentLeft, drawY, visibleWidth, contentHeight);
            g.drawImage(stripImage, drawX, drawY, 20);

            // Overlays are clipped to the full content width and placed from the inset edge,
            // without the page shift. Anchor 36 is BOTTOM | LEFT, so offsetY counts up from the
            // bottom.
            g.setClip(Config.contentLeft, drawY, contentWidth, contentHeight);
            for (int i = 0; i < pageSource.itemCount; i++) {
                if (pageSource.images[i] != null) {
                    g.drawImage(pageSource.images[i],
                                contentLeft + pageSource.offsetX[i],
                                drawY + contentHeight - pageSource.offsetY[i] + 1, 36);
                } else if (pageSource.labels[i] != null) {
                    TextWrapper.drawStringWithColor(g, pageSource.labels[i],
                                contentLeft + pageSource.offsetX[i],
                                drawY + contentHeight - pageSource.offsetY[i] + 1, 36);
                }
            }

            // Restores the widget clip before the parent draws.
            g.setClip(x, y, width, height);
            super.paintContent(g, focused);
        } else {
            super.paintContent(g, focused);
        }
    }

}
