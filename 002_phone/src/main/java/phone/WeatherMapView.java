/*
 * Shows a map image inside a clipped box that the user can scroll with keys, touch drags or two
 * sliders, and draws per-station symbols for one layer at a time over it. attach sizes the box and
 * starts a worker thread, and setEntity takes the map data, derives scroll steps and offset
 * limits, and centres the map. While animation is on, refresh sets redrawSignal; the worker wakes,
 * waits one frame delay, advances frameIndex and repaints. paintContent draws the image at
 * offsetX/offsetY, then the symbols for the layer code Config.layers[frameIndex], then the title.
 * clearReferences stops the worker and drops the data.
 */
package phone;

import entities.AppDisplay;
import entities.Config;
import entities.MetarMap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ui.MenuList;
import util.AppUtil;
import util.ImageCache;
import util.SignalFlag;
import util.TextWrapper;
import util.UiStrings;

/**
 * offsetX/offsetY give the screen position of the map image's top-left corner; every scroll path
 * clamps them between the min offsets (image moved furthest left or up) and the max offsets (image
 * edge aligned with the box).
 */
public final class WeatherMapView extends BarPanel {
    /**
     * Set by setEntity and nulled by clearReferences; paintContent draws only the base content
     * while it is null.
     */
    private MetarMap mapData;
    /**
     * Static, so it is shared by every instance; setEntity builds the help screen and sets loaded
     * only on the first call in the process.
     */
    private static boolean weatherLoaded = false;      // once for app life
    /**
     * The worker thread blocks on this; refresh sets it only while animating, and onFire and
     * onShow clear it.
     */
    protected SignalFlag redrawSignal;             // signals time to display next frame
    /**
     * Toggled from the menu; refresh asks for a new frame only while it is set.
     */
    protected SignalFlag animateSignal;     // indicates we are in animating process
    private Thread worker;
    /**
     * Volatile because clearReferences writes it on the UI thread while runLoop reads it on the
     * worker thread.
     */
    protected volatile boolean running;
    /**
     * Set in setEntity to a rounded-up fraction of the scrollable range, so a fixed number of key
     * presses covers the whole map.
     */
    private int stepX, stepY;  // how far to scroll map each time key is hit
    private int offsetX, offsetY; // current pixel offset by which map is displayed
    private int maxOffsetX, maxOffsetY, minOffsetX, minOffsetY; // for scrolling
    /**
     * frameIndex runs from 0 to frameCount - 1 and is used as an index into Config.layers to get
     * the layer code being drawn.
     */
    private int frameIndex;  // index into layers array
    private int frameCount;  // number of layers in the animation sequence
    // y-offset for drawing station labels below station points
    private int labelOffset;
    private boolean touchActive;
    /**
     * Only one of touchActive, sliderXActive and sliderYActive is acted on per drag, in that order
     * of priority.
     */
    private boolean sliderXActive, sliderYActive;  // scrollbar being activated by touch
    /**
     * Distance from the touch point to the start of the slider thumb, kept so that a drag moves
     * the thumb without jumping it under the finger.
     */
    private int sliderXGrab, sliderYGrab;
    private int lastTouchX, lastTouchY;
    /**
     * Set when a press lands on the title box; the frame only advances if the release also lands
     * inside it.
     */
    private boolean refreshPressed;
    private ImageCache imageCache;
    /**
     * Stays 0 when the top bar is hidden, or in landscape layout on a screen at least as wide as
     * it is tall.
     */
    private int topBarHeight = 0;
    /**
     * Reset to 0 in attach and setEntity; used halved in the slider x positions.
     */
    private int gapAdjust;

    /**
     * Indexed by layer code rather than by frame index, so it needs one entry for each code that
     * drawLabels can see.
     */
    private static final int[] levelColors = { // label colors indexed by layer code
            0xffffff, 0xffff00, 0xffffff, 0x00ffff, 0xff3000, 0x00ff00, 0xffa020,
            0x4080ff, 0xf000d0, 0xffffff, 0xe0e0e0, 0x4080ff, 0xffffff, 0xffffff,
            0xffffff, 0xffffff, 0xffffff,
    };

