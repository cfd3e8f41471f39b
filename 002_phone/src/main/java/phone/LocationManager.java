/*
 * Runs the screens for a user's saved locations: a list of places, a menu of actions for each
 * place, forms for adding a place and a prompt asking permission to use the handset's position.
 * One instance is created through getInstance; it reads and updates the shared LocationStore and
 * hands each change as a Request to the RequestWorker. Dialogs are shown on the host, cast to
 * MainCanvas. User input comes back through onListSelect for list rows, onFieldAction and
 * onButtonPressed for form entry, and onCommand for soft commands. showManager or
 * showLocationChooser must run first, because they set allowAdd, changeMode and parent, which the
 * later handlers rely on. cleanup ends the session.
 */
package phone;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;

import entities.Config;
import entities.LocationStore;
import entities.Request;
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
import util.Buttons;
import util.UiStrings;

/**
 * Acts as the listener for its own lists, fields, buttons and dialogs, so each handler first works
 * out which widget sent the event by comparing it with the fields below.
 */
public final class LocationManager implements ButtonListener, Listener, TextFieldListener, CommandListener2 {
   /**
    * Set once by getInstance and reused for every later session.
    */
   private static LocationManager instance;
   private MainScreen host;
   private RequestWorker dispatcher;
   /**
    * The caller that opened the list; whether it is the host decides between closing a dialog and
    * reloading the page, or exiting a ContentScreen, when the session ends.
    */
   private CommandListener2 parent;
   private Listener listener;
   public MenuList locationList;
   private SeparatorLabel managerForm;
   /**
    * True when the list is shown as a dialog (showLocationChooser), false when it is built into
    * the main container (showManager).
    */
   private boolean changeMode;
   /**
    * When true, row 0 of locationList is "Add New..." and every location row sits one row lower;
    * see adjustIndex.
    */
   private boolean allowAdd;
   private MenuList optionsList;
   private DialogBox optionsAlert;
   private MenuList addList;
   private DialogBox addAlert;
   private DialogBox dialog;
   private InputField zipField;
   private InputField cityField;
   private InputField stateField;
   private TextButton defaultButton;
   private TextButton enableButton;
   private TextButton renameButton;
   private TextButton zipButton;
   private TextButton cityButton;
   private InputField nameField;
   /**
    * Sets the order of rows in the per-location options dialog; onListSelect switches on the code,
    * not the row, so row 1 (code 2) renames and row 2 (code 1) deletes.
    */
   private int[] optionCodes;
   private String[] optionLabels;
   /**
    * Codes for the Add New dialog: 0 opens the zipcode form, 1 the city/state form, 2 asks for the
    * device location; the constructor puts 2 first when mobile location is enabled.
    */
   private int[] addOrder;
   private String[] addLabels;
   /**
    * Four labels for the permission prompt; their row positions match cases 0 to 3 of the
    * mobileOptions switch in onListSelect.
    */
   private String[] manageLabels;
   MenuList mobileOptions;
   /**
    * Id of a location whose removal waits on a switch to a replacement, with the caller that asked
    * for it in pendingCallback.
    */
   public String pendingLocation;
   public CommandListener2 pendingCallback;
   public DialogBox mobileAlert;
   /**
    * The request held while the permission prompt is open; a choice in mobileOptions resubmits it,
    * changes it or drops it.
    */
   public Request locationRequest;
   /**
    * Index into locations.entries of the location being renamed, read when the Done button submits
    * the rename.
    */
   int selectedIndex;
   private DialogBox listAlert;
   private DialogBox helpAlert;
   private LocationStore locations;
   Font labelFont;
   Font fieldFont;

   private LocationManager(MainScreen host, RequestWorker worker) {
      // Labels are copied from the UiStrings tables through these code arrays, so each visible row
      // and its code stay paired by position.
      this.optionCodes = new int[]{0, 2, 1};
      this.optionLabels = new String[this.optionCodes.length];
      this.addOrder = new int[]{0, 1};
      this.addLabels = new String[this.addOrder.length];
      this.manageLabels = new String[4];
      this.mobileOptions = null;
      this.pendingLocation = null;
      this.pendingCallback = null;
      this.locationRequest = null;
      this.selectedIndex = 0;
      this.listAlert = null;
      this.helpAlert = null;
      this.labelFont = Config.defaultFont;
      this.fieldFont = Config.defaultFont;
      this.host = host;
      this.dispatcher = worker;
      this.locations = LocationStore.getInstance();

      int i;
      for(i = 0; i < this.optionCodes.length; ++i) {
         this.optionLabels[i] = UiStrings.locationMenuItems[this.optionCodes[i]];
      }

      if (Config.mobileLocation) {
         this.addOrder = new int[]{2, 0, 1};
         this.addLabels = new String[this.addOrder.length];
      }

      for(i = 0; i < this.addOrder.length; ++i) {
         this.addLabels[i] = UiStrings.locationTypes[this.addOrder[i]];
      }

      // Without locationPermission the four labels stay null.
      if (Config.locationPermission) {
         for(int x = 0; x < this.manageLabels.length; ++x) {
            this.manageLabels[x] = UiStrings.permissionChoices[x];
         }
      }

   }

