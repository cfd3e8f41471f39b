/*
 * Builds an about screen with three rows: the given name, the version from the application info or
 * an empty string when there is none, and a fixed description.
 */
package com.syvalio;

/**
 * The application's name and version.
 */
public class AboutScreen extends BaseScreen {

    public AboutScreen(ScreenSettings ss, String name) {
        super(ss);
        DisplayManager.instance.setup(this, ss, "ABOUT", null, "Back", null, null);
        addItem(new MenuItem(name, 0));
        AppInfo info = DisplayManager.getAppInfo();
        addItem(new MenuItem(info != null ? info.version : "", 1));
        addItem(new MenuItem("Find businesses and places near any location.", 2));
    }

    public void onDialogResult(CommandEvent e, int index, MenuItem item) {
    }
}
