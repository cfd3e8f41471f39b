/*
 * Places one animated image in a flowing layout and paints it. The constructor takes a starting x
 * (flags) and row y, applies the style's padding and offset, then either fits the first frame on
 * the current row or wraps it to the next row by adding the font height. Inline items run
 * leftwards and wrap from the right limit; the others run rightwards and wrap back to the left
 * padding. getRight and getBottom report where the next content should start, and paintFrame
 * alternates between the first two frames.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;

public class ImageFlowItem extends ImageItem {
  private Image[] frames;
  private int frameIndex;
  private int rowY;
  private int rightLimit;
  /**
   * Stays equal to the starting row unless the image wraps, then holds the next row; getBottom
   * hands it to the caller as its new cursor y.
   */
  private int bottomY;
  private int rightX;
  private int leftX;
  private Font font;
  private boolean inline;
  /**
   * lineIndex is index, or index + 1 when the image wraps to the next row.
   */
  private int index, lineIndex;

  private static String logPrefix = decodeString(decodeChars(""));

  public ImageFlowItem(final String label, final Image[] frames, int flags, final int rightLimit, final int y, final Font font, int layout, boolean inline, int index, final Widget style) {
    // frames must hold at least one image: the first frame is the item's static image and its
    // width drives every placement test below.
    super(label, frames[0], layout, null);
    this.rightLimit = rightLimit - style.getPadding();
    this.rowY = y + style.getX();
    this.bottomY = this.rowY;

    this.leftX = flags + style.getPadding();

    System.out.println(logPrefix + flags);

    this.inline = inline;
    this.font = font;
    this.index = index;
    this.frames = frames;

    if (inline) {
      // placed leftwards; wraps to the next row from the right edge
      if (this.leftX < frames[0].getWidth()) {
        this.leftX = (this.rightLimit - frames[0].getWidth());
        this.rowY += this.font.getHeight();
        this.lineIndex = index + 1;
        this.bottomY = this.rowY;
        // For leftward flow rightX is the image's left edge, so the next item continues to its
        // left.
        this.rightX = this.leftX;
      } else {
        this.leftX -= this.frames[0].getWidth();
        this.rightX = this.leftX;
        this.lineIndex = index;
      }
    } else {
      // placed rightwards; wraps to the next row from the left edge
      if (this.leftX + this.frames[0].getWidth() > this.rightLimit - style.getExtraWidth()) {
        this.leftX = 0 + style.getPadding();
        this.rowY += this.font.getHeight();
        this.lineIndex = (index + 1);
        this.bottomY = this.rowY;
        this.rightX = (style.getPadding() + this.frames[0].getWidth());
      } else {
        this.rightX = (this.leftX + this.frames[0].getWidth());
        this.lineIndex = index;
      }
    }
  }

  public boolean paintFrame(final Graphics g) {
    // frameIndex % 2 picks frames[0] and frames[1] in turn, so from the second call on the array
    // needs two frames; the result is always true.
    g.drawImage(frames[frameIndex % 2], leftX, rowY, Graphics.TOP | Graphics.LEFT);
    frameIndex++;
    return true;
  }
  public int getRight() {return rightX;}
  public int getBottom() {return bottomY;}

  /**
   * A one-character input is XORed here with 0x27 and again with the position-0 key in
   * decodeString, a combined 0x37.
   */
  private static char[] decodeChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x27;
    }
    return chars;
  }

  // XORs each character with a key that repeats every five characters
  private static String decodeString(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 16;
          break;
        case 1:
          key = 37;
          break;
        case 2:
          key = 25;
          break;
        case 3:
          key = 25;
          break;
        default:
          key = 39;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
}
