/*
 * Keeps a screen's rows in a Vector with one selected row, turns key codes into moves, picks,
 * field edits and going back, and draws header, rows and soft-key bar. Building a screen makes it
 * DisplayManager.latest so labels set before it is shown reach it. Picks and soft-key updates go
 * to the listener when one other than this screen is set, otherwise to onDialogResult, which the
 * options menu uses to set the current field's input mode. setSelectedIndex sets focusIndex and
 * selectedIndex together, and paint moves firstVisible so the selected row stays on screen.
 */
package com.syvalio;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A list or form screen: rows of MenuItems (form fields are FormItems), one focused at a time.
 * Keys: 116/117 move, 120 picks the row, 119 (right) opens a selector field, a digit edits a
 * text field, 115 deletes a character or goes back, 121 and 129 go back.
 */
public class BaseScreen extends CommandEvent implements MenuListener, CommandListener {

    /**
     * display and screenSettings both receive the constructor's settings, which may be null.
     */
    public ScreenSettings display;
    public ScreenSettings screenSettings;
    public FontFile font;
    public SoftKeys softKeys = new SoftKeys();
    public Vector items = new Vector();
    public boolean scrollable;
    public boolean wrapAround = true;
    public boolean refreshNeeded;
    public boolean shown;
    public boolean ready;
    public boolean standalone;
    public boolean showHeader = true;
    public int rowHeight;
    public int margin;
    public int focusIndex;
    public int selectedIndex;
    public final Layout layoutInfo = new Layout();
    public String title;
    public String subtitle;
    public String left;
    public String right;
    public String center;
    protected MenuListener listener;
    /**
     * Index of the first row drawn; paint adjusts it to follow the selection, scrollTo and
     * clearItems set it directly.
     */
    private int firstVisible;

    public static class Layout {
        public boolean dirty;
    }

    public BaseScreen(ScreenSettings ss) {
        display = ss;
        screenSettings = ss;
        // Rows use font 2 from the registry and are its height plus 4 pixels tall.
        font = DisplayManager.getFontRegistry().getFont(2);
        rowHeight = font.getHeight() + 4;
        // Without settings the margin falls back to 2 pixels.
        margin = ss != null ? ss.margin : 2;
        // While this screen is latest and not yet shown, DisplayManager.labelTarget sends soft-key
        // labels here; show marks it shown and ends that.
        DisplayManager.latest = this;
    }

    // ---- items and focus

    public void addItem(MenuItem item) {
        appendItem(item);
    }

    public void appendItem(MenuItem item) {
        items.addElement(item);
        layoutInfo.dirty = true;
    }

    public void clearItems() {
        items.removeAllElements();
        // Selection goes back to row 0 even though the list is now empty; getItemAt then yields
        // null for it.
        focusIndex = selectedIndex = 0;
        firstVisible = 0;
    }

    public MenuItem getItemAt(int index) {
        // An out-of-range index yields null instead of throwing, which currentItem and
        // setSelectedIndex rely on.
        return index >= 0 && index < items.size() ? (MenuItem) items.elementAt(index) : null;
    }

    public FormItem formItemAt(int index) {
        // A plain MenuItem at index makes this cast throw; a missing row stays null.
        return (FormItem) getItemAt(index);
    }

    /**
     * The form field with the given id.
     */
    public FormItem getItem(int id) {
        // Rows whose id matches but are not FormItems are skipped; null when none matches.
        for (int i = 0; i < items.size(); i++) {
            MenuItem m = (MenuItem) items.elementAt(i);
            if (m.id == id && m instanceof FormItem) {
                return (FormItem) m;
            }
        }
        return null;
    }

    public int getItemCount() {
        return items.size();
    }

    public int getLastIndex() {
        // -1 for an empty list.
        return items.size() - 1;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        // No range check: an index outside the list is stored as is, and soft keys are updated
        // only for an existing row on a screen already shown.
        focusIndex = index;
        selectedIndex = index;
        MenuItem item = getItemAt(index);
        if (item != null && shown) {
            updateSoftKeys(this, index, item);
        }
    }

    public void setFocusIndex(int index) {
        setSelectedIndex(index);
    }

