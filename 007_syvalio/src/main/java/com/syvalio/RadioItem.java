package com.syvalio;

/**
 * One choice of a FormScreen; the focused choice is the selected one.
 */
public class RadioItem extends MenuItem {

    public RadioItem(String label, int id, int style, int layout) {
        super(label, id, style, layout);
    }
}
