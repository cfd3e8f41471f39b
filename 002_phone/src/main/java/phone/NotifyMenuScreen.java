/*
 * Drives the notification, registration and hurricane-track menus and dialogs on the phone UI. It
 * builds those menus and forms, receives list selections, button presses, field actions and
 * commands, and turns them into Request objects for the RequestWorker or into screen changes on
 * MainScreen. Registration runs in this order: phone form, confirm form, registered alert, then
 * the location list. Alert types for a location are edited as a four-bit mask. Menus, the open
 * dialog and the checkboxes are kept in fields so later callbacks can tell by reference which
 * widget fired. Every code passed to setCommandListener comes back as the code argument of
 * onCommand, so each one must stay matched with its branch there.
 */
package phone;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;

import entities.Config;
import entities.HurricaneTracks;
import entities.LocationStore;
import entities.Request;
import ui.Checkbox;
import ui.CommandListener2;
import ui.Container;
import ui.DialogBox;
import ui.InputField;
import ui.MenuList;
import ui.SeparatorLabel;
import ui.TextButton;
import ui.TextLabel;
import ui.Widget;
import util.AppUtil;
import util.Settings;
import util.UiStrings;

/**
 * Implements all four listener interfaces, so every widget built here reports to this one object.
 * Each handler compares the source against stored fields to decide what happened.
 */
final public class NotifyMenuScreen implements ButtonListener, CommandListener2, Listener, TextFieldListener {
    /**
     * Cast to MainCanvas and Canvas throughout, so the MainScreen passed in must also be both of
     * those or the casts throw ClassCastException.
     */
    private MainScreen display;

    /**
     * Singleton taken in the constructor. It supplies the location list, its form and the index
     * adjustment used when opening a detail screen.
     */
    private LocationManager notifyController;

    private RequestWorker appController;

    /**
     * Shared LocationStore singleton. Its locations, alertFlags, notifyFlags, phone fields and
     * registration flags are read here; registered is also written and saved.
     */
    private LocationStore settings;

    /**
     * Dialog most recently built by the phone, confirm or alert-type form; each form replaces it.
     */
    private DialogBox currentAlert;

    /**
     * The four checkboxes are rebuilt by every showAlertTypes call. onButtonPressed reads them
     * when alertDoneButton fires.
     */
    private Checkbox warningsBox;

    private Checkbox watchesBox;

    private Checkbox advisoryBox;

    private Checkbox lightningBox;

    private TextButton alertDoneButton;

    private TextButton phoneDoneButton;

    private InputField phoneField;

    /**
     * Kept so the back handler for code 11 can tell the number-sent alert apart from other
     * dialogs.
     */
    private DialogBox sentAlert;

    private DialogBox registeredAlert;

    /**
     * Non-null while a help dialog opened here is showing. The help and back branches of onCommand
     * use it to close that dialog and then reset it to null.
     */
    private DialogBox helpAlert;

    private InputField confirmField;

    private TextButton confirmDoneButton;

    /**
     * Indexes into UiStrings.mainMenuItems for the fixed main-menu entries, in display order.
     * onListSelect switches on these values, and the constructor adds 14 when the notify entry is
     * offered.
     */
    public int[] menuCommands = new int[]{12, 11, 13};

    /**
     * Maps the track menu's selection index to a case in onListSelect: index 0 selects case 1,
     * index 3 selects case 4.
     */
    private int[] alertMenuCodes = {1, 2, 3, 4};

    /**
     * Main-menu labels: the fixed commands first, then one entry per track or a single
     * "Hurricanes" entry when Settings.enabled.
     */
    public String[] menuItems;

    public SeparatorLabel mainMenu;

    public SeparatorLabel notifyMenu;

    public SeparatorLabel trackMenu;

    /**
     * Last code of the RequestWorker, saved on entering the track menu and restored when the track
     * menu is left with back (code 41).
     */
    int savedState = 2;

    public SeparatorLabel registerMenu;

    /**
     * Location whose alert types are being edited. showAlertTypes sets it, and the Done button
     * uses it for both the request and the unchanged-mask check.
     */
    private int alertIndex = 0;

