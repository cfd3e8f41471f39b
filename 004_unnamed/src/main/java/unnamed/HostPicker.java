/*
 * Keeps the accounts and the two global values in static fields. load refills them from the
 * settings store, and persistAccount and persistGlobal write one entry back. Each of these opens
 * the store around its own reads or writes and closes it after. An account's values array is
 * indexed by the KEY_ constants, and global by the GLOBAL_ ones.
 */
package unnamed;

import java.util.Vector;

/**
 * The registry of accounts and global settings, persisted in the record store "MAIL-SETTINGS"
 * (key "ACCOUNT\n" + index, and "GLOBAL"), and of the session that is open now.
 */
public final class HostPicker {
    public static final short KEY_SERVER = 0;
    public static final short KEY_USER = 1;
    public static final short KEY_ADDRESS = 2;
    public static final short KEY_DISPLAY_NAME = 3;
    public static final short KEY_SIGNATURE = 4;
    public static final short KEY_SUBJECT = 5;
    public static final short KEY_FOLDER = 6;
    public static final short KEY_HOST = 7;
    public static final short KEY_PORT = 8;
    /** The address the account's drafts were last kept under. */
    public static final short KEY_DRAFTS_ADDRESS = 9;
    public static final short KEY_ENABLED = 15;
    /**
     * Indexes into global; load copies at most global.length stored values into it.
     */
    public static final int GLOBAL_LAYOUT = 0;
    public static final int GLOBAL_ACCOUNT = 1;

    public static int imageBase;
    public static Vector accounts = new Vector();
    public static String[] global = new String[2];
    private static MailSession current;
    private static final MailStore store = new MailStore("MAIL-SETTINGS", -1, -1, false, "SETTINGS");

    public static void register(MailSession session) {
        current = session;
    }

    /**
     * The open session's state, or -1 when none is open.
     */
    public static int currentState() {
        // Read once into a local, so a register call from another thread between the null check
        // and the field read can't cause a null dereference.
        MailSession session = current;
        return session == null ? -1 : session.state;
    }

    public static String[] toArray(Vector v) {
        // A null vector gives an empty array; every element must be a String or the cast throws.
        String[] a = new String[v == null ? 0 : v.size()];
        for (int i = 0; i < a.length; i++)
            a[i] = (String) v.elementAt(i);
        return a;
    }

    public static Vector toVector(String[] a) {
        Vector v = new Vector(a == null ? 1 : a.length + 1);
        for (int i = 0; a != null && i < a.length; i++)
            v.addElement(a[i]);
        return v;
    }

    public static int parseInt(String s, int dflt) {
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42; null, "" or "4x" all land in the
            // catch and give dflt.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    public static int findAccount(String serverName) {
        for (int i = 0; i < accounts.size(); i++)
            if (serverName != null && serverName.equals(((AccountSettings) accounts.elementAt(i)).values[KEY_SERVER]))
                return i;
        return -1;
    }

    public static String getSetting(short account, short key) {
        if (account < 0 || account >= accounts.size())
            return null;
        // The key is not range-checked, so it must lie within the account's values array.
        return ((AccountSettings) accounts.elementAt(account)).values[key];
    }

    /**
     * Reads the stored accounts and global settings.
     */
    public static void load() {
        accounts.removeAllElements();
        store.setOpen(true);
        String[] values;
        // Accounts are read from index 0 upward until a key has no record or holds no values, so a
        // gap in the numbering hides every account after it.
        while ((values = store.read("ACCOUNT\n" + accounts.size())).length > 0)
            accounts.addElement(new AccountSettings(values));
        values = store.read("GLOBAL");
        // When GLOBAL is absent the read is empty and global keeps its previous values; stored
        // values beyond the two slots are dropped.
        System.arraycopy(values, 0, global, 0, Math.min(values.length, global.length));
        store.setOpen(false);
    }

    public static void persistAccount(int index) {
        if (index < 0 || index >= accounts.size())
            return;
        store.setOpen(true);
        store.write("ACCOUNT\n" + index, ((AccountSettings) accounts.elementAt(index)).values);
        store.setOpen(false);
    }

    public static void persistGlobal() {
        store.setOpen(true);
        store.write("GLOBAL", global);
        store.setOpen(false);
    }
}
