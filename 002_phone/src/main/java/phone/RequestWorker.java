/*
 * Turns Request objects into server query strings on the submitting thread, queues them, and runs
 * them one at a time on a single background thread started by the three-argument constructor.
 * submit fills defaults (content type, category, location, image layout, scale), builds r.path and
 * appends to the queue under this object's monitor. run waits on the same monitor, shows a wait
 * overlay, launches an HttpFetcher and polls it for progress and idle timeouts. It then parses the
 * reply into an AppDisplay and routes it by type to session updates, dialogs or a new
 * ContentScreen. The cancelled, processing and finished flags, activeTask, waitScreen, lastStatus
 * and lastRequestType are shared between the UI thread and the worker.
 */
package phone;

import entities.AppDisplay;
import entities.BrandInfo;
import entities.Config;
import entities.LocationStore;
import entities.PinEntry;
import entities.Request;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import ui.DialogBox;
import ui.SeparatorLabel;
import util.AppUtil;
import util.Encoder;
import util.Settings;
import util.UiStrings;

// ---------------------------------------------------------------------------
// RequestWorker -- queues requests, builds their query strings on the
// caller's thread and runs them one by one on its own background thread.
// ---------------------------------------------------------------------------
public final class RequestWorker implements Runnable
{
	/**
	 * Used for shutdown, showing the main screen, reading the registration form and brand, and
	 * switching purchase state.
	 */
	public MyCastMidlet midlet;
	
	/**
	 * Supplies location ids, position, alert flags and the registration query; several responses
	 * update it and call save().
	 */
	protected LocationStore session;
	
	/**
	 * Fetcher of the request in flight; set in prepareConnection and set to null by either cancel
	 * method.
	 */
	private HttpFetcher activeTask;
	
	/** Submitted requests waiting for their turn on the wire. */
	protected Vector queue;
	
	/**
	 * 'cancelled' aborts the in-flight request, 'processing' is set while
	 * the worker thread handles a request, 'finished' stops the thread loop.
	 */
	protected volatile boolean cancelled, processing, finished;
	
	/** Set by requestReload(); a later cancel then closes the current overlay. */
	private volatile boolean reloadRequested;
	
	/**
	 * Set to true by the first showScreen call.
	 */
	public boolean started = false;
	
	/** Timestamp of the most recent bytes received or sent. */
	protected long lastActivity;
	
	/**
	 * The main canvas; the code casts it to MainCanvas, Displayable and Canvas, so the object must
	 * be all three.
	 */
	protected MainScreen screen;
	/**
	 * The "Connecting..." overlay; a retried request reuses it while it is still the current
	 * overlay.
	 */
	protected volatile PhoneDialog waitScreen;
	
	/** The content screen currently displayed, or null. */
	private ContentScreen currentHandler;
	
	/**
	 * LocationManager for location list actions; set by the gate in submit and by start-up
	 * responses, and needed by response types 2 to 5.
	 */
	private LocationManager pendingAction;
	/**
	 * The most recently created dialog.
	 */
	public DialogBox alert;
	/**
	 * Longer diagnostic text for the last failure; set on loop exceptions, parse errors and
	 * ordinary timeouts, and cleared after a successful dispatch.
	 */
	public String errorDetail;
	/**
	 * Timeouts seen so far for the current request; reset to 0 when a response is handled or when
	 * retries run out.
	 */
	private int retryCount;
	/**
	 * With retryCount starting at 0, a timed-out request is sent at most three times: the first
	 * attempt plus two retries.
	 */
	private static int MAX_RETRIES = 2;
	/**
	 * Scale of the last successfully parsed response, -1 until then; fillDefaults uses it as the
	 * starting scale of the next request.
	 */
	private int lastStatus;
	
	/** Content type of the last content screen, reused by follow-up requests. */
	int lastRequestType = -1;
	
	/** Set when the server reports a message id other than the stored one. */
	public boolean hasNewMessages = false;
	
	/**
	 * Copied from the session at construction.
	 */
	public String lastMessageId = "";
	
	public final int getLastStatus() {
		return lastStatus;
	}
	
	/**
	 * Leaves session, queue and the worker thread unset; only the three-argument constructor
	 * starts the worker.
	 */
	public RequestWorker() {
	}
	
	public RequestWorker(LocationStore session, MyCastMidlet midletRef, MainScreen canvas) {
		init(session, midletRef, canvas);
	}
	
	/**
	 * The queue must exist before the thread starts, because run reads queue.size() as soon as it
	 * begins; the thread then blocks in wait until the first request arrives.
	 */
	private void init(LocationStore session, MyCastMidlet midletRef, MainScreen canvas)
	{
		this.session = session;
		// session must be non-null here.
		lastMessageId = session.lastMessageId;
		midlet    = midletRef;
		screen   = canvas;
		lastStatus   = -1;
		queue = new Vector(3);
		Thread thread = new Thread(this);
		thread.start();
	}
	
	// ------------------------------------------------------------------
	// Submission
	// ------------------------------------------------------------------
	
	/**
	 * Submits the start-up request (type 1) for the home or roaming location.
	 */
	public final void showScreen(boolean force) {
		// When offline no request is sent, but started and the repaint flag are still set.
		if (!screen.offline) {
			((Displayable)screen).setCommandListener(screen);
			Request request = new Request(1, screen);
			// The start-up request uses carrier location only when forced, location aware, at
			// location 0 (the mobile slot) and with carrierLbs set.
			if(force && Config.locationAware && (session.currentIndex == 0) && Config.carrierLbs)
				request.useLbs = true;
			// While roaming with no roaming id, locationId stays null and fillDefaults falls back
			// to the session's location id.
			if(!session.isRoaming())
				request.locationId = session.homeId;
			else if(session.roamingId != null)
				request.locationId = session.roamingId;
			
			submit(request);
		}
		
		if(!started) {
			started = true;
		}
		MainScreen.needsRepaint = true;
	}
	
	public final LocationManager getPendingAction() { return pendingAction; }
	
	/**
	 * True only while processing is set and a wait overlay exists; releaseWaitScreen clears the
	 * overlay reference.
	 */
	public final boolean isWaiting() { return processing && waitScreen != null; }
	
