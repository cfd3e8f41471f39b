import javax.microedition.lcdui.Graphics;

public class Tile {

    public byte tileX = 0;
    public byte tileY = 0;

    public byte tileType = 0;

    public boolean dirty = false;
    PersonaSprite renderer;

    public Tile() {
        this.tileX = 0;
        this.tileY = 0;
        this.tileType = 0;
        renderer = new PersonaSprite(this, 0);
    }

    /**
     * Arguments are cast to byte, so values outside -128..127 wrap.
     */
    public Tile(int tileX, int tileY, int tileType) {
        this.tileX = (byte) tileX;
        this.tileY = (byte) tileY;
        this.tileType = (byte) tileType;
        renderer = new PersonaSprite(this, 0);
    }

    public void reset() {
        renderer = new PersonaSprite(this, 0);
    }

    /**
     * dirty is cleared even when nothing is drawn, so a tile is painted at most once per change
     * unless forcePaint is set.
     */
    void paint(Graphics graphics, int screenX, int screenY, boolean forcePaint) {
        if (dirty || forcePaint) {
            renderer.draw(graphics, screenX, screenY, this);
        }
        dirty = false;
    }

    public int getFrameIndex() {
        return renderer.getHeight();
    }

    public int getAltIndex() {
        return renderer.getWidth();
    }
}