   /**
    * Asks whether the handset position may be used before request r goes ahead; r is kept so that
    * the choice in onListSelect can submit it, alter it or drop it.
    */
   public final void showLocationPrompt(Request r) {
      this.locationRequest = r;
      int startY = 0;
      Widget tmpLabel = AppUtil.createLabel("May we obtain", this.labelFont, 5, 2, 0);
      startY = 2 + tmpLabel.getHeight2();
      Widget label2 = AppUtil.createLabel("your location?", this.labelFont, 5, startY, 0);
      startY += label2.getHeight2() + 3;
      // The option list takes the width of its widest title or label plus the list icon, capped at
      // the widest a dialog may be.
      int maxWidth = DialogBox.computeWidthLimit(0);
      int maxImageWidth = this.locations.images.listIcon == null ? 0 : this.locations.images.listIcon.getWidth();
      int defaultWidth = MenuList.maxWidth(Config.titleFont, Config.itemFont, Config.permissionTitle, this.manageLabels, maxImageWidth);
      if (defaultWidth > maxWidth) {
         defaultWidth = maxWidth;
      }

      this.mobileOptions = new MenuList(defaultWidth, this.manageLabels, 0, Config.listStyle, true, this);
      this.mobileOptions.setY(startY);
      Widget[] widgets = new Widget[]{tmpLabel, label2, this.mobileOptions};
      Container mobileContainer = new Container(0, 0, widgets, 10, 0);
      // The container can grow past the dialog limit because of the labels, so it is clamped again
      // here.
      if (mobileContainer.getWidth2() > DialogBox.computeWidthLimit(0)) {
         mobileContainer.setWidth(DialogBox.computeWidthLimit(0));
      }

      this.dialog = new DialogBox(mobileContainer, Config.permissionTitle, 0);
      // Commands from this dialog come back to onCommand with 28 as the code.
      this.dialog.setCommandListener(this, 28);
      this.dialog.setFocused(this.mobileOptions);
      if (Config.showPromptCommand) {
         this.host.addCommand(AppUtil.promptCommand);
      }

      if (Config.hideBackOnPrompt) {
         this.host.removeCommand(AppUtil.backCommand);
      }

      ((MainCanvas)this.host).showDialog(this.dialog);
      ((MainCanvas)this.host).repaintScreen();
   }

   /**
    * Pressing the action key in a field acts like its Done button: the name field maps to rename,
    * the zip field to zip, the city and state fields both to the city button, and any other field
    * to defaultButton.
    */
   public final void onFieldAction(InputField field) {
      if (field == this.nameField) {
         this.onButtonPressed(this.renameButton);
      } else if (field == this.zipField) {
         this.onButtonPressed(this.zipButton);
      } else if (field != this.cityField && field != this.stateField) {
         this.onButtonPressed(this.defaultButton);
      } else {
         this.onButtonPressed(this.cityButton);
      }

   }

   /**
    * Checks the form text and submits the matching Request, or shows a format error and submits
    * nothing. The zip check sits in an else-if chain, but the city check is a separate if that
    * only matches the city button.
    */
   public final void onButtonPressed(TextButton button) {
      Request req;
      if (button == this.enableButton) {
         if (Config.locationPermission) {
            req = new Request(2, this);
            req.useLbs = true;
            this.dispatcher.submit(req);
         }
         return;
      } else if (button == this.renameButton) {
         // A name made only of spaces is refused, but the name is sent untrimmed.
         if ("".equals(this.nameField.getText().trim())) {
            this.showError("Please enter a new name for this location.");
            return;
         }

         req = new Request(5, this);
         // The entry is taken from selectedIndex, which showRenameForm set when the form opened.
         req.locationId = this.locations.entries[this.selectedIndex].id;
         req.locationName = this.nameField.getText();
         this.dispatcher.submit(req);
      } else if (button == this.zipButton) {
         // The length test uses the trimmed text while the untrimmed text is sent, so " 12345"
         // passes and is sent with its leading space.
         if (!"".equals(this.zipField.getText().trim()) && this.zipField.getText().trim().length() == 5) {
            req = new Request(2, this);
            req.zip = this.zipField.getText();
            this.dispatcher.submit(req);
         } else {
            this.showError("Please enter the 5-character zipcode for the new location.");
         }
      }

      if (button == this.cityButton) {
         // The city must have non-blank text; the state must be exactly two characters as typed,
         // with no trimming.
         if (!"".equals(this.cityField.getText().trim()) && this.stateField.getText().length() == 2) {
            int weaPos;
            // The lowercase form is tried first; "Wx " is used only when "wx " is absent.
            if ((weaPos = this.cityField.getText().indexOf("wx ")) == -1) {
               weaPos = this.cityField.getText().indexOf("Wx ");
            }

            // A city containing "wx " with state DA or NI is sent as a direct path request
            if (weaPos != -1 && (this.stateField.getText().equals("DA") || this.stateField.getText().equals("NI"))) {
               req = new Request(4, this);
               // The encoded prefix, up to the first "b", is taken only when the city text does
               // not start with 'W' and contains a "b". The part after "wx " is always appended,
               // and state NI adds the night flag.
               if (this.cityField.getText().charAt(0) != 'W' && this.cityField.getText().indexOf("b") != -1) {
                  String city = this.cityField.getText().substring(0, this.cityField.getText().indexOf("b"));
                  req.weatherParam = AppUtil.encode(city) + "b";
               }

               req.weatherParam = req.weatherParam + AppUtil.encode(this.cityField.getText().substring(weaPos + 3));
               if (this.stateField.getText().equals("NI")) {
                  req.weatherParam = req.weatherParam + "&night=1";
               }

               this.dispatcher.submit(req);
            } else {
               req = new Request(2, this);
               // Otherwise the city and state are joined into the zip field, for example
               // "Springfield" and "IL" become "Springfield,IL".
               req.zip = this.cityField.getText() + "," + this.stateField.getText();
               this.dispatcher.submit(req);
            }
         } else {
            this.showError("Please enter the city and the two character state code.");
         }
      }

   }

