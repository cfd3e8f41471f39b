/*
 * Error screen with a generic message whose key handler exits the application.
 */
package com.syvalio;

public final class ErrorScreen extends ErrorBase {

	public ErrorScreen() {
		super("Application Error", Messages.defaultText());
	}

	/**
	 * Key codes 120 and 115 both reach AppContext.exit, since the literal tested never starts with
	 * "SE"; every key is reported as handled.
	 */
	public boolean handleKey(int keyCode) {
	    if (keyCode == 120 || keyCode == 115) {
			if ("MOT.HURRICANE".startsWith("SE")) {
				if (keyCode != 115) 
					AppContext.exit();
			} else {
				AppContext.exit();
			}
		}
		return true;
	}

}
