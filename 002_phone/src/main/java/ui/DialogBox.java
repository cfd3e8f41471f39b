/*
 * A container that frames one content widget, or reserves a content area of a given size, as a
 * dialog. It sizes itself from the content plus title bar and frame, and places itself on the
 * canvas by layout code. It paints a title bar with an optional close box. A pointer press and
 * release inside the close box becomes the canvas's OK command. setTitle runs first in both
 * constructors because it sets titleHeight and the default child position (1, titleHeight), which
 * addChild applies under the inherited layout mode 1. Colour getters fall back to the theme in
 * LocationStore when a field holds -1.
 */
package ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import entities.Config;
import entities.LocationStore;
import phone.PhoneDialog;
import util.AppUtil;
import util.TextWrapper;

/*
 * A dialog with an optional title bar and close box, placed on the
 * screen according to the given layout (1 bottom right, 0 centered,
 * 2 bottom left).
 */
public class DialogBox extends Container {

	// the title to display to the user
	protected String title;

	// the height of the title
	protected int titleHeight = 0;

	protected Font titleFont;

	/**
	 * Left at -1, the title bar uses the foreground colour as its background and the background
	 * colour for its text, so it appears inverted.
	 */
	protected int titleBackground = -1;

	protected int titleForeground = -1;

	private int closeSize;
	private int closeX;
	private int closeY;

	private boolean closeEnabled = false;

	/**
	 * pressed records that the current gesture began inside the close box; only then can a drag
	 * show hover or a release fire the command.
	 */
	private boolean pressed = false;
	private boolean hovered = false;

	public static boolean debugEnabled = false;

	/**
	 * Creates the dialog around the given content, with the close box enabled.
	 */
	public DialogBox(Widget c, String title, int layoutMode) {
		this(c, title, layoutMode, true);
	}

	public DialogBox(Widget c, String title, int layoutMode, boolean closeEnabled) {

		this.closeEnabled = closeEnabled;
		setTitle(title);

		// Being focusable lets a parent container's updateChildren pass pointer events to this
		// dialog.
		if(canvas.hasPointerEvents()){
			//allow drags to come here
			this.focusable=true;
		}

		// Three pixels of width, and the title height plus 2 (titled) or 4 (untitled) of height,
		// leave room for the frame.
		width=c.width+3;
		height=c.height+titleHeight;

		if(title!=null){
			height+=2;
		}
		else{
			height+=4;
		}

		// layout bottom right
		if(layoutMode==1){
			// Example: canvas width 240 and dialog width 100 give x = 138, which leaves a 2-pixel
			// gap at the right edge.
			this.x=canvas.getWidth()-getWidth()-2;
			this.y=canvas.getCanvasHeight()-getHeight()-2;
		}
		else if(layoutMode==0){
			this.x=(canvas.getWidth()-getWidth())/2;
			this.y=(canvas.getCanvasHeight()-getHeight())/2;
		}
		else if(layoutMode==2){
			this.x=0;
			this.y=canvas.getCanvasHeight()-getHeight()-2;
		}

		contentWidth=width-3;

		// begin layout of content
		addChild(c);
		// The close box is a square 5 pixels smaller than the title bar, 2 pixels below the top
		// and 4 pixels in from the right edge. Its coordinates are absolute and computed once from
		// the current x and y.
		if(closeEnabled&&canvas.hasPointerEvents()){
			this.closeSize=getTitleHeight()-5;
			this.closeY=y+2;
			this.closeX=x+this.width-closeSize-4;
		}

	}

