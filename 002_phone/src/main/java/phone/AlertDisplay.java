/*
 * Shows the alerts of an AlertTexts entity in the content area: a message when there are none, the
 * only alert's body when there is one, and a list of titles when there are several. attach must
 * run before setEntity, because setEntity places every widget using the left, top and panel sizes
 * that attach computes. Picking a title swaps the list container for a detail container built by
 * buildMenu. A primary or secondary command from that detail box puts the list back. Each paint
 * draws a header strip above the content with the selected alert's icon and its title, or
 * "Multiple Alerts!" while the list is attached.
 */
package phone;

import entities.AlertTexts;
import entities.AppDisplay;
import entities.Config;
import entities.ImageCache;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

import ui.Container;
import ui.MenuList;
import ui.ScrollBar;
import ui.SeparatorLabel;
import ui.Widget;

import util.AppUtil;
import util.TextWrapper;

public final class AlertDisplay extends ContentScreen implements Listener {
    /**
     * The display cast to MainScreen in attach; its bottom bar height, width and height decide
     * offsetY and whether the bar is re-added in onCommand.
     */
    MainScreen owner = null;
    /**
     * Set in setEntity; count, titles, bodies and icons are read by index, and icons[0] is read
     * whenever count is not 0.
     */
    AlertTexts alerts;

    /**
     * Top-left corner of the panel: the config margin and the screen's topOffset, both set in
     * attach.
     */
    private int left;
    private int top;

    /**
     * Panel size from attach: screen width less a margin on each side, and screen height less
     * topOffset, offsetY and 2 more pixels.
     */
    private int panelWidth;
    private int panelHeight;

    /**
     * titleBox holds the no-alerts message and exists only when count is 0; detailBox holds the
     * chosen alert's body, and onCommand compares the command source against it to know the detail
     * view is up.
     */
    private ScrollBar titleBox;
    private ScrollBar detailBox;

    /**
     * The title list, created only when count is above 1; its focused MenuList's selection picks
     * the header icon and title.
     */
    private SeparatorLabel list;
    /**
     * Height of the icon and title strip: the larger of the first icon plus 4 and two body-font
     * lines plus 4.
     */
    private int headerHeight;

    /**
     * Kept while a detail view replaces it, so onCommand can add the same list back with its
     * selection intact.
     */
    private Container listContainer;

    /**
     * Space kept free for the owner's bottom bar; it stays 0 when the bar is hidden by config, or
     * when the narrow-screen layout is on and the screen is not portrait.
     */
    int offsetY = 0;

    public AlertDisplay() {
    }

    public final void attach(RequestWorker navigator, int path) {
        super.attach(navigator, path);

        owner = (MainScreen) midletDisplay;
        // The bottom bar is shown unless config hides it, and in narrow-screen layout only in
        // portrait; onCommand uses the same test before re-adding it.
        if (!Config.hideBottomBar)
            if (!Config.narrowScreenLayout || owner.getWidth() < owner.getHeight()) {
                offsetY = owner.bottomBarHeight;
            }
        inset = 0;

        left = Config.margin;
        top = topOffset;

        // Example: getWidth2 of 240 with a margin of 4 gives panelWidth 232.
        panelWidth = getWidth2() - (Config.margin * 2);
        panelHeight = midletDisplay.getHeight() - topOffset - offsetY - 2;

        // The content box takes the whole panel.
        boxWidth = panelWidth;
        boxHeight = panelHeight;
    }

