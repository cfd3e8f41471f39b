/*
 * Loads the app's shared images once and hands them out through getters. The resource paths come
 * from a static table built at class load by the two helpers at the end. getInstance creates the
 * single instance on first use, and its constructor reads each image from the path at a fixed
 * index.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class Images {
	static Images instance;
	private Image bgImage = null;
	private Image cursorImage = null;
	private Image arrowImage = null;
	private Image tickImage = null;
	private Image softKeyImage = null;
	private Image scrollImage = null;
	private Image sideImage = null;
	private Image titleImage = null;
	private Image checkImage = null;
	private Image bulletImage = null;
	private Image hintImage = null;
	private Image logoImage = null;
	/**
	 * The constructor picks entries by index, so the order here decides which file each image is
	 * read from.
	 */
	private static String[] strings = {
					decodeString(decodeChars("")),
					decodeString(decodeChars("")),
					decodeString(decodeChars("")),
					decodeString(decodeChars("")),
					decodeString(decodeChars("")),
					decodeString(decodeChars("")),
					decodeString(decodeChars("")),
					decodeString(decodeChars("")),
					decodeString(decodeChars("")),
					decodeString(decodeChars("")),
					decodeString(decodeChars(""))};

	
	public Images() {
		
		// All loads share one try, so the first failing path stops the rest and leaves the later
		// images in this order null.
		try {
			titleImage = Image.createImage(strings[1]);
			bgImage = Image.createImage(strings[4]);
			arrowImage = Image.createImage(strings[10]);
			tickImage = Image.createImage(strings[8]);
			softKeyImage = Image.createImage(strings[6]);
			scrollImage = Image.createImage(strings[7]);
			sideImage = Image.createImage(strings[9]);
			checkImage = Image.createImage(strings[5]);
			bulletImage = Image.createImage(strings[2]);
			hintImage = Image.createImage(strings[3]);
			logoImage = Image.createImage(strings[0]);
			cursorImage = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The first call loads all images and later calls return the same object.
	 */
	public static Images getInstance() {
		if (instance == null) {
			instance = new Images();
		}
	    return instance;
	}
	
	public Image getBgImage() {
		return bgImage;
	}

	public Image getArrowImage() {
		return arrowImage;
	}

	public Image getSoftKeyImage() {
		return softKeyImage;
	}

	public Image getTickImage() {
		return tickImage;
	}

	public Image getSideImage() {
		return sideImage;
	}

	public Image getScrollImage() {
		return scrollImage;
	}
	
	public Image getCheckImage() {
		return checkImage;
	}
	
	public Image getBulletImage() {
		return bulletImage;
	}
	
	public Image getHintImage() {
		return hintImage;
	}
	
	public Image getLogoImage() {
		return logoImage;
	}
	
	private static char[] decodeChars(String src) {
        char[] chars = src.toCharArray();
        if (chars.length < 2) {
                chars[0] ^= 110;
        }
        return chars;
  }
  
  /**
   * Each char is XORed in place with one of five keys, chosen by its position modulo 5; since XOR
   * undoes itself, applying the same keys again restores the input.
   */
  private static String decodeString(char[] chars) {
          for (int i = 0, n = chars.length; i < n; i++) {
          	chars[i] ^= (i % 5 == 0) ? 17 : (i % 5 == 1) ? 46 : (i % 5 == 2) ? 
          			74 : (i % 5 == 3) ? 123 : 110;
          }
        return new String(chars);
  }
	
}