   /**
    * Closes the open dialog only when the host owns the session, then ends the session through
    * cleanup with names reset.
    */
   public final void goBack() {
      if (this.parent == this.host) {
         ((MainCanvas)this.host).closeDialog();
      }

      this.cleanup(true);
   }

   /**
    * Drops the dialog and form references so the next session builds new ones, then hands control
    * back to the owner. resetNames goes only to the host's reloadPage.
    */
   public final void cleanup(boolean resetNames) {
      this.zipField = null;
      this.defaultButton = null;
      this.enableButton = null;
      this.renameButton = null;
      this.nameField = null;
      this.listAlert = null;
      this.optionsList = null;
      this.optionsAlert = null;
      this.dialog = null;
      this.mobileAlert = null;
      // When the host owns the session the page is simply reloaded and parent is kept; any other
      // owner is told to exit.
      if (this.parent == this.host) {
         this.host.reloadPage(resetNames);
      } else {
         if (Config.refreshOnExit) {
            this.host.refreshBars();
            this.host.layoutBars();
            this.host.refreshMenus();
         }

         ((ContentScreen)this.parent).exitWithCode();
         this.parent = null;
         this.listener = null;
         this.pendingCallback = null;
      }
   }

   private void showError(String text) {
      // The alert is also registered as the host's pending alert, so onCommand can tell when it is
      // the current screen and fix up the help and back commands.
      DialogBox errorAlert = this.host.showAlert(this, "Format Error", text, null);
      this.host.setPendingAlert(errorAlert);
   }

   /**
    * Builds the list as a form inside the main container at the given bounds. listView 1 switches
    * the row markers from warnings to state and changes the command code sent to parent.
    */
   public final void showManager(String header, CommandListener2 parent, Listener listener, boolean showAdd, int x, int y, int width, int height, int listView) {
      this.allowAdd = showAdd;
      this.changeMode = false;
      this.parent = parent;
      this.listener = listener;
      this.buildLocationList(header, x, y, width, height, listener, listView);
      // The new form has just been added to the container, so the list is invalidated and the host
      // layout updated before it is drawn.
      this.locationList.invalidate();
      ((MainCanvas)this.host).updateLayout();
   }

   /**
    * Shows the list as a dialog titled "Change Location", without fixed bounds and with warning
    * markers.
    */
   public final void showLocationChooser(CommandListener2 parent, Listener listener, boolean showAdd) {
      this.allowAdd = showAdd;
      this.changeMode = true;
      this.parent = parent;
      this.listener = listener;
      this.buildLocationList("Change Location", -1, -1, -1, -1, listener, 0);
   }

