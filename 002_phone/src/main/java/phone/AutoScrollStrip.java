/*
 * Plays an image strip as an animation. attach picks the frame count from the request type and
 * launches a thread that runs animationLoop. setEntity works out how many frames the model really
 * holds and stores the shortfall in scrollRange, so the loop length is always frameCount -
 * scrollRange and frameIndex cycles over loaded frames only. The frameTimer flag is shared by the
 * thread and the UI: arrows, dragging, onMenuShown and toggleTimer clear it, while refresh, setEntity and
 * resetFrame set it again. attach must run before setEntity, because setEntity signals frameTimer and
 * reads useFrameImages.
 */
package phone;

import entities.AppDisplay;
import entities.Config;
import entities.DeferredEntity;

import util.AppUtil;
import util.SignalFlag;

import javax.microedition.lcdui.Graphics;

/**
 * Animated image strip that advances its frames on a background thread,
 * with previous/next frame navigation, play/pause and a progress indicator.
 */
public class AutoScrollStrip extends BarPanel {

    /** The data model containing animation frame information. */
    protected DeferredEntity strip;

    /** Current frame index, updated by the animation thread. */
    protected volatile int frameIndex;

    /** Expected number of frames in the current animation. */
    protected int frameCount;

    /** Difference between the expected frame count and the frames actually loaded. */
    private volatile int scrollRange;

    /** Cooperative timer flag used to pause/resume the animation between frames. */
    protected SignalFlag frameTimer;

    /** Background thread ticking frames. */
    private Thread animThread;

    /** Whether the animation background thread is running (used for safe shutdown). */
    protected volatile boolean running;

    /** Whether the user is currently keeping a pointer dragged across arrows/viewport. */
    private boolean dragging;

    /** When true, the animation uses per-frame images rather than a single combined image. */
    private boolean useFrameImages = false;

    public void clearReferences() {
        // running is cleared before the flag is set, so a loop woken here meets running false at
        // its check right after waiting and leaves instead of advancing.
        running = false;
        frameTimer.setSignaled(true);
        // In per-frame mode singleImage is left as it is; frameImages is dropped in both modes.
        if (!useFrameImages)
            strip.animation.singleImage = null;
        strip.animation.frameImages = null;
        strip = null;
        // The short sleep gives the animation thread a moment to reach its running check before
        // super.clearReferences runs.
        AppUtil.sleep(50);
        super.clearReferences();
    }

    /**
     * Starts the zoomable view and begins the frame-advancing background thread.
     *
     * @param nav         parent navigator reference
     * @param requestType the request type; 10, 12 and 13 select the frame count and
     *                    may enable per-frame images
     */
    public final void attach(RequestWorker nav, int requestType) {
        super.attach(nav, requestType);
        // Request types other than 10, 12 and 13 leave frameCount at whatever it held before.
        frameIndex = 0;
        switch (requestType) {
            default:
                break;
            case 10:
                frameCount = Config.smallFrameCount;
                break;
            case 12:
            case 13:
                frameCount = Config.largeFrameCount;
                break;
        }
        // Per-frame images are chosen only when Config.singleImageMode is on and the request type
        // is one of the three that set a frame count.
        if (Config.singleImageMode) {
            if (requestType == 13 || requestType == 12 || requestType == 10) {
                useFrameImages = true;
            }
        }
        // The flag starts unset, so the new thread's first waitUntilSignaled call meets an unset
        // flag until setEntity or refresh sets it.
        frameTimer = new SignalFlag(false);
        running = true;
        animThread = new Thread(new Runnable() {
            public final void run() {
                animationLoop();
            }
        });
        animThread.start();
    }

