package com.syvalio;

/**
 * Told when an entry of a list or menu is picked, and when the focus moves to another entry.
 */
public interface MenuListener {

    void handleCommand(CommandEvent e, int index, MenuItem item);

    void updateSoftKeys(CommandEvent e, int index, MenuItem item);
}
