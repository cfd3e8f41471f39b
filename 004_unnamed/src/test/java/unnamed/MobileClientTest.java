/*
 * Runs the whole client in this JVM against a local SMTP server and checks, in order, start and
 * pause, the mail item's images, drafts moved between addresses and kept across restarts, the
 * sent-id list, persisted settings, sending, and stopping a session. The tests share static state:
 * the one running app, the GreenMail server, HostPicker's registry and global settings, and the
 * MailFolder message cache. Several tests change that state and set it back before they end, so
 * that the next test finds the default phone@localhost account. Helper sessions report through a
 * Recorder. Persisted values are read straight from MailStore records.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.oz.mobile.libraries.application.MobileClient;

/**
 * Starts GreenMail and MobileClient in-process (MicroEmulator headless, memory RMS, a JAD that
 * points the account at GreenMail's SMTP port). The j8 test destroys the app, so it runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MobileClientTest {
    /**
     * Shared by every test. Its SMTP port goes into the JAD, and later tests use it to point a
     * session back at the real server.
     */
    static GreenMail mail;
    /**
     * The running MIDlet's controller, taken from AppRegistry once the emulator has started the
     * MIDlet.
     */
    static ClientController app;
    /**
     * Last part of the key under which an account's draft ids are stored. The full key is the
     * address, a newline, the account number, a newline, then this text: for example
     * "old@localhost\n7\n" for the session that open() creates with account 7.
     */
    static final String DRAFTS = "DRAFTS_MB_ID^###^\n";

    @BeforeClass
    public static void start() throws Exception {
        // dynamicPort lets the server take a free port when it starts. The port actually used is
        // read back later through getSmtp().getPort().
        mail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
        mail.start();
        // The JAD supplies the MIDlet's properties. Its Mail-Port line holds GreenMail's real
        // port, so the file can only be written after mail.start().
        File jad = File.createTempFile("004", ".jad");
        jad.deleteOnExit();
        FileWriter w = new FileWriter(jad);
        w.write("MIDlet-1: MobileClient,,com.oz.mobile.libraries.application.MobileClient\nMIDlet-Name: MobileClient\n"
                + "MIDlet-Vendor: phoneapps\nMIDlet-Version: 1.0\nMail-Host: 127.0.0.1\nMail-Port: "
                + mail.getSmtp().getPort() + "\nMail-Address: phone@localhost\nMail-User: phone\n");
        w.close();
        System.setProperty("java.awt.headless", "true");
        // Memory RMS means every run starts with empty stores. The system class loader loads the
        // MIDlet's classes in the same loader as the test, so AppRegistry.app read below is the
        // instance the emulator created.
        org.microemu.app.Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system",
                "--propertiesjad", jad.getPath(), "com.oz.mobile.libraries.application.MobileClient"});
        app = AppRegistry.app;
        // The home title reads "Drafts:" only once the session has loaded its drafts, so the tests
        // start from a ready app.
        waitFor(() -> app.home.title.startsWith("Drafts:"));
    }

    @AfterClass
    public static void stop() {
        mail.stop();
    }

    /**
     * Polls every 50 ms for up to 8 s. The condition is checked before the deadline, so a
     * condition that turns true at the last moment still passes. Otherwise the test fails with
     * "timed out".
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Records what a session posts and the progress it reports. */
    static class Recorder implements MessageSink, ProgressCallback {
        final Vector posts = new Vector();
        final Vector percents = new Vector();

        public void post(Object event) {
            // Some events arrive as an Object[] holding the code at index 1. Only that element is
            // kept, so await can match a plain Integer.
            this.posts.addElement(event instanceof Object[] ? ((Object[]) event)[1] : event);
        }

        public void onProgress(Object source, int percent, Object detail, Object extra) {
            this.percents.addElement(new Integer(percent));
        }

        /**
         * Removes one matching code after it is seen, so a second await for the same code waits
         * for a new post instead of the old one.
         */
        void await(int code) throws InterruptedException {
            waitFor(() -> this.posts.contains(new Integer(code)));
            this.posts.removeElement(new Integer(code));
        }
    }

    /**
     * Builds a session outside the app, with empty settings and its own MailEngine on 127.0.0.1.
     * The Recorder serves as both sink and progress callback. Tests that expect no delivery pass
     * port 1. previous names the address whose drafts the session should take over.
     */
    static AccountSession open(String address, String previous, Recorder r, int port) {
        AccountSettings settings = new AccountSettings(new String[0]);
        settings.engine = new MailEngine("127.0.0.1", port, r);
        return new AccountSession("user", null, (short) 7, address, "User", "sig", "subject", "Inbox", (short) 7, r, r,
                true, previous, settings);
    }

    static String[] stored(String key) {
        // Opens the user-data store only for this one read and closes it again, so the helper
        // leaves no store open between polls.
        MailStore store = new MailStore("OZEMAIL-SPECIAL-FILE-USER-DATA", -1, -1, false, "");
        store.setOpen(true);
        String[] values = store.read(key);
        store.setOpen(false);
        return values;
    }

    static String[] sentRecord() {
        MailStore store = new MailStore("LD@((%##!#!#_Sent", -1, -1, false, "");
        store.setOpen(true);
        String[] values = store.read("LD@((%##!#!#_SentRecord");
        store.setOpen(false);
        return values;
    }

    static void paintHome() {
        // Clearing the cache first means that after painting it holds only the images this paint
        // loaded. The tests read the chosen image id from the cache keys.
        TextUtil.images.clear();
        app.home.paint(Image.createImage(240, 320).getGraphics());
    }

    @Test
    public void j1StartShowsTheItemScreenAndReachesTheApp() throws Exception {
        assertTrue(ClientController.thread.isAlive());
        assertSame(app.canvas, Display.getDisplay(AppRegistry.midlet).getCurrent());
        // The mail item must hold the home screen's focus right after start.
        assertSame(app.mailItem, app.home.items.elementAt(app.home.focus));
        AccountSession session = app.session;
        ((MobileClient) AppRegistry.midlet).pauseApp();
        assertFalse(app.isStarted());
        ((MobileClient) AppRegistry.midlet).startApp();
        assertTrue(app.isStarted());
        assertSame(session, app.session);
    }

    @Test
    public void j2MailItemFollowsStateFocusAndItsCommandStepsFrames() throws Exception {
        // With the app's session registered and its state set to 1, the test expects image
        // imageBase+6 at first, imageBase+7 after FIRE, and plain imageBase once no session is
        // registered.
        HostPicker.register(app.session);
        app.session.state = 1;
        paintHome();
        assertTrue(TextUtil.images.containsKey(new Integer(HostPicker.imageBase + 6)));
        app.home.keyPressed(Canvas.FIRE);
        paintHome();
        assertTrue(TextUtil.images.containsKey(new Integer(HostPicker.imageBase + 7)));
        app.home.commandAction(app.mailItem.getCommands()[0], app.canvas);
        app.home.commandAction(app.mailItem.getCommands()[0], app.canvas);
        HostPicker.register(null);
        paintHome();
        assertTrue(TextUtil.images.containsKey(new Integer(HostPicker.imageBase)));
        // The session is registered again so later tests find it.
        HostPicker.register(app.session);
    }

    @Test
    public void j2UnfocusedAndAlternateLayoutPickOtherImages() {
        HostPicker.register(null);
        ItemOwner owner = new ItemOwner(app.canvas);
        // The layout is read when the item is created: "1" is set only for create() and reset at
        // once. Painting with focus then loads imageBase+3, and painting without focus loads
        // imageBase+9.
        HostPicker.global[HostPicker.GLOBAL_LAYOUT] = "1";
        ListItem item = ListItem.create(owner);
        HostPicker.global[HostPicker.GLOBAL_LAYOUT] = "0";
        TextUtil.images.clear();
        item.paint(Image.createImage(240, 40).getGraphics(), true, false);
        assertTrue(TextUtil.images.containsKey(new Integer(HostPicker.imageBase + 3)));
        TextUtil.images.clear();
        item.paint(Image.createImage(240, 40).getGraphics(), false, false);
        assertTrue(TextUtil.images.containsKey(new Integer(HostPicker.imageBase + 9)));
        HostPicker.register(app.session);
    }

    @Test
    public void j3OpeningMovesDraftsKeptUnderThePreviousAddress() throws Exception {
        Recorder r = new Recorder();
        AccountSession old = open("old@localhost", null, r, 1);
        // Code 2 is what the test awaits after opening a session, and code 0 after a command,
        // before going on.
        r.await(2);
        MailFolder.messages.put("100101", "draft one");
        old.sendCommand(0, new String[]{"100101"});
        r.await(0);
        old.stop(true);
        // The old session used account number 7, so its drafts sit under that address and number.
        String oldKey = "old@localhost\n7\n" + DRAFTS;
        assertArrayEquals(new String[]{"100101"}, stored(oldKey));

        // Emptying the message cache forces the moved session to take the draft text from the
        // store rather than from memory.
        MailFolder.clearCache();
        Recorder r2 = new Recorder();
        AccountSession moved = open("new@localhost", "old@localhost", r2, 1);
        moved.draftSaving = true;
        r2.await(2);
        // The move reports at least nine progress steps, 10 and 90 among them, and leaves the old
        // address's record empty.
        waitFor(() -> r2.percents.size() >= 9 && stored(oldKey).length == 0);
        assertTrue(moved.lastDraft.ids.contains("100101"));
        assertEquals("draft one", MailFolder.messages.get("100101"));
        assertTrue(r2.percents.contains(new Integer(10)) && r2.percents.contains(new Integer(90)));
        moved.stop(true);

        // The MIDlet's start stores the moved drafts under the new address, and a restart (settings
        // read back from the store) finds them there.
        app.commandAction(app.saveDraft, app.canvas);
        waitFor(() -> app.home.title.startsWith("Drafts: 1"));
        String id = (String) app.session.lastDraft.ids.elementAt(0), text = (String) MailFolder.messages.get(id);
        app.session.stop(true);
        MailFolder.clearCache();
        ((AccountSettings) HostPicker.accounts.elementAt(0)).values[HostPicker.KEY_ADDRESS] = "new@localhost";
        app.openAccount();
        waitFor(() -> stored("new@localhost\n0\n" + DRAFTS).length == 1);
        app.session.stop(true);
        MailFolder.clearCache();
        // load() reads the settings back from the store, as a restart would, before the account is
        // opened again.
        HostPicker.load();
        app.openAccount();
        waitFor(() -> app.session.lastDraft.ids.contains(id));
        assertEquals(text, MailFolder.messages.get(id));
        app.session.stop(true);
        String[] v = ((AccountSettings) HostPicker.accounts.elementAt(0)).values;
        // Both the address and the drafts address go back to phone@localhost, so later tests build
        // their keys from that address. The title then shows no drafts.
        v[HostPicker.KEY_ADDRESS] = v[HostPicker.KEY_DRAFTS_ADDRESS] = "phone@localhost";
        app.openAccount();
        waitFor(() -> app.home.title.startsWith("Drafts: 0"));
    }

    @Test
    public void j4DraftsAndNextIdSurviveARestart() throws Exception {
        Recorder r = new Recorder();
        AccountSession s = open("drafts@localhost", null, r, 1);
        r.await(2);
        // Two ids in a row. After the restart the next id must be b+1, which shows that the
        // counter is persisted and not only the ids.
        String a = s.nextDraftUid(), b = s.nextDraftUid();
        MailFolder.messages.put(a, "A");
        MailFolder.messages.put(b, "B");
        s.sendCommand(0, new String[]{a, b});
        r.await(0);
        s.stop(true);

        MailFolder.clearCache();
        Recorder r2 = new Recorder();
        s = open("drafts@localhost", null, r2, 1);
        r2.await(2);
        // The ids come back in the order they were saved.
        assertEquals(HostPicker.toVector(new String[]{a, b}), s.lastDraft.ids);
        assertEquals("B", MailFolder.messages.get(b));
        assertEquals(Integer.parseInt(b) + 1, Integer.parseInt(s.nextDraftUid()));
        s.stop(true);
    }

    @Test
    public void j5ItemScreenSavesAndReloadsADraftKeepsItInANewFolderAndDeletesBoth() throws Exception {
        app.commandAction(app.saveDraft, app.canvas);
        waitFor(() -> app.home.title.startsWith("Drafts: 1"));
        String id = (String) app.session.lastDraft.ids.elementAt(0);
        MailFolder before = app.session.lastDraft;
        app.commandAction(app.saveAndReload, app.canvas);
        // Reloading yields a new folder object holding the same single id, so the test waits for a
        // different instance rather than a changed count.
        waitFor(() -> app.session.lastDraft != before && app.home.title.startsWith("Drafts: 1"));
        assertEquals(HostPicker.toVector(new String[]{id}), app.session.lastDraft.ids);
        app.commandAction(app.keepDrafts, app.canvas);
        // keepDrafts creates one folder named "Kept" and stores the draft id under its own key.
        waitFor(() -> app.session.getFolderNames().length == 1);
        assertEquals("Kept", app.session.getFolderNames()[0]);
        assertArrayEquals(new String[]{id}, stored("phone@localhost\n0\nKept"));
        app.commandAction(app.deleteDrafts, app.canvas);
        // Deleting empties both the drafts record and the Kept record, and the title becomes
        // "Drafts: 0 Kept".
        waitFor(() -> app.home.title.equals("Drafts: 0 Kept"));
        assertEquals(0, stored("phone@localhost\n0\n" + DRAFTS).length);
        assertEquals(0, stored("phone@localhost\n0\nKept").length);
    }

    @Test
    public void j6SentIdsKeepTheLatestTwentyAcrossRestarts() throws Exception {
        Recorder r = new Recorder();
        AccountSession s = open("sent@localhost", null, r, 1);
        waitFor(() -> s.sentIds != null);
        // 25 ids first, then three more. The assertions expect s19 at index 19 after the first
        // add, and afterwards 20 entries running from s3 to z, with the oldest dropped.
        String[] many = new String[25];
        for (int i = 0; i < many.length; i++)
            many[i] = "s" + i;
        s.addSentIds(many);
        assertEquals("s19", s.sentIds[19]);
        s.addSentIds(new String[]{"x", "y", "z"});
        assertEquals(20, s.sentIds.length);
        assertEquals("s3", s.sentIds[0]);
        assertEquals("z", s.sentIds[19]);
        // The record is written asynchronously, so the test polls until it has 20 entries ending
        // in z.
        waitFor(() -> sentRecord().length == 20 && "z".equals(sentRecord()[19]));
        s.stop(true);
        // A fresh session for the same address must read the list back from the store.
        AccountSession again = open("sent@localhost", null, new Recorder(), 1);
        waitFor(() -> again.sentIds != null);
        assertEquals("s3", again.sentIds[0]);
        again.stop(true);
    }

    @Test
    public void j6AccountAndGlobalSettingsArePersisted() throws Exception {
        HostPicker.global[HostPicker.GLOBAL_LAYOUT] = "0";
        String[] values = ((AccountSettings) HostPicker.accounts.elementAt(0)).values;
        values[HostPicker.KEY_SIGNATURE] = "stored signature";
        // Both persists are asynchronous. The test polls for two GLOBAL values and for the
        // signature at index 4 of the "ACCOUNT\n0" record.
        app.session.persist("PERSIST_ACC");
        app.session.persist("PERSIST_GLOBAL");
        MailStore store = new MailStore("MAIL-SETTINGS", -1, -1, false, "");
        store.setOpen(true);
        waitFor(() -> store.read("GLOBAL").length == 2 && "stored signature".equals(store.read("ACCOUNT\n0")[4]));
        store.setOpen(false);
        HostPicker.load();
        assertEquals("stored signature", HostPicker.getSetting((short) 0, HostPicker.KEY_SIGNATURE));
        // The drafts address still shows the phone@localhost value that j3 put back.
        assertEquals("phone@localhost", HostPicker.getSetting((short) 0, HostPicker.KEY_DRAFTS_ADDRESS));
        assertTrue(app.session.isEnabled());
    }

    @Test
    public void j7SendNowReachesTheMailServerAndIsRecorded() throws Exception {
        int before = mail.getReceivedMessages().length;
        app.commandAction(app.send, app.canvas);
        assertTrue(mail.waitForIncomingEmail(8000, before + 1));
        waitFor(() -> app.home.title.startsWith("Sent"));
        // The session's messageCounter is the id of the message just sent, and it must be the last
        // entry of sentIds.
        String id = Integer.toString(app.session.messageCounter);
        assertEquals("phone@localhost", mail.getReceivedMessages()[before].getAllRecipients()[0].toString());
        waitFor(() -> app.sentFolder.ids.size() > 0);
        assertEquals(id, app.session.sentIds[app.session.sentIds.length - 1]);
    }

    @Test
    public void j7TimedSendHoldsBackLocalCommandsUntilTheServerAnswers() throws Exception {
        // This socket accepts the connection but never answers, so the timed send stays waiting on
        // the server.
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        app.session.engine.port = silent.getLocalPort();
        HostPicker.global[HostPicker.GLOBAL_LAYOUT] = "2";
        app.commandAction(app.sendLater, app.canvas);
        Socket peer = silent.accept();
        // While the send is pending, the persist of layout "2" must not reach the store. The 4 s
        // wait gives a queued write time to show up if it were not held back.
        app.session.persist("PERSIST_GLOBAL");
        MailStore store = new MailStore("MAIL-SETTINGS", -1, -1, false, "");
        store.setOpen(true);
        Thread.sleep(4000);
        assertFalse("2".equals(store.read("GLOBAL")[0]));
        // Closing the peer ends the send, and the held-back persist then writes "2".
        peer.close();
        silent.close();
        waitFor(() -> "2".equals(store.read("GLOBAL")[0]));
        store.setOpen(false);
        HostPicker.global[HostPicker.GLOBAL_LAYOUT] = "0";

        // Back on the real port and layout "0", a timed send must arrive at GreenMail.
        app.session.engine.port = mail.getSmtp().getPort();
        int before = mail.getReceivedMessages().length;
        app.commandAction(app.sendLater, app.canvas);
        assertTrue(mail.waitForIncomingEmail(8000, before + 1));
    }

    @Test
    public void j7SendToAClosedPortFailsAndIsReported() throws Exception {
        Recorder r = new Recorder();
        // Port 1 has no listener, so the send fails, and the message is posted back with status
        // -1.
        AccountSession s = open("fail@localhost", null, r, 1);
        MailMessage m = new MailMessage("9", "fail@localhost", "fail@localhost", "s", "b");
        s.sendNow(m);
        waitFor(() -> r.posts.contains(m));
        assertEquals(-1, m.status);
        s.stop(true);
    }

    @Test
    public void j8StopUnregistersJoinsTheWorkerAndStopsTheEngine() throws Exception {
        Recorder r = new Recorder();
        AccountSession s = open("stop@localhost", null, r, mail.getSmtp().getPort());
        r.await(2);
        s.stop(true);
        // After stop, the registry reports state -1, the drafts folder is released, and a send
        // reaches no server within 500 ms.
        assertEquals(-1, HostPicker.currentState());
        assertNull(s.lastDraft);
        int before = mail.getReceivedMessages().length;
        s.sendNow(new MailMessage("1", "stop@localhost", "stop@localhost", "s", "b"));
        Thread.sleep(500);
        assertEquals(before, mail.getReceivedMessages().length);

        ((MobileClient) AppRegistry.midlet).destroyApp(true);
        assertNull(app.session);
        waitFor(() -> !ClientController.thread.isAlive());
    }
}