    public void setEntity(AppDisplay model) {
        strip = (DeferredEntity) model;
        contentWidth = strip.width;
        contentHeight = strip.height;
        frameIndex = 0;
        // For request type 14 scrollRange is not recomputed and keeps its earlier value, which is
        // 0 on a fresh object.
        if (model.type != 14) {
            int unused = 0;
            // The loaded frame count is the array length, or the wide image's width divided by one
            // frame's width. For example, an 800-pixel image with width 100 gives 8 frames, and
            // with frameCount 10 scrollRange becomes 2, so frames 0..7 are cycled.
            int availableFrames = useFrameImages
                                  ? strip.animation.frameImages.length
                                  : strip.animation.singleImage.getWidth() / model.width;
            scrollRange = frameCount - availableFrames;
        }
        frameTimer.setSignaled(true);
        super.setEntity(model);
    }

    protected final void onMenuShown() {
        pauseIfRunning();
        super.onMenuShown();
    }

    /**
     * Clears the flag only if it is set, and does nothing before start, when frameTimer is still
     * null.
     */
    public final void pauseIfRunning() {
        if (frameTimer != null) {
            if (frameTimer.getSignaled()) frameTimer.setSignaled(false);
        }
    }

    /**
     * Main animation loop run on the background thread. Skips a tick when the canvas
     * shows {@code screen} or the timer flag is clear; otherwise advances one frame.
     */
    private void animationLoop() {
        while (running) {
            try {
                frameTimer.waitUntilSignaled(0L);
                if (!running) break;

                // lastIndex is the loop length, so with 8 loaded frames frame 7 waits baseDelay
                // plus lastFrameExtra before the wrap to 0.
                int lastIndex = frameCount - scrollRange;
                int delay = strip.animation.baseDelay;
                if (frameIndex == lastIndex - 1) {
                    delay += strip.animation.lastFrameExtra; // longer pause on the last frame
                }

                AppUtil.sleep(delay);

                // After the sleep the tick is dropped without advancing when the canvas's current
                // screen equals screen, or when the flag was cleared during the sleep. A press
                // during the delay therefore wins over the timer.
                if (canvas.currentScreen() == weatherScreen || frameTimer.isClear()) {
                    continue;
                }
                // Waits again before touching frameIndex, then wraps it to 0 at the loop length.
                frameTimer.waitUntilSignaled(0L);
                frameIndex++;
                if (frameIndex == frameCount - scrollRange) {
                    frameIndex = 0;
                }
                // running is checked again because clearReferences may have cleared it during the sleep;
                // only then is the view marked dirty and repainted.
                if (running) {
                    dirty = true;
                    if (canvas != null) {
                        canvas.repaintAll();
                    }
                } else {
                    break;
                }
            } catch (InterruptedException e) {
                // swallow and retry
            }
        }
    }

    /** Sets the timer flag; {@code false} holds the animation, {@code true} lets it run. */
    private void setTimerPaused(boolean signaled) {
        if (frameTimer != null) frameTimer.setSignaled(signaled);
    }

    /** Shows the previous animation frame (used by the arrow controls). */
    protected void showPrevious() {
        // Stepping by hand clears the flag, so the timer does not move the frame again right after
        // the step.
        setTimerPaused(false);
        frameIndex--;
        // Going back from frame 0 wraps to the last loaded frame, for example 7 when 8 frames are
        // loaded.
        if (frameIndex < 0) {
            frameIndex = frameCount - scrollRange - 1;
        }
        invalidate();
    }

    /** Shows the next animation frame (used by the arrow controls). */
    protected void showNext() {
        setTimerPaused(false);
        frameIndex++;
        // Wraps to 0 at the loop length, the same as animationLoop.
        if (frameIndex == frameCount - scrollRange) {
            frameIndex = 0;
        }
        invalidate();
    }

    /** Pauses or unpauses the animation by toggling the timer flag. */
    protected void toggleTimer() {
        // Flips the flag: a running animation is held and a held one resumes.
        setTimerPaused(!frameTimer.getSignaled());
    }

    public final void refresh() {
        // The animation resumes only when this object is the canvas's current screen.
        if (frameTimer != null && canvas.currentScreen() == this) {
            frameTimer.setSignaled(true);
        }
        super.refresh();
    }