    public NotifyMenuScreen(MainScreen disp, RequestWorker ctrl) {
        menuItems = new String[menuCommands.length];
        display = disp;
        appController = ctrl;
        notifyController = LocationManager.getInstance(display, appController);
        settings = LocationStore.getInstance();
        // The notify entry (code 14) is added when it was offered before or is enabled by config,
        // unless config hides it.
        if ((settings.notifyOffered || Config.notifyMenuEnabled) && !Config.notifyMenuHidden) {
            menuCommands = new int[]{12, 11, 13, 14};
            menuItems = new String[menuCommands.length];
        }
        // With Settings.enabled, track entries follow the fixed ones, or a single "Hurricanes"
        // entry when there are no tracks. For example, four commands and two tracks give six items
        // with the tracks at indexes 4 and 5; no tracks give five items with "Hurricanes" at index
        // 4.
        if (Settings.enabled) {
            int trackLen = 0;
            if (HurricaneTracks.tracks != null)
                trackLen = HurricaneTracks.tracks.length;
            String[] items;
            if (trackLen > 0)
                items = new String[menuItems.length + trackLen];
            else
                items = new String[menuItems.length + 1];
            for (int i = 0; i < menuItems.length; i++) {
                items[i] = menuItems[i];
            }
            for (int i = 0; i < trackLen; i++) {
                // The leading '@' is removed again by onListSelect, which then strips "Track: " to
                // get the name it stores.
                items[menuItems.length + i] = "@Track: " + HurricaneTracks.tracks[i].name;
            }
            if (trackLen == 0)
                items[menuItems.length] = "Hurricanes";
            menuItems = items;
        }
        mainMenu = display.createMenu(UiStrings.mainMenuItems[2], menuItems, this, false);
        // Labels for the fixed entries are looked up by command code and written into the first
        // slots. The slots after them keep their track or "Hurricanes" labels.
        for (int i = 0; i < menuCommands.length; i++) {
            menuItems[i] = UiStrings.mainMenuItems[menuCommands[i]];
        }
    }

    /**
     * Builds and shows the phone-number dialog: an optional hint label, a caption, a ten-character
     * field and a Done button. The widgets are stacked downward by advancing yOff after each one.
     */
    private void showPhoneForm() {
        int yOff = 0;
        TextLabel infoLabel = null;
        if (Config.showTextEntryHint) {
            infoLabel = new TextLabel("Press the OK button to enter text.", 5, 0, Config.textFont.stringWidth("Press the OK button to enter text."), Config.textFont, 0);
            // Offset below the hint is its height, plus a 5-pixel gap, plus the configured line
            // spacing.
            yOff += 0 + infoLabel.getHeight2() + 5 + Config.lineSpacing;
        }
        Widget phoneNumber = AppUtil.createLabel("Phone #:", Config.textFont, 5, yOff, 0);
        yOff += phoneNumber.getHeight2() + 2;
        phoneField = new InputField(10, Config.textFont, 4, 5, yOff, -1);
        phoneField.setListener(this);
        // The field starts with AppFactory's tag and is overwritten by the stored number when one
        // has been saved.
        phoneField.setText(AppFactory.getTag());
        if (settings.phoneNumber.length() != 0)
            phoneField.setText(settings.phoneNumber);
        yOff += phoneField.getHeight2() + 2;
        phoneDoneButton = new TextButton(phoneField.getWidth2() / 2, yOff, "Done");
        // Slot 3 holds the hint only when it is shown; otherwise it stays null.
        Widget[] tempWidgets = new Widget[4];
        tempWidgets[0] = phoneNumber;
        tempWidgets[1] = phoneField;
        tempWidgets[2] = phoneDoneButton;
        if (Config.showTextEntryHint)
            tempWidgets[3] = infoLabel;
        Widget compWidget = new Container(0, 0, tempWidgets, 10, 0);
        // Centering needs the container's width, so x is set after the container is built. For
        // example, width 120 and button width 40 give x = 60 − 20 = 40.
        phoneDoneButton.setX(compWidget.getWidth2() / 2 - phoneDoneButton.getWidth2() / 2);
        phoneDoneButton.setActionListener(this);
        currentAlert = new DialogBox(compWidget, "Notify Me", 0);
        Vector focusable = new Vector();
        focusable.addElement(phoneField);
        focusable.addElement(phoneDoneButton);
        currentAlert.setFocusList(focusable);
        // Code 10 makes back on this dialog close it and reopen the register menu in onCommand.
        currentAlert.setCommandListener(this, 10);
        currentAlert.setFocused(phoneField);
        ((MainCanvas) display).showDialog(currentAlert);
        ((MainCanvas) display).refresh();
    }

