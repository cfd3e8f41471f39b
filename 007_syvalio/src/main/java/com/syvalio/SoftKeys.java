/*
 * Label setters write to DisplayManager.labelTarget(). paintBar draws a bar along the bottom edge,
 * as tall as font 0 plus 4 pixels and filled with the shared style's title colour. It places the
 * left label at the left, the centre label in the middle and the right label flush right.
 * getBounds returns the bar's rectangle and screen returns the rectangle of the whole display.
 * Instance fields are plain values that their setters assign.
 */
package com.syvalio;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The soft-key bar at the foot of the screen. The static label methods act on the screen being
 * built, or else on the top screen; an instance holds a list screen's extra row settings.
 */
public class SoftKeys {

    public static SearchOptions searchOptions;
    public static int optionsMode;
    /**
     * Set through setStyle. While it is null, the bar uses the default title colour 0x2D7CBB.
     */
    private static ScreenSettings style;

    public int width;
    public int color;
    public boolean visible;
    public int lineHeight;
    public String unit;
    public boolean enabled;
    public String rightLabel;
    public String middleLabel;
    public String title;
    public Image icon;

    public static void setStyle(ScreenSettings s) {
        style = s;
    }

    public static void setLeftLabel(String label) {
        BaseScreen target = DisplayManager.labelTarget();
        if (target != null) {
            target.left = label;
        }
    }

    public static void setLabel(String label) {
        setLeftLabel(label);
    }

    /**
     * Returns an empty string rather than null when there is no target screen or no label.
     */
    public static String getLeftLabel() {
        BaseScreen target = DisplayManager.labelTarget();
        return target == null || target.left == null ? "" : target.left;
    }

    public static int barHeight() {
        return DisplayManager.getFontRegistry().getFont(0).getHeight() + 4;
    }

    public static Rect getBounds() {
        int h = DisplayController.get().getHeight();
        return new Rect(0, h - barHeight(), DisplayManager.getScreenWidth(), barHeight());
    }

    public static Rect screen() {
        return new Rect(0, 0, DisplayManager.getScreenWidth(), DisplayController.get().getHeight());
    }

    public void setIcon(Image image) {
        icon = image;
    }

    public void setMiddleLabel(String label) {
        middleLabel = label;
    }

    public void setTitle(String text) {
        title = text;
    }

    static void paintBar(Graphics g, int width, int height, String left, String center,
            String right) {
        FontFile font = DisplayManager.getFontRegistry().getFont(0);
        int bar = barHeight();
        g.setColor(style != null ? style.titleColor : 0x2D7CBB);
        g.fillRect(0, height - bar, width, bar);
        // Text sits 2 pixels below the top of the bar. For example, font height 13 gives a
        // 17-pixel bar that starts at y 303 on a 320-high display, with the text at 305.
        int y = height - bar + 2;
        if (left != null) {
            font.drawString(g, left, 2, y, 0xFFFFFF);
        }
        if (center != null) {
            font.drawString(g, center, (width - font.stringWidth(center)) / 2, y, 0xFFFFFF);
        }
        if (right != null) {
            font.drawString(g, right, width - 2 - font.stringWidth(right), y, 0xFFFFFF);
        }
    }
}
