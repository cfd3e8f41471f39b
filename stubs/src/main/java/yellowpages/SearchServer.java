package yellowpages;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the yellow-pages search server that 007_syvalio (com.syvalio.Navigator) talks
 * to. It is not the real service: it searches the small data set in places.txt beside it. Start
 * it from the project root or a module folder with
 * {@code java -cp stubs/target/classes yellowpages.SearchServer [port]} (default 8907); it
 * listens on 127.0.0.1 and the app finds it through the JAD property NIM-Server-URL.
 *
 * Protocol: HTTP GET, answers are UTF-8 text, one record a line, fields separated by tabs.
 * Coordinates are decimal degrees, -999 meaning unknown; distances are km.
 *
 * GET /search?q=TEXT&lat=&lon=&street=&city=&start=N&count=N (also market, locale, device,
 *     carrier, token, which it ignores). Businesses whose name or category holds every word of
 *     q, within 100 km of the location (lat/lon, else the address street/city located as in
 *     /geocode type 1), nearest first.
 *     Line 1: start TAB last (1 when no later page). Then per place:
 *     name TAB street TAB city TAB lat TAB lon TAB phone digits TAB category TAB distance.
 * GET /geocode?type=1|2|3&a=&b=&c= : 1 address (a = "number street", b = city), 2 airport
 *     (a = code or part of the name), 3 intersection (a, b = streets, c = city).
 *     Lines: name TAB street TAB city TAB lat TAB lon; none when nothing matches.
 * GET /route?from=LAT,LON&to=LAT,LON&type=0|1|2&fromName=&toName= : type 0 fastest,
 *     1 shortest, 2 avoid highways. Line 1: distance TAB minutes; then one line per step.
 */
public final class SearchServer {

    /** name, street, city, lat, lon, phone, category */
    private static final List<String[]> PLACES = new ArrayList<>();
    /** street, city, lat, lon of its middle */
    private static final List<String[]> STREETS = new ArrayList<>();
    /** code, name, city, lat, lon */
    private static final List<String[]> AIRPORTS = new ArrayList<>();