    /**
     * Same layout as the phone form, but with a seven-character field for the confirmation code.
     * Its Done button submits the code.
     */
    private void showConfirmForm() {
        int yOff = 0;
        TextLabel infoLabel = null;
        if (Config.showTextEntryHint) {
            infoLabel = new TextLabel("Press the OK button to enter text.", 5, 0, Config.textFont.stringWidth("Press the OK button to enter text."), Config.textFont, 0);
            yOff += 0 + infoLabel.getHeight2() + 5 + Config.lineSpacing;
        }
        Widget confirmNumber = AppUtil.createLabel("Confirm Number:", Config.textFont, 5, yOff, 0);
        yOff += confirmNumber.getHeight2() + 2;
        confirmField = new InputField(7, Config.textFont, 4, 5, yOff, -1);
        confirmField.setListener(this);
        yOff += confirmField.getHeight2() + 2;
        confirmDoneButton = new TextButton(confirmField.getWidth2() / 2, yOff, "Done");
        Widget[] tempWidgets = new Widget[4];
        tempWidgets[0] = confirmNumber;
        tempWidgets[1] = confirmField;
        tempWidgets[2] = confirmDoneButton;
        if (Config.showTextEntryHint)
            tempWidgets[3] = infoLabel;
        Widget compWidget = new Container(0, 0, tempWidgets, 10, 0);
        // No code-specific branch in onCommand handles code 0, so back from this container falls
        // through to the general dialog-closing branches.
        compWidget.setCommandListener(this, 0);
        confirmDoneButton.setX(compWidget.getWidth2() / 2 - confirmDoneButton.getWidth2() / 2);
        confirmDoneButton.setActionListener(this);
        currentAlert = new DialogBox(compWidget, "Registration", 0);
        Vector focusable = new Vector();
        focusable.addElement(confirmField);
        focusable.addElement(confirmDoneButton);
        currentAlert.setFocusList(focusable);
        currentAlert.setFocused(confirmField);
        ((MainCanvas) display).showDialog(currentAlert);
        ((MainCanvas) display).refresh();
    }

    /**
     * Pressing the action key in either text field acts exactly like pressing that form's Done
     * button, including its validation.
     */
    public final void onFieldAction(InputField target) {
        if (target == phoneField)
            onButtonPressed(phoneDoneButton);
        if (target == confirmField)
            onButtonPressed(confirmDoneButton);
    }

    /**
     * Shows the alert-type dialog for one location. Each of the four checkboxes is pre-checked
     * from its bit in that location's alertFlags, and the dialog ends with a Done button.
     */
    public final void showAlertTypes(int alertIndex) {
        this.alertIndex = alertIndex;
        TextLabel warnLabel = null;
        TextLabel watchLabel = null;
        TextLabel lightningLabel = null;
        Font mainFont = Config.labelFont;
        // Every checkbox sits at x = 5 + this width + 5, so all four line up in one column to the
        // right of the labels.
        int labelWidth = mainFont.stringWidth("Lightning: ");
        String locName = settings.entries[alertIndex].name;
        // When mobile location is on, index 0 is the mobile location and gets a fixed title
        // instead of its stored name.
        if (Config.mobileLocation && alertIndex == 0)
            locName = "Mobile Location";
        Widget notifyLabel = null;
        String notifyText = "Select alert types: ";
        notifyLabel = AppUtil.createLabel(notifyText, mainFont, 5, 2, 0);
        int yOff = 2 + notifyLabel.getHeight2();
        String warningsText = "Warnings: ";
        warnLabel = AppUtil.createLabel(warningsText, mainFont, 5, yOff, 0);
        int xOff = 5 + labelWidth + 5;
        warningsBox = new Checkbox(xOff, yOff);
        if ((settings.entries[alertIndex].alertFlags & 0x1) != 0)
            warningsBox.setChecked(true);
        yOff += warnLabel.getHeight2();
        String watchesText = "Watches: ";
        watchLabel = AppUtil.createLabel(watchesText, mainFont, 5, yOff, 0);
        xOff = 5 + labelWidth + 5;
        watchesBox = new Checkbox(xOff, yOff);
        if ((settings.entries[alertIndex].alertFlags & 0x2) != 0)
            watchesBox.setChecked(true);
        yOff += watchLabel.getHeight2();
        String advisoryText = "Advisory: ";
        TextLabel advisoryLabel = AppUtil.createLabel(advisoryText, mainFont, 5, yOff, 0);
        xOff = 5 + labelWidth + 5;
        advisoryBox = new Checkbox(xOff, yOff);
        if ((settings.entries[alertIndex].alertFlags & 0x4) != 0)
            advisoryBox.setChecked(true);
        yOff += advisoryLabel.getHeight2();
        String lightningText = "Lightning: ";
        lightningLabel = AppUtil.createLabel(lightningText, mainFont, 5, yOff, 0);
        xOff = 5 + labelWidth + 5;
        lightningBox = new Checkbox(xOff, yOff);
        if ((settings.entries[alertIndex].alertFlags & 0x8) != 0)
            lightningBox.setChecked(true);
        // The Done button goes one font height plus the line spacing below the last row, not the
        // last label's measured height.
        yOff += mainFont.getHeight() + Config.lineSpacing + 1;
        alertDoneButton = new TextButton(5, yOff, "Done");
        alertDoneButton.setActionListener(this);
        // notifyLabel is last in the array although its y of 2 places it at the top, so array
        // order does not follow vertical order.
        Widget[] tempWidgets = new Widget[10];
        tempWidgets[0] = warnLabel;
        tempWidgets[1] = warningsBox;
        tempWidgets[2] = watchLabel;
        tempWidgets[3] = watchesBox;
        tempWidgets[4] = advisoryLabel;
        tempWidgets[5] = advisoryBox;
        tempWidgets[6] = lightningLabel;
        tempWidgets[7] = lightningBox;
        tempWidgets[8] = alertDoneButton;
        tempWidgets[9] = notifyLabel;
        Widget compWidget = new Container(0, 0, tempWidgets, 6, 0);
        compWidget.setCommandListener(this, 0);
        // Centered only after the container exists, because the container's width is needed.
        alertDoneButton.setX(compWidget.getWidth2() / 2 - alertDoneButton.getWidth2() / 2);
        warningsBox.layoutCheckbox(warnLabel);
        watchesBox.layoutCheckbox(watchLabel);
        advisoryBox.layoutCheckbox(advisoryLabel);
        lightningBox.layoutCheckbox(lightningLabel);
        currentAlert = new DialogBox(compWidget, locName, 0);
        currentAlert.setFocused(warningsBox);
        Vector focusable = new Vector();
        focusable.addElement(warningsBox);
        focusable.addElement(watchesBox);
        focusable.addElement(advisoryBox);
        focusable.addElement(lightningBox);
        focusable.addElement(alertDoneButton);
        currentAlert.setFocusList(focusable);
        // Adds the help command so onCommand can show the alert-types help while this dialog is
        // open.
        display.addCommand(AppUtil.helpCommand);
        ((MainCanvas) display).showDialog(currentAlert);
        ((MainCanvas) display).refresh();
    }