	public final boolean hasWaitScreen() { return waitScreen != null; }
	
	/**
	 * Fills in defaults, builds the query string and queues the request.
	 * Location based requests go through LocationManager while the session is not ready.
	 */
	public final void submit(Request req) {
		// LBS requests made before the session is ready go to a new LocationManager instead of the
		// queue. bypassGate sends them straight through.
		if (req.useLbs && !session.ready && !req.bypassGate)
		{
			// The request is handed to the location prompt and is not queued here.
			pendingAction = LocationManager.getInstance(screen, this);
			pendingAction.showLocationPrompt(req);
			return;
		}
		// Cleared on every submit, so a later cancel pops the overlay only if requestReload was
		// called after this submit.
		reloadRequested = false;
		// fillDefaults must run before buildUrl, which reads the category, format, size and scale
		// it sets.
		fillDefaults(req);
		buildUrl(req);
		addToQueue(req);
		AppUtil.refresh();
	}
	
	public final void requestReload() {
		reloadRequested = true;
	}
	
	/**
	 * Fills only fields still at -1 or null; values the caller already set are kept.
	 */
	private void fillDefaults(Request r)
	{
		// Resolve the content type; follow-up requests reuse the last content screen's type.
		if (r.contentType == -1)
		{
			// When no content screen has been shown yet, lastRequestType is -1 and contentType
			// stays -1; unless category was preset, the switch below then throws.
			if(r.usesLastType())
			{
				if(lastRequestType != -1)
					r.contentType = lastRequestType;
			}
			else
				r.contentType = r.requestType;
		}
		
		// Resolve content category from content type.
		if (r.category == -1) {
			// Maps content types to category 0, 2 or 1, where 1 marks image requests for
			// setupLayout and the image branch of buildUrl. Any other type throws in the caller's
			// thread before anything is queued, so a new content type needs a case here.
			switch (r.contentType) {
				case 0:
				case 3:
				case 5:
				case 7:
				case 16:
				case 18:
				case 19:
				case 20:
				case 21:
				case 23:
				case 26:
				case 28:
				case 29: {
					r.category = 0;
					break;
				}
				
				case 1:
				case 2:
				case 4:
				case 6:
				case 17:
				case 30: {
					r.category = 2;
					break;
				}
				
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 24:
				case 25:
				case 27:
					r.category = 1; break;
				default: {
					throw new RuntimeException("Numb skull -- unrecognized content type: " + r.contentType);
				}
			}
		}
		// Resolve location
		if (r.locationId == null && r.zip == null && session.getLocationId() != null) {
			r.locationId = String.valueOf(session.getLocationId());
		}
		// Image requests need their size and service.
		if (r.category == 1) {
			setupLayout(r);
		}
		
		// For example, with lastStatus 3 a type 36 request asks for scale 4, a type 37 request for
		// 2 and any other type for 3; with no earlier response the scale is 2. No range is
		// enforced.
		if (r.scale == -1)
		{
			if(lastStatus != -1)
			{
				r.scale = lastStatus;
				if(r.requestType == 36)
					r.scale++;
				if(r.requestType == 37)
					r.scale--;
			}
			else
			{
				r.scale = 2;
			}
		}
	}
	
	public final void setLastCode(int q)
	{
		lastStatus = q;
	}
	
	// Format, service and pixel size for image requests.
	private void setupLayout(Request r)
	{
		// File extension determined by content type.
		switch (r.contentType) {
			case 11:  r.format = "s1png"; break;
			case 14: case 15: r.format = "hpng"; break;
			default: r.format = "png";
		}
		
		// Set overlay level and service
		switch (r.contentType) {
			case 10:
				r.overlayLevel = Config.radarLevel;
				r.service = "rdr"; break;
			case 11: r.service = "wxmap"; break;
			case 12: r.overlayLevel = Config.satelliteLevel;
				r.service = "vis"; break;
			case 13: r.overlayLevel = Config.satelliteLevel;
				r.service = "ir"; break;
			case 14: r.service = "lning5"; break;
			case 15:  r.service = "sw"; break;
			case 24: r.overlayLevel = Config.stripLevel;
				r.service = "istrip"; break;
			case 25:   r.overlayLevel = Config.stripLevel;
				r.service = "istrip"; break;
			case 27: r.service = "ht"; break;
		}
		int returnScreenWidth = ((Displayable) screen).getWidth();
		int returnScreenHeight = ((MainCanvas) screen).getContentHeight();
		// The bottom bar height is subtracted when softkeys are shown; with softkeysInPortraitOnly
		// they count only when the width is less than the height.
		int rc = 0;
		if (!Config.hideSoftkeys && (!Config.softkeysInPortraitOnly || ((Displayable) screen).getWidth() < screen.getHeight()))
			rc = screen.bottomBarHeight;
		// The integer product is taken before the division; for example a usable width of 230
		// gives 230*7/5 = 322 with mapScaleLarge, 276 with mapScaleMedium and 414 otherwise.
		if (r.contentType == 11) {
			// Weather maps are requested larger than the screen.
			if (Config.mapScaleLarge) {
				r.width = (returnScreenWidth - 2*Config.marginX - Config.borderSize) * 7/5;
				r.height = (returnScreenHeight - Config.titleFont.getHeight() - Config.headerHeight - Config.footerHeight - Config.borderSize - rc) * 7/5;
			} else if (Config.mapScaleMedium) {
				r.width = (returnScreenWidth - 2*Config.marginX - Config.borderSize) * 6/5;
				r.height = (returnScreenHeight - Config.titleFont.getHeight() - Config.headerHeight - Config.footerHeight - Config.borderSize - rc) * 6/5;
			} else {
				r.width = (returnScreenWidth - 2*Config.marginX - Config.borderSize) * 9/5;
				r.height = (returnScreenHeight - Config.titleFont.getHeight() - Config.headerHeight - Config.footerHeight - Config.borderSize - rc) * 9/5;
			}
		} else {
			// Other images take the screen width less both margins, and the content height less
			// the title font, header, footer, border and bar.
			r.width = returnScreenWidth - 2*Config.marginX;
			r.height = returnScreenHeight - Config.titleFont.getHeight() - Config.headerHeight - Config.footerHeight - Config.borderSize - rc;
		}
		
		// The inset is removed from both dimensions, except for weather maps.
		if (Config.imageInset > 0 && r.contentType != 11) {
			r.width -= Config.imageInset;
			r.height -= Config.imageInset;
		}
		
		// Integer halving rounds down, so 233 becomes 116.
		if (Config.halfResolution) {
			r.width = r.width / 2;
			r.height = r.height / 2;
		}
	}
	