    public void selectItem(int index, boolean animate) {
        // animate is ignored; the result is the same as setSelectedIndex.
        setSelectedIndex(index);
    }

    public void scrollTo(int index) {
        // Clamps to 0..size-1; on an empty list size-1 is -1 and the max makes it 0.
        firstVisible = Math.max(0, Math.min(index, items.size() - 1));
    }

    public void focusItem(int id) {
        for (int i = 0; i < items.size(); i++) {
            // The first row with the id wins, FormItem or not; no match leaves the selection
            // unchanged.
            if (((MenuItem) items.elementAt(i)).id == id) {
                setSelectedIndex(i);
                return;
            }
        }
    }

    // ---- setup

    public void setListener(MenuListener l) {
        listener = l;
    }

    public void setMenuListener(MenuListener l) {
        listener = l;
    }

    public void setEntry(LocationEntry entry) {
        // The entry becomes the listener, so picks and soft-key updates on this screen go to it.
        listener = entry;
    }

    public void setScrollable(boolean b) {
        scrollable = b;
    }

    public void setStandalone(boolean b) {
        standalone = b;
    }

    public void setShowHeader(boolean b) {
        showHeader = b;
    }

    // ---- hooks

    public boolean handleKey(int key) {
        int n = items.size();
        // field is the selected row only when that row is a FormItem, otherwise null.
        FormItem field = currentItem();
        switch (key) {
        case 116:
        case 117:
            if (n > 0) {
                // With wrapAround and 3 rows, down from row 2 gives 3, which wraps to 0, and up
                // from row 0 gives -1, which wraps to 2; without wrapAround it stops at the ends.
                int i = selectedIndex + (key == 117 ? 1 : -1);
                if (i < 0) {
                    i = wrapAround ? n - 1 : 0;
                } else if (i >= n) {
                    i = wrapAround ? 0 : n - 1;
                }
                setSelectedIndex(i);
            }
            // Counts as handled even with no rows.
            return true;
        case 119:
            // Right acts only on a type-1 field; on any other row it returns false so the key is
            // not consumed.
            if (field != null && field.type == 1) {
                handleSelect();
                onSet();
                return true;
            }
            return false;
        case 120:
            // An out-of-range selection consumes the key without a pick.
            if (selectedIndex < 0 || selectedIndex >= n) {
                return true;
            }
            handleCommand(this, selectedIndex, getItemAt(selectedIndex));
            return true;
        case 101: case 102: case 103: case 104: case 105:
        case 106: case 107: case 108: case 109: case 110:
            // A digit goes only to an editable non-selector field; in mode 3 the digit itself is
            // passed, e.g. key 104 gives '0' + 3 = "3", in other modes edit receives null.
            if (field != null && field.type != 1 && field.field.isEditable()) {
                field.field.edit(field.field.mode == 3 ? String.valueOf((char) ('0' + key - 101)) : null);
                return true;
            }
            return false;
        case 115:
            // When the field deletes nothing, or no field is selected, clear acts like the back
            // keys.
            if (field != null && field.field.deleteLast()) {
                return true;
            }
            back();
            return true;
        case 121:
        case 129:
            back();
            return true;
        }
        return false;
    }

    private void back() {
        // When anything lies beneath this screen the top of the stack is closed; otherwise the
        // application quits.
        if (hasPrevious()) {
            DisplayManager.closeDialog();
        } else {
            AppContext.quit();
        }
    }

    /**
     * A picked row goes to the listener set on this screen, or to onDialogResult.
     */
    public void handleCommand(CommandEvent e, int index, MenuItem item) {
        // The listener != this check keeps a screen that is its own listener from calling itself
        // endlessly.
        if (listener != null && listener != this) {
            listener.handleCommand(e, index, item);
        } else {
            onDialogResult(e, index, item);
        }
    }

    /**
     * Section 121 carries the input modes of addDefaultCommands.
     */
    public void onDialogResult(CommandEvent e, int index, MenuItem item) {
        FormItem field = currentItem();
        // The picked entry's id, 1 or 3 as added by addDefaultCommands, becomes the selected
        // field's mode; other sections and non-form rows are ignored.
        if (e.code == 121 && field != null) {
            field.field.mode = item.id;
        }
    }

