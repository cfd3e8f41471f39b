/*
 * Shows a popup list over the current screen. Each appended item takes the section id current at
 * that moment, so setBaseId, setMode or addCommand must be called before the items of their group.
 * On a pick, handleKey restores the picked item's section before calling the listener; with no
 * listener, the menu closes itself. Every key is consumed, whether it is handled or not.
 */
package com.syvalio;

import javax.microedition.lcdui.Graphics;

/**
 * A popup menu. Entries carry the section id set last by setBaseId, setMode or addCommand; a
 * pick sets code to the entry's section and calls the listener's
 * handleCommand with the menu, the index and the entry. The listener closes the menu.
 */
public class ActionMenu extends BaseScreen {

    /**
     * The section given to items appended from now on; setBaseId keeps the base class's section in
     * step with it.
     */
    private int section;

    public ActionMenu(String title) {
        super(null);
        this.title = title;
        popup = true;
        left = "Back";
        center = "Select";
    }

    public void setBaseId(int id) {
        section = id;
        setSection(id);
    }

    public void setMode(int id) {
        setBaseId(id);
    }

    public void addCommand(int id) {
        setBaseId(id);
    }

    public void appendItem(MenuItem item) {
        item.section = section;
        super.appendItem(item);
    }

    public void add(MenuItem item) {
        addItem(item);
    }

    public void addEntry(MenuItem item) {
        addItem(item);
    }

    public void select(int index) {
        setSelectedIndex(index);
    }

    /**
     * Focus moves inside a menu are not reported to the screen beneath.
     */
    public void updateSoftKeys(CommandEvent e, int index, MenuItem item) {
    }

    public boolean handleKey(int key) {
        switch (key) {
        // These two codes go on to BaseScreen.handleKey.
        case 116:
        case 117:
            return super.handleKey(key);
        case 120:
        case 122:
            MenuItem item = getItemAt(selectedIndex);
            // With no item at the selected index, as in an empty menu, the key is consumed and
            // nothing happens.
            if (item == null) {
                return true;
            }
            setSection(item.section);
            if (listener != null) {
                listener.handleCommand(this, selectedIndex, item);
            } else {
                DisplayManager.closeDialog();
            }
            return true;
        case 115:
        case 121:
        case 129:
            DisplayManager.closeDialog();
            return true;
        }
        // Other codes are consumed as well, so none reaches the screen below while the menu is
        // open.
        return true;
    }

    public void paint(Graphics g, int width, int height) {
        int lineHeight = font.getHeight() + 4;
        // The box is at least three quarters of the width, grows to fit the longest label plus 12
        // pixels, and never exceeds the width; a width of 240 gives at least 180.
        int boxWidth = width * 3 / 4;
        for (int i = 0; i < items.size(); i++) {
            boxWidth = Math.max(boxWidth, font.stringWidth(getItemAt(i).label) + 12);
        }
        boxWidth = Math.min(boxWidth, width);
        int boxHeight = items.size() * lineHeight + 4;
        int x = width - boxWidth;
        // The box is right-aligned just above the soft key bar, and is clamped to the top when it
        // is taller than the space there.
        int y = Math.max(0, height - SoftKeys.barHeight() - boxHeight);
        g.setColor(0xFFFFFF);
        g.fillRect(x, y, boxWidth, boxHeight);
        g.setColor(0x1B5775);
        g.drawRect(x, y, boxWidth - 1, boxHeight - 1);
        for (int i = 0; i < items.size(); i++) {
            int rowY = y + 2 + i * lineHeight;
            if (i == selectedIndex) {
                g.setColor(0xC8E0F0);
                g.fillRect(x + 1, rowY, boxWidth - 2, lineHeight);
            }
            font.drawString(g, getItemAt(i).label, x + 6, rowY + 2, 0x000000);
        }
        SoftKeys.paintBar(g, width, height, left, center, null);
    }
}