	// Builds the full URL parameter string for a request and stores it in r.path.
	private void buildUrl(Request r)
	{
		StringBuffer tmp = new StringBuffer();
		// These screen sizes are halved separately from r.width and r.height, which setupLayout
		// has already halved.
		int returnScreenWidth = ((Displayable) screen).getWidth();
		int returnScreenHeight = ((MainCanvas) screen).getContentHeight();
		if (Config.halfResolution) {
			returnScreenWidth = returnScreenWidth / 2;
			returnScreenHeight = returnScreenHeight / 2;
		}
		r.baseUrl = Config.activeServer;
		// Location based requests always go to the LBS server, whatever activeServer is.
		if (r.useLbs) {
			r.baseUrl = Config.lbsServerUrl;
		}
		if (r.category != 1)
		{
			switch (r.contentType) {
				// If encoding the code or ipn throws, the message goes to r.errorMessage and that
				// parameter is left out, but the request is still built and sent. Coordinates win
				// over the LBS flag, which wins over the zip.
				case 0:
					tmp.append("req=reg");
					tmp.append("&owrite="+r.overwrite);
					if(r.code != null && Config.encodeCode)
					{
						try
						{
							String x;
							x = Encoder.encode(6, r.code);
							tmp.append("&ic=").append(x);
						} catch(Exception __exc__) {
							r.errorMessage = __exc__.getMessage();
						}
					} else if(r.code != null) {
						tmp.append("&code=" + r.code);
					}
					if(r.ipn != null)
					{
						try
						{
							String x;
							x = Encoder.encode(6, r.ipn);
							tmp.append("&ipn=").append(x);
						} catch(Exception __exc__) {
							r.errorMessage = __exc__.getMessage();
						}
					}
					if(r.pin != null)
						tmp.append("&pin=" + r.pin);
					if(r.areg != null)
						tmp.append("&areg=" + r.areg);
					if (Config.locationAware && r.latitude != null && r.longitude != null) {
						tmp.append("&uloc=" + r.latitude +
							"," + r.longitude);
					} else if (Config.carrierLbs && r.useLbs) {
						tmp.append("&dzip2=sprintlbs");
					} else {
						tmp.append("&dzip=" + r.zip);
					}
					break;
				case 1:
				case 4:
					tmp.append("req=theme");
					// Location parameters are added only when the request names a zip or location
					// id, not from the session.
					if(r.zip != null || r.locationId != null)
					{
						tmp.append(locationParams(r));
					}
					if(r.weatherParam != null && !"".equals(r.weatherParam))
						tmp.append("&wx=" + r.weatherParam);
					tmp.append("&w=" + returnScreenWidth);
					tmp.append("&h=" + returnScreenHeight);
					if(r.longitude != null && r.latitude != null)
						tmp.append("&fm=" + r.latitude +
							"," + r.longitude);
					if (r.useLbs)
						tmp.append("&fm2=sprintlbs");
					break;
				case 2:
					tmp.append("req=aloc2");
					if(r.weatherParam != null && !"".equals(r.weatherParam))
						tmp.append("&wx=" + r.weatherParam);
					tmp.append("&w=" + returnScreenWidth);
					tmp.append("&h=" + returnScreenHeight);
					if (r.useLbs) {
						tmp.append("&uloc2=sprintlbs");
					} else {
						tmp.append(locationParams(r));
					}
					
					break;
				case 3:
					tmp.append("req=dlocpersonll");
					break;
				case 5:
				{
					// r.locationName must be non-null here.
					String name;
					if (Config.plusForSpaces)
						name = r.locationName.replace(' ', '+');
					else
						name = r.locationName;
					tmp.append("req=rloc&hoid=" + r.locationId + "&honame=" + name);
					break;
				}
				case 6:
					tmp.append("req=brand");
					tmp.append("&w=" + returnScreenWidth);
					tmp.append("&h=" + returnScreenHeight);
					break;
				case 7:
					tmp.append("req=personll");
					tmp.append("&uloc2=sprintlbs");
					break;
				case 16:
					tmp.append("req=sev2&cr=1");
					tmp.append("&w=" + returnScreenWidth);
					tmp.append("&h=" + returnScreenHeight);
					break;
				case 17:
					tmp.append("req=wxsi");
					tmp.append("&w=" + returnScreenWidth);
					tmp.append("&h=" + returnScreenHeight);
					break;
				// For example, locationId "12" with alertSetting 1 appends "&loc12=1".
				case 18:
					tmp.append("req=alertset");
					tmp.append("&loc" + r.locationId +
						"=" + r.alertSetting);
					break;
				// Without carrier alerts, an e-mail takes precedence over a confirmation code, and
				// the breaks inside skip the switch parameter. Otherwise switch toggles bit 0 of
				// alertFlags: bit clear sends "1", bit set sends "0". With carrier alerts, "0" is
				// sent only when alerts are on and bit 0 is set.
				case 19:
					// Alert configuration: e-mail, confirmation or on/off switch
					tmp.append("req=alertcfg");
					if(!Config.carrierAlerts)
					{
						String x;
						if(r.alertEmail != null)
						{
							try
							{
								x = Encoder.encode(6, r.alertEmail);
								tmp.append("&ipn=").append(x);
							} catch(Exception __exc__) {
								r.errorMessage = __exc__.getMessage();
							}
							tmp.append("&type=email");
							break;
						}
						if(r.confirmCode != null)
						{
							tmp.append("&confirm=" + r.confirmCode);
							break;
						}
						if((session.alertFlags & 1) == 0)
							x = "1";
						else
							x = "0";
						tmp.append("&switch=" + x);
					} else
					{
						String x;
						if(session.alertsOn && (session.alertFlags & 1) != 0)
							x = "0";
						else
							x = "1";
						tmp.append("&switch=" + x);
					}
					break;
				
				case 20:
					tmp.append("req=alertsnz");
					// Toggles bit 1 of alertFlags: with flags 2 the switch is "0", with flags 0 it
					// is "1".
					String snoozeSwitch = (session.alertFlags & 2) == 0
						? "1" : "0";
					tmp.append("&switch=" + snoozeSwitch);
					break;
				case 21:
					tmp.append("req=dcimsg");
					// Sends the id stored by the last type 21 response, so the server can tell
					// which messages are new.
					tmp.append("&lastID=" + session.lastMessageId);
					tmp.append("&mcpl=" + Config.messageLimit);
					break;
				case 23:
					tmp.append("req=idnr");
					break;
				case 26:
					tmp.append("req=fexp");
					tmp.append("&email=" + r.email);
					tmp.append("&data=" + r.data);
					break;
				case 28:
					// This type adds no req= parameter, so its path starts with "&type=text".
					tmp.append("&type=text");
					tmp.append("&srv=ht");
					tmp.append("&hurr=" + LocationStore.getInstance().getHurricaneId());
					break;
				case 29:
					tmp.append("req=finsert");
					break;
				case 30:
					tmp.append("req=flookup");
					tmp.append("&id=" + r.lookupId);
					tmp.append("&w=" + returnScreenWidth);
					tmp.append("&h=" + returnScreenHeight);
					break;
				default:
					break;
			}
			// Of the non-image types, only 3, 6, 7, 16, 17, 23 and 28 get location parameters
			// here; the others added their own or need none.
			if (r.contentType != 0 && r.contentType != 4 && r.contentType != 1 && r.contentType != 18
				&& r.contentType != 19 && r.contentType != 5 && r.contentType != 21 && r.contentType != 20
				&& r.contentType != 26 && r.contentType != 2 && r.contentType != 29 && r.contentType != 30)
				tmp.append(locationParams(r));
		}
		else
		{
			tmp.append("srv=" + r.service);
			// Algorithm 3 is the default. Types 11 and 14, and type 15 when plainSw is set, use 0;
			// types 10, 12 and 13 use 4 when altAlgorithm is set. For example, a type 13 request
			// gives "&a=4" only with altAlgorithm.
			int requestAlgo = 3;
			if(r.contentType == 11 || r.contentType == 14)
				requestAlgo = 0;
			if (Config.plainSw && r.contentType == 15)
				requestAlgo = 0;
			if (Config.altAlgorithm && (r.contentType == 10
				|| r.contentType == 13
				|| r.contentType == 12))
				requestAlgo = 4;
			if (r.contentType == 24 ||
				r.contentType == 25) {
				tmp.append ((r.contentType == 24) ? "&req=baro" : "&req=wild");
				tmp.append("&type=g");
			}
			tmp.append("&f=" + r.format);
			tmp.append("&a=");
			tmp.append(requestAlgo);
			tmp.append("&s=");
			tmp.append(r.scale);
			tmp.append("&w=");
			tmp.append(r.width);
			tmp.append("&h=");
			tmp.append(r.height);
			// Every image type except 11, 14 and 15 sends its overlay level; type 11 sends the map
			// layer mask, type 15 adds req=sw2 and type 14 gets neither.
			if((r.contentType != 11
					&& r.contentType != 14
					&& r.contentType != 15
				) || r.contentType == 24
				|| r.contentType == 25)
			{
				tmp.append("&nl=");
				tmp.append(r.overlayLevel);
			} else if(r.contentType == 11)
			{
				tmp.append("&m=");
				tmp.append(WeatherMapView.layerMask());
			} else if(r.contentType == 15)
			{
				tmp.append("&req=sw2");
			}
			tmp.append("&buf=");
			if(r.contentType == 15)
				tmp.append(Config.swBufferSize);
			else if(r.contentType == 6)
				tmp.append(Config.bufferSize + Config.extraBuffer);
			else
				tmp.append(Config.bufferSize);
			tmp.append("&header=all");
			tmp.append(locationParams(r));

			if(Config.binaryMime && r.format.equals("png"))
			{
				tmp.append("&mime=application/binary");
			}
		}

		// Every request except registration carries the registration query, so
		// session.registration must be set before any other request is built.
		if(r.contentType != 0)
			tmp.append(session.registration.query);
		// Capability flags sent with every request.
		String caps = "&cap=B1";
		if(r.contentType == 1 && Settings.enabled)
			caps += "D1";
		if(Config.locationAware)
			caps += "A1";
		if(Config.carrierAlerts)
			caps += "C1";
		tmp.append(caps);
		if(AppUtil.reportTimeouts)
			tmp.append("&req=to");
		r.path = tmp.toString();
		// Replaces every space in the whole path, including values the cases above appended
		// unchanged.
		if(Config.plusForSpaces)
			r.path = r.path.replace(' ', '+');
	}
	
