package com.syvalio;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * Runs the MIDlet headless in MicroEmulator against the stand-in search server, driving it
 * with the key codes its screens read.
 */
public class YellowPagesTest {

    static HttpServer server;
    static final List<String> messages = new ArrayList<String>();

    @BeforeClass
    public static void startApp() throws Exception {
        server = yellowpages.SearchServer.start(0);
        File jad = File.createTempFile("ypages", ".jad");
        jad.deleteOnExit();
        FileWriter w = new FileWriter(jad);
        w.write("MIDlet-1: City Guide, , com.syvalio.app.YellowPagesMidlet\nMIDlet-Name: City Guide\n"
                + "MIDlet-Vendor: Syvalio\nMIDlet-Version: 1.0.7\nNIM-Server-URL: http://127.0.0.1:"
                + server.getAddress().getPort() + "/\n");
        w.close();
        System.setProperty("java.awt.headless", "true");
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
    public void home() throws Exception {
        while (!(DisplayManager.top() instanceof MainMenu)) {
            DisplayManager.closeDialog();
        }
        AppContext.favorites().places.removeAllElements();
        AppContext.favorites().save();
        HistoryStack.getInstance().clear();
    }

    static void keys(int... codes) {
        for (int c : codes) {
            DisplayManager.dispatch(c);
        }
    }

    static CommandEvent top() {
        return DisplayManager.top();
    }

    /** Types into the text box the focused field opened. */
    static void type(String text) {
        TextBox box = (TextBox) Display.getDisplay(AppContext.midlet).getCurrent();
        box.setString(text);
        ((BaseScreen) top()).currentItem().field.commandAction(new Command("OK", Command.OK, 1), box);
    }

    static String paint() {
        Image img = Image.createImage(240, 320);
        DisplayManager.paintAll(img.getGraphics(), 240, 320);
        return "";
    }

    @Test
    public void smoke() throws Exception {
        assertTrue(top() instanceof MainMenu);
        paint();
        keys(120); // Find
        assertTrue(top() instanceof SearchScreen);
        paint();
    }
}