    /**
     * Dispatches by which Done button fired: alert types, phone number or confirmation code. Each
     * valid case submits a Request with this screen as its listener.
     */
    public final void onButtonPressed(TextButton source) {
        if (source == alertDoneButton) {
            Request r = new Request(18, this);
            // alert type bits: 1 warnings, 2 watches, 4 advisory, 8 lightning
            int requestNum = 0;
            if (warningsBox.isChecked())
                requestNum |= 0x1;
            if (watchesBox.isChecked())
                requestNum |= 0x2;
            if (advisoryBox.isChecked())
                requestNum |= 0x4;
            if (lightningBox.isChecked())
                requestNum |= 0x8;
            // The mask travels in the request's alertSetting field and the location in locationId.
            // For example, warnings plus lightning give 0x1 | 0x8 = 0x9.
            r.alertSetting = requestNum;
            r.locationId = settings.getHoidSpec(alertIndex);
            // An unchanged mask sends no request and only goes back.
            if (requestNum == settings.entries[alertIndex].alertFlags) {
                display.commandAction(AppUtil.backCommand, display);
            } else
                appController.submit(r);
        }
        if (source == phoneDoneButton)
            if (!"".equals(phoneField.getText()) && phoneField.getText().charAt(0) != '1' && phoneField.getText().length() == 10) {
                Request r = new Request(19, this);
                // The number goes in alertEmail, while the confirm path below sends its code in
                // confirmCode under the same request code 19.
                r.alertEmail = phoneField.getText();
                appController.submit(r);
            } else
                display.showAlert(this, "Problem", "Please enter the ten digit phone number of this phone with the area code first and without the leading 1.", null);
        if (source == confirmDoneButton)
            if (confirmField.getText().length() == 0) {
                display.showAlert(this, "Problem", "Please enter your confirmation code exactly as it appears in your text message.", null);
            } else {
                Request r = new Request(19, this);
                r.confirmCode = confirmField.getText();
                appController.submit(r);
            }
    }

    /**
     * Builds the Review Settings text. It states the enabled state from notifyFlags bit 0x1, then
     * lists each location with a nonzero alertFlags and its types, or a fallback sentence when no
     * location has any.
     */
    private String buildSettingsText() {
        int locationCount = 0;
        StringBuffer sb = new StringBuffer();
        boolean noLocations = true;
        if ((settings.notifyFlags & 0x1) == 0)
            sb.append("Notifications are currently disabled.\n\n");
        else
            sb.append("Notifications are currently enabled.\n\n");
        for (int i = 0; i < settings.entries.length; i++) {
            int hoidSpec;
            // The local named hoidSpec holds the alert mask here. For example, 0x5 lists Warnings
            // and Advisory.
            if ((hoidSpec = settings.entries[i].alertFlags) != 0) {
                noLocations = false;
                // The heading is written once, before the first listed location.
                if (locationCount++ == 0)
                    sb.append("The following locations are set to receive notifications. \n\n");
                if (Config.mobileLocation && i == 0) {
                    sb.append("Mobile Location:\n");
                } else {
                    sb.append(settings.entries[i].name).append(":\n");
                }
                if ((hoidSpec & 0x1) != 0)
                    sb.append("- Warnings\n");
                if ((hoidSpec & 0x2) != 0)
                    sb.append("- Watches\n");
                if ((hoidSpec & 0x4) != 0)
                    sb.append("- Advisory\n");
                if ((hoidSpec & 0x8) != 0)
                    sb.append("- Lightning\n");
                sb.append("\n");
            }
        }
        if (noLocations)
            sb.append("None of your locations are set to receive notifications. Select the \"Notify Me For...\" option to set up your locations.");
        return sb.toString();
    }

