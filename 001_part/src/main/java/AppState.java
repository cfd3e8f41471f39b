/*
 * Static state held for the whole app: the running flag, the MIDlet, timing values, visibility and
 * the current canvas and screen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

public class AppState {
   public static boolean running = false;
   public static MIDlet midlet;
   private static long startTime = 0L;
   private static long frameTime = 0L;
   static boolean visible = false;
   static Canvas canvas = null;
   static GameScreen screen = null;
}