    // arrow offset tables for drawWindArrows; sixteen steps around the circle,
    // read at shifted indexes to get the x and y offsets of shaft and barbs
    private static final int[] arrowOffsetsA = {
            0, 2, 4, 5, 6, 5, 4, 2, 0, -2, -4, -5, -6, -5, -4, -2
    };
    /**
     * Same shape as arrowOffsetsA but capped at 5, used for the wider barbs when wind speed is
     * above 25.
     */
    private static final int[] arrowOffsetsB = {
            0, 2, 4, 5, 5, 5, 4, 2, 0, -2, -4, -5, -5, -5, -4, -2
    };
    /**
     * Shorter table (peak 4) that gives the barb ends of the normal arrow.
     */
    private static final int[] arrowOffsetsC = {
            0, 2, 3, 3, 4, 3, 3, 2, 0, -2, -3, -3, -4, -3, -3, -2
    };
    // longer arrow shaft for speed>25
    private static final int[] arrowOffsetsD = {
            0, 3, 5, 6, 7, 6, 5, 3, 0, -3, -5, -6, -7, -6, -5, -3
    };

    public WeatherMapView() {
        // Places the bottom of a BOTTOM-anchored label half a line plus the baseline below the
        // station point; e.g. baseline 2, font height 12, gap 2 gives 2 + 7 = 9 pixels.
        labelOffset = Config.labelBaseline + (Config.font.getHeight() + Config.lineGap) / 2;
    }

    // parameter is layer index
    public final void attach(RequestWorker disp, int which) {
        // The base attach runs first; the box size below is computed from the panel fields once it
        // has returned.
        super.attach(disp, which);
        gapAdjust = 0;
        // The icon directory loads into a fresh cache; drawIcons polls the cache's ready flag
        // before using it.
        imageCache = new ImageCache();
        imageCache.loadDirectory("/res/wxicon", true);
        // The frame count is fixed here from the configured layers; nextFrame wraps frameIndex
        // back to 0 at this count.
        frameCount = Config.layers.length;
        // The top bar height is reserved only when the bar is shown and the layout is not
        // landscape, or the screen is taller than wide. It must be set before boxHeight is
        // computed.
        if (!Config.hideTopBar && (!Config.landscapeLayout || midletDisplay.getWidth() < midletDisplay.getHeight())) {
            topBarHeight = midletDisplay.topBar.getHeight2();
        }
        // adjust width&height to exclude space for slider placeholders
        boxWidth = canvas.getWidth() - 2 * Config.marginX - Config.sliderSize;
        boxHeight = height - topOffset - topBarHeight - Config.marginBottom - Config.sliderSize;
        // Both signals start cleared, so the new worker blocks until refresh asks for a frame.
        redrawSignal = new SignalFlag(false);
        animateSignal = new SignalFlag(false);
        running = true;

        // The worker runs runLoop until running is false; clearReferences interrupts it to break
        // the wait.
        worker = new Thread(new Runnable() {
            public void run() {
                runLoop();
            }
        });
        worker.start();
    }

    /**
     * Each pass waits for a frame request, sleeps one frame delay, then draws only if the help
     * screen is not current and the request was not cleared during the sleep. InterruptedException
     * is swallowed so that the loop re-tests running.
     */
    private void runLoop() {
        while (running) {
            try {
                redrawSignal.waitUntilSignaled(0);  // wait indefinitely
                // clearReferences sets running false and then interrupts, so the flag is
                // re-checked right after each wake.
                if (!running) {
                    // clearReferences was called
                    return;
                }
                // This sleep paces the animation: at most one frame per Config.frameDelay.
                AppUtil.sleep(Config.frameDelay);
                // skip while the weather screen is shown or the signal was cleared
                if (canvas.getCurrent() != weatherScreen
                        && !redrawSignal.isClear()) {
                    redrawSignal.waitUntilSignaled(0);  // check again if reset
                    if (!running) return;
                    nextFrame();
                    canvas.repaintScreen();
                }
            } catch (InterruptedException ie) {
            }
        }
    }

    //-----------------------------------------------------------------
    public final int getFrameIndex() {
        return frameIndex;
    }

