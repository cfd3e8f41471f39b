/*
 * Fills in a fixed default look for a screen; only whether the footer shows varies by caller.
 */
package com.syvalio;

public final class DefaultScreenStyle extends ScreenSettings {

	public DefaultScreenStyle(boolean footer) {
		super();

		hasBorder = false;
		mode = 0;
		visible = true;
		backgroundColor = 0xFFFFFF;
		// Set from the constructor argument; every other field gets the same fixed value on each
		// construction.
		showFooter = footer;
		transparent = false;
		rounded = false;
		highlightColor = 0x1B5775;
		hasIcons = false;
		alignment = 0;
		titleColor = 0x2D7CBB;
		footerImage = "/res/com/syvalio/footer.png";
		footerColor = 0xFFFFFF;
		shadowColor = 0x1B5775;
		textColor = 0x2A94D1;
		textShadow = 0x2A94D1;
		accentColor = 0xFFFFFF;
		title = "NAVIGATION";
	}

}