	// Location parameters: coordinates or hurricane id for images, else zip or location id.
	private String locationParams(Request r)
	{
		boolean isImage = (r.category == 1);
		String out = null;
		if (isImage) {
			if (LocationStore.getInstance().hasHurricane()) {
				out = "&hurr=" + LocationStore.getInstance().getHurricaneId();
			} else {
				out = "&l=&x=" + String.valueOf(session.getPosition().x) +
					"&y=" + String.valueOf(session.getPosition().y);
			}
		} else if (r != null && r.zip != null) {
			out = "&l=&uloc=" + r.zip;
		} else if (r != null && r.locationId != null) {
			out = "&l=&hoid=" + r.locationId;
		} else if (session.getLocationId() != null) {
			out = "&l=&hoid=" + session.getLocationId();
		}
		return out;
	}
	
	// Enqueue and wake the worker thread.
	private synchronized void addToQueue(Request r)
	{
		queue.addElement(r);
		notify();
	}
	
	// ------------------------------------------------------------------
	// Cancellation / lifecycle
	// ------------------------------------------------------------------
	
	// Full cancel -- stops everything including the thread loop.
	public final void cancel(boolean postToServer, boolean done)
	{
		finished = true;
		if(activeTask != null) {
			activeTask.closeAsync();
			activeTask = null;
		}
		synchronized(this) {
			notify();
		}
		if(!done)
			midlet.shutdown(postToServer);
	}

