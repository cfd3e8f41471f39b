import javax.microedition.lcdui.Graphics;

/**
 * A sparkle of the rating animation: a frame of Game.sprites[1] in its own palette, spawned at a
 * point given in quarter pixels, falling under gravity until it leaves the screen or fades.
 */
public final class Particle {

    public boolean idle = true;
    private final int type, palette;
    private int x, y, vx, vy, life;
    private boolean big;

    public Particle(int type, int palette) {
        this.type = type;
        this.palette = palette;
    }

    public void spawn(int x, int y, boolean big) {
        this.x = x;
        this.y = y;
        this.big = big;
        vx = (Game.random.nextInt() & 15) - 8;
        vy = -(Game.random.nextInt() & 7);
        life = 30;
        idle = false;
    }

    public void update() {
        if (idle) return;
        x += vx;
        y += vy;
        vy += 2;
        if (--life <= 0 || y > 320 << 2) idle = true;
    }

    public void paint(Graphics g) {
        if (idle) return;
        Game.sprites[1].setPalette(palette);
        Game.sprites[1].paintFrame(g, type + (big ? 4 : 0), x >> 2, y >> 2, 0, 0, 0);
    }
}
