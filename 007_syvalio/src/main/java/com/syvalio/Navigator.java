/*
 * Runs searches, geocoding and route requests against the server and turns the text answers into
 * Place objects. One Navigator instance holds one search: prepareSearch sets its query, market and
 * criteria, startSearch loads the first page, and navigate moves by PAGE_SIZE. load builds each
 * request from those fields and AppContext.config, so prepareSearch must come first. Every request
 * goes through get, which returns the non-empty lines of the answer, and fields splits each line
 * into a fixed number of tab-separated strings. The static geocode and route calls need no
 * instance.
 */
package com.syvalio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * The search client. It speaks plain text over HTTP to the server named by the JAD property
 * NIM-Server-URL: each answer is lines of tab-separated fields (see the stand-in server in
 * stubs/, package yellowpages, for the requests and answers).
 */
public class Navigator {

    /**
     * The number of results asked of the server per page, and also the step navigate moves the
     * offset by.
     */
    public static final int PAGE_SIZE = 5;
    /**
     * The location of the last search; directions start there unless told otherwise.
     */
    public static Place lastOrigin;

    private ScreenSettings screenSettings;
    private String query;
    private Location market;
    private SearchCriteria criteria;
    /**
     * Offset of the first result of the page last asked for; startSearch resets it to 0.
     */
    private int start;
    /**
     * Null until the first successful load shows a screen; later pages load into that same screen.
     */
    private SearchResultsScreen resultsScreen;

    /**
     * Opens a search screen with place as its location and query in Find.
     */
    public static void start(ScreenSettings ss, Place place, String query, int focus,
            SearchOptions options, int mode) {
        Navigator nav = new Navigator();
        // When no settings are given, a new Alert(true) is used.
        nav.screenSettings = ss != null ? ss : new Alert(true);
        SearchScreen screen = new SearchScreen(nav.screenSettings, place, nav, false, focus, options, mode);
        if (query != null) {
            // The query goes into the screen's item 1.
            screen.setItemText(1, query);
        }
        DisplayManager.show(screen);
    }

    public static void launch(ScreenSettings ss, Place place, String query, int focus,
            SearchOptions options, int mode) {
        start(ss, place, query, focus, options, mode);
    }

    public void prepareSearch(String query, Location market, SearchCriteria criteria) {
        this.query = query;
        this.market = market;
        this.criteria = criteria;
    }

    /**
     * Fetches the first page, shows a new results screen and records the location as a recent
     * search.
     */
    public void startSearch() {
        start = 0;
        // Clearing the screen makes load show a new results screen instead of reusing the previous
        // search's screen.
        resultsScreen = null;
        if (load()) {
            // Only a search that found results is recorded. The origin has an empty name and
            // shares this search's criteria object.
            lastOrigin = new Place("", criteria);
            HistoryStack.getInstance().add(lastOrigin);
        }
    }

    /**
     * "next" or "prev": loads that page into the results screen.
     */
    public void navigate(String direction) {
        int old = start;
        // For example, start 5 with "next" asks for 10, and with "prev" asks for 0; "prev" at 0
        // stays at 0 and reloads the first page.
        start = Math.max(0, start + ("next".equals(direction) ? PAGE_SIZE : -PAGE_SIZE));
        if (!load()) {
            // On failure the offset goes back, so it still matches the page on screen.
            start = old;
        }
    }

    /**
     * There is no positioning on a MIDP 2.0 phone without the location API.
     */
    public boolean isPositionKnown() {
        return false;
    }

    private boolean load() {
        SearchResults results = new SearchResults();
        try {
            AppConfig c = AppContext.config;
            Vector lines = get("search?q=" + encode(query) + criteriaParams(criteria)
                    + "&market=" + encode(market == null ? "" : market.name)
                    + "&start=" + start + "&count=" + PAGE_SIZE
                    + "&locale=" + encode(c.locale) + "&device=" + encode(c.device)
                    + "&carrier=" + encode(c.carrier) + "&token=" + encode(c.authToken));
            // The first line holds the answer's start offset and a flag that is "1" on the last
            // page. A missing line or a bad number throws and lands in the catch below.
            String[] head = fields((String) lines.elementAt(0), 2);
            results.start = Integer.parseInt(head[0]);
            results.last = "1".equals(head[1]);
            for (int i = 1; i < lines.size(); i++) {
                // Each later line holds name, street, city, latitude, longitude, phone, category
                // and score; place reads the first five as type 4.
                String[] f = fields((String) lines.elementAt(i), 8);
                Place p = place(f, 4);
                if (f[5].length() > 0) {
                    p.setPhone(new PhoneNumber(f[5]));
                }
                p.category = f[6];
                // A non-empty category also marks the place as having an icon.
                p.hasIcon = f[6].length() > 0;
                results.places.addElement(new PlaceScore(p, Double.parseDouble(f[7])));
            }
        } catch (Exception e) {
            Dialogs.showMessage(new Alert(false), null, "UNABLE TO REACH THE SEARCH SERVER.");
            return false;
        }
        // An empty page counts as a failure, so navigate keeps the old offset.
        if (results.places.isEmpty()) {
            Dialogs.showMessage(new Alert(false), null, "NO RESULTS FOUND.");
            return false;
        }
        if (resultsScreen == null) {
            resultsScreen = new SearchResultsScreen(screenSettings, results, this);
            DisplayManager.show(resultsScreen);
        } else {
            resultsScreen.loadResults(results);
            DisplayManager.repaint(null);
        }
        return true;
    }

