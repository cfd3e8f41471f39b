/*
 * Plain holder of an image with the position and size of a cell in it, plus a count; the
 * constructor only stores its arguments.
 */
package com.syvalio;

import javax.microedition.lcdui.Image;

/**
 * A cell of an icon sheet.
 */
public class IconSpec {

    public Image image;
    public int x;
    public int y;
    public int width;
    public int height;
    public int count;

    public IconSpec(Image image, int x, int y, int width, int height, int count) {
        this.image = image;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.count = count;
    }
}
