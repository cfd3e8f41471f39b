package com.syvalio;

/**
 * The application's life cycle, as the context asks for it.
 */
public interface AppListener {

    void quit();

    void exit();

    void showMessage(String msg);

    void release();
}