	// Request cancel -- stops the active request and optionally removes the wait screen.
	public final void cancel(MainCanvas mediaLoadCoord, boolean reloadCoord, boolean clearMvc)
	{
		cancelled = true;
		if(activeTask != null && activeTask.isRunning()) {
			activeTask.cancel();
			activeTask = null;
		}
		if(clearMvc)
			releaseWaitScreen(mediaLoadCoord);
		if(!reloadCoord)
		{
			if(reloadRequested)
			{
				((MainCanvas)screen).popOverlay();
				screen.showMenu((SeparatorLabel)null);
			}
			if(pendingAction != null)
			{
				pendingAction.pendingCallback = null;
			}
		}
	}
	
	/**
	 * Removes the wait screen and restores the commands changed while connecting.
	 */
	private void releaseWaitScreen(MainCanvas coordinator)
	{
		if(waitScreen != null)
		{
			if(coordinator != null && coordinator.getOverlay() == waitScreen)
				coordinator.removeOverlay();
			waitScreen.dispose();
			waitScreen = null;
			if(!Config.skipGc)
				System.gc();
		}
		if(Config.showMenuCommand)
			screen.addCommand(AppUtil.menuCommand);
		if(Config.showCancelCommand)
			screen.removeCommand(AppUtil.cancelCommand);
	}
	
	// ------------------------------------------------------------------
	// Thread loop
	// ------------------------------------------------------------------
	
	public final void run() {
		while(!finished) {
			try {
				// The whole request pipeline runs while this monitor is held, so addToQueue from
				// another thread waits until the current request has been handled.
				synchronized(this) {
					if(queue.size() == 0) {
						try {
							wait();
						} catch(InterruptedException e) {
						}
						if(finished) return;
					}
					
					// Reset for each request, so a cancel aimed at the previous request does not
					// skip this one.
					cancelled  = false;
					Request request = (Request)queue.elementAt(0);
					queue.removeElementAt(0);
					processing = true;
					
					prepareConnection(request);
					// A cancel during preparation drops the request; its fetcher was already
					// cancelled.
					if (cancelled) { continue; }
					
					boolean connected = waitForResponse(request);
					processing = false;
					
					// connected is false on a timeout, whether the request was retried or failed,
					// so only fetches that ended without a timeout reach handleResponse.
					if (!cancelled && connected) {
						handleResponse(request);
						processing = true;
						AppUtil.refresh();
						AppUtil.pause(Config.postLoadDelay);
						((MainCanvas)screen).updateScreen();
					}
				}
			} catch(Exception e) {
				processing = false;
				e.printStackTrace();
				String ex = "T-EXIT!:" + e.toString() + ":" + e.getMessage();
				errorDetail = ex;
				cancel((MainCanvas)screen, false, true);
				alert = AppUtil.createDialog("Problem", "There has been an error processing the request. Please try again.");
				alert.setCommandListener(screen, 0);
				((MainCanvas)screen).showOverlay(alert);
				((MainCanvas)screen).redraw();
			}
		}
	}
	
	// ------------------------------------------------------------------
	// Per-request pipeline stages
	// ------------------------------------------------------------------
	
	/**
	 * Shows the wait screen and starts the HTTP fetch for the request.
	 */
	private boolean prepareConnection(Request r)
	{
		((MainCanvas)screen).hideNotify();
		((MainCanvas)screen).stopTicker();
		// On a retry the old wait screen is still the current overlay, so it is reused instead of
		// stacking a new one.
		if (waitScreen == null || ((MainCanvas)screen).getOverlay() != waitScreen) {
			waitScreen = new PhoneDialog("Connecting...");
			((MainCanvas)screen).showOverlay(waitScreen);
		}
		if (Config.showCancelCommand)
			screen.addCommand(AppUtil.cancelCommand);
		if (Config.showMenuCommand)
			screen.removeCommand(AppUtil.menuCommand);
		
		activeTask = HttpFetcher.launch(r);
		// Adjust the read buffer to fit the request content type.
		if(r.contentType == 6 && Config.extraBuffer > 0)
		{
			HttpFetcher.growBuffer(Config.extraBuffer);
		}
		else
		{
			if (Config.extraBuffer > 0 && HttpFetcher.bufferLength() != Config.bufferSize)
				HttpFetcher.setBufferSize(Config.bufferSize);
		}
		
		if(Config.gcBeforeConnect)
		{
			System.gc();
			try
			{
				Thread.sleep(800L);
			} catch(InterruptedException __ex__) {
			}
		}
		
		// run checks cancelled itself and does not read this result.
		if(cancelled)
			return false;
		// Starts the idle clock that waitForResponse compares against the timeout.
		lastActivity = System.currentTimeMillis();
		return true;
	}
	