    public final void setEntity(AppDisplay entity) {
        super.setEntity(entity);
        alerts = (AlertTexts) entity;

        // With no alerts only the message box is added, and the return skips headerHeight;
        // paintBackground therefore also returns early when count is 0.
        if (alerts.count == 0) {
            titleBox = AppUtil.createTextBox(left, top, panelWidth - 10, panelHeight, "There are currently no alerts at this location.", Config.okLabel);
            // The box is moved 10 px right and a third of the way down the panel.
            titleBox.setPosition(left + 10, top + panelHeight / 3);
            this.setFocused(titleBox);
            this.addChild(titleBox);
            return;
        }

        // Example: a 32-px icon and a 14-px font give max(36, 32) = 36.
        headerHeight =
                Math.max(alerts.icons[0].getHeight() + 4,
                        2 * Config.bodyFont.getHeight() + 4);

        // One alert goes straight to its detail view; with several, the list is shown first and a
        // detail view is built only when a title is selected.
        if (alerts.count == 1) {
            buildMenu(0);
        }
        if (alerts.count > 1) {
            // The list container sits under the header and fills the rest of the panel.
            listContainer = new Container(left, top + headerHeight, panelWidth, panelHeight - headerHeight);
            listContainer.setBackgroundColor(ImageCache.getInstance().backgroundColor);
            listContainer.setLayoutMode(0);

            if (Config.untitledLists)
                list = AppUtil.createList(null, alerts.titles, this, left + 5, 0, panelWidth - 8, panelHeight - headerHeight, true);
            else
                list = AppUtil.createList("Select Alert", alerts.titles, this, left + 5, 0, panelWidth - 8, panelHeight - headerHeight, true);
            list.setY(0);

            list.setBackgroundColor(ImageCache.getInstance().backgroundColor);
            list.setForegroundColor(ImageCache.getInstance().foregroundColor);
            list.setBorderColor(ImageCache.getInstance().borderColor);

            listContainer.addChild(list);

            // Focus goes to the inner MenuList, both in the container and in this screen, so key
            // input reaches the list.
            listContainer.setFocused(list.getFocused());
            this.setFocused(list.getFocused());

            // Commands from the list arrive with type 9, which onCommand turns into showing the
            // main menu.
            list.setCommandListener(this, 9);
            this.addChild(listContainer);
        }
    }

    /**
     * Builds the detail view for one alert under the header and adds it to this screen;
     * onListSelect removes the list container first when it is showing.
     */
    private void buildMenu(int selection) {
        final Container c = new Container(left, top + headerHeight, panelWidth, panelHeight - headerHeight);
        c.setBackgroundColor(ImageCache.getInstance().backgroundColor);
        c.setForegroundColor(ImageCache.getInstance().foregroundColor);
        c.setLayoutMode(0);

        // The text box starts 1 px below the container's top and offers the close label as its
        // command.
        detailBox = AppUtil.createTextBox(0, 1, c.getWidth2(), c.getHeight2() - 1, alerts.bodies[selection], Config.closeLabel);
        c.addChild(detailBox);

        c.setFocused(detailBox);
        this.setFocused(detailBox);

        // The first alert registers with type 9, which onCommand maps to the main menu when the
        // back-to-list branch does not apply; the other indices register with type 0.
        if (selection != 0) {
            c.setCommandListener(this, 0);
        } else
            c.setCommandListener(this, 9);

        addChild(c);

    }