   /**
    * Fills one label per stored location, plus a leading "Add New..." row when allowAdd is set.
    * Example: three entries with allowAdd give four rows, with entry i at row i + 1.
    */
   private void buildLocationList(String header, int x, int y, int width, int height, Listener listener, int listView) {
      String[] listData = new String[this.locations.entries.length];
      if (header == null) {
         header = "Manage Locations";
      }

      int offset = 0;
      if (this.allowAdd) {
         offset = 1;
         listData = new String[this.locations.entries.length + 1];
         listData[0] = "Add New...";
      }

      int i;
      for(i = 0; i < this.locations.entries.length; ++i) {
         // With listView 0 a "!" marks an entry whose alert flags show a warning; with listView 1,
         // "*" marks a nonzero state and "^" a zero state; any other listView gets plain names.
         if (listView == 0 && hasWarning(this.locations.entries[i].alertFlags)) {
            listData[offset + i] = "!" + this.locations.entries[i].name;
         } else if (listView == 1 && this.locations.entries[i].state != 0) {
            listData[offset + i] = "*" + this.locations.entries[i].name;
         } else if (listView == 1 && this.locations.entries[i].state == 0) {
            listData[offset + i] = "^" + this.locations.entries[i].name;
         } else {
            listData[offset + i] = this.locations.entries[i].name;
         }
      }

      // Entry 0 is the mobile slot when mobile location is on; its stored name is replaced by
      // "Mobile Location" but keeps the same marker.
      if (Config.mobileLocation) {
         if (listView == 0 && hasWarning(this.locations.entries[0].alertFlags)) {
            listData[offset] = "!Mobile Location";
         } else if (listView == 1 && this.locations.entries[0].state != 0) {
            listData[offset] = "*Mobile Location";
         } else if (listView == 1 && this.locations.entries[0].state == 0) {
            listData[offset] = "^Mobile Location";
         } else {
            listData[offset] = "Mobile Location";
         }
      }

      // In dialog mode list commands come back here with code 17; in form mode they go straight to
      // parent with code 26 or 22.
      if (this.changeMode) {
         this.listAlert = AppUtil.createListDialog(listData, header, 0, listener);
         this.listAlert.setCommandListener(this, 17);
         this.locationList = (MenuList)this.listAlert.getFocused();
         ((MainCanvas)this.host).showDialog(this.listAlert);
      } else {
         this.managerForm = AppUtil.createListForm(header, listData, listener, x, y, width, height, false);
         this.locationList = (MenuList)this.managerForm.getFocused();
         if (listView == 1) {
            this.locationList.setCommandListener(parent, 26);
         } else {
            this.locationList.setCommandListener(parent, 22);
         }

         // The form is added as a child of the main container and takes focus there; restoreList
         // removes it before building a new one.
         this.host.mainContainer.addChild(this.managerForm);
         this.host.mainContainer.setFocused(this.locationList);
      }

   }

   public final SeparatorLabel getForm() {
      return this.managerForm;
   }

   /**
    * True when bit 0 or bit 1 of the alert flags is set: 2 gives true and 4 gives false.
    */
   private static boolean hasWarning(int value) {
      return (value & 1) != 0 || (value & 2) != 0;
   }

   /**
    * Rebuilds the list after the stored locations change, only when inSite is true. It always uses
    * listView 0, so the "*" and "^" markers are not shown again.
    */
   public final void restoreList(boolean inSite) {
      if (inSite) {
         if (this.changeMode) {
            // A null header becomes "Manage Locations" in buildLocationList, not the "Change
            // Location" title used by showLocationChooser.
            this.buildLocationList((String)null, -1, -1, -1, -1, this.listener, 0);
         } else {
            // The old form is removed first, and its screen position and size are copied so the
            // new list takes the same place.
            this.host.mainContainer.removeChild(this.managerForm);
            this.buildLocationList("Manage Locations", this.managerForm.getScreenX(), this.managerForm.getScreenY(), this.managerForm.getWidth2(), this.managerForm.getHeight2(), this.listener, 0);
         }
      }

   }

   public final DialogBox getListAlert() {
      return this.listAlert;
   }

   /**
    * Makes the named location current: its id is stored as pendingId and a type 4 request is
    * submitted. restore carries the sync flag through.
    */
   public final void saveLocation(String name, boolean sync) {
      this.locations.pendingId = name;
      Request req = new Request(4, this);
      // Only the location at index 0, the mobile slot, asks for the handset position, and only
      // when permission is configured.
      if (Config.locationPermission && this.locations.indexOf(name) == 0) {
         req.useLbs = true;
      }

      req.locationId = name;
      req.restore = sync;
      this.dispatcher.submit(req);
   }

   /**
    * Returns false and shows an alert when the delete would leave no user location: one entry, or
    * two when one of them is the mobile slot. Otherwise a request is submitted and it returns
    * true.
    */
   public final boolean removeLocation(int idx, CommandListener2 parent) {
      if (this.locations.entries.length != 1 && (!Config.mobileLocation || this.locations.entries.length != 2)) {
         // The current location cannot be deleted directly. A replacement is chosen first: with
         // mobile location on, index 2 when the current index is 0 or 1, otherwise index 1; with
         // it off, index 1 when the current index is 0, otherwise index 0.
         if (idx == this.locations.currentIndex) {
            int newLoc = 0;
            if (this.locations.currentIndex != 0 && (!Config.mobileLocation || this.locations.currentIndex != 1)) {
               if (Config.mobileLocation) {
                  newLoc = 1;
               }
            } else if (Config.mobileLocation) {
               newLoc = 2;
            } else {
               newLoc = 1;
            }

            // Only the save for the replacement is submitted here; the id to delete and the caller
            // wait in pendingLocation and pendingCallback.
            this.pendingLocation = this.locations.getId(idx);
            this.pendingCallback = parent;
            this.saveLocation(this.locations.getId(newLoc), false);
         } else {
            // Deleting another entry keeps the current location as pendingId and sends a type 3
            // request that carries the index, the current index and the id.
            this.locations.pendingId = this.locations.getCurrentId();
            Request req;
            (req = new Request(3, parent)).index = idx;
            req.currentIndex = this.locations.currentIndex;
            req.locationId = this.locations.entries[idx].id;
            this.dispatcher.submit(req);
         }

         return true;
      } else {
         DialogBox errorAlert = this.host.showAlert(parent, "Last Location", "You cannot delete your last location.", null);
         this.host.setPendingAlert(errorAlert);
         return false;
      }
   }

