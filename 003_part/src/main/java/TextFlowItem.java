/*
 * Lays out text pieces and other items one after another by tracking a cursor (cursorX, cursorY)
 * and the current row height. layoutText builds a TextItem2 that starts at the cursor, then moves
 * the cursor to where that item ended. addItem takes an item that is already built, updates the
 * cursor according to the item's type and adds it to the container. Both methods copy the new
 * cursorY into lastY before adding.
 */
import javax.microedition.lcdui.Item;

public class TextFlowItem extends BaseItem {
  private int cursorX, cursorY;
  private int rowHeight;
  private static String spacer = decodeString(decodeChars(""));

  public TextFlowItem(String title, int bgColor, QA midlet, StringTable table, boolean mirrored) {
    super(title, bgColor, midlet, table, mirrored);
    cursorX = 0;
    cursorY = 0;
    rowHeight = 0;

    // In mirrored layout the cursor starts at the right edge, getWidth(), instead of 0.
    if (mirrored) {
      cursorX = getWidth();
    }
  }

  public void layoutText(String text, Widget style) {
    // The anonymous subclass gives onLayout an empty body; the item receives the current cursor
    // and row height and reports where it stopped through getCursorX, getCursorY and getRowHeight.
    TextItem2 item = new TextItem2(null, text, cursorX, getWidth(), cursorY, font, 0, midlet, -2, fullWidth, rowHeight, style) {
      public void onLayout() {
      }
    };
    if (!(style instanceof StyledItem)) {
      cursorX = item.getCursorX();
    } else {
      // A bold StyledItem adds a spacer's width after the item; if that reaches getWidth() the
      // cursor goes back to 0. Example: with getWidth() 120, an end x plus spacer width of 120
      // resets to 0, while 119 is kept.
      if (((StyledItem) style).bold) {
        int nextX = item.getCursorX() + font.stringWidth(spacer);
        if (nextX >= getWidth()) {
          cursorX = 0;
        } else {
          cursorX = item.getCursorX() + font.stringWidth(spacer);
        }
      } else {
        cursorX = item.getCursorX();
      }
    }

    cursorY = item.getCursorY();
    rowHeight = item.getRowHeight();
    lastY = cursorY;
    container.add(item);
  }

  public void addItem(Item item) {
    if (item instanceof TextItem2) {
      // A text item in hyperlink mode sets hasLinks and raises linkCount.
      boolean origin = ((TextItem2) item).getAppearanceMode() == Item.HYPERLINK;

      if (origin) {
        hasLinks = true;
        linkCount++;
      }

      // Each text item gets its own RowLayout, from the cursor before the item (start) to the
      // cursor after it (end), stored in rowList.
      currentRow = new RowLayout();
      currentRow.setStartX(cursorX);
      currentRow.setStartY(cursorY);
      cursorY = ((TextItem2) item).getCursorY();
      cursorX = ((TextItem2) item).getCursorX();
      currentRow.setEndX(cursorX);
      currentRow.setEndY(cursorY);
      currentRow.addItem(item);

      rowList.add(currentRow);
      rowHeight = ((TextItem2) item).getRowHeight();

      lastY = cursorY;
      container.add(item);
    } else if (item instanceof FlowImageItem) {
      cursorX = ((FlowImageItem) item).getTextEnd();

      // cursorY moves to the image's bottom only when exactly one of isFirstInLine and
      // isLabelBelow is true; when both or neither hold, the row stays.
      if (!((FlowImageItem) item).isFirstInLine() && !((FlowImageItem) item).isLabelBelow()
          || ((FlowImageItem) item).isFirstInLine() && ((FlowImageItem) item).isLabelBelow()) {
        cursorY = ((FlowImageItem) item).getBottomY();
      }

      lastY = cursorY;
      container.add(item);
    } else if (item instanceof ImageFlowItem) {
      cursorX = ((ImageFlowItem) item).getRight();
      cursorY = ((ImageFlowItem) item).getBottom();
      // Any ImageFlowItem sets hasAnimation, and its getRight and getBottom become the new cursor.
      hasAnimation = true;

      lastY = cursorY;
      container.add(item);
    } else {
      // Other items leave the cursor unchanged.
      lastY = cursorY;
      container.add(item);
    }
  }

  public int getCursorX() {
    return cursorX;
  }
  public int getCursorY() {
    return cursorY;
  }
  public int getRowHeight() {
    return rowHeight;
  }

  private static char[] decodeChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x16;
    }
    return chars;
  }

  // XORs each character with a key that repeats every five characters
  private static String decodeString(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 74;
          break;
        case 1:
          key = 21;
          break;
        case 2:
          key = 26;
          break;
        case 3:
          key = 37;
          break;
        default:
          key = 22;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }
}
