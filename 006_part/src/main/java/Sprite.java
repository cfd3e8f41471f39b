import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A pack: one image cut into frames, drawn in one of its palettes. A pack may be a bitmap font,
 * whose frames are the glyphs of the characters from a first one on. Pack N is /packs/N.png with
 * /packs/N.txt, a list of lines:
 * <pre>
 *   pal RRGGBB ...          palette p multiplies every pixel by the p-th colour
 *   frame x y w h dx dy     a frame: that area of the image, drawn at (x + dx, y + dy)
 *   grid w h count dx dy    count frames of w x h cells, 16 to a row
 *   font first              frame i is the glyph of the character first + i
 * </pre>
 * Not javax.microedition.lcdui.game.Sprite.
 */
public final class Sprite {

    /** Width of the text last measured. */
    public static int textWidth;
    /** Cleared by the screens once the reader scrolls a page with the keys. */
    public static boolean autoScroll = true;
    /** Wrapped pages by text and width. */
    private static Hashtable pages = new Hashtable();

    private Image image;
    private int[] pixels;
    private final Image[] palettes = new Image[8];
    private final int[] colors = {0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff, 0xffffff};
    /** The palette set last. */
    int current;
    private final Vector frames = new Vector();
    private int firstChar = -1;

    private Sprite() {
    }

    public static void resetCache() {
        pages.clear();
    }

    /** Loads pack id and builds the palettes whose bits are set in mask. */
    static Sprite load(int id, int mask) {
        Sprite s = new Sprite();
        String[] lines = Game.readLines("/packs/" + id + ".txt");
        for (int i = 0; i < lines.length; i++) {
            String[] w = split(lines[i].trim());
            if (w.length == 0) continue;
            if (w[0].equals("pal")) {
                for (int p = 1; p < w.length; p++) s.colors[p - 1] = Integer.parseInt(w[p], 16);
            } else if (w[0].equals("frame")) {
                s.frames.addElement(new int[] {num(w[1]), num(w[2]), num(w[3]), num(w[4]), num(w[5]), num(w[6])});
            } else if (w[0].equals("font")) {
                s.firstChar = num(w[1]);
            } else if (w[0].equals("grid")) {
                s.grid(num(w[1]), num(w[2]), num(w[3]), num(w[4]), num(w[5]));
            }
        }
        try {
            s.image = Image.createImage("/packs/" + id + ".png");
        } catch (Exception e) {
            throw new RuntimeException("missing pack " + id);
        }
        s.pixels = new int[s.image.getWidth() * s.image.getHeight()];
        s.image.getRGB(s.pixels, 0, s.image.getWidth(), 0, 0, s.image.getWidth(), s.image.getHeight());
        for (int p = 0; p < 8; p++) {
            if ((mask & 1 << p) != 0) s.build(p);
        }
        return s;
    }

    private void grid(int w, int h, int count, int dx, int dy) {
        for (int i = 0; i < count; i++) frames.addElement(new int[] {i % 16 * w, i / 16 * h, w, h, dx, dy});
    }

    private static int num(String s) {
        return Integer.parseInt(s);
    }

    private static String[] split(String line) {
        Vector v = new Vector();
        int from = 0;
        while (from < line.length()) {
            int to = line.indexOf(' ', from);
            if (to < 0) to = line.length();
            if (to > from) v.addElement(line.substring(from, to));
            from = to + 1;
        }
        String[] out = new String[v.size()];
        v.copyInto(out);
        return out;
    }

    private void build(int p) {
        int c = colors[p];
        if (c == 0xffffff) {
            palettes[p] = image;
            return;
        }
        int r = c >> 16 & 0xff, g = c >> 8 & 0xff, b = c & 0xff;
        int[] out = new int[pixels.length];
        for (int i = 0; i < out.length; i++) {
            int px = pixels[i];
            out[i] = px & 0xff000000 | ((px >> 16 & 0xff) * r / 255) << 16 | ((px >> 8 & 0xff) * g / 255) << 8 | (px & 0xff) * b / 255;
        }
        palettes[p] = Image.createRGBImage(out, image.getWidth(), image.getHeight(), true);
    }

    public void setPalette(int p) {
        current = p;
        if (palettes[p] == null) build(p);
    }

    /** Palette pal becomes a random colour, or the colour of palette base. */
    public void buildPalette(int pal, int base, boolean random) {
        colors[pal] = random ? Game.random.nextInt() & 0xffffff | 0x404040 : colors[base];
        palettes[pal] = null;
        build(pal);
    }