    /**
     * Places for a location given as type 1 address (a = street, b = city), 2 airport (a = code
     * or name) or 3 intersection (a, b = streets, c = city).
     */
    public static Vector geocode(int type, String a, String b, String c) throws IOException {
        Vector lines = get("geocode?type=" + type + "&a=" + encode(a) + "&b=" + encode(b)
                + "&c=" + encode(c));
        Vector places = new Vector();
        for (int i = 0; i < lines.size(); i++) {
            // Each line is read as five fields, and the criteria type is the type that was asked
            // for.
            Place p = place(fields((String) lines.elementAt(i), 5), type);
            places.addElement(p);
        }
        return places;
    }

    /**
     * The route summary: distance in km, minutes, then the steps.
     */
    public static Vector route(Place from, Place to, int routeType) throws IOException {
        // Returns the raw answer lines; the coordinates are sent in the form Java prints doubles.
        return get("route?type=" + routeType + "&from=" + from.criteria.latitude + ","
                + from.criteria.longitude + "&to=" + to.criteria.latitude + ","
                + to.criteria.longitude + "&fromName=" + encode(PlaceFormatter.format(from, false))
                + "&toName=" + encode(PlaceFormatter.format(to, false)));
    }

    private static String criteriaParams(SearchCriteria c) {
        return "&lat=" + c.latitude + "&lon=" + c.longitude + "&street=" + encode(c.street)
                + "&city=" + encode(c.city);
    }

    /**
     * name, street, city, latitude, longitude.
     */
    private static Place place(String[] f, int type) {
        SearchCriteria c = new SearchCriteria();
        c.type = type;
        c.street = f[1];
        c.city = f[2];
        c.latitude = Double.parseDouble(f[3]);
        c.longitude = Double.parseDouble(f[4]);
        return new Place(f[0], c);
    }

    /**
     * Always returns n strings: missing fields are "" and fields past n are ignored. For example,
     * "a\tb" with n 3 gives "a", then "b" (no tab left after index 2), then "" because from is now
     * the line's length.
     */
    static String[] fields(String line, int n) {
        String[] f = new String[n];
        int from = 0;
        for (int i = 0; i < n; i++) {
            int tab = line.indexOf('\t', from);
            f[i] = tab < 0 ? line.substring(Math.min(from, line.length())) : line.substring(from, tab);
            from = tab < 0 ? line.length() : tab + 1;
        }
        return f;
    }

    private static Vector get(String path) throws IOException {
        // base is joined to the path with nothing in between.
        String base = AppContext.midlet.getAppProperty("NIM-Server-URL");
        if (base == null) {
            throw new IOException("NIM-Server-URL is not set");
        }
        HttpConnection http = (HttpConnection) Connector.open(base + path);
        try {
            if (http.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + http.getResponseCode());
            }
            InputStream in = http.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // Reads until no more bytes come, and holds the whole body in memory before decoding
            // it as UTF-8.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            String text = new String(out.toByteArray(), "UTF-8");
            Vector lines = new Vector();
            int from = 0;
            while (from < text.length()) {
                int nl = text.indexOf('\n', from);
                if (nl < 0) {
                    nl = text.length();
                }
                // Empty lines are dropped, including the one after a final newline.
                if (nl > from) {
                    lines.addElement(text.substring(from, nl));
                }
                from = nl + 1;
            }
            return lines;
        } finally {
            // The connection is closed both when the answer is returned and when an exception
            // leaves.
            http.close();
        }
    }

    /**
     * Percent-encodes the UTF-8 bytes of s, except letters, digits, '-', '.' and '_'; null gives
     * "". For example, a space gives %20 and "é" gives %C3%A9.
     */
    static String encode(String s) {
        if (s == null) {
            return "";
        }
        StringBuffer b = new StringBuffer();
        try {
            byte[] bytes = s.getBytes("UTF-8");
            for (int i = 0; i < bytes.length; i++) {
                int c = bytes[i] & 0xFF;
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                        || c == '-' || c == '.' || c == '_') {
                    b.append((char) c);
                } else {
                    // Writes the high nibble, then the low nibble, as uppercase hex.
                    b.append('%').append("0123456789ABCDEF".charAt(c >> 4))
                            .append("0123456789ABCDEF".charAt(c & 15));
                }
            }
        } catch (java.io.UnsupportedEncodingException e) {
        }
        return b.toString();
    }
}
