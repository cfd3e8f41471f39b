/*
 * Stores a code and PIN from a response and builds the query-string fragment that sends them.
 */
package entities;

import util.ByteTokenReader;

public final class PinEntry extends AppDisplay {
	private String code;
	private String pin;
	public String query;

	public final void setCredentials(String pin, String code) {
		this.code = code;
		this.pin = pin;
		// The code field keeps the raw value. Only the query uses the encoded form, under "ic". If
		// encoding throws, the query falls back to the plain "code" parameter.
		if (Config.encodeCode) {
			try {
				code = util.Encoder.encode(6, code);
				query = "&ic=" + code + "&pin=" + pin;
			} catch (Exception ex) {
				query = "&code=" + code + "&pin=" + pin;
			}
		} else {
			query = "&code=" + code + "&pin=" + pin;
		}
	}

	public final String getCode() {
		return code;
	}

	public final String getPin() {
		return pin;
	}

	public final void parse(ByteTokenReader tok) {
		String code = null;
		try {
			// The first token is the code and the second the PIN, so they are passed to
			// setCredentials in reverse order.
			code = tok.readString();   // code
			setCredentials(tok.readString(), code);

			// The third token is read only to skip it.
			tok.readString();
			if (tok.advance()) {
				statusText = tok.readString();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
