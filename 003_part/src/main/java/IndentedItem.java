/**
 * Label widget with indent width (index of first space − 1) × 3, so a space at index 3 gives 6,
 * and none or index 1 gives 0.
 */
public class IndentedItem extends Widget {
	
	public int depth = 0;
	public int indentWidth = 0;
	public int indentStep = 13;
	
	IndentedItem(String label) {
		super(label);
		int firstSpaceIdx = label.indexOf(" ");
		if (firstSpaceIdx > 1) {
			indentWidth = (firstSpaceIdx - 1) * 3;
		}
		padding += depth;
	}
	
}