    public final void setEntity(AppDisplay disp) {
        // Throws ClassCastException if given any AppDisplay that is not a MetarMap.
        mapData = (MetarMap) disp;
        frameIndex = 0;  // reset on getting new data
        // Pixels by which the image exceeds the box on each axis; the steps below are fractions of
        // these.
        int maxHorizontalScroll = (mapData.image.getWidth() - boxWidth);
        int maxVerticalScroll = (mapData.image.getHeight() - boxHeight);
        if (Config.mapSizeMedium) {
            // Rounds half the range up; e.g. a range of 301 gives 150 + 1 = 151, so two presses
            // reach the far edge.
            stepX = maxHorizontalScroll / 2 + ((maxHorizontalScroll % 2) != 0 ? 1 : 0);
            stepY = maxVerticalScroll / 2 + ((maxVerticalScroll % 2) != 0 ? 1 : 0);
            // The lower limit is derived from the box size scaled by 7/5, not from the image
            // width; e.g. canvas 240, marginX 2, boxWidth 230 gives 238 - 322 = -84.
            minOffsetX = canvas.getWidth() - Config.marginX - boxWidth * 7 / 5;
            minOffsetY = canvas.screenHeight() - Config.marginBottom - Config.sliderSize
                    - topBarHeight - boxHeight * 7 / 5;
        } else if (Config.mapSizeSmall) {
            stepX = maxHorizontalScroll / 2 + ((maxHorizontalScroll % 2) != 0 ? 1 : 0);
            stepY = maxVerticalScroll / 2 + ((maxVerticalScroll % 2) != 0 ? 1 : 0);
            minOffsetX = canvas.getWidth() - Config.marginX - boxWidth * 6 / 5;
            minOffsetY = canvas.screenHeight() - Config.marginBottom - Config.sliderSize
                    - topBarHeight - boxHeight * 6 / 5;
        } else {
            // The default size uses quarters, so four presses cross the range; e.g. a range of 401
            // gives 100 + 1 = 101.
            stepX = maxHorizontalScroll / 4 + ((maxHorizontalScroll % 4) != 0 ? 1 : 0);
            stepY = maxVerticalScroll / 4 + ((maxVerticalScroll % 4) != 0 ? 1 : 0);
            // Same form as the other sizes with a 9/5 scale, allowing a larger scroll range.
            minOffsetX = canvas.getWidth() - Config.marginX - boxWidth * 9 / 5;
            minOffsetY = canvas.screenHeight() - Config.marginBottom - Config.sliderSize
                    - topBarHeight - boxHeight * 9 / 5;
        }
        // The upper limits align the image's left and top edges with the box.
        maxOffsetX = Config.marginX;
        maxOffsetY = topOffset;
        gapAdjust = 0;
        // centerMap needs boxWidth, boxHeight and the size flags only, so it can run before the
        // base setEntity.
        centerMap();
        super.setEntity(disp);
        if (!weatherLoaded) {   // once for app life
            weatherLoaded = true;
            loaded = true;
            // The help screen is built once; runLoop skips frames while it is the current screen.
            weatherScreen = AppUtil.createTextScreen("Weather Map", UiStrings.mapHelpText);
            weatherScreen.setParent(this);
        }
    }

    public final void clearReferences() {
        // running must be false before the interrupt, or the woken worker would wait again.
        running = false;
        // Clearing the signal first keeps a pending frame request from waking the worker into a
        // repaint.
        redrawSignal.setSignaled(false);  // to prevent waking for no reason
        worker.interrupt();  // end the wait so the worker sees running is false
        mapData = null;
        imageCache = null;
        super.clearReferences();
    }

    protected final void onUp() {
        // Scrolls the map horizontally by one step toward maxOffsetX, then clamps it there.
        offsetX += stepX;
        if (offsetX >= maxOffsetX) {
            offsetX = maxOffsetX;
        }
        invalidate();
    }

    protected final void onDown() {
        // Scrolls horizontally the other way by one step, clamped at minOffsetX.
        offsetX -= stepX;
        if (offsetX <= minOffsetX) {
            offsetX = minOffsetX;
        }
        invalidate();
    }

    protected final void onFire() {
        // Fire stops any animation: both signals are cleared, menu item 0 gets label 9 (start),
        // and one frame is advanced by hand.
        redrawSignal.setSignaled(false);
        animateSignal.setSignaled(false);
        menu.setItem(UiStrings.mapMenuItems[9], 0);
        nextFrame();
    }

    private void nextFrame() {
        // Wraps the index; e.g. with three layers it goes 0, 1, 2, 0.
        frameIndex++;
        if (frameIndex == frameCount) {
            frameIndex = 0;
        }
        invalidate();
    }

