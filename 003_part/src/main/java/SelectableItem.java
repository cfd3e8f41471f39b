public class SelectableItem extends Widget {
	
	/** The flags. */
	public int flags = 0;
	/** The title string. */
	private String title = titleSeed;
	
	boolean selectable = false;
	boolean enabled = false;
	
	int hintWidth = 0;
	int hintHeight = 0;
	
	 /** The default title. */
    private static String titleSeed = decodeString(decodeChars(""));
	
	/**
	 * Constructor.
	 * @param title the optional text title
	 * @param flags the flags, otherwise added to the padding
	 * @param height the hint width
	 * @param width the hint height
	 * @param isXLeading if true the padding is set to 0.
	 */
	SelectableItem(String title, int flags, int height, int width,
			boolean isXLeading) {
		super(null);
		if (title != null) {
			this.title = title;
		}
		this.flags = flags;
		hintWidth = height;
		hintHeight = width;
		if (isXLeading) {
			padding = 0;
		} else {
			padding += flags;
		}
	}
	
	/**
	 * Constructor.
	 * @param title the optional text title
	 * @param flags the flags, otherwise added to the padding
	 * @param height the hint width
	 * @param width the hint height
	 * @param isXLeading if true the padding is set to 0.
	 * @param selectable whether the item is selectable
	 * @param enabled whether it is enabled as well
	 */
	SelectableItem(String title, int flags, int height, int width,
			boolean isXLeading, boolean selectable, boolean enabled) {
		super(null);
		if (title != null) {
			this.title = title;
		}
		this.flags = flags;
		hintWidth = height;
		hintHeight = width;
		this.enabled = enabled;
		this.selectable = selectable;
		if (isXLeading) {
			padding = 0;
		} else {
			padding += flags;
		}
	}
	
	/**
	 * Return the title as a string.
	 */
	public String getTitle() {
		return "" + title;
	}
	
	/**
	 * Return true if this item is selectable.
	 */
	public boolean isSelectable() {
		return selectable;
	}
	
	/**
	 * Return true if this item is enabled.
	 */
	public boolean isEnabled() {
		return enabled;
	}
	
	public int getHintWidth() {
		return hintWidth;
	}
	
	public int getHintHeight() {
		return hintHeight;
	}
	
	private static char[] decodeChars(String src) {
        char[] chars = src.toCharArray();
        if (chars.length < 2) {
                chars[0] ^= 118;
        }
        return chars;
  }
  
  private static String decodeString(char[] chars) {
          for (int i = 0, n = chars.length; i < n; i++) {
          	chars[i] ^= (i % 5 == 0) ? 72 : (i % 5 == 1) ? 81 : (i % 5 == 2) ? 
          			100 : (i % 5 == 3) ? 63 : 118;
          }
        return new String(chars);
  }
	
}
