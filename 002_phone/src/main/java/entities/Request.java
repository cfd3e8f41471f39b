/*
 * Holds the settings, state and raw data of one request; AppDisplay.create reads its contentType,
 * payload, length, width and height.
 */
package entities;

import ui.CommandListener2;
import util.UiStrings;

public final class Request {
	public int requestType;
	public int contentType;
	public int category;
	public int scale;
	public int mask;
	public int frames;
	public int flags;
	public int width;
	public int height;
	public int pageSize;
	public int index;
	public int currentIndex;
	public int overlayLevel;
	public int timeoutClass;
	public int activeCount;
	public int alertSetting;
	public CommandListener2 returnScreen;
	public String baseUrl;
	public String service;
	public String path;
	public String mimeType;
	public String postBody;
	public String format;
	public String overwrite;
	public String zip;
	public String ipn;
	public String code;
	public String pin;
	public String areg;
	public String latitude;
	public String longitude;
	public String locationId;
	public String locationName;
	public String weatherParam;
	public String alertEmail;
	public String confirmCode;
	public String email;
	public String data;
	public String lookupId;
	public String errorMessage;
	public String permissionHelp;
	public String fileName;
	public String fieldName;
	public byte[] fileData;
	public byte[] responseData;
	public int responseLength;
	public boolean useLbs;
	public boolean bypassGate;
	public boolean restore;
	public boolean silent;
	public boolean outOfMemory;

	/**
	 * Creates a new request of the given type for the given screen.
	 *
	 * @param type
	 * @param screen
	 */
	public Request(int type, CommandListener2 screen) {
		this.requestType = type;
		// -1 marks contentType, category and scale as unset. toString omits the content type part
		// while it is -1, and -1 matches none of create's cases.
		this.contentType = -1;
		this.category = -1;
		this.width = 0;
		this.height = 0;
		this.frames = 0;
		this.scale = -1;
		this.format = null;
		this.returnScreen = screen;
	}

	/**
	 * True for request types 35 and above.
	 */
	public final boolean usesLastType() {
		return this.requestType >= 35;
	}

	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[Request: ");
		if (this.requestType > -1) {
			// The type must be a valid index into UiStrings.screenNames, or this throws.
			sb.append(UiStrings.screenNames[this.requestType]);
		}

		if (this.contentType > -1) {
			sb.append(",contentType=" + UiStrings.screenNames[this.requestType]);
		}

		sb.append(",category=" + this.category);
		// locationId and zip always appear, printed as "null" when unset, while format and path
		// appear only when set.
		sb.append(",locationId=" + this.locationId);
		sb.append(",zip=" + this.zip);
		sb.append(",w=" + this.width);
		sb.append(",h=" + this.height);
		sb.append(",frames=" + this.frames);
		sb.append(",scale=" + this.scale);
		if (this.format != null) {
			sb.append(",format=" + this.format);
		}

		if (this.path != null) {
			sb.append(",path=" + this.path);
		}

		return sb.toString();
	}
}
