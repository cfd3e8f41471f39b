package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Text helpers and the image loader. Image id n is the resource /img/&lt;n in hex&gt;.png.
 */
public final class TextUtil {
    public static final Hashtable images = new Hashtable();

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Splits at every separator. With keepEmpty, empty parts stay, a trailing one included.
     */
    public static String[] split(String s, char separator, boolean keepEmpty) {
        Vector parts = new Vector();
        int start = 0;
        for (int i = 0; i <= s.length(); i++) {
            if (i == s.length() || s.charAt(i) == separator) {
                if (keepEmpty || i > start)
                    parts.addElement(s.substring(start, i));
                start = i + 1;
            }
        }
        return HostPicker.toArray(parts);
    }

    /**
     * Joins the parts with the separator. With keepEmpty, empty and null parts keep their place.
     */
    public static String join(String[] parts, char separator, boolean keepEmpty) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < parts.length; i++) {
            if (!keepEmpty && isEmpty(parts[i]))
                continue;
            if (sb.length() > 0 || (keepEmpty && i > 0))
                sb.append(separator);
            if (parts[i] != null)
                sb.append(parts[i]);
        }
        return sb.toString();
    }

    /**
     * Loads once and caches. An image that cannot be read becomes a blank 1x1 image, never null.
     */
    public static Image loadImage(int id) {
        Integer key = new Integer(id);
        Image image = (Image) images.get(key);
        if (image == null) {
            try {
                image = Image.createImage("/img/" + Integer.toHexString(id) + ".png");
            } catch (Exception e) {
                image = Image.createImage(1, 1);
            }
            images.put(key, image);
        }
        return image;
    }
}
