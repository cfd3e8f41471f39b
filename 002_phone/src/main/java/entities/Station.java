/*
 * Reads one station from nine consecutive tokens, keeping six and reading the rest only to move
 * past them.
 */
package entities;

import util.ByteTokenReader;

public final class Station {
	public String name;
	public String id;
	public char[] paddedCode;
	public char[] paddedLabel;
	public int rank;
	public int level;

	public static Station read(ByteTokenReader in) {
		Station obj = new Station();
		try {
			obj.name = in.readString();
			obj.id = in.readString();
			// The result is discarded; the token is consumed only. The parseInt two lines below
			// likewise only rejects a non-numeric token.
			in.readString().equals("1");
			obj.paddedCode = padTo9(in.readString());
			obj.paddedLabel = padTo9(in.readString());
			Integer.parseInt(in.readString());
			in.readString().equals("1");
			obj.rank = Integer.parseInt(in.readString());
			obj.level = Integer.parseInt(in.readString());
			return obj;
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
			return obj;
		}
	}

	/** Copies the given string into a length-9 char array, padding a shorter one with trailing zeros. */
	private static char[] padTo9(String in) {
		char[] out = new char[9];
		int n = in.length();
		// Longer input is cut to nine characters and "ABC" becomes "ABC000000". An empty string
		// leaves all nine chars as '\0', not '0'.
		if (n >= 9) {
			in.getChars(0, 9, out, 0);
		} else if (n > 0) {
			in.getChars(0, n, out, 0);
			for (int i = n; i < 9; i++) out[i] = '0';
		}

		return out;
	}
}
