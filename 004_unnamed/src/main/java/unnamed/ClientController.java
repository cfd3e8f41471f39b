package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The application object. It holds the canvas and the screen drawn on it, ticks the screen's
 * items, opens the account's session from the stored settings and shows what the session and
 * its engine report in the screen's title line.
 */
public class ClientController extends ThreadWorker implements MessageSink, ProgressCallback, CommandListener {
    public static Thread thread;

    public final Display display;
    public Canvas canvas;
    public ItemBase current;
    public ItemOwner home;
    public ListItem mailItem;
    public AccountSession session;
    public MailFolder sentFolder;
    private boolean started;
    private boolean running = true;
    private final Vector events = new Vector();
    Command send, sendLater, saveDraft, saveAndReload, keepDrafts, deleteDrafts, exit;

    public ClientController(Display display) {
        super(10);
        this.display = display;
        AppRegistry.app = this;
    }

    public void init() {
        this.canvas = new Canvas() {
            protected void paint(Graphics g) {
                ClientController.this.current.paint(g);
            }

            protected void keyPressed(int keyCode) {
                ClientController.this.current.keyPressed(this.getGameAction(keyCode));
            }
        };
        this.home = new ItemOwner(this.canvas);
        this.mailItem = ListItem.create(this.home);
        this.home.add(this.mailItem);
        Command[] commands = {
                this.send = new Command(Resources.getString(200), Command.SCREEN, 2),
                this.sendLater = new Command(Resources.getString(201), Command.SCREEN, 3),
                this.saveDraft = new Command(Resources.getString(202), Command.SCREEN, 4),
                this.saveAndReload = new Command(Resources.getString(213), Command.SCREEN, 4),
                this.keepDrafts = new Command(Resources.getString(203), Command.SCREEN, 5),
                this.deleteDrafts = new Command(Resources.getString(204), Command.SCREEN, 6),
                this.exit = new Command(Resources.getString(205), Command.EXIT, 7)};
        for (int i = 0; i < commands.length; i++)
            this.home.addCommand(commands[i]);
        this.home.setListener(this);
        this.current = this.home;
    }

    /**
     * How long the MIDlet constructor waits for the controller thread before showing the screen.
     */
    public static long startupDelay() {
        return 100;
    }

    public static void show(Display display, MIDlet midlet) {
        display.setCurrent(AppRegistry.app.canvas);
    }

    public boolean isStarted() {
        return this.started;
    }

    /**
     * Opens the account's session the first time; after a pause it only resumes the ticks.
     */
    public void start() {
        if (this.session == null)
            this.openAccount();
        this.started = true;
        this.wakeUp();
    }

    public void pause() {
        this.started = false;
    }

    public void destroy() {
        this.running = false;
        if (this.session != null)
            this.session.stop(true);
        this.session = null;
        this.wakeUp();
    }

    /**
     * Creates the engine and the session of the account chosen in the global settings. Drafts kept
     * under the address the account had before are moved to its address now, and the settings
     * are saved with that address.
     */
    public void openAccount() {
        int index = HostPicker.parseInt(HostPicker.global[HostPicker.GLOBAL_ACCOUNT], 0);
        AccountSettings account = (AccountSettings) HostPicker.accounts.elementAt(index);
        String[] v = account.values;
        account.engine = new MailEngine(v[HostPicker.KEY_HOST], HostPicker.parseInt(v[HostPicker.KEY_PORT], 25), this);
        this.session = new AccountSession(v[HostPicker.KEY_USER], v[HostPicker.KEY_SERVER], (short) index,
                v[HostPicker.KEY_ADDRESS], v[HostPicker.KEY_DISPLAY_NAME], v[HostPicker.KEY_SIGNATURE],
                v[HostPicker.KEY_SUBJECT], v[HostPicker.KEY_FOLDER], (short) index, this, this,
                "1".equals(v[HostPicker.KEY_ENABLED]), v[HostPicker.KEY_DRAFTS_ADDRESS], account);
        this.session.draftSaving = true;
        // Command 7 loads the drafts kept under the previous address after this address's own
        // (the first load) and deletes them there; command 0, queued behind it, saves them here.
        this.session.listener = new MailListener(!TextUtil.isEmpty(v[HostPicker.KEY_DRAFTS_ADDRESS])
                && !v[HostPicker.KEY_DRAFTS_ADDRESS].equals(v[HostPicker.KEY_ADDRESS])) {
            public void onDraftsLoaded(MailFolder folder) {
                if (this.active && !ClientController.this.session.ready) {
                    this.active = false;
                    ClientController.this.session.sendCommand(0, HostPicker.toArray(folder.ids));
                }
            }
        };
        this.sentFolder = this.session.openFolder("SENT_MB_ID\n", Resources.getString(211), 10, false);
        v[HostPicker.KEY_DRAFTS_ADDRESS] = v[HostPicker.KEY_ADDRESS];
        this.session.persist("PERSIST_ACC");
        this.session.persist("PERSIST_GLOBAL");
    }