    public void updateSoftKeys(CommandEvent e, int index, MenuItem item) {
        // Without a separate listener soft-key updates are dropped.
        if (listener != null && listener != this) {
            listener.updateSoftKeys(e, index, item);
        }
    }

    public void handleSelect() {
    }

    public void onSet() {
    }

    /**
     * Called with the place a location entry found for this screen.
     */
    public void onPlaceSelected(Place place) {
    }

    // ---- form access

    public FormItem currentItem() {
        // A negative selection reads row 0.
        MenuItem m = getItemAt(selectedIndex < 0 ? 0 : selectedIndex);
        return m instanceof FormItem ? (FormItem) m : null;
    }

    public FormItem getCurrentItem() {
        return currentItem();
    }

    public InputField getCurrentField() {
        // The selected row must be a FormItem; otherwise currentItem is null and this throws.
        return currentItem().field;
    }

    public InputField getInput(int id) {
        // A FormItem with this id must exist, or getItem's null makes this throw.
        return getItem(id).field;
    }

    public void setItemText(int id, String text) {
        getItem(id).field.setText(text);
    }

    public void clearFields() {
        for (int i = 0; i < items.size(); i++) {
            if (items.elementAt(i) instanceof FormItem) {
                // Each FormItem's field gets setText(null); plain rows are skipped.
                formItemAt(i).field.setText(null);
            }
        }
    }

    /**
     * Writes into the selector field.
     */
    public void setAddressText(String text) {
        for (int i = 0; i < items.size(); i++) {
            // Every type-1 field receives the text, not only the first.
            if (items.elementAt(i) instanceof FormItem && formItemAt(i).type == 1) {
                formItemAt(i).field.setText(text);
            }
        }
    }

    public void activateItem() {
        FormItem f = currentItem();
        if (f != null && f.field.isEditable()) {
            // Passes null, as handleKey does for digits outside mode 3.
            f.field.edit(null);
        }
    }

    // ---- queries

    public boolean showOptions() {
        // The menu's listener is this screen, so a pick reaches this screen's handleCommand and
        // lands in onDialogResult only when no other listener is set.
        ActionMenu menu = new ActionMenu(null);
        DisplayManager.instance.attach(menu, display);
        menu.setBaseId(121);
        addDefaultCommands(menu);
        menu.setListener(this);
        menu.setFocusIndex(0);
        DisplayManager.show(menu);
        return true;
    }

    public boolean hasPrevious() {
        // A screen not on the stack counts as having a previous one whenever the stack holds
        // anything.
        return DisplayManager.hasPrevious(this);
    }

    public boolean isRootScreen() {
        return DisplayManager.isRoot(this);
    }

    public String defaultLeftLabel() {
        // Back or Exit matches what back() will do for the same stack.
        return hasPrevious() ? "Back" : "Exit";
    }

    /**
     * The input-mode entries of a field's menu.
     */
    public static void addDefaultCommands(ActionMenu menu) {
        menu.add(new MenuItem(InputField.labelFor(1), 1));
        menu.add(new MenuItem(InputField.labelFor(3), 3));
    }

    public static void addStandardItems(ActionMenu menu) {
        addDefaultCommands(menu);
    }

    // ---- drawing