   /**
    * Builds the rename dialog for entry idx: an optional hint, a label, a name field of up to 30
    * characters and a Done button. Commands return with code 18.
    */
   private void showRenameForm(int idx) {
      this.selectedIndex = idx;
      int startY = 5;
      TextLabel largeFontHelpLabel = null;
      if (Config.showEntryHint) {
         largeFontHelpLabel = new TextLabel("Press the OK button to enter text.", 5, 5, this.labelFont.stringWidth("Press the OK button to enter text."), this.labelFont, 0);
         // When the hint is shown it takes the top, and everything else moves down by its height
         // plus spacing.
         startY += largeFontHelpLabel.getHeight2() + 5 + Config.hintSpacing;
      }

      Widget nameLabel = AppUtil.createLabel("New Name:", this.labelFont, 5, startY, 0);
      startY += nameLabel.getHeight2();
      this.nameField = new InputField(30, this.fieldFont, 2, 5, startY, this.fieldFont.stringWidth("a really long location"));
      if (Config.checkScreenSize) {
         this.host.getWidth();
         this.host.getHeight();
      }

      this.nameField.allowSpace = true;
      this.nameField.setHint("-.");
      this.nameField.uppercaseFirst = true;
      this.nameField.setListener(this);
      // The button's x is a placeholder; it is centred below once the container width is known.
      this.renameButton = new TextButton(this.nameField.getWidth2() / 2, this.nameField.getY() + this.nameField.getHeight2() + 2, "Done");
      Widget[] formItems = new Widget[4];
      formItems[0] = nameLabel;
      formItems[1] = this.nameField;
      formItems[2] = this.renameButton;
      if (Config.showEntryHint) {
         formItems[3] = largeFontHelpLabel;
      }

      Container renameContainer = new Container(0, 0, formItems, 10, 0);
      if (renameContainer.getWidth2() > DialogBox.computeWidthLimit(0)) {
         renameContainer.setWidth(DialogBox.computeWidthLimit(0));
      }

      this.renameButton.setX(renameContainer.getWidth2() / 2 - this.renameButton.getWidth2() / 2);
      this.renameButton.setActionListener(this);
      // The field is widened to the container width less a 7-pixel margin, so it fills the dialog
      // after clamping.
      this.nameField.setWidth(renameContainer.getWidth2() - 7);
      this.dialog = new DialogBox(renameContainer, "Rename", 0);
      // Focus moves only between the field and the button; the labels cannot take focus.
      Vector focusList = new Vector();
      focusList.addElement(this.nameField);
      focusList.addElement(this.renameButton);
      this.dialog.setFocusList(focusList);
      this.dialog.setCommandListener(this, 18);
      this.dialog.setFocused(this.nameField);
      ((MainCanvas)this.host).showDialog(this.dialog);
      ((MainCanvas)this.host).repaintScreen();
   }

   /**
    * Builds the zipcode dialog: a field of up to 5 characters placed right of its label, with a
    * Done button below. The Done button leads to onButtonPressed.
    */
   private void showZipForm() {
      int startY = 5;
      TextLabel largeFontHelpLabel = null;
      if (Config.showEntryHint) {
         largeFontHelpLabel = new TextLabel("Press the OK button to enter text.", 5, 5, this.labelFont.stringWidth("Press the OK button to enter text."), this.labelFont, 0);
         startY += largeFontHelpLabel.getHeight2() + 5 + Config.hintSpacing;
      }

      Widget zipLabel = AppUtil.createLabel("Zipcode: ", this.labelFont, 5, startY, 0);
      this.zipField = new InputField(5, this.fieldFont, 4, 5 + zipLabel.getWidth2(), startY, -1);
      if (Config.checkScreenSize) {
         this.host.getWidth();
         this.host.getHeight();
      }

      this.zipField.setListener(this);
      this.zipButton = new TextButton(this.zipField.getWidth2() / 2, this.zipField.getY() + this.zipField.getHeight2() + 2, "Done");
      Widget[] formItems = new Widget[4];
      formItems[0] = zipLabel;
      formItems[1] = this.zipField;
      formItems[2] = this.zipButton;
      if (Config.showEntryHint) {
         formItems[3] = largeFontHelpLabel;
      }

      Container zipContainer = new Container(0, 0, formItems, 10, 0);
      // Centred only after the container exists, because its width sets the centre.
      this.zipButton.setX(zipContainer.getWidth2() / 2 - this.zipButton.getWidth2() / 2);
      this.zipButton.setActionListener(this);
      this.dialog = new DialogBox(zipContainer, "New Location", 0);
      Vector focusList = new Vector();
      focusList.addElement(this.zipField);
      focusList.addElement(this.zipButton);
      this.dialog.setFocusList(focusList);
      this.dialog.setCommandListener(this, 18);
      this.dialog.setFocused(this.zipField);
      ((MainCanvas)this.host).showDialog(this.dialog);
      ((MainCanvas)this.host).repaintScreen();
   }