	/**
	 * Builds a dialog around a content area dw by dh. Only layouts 1 and 0 set size and position;
	 * any other value leaves them at their defaults.
	 */
	public DialogBox(int layout, int dw, int dh, String title) {

		setTitle(title);

		if (layout == 1) {

			this.width = dw + 3;
			this.height = dh + 4;

			this.x = canvas.getWidth() - getWidth();
			this.y =canvas.getCanvasHeight() - getHeight();

		} else if (layout == 0) {

			// The centred layout caps height at nine tenths of the canvas height (300 gives 270).
			// Width is capped by computeWidthLimit, with 6 extra pixels for a PhoneDialog.
			int maxHeightLimit = canvas.getCanvasHeight() - canvas.getCanvasHeight()*1/ 10;
			int maxWidthLimit = DialogBox.computeWidthLimit(layout);

			if(this instanceof PhoneDialog){
				maxWidthLimit+=6;
			}

			// Content taller than the cap minus the title clamps the whole dialog to the cap;
			// otherwise the height is content plus title plus 3.
			if (dh > maxHeightLimit - titleHeight) {
				this.height = maxHeightLimit;
			} else {
				this.height  = dh + titleHeight + 3;
			}

			if (dw > maxWidthLimit) {
				this.width = maxWidthLimit;
			} else {
				this.width  = dw + 3;
			}

			this.x = (canvas.getWidth() - getWidth()) / 2;

			this.y =  (canvas.getCanvasHeight() - getHeight()) / 2;

		}
		contentWidth=width - 3;

		// place the close box in the title bar
		if (canvas.hasPointerEvents()) {
			// closeEnabled stays false in this constructor, so the box is neither drawn nor
			// hit-tested until setCloseEnabled(true).
			this.closeSize= getTitleHeight() -4;
			this.closeX= x + width - getTitleHeight() - 2;
			this.closeY= y+1;
		}
	}

	public final void setCloseEnabled(boolean closeEnabled){
		this.closeEnabled=closeEnabled;
	}

	public final int getTitleBackground() {

		if (titleBackground == -1) {
			return getForegroundColor();
		} else {
			return titleBackground;
		}
	}

	public final void setTitleBackground(int titleBackground) {
		this.titleBackground = titleBackground;
	}

	public final int getTitleForeground() {
		if (titleForeground == -1) {
			return getBackgroundColor();
		} else {
			return titleForeground;
		}
	}

	public final void setTitleForeground(int titleForeground) {
		this.titleForeground = titleForeground;
	}

	public final int getTitleHeight() {
		return titleHeight;
	}

	/**
	 * Both branches give dialogWidthPercent of the display width minus 3; for example, width 240
	 * at 80 percent gives 189.
	 */
	public static int computeWidthLimit(int layout) {

		if (layout == 0) {
			return (AppUtil.display.getWidth() * Config.dialogWidthPercent) / 100 - 3;
		} else {
			return (AppUtil.display.getWidth() * Config.dialogWidthPercent) / 100 - 3;

		}
	}

	/**
	 * Both branches give dialogHeightPercent of the canvas height minus 4.
	 */
	public static int computeHeightLimit(int layout) {

		if (layout == 0) {
			return (AppUtil.display.getCanvasHeight() * Config.dialogHeightPercent) / 100 - 4;
		} else {
			return (AppUtil.display.getCanvasHeight() * Config.dialogHeightPercent) / 100 - 4;

		}
	}

	public final int getForegroundColor() {
		if (foregroundColor == -1) {
			return LocationStore.getInstance().images.foregroundColor;
		} else {
			return foregroundColor;
		}
	}

	public final int getBorderColor() {
		if (borderColor == -1) {
			return LocationStore.getInstance().images.borderColor;

		} else {
			return borderColor;
		}
	}

	public final int getBackgroundColor() {

		if (backgroundColor == -1) {
			return LocationStore.getInstance().images.backgroundColor;
		} else {
			return backgroundColor;
		}
	}

	public final void centerDialog() {

		this.x = (canvas.getWidth() - getWidth()) / 2;
		this.y = (canvas.getCanvasHeight()- getHeight()) / 2;
	}

	/**
	 * Paints the title bar and the frame of the dialog.
	 */
	protected final void paintBorder(Graphics g, int layout, boolean overflow) {

		// The title bar is painted before the inherited frame, which receives titleHeight so the
		// frame can allow for the bar.
		paintTitleText(g, title);
		paintFrame(g,true,titleHeight);

	}

