/*
 * One object is shared by a screen and its menus, as ScreenBuilder assigns it to both display and
 * screenSettings. Any field that is never set keeps the default given below, and SoftKeys reads
 * titleColor when it fills its bar.
 */
package com.syvalio;

/**
 * Colours (0xRRGGBB) and flags a screen is drawn with.
 */
public class ScreenSettings {

    public boolean hasBorder;
    public int mode;
    public boolean visible = true;
    public int backgroundColor = 0xFFFFFF;
    public boolean showFooter;
    public boolean transparent;
    public boolean rounded;
    public int highlightColor = 0x1B5775;
    public boolean hasIcons;
    public int alignment;
    public int titleColor = 0x2D7CBB;
    public String footerImage;
    public int footerColor = 0xFFFFFF;
    public int shadowColor = 0x1B5775;
    public int textColor = 0x000000;
    public int textShadow = 0x2A94D1;
    public int accentColor = 0xFFFFFF;
    public String title;
    public int margin = 2;
}
