package util;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * The weather icon bank of the map. A MIDlet cannot list a directory, so loadDirectory loads the
 * known icon codes by name (dir/code.png) on a background thread; ready tells when it is done.
 */
public final class ImageCache {

	/** The icon codes the map may name; 099 is the fallback. */
	private static final String[] CODES = {"000", "001", "002", "003", "004", "005", "006", "007", "008", "009", "010", "099"};

	private final Hashtable images = new Hashtable();
	public volatile boolean ready;

	public final void loadDirectory(final String dir, boolean background) {
		Runnable load = new Runnable() {
			public void run() {
				for (int i = 0; i < CODES.length; i++) {
					try {
						images.put(CODES[i], Image.createImage(dir + "/" + CODES[i] + ".png"));
					} catch (Exception e) {
						// a missing icon falls back to 099 when drawn
					}
				}
				ready = true;
			}
		};
		if (background) {
			new Thread(load).start();
		} else {
			load.run();
		}
	}

	public final Image get(String code) {
		return code == null ? null : (Image) images.get(code);
	}
}
