/*
 * Builds 60-row menus on the headless device TestHost provides, drives them through keyPressed
 * with the arrow keys alone and checks the selection, the first row shown and the last row shown
 * whole.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

/** Menu movement and scrolling, through the menu screen's own keys. */
public class SelectableCanvasTest {
    @BeforeClass
    public static void device() {
        TestHost.start();
    }

    static SelectableCanvas menu(int rows) {
        String[] names = new String[rows];
        for (int i = 0; i < rows; i++) {
            names[i] = "row " + i;
        }
        // The midlet is null and there are no icons; only UP and DOWN are pressed, and neither
        // reaches the midlet.
        return new SelectableCanvas(null, new PatternRules(), "menu", names, null, Font.getDefaultFont(), false);
    }

    @Test
    public void downScrollsToKeepTheSelectionInViewAndWrapsToTheTop() {
        SelectableCanvas m = menu(60);
        // With topRow 0, this is the last row that fits whole, so moving down to it must not
        // scroll.
        int last = m.getLastRow();
        assertEquals(0, m.getTopRow());
        for (int i = 0; i < last; i++) {
            m.keyPressed(Keys.DOWN);
        }
        assertEquals(last, m.getSelectedIndex());
        assertEquals(0, m.getTopRow());
        // Row last+1 lies past lastRow, so showSelected moves topRow up by one; lastRow then
        // becomes last+1 only if row 0 and row last+1 have the same height.
        m.keyPressed(Keys.DOWN);
        assertEquals(last + 1, m.getSelectedIndex());
        assertEquals(1, m.getTopRow());
        assertEquals(last + 1, m.getLastRow());
        // This takes 59-last presses: the first 58-last reach row 59 and the last one wraps to row
        // 0, which is above topRow and resets it to 0.
        for (int i = last + 1; i < 60; i++) {
            m.keyPressed(Keys.DOWN);
        }
        assertEquals(0, m.getSelectedIndex());
        assertEquals(0, m.getTopRow());
    }

    @Test
    public void upFromTheTopWrapsToTheLastRowAndBackUpScrolls() {
        SelectableCanvas m = menu(60);
        // Row 0 wraps to row 59, and showSelected scrolls until row 59 is the last row shown
        // whole.
        m.keyPressed(Keys.UP);
        assertEquals(59, m.getSelectedIndex());
        assertEquals(59, m.getLastRow());
        int top = m.getTopRow();
        for (int i = 59; i > top; i--) {
            m.keyPressed(Keys.UP);
        }
        assertEquals(top, m.getTopRow());
        // Row top-1 is above topRow, so topRow becomes the selected row.
        m.keyPressed(Keys.UP);
        assertEquals(top - 1, m.getSelectedIndex());
        assertEquals(top - 1, m.getTopRow());
    }

    @Test
    public void aSavedPlaceIsRestoredOnANewScreen() {
        SelectableCanvas m = menu(60);
        for (int i = 0; i < 40; i++) {
            m.keyPressed(Keys.DOWN);
        }
        SelectableCanvas again = menu(60);
        again.setScrollOffset(m.getScrollOffset());
        // setTopRow reruns layoutRows, which recomputes scrollOffset from topRow and replaces the
        // value copied just above.
        again.setTopRow(m.getTopRow());
        again.setLastRow(m.getLastRow());
        again.setSelectedIndex(m.getSelectedIndex(), true);
        assertEquals(40, again.getSelectedIndex());
        assertEquals(m.getTopRow(), again.getTopRow());
        assertEquals(m.getScrollOffset(), again.getScrollOffset());
    }
}
