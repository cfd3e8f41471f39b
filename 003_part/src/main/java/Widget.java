/**
 * Base class of the different list element objects.
 */
public abstract class Widget  {
	
	protected int padding = 5;
	protected int x = 0;
	protected int minWidth = 10;
	protected int baseWidth = 11;
	
	private String label;
	
    public static boolean debugMode = false;

    /** Set once a link built on this widget has been followed. */
    boolean changed = false;
    /** The midlet a link built on this widget navigates in; TextItem2 hands it in. */
    QA midlet;
	
    /**
     * Subclass constructor calls to set the label.
     */
    Widget(String label) {
    	this.label = label;
    }
	/**
	 * Returns the label, which may be null.
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * Returns the x position of the list element.
	 */
	public int getX() {
		return x;
	}
    /**
     * Returns the padding.
     */
    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    /**
     * Follows a link to group screen id: the current screen and key are pushed, so that going
     * back from that group returns here, and the group opens with sub set.
     */
    public void setState(boolean sub, int id) {
        midlet.pushCurrent();
        midlet.showScreen(sub, id);
    }
 
    public int computeWidth() {
    	int w = padding;
		boolean isIndented = this instanceof IndentedItem;
		if (isIndented) {
			IndentedItem indent = ((IndentedItem)this);
			w = indent.indentStep + indent.indentWidth + padding;
		} else if (this instanceof CaptionItem) {
			w = padding + ((CaptionItem)this).captionWidth;
		}
		return w;
	}
    
    public int getMinWidth() {
		return minWidth;
	}
	
	public int getTotalWidth() {
		return computeWidth() - getPadding() + baseWidth;
	}
	
	public int getExtraWidth() {
		return baseWidth - getPadding();
	}
	
}
