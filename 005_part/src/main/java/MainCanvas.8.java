import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * Canvas that tracks the current screen number and builds a scrolling help overlay for it. The
 * overlay's text is wrapped to the canvas width with the body font.
 */
public final class MainCanvas extends Canvas {
	private ImageLoader currentChart;
	private int width;
	/**
	 * Starts at 0, which buildHelpText has no case for, so help opened before the screen changes
	 * gets a null body.
	 */
	private int screen = 0;
	public boolean newFont;
	public boolean busy;
	private TextFont	bodyFont;
	private TextFont	titleFont;
	public boolean enabled;
	private boolean dirty;
	/**
	 * Holds the wrapped help lines produced by bodyFont.wrapText, one Vector entry per line as the
	 * font returns them.
	 */
	private Vector downloadQueue;
	/**
	 * Set to true by buildHelpText once the help text has been chosen and wrapped.
	 */
	private boolean infoVisible;
	/**
	 * Only the screen-specific part of the help. The call-forwarding notice and support line are
	 * appended to the wrapped copy alone, never stored here.
	 */
	private String helpText;

	/**
	 * Only raises the flag and does not call repaint. Whatever reads dirty decides when the canvas
	 * is redrawn.
	 */
	public final void markDirty()
	{
		this.dirty = true;
	}

	/**
	 * Chooses help text for the current screen, wraps it for display, shows the overlay and asks
	 * for a repaint. The menu is hidden first so it is gone before the overlay appears. The text
	 * and wrapped lines are set before repaint, so the next paint sees a complete overlay.
	 */
	private void buildHelpText()
	{
		hideMenu();

		String body = null;
		// Screens 3 to 11, 16 to 18, 20, 23 to 26 and 29 to 33 all get identical help text, but
		// most of them hold their own copy. A wording change has to be made in every one of these
		// cases or the screens will drift apart.
		switch( screen )
		{
			case 3:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
                
				break;
			case 4:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
                
				break;
			case 5:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
                
				break;
			case 6:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
                
				break;
			case 7:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
                
				break;
			case 8:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
                
				break;
			case 9:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
                
				break;
			case 10:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
                
				break;
			case 11:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
				break;
			// Screen 13 gets the single word "Exit" in place of the general help text.
			case 13:
				body = "Exit";
				break;
			case 16:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
				break;
			case 17:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
				break;
			case 18:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";

				break;
			case 20:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
				break;
			case 23:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
				break;
			case 24:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
				break;
			case 25:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
				break;
			case 26:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
				break;
			// Screens 29 to 33 fall through to one shared body, so all five always show the same
			// text.
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
                body = "Welcome to Chartwave Mobile.  Now, you can keep track of the latest mobile music hits, charts, artists, news, reviews and more ... right from your phone.\n\n";
                body += "Use UP/DOWN keys to navigate lists.\n\n";
                body += "The BACK softkey returns you to the previous screen or function.\n\n";
                body += "The SELECT key or menu option is used to select a highlighted item.\n\n";
                body += "The MENU softkey presents a list of functions you can perform (including BUY, SELECT, HELP, HOME, etc.).\n\n";
                body += "Controls for other options such as play/pause, etc. are described on the individual screens as appropriate.\n\n";
                body += "The animated Chartwave logo is presented when the application is busy accessing information.\n\n";
                body += "In the Trivia game, input of characters is accomplished by using the numeric keypad or QWERTY keyboard (if supported) as with other applications.\n\n";
                body += "New questions become available every Wednesday.\n\n";
                body += "To change your user information or preferences or adjust your subscription, use the My Chartwave menu.\n";
				break;
			// Every screen not listed above, including the starting screen 0, leaves body null.
			// This covers 0 to 2, 12, 14, 15, 19, 21, 22, 27, 28 and anything above 33.
			default:
				body = null;
				break;
		}

		// helpText is assigned whatever the switch produced, null included, before the overlay is
		// flagged visible.
		this.helpText = body;
		this.infoVisible = true;
		// The wrap width is the canvas width less 4 pixels of margin in total; a 176-pixel-wide
		// canvas wraps at 172. width must already hold the real canvas width when this runs. At
		// its default of 0 the wrap width passed is -4. The fixed footer is added here on every
		// call, so it follows whichever screen text was chosen.
		this.downloadQueue = this.bodyFont.wrapText( this.helpText + "\n\nDepending on your device, all incoming calls/text messages may be forwarded to your voicemail/inbox while using this application.\n\nFor customer support, please contact us at support@helpdesk.example.", this.width - 4 );
		// repaint only queues a paint request, so the state above must be complete before this
		// call rather than after it.
		repaint();
	}

	// Clears the current chart reference.
	static ImageLoader clearPending(MainCanvas mainCanvas, ImageLoader ib) {
		// Drops the chart reference on the given canvas whatever is passed as the second argument,
		// and always returns null.
		mainCanvas.currentChart = null;
		return null;
	}
}
