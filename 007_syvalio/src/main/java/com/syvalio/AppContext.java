package com.syvalio;

import javax.microedition.midlet.MIDlet;

/**
 * What the screens share: the MIDlet, its configuration, the current market, the favorites,
 * the application listener and the calling capability. events, settings and telephony are the
 * one context under the names the callers use.
 */
public final class AppContext {

    public static MIDlet midlet;
    public static AppConfig config;
    public static AppContext events;
    public static AppContext settings;
    public static AppContext telephony;
    private static AppContext instance;
    private static FavoritesStore favorites;

    public Location currentLocation;
    public Location defaultLocation = new Location("United States", null);
    private AppListener listener;

    public static void init(MIDlet m, AppConfig c) {
        midlet = m;
        config = c;
        instance = new AppContext();
        events = instance;
        settings = instance;
        telephony = instance;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public void register(AppListener l) {
        listener = l;
    }

    /**
     * Calls go through platformRequest, which MIDP 2.0 brings: the phone's profiles, or else the
     * profile the JAD declares, must name it.
     */
    public boolean supportsCalls() {
        String profiles = System.getProperty("microedition.profiles");
        if (profiles == null && midlet != null) {
            profiles = midlet.getAppProperty("MicroEdition-Profile");
        }
        return midlet != null && profiles != null && profiles.indexOf("MIDP-2") >= 0;
    }

    public boolean canCall() {
        return supportsCalls();
    }

    public static FavoritesStore favorites() {
        if (favorites == null) {
            favorites = new FavoritesStore();
        }
        return favorites;
    }

    public static void reportError(Throwable t) {
        t.printStackTrace();
        Messages.setText(t.toString());
        DisplayManager.show(new ErrorScreen());
    }

    /**
     * Ends the application with its settings saved.
     */
    public static void quit() {
        if (instance != null && instance.listener != null) {
            instance.listener.quit();
        }
    }

    /**
     * Ends the application at once.
     */
    public static void exit() {
        if (instance != null && instance.listener != null) {
            instance.listener.exit();
        }
    }

    public static void shutdown() {
        if (instance != null && instance.listener != null) {
            instance.listener.release();
        }
    }

    public static void clear() {
        favorites = null;
    }

    public static void reset() {
        if (instance != null) {
            instance.currentLocation = null;
        }
    }

    public static void dispose() {
        instance = null;
    }
}
