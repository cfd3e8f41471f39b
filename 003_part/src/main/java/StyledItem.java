/*
 * Label widget with a small plain system font and highlight and bold flags. Constructors taking
 * label text widen the padding by that text's width in the font.
 */
import javax.microedition.lcdui.Font;

public class StyledItem extends Widget {
	
	public Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);
	/** Whether to highlight or not. */
	boolean highlighted = false;
	boolean bold = false;
	
	StyledItem(String label) {
		super(label);
	}
	
	StyledItem(String label, boolean isHighlighted) {
		super(label);
		this.highlighted = isHighlighted;
	}
	
	StyledItem(String label, int minWidth, String labelText) {
		super(label);
		this.minWidth = minWidth;
		// Field initializers run before this body, so font is already set when the width is
		// measured; a null text leaves padding unchanged.
		if (labelText != null) {
			this.padding += this.font.stringWidth(labelText);
		}
	}
	
	StyledItem(String label, int minWidth, String labelText,
			boolean isHighlighted) {
		super(label);
		this.minWidth = minWidth;
		// Only this four-argument constructor sets bold.
		this.bold = true;
		this.highlighted = isHighlighted;
		if (labelText != null) {
			this.padding += this.font.stringWidth(labelText);
		}
	}
	
	public boolean isHighlighted() {
		return highlighted;
	}
	
}
