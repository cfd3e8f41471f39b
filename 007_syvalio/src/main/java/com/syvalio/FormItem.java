/*
 * Extends a menu item with a kind flag and an InputField that holds its text. Each constructor
 * chains to the selector one. That constructor sets type to 0 or 1 and gives the field a
 * 64-character limit, making it editable only for non-selectors. The phone-number form then sets
 * type 2 and its own limit.
 */
package com.syvalio;

/**
 * A labelled field of a form. type 0 is text, 1 a selector whose value is set through another
 * screen ("Set"), 2 a phone number.
 */
public class FormItem extends MenuItem {

    public int type;
    public InputField field;

    public FormItem(String label, int id, String text, String hint, int mode, int style,
            int layout) {
        this(label, id, text, hint, mode, false, style, layout);
    }

    public FormItem(String label, int id, String text, String hint, int mode, boolean selector,
            int style, int layout) {
        super(label, id, style, layout);
        this.hint = hint;
        type = selector ? 1 : 0;
        field = new InputField(label, text, mode, 64, !selector);
    }

    public FormItem(String label, int id, String text, String hint, int mode, int maxLength,
            int style, int layout) {
        this(label, id, text, hint, mode, false, style, layout);
        // Runs after the chained constructor, so it replaces type 0 and the limit of 64.
        type = 2;
        field.maxLength = maxLength;
    }

    public FormItem(String label, int id, String text, String hint, int mode, boolean selector,
            int style, int layout, Navigator finder, int lines, boolean multiline) {
        this(label, id, text, hint, mode, selector, style, layout);
    }
}
