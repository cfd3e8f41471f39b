package com.syvalio;

/**
 * Settings for a screen that stands alone, with no header.
 */
public class EmptyDisplayable extends ScreenSettings {

    public EmptyDisplayable() {
        title = "";
        hasBorder = false;
    }
}
