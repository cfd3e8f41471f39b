/*
 * Two radio choices mirror AppSettings.metric. The constructor highlights the current choice, and
 * key 120 writes the highlighted one back, saves and closes. Key 122 and its dialog result go to
 * the shared Dialogs handlers.
 */
package com.syvalio;

/**
 * General preferences: distances in kilometres or miles. OK saves the highlighted choice.
 */
public class GeneralScreen extends FormScreen {

    public GeneralScreen(ScreenSettings ss) {
        super(ss);
        DisplayManager.instance.setup(this, ss, "GENERAL", "Distance Units", null, Dialogs.getOkLabel(), "OK");
        addItem(new RadioItem("Kilometers (km)", 0, 1, 0));
        addItem(new RadioItem("Miles (mi)", 1, 1, 0));
        // Index 0 is kilometres, so metric highlights row 0 and miles row 1.
        setSelectedIndex(AppSettings.getInstance().metric ? 0 : 1);
    }

    public boolean handleKey(int key) {
        switch (key) {
        case 120:
            AppSettings.getInstance().metric = getSelectedIndex() == 0;
            AppSettings.save();
            DisplayManager.closeDialog();
            return true;
        case 122:
            return Dialogs.handleOk(display, this);
        }
        return super.handleKey(key);
    }

    public void onDialogResult(CommandEvent e, int index, MenuItem item) {
        if (e.code == 122) {
            Dialogs.handle(item);
        }
    }
}
