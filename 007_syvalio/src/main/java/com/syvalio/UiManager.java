package com.syvalio;

/**
 * The same display facade under the name the MIDlet and the search screen use.
 */
public class UiManager extends DisplayManager {
}