	/**
	 * Paints only the title bar, including the close box when enabled.
	 */
	protected final void paintTitleText(Graphics g, String title) {

		int x = this.getScreenX();
		int y = this.getScreenY();

		if (title == null) {
			return;
		}

		if(DialogBox.debugEnabled){
			Widget.logMessage("in popup drawTitle",this);
		}

		Font f = g.getFont();

		g.setColor(getTitleBackground());
		g.fillRect(x, y, width - 1, getTitleHeight());

		// With a close box, the title is left-aligned at x + 3 and fitted to the content width
		// minus the box so it stays clear of it. Otherwise it is centred and fitted to the full
		// content width.
		if(closeEnabled&&canvas.hasPointerEvents()){

			// While hovered, the box is filled with the background colour and its cross is drawn
			// in the title colour, which inverts it as press feedback.
			if(hovered){
				g.setColor(getBackgroundColor());
				g.fillRect(closeX,closeY,closeSize,closeSize);
			}

			g.setColor(getBackgroundColor());
			g.drawRect(closeX,closeY,closeSize,closeSize);
			if(hovered){
				g.setColor(getTitleBackground());
			}
			g.drawLine(closeX,closeY,closeX+closeSize,closeY+closeSize);
			g.drawLine(closeX+closeSize,closeY,closeX,closeY+closeSize);

			g.setFont(titleFont);
			g.setColor(getTitleForeground());
			String headerFlat=AppUtil.fitText(title,titleFont,getContentWidth()-closeSize);
			TextWrapper.drawStringWithColor(g,headerFlat, x + 3, y + titleFont.getHeight()
				+ (Config.textOffsetY ), Graphics.LEFT | Graphics.BOTTOM);

			// Restores the font the caller had set before the title was drawn.
			g.setFont(f);
		}
		else{
			g.setFont(titleFont);
			g.setColor(getTitleForeground());
			String header = AppUtil.fitText(title, titleFont, getContentWidth());
			TextWrapper.drawStringWithColor(g, header, x + width / 2, y + titleFont.getHeight()
				+ (Config.textOffsetY), Graphics.HCENTER | Graphics.BOTTOM);

			g.setFont(f);
		}

	}

	public final void pointerPressed(int x,int y){

		// The hit area grows by Config.touchMargin on each side. Example: a margin of 4 and a
		// 10-pixel box at closeX 200 accept x from 196 to 214.
		if(closeEnabled&&(x>= closeX- Config.touchMargin)&&(x<= closeX + closeSize+Config.touchMargin)
			&&(y>= closeY-Config.touchMargin)&&(y<= closeY + closeSize+Config.touchMargin)){
			pressed=true;
			hovered=true;
		}
		else{
			pressed=false;
			hovered=false;
		}

		// Marks the canvas dirty before repainting so the new hover state is drawn.
		canvas.markDirty();
		canvas.repaint();
	}

	public final void pointerDragged(int x,int y){
		// add for visual feedback

		if(closeEnabled&&(pressed)&&(x>= closeX-Config.touchMargin)&&(x<= closeX + closeSize+Config.touchMargin)
			&&(y>= closeY-Config.touchMargin)&&(y<= closeY + closeSize+Config.touchMargin)){
			hovered=true;
		}
		else{
			hovered=false;
		}

		canvas.markDirty();
		canvas.repaint();
	}

	public final void pointerReleased(int x,int y){

		if(closeEnabled&&(pressed)&&(x>= closeX-Config.touchMargin)&&(x<= closeX + closeSize+Config.touchMargin)
			&&(y>= closeY-Config.touchMargin)&&(y<= closeY + closeSize+Config.touchMargin)){
			// Sends the shared OK command to the canvas as its own command action.
			canvas.commandAction(AppUtil.okCommand,canvas);
			canvas.repaint();
		}

		// Both flags reset after every release, so each gesture starts fresh.
		pressed=false;
		hovered=false;
	}

	private void setTitle(String title) {
		// titleHeight is the font height plus line spacing only when a title exists, and 0
		// otherwise; defaultY follows it, so content in an untitled dialog starts at the top.
		this.focused = true;
		this.selected = true;
		this.title = title;
		this.titleFont = Config.titleFont;
		if (title != null) {
			this.titleHeight = (int) (titleFont.getHeight() + Config.lineSpacing);
		}
		this.defaultX=1;
		this.defaultY=titleHeight;
		dirty = true;
	}

}
