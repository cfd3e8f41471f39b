/*
 * Holds eight style numbers as public fields. The four-argument constructor is for frame-only
 * styles and sets flags, font size, alignment and indent to 0.
 */
package com.syvalio;

/**
 * Text and frame numbers of a layout style, as LayoutTable gives them.
 */
public class StyleSpec {

    public int flags;
    public int fontSize;
    public int align;
    public int indent;
    public int borderWidth;
    public int borderColor;
    public int padding;
    public int fillColor;

    public StyleSpec(int borderWidth, int borderColor, int padding, int fillColor) {
        this(0, 0, 0, 0, borderWidth, borderColor, padding, fillColor);
    }

    /**
     * Each argument is stored unchanged in the field of the same name.
     */
    public StyleSpec(int flags, int fontSize, int align, int indent, int borderWidth,
            int borderColor, int padding, int fillColor) {
        this.flags = flags;
        this.fontSize = fontSize;
        this.align = align;
        this.indent = indent;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        this.padding = padding;
        this.fillColor = fillColor;
    }
}
