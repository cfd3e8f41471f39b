/**
 * One palette entry of a PNG that PngLoader recolours.
 */
public class PuzzleCell {

    int red;
    int green;
    int blue;

    void setValues(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}
