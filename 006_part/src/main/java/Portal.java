import javax.microedition.lcdui.Graphics;

/**
 * STAND-IN for the more-games portal (state 51). Its catalogue and its network are in no file of
 * this program, so this plain screen shows the portal's title and the last message, and any key
 * leaves it.
 */
public final class Portal {

    public static boolean enabled = true;
    static String message = "";

    private Portal() {
    }

    public static void showMessage(String text, int time) {
        message = text;
    }

    /** True to leave the portal: any key does. */
    public static boolean handleKey(int code) {
        return code != 0;
    }

    public static void paint(Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(Game.secondaryColor);
        g.fillRect(0, 0, 240, 320);
        Game.fonts[3].setPalette(0);
        Game.fonts[3].drawString(g, Game.texts[183], 120, 60, Graphics.HCENTER | Graphics.TOP);
        Game.fonts[1].setPalette(1);
        Game.fonts[1].drawString(g, message, 120, 150, Graphics.HCENTER | Graphics.TOP);
        Game.paintPressKey(Game.fonts[1], 120, 280, Graphics.HCENTER | Graphics.TOP);
    }
}
