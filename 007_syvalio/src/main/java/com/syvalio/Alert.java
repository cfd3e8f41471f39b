package com.syvalio;

/**
 * Settings for a full screen (true) or a framed dialog over the current screen (false).
 */
public class Alert extends ScreenSettings {

    public Alert(boolean fullScreen) {
        hasBorder = !fullScreen;
        rounded = !fullScreen;
    }
}
