public class TextItem extends Widget {
	
	/** The contained text. */
	public String text;
	/** The preset width of this text field */
	public int textWidth;
	public int  textPadding = 5;
	public int textOffset = 0;
	
	TextItem(String label, int width, String text) {
		super(label);
		textWidth = width;
		this.text = text;
	}
	
}