   /**
    * Builds the city and state dialog with two fields, and the Done button under the state field.
    * Both fields feed onButtonPressed through cityButton.
    */
   private void showCityForm() {
      int startY = 5;
      TextLabel largeFontHelpLabel = null;
      if (Config.showEntryHint) {
         largeFontHelpLabel = new TextLabel("Press the OK button to enter text.", 5, 5, this.labelFont.stringWidth("Press the OK button to enter text."), this.labelFont, 0);
         startY += largeFontHelpLabel.getHeight2() + 5 + Config.hintSpacing;
      }

      // The width of "City:" without the padding spaces sets a common left edge, so both fields
      // start at 5 + boundWidth + 5.
      int boundWidth = this.labelFont.stringWidth("City:");
      String label = "City:  ";
      TextLabel cityLabel = new TextLabel(label, 5, startY, this.labelFont.stringWidth(label), this.labelFont, 0);
      this.cityField = new InputField(30, this.fieldFont, 2, 5 + boundWidth + 5, startY, this.fieldFont.stringWidth("a really long location"));
      if (Config.checkScreenSize) {
         this.host.getWidth();
         this.host.getHeight();
      }

      this.cityField.allowSpace = true;
      this.cityField.setHint("-.");
      this.cityField.uppercaseFirst = true;
      this.cityField.setListener(this);
      startY += this.cityField.getHeight2() + 2;
      label = "ST:";
      TextLabel state = new TextLabel(label, 5, startY, this.labelFont.stringWidth(label), this.labelFont, 0);
      // Moves "ST:" right so it ends where "City:" ends, lining up the two labels at their right
      // edge.
      state.setX(5 + boundWidth - state.getWidth2());
      this.stateField = new InputField(2, this.fieldFont, 1, 5 + boundWidth + 5, startY, -1);
      if (Config.checkScreenSize) {
         this.host.getWidth();
         this.host.getHeight();
      }

      this.stateField.setListener(this);
      this.cityButton = new TextButton(this.stateField.getWidth2() / 2, this.stateField.getY() + this.stateField.getHeight2() + 2, "Done");
      Widget[] formItems = new Widget[6];
      formItems[0] = cityLabel;
      formItems[1] = this.cityField;
      formItems[2] = state;
      formItems[3] = this.stateField;
      formItems[4] = this.cityButton;
      if (Config.showEntryHint) {
         formItems[5] = largeFontHelpLabel;
      }

      Container cityContainer = new Container(0, 0, formItems, 10, 0);
      if (cityContainer.getWidth2() > DialogBox.computeWidthLimit(0)) {
         cityContainer.setWidth(DialogBox.computeWidthLimit(0));
      }

      // After layout the state label is moved down 2 pixels, which helps line its text up with the
      // field.
      state.setY(state.getY() + 2);
      this.cityButton.setX(cityContainer.getWidth2() / 2 - this.cityButton.getWidth2() / 2);
      this.cityButton.setActionListener(this);
      // The city field fills what is left of the dialog after its label and a 7-pixel margin.
      this.cityField.setWidth(cityContainer.getWidth2() - cityLabel.getWidth2() - 7);
      this.dialog = new DialogBox(cityContainer, "New Location", 0);
      Vector focusList = new Vector();
      focusList.addElement(this.cityField);
      focusList.addElement(this.stateField);
      focusList.addElement(this.cityButton);
      this.dialog.setFocusList(focusList);
      this.dialog.setCommandListener(this, 18);
      this.dialog.setFocused(this.cityField);
      ((MainCanvas)this.host).showDialog(this.dialog);
      ((MainCanvas)this.host).repaintScreen();
   }

   /**
    * Turns a list row into an index in locations.entries by removing the "Add New..." row when
    * allowAdd is set. With it set, row 3 gives entry 2; with it clear, row 3 gives entry 3.
    */
   public final int adjustIndex(int idx) {
      int feedbackOffset = 0;
      if (this.allowAdd) {
         ++feedbackOffset;
      }

      return idx - feedbackOffset;
   }

   /**
    * Lazy singleton: the host and dispatcher are used only on the first call and ignored after
    * that.
    */
   public static LocationManager getInstance(MainScreen host, RequestWorker dispatcher) {
      if (instance == null) {
         instance = new LocationManager(host, dispatcher);
      }

      return instance;
   }