    /**
     * Closes the open dialog, removes the location form and shows the location list again, then
     * relayouts and repaints.
     */
    public final void showMenu() {
        ((MainCanvas) display).closeDialog();
        display.mainContainer.removeChild(notifyController.getForm());
        display.showListScreen("Notify Me For...", this, this, false, 1);
        ((MainCanvas) display).layoutScreen();
        display.repaint();
    }

    public final void showPhoneSent() {
        // Code 11 lets the back handler close this alert and preselect Confirm in the register
        // menu.
        sentAlert = display.showAlert(this, "Notify Me", "Your phone number has been sent. You will soon receive a text message with a confirmation code. Enter that code into the \"Confirm\" screen to confirm your registration.", null);
        sentAlert.setCommandListener(this, 11);
    }

    public final void showRegistered() {
        // Both code 12 and the Next command lead to the onCommand branch that opens the location
        // list.
        registeredAlert = display.showAlert(this, "Notify Me", "You have successfully registered your phone to receive notifications. Press \"Next\" to select the alert types for your locations!", AppUtil.nextCommand);
        registeredAlert.setCommandListener(this, 12);
        display.addCommand(AppUtil.nextCommand);
    }

    /**
     * Marks the phone registered and saves before putting the notify menu in place of the main
     * menu.
     */
    public final void showNotifyMenu() {
        display.mainContainer.removeChild(display.currentMenu);
        settings.registered = true;
        settings.save();
        notifyMenu = display.createMenu(UiStrings.mainMenuItems[14], buildNotifyItems(), this, false);
        notifyMenu.setCommandListener(this, 25);
        display.mainContainer.removeChild(mainMenu);
        display.mainContainer.addChild(notifyMenu);
        display.currentMenu = notifyMenu;
        ((MainCanvas) display).layoutScreen();
        ((MainCanvas) display).refresh();
    }

    /**
     * The register menu is created only once and reused. Each call re-adds it, focuses it and
     * makes it current; code 24 makes back return to the main menu.
     */
    private void showRegisterMenu() {
        if (registerMenu == null) {
            String[] menuItems = {"Set Phone #", "Confirm", "Help"};
            registerMenu = display.createMenu("Register Phone", menuItems, this, false);
        }
        registerMenu.setCommandListener(this, 24);
        display.mainContainer.addChild(registerMenu);
        display.mainContainer.setFocused(registerMenu.getFocused());
        display.currentMenu = registerMenu;
        ((MainCanvas) display).layoutScreen();
        ((MainCanvas) display).refresh();
    }

    /**
     * Rebuilds whichever of the three menus exist, keeping their command codes. When the old menu
     * is the one on screen, it is removed and currentMenu points at the rebuilt one. Notify labels
     * are re-derived, so the enable/disable entry follows notifyFlags.
     */
    public final void refreshMenus() {
        if (mainMenu != null) {
            SeparatorLabel newMenu = display.createMenu(UiStrings.mainMenuItems[2], menuItems, this, false);
            if (mainMenu == display.currentMenu) {
                display.mainContainer.removeChild(mainMenu);
                display.currentMenu = newMenu;
            }
            mainMenu = newMenu;
        }
        if (notifyMenu != null) {
            SeparatorLabel newMenu = display.createMenu(UiStrings.mainMenuItems[14], buildNotifyItems(), this, false);
            newMenu.setCommandListener(this, 25);
            if (notifyMenu == display.currentMenu) {
                display.mainContainer.removeChild(notifyMenu);
                display.currentMenu = newMenu;
            }
            notifyMenu = newMenu;
        }
        if (trackMenu != null) {
            SeparatorLabel newMenu = display.createMenu(trackMenu.getCaption(), UiStrings.mapMenuOptions, this, false);
            newMenu.setCommandListener(this, 41);
            if (trackMenu == display.currentMenu) {
                display.mainContainer.removeChild(trackMenu);
                display.currentMenu = newMenu;
            }
            trackMenu = newMenu;
        }
    }

    /**
     * An action on any list is handled as back.
     */
    public final void onListAction(MenuList source) {
        display.commandAction(AppUtil.backCommand, display);
    }

