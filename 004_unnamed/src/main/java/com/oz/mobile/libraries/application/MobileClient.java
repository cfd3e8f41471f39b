/*
 * Starts the application as a MIDlet. The constructor registers the MIDlet, runs bootstrap setup
 * and starts a ClientController on a thread at the highest Java priority. After a startup delay it
 * shows the controller's UI, at most once, while holding the lock, and then notifies. startApp
 * blocks on the same lock until that has happened and then starts the registered app if it is not
 * running yet. Pause and destroy are passed straight to the app.
 */
package com.oz.mobile.libraries.application;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.AppRegistry;
import unnamed.Bootstrap;
import unnamed.ClientController;

public class MobileClient extends MIDlet {

    /**
     * Guards initialized. Together they make sure the UI is shown only once and that startApp
     * waits for it.
     */
    public static final Object lock;
    public static boolean initialized;
    static {
        lock = new Object();
        initialized = false;
    }

    public MobileClient() {
        AppRegistry.midlet = this;
        Bootstrap.init(this);
        final ClientController clientController = new ClientController(Display.getDisplay(this));
        clientController.init();
        ClientController.thread = new Thread(clientController);
        ClientController.thread.setPriority(10);
        ClientController.thread.start();
        try {
            // An interrupted sleep only prints the trace, and the UI is still shown below.
            Thread.sleep(ClientController.startupDelay());
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
        }
        synchronized (lock) {
            if (!initialized) {
                ClientController.show(Display.getDisplay(this), this);
                initialized = true;
            }
            lock.notify();
        }
    }

    public void startApp() throws MIDletStateChangeException {
        synchronized (lock) {
            if (!initialized) {
                try {
                    lock.wait();
                } catch (InterruptedException interruptedException) {
                }
            }
        }
        if (!AppRegistry.app.isStarted())
            AppRegistry.app.start();
    }

    public void pauseApp() {
        AppRegistry.app.pause();
    }

    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        AppRegistry.app.destroy();
    }
}
