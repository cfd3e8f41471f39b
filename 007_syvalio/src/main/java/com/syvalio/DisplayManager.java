package com.syvalio;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The screen stack, the texts by id and the fonts. The top screen gets the keys; popups (menus
 * and dialogs) are drawn over the screen beneath them.
 */
public class DisplayManager {

    public static final ScreenBuilder instance = new ScreenBuilder();
    public static final ScreenBuilder screens = instance;
    public static final ScreenBuilder builder = instance;

    private static final Vector stack = new Vector();
    private static final Hashtable texts = new Hashtable();
    private static FontRegistry fontRegistry;
    private static AppInfo appInfo;
    private static boolean locked;
    /**
     * The screen most recently built; soft-key labels set before it is shown go to it.
     */
    static BaseScreen latest;

    public static void init(MIDlet midlet, StartupOptions options) {
        AppContext.midlet = midlet;
        fontRegistry = new FontRegistry();
    }

    /**
     * Reads the texts file under path: lines of "id=text".
     */
    public static void loadResources(Class origin, String path) {
        try {
            InputStream in = (origin != null ? origin : DisplayManager.class)
                    .getResourceAsStream(path + "texts.txt");
            if (in == null) {
                return;
            }
            StringBuffer all = new StringBuffer();
            byte[] buf = new byte[512];
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            all.append(new String(out.toByteArray(), "UTF-8"));
            Vector lines = FontFile.wrap(fontRegistry.getFont(0), all.toString(), Integer.MAX_VALUE);
            for (int i = 0; i < lines.size(); i++) {
                String line = (String) lines.elementAt(i);
                int eq = line.indexOf('=');
                if (eq > 0) {
                    texts.put(Integer.valueOf(line.substring(0, eq).trim()), line.substring(eq + 1));
                }
            }
        } catch (Exception e) {
            AppContext.reportError(e);
        }
    }

    public static void start() {
        new FontLoader().start();
    }

    public static void shutdown() {
        stack.removeAllElements();
    }

    public static void releaseAll() {
        stack.removeAllElements();
        texts.clear();
        latest = null;
    }

    public static void setAppInfo(AppInfo info) {
        appInfo = info;
    }

    public static AppInfo getAppInfo() {
        return appInfo;
    }

    public static FontRegistry getFontRegistry() {
        if (fontRegistry == null) {
            fontRegistry = new FontRegistry();
        }
        return fontRegistry;
    }

    public static String text(int id) {
        String s = (String) texts.get(new Integer(id));
        return s != null ? s : "";
    }

    public static String getString(int id) {
        return text(id);
    }

    public static int getScreenWidth() {
        return DisplayController.get().getWidth();
    }

    /**
     * null redisplays the current screen.
     */
    public static void setScreen(ScreenLike screen) {
        show(screen);
    }

    /**
     * A screen, menu or dialog goes on top of the stack; a Rect or null repaints instead. A
     * full screen first drops the popups left open above it.
     */
    public static void show(Object o) {
        if (!(o instanceof CommandEvent)) {
            repaint((Rect) o);
            return;
        }
        CommandEvent s = (CommandEvent) o;
        if (!s.popup) {
            while (top() != null && top().popup) {
                stack.removeElementAt(stack.size() - 1);
            }
        }
        if (s instanceof BaseScreen) {
            // labels the covered screen sets from here on go to it, not to s
            ((BaseScreen) s).shown = true;
        }
        CommandEvent old = top();
        if (old != null) {
            old.onActivate(false);
            if (!s.popup) {
                old.onVisibilityChanged(false);
            }
        }
        stack.addElement(s);
        s.onShow();
        s.onActivate(true);
        repaint(null);
    }

    public static CommandEvent top() {
        return stack.isEmpty() ? null : (CommandEvent) stack.lastElement();
    }

    /**
     * Removes the top screen, menu or dialog.
     */
    public static void closeDialog() {
        if (stack.isEmpty()) {
            return;
        }
        CommandEvent old = (CommandEvent) stack.lastElement();
        old.onActivate(false);
        stack.removeElementAt(stack.size() - 1);
        CommandEvent now = top();
        if (now != null) {
            now.onActivate(true);
            if (!old.popup) {
                now.onVisibilityChanged(true);
            }
        }
        repaint(null);
    }

    public static void reset() {
        closeDialog();
    }

    public static void closePopup() {
        closeDialog();
    }

    /**
     * Closes everything above screen.
     */
    public static void closeTo(CommandEvent screen) {
        while (top() != null && top() != screen && stack.contains(screen)) {
            closeDialog();
        }
    }

    public static boolean hasPrevious(CommandEvent screen) {
        int i = stack.indexOf(screen);
        return i < 0 ? !stack.isEmpty() : i > 0;
    }

    /**
     * A screen is a root screen when at most the main menu lies beneath it.
     */
    public static boolean isRoot(CommandEvent screen) {
        int i = stack.indexOf(screen);
        return (i < 0 ? stack.size() : i) <= 1;
    }

    static BaseScreen labelTarget() {
        if (latest != null && !latest.shown) {
            return latest;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.elementAt(i) instanceof BaseScreen) {
                return (BaseScreen) stack.elementAt(i);
            }
        }
        return null;
    }

    /**
     * false ends the menu a pick came from: the popup on top closes.
     */
    public static void setBusy(boolean b) {
        if (!b && top() != null && top().popup) {
            closeDialog();
        }
    }

    public static void setLocked(boolean b) {
        locked = b;
    }

    public static void repaint(Rect r) {
        if (locked) {
            return;
        }
        DisplayController d = DisplayController.get();
        if (r == null) {
            d.repaint();
        } else {
            d.repaint(r.x, r.y, r.width, r.height);
        }
    }

    /**
     * Hands a key code to the top screen; a failure shows the error screen.
     */
    public static void dispatch(int code) {
        CommandEvent s = top();
        if (s == null) {
            return;
        }
        try {
            s.handleKey(code);
        } catch (Throwable t) {
            AppContext.reportError(t);
        }
        repaint(null);
    }

    static void paintAll(Graphics g, int width, int height) {
        synchronized (stack) {
            int base = stack.size() - 1;
            while (base > 0 && ((CommandEvent) stack.elementAt(base)).popup) {
                base--;
            }
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, width, height);
            for (int i = Math.max(base, 0); i < stack.size(); i++) {
                ((CommandEvent) stack.elementAt(i)).paint(g, width, height);
            }
        }
    }
}