    /**
     * Dispatches by which list fired: the track menu, the main menu, the notify menu or the
     * register menu. Any other list opens the detail screen at the index adjusted by
     * notifyController.
     */
    public final void onListSelect(MenuList source) {
        if (trackMenu != null && source == trackMenu.getFocused()) {
            // With no active tracks, every track option shows the no-hurricanes message instead of
            // sending a request.
            if (HurricaneTracks.tracks != null && HurricaneTracks.tracks.length > 0) {
                Request r;
                // Cases 2 and 3 also set the worker's last code before submitting; savedState
                // restores the earlier value on back.
                switch (alertMenuCodes[source.getSelection()]) {
                    case 1:
                        r = new Request(27, this);
                        appController.submit(r);
                        return;
                    case 2:
                        r = new Request(13, this);
                        appController.setLastCode(2);
                        appController.submit(r);
                        return;
                    case 3:
                        r = new Request(15, this);
                        appController.setLastCode(1);
                        appController.submit(r);
                        return;
                    case 4:
                        r = new Request(28, this);
                        appController.submit(r);
                        return;
                    default:
                        return;
                }
            } else {
                DialogBox alertBox = AppUtil.createMessageBox("Hurricanes", "There are currently no active hurricanes in range.");
                ((MainCanvas) display).showDialog(alertBox);
                display.repaint();
                alertBox.setCommandListener(this, 0);
            }
            return;
        }
        if (source == mainMenu.getFocused()) {
            // entries after the fixed commands are hurricane tracks
            if (source.getSelection() > menuCommands.length - 1) {
                if (HurricaneTracks.tracks != null && HurricaneTracks.tracks.length > 0) {
                    // Saved so back from the track menu (code 41) can restore the worker's last
                    // code.
                    savedState = appController.getLastStatus();
                    // Drops the leading '@': "@Track: Ana" becomes the title "Track: Ana", and
                    // setTrackName then receives "Ana".
                    String title = source.getSelectedItem().substring(1, source.getSelectedItem().length());
                    trackMenu = display.createMenu(title, UiStrings.mapMenuOptions, this, false);
                    trackMenu.setCommandListener(this, 41);
                    display.mainContainer.removeChild(mainMenu);
                    display.mainContainer.addChild(trackMenu);
                    display.currentMenu = trackMenu;
                    ((MainCanvas) display).layoutScreen();
                    ((MainCanvas) display).refresh();
                    settings.setTrackName(title.substring("Track: ".length(), title.length()));
                    settings.setTrackMode(true);
                } else {
                    String title = "Hurricanes";
                    trackMenu = display.createMenu(title, UiStrings.mapMenuOptions, this, false);
                    trackMenu.setCommandListener(this, 41);
                    display.mainContainer.removeChild(mainMenu);
                    display.mainContainer.addChild(trackMenu);
                    display.currentMenu = trackMenu;
                    ((MainCanvas) display).layoutScreen();
                    ((MainCanvas) display).refresh();
                    settings.setTrackName(title);
                    settings.setTrackMode(true);
                }
                return;
            }
            switch (menuCommands[source.getSelection()]) {
                case 11:
                    appController.submit(new Request(14, this));
                    return;
                case 12:
                    appController.submit(new Request(15, this));
                    return;
                case 13:
                    appController.submit(new Request(16, this));
                    return;
                case 14:
                    String notifyText = "Notify Me will allow you to receive text messages when the National Weather Service issues severe weather notices for any of your locations.  You can specify any combination of warnings, watches, and advisories. We can also notify you when lightning strikes close to your area. \n\n";
                    // Branch order picks the screen. An unregistered user on a charged, non-trial
                    // service sees the charges text. A trial sees the Buy offer. A confirmed phone
                    // or a free service goes straight to the notify menu. Anyone else sees the
                    // intro text. Every alert uses code 13, so OK continues in onCommand.
                    if (!settings.registered && Config.notifyCharged && !Config.trialVersion) {
                        notifyText = notifyText + UiStrings.notifyChargesText;
                        display.setPendingAlert(display.showAlert(this, "Notify Me", notifyText, null));
                        display.getPendingAlert().setCommandListener(this, 13);
                    } else if (Config.trialVersion) {
                        Object buyListener = null;
                        notifyText = notifyText + "This feature is only available in the full version. To purchase the full version press 'Buy'.";
                        Command buyCommand = AppUtil.buyCommand;
                        display.setPendingAlert(display.showAlert(this, "Notify Me", notifyText, buyCommand));
                        display.getPendingAlert().setCommandListener(this, 13);
                    } else if (settings.phoneConfirmed || Config.notifyFree) {
                        notifyMenu = display.createMenu(UiStrings.mainMenuItems[14], buildNotifyItems(), this, false);
                        notifyMenu.setCommandListener(this, 25);
                        display.mainContainer.removeChild(mainMenu);
                        display.mainContainer.addChild(notifyMenu);
                        display.currentMenu = notifyMenu;
                        ((MainCanvas) display).layoutScreen();
                        ((MainCanvas) display).refresh();
                    } else {
                        notifyText = notifyText + UiStrings.notifyIntroText;
                        display.setPendingAlert(display.showAlert(this, "Notify Me", notifyText, null));
                        display.getPendingAlert().setCommandListener(this, 13);
                    }
                    return;
            }
        } else if (notifyMenu != null && source == notifyMenu.getFocused()) {
            Request r;
            // Indexes follow UiStrings.notifyMenuItems; index 2 is the entry relabeled Enable or
            // Disable by buildNotifyItems.
            switch (source.getSelection()) {
                case 0:
                    display.mainContainer.removeChild(notifyMenu);
                    display.showListScreen("Notify Me For...", this, this, false, 1);
                    display.addCommand(AppUtil.helpCommand);
                    // Code 26 makes back return to the notify menu and makes help show the
                    // location-list help.
                    notifyController.locationList.setCommandListener(this, 26);
                    ((MainCanvas) display).layoutScreen();
                    display.repaint();
                    return;
                case 1:
                    display.showAlert(this, "Settings:", buildSettingsText(), null);
                    return;
                case 2:
                    r = new Request(19, this);
                    appController.submit(r);
                    return;
                case 3:
                    // Snoozing requires notifications to be enabled, tested with notifyFlags bit
                    // 0x1.
                    if ((settings.notifyFlags & 0x1) == 0) {
                        display.showAlert(this, "Notifications", "You must enable notifications before snoozing.", null);
                    } else {
                        r = new Request(20, this);
                        appController.submit(r);
                    }
                    return;
                case 4:
                    display.showAlert(this, "Help", "This menu allows you to manage your notifications. Use the \"Notify Me For...\" option to assign the type of messages you wish to receive for your locations. The \"Review Settings\" option will show an overview of all your settings.\n\n  To permanently enable or disable notifications select the \"Enable/Disable Notify\" option. If you do not wish to be disturbed for a period of time you may select the snooze option. This will stop any messages from being sent to you for the snooze period. ", null);
                    return;
            }
        } else if (registerMenu != null && source == registerMenu.getFocused()) {
            // Register menu indexes: 0 opens the phone form, 1 opens the confirm form, and
            // anything else shows help.
            if (source.getSelection() == 0) {
                showPhoneForm();
            } else if (source.getSelection() == 1) {
                showConfirmForm();
            } else
                display.showAlert(this, "Registration Help", "To register your phone to receive notifications you need to enter your phone number in the \"Enter Phone #\" section.\n\nYou will then receive a text message containing a confirmation code. Enter this code into the \"Confirm\" screen. When the code is accepted you can choose the kind of notifications you are interested in.", null);
        } else
            display.detailScreen.showAlertTypes(notifyController.adjustIndex(source.getSelectedIndex()));
    }

