package com.syvalio;

/**
 * Told when a fatal message has been read, so the application can end.
 */
public interface ActionListener {

    void onAbort(Object e);
}
