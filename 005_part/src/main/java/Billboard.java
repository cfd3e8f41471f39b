/*
 * Runs the app and carries out every page request the canvas makes. Each request takes a new
 * number from a counter, shows the busy screen and fetches on its own thread. When the page
 * arrives, answer drops it if the counter has moved on, and otherwise splits it into lines. show
 * then chooses a canvas method by the first line. Fields of the head line are read by position, in
 * a fixed layout for each kind, and rows carry a numeric id in column 0. The trial start and six
 * user fields live in a single record store record, which is written on the first run and
 * overwritten on each save.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The charts client MIDlet. It creates the canvas, keeps the trial clock and the user's settings,
 * and makes every request the canvas asks for: each one shows the busy screen, fetches a page from
 * the charts server named by the JAD property Chart-Server-URL and hands it to the canvas's show
 * method for that page. A page is plain text: the page kind on the first line, its own fields on
 * the second (separated by '|'), then one line per list entry.
 */
public final class Billboard extends MIDlet {

    /** The trial lasts three days from the first start. */
    private static final long TRIAL_LENGTH = 3L * 24 * 60 * 60 * 1000;

    /**
     * Copied for each page, so the canvas gets its own array.
     */
    private static final String[] ARTIST_ACTIONS = {"Songs", "Albums", "Charts", "News", "Biography", "Preview"};

    public AudioPlayer player;
    /**
     * Set when the server offers an update. dismissUpdate then goes on to the trial screen instead
     * of exiting.
     */
    public boolean updatePending;
    public boolean optionEnabled = true;
    public boolean customNamesHint;
    public boolean loading;
    /**
     * Together with the trial start, these six fields make up the settings record, in this order.
     */
    public String accountId = "";
    public String phoneNumber = "";
    public String zipCode = "";
    public String alarmHour = "7";
    public String alarmPeriod = "am";
    public String alarmState = "off";

    private MainCanvas canvas;
    private long trialStart;
    /** Counts the requests, so that the answer to a cancelled one is told apart. */
    private int requestCount;