    /** Draws frame f with its offset from (x, y); flags and the last two values are not used by these packs. */
    public void paintFrame(Graphics g, int f, int x, int y, int flags, int a, int b) {
        if (f < 0 || f >= frames.size()) return;
        int[] fr = (int[]) frames.elementAt(f);
        if (palettes[current] == null) build(current);
        g.drawRegion(palettes[current], fr[0], fr[1], fr[2], fr[3], 0, x + fr[4], y + fr[5], Graphics.TOP | Graphics.LEFT);
    }

    public void drawFrame(Graphics g, int f, int x, int y, int flags, int a, int b) {
        paintFrame(g, f, x, y, flags, a, b);
    }

    private int[] glyph(char c) {
        int i = c - firstChar;
        if (i < 0 || i >= frames.size()) i = '?' - firstChar;
        return (int[]) frames.elementAt(i);
    }

    private int lineHeight() {
        return ((int[]) frames.elementAt(0))[3] + 1;
    }

    private int width(String s) {
        int w = 0;
        for (int i = 0; i < s.length(); i++) w += glyph(s.charAt(i))[2];
        return w;
    }

    public void measure(String s) {
        textWidth = 0;
        int from = 0;
        while (true) {
            int to = s.indexOf('|', from);
            int w = width(to < 0 ? s.substring(from) : s.substring(from, to));
            if (w > textWidth) textWidth = w;
            if (to < 0) break;
            from = to + 1;
        }
    }

    /** Graphics anchor bits; 0 is the top left. '|' starts a new line. */
    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        int lines = 1;
        for (int i = 0; i < s.length(); i++) if (s.charAt(i) == '|') lines++;
        int lh = lineHeight();
        if ((anchor & Graphics.VCENTER) != 0) y -= lines * lh / 2;
        else if ((anchor & Graphics.BOTTOM) != 0) y -= lines * lh;
        else if ((anchor & Graphics.BASELINE) != 0) y -= lh;
        int from = 0;
        for (int l = 0; l < lines; l++) {
            int to = s.indexOf('|', from);
            String line = to < 0 ? s.substring(from) : s.substring(from, to);
            from = to + 1;
            int w = width(line);
            int lx = (anchor & Graphics.RIGHT) != 0 ? x - w : (anchor & Graphics.HCENTER) != 0 ? x - w / 2 : x;
            for (int i = 0; i < line.length(); i++) {
                int[] fr = glyph(line.charAt(i));
                g.drawRegion(palettes[current] == null ? image : palettes[current], fr[0], fr[1], fr[2], fr[3], 0, lx, y,
                        Graphics.TOP | Graphics.LEFT);
                lx += fr[2];
            }
            y += lh;
        }
    }

    public void drawNumber(Graphics g, int n, int x, int y, int anchor) {
        drawString(g, String.valueOf(n), x, y, anchor);
    }

    /**
     * Text wrapped to w, in the box of w x h centred on (cx, cy), scrolled up by scroll pixels. A
     * text that fits is centred. Returns how many pixels of text remain below the box (at most 0
     * once the end shows; the count then runs on for a pause before scroll wraps to the top).
     */
    public int drawPage(Graphics g, String s, int cx, int cy, int w, int h, int scroll, boolean centre) {
        String key = w + ":" + s;
        String[] lines = (String[]) pages.get(key);
        if (lines == null) {
            lines = wrap(s, w);
            pages.put(key, lines);
        }
        int lh = lineHeight();
        int th = lines.length * lh;
        int top = cy - h / 2;
        int left = cx - w / 2;
        int remain = 0;
        int y;
        if (th <= h) {
            y = cy - th / 2;
        } else {
            int period = th - h + 40;
            int off = scroll % period;
            remain = th - h - off;
            y = top - Math.min(off, th - h);
        }
        int cxl = g.getClipX(), cyl = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        g.clipRect(left, top, w, h);
        for (int i = 0; i < lines.length; i++, y += lh) {
            if (y + lh > top && y < top + h) drawString(g, lines[i], centre ? cx : left, y, centre ? Graphics.HCENTER | Graphics.TOP : 0);
        }
        g.setClip(cxl, cyl, cw, ch);
        return remain;
    }

    private String[] wrap(String s, int w) {
        Vector out = new Vector();
        StringBuffer line = new StringBuffer();
        int i = 0;
        while (i <= s.length()) {
            int end = i;
            while (end < s.length() && s.charAt(end) != ' ' && s.charAt(end) != '|') end++;
            String word = s.substring(i, end);
            if (line.length() > 0 && width(line.toString() + " " + word) > w) {
                out.addElement(line.toString());
                line.setLength(0);
            }
            if (line.length() > 0) line.append(' ');
            line.append(word);
            if (end >= s.length() || s.charAt(end) == '|') {
                out.addElement(line.toString());
                line.setLength(0);
            }
            i = end + 1;
        }
        String[] a = new String[out.size()];
        out.copyInto(a);
        return a;
    }
}
