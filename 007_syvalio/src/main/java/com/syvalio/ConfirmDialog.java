package com.syvalio;

import javax.microedition.lcdui.Graphics;

/**
 * A Yes/No question. The answer reaches the listener's handleCommand as a MenuItem whose id is
 * YES or NO; code is the kind the caller gave. The listener closes the dialog.
 */
public class ConfirmDialog extends CommandEvent {

    public static final int YES = -2147483647;
    public static final int NO = -2147483646;

    private String title;
    private String message;
    private int choice;
    private MenuListener listener;

    public static void show(ScreenSettings ss, String title, String message, int choice,
            MenuListener listener) {
        show(0, ss, title, message, choice, listener);
    }

    /**
     * choice is the answer focused at first.
     */
    public static void show(int kind, ScreenSettings ss, String title, String message,
            int choice, MenuListener listener) {
        ConfirmDialog d = new ConfirmDialog();
        d.setSection(kind);
        d.popup = true;
        d.title = title;
        d.message = message;
        d.choice = choice == NO ? NO : YES;
        d.listener = listener;
        DisplayManager.show(d);
    }

    public boolean handleKey(int key) {
        switch (key) {
        case 121:
            answer(YES);
            break;
        case 122:
        case 115:
        case 129:
            answer(NO);
            break;
        case 120:
            answer(choice);
            break;
        case 116:
        case 117:
            choice = choice == YES ? NO : YES;
            DisplayManager.repaint(null);
            break;
        }
        return true;
    }

    private void answer(int id) {
        listener.handleCommand(this, 0, new MenuItem(id == YES ? "Yes" : "No", id));
    }

    public void paint(Graphics g, int width, int height) {
        paintTextBox(g, width, height, title, message + "\n\n"
                + (choice == YES ? "[Yes]   No" : " Yes   [No]"), 0, "Yes", "No");
    }
}
