/*
 * Breaks a string into display lines that fit a font width: the first line may use availableWidth
 * and later lines continuationWidth. wrapText handles the cases that need no wrapping and splits
 * the text on newlines itself. It sends each piece that is too wide through appendWrapped to
 * splitLines, which breaks greedily at the last space or tab and otherwise in mid-word. The
 * wrapping paths collect their lines in one ObjectList and return it as a String array.
 */
import javax.microedition.lcdui.Font;

public final class TextWrapper {
  public static String[] wrapText(String text, Font font, int availableWidth, int continuationWidth) {
    // Six pixels come off both widths first; if either is left at 0 or less, the text is returned
    // whole as one line.
    int padding = 6;
    availableWidth -= padding;
    continuationWidth -= padding;

    if (availableWidth <= 0 || continuationWidth <= 0) {
      String[] result = new String[1];
      result[0] = text;
      return result;
    }

    boolean hasNewline = text.indexOf(10) != -1;
    int textWidth = font.stringWidth(text);
    // Example: a 40-wide text with no newline fits in 100 (94 after padding) and comes back as one
    // line; text of at most one character is never split.
    if ((textWidth <= availableWidth && !hasNewline) || text.length() <= 1) {
      String[] result = new String[1];
      result[0] = text;
      return result;
    }

    ObjectList lines = new ObjectList();
    if (!hasNewline) {
      appendWrapped(text, font, textWidth, availableWidth, continuationWidth, lines);
      String[] result = new String[lines.size()];
      return (String[]) lines.toArray(result);
    }

    // split by newlines manually
    char[] chars = text.toCharArray();
    int start = 0;
    int width = availableWidth;

    for (int i = 0; i < chars.length; i++) {
      // A segment ends at each newline or at the last character; the end-of-text case is checked
      // first, so a trailing newline stays inside the final segment.
      if (chars[i] == '\n' || i == chars.length - 1) {
        String lineText;
        if (i == chars.length - 1) {
          lineText = new String(chars, start, (i + 1) - start);
        } else {
          lineText = new String(chars, start, i - start);
        }

        int stringWidth = font.stringWidth(lineText);

        if (stringWidth > width) {
          appendWrapped(lineText, font, stringWidth, width, continuationWidth, lines);
        } else {
          lines.add(lineText);
        }

        start = i + 1;
        // Only the first segment gets availableWidth; every later one is measured against
        // continuationWidth.
        width = continuationWidth;
      }
    }

    String[] result = new String[lines.size()];
    return (String[]) lines.toArray(result);
  }

  public static void appendWrapped(String text, Font font, int totalWidth, int availableWidth, int continuationWidth, ObjectList lines) {
    splitLines(text, font, totalWidth, availableWidth, continuationWidth, lines);
  }

  public static void splitLines(String text, Font font, int totalWidth, int availableWidth, int continuationWidth, ObjectList lines) {
    char[] chars = text.toCharArray();

    int start = 0;
    int breakIndex = -1;
    int widthSoFar = 0;
    int spaceWidth = 0;
    int width = availableWidth; // first line

    for (int i = 0; i < chars.length; i++) {
      char c = chars[i];
      // spaceWidth is the running width of the current line, including this character.
      spaceWidth += font.charWidth(c);

      if (c == '\n') {
        lines.add(new String(chars, start, i - start));
        breakIndex = -1;
        start = i + 1;
        spaceWidth = 0;
        width = continuationWidth;
        // scanning resumes after the character that follows the line break
        i = start;
        continue;
      }

      // Reaching the width, not just exceeding it, forces a break. With no space seen, the line
      // ends before this character, which starts the next line. Otherwise the line ends before the
      // last space, the space is dropped, and the width up to it is subtracted. Example, every
      // character 5 wide, width 20: "ab cd" gives "ab" then "cd", and "abcde" gives "abc" then
      // "de".
      if (spaceWidth >= width) {
        if (breakIndex == -1) {
          lines.add(new String(chars, start, i - start));
          start = i;
          spaceWidth = font.charWidth(c);
        } else {
          spaceWidth -= widthSoFar;
          lines.add(new String(chars, start, breakIndex - start));
          start = breakIndex + 1;
          breakIndex = -1;
        }
        width = continuationWidth;
        continue;
      }

      // break on whitespace
      if (c == ' ') {
        breakIndex = i;
        // widthSoFar records the line width through this whitespace, so a later break can subtract
        // it and keep only the part carried over.
        widthSoFar = spaceWidth;
      } else if (c == '\t') {
        breakIndex = i;
        widthSoFar = spaceWidth;
      }
    }

    // Whatever remains after the last break is always appended, even when it is empty.
    lines.add(new String(chars, start, chars.length - start));
  }
}