    public void onPointerPressed(int px, int py) {
        // contentRight holds contentY + contentHeight, which is the bottom edge of the frame. The
        // arrow band runs from hitSlop above that edge to arrowSize plus hitSlop below it.
        int contentLeft = Config.contentLeft + Config.padding / 2;
        int contentRight = contentY + contentHeight;
        int arrowsTop = Config.arrowSize;
        // Presses outside the frame and the band below it return without a repaint.
        if (px < contentLeft || py < contentY || px > contentLeft + contentWidth
                || py > contentRight + arrowsTop + Config.hitSlop) {
            return;
        }
        if (py >= contentRight - Config.hitSlop && py <= contentRight + arrowsTop + Config.hitSlop) {
            // A press between the arrows (widened by hitSlop) starts a drag and holds the
            // animation. A press further left steps back one frame, and one further right steps
            // forward.
            if (px >= leftArrowX - Config.hitSlop && px <= rightArrowX + Config.hitSlop) {
                dragging = true;
                frameTimer.setSignaled(false);
                repaintRequested = true;
            } else if (px < leftArrowX) {
                repaintRequested = true;
                showPrevious();
            } else if (px > rightArrowX) {
                repaintRequested = true;
                showNext();
            }
        }
        canvas.repaint();
    }

    public final void onPointerDragged(int px, int py) {
        if (dragging) {
            // While dragging, each move event left of leftArrowX steps back a frame and each one
            // right of rightArrowX steps forward, so a long drag scrubs through several frames.
            int left = Config.contentLeft - 2 + arrowWidth / 2;
            int right = x + contentWidth + 3;
            if (px < leftArrowX && px > left) {
                showPrevious();
            } else if (px > rightArrowX && px < left + right) {
                showNext();
            }
            canvas.repaint();
            repaintRequested = true;
        }
    }

    public final void onPointerReleased(int px, int py) {
        // Ends any drag. The animation stays held until something sets the flag again.
        dragging = false;
        repaintRequested = false;
    }

    public void paintContent(Graphics g, boolean focused) {
        if (strip != null && currentItem != null) {
            int contentLeft = Config.contentLeft + Config.padding / 2;
            int drawX = contentLeft;
            // With one wide image, each index shifts it left by a frame width. For example,
            // frameIndex 3 with width 100 draws it at contentLeft - 300, and the clip shows only
            // that frame. Anchor 20 is TOP | LEFT.
            if (currentItem.type != 14) {
                drawX -= frameIndex * contentWidth;
            }
            g.setClip(contentLeft, contentY, contentWidth, contentHeight);
            if (strip.animation != null && !useFrameImages) {
                g.drawImage(strip.animation.singleImage, drawX, contentY, 20);
            } else {
                g.drawImage(strip.animation.frameImages[frameIndex], contentLeft, contentY, 20);
            }
            // Restores the clip to the widget's padded area before the parent draws.
            g.setClip(x + Config.padding / 2, y + Config.padding / 2,
                      width - Config.padding, height - Config.padding);
            super.paintContent(g, focused);
        } else {
            super.paintContent(g, focused);
        }
    }

    protected int[] getValues() {
        // Gives the current frame's share of the loop as percent bounds. With 8 loaded frames,
        // frame 2 gives 200 / 8 = 25 and 300 / 8 = 37.
        int start = frameIndex * 100 / (frameCount - scrollRange);
        int end = (frameIndex + 1) * 100 / (frameCount - scrollRange);
        return new int[]{start, end, -1, -1};
    }

    protected final void resetFrame() {
        frameIndex = 0;
        // Returns to the first frame and lets the animation run.
        frameTimer.setSignaled(true);
    }

    /** Runs the animation loop of the given strip. */
    static void runLoop(AutoScrollStrip self) {
        // Runs the loop on the caller's thread and returns only once running is false.
        self.animationLoop();
    }
}
