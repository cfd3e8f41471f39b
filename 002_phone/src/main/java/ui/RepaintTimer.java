/*
 * Background thread shared by all callers that merges bursts of repaint requests into one canvas
 * repaint. extendDeadline pushes the deadline 145 ms ahead and raises the signal. run waits for
 * the signal, polls every 20 ms until the deadline has passed and the navigator is not waiting,
 * then clears the signal and repaints. get reuses the single thread, which the constructor starts,
 * and only rebinds its canvas and navigator.
 */
package ui;


import phone.MainCanvas;
import phone.RequestWorker;
import util.SignalFlag;

public final class RepaintTimer extends Thread {

    private volatile long deadline;
    private SignalFlag lock = new SignalFlag(false);
    private volatile boolean running = true;
    protected MainCanvas canvas;
    protected RequestWorker navigator;
    private static RepaintTimer instance;

    public static RepaintTimer get(MainCanvas canvas, RequestWorker navigator) {
        if (instance == null) {
            instance = new RepaintTimer(canvas, navigator);
        } else {
            instance.canvas = canvas;
            instance.navigator = navigator;
        }
        return instance;
    }

    private RepaintTimer(MainCanvas canvas, RequestWorker navigator) {
        this.canvas = canvas;
        this.navigator = navigator;
        start();
    }

    public final void run() {

        while (running) {

            try {

                lock.waitUntilSignaled(0);
                
                // Wait until the deadline has passed and the navigator is idle
                while (System.currentTimeMillis() < deadline ||
                        (navigator != null && navigator.isWaiting())) {

                    Thread.sleep(20);
                }

                // Reset the lock
                lock.setSignaled(false);

                canvas.repaint();

            } catch (InterruptedException e) {
            }
        }
    }

    public final void extendDeadline() {
        // Repeated calls keep pushing the deadline, so a burst of calls yields one repaint 145 ms
        // after the last one.
        deadline = System.currentTimeMillis() + 145;
        lock.setSignaled(true);
    }

}
