package entities;

import util.ByteTokenReader;

/**
 * Lightning: the map image, then a counted list of strikes, each a line of x, y and age in
 * minutes (oldest first).
 */
public final class ListEntity extends DeferredEntity {
	public int count;
	public int[] strikeX;
	public int[] strikeY;
	public int[] strikeAge;

	public final void parse(ByteTokenReader tok) {
		this.animation = RecordReader.read(tok);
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
