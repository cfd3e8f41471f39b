/**
 * A one-shot timer: after its delay it hands its event index to the canvas, or, for index -1,
 * clears the canvas's pending preloader and toggles the blinking or animated item.
 */
public final class ImageLoader extends Thread {

    private final MainCanvas canvas;
    private final int index;
    private final int delay;
    private volatile boolean cancelled;

    public ImageLoader(MainCanvas canvas, Billboard billboard, MainCanvas target, int index, int delay) {
        this.canvas = target;
        this.index = index;
        this.delay = delay;
    }

    public void cancel() {
        cancelled = true;
    }

    public void run() {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            return;
        }
        if (cancelled) {
            return;
        }
        if (index == -1) {
            MainCanvas.clearPending(canvas, this);
            canvas.toggleSelected();
        } else {
            canvas.handleEvent(index);
        }
    }
}