	/**
	 * Updates the progress while the fetch runs. On a timeout the request is
	 * retried up to MAX_RETRIES times, then an error dialog is shown.
	 * Returns true when the fetch ended without a timeout.
	 */
	private boolean waitForResponse(Request r) {
		int lastReceived = 0;
		boolean first = true;
		long timeout;
		// Timeout class 1 selects the short timeout, 2 the medium one, and any other value the
		// default.
		switch(r.timeoutClass) {
			case 1:
				timeout = Config.shortTimeout;
				break;
			case 2:
				timeout = Config.mediumTimeout;
				break;
			default:
				timeout = Config.defaultTimeout;
				break;
		}
		// Fetcher states: 1 connecting, 5 uploading, 2 downloading
		HttpFetcher task = activeTask;
		PhoneDialog progress = waitScreen;
		while(task != null && task.isRunning() && !cancelled) {
			if(task.getState() == 1 && Config.notifyOnConnect)
				screen.showNotify();
			if(task.getState() == 5)
			{
				int sentSoFar = task.getSent();
				int bodyLength = task.getBodyLength();
				int percentSent;
				// For example, 3000 of 12000 bytes shows 25 percent; an unknown length shows a
				// fixed 15.
				if(bodyLength > 0)
					percentSent = 100 * sentSoFar / bodyLength;
				else
					percentSent = 15;
				if(!cancelled)
					progress.setProgress(percentSent, "Uploading...");
			}
			// Only the downloading state refreshes lastActivity, so time spent connecting and
			// uploading counts toward the timeout from when prepareConnection started the clock.
			if(task.getState() == 2) {
				if(first) {
					first = false;
					lastActivity = System.currentTimeMillis();
				}
				int receivedSoFar = task.getReceived();
				if(receivedSoFar != lastReceived) {
					lastReceived = receivedSoFar;
					lastActivity = System.currentTimeMillis();
				}
				int expectedTotal = task.getLength();
				int percentile;
				if(expectedTotal > 0)
					percentile = 100 * receivedSoFar / expectedTotal;
				else
					percentile = 15;
				if(!cancelled)
					progress.setProgress(percentile, "Downloading...");
			}
			// The timeout measures time without received data, not total request time.
			if(System.currentTimeMillis() - lastActivity > timeout)
			{
				AppDisplay timeoutResponse = new AppDisplay();
				timeoutResponse.status = 1;
				// Retry, except for location based registrations.
				if(retryCount != MAX_RETRIES && (r.requestType != 0 || !r.useLbs))
				{
					cancel((MainCanvas)screen, true, false);
					AppUtil.pause(1000);
					retryCount++;
					addToQueue(r);
					return false;
				}
				retryCount = 0;
				String jsName = "We are unable to communicate with the servers. Please try again.";
				// Ordinary timeouts keep the long text in errorDetail, show noConnectionMessage
				// with dialog type 42 and leave the request in the screen's pendingAction. Location based
				// start-up and registration show their own text directly.
				boolean waitMvc = true;
				// A location based registration gets the zip prompt appended and opens a
				// LocationEntryScreen below; a location based start-up replaces the text with the
				// server error message.
				if(r.requestType == 0 && r.useLbs)
				{
					jsName += UiStrings.zipcodePrompt;
					waitMvc = false;
				}
				if(r.requestType == 1 && r.useLbs)
				{
					jsName = UiStrings.serverErrorMessage;
					waitMvc = false;
				}
				int dialogType = 0;
				// Ordinary timeouts pass true as reloadCoord, so overlays and the pending callback
				// survive; the location based cases pass false.
				cancel((MainCanvas)screen, waitMvc, true);
				if(waitMvc)
				{
					errorDetail = jsName;
					jsName = UiStrings.noConnectionMessage;
					r.returnScreen = screen;
					dialogType = 42;
					screen.pendingAction = r;
				}
				alert = AppUtil.createDialog("Timeout", jsName);
				alert.setCommandListener(r.returnScreen, dialogType);
				if(Config.showMenuCommand)
					screen.addCommand(AppUtil.menuCommand);
				if(Config.showCancelCommand)
					screen.removeCommand(AppUtil.cancelCommand);
				// Overrides the listener set just above with dialog type 20.
				if(r.requestType == 1 && r.useLbs)
					alert.setCommandListener(screen, 20);
				if(r.requestType == 0 && r.useLbs)
					new LocationEntryScreen(this, session, screen, true);
				((MainCanvas)screen).showOverlay(alert);
				((MainCanvas)screen).redraw();
				((MainCanvas)screen).updateScreen();
				return false;
			}
			AppUtil.pause(225);
		}
		return true;
	}
	
