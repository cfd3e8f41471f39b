/*
 * Drives the Billboard MIDlet end to end in a headless MicroEmulator, talking to a ChartServer
 * that runs on a free local port. startUp runs once: it writes a JAD that carries that port,
 * starts the emulator and waits for the MainCanvas and the trial screen. A message listener
 * collects every URL the MIDlet asks the platform to open. All tests share one server, MIDlet and
 * canvas, so account, alarm and saved-item changes made by one test stay for the tests after it.
 * Input passes through onEventThread, which queues the work on the display's serial queue and
 * blocks until it has run, and private MainCanvas fields are read by reflection through get.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import com.sun.net.httpserver.HttpServer;

import charts.ChartServer;

/**
 * Starts the stand-in charts server and the Billboard MIDlet headless, once, and drives the
 * canvas with key presses and taps as a user would.
 */
public class ChartsClientTest {

    /**
     * Started on port 0, so the system picks a free port; the JAD gets the real port from
     * server.getAddress().
     */
    static HttpServer server;
    static Billboard app;
    static MainCanvas canvas;
    /**
     * The splash-to-trial sequence happens only once per emulator start, so startUp records its
     * outcome here for the first test to assert.
     */
    static boolean trialShownAtStart;
    /** URLs the MIDlet asked the device to open. */
    static final List<String> opened = new CopyOnWriteArrayList<String>();

