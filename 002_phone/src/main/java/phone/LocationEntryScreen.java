/*
 * Obtains the user's location as soon as the screen is built. Config flags pick one of four paths:
 * a phone number dialog, an automatic request, a request that reuses a stored five-digit zipcode,
 * or a dialog asking for a zipcode. Both dialogs share doneButton, and the button and the field
 * action lead to onButtonPressed, which checks the entry's length and submits a request. Format
 * errors open a dialog that swaps the back command for done, and onCommand undoes that swap on
 * done or cancel. The confirm command sets confirmed and resends the values that sendLocation kept
 * in pendingTitle and pendingBody.
 */
package phone;

import entities.Config;
import entities.LocationStore;
import entities.Request;

import ui.CommandListener2;
import ui.Container;
import ui.DialogBox;
import ui.InputField;
import ui.TextButton;
import ui.TextLabel;
import ui.Widget;

import util.AppUtil;
import util.UiStrings;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;

/**
 * Collects the user's home location through a zipcode or phone number dialog,
 * or requests it automatically, and submits it through the navigator.
 */
public final class LocationEntryScreen extends Container
        implements ButtonListener, CommandListener2,
                   TextFieldListener {

    /** Host MainScreen reference. */
    private MainScreen host;

    /** Saved location store. */
    private LocationStore entity;

    /** RequestWorker used to submit location requests. */
    private RequestWorker navigator;

    /** Zipcode input field of the home location dialog. */
    private InputField zipField;

    /** Phone number input field. */
    public InputField homeField;

    /** "Done" button. */
    private TextButton doneButton;

    /** Whether the user chose the confirm command. */
    private boolean confirmed = false;

    /** First value of the last location request, kept for resending after confirmation. */
    private String pendingTitle = null;

    /** Second value of the last location request, kept for resending after confirmation. */
    private String pendingBody = null;

    /** Dialog box wrapping the "Home Location" input fields. */
    DialogBox homeDialog;

    /** Dialog box wrapping the phone number input. */
    DialogBox defaultDialog;

    /**
     * Constructs the location entry screen. Decides whether to show the
     * phone number dialog, send an automatic location request, or load the
     * saved zipcode flow.
     *
     * @param nav           parent navigator
     * @param store         persisted location store
     * @param host          display reference
     * @param forcePhoneInput {@code true} to skip the back command and automatic location
     */
    public LocationEntryScreen(RequestWorker nav, LocationStore store, MainScreen host,
                               boolean forcePhoneInput) {
        this.host = host;
        entity = store;
        navigator = nav;
        // Commands are added before forcePhoneInput can be overridden below, so the back command
        // depends only on the caller's argument.
        if (Config.showChangeCommand) {
            host.addCommand(AppUtil.changeCommand);
        }
        if (!Config.hideBackCommand && !forcePhoneInput) {
            host.addCommand(AppUtil.backCommand);
        }
        host.setCommandListener(host);
        // With a title already set and no navigator support, the flows below act as if phone input
        // was forced. The automatic request is skipped, and unless zipOnly or phoneOnly is set,
        // the stored-zip or home location path runs.
        if (host.currentTitle != null && !RequestWorker.isSupported()) {
            forcePhoneInput = true;
        }

        // The branches are exclusive and checked in this order. If none match (no autoLocate,
        // input not forced and no apiToken), nothing is shown or submitted.
        if (Config.zipOnly || Config.phoneOnly || (Config.askPhone && !forcePhoneInput)) {
            showZipcodeDialog();
        } else if (Config.autoLocate && !forcePhoneInput) {
            // The automatic path sends a cached request with query "1", the token, the default
            // refer and any session, and no location field.
            Request req = new Request(0, this);
            req.useLbs = true;
            req.code = Config.apiToken;
            req.areg = Config.defaultRefer;
            req.overwrite = "1";
            if (Config.sessionId != null) {
                req.pin = Config.sessionId;
            }
            nav.submit(req);
        } else if (forcePhoneInput || Config.apiToken != null) {
            // A stored zipcode is reused only when it has exactly five characters; otherwise the
            // home location dialog asks for one.
            if (Config.useStoredZip && store.zip != null && store.zip.length() == 5) {
                Request req = new Request(0, this);
                req.overwrite = "1";
                req.code = Config.apiToken;
                req.areg = Config.defaultRefer;
                req.zip = store.zip;
                // alternateRefer, when set, replaces the default refer assigned just above.
                if (Config.alternateRefer != null) {
                    req.areg = Config.alternateRefer;
                }
                if (Config.sessionId != null) {
                    req.pin = Config.sessionId;
                }
                nav.submit(req);
            } else {
                showHomeLocation();
            }
        }

        if (!Config.askPhone && "".length() > 0 && store.hasSavedLocation()) {
            String msg = "".trim();
            if (Config.zipOnly) {
                msg = "".trim();
            }
            host.showAlert(this, "Welcome!", msg, null);
        }
    }

    /**
     * Sends a location request to the server using the current zipField/homeField values.
     * Stores the given values so the request can be resent after confirmation.
     *
     * @param title first value sent when there is no zipcode field
     * @param body  second value sent when there is no zipcode field
     */
    private void sendLocation(String title, String body) {
        // The values are saved first so that the confirm command in onCommand can send the same
        // request again.
        pendingTitle = title;
        pendingBody = body;

        Request req = new Request(0, null);
        req.overwrite = "1";
        // In zipOnly mode the first send carries query "0", and the resend after confirmation
        // carries "1". homeField must already exist here, because its text is read without a null
        // check.
        if (Config.zipOnly && homeField.getText() != null && !confirmed) {
            req.overwrite = "0";
        }
        req.code = Config.apiToken;
        req.ipn = homeField.getText();
        if (Config.zipOnly) {
            req.areg = homeField.getText();
        }
        // With a zipcode field the zip goes into zip; without one, title and body go into
        // latitude and longitude.
        if (zipField != null) {
            req.zip = zipField.getText();
        } else {
            req.latitude = title;
            req.longitude = body;
        }
        // The request is built with a null screen, and this screen is set here instead.
        req.returnScreen = this;
        navigator.submit(req);
    }

    /** Shows the "Home Location" dialog with a zipcode input field. */
    private void showHomeLocation() {
        int unused = 0;
        int marginY = 0;
        Font font = Config.defaultFont;
        Font labelFont = Config.defaultFont;
        int margin = 5;
        // marginY tracks the next free row: 5 without a hint, or below the hint plus spacing when
        // the hint is shown.
        marginY += margin;

        TextLabel hintLabel = null;
        if (Config.showOkCommand) {
            host.addCommand(AppUtil.okCommand);
        }
        if (Config.hideChangeCommand) {
            host.removeCommand(AppUtil.changeCommand);
        }

        if (Config.showHint) {
            hintLabel = new TextLabel("Press the OK button to enter text.", margin, margin,
                                      font.stringWidth("Press the OK button to enter text."), font, 0);
            marginY = margin + hintLabel.getHeight2() + margin + Config.spacing;
        }

        Widget zipLabel = new TextLabel("Zipcode: ", margin, marginY,
                                     font.stringWidth("Zipcode: "), font, 0);
        // The zip field starts right after the "Zipcode: " label, on the same row.
        int fieldX = margin + zipLabel.getWidth2();
        zipField = new InputField(margin, labelFont, 4, fieldX, marginY, -1);
        host.getHeight();
        host.getWidth();
        zipField.setListener(this);
        // The button sits one font height plus margin and spacing below the field row.
        int btnY = marginY + font.getHeight() + margin + Config.spacing;
        doneButton = new TextButton(margin, btnY, "Done");
        doneButton.setActionListener(this);

        Vector focus = new Vector();
        focus.addElement(zipField);
        focus.addElement(doneButton);

        // The fourth slot holds the hint only when it is shown; otherwise it stays null.
        Widget[] kids = new Widget[4];
        kids[0] = zipLabel;
        kids[1] = zipField;
        kids[2] = doneButton;
        if (Config.showHint) {
            kids[3] = hintLabel;
        }

        Container content = new Container(0, 0, kids, 10, 0);
        // Content wider than the dialog limit is narrowed to that limit before the button is
        // centred on it.
        if (content.getWidth2() > DialogBox.computeWidthLimit(0)) {
            content.setWidth(DialogBox.computeWidthLimit(0));
        }
        host.busy = false;
        // Centres the button; for example, content 200 wide and a 60-wide button give x 70.
        doneButton.setX(content.getWidth2() / 2 - doneButton.getWidth2() / 2);
        homeDialog = new DialogBox(content, "Home location:", 0, false);
        homeDialog.setFocusList(focus);
        homeDialog.setCommandListener(this, 11);
        ((MainCanvas) host).show(homeDialog);
        ((MainCanvas) host).refreshLayout();
        ((MainCanvas) host).refresh();
    }

    /**
     * Shows the phone number dialog.
     * Only called when zipOnly, phoneOnly, or askPhone mode is active.
     */
    private void showZipcodeDialog() {
        int unused = 0;
        Font font = Config.defaultFont;
        Font labelFont = Config.defaultFont;

        if (Config.showOkCommand) {
            host.addCommand(AppUtil.okCommand);
        }
        if (Config.hideChangeCommand) {
            host.removeCommand(AppUtil.changeCommand);
        }

        // Rows run down from y 2: the label, then the phone field one font height plus spacing
        // lower, then the button a font height plus 4 plus spacing below the field.
        TextLabel titleLabel = new TextLabel(UiStrings.blankMessage, 5, 2,
                                             font.stringWidth(UiStrings.blankMessage), font, 0);
        int fieldY = 2 + font.getHeight() + Config.spacing;
        homeField = new InputField(10, labelFont, 4, 5, fieldY, -1);
        homeField.setListener(this);
        int btnY = fieldY + font.getHeight() + 4 + Config.spacing;
        doneButton = new TextButton(5, btnY, "Done");
        doneButton.setActionListener(this);

        Vector focus = new Vector();
        focus.addElement(homeField);
        focus.addElement(doneButton);

        // Only the first three of the five slots are filled.
        Widget[] kids = new Widget[5];
        kids[0] = titleLabel;
        kids[1] = homeField;
        kids[2] = doneButton;
        Container content = new Container(0, 0, kids, 10, 0);
        if (content.getWidth2() > DialogBox.computeWidthLimit(0)) {
            content.setWidth(DialogBox.computeWidthLimit(0));
        }
        host.busy = false;
        doneButton.setX(content.getWidth2() / 2 - doneButton.getWidth2() / 2);
        defaultDialog = new DialogBox(content, Config.phoneTitle, 0, false);
        defaultDialog.setFocusList(focus);
        defaultDialog.setCommandListener(this, 11);
        ((MainCanvas) host).show(defaultDialog);
        ((MainCanvas) host).refresh();
    }

    public final void onFieldAction(InputField currentField) {
        // Using the field's action works exactly like pressing Done.
        onButtonPressed(doneButton);
    }

    /** Shows an error dialog, removes the back command unless kept, and adds the done command. */
    private void showError(String title, String body) {
        DialogBox errDialog = AppUtil.createDialog(title, body);
        ((MainCanvas) host).show(errDialog);
        errDialog.setCommandListener(this, 11);
        // The back command is removed unless Config.keepBack is set. onCommand handles the added
        // done command by dismissing the dialog and restoring back.
        if (!Config.keepBack) {
            host.removeCommand(AppUtil.backCommand);
        }
        host.addCommand(AppUtil.doneCommand);
        ((MainCanvas) host).refresh();
    }

    /** Called when the "Done" button is activated — validates and submits the location. */
    public final void onButtonPressed(TextButton button) {
        Request req = new Request(0, this);
        // The phone path applies when a phone field exists and the home location dialog is not the
        // current screen.
        if (homeField != null && ((MainCanvas) host).currentScreen() != homeDialog) {
            // The entry must be exactly ten characters; a nine-character entry, for example, shows
            // the error and sends nothing.
            if (homeField.getText().length() != 10) {
                showError("Format Error",
                          "Please enter your ten digit phone number with the area code first and without the leading 1.");
                return;
            }
            // A valid number submits a type 22 request through the navigator screen's worker
            // instead of submitRequest, with no field values attached.
            Request positionUpdate = new Request(22, this);
            navigator.screen.currentPage.submit(positionUpdate);
            return;
        }
        String zip = "";
        if (zipField != null) {
            // Only the length is checked: exactly five characters are required.
            if (zipField.getText().length() != 5) {
                String msg = "Enter a 5-digit zipcode to initialize " + Config.appName
                             + ".\n";
                showError("Format Error", msg);
                return;
            }
            zip = zipField.getText();
        }
        // With both fields present, sendLocation builds the request and also keeps the values for
        // a confirmed resend.
        if (homeField != null && zipField != null) {
            sendLocation(null, null);
            return;
        }
        req.overwrite = "1";
        if (Config.zipOnly && homeField != null && !confirmed) {
            req.overwrite = "0";
        }
        req.code = Config.apiToken;
        req.areg = Config.defaultRefer;
        if (zipField != null) {
            req.zip = zip;
        }
        // refer is assigned in turn: the default, then the phone field's text in zipOnly mode,
        // then alternateRefer when set. The last one present wins.
        if (Config.zipOnly) {
            req.areg = homeField.getText();
        }
        if (Config.alternateRefer != null) {
            req.areg = Config.alternateRefer;
        }
        if (Config.sessionId != null) {
            req.pin = Config.sessionId;
        }
        navigator.submit(req);
    }

    public final void onCommand(Command cmd, Widget src, int screenIndex) {
        // Screen indexes other than 40 and 19 handle the dialog commands. Those two indexes
        // dismiss the current dialog and restart location entry.
        if (screenIndex != 40 && screenIndex != 19) {
            // OK does nothing more. Confirm records agreement, removes the command, closes the
            // dialog and resends the saved values.
            if (cmd == AppUtil.okCommand || cmd == AppUtil.confirmCommand) {
                if (cmd == AppUtil.confirmCommand) {
                    confirmed = true;
                    host.removeCommand(AppUtil.confirmCommand);
                    ((MainCanvas) host).dismiss();
                    sendLocation(pendingTitle, pendingBody);
                }
                return;
            }
            if (cmd == AppUtil.doneCommand || cmd == AppUtil.cancelCommand) {
                ((MainCanvas) host).dismiss();
                host.removeCommand(AppUtil.doneCommand);
                host.removeCommand(AppUtil.confirmCommand);
                if (!Config.hideBackCommand) {
                    host.addCommand(AppUtil.backCommand);
                }
                ((Canvas) host).repaint();
            }
            return;
        }
        ((MainCanvas) host).dismiss();
        if (Config.zipOnly || Config.phoneOnly || Config.askPhone) {
            // In the dialog modes the home location dialog opens unless it is already showing, and
            // done replaces back.
            if (((MainCanvas) navigator.screen).currentScreen() != homeDialog) {
                showHomeLocation();
                host.removeCommand(AppUtil.backCommand);
                host.addCommand(AppUtil.doneCommand);
            }
        } else {
            // Otherwise a new screen is built with forcePhoneInput true. The object is not kept;
            // its constructor adds the commands and shows a dialog or submits a request.
            new LocationEntryScreen(navigator, entity, host, true);
        }
    }
}
