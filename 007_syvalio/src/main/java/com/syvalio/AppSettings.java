/*
 * Keeps one shared instance and stores it as a boolean, an int and a UTF string, in that fixed
 * order, so load and save must change together. A missing record leaves the defaults in place; any
 * read or write failure goes to AppContext.reportError.
 */
package com.syvalio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * The user's settings, kept in the record store "settings": units, route type and the last
 * location searched from.
 */
public class AppSettings extends TripSettings {

    private static AppSettings instance;

    public boolean metric;
    public boolean locationChanged;
    public String lastLocation = "";

    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public static void load() {
        AppSettings s = getInstance();
        byte[] data = Storage.read("settings");
        if (data == null) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            s.metric = in.readBoolean();
            s.routeType = in.readInt();
            s.lastLocation = in.readUTF();
        } catch (Exception e) {
            AppContext.reportError(e);
        }
    }

    public static void save() {
        AppSettings s = getInstance();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBoolean(s.metric);
            out.writeInt(s.routeType);
            // A null lastLocation is written as an empty string, because writeUTF cannot take
            // null.
            out.writeUTF(s.lastLocation == null ? "" : s.lastLocation);
            Storage.write("settings", bytes.toByteArray());
            // locationChanged is cleared only after the write returns, so a failed save leaves it
            // set.
            s.locationChanged = false;
        } catch (Exception e) {
            AppContext.reportError(e);
        }
    }
}