    protected final void onLeft() {
        // Scrolls the map vertically by one step toward maxOffsetY, clamped there.
        offsetY += stepY;
        if (offsetY >= maxOffsetY) {
            offsetY = maxOffsetY;
        }
        invalidate();
    }

    protected final void onRight() {
        // Scrolls vertically the other way by one step, clamped at minOffsetY.
        offsetY -= stepY;
        if (offsetY <= minOffsetY) {
            offsetY = minOffsetY;
        }
        invalidate();
    }

    public final void pointerPressed(int x, int y) {
        // A press inside the box starts a drag; a press outside it is tested against the two
        // sliders instead.
        if ((x >= getScreenX() && x <= getScreenX()
                + boxWidth && y >= getScreenY() && y <= getScreenY() + boxHeight)) {
            // touched the map
            touchActive = true;
            lastTouchX = x;
            lastTouchY = y;
            // title box in the upper right corner advances the frame
            if (x >= Config.marginX + boxWidth
                    - Config.font.stringWidth("WWWWWWWWW") - Config.touchMargin
                    && y <= topOffset + Config.font.getHeight() + Config.touchMargin) {
                refreshPressed = true;  // executed in pointerReleased
            }
        } else {  // test for slider touches
            // horizontal slider y position:
            int xSliderY = topOffset + boxHeight + 1;
            // horizontal slider left end x:
            int xSliderX = Config.marginX - 2 + gapAdjust / 2;
            int xSliderThick = Config.sliderSize - 1;  // horizontal slider height
            // horizontal slider length:
            int xSliderLen = getScreenX() + boxWidth + 3;
            // vertical slider x position:
            int ySliderX = Config.marginX + boxWidth + 1 + gapAdjust / 2;
            // vertical slider top y:
            int ySliderY = (topOffset - 2);
            int ySliderThick = (Config.sliderSize - 1);  // vertical slider width
            // vertical slider length:
            int ySliderLen = boxHeight + 2;
            // When slider touch is disabled, presses outside the box do nothing.
            if (!Config.sliderTouchDisabled) {
                // detect click on horizontal slider
                if (x >= xSliderX - 10 && x <= xSliderX + xSliderLen + Config.touchMargin
                        && y >= xSliderY - Config.touchMargin && y <= xSliderY + xSliderThick + Config.touchMargin) {
                    // A press between topBarLeftStart and topBarLeftEnd grabs the thumb; a press
                    // elsewhere on the track pages one step toward that side.
                    if (x >= topBarLeftStart && x <= topBarLeftEnd) {
                        sliderXActive = true;
                        // distance of click to left end of slider in pixels:
                        sliderXGrab = x - topBarLeftStart;
                        horizontalHeld = true;
                        // syncState passes the held flag to the base class so it can draw the
                        // slider as held.
                        syncState();
                    } else if (x > topBarLeftEnd) {
                        onDown();
                    } else if (x < topBarLeftStart) {
                        onUp();
                    }
                    canvas.repaint();
                } else if (x >= ySliderX - 10 && x <= ySliderX + ySliderThick + 10
                        && y >= ySliderY - 10 && y <= ySliderY + ySliderLen + 10) {
                    // Same rule on the vertical track: inside sideBarStart..sideBarEnd grabs,
                    // above or below pages one step.
                    if (y >= sideBarStart && y <= sideBarEnd) {
                        sliderYActive = true;
                        sliderYGrab = y - sideBarStart;
                        verticalHeld = true;
                        syncState();
                    } else if (y < sideBarStart) {
                        onLeft();
                    } else if (y > sideBarEnd) {
                        onRight();
                    }
                    canvas.repaint();
                }
            }
        }
    }

    public final void pointerReleased(int x, int y) {
        // The frame advances only if the release falls in the same title area; the extra y >=
        // topOffset bound is not checked on the press.
        if (refreshPressed
                && x <= Config.marginX + boxWidth
                && x >= Config.marginX + boxWidth - Config.font.stringWidth("WWWWWWWWW") - Config.touchMargin
                && y <= topOffset + Config.font.getHeight() + Config.touchMargin && y >= topOffset) {
            nextFrame();
        }
        // Every release ends all touch modes, whatever was active, and repaints the sliders.
        refreshPressed = false;
        touchActive = false;
        sliderYActive = false;
        sliderXActive = false;
        verticalHeld = false;
        horizontalHeld = false;
        syncState();
        canvas.repaint();
    }

