import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;

/**
 * A helper class for handling text/image flow
 */

public class FlowImageItem extends ImageItem {
	// top of the current row
	private int rowTop = 0;
	// right limit of this image item, minus the parent's padding
	private int rightLimit = 0;
	// bottom of the current row (below the label when it's drawn below the image)
	private int bottomY = 0;
	
	// where the text ends (flowed right) or starts (flowed left)
	private int textX = 0;
	private int imageX = 0;
	
	private boolean flowRight = false;
	private Font font = null;
	// line on which the image currently is:
	// when the image doesn't fit it is moved
	// to the following line
	private int lineIndex = 0;
	
	private int itemIndex = 0;
	private Image image = null;
	private int gap = 3; // 3 pixels between image and text start
	private boolean firstInLine = false;
	private boolean labelBelow = false;
	private int offsetY = 0;
	
	/**
	 * The constructor: calculate all values
	 * @param initialMin x position where the image would start
	 * @param rightLimit limit to the right where the flowed image may start
	 * @param rowTop current row top position
	 * @param f text font
	 * @param appearanceMode
	 * @param flowRight	should the image be right-aligned
	 * @param index the index of the current line
	 */
	public FlowImageItem(String label, Image img, 
			int initialMin,
			int rightLimit, 
			
			int rowTop, 
			Font f, 
			int appearanceMode, 
			boolean flowRight,
			int index, 
			
			Widget parent,
			boolean firstInLine, 
			boolean labelBelow, 
			int offsetY,
			
			int label_initX, // label text box coordinates 
			int label_initY) {
		super(label, img, appearanceMode, null);
		this.firstInLine = firstInLine;
		this.labelBelow = labelBelow;
		this.rightLimit = rightLimit - parent.getPadding();
		this.offsetY = offsetY;
		
		if (firstInLine) {
			this.rowTop = rowTop; // keep as is
			// Only the first image in a line gets the gap before it.
			this.imageX = initialMin + parent.getPadding() + gap;
			if (this.labelBelow) {
				// add height of label
				// plus the gap
				this.bottomY = this.rowTop + f.getHeight() + label_initY;
			} else {
				this.bottomY = this.rowTop;
			}
		} else {
			this.rowTop = rowTop + parent.getX();
			this.imageX = initialMin + parent.getPadding();
			this.bottomY = this.rowTop;
		}

		
		this.flowRight = flowRight;
		this.font = f;
		this.itemIndex = index;
		this.image = img;

		if (flowRight) {
			// A right-aligned image wider than the space left of imageX would start before zero,
			// so it moves to the next line against the right limit.
			if (this.imageX < img.getWidth()) {
				// flow to right
				// move it to the next line
				this.imageX = this.rightLimit - img.getWidth();
				this.rowTop = this.rowTop + this.font.getHeight();
				this.lineIndex = index + 1;
				// bottomY is reset to the new rowTop, so any label height added above no longer
				// counts.
				this.bottomY = this.rowTop;
				// the text ends before the image
				this.textX = this.imageX - label_initX;
				return;
			}

			// The image ends at imageX, so its left edge moves back by its width: imageX 100 and
			// width 30 give an image from 70 to 100, with text ending at 70 minus label_initX.
			this.imageX = this.imageX - this.image.getWidth();
			this.textX = this.imageX - label_initX;
			this.lineIndex = index;
			return;
		}
		
		// The image fits only if its right edge stays within the padded right limit less the
		// parent's extra width.
		if (this.imageX + this.image.getWidth() > this.rightLimit - parent.getExtraWidth()) {
			// the image is wider than the free space:
			// move it to the start of the row ...
			this.imageX = 0 + parent.getPadding();
			// ... and place it on the next line
			if (!firstInLine) {
				// An image first in its line already starts a row, so rowTop is kept while
				// lineIndex still advances.
				this.rowTop = this.rowTop + this.font.getHeight();			
			} 
			this.lineIndex = index + 1;
			this.bottomY = this.rowTop;
			if (firstInLine) {
				this.textX = parent.getPadding() + this.image.getWidth() + gap + label_initX;
			} else {
				this.textX = parent.getPadding() + this.image.getWidth();
			}
			return;
		}

		// place the text after the image
		if (firstInLine) {
			this.textX = this.imageX + this.image.getWidth() + gap + label_initX;
		} else {
			this.textX = this.imageX + this.image.getWidth() + label_initX;
		}
		this.lineIndex = index;
	}
	
	public boolean paintImage(Graphics g) {
		// offsetY shifts only the drawing; rowTop and bottomY never include it.
		g.drawImage(this.image, this.imageX, this.rowTop + offsetY,
						Graphics.LEFT | Graphics.TOP);
		return true;
	}
	
	public int getTextEnd() {
		// With the label below, text reaches the item edge: rightLimit when flowed right, 0
		// otherwise; textX is ignored.
		if (labelBelow) {
			if (flowRight) {
				return rightLimit;
			} else {
				return 0;
			}
		}
		return textX;
	}
	
	public int getBottomY() {
		return bottomY;
	}
	
	public boolean isFirstInLine() {
		return firstInLine;
	}
	
	public boolean isLabelBelow() {
		return labelBelow;
	}
	
}
