/*
 * Holds the settings, state and raw data of one request; AppDisplay.create reads its contentType,
 * payload, length, width and height.
 */
package entities;

import ui.CommandListener2;
import util.UiStrings;

public final class Request {
	public int contentType;
	public int type;
	public int scale;
	public int mask;
	public int frames;
	public int flags;
	public int width;
	public int height;
	public int length;
	public int attempts;
	public int dataType;
	public int pageSize;
	public byte[] response;
	public boolean cached;
	public String charset;
	public boolean async;
	public boolean secure;
	public String reqStr;
	public String body;
	public byte[] payload;
	public String label;
	public String hoidKey;
	public String ulocKey;
	public String ulocSpec;
	public String hoidSpec;
	public String method;
	public String host;
	public String port;
	public String path;
	public String query;
	public String header;
	public String mimeType;
	public boolean ready = false;
	public String cookie;
	public CommandListener2 screen;
	public int timeout;
	public boolean closed = false;
	public String session;
	public String refer;
	public String prefix = "";
	public String userAgent;
	public String format;
	public String token;
	public String url;

	/**
	 * Creates a new request of the given type for the given screen.
	 *
	 * @param type
	 * @param screen
	 */
	public Request(int type, CommandListener2 screen) {
		this.type = type;
		// -1 marks contentType, dataType and scale as unset. toString omits the content type part
		// while it is -1, and -1 matches none of create's cases.
		this.contentType = -1;
		this.dataType = -1;
		this.width = 0;
		this.height = 0;
		this.frames = 0;
		this.scale = -1;
		this.format = null;
		this.screen = screen;
	}

	/**
	 * True for request types 35 and above.
	 */
	public final boolean hasExtendedType() {
		return this.type >= 35;
	}

	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[Request: ");
		if (this.type > -1) {
			// The type must be a valid index into UiStrings.screenNames, or this throws.
			sb.append(UiStrings.screenNames[this.type]);
		}

		if (this.contentType > -1) {
			sb.append(",contentType=" + UiStrings.screenNames[this.type]);
		}

		sb.append(",dataType=" + this.dataType);
		// hoidSpec and ulocSpec always appear, printed as "null" when unset, while format, url and
		// reqStr appear only when set.
		sb.append(",hoidSpec=" + this.hoidSpec);
		sb.append(",ulocSpec=" + this.ulocSpec);
		sb.append(",w=" + this.width);
		sb.append(",h=" + this.height);
		sb.append(",frames=" + this.frames);
		sb.append(",scale=" + this.scale);
		if (this.format != null) {
			sb.append(",format=" + this.format);
		}

		if (this.url != null) {
			sb.append(",url=" + this.url);
		}

		if (this.reqStr != null) {
			sb.append(",reqStr=" + this.reqStr);
		}

		return sb.toString();
	}
}
