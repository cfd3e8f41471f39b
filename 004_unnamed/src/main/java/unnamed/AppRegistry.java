package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * The running MIDlet and the application object that startApp, pauseApp and destroyApp reach.
 */
public final class AppRegistry {
    public static MIDlet midlet;
    public static ClientController app;
}
