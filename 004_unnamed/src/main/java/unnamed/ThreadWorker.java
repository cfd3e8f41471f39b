/*
 * Base for runnables that block on their own monitor. sleep waits up to the given duration, or
 * indefinitely for zero or less, and swallows interrupts. wakeUp sets pendingWake before
 * notifying, so a woken thread can tell it was woken on purpose.
 */
package unnamed;

public abstract class ThreadWorker implements Runnable {
    public int priority;
    public boolean pendingWake = false;
    public long timer = 0;

    public ThreadWorker(int priority) {
        this.priority = priority;
    }

    public final void wakeUp() {
        this.pendingWake = true;
        this.notifyWorker();
    }

    public final synchronized void notifyWorker() {
        this.notify();
    }

    public final synchronized void sleep(int duration) {
        try {
            if (duration <= 0)
                this.wait();
            else
                this.wait(duration);
        }
        catch (InterruptedException e) {
        }
    }

    public abstract void run();
}
