/**
 * One trivia answer to spell out, letter by letter. Keypad digits 2-9 cycle the focused cell
 * through their letters (multi-tap), keyboard letters go in directly. A hint fills one cell that
 * is empty or wrong; each hinted cell is a point less than the answer's length.
 */
public final class Quiz {

    private static final String[] KEYS = {" ", "", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ"};

    public final int size;
    private final String answer;
    private final char[] cells;
    private final boolean[] fixed;
    private int hints;

    public Quiz(String answer) {
        this.answer = answer.toUpperCase();
        size = answer.length();
        cells = new char[size];
        fixed = new boolean[size];
        for (int i = 0; i < size; i++) {
            // blanks and punctuation are given, only letters and digits are asked for
            if (!Character.isLetterOrDigit(this.answer.charAt(i))) {
                cells[i] = this.answer.charAt(i);
                fixed[i] = true;
            }
        }
    }

    public String letterAt(int pos) {
        return cells[pos] == 0 ? "" : String.valueOf(cells[pos]);
    }

    /** Empties a cell; false when it was empty or given. */
    public boolean toggleChoice(int pos) {
        if (fixed[pos] || cells[pos] == 0) {
            return false;
        }
        cells[pos] = 0;
        return true;
    }

    /** Puts the right letter in the first empty or wrong cell; true when every cell is filled. */
    public boolean applyHint() {
        for (int i = 0; i < size; i++) {
            if (!fixed[i] && cells[i] != answer.charAt(i)) {
                cells[i] = answer.charAt(i);
                fixed[i] = true;
                hints++;
                break;
            }
        }
        return isFilled();
    }

    public void revealAnswer() {
        answer.getChars(0, size, cells, 0);
    }

    /** Points for a right answer (the length less the hints), or -1 for a wrong one. */
    public int checkAnswer() {
        if (!answer.equals(new String(cells))) {
            return -1;
        }
        return Math.max(0, size - hints);
    }

    /** Types a key into a cell; true when every cell is filled. */
    public boolean input(int pos, int keyCode) {
        if (pos >= 0 && pos < size && !fixed[pos]) {
            if (keyCode >= '2' && keyCode <= '9') {
                String letters = KEYS[keyCode - '0'];
                int at = letters.indexOf(cells[pos]);
                cells[pos] = letters.charAt((at + 1) % letters.length());
            } else if (keyCode < 128 && Character.isLetterOrDigit((char) keyCode)) {
                cells[pos] = Character.toUpperCase((char) keyCode);
            }
        }
        return isFilled();
    }

    private boolean isFilled() {
        for (int i = 0; i < size; i++) {
            if (cells[i] == 0) {
                return false;
            }
        }
        return true;
    }
}
