package com.syvalio;

/**
 * Loads fonts into registry slots 2 and 3. Any Throwable is reported instead of escaping run.
 */
public final class FontLoader extends Thread {

	public final void run() {
		try {
			FontRegistry fontRegistry = DisplayManager.getFontRegistry();
			FontFile f1, f2;
			if ("MOT.HURRICANE".equalsIgnoreCase("NOK.6126")) {
				f1 = new FontFile("/res/com/syvalio/navsmallfnt.png",
						"/res/com/syvalio/navsmallfnt.fnt");
			} else {
				f1 = new FontFile("/res/com/syvalio/navfnt.png",
						"/res/com/syvalio/navfnt.fnt");
			}
			fontRegistry.setFont(2, f1);
			f2 = new FontFile("/res/com/syvalio/navsmallfnt.png",
					"/res/com/syvalio/navsmallfnt.fnt");
			fontRegistry.setFont(3, f2);
		} catch (Throwable t) {
			AppContext.reportError(t);
		}
	}

}
