package unnamed;

/**
 * Told when a session has loaded its Drafts folder. Keeps the folder while it is active.
 */
public class MailListener {
    public boolean active;
    public MailFolder drafts;

    public MailListener(boolean active) {
        this.active = active;
    }

    public void onDraftsLoaded(MailFolder folder) {
        if (this.active)
            this.drafts = folder;
    }
}
