/*
 * Runs the weather client end to end against a local weather server. It starts the server on a
 * free port, writes a JAD that names the server for both server properties, boots the MIDlet
 * headless in this JVM and keeps its MainScreen. The tests run in name order and share one
 * session: registration happens in j01, locations are added in j09 and removed in j10. Most tests
 * therefore end with home() so that the next one starts at the main menu. Keys and commands go
 * through the display's event thread, each is followed by an offscreen paint, and waitFor polls
 * for replies that arrive asynchronously.
 */
package phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import entities.LocationStore;
import ui.DialogBox;
import ui.InputField;
import ui.MenuList;
import util.AppUtil;
import weather.WeatherServer;

/**
 * Starts the weather stand-in server and the MIDlet in-process (MicroEmulator headless, memory
 * RMS, a JAD pointing at the server), then runs the jobs in order through keys and commands.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WeatherAppTest {
    /**
     * Shared by every test. A test that changes its delay or trial count restores it before the
     * next test runs.
     */
    static WeatherServer server;
    static MainScreen screen;

    @BeforeClass
    public static void start() throws Exception {
        server = new WeatherServer(WeatherServer.defaultDataFile(), -1);
        // The port that start returns is written into the JAD, so the MIDlet talks to this server.
        int port = server.start(0);
        File jad = File.createTempFile("002", ".jad");
        jad.deleteOnExit();
        FileWriter w = new FileWriter(jad);
        // Sets both properties that startApp reads. The paid URL uses a different path so that j11
        // can see activeServer switch to it.
        w.write("MIDlet-1: Weather,,phone.MyCastMidlet\nMIDlet-Name: Weather\nMIDlet-Vendor: phoneapps\n"
                + "MIDlet-Version: 1.0\nWeather-Server-URL: http://127.0.0.1:" + port + "/wx?\n"
                + "Weather-Paid-Server-URL: http://127.0.0.1:" + port + "/paid?\n");
        w.close();
        System.setProperty("java.awt.headless", "true");
        // Memory RMS gives each run a fresh session, so startApp finds no registration. The system
        // class loader makes the MIDlet share the static state this class reads and writes, such
        // as AppUtil.canvas, Config and Store.paid.
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
            "--propertiesjad", jad.getPath(), "phone.MyCastMidlet"});
        // startApp sets AppUtil.canvas only after it has built the MainScreen, so its presence
        // means the screen exists.
        waitFor(() -> AppUtil.canvas != null);
        screen = (MainScreen) AppUtil.canvas;
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /**
     * Polls every 50 ms for up to 10 s and fails with whatever is on top. The extra 100 ms after
     * success lets follow-up painting settle before the next step.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; top: " + top(), System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        Thread.sleep(100);
    }

    static String top() {
        Object c = screen == null ? null : screen.current();
        // A dialog reports as "dialog " plus its title. A Problem dialog also appends its text, so
        // a failure shows the server's error.
        return c == null ? "nothing" : c instanceof DialogBox ? "dialog " + title(c) + ("Problem".equals(title(c)) ? text() : "") : c.getClass().getName();
    }

    static String title(Object dialog) {
        return (String) field(dialog, DialogBox.class, "title");
    }

    /**
     * Press and release both run on the event thread, then the screen is painted.
     */
    static void key(int code) {
        onEventThread(() -> {
            screen.keyPressed(code);
            screen.keyReleased(code);
        });
        paint();
    }

    /** Runs r on the device's event thread, as the phone delivers keys and commands, and waits. */
    static void onEventThread(Runnable r) {
        CountDownLatch done = new CountDownLatch(1);
        // callSerially queues r on the event thread. The latch blocks the caller until r has run,
        // so the next assertion sees its effects even when r throws.
        javax.microedition.lcdui.Display.getDisplay(screen.currentPage.midlet).callSerially(() -> {
            try {
                r.run();
            } finally {
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void game(int action) {
        // Turns a game action into the handset's key code for it.
        key(screen.getKeyCode(action));
    }

    static void type(String digits) {
        for (int i = 0; i < digits.length(); i++) {
            // Each character is sent as its own key code: in MIDP a digit key's code is its
            // character, so '3' sends KEY_NUM3.
            key(digits.charAt(i));
        }
    }

    static void command(javax.microedition.lcdui.Command c) {
        // Delivers the command as the handset would, with the screen as the Displayable.
        onEventThread(() -> screen.commandAction(c, screen));
        paint();
    }

    static void paint() {
        // Paints into an image the size of the screen, so layout and drawing code runs as it would
        // on the device.
        screen.paint(Image.createImage(screen.getWidth(), screen.getHeight()).getGraphics());
    }

    /**
     * getDeclaredField finds only fields declared on c itself, so callers pass the declaring
     * class, for example DialogBox for title.
     */
    static Object field(Object o, Class<?> c, String name) {
        try {
            java.lang.reflect.Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of the dialog on top. */
    static String text() {
        // Collapses runs of whitespace so that wrapped lines compare as one sentence.
        return allText(screen.current()).replaceAll("\\s+", " ").trim();
    }

    /** All label texts under a widget. */
    static String allText(ui.Widget w) {
        StringBuilder sb = new StringBuilder();
        // TextLabel texts end with "|", which is what the j06_forecast contains checks split on.
        // TextLabel2 lines are joined with spaces.
        if (w instanceof ui.TextLabel) {
            sb.append(field(w, ui.TextLabel.class, "text")).append('|');
        } else if (w instanceof ui.TextLabel2) {
            util.WrappedText t = (util.WrappedText) field(w, ui.TextLabel2.class, "wrappedText");
            for (int i = 0; i < t.size(); i++) {
                sb.append(t.get(i)).append(' ');
            }
        }
        // Walks down into containers so that labels nested in scroll bars and panels are included.
        if (w instanceof ui.Container && ((ui.Container) w).getChildren() != null) {
            for (Object c : ((ui.Container) w).getChildren()) {
                sb.append(allText((ui.Widget) c));
            }
        }
        return sb.toString();
    }

    static boolean hasCommand(javax.microedition.lcdui.Command c) {
        try {
            // Reads the screen's command list through the declared getCommands method of
            // Displayable.
            java.lang.reflect.Method m = javax.microedition.lcdui.Displayable.class.getDeclaredMethod("getCommands");
            m.setAccessible(true);
            return ((java.util.Vector<?>) m.invoke(screen)).contains(c);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static String items() {
        // Prefix marks such as "!" and "@" stay in the labels, so the expected strings include
        // them.
        return String.join("|", (String[]) field(menu(), MenuList.class, "items"));
    }

    static final String RADAR_MENU = "Radar|Infrared Clouds|Visible Clouds|Lightning|StormWatch|Weather Map";

    /** Back (or LEFT, where a list takes no Back) until the main menu shows. */
    static void home() throws InterruptedException {
        // Tries up to 16 times, switching between the Back command and LEFT, with 100 ms between
        // tries. The final waitFor fails if the main menu never appears.
        for (int i = 0; i < 16 && !atMainMenu(); i++) {
            if (i % 2 == 0) {
                command(AppUtil.backCommand);
            } else {
                game(Canvas.LEFT);
            }
            Thread.sleep(100);
        }
        waitFor(WeatherAppTest::atMainMenu);
    }

    static boolean atMainMenu() {
        // All three conditions must hold: the main container is on top, its current menu is the
        // main one, and that menu is actually in the container rather than a submenu shown in its
        // place.
        return screen.current() == screen.mainContainer && screen.currentMenu == screen.mainMenu
                && screen.mainContainer.getChildren().contains(screen.mainMenu);
    }

    static MenuList menu() {
        // Assumes the focused widget is a MenuList; anything else throws ClassCastException.
        return (MenuList) screen.current().getFocused();
    }

    /** Picks the menu row with this label (prefix marks aside) by moving down and pressing fire. */
    static void choose(String label) {
        MenuList m = menu();
        // Strips one leading mark (!, @, * or ^) before comparing, and gives up after 20 DOWN
        // presses. The assertion then reports a label that was never found.
        for (int i = 0; i < 20 && !m.getSelectedItem().replaceAll("^[!@*^]", "").equals(label); i++) {
            game(Canvas.DOWN);
        }
        assertEquals(label, m.getSelectedItem().replaceAll("^[!@*^]", ""));
        game(Canvas.FIRE);
    }

    /**
     * With no saved registration, startApp opens the home-location form. The reply to the zip sets
     * the brand and opens a dialog titled "Weather...", and the session then holds home id 1002
     * and the label Miami, FL.
     */
    @Test
    public void j01_registrationStartupThemeBrand() throws Exception {
        waitFor(() -> screen.current() instanceof DialogBox);
        assertEquals("dialog Home location:", top());
        InputField zip = (InputField) screen.current().getFocused();
        type("33101");
        assertEquals("33101", zip.getText());
        game(Canvas.FIRE);
        waitFor(() -> "wx1".equals(screen.currentPage.midlet.brand.brandId) && top().startsWith("dialog Weather"));
        command(AppUtil.homeCommand);   // the notice offers Home
        waitFor(WeatherAppTest::atMainMenu);
        LocationStore s = LocationStore.getInstance();
        assertEquals("1002", s.homeId);
        assertEquals("Miami, FL", s.getCurrentLabel());
        assertEquals("wx1", screen.currentPage.midlet.brand.brandId);
    }

    /**
     * The main menu rows carry their prefix marks. Help and About close on FIRE. The second New
     * Message fetch is empty because the session kept the last message id, 2.
     */
    @Test
    public void j02_mainMenu() throws Exception {
        assertEquals("New Message|Radar & Maps|Forecast|!Severe Weather|!Manage Locations|Help|About", items());
        choose("Help");
        assertEquals("dialog Help", top());
        game(Canvas.FIRE);
        assertEquals(screen.mainContainer, screen.current());
        choose("About");
        assertEquals("dialog About", top());
        game(Canvas.FIRE);
        choose("New Message");
        waitFor(() -> top().equals("dialog Messages"));
        assertEquals("2", LocationStore.getInstance().lastMessageId);
        game(Canvas.FIRE);
        choose("New Message");
        waitFor(() -> top().equals("dialog Messages"));
        assertEquals("messages already read are not fetched again", "", text());
        game(Canvas.FIRE);
        choose("Radar & Maps");
        assertEquals(RADAR_MENU, items());
        command(AppUtil.backCommand);
        assertEquals("New Message|Radar & Maps|Forecast|!Severe Weather|!Manage Locations|Help|About", items());
    }

    /**
     * The radar loop has 4 frames. FIRE pauses it, and RIGHT and LEFT step with wrap-around. For
     * held 0, RIGHT gives 1, and two LEFT presses give 3, which is (held + 3) % 4. The bar shows
     * 25 per frame. Zoom In removes itself from the options menu, Reload builds a new strip, and
     * Back returns to the Radar & Maps menu.
     */
    @Test
    public void j03_radarLoop() throws Exception {
        choose("Radar & Maps");
        choose("Radar");
        waitFor(() -> screen.current() instanceof AutoScrollStrip);
        AutoScrollStrip loop = (AutoScrollStrip) screen.current();
        assertEquals(4, loop.frameCount);
        int first = loop.frameIndex;
        waitFor(() -> loop.frameIndex != first);
        game(Canvas.FIRE);
        int held = loop.frameIndex;
        Thread.sleep(1200);
        assertEquals("FIRE pauses", held, loop.frameIndex);
        game(Canvas.RIGHT);
        assertEquals((held + 1) % 4, loop.frameIndex);
        game(Canvas.LEFT);
        game(Canvas.LEFT);
        assertEquals((held + 3) % 4, loop.frameIndex);
        int[] bar = loop.getValues();
        assertEquals(loop.frameIndex * 25, bar[0]);
        assertEquals(2, screen.currentPage.getLastStatus());
        command(AppUtil.okCommand);
        assertEquals("Zoom In|Zoom Out|Locations|Reload|Help", items());
        choose("Zoom In");
        waitFor(() -> screen.current() instanceof AutoScrollStrip && screen.current() != loop);
        assertEquals(3, screen.currentPage.getLastStatus());
        AutoScrollStrip zoomed = (AutoScrollStrip) screen.current();
        command(AppUtil.okCommand);
        assertEquals("Zoom Out|Locations|Reload|Help", items());
        choose("Reload");
        waitFor(() -> screen.current() instanceof AutoScrollStrip && screen.current() != zoomed);
        command(AppUtil.backCommand);
        waitFor(() -> screen.current() == screen.mainContainer);
        assertEquals("back returns to the Radar & Maps menu", RADAR_MENU, items());
        home();
    }

    @Test
    public void j04_weatherMap() throws Exception {
        choose("Radar & Maps");
        choose("Weather Map");
        waitFor(() -> screen.current() instanceof WeatherMapView);
        WeatherMapView map = (WeatherMapView) screen.current();
        entities.MetarMap data = (entities.MetarMap) map.currentItem;
        assertTrue(data.count > 0);
        assertEquals(0, map.getFrameIndex());
        int x = (Integer) field(map, WeatherMapView.class, "offsetX");
        game(Canvas.DOWN);
        // DOWN shifts the view's offsetX below its starting value.
        assertTrue("DOWN pans", (Integer) field(map, WeatherMapView.class, "offsetX") < x);
        game(Canvas.FIRE);
        assertEquals("FIRE shows the next layer", 1, map.getFrameIndex());
        command(AppUtil.okCommand);
        // Checks only the ends of the options menu, since the zoom rows between them can vary.
        assertTrue(items(), items().startsWith("Animate|Zoom") && items().endsWith("|Locations|Reload|Help"));
        choose("Animate");
        int layer = map.getFrameIndex();
        // Animate must change the layer on its own; afterwards the menu's first row is Stop Anim.
        waitFor(() -> map.getFrameIndex() != layer);
        command(AppUtil.okCommand);
        assertEquals("Stop Anim", menu().getSelectedItem());
        choose("Stop Anim");
        int stopped = map.getFrameIndex();
        Thread.sleep(1200);
        assertEquals(stopped, map.getFrameIndex());
        command(AppUtil.okCommand);
        choose("Help");
        assertEquals("dialog Weather Map Help", top());
        // The Help text starts with the first 20 characters of the help for the layer that was
        // left showing.
        assertTrue(text(), text().startsWith(util.UiStrings.pageHelpTexts[entities.Config.layers[stopped]].substring(0, 20)));
        command(AppUtil.backCommand);
        assertEquals("back from help shows the menu again", "Weather Map", title(screen.current()));
        command(AppUtil.backCommand);
        assertEquals(map, screen.current());
        home();
    }

    /**
     * visibleIn(age, frame, 6) decides which strikes each of the 6 frames draws. The last frame
     * (5) must draw all of them, and the first frame fewer.
     */
    @Test
    public void j05_lightningSequence() throws Exception {
        choose("Radar & Maps");
        choose("Lightning");
        waitFor(() -> screen.current() instanceof LightningScreen);
        LightningScreen l = (LightningScreen) screen.current();
        entities.ListEntity strikes = (entities.ListEntity) l.currentItem;
        assertTrue(strikes.count > 0);
        int first = l.frameIndex;
        waitFor(() -> l.frameIndex != first);
        int shownFirst = 0, shownLast = 0;
        for (int i = 0; i < strikes.count; i++) {
            shownFirst += LightningScreen.visibleIn(strikes.strikeAge[i], 0, 6) ? 1 : 0;
            shownLast += LightningScreen.visibleIn(strikes.strikeAge[i], 5, 6) ? 1 : 0;
        }
        assertEquals("the last frame shows every strike", strikes.count, shownLast);
        assertTrue("the first frame only the oldest", shownFirst < shownLast);
        home();
    }

    @Test
    public void j05_stormWatch() throws Exception {
        choose("Radar & Maps");
        choose("StormWatch");
        waitFor(() -> screen.current() instanceof Scrollable);
        Scrollable sw = (Scrollable) screen.current();
        entities.CodeTable t = (entities.CodeTable) sw.currentItem;
        assertEquals(2, t.entryCount);
        assertEquals("Hurricane Warning - Miami", t.labels[0]);
        // DOWN moves to the second of the 2 alerts, so FIRE opens the Flood Watch text.
        game(Canvas.DOWN);
        game(Canvas.FIRE);
        assertEquals("dialog Flood Watch - Miami", top());
        assertTrue(text().startsWith("Heavy rain"));
        command(AppUtil.backCommand);
        command(AppUtil.okCommand);
        assertEquals("Reload|Color Key|View Text|Locations|Help", items());
        choose("Color Key");
        assertEquals("dialog Color Key", top());
        // The colour key lists codes in the lower-case hex that Scrollable.onShown writes.
        assertTrue(text(), text().contains("Severe Thunderstorm Watch (#ffa500)"));
        home();
    }

    @Test
    public void j06_alertText() throws Exception {
        choose("Severe Weather");
        assertTrue(items(), items().equals("StormWatch|Lightning|!Alert Text|Notify Me|@Track: Hurricane Ana"));
        choose("Alert Text");
        waitFor(() -> screen.current() instanceof AlertDisplay);
        AlertDisplay alerts = (AlertDisplay) screen.current();
        assertEquals(2, alerts.alerts.count);
        // The alert list shows the two alert names without the area suffix. FIRE on the second
        // alert focuses a scrolling text.
        assertEquals("Hurricane Warning|Flood Watch", items());
        game(Canvas.DOWN);
        game(Canvas.FIRE);
        assertTrue(alerts.getFocused() instanceof ui.ScrollBar);
        home();
    }

    @Test
    public void j06_forecast() throws Exception {
        choose("Forecast");
        waitFor(() -> screen.current() instanceof ForecastScreen);
        assertEquals("Currents|Almanac|Hourly|7-Day|Forecast Text", items());
        ForecastScreen f = (ForecastScreen) screen.current();
        choose("Currents");
        paint();
        // Currents is checked through the "|"-separated label texts: labels first, then values and
        // units.
        assertTrue(allText(f), allText(f).startsWith("Temperature: |Winds: ") && allText(f).contains("|88|E 18|66|29.92|94| F| mph| %| in| F|"));
        command(AppUtil.backCommand);
        choose("Almanac");
        assertTrue(allText(f), allText(f).startsWith("Record Hi: |Record Low: ") && allText(f).contains("|98|60|89|77|6:48 AM| F(1998)|"));
        command(AppUtil.backCommand);
        choose("Hourly");
        paint();
        // Hourly and 7-Day are checked only by the mode flag they set.
        assertTrue((Boolean) field(f, ForecastScreen.class, "hourlyMode"));
        command(AppUtil.backCommand);
        choose("7-Day");
        paint();
        assertTrue((Boolean) field(f, ForecastScreen.class, "sevenDayMode"));
        command(AppUtil.backCommand);
        choose("Forecast Text");
        assertTrue(allText(f), allText(f).startsWith("Today: Thunderstorms, high near") && allText(f).contains("Tonight: Clear"));
        home();
    }

    /**
     * Choosing the storm stores it as the hurricane id. The path has 6 points over more than one
     * page, and RIGHT moves to page 1. The test ends by checking that the session is not left on a
     * fixed location.
     */
    @Test
    public void j07_hurricaneTracks() throws Exception {
        choose("Severe Weather");
        choose("Track: Hurricane Ana");
        assertEquals("Show Path|Satellite View|StormWatch View|Text Info", items());
        assertEquals("Hurricane Ana", LocationStore.getInstance().getHurricaneId());
        choose("Show Path");
        waitFor(() -> screen.current() instanceof HurricanePathScreen);
        HurricanePathScreen path = (HurricanePathScreen) screen.current();
        entities.PagedImage track = (entities.PagedImage) path.currentItem;
        assertEquals("Hurricane Ana", track.name);
        assertEquals(6, track.itemCount);
        int pages = (Integer) field(path, ImagePagerScreen.class, "pageCount");
        assertTrue(pages > 1);
        game(Canvas.RIGHT);
        assertEquals(1, field(path, ImagePagerScreen.class, "pageIndex"));
        command(AppUtil.backCommand);
        waitFor(() -> screen.current() == screen.mainContainer);
        choose("Satellite View");
        waitFor(() -> screen.current() instanceof AutoScrollStrip);
        assertEquals(13, ((AutoScrollStrip) screen.current()).getItemType());
        command(AppUtil.backCommand);
        waitFor(() -> screen.current() == screen.mainContainer);
        choose("Text Info");
        waitFor(() -> top().equals("dialog Hurricane Ana"));
        assertTrue(text(), text().contains("map 495, 345") && text().contains("-110 mph"));
        game(Canvas.FIRE);
        home();
        assertTrue(!LocationStore.getInstance().usesFixedLocation());
    }

    /**
     * In the trial, Notify Me only shows the full-version notice. With Store.paid false, Buy ends
     * in purchase's "Buy" alert, and the Buy command is gone after home(). Setting Store.paid
     * makes purchase clear trialVersion.
     */
    @Test
    public void j08_notifyMeTrialThenFullVersion() throws Exception {
        choose("Severe Weather");
        choose("Notify Me");
        assertEquals("dialog Notify Me", top());
        assertTrue(text(), text().contains("only available in the full version"));
        command(AppUtil.buyCommand);
        assertEquals("the store stand-in answers unpaid", "dialog Buy", top());
        command(AppUtil.backCommand);
        home();
        assertTrue("Buy goes with the unpaid notice", !hasCommand(AppUtil.buyCommand));
        choose("Severe Weather");
        choose("Notify Me");
        Store.paid = true;      // a paid purchase, played by the test alone
        try {
            command(AppUtil.buyCommand);
            home();
            choose("Severe Weather");
            choose("Notify Me");
            assertTrue(text(), text().contains("Enter your phone number"));
            command(AppUtil.okCommand);
            assertEquals("Set Phone #|Confirm|Help", items());
            choose("Set Phone #");
            type("3055550100");
            game(Canvas.FIRE);
            waitFor(() -> top().equals("dialog Notify Me") && text().startsWith("Your phone number has been sent"));
            command(AppUtil.backCommand);
            assertEquals("Confirm", menu().getSelectedItem());
            game(Canvas.FIRE);
            // The server derives the expected code from the phone number, so the test types that
            // same code.
            type(WeatherServer.confirmationCode("3055550100"));
            game(Canvas.FIRE);
            waitFor(() -> top().equals("dialog Notify Me") && text().contains("successfully registered"));
            command(AppUtil.nextCommand);
            assertEquals("*Miami, FL", menu().getSelectedItem());
            game(Canvas.FIRE);
            assertEquals("dialog Miami, FL", top());
            game(Canvas.FIRE);      // warnings on
            game(Canvas.DOWN);
            game(Canvas.DOWN);
            game(Canvas.DOWN);
            game(Canvas.FIRE);      // lightning on
            game(Canvas.DOWN);
            game(Canvas.FIRE);      // Done
            // The two toggles (rows 0 and 3) save to the first entry's alertFlags.
            waitFor(() -> LocationStore.getInstance().entries[0].alertFlags == 9);
            command(AppUtil.backCommand);
            assertEquals("Notify Me For...|Review Settings|Enable Notify|Snooze|Help", items());
            choose("Review Settings");
            assertEquals("dialog Settings:", top());
            assertTrue(text(), text().contains("Miami"));
            command(AppUtil.backCommand);
            choose("Enable Notify");
            waitFor(() -> top().equals("dialog Notifications:"));
            assertEquals("Alerts are enabled.", text());
            command(AppUtil.backCommand);
            // Enabling turns the third options row into Disable Notify.
            assertEquals("Disable Notify", ((String[]) field(menu(), MenuList.class, "items"))[2]);
            choose("Snooze");
            waitFor(() -> top().equals("dialog Snooze:"));
            assertTrue(text().startsWith("Alerts are snoozed"));
            command(AppUtil.backCommand);
            choose("Help");
            assertEquals("dialog Help", top());
        } finally {
            // Both go back to the trial state that the later tests expect, even if an assertion
            // fails.
            Store.paid = false;
            entities.Config.trialVersion = true;
        }
        home();
    }

    static LocationManager manager() {
        return screen.currentPage.getPendingAction();
    }

    /** Opens Manage Locations and picks a row of the list. */
    static void manage(String row) {
        // Fails at once with the top screen, rather than picking rows from the wrong menu.
        if (!atMainMenu()) {
            throw new IllegalStateException("not at the main menu: " + top());
        }
        choose("Manage Locations");
        choose(row);
    }

    /**
     * Adds Boulder by zip and Austin by city and state; the newest entry becomes the current one.
     * It then switches to Boulder, renames it, and after a refused zip switches to Austin.
     * Deleting the row above the current one shifts currentIndex from 2 to 1, so Austin stays
     * current.
     */
    @Test
    public void j09_manageLocations() throws Exception {
        LocationStore s = LocationStore.getInstance();
        choose("Manage Locations");
        assertEquals("Add New...|!Miami, FL", items());
        choose("Add New...");
        assertEquals("Zipcode|City/State", items());
        choose("Zipcode");
        type("80301");
        game(Canvas.FIRE);
        waitFor(() -> s.entries.length == 2 && atMainMenu());
        assertEquals("Boulder, CO", s.entries[1].name);

        manage("Add New...");
        choose("City/State");
        ui.InputField city = (ui.InputField) screen.current().getFocused();
        city.setText("Austin");
        game(Canvas.DOWN);
        ui.InputField state = (ui.InputField) screen.current().getFocused();
        // The state field offers capitals only. 8 cycles T, U, V, so one press gives T. The 1.1 s
        // pause passes Cursor's 1000 ms window and commits it.
        type("8");                  // multi-tap: T
        Thread.sleep(1100);
        // 9 offers W, X, Y, Z, so the second press inside the window turns W into X.
        type("99");                 // X
        assertEquals("TX", state.getText());
        game(Canvas.FIRE);
        waitFor(() -> s.entries.length == 3 && atMainMenu());
        assertEquals("Austin, TX", s.getCurrentLabel());

        manage("Boulder, CO");
        assertEquals("Switch To|Rename|Delete", items());
        choose("Switch To");
        waitFor(() -> "Boulder, CO".equals(s.getCurrentLabel()) && atMainMenu());

        manage("Boulder, CO");
        choose("Rename");
        ((ui.InputField) screen.current().getFocused()).setText("Home Office");
        game(Canvas.FIRE);
        waitFor(() -> "Home Office".equals(s.entries[1].name));

        home();
        manage("Add New...");
        choose("Zipcode");
        type("99999");
        game(Canvas.FIRE);
        waitFor(() -> top().startsWith("dialog Problem"));     // refused: a switch follows
        command(AppUtil.okCommand);         // closes the error, the zip form and Add New...
        command(AppUtil.okCommand);
        command(AppUtil.okCommand);
        choose("Austin, TX");
        choose("Switch To");
        waitFor(() -> s.currentIndex == 2 && atMainMenu());
        manage("Home Office");
        choose("Delete");                 // a row above the current one
        waitFor(() -> s.entries.length == 2);
        assertEquals("the list stays, without the deleted row", "Add New...|!Miami, FL|Austin, TX", items());
        assertEquals(1, s.currentIndex);
        assertEquals("Austin, TX", s.getCurrentLabel());
        command(AppUtil.helpCommand);
        assertEquals("dialog Manage Locations", top());
        home();
    }

    /**
     * The 800 ms delay keeps the wait dialog up long enough to be seen. The state presses give D
     * and then A.
     */
    @Test
    public void j09y_cityWithWeatherCode() throws Exception {
        server.setDelay(800);
        try {
            manage("Add New...");
            choose("City/State");
            ((ui.InputField) screen.current().getFocused()).setText("Miami wx radar");
            game(Canvas.DOWN);
            type("3");                  // multi-tap: D
            Thread.sleep(1100);
            type("2");                  // A
            game(Canvas.FIRE);
            waitFor(() -> screen.current() instanceof PhoneDialog);    // sent, without a "b" in the city
        } finally {
            server.setDelay(0);
        }
        home();
    }

    @Test
    public void j09z_locationLimit() throws Exception {
        LocationStore s = LocationStore.getInstance();
        // n is read before each wait, so every zip must add exactly one more entry. Three adds
        // take the list to five, and the next Add New shows Location Limit.
        for (String zip : new String[] {"10001", "60601", "98101"}) {
            manage("Add New...");
            choose("Zipcode");
            type(zip);
            game(Canvas.FIRE);
            int n = s.entries.length;
            waitFor(() -> s.entries.length > n && atMainMenu());
        }
        assertEquals(5, s.entries.length);
        manage("Add New...");
        assertEquals("dialog Location Limit", top());
        home();
    }

    /**
     * A 700 ms timeout against a 60 s delay makes every attempt time out. When the Timeout dialog
     * shows, retryCount is back to 0. # switches between the Timeout and Details dialogs, and FIRE
     * retries once the delay is cleared. The finally block restores the timeout and the delay.
     */
    @Test
    public void j10_waitRetriesTimeoutDetailsRetry() throws Exception {
        int timeout = entities.Config.defaultTimeout;
        entities.Config.defaultTimeout = 700;
        server.setDelay(60000);
        try {
            choose("Forecast");
            waitFor(() -> screen.current() instanceof PhoneDialog);
            assertEquals("Connecting...", field(screen.current(), PhoneDialog.class, "label"));
            waitFor(() -> top().equals("dialog Timeout"));
            assertTrue(text().startsWith("We are unable to establish a data connection"));
            assertEquals("two retries before the dialog", 0, field(screen.currentPage, RequestWorker.class, "retryCount"));
            key(Canvas.KEY_POUND);
            assertEquals("dialog Details:", top());
            assertTrue(text().startsWith("We are unable to communicate with the servers"));
            key(Canvas.KEY_POUND);
            assertEquals("dialog Timeout", top());
            server.setDelay(0);
            game(Canvas.FIRE);          // retries the failed request
            waitFor(() -> screen.current() instanceof ForecastScreen);
        } finally {
            server.setDelay(0);
            entities.Config.defaultTimeout = timeout;
        }
        home();
    }

    @Test
    public void j10_cancelAndErrorDialog() throws Exception {
        server.setDelay(800);
        try {
            choose("Forecast");
            waitFor(() -> screen.current() instanceof PhoneDialog);
            // Back while waiting cancels. Sleeping 1 s, past the 800 ms delay, shows that the late
            // reply does not replace the menu.
            command(AppUtil.backCommand);
            waitFor(WeatherAppTest::atMainMenu);
            Thread.sleep(1000);
            assertTrue("the cancelled reply is not shown", atMainMenu());
        } finally {
            server.setDelay(0);
        }
        // Deleting the Seattle entry added in j09z leaves 4 entries, so Add New opens the zip form
        // again.
        manage("Seattle, WA");      // below the limit again
        choose("Delete");
        waitFor(() -> LocationStore.getInstance().entries.length == 4);
        home();
        manage("Add New...");
        choose("Zipcode");
        type("99999");
        game(Canvas.FIRE);
        waitFor(() -> top().startsWith("dialog Problem"));
        assertEquals("No location matches 99999.", text());
        home();
    }

    @Test
    public void j11_trialEndThenExpired() throws Exception {
        // With no start-ups left on the server, the next start-up request, sent by Switch To, ends
        // the trial. The client moves to the paid server, where Forecast gets the expired message.
        server.setTrialStartups(0);
        manage("Miami, FL");
        choose("Switch To");                    // a start-up request: the trial has ended
        waitFor(() -> top().equals("dialog Application Expired"));
        assertTrue(text(), text().startsWith("Your free trial has ended.") && text().endsWith("Select 'Buy' to purchase Weather."));
        assertTrue(entities.Config.trialExpired);
        assertEquals(entities.Config.paidServer, entities.Config.activeServer);
        command(AppUtil.buyCommand);
        assertEquals("the store stand-in answers unpaid", "dialog Buy", top());
        assertTrue(text().contains("not completed"));
        home();
        choose("Forecast");                     // the paid server finds no purchase
        waitFor(() -> top().startsWith("dialog Application Expired"));
        assertEquals(entities.Config.expiredMessage, text());
        home();
    }

    @Test
    public void j12_exitConfirmAndSessionKeptInRms() throws Exception {
        // Exit asks with a Yes/No list, and No returns to the main menu.
        command(AppUtil.exitCommand);
        assertEquals("dialog Exit?", top());
        assertEquals("Yes|No", items());
        choose("No");
        assertTrue(atMainMenu());

        LocationStore before = LocationStore.getInstance();
        before.save();
        java.lang.reflect.Field instance = LocationStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static instance makes getInstance rebuild the session from the memory RMS,
        // as at the next start.
        instance.set(null, null);
        try {
            LocationStore after = LocationStore.getInstance();   // as at the next start
            assertTrue(after != before);
            assertEquals(before.homeId, after.homeId);
            assertEquals(before.entries.length, after.entries.length);
            assertEquals(before.getCurrentLabel(), after.getCurrentLabel());
            assertEquals(before.registration.query, after.registration.query);
            assertEquals("2", after.lastMessageId);
        } finally {
            // Puts the original session back so the tests after this one keep sharing it.
            instance.set(null, before);
        }
    }

    @Test
    public void j13_multiTapRules() throws Exception {
        InputField name = new InputField(4, entities.Config.textFont, 3, 0, 0, -1);
        name.handleKey('2');
        name.handleKey('2');
        assertEquals("a second press changes the letter", "A", name.getText());
        name.handleKey('3');
        assertEquals("another key keeps it and starts a new one", "Ad", name.getText());
        name.handleKey('1');
        assertEquals("no letters on 1 in a letters-only field", "Ad", name.getText());
        InputField zip = new InputField(2, entities.Config.textFont, 4, 0, 0, -1);
        zip.handleKey('5');
        zip.handleKey('5');
        zip.handleKey('5');
        assertEquals("digits are not cycled, and the length stops at the maximum", "55", zip.getText());
    }

    @Test
    public void j14_twoDeletesBeforeRepaintInScrolledField() throws Exception {
        // The field is 60 pixels wide. 2 and 3 alternate, so each press commits and adds a letter,
        // until scrollEnd no longer points at the last character, meaning the field has scrolled.
        InputField name = new InputField(30, entities.Config.textFont, 2, 0, 0, 60);
        new ui.Container(0, 0, new ui.Widget[] {name}, 0, 0);
        javax.microedition.lcdui.Graphics g = Image.createImage(60, 20).getGraphics();
        do {                        // letters until the field scrolls
            name.handleKey(name.length() % 2 == 0 ? '2' : '3');
            name.paint(g);
        } while ((Integer) field(name, InputField.class, "scrollEnd") == name.length() - 1);
        int typed = name.length();
        name.backspace();
        // Each backspace must remove one character even though no paint runs in between.
        name.backspace();           // both before the next paint, as a held key can do
        assertEquals(typed - 2, name.length());
    }

    @Test
    public void j15_longWordWrapsWithAllItsLetters() throws Exception {
        String url = "http://www.example.com/weather/miami/forecast/hourly.html";
        String wrapped = allText(AppUtil.createTextBox(0, 0, 100, 200, "See " + url + " for more", null));
        // A URL wider than the 100-pixel box must be broken across lines without losing letters.
        // Spaces are removed before comparing.
        assertEquals("See" + url + "formore", wrapped.replace(" ", ""));
    }

    @Test
    public void j16_upFromFirstRowOfScrolledListShowsLastRow() throws Exception {
        // Twelve rows in an 80-pixel box make buildMenu add a scroll bar. The list is scrolled 20
        // pixels before UP wraps from row 0 to the last row.
        String[] rows = new String[12];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = "Row " + i;
        }
        MenuList list = (MenuList) AppUtil.buildMenu(null, rows, screen, 0, 0, 120, 80, true).getFocused();
        ui.ScrollBar bar = list.getScrollListener();
        bar.scrollToRange(20, 20 + bar.getHeight2());     // scrolled a little, as a slider drag does
        list.moveUp();                                    // row 0 wraps to the last row
        assertEquals("the last row ends at the bottom", bar.getHeight2(), list.getY() + list.getHeight2());
    }

    /**
     * layerMask is checked for two layer orders. Config.layers is a shared array changed in place,
     * so the finally block writes 12 and 13 back into slots 2 and 3.
     */
    @Test
    public void j17_windSpeedLayerAsksForWindData() throws Exception {
        int[] layers = entities.Config.layers;
        try {
            layers[3] = 14;                 // 4, 5, 12, 14: wind speed without winds
            assertEquals((1 << 4) + (1 << 5) + (1 << 12) + (1 << 13), WeatherMapView.layerMask());
            layers[2] = 14;
            layers[3] = 13;                 // 4, 5, 14, 13: winds after wind speed
            assertEquals((1 << 4) + (1 << 5) + (1 << 13), WeatherMapView.layerMask());
        } finally {
            layers[2] = 12;
            layers[3] = 13;
        }
    }
}
