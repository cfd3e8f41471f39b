package com.syvalio;

/**
 * A form of RadioItems: the focused choice is the selected one.
 */
public class FormScreen extends BaseScreen {

    public FormScreen(ScreenSettings ss) {
        super(ss);
        wrapAround = false;
    }
}