    /**
     * Holds the item list while drawing, as keys may change it from another thread.
     */
    public void paint(Graphics g, int width, int height) {
        ScreenSettings ss = screenSettings;
        // Title and subtitle use font 0; without settings fixed colours are used.
        FontFile sys = DisplayManager.getFontRegistry().getFont(0);
        int titleColor = ss != null ? ss.titleColor : 0x2D7CBB;
        g.setColor(ss != null ? ss.backgroundColor : 0xFFFFFF);
        g.fillRect(0, 0, width, height);
        int y = 0;
        // The title bar is drawn only with showHeader and a non-empty title, and pushes the rows
        // down by font height + 4.
        if (showHeader && title != null && title.length() > 0) {
            g.setColor(titleColor);
            g.fillRect(0, 0, width, sys.getHeight() + 4);
            sys.drawString(g, title, 2, 2, 0xFFFFFF);
            y += sys.getHeight() + 4;
        }
        // A title set on the soft keys takes the place of subtitle.
        String sub = softKeys.title != null ? softKeys.title : subtitle;
        if (sub != null) {
            sys.drawString(g, sub, 2, y + 1, titleColor);
            y += sys.getHeight() + 2;
        }
        // Rows stop at bottom, leaving room for the soft-key bar.
        int bottom = height - SoftKeys.barHeight();
        synchronized (items) {
            // Rows are at least font height + 4 tall even if rowHeight was set lower.
            int lineHeight = Math.max(rowHeight, font.getHeight() + 4);
            int n = items.size();
            // Moving up: a selection above the first visible row becomes the first row drawn.
            if (selectedIndex >= 0 && selectedIndex < firstVisible) {
                firstVisible = selectedIndex;
            }
            // Moving down: firstVisible advances until the selected row's bottom fits. Example
            // with y = 20, bottom = 140, 20-pixel plain rows: selecting row 6 from firstVisible 0
            // needs 20 + 7 * 20 = 160 > 140, so firstVisible becomes 1, giving exactly 140.
            while (selectedIndex >= 0 && firstVisible < selectedIndex
                    && y + (selectedIndex - firstVisible + 1) * rowSpan(lineHeight) > bottom) {
                firstVisible++;
            }
            for (int i = firstVisible; i < n && y < bottom; i++) {
                MenuItem m = (MenuItem) items.elementAt(i);
                // A FormItem takes two lines, the label and then the field box beneath it.
                int span = m instanceof FormItem ? 2 * lineHeight : lineHeight;
                if (i == selectedIndex) {
                    g.setColor(0xC8E0F0);
                    g.fillRect(0, y, width, span);
                }
                int x = margin + 2;
                // Radio rows draw a circle, filled only on the selected row, and shift the label
                // right by one line height.
                if (m instanceof RadioItem) {
                    g.setColor(0x000000);
                    g.drawArc(x, y + 3, lineHeight - 7, lineHeight - 7, 0, 360);
                    if (i == selectedIndex) {
                        g.fillArc(x + 2, y + 5, lineHeight - 11, lineHeight - 11, 0, 360);
                    }
                    x += lineHeight;
                }
                if (m.icon != null) {
                    // selectedIcon replaces icon on the selected row, but the label offset still
                    // uses icon's width.
                    g.drawImage(i == selectedIndex && m.selectedIcon != null ? m.selectedIcon : m.icon,
                            x, y + 2, Graphics.TOP | Graphics.LEFT);
                    x += m.icon.getWidth() + 2;
                }
                font.drawString(g, m.label, x, y + 2, 0x000000);
                if (m instanceof FormItem) {
                    InputField f = ((FormItem) m).field;
                    // An empty field shows the row's hint, or nothing, in the system font and a
                    // separate colour; otherwise its text in the screen font.
                    boolean empty = f.text.length() == 0;
                    g.setColor(0x808080);
                    g.drawRect(margin + 2, y + lineHeight, width - 2 * margin - 5, lineHeight - 2);
                    String shown = empty ? (m.hint != null ? m.hint : "") : f.text;
                    (empty ? sys : font).drawString(g, shown, margin + 4, y + lineHeight + 1, empty ? 0x808080 : 0x000000);
                } else if (m.hint != null) {
                    // On plain rows the hint is right-aligned against the margin.
                    font.drawString(g, m.hint, width - margin - 2 - font.stringWidth(m.hint), y + 2, 0x696969);
                }
                y += span;
            }
        }
        // The footer is drawn only when enabled and its image is cached, anchored by its bottom
        // edge at bottom so it sits just above the bar.
        if (ss != null && ss.showFooter && ss.footerImage != null && ImageCache.get(ss.footerImage) != null) {
            g.drawImage(ImageCache.get(ss.footerImage), 0, bottom, Graphics.BOTTOM | Graphics.LEFT);
        }
        // softKeys.rightLabel, when set, is passed in place of center.
        SoftKeys.paintBar(g, width, height, left,
                softKeys.rightLabel != null ? softKeys.rightLabel : center, right);
    }

    private int rowSpan(int lineHeight) {
        // Uses the first row's kind as every row's height when scrolling: two lines if it is a
        // FormItem, otherwise one.
        return items.size() > 0 && items.elementAt(0) instanceof FormItem ? 2 * lineHeight : lineHeight;
    }
}
