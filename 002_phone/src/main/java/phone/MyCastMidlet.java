package phone;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import entities.Config;
import entities.LocationStore;
import entities.BrandInfo;
import util.AppUtil;

/**
 * The weather client. Start: the saved session, the screen, the request worker, then
 * registration (no saved registration) or the start-up request; its reply opens the main menu.
 * JAD properties: Weather-Server-URL (the server, e.g. http://127.0.0.1:8402/wx?) and
 * Weather-Paid-Server-URL (the server of the full version after the trial).
 */
public final class MyCastMidlet extends MIDlet {

	/** A notice shown in the Help text and before exit; none in this build. */
	public static String notice;

	public BrandInfo brand = new BrandInfo();
	public boolean canPurchase = true;
	public LocationEntryScreen registrationForm;
	public MainScreen screen;
	public RequestWorker worker;

	protected void startApp() {
		if (screen != null) {
			Display.getDisplay(this).setCurrent(screen);
			return;
		}
		Config.serverUrl = getAppProperty("Weather-Server-URL");
		Config.lbsServerUrl = Config.serverUrl;
		Config.activeServer = Config.serverUrl;
		Config.paidServer = getAppProperty("Weather-Paid-Server-URL");
		LocationStore session = LocationStore.getInstance();
		// A trial that ended in an earlier run (account state 2) stays ended: the paid server.
		if (session.accountState == 2) {
			Config.trialExpired = true;
			Config.activeServer = Config.paidServer;
		}
		screen = new MainScreen(session);
		AppUtil.canvas = screen;
		AppUtil.display = screen;
		session.images.build(screen.getWidth());
		Display.getDisplay(this).setCurrent(screen);
		worker = new RequestWorker(session, this, screen);
		screen.currentPage = worker;
		MainScreen.sizeLocked = true;
		if (session.registration == null) {
			registrationForm = new LocationEntryScreen(worker, session, screen, false);
		} else {
			worker.showScreen(false);
		}
	}

	/** The start-up reply arrived: show the main menu. */
	public final void showMain() {
		screen.showMenuPage(worker);
	}

	/** Nothing is kept: no code reads whether the app was purchased. */
	public final void setPurchased(boolean purchased) {
	}

	/**
	 * Buy: asks the store. A purchase makes this the full version; the store stand-in answers
	 * unpaid, so the trial state stays and the user is told.
	 */
	public final void purchase(boolean restore) {
		if (Store.purchase(Config.productName)) {
			Config.trialVersion = false;
		} else {
			screen.showAlert(screen, "Buy", "The purchase was not completed. " + Config.productName
					+ " remains a trial version.", null);
		}
	}

	public final String getExitText(boolean exiting) {
		return notice == null ? "Exit " + Config.appName + "?" : notice;
	}

	/** Proceed on the info or exit notice: true leaves the app, false returns to the menu. */
	public final void proceed(boolean exit) {
		if (exit) {
			worker.cancel(false, false);
		} else {
			screen.showMenu(null);
		}
	}

	/**
	 * Buy asks the store; Home shows the main menu, once there is one. The Settings menu's own
	 * entry (no command) has no settings screen in this build, so the menu shows again.
	 */
	public final void commandAction(Command c, Displayable d) {
		if (c == AppUtil.buyCommand) {
			purchase(false);
		} else if (c == AppUtil.homeCommand && screen.mainMenu != null) {
			screen.removeCommand(AppUtil.homeCommand);
			screen.showMenu(screen.mainMenu);
		} else if (c == null) {
			screen.showMenu(null);
		}
	}

	/** Saves the session and ends the MIDlet. */
	public final void shutdown(boolean postToServer) {
		LocationStore.getInstance().save();
		notifyDestroyed();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		LocationStore.getInstance().save();
	}
}
