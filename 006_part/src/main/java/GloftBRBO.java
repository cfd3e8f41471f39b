import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: creates Game's full-screen canvas and loop on the first start. The loop ends when
 * Game.flags loses bit 0, and then destroys the MIDlet.
 */
public class GloftBRBO extends MIDlet {

    public static GloftBRBO instance;
    private boolean started, destroyed;

    public GloftBRBO() {
        instance = this;
    }

    protected void startApp() {
        if (!started) {
            started = true;
            Game.start(this);
        }
    }

    protected void pauseApp() {
        Game.stopSound();
    }

    protected void destroyApp(boolean unconditional) {
        if (destroyed) return;
        destroyed = true;
        Game.flags &= ~1;
        Game.stopSound();
        Game.saveOptions();
        notifyDestroyed();
    }
}
