package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Loads the strings and the stored settings. The JAD properties Mail-Host, Mail-Port,
 * Mail-Address and Mail-User, where given, set the values of the account opened at start.
 */
public final class Bootstrap {
    private static final String[] PROPERTIES = {"Mail-Host", "Mail-Port", "Mail-Address", "Mail-User"};
    private static final short[] KEYS = {HostPicker.KEY_HOST, HostPicker.KEY_PORT, HostPicker.KEY_ADDRESS, HostPicker.KEY_USER};

    public static void init(MIDlet midlet) {
        Resources.load();
        HostPicker.imageBase = 0x110F20;
        HostPicker.load();
        int account = HostPicker.parseInt(HostPicker.global[HostPicker.GLOBAL_ACCOUNT], 0);
        while (HostPicker.accounts.size() <= account)
            HostPicker.accounts.addElement(new AccountSettings(new String[0]));
        String[] values = ((AccountSettings) HostPicker.accounts.elementAt(account)).values;
        for (int i = 0; i < PROPERTIES.length; i++) {
            String value = midlet.getAppProperty(PROPERTIES[i]);
            if (value != null)
                values[KEYS[i]] = value.trim();
        }
        if (TextUtil.isEmpty(values[HostPicker.KEY_SERVER]))
            values[HostPicker.KEY_SERVER] = values[HostPicker.KEY_HOST];
        if (TextUtil.isEmpty(values[HostPicker.KEY_ENABLED]))
            values[HostPicker.KEY_ENABLED] = "1";
    }
}
