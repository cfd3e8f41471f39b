package com.syvalio;

/**
 * Told with a DialogResult when a message dialog is dismissed.
 */
public interface ResultListener {

    void onResult(Object result);
}
