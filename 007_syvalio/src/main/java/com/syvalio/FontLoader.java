/*
 * Thread body that loads two bitmap fonts and registers them in the shared font registry as slots
 * 2 and 3.
 */
package com.syvalio;

public final class FontLoader extends Thread {

	public final void run() {
		try {
			FontRegistry fontRegistry = DisplayManager.getFontRegistry();
			FontFile navFont, smallFont;
			// The two literals differ, so slot 2 gets the navfnt files.
			if ("MOT.HURRICANE".equalsIgnoreCase("NOK.6126")) {
				navFont = new FontFile("/res/com/syvalio/navsmallfnt.png",
						"/res/com/syvalio/navsmallfnt.fnt");
			} else {
				navFont = new FontFile("/res/com/syvalio/navfnt.png",
						"/res/com/syvalio/navfnt.fnt");
			}
			fontRegistry.setFont(2, navFont);
			smallFont = new FontFile("/res/com/syvalio/navsmallfnt.png",
					"/res/com/syvalio/navsmallfnt.fnt");
			fontRegistry.setFont(3, smallFont);
		} catch (Throwable t) {
			// Any failure, including errors, is passed to AppContext.reportError rather than
			// ending the thread unreported.
			AppContext.reportError(t);
		}
	}

}
