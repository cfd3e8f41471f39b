/*
 * Repeats a held key by calling the canvas's press method from a background thread started with
 * the single shared instance. press stores the key and raises the signal flag; release clears both
 * only for the key being repeated, while cancel clears them regardless. The worker reads repeatKey
 * between short sleeps, so clearing it stops repetition within about 15 ms.
 */
package ui;

import phone.MainCanvas;

import util.SignalFlag;

public final class KeyRepeater {

	private volatile int repeatKey = 0;
	private SignalFlag wait;
	protected MainCanvas canvas;
	private volatile boolean stopped;

	private KeyRepeater(MainCanvas canvas) {
		this.canvas = canvas;
		repeatKey = 0;
		wait = new SignalFlag(false);
		stopped = false;
		new Thread(new Runnable() {
			public final void run() {
				repeatLoop();
			}
		}).start();
	}

	private static KeyRepeater instance;

	/**
	 * A null canvas only reads the instance, which may still be null; otherwise the instance is
	 * created or its canvas replaced.
	 */
	public static KeyRepeater getInstance(MainCanvas canvas) {
		if (canvas == null) {
			return instance;
		}
		if (instance == null) {
			instance = new KeyRepeater(canvas);
		} else {
			instance.canvas = canvas;
		}
		return instance;
	}

	public final boolean isWaiting() {
		return wait.getSignaled();
	}

	public final void press(int keyCode) {
		repeatKey = keyCode;
		wait.setSignaled(true);
	}

	public final void release(int keyCode) {
		if (repeatKey == keyCode) {
			wait.setSignaled(false);
			repeatKey = 0;
		}
	}

	public final void cancel() {
		wait.setSignaled(false);
		repeatKey = 0;
	}

	private void repeatLoop() {
		while (!stopped) {
			try {
				wait.waitUntilSignaled(0);

				// Initial delay of about 550 ms in 15 ms sleeps, cut short if the key is released.
				for (int i = 0; i < 550 && repeatKey != 0; i += 15) {
					Thread.sleep(15);
				}

				while (repeatKey != 0) {
					canvas.press(repeatKey);
					long start = System.currentTimeMillis();
					while (System.currentTimeMillis() - start < 340) {
						Thread.sleep(15);
						if (repeatKey == 0) {
							break;
						}
					}
				}

			} catch (InterruptedException e) {
			}
		}
	}
}
