/*
 * Receives list selections and actions; NotifyMenuScreen handles actions as back.
 */
package phone;

import ui.MenuList;

public interface Listener {
    void onListSelect(MenuList list);

    void onListAction(MenuList list);
}