    private void paintBackground(final Graphics g) {
        if (alerts.count == 0)
            return;

        // A single alert uses index 0; with several, the header follows the list's current
        // selection, also while a detail view is shown.
        int selectedIndex = 0;
        if (alerts.count > 1) {
            final MenuList m = (MenuList) list.getFocused();
            selectedIndex = m.getSelectedIndex();
        }

        g.setColor(ImageCache.getInstance().backgroundColor);
        g.fillRect(left, top, panelWidth, headerHeight);

        g.drawImage(alerts.icons[selectedIndex], left + 3, top + 3, Graphics.LEFT | Graphics.TOP);
        g.setColor(0);
        g.drawRect(left + 2, top + 2, alerts.icons[selectedIndex].getWidth() + 1, alerts.icons[selectedIndex].getHeight() + 1);
        g.setColor(ImageCache.getInstance().foregroundColor);
        // Space for the title to the right of the icon and its 6 px of frame and gap.
        int textWidth = (panelWidth - alerts.icons[selectedIndex].getWidth() - 6);
        // The text is centred in the area right of the icon. Example: panelWidth 200 and a 24-px icon
        // give textWidth 170 and x = left + 115.
        int x = left + (panelWidth + alerts.icons[selectedIndex].getWidth() + 6) / 2;
        // Centres one font line against the icon, which starts 3 px below top.
        int y = top + 3 + (alerts.icons[selectedIndex].getHeight() - Config.bodyFont.getHeight()) / 2;

        g.setFont(Config.bodyFont);

        String text = null;

        // While the list is attached the header shows a general title; once a detail view replaces
        // the list, the chosen alert's title is shown.
        if (alerts.count > 1 && containsWidget(listContainer))
            text = "Multiple Alerts!";
        else
            text = alerts.titles[selectedIndex] + "!";

        String right = null;

        int bodyWidth = Config.bodyFont.stringWidth(text);

        // Text narrower than the space is drawn on one line, centred at x.
        if (bodyWidth < textWidth) {
            TextWrapper.drawStringWithColor(g, text, x, y, Graphics.HCENTER | Graphics.TOP);
        } else {
            int lastSpace = text.lastIndexOf(' ');
            if (lastSpace > 0) {
                // too wide: last word goes on a second line
                right = text.substring(lastSpace);
                String newText = text.substring(0, lastSpace);
                // Only the first line is trimmed to fit; the last word is drawn as it is.
                newText = AppUtil.fitText(newText, Config.bodyFont, textWidth);

                // The space left beside the icon after two lines is split in thirds: a 32-px icon
                // and a 14-px font give (32 - 28 + 2) / 3 = 2, so the lines start at top + 5 and
                // top + 21.
                int ny = top + 3 + (alerts.icons[selectedIndex].getHeight() - (Config.bodyFont.getHeight() * 2) + 2) / 3;

                TextWrapper.drawStringWithColor(g, newText, x, ny, Graphics.HCENTER | Graphics.TOP);
                TextWrapper.drawStringWithColor(g, right, x, ny + (Config.bodyFont.getHeight()) + (alerts.icons[selectedIndex].getHeight() - (Config.bodyFont.getHeight() * 2) + 2) / 3, Graphics.HCENTER | Graphics.TOP);
                return;
            }
            else {
                // With no space to split at, fitText trims the single word to textWidth.
                text = AppUtil.fitText(text, Config.bodyFont, textWidth);
                TextWrapper.drawStringWithColor(g, text, x, y, Graphics.HCENTER | Graphics.TOP);
            }


        }
    }

    /**
     * An action on the title list opens the main menu.
     */
    public final void onListAction(MenuList comp) {
        super.onListAction(comp);

        if (list != null)
            if (comp == list.getFocused()) {
                ((MainScreen) midletDisplay).showMenu((SeparatorLabel) null);
            }
    }

    public final void paintContent(final Graphics g, final boolean fromCache) {
        drawTitle(g);
        paintBackground(g);
        drawFrame(g);
    }

    /**
     * Selecting a title swaps the list for that alert's detail view; listContainer stays
     * referenced so onCommand can add it back.
     */
    public final void onListSelect(MenuList menu) {
        super.onListSelect(menu);

        if (list != null)
            if (menu == list.getFocused()) {
                this.removeChild(listContainer);
                buildMenu(menu.getSelectedIndex());
                this.setFocused(detailBox);
                invalidate();

                midletDisplay.repaint();
            }
    }

    public final void onCommand(Command cmd, Widget source, int type) {
        if (cmd == AppUtil.CMD_PRIMARY || cmd == AppUtil.CMD_SECONDARY) {
            // From the detail box with more than one alert, the screen is cleared and the list
            // container added back. The bottom bar is then re-added under the same test that
            // attach used for offsetY.
            if (source == detailBox && alerts.bodies.length > 1) {
                clear();
                this.setFocused(list.getFocused());

                this.addChild(listContainer);

                if (!Config.hideBottomBar)
                    if (!Config.narrowScreenLayout || owner.getWidth() < owner.getHeight()) {
                        this.addChild(owner.bottomBar);
                    }

                midletDisplay.refreshLayout();
                midletDisplay.repaint();
            } else if ((cmd == AppUtil.CMD_SECONDARY || type == 9) && type != 3) {
                ((MainScreen) midletDisplay).showMenu((SeparatorLabel) null);
            } else
                super.onCommand(cmd, source, type);
        } else
            super.onCommand(cmd, source, type);
    }
}
