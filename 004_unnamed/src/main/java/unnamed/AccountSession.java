package unnamed;

/**
 * The session of an account whose folders are kept on the phone and whose mail is sent by the
 * account's MailEngine.
 */
public class AccountSession extends MailSession {

    public AccountSession(String name, String id, short index, String address, String displayName, String signature,
            String subject, String folderName, short accountId, MessageSink sink, ProgressCallback listener,
            boolean enabled, String draftFolder, AccountSettings settings) {
        super(name, id, index, address, displayName, signature, subject, folderName, accountId, sink, listener,
                enabled, draftFolder, settings);
        this.engine.session = this;
    }

    /**
     * Runs inside MailSession's constructor too, so it uses no field of this class.
     */
    public MailFolder openFolder(String folderName, String data, int type, boolean enabled) {
        return new MailFolder(folderName, data, type, enabled);
    }

    /**
     * The names of the phone-side folders stored for this address and account.
     */
    public String[] getFolderNames() {
        MailStore store = new MailStore("OZEMAIL-SPECIAL-FILE-USER-DATA", -1, -1, false, "!@$234*@_DRAFTS_FOLDER");
        store.setOpen(true);
        String[] names = store.read("LD@^^#%#_Folder_List(@#$\n" + this.address + "\n" + this.accountIndex);
        store.setOpen(false);
        return names;
    }

    public void dispatchRequest(int code, MailRequest request, Object data, MailMessage message) {
        if (message != null)
            this.engine.sendRequest(message, true);
    }
}
