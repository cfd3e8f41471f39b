/*
 * Drives the application's main canvas. showMenuPage must run first, because it sets the current
 * RequestWorker and builds the menu ids and labels. It also calls layoutBars, which builds the top
 * and bottom bars and the content area, and only then builds the menus and shows the main menu.
 * List selections from the main menu, submenu, settings menu and exit dialog turn into Request
 * objects submitted to the worker, or into dialogs and content screens. Each of these changes also
 * adjusts the soft-key commands. commandAction filters commands: alt back, proceed, clear, back on
 * input fields, commands during waits, manage and exit. It passes the rest to the focused widget's
 * listener, falling back to onCommand here. sizeChanged either saves the location right away once
 * sizes are locked, or starts a background thread that waits for the lock.
 */
package phone;

import entities.AppDisplay;
import entities.Config;
import entities.Connections;
import entities.DetailEntries;
import entities.ImageCache;
import entities.LocationStore;
import entities.Request;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import ui.CommandListener2;
import ui.Container;
import ui.DialogBox;
import ui.ImageView;
import ui.InputField;
import ui.MenuList;
import ui.SeparatorLabel;
import ui.Widget;
import util.AppUtil;
import util.Settings;
import util.UiStrings;

/**
 * Main screen: shows the menus and dialogs, and routes commands between the
 * controllers and the MainCanvas class.
 */
