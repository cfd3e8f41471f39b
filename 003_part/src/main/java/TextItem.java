public class TextItem extends Widget {
	
	/** The contained text. */
	public String text;
	/** The link's code, which names the screen or page it opens. */
	public int linkCode;
	public int  textPadding = 5;
	public int textOffset = 0;
	
	TextItem(String label, int linkCode, String text) {
		super(label);
		this.linkCode = linkCode;
		this.text = text;
	}
	
}
