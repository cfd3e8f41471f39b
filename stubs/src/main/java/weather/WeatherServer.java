package weather;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the weather server of 002_phone (the real one is not available). It serves on
 * 127.0.0.1 and answers every request the app sends, computed from the request, the data file
 * weather-data.txt (brand, notice, locations, rain cells, alerts, hurricanes, messages) and the
 * accounts it keeps in memory (an account of an earlier run is taken up again from its code and
 * pin). Start from the project root: {@code java -cp stubs/target/classes weather.WeatherServer
 * [port, default 8402] [data file] [start-ups before the trial ends, default never]}; the app
 * finds it through the JAD properties Weather-Server-URL (path /wx) and Weather-Paid-Server-URL
 * (path /paid, where no purchase is ever found).
 * <p>
 * Requests arrive as plain URLs (the app's request cipher is not known). Phone numbers come in
 * the app's Encoder form, the text's bytes as hex, and are decoded here.
 * <p>
 * Replies are read by the app's ByteTokenReader: fields end with '\n', records with byte 0, an
 * image field is the byte 0x1D, its length and its PNG bytes. Line breaks inside a text are sent
 * as '\r'. Every non-image reply starts with a status record: "0", "0", "1", "0", flags (8 keeps
 * the timer, 1 marks alerts at the location), alerted, last message id, sequence. Errors instead
 * start with "0","0","2",message (a refused request), "4",message (trial ended) or
 * "6",message (expired). The formats designed here, where the app had no parser:
 * <ul>
 * <li>registration (req=reg): account code, pin, 0 | home location id
 * <li>start-up, theme, location add/switch/delete (req=theme, aloc2, dlocpersonll): home id,
 * brand id, hourly flag, notice, registered, phone confirmed, phone, alert flags, notify flags,
 * notify offered, current index (after a delete, as before it), map x, map y | location count |
 * id, name, alert flags, state per location | hurricane count | id, name per hurricane | theme
 * colours (hex)
 * <li>brand: brand id, name, title, credits
 * <li>radar, infrared, visible loops (srv=rdr, ir, vis; no status): frames, delay, last-frame
 * extra | one PNG of all frames side by side
 * <li>lightning (srv=lning5): map animation record | strike count | x, y, age per strike
 * <li>storm watch (srv=sw): skipped field, frames, delay, extra | map PNG | code count | code,
 * name | entry count | code, title, x, y, -, -, text (the app's CodeTable reads these)
 * <li>weather map (srv=wxmap; no status): "IMG", PNG length, ':', PNG, then "Metars;count;" and
 * per station "xy=x y,u=speed direction,b=icon,t=temp,d=dew;" (the app's map reader)
 * <li>alert text (req=sev2): count | title, text, icon PNG per alert
 * <li>forecast (req=wxsi): the app's forecast reader: 2 + 29 current fields, hourly rows,
 * 7-day columns, text lines, icons
 * <li>alert settings (req=alertset, alertcfg, alertsnz): one text "alert flags,registered,phone
 * confirmed,status message"
 * <li>messages (req=dcimsg) and hurricane text (type=text): count | name, value per entry
 * <li>hurricane path (srv=ht): name, help, left inset, page step, wide PNG | item count | title,
 * text, label (empty: the app draws labels at fixed spots, not moved with the pages), x, y, "-"
 * per item
 * </ul>
 * No SMS is sent: the confirmation code a phone would receive is confirmationCode(phone).
 */
public final class WeatherServer {

    private static final int MAP_W = 600, MAP_H = 400, MAX_LOCATIONS = 5;

    private final Map<String, String[]> locations = new LinkedHashMap<>();
    private final List<String[]> storms = new ArrayList<>();
    private final List<String[]> alerts = new ArrayList<>();
    private final List<String[]> hurricanes = new ArrayList<>();
    private final List<String[]> messages = new ArrayList<>();
    private String[] brand = {"brand", "wx1", "Weather", "Weather", ""};
    private String notice = "";

    /** Start-up requests a trial account may make before the trial ends; -1 for no end. */
    private volatile int trialStartups;
    private final Map<String, Account> accounts = new HashMap<>();
    private HttpServer server;
    /** A pause before every answer, as on a slow network. */
    private volatile int delayMillis;

    /** One registered phone. */
    static final class Account {
        String code, pin, phone, homeId;
        List<String> locations = new ArrayList<>();
        Map<String, String> names = new HashMap<>();
        Map<String, Integer> alertFlags = new HashMap<>();
        int current, startups, flags;
        boolean phoneConfirmed, noticeShown;
    }

    public WeatherServer(File dataFile, int trialStartups) throws IOException {
        this.trialStartups = trialStartups;
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|");
            switch (f[0]) {
                case "brand": brand = f; break;
                case "notice": notice = f[1]; break;
                case "location": locations.put(f[1], f); break;
                case "storm": storms.add(f); break;
                case "alert": alerts.add(f); break;
                case "hurricane": hurricanes.add(f); break;
                case "message": messages.add(f); break;
                default: break;
            }
        }
    }

    /** Sets how many start-up requests a trial account may still make (-1: no end). */
    public void setTrialStartups(int n) {
        trialStartups = n;
        for (Account a : accounts.values()) {
            a.startups = 0;
        }
    }

    /** Sets a pause before every answer (0: none). */
    public void setDelay(int millis) {
        delayMillis = millis;
    }

    /** Serves on 127.0.0.1:port (0 picks a free port); returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The data file beside this source, looked up from the working directory and its parent. */
    public static File defaultDataFile() {
        String rel = "stubs/src/main/java/weather/weather-data.txt";
        for (String base : new String[] {".", ".."}) {
            File f = new File(base, rel);
            if (f.isFile()) {
                return f;
            }
        }
        throw new IllegalStateException("weather-data.txt not found from " + new File(".").getAbsolutePath());
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8402;
        File data = args.length > 1 ? new File(args[1]) : defaultDataFile();
        int trial = args.length > 2 ? Integer.parseInt(args[2]) : -1;
        int p = new WeatherServer(data, trial).start(port);
        System.out.println("weather stand-in serving on http://127.0.0.1:" + p + "/wx?");
    }

    /** The code a confirmation text message would carry for this phone number. */
    public static String confirmationCode(String phone) {
        return String.valueOf(1000 + Math.floorMod(phone.hashCode(), 9000));
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        if (delayMillis > 0) {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        byte[] body;
        String type = "application/octet-stream";
        try {
            String raw = ex.getRequestURI().getRawQuery();
            if ("POST".equals(ex.getRequestMethod())) {
                ByteArrayOutputStream in = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) {
                    in.write(buf, 0, n);
                }
                raw = new String(in.toByteArray(), StandardCharsets.ISO_8859_1);
            }
            Map<String, String> q = parseQuery(raw == null ? "" : raw);
            boolean paid = ex.getRequestURI().getPath().startsWith("/paid");
            body = answer(q, paid);
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = ("0\n0\n2\nServer error: " + e + "\0").getBytes(StandardCharsets.ISO_8859_1);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            try {
                q.put(URLDecoder.decode(k, "ISO-8859-1"), URLDecoder.decode(v, "ISO-8859-1"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                q.put(k, v);
            }
        }
        return q;
    }

    synchronized byte[] answer(Map<String, String> q, boolean paid) {
        String req = q.getOrDefault("req", "");
        if ("reg".equals(req)) {
            return register(q);
        }
        Account a = accounts.get(q.get("code"));
        if (a == null && q.get("code") != null && pinOf(q.get("code")).equals(q.get("pin"))) {
            // An account of an earlier run of this server: taken up again at its location.
            a = newAccount(q.get("code"), "", locations.containsKey(q.get("hoid")) ? q.get("hoid")
                    : locations.keySet().iterator().next());
        }
        if (a == null || !a.pin.equals(q.get("pin"))) {
            return refused("Unknown account. Please register again.");
        }
        if (paid) {
            // The store stand-in never completes a purchase, so the paid server finds none.
            return error("6", "Your trial has expired and no purchase was found.");
        }
        String srv = q.get("srv");
        if (srv != null && !"text".equals(q.get("type"))) {
            return image(a, srv, q);
        }
        if ("text".equals(q.get("type"))) {
            return hurricaneText(a, q.get("hurr"));
        }
        switch (req) {
            case "theme": return theme(a, q);
            case "aloc2": return addLocation(a, q);
            case "dlocpersonll": return deleteLocation(a, q);
            case "rloc": return rename(a, q);
            case "brand": return brandReply(a);
            case "sev2": return alertText(a, q);
            case "wxsi": return forecast(a, q);
            case "alertset": return alertSet(a, q);
            case "alertcfg": return alertConfig(a, q);
            case "alertsnz": return snooze(a, q);
            case "dcimsg": return messagesReply(a, q);
            default: return refused("Unknown request " + req);
        }
    }

    // ---- replies ----

    private byte[] register(Map<String, String> q) {
        String[] loc = byZip(q.get("dzip"));
        if (loc == null) {
            return refused("The zipcode " + q.get("dzip") + " was not found. Please try again.");
        }
        String code = "A" + (System.currentTimeMillis() % 100000000L);
        while (accounts.containsKey(code)) {
            code = code + "1";
        }
        Account a = newAccount(code, q.containsKey("ipn") ? unhex(q.get("ipn")) : "", loc[1]);
        Reply r = status(a, loc[1]);
        r.field(a.code).field(a.pin).field("0").end();
        r.field(a.homeId).end();
        return r.bytes();
    }

    private Account newAccount(String code, String phone, String homeId) {
        Account a = new Account();
        a.code = code;
        a.phone = phone;
        a.pin = pinOf(code);
        a.homeId = homeId;
        a.locations.add(homeId);
        accounts.put(code, a);
        return a;
    }

    /** The pin that goes with an account code. */
    static String pinOf(String code) {
        return String.valueOf(1000 + Math.floorMod(code.hashCode() * 31 + 7, 9000));
    }

    private byte[] theme(Account a, Map<String, String> q) {
        String id = q.get("hoid");
        if (id != null && a.locations.contains(id)) {
            a.current = a.locations.indexOf(id);
        }
        if (trialStartups >= 0 && ++a.startups > trialStartups) {
            return error("4", "Your free trial has ended.");
        }
        return session(a);
    }

    private byte[] addLocation(Account a, Map<String, String> q) {
        String key = q.get("uloc");
        String[] loc = key == null ? null : key.contains(",") ? byCity(key) : byZip(key);
        if (loc == null) {
            return refused("No location matches " + key + ".");
        }
        if (a.locations.size() >= MAX_LOCATIONS) {
            return refused("You have reached the limit of " + MAX_LOCATIONS + " locations.");
        }
        if (!a.locations.contains(loc[1])) {
            a.locations.add(loc[1]);
        }
        a.current = a.locations.indexOf(loc[1]);
        return session(a);
    }

    private byte[] deleteLocation(Account a, Map<String, String> q) {
        String id = q.get("hoid");
        if (!a.locations.contains(id) || a.locations.size() == 1) {
            return refused("That location cannot be deleted.");
        }
        String current = a.locations.get(a.current);
        int before = a.current;
        a.locations.remove(id);
        a.current = Math.max(0, a.locations.indexOf(current));
        // The reply keeps the current index as it was before the delete: the app itself moves it
        // past a removed row above it.
        return session(a, before);
    }

    private byte[] rename(Account a, Map<String, String> q) {
        String id = q.get("hoid");
        if (!a.locations.contains(id)) {
            return refused("Unknown location.");
        }
        a.names.put(id, q.get("honame"));
        return status(a, id).field("Renamed to " + q.get("honame")).end().bytes();
    }

    private byte[] brandReply(Account a) {
        return status(a, cur(a)).field(brand[1]).field(brand[2]).field(brand[3]).field(brand[4]).end().bytes();
    }

    private byte[] session(Account a) {
        return session(a, a.current);
    }

    private byte[] session(Account a, int currentIndex) {
        String id = cur(a);
        String[] loc = locations.get(id);
        Reply r = status(a, id);
        r.field(a.homeId).field(brand[1]).field("1").field(a.noticeShown ? "" : notice)
                .field(a.phone.isEmpty() ? "0" : "1").field(a.phoneConfirmed ? "1" : "0").field(a.phone)
                .field(String.valueOf(a.flags)).field(String.valueOf(a.flags)).field("1").field(String.valueOf(currentIndex))
                .field(loc[5]).field(loc[6]).end();
        r.field(String.valueOf(a.locations.size())).end();
        for (String lid : a.locations) {
            String[] l = locations.get(lid);
            r.field(lid).field(a.names.getOrDefault(lid, l[3] + ", " + l[4]))
                    .field(String.valueOf(a.alertFlags.getOrDefault(lid, 0)))
                    .field("1").end();
        }
        r.field(String.valueOf(hurricanes.size())).end();
        for (String[] h : hurricanes) {
            r.field(h[1]).field(h[2]).end();
        }
        r.field("FFFFFF").field("000000").field("3366CC").field("003399").field("003399").end();
        a.noticeShown = true;
        return r.bytes();
    }

    private byte[] alertText(Account a, Map<String, String> q) {
        String id = q.getOrDefault("hoid", cur(a));
        List<String[]> list = alertsAt(id);
        Reply r = status(a, id).field(String.valueOf(list.size())).end();
        for (String[] al : list) {
            r.field(al[3]).field(al[4]).image(icon(new Color(Integer.parseInt(al[2], 16)), 16)).end();
        }
        return r.bytes();
    }

    private byte[] forecast(Account a, Map<String, String> q) {
        String id = q.getOrDefault("hoid", cur(a));
        String[] l = locations.get(id);
        int t = Integer.parseInt(l[7]);
        Reply r = status(a, id);
        r.field(l[3] + ", " + l[4]).field("Now").end();
        // Values without units: the app adds F, mph, % and in.
        String wind = "0".equals(l[11]) ? "Calm" : compass(Integer.parseInt(l[12])) + " " + l[11];
        int feels = t + (t > 80 ? (Integer.parseInt(l[9]) / 10) : 0);
        String[] h = {"", "", l[7], l[14], l[9], wind, l[10], l[15], l[16], l[17], l[18],
            l[19], l[20], "Sunrise", l[21], "Sunset", l[22], t > 80 ? "Heat Index" : "", String.valueOf(feels),
            l[8], "Moonset", l[24], "Moon", l[25], "", l[10], "", "", l[26]};
        for (String s : h) {
            r.field(s);
        }
        r.end();
        int code = Integer.parseInt(l[13]);
        r.field("8").end();
        for (int i = 0; i < 8; i++) {
            int hour = (15 + i * 3) % 24;
            int temp = t - Math.abs(i - 2) * 3;
            r.field((hour % 12 == 0 ? 12 : hour % 12) + (hour < 12 ? "am" : "pm")).field("0").field(String.valueOf(code))
                    .field("").field(temp + "F").field(l[14]).field(String.valueOf(1 + Integer.parseInt(l[11]) / 8)).end();
        }
        r.field("7").end();
        String[] days = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
        for (int i = 0; i < 7; i++) {
            int dayCode = (code + i) % 6;
            r.field(days[i]).field(String.valueOf(dayCode)).field("").field((t + 4 - i) + "/" + (t - 18 + i))
                    .field(CONDITIONS[dayCode]).field(String.valueOf(1 + i % 5)).field("").end();
        }
        String text = "Today: " + l[14] + ", high near " + (t + 4) + ". Winds " + wind + ("Calm".equals(wind) ? "." : " mph.");
        String night = "Tonight: Clear to partly cloudy, low around " + (t - 18) + ".";
        r.field("2").end().field(text).end().field(night).end();
        r.field("7").end();
        for (int c = 0; c < 6; c++) {
            r.field("0" + c).image(icon(CONDITION_COLORS[c], 32)).end();
        }
        r.field("099").image(icon(Color.GRAY, 32)).end();
        return r.bytes();
    }

    private static final String[] CONDITIONS = {"Sunny", "Mostly Sunny", "Partly Cloudy", "Cloudy", "Rain", "Storms"};
    private static final Color[] CONDITION_COLORS = {Color.YELLOW, Color.ORANGE, Color.LIGHT_GRAY, Color.GRAY,
        Color.BLUE, Color.MAGENTA};

    private byte[] alertSet(Account a, Map<String, String> q) {
        for (Map.Entry<String, String> e : q.entrySet()) {
            if (e.getKey().startsWith("loc") && locations.containsKey(e.getKey().substring(3))) {
                a.alertFlags.put(e.getKey().substring(3), Integer.parseInt(e.getValue()));
            }
        }
        return settings(a, "Your alert types were saved.");
    }

    private byte[] alertConfig(Account a, Map<String, String> q) {
        if (q.containsKey("ipn")) {
            a.phone = unhex(q.get("ipn"));
            a.phoneConfirmed = false;
            return settings(a, "A confirmation code was sent to " + a.phone + ".");
        }
        if (q.containsKey("confirm")) {
            if (!confirmationCode(a.phone).equals(q.get("confirm"))) {
                return refused("The confirmation code is not correct.");
            }
            a.phoneConfirmed = true;
            return settings(a, "Your phone is registered for alerts.");
        }
        a.flags = "1".equals(q.get("switch")) ? a.flags | 1 : a.flags & ~1;
        return settings(a, (a.flags & 1) != 0 ? "Alerts are enabled." : "Alerts are disabled.");
    }

    private byte[] snooze(Account a, Map<String, String> q) {
        a.flags = "1".equals(q.get("switch")) ? a.flags | 2 : a.flags & ~2;
        return settings(a, (a.flags & 2) != 0 ? "Alerts are snoozed for 24 hours." : "Snooze is off.");
    }

    private byte[] settings(Account a, String text) {
        return status(a, cur(a)).field(a.flags + "," + (a.phone.isEmpty() ? 0 : 1) + ","
                + (a.phoneConfirmed ? 1 : 0) + "," + text).end().bytes();
    }

    private byte[] messagesReply(Account a, Map<String, String> q) {
        int last = parseInt(q.get("lastID"), 0);
        List<String[]> news = new ArrayList<>();
        for (String[] m : messages) {
            if (Integer.parseInt(m[1]) > last) {
                news.add(m);
            }
        }
        Reply r = status(a, cur(a)).field(String.valueOf(news.size())).end();
        for (String[] m : news) {
            r.field(m[2]).field(m[3]).end();
        }
        return r.bytes();
    }

    private byte[] hurricaneText(Account a, String name) {
        String[] h = hurricane(name);
        if (h == null) {
            return refused("No such hurricane.");
        }
        int[] now = lastPoint(h);
        return status(a, cur(a)).field("4").end()
                .field("Position").field("map " + now[0] + ", " + now[1]).end()
                .field("Winds").field(h[3] + " mph").end()
                .field("Pressure").field(h[4] + " mb").end()
                .field("Movement").field(h[5]).end().bytes();
    }

    // ---- images ----

    private byte[] image(Account a, String srv, Map<String, String> q) {
        int w = Math.max(8, parseInt(q.get("w"), 200));
        int h = Math.max(8, parseInt(q.get("h"), 150));
        int scale = Math.max(1, parseInt(q.get("s"), 2));
        String[] hurr = hurricane(q.get("hurr"));
        String[] loc = locations.get(cur(a));
        int cx = hurr != null ? lastPoint(hurr)[0] : parseInt(q.get("x"), Integer.parseInt(loc[5]));
        int cy = hurr != null ? lastPoint(hurr)[1] : parseInt(q.get("y"), Integer.parseInt(loc[6]));
        View v = new View(cx, cy, w, h, scale);
        switch (srv) {
            case "rdr": return loop(v, 4, "rdr");
            case "ir": return loop(v, 6, "ir");
            case "vis": return loop(v, 6, "vis");
            case "wxmap": return weatherMap(new View(cx, cy, w, h, 1));
            case "lning5": return lightning(a, v);
            case "sw": return stormWatch(a, v);
            case "ht": return hurricanePath(a, hurr, w, h);
            default: return refused("Unknown service " + srv);
        }
    }

    /** The map window around a point: a higher zoom scale shows fewer map pixels per image pixel. */
    static final class View {
        final int cx, cy, w, h;
        final double unitsPerPixel;

        View(int cx, int cy, int w, int h, int scale) {
            this.cx = cx;
            this.cy = cy;
            this.w = w;
            this.h = h;
            this.unitsPerPixel = 2.0 / scale;
        }

        int px(double mapX) {
            return (int) Math.round((mapX - cx) / unitsPerPixel + w / 2.0);
        }

        int py(double mapY) {
            return (int) Math.round((mapY - cy) / unitsPerPixel + h / 2.0);
        }
    }

    private byte[] loop(View v, int frames, String kind) {
        BufferedImage img = new BufferedImage(v.w * frames, v.h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        for (int f = 0; f < frames; f++) {
            g.setClip(f * v.w, 0, v.w, v.h);
            g.translate(f * v.w, 0);
            baseMap(g, v, "vis".equals(kind) ? new Color(0x304030) : "ir".equals(kind) ? Color.BLACK : new Color(0xE8E0C8));
            for (String[] s : storms) {
                double[] p = stormAt(s, f - frames + 1);
                int r = (int) (Integer.parseInt(s[4]) / v.unitsPerPixel);
                int level = Integer.parseInt(s[5]);
                int x = v.px(p[0]), y = v.py(p[1]);
                for (int ring = 0; ring < level; ring++) {
                    int rr = r * (level - ring) / level;
                    g.setColor(cellColor(kind, ring));
                    g.fillOval(x - rr, y - rr, 2 * rr, 2 * rr);
                }
            }
            marker(g, v);
            g.translate(-f * v.w, 0);
        }
        g.dispose();
        return new Reply().field(String.valueOf(1)).field("500").field("1000").end().image(png(img)).end().bytes();
    }

    private static Color cellColor(String kind, int ring) {
        if ("rdr".equals(kind)) {
            Color[] c = {new Color(0x00C000), new Color(0x008000), Color.YELLOW, Color.ORANGE, Color.RED};
            return c[Math.min(ring, 4)];
        }
        int grey = Math.min(255, 150 + ring * 25);
        return new Color(grey, grey, grey);
    }

    private byte[] lightning(Account a, View v) {
        BufferedImage img = new BufferedImage(v.w, v.h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        baseMap(g, v, new Color(0x203050));
        marker(g, v);
        g.dispose();
        Reply r = status(a, cur(a)).field("1").field("700").field("1500").end().image(png(img)).end();
        List<int[]> strikes = new ArrayList<>();
        for (String[] s : storms) {
            int level = Integer.parseInt(s[5]);
            java.util.Random rnd = new java.util.Random(s[1].hashCode());
            for (int i = 0; i < level * 6; i++) {
                int age = rnd.nextInt(60);
                double[] p = stormAt(s, -age / 10.0);
                double ang = rnd.nextDouble() * Math.PI * 2;
                double dist = rnd.nextDouble() * Integer.parseInt(s[4]);
                int x = v.px(p[0] + Math.cos(ang) * dist), y = v.py(p[1] + Math.sin(ang) * dist);
                if (x >= 0 && y >= 0 && x < v.w && y < v.h) {
                    strikes.add(new int[] {x, y, age});
                }
            }
        }
        r.field(String.valueOf(strikes.size())).end();
        for (int[] s : strikes) {
            r.field(String.valueOf(s[0])).field(String.valueOf(s[1])).field(String.valueOf(s[2])).end();
        }
        return r.bytes();
    }

    private byte[] stormWatch(Account a, View v) {
        BufferedImage img = new BufferedImage(v.w, v.h * 2 / 3, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        baseMap(g, v, new Color(0xE8E0C8));
        List<String[]> inView = new ArrayList<>();
        for (String[] al : alerts) {
            String[] l = locations.get(al[1]);
            int x = v.px(Integer.parseInt(l[5])), y = v.py(Integer.parseInt(l[6]));
            g.setColor(new Color(Integer.parseInt(al[2], 16)));
            g.fillOval(x - 20, y - 15, 40, 30);
            if (x > -20 && y > -20 && x < v.w + 20 && y < v.h + 20) {
                inView.add(al);
            }
        }
        marker(g, v);
        g.dispose();
        Reply r = status(a, cur(a)).field("sw").field("1").field("0").field("0").end().image(png(img)).end();
        List<String> codes = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String[] al : alerts) {
            if (!codes.contains(al[2])) {
                codes.add(al[2]);
                names.add(al[3]);
            }
        }
        r.field(String.valueOf(codes.size())).end();
        for (int i = 0; i < codes.size(); i++) {
            r.field("0x" + codes.get(i)).field(names.get(i)).end();
        }
        r.field(String.valueOf(inView.size())).end();
        for (String[] al : inView) {
            String[] l = locations.get(al[1]);
            r.field("0x" + al[2]).field(al[3] + " - " + l[3]).field(String.valueOf(v.px(Integer.parseInt(l[5]))))
                    .field(String.valueOf(v.py(Integer.parseInt(l[6])))).field("-").field("-").field(al[4]).end();
        }
        return r.bytes();
    }

    private byte[] weatherMap(View v) {
        BufferedImage img = new BufferedImage(v.w, v.h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        baseMap(g, v, new Color(0x6080A0));
        g.dispose();
        byte[] map = png(img);
        StringBuilder sb = new StringBuilder("Metars;");
        List<String[]> in = new ArrayList<>();
        for (String[] l : locations.values()) {
            int x = v.px(Integer.parseInt(l[5])), y = v.py(Integer.parseInt(l[6]));
            if (x >= 0 && y >= 0 && x < v.w && y < v.h) {
                in.add(l);
            }
        }
        sb.append(in.size()).append(';');
        for (String[] l : in) {
            sb.append("xy=").append(v.px(Integer.parseInt(l[5]))).append(' ').append(v.py(Integer.parseInt(l[6])))
                    .append(",u=").append(l[11]).append(' ').append(l[12])
                    .append(",b=").append(l[13]).append(",t=").append(l[7]).append(",d=").append(l[8]).append(';');
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('I');
        out.write('M');
        out.write('G');
        byte[] head = (map.length + ":").getBytes(StandardCharsets.ISO_8859_1);
        out.write(head, 0, head.length);
        out.write(map, 0, map.length);
        byte[] text = sb.toString().getBytes(StandardCharsets.ISO_8859_1);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }

    private byte[] hurricanePath(Account a, String[] h, int w, int hgt) {
        if (h == null) {
            return refused("No such hurricane.");
        }
        String[] pts = h[6].split(";");
        View v = new View(lastPoint(h)[0], lastPoint(h)[1], w * 2, hgt, 1);
        BufferedImage img = new BufferedImage(w * 2, hgt, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        baseMap(g, v, new Color(0x305070));
        g.setStroke(new BasicStroke(2));
        int[] prev = null;
        for (int i = 0; i < pts.length; i++) {
            String[] p = pts[i].split(",");
            int[] cur = {v.px(Integer.parseInt(p[0])), v.py(Integer.parseInt(p[1]))};
            g.setColor(i < pts.length - 2 ? Color.WHITE : Color.RED);
            if (prev != null) {
                g.drawLine(prev[0], prev[1], cur[0], cur[1]);
            }
            g.fillOval(cur[0] - 3, cur[1] - 3, 6, 6);
            prev = cur;
        }
        g.dispose();
        Reply r = status(a, cur(a)).field(h[2]).field("The white line is the past track, red the forecast.")
                .field("0").field(String.valueOf(w / 2)).image(png(img)).end();
        r.field(String.valueOf(pts.length)).end();
        for (int i = 0; i < pts.length; i++) {
            String[] p = pts[i].split(",");
            r.field(i < pts.length - 2 ? "Past " + (pts.length - 2 - i) : "Forecast " + (i - pts.length + 3))
                    .field(h[2] + " at map " + p[0] + ", " + p[1]).field("")
                    .field(String.valueOf(v.px(Integer.parseInt(p[0])))).field(String.valueOf(hgt - v.py(Integer.parseInt(p[1]))))
                    .field("-").end();
        }
        return r.bytes();
    }

    private void baseMap(Graphics2D g, View v, Color ground) {
        g.setColor(ground);
        g.fillRect(0, 0, v.w, v.h);
        g.setColor(ground.darker());
        for (int gx = 0; gx <= MAP_W; gx += 100) {
            g.drawLine(v.px(gx), v.py(0), v.px(gx), v.py(MAP_H));
        }
        for (int gy = 0; gy <= MAP_H; gy += 100) {
            g.drawLine(v.px(0), v.py(gy), v.px(MAP_W), v.py(gy));
        }
        for (String[] l : locations.values()) {
            g.fillRect(v.px(Integer.parseInt(l[5])) - 1, v.py(Integer.parseInt(l[6])) - 1, 3, 3);
        }
    }

    private static void marker(Graphics2D g, View v) {
        g.setColor(Color.RED);
        g.drawLine(v.w / 2 - 4, v.h / 2, v.w / 2 + 4, v.h / 2);
        g.drawLine(v.w / 2, v.h / 2 - 4, v.w / 2, v.h / 2 + 4);
    }

    /** A rain cell's centre frame steps from now (negative for the past). */
    private static double[] stormAt(String[] s, double steps) {
        double rad = Math.toRadians(Integer.parseInt(s[6]));
        double d = Integer.parseInt(s[7]) * steps;
        return new double[] {Integer.parseInt(s[2]) + Math.sin(rad) * d, Integer.parseInt(s[3]) - Math.cos(rad) * d};
    }

    private static byte[] icon(Color c, int size) {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, size, size);
        g.setColor(c);
        g.fillOval(1, 1, size - 2, size - 2);
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- helpers ----

    private String cur(Account a) {
        return a.locations.get(Math.min(a.current, a.locations.size() - 1));
    }

    private String[] byZip(String zip) {
        for (String[] l : locations.values()) {
            if (l[2].equals(zip == null ? null : zip.trim())) {
                return l;
            }
        }
        return null;
    }

    private String[] byCity(String cityState) {
        String[] p = cityState.split(",");
        for (String[] l : locations.values()) {
            if (l[3].equalsIgnoreCase(p[0].trim()) && p.length > 1 && l[4].equalsIgnoreCase(p[1].trim())) {
                return l;
            }
        }
        return null;
    }

    private List<String[]> alertsAt(String id) {
        List<String[]> list = new ArrayList<>();
        for (String[] al : alerts) {
            if (al[1].equals(id)) {
                list.add(al);
            }
        }
        return list;
    }

    private String[] hurricane(String name) {
        for (String[] h : hurricanes) {
            if (h[2].equals(name) || h[1].equals(name)) {
                return h;
            }
        }
        return null;
    }

    /** The hurricane's present position: the track point before the two forecast points. */
    private static int[] lastPoint(String[] h) {
        String[] pts = h[6].split(";");
        String[] p = pts[pts.length - 3].split(",");
        return new int[] {Integer.parseInt(p[0]), Integer.parseInt(p[1])};
    }

    private static String compass(int deg) {
        String[] c = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
        return c[((deg + 22) / 45) % 8];
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Reverses the app's Encoder: the text's bytes as hex. */
    static String unhex(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return new String(b, StandardCharsets.ISO_8859_1);
    }

    private Reply status(Account a, String locationId) {
        String last = messages.isEmpty() ? "" : messages.get(messages.size() - 1)[1];
        int flags = 8 | (alertsAt(locationId).isEmpty() ? 0 : 1);
        return new Reply().field("0").field("0").field("1").field("0").field(String.valueOf(flags))
                .field(alertsAt(locationId).isEmpty() ? "0" : "1").field(last).field("1").end();
    }

    private static byte[] refused(String message) {
        return new Reply().field("0").field("0").field("2").field(message).end().bytes();
    }

    private static byte[] error(String code, String message) {
        return new Reply().field(code).field(message).end().bytes();
    }

    /** Builds a reply: text fields end with '\n', records with 0; images are token, length, bytes. */
    static final class Reply {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private boolean afterField;

        Reply field(String s) {
            afterField = true;
            byte[] b = (s == null ? "" : s.replace('\n', '\r')).getBytes(StandardCharsets.ISO_8859_1);
            out.write(b, 0, b.length);
            out.write('\n');
            return this;
        }

        /** Ends the record: the last field's '\n' becomes the record end. */
        Reply end() {
            byte[] b = out.toByteArray();
            out.reset();
            out.write(b, 0, afterField ? b.length - 1 : b.length);
            out.write(0);
            afterField = false;
            return this;
        }

        Reply image(byte[] png) {
            out.write(0x1D);
            out.write('\n');
            field(String.valueOf(png.length));
            out.write(png, 0, png.length);
            afterField = false;
            return this;
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }
}
