package com.syvalio;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * The text of a form field, never null. Editing opens the phone's own text box; mode 1 takes
 * letters, 3 takes digits.
 */
public class InputField implements javax.microedition.lcdui.CommandListener {

    public String text = "";
    public int mode;
    public int maxLength;
    public String label;
    private boolean editable;

    public InputField(String label, String text, int mode, int maxLength, boolean editable) {
        this.label = label;
        this.mode = mode;
        this.maxLength = maxLength;
        this.editable = editable;
        setText(text);
    }

    public static String labelFor(int mode) {
        return mode == 3 ? "123" : "Abc";
    }

    public final void setText(String s) {
        text = s == null ? "" : s;
    }

    public final boolean isEditable() {
        return editable;
    }

    /**
     * Opens the text box with the current text and the given characters appended; OK or Cancel
     * returns to the canvas.
     */
    public final void edit(String typed) {
        Display display = Display.getDisplay(AppContext.midlet);
        String start = text + (typed == null ? "" : typed);
        int constraints = mode == 3 ? TextField.PHONENUMBER : TextField.ANY;
        TextBox box = new TextBox(label, null, Math.max(maxLength, start.length()), constraints);
        box.setString(start);
        box.addCommand(new Command("OK", Command.OK, 1));
        box.addCommand(new Command("Cancel", Command.CANCEL, 2));
        box.setCommandListener(this);
        display.setCurrent(box);
    }

    public void commandAction(Command c, Displayable d) {
        if (c.getCommandType() == Command.OK) {
            setText(((TextBox) d).getString());
        }
        DisplayController.get().start();
        DisplayManager.repaint(null);
    }

    /**
     * Drops the last character; false when there is none.
     */
    public final boolean deleteLast() {
        if (!editable || text.length() == 0) {
            return false;
        }
        text = text.substring(0, text.length() - 1);
        return true;
    }
}