	/**
	 * Parses the received response and dispatches it, or shows an error dialog.
	 */
	private AppDisplay handleResponse(Request r)
	{
		boolean expired = false;
		int statusType = 0;
		String message;
		String title = "Problem";
		// State 4: the fetch failed before a response arrived
		if(activeTask.getState() != 4)
		{
			waitScreen.setProgress(100, "Downloading...");
			retryCount = 0;
			try {
				AppDisplay response = AppDisplay.create(r);
				// Only a successfully parsed response updates the scale used as the default for
				// later requests.
				lastStatus = r.scale;
				if(!session.lastMessageId.equals(response.lastMessageId))
					hasNewMessages = true;
				// Before loading, the current content screen's type is remembered and, unless
				// keepContentScreens is set, its references are cleared.
				if(response.status == 21) {
					if(currentHandler != null)
					{
						lastRequestType = currentHandler.getItemType();
						if(!Config.keepContentScreens)
						{
							currentHandler.clearReferences();
							currentHandler = null;
						}
					}
					
					if(r.contentType == 27)
						response.loadExtra();
					else
						response.load();
					// If cancelled while loading, the response is not dispatched; the wait screen
					// is left to the cancel call that set the flag.
					if(cancelled)
						return response;
					releaseWaitScreen((MainCanvas)screen);
					dispatchResponse(response, r);
					errorDetail = null;
					return response;
				}
				releaseWaitScreen((MainCanvas)screen);
				message = response.message;
				if(Config.trialExpired && (r.requestType == 1 || r.requestType == 0))
				{
					screen.addCommand(AppUtil.buyCommand);
					if(Config.removeCancelOnBuy)
						screen.removeCommand(AppUtil.cancelCommand);
				}
				// A null or blank server message is replaced with a generic text.
				if(message == null || "".equals(message.trim()))
					message = "There has been an error reading the response from the server.";
				if(response.status == 24)
				{
					if(UiStrings.blankTitle != null)
						message = UiStrings.blankTitle;
					screen.addCommand(AppUtil.infoCommand);
					title = Config.appTitle;
				} else
				if(response.status == 25)
				{
					statusType = 14;
					message = response.detail;
					if(!Config.trialExpired)
					{
						LocationStore.reset();
					}
				} else
				if(response.status == 26)
				{
					if(Config.trialMode && !Config.trialExpired)
					{
						// The trial has ended: switch the session to the purchase state.
						Config.trialExpired = true;
						session.registration.setCredentials(session.savedToken, session.savedKey);
						session.accountState = 2;
						Config.activeServer = Config.paidServer;
						session.save();
						midlet.setPurchased(false);
						if(midlet.canPurchase)
						{
							screen.addCommand(AppUtil.buyCommand);
							if(Config.removeCancelOnBuy)
								screen.removeCommand(AppUtil.cancelCommand);
							message = response.detail;
							if(response.detail == null || "".equals(response.detail))
							{
								message = response.message;
							}
							if(message == null)
								message = "";
							title = "Application Expired";
							// For example, a detail of "Expired" becomes "Expired\nSelect 'Buy' to
							// purchase " followed by the product name and a period.
							message += "\nSelect 'Buy' to purchase " + Config.productName + ".";
							((MainCanvas)screen).showOverlay(AppUtil.createDialog(title, message));
							((MainCanvas)screen).updateScreen();
							((MainCanvas)screen).redraw();
							return null;
						}
						Request r2 = new Request(1, screen);
						submit(r2);
						return null;
					}
				} else
				if(response.status == 28) {
					screen.addCommand(AppUtil.buyCommand);
					if(Config.removeCancelOnBuy)
						screen.removeCommand(AppUtil.cancelCommand);
					message = Config.expiredMessage;
					title = "Application Expired";
					((MainCanvas)screen).updateScreen();
					// expired suppresses the location prompts added in the tail below.
					expired = true;
				}
			} catch(Exception e) {
				message = "Network Error: there was a problem reading the response from the server. Please try again.";
				errorDetail = "Parse error: " + e.toString() + ":" + e.getMessage() + "\n";
				// Bodies shorter than 200 bytes are added whole; longer ones add only their first
				// 30 bytes.
				if (r.responseLength < 200) {
					errorDetail += new String(r.responseData, 0, r.responseLength);
				} else {
					errorDetail += new String(r.responseData, 0, 30);
				}
			} catch(OutOfMemoryError ooe) {
				message = UiStrings.lowMemoryMessage;
				// Makes the tail below swap the home command for back.
				r.outOfMemory = true;
				errorDetail = "Parse error: " + ooe.toString() + ":" + ooe.getMessage() + "\n";
				if (r.responseLength < 200) {
					errorDetail += new String(r.responseData, 0, r.responseLength);
				} else {
					errorDetail += new String(r.responseData, 0, 30);
				}
			}
		} else
		{
			message = r.errorMessage;
		}
		retryCount = 0;
		// Failed location based registrations ask for a zip and open the location entry screen,
		// unless the application has expired.
		if(r.requestType == 0 && !expired && r.useLbs)
		{
			message += "\n" + UiStrings.zipcodePrompt;
			new LocationEntryScreen(this, session, screen, true);
		}
		if(r.requestType == 1 && r.useLbs && !expired)
			message += "\n\n" + UiStrings.serverErrorMessage;
		// Start-up and registration failures deep in the overlay stack offer home instead of back,
		// unless keepBackCommand is set.
		if((r.requestType == 0 || r.requestType == 1) && ((MainCanvas)screen).getStackDepth() > 2)
		{
			if(!Config.keepBackCommand)
				screen.removeCommand(AppUtil.backCommand);
			screen.addCommand(AppUtil.homeCommand);
		}
		if(r.outOfMemory)
		{
			screen.removeCommand(AppUtil.homeCommand);
			screen.addCommand(AppUtil.backCommand);
		}
		if(Config.showMenuCommand)
			screen.addCommand(AppUtil.menuCommand);
		if(Config.showCancelCommand)
			screen.removeCommand(AppUtil.cancelCommand);
		// Removes the wait screen left after parse failures and state 4, and drops any pending
		// location callback before the dialog is shown.
		cancel((MainCanvas)screen, false, true);
		alert = AppUtil.createDialog(title, message);
		alert.setCommandListener(r.returnScreen, statusType);
		((MainCanvas)screen).showOverlay(alert);
		((Canvas)screen).repaint();
		((MainCanvas)screen).redraw();
		return null;
	}
	
