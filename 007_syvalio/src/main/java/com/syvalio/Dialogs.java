/*
 * Builds HelpDialog message boxes and the Options menu for a screen. handleOk stacks an ActionMenu
 * with a single Help entry under section 122, storing the help text chosen by the screen's class
 * in that entry's hint. The pick goes to the screen, and handleItem then closes the menu and shows
 * the hint in a help dialog. The show overloads differ only in whether a kind, title and
 * ActionListener or ResultListener are set on the dialog.
 */
package com.syvalio;

/**
 * Message boxes, the Options label and the Options menu that offers Help.
 */
public final class Dialogs {

    private static final String LOCATION_HELP = "Choose how to give a location:\n"
            + ">'Recent Searches' - Pick a location you searched before.\n"
            + ">'Favorites' - Pick one of your saved places.\n"
            + ">'Address' - Enter a street address and a city.\n"
            + ">'Airport' - Enter an airport code or name.\n"
            + ">'Intersection' - Enter two cross streets and a city.\n";
    private static final String TRIP_HELP = "Choose the route type used for directions:\n"
            + ">'Fastest' - The quickest route.\n"
            + ">'Shortest' - The shortest distance.\n"
            + ">'Avoid Highways' - Keeps off highways.\n"
            + "Press 'OK' to save the highlighted choice.\n";
    private static final String SCREEN_HELP = "Highlight an item and press 'OK' to choose it.\n"
            + ">'Back' - Return to the previous screen.\n";

    /**
     * kind becomes the dialog's code through setSection, so the listener can tell which dialog
     * answered.
     */
    public static void show(int kind, ScreenSettings ss, String msg, ActionListener listener) {
        HelpDialog d = new HelpDialog(null, msg);
        d.setSection(kind);
        d.actionListener = listener;
        DisplayManager.show(d);
    }

    public static void show(int kind, ScreenSettings ss, String title, String msg,
            ResultListener listener) {
        HelpDialog d = new HelpDialog(title, msg);
        d.setSection(kind);
        d.resultListener = listener;
        DisplayManager.show(d);
    }

    public static void show(ScreenSettings ss, String title, String msg) {
        DisplayManager.show(new HelpDialog(title, msg));
    }

    public static void showMessage(ScreenSettings ss, String title, String msg) {
        show(ss, title, msg);
    }

    public static String getOkLabel() {
        return "Options";
    }

    public static String optionsLabel() {
        return getOkLabel();
    }

    public static ScreenSettings getStyle() {
        return new Alert(false);
    }

    /**
     * Opens the Options menu with its one entry, Help (section 122); the pick goes to screen.
     */
    public static boolean handleOk(ScreenSettings ss, BaseScreen screen) {
        ActionMenu menu = new ActionMenu(null);
        DisplayManager.instance.attach(menu, ss);
        menu.setBaseId(122);
        menu.setListener(screen);
        MenuItem help = new MenuItem("Help", 0);
        // LocationFinderScreen and TripSettingsForm get their own help text; every other screen
        // gets the generic one.
        help.hint = screen instanceof LocationFinderScreen ? LOCATION_HELP
                : screen instanceof TripSettingsForm ? TRIP_HELP : SCREEN_HELP;
        menu.add(help);
        menu.select(0);
        DisplayManager.show(menu);
        return true;
    }

    public static boolean commitChanges(ScreenSettings ss, BaseScreen screen) {
        return handleOk(ss, screen);
    }

    /**
     * Closes the Options menu and shows the help of the entry picked from it.
     */
    public static void handleItem(MenuItem item) {
        // Closing first takes the Options menu off the stack, so the help dialog opens over the
        // screen rather than over the menu.
        DisplayManager.closeDialog();
        HelpDialog.show(item.hint);
    }

    public static void handle(MenuItem item) {
        handleItem(item);
    }
}
