package ui;

/**
 * Multi-tap entry for an InputField: repeated presses of one digit key within a second cycle
 * through its letters, replacing the character just typed; a pause or another key commits it.
 * Mode bits of the field choose the characters (1 upper, 2 lower, 4 digits).
 */
public final class Cursor {

	private static final String[] KEYS = {" 0", ".,-'1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};
	private static final long COMMIT_DELAY = 1000;

	private final InputField field;
	private int lastKey = -1;
	private int index;
	private long lastTime;

	public Cursor(InputField field) {
		this.field = field;
	}

	/** True while a multi-tap character is still open for change. */
	public final boolean isVisible() {
		return lastKey != -1 && System.currentTimeMillis() - lastTime < COMMIT_DELAY;
	}

	public final void reset() {
		lastKey = -1;
	}

	/** Takes a digit key; returns true when the text changed. */
	public final boolean handleKey(int key) {
		String chars = charsFor(key - '0');
		if (chars.length() == 0) {
			return false;
		}
		boolean again = key == lastKey && isVisible();
		if (again) {
			field.deleteLast();
			index = (index + 1) % chars.length();
		} else {
			if (field.length() >= field.maxLength) {
				return false;
			}
			index = 0;
		}
		field.insertChar(chars.charAt(index));
		lastKey = chars.length() > 1 ? key : -1;
		lastTime = System.currentTimeMillis();
		return true;
	}

	private String charsFor(int digit) {
		StringBuffer sb = new StringBuffer();
		String letters = KEYS[digit];
		for (int i = 0; i < letters.length(); i++) {
			char c = letters.charAt(i);
			if (Character.isDigit(c)) {
				if ((field.mode & 4) != 0) sb.append(c);
			} else if (Character.isLowerCase(c)) {
				if ((field.mode & 2) != 0) sb.append(c);
				if ((field.mode & 1) != 0) sb.append(Character.toUpperCase(c));
			} else if (field.getHint().indexOf(c) >= 0 || (c == ' ' && field.allowSpace)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
