/*
 * A boolean flag that wakes threads blocked on it. setSignaled notifies all waiters only when the
 * value actually changes. The wait methods block on the same monitor until the flag reaches the
 * wanted state or the time runs out, and report whether it did.
 */
package util;

public final class SignalFlag {

	private boolean signaled;

	// ------------------------------------
	// Constructor
	// ------------------------------------

	public SignalFlag (boolean i) {
		signaled = i;
	}

	// ----------------------------------------
	// Methods for changing the flag
	// ----------------------------------------

	public synchronized void setSignaled (boolean v) {
		if (v != signaled) {
			signaled = v;
			this.notifyAll();
		}
	}

	public synchronized boolean getSignaled() {
		return signaled;
	}

	public synchronized boolean isClear() {
		return (signaled == false);
	}

	// -------------------------------------
	// Wait methods
	// -------------------------------------

	public synchronized boolean waitUntilSignaled(long timeoutMillis) throws InterruptedException {
		return waitUntilTargetState(true, timeoutMillis);
	}

	public synchronized boolean waitUntilClear(long timeoutMillis) throws InterruptedException {
		return waitUntilTargetState(false, timeoutMillis);
	}

	/**
	 * A timeout of 0 waits with no limit. Any other value waits at most that long, rechecking
	 * after each wakeup and recomputing the time left: 500 ms with a wakeup at 200 ms leaves 300.
	 * A negative timeout just reports the current state at once.
	 */
	private synchronized boolean waitUntilTargetState(boolean targetState, long timeoutMillis) throws InterruptedException {
		if (timeoutMillis == 0) {
			// Wait forever, till we get the requested state
			while (signaled != targetState) {
				this.wait();
			}
			return true;
		} else {
			long startMillis = System.currentTimeMillis();
			long remainingTimeMillis = timeoutMillis;

			while ((signaled != targetState) && remainingTimeMillis > 0) {
				// Wait up to the remaining time
				this.wait(remainingTimeMillis);
				remainingTimeMillis = (startMillis + timeoutMillis) - System.currentTimeMillis();
			}

			if (signaled == targetState) {
				return true;
			} else {
				return false;
			}
		}
	}
}
