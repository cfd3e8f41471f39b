/*
 * Holds one persona's hair, skin and clothes indices and draws them through a PersonaSprite built
 * with a reference to this tile, which also answers its size queries.
 */
import javax.microedition.lcdui.Graphics;

public class Tile {

    public byte hair = 0;
    public byte skin = 0;

    public byte clothes = 0;

    public boolean dirty = false;
    PersonaSprite renderer;

    public Tile() {
        this.hair = 0;
        this.skin = 0;
        this.clothes = 0;
        renderer = new PersonaSprite(this, 0);
    }

    public Tile(int hair, int skin, int clothes) {
        this.hair = (byte) hair;
        this.skin = (byte) skin;
        this.clothes = (byte) clothes;
        renderer = new PersonaSprite(this, 0);
    }

    public void reset() {
        renderer = new PersonaSprite(this, 0);
    }

    /**
     * Draws only when dirty is set or forcePaint is true, and clears dirty either way.
     */
    void paint(Graphics graphics, int screenX, int screenY, boolean forcePaint) {
        if (dirty || forcePaint) {
            renderer.draw(graphics, screenX, screenY, this);
        }
        dirty = false;
    }

    public int getHeight() {
        return renderer.getHeight();
    }

    public int getWidth() {
        return renderer.getWidth();
    }
}
