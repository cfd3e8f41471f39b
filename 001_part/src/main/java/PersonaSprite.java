/*
 * Builds a character picture from three stacked PNG layers, skin, hair and clothes, chosen by a
 * Tile's skin, hair and clothes values and loaded from /personas/. loadLayers can load all three
 * or replace just the hair or the clothes while keeping the other images. draw stacks the layers
 * at one point, and the size methods report the skin layer's size.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PersonaSprite
{
    private Image hairImage;
    private Image skinImage;
    private Image clothImage;

    /**
     * With layers 2 or 3 the other images stay null until a later load.
     */
    public PersonaSprite(Tile tile, int layers)
    {
        loadLayers(tile, layers);
    }

    /**
     * layers 0 and 1 load all three images, 2 loads only hair and 3 only clothes; any other value
     * loads nothing.
     */
    public void loadLayers(Tile tile, int layers)
    {
        switch(layers)
        {
            case 0:
            case 1:
                loadHair(tile);
                loadSkin(tile);
                loadClothes(tile);
                break;

            case 2:
                loadHair(tile);
                break;

            case 3:
                loadClothes(tile);
                break;

            default:
                break;
        }
    }

    public void loadHair(Tile tile)
    {
        int skin = tile.skin;

        String path = "";

        // A skin above 3 selects the m set, matching skin rows 4 to 7. Values with no case leave
        // the path empty, so loading fails and the old image stays.
        switch(tile.hair + (skin > 3 ? 3 : 0))
        {
            case 0:
                path = "/personas/hairf1.png";
                break;

            case 1:
                path = "/personas/hairf2.png";
                break;

            case 2:
                path = "/personas/hairf3.png";
                break;

            case 3:
                path = "/personas/hairm1.png";
                break;

            case 4:
                path = "/personas/hairm2.png";
                break;

            case 5:
                path = "/personas/hairm3.png";
                break;

            default:
                break;
        }

        try
        {
            hairImage = Image.createImage(path);
        }
        catch(Exception e)
        {

        }
    }

    public void loadClothes(Tile tile)
    {
        int skin = tile.skin;

        String path = "";

        // As in loadHair, skins 4 to 7 add 3 to select the m set: skin 5 with clothes 1 gives case
        // 4, clothm2.png.
        switch(tile.clothes + (skin > 3 ? 3 : 0))
        {
            case 0:
                path = "/personas/clothf1.png";
                break;

            case 1:
                path = "/personas/clothf2.png";
                break;

            case 2:
                path = "/personas/clothf3.png";
                break;

            case 3:
                path = "/personas/clothm1.png";
                break;

            case 4:
                path = "/personas/clothm2.png";
                break;

            case 5:
                path = "/personas/clothm3.png";
                break;

            default:
                break;
        }

        try
        {
            clothImage = Image.createImage(path);
        }
        catch(Exception e)
        {

        }
    }

    public void loadSkin(Tile tile)
    {
        String path = "";

        // Skin values 0 to 3 pick the f images and 4 to 7 the m images; this same split selects
        // the hair and clothes sets.
        switch(tile.skin)
        {
            case 0:
                path = "/personas/skinf1.png";
                break;

            case 1:
                path = "/personas/skinf2.png";
                break;

            case 2:
                path = "/personas/skinf3.png";
                break;

            case 3:
                path = "/personas/skinf4.png";
                break;

            case 4:
                path = "/personas/skinm1.png";
                break;

            case 5:
                path = "/personas/skinm2.png";
                break;

            case 6:
                path = "/personas/skinm3.png";
                break;

            case 7:
                path = "/personas/skinm4.png";
                break;

            default:
                break;
        }

        try
        {
            skinImage = Image.createImage(path);
        }
        catch(Exception e)
        {

        }
    }

    /**
     * Draws skin, then hair, then clothes at one top-left point, so later layers cover earlier
     * ones. All three must be loaded, because drawImage throws on a null image.
     */
    public void draw(Graphics graphics, int xPos, int yPos, Tile tile)
    {
        graphics.drawImage(skinImage, xPos, yPos, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(hairImage, xPos, yPos, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(clothImage, xPos, yPos, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Size comes from the skin layer alone and is 0 until that layer has loaded.
     */
    public int getHeight()
    {
        if(skinImage == null) return 0;
        
        return skinImage.getHeight();
    }

    public int getWidth()
    {
        if(skinImage == null) return 0;

        return skinImage.getWidth();
    }
}