    /**
     * Writes the enable/disable label into the shared UiStrings.notifyMenuItems array and returns
     * that same array, so every menu built from it sees the change.
     */
    private String[] buildNotifyItems() {
        if ((settings.notifyFlags & 0x1) != 0)
            UiStrings.notifyMenuItems[2] = "Disable Notify";
        if ((settings.notifyFlags & 0x1) == 0)
            UiStrings.notifyMenuItems[2] = "Enable Notify";
        return UiStrings.notifyMenuItems;
    }

    /**
     * Relabels the existing notify menu after the enable state changed, then shows the status
     * message held in settings. notifyMenu must already exist.
     */
    public final void showSettings() {
        ((MenuList) notifyMenu.getFocused()).setItems(buildNotifyItems());
        ((MenuList) notifyMenu.getFocused()).invalidate();
        display.showAlert(this, "Notifications:", settings.statusMessage, null);
    }

    /**
     * Same menu refresh as showSettings, but with the alert titled for snooze.
     */
    public final void showSnoozeOptions() {
        ((MenuList) notifyMenu.getFocused()).setItems(buildNotifyItems());
        ((MenuList) notifyMenu.getFocused()).invalidate();
        display.showAlert(this, "Snooze:", settings.statusMessage, null);
    }

    /**
     * Handles every command from widgets registered here. The code argument is the number given to
     * setCommandListener: 10 phone form, 11 sent alert, 12 registered alert, 13 notify intro, 24
     * register menu, 25 notify menu, 26 location list, 41 track menu. Branch order matters,
     * because several branches test only the code.
     */
    public final void onCommand(Command source, Widget sender, int code) {
        if (source == AppUtil.buyCommand) {
            appController.midlet.purchase(false);
            // The unpaid notice, on top, closes like the intro: code 13 also removes Buy.
            ((MainCanvas) display).current().setCommandListener(this, 13);
            return;
        }
        // OK on the intro alert clears the alert and the Buy command. A charged service then
        // submits request 19, and a non-trial free one opens the register menu.
        if (source == AppUtil.okCommand && code == 13) {
            ((MainCanvas) display).closeDialog();
            display.removeCommand(AppUtil.buyCommand);
            display.setPendingAlert((DialogBox) null);
            if (Config.notifyCharged) {
                Request r = new Request(19, this);
                appController.submit(r);
            } else if (!Config.trialVersion) {
                display.mainContainer.removeChild(display.currentMenu);
                showRegisterMenu();
                return;
            }
        } else if (source == AppUtil.okCommand) {
            // OK on any other widget is handled exactly as back with the same code.
            onCommand(AppUtil.backCommand, sender, code);
            return;
        }
        if (source == AppUtil.helpCommand && code == 26) {
            String alertText = "Select a location to configure alert types. Locations marked with an 'X' have been set to receive Notifications. ";
            if (Config.mobileLocation)
                alertText = alertText + "\n Press the 'Mobile Location' item to configure alerts for your last known location. Note that this location is updated when you select 'Mobile Location' in the manage locations screen.";
            helpAlert = display.showAlert(this, "Notify Help", alertText, null);
            return;
        } else if (sender.getParent() != appController.alert && source == AppUtil.helpCommand) {
            if (helpAlert != null) {
                ((MainCanvas) display).closeDialog();
                helpAlert = null;
                ((MainCanvas) display).refresh();
            } else {
                helpAlert = display.showAlert(this, "Notify Help", "You may specify any combination of notifications for this location. Your settings will be saved on the server. You may review your settings for all locations using the \"Review Settings\" option in the \"Notify Me\" menu.", null);
            }
            return;
        } else if (source == AppUtil.nextCommand || code == 12) {
            display.removeCommand(AppUtil.nextCommand);
            settings.registered = true;
            settings.save();
            ((MainCanvas) display).closeDialog();
            ((MainCanvas) display).closeDialog();
            notifyMenu = display.createMenu("Notifications", buildNotifyItems(), this, false);
            notifyMenu.setCommandListener(this, 25);
            ((MenuList) notifyMenu.getFocused()).setSelectedIndex(0);
            display.mainContainer.removeChild(display.currentMenu);
            display.showListScreen("Notify me for...", this, this, false, 1);
            display.addCommand(AppUtil.helpCommand);
            notifyController.locationList.setCommandListener(this, 26);
            ((MainCanvas) display).layoutScreen();
            ((MainCanvas) display).refresh();
            return;
        } else if (source == AppUtil.backCommand) {
            // Leaving the track menu turns track mode off and restores the worker code saved on
            // entry.
            if (code == 41) {
                display.showMenu(mainMenu);
                LocationStore.getInstance().setTrackMode(false);
                appController.setLastCode(savedState);
                return;
            } else if (code == 24 || code == 25) {
                display.showMenu(mainMenu);
                LocationStore.getInstance().setTrackMode(false);
                return;
            } else if (helpAlert != null && sender == helpAlert.getFocused()) {
                ((MainCanvas) display).closeDialog();
                // Resetting helpAlert to null lets the next help press open a fresh dialog.
                helpAlert = null;
                ((MainCanvas) display).refresh();
                return;
            } else if (code == 22 || code == 26) {
                // Back from the location list returns to the notify menu.
                display.showMenu(notifyMenu);
                return;
            } else if (code == 11) {
                ((MainCanvas) display).closeDialog();
                // When the closed alert was the number-sent alert, a second close follows and
                // Confirm (index 1) is preselected so the texted code can be entered next.
                if (sentAlert != null && sender == sentAlert.getFocused()) {
                    ((MainCanvas) display).closeDialog();
                    ((MenuList) registerMenu.getFocused()).setSelectedIndex(1);
                }
                ((MainCanvas) display).refresh();
                return;
            } else if (code == 10) {
                ((MainCanvas) display).closeDialog();
                // Back from the phone form reopens the register menu.
                showRegisterMenu();
                return;
            } else if (code == 13 && Config.trialVersion) {
                // Back on the trial intro also removes the Buy command that came with it.
                display.removeCommand(AppUtil.buyCommand);
                ((MainCanvas) display).closeDialog();
                ((MainCanvas) display).refresh();
                return;
            } else if (sender.hasParent()) {
                ((MainCanvas) display).closeDialog();
                ((MainCanvas) display).refresh();
                return;
            } else if (sender == appController.getPendingAction().locationList) {
                display.showMenu(notifyMenu);
                return;
            }
        }
        ((MainCanvas) display).refresh();
    }
}