    protected void startApp() {
        // Settings are loaded before the canvas is built, and only on the first start. Later
        // starts just show the same canvas again.
        if (canvas == null) {
            loadSettings();
            canvas = new MainCanvas(this);
            player = new AudioPlayer(canvas);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void pauseApp() {
        canvas.goBackIfDetail();
    }

    protected void destroyApp(boolean unconditional) {
        if (player != null) {
            player.stop();
        }
    }

    /** The splash screen is up: after two seconds the canvas asks for the home screen. */
    public void initialize() {
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                }
                canvas.handleEvent(22);
            }
        }.start();
    }

    /** Asks the server whether this version is current, then opens the trial screen; this one can't be cancelled. */
    public void showHome() {
        loading = true;
        // Unlike the other requests, this one sets loading, and the answer clears it.
        request("start?v=" + encode(getAppProperty("MIDlet-Version")));
    }

    /** Leaves the busy screen without its answer, or, anywhere else, ends the application. */
    public void exitApp() {
        // Bumping the counter on the busy screen makes the running request stale, so answer drops
        // its page. The application keeps running.
        if (canvas.getScreen() == 35) {
            synchronized (this) {
                requestCount++;
            }
            return;
        }
        destroyApp(true);
        notifyDestroyed();
    }

    public void openUrl(String url, boolean exitIfAsked) {
        try {
            // platformRequest returns true when the MIDlet must exit before the platform can
            // handle the URL. Only in that case, and only with exitIfAsked, does the app exit.
            if (platformRequest(url) && exitIfAsked) {
                exitApp();
            }
        } catch (Exception e) {
            canvas.showResponse("Could not open " + url);
        }
    }

    /** "Later" on an update offer goes on to the trial screen; on the ended trial it exits. */
    public void dismissUpdate() {
        if (updatePending) {
            updatePending = false;
            openTrial();
        } else {
            exitApp();
        }
    }

    public long getTrialRemaining() {
        // Goes negative once the trial has passed. For a start four days ago it is about minus one
        // day in milliseconds.
        return trialStart + TRIAL_LENGTH - System.currentTimeMillis();
    }

    private void openTrial() {
        if (getTrialRemaining() > 0) {
            canvas.setScreen(34);
        } else {
            canvas.showWarning("Your trial period has ended. Select BUY to get the full version.");
        }
    }

    // -- requests from the canvas -------------------------------------------------------------

    public void requestArtistSongs(String name, int id) {
        request("songs?id=" + id + "&name=" + encode(name));
    }

    public void requestArtistAlbums(String name, int id) {
        request("albums?id=" + id + "&name=" + encode(name));
    }

    public void requestArtistCharts(String name, int id) {
        request("artistcharts?id=" + id + "&name=" + encode(name));
    }

    public void requestArtistNews(String name, int id) {
        request("news?id=" + id + "&name=" + encode(name));
    }

    public void loadArtistNews(String name, int id) {
        // Same request as requestArtistNews. requestSong, loadArtist and loadArtistLink likewise
        // pass straight through.
        requestArtistNews(name, id);
    }

    public void requestBiography(String name, int id) {
        request("bio?id=" + id + "&name=" + encode(name));
    }

    public void requestPreview(String name, int id, int kind) {
        request("preview?id=" + id + "&k=" + kind + "&name=" + encode(name));
    }

    public void requestTrack(String name, int id) {
        request("item?id=" + id + "&name=" + encode(name));
    }

    public void requestSong(String name, int id) {
        requestTrack(name, id);
    }

    public void requestArtist(String name, int id) {
        // Artist, track, review and label requests share the item query. The kind on the answer's
        // first line decides which screen appears.
        request("item?id=" + id + "&name=" + encode(name));
    }

    public void loadArtist(String name, int id) {
        requestArtist(name, id);
    }

    public void loadArtistLink(String name, int id) {
        requestArtist(name, id);
    }

    public void loadReview(String name, int id) {
        request("item?id=" + id + "&name=" + encode(name));
    }

    public void loadLabel(String name, int id) {
        request("item?id=" + id + "&name=" + encode(name));
    }

    public void loadBrowse(String name, int id) {
        request("browse?id=" + id + "&name=" + encode(name));
    }

    public void loadReviewList(String name, int id) {
        request("reviews?id=" + id + "&name=" + encode(name));
    }

    /** Removes a saved item; the canvas has asked the user to confirm. */
    public void removeItem(String name, int id) {
        request("remove?id=" + id + "&name=" + encode(name));
    }

    public void requestChart(String link) {
        request("table?url=" + encode(link));
    }

    public void requestUpdates(String link, int id, int kind) {
        request("table?url=" + encode(link) + "&k=" + kind);
    }

    /** Kind 1 lists the artist's tracks; kind 2 saves a notice for the named track. */
    public void requestTracks(String name, int id, int kind) {
        request("tracks?id=" + id + "&k=" + kind + "&name=" + encode(name));
    }

    public void submitSearch(String artist, String song, String album) {
        request("search?artist=" + encode(artist) + "&song=" + encode(song) + "&album=" + encode(album));
    }

    public void openFeatured() {
        request("featured");
    }

    public void openGenres() {
        request("genres");
    }

    public void openNewReleases() {
        request("releases");
    }

    public void openTrivia() {
        request("trivia");
    }

    public void openSupport() {
        request("support");
    }

    public void openFeedback() {
        request("feedback?account=" + encode(accountId));
    }

    public void register(String phone, String zip, String a, String b, String c, String d) {
        // Saves the stored fields before the request goes out.
        saveSettings();
        request("register?phone=" + encode(phone) + "&zip=" + encode(zip) + "&a=" + encode(a) + "&b=" + encode(b)
                + "&c=" + encode(c) + "&d=" + encode(d));
    }

    public void saveAlarm(String time, String state) {
        saveSettings();
        request("alarm?time=" + encode(time) + "&state=" + encode(state) + "&account=" + encode(accountId));
    }

    /** Opens the purchase link of a ringtone. */
    public void openPurchase(String link, boolean exitIfAsked) {
        openUrl(link, exitIfAsked);
    }

    // -- the network --------------------------------------------------------------------------

    private void request(final String query) {
        final int count;
        synchronized (this) {
            // The increment and the read happen together under the lock. The thread gets its own
            // copy, to compare later.
            count = ++requestCount;
        }
        canvas.showLoading();
        new Thread() {
            public void run() {
                answer(query, count);
            }
        }.start();
    }

    /** Fetches the page and shows it, unless the request was cancelled meanwhile. */
    private void answer(String query, int count) {
        String[] lines;
        try {
            // A failed fetch becomes an "error" page, so that show reports it like any other page.
            lines = split(new String(fetch(server() + query), "UTF-8"), '\n');
        } catch (Exception e) {
            lines = new String[] {"error", "Connection failed: " + e.getMessage()};
        }
        synchronized (this) {
            // For example, if request 5 is running and exitApp bumps the counter to 6, the answer
            // for 5 returns here and shows nothing.
            if (count != requestCount) {
                return;
            }
            loading = false;
        }
        // A page with too few fields or a non-numeric id throws an index or number exception, both
        // runtime exceptions, and gets this message instead.
        try {
            show(lines);
        } catch (RuntimeException e) {
            canvas.showResponse("The server sent a page this version cannot show.");
        }
    }

    private String server() {
        String s = getAppProperty("Chart-Server-URL");
        return s.endsWith("/") ? s : s + "/";
    }

    /** Hands a page to the canvas. */
    private void show(String[] lines) {
        String kind = lines[0].trim();
        // A page with only a kind line gets a head with one empty field, so head[0] can still be
        // read.
        String[] head = lines.length > 1 ? split(lines[1], '|') : new String[] {""};
        // Rows start at the third line. Pages of one or two lines have none.
        int n = Math.max(0, lines.length - 2);
        String[][] rows = new String[n][];
        for (int i = 0; i < n; i++) {
            rows[i] = split(lines[i + 2], '|');
        }
        if ("ok".equals(kind)) {
            openTrial();
        } else if ("update".equals(kind)) {
            updatePending = true;
            canvas.showWarning(head[0]);
        } else if ("message".equals(kind)) {
            canvas.showMessage(head[0]);
        } else if ("notice".equals(kind)) {
            canvas.showNotice(head[0]);
        } else if ("error".equals(kind)) {
            canvas.showResponse(head[0]);
        } else if ("registered".equals(kind)) {
            accountId = head[0];
            customNamesHint = true;
            saveSettings();
            canvas.showMessage(head[1]);
        } else if ("featured".equals(kind)) {
            // The head layout here is name, numeric id, text, then image path. Images are fetched
            // on this answer thread before the canvas sees them.
            canvas.showArtist(new Track(head[0], Integer.parseInt(head[1]), image(head[3])), head[2], column(rows, 1), ids(rows));
        } else if ("artist".equals(kind)) {
            canvas.hasPreview = "1".equals(head[4]);
            String[] actions = new String[ARTIST_ACTIONS.length];
            System.arraycopy(ARTIST_ACTIONS, 0, actions, 0, actions.length);
            canvas.showBillboard(new Track(head[0], Integer.parseInt(head[1]), image(head[3])), head[2], actions);
        } else if ("albums".equals(kind)) {
            canvas.showAlbum(head[0], column(rows, 1), ids(rows));
        } else if ("tracks".equals(kind)) {
            canvas.showTracks(head[0], column(rows, 1), ids(rows));
        } else if ("playlists".equals(kind)) {
            canvas.showPlaylists(head[0], column(rows, 1), ids(rows));
        } else if ("results".equals(kind)) {
            canvas.showSearch(head[0], column(rows, 1));
        } else if ("charts".equals(kind)) {
            canvas.showCharts(head[0], column(rows, 1), column(rows, 0));
        } else if ("table".equals(kind)) {
            int[] kinds = new int[n];
            for (int i = 0; i < n; i++) {
                // Table rows hold the id in column 0, a numeric kind in column 1 and three text
                // columns in 2 to 4.
                kinds[i] = Integer.parseInt(rows[i][1]);
            }
            canvas.showTable(head[0], column(rows, 2), column(rows, 3), column(rows, 4), kinds, ids(rows));
        } else if ("songs".equals(kind)) {
            canvas.showSongs(head[0], column(rows, 1), ids(rows));
        } else if ("genre".equals(kind)) {
            canvas.showGenre(head[0], column(rows, 1), ids(rows));
        } else if ("browse".equals(kind)) {
            canvas.showBrowseByName(head[0], column(rows, 1), ids(rows));
        } else if ("reviews".equals(kind)) {
            canvas.showReviews(image(head[2]), head[0], Integer.parseInt(head[1]), column(rows, 1), ids(rows));
        } else if ("review".equals(kind)) {
            canvas.showNotice(image(head[3]), head[0], head[1], head[2]);
        } else if ("items".equals(kind)) {
            canvas.showItems(head[0], column(rows, 1), ids(rows));
        } else if ("track".equals(kind)) {
            // An empty seventh field means there is no buy link, and the canvas gets null.
            String[] buy = head[6].length() > 0 ? new String[] {head[6]} : null;
            canvas.showArtistDetail(head[0], head[1], head[2], new Track(head[3], Integer.parseInt(head[4]), image(head[5])), buy);
        } else if ("album".equals(kind)) {
            canvas.showProductInfo(head[0], image(head[1]), head[2], head[3], head[4], head[5], head[6]);
        } else if ("label".equals(kind)) {
            canvas.showLabelItems(image(head[2]), head[0], Integer.parseInt(head[1]), column(rows, 1), ids(rows));
        } else if ("quiz".equals(kind)) {
            canvas.setQuiz(column(rows, 0), column(rows, 1));
        } else {
            // Unknown kinds are shown as a response with the first head field.
            canvas.showResponse(head[0]);
        }
    }

    /**
     * Throws if any row is shorter than col+1 fields.
     */
    private static String[] column(String[][] rows, int col) {
        String[] out = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            out[i] = rows[i][col];
        }
        return out;
    }

    private static int[] ids(String[][] rows) {
        int[] out = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            out[i] = Integer.parseInt(rows[i][0]);
        }
        return out;
    }

    /** The picture at a server path, or none when the path is empty or the picture fails. */
    private Image image(String path) {
        // An empty path fetches nothing.
        if (path.length() == 0) {
            return null;
        }
        try {
            byte[] data = fetch(server() + path);
            return Image.createImage(data, 0, data.length);
        } catch (Exception e) {
            return null;
        }
    }

    static byte[] fetch(String url) throws IOException {
        HttpConnection c = (HttpConnection) Connector.open(url);
        InputStream in = null;
        try {
            // Any status other than 200 becomes an IOException naming the code. The finally block
            // closes the stream, if it was opened, and the connection even when reading fails.
            if (c.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + c.getResponseCode());
            }
            in = c.openInputStream();
            return readAll(in);
        } finally {
            if (in != null) {
                in.close();
            }
            c.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int r;
        while ((r = in.read(buf)) != -1) {
            out.write(buf, 0, r);
        }
        return out.toByteArray();
    }

    private static String[] split(String s, char sep) {
        Vector parts = new Vector();
        int start = 0;
        int i;
        // For '|' a trailing empty field is kept, and for '\n' it is dropped. "a|" gives ["a",
        // ""], "a\n" gives ["a"], and "a||b" gives three parts. An empty string gives [""] for '|'
        // and no parts for '\n'.
        while ((i = s.indexOf(sep, start)) != -1) {
            parts.addElement(s.substring(start, i));
            start = i + 1;
        }
        if (start < s.length() || sep == '|') {
            parts.addElement(s.substring(start));
        }
        String[] out = new String[parts.size()];
        parts.copyInto(out);
        return out;
    }

    /**
     * null gives "". Letters, digits, '-', '_' and '.' pass as they are, and every other UTF-8
     * byte becomes %XX. A space becomes %20, and "é" becomes %C3%A9.
     */
    private static String encode(String s) {
        if (s == null) {
            return "";
        }
        StringBuffer b = new StringBuffer();
        String hex = "0123456789ABCDEF";
        byte[] bytes;
        try {
            bytes = s.getBytes("UTF-8");
        } catch (IOException e) {
            bytes = s.getBytes();
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking makes the byte unsigned, so c >> 4 and c & 15 are both in 0 to 15 and index
            // the hex digits.
            int c = bytes[i] & 0xff;
            if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c == '-' || c == '_' || c == '.') {
                b.append((char) c);
            } else {
                b.append('%').append(hex.charAt(c >> 4)).append(hex.charAt(c & 15));
            }
        }
        return b.toString();
    }

    // -- settings -----------------------------------------------------------------------------

    /** Reads the settings record, or starts the trial clock on the first run. */
    private void loadSettings() {
        try {
            RecordStore rs = RecordStore.openRecordStore("billboard", true);
            try {
                // With no record yet, this is the first run. The trial clock starts now and
                // becomes record 1.
                if (rs.getNumRecords() == 0) {
                    trialStart = System.currentTimeMillis();
                    byte[] data = settings();
                    rs.addRecord(data, 0, data.length);
                    return;
                }
                // Fields are read in the order settings() writes them. Changing one order without
                // the other breaks existing records.
                DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(rs.getRecord(1)));
                trialStart = in.readLong();
                accountId = in.readUTF();
                phoneNumber = in.readUTF();
                zipCode = in.readUTF();
                alarmHour = in.readUTF();
                alarmPeriod = in.readUTF();
                alarmState = in.readUTF();
                // A stored account id means the user has registered before.
                customNamesHint = accountId.length() > 0;
            } finally {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
            // an unreadable record starts no new trial: the clock read so far stands
        }
    }

    private void saveSettings() {
        try {
            RecordStore rs = RecordStore.openRecordStore("billboard", true);
            try {
                byte[] data = settings();
                // Overwrites record 1, which loadSettings created on the first run. Any failure is
                // ignored and leaves the old record.
                rs.setRecord(1, data, 0, data.length);
            } finally {
                rs.closeRecordStore();
            }
        } catch (Exception e) {
        }
    }

    private byte[] settings() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The record layout is a long trial start, then the six UTF strings in field order.
        out.writeLong(trialStart);
        out.writeUTF(accountId);
        out.writeUTF(phoneNumber);
        out.writeUTF(zipCode);
        out.writeUTF(alarmHour);
        out.writeUTF(alarmPeriod);
        out.writeUTF(alarmState);
        return bytes.toByteArray();
    }
}
