import javax.microedition.lcdui.Item;

/**
 * The stretch of a page that one link covers: from where its text starts to where it ends (the
 * top of its last line), with the item laid out there. The page moves link focus from one row to
 * the next.
 */
public class RowLayout {
    private int startX, startY, endX, endY;
    private ObjectList items = new ObjectList();

    public void setStartX(int x) { startX = x; }
    public void setStartY(int y) { startY = y; }
    public void setEndX(int x) { endX = x; }
    public void setEndY(int y) { endY = y; }
    public int getStartY() { return startY; }
    public int getEndY() { return endY; }

    public void addItem(Item item) {
        items.add(item);
    }

    public int size() {
        return items.size();
    }

    public Item getItem(int i) {
        return (Item) items.get(i);
    }
}