   /**
    * Handles a row choice in whichever list sent it: the location list, the per-location options,
    * the Add New types or the permission prompt.
    */
   public final void onListSelect(MenuList sender) {
      if (sender == this.locationList) {
         // Row 0 is treated as the Add row only when allowAdd is set.
         if (this.allowAdd && sender.getSelectedIndex() == 0) {
            this.showAddForm();
            return;
         }

         int top = instance.adjustIndex(sender.getSelectedIndex());
         // The first time the mobile slot is chosen, an explanation is shown instead of switching.
         // The 21 set on it matches the code that onCommand checks with okCommand before it
         // confirms and switches.
         if (Config.mobileLocation && top == 0 && !this.locations.mobileConfirmed) {
            this.host.removeCommand(AppUtil.helpCommand);
            if (Config.useBackCommand && !this.changeMode) {
               this.host.addCommand(AppUtil.backCommand);
            }

            String message = "'Mobile Location' finds your current position now and each time you start this application. Re-selecting 'Mobile Location' also updates your current position. \n\n" + "Press the " + Buttons.middleButtonLabel + " to continue.";
            this.mobileAlert = this.host.showAlert(this, "Mobile Location", message, null);
            this.mobileAlert.setCommandListener(this, 21);
            return;
         }

         // Once confirmed, choosing the mobile slot switches straight away, with no options menu.
         if (Config.mobileLocation && top == 0) {
            this.dispatcher.getPendingAction().saveLocation(this.locations.getId(top), true);
            return;
         }

         this.host.removeCommand(AppUtil.helpCommand);
         if (Config.useBackCommand && !this.changeMode) {
            this.host.addCommand(AppUtil.backCommand);
         }

         String selLoc = this.locations.entries[top].name;
         // The options dialog is titled with the location's name; its rows follow optionCodes.
         this.optionsAlert = AppUtil.createListDialog(this.optionLabels, selLoc, 0, this);
         this.optionsList = (MenuList)this.optionsAlert.getFocused();
         this.optionsAlert.setCommandListener(instance, 0);
         ((MainCanvas)this.host).showDialog(this.optionsAlert);
         ((MainCanvas)this.host).repaintScreen();
         return;
      }

      if (this.optionsList != null && sender == this.optionsList) {
         // The location is read again from the location list's selection, which stays on the row
         // that opened this menu.
         int top = this.adjustIndex(this.locationList.getSelectedIndex());
         switch(this.optionCodes[sender.getSelectedIndex()]) {
         case 0:
            ((MainCanvas)this.host).closeDialog();
            this.optionsList = null;
            // Leaving the mobile slot for another location clears the confirmation, so choosing
            // mobile again shows the explanation first.
            if (this.locations.currentIndex == 0 && Config.mobileLocation && top > 0) {
               this.locations.mobileConfirmed = false;
               this.locations.save();
            }

            this.saveLocation(this.locations.getId(top), true);
            break;
         case 1:
            // After a refused delete, removeLocation has already shown its alert, so the code
            // breaks out instead of returning.
            if (this.removeLocation(top, this)) {
               return;
            }
            break;
         case 2:
            this.showRenameForm(top);
         }

      } else if (this.addList != null && sender == this.addList) {
         switch(this.addOrder[sender.getSelectedIndex()]) {
         case 0:
            this.showZipForm();
            return;
         case 1:
            this.showCityForm();
            break;
         case 2:
            ((MainCanvas)this.host).closeDialog();
            // This routes into the device-location request branch of onButtonPressed.
            this.onButtonPressed(this.enableButton);
         default:
         }
      } else if (this.mobileOptions != null && sender == this.mobileOptions) {
         switch(sender.getSelectedIndex()) {
         case 0:
            // Choice 0 allows this request only, by setting bypassGate; choice 1 stores
            // alwaysAllow in the store for later requests too.
            this.locationRequest.bypassGate = true;
            ((MainCanvas)this.host).closeDialog();
            this.dispatcher.submit(this.locationRequest);
            return;
         case 1:
            this.locations.alwaysAllow = true;
            this.locations.save();
            ((MainCanvas)this.host).closeDialog();
            this.dispatcher.submit(this.locationRequest);
            return;
         case 2:
            // On refusal, request type 0 opens manual location entry, type 1 is resent without the
            // handset position, and any other type is dropped.
            if (this.locationRequest.requestType == 0) {
               ((MainCanvas)this.host).closeDialog();
               new LocationEntryScreen(this.dispatcher, this.locations, this.host, true);
               return;
            }

            if (this.locationRequest.requestType == 1) {
               ((MainCanvas)this.host).closeDialog();
               this.locationRequest.useLbs = false;
               this.dispatcher.submit(this.locationRequest);
               return;
            }

            ((MainCanvas)this.host).closeDialog();
            return;
         case 3:
            // The help alert hides the menu command and, where used, the back command; onCommand
            // puts the menu back when the alert is closed.
            this.host.removeCommand(AppUtil.menuCommand);
            if (Config.useBackCommand) {
               this.host.removeCommand(AppUtil.backCommand);
            }

            this.helpAlert = this.host.showAlert(this, "Help", "With your permission, this application may obtain your handset location when you use it. ", null);
            this.helpAlert.setCommandListener(this, 29);
         default:
         }
      }
   }

