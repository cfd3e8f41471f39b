public class CaptionItem extends Widget {
	
	public int spacing = 0;
	/** The preset width of the caption field. */
	public int captionWidth = 0;
	
	/**
	 * Constructor.
	 * @param label the caption text
	 * @param captionFieldWidth the preset width of the caption
	 */
	CaptionItem(String label, int captionFieldWidth) {
		super(label);
		this.captionWidth = captionFieldWidth;
	}

}
