/*
 * Turns a response into a display object. create picks a subclass by the request's content type
 * and makes a newline-splitting reader over the payload. It copies the common fields and, unless
 * the object is deferred, parses the status head at once. The body is parsed later by load or
 * loadExtra. Each passes the shared reader to the overridable parse or parseExtra and then drops
 * it, so only the first of these calls gets a reader.
 */
package entities;

import util.ByteTokenReader;

/** Parses the generic status part of a response and creates the right kind of object for each content type. */
public class AppDisplay {
	public int flags;
	public int sequence;
	public int type;
	public boolean timed;
	public boolean alerted;
	public boolean highlighted = false;
	public boolean hidden = false;
	public String message;
	public String detail;
	public String lastMessageId = "";
	public int width;
	public int height;
	public int status;
	private ByteTokenReader reader;
	public boolean deferred;
	public String statusText;
	public String fallbackText;

	/**
	 * The reader is positioned after the status lines, or at the payload start for deferred
	 * objects; a second call passes null.
	 */
	public final void load() {
		parse(reader);
		reader = null;
	}
	public final void loadExtra() {
		parseExtra(reader);
		reader = null;
	}
	public void parse(ByteTokenReader tok) {
		this.message = tok.readString();
	}
	public void parseExtra(ByteTokenReader tok) { }

	public static AppDisplay create(Request req) {
		AppDisplay obj = null;
		int type;
		try {
			switch (type = req.contentType) {  // content type
			case 3:
			case 2:
			case 1:
			case 4:
				// Content types 1 to 4 all receive whatever LocationStore.getInstance returns, and
				// the code below overwrites its common fields.
				obj = LocationStore.getInstance();
				break;
			case 10:
			case 12:
			case 13:
				// Deferred objects skip parseStatus, so their parse sees the payload from its
				// first line.
				obj = new DeferredEntity();
				obj.deferred = true;
				break;
			case 14:
				obj = new ListEntity();
				break;
			case 15:
				obj = new CodeTable();
				break;
			case 0:
				obj = new PinEntry();
				break;
			case 17:
				obj = new Forecast();
				break;
			case 16:
				// Loaded by name. A missing class throws ClassNotFoundException, which the handler
				// below turns into "Missing class ...".
				obj = (AppDisplay) Class.forName("entities.AlertTexts").newInstance();
				break;
			case 23:
				obj = (AppDisplay) Class.forName("entities.InfoEntity").newInstance();
				break;
			case 6:
				obj = (AppDisplay) Class.forName("entities.BrandInfo").newInstance();
				break;
			case 11:
				obj = (AppDisplay) Class.forName("entities.MetarMap").newInstance();
				obj.deferred = true;
				break;
			case 24:
			case 25:
			case 27:
				obj = (AppDisplay) Class.forName("entities.PagedImage").newInstance();
				break;
			case 29:
				obj = (AppDisplay) Class.forName("entities.FishInsert").newInstance();
				break;
			case 30:
				obj = (AppDisplay) Class.forName("entities.FishLookup").newInstance();
				break;

			case 21:
			case 28:
				obj = new DetailEntries();
				break;
			case 18:
			case 19:
			case 20:
			case 26:
			case 5:
			case 7:
				obj = new AppDisplay();
				break;
			default:
				break;
			}
		} catch (NullPointerException ex) {
			ex.printStackTrace();
			throw ex;
		} catch (Exception ex) {
			System.out.println("in Exception");
			throw new RuntimeException("Missing class " + ex.getMessage());
		}

		obj.type = type;
		// Covers payload bytes 0 to length, one token per '\n'-separated line.
		obj.reader = ByteTokenReader.reuse(req.responseData, 0, req.responseLength, (byte) '\n', (byte) 0);
		// 21 is the default, kept unless parseStatus picks another display type.
		obj.status = 21;
		obj.message = null;
		obj.width = req.width;
		obj.height = req.height;
		// Doubled sizes, so 120x80 becomes 240x160.
		if (Config.doubleImages) {
			obj.height = req.height * 2;
			obj.width = req.width * 2;
		}
		if (!obj.deferred) {
			obj.parseStatus();
		}

		return obj;
	}

	/** Parses the status lines at the head of the response. */
	private void parseStatus() {
		String status1, status2;
		try {
			// "0" means success. The second line is skipped, and the third decides whether flags
			// follow ("1") or an error message does.
			if ((status1 = this.reader.readString()).equals("0")) {
				this.reader.readString();
				if (!(status2 = this.reader.readString()).equals("1")) {
					// Error subtype: "3" gives status 25 and anything else 22; the next line
					// is the message.
					if (status2.equals("3")) {
						this.status = 25;
					} else {
						this.status = 22;
					}

					this.message = this.reader.readString();
				} else {
					this.reader.readString();
					String flagsText = this.reader.readString();

					try {
						this.flags = Integer.parseInt(flagsText);
						// Bit 8 clear also turns off the global timer. For example, flags 12 gives
						// timed and highlighted, and 40 gives timed and hidden.
						if ((this.flags & 8) == 0) {
							Config.timerEnabled = false;
							this.timed = false;
						} else {
							this.timed = true;
						}

						if ((this.flags & 4) != 0) {
							this.highlighted = true;
						}
						if ((this.flags & 32) != 0) {
							this.hidden = true;
						}
					} catch (Exception ex) { }

					status1 = this.reader.readString();
					if (status1.equals("1")) {
						this.alerted = true;
					}

					this.lastMessageId = this.reader.readString();
					status1 = this.reader.readString();

					try {
						this.sequence = Integer.parseInt(status1);
					} catch (Exception ex) { }
				}
			} else {
				// A non-"0" status maps 2 to 24, 3 to 25, 4 to 26, 6 to 28 and anything else to
				// 23, with the message on the next line.
				if (status1.equals("2")) {
					this.status = 24;
					this.message = this.reader.readString();
				} else if (status1.equals("3")) {
					this.status = 25;
					this.message = this.reader.readString();
					this.reader.readString();
					this.detail = this.reader.readString();
					// Status "3" returns before advance, so the reader stays inside the status
					// section.
					return;
				} else if (status1.equals("4")) {
					this.status = 26;
					this.message = this.reader.readString();
				} else if (status1.equals("6")) {
					this.status = 28;
					this.message = this.reader.readString();
				} else {
					this.status = 23;
					this.message = this.reader.readString();
				}
			}

			// Moves to the next section so the body parse starts past the status lines.
			this.reader.advance();
		} catch (NullPointerException ex) {
			ex.printStackTrace();
			this.status = 23;
			this.message = "Communication error: Connection not allowed or bad response from the server.";
		}
	}

}
