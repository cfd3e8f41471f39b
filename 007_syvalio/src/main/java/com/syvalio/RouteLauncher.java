package com.syvalio;

import javax.microedition.lcdui.Graphics;

/**
 * The map of a place. Map images are not drawn: the place's position is marked on a blank
 * placeholder, with its name and coordinates.
 */
public class RouteLauncher extends CommandEvent {

    private final Place place;

    private RouteLauncher(Place place) {
        this.place = place;
    }

    /**
     * style is the caller's soft keys or screen settings; the map draws its own.
     */
    public static void start(Object style, Place place) {
        DisplayManager.show(new RouteLauncher(place));
    }

    public boolean handleKey(int key) {
        if (key == 121 || key == 115 || key == 129 || key == 120) {
            DisplayManager.closeDialog();
        }
        return true;
    }

    public void paint(Graphics g, int width, int height) {
        FontFile font = DisplayManager.getFontRegistry().getFont(0);
        int line = font.getHeight() + 2;
        g.setColor(0x2D7CBB);
        g.fillRect(0, 0, width, line + 2);
        font.drawString(g, "MAP", 2, 1, 0xFFFFFF);
        int top = line + 2;
        int bottom = height - SoftKeys.barHeight() - 2 * line;
        g.setColor(0xEEEEEE);
        g.fillRect(0, top, width, bottom - top);
        int cx = width / 2;
        int cy = (top + bottom) / 2;
        g.setColor(0xCC0000);
        g.fillArc(cx - 4, cy - 4, 9, 9, 0, 360);
        g.drawLine(cx - 10, cy, cx + 10, cy);
        g.drawLine(cx, cy - 10, cx, cy + 10);
        font.drawString(g, PlaceFormatter.format(place, false), 2, bottom, 0x000000);
        font.drawString(g, place.criteria.latitude + ", " + place.criteria.longitude, 2, bottom + line, 0x000000);
        SoftKeys.paintBar(g, width, height, "Back", null, null);
    }
}