public final class MainScreen extends MainCanvas
    implements CommandListener, Listener, CommandListener2 {

  /*-- Members --*/

  private LocationStore session;
  /**
   * currentPage is dereferenced by most handlers for submit, cancel, its MIDlet and its pending
   * action, so it must be set by showMenuPage before any of them run.
   */
  public RequestWorker currentPage, pendingPage;
  /**
   * Rebuilt by every showMenu call; handlers compare it with getCurrentScreen() to tell whether a
   * menu is on top.
   */
  public Container mainContainer;

  /**
   * Set by keyPressed when 9 or 1 arrives while secret keys are enabled, and checked when #
   * follows.
   */
  private boolean key9Pressed = false;
  private boolean key1Pressed = false;
  private boolean secretKeysEnabled = false;
  /**
   * Set after a debug data wipe or server switch.
   */
  public boolean resetRequested = false;

  /**
   * menuIds and subMenuIds map a row position to an item id; the id both indexes
   * UiStrings.mainMenuItems and selects the switch case in onListSelect.
   */
  private int[] menuIds, subMenuIds, settingsIds;
  private String[] menuLabels, subMenuLabels;

  private Container aboutDialog, infoDialog;
  /**
   * currentMenu is the menu last shown; refreshMenus, showMenu(null) and the back handling in
   * onCommand all return to it.
   */
  public SeparatorLabel mainMenu, currentMenu;
  private SeparatorLabel subMenu,
      optionsMenu, settingsMenu, confirmMenu, promptMenu;

  /**
   * exitDialog is null unless an exit dialog exists; showMenu clears it, and the closing branch in
   * onListSelect nulls it again.
   */
  public DialogBox exitDialog, detailsAlert;
  public ImageView topBar, bottomBar;

  /**
   * Zero whenever no bottom bar is shown, so the content-height arithmetic still holds.
   */
  public volatile int bottomBarHeight;

  public NotifyMenuScreen detailScreen;
  private ImageCache resources;
  private DialogBox pendingAlert;

  /**
   * Content area geometry, all zero until layoutBars runs; contentBottom is an available height
   * below contentY, not a y coordinate.
   */
  public int contentX = 0, contentY = 0, contentBottom = 0, contentWidth = 0;
  /**
   * While busy, showMenu skips relabelling and deferred back, and the exit dialog's "no" branch
   * drops the back command.
   */
  public boolean busy = false;
  /**
   * Before initialized is set, exit quits without a dialog; backEnabled mirrors whether
   * backCommand is added, and back commands are ignored when it is false.
   */
  private boolean initialized = false, backEnabled = false;
  /**
   * Last known canvas size, compared in sizeChanged to detect a real change.
   */
  public int screenWidth, screenHeight;
  /**
   * Submitted by onCommand when a select arrives with command type 42.
   */
  public Request pendingAction = null;

  /**
   * Polled by the resize thread's wait loop; volatile so that thread sees a change made on another
   * thread.
   */
  public static volatile boolean sizeLocked = false;

  /** Set when a reply asks for a full repaint. */
  public static boolean needsRepaint = false;
  /** True while no request may be sent. */
  public static boolean offline = false;
  /** A device position waiting for registration; none in this build. */
  public static String pendingLocation = null;
  /** The title shown over content screens; none until a screen sets one. */
  public String currentTitle = null;
  /**
   * Created only while it is null; nothing here sets it back to null.
   */
  Thread resizeThread;

  /*-- Methods --*/

  public MainScreen(LocationStore session) {
    this.session = session;
    // Bar images come from the session's image cache.
    this.resources = session.images;
    setCommandListener(this);
    if (Config.showMenuCommand) {
      addCommand(AppUtil.menuCommand);
    }
    if (!Config.hideExit) {
      addCommand(AppUtil.exitCommand);
    }
    // The alternate menu command is only considered when the clear command is disabled.
    if (Config.clearCommandEnabled) {
      addCommand(AppUtil.clearCommand);
    } else if (Config.altMenuCommand) {
      addCommand(AppUtil.menuCommand);
    }

    // getHeight is overridden below, so a configured fixed height is recorded here instead of the
    // device height.
    screenWidth = this.getWidth();
    screenHeight = this.getHeight();
  }

  /**
   * Wrapper for superclass addCommand() that intercepts certain MainScreen
   * commands and acts accordingly.
   */
  public void addCommand(Command command) {
    // The alternate back key travels with back; commandAction re-dispatches it as backCommand, so
    // both act alike.
    if (command == AppUtil.backCommand) {
      backEnabled = true;
      if (Config.altBackEnabled) {
        addCommand(AppUtil.altBackCommand);
      }
    }
    super.addCommand(command);
  }

  /**
   * Wrapper for superclass removeCommand() that intercepts certain MainScreen
   * commands and acts accordingly.
   */
  public void removeCommand(Command command) {
    // Removes the alternate back command in step with back, so it never outlives a disabled back.
    if (command == AppUtil.backCommand) {
      backEnabled = false;
      if (Config.altBackEnabled) {
        removeCommand(AppUtil.altBackCommand);
      }
    }
    super.removeCommand(command);
  }

  /**
   * Sets whether the back command is treated as enabled, without adding or
   * removing any command.
   */
  public void setBackEnabled(boolean enabled) {
    // Lets back be honoured or ignored without touching the soft keys, since commandAction only
    // checks this flag.
    this.backEnabled = enabled;
  }

  /**
   * @return DialogBox the alert last assigned with setPendingAlert().
   */
  public DialogBox getPendingAlert() {
    return pendingAlert;
  }

  /**
   * Stores an alert.
   * @param pendingAlert DialogBox the alert to store.
   */
  public void setPendingAlert(DialogBox pendingAlert) {
    this.pendingAlert = pendingAlert;
  }

  /**
   * <p>Rebuilds the mainMenu and subMenu SeparatorLabel objects from the
   * current labels.</p>
   * <p>
   * If either of them is the current menu, it is removed from the main
   * container and the newly created menu becomes the current menu.</p>
   */
  public void refreshMenus() {
    // Rebuilds from the current label arrays, so showMenuPage must already have filled them. Only
    // currentMenu is repointed; the new menu reaches a container when showMenu next builds one.
    SeparatorLabel newMain = createMenu(null, menuLabels, this, true);
    if (currentMenu == mainMenu) {
      mainContainer.removeChild(mainMenu);
      currentMenu = newMain;
    }
    mainMenu = newMain;

    // The submenu is titled with the first main menu item's label.
    SeparatorLabel newSub = createMenu(UiStrings.mainMenuItems[0],
        subMenuLabels, this, false);
    if (currentMenu == subMenu) {
      mainContainer.removeChild(subMenu);
      currentMenu = newSub;
    }

    subMenu = newSub;
    if (detailScreen != null) {
      // The detail screen keeps its own menus and rebuilds them too.
      detailScreen.refreshMenus();

    }

  }

  /**
   * Creates topBar and bottomBar ImageView objects on the screen.
   */
  public void layoutBars() {
    // Create bottom bar (optional)
    if (!Config.hideBottomBar
        && (!Config.portraitBottomBarOnly || this.getWidth() < this.getHeight())) {
      // Placed flush with the bottom of the usable height: with usable height 320 and a 20-pixel
      // image, y is 300.
      bottomBar = new ImageView(resources.bottomBarImage, 0, getUsableHeight() -
          resources.bottomBarImage.getHeight(), false);
      bottomBarHeight = bottomBar.getHeight2();
    } else {
      bottomBar = null;
      bottomBarHeight = 0;
    }

    // Create top bar
    topBar = new ImageView(resources.topBarImage, 0, 0, false);

    // Spacing below the top bar, unless disabled:
    int scrollcompensation = 2;
    // The 2-pixel gap under the top bar is dropped when menu padding is off.
    if (Config.noMenuPadding) {
      scrollcompensation = 0;
    }

    // Store relevant screen information to allow other screens to lay out
    // components appropriately:
    this.contentY = topBar.getHeight2() + scrollcompensation + Config.contentTopOffset;
    this.contentX = Config.contentLeft;
    this.contentBottom = getUsableHeight() - contentY - bottomBarHeight
        + Config.contentHeightAdjust;
    // The content area runs from contentX to the right edge.
    this.contentWidth = this.getWidth() - contentX;

    // Initialize dialogs:
    exitDialog = AppUtil.createChoiceDialog(UiStrings.yesNoOptions, "Exit?", 0,
        this, Config.exitDialogStyle);

  }

  /**
   * Builds the menus for the specified RequestWorker context and shows the main
   * menu.
   * @param page RequestWorker the interface-wise context in which to interact
   * with the corresponding Controller.
   */
  public void showMenuPage(RequestWorker page) {
    // Every later handler uses this worker, so it is stored before anything else.
    currentPage = page;

    menuIds = AppUtil.mainMenuIds;
    subMenuIds = AppUtil.subMenuIds;

    // With new messages, the ids shift right by one and id 17 goes first: {0,2,3} becomes
    // {17,0,2,3}, so every row below moves down one place.
    if (page.hasNewMessages) {
      menuIds = new int[AppUtil.mainMenuIds.length + 1];
      for (int i = 0; i < AppUtil.mainMenuIds.length; i++) {
        menuIds[i + 1] = AppUtil.mainMenuIds[i];
      }
      menuIds[0] = 17;
    }

    menuLabels = new String[menuIds.length];
    // Sized from AppUtil.subMenuIds, the same array just assigned to subMenuIds.
    subMenuLabels = new String[AppUtil.subMenuIds.length];

    for (int i = 0; i < menuIds.length; i++) {
      menuLabels[i] = UiStrings.mainMenuItems[menuIds[i]];
    }

    for (int i = 0; i < subMenuIds.length; i++) {
      subMenuLabels[i] = UiStrings.mainMenuItems[subMenuIds[i]];
    }

    // Must precede createMenu, because createMenuAt reads the content geometry that layoutBars
    // computes.
    layoutBars();

    mainMenu = createMenu(null, menuLabels, this, true);
    subMenu = createMenu(UiStrings.mainMenuItems[0], subMenuLabels, this, false);

    // showMenu builds the container, sets the commands and relabels the rows.
    showMenu(mainMenu);

    setCommandListener(this);

    // From here on, exit asks through a dialog instead of quitting at once.
    initialized = true;
  }

  /**
   * Top-aligned variant: the menu may not extend over the bottom bar.
   */
  public SeparatorLabel createMenu(String title, String[] items,
      Listener listener, boolean fitToScreen) {
    return createMenuAt(title, items, listener, fitToScreen, false);
  }

  public SeparatorLabel createMenuAt(String title, String[] items,
      Listener listener, boolean fitToScreen, boolean bottomAlign) {
    // Total height for all rows is capped to the space left below a title. With 200 pixels of
    // rows, a 16-pixel title and a bound of 268, height is 16 + min(200, 252) = 216; with 300
    // pixels of rows it becomes 16 + 252 = 268.
    int height = MenuList.totalHeight(Config.menuRowHeight, items.length,
        Config.menuSpacing);
    int titleHeight = SeparatorLabel.computeRowHeight(0);
    if (title == null) {
      titleHeight = 0;
    }

    // Bottom alignment lets the menu use the bottom bar's height as well.
    int bottom = (bottomAlign ? contentBottom + bottomBarHeight : contentBottom);
    height = titleHeight +
        Math.min(height, bottom - titleHeight);

    SeparatorLabel menu = AppUtil.buildMenu(title,
        items, listener, contentX, contentY, contentWidth, height, false);

    // Command type 0 tags this menu's commands, and the first row starts selected.
    menu.setCommandListener(this, 0);
    ((MenuList) menu.getFocused()).setSelectedIndex(0);

    // Center vertically if calling for fitToScreen:
    if (height < contentBottom && fitToScreen) {
      int offset = (contentBottom - height) / 2;
      menu.setY(contentY + offset);
    }

    return menu;
  }

  public void showListScreen(String titlestr, CommandListener2 listener,
      Listener pane, boolean addExitPrompt, int maxRowsHint) {
    // Delegates to the worker's location manager, passing the content geometry so the list fits
    // between the bars.
    currentPage.getPendingAction().showManager(titlestr, listener, pane, addExitPrompt,
        contentX, contentY, contentWidth, contentBottom, maxRowsHint);
  }

  /*-- Event Routing --*/

  /**
   * Listener interface method implementation fulfills menu functionality.
   * See Listener.onListSelect(MenuList) for method definition.
   */
  public void onListSelect(MenuList source) {

    // In the prompt menu, either choice swaps exit for back; back waits for showMenu when
    // deferred.
    if (promptMenu != null && source == promptMenu.getFocused()) {

      if (source.getSelection() == 0) {
        removeCommand(AppUtil.exitCommand);
        if (!Config.deferredBack) {
          addCommand(AppUtil.backCommand);
        }
        return;
      }

      if (source.getSelection() == 1) {
        removeCommand(AppUtil.exitCommand);
        if (!Config.deferredBack) {
          addCommand(AppUtil.backCommand);
        }
        return;
      }

    }

    // Confirm menu: the first row shows help without credits, the second shows version info.
    if (confirmMenu != null && source == confirmMenu.getFocused()) {

      if (source.getSelection() == 0) {
        showInfo(false);
        return;
      }

      if (source.getSelection() == 1) {
        showVersionInfo();
        return;
      }

    }

    // Any main menu choice first swaps exit for back, even choices that only submit a request.
    if (mainMenu != null && source == mainMenu.getFocused()) {
      if (!Config.keepExitCommand) {
        removeCommand(AppUtil.exitCommand);
      }
      addCommand(AppUtil.backCommand);

      // Switches on the id at the selected position, not on the position, so the prepended id 17
      // does not shift the cases.
      switch (menuIds[source.getSelection()]) {

        // The submenu replaces the main menu inside the same container; currentMenu is updated so
        // back and refreshMenus find it.
        case 0:
          mainContainer.removeChild(mainMenu);
          mainContainer.addChild(subMenu);
          currentMenu = subMenu;
          invalidate();
          refresh();
          break;

        case 1:
          // The request goes to the worker; its reply is handled outside this method.
          currentPage.submit(new Request(17, MainScreen.this));
          break;

        case 2:
          // A new detail screen is created on each entry, and refreshLabels then relabels its menu
          // as well.
          detailScreen =
              new NotifyMenuScreen(this, currentPage);
          mainContainer.removeChild(mainMenu);
          mainContainer.addChild(detailScreen.mainMenu);
          currentMenu = detailScreen.mainMenu;
          refreshLabels(menuIds, menuLabels);
          invalidate();
          refresh();
          break;

        case 3:
        case 18:
          // Id 18 shows help with the version and credits block; id 3 shows it without.
          if (menuIds[source.getSelection()] == 18) {
            showInfo(true);
            break;
          }
          showInfo(false);
          break;

        case 4:
          showVersionInfo();
          break;

        // The manage command is added so commandAction routes it to the pending action while the
        // focused widget has type 22.
        case 15:

          if (!Config.keepExitCommand) {
            removeCommand(AppUtil.exitCommand);
          }

          if (Config.showMenuCommand) {
            removeCommand(AppUtil.menuCommand);
          }

          addCommand(AppUtil.manageCommand);
          mainContainer.removeChild(mainMenu);
          showListScreen("Manage Locations", MainScreen.this,
              currentPage.getPendingAction(), true, 0);

          break;

        // Refresh runs right after submitting so the screen repaints at once.
        case 17:
          currentPage.submit(new Request(21, MainScreen.this));
          refresh();
          break;

        case 19:
          break;

        // Shows the settings menu in place of the main menu, updating currentMenu just as the
        // submenu case does.
        case 25:
          mainContainer.removeChild(mainMenu);
          mainContainer.addChild(settingsMenu);
          currentMenu = settingsMenu;
          invalidate();
          refresh();
          break;

        default:
          break;
      }

      return;
    }

    if (subMenu != null && source == subMenu.getFocused()) {

      // Handle sub menu options:
      switch (subMenuIds[source.getSelection()]) {

        case 5:
          currentPage.submit(new Request(10, MainScreen.this));
          break;

        case 6:
          currentPage.submit(new Request(13, MainScreen.this));
          break;

        case 7:
          currentPage.submit(new Request(12, MainScreen.this));
          break;

        case 11:
          currentPage.submit(new Request(14, MainScreen.this));
          break;

        case 12:
          currentPage.submit(new Request(15, MainScreen.this));
          break;

        case 16:
          currentPage.submit(new Request(11, MainScreen.this));
          break;

        default:
          break;
      }

      return;
    }

    // Selections in the options menu are consumed without action.
    if (optionsMenu != null && source == optionsMenu.getFocused()) {
      return;
    }

    if (settingsMenu != null && source == settingsMenu.getFocused()) {
      switch (settingsIds[source.getSelection()]) {

        case 3:
          showInfo(false);
          break;

        case 4:
          showVersionInfo();
          break;

        case 26:
          // Passes a null command to the MIDlet's commandAction.
          currentPage.midlet.commandAction(null, this);
          break;

        default:
          break;
      }

      return;
    }

    // Handle exit dialog options:
    if (exitDialog != null && source == exitDialog.getFocused()) {
      if (source.getSelection() == 0) {
        if (MyCastMidlet.notice != null) {
          DialogBox alert = AppUtil.createDialog(Config.appName,
              currentPage.midlet.getExitText(true));
          alert.setCommandListener(this, 27);
          alert.setCloseEnabled(false);
          addCommand(AppUtil.proceedCommand);
          removeCommand(AppUtil.backCommand);
          show(alert);
          refresh();
        } else {
          currentPage.cancel(false, false);
        }
      } else {
        // The other choice closes the dialog and keeps back only when a submenu inside
        // mainContainer is on top and the screen is not busy.
        closeTop();
        exitDialog = null;
        if (MainScreen.this.getCurrentScreen() != mainContainer ||
            currentMenu == mainMenu || busy) {
          removeCommand(AppUtil.backCommand);
        }

        if (!Config.hideExit) {
          addCommand(AppUtil.exitCommand);
        }

        invalidate();
        repaint();
      }
    }

  }

  /**
   * The text is an optional version-and-credits block, then the MIDlet notice, then the app name
   * and welcome text; the dialog reports type 11.
   */
  private void showInfo(boolean isSettingsLink) {
    StringBuffer text = new StringBuffer();
    StringBuffer about = null;

    if (isSettingsLink) {
      about = new StringBuffer();
      String msg =
          currentPage.midlet.brand.credits;

      // A built-in credit line is used when the brand gives none or an empty one.
      if (msg == null || "".equals(msg)) {
        msg = "By Sample Apps, Inc.\n Copyright 2008.  Visit www.sample-apps.example";
      }

      about.append("\n\n");
      about.append("Version ").append(Config.version).append("\n");
      about.append(msg).append("\n\n");
    }

    if (about != null) {
      text.append(about.toString());
    }

    if (MyCastMidlet.notice != null) {
      text.append(MyCastMidlet.notice);
    }

    text.append(Config.appName).append(
        " ").append(UiStrings.welcomeText);
    infoDialog = AppUtil.createDialog(UiStrings.helpTitle, text.toString());
    infoDialog.setCommandListener(this, 11);

    // With proceed enabled, commandAction calls proceed with the configured flag while this dialog
    // is on top.
    if (Config.infoProceedEnabled) {
      addCommand(AppUtil.proceedCommand);

      if (Config.showMenuCommand) {
        removeCommand(AppUtil.menuCommand);
      }
    }

    show(infoDialog);
    refresh();
  }

  /**
   * Drops exit and menu so only the dialog's own commands remain.
   */
  private void showVersionInfo() {
    if (!Config.keepExitCommand) {
      removeCommand(AppUtil.exitCommand);
    }

    if (Config.showMenuCommand) {
      removeCommand(AppUtil.menuCommand);
    }

    String msg =
        currentPage.midlet.brand.credits;

    // The same built-in credit line as in showInfo replaces null or empty brand credits.
    if (msg == null || "".equals(msg)) {
      msg = "By Sample Apps, Inc.\n Copyright 2008.  Visit www.sample-apps.example";
    }

    aboutDialog = AppUtil.createDialog(Config.aboutTitle, "Version " +
        Config.version + "\n" + msg);
    aboutDialog.setCommandListener(this, 11);
    show(aboutDialog);
    refresh();
  }

  /**
   * The listener receives type 0. The back command added here ends up in onCommand's back handling
   * unless another listener takes it. The alert is returned so the caller can keep it.
   */
  public DialogBox showAlert(CommandListener2 listener, String title,
      String message,
      Command secondCommand) {
    DialogBox alert = AppUtil.createDialog(title, message);
    alert.setCommandListener(listener, 0);

    if (Config.showMenuCommand) {
      addCommand(AppUtil.menuCommand);
    }
    addCommand(AppUtil.backCommand);
    if (secondCommand != null) {
      addCommand(secondCommand);
    }
    show(alert);
    refresh();
    return alert;
  }

  public void showDetails(AppDisplay data, String title) {
    // Assumes the data is DetailEntries with parallel names and values, looping over
    // values.length; each entry renders as "name\n-value\n\n".
    DetailEntries details = (DetailEntries) data;
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < details.values.length; i++) {
      buffer.append(details.names[i]).append("\n");
      buffer.append("-").append(details.values[i]);
      buffer.append("\n\n");
    }

    showAlert(this, title, buffer.toString(), null);
  }

  /**
   * Listener interface method implementation fulfills confirm functionality.
   * See Listener.onListAction(MenuList) for method definition.
   */
  public void onListAction(MenuList source) {
    // A confirm action on a list acts exactly like pressing back.
    commandAction(AppUtil.backCommand, this);
  }

  /*-- Other and Helper Methods --*/

  /**
   * Refreshes display associated with the current location details and
   * bar images.
   * @param showMenu whether to show the main menu afterwards
   */
  public void reloadPage(boolean showMenu) {
    // Bar images are refreshed first, and again after any resize rebuild.
    refreshBars();

    LocationManager cs = currentPage.getPendingAction();

    // Restore last saved display:
    if (cs.pendingLocation != null) {
      cs.removeLocation(session.lookup(cs.pendingLocation),
          cs.pendingCallback);
      cs.pendingLocation = null;
      cs.pendingCallback = null;
    }

    // Rebuild view:
    if (Config.resizeEnabled) {
      if (detailScreen != null) {
        session.refreshDetails(false);
      }
      refreshBars();
      layoutBars();
      refreshMenus();
    }

    // Show main menu:
    if (showMenu) {
      showMenu(mainMenu);
      return;
    }

    // Reset the command state if nothing is saved:
    if (cs.pendingLocation == null) {
      currentPage.getPendingAction().restoreList(true);
    }

    refreshLabels(menuIds, menuLabels);
    invalidate();
    refresh();
  }

  /**
   * Rewrites the labels from their ids and then adds markers. "@" is used when settings are on and
   * an enabled connection matches the current type. "!" replaces it when status flag bit 1 or 2 is
   * set; flags 2, for example, give "!" plus the label on the id-2 row. labels must be at least as
   * long as ids.
   */
  private void refreshLabels(int[] ids, String[] labels) {
    for (int i = 0; i < ids.length; i++) {
      labels[i] = UiStrings.mainMenuItems[ids[i]];
    }

    if (detailScreen != null) {
      for (int i = 0; i < detailScreen.menuCommands.length; i++) {
        detailScreen.menuItems[i] =
            UiStrings.mainMenuItems[detailScreen.menuCommands[i]];
      }
    }

    String titlePrefix = "";
    if (Settings.enabled && Connections.all != null) {
      for (int i = 0; i < Connections.all.length; i++) {
        if (Connections.all[i].type ==
            Connections.currentType && Connections.all[i].enabled) {
          titlePrefix = "@";
        }
      }
    }

    if ((session.getStatus().flags & 1) != 0 ||
        (session.getStatus().flags & 2) != 0) {
      titlePrefix = "!";
    }

    if (!titlePrefix.equals("")) {
      for (int i = 0; i < ids.length; i++) {
        if (ids[i] == 2) {
          labels[i] = titlePrefix + (labels[i]);
        }
      }

      if (detailScreen != null) {
        // In the detail screen, only rows with id 13 get a marker, and only when the marker is not
        // "@".
        for (int i = 0; i < detailScreen.menuCommands.length; i++) {
          if (!"@".equals(titlePrefix) &&
              detailScreen.menuCommands[i] == 13) {
            detailScreen.menuItems[i] = (titlePrefix +
                (detailScreen.menuItems[i]));
          }
        }
      }
    }

    // Warnings mark the id-15 row with "!", on top of any earlier prefix.
    if (session.hasWarnings()) {
      for (int i = 0; i < ids.length; i++) {
        if (ids[i] == 15) {
          labels[i] = "!" + labels[i];
        }
      }

    }

    ((MenuList) mainMenu.getFocused()).setItems(labels);

    // The detail menu's list receives its relabelled items too.
    if (detailScreen != null) {
      ((MenuList) detailScreen.mainMenu.getFocused()).
          setItems(detailScreen.menuItems);
    }
  }

  public void refreshBars() {
    topBar.setImage(session.images.topBarImage);

    // Bottom bar images update only when a bottom bar exists.
    if (!Config.hideBottomBar && bottomBar != null) {
      bottomBar.setImage(session.images.bottomBarImage);
    }

  }

  /**
   * Presents the provided ContentScreen to the user, and invokes
   * its activate()
   * method.
   * @param content ContentScreen
   */
  public void showContent(ContentScreen content) {
    // Exit and menu give way to back and close; onShow runs only after the content is on screen.
    if (!Config.keepExitCommand) {
      removeCommand(AppUtil.exitCommand);
    }
    if (Config.showMenuCommand) {
      removeCommand(AppUtil.menuCommand);
    }
    if (!Config.deferredBack) {
      addCommand(AppUtil.backCommand);
    }

    addCommand(AppUtil.closeCommand);
    clearOverlays();
    show(content);
    content.onShow();
  }

  /**
   * Shows a List menu screen.
   * @param requestedMenu the menu to show; null shows the current menu
   */
  public void showMenu(SeparatorLabel requestedMenu) {
    // Any open about or exit dialog is forgotten, since the screen is rebuilt.
    aboutDialog = null;
    exitDialog = null;

    SeparatorLabel menu = requestedMenu != null ? requestedMenu : currentMenu;
    // Returning to the main menu drops the detail and options state and swaps back for exit.
    if (menu == mainMenu) {
      detailScreen = null;
      optionsMenu = null;
      removeCommand(AppUtil.backCommand);
      if (!Config.hideExit) {
        addCommand(AppUtil.exitCommand);
      }
    } else {
      // With deferred back, other menus get back here, since the selection handlers skip it; not
      // while busy.
      if (Config.deferredBack && !busy) {
        if (Config.showMenuCommand) {
          addCommand(AppUtil.menuCommand);
        }

        addCommand(AppUtil.backCommand);
      }
    }

    // Manage and proceed belong only to the list and notice screens, so they are cleared on every
    // menu show.
    removeCommand(AppUtil.manageCommand);
    removeCommand(AppUtil.proceedCommand);
    clearOverlays();

    // Check title every time:
    refreshBars();

    // Allow menu to reload if not in busy state:
    if (!busy) {
      refreshLabels(menuIds, menuLabels);
    }

    // A fresh container sized to the usable height holds the top bar, the menu and any bottom bar.
    mainContainer =
        new Container(0, 0, this.getWidth(), getUsableHeight());
    mainContainer.setLayoutMode(0);
    mainContainer.addChild(topBar);
    mainContainer.addChild(menu);

    if (bottomBar != null) {
      mainContainer.addChild(bottomBar);
    }

    // Focus goes to the menu's list, so keys and commands reach it.
    mainContainer.setFocused(menu.getFocused());
    show(mainContainer);
    currentMenu = menu;
    // Close applies only to content screens, so it goes once a menu is shown.
    removeCommand(AppUtil.closeCommand);

    if (Config.showMenuCommand) {
      addCommand(AppUtil.menuCommand);
    }

    refresh();
  }

  /**
   * Paints the screen.
   * @param g Graphics the graphics context used for drawing.
   */
  public void paint(Graphics g) {
    // Delegates all drawing to the superclass.
    super.paint(g);
  }

  /**
   * Shows the status details when # is pressed on the status screen, and
   * closes them again on the next #.
   * <p>
   * While secret keys are enabled, 9 followed by # wipes the user data, and
   * 1 followed by # switches between the stage and production server.
   * </p>
   * @param keycode
   */
  public void keyPressed(int keycode) {

    // # on the worker's alert shows its error detail when there is one.
    if (getCurrentScreen() == currentPage.alert &&
        keycode == Canvas.KEY_POUND && currentPage.errorDetail != null) {
      detailsAlert = AppUtil.createDialog(
          "Details:", currentPage.errorDetail);
      show(detailsAlert);
      invalidate();
      refresh();
      return;
    }
    // A second # closes the details, then falls through to the secret-key checks and the
    // superclass.
    if (getCurrentScreen() == detailsAlert && keycode == Canvas.KEY_POUND) {
      closeTop();
      refresh();
    }

    // A press of 9 or 1 is remembered and acted on when # follows, only while secret keys and
    // debug keys are enabled.
    if (secretKeysEnabled) {
      if (keycode == Canvas.KEY_NUM9) {
        key9Pressed = true;
      } else if (keycode == Canvas.KEY_NUM1) {
        key1Pressed = true;
      } else if (keycode == Canvas.KEY_POUND) {
        if (Config.debugKeysEnabled && key9Pressed) {
          // The store singleton is used here, which shadows the session field.
          LocationStore session = LocationStore.getInstance();
          DialogBox alert = AppUtil.createDialog(
              "APP RESET!", "Wiping user data clean.");
          show(alert);
          invalidate();
          // User data is cleared before the singleton is flagged for reset.
          LocationStore.clearUserData();
          refresh();
          session.resetPending = true;
          resetRequested = true;
          return;

        } else if (Config.debugKeysEnabled && key1Pressed) {
          LocationStore session = LocationStore.getInstance();
          // Toggles the server choice and saves it at once; it takes effect after a restart.
          session.useStage =
              !session.useStage;
          session.save();
          String type = session.useStage ? "stage" : "production";
          DialogBox alert =
              AppUtil.createDialog("APP RESET!",
              "Now using " + type + " server...please restart.");
          show(alert);
          invalidate();
          refresh();
          resetRequested = true;
          return;
        }
      }
    }

    // All other keys, and # after the cases above, go to the superclass.
    super.keyPressed(keycode);
  }

  public void commandAction(Command command, Displayable d) {
    // Any edit in progress is cancelled unless an input field has focus.
    if (getCurrentScreen() != null &&
        !(getCurrentScreen().getFocused() instanceof InputField)) {
      cancelEditing();
    }

    // Alternate back is dispatched again as a plain back command.
    if (command == AppUtil.altBackCommand) {
      commandAction(AppUtil.backCommand, d);
      return;
    }

    if (command == AppUtil.proceedCommand) {
      if (getCurrentScreen() == infoDialog) {
        currentPage.midlet.proceed(
            Config.infoProceedFlag);
      } else {
        currentPage.midlet.proceed(true);
      }
      return;
    }

    // Clear empties a focused input field; otherwise it acts like a FIRE key press.
    if (command == AppUtil.clearCommand) {
      if (getCurrentScreen() != null) {
        if (getCurrentScreen().getFocused() instanceof InputField) {
          ((InputField) getCurrentScreen().getFocused()).clear();
        } else {
          keyPressed(getKeyCode(Canvas.FIRE));
        }
      }
      return;
    }

    // Back on an input field, except one of type 38, deletes a character; on an empty field that
    // allows shifting and is not the first child, it moves focus to the previous widget.
    if (command == AppUtil.backCommand) {
      if (getCurrentScreen().getFocused() instanceof InputField &&
          getCurrentScreen().getFocused().getCommandType() != 38) {
        InputField input = (InputField) getCurrentScreen().getFocused();

        if (input.length() > 0) {
          input.backspace();
          refresh();

          return;
        } else if (input.allowShift && input.length() == 0 &&
            input != (getCurrentScreen().getChildren().firstElement())) {
          getCurrentScreen().moveFocus(false);
          refresh();

          return;
        }

      }

      // Allow normal processing of back command:
      if (!backEnabled) {
        return;
      }
    }

    // Cancel is handled exactly like back from here on.
    if (command == AppUtil.cancelCommand) {
      command = AppUtil.backCommand;
    }

    // While the worker shows a wait screen, only back, exit, or close with deferred back are
    // honoured; && binds tighter, so back and exit need no flag. Everything else is swallowed.
    if (currentPage.processing && currentPage.hasWaitScreen()) {

      if (command == AppUtil.backCommand || command == AppUtil.exitCommand ||
          command == AppUtil.closeCommand && Config.deferredBack) {
        currentPage.cancel(this, false, true);
        // If the main menu had focus, it is rebuilt so its commands are restored.
        if (getCurrentScreen() == mainContainer &&
            mainContainer.getFocused() == mainMenu.getFocused()) {
          showMenu(mainMenu);
        }

        // Exit also ends the worker outright after the first cancel.
        if (command == AppUtil.exitCommand) {
          System.out.println("exit controller!");
          currentPage.cancel(false, false);
        } else {
          invalidate();
          refresh();
        }
      }

      return;
    }

    // Handle manage locations command:
    if ((command == AppUtil.manageCommand || command == AppUtil.helpCommand) &&
        getCurrentScreen().getFocused().getCommandType() == 22) {
      currentPage.getPendingAction().onCommand(command, null, 0);
      return;
    }

    if (command == AppUtil.exitCommand) {

      // Before showMenuPage completes, and when not busy, exit quits with no confirmation.
      if (!initialized && !busy) {
        currentPage.cancel(false, false);
      } else {
        // A fresh dialog with the first option selected; onListSelect handles the answer.
        exitDialog =
            AppUtil.createChoiceDialog(UiStrings.yesNoOptions,
            "Exit?", 0,
            this);
        ((MenuList) exitDialog.getFocused()).setSelectedIndex(0);
        show(exitDialog);
        if (!Config.keepExitCommand) {
          removeCommand(AppUtil.exitCommand);
        }
        addCommand(AppUtil.backCommand);
        refresh();
      }

      return;
    }

    // Generic dispatch uses the focused widget's listener and command type; without either, this
    // screen handles the command with type 0.
    Widget widget = null;
    if (getCurrentScreen() != null) {
      widget = getCurrentScreen().getFocused();
    }

    CommandListener2 listener = null;
    int type = 0;

    if (widget != null) {
      listener = widget.getCommandListener();
      type = widget.getCommandType();
    }

    if (listener == null) {
      listener = this;
    }

    listener.onCommand(command, widget, type);

  }

  /**
   * See description for CommandListener2.onCommand(Command, Widget, int)
   */
  public void onCommand(Command command, Widget source, int commandType) {

    // Select on a type-20 widget closes it and submits request 1.
    if (command == AppUtil.selectCommand && commandType == 20) {
      closeTop();
      Request request = new Request(1, this);
      currentPage.submit(request);
      return;
    }

    // Select on type 42 submits the stored pendingAction, if there is one.
    if (command == AppUtil.selectCommand && commandType == 42) {
      closeTop();
      if (pendingAction != null) {
        currentPage.submit(pendingAction);
      }
      return;
    }

    // Handle options in response to current page:
    if (command == AppUtil.backCommand || command == AppUtil.selectCommand) {
      // Type 27 comes from the exit notice alert, so back or select there cancels the worker.
      if (commandType == 27) {
        currentPage.cancel(false, false);
      }

      // Without a top bar, layoutBars never ran, so there is no menu to return to.
      if (topBar == null) {
        return;
      }

      // With the main container on top, the whole view resets to the main menu.
      if (getCurrentScreen() == mainContainer) {
        showMenu(mainMenu);
        return;
      }

      // Leaving the exit dialog swaps back for exit before the menu is restored.
      if (getCurrentScreen() == exitDialog) {
        removeCommand(AppUtil.backCommand);
        addCommand(AppUtil.exitCommand);
      }

      showMenu(currentMenu);
      return;
    }

    // Buy and Home, from the trial, expiry and notice dialogs, go to the MIDlet.
    currentPage.midlet.commandAction(command, this);
  }

  /**
   * Wrapper for superclass getHeight().  Returns the configured fixed height
   * when one is set, otherwise the reported height.
   * @return the screen height to use
   */
  public int getHeight() {
    // A non-zero fixed height overrides the device value everywhere getHeight is used, including
    // layout and the resize thread's check.
    if (Config.fixedHeight != 0) {
      return Config.fixedHeight;
    } else {
      return super.getHeight();
    }

  }

  public synchronized void showNotify() {
    // Delegates to the superclass, synchronised on this screen.
    super.showNotify();
  }

  protected void sizeChanged(final int width, final int height) {
    // Resize events are dropped entirely, and the stored size is left unchanged.
    if (!Config.resizeEnabled) {
      return;
    }

    if (screenHeight != height || screenWidth != width) {

      // Until sizes are locked, a single background thread waits and then
      // applies the resize if the size still matches.
      if (sizeLocked) {
        // Once sizes are locked, processing is cancelled and the current location saved; the
        // parent and flag depend on whether a content screen is on top.
        if (currentPage.processing) {
          currentPage.cancel(this, false, true);
        }

        if (getCurrentScreen() instanceof ContentScreen) {
          ContentScreen content = (ContentScreen) getCurrentScreen();
          currentPage.getPendingAction().setParent(content);
          currentPage.getPendingAction().saveLocation(session.getCurrent(), false);
        } else {
          currentPage.getPendingAction().setParent(MainScreen.this);
          currentPage.getPendingAction().saveLocation(session.getCurrent(), true);
        }
      } else {
        // Before the lock, one thread polls every 500 ms. When the lock comes, it saves only if
        // the size still equals the captured size: a change to 240x320 that returns to 320x240
        // skips the save but still repaints.
        if (resizeThread == null) {
          resizeThread = new Thread(new Runnable() {
            public void run() {
              while (!sizeLocked) {
                AppUtil.sleep(500);
              }

              if (getWidth() == width && getHeight() == height) {
                currentPage.getPendingAction().setParent(MainScreen.this);
                currentPage.getPendingAction().saveLocation(session.getCurrent(), true);
              }
              invalidate();
              repaint();
            }

          });
          resizeThread.start();
        }
      }

      invalidate();
      repaint();
    }

    // Recorded after handling, so the next call compares against this size.
    screenHeight = height;
    screenWidth = width;
  }

  public void setSecretEnabled(boolean secretEnabled) {
    // Turns on the 9/1 then # key sequences in keyPressed.
    this.secretKeysEnabled = secretEnabled;
  }
}
