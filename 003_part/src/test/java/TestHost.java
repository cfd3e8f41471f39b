import javax.microedition.midlet.MIDlet;

/**
 * Test helper: an empty MIDlet that MicroEmulator starts headless, so that the part's screens get
 * a device (fonts, images, canvas size). QA itself cannot start: its hidden strings are blank.
 */
public class TestHost extends MIDlet {
    static TestHost host;

    static synchronized void start() {
        if (host == null) {
            System.setProperty("java.awt.headless", "true");
            org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "TestHost"});
        }
    }

    public void startApp() {
        host = this;
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }
}