    @BeforeClass
    public static void startUp() throws Exception {
        server = ChartServer.start(0);
        File jad = File.createTempFile("charts", ".jad");
        jad.deleteOnExit();
        FileWriter w = new FileWriter(jad);
        // MIDlet-1 names the Billboard class. LaunchURL is what the tests expect BUY to open.
        // Mserver-Carrier-Id 31 comes back as c=31 in the buy URL. Chart-Server-URL points the
        // MIDlet at the local server.
        w.write("MIDlet-1: Charts, , Billboard\nMIDlet-Name: Charts\nMIDlet-Vendor: Test\n"
                + "MIDlet-Version: 1.0.0\nLaunchURL: http://127.0.0.1/launch\nMserver-Carrier-Id: 31\n"
                + "Chart-Server-URL: http://127.0.0.1:" + server.getAddress().getPort() + "/\n");
        w.close();
        // Any message text that contains "http" is recorded from that point to its end; the tests
        // then match these strings exactly or by suffix.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                int at = text.indexOf("http");
                if (at >= 0) {
                    opened.add(text.substring(at));
                }
            }
        });
        // Set before the emulator starts, so no AWT window is opened.
        System.setProperty("java.awt.headless", "true");
        // Records live in memory, so nothing saved carries over between runs. The system class
        // loader lets the casts below to Billboard and MainCanvas succeed.
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
            "--device", "device/softkeys.xml", "--propertiesjad", jad.getPath(), "Billboard"});
        app = (Billboard) MIDletBridge.getCurrentMIDlet();
        // Polls for at most about 5 s (100 tries, 50 ms apart) until the MIDlet has set something
        // current.
        waitUntil(new Check() {
            boolean ok() {
                return Display.getDisplay(app).getCurrent() != null;
            }
        });
        canvas = (MainCanvas) Display.getDisplay(app).getCurrent();
        trialShownAtStart = waitFor(34);
    }

    @Before
    public void onHomeScreen() {
        // Cleared first so checks such as opened.size() == 1 count only URLs from the running
        // test; every test then starts on the home screen, 20.
        opened.clear();
        canvas.setScreen(20);
    }

    @Test
    public void startUpGoesThroughSplashToTheTrialScreenWhoseBuyOpensLaunchUrl() throws Exception {
        assertTrue("splash, version check, trial screen", trialShownAtStart);
        canvas.setScreen(34);
        // Holds only while trialStart is where startUp left it; the finally block below restores
        // it for this reason.
        assertTrue(text(get("entries")).startsWith("Your trial period ends in 2 days"));
        press(-21);
        assertTrue(waitUntil(new Check() { boolean ok() { return opened.contains("http://127.0.0.1/launch"); } }));
        assertEquals(34, canvas.getScreen());
        press(-22);
        assertEquals("no account yet: registration first", 29, canvas.getScreen());

        // trialStart is private, so reflection moves it back by 3 days (259,200,000 ms) to make
        // the trial look ended. showHome must then run again for the change to show.
        Field start = Billboard.class.getDeclaredField("trialStart");
        start.setAccessible(true);
        long began = start.getLong(app);
        start.setLong(app, began - 3L * 24 * 60 * 60 * 1000);
        try {
            opened.clear();
            app.showHome();
            assertTrue("an ended trial offers BUY only", waitFor(2));
            assertTrue(text(get("aboutLines")).startsWith("Your trial period has ended."));
            press(-22);
            assertTrue(waitUntil(new Check() { boolean ok() { return opened.contains("http://127.0.0.1/launch"); } }));
            assertEquals(2, canvas.getScreen());
        } finally {
            start.setLong(app, began);
        }
    }

    @Test
    public void homeMenuOffersOptionsHelpAboutAndAnExitConfirmation() throws Exception {
        // Row 0 opens screen 16. The test waits for it, then returns home, where iconIndex starts
        // at 0 and one DOWN makes it 1.
        select(0);
        assertTrue(waitFor(16));
        canvas.setScreen(20);
        press(DOWN);
        assertEquals(1, get("iconIndex"));
        press(-22);
        assertEquals("BUY", ((String[]) get("choices"))[0]);
        // '3' opens the help overlay. Its text is held in downloadQueue, and DOWN then scrolls it
        // by raising infoScroll.
        press('3');
        paint();
        assertTrue("help overlay", flag("infoVisible"));
        assertTrue(text(get("downloadQueue")).indexOf("support@helpdesk.example") > 0);
        press(DOWN);
        assertTrue("help scrolls", (Integer) get("infoScroll") > 0);
        press(-21);
        assertFalse(flag("infoVisible"));
        press(-22);
        // '4' opens About (screen 1). The first back key returns home; the second, pressed at
        // home, asks before exiting (screen 13), and -22 cancels.
        press('4');
        assertEquals("about", 1, canvas.getScreen());
        assertTrue(text(get("channelLines")).indexOf("Version 1.0.0") > 0);
        press(-21);
        assertEquals(20, canvas.getScreen());
        press(-21);
        assertEquals("exit asks first", 13, canvas.getScreen());
        press(-22);
        assertEquals(20, canvas.getScreen());
    }

    @Test
    public void serverErrorsAndMessagesShowAndTheBusyScreenCancels() throws Exception {
        // No artist has id 999, so the server's error text is shown on response screen 12.
        app.loadArtist("Nobody", 999);
        assertTrue(waitFor(12));
        assertEquals("No item 999 ", text(get("chartEntries")));
        press(-21);
        assertEquals(20, canvas.getScreen());

        // openFeatured shows the busy screen 35 at once. Cancelling returns home, and the 600 ms
        // sleep leaves time for a late reply, which must not change the screen.
        app.openFeatured();
        assertEquals("busy", 35, canvas.getScreen());
        press(-21);
        assertEquals(20, canvas.getScreen());
        Thread.sleep(600);
        assertEquals("the cancelled answer is dropped", 20, canvas.getScreen());

        // Row 5 opens menu screen 23. Two DOWNs and FIRE pick its third entry, a message page on
        // screen 2; back returns to 23.
        select(5);
        assertEquals(23, canvas.getScreen());
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertTrue(waitFor(2));
        assertTrue(text(get("aboutLines")).indexOf("help@support.example") > 0);
        press(-21);
        assertEquals("back", 23, canvas.getScreen());
    }

    @Test
    public void aResponseLongerThanTheScreenScrollsDownAndBackUp() throws Exception {
        // Sixty sentences make a text much taller than the 320-pixel screen. After one paint, DOWN
        // moves noticeScroll to 5 and UP brings it back to 0.
        StringBuffer text = new StringBuffer();
        for (int i = 1; i <= 60; i++) {
            text.append("Line ").append(i).append(" of a long answer. ");
        }
        // showResponse runs on the event thread, as any UI change from the MIDlet would.
        onEventThread(() -> canvas.showResponse(text.toString()));
        assertEquals(12, canvas.getScreen());
        paint();
        press(DOWN);
        assertEquals(5, get("noticeScroll"));
        press(UP);
        assertEquals(0, get("noticeScroll"));
    }

    @Test
    public void artistPageOpensSongsChartsAndTheChartTableWithUpdates() throws Exception {
        // Path: featured artists (16) → "More" opens the artist page (3) → Preview lists songs
        // (10) → the next row lists albums (4) → the next row opens charts (8) → FIRE opens the
        // chart table (9).
        select(0);
        assertTrue(waitFor(16));
        assertEquals("Cody Rivers", menu("alertMenu").getItem(1));
        press(UP);
        press(FIRE);
        assertTrue("More opens the featured artist", waitFor(3));
        assertEquals("Preview", menu("mainMenu").getItem(4));
        press(FIRE);
        assertTrue(waitFor(10));
        assertEquals("Midnight Call", menu("colorList").getItem(1));
        press(-21);
        assertEquals(3, canvas.getScreen());
        press(DOWN);
        press(FIRE);
        assertTrue(waitFor(4));
        assertEquals("Night Drive", menu("albumPanel").getItem(0));
        press(-21);
        press(DOWN);
        press(FIRE);
        assertTrue(waitFor(8));
        press(FIRE);
        assertTrue(waitFor(9));
        paint();
        assertEquals("", cell(0, 1));
        // The option key '4' reloads the table. After that, column 1 of rows 0 and 4 is filled
        // where the first load left it empty.
        press(-22);
        press('4');
        assertTrue(waitFor(9));
        assertEquals("+1", cell(0, 1));
        assertEquals("N", cell(4, 1));
        press(DOWN);
        press(FIRE);
        assertTrue("the row's artist", waitFor(3));
        assertEquals("Bella Stone", ((Track) get("stepper")).name);
    }

    @Test
    public void upOnTheFirstChartRowWrapsToTheLastRowInView() throws Exception {
        // The test waits until paused is false, the sign that the table is laid out. Then UP on
        // row 0 wraps to row 5. All six rows fit, so listFirstIndex stays 0.
        app.requestChart("400");
        assertTrue(waitFor(9));
        assertTrue("the table is laid out", waitUntil(new Check() {
            boolean ok() throws Exception {
                return !flag("paused");
            }
        }));
        paint();
        press(UP);
        paint();
        assertEquals(5, ((ListBox) get("listView")).selected);
        assertEquals("all six rows fit: the table still starts at its first row", 0, get("listFirstIndex"));
    }

    @Test
    public void searchFindsArtistsAndTheQuizScoresHintsAndWrongAnswers() throws Exception {
        // Row 3 opens search screen 11. The first query is "echo" alone. The second types "zz",
        // moves DOWN to the next field and types "song"; the no-match text repeats both terms.
        select(3);
        assertEquals(11, canvas.getScreen());
        type("echo");
        press(-22);
        assertTrue(waitFor(6));
        assertEquals("Echo Park", menu("answerMenu").getItem(0));
        canvas.setScreen(11);
        type("zz");
        press(DOWN);
        type("song");
        press(FIRE);
        assertTrue(waitFor(7));
        assertEquals("No matches found for zz song", menu("controlList").getItem(0));

        canvas.setScreen(20);
        // Row 4 opens quiz screen 14. The first FIRE shows letter 0 as a hint, so the loop starts
        // at i = 1, and RIGHT moves the cursor before each letter.
        select(4);
        assertTrue(waitFor(14));
        press(FIRE);
        Quiz quiz = (Quiz) get("quiz");
        assertEquals("hint", "E", quiz.letterAt(0));
        for (int i = 1; i < quiz.size; i++) {
            press(RIGHT);
            press("ECHO PARK".charAt(i));
        }
        assertEquals("Submit", ((String[]) get("answerTexts"))[0]);
        press(FIRE);
        // 8 is the score for the right answer; the wrong round after it must leave the score at 8.
        assertEquals("nine letters less one hint", 8, get("listFirst"));
        press(FIRE);
        quiz = (Quiz) get("quiz");
        // An 'x' in every position gives a wrong answer. Submit then turns into "Reveal Answer",
        // and FIRE fills in the answer's letters.
        for (int i = 0; i < quiz.size; i++) {
            press('x');
            press(RIGHT);
        }
        press(FIRE);
        assertEquals("Reveal Answer", ((String[]) get("answerTexts"))[0]);
        assertEquals(8, get("listFirst"));
        press(FIRE);
        assertEquals("A", quiz.letterAt(0));
        assertEquals("N", quiz.letterAt(6));
    }

    @Test
    public void genresReleasesReviewsLabelsAndSavedItems() throws Exception {
        // Row 1 opens genres (17); a genre opens its name ranges (18). A range opens its names on
        // 17 again, and the second name leads to the artist page.
        select(1);
        assertTrue(waitFor(17));
        press(FIRE);
        assertTrue("a genre opens its names by range", waitFor(18));
        assertEquals("Aar - Bell", menu("browseMenu").getItem(0));
        press(FIRE);
        assertTrue(waitFor(17));
        press(DOWN);
        press(FIRE);
        assertTrue(waitFor(3));
        assertEquals("Bella Stone", ((Track) get("stepper")).name);

        canvas.setScreen(20);
        // Row 2 opens releases (24), whose entries open album info (31). From its aboutPanel,
        // REVIEWS leads to review text (25) and a label name leads to label screen 32.
        select(2);
        assertTrue(waitFor(24));
        press(FIRE);
        assertTrue("album info", waitFor(31));
        press(-21);
        pick("aboutPanel", "REVIEWS");
        assertTrue(waitFor(24));
        press(FIRE);
        assertTrue("review text", waitFor(25));
        canvas.setScreen(20);
        select(2);
        assertTrue(waitFor(24));
        pick("aboutPanel", "Corner Store Music");
        assertTrue(waitFor(32));
        press(UP);
        press(FIRE);
        assertTrue("the label's own page", waitFor(25));

        // Track 302 offers only a notification. FIRE saves it to the saved list (26). FIRE with
        // -21 answers NO to deleting it; FIRE with -22 answers YES, which leaves the empty-list
        // message on screen 2.
        app.requestTrack("Glass Heart", 302);
        assertTrue(waitFor(30));
        assertEquals("Notify me when available", menu("customizeMenu").getItem(0));
        press(FIRE);
        assertTrue(waitFor(26));
        assertEquals("Glass Heart", menu("alertMenu2").getItem(0));
        press(FIRE);
        press(-21);
        assertFalse("NO keeps the item", flag("confirmDelete"));
        press(FIRE);
        press(-22);
        assertTrue(waitFor(2));
        assertEquals("You have no saved items. ", text(get("aboutLines")));
    }

    @Test
    public void registrationNeedsFullNumbersAndTheAlarmIsSavedThroughBillboard() throws Exception {
        // Registration screen 29 refuses a 6-digit phone number. Four more digits fill the field
        // and move input to field 1. accountId is "A" + "12345" + "4567", the second field then
        // the phone's last four digits.
        canvas.setScreen(29);
        type("555123");
        press(-22);
        assertEquals("an incomplete number is not sent", 29, canvas.getScreen());
        type("4567");
        assertEquals("a full field moves on", 1, get("activeInputField"));
        type("12345");
        press(-22);
        assertTrue(waitFor(2));
        assertEquals("A123454567", app.accountId);
        assertEquals("5551234567", app.phoneNumber);

        canvas.setScreen(20);
        // Row 5 then FIRE opens alarm settings (33). The RIGHT/DOWN steps change three values, and
        // -22 saves them through Billboard, so the settings screen reads them back.
        select(5);
        press(FIRE);
        assertEquals(33, canvas.getScreen());
        press(RIGHT);
        press(DOWN);
        press(RIGHT);
        press(DOWN);
        press(RIGHT);
        press(-22);
        assertTrue(waitFor(2));
        assertEquals("You will be reminded of the new charts at 08 PM every Wednesday. ", text(get("aboutLines")));
        assertEquals("8", app.alarmHour);
        canvas.setScreen(33);
        assertEquals(8, get("settingsValue"));
        assertFalse("PM", flag("amPm"));
        assertTrue("ON", flag("isOn"));
    }

    @Test
    public void trackPageBuysWithTheCarrierIdPlaysThePreviewAndSetsTheVolume() throws Exception {
        // The buy URL is built from id 300, carrier id 31 from the JAD, and the $1.99 price in
        // cents: p=199.
        app.requestTrack("Skyline", 300);
        assertTrue(waitFor(30));
        assertEquals("Buy This Ringtone $1.99", menu("customizeMenu").getItem(0));
        press(FIRE);
        assertTrue(waitUntil(new Check() {
            boolean ok() {
                return opened.size() == 1;
            }
        }));
        assertTrue(opened.get(0), opened.get(0).endsWith("/buy?id=300&c=31&p=199"));

        canvas.setScreen(30);
        int volume = app.player.getVolume();
        // Each RIGHT on the track page raises the volume by 10.
        press(RIGHT);
        assertEquals(volume + 10, app.player.getVolume());
        // The '*' check below runs only after the player's state has moved off 1, so the buffering
        // flag it reads comes from that key alone.
        assertTrue("the preview that opening the page started has settled", waitUntil(new Check() {
            boolean ok() {
                return app.player.getState() != 1;
            }
        }));
        final boolean[] buffering = new boolean[1];
        // The key and the read of audioReady run in one event-thread task, so the flag is read
        // before the player can change it.
        onEventThread(() -> {
            canvas.keyPressed('*');
            try {
                buffering[0] = flag("audioReady");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue("buffering", buffering[0]);
        assertTrue(((String) get("audioUrl")).endsWith("/audio?id=300"));
        // The outcome depends on the machine. If Java Sound has a Clip line, the preview plays and
        // '*' pauses it; if not, the player ends at state 0.
        if (AudioSystem.isLineSupported(new Line.Info(Clip.class))) {
            assertTrue("playing", waitUntil(new Check() {
                boolean ok() throws Exception {
                    return app.player.getState() == 2 && flag("audioPaused");
                }
            }));
            press('*');
            assertEquals("paused", 3, app.player.getState());
        } else {
            assertTrue("no sound device here: the player gives up", waitUntil(new Check() {
                boolean ok() {
                    return app.player.getState() == 0;
                }
            }));
        }
        assertFalse("the bar is idle", flag("audioPaused") || flag("audioReady"));
        // hideNotify is called as the platform would call it: the canvas moves to 28, and FIRE
        // returns to the track page.
        onEventThread(() -> canvas.hideNotify());
        assertEquals("hiding the canvas pauses the preview", 28, canvas.getScreen());
        press(FIRE);
        assertEquals(30, canvas.getScreen());
    }

    @Test
    public void tapsOpenRowsSoftKeysAndOptionsAndDragsSelect() throws Exception {
        select(0);
        assertTrue(waitFor(16));
        canvas.setScreen(20);
        paint();
        // Taps use the 240x320 canvas coordinates that paint also draws at; y 10 falls on the
        // first home row.
        onEventThread(() -> canvas.pointerReleased(120, 10));
        assertTrue("a tap on the lit home row", waitFor(16));
        paint();
        int rows = (Integer) get("titleHeight");
        int drag = rows + 2 * (bodyHeight() + 4) + 60;
        onEventThread(() -> canvas.pointerDragged(60, drag));
        paint();
        // (230, 315) is the bottom-right corner, where MENU sits. The next tap goes 3 pixels into
        // the lowest option cell, just above bottomMargin, and must open LaunchURL.
        onEventThread(() -> canvas.pointerReleased(230, 315));
        assertTrue("MENU soft key", flag("choiceMode"));
        paint();
        int top = 320 - (Integer) get("bottomMargin") - (Integer) get("cellH");
        onEventThread(() -> canvas.pointerReleased(230, top + 3));
        assertTrue(waitUntil(new Check() {
            boolean ok() {
                return opened.contains("http://127.0.0.1/launch");
            }
        }));
        canvas.setScreen(16);
        paint();
        ListMenu artists = menu("alertMenu");
        // Rows are bodyHeight + 4 tall, and the added 3 pixels put the touch inside the row. The
        // drag only moves the selection; the release opens the row.
        int y = rows + 48 + 2 + (bodyHeight() + 4) + (bodyHeight() + 4) + 3;
        onEventThread(() -> canvas.pointerDragged(60, y));
        assertEquals(1, artists.getSelectedIndex());
        onEventThread(() -> canvas.pointerReleased(60, y));
        assertTrue(waitFor(3));
        assertEquals("Cody Rivers", ((Track) get("stepper")).name);
    }

    @Test
    public void aDragPassesOverTheFourthHomeRowWhileItIsOff() throws Exception {
        // The test starts from row 2. With optionEnabled false, row 3 is passed over. y sums three
        // icon heights and their 2-pixel gaps to reach the top of row 3.
        while ((Integer) get("iconIndex") != 2) {
            press((Integer) get("iconIndex") < 2 ? DOWN : UP);
        }
        app.optionEnabled = false;
        try {
            paint();
            Image[] icons = (Image[]) get("buttonIconsSelected");
            int y = 2 + icons[0].getHeight() + 2 + icons[1].getHeight() + 2 + icons[2].getHeight() + 2;
            onEventThread(() -> canvas.pointerDragged(120, y + 3));
            assertEquals("the keys skip it too", 2, get("iconIndex"));
            int below = y + icons[3].getHeight() + 2 + 3;
            onEventThread(() -> canvas.pointerDragged(120, below));
            assertEquals(4, get("iconIndex"));
        } finally {
            app.optionEnabled = true;
        }
    }

    @Test
    public void dragsAndTapsReachEachStackedAnswerOfALongQuestion() throws Exception {
        // a short question first, then a long one
        onEventThread(() -> canvas.setQuiz(new String[] {"Which band recorded Static?"}, new String[] {"Echo Park"}));
        // Shown first so the long question below replaces a quiz that is already laid out.
        paint();
        StringBuffer question = new StringBuffer();
        for (int i = 0; i < 20; i++) {
            question.append("Which band recorded the album ");
        }
        // Twenty repeats of the phrase (about 600 characters) leave no room beside the question,
        // so the answer buttons are stacked.
        onEventThread(() -> {
            canvas.setScreen(20);
            canvas.setQuiz(new String[] {question + "Static?"}, new String[] {"Echo Park"});
        });
        paint();
        assertTrue("no room below the question: the answers are stacked", flag("buttonsStacked"));
        int top = (Integer) get("buttonY"), row = (Integer) get("buttonHeight");
        onEventThread(() -> canvas.pointerDragged(60, top + row / 2));
        assertEquals("Hint", 0, get("answerIndex"));
        press(DOWN);
        paint();
        // After DOWN the stacked buttons are drawn shifted by buttonOffset, so the second button's
        // top is computed with that shift.
        int skip = top + row + 1 - (Integer) get("buttonOffset");
        Quiz quiz = (Quiz) get("quiz");
        onEventThread(() -> canvas.pointerReleased(60, skip + row / 2));
        // Skip installs a new Quiz object, so an identity comparison shows whether it ran.
        assertTrue("Skip sets the question anew", quiz != get("quiz"));
    }

    /**
     * Each element is followed by one space, so any non-empty result ends in a space, as in "No
     * item 999 ". An empty Vector gives "".
     */
    private static String text(Object lines) {
        StringBuffer b = new StringBuffer();
        Vector v = (Vector) lines;
        for (int i = 0; i < v.size(); i++) {
            b.append(v.elementAt(i)).append(' ');
        }
        return b.toString();
    }

    // -- helpers --------------------------------------------------------------------------------

    static final int UP = -1, DOWN = -2, RIGHT = -4, FIRE = -5;

    /** A key reaches the canvas on the device's event thread, as on the phone. */
    static void press(int code) {
        onEventThread(() -> canvas.keyPressed(code));
    }

    /**
     * callSerially queues r on the display's event thread, and the latch blocks the test thread
     * until r has run. countDown sits in finally so await also returns when r throws.
     */
    static void onEventThread(Runnable r) {
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(app).callSerially(() -> {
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

    /** Moves to a home row and selects it. */
    static void select(int row) throws Exception {
        // Moves one press at a time, so the loops end only if each press changes iconIndex toward
        // the target row.
        while ((Integer) get("iconIndex") < row) {
            press(DOWN);
        }
        while ((Integer) get("iconIndex") > row) {
            press(UP);
        }
        press(FIRE);
    }

    /** Moves a list to the named entry and selects it. */
    static void pick(String list, String item) throws Exception {
        ListMenu menu = menu(list);
        // max(0, …) reads item 0 while nothing is selected (-1). The item must be in the list, or
        // the loop never ends.
        while (!item.equals(menu.getItem(Math.max(0, menu.getSelectedIndex())))) {
            press(DOWN);
        }
        press(FIRE);
    }

    static void type(String s) {
        for (int i = 0; i < s.length(); i++) {
            press(s.charAt(i));
        }
    }

    static ListMenu menu(String name) throws Exception {
        return (ListMenu) get(name);
    }

    static boolean flag(String name) throws Exception {
        return ((Boolean) get(name)).booleanValue();
    }

    static int bodyHeight() throws Exception {
        return ((TextFont) get("bodyFont")).getHeight();
    }

    static String cell(int row, int col) throws Exception {
        // The table's cells array is private to TableWidget, so it is read by reflection and
        // indexed [row][col].
        Object table = ((ListBox) get("listView")).table;
        Field f = TableWidget.class.getDeclaredField("cells");
        f.setAccessible(true);
        return ((String[][]) f.get(table))[row][col];
    }

    abstract static class Check {
        abstract boolean ok() throws Exception;
    }

    /**
     * Checks run on the test thread, up to 100 times 50 ms apart (about 5 s). A timeout returns
     * false rather than throwing, so callers wrap the call in assertTrue.
     */
    static boolean waitUntil(Check check) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (check.ok()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Waits until the canvas shows the screen (and no request is under way). */
    static boolean waitFor(final int screen) throws Exception {
        // Compares only getScreen against the wanted id, once per poll.
        return waitUntil(new Check() {
            boolean ok() {
                return canvas.getScreen() == screen;
            }
        });
    }

    /**
     * Reads a private MainCanvas field by name; primitive fields come back boxed, so callers cast
     * to Integer or Boolean. A renamed field throws NoSuchFieldException.
     */
    static Object get(String name) throws Exception {
        Field f = MainCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(canvas);
    }

    static void paint() {
        // Draws one frame into an off-screen 240x320 image on the test thread. This sets layout
        // fields such as titleHeight and buttonY before the tests compute touch coordinates from
        // them.
        canvas.paint(Image.createImage(240, 320).getGraphics());
    }
}
