/*
 * Fills the static string table from the resource localizer_<language>.txt. Each run of text
 * between a pair of '~' characters becomes one entry, in file order, and text outside pairs is
 * ignored. A read or index error ends loading quietly.
 */
import java.io.InputStream;

public final class Localizer {
	static String[] localizedStrings;

	public void load() {
		if (WoFApp.exiting) {
			localizedStrings = null;
		}
		localizedStrings = new String[97];
		InputStream is = null;
		int ch = 0, idx = 0;
		boolean inPhrase = false;
		StringBuffer sb = new StringBuffer();
		try {
			is = getClass().getResourceAsStream("/localizer_" + WoFApp.getLanguage() + ".txt");
			// each string is enclosed between '~' characters
			while (ch != -1) {
				ch = is.read();
				if (ch == 126) {
					if (inPhrase) {
						localizedStrings[idx++] = sb.toString();
						// Empty the buffer so the next phrase starts clean.
						sb.delete(0, sb.length());
						inPhrase = false;
					} else {
						inPhrase = true;
					}
				} else if (inPhrase) {
					sb.append((char)ch);
				}
			}
		} catch (Exception e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}	
}
