import javax.microedition.lcdui.Image;

/** An artist or track as the server names it: name, id and an optional picture. */
public final class Track {

    public String name;
    public int id;
    public Image image;

    public Track(String name, int id, Image image) {
        this.name = name;
        this.id = id;
        this.image = image;
    }
}