	/**
	 * Types that build a ContentScreen break to the common code at the end; the others update the
	 * session or show dialogs and mostly return directly.
	 */
	private void dispatchResponse(AppDisplay response, Request r)
	{
		ContentScreen cs = null;
		
		switch(response.type)
		{
			case 0:
				// Registration
				session.registration = (PinEntry)response;
				// isSupported returns true, so the first test never holds and the choice rests on
				// the later ones. Non-LBS location aware registrations select index 1; LBS ones
				// select index 0 and store statusText as both registered and home id; without
				// location awareness both ids are cleared.
				if(Config.locationAware && screen.pendingLocation != null && !isSupported())
					session.currentIndex = 1;
				else
					if(Config.locationAware && !r.useLbs)
						session.currentIndex = 1;
				else if(Config.locationAware)
				{
					session.currentIndex = 0;
					session.registeredId = response.statusText;
					session.homeId = session.registeredId;
				} else
				{
					session.registeredId = null;
					session.homeId = null;
				}
				session.pendingSync = false;
				session.pendingRefresh = false;
				// midlet.registrationForm must be non-null here; it is set to null below once the
				// device name is taken.
				if(midlet.registrationForm.homeField != null && !"".equals(midlet.registrationForm.homeField.getText()))
					session.deviceName = midlet.registrationForm.homeField.getText();
				
				session.zip = r.zip;
				session.save();
				midlet.registrationForm = null;
				// Queues the start-up request at once, so a successful registration is followed by
				// a type 1 request.
				showScreen(false);
				if(((MainCanvas)screen).getOverlay() instanceof DialogBox)
					((MainCanvas)screen).popOverlay();
				MainScreen.needsRepaint = true;
				return;

			case 1:
				midlet.showMain();
				screen.busy = false;
				screen.currentPage = this;
				pendingAction = LocationManager.getInstance(screen, this);

				// The notice is read before session.apply, so it is the notice the session held
				// before this response.
				if(session.notice != null && !"".equals(session.notice.trim()))
					showNotice();
				session.apply(response);
				// A brand id differing from the midlet's triggers a type 6 branding request.
				if(!session.profile.brandId.equals(midlet.brand.brandId))
				{
					Request updateRequest = new Request(6, r.returnScreen);
					submit(updateRequest);
				}
				MainScreen.needsRepaint = true;
				return;

			case 2:
				pendingAction.restoreList(false);
				pendingAction.goBack();
				break;
			// For example, with current index 3 and deleted row 1, the index becomes 2, the
			// session is saved and the list is rebuilt without cleanup.
			case 3:
				((MainCanvas)screen).popOverlay();
				screen.addCommand(AppUtil.locationCommand);
				// A row deleted above the current one moves the current index up by one, and the
				// list is built again in place.
				if(r.currentIndex > r.index) {
					(session.currentIndex)--;
					session.save();
					pendingAction.restoreList(true);
					((MainCanvas)screen).redraw();
					return;
				}
				pendingAction.cleanup(false);
				break;
			case 4:
				pendingAction.restoreList(false);
				if(!r.restore)
					pendingAction.cleanup(false);
				else
					pendingAction.cleanup(true);
				if(session.notice != null && !"".equals(session.notice.trim
					())) {
						showNotice();
					}
					break;
			// Pops two overlays, renames the location, and when the renamed location is the
			// current one, requests its theme again as type 4.
			case 5:
				((MainCanvas)screen).popOverlay();
				((MainCanvas)screen).popOverlay();
				session.setLocationName(r.locationId, r.locationName);
				pendingAction.restoreList(true);
				screen.addCommand(AppUtil.locationCommand);
				if(r.locationId != null && r.locationId.equals(session.getLocationId()))
				{
					Request themeRequest = new Request(4, r.returnScreen);
					themeRequest.locationId = r.locationId;
					submit(themeRequest);
				}
				break;
			case 6:
			{
				BrandInfo brand = (BrandInfo)response;
				((MainCanvas)screen).redraw();
				// The brand is adopted only when its status is non-zero and it is valid; a memory
				// check result of 1 adds a warning dialog.
				if(brand.status != 0 && brand.valid) {
					int memError = brand.checkMemory();
					midlet.brand = brand;
					Config.appName = brand.appName;
					Config.appTitle = brand.appTitle;
					if(memError == 1)
						alert = screen.showDialog(screen, "Memory Error",
							Config.appName + " may not function properly, please free up memory.", null);
				}
				MainScreen.needsRepaint = true;
				return;
			}
			case 10:
			case 12:
			case 13:
				cs = new AutoScrollStrip();
				break;
			case 11:
				cs = new WeatherMapView();
				break;
			case 14:
				cs = new LightningScreen();
				break;
			case 15:
				cs = new Scrollable();
				break;
			case 16:
				cs = new AlertDisplay();
				break;
			case 17:
				// Silent forecast requests update nothing on screen.
				if (r.silent) return;
				cs = new ForecastScreen();
				((MainCanvas)screen).redraw();
				break;
			case 18:
				session.setAlert(r.locationId, r.alertSetting);
				screen.detailScreen.showMenu();
				return;
			case 19:
				// Chooses the follow-up screen in the same order buildUrl used for the parameters:
				// e-mail, confirmation code, carrier alerts, then plain settings.
				session.apply(response);
				if (r.alertEmail != null)
				{
					screen.detailScreen.showPhoneSent();
					return;
				}
				if (r.confirmCode != null)
				{
					screen.detailScreen.showRegistered();
					return;
				}
				if (Config.carrierAlerts)
				{
					screen.detailScreen.showNotifyMenu();
					return;
				}
				screen.detailScreen.showSettings();
				return;
			case 20:
				session.apply(response);
				screen.detailScreen.showSnoozeOptions();
				return;
			case 21:
				// Saved so the next type 21 request sends it as lastID.
				session.lastMessageId = response.lastMessageId;
				session.save();
				screen.showDetails(response, "Messages");
				return;
			case 26:
				((MainCanvas)screen).popOverlay();
				((MainCanvas)screen).redraw();
				alert = screen.showDialog(screen, "Fish Export", "Message Sent! You will soon receive an email with your fish data.", null);
				alert.setCommandListener(r.returnScreen, 37);
				break;
				
			case 27:
				// Loaded by name so the class may be left out of a build.
				try
				{
					cs = (ContentScreen)Class.forName("phone.HurricanePathScreen").newInstance();
				}
				catch(Exception ex)
				{
					// A failed load is rethrown as a RuntimeException, which run catches and shows
					// as the generic error dialog.
					throw new RuntimeException("Missing class " + ex.getMessage());
				}
				break;
			case 28:
				screen.showDetails(response, LocationStore.getInstance().getHurricaneId());
				break;
			default:
				break;
		} // end switch(type)
		// The new screen is shown before the previous handler's references are cleared, and its
		// item type becomes the default for follow-up requests.
		if(cs != null) {
			cs.attach(this, response.type);
			cs.setEntity(response);
			screen.showContent(cs);
			if(currentHandler != null)
				currentHandler.clearReferences();
			currentHandler = cs;
			lastRequestType = currentHandler.getItemType();
		}
	}
	
	// Shows the session's notice together with the last-location prompt.
	private void showNotice()
	{
		// Besides the dialog, switches back to home, removes the back command, and removes cancel
		// when removeCancelOnBuy is set.
		alert = AppUtil.createDialog(Config.appTitle,
			session.notice + "\n\n" + UiStrings.lastLocationPrompt);
		alert.setCommandListener(screen, 0);
		screen.addCommand(AppUtil.homeCommand);
		screen.removeCommand(AppUtil.backCommand);
		if(Config.removeCancelOnBuy)
			screen.removeCommand(AppUtil.cancelCommand);
		((MainCanvas)screen).showOverlay(alert);
		((Canvas)screen).repaint();
		((MainCanvas)screen).redraw();
	}
	
	/**
	 * Always returns true.
	 */
	public static boolean isSupported() {
		return true;
	}
	
}
