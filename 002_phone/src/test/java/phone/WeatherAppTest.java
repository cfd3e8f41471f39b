package phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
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
    static WeatherServer server;
    static MainScreen screen;

    @BeforeClass
    public static void start() throws Exception {
        server = new WeatherServer(WeatherServer.defaultDataFile(), -1);
        int port = server.start(0);
        File jad = File.createTempFile("002", ".jad");
        jad.deleteOnExit();
        FileWriter w = new FileWriter(jad);
        w.write("MIDlet-1: Weather,,phone.MyCastMidlet\nMIDlet-Name: Weather\nMIDlet-Vendor: phoneapps\n"
                + "MIDlet-Version: 1.0\nWeather-Server-URL: http://127.0.0.1:" + port + "/wx?\n"
                + "Weather-Paid-Server-URL: http://127.0.0.1:" + port + "/paid?\n");
        w.close();
        System.setProperty("java.awt.headless", "true");
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
            "--propertiesjad", jad.getPath(), "phone.MyCastMidlet"});
        waitFor(() -> AppUtil.canvas != null);
        screen = (MainScreen) AppUtil.canvas;
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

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
        return c == null ? "nothing" : c instanceof DialogBox ? "dialog " + title(c) : c.getClass().getName();
    }

    static String title(Object dialog) {
        try {
            java.lang.reflect.Field f = DialogBox.class.getDeclaredField("title");
            f.setAccessible(true);
            return (String) f.get(dialog);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void key(int code) {
        screen.keyPressed(code);
        screen.keyReleased(code);
        paint();
    }

    static void game(int action) {
        key(screen.getKeyCode(action));
    }

    static void type(String digits) {
        for (int i = 0; i < digits.length(); i++) {
            key(digits.charAt(i));
        }
    }

    static void command(javax.microedition.lcdui.Command c) {
        screen.commandAction(c, screen);
        paint();
    }

    static void paint() {
        screen.paint(Image.createImage(screen.getWidth(), screen.getHeight()).getGraphics());
    }

    static MenuList menu() {
        return (MenuList) screen.current().getFocused();
    }

    /** Picks the menu row with this label (prefix marks aside) by moving down and pressing fire. */
    static void choose(String label) {
        MenuList m = menu();
        for (int i = 0; i < 20 && !m.getSelectedItem().replaceAll("^[!@*^]", "").equals(label); i++) {
            game(Canvas.DOWN);
        }
        assertEquals(label, m.getSelectedItem().replaceAll("^[!@*^]", ""));
        game(Canvas.FIRE);
    }

    @Test
    public void j01_registrationStartupThemeBrand() throws Exception {
        waitFor(() -> screen.current() instanceof DialogBox);
        assertEquals("dialog Home location:", top());
        InputField zip = (InputField) screen.current().getFocused();
        type("33101");
        assertEquals("33101", zip.getText());
        game(Canvas.FIRE);
        waitFor(() -> screen.mainMenu != null && screen.current() == screen.mainContainer);
        LocationStore s = LocationStore.getInstance();
        assertEquals("1002", s.homeId);
        assertEquals("Miami, FL", s.getCurrentLabel());
        assertEquals("wx1", screen.currentPage.midlet.brand.brandId);
    }
}
