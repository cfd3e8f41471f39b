/*
 * Builds the app's runtime settings from the MIDlet's application properties and the system
 * locale; callers can later change the auth token and unit of measure through checked setters.
 */
package com.syvalio;

import javax.microedition.midlet.MIDlet;

public final class AppConfig {

	public String authToken;
	public String locale;
	public int unitOfMeasure;
	public String device;
	public String carrier;

	public AppConfig(MIDlet midlet) {
		if (midlet == null) {
			throw new IllegalArgumentException("midlet is null.");
		}
		authToken = "";
		// May be null when the platform defines no locale; unlike device and carrier, it is not
		// replaced with an empty string.
		locale = System.getProperty("microedition.locale");
		unitOfMeasure = 0x0;
		device = midlet.getAppProperty("NIM-Device");
		if (device == null) device = "";
		carrier = midlet.getAppProperty("NIM-Carrier");
		if (carrier == null) carrier = "";
		boolean nativeJavaCommands = 
			"true".equalsIgnoreCase(midlet.getAppProperty("NIM-Use-Native-Java-Commands"));
		String ssl = midlet.getAppProperty("NIM-Server-Flags");
		boolean supportsSsl = "ssl".equalsIgnoreCase(ssl);
	}

	public final void setAuthToken(String token) {
		if (token == null) {
			throw new IllegalArgumentException("authenticationToken is null");
		} else {
			authToken = token;
		}
	}

	/**
	 * Accepts 0, 1 or 2; any other value throws and leaves the current unit unchanged.
	 */
	public final void setUnitOfMeasure(int i) {
		if (i >= 0 && i <= 2) {
			unitOfMeasure = i;
		} else {
			throw new IllegalArgumentException("unitOfMeasure is not valid");
		}
	}

}
