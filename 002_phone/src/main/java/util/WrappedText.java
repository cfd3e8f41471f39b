package util;

/** A growable list of text lines; get answers null past the end. */
public final class WrappedText {
	private String[] lines;
	private int count;

	public WrappedText(int capacity) {
		lines = new String[Math.max(capacity, 1)];
	}

	public final void add(String s) {
		if (count == lines.length) {
			String[] n = new String[count * 2];
			System.arraycopy(lines, 0, n, 0, count);
			lines = n;
		}
		lines[count++] = s;
	}

	public final String get(int i) {
		return i >= 0 && i < count ? lines[i] : null;
	}

	public final int size() {
		return count;
	}
}