   /**
    * Shows the Add New type list, unless the store already holds maxLocations entries. The mobile
    * slot counts toward the limit, so with a limit of 10 and 10 entries only the limit alert
    * appears.
    */
   public final void showAddForm() {
      this.host.removeCommand(AppUtil.helpCommand);
      if (Config.useBackCommand && !this.changeMode) {
         this.host.addCommand(AppUtil.backCommand);
      }

      if (this.locations.entries.length >= Config.maxLocations) {
         this.host.setPendingAlert(this.host.showAlert(this, "Location Limit", "You have reached your limit of " + Config.maxLocations + " locations. " + "Please remove locations before adding more.", null));
      } else {
         this.addAlert = AppUtil.createListDialog(this.addLabels, "Add New...", 0, this);
         this.addList = (MenuList)this.addAlert.getFocused();
         this.addAlert.setCommandListener(instance, 0);
         ((MainCanvas)this.host).showDialog(this.addAlert);
         ((MainCanvas)this.host).repaintScreen();
      }
   }

   /**
    * Activating a list row is sent to the host as a select command, which takes the same path as a
    * soft-key select.
    */
   public final void onListAction(MenuList sender) {
      this.host.commandAction(AppUtil.selectCommand, this.host);
   }

   /**
    * Handles soft commands for every dialog this class opens. Help and the mobile confirmation are
    * dealt with first. The rest fix up the help and back commands according to the current screen,
    * then close the dialog.
    */
   public final void onCommand(Command cmd, Widget sender, int keyCode) {
      if (cmd == AppUtil.helpCommand && ((MainCanvas)this.host).current() != this.helpAlert) {
         this.host.removeCommand(AppUtil.helpCommand);
         // When a dialog is open, Help closes it rather than stacking help on top.
         if (((MainCanvas)this.host).current() instanceof DialogBox) {
            ((MainCanvas)this.host).closeDialog();
            ((MainCanvas)this.host).repaintScreen();
            return;
         }

         String help = "This list contains all of your current locations.  Select a location to switch to it, rename or delete it.\n\nClick the Add New... option to add a location to this list. You may add up to " + Config.maxLocations + " locations.  \n\nA location with a " + "\"!\"" + " in front of it has a currently active severe weather warning or watch.";
         if (Config.mobileLocation) {
            help = help + "\n\n" + "'Mobile Location' finds your current position now and each time you start this application. Re-selecting 'Mobile Location' also updates your current position. ";
         }

         this.host.setPendingAlert(this.host.showAlert(this, "Manage Locations", help, null));
         return;
      }

      if (cmd == AppUtil.okCommand && keyCode == 21) {
         ((MainCanvas)this.host).closeDialog();
         // Requires LBS support when a page is pending; without it an error is shown and the
         // mobile slot stays unconfirmed.
         if (this.host.pendingPage != null && !RequestWorker.isSupported()) {
            DialogBox errorDialog = this.host.showAlert(this, "LBS permissions", "You must grant permission in your phone's application settings to use this feature. ", null);
            this.host.setPendingAlert(errorDialog);
            return;
         }

         this.locations.mobileConfirmed = true;
         this.locations.save();
         // Confirmation is saved before the switch, so later choices of the mobile slot skip the
         // explanation.
         this.dispatcher.getPendingAction().saveLocation(this.locations.getId(0), true);
         return;
      }

      // In the host's own list, any other command opens the main menu and leaves the list open.
      if (sender == this.locationList && this.parent == this.host) {
         this.host.showMenu(this.host.mainMenu);
         return;
      }

      // Closing help when no list or form is shown restores the menu command that opening help
      // removed.
      if (((MainCanvas)this.host).current() == this.helpAlert && this.listAlert == null && this.managerForm == null) {
         this.host.addCommand(AppUtil.menuCommand);
         this.host.removeCommand(AppUtil.selectCommand);
      }

      // Help comes back when the screen being closed is not one of this class's dialogs or alerts.
      // In form mode it also comes back when closing the help alert or the pending alert, unless
      // the location dialog is still showing.
      if (((MainCanvas)this.host).current() != this.helpAlert && ((MainCanvas)this.host).current() != this.host.getPendingAlert() && ((MainCanvas)this.host).current() != this.dialog && ((MainCanvas)this.host).current() != this.dispatcher.alert && ((MainCanvas)this.host).current() != this.listAlert && !((MainCanvas)this.host).isShowing((Widget)this.listAlert)) {
         if (Config.useBackCommand) {
            this.host.removeCommand(AppUtil.backCommand);
         }

         this.host.addCommand(AppUtil.helpCommand);
      } else if (!this.changeMode && ((MainCanvas)this.host).current() == this.helpAlert && !((MainCanvas)this.host).isShowing((Widget)this.listAlert)) {
         if (Config.useBackCommand) {
            this.host.removeCommand(AppUtil.backCommand);
         }

         this.host.addCommand(AppUtil.helpCommand);
      } else if (!this.changeMode && ((MainCanvas)this.host).current() == this.host.getPendingAlert()) {
         if (Config.useBackCommand) {
            this.host.removeCommand(AppUtil.backCommand);
         }

         this.host.addCommand(AppUtil.helpCommand);
      }

      ((MainCanvas)this.host).closeDialog();
      ((MainCanvas)this.host).repaintScreen();
   }

   /**
    * Lets the current owner be replaced without rebuilding the list; cleanup and goBack read this
    * to decide how to exit.
    */
   public final void setParent(CommandListener2 parent) {
      this.parent = parent;
   }
}