    public final void pointerDragged(int x, int y) {
        if (touchActive) {
            // Drags move the map by the finger's change since the last event, then clamp; storing
            // the last point makes each step incremental.
            offsetY += y - lastTouchY;
            if (offsetY <= minOffsetY) {
                offsetY = minOffsetY;
            }
            if (offsetY >= maxOffsetY) {
                offsetY = maxOffsetY;
            }
            lastTouchY = y;
            offsetX += x - lastTouchX;
            if (offsetX <= minOffsetX) {
                offsetX = minOffsetX;
            }
            if (offsetX >= maxOffsetX) {
                offsetX = maxOffsetX;
            }
            lastTouchX = x;
            invalidate();
            canvas.repaint();
        } else if (sliderYActive) {
            // Maps the thumb position to an offset: distance along the track from its top, minus
            // the grab, times range*100/(80*track length), since the thumb travels 80% of the
            // track. E.g. range 86, length 232, distance 116 gives -(116*8600)/18560 = -53, so
            // offsetY = maxOffsetY - 53.
            offsetY = -(y - (topOffset - 2) - sliderYGrab)
                    * (100 * (maxOffsetY - minOffsetY)) / (80 * (boxHeight + 2))
                    + maxOffsetY;
            if (offsetY <= minOffsetY) {
                offsetY = minOffsetY;
            }
            if (offsetY >= maxOffsetY) {
                offsetY = maxOffsetY;
            }
            verticalHeld = true;
            invalidate();
            canvas.repaint();
        } else if (sliderXActive) {
            // Same mapping on the horizontal track, measured from its left end at marginX - 2 +
            // gapAdjust/2 with length boxWidth + 3.
            offsetX = -(x - (Config.marginX - 2 + gapAdjust / 2) - sliderXGrab)
                    * (100 * (maxOffsetX - minOffsetX)) / (80 * (boxWidth + 3))
                    + maxOffsetX;
            if (offsetX <= minOffsetX) {
                offsetX = minOffsetX;
            }
            if (offsetX >= maxOffsetX) {
                offsetX = maxOffsetX;
            }
            horizontalHeld = true;
            invalidate();
            canvas.repaint();
        }
    }

    // initial map position; invoked from setEntity()
    private void centerMap() {
        // Starts partly scrolled in; e.g. medium with marginX 2 and boxWidth 230 gives 2 - 46 =
        // -44, inside the -84..2 range from setEntity.
        if (Config.mapSizeMedium) {
            offsetX = Config.marginX - boxWidth * 1 / 5;
            offsetY = topOffset - boxHeight * 1 / 5;
        } else if (Config.mapSizeSmall) {
            offsetX = Config.marginX - boxWidth * 1 / 10;
            offsetY = topOffset - boxHeight * 1 / 10;
        } else {
            offsetX = Config.marginX - boxWidth * 2 / 5;
            offsetY = topOffset - boxHeight * 2 / 5;
        }
    }

    public final void handleKey(int keyCode) {
        // Keys are ignored while the navigator is waiting.
        if (navigator.isWaiting()) {
            return;
        }
        super.handleKey(keyCode);
    }

    public final void refresh() {
        // redrawSignal is null before attach; a frame is requested only when this view is current
        // and animation is on.
        if (redrawSignal != null && canvas.getCurrent() == this
                && animateSignal.getSignaled()) {
            redrawSignal.setSignaled(true);
        }
        super.refresh();
    }

    public final void onShow() {
        // Showing the view drops any pending frame request, so the worker does not draw a stale
        // one.
        if (redrawSignal != null && redrawSignal.getSignaled()) {
            redrawSignal.setSignaled(false);
        }
    }

    public final void onListSelect(MenuList menu) {
        int menuIndex;
        if (menu == this.menu) {
            // menuActions turns the list position into an action code.
            menuIndex = menuActions[menu.getSelection()];
            // 9 starts the animation, 11 freezes it
            if (menuIndex == 9 || menuIndex == 11) {
                // Item 0 always shows the opposite action: label 11 while animating, label 9 when
                // stopped.
                if (animateSignal.getSignaled()) {
                    animateSignal.setSignaled(false);
                    this.menu.setItem(UiStrings.mapMenuItems[9], 0);
                } else {
                    animateSignal.setSignaled(true);
                    this.menu.setItem(UiStrings.mapMenuItems[11], 0);
                }
                // refresh after dismiss sets redrawSignal at once when animation has just been
                // turned on.
                canvas.dismiss();
                refresh();
            }
        }
        super.onListSelect(menu);
    }

