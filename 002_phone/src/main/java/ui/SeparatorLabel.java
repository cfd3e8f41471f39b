package ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import entities.Config;
import util.AppUtil;
import util.TextWrapper;

/**
 * A separator is a label whose caption is drawn over either a line
 * with dots on its edges (default style) or, in style 1, a centered
 * double underline.
 */
public final class SeparatorLabel extends Container {

	private int style;

	/*
	 * The caption drawn on the separator; it is fitted to the
	 * width of the separator.
	 */
	private String caption;
	/*
	 * The font of the caption.
	 */
	private Font captionFont;

	private int rowHeight = 0;

	/**
	 * Creates the separator label around the given child widget.
	 */
	public SeparatorLabel(Widget child, String caption, int style, int x, int y, int width, int height){

		this.style=style;

		this.caption=caption;

		this.captionFont=Config.titleFont;

		// Must be computed before the child is shifted below it.
		this.rowHeight=SeparatorLabel.computeRowHeight(style);

		// use the given bounds
		this.x=x;
		this.y=y;
		this.width=width;
		this.height=height;
		// Mode 0 keeps the child at the position set here; this must come before addChild, or the
		// child would be moved to the default position.
		this.setLayoutMode(0);
		//shift the child down
		if(caption!=null){
			if(child!=null){
				// Only a captioned separator pushes the child below the caption row.
				child.setY(rowHeight);
			}
		}
		if(child!=null){
			this.addChild(child);
		}

	}

	public final String getCaption(){
		return caption;
	}

	/**
	 * Computes the height of the caption row for the given style.
	 */
	public static int computeRowHeight(int style){
		int rowHeight=0;

		switch(style){
			case 1:
			rowHeight = (int) (Config.titleFont.getHeight() + 2 + Config.lineSpacing+2);
			break;

			default:
			rowHeight = (int) (Config.titleFont.getHeight() + 2 + Config.lineSpacing);
			break;
		}

		return rowHeight;

	}

	/**
	 * A method used to paint the content in this label.
	 */
	protected final void paintContent(Graphics g, boolean overflow) {

		// nothing to draw without a caption
		if(caption==null){
			return;
		}

		int top = getScreenY();
		int y = top+captionFont.getHeight()+Config.textOffsetY+Config.separatorOffsetY;

		g.setFont(Config.separatorFont);
		g.setColor(getForegroundColor());
		String fittedCaption=AppUtil.fitText(caption,Config.separatorFont,this.getWidth());

		switch(style){

			case 1:
			int xcenter=getScreenX()+(int)(width/2);
			TextWrapper.drawStringWithColor(g, fittedCaption, xcenter,y,Graphics.HCENTER|Graphics.BOTTOM);
			{
				int textWidth=Config.separatorFont.stringWidth(fittedCaption);

				// The underline runs 3 pixels past the left edge of the text and 2 past the right.
				// Example: text 40 wide centered at 100 gives a line from 77 to 122.
				int xLeft=xcenter-(textWidth/2)-3;
				int xRight=xLeft+textWidth+5;

				int yLeft=top+(captionFont.getHeight()+Config.lineSpacing);
				g.drawLine(xLeft,yLeft,xRight,yLeft);

				// The second line sits 2 pixels below the first, inside the extra row height of
				// style 1.
				yLeft=yLeft+2;
				g.drawLine(xLeft,yLeft,xRight,yLeft);

			}

			break;

			default:

				// Example: width 120 gives an inset of 10, so the line runs from x + 3 to x + 110,
				// and the caption is centered on that span, not on the whole width.
				int xinset = (int) ((this.getWidth() / 12));

				int xLeft = getScreenX()+3;
				int xRight = getScreenX() + getWidth() - xinset;

				int xcenterLeft = xLeft + (xRight - xLeft) / 2;
				TextWrapper.drawStringWithColor(g, fittedCaption, xcenterLeft, y, Graphics.HCENTER | Graphics.BOTTOM);

				int yLeft = (int) (top + (captionFont.getHeight() + Config.lineSpacing));
				g.drawLine(xLeft, yLeft, xRight, yLeft);

				// place the dots
				xLeft = xLeft - 3;
				g.drawLine(xLeft + 1, yLeft - 1, xLeft + 2, yLeft - 1);
				g.drawLine(xLeft + 1, yLeft + 1, xLeft + 2, yLeft + 1);
				g.drawLine(xLeft, yLeft, xLeft, yLeft);

				xRight = xRight + 1;
				g.drawLine(xRight, yLeft - 1, xRight + 1, yLeft - 1);
				g.drawLine(xRight, yLeft + 1, xRight + 1, yLeft + 1);
				g.drawLine(xRight + 2, yLeft, xRight + 2, yLeft);
			break;
		}

	}

}
