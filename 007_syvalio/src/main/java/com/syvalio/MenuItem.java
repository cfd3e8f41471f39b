package com.syvalio;

import javax.microedition.lcdui.Image;

/**
 * One entry of a list or menu; section is the menu section the entry was added under.
 */
public class MenuItem {

    public String label;
    public int id;
    public String hint;
    public Image icon;
    public Image selectedIcon;
    public int section;
    public int style;
    public int layout;

    public MenuItem(String label, int id) {
        this.label = label;
        this.id = id;
    }

    public MenuItem(String label, int id, int style, int layout) {
        this(label, id);
        this.style = style;
        this.layout = layout;
    }

    public MenuItem(String label, int id, Image icon, Image selectedIcon, int style, int layout) {
        this(label, id, style, layout);
        this.icon = icon;
        this.selectedIcon = selectedIcon;
    }
}