    public final void paintContent(Graphics g, boolean showScrollbars) {
        if (currentItem != null && mapData != null) {
            // The clip keeps the image and symbols inside the box.
            g.setClip(Config.marginX, topOffset, boxWidth, boxHeight);
            g.drawImage(mapData.image, offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
            // Exceptions from symbol drawing, such as the timeout in drawIcons, are printed so
            // that the title and sliders are still drawn.
            try {
                drawSymbols(g);
            } catch (Exception e) {
                e.printStackTrace();
            }
            drawMapTitle(g);
            // reset clip to the whole view for the sliders
            g.setClip(x, y, width, canvas.screenHeight());
            super.paintContent(g, showScrollbars);
        } else {
            super.paintContent(g, showScrollbars);
        }
    }

    // layer title in a black box at the upper right of the map
    private void drawMapTitle(Graphics g) {
        g.setFont(Config.font);
        String str;
        // The layer code selects the page title; a null entry falls back to a fixed title.
        if ((str = UiStrings.pageTitles[Config.layers[frameIndex]]) == null) {
            str = "Wx Map";
        }
        int width = Config.font.stringWidth(str);
        // Narrows the measured width by the shrink percentage; e.g. 10% of 60 gives 54.
        if (Config.textShrinkPercent != 0) {
            width = width - width * Config.textShrinkPercent / 100;
        }
        // The title box is right-aligned in the map box, with 2 pixels of padding.
        int x = Config.marginX + boxWidth - width - 2;
        int y = topOffset;
        g.setColor(0);
        // drawMapTitle narrows the clip to its box, and paintContent resets it afterwards.
        g.setClip(x, y, width + 2, Config.font.getHeight());
        g.fillRect(x, y, width + 2, Config.font.getHeight());
        g.setColor(0xffffff);
        TextWrapper.drawStringWithColor(g, str, x + 1, y, Graphics.TOP | Graphics.LEFT);
    }

    // draw the appropriate symbols
    private void drawSymbols(Graphics g) {
        // With no stations there is nothing to draw for any layer.
        if (mapData.count == 0) {
            return;
        }
        g.setFont(Config.font);
        // The layer code selects the drawing mode; codes not listed draw only the map image.
        switch (Config.layers[frameIndex]) {
            case 14:
                drawTemperatures(g);
                break;
            case 13:
                drawWindArrows(g);
                break;
            case 12:
                drawIcons(g);
                break;
            case 4:
                // Codes 4 and 5 draw text column 0 or 1 of each station.
                drawLabels(g, 0);
                break;
            case 5:
                drawLabels(g, 1);
                break;
        }
    }

    private void drawTemperatures(Graphics g) {
        for (int i = 0; i < mapData.count; i++) {
            if (mapData.bounds[i] == null) {
                continue;
            }
            // limits holds each station's position in image pixels; adding the offsets gives
            // screen pixels.
            int x = mapData.limits[i][0] + offsetX;
            int y = mapData.limits[i][1] + offsetY;
            int tempF = mapData.bounds[i][0];
            String tempStr = String.valueOf(tempF);
            // set color according to temperature
            if (tempF < 0) {
                g.setColor(0xb0b0b0); //  lt-grey for no-data
                tempStr = "NA";
            } else if (tempF < 10) {
                g.setColor(0x00ff40);  //  green
            } else if (tempF < 20) {
                g.setColor(0xefef20); //  yellow
            } else if (tempF < 30) {
                g.setColor(0xff0000);  //  red
            } else {
                g.setColor(0xffffff); //   white
            }
            if (isInView(x, y, 0) && tempStr != null) {
                // The label is centred on the station and its bottom is labelOffset below the
                // point.
                TextWrapper.drawStringWithColor(g, tempStr, x, y + labelOffset, Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
    }

    // draw wind map arrows
    private void drawWindArrows(Graphics g) {
        for (int i = 0; i < mapData.count; i++) {
            int x = mapData.limits[i][0] + offsetX;
            int y = mapData.limits[i][1] + offsetY;
            // A null entry marks a station with no wind data; it draws nothing.
            if (mapData.bounds[i] == null) {
                continue;  // means missing
            }
            int wSpeed = mapData.bounds[i][0];
            int wDirection = mapData.bounds[i][1];
            // Directions below -360 become 0; any other negative direction draws the calm dot
            // below.
            if (wDirection < -360) {
                wDirection = 0;
            }
            if (wSpeed < 0) {// test for missing value
                g.setColor(0xb0b0b0);  //  lt-grey
                TextWrapper.drawStringWithColor(g, "NA", x, y + labelOffset, Graphics.BOTTOM | Graphics.HCENTER);
            } else {
                // wind speed specified by color
                if (wSpeed < 10) {
                    g.setColor(0x00ff40);  //  green
                } else if (wSpeed < 20) {
                    g.setColor(0xefef20); //  yellow
                } else if (wSpeed < 30) {
                    g.setColor(0xff0000);  //  red
                } else {
                    g.setColor(0xffffff); //   white
                }
                // A 2-pixel circle stands in for an arrow when the direction is negative or the
                // speed is under 4.
                if (wDirection < 0 || wSpeed < 4) {
                    g.drawArc(x - 1, y - 1, 2, 2, 0, 360);
                } else {
                    // convert direction in degrees to one of sixteen compass steps
                    int index = (wDirection * 2 + 23) / 45;
                    index = index % 16;
                    // Shifting an index by 4 turns the sine-like table a quarter turn. For step 0
                    // the shaft runs from (x, y-6) to (x, y+6) and the barbs from (x-3, y+3) and
                    // (x+3, y+3) meet at (x, y+6), so the head is at p1.
                    int px1 = x + arrowOffsetsA[(index + 8) % 16],
                            py1 = y + arrowOffsetsA[(index + 4) % 16],
                            px2 = x + arrowOffsetsA[index],
                            py2 = y + arrowOffsetsA[(index + 12) % 16],
                            px3 = x + arrowOffsetsC[(index + 10) % 16],
                            py3 = y + arrowOffsetsC[(index + 6) % 16],
                            px4 = x + arrowOffsetsC[(index + 6) % 16],
                            py4 = y + arrowOffsetsC[(index + 2) % 16];
                    // Above speed 25 the shaft grows to 7 pixels and the barbs use the wider
                    // table.
                    if (wSpeed > 25) {
                        px1 = x + arrowOffsetsD[(index + 8) % 16];
                        py1 = y + arrowOffsetsD[(index + 4) % 16];
                        px2 = x + arrowOffsetsD[index];
                        py2 = y + arrowOffsetsD[(index + 12) % 16];
                        px3 = x + arrowOffsetsB[(index + 10) % 16];
                        py3 = y + arrowOffsetsB[(index + 6) % 16];
                        px4 = x + arrowOffsetsB[(index + 6) % 16];
                        py4 = y + arrowOffsetsB[(index + 2) % 16];
                    }
                    // draw shaft and two barbs, thick lines for stronger wind
                    if (wSpeed < 15) {
                        g.drawLine(px2, py2, px1, py1);
                        g.drawLine(px3, py3, px1, py1);
                        g.drawLine(px4, py4, px1, py1);
                    } else {
                        drawThickLine(g, px2, py2, px1, py1);
                        drawThickLine(g, px3, py3, px1, py1);
                        drawThickLine(g, px4, py4, px1, py1);
                    }
                }
            }
        }
    }

    // three offset lines give a two-pixel-wide stroke
    private static void drawThickLine(Graphics g, int x1, int y1, int x2, int y2) {
        // The second and third lines are shifted one pixel right and one pixel down.
        g.drawLine(x1, y1, x2, y2);
        //right
        g.drawLine(x1 + 1, y1, x2 + 1, y2);
        //Down
        g.drawLine(x1, y1 + 1, x2, y2 + 1);
    }


    private void drawIcons(Graphics g) {
        // wait until imageCache done loading image bank
        int i = 0;
        // Polls every 500 ms on the painting thread; after 12 tries, about 6 seconds, it throws,
        // and paintContent catches and prints the exception.
        while (!imageCache.ready) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException ie) {
            }
            if (++i == 12) // if fails to load after 6 seconds, give up
            {
                throw new RuntimeException("Internal cbic error");
            }
        }
        // draw the weather map icons
        for (i = 0; i < mapData.count; i++) {
            int x = mapData.limits[i][0] + offsetX;
            int y = mapData.limits[i][1] + offsetY;
            Image img;
            // labels[i] names the station's icon; an unknown name uses icon "099".
            if ((img = imageCache.get(mapData.labels[i])) == null) {
                img = imageCache.get("099"); // fallback icon
            }
            // The margin of 5 keeps icons whose point lies just outside the area; the clip crops
            // them.
            if (isInView(x, y, 5)) {
                // The icon's top-left corner is drawn 6 pixels left of and above the station
                // point.
                g.drawImage(img, x - 6, y - 6, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    // draw the per-station text labels of the given column
    private void drawLabels(Graphics g, int index) {
        for (int i = 0; i < mapData.count; i++) {
            int x = mapData.limits[i][0] + offsetX;
            int y = mapData.limits[i][1] + offsetY;
            // A null text in the chosen column skips that station.
            String wxLabel = mapData.texts[i][index];
            if (isInView(x, y, 0) && wxLabel != null) {
                // The colour comes from the current layer code.
                g.setColor(levelColors[Config.layers[frameIndex]]);
                TextWrapper.drawStringWithColor(g, wxLabel, x, y + labelOffset, Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
    }

    private boolean isInView(int x, int y, int margin) {
        // Tests the point against the screen between the margins, widened by margin on every side;
        // the clip from paintContent still limits what is drawn.
        if (x >= (Config.marginX - margin) && x <= (canvas.getWidth() - (Config.marginX) + margin)
                && y >= (topOffset - margin) && y <= (canvas.screenHeight() - (Config.marginBottom + topBarHeight) + margin)) {
            return true;
        }
        return false;
    }

    // return bit mask for layers requested
    public static int layerMask() {
        // Builds one bit per requested layer code; 17 adds nothing. E.g. layers {4, 14} give 16 +
        // 8192 = 8208.
        int layerMask = 0;
        for (int i = 0; i < Config.layers.length; i++) {
            if (Config.layers[i] == 17) {
                continue;
            } else if (Config.layers[i] == 14) {
                // Layer 14 never sets bit 14. Wind speed is drawn from the wind data of layer
                // 13, so it adds bit 13 (8192) unless that bit is already set. Bits are or-ed in,
                // so a layer listed twice, or 13 after 14, leaves the mask unchanged.
                if (((layerMask >> 13) & 1) != 1) {
                    layerMask += 8192;
                }
            } else {
                // Any other layer code sets its own bit, so codes must stay below 32 to fit an
                // int.
                layerMask |= 1 << Config.layers[i];
            }
        }
        return layerMask;
    }

    // slider positions in percent: x start, x end, y start, y end
    public final int[] getValues() {
        // The thumb start is the scrolled fraction times 80 (thumb 20% long), or 67 for medium
        // (thumb 34%). E.g. offset -44 with limits 2 and -84 gives 46*80/86 = 42, and the end is
        // 62.
        int xValue = (maxOffsetX - offsetX) * 80 / (maxOffsetX - minOffsetX);
        if (Config.mapSizeMedium) {
            xValue = (maxOffsetX - offsetX) * 67 / (maxOffsetX - minOffsetX);
        }
        // Starts under 5 snap to 0 and ends over 95 snap to 100, so the thumb reaches the track
        // ends.
        if (xValue < 5) {
            xValue = 0;
        }
        int xEnd = xValue + 20;
        if (Config.mapSizeMedium) {
            xEnd = xValue + 34;
        }
        if (xEnd > 95) {
            xEnd = 100;
        }
        // The vertical values follow the same rule, measured on the y offsets.
        int yValue = (maxOffsetY - offsetY) * 80 / (maxOffsetY - minOffsetY);
        if (Config.mapSizeMedium) {
            yValue = (maxOffsetY - offsetY) * 67 / (maxOffsetY - minOffsetY);
        }
        if (yValue < 5) {
            yValue = 0;
        }
        int yEnd = yValue + 20;
        if (Config.mapSizeMedium) {
            yEnd = yValue + 34;
        }
        if (yEnd > 95) {
            yEnd = 100;
        }
        return new int[]{xValue, xEnd, yValue, yEnd};
    }
}