    public void run() {
        while (this.running) {
            if (this.started)
                this.home.tick();
            while (!this.events.isEmpty()) {
                Object event = this.events.firstElement();
                this.events.removeElementAt(0);
                this.handle(event);
            }
            if (!this.pendingWake)
                this.sleep(this.started ? 250 : 0);
            this.pendingWake = false;
        }
    }

    public void post(Object event) {
        this.events.addElement(event);
        this.wakeUp();
    }

    public void onProgress(Object source, int percent, Object detail, Object extra) {
        this.setTitle(Resources.getString(206) + " " + percent + "%");
    }

    /**
     * A sent message joins the sent ids and the local Sent folder. The engine's answer ends an
     * outstanding timed send: dispatchRequestTimed clears the send time that sendTimed stamped and
     * wakes the commands it held back.
     */
    private void handle(Object event) {
        AccountSession session = this.session;
        if (session == null)
            return;
        if (event instanceof MailMessage) {
            MailMessage message = (MailMessage) event;
            if (message.status == 2) {
                session.addSentIds(new String[]{message.id});
                session.appendDraft(this.sentFolder, message.toText());
            }
            this.setTitle(Resources.getString(message.status == 2 ? 208 : 209) + " " + message.id + ": " + message.reply);
            session.dispatchRequestTimed(0, null, null, null, null);
        } else if (session.lastDraft != null) {
            int code = ((Integer) ((Object[]) event)[1]).intValue();
            // Deleting leaves the loaded Drafts folder in memory, so it is loaded again.
            if (code == 5 || code == 6)
                session.sendCommand(2, new String[]{""});
            this.setTitle(Resources.getString(207) + " " + session.lastDraft.ids.size() + " "
                    + TextUtil.join(session.getFolderNames(), ',', false));
        }
    }

    private void setTitle(String title) {
        this.home.title = title;
        this.home.repaint();
    }

    private MailMessage newMessage(String id) {
        String address = this.session.address;
        String subject = this.session.subject;
        String body = this.session.signature;
        return new MailMessage(id, address, address, subject == null ? "" : subject, body == null ? "" : body);
    }

    public void commandAction(Command c, Displayable d) {
        AccountSession session = this.session;
        if (c == this.exit) {
            this.destroy();
            AppRegistry.midlet.notifyDestroyed();
        } else if (session == null) {
            return;
        } else if (c == this.send) {
            session.sendNow(this.newMessage(session.nextMessageId()));
        } else if (c == this.sendLater) {
            session.sendTimed(this.newMessage(session.nextMessageId()));
        } else if (session.lastDraft == null) {
            return;
        } else if (c == this.saveDraft) {
            String id = session.nextDraftUid();
            MailFolder.messages.put(id, this.newMessage(id).toText());
            Vector ids = HostPicker.toVector(HostPicker.toArray(session.lastDraft.ids));
            ids.addElement(id);
            session.sendCommand(0, HostPicker.toArray(ids));
        } else if (c == this.saveAndReload) {
            session.sendCommand(1, HostPicker.toArray(session.lastDraft.ids));
        } else if (c == this.keepDrafts) {
            session.saveDraftsTo(session.openFolder("Kept", Resources.getString(212), 1, false), session.lastDraft.ids);
        } else if (c == this.deleteDrafts) {
            session.sendCommand(5, new String[0]);
        }
    }
}
