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

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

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

    static HttpServer server;
    static Billboard app;
    static MainCanvas canvas;
    static boolean trialShownAtStart;
    /** URLs the MIDlet asked the device to open. */
    static final List<String> opened = new CopyOnWriteArrayList<String>();

    @BeforeClass
    public static void startUp() throws Exception {
        server = ChartServer.start(0);
        File jad = File.createTempFile("charts", ".jad");
        jad.deleteOnExit();
        FileWriter w = new FileWriter(jad);
        w.write("MIDlet-1: Chartwave Mobile, , Billboard\nMIDlet-Name: Chartwave Mobile\nMIDlet-Vendor: Test\n"
                + "MIDlet-Version: 1.0.0\nLaunchURL: http://127.0.0.1/launch\nMserver-Carrier-Id: 31\n"
                + "Chart-Server-URL: http://127.0.0.1:" + server.getAddress().getPort() + "/\n");
        w.close();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                int at = text.indexOf("http");
                if (at >= 0) {
                    opened.add(text.substring(at));
                }
            }
        });
        System.setProperty("java.awt.headless", "true");
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
            "--device", "device/chartwave.xml", "--propertiesjad", jad.getPath(), "Billboard"});
        app = (Billboard) MIDletBridge.getCurrentMIDlet();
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
        opened.clear();
        canvas.setScreen(20);
    }

    @Test
    public void startUpGoesThroughSplashToTheTrialScreenWhoseBuyOpensLaunchUrl() throws Exception {
        assertTrue("splash, version check, trial screen", trialShownAtStart);
        canvas.setScreen(34);
        assertTrue(text(get("entries")).startsWith("Your trial period ends in 2 days"));
        canvas.keyPressed(-21);
        assertTrue(waitUntil(new Check() { boolean ok() { return opened.contains("http://127.0.0.1/launch"); } }));
        assertEquals(34, canvas.getScreen());
        canvas.keyPressed(-22);
        assertEquals("no account yet: registration first", 29, canvas.getScreen());
    }

    private static String text(Object lines) {
        StringBuffer b = new StringBuffer();
        Vector v = (Vector) lines;
        for (int i = 0; i < v.size(); i++) {
            b.append(v.elementAt(i)).append(' ');
        }
        return b.toString();
    }

    // -- helpers --------------------------------------------------------------------------------

    abstract static class Check {
        abstract boolean ok() throws Exception;
    }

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
        return waitUntil(new Check() {
            boolean ok() {
                return canvas.getScreen() == screen;
            }
        });
    }

    static Object get(String name) throws Exception {
        Field f = MainCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(canvas);
    }

    static void paint() {
        canvas.paint(Image.createImage(240, 320).getGraphics());
    }
}
