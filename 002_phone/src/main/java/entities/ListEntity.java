package entities;

import util.ByteTokenReader;

/**
 * Lightning: the map image (an animation record), then the strike count and one record per strike:
 * x and y on the map and age in minutes (0 to 59).
 */
public final class ListEntity extends DeferredEntity {
	public int count;
	public int[] strikeX;
	public int[] strikeY;
	public int[] strikeAge;

	public final void parse(ByteTokenReader tok) {
		this.animation = RecordReader.read(tok);
		tok.advance();
		this.count = Integer.parseInt(tok.readString());
		tok.advance();
		strikeX = new int[count];
		strikeY = new int[count];
		strikeAge = new int[count];
		for (int i = 0; i < count; i++) {
			strikeX[i] = Integer.parseInt(tok.readString());
			strikeY[i] = Integer.parseInt(tok.readString());
			strikeAge[i] = Integer.parseInt(tok.readString());
			if (Config.doubleImages) {
				strikeX[i] *= 2;
				strikeY[i] *= 2;
			}
			tok.advance();
		}
	}
}
