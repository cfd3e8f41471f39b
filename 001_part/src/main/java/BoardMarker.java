/*
 * Animates 13 markers around a closed loop of 12 corner points on the puzzle board, each drawn as
 * its own 4-pixel cell of one sprite strip. The constructor lines them up 4 pixels apart from the
 * bottom center on the top or bottom row. Each advance call moves every marker six single-pixel
 * steps, calling turnAtCorner before each step so a marker exactly on a corner changes direction.
 * draw paints them with per-marker clipping and reports when, in mode 2, all have vanished at the
 * bottom center.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class BoardMarker {

	Image sprite;
	int[] xPos = new int[13];
	int[] yPos = new int[13];
	/**
	 * Codes as advance uses them: 0 adds 1 to x, 1 subtracts 1 from x, 2 adds 1 to y, 3 subtracts
	 * 1 from y.
	 */
	int[] directions = new int[13];
	/**
	 * Set to 4 by a turn and lowered once per step; while positive, draw also shows the marker at
	 * cornerIndex, its last corner.
	 */
	int[] moveCooldown = new int[13];
	int[] cornerIndex = new int[13];
	// the corner points of the marker path, in "board pixels"
	final static int[][] corners = {
		{52 * 4, 5}, {52 * 4, 24}, {55 * 4 + 1, 24}, {55 * 4 + 1, 65 + 2},
		{52 * 4, 65 + 2}, {52 * 4, 21 * 4 + 2}, // BLUE POINT
		{5 * 4 + 1, 21 * 4 + 2}, {5 * 4 + 1, 65 + 2}, //5 * 4 + 1 == 21
		{1 * 4 + 3, 65 + 2}, {1 * 4 + 3, 24}, //1 * 4 + 3 == 7
		{5 * 4 + 1, 24}, {5 * 4 + 1, 5}
	};
	long lastTick = 0;
	long frameTime = 0;
	int mode; // 2 clips the markers around the bottom center

	public BoardMarker(int direction1, int direction2, int mode) { // direction2 is 0 for left, 1 for right
		// If screenWidth were 240, xStart is 116; with direction2 0 the markers sit at x 116, 112,
		// down to 68 and move rightward, so marker 0 leads.
		int xStart = GameRunner.screenWidth / 2 - 4; //The bottom center...
		int yStart = 0;
		// direction1 2 starts on the bottom row (y 86 from corners[6]); any other value starts on
		// the top row (y 5).
		if(direction1 == 2)
			yStart = corners[6][1];
		else
			yStart = corners[0][1];
		
		this.mode = mode;
		this.sprite = ImageLoader.getImage(0);
		for(int i = 0; i < 13; i++) {
			if(direction2 == 0) {// going to the left from the bottom center...
				this.xPos[i] = xStart - i * 4;
			} else if(direction2 == 1) {// right from bottom center
				this.xPos[i] = xStart + i * 4;
			}
			this.yPos[i] = yStart;
			this.directions[i] = direction2;
		}
	}
	
	void advance() {
		// Single-pixel steps make each marker land exactly on every corner, which the equality
		// tests in turnAtCorner need; turning before the move means a marker on a corner leaves in
		// its new direction.
		for(int step = 0; step < 6; step++) {
			for(int i = 0; i < 13; i++) {
				this.turnAtCorner(i);
				switch(this.directions[i]) {
				case 0:
					this.xPos[i]++;
					break;
				case 1:
					this.xPos[i]--;
					break;
				case 2:
					this.yPos[i]++;
					break;
				case 3:
					this.yPos[i]--;
					break;
				}
				if(this.moveCooldown[i] > 0)
					this.moveCooldown[i]--;
			}
		}
	}
	
	void turnAtCorner(int index) {
		int oldDirection = this.directions[index];
		// corner 0
		if(this.xPos[index] == this.corners[0][0] && this.yPos[index] == this.corners[0][1]) {
			// Each corner maps its two possible arrivals to two exits so the loop runs either way:
			// here arriving rightward turns down, and any other arrival (upward) turns left.
			this.directions[index] = this.directions[index] == 0 ? 2 : 1; // right to down...
			this.cornerIndex[index] = 0;
		} // corner 1
		else if(this.xPos[index] == this.corners[1][0] && this.yPos[index] == this.corners[1][1]) {
			this.directions[index] = this.directions[index] == 2 ? 0 : 3; // down to right
			this.cornerIndex[index] = 1;
		} // corner 2
		else if(this.xPos[index] == this.corners[2][0] && this.yPos[index] == this.corners[2][1]) {
			this.directions[index] = this.directions[index] == 0 ? 2 : 1; // right to down
			this.cornerIndex[index] = 2;
		} // corner 3
		else if(this.xPos[index] == this.corners[3][0] && this.yPos[index] == this.corners[3][1]) {
			this.directions[index] = this.directions[index] == 2 ? 1 : 3; // down to left
			this.cornerIndex[index] = 3;
		} // corner 4
		else if(this.xPos[index] == this.corners[4][0] && this.yPos[index] == this.corners[4][1]) {
			this.directions[index] = this.directions[index] == 1 ? 2 : 0; // left to down
			this.cornerIndex[index] = 4;
		} // corner 5 (BLUE POINT)
		else if(this.xPos[index] == this.corners[5][0] && this.yPos[index] == this.corners[5][1]) {
			this.directions[index] = this.directions[index] == 2 ? 1 : 3; // down to left
			this.cornerIndex[index] = 5;
		} // corner 6
		else if(this.xPos[index] == this.corners[6][0] && this.yPos[index] == this.corners[6][1]) {
			this.directions[index] = this.directions[index] == 1 ? 3 : 0; // left to up
			this.cornerIndex[index] = 6;
		} // corner 7
		else if(this.xPos[index] == this.corners[7][0] && this.yPos[index] == this.corners[7][1]) {
			this.directions[index] = this.directions[index] == 3 ? 1 : 2; // up to left
			this.cornerIndex[index] = 7;
		} // corner 8
		else if(this.xPos[index] == this.corners[8][0] && this.yPos[index] == this.corners[8][1]) {
			this.directions[index] = this.directions[index] == 1 ? 3 : 0; // left to up
			this.cornerIndex[index] = 8;
		} // corner 9
		else if(this.xPos[index] == this.corners[9][0] && this.yPos[index] == this.corners[9][1]) {
			this.directions[index] = this.directions[index] == 3 ? 0 : 2; // up to right
			this.cornerIndex[index] = 9;
		} // corner 10
		else if(this.xPos[index] == this.corners[10][0] && this.yPos[index] == this.corners[10][1]) {
			this.directions[index] = this.directions[index] == 0 ? 3 : 1; // right to up
			this.cornerIndex[index] = 10;
		} // corner 11
		else if(this.xPos[index] == this.corners[11][0] && this.yPos[index] == this.corners[11][1]) {
			this.directions[index] = this.directions[index] == 3 ? 0 : 2; // up to right
			this.cornerIndex[index] = 11;
		}
		if(oldDirection != this.directions[index])
			this.moveCooldown[index] = 4;
	}
	
	boolean draw(Graphics g) { // returns true if no markers were drawn
		int markersDrawn = 0;
		boolean hide = false;
		int oldClipX = g.getClipX();
		int oldClipY = g.getClipY();
		int oldClipWidth = g.getClipWidth();
		int oldClipHeight = g.getClipHeight();
		for(int i = 0; i < 13; i++) {
			if(this.moveCooldown[i] > 0) {
				g.setClip(4 + corners[this.cornerIndex[i]][0], PuzzleBoard.boardTop + corners[this.cornerIndex[i]][1], 4, 4);
				g.drawImage(this.sprite, 4 + corners[this.cornerIndex[i]][0] - i * 4, PuzzleBoard.boardTop + corners[this.cornerIndex[i]][1], Graphics.TOP | Graphics.LEFT);
			}
			// Mode 2 hides a bottom-row marker once past the center: moving left below x 113 or
			// moving right above x 115.
			if(this.mode == 2) {
				if(this.directions[i] == 1) { // left
					if(this.xPos[i] < 113 && this.yPos[i] == this.corners[6][1])
						hide = true;
				} else if(this.directions[i] == 0) { // right
					if(this.xPos[i] > 115 && this.yPos[i] == this.corners[6][1])
						hide = true;
				}
			}
			if(hide == false) {
				// Near the center the marker is clipped partly: moving left at x 114 leaves a
				// 1-pixel clip from screen center, moving right at x 114 leaves 4 - (114 - 113) =
				// 3 pixels.
				if(this.mode == 2 && this.xPos[i] < 115 && this.yPos[i] == this.corners[6][1] && this.directions[i] == 1) {// left
					g.setClip(GameRunner.screenWidth / 2, PuzzleBoard.boardTop + this.yPos[i], 115 - this.xPos[i], 4);
				}
				else if(this.mode == 2 && this.xPos[i] > 113 && this.yPos[i] == this.corners[6][1] && this.directions[i] == 0) { // right
					g.setClip(4 + this.xPos[i], PuzzleBoard.boardTop + this.yPos[i], 4 - (this.xPos[i] - 113), 4);
				}
				else {
					g.setClip(4 + this.xPos[i], PuzzleBoard.boardTop + this.yPos[i], 4, 4);
				}
				// The 4 by 4 clip and the i * 4 shift show cell i of the sprite strip: marker 2 at
				// x 100 clips from x 104 and draws the image at 96, exposing its columns 8 to 11.
				g.drawImage(this.sprite, 4 + this.xPos[i] - i * 4, PuzzleBoard.boardTop + this.yPos[i], Graphics.TOP | Graphics.LEFT);
			}
			if(hide == false)
				markersDrawn++;
			hide = false;
		}
		// restore clipping
		g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
		// Outside mode 2 hide is never set, so true comes only in mode 2 when all 13 markers are
		// hidden.
		if(markersDrawn == 0)
			return true;
		return false;
	}
}
