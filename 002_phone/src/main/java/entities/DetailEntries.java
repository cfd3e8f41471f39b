package entities;

import util.ByteTokenReader;

/** Messages and hurricane text info: a counted list of name and value lines. */
public final class DetailEntries extends AppDisplay {
	public String[] names;
	public String[] values;

	public final void parse(ByteTokenReader tok) {
		int n = Integer.parseInt(tok.readString());
		names = new String[n];
		values = new String[n];
		for (int i = 0; i < n; i++) {
			tok.advance();
			names[i] = tok.readString();
			values[i] = tok.readString();
		}
	}
}
