package com.syvalio;

/**
 * Receives the answer of a menu or dialog that a screen opened.
 */
public interface CommandListener {

    void onDialogResult(CommandEvent e, int index, MenuItem item);
}
