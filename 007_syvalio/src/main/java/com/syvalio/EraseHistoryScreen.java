/*
 * Shows a confirmation screen with one item. Choosing it empties the recent-search history, closes
 * this screen and then reports the erasure in a message.
 */
package com.syvalio;

/**
 * Erases the recent searches once the user confirms.
 */
public class EraseHistoryScreen extends BaseScreen {

    public EraseHistoryScreen(ScreenSettings ss) {
        super(ss);
        DisplayManager.instance.setup(this, ss, "ERASE HISTORY", "Erase all recent searches?", "Back", null, "ERASE");
        addItem(new MenuItem("Erase Recent Searches", 0));
    }

    public void onDialogResult(CommandEvent e, int index, MenuItem item) {
        // clear also writes the emptied list to its record store.
        HistoryStack.getInstance().clear();
        DisplayManager.closeDialog();
        Dialogs.show(screenSettings, null, "Recent searches erased.");
    }
}
