/*
 * Answers local HTTP requests from the rows of ChartData, which the constructor splits and keys by
 * id in file order. handle takes the path after '/' as the operation and decodes the query. It
 * sends image, audio and purchase answers itself and has page build every text page. A
 * RuntimeException from any of them, such as a missing query key or an unknown id, becomes an
 * "error" page that is still sent with status 200. page and item find rows through entry, all,
 * first and byName and write list lines with rows. The saved list is the only state that changes
 * between requests: tracks are added in request order, and a track already saved is not added
 * again.
 */
package charts;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the charts server of the 005_part charts client (Billboard). It serves on
 * 127.0.0.1 and answers from the entries of ChartData; the saved items are kept in memory.
 *
 * <p>Wire format. Every request is a GET of /&lt;op&gt;?&lt;query&gt;. Every page answer is
 * text/plain in UTF-8: the page kind on line 1, the page's fields on line 2 separated by '|', then
 * one line per list entry, its fields separated by '|' (the id first). Pages and the client screen
 * they fill:
 * <pre>
 * ok                                              version is current: go on to the trial screen
 * update      text                                 newer version: offer it
 * message     text                                 a message screen
 * error       text                                 an error screen
 * registered  account id|text
 * featured    name|id|genre|image path     id|name ...      featured artist and related artists
 * artist      name|id|genre|image path|preview (1/0)        artist page
 * albums, tracks, playlists, songs, genre, browse, items
 *             title                        id|name ...      lists
 * results     title                        id|text ...      lines of text
 * charts      title                        chart link|name ...
 * table       chart link                   artist id|kind|mark|track|artist ...
 * reviews     text|id|image path           id|name ...      id "REVIEWS" rows open a review list
 * review      title|by|text|image path
 * track       name|audio url|price|artist|artist id|image path|purchase link ("" when none)
 * album       text|image path|producers|genre|reviewed by|posted|description
 * label       name|about id|image path     id|name ...
 * quiz        title                        question|answer ...
 * </pre>
 * Requests: start?v=, featured, genres, releases, trivia, support, feedback?account=,
 * item?id= (the page of any entry), browse?id=, reviews?id=, songs|albums|artistcharts|news|bio|
 * preview?id=&lt;artist&gt;, tracks?id=&amp;k=1 (an artist's tracks) or ?k=2&amp;name=&lt;track&gt;
 * (save a notice), remove?id=, table?url=&lt;chart&gt;[&amp;k=3 for the week's moves],
 * search?artist=&amp;song=&amp;album=, register?phone=&amp;zip=, alarm?time=&amp;state=. Besides
 * pages: image?id= (a PNG), audio?id= (a WAV preview), buy and launch (purchase pages).
 */
public final class ChartServer {

    static final String CURRENT_VERSION = "1.0.0";

    private final Map<Integer, String[]> entries = new LinkedHashMap<Integer, String[]>();
    private final List<Integer> saved = Collections.synchronizedList(new ArrayList<Integer>());

    ChartServer() {
        for (String line : ChartData.LINES) {
            String[] f = line.split("\\|", -1);
            entries.put(Integer.valueOf(f[1]), f);
        }
    }

    /** Starts a server on 127.0.0.1 at port (0 for any free port). */
    public static HttpServer start(int port) throws IOException {
        final ChartServer charts = new ChartServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> charts.handle(exchange));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8005);
        System.out.println("charts server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String op = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        byte[] body;
        String type = "text/plain; charset=UTF-8";
        try {
            if (op.equals("image")) {
                body = image(num(q, "id"));
                type = "image/png";
            } else if (op.equals("audio")) {
                body = audio(num(q, "id"));
                type = "audio/x-wav";
            } else if (op.equals("buy") || op.equals("launch")) {
                body = ("<html><body>Purchase page for " + exchange.getRequestURI() + "</body></html>").getBytes("UTF-8");
                type = "text/html";
            } else {
                body = page(op, q, host).getBytes("UTF-8");
            }
        } catch (RuntimeException e) {
            body = ("error\n" + e.getMessage()).getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    String page(String op, Map<String, String> q, String host) {
        StringBuilder p = new StringBuilder();
        switch (op) {
            case "start":
                if (CURRENT_VERSION.equals(q.get("v"))) {
                    return "ok\n";
                }
                return "update\nVersion " + CURRENT_VERSION + " is available. Select BUY to get it or LATER to go on.\n";
            case "featured": {
                String[] a = first("artist", 4, "1");
                p.append("featured\n").append(a[2]).append('|').append(a[1]).append('|').append(entry(a[3])[2])
                        .append("|image?id=").append(a[1]).append('\n');
                for (String[] b : all("artist", 3, a[3])) {
                    if (b != a) {
                        p.append(b[1]).append('|').append(b[2]).append('\n');
                    }
                }
                return p.toString();
            }
            case "genres":
                p.append("genre\nAll\n");
                rows(p, all("genre", 0, null), 2);
                return p.toString();
            case "releases": {
                List<String[]> albums = all("album", 0, null);
                albums.sort((x, y) -> y[6].compareTo(x[6]));
                String[] top = albums.get(0);
                String[] review = first("review", 3, top[1]);
                p.append("reviews\nNew this week: ").append(top[2]).append(" by ").append(entry(top[3])[2]).append('|')
                        .append(review == null ? top[1] : review[1]).append("|image?id=").append(top[1]).append('\n');
                rows(p, albums, 2);
                p.append("0|REVIEWS\n");
                rows(p, all("label", 0, null), 2);
                return p.toString();
            }
            case "reviews":
                p.append("reviews\nReviews|").append(all("review", 0, null).get(0)[1]).append("|\n");
                rows(p, all("review", 0, null), 2);
                return p.toString();
            case "item":
                return item(entry(q.get("id")), host);
            case "browse": {
                int id = num(q, "id");
                String[] genre = entry(String.valueOf(id / 100));
                List<String[]> artists = byName(all("artist", 3, genre[1]));
                p.append("genre\n").append(genre[2]).append('\n');
                rows(p, artists.subList(2 * (id % 100), Math.min(artists.size(), 2 * (id % 100) + 2)), 2);
                return p.toString();
            }
            case "songs":
            case "albums": {
                String[] a = artist(q);
                p.append(op).append('\n').append(op.toUpperCase()).append(": ").append(a[2]).append('\n');
                rows(p, all(op.equals("songs") ? "track" : "album", 3, a[1]), 2);
                return p.toString();
            }
            case "artistcharts": {
                String[] a = artist(q);
                p.append("charts\nCHARTS: ").append(a[2]).append('\n');
                for (String[] c : all("chart", 0, null)) {
                    for (String t : c[3].split(",")) {
                        if (entry(t)[3].equals(a[1])) {
                            p.append(c[1]).append('|').append(c[2]).append('\n');
                            break;
                        }
                    }
                }
                return p.toString();
            }
            case "news": {
                String[] a = artist(q);
                return "review\nNEWS: " + a[2] + "|" + a[7] + "|" + a[8] + "|image?id=" + a[1] + "\n";
            }
            case "bio": {
                String[] a = artist(q);
                return "review\n" + a[2] + "|Biography:|" + a[6] + "|image?id=" + a[1] + "\n";
            }
            case "preview": {
                String[] a = artist(q);
                return track(all("track", 3, a[1]).get(0), host);
            }
            case "tracks":
                if ("2".equals(q.get("k"))) {
                    String[] t = first("track", 2, q.get("name"));
                    if (t == null) {
                        throw new IllegalArgumentException("No track named " + q.get("name"));
                    }
                    if (!saved.contains(Integer.valueOf(t[1]))) {
                        saved.add(Integer.valueOf(t[1]));
                    }
                    return savedItems();
                }
                String[] a = artist(q);
                p.append("tracks\nTRACKS: ").append(a[2]).append('\n');
                rows(p, all("track", 3, a[1]), 2);
                return p.toString();
            case "remove":
                saved.remove(Integer.valueOf(num(q, "id")));
                return savedItems();
            case "table":
                return table(entry(q.get("url")), "3".equals(q.get("k")));
            case "search":
                return search(q);
            case "trivia":
                p.append("quiz\nTRIVIA\n");
                for (String[] t : all("trivia", 0, null)) {
                    p.append(t[2]).append('|').append(t[3]).append('\n');
                }
                return p.toString();
            case "support":
                return "message\nFor help write to help@support.example, giving your phone model.\n";
            case "feedback":
                return "message\nThank you. Send your comments to feedback@support.example"
                        + (q.get("account").length() > 0 ? " and quote account " + q.get("account") : "") + ".\n";
            case "register": {
                String phone = q.get("phone");
                String zip = q.get("zip");
                if (!phone.matches("[0-9]{10}")) {
                    return "error\nThe mobile number must have 10 digits.\n";
                }
                if (!zip.matches("[0-9]{5}")) {
                    return "error\nThe ZIP code must have 5 digits.\n";
                }
                return "registered\nA" + zip + phone.substring(6) + "|Thank you. Chart news will be sent to " + phone + ".\n";
            }
            case "alarm": {
                String time = q.get("time");
                if (!time.matches("(0[1-9]|1[0-2])(am|pm)")) {
                    return "error\nThe reminder time " + time + " is not valid.\n";
                }
                return "message\n" + ("on".equals(q.get("state")) ? "You will be reminded of the new charts at "
                        + time.substring(0, 2) + " " + time.substring(2).toUpperCase() + " every Wednesday."
                        : "The chart reminder is off.") + "\n";
            }
            default:
                throw new IllegalArgumentException("Unknown request " + op);
        }
    }

    /** The page of one entry, by its kind. */
    private String item(String[] e, String host) {
        StringBuilder p = new StringBuilder();
        switch (e[0]) {
            case "genre": {
                List<String[]> artists = byName(all("artist", 3, e[1]));
                p.append("browse\n").append(e[2]).append('\n');
                for (int i = 0; i < artists.size(); i += 2) {
                    String last = artists.get(Math.min(i + 1, artists.size() - 1))[2];
                    p.append(Integer.parseInt(e[1]) * 100 + i / 2).append('|').append(artists.get(i)[2]).append('-')
                            .append(last).append('\n');
                }
                return p.toString();
            }
            case "artist":
                return "artist\n" + e[2] + "|" + e[1] + "|" + entry(e[3])[2] + "|image?id=" + e[1] + "|" + e[5] + "\n";
            case "track":
                return track(e, host);
            case "album": {
                String[] a = entry(e[3]);
                String[] review = first("review", 3, e[1]);
                return "album\n" + e[2] + " by " + a[2] + "|image?id=" + e[1] + "|" + e[5] + "|" + entry(a[3])[2] + "|"
                        + (review == null ? "" : review[4]) + "|" + e[6] + "|Released by " + entry(e[4])[2] + ".\n";
            }
            case "review":
                return "review\n" + e[2] + "|" + e[4] + "|" + e[5] + " - " + e[6] + "|image?id=" + e[3] + "\n";
            case "about":
                return "review\n" + e[2] + "||" + e[3] + "|image?id=" + e[1] + "\n";
            case "label": {
                p.append("label\n").append(e[2]).append('|').append(e[3]).append("|image?id=").append(e[1]).append('\n');
                rows(p, all("album", 4, e[1]), 2);
                return p.toString();
            }
            case "chart":
                return table(e, false);
            default:
                throw new IllegalArgumentException("No page for " + e[2]);
        }
    }

    private String track(String[] t, String host) {
        String[] a = entry(t[3]);
        String buy = t[5].length() == 0 ? "" : host + "buy?id=" + t[1] + "&c=cin&p=" + t[5].replaceAll("[^0-9]", "");
        String audio = "1".equals(a[5]) ? host + "audio?id=" + t[1] : "";
        return "track\n" + t[2] + "|" + audio + "|" + t[5] + "|" + a[2] + "|" + a[1] + "|image?id=" + t[1] + "|" + buy + "\n";
    }

    /** A chart; with moves, each row is marked against last week and kind 3 marks a change. */
    private String table(String[] chart, boolean moves) {
        StringBuilder p = new StringBuilder("table\n").append(chart[1]).append('\n');
        String[] now = chart[3].split(",");
        List<String> before = java.util.Arrays.asList(chart[4].split(","));
        for (int i = 0; i < now.length; i++) {
            String[] t = entry(now[i]);
            String mark = "";
            int kind = 1;
            if (moves) {
                int was = before.indexOf(now[i]);
                mark = was < 0 ? "N" : was == i ? "=" : was > i ? "+" + (was - i) : "-" + (i - was);
                kind = was == i ? 1 : 3;
            }
            p.append(t[3]).append('|').append(kind).append('|').append(mark).append('|').append(t[2]).append('|')
                    .append(entry(t[3])[2]).append('\n');
        }
        return p.toString();
    }

    /** Artists whose name, song or album holds the text asked for (all that are given). */
    private String search(Map<String, String> q) {
        String artist = q.get("artist").toLowerCase();
        String song = q.get("song").toLowerCase();
        String album = q.get("album").toLowerCase();
        StringBuilder p = new StringBuilder("playlists\nSEARCH RESULTS\n");
        int found = 0;
        for (String[] a : all("artist", 0, null)) {
            if (a[2].toLowerCase().contains(artist) && has("track", a[1], song) && has("album", a[1], album)) {
                p.append(a[1]).append('|').append(a[2]).append('\n');
                found++;
            }
        }
        if (found == 0) {
            return "results\nSEARCH RESULTS\n0|No matches found for " + (artist + " " + song + " " + album).trim() + "\n";
        }
        return p.toString();
    }

    private boolean has(String kind, String artistId, String text) {
        if (text.length() == 0) {
            return true;
        }
        for (String[] e : all(kind, 3, artistId)) {
            if (e[2].toLowerCase().contains(text)) {
                return true;
            }
        }
        return false;
    }

    private String savedItems() {
        if (saved.isEmpty()) {
            return "message\nYou have no saved items.\n";
        }
        StringBuilder p = new StringBuilder("items\nSAVED ITEMS\n");
        synchronized (saved) {
            for (Integer id : saved) {
                p.append(id).append('|').append(entries.get(id)[2]).append('\n');
            }
        }
        return p.toString();
    }

    private String[] artist(Map<String, String> q) {
        String[] a = entry(q.get("id"));
        if (!a[0].equals("artist")) {
            throw new IllegalArgumentException("No artist " + q.get("id"));
        }
        return a;
    }

    private String[] entry(String id) {
        String[] e = id == null ? null : entries.get(Integer.valueOf(id.trim()));
        if (e == null) {
            throw new IllegalArgumentException("No item " + id);
        }
        return e;
    }

    /** The entries of a kind whose field equals value (every one of the kind when value is null). */
    private List<String[]> all(String kind, int field, String value) {
        List<String[]> out = new ArrayList<String[]>();
        for (String[] e : entries.values()) {
            if (e[0].equals(kind) && (value == null || e[field].equals(value))) {
                out.add(e);
            }
        }
        return out;
    }

    private String[] first(String kind, int field, String value) {
        List<String[]> l = all(kind, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    private static List<String[]> byName(List<String[]> l) {
        l.sort((x, y) -> x[2].compareTo(y[2]));
        return l;
    }

    private static void rows(StringBuilder p, List<String[]> l, int nameField) {
        for (String[] e : l) {
            p.append(e[1]).append('|').append(e[nameField]).append('\n');
        }
    }

    private static int num(Map<String, String> q, String key) {
        return Integer.parseInt(q.get(key).trim());
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) {
                    q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    /** A 48x48 picture in a colour taken from the id. */
    private static byte[] image(int id) throws IOException {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((id % 17) / 17f, 0.5f, 0.9f)));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Two seconds of a sine tone, 8 kHz 8-bit mono, its pitch taken from the id. */
    private static byte[] audio(int id) {
        int rate = 8000;
        int n = 2 * rate;
        byte[] wav = new byte[44 + n];
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(n);
        double hz = 220 + (id % 12) * 40;
        for (int i = 0; i < n; i++) {
            b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return wav;
    }
}
