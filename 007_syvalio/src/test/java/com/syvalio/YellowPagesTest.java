/*
 * Runs every test against a single emulator session and a single local search server. Before each
 * test the main menu is brought back and favorites, history and route type are reset. Each test
 * then feeds key codes on the device's event thread and checks the top screen, its item labels and
 * any dialog text. Tests run in name order, so zzQuitSavesSettings, which quits the application,
 * comes last. Text is entered through the real TextBox a focused field opens, and dialling is
 * observed through emulator messages.
 */
package com.syvalio;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.sun.net.httpserver.HttpServer;

/**
 * Runs the MIDlet headless in MicroEmulator against the stand-in search server, driving it
 * with the key codes its screens read.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class YellowPagesTest {

    /**
     * Started on port 0 so the system picks a free port. That port goes into the JAD, so the
     * application's server URL points at this server.
     */
    static HttpServer server;
    /**
     * Holds the box type() filled last, so the next call waits for a new box rather than reusing
     * the one still on screen.
     */
    static TextBox lastBox;
    /**
     * Collects the text of every emulator message through the listener set in startApp. Call tests
     * clear the list and then poll it for the dialled URI.
     */
    static final List<String> messages = new ArrayList<String>();

    @BeforeClass
    public static void startApp() throws Exception {
        // Writes a temporary JAD that names the midlet and sets NIM-Server-URL to the local
        // server. It then boots the headless emulator with in-memory record stores and the system
        // class loader, so the tests reach the application's static state, such as DisplayManager
        // and AppContext, directly.
        server = yellowpages.SearchServer.start(0);
        File jad = File.createTempFile("ypages", ".jad");
        jad.deleteOnExit();
        FileWriter w = new FileWriter(jad);
        w.write("MIDlet-1: Yellow Pages, , com.syvalio.app.YellowPagesMidlet\nMIDlet-Name: Yellow Pages\n"
                + "MIDlet-Vendor: phoneapps\nMIDlet-Version: 1.0.7\nMicroEdition-Profile: MIDP-2.0\nNIM-Server-URL: http://127.0.0.1:"
                + server.getAddress().getPort() + "/\n");
        w.close();
        System.setProperty("java.awt.headless", "true");
        // The listener is registered before launch so that messages raised while the application
        // runs, such as a platform request, are captured.
        org.microemu.app.ui.Message.addListener(new org.microemu.app.ui.MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                messages.add(text);
            }
        });
        org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
                "--propertiesjad", jad.getPath(), "com.syvalio.app.YellowPagesMidlet" });
    }

    /** Back to the main menu, with empty favorites and history. */
    @Before
    public void reset() throws Exception {
        // Favorites are cleared and saved, so the stored copy is empty as well. Route type goes
        // back to 0, Fastest, because several tests change it.
        home();
        AppContext.favorites().places.removeAllElements();
        AppContext.favorites().save();
        HistoryStack.getInstance().clear();
        AppSettings.getInstance().routeType = 0;
    }

    /**
     * Closes dialogs one at a time on the event thread until the main menu is on top, then selects
     * its first entry so every key sequence starts from Find.
     */
    static void home() {
        onEventThread(() -> {
            while (!(DisplayManager.top() instanceof MainMenu)) {
                DisplayManager.closeDialog();
            }
        });
        screen().setSelectedIndex(0);
    }

    /**
     * Dispatches each code in its own event-thread run and waits for it, so a screen opened by one
     * key is already on top when the next key arrives.
     */
    static void keys(int... codes) {
        for (int c : codes) {
            onEventThread(() -> DisplayManager.dispatch(c));
        }
    }

    /** Runs r on the device's event thread, as the phone delivers keys, and waits for it. */
    static void onEventThread(Runnable r) {
        // callSerially queues r behind pending UI work. The latch is counted down in finally, so
        // the test thread is released even when r throws, though the exception itself stays on the
        // event thread.
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(AppContext.midlet).callSerially(() -> {
            try {
                r.run();
            } finally {
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            // Turns an interrupt into an unchecked exception so callers need not declare it.
            throw new RuntimeException(e);
        }
    }

    static CommandEvent top() {
        return DisplayManager.top();
    }

    /** Types into the text box the focused field opened. */
    static void type(String text) throws Exception {
        Display display = Display.getDisplay(AppContext.midlet);
        // Polls up to 100 times at 10 ms, about one second, for a TextBox other than lastBox to
        // become current, because the field opens it asynchronously. If none appears, the cast
        // below fails.
        for (int i = 0; i < 100 && (!(display.getCurrent() instanceof TextBox) || display.getCurrent() == lastBox); i++) {
            Thread.sleep(10);
        }
        TextBox box = (TextBox) display.getCurrent();
        lastBox = box;
        box.setString(text);
        // Sends OK to the focused item's field on the event thread, as pressing OK on the phone
        // would.
        onEventThread(() -> ((BaseScreen) top()).currentItem().field.commandAction(new Command("OK", Command.OK, 1), box));
    }

    /**
     * Renders the whole display stack into a 240 by 320 off-screen image. A paint that throws
     * fails the calling test, and the returned string is always empty.
     */
    static String paint() {
        Image img = Image.createImage(240, 320);
        DisplayManager.paintAll(img.getGraphics(), 240, 320);
        return "";
    }

    static BaseScreen screen() {
        return (BaseScreen) top();
    }

    /**
     * Returns the text of the help dialog on top, or null when any other screen is on top. Tests
     * use it for notices and help pages and pass it as the assert message.
     */
    static String text() {
        CommandEvent t = top();
        return t instanceof HelpDialog ? ((HelpDialog) t).getText() : null;
    }

    /** Main menu > Find > find text > Right > Address > street, city > Find Location. */
    static SearchScreen searchScreenAt(String find, String street, String city) throws Exception {
        // Passing null for find leaves the Find field untouched. The final assertSame carries any
        // dialog text as its message, so a failed location lookup shows what the application said.
        keys(120);
        SearchScreen s = (SearchScreen) top();
        if (find != null) {
            keys(102);
            type(find);
        }
        keys(117, 119, 117, 117, 120, 120);
        type(street);
        keys(117, 120);
        type(city);
        keys(117, 120);
        assertSame(text(), s, top());
        return s;
    }

    static SearchResultsScreen results(String find) throws Exception {
        searchScreenAt(find, "120 Pine St", "Seattle");
        // Code 120 is FIRE, as phoneKeysMapToScreenCodes confirms. Here it starts the search from
        // the form.
        keys(120);
        return (SearchResultsScreen) top();
    }

    static String labels(BaseScreen s) {
        StringBuffer b = new StringBuffer();
        // Each item's label is followed by its hint after a space, except for form items, and each
        // entry ends in '|'. An empty screen gives an empty string, and a result row reads like
        // 'Rosa's Pizza 0.2 km|'.
        for (int i = 0; i < s.getItemCount(); i++) {
            MenuItem m = s.getItemAt(i);
            b.append(m.label).append(m.hint != null && !(m instanceof FormItem) ? " " + m.hint : "").append('|');
        }
        return b.toString();
    }

    @Test
    public void mainMenuOpensEachEntry() throws Exception {
        assertEquals("Find|Map Location|My Places|", labels(screen()));
        paint();
        keys(120);
        assertTrue(top() instanceof SearchScreen);
        keys(129);
        assertEquals("Exit", screen().left);
        keys(117, 120);
        assertTrue(top() instanceof LocationFinderScreen);
        keys(129, 117, 120);
        assertEquals("Recent Searches|Favorites|", labels(screen()));
        keys(117, 120);
        assertTrue(top() instanceof PlacesScreen);
        home();
        keys(122);
        assertEquals("Preferences|About|Help|", labels(screen()));
        keys(117, 120);
        assertTrue(top() instanceof AboutScreen);
        // About must show the MIDlet-Version written into the JAD in startApp.
        assertTrue(labels(screen()).indexOf("Version 1.0.7 b40") >= 0);
    }

    @Test
    public void searchShowsPagedResultsWithDistances() throws Exception {
        AppSettings.getInstance().metric = true;
        SearchResultsScreen r = results("pizza");
        paint();
        assertEquals("Results 1-5", r.softKeys.title);
        assertTrue(labels(r), labels(r).startsWith("Rosa's Pizza 0.2 km|Harbor Pizza Co 0.9 km|"));
        assertEquals("More results...", r.getItemAt(5).label);
        assertNotNull(r.getItemAt(0).icon);
        keys(117, 117, 117, 117, 117, 120);
        assertEquals("Results 6-7", r.softKeys.title);
        assertEquals("Previous results... <<|Fremont Pie House 4.5 km|Ballard Slice 7.3 km|", labels(r));
        keys(120);
        assertEquals("Results 1-5", r.softKeys.title);
        assertEquals(1, HistoryStack.getInstance().places.size());
    }

    @Test
    public void searchFormChecksFindAndLocation() throws Exception {
        keys(120, 120);
        assertEquals("PLEASE ENTER A BUSINESS NAME OR CATEGORY IN 'FIND' AND SPECIFY A LOCATION.", text());
        keys(120, 102);
        type("pizza");
        keys(120);
        assertEquals("PLEASE SPECIFY A LOCATION TO SEARCH.", text());
        keys(120, 129);
        SearchScreen s = searchScreenAt(null, "120 Pine St", "Seattle");
        assertEquals("120 Pine St", s.getItem(2).field.text);
        keys(120);
        assertEquals("PLEASE ENTER A BUSINESS NAME OR CATEGORY IN 'FIND'.", text());
    }

    @Test
    public void searchOptionsClearAllAsksFirst() throws Exception {
        SearchScreen s = searchScreenAt("pizza", "120 Pine St", "Seattle");
        keys(122);
        assertEquals("Clear All Fields|Preferences|About|Help|", labels(screen()));
        keys(120);
        assertTrue(top() instanceof ConfirmDialog);
        keys(122);
        assertSame(s, top());
        assertEquals("pizza", s.getItem(1).field.text);
        keys(122, 120, 121);
        assertSame(s, top());
        assertEquals("", s.getItem(1).field.text);
        assertEquals("", s.getItem(2).field.text);
        keys(122, 117, 120);
        assertTrue(top() instanceof PreferencesScreen);
        keys(129, 122, 117, 117, 117, 120);
        assertTrue(text().startsWith("The CITYGUIDE.EXAMPLE Mobile Search Application"));
        assertTrue(text().indexOf("\n* Use 'Find'") > 0);
    }

    @Test
    public void formStateSurvivesPauseAndResume() throws Exception {
        SearchScreen s = searchScreenAt("pizza", "120 Pine St", "Seattle");
        AppContext.midlet.notifyPaused();
        java.lang.reflect.Method pause = AppContext.midlet.getClass().getMethod("pauseApp");
        pause.invoke(AppContext.midlet);
        s.setItemText(1, "changed");
        java.lang.reflect.Method start = AppContext.midlet.getClass().getMethod("startApp");
        start.invoke(AppContext.midlet);
        assertEquals("pizza", s.getItem(1).field.text);
        assertSame(s, top());
    }

    @Test
    public void locationFinderLocatesAirportIntersectionRecentAndFavorite() throws Exception {
        results("coffee");
        home();
        keys(120, 117, 119);
        assertEquals("Recent Searches|Favorites|Address|Airport|Intersection|", labels(screen()));
        keys(122, 120);
        assertTrue(text().startsWith("Choose how to give a location"));
        keys(120);
        keys(117, 117, 117, 120, 120);
        type("sea");
        keys(117, 120);
        SearchScreen s = (SearchScreen) top();
        assertEquals("SEA - Seattle-Tacoma International Airport", s.getItem(2).field.text);
        keys(119, 117, 117, 117, 117, 120, 120);
        type("Pine");
        keys(117, 120);
        type("2nd");
        keys(117, 120);
        type("Seattle");
        keys(117, 120);
        assertEquals("Pine St & 2nd Ave", s.getItem(2).field.text);
        keys(119, 120);
        // No dialog is on top, because the recent list opened instead of a notice.
        assertNull(text(), text());
        assertEquals("120 Pine St, Seattle, WA|", labels(screen()));
        keys(120);
        assertEquals("120 Pine St, Seattle, WA", s.getItem(2).field.text);
        keys(119, 117, 120);
        assertEquals("NO FAVORITES.", text());
        keys(120, 117, 120, 120);
        type("Broadway");
        keys(117, 117, 120);
        // Two matching streets give a choice list. The second match, in another city, fills only
        // its street into the field.
        assertEquals("Broadway, Seattle, WA|SW Broadway, Portland, OR|", labels(screen()));
        keys(117, 120);
        assertEquals("SW Broadway", s.getItem(2).field.text);
        keys(119, 117, 117, 117, 120, 120);
        type("XYZ");
        keys(117, 120);
        assertEquals("LOCATION NOT FOUND.", text());
    }

    @Test
    public void digitOnLocationOpensAddressWithIt() throws Exception {
        keys(120, 117, 102);
        type("120 Pine St");
        keys(117, 117, 120);
        assertEquals("120 Pine St", ((SearchScreen) top()).getItem(2).field.text);
    }

    @Test
    public void resultOptionsOpenDirectionsMapSearchFavoritesAndHelp() throws Exception {
        AppSettings.getInstance().metric = false;
        SearchResultsScreen r = results("pizza");
        assertEquals("0.1 mi", r.getItemAt(0).hint);
        keys(122);
        assertEquals("Get Directions To|Map|Local Search|Add to Favorites|Call|Start Trip Here|Help|", labels(screen()));
        keys(120);
        ScreenTransition trip = (ScreenTransition) top();
        paint();
        assertTrue(labels(trip), labels(trip).startsWith("From: 120 Pine St, Seattle, WA|To: Rosa's Pizza|Fastest: 0.1 mi, 0 min|1. Head southwest"));
        keys(129, 122, 117, 120);
        assertTrue(top() instanceof RouteLauncher);
        paint();
        keys(129, 122, 117, 117, 120);
        SearchScreen local = (SearchScreen) top();
        assertEquals("Rosa's Pizza", local.getItem(2).field.text);
        keys(117, 122);
        assertEquals("Abc|123|Clear All Fields|Help|", labels(screen()));
        keys(129, 129);
        assertSame(r, top());
        keys(122, 117, 117, 117, 120);
        assertEquals("Rosa's Pizza", ((FavoriteEditForm) top()).getItem(0).field.text);
        keys(129, 122, 117, 117, 117, 117, 117, 120);
        trip = (ScreenTransition) top();
        assertTrue(labels(trip).startsWith("From: Rosa's Pizza|To: (select)|"));
        keys(129, 122, 117, 117, 117, 117, 117, 117, 120);
        assertTrue(text().startsWith("Highlight a business"));
        keys(120);
        assertSame(r, top());
        keys(117, 117, 117, 117, 117, 122);
        assertEquals("Help|", labels(screen()));
    }

    @Test
    public void resultsKeepThePlaceSoftKeysBehindAnotherScreen() throws Exception {
        SearchResultsScreen r = results("pizza");
        keys(122, 120, 129);
        assertSame(r, top());
        assertEquals("Nav", r.left);
        assertEquals("VIEW", r.softKeys.rightLabel);
    }

    @Test
    public void detailsStepThroughThePageAndCall() throws Exception {
        SearchResultsScreen r = results("pizza");
        keys(117, 117, 117, 117, 117, 120, 117, 120);
        PlaceDetailScreen d = (PlaceDetailScreen) top();
        paint();
        assertEquals("Fremont Pie House", d.getItemAt(0).label);
        assertEquals("Tel: (206) 555-0105", d.getItemAt(2).label);
        assertEquals("Next", d.right);
        keys(122);
        assertEquals("Ballard Slice", d.getItemAt(0).label);
        assertNull(d.right);
        keys(122, 123);
        assertEquals("Fremont Pie House", d.getItemAt(0).label);
        messages.clear();
        keys(120);
        for (int i = 0; i < 100 && messages.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertTrue(messages.toString(), messages.toString().indexOf("tel:2065550105") >= 0);
    }

    @Test
    public void callNeedsAPhoneNumber() throws Exception {
        SearchResultsScreen r = results("pizza");
        keys(117, 117, 117, 117);
        assertEquals("Lakeside Pizza", r.getItemAt(4).label);
        keys(122);
        assertEquals("Get Directions To|Map|Local Search|Add to Favorites|Start Trip Here|Help|", labels(screen()));
        messages.clear();
        keys(129, 114);
        Thread.sleep(200);
        assertTrue(messages.toString(), messages.isEmpty());
    }

    /** Main menu > My Places > Favorites. */
    static PlacesScreen favorites() {
        // Starts from the main menu, so reset or home() must have run first.
        keys(117, 117, 120, 117, 120);
        return (PlacesScreen) top();
    }

    /** Right on the Address field > Address > street, city > Find Location. */
    static void setAddress(String street, String city) throws Exception {
        // Expects the Address field to be focused, and ends back on the form that opened the
        // finder.
        keys(119, 117, 117, 120, 120);
        type(street);
        keys(117, 120);
        type(city);
        keys(117, 120);
    }

    static FavoriteEditForm addFavorite(String name, String phone) throws Exception {
        // Starts on the favorites list with 'Add New Favorite' selected. It names the place, sets
        // the fixed Seattle address, optionally types a phone and presses FIRE to save. What is on
        // top afterwards depends on the outcome: a notice, a replace confirm or an error.
        keys(120);
        FavoriteEditForm f = (FavoriteEditForm) top();
        keys(102);
        type(name);
        keys(117);
        setAddress("120 Pine St", "Seattle");
        assertSame(f, top());
        if (phone != null) {
            keys(117, 103);
            type(phone);
        }
        keys(120);
        return f;
    }

    @Test
    public void favoriteAddAndReplaceSameName() throws Exception {
        PlacesScreen list = favorites();
        assertEquals("Add New Favorite|Home (not set)|Work (not set)|", labels(list));
        addFavorite("Dentist", "206 555 0199");
        assertTrue(top() instanceof HelpDialog);
        keys(120);
        assertSame(list, top());
        assertEquals("Add New Favorite|Home (not set)|Work (not set)|Dentist|", labels(list));
        assertEquals("2065550199", AppContext.favorites().find("Dentist").phone(0).text());
        FavoriteEditForm f = addFavorite("dentist", null);
        assertTrue(top() instanceof ConfirmDialog);
        keys(121, 120);
        assertSame(list, top());
        assertEquals(1, AppContext.favorites().places.size());
        assertEquals("dentist", ((Place) AppContext.favorites().places.elementAt(0)).name);
    }

    @Test
    public void favoriteEditDiscardAndErase() throws Exception {
        PlacesScreen list = favorites();
        addFavorite("Dentist", "2065550199");
        keys(120, 117, 117, 117, 122);
        assertEquals("Get Directions To|Map|Local Search|Call|Start Trip Here|Edit Favorite|Erase Favorite|Help|", labels(screen()));
        keys(117, 117, 117, 117, 117, 120);
        FavoriteEditForm f = (FavoriteEditForm) top();
        assertEquals("Address|Phone|", labels(f));
        keys(117, 103);
        type("2065550100");
        keys(120, 120);
        assertSame(list, top());
        Place p = AppContext.favorites().find("Dentist");
        assertEquals("2065550100", p.phone(0).text());
        keys(122, 117, 117, 117, 117, 117, 120, 117, 103);
        type("2065550111");
        keys(115);
        assertTrue(top() instanceof ConfirmDialog);
        keys(121);
        assertSame(list, top());
        assertEquals("2065550100", p.phone(0).text());
        keys(122, 117, 117, 117, 117, 117, 117, 120, 120);
        assertSame(list, top());
        assertEquals(1, AppContext.favorites().places.size());
        keys(122, 117, 117, 117, 117, 117, 117, 120, 121);
        assertEquals(0, AppContext.favorites().places.size());
        assertEquals("Add New Favorite|Home (not set)|Work (not set)|", labels(list));
    }

    @Test
    public void favoriteFormNeedsAddressAndErasesWhenEmptied() throws Exception {
        PlacesScreen list = favorites();
        keys(120, 102);
        type("Gym");
        keys(120);
        assertEquals("PLEASE ENTER AN ADDRESS.", text());
        keys(120, 129);
        addFavorite("Gym", null);
        keys(120, 117, 117, 117, 122, 117, 117, 117, 117, 120);
        FavoriteEditForm f = (FavoriteEditForm) top();
        keys(122, 120, 121);
        assertEquals("", f.getItem(1).field.text);
        keys(120);
        assertTrue(top() instanceof ConfirmDialog);
        keys(121, 120);
        assertSame(list, top());
        assertNull(AppContext.favorites().find("Gym"));
    }

    @Test
    public void favoriteAddWhenFullSaysSo() throws Exception {
        favorites();
        // Fills the store directly up to CAPACITY, so adding one more must fail and store nothing.
        for (int i = 0; i < FavoritesStore.CAPACITY; i++) {
            AppContext.favorites().places.addElement(new Place("Place " + i, new SearchCriteria()));
        }
        addFavorite("Gym", null);
        assertEquals("UNABLE TO ADD FAVORITE.", text());
        assertNull(AppContext.favorites().find("Gym"));
    }

    @Test
    public void favoriteFromResultReplacesSameName() throws Exception {
        favorites();
        addFavorite("Dentist", null);
        home();
        results("pizza");
        keys(122, 117, 117, 117, 120, 116, 102);
        type("dentist");
        keys(120);
        assertTrue(top() instanceof ConfirmDialog);
        keys(121);
        assertEquals(1, AppContext.favorites().places.size());
        assertEquals("2065550101", AppContext.favorites().find("dentist").phone(0).text());
    }

    @Test
    public void favoriteEditAsksBeforeDroppingANewPhone() throws Exception {
        PlacesScreen list = favorites();
        addFavorite("Gym", null);
        keys(120, 117, 117, 117, 122, 117, 117, 117, 117, 120, 117, 103);
        type("2065550111");
        keys(115);
        assertTrue(top() instanceof ConfirmDialog);
        keys(121);
        assertSame(list, top());
        assertNull(AppContext.favorites().find("Gym").phone(0));
    }

    @Test
    public void homeAndWorkSlotsAndClearAll() throws Exception {
        PlacesScreen list = favorites();
        keys(117, 120);
        FavoriteEditForm f = (FavoriteEditForm) top();
        assertEquals("Home", f.getItem(0).field.text);
        setAddress("120 Pine St", "Seattle");
        keys(120, 120);
        assertEquals("Add New Favorite|Home: 120 Pine St, Seattle, WA|Work (not set)|", labels(list));
        assertEquals(1, FavoritesStore.slotOf(AppContext.favorites().find("home")));
        keys(122);
        assertTrue(labels(screen()).indexOf("Edit Home|Erase Home|") > 0);
        keys(129, 116, 122);
        assertEquals("Clear All Favorites|Help|", labels(screen()));
        keys(120, 121);
        assertEquals(0, AppContext.favorites().places.size());
    }

    @Test
    public void recentSearchesListAndClear() throws Exception {
        results("pizza");
        home();
        keys(117, 117, 120, 120);
        PlacesScreen recent = (PlacesScreen) top();
        assertEquals("120 Pine St, Seattle, WA|", labels(recent));
        keys(122);
        assertEquals("Get Directions To|Map|Local Search|Add to Favorites|Call|Start Trip Here|Clear Recent Searches|Help|".replace("Call|", ""), labels(screen()));
        keys(116, 116, 120);
        assertTrue(top() instanceof ConfirmDialog);
        keys(121);
        assertEquals("", labels(recent));
        assertTrue(HistoryStack.getInstance().places.isEmpty());
        keys(122);
        assertEquals("no place-bound items without a place", "Help|", labels(screen()));
    }

    @Test
    public void preferencesSetRouteTypeUnitsAndEraseHistory() throws Exception {
        AppSettings.getInstance().metric = false;
        results("pizza");
        home();
        keys(122, 120);
        PreferencesScreen prefs = (PreferencesScreen) top();
        assertEquals("Trip Settings|General|Erase History|", labels(prefs));
        keys(120);
        assertEquals("Fastest|Shortest|Avoid Highways|", labels(screen()));
        keys(117, 120);
        assertSame(prefs, top());
        assertEquals(1, AppSettings.getInstance().routeType);
        keys(120, 122, 120);
        assertTrue(text().startsWith("Choose the route type"));
        keys(120, 129, 117, 120);
        assertTrue(top() instanceof GeneralScreen);
        keys(116, 120);
        assertTrue(AppSettings.getInstance().metric);
        keys(120, 117, 120);
        assertFalse(AppSettings.getInstance().metric);
        keys(117, 120, 120);
        assertEquals("Recent searches erased.", text());
        assertTrue(HistoryStack.getInstance().places.isEmpty());
        keys(120, 122, 120);
        assertTrue(text().startsWith("Customize your mobile search experience"));
    }

    @Test
    public void directionsPickTheMissingEndAndFollowTheRouteType() throws Exception {
        AppSettings.getInstance().routeType = 2;
        AppSettings.getInstance().metric = true;
        keys(117, 120);
        assertTrue(top() instanceof LocationFinderScreen);
        keys(117, 117, 117, 120, 120);
        type("PDX");
        keys(117, 120);
        RouteLauncher map = (RouteLauncher) top();
        paint();
        home();
        results("pizza");
        keys(122, 117, 117, 117, 117, 117, 120);
        ScreenTransition trip = (ScreenTransition) top();
        assertEquals("From: Rosa's Pizza|To: (select)|", labels(trip));
        keys(117, 120, 117, 117, 117, 120, 120);
        type("PDX");
        keys(117, 120);
        assertSame(trip, top());
        String route = labels(trip);
        assertTrue(route, route.startsWith("From: Rosa's Pizza|To: PDX - Portland International Airport|Avoid Highways: 316.0 km, 474 min|"));
        assertTrue(route, route.indexOf("Continue south on local roads") > 0);
    }

    @Test
    public void errorScreenHoldsEveryOtherKey() throws Exception {
        AppContext.reportError(new IllegalStateException("broken"));
        assertTrue(top() instanceof ErrorScreen);
        paint();
        keys(117, 122, 121, 101);
        assertTrue(top() instanceof ErrorScreen);
        assertEquals("java.lang.IllegalStateException: broken", Messages.getText());
    }

    @Test
    public void phoneKeysMapToScreenCodes() throws Exception {
        DisplayController c = DisplayController.get();
        assertEquals(101, c.map(javax.microedition.lcdui.Canvas.KEY_NUM0));
        assertEquals(110, c.map(javax.microedition.lcdui.Canvas.KEY_NUM9));
        assertEquals(121, c.map(-6));
        assertEquals(122, c.map(-7));
        assertEquals(115, c.map(-8));
        assertEquals(116, c.map(c.getKeyCode(javax.microedition.lcdui.Canvas.UP)));
        assertEquals(119, c.map(c.getKeyCode(javax.microedition.lcdui.Canvas.RIGHT)));
        assertEquals(120, c.map(c.getKeyCode(javax.microedition.lcdui.Canvas.FIRE)));
        c.keyPressed(c.getKeyCode(javax.microedition.lcdui.Canvas.DOWN));
        assertEquals(1, screen().getSelectedIndex());
    }

    @Test
    public void bitmapFontsLoadIntoSlotsTwoAndThree() throws Exception {
        // While slot 3 still returns the same font as slot 0, the bitmap fonts are still loading.
        // The loop waits up to about a second for them.
        for (int i = 0; i < 100 && DisplayManager.getFontRegistry().getFont(3) == DisplayManager.getFontRegistry().getFont(0); i++) {
            Thread.sleep(10);
        }
        FontFile nav = DisplayManager.getFontRegistry().getFont(2);
        assertEquals(13, nav.getHeight());
        // Each of the five letters in 'Pizza' is 8 pixels wide in slot 2, which gives 40.
        assertEquals(8 * 5, nav.stringWidth("Pizza"));
        assertEquals(11, DisplayManager.getFontRegistry().getFont(3).getHeight());
    }

    @Test
    public void zzQuitSavesSettings() throws Exception {
        AppSettings.getInstance().metric = true;
        AppSettings.getInstance().routeType = 1;
        keys(121);
        // Opened without create, so a store that was never written fails the test.
        javax.microedition.rms.RecordStore rs = javax.microedition.rms.RecordStore.openRecordStore("settings", false);
        java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(rs.getRecord(1)));
        assertTrue(in.readBoolean());
        assertEquals(1, in.readInt());
        rs.closeRecordStore();
    }
}
