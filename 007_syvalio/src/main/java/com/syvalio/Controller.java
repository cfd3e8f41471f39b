/*
 * Callbacks a screen controller receives for selection, open, close, refresh and key events.
 */
package com.syvalio;

public interface Controller {

    void onSelect(int index);

    void onOpen();

    void onClose();

    void onRefresh();

    void onKey(short keyCode);

}