    /** Reads places.txt beside this source, looked up from the working directory and its parent. */
    private static synchronized void load() throws IOException {
        if (!PLACES.isEmpty()) {
            return;
        }
        String rel = "stubs/src/main/java/yellowpages/places.txt";
        File file = new File(rel);
        if (!file.isFile()) {
            file = new File("..", rel);
        }
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (!line.startsWith("#") && f.length > 1) {
                String[] row = Arrays.copyOfRange(f, 1, f.length);
                (f[0].equals("place") ? PLACES : f[0].equals("street") ? STREETS : AIRPORTS).add(row);
            }
        }
    }

    public static HttpServer start(int port) throws IOException {
        load();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", SearchServer::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8907);
        System.out.println("yellow-pages stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private static void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        String path = ex.getRequestURI().getPath();
        String body;
        int status = 200;
        try {
            if (path.endsWith("/search")) {
                body = search(q);
            } else if (path.endsWith("/geocode")) {
                body = join(geocode(num(q, "type", 1), get(q, "a"), get(q, "b"), get(q, "c")));
            } else if (path.endsWith("/route")) {
                body = route(q);
            } else {
                status = 404;
                body = "unknown request\n";
            }
        } catch (RuntimeException e) {
            status = 400;
            body = e + "\n";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String search(Map<String, String> q) {
        double lat = dbl(q, "lat");
        double lon = dbl(q, "lon");
        if (lat == -999) {
            List<String[]> at = geocode(1, get(q, "street"), get(q, "city"), "");
            if (at.isEmpty()) {
                return "0\t1\n";
            }
            lat = Double.parseDouble(at.get(0)[3]);
            lon = Double.parseDouble(at.get(0)[4]);
        }
        String[] words = get(q, "q").toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<String[]> hits = new ArrayList<>();
        for (String[] p : PLACES) {
            String text = (p[0] + " " + p[6]).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                all &= text.contains(w);
            }
            double d = km(lat, lon, Double.parseDouble(p[3]), Double.parseDouble(p[4]));
            if (all && d <= 100) {
                hits.add(new String[] {p[0], p[1], p[2], p[3], p[4], p[5], p[6], String.format(Locale.ROOT, "%.2f", d)});
            }
        }
        hits.sort((a, b) -> Double.compare(Double.parseDouble(a[7]), Double.parseDouble(b[7])));
        int start = Math.max(0, num(q, "start", 0));
        int end = Math.min(hits.size(), start + num(q, "count", 5));
        return start + "\t" + (end >= hits.size() ? 1 : 0) + "\n" + join(hits.subList(Math.min(start, end), end));
    }

    /** Lines of name, street, city, lat, lon. */
    static List<String[]> geocode(int type, String a, String b, String c) {
        List<String[]> out = new ArrayList<>();
        if (type == 2) {
            for (String[] ap : AIRPORTS) {
                if (!a.isEmpty() && (ap[0].equalsIgnoreCase(a) || contains(ap[1], a))) {
                    out.add(new String[] {ap[0] + " - " + ap[1], ap[1], ap[2], ap[3], ap[4]});
                }
            }
        } else if (type == 3) {
            for (String[] s1 : street(a, c)) {
                for (String[] s2 : street(b, c)) {
                    if (s1 != s2 && s1[1].equals(s2[1])) {
                        String name = s1[0] + " & " + s2[0];
                        out.add(new String[] {name, name, s1[1], fmt((d(s1[2]) + d(s2[2])) / 2), fmt((d(s1[3]) + d(s2[3])) / 2)});
                    }
                }
            }
        } else {
            String number = a.replaceAll("^\\s*(\\d*).*$", "$1");
            String rest = a.substring(a.indexOf(number) + number.length()).trim();
            for (String[] s : street(rest.isEmpty() ? a : rest, b)) {
                // house numbers run north from the middle of the street, 100 to a block of ~90 m
                double lat = d(s[2]) + (number.isEmpty() ? 0 : Integer.parseInt(number) / 100 * 0.0008);
                String street = (number.isEmpty() ? "" : number + " ") + s[0];
                out.add(new String[] {street, street, s[1], fmt(lat), s[3]});
            }
        }
        return out;
    }

    private static List<String[]> street(String name, String city) {
        List<String[]> out = new ArrayList<>();
        for (String[] s : STREETS) {
            if (!name.trim().isEmpty() && contains(s[0], name.trim()) && contains(s[1], city.trim())) {
                out.add(s);
            }
        }
        return out;
    }

    private static String route(Map<String, String> q) {
        String[] from = get(q, "from").split(",");
        String[] to = get(q, "to").split(",");
        double lat1 = d(from[0]), lon1 = d(from[1]), lat2 = d(to[0]), lon2 = d(to[1]);
        int type = num(q, "type", 0);
        double[] roadFactor = {1.3, 1.2, 1.4};
        double[] speed = {70, 50, 40};
        double dist = km(lat1, lon1, lat2, lon2) * roadFactor[type];
        long minutes = Math.round(dist / speed[type] * 60);
        double bearing = Math.toDegrees(Math.atan2(lon2 - lon1, lat2 - lat1));
        String[] dirs = {"north", "northeast", "east", "southeast", "south", "southwest", "west", "northwest"};
        String dir = dirs[(int) Math.round(((bearing + 360) % 360) / 45) % 8];
        return String.format(Locale.ROOT, "%.2f\t%d\nHead %s from %s\nContinue %s%s\nArrive at %s\n",
                dist, minutes, dir, get(q, "fromName"), dir, type == 2 ? " on local roads" : "", get(q, "toName"));
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private static boolean contains(String text, String part) {
        return text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    private static String join(List<String[]> rows) {
        StringBuilder b = new StringBuilder();
        for (String[] r : rows) {
            b.append(String.join("\t", r)).append('\n');
        }
        return b.toString();
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    m.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return m;
    }

    private static String get(Map<String, String> q, String k) {
        return q.getOrDefault(k, "");
    }

    private static int num(Map<String, String> q, String k, int def) {
        return q.containsKey(k) && !q.get(k).isEmpty() ? Integer.parseInt(q.get(k)) : def;
    }

    private static double dbl(Map<String, String> q, String k) {
        return q.containsKey(k) && !q.get(k).isEmpty() ? Double.parseDouble(q.get(k)) : -999;
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    private static String fmt(double v) {
        return String.format(Locale.ROOT, "%.4f", v);
    }
}
