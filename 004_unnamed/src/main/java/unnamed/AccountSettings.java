package unnamed;

/**
 * One account's settings, indexed by the HostPicker.KEY_ constants, and the engine that sends its
 * mail.
 */
public class AccountSettings {
    public String[] values;
    public MailEngine engine;

    public AccountSettings(String[] values) {
        this.values = new String[16];
        System.arraycopy(values, 0, this.values, 0, Math.min(values.length, 16));
    }
}
