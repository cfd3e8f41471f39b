/*
 * Draws an on-screen alphabet keyboard of three spaced letter rows and moves a highlighted
 * selection over it. While the game's stateCode is 8, a fourth row with a label between two icons
 * is added. stepRow and stepCol change row and col, clampSelection wraps them into range, and
 * skipDisabled walks past letters that are used or excluded by the vowel/consonant filter; each
 * move marks the layout dirty. paint either runs a full pass that rebuilds the per-letter flags
 * and draws the cursor, or a cheap pass that redraws rows from the cached flags. currentLetter
 * maps the selection to an uppercase ASCII code, and setSelectionFromLetter does the reverse.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen {
	/**
	 * Offset that centres the select icon vertically in one font cell; it is shared by all
	 * instances.
	 */
	private static int iconOffsetY = 0;
	
	public int startY = 140;
	
	static final String[] keyRows = {
		"A B C D E F G H",
		"I J K L M N O P Q R",
		"S T U V W X Y Z",
	};
	/**
	 * A column is valid in [rowMin, rowMax): rows 0, 2 and 3 use 1–8, and row 1 uses 0–9.
	 */
	static final byte[] rowMin = {1,0,1,1};
	static final byte[] rowMax = {9,10,9,9};
	/**
	 * moveForward is true after a row move and false after a column move; clamping and skipping
	 * change behaviour on it. hasExtraRow is refreshed by each drawMenu.
	 */
	boolean moveForward, hasExtraRow;
	boolean locked = false;
	int row = 0;
	int col = 1;	// 1-based in rows 0 and 2, 0-based in row 1
	int cursorDir = 0;
	Image selectImage, altImage;
	GameScreen game;
	/**
	 * Starts true, so the first paint runs the full pass; enabledFlags stays null until that pass
	 * has run.
	 */
	boolean layoutDirty = true;
	int[][] enabledFlags;

	public MenuScreen(GameScreen game) {
		this.game = game;
		selectImage = ImageLoader.getImage(15);
		altImage = ImageLoader.getImage(16);
		iconOffsetY = (BitmapFont.getCellHeight(0)
				- selectImage.getHeight()) / 2;
	}

	public void paint(Graphics g, boolean reverse) {
		if (!reverse) {
			return;
		} else if (!layoutDirty) {
			drawMenu(g, 1);
		} else {
			drawMenu(g, 0);
		}
	}

	private void drawMenu(Graphics g, int pass) {
		String s = "";
		int[] flags =  new int[0];

		// The label's characters get 4 while the middle zone (cols 3–6) is selected, and 5
		// otherwise.
		hasExtraRow = game.stateCode == 8;
		if (hasExtraRow) {
			s = " " + Localizer.localizedStrings[81];
			flags = new int[s.length()];
			for (int i = 0; i < s.length(); i++) {
				if (row == 3 && (col == 3 || col == 4 || col == 5 || col == 6)) {
					flags[i] = 4;
				} else {
					flags[i] = 5;
				}
			}
		}

		// Cheap pass: redraws the rows from the flags cached by the last full pass, with no cursor
		// box or icons.
		if (pass == 1) {
			for (int i = 0; i < keyRows.length; i++) {
				BitmapFont.drawLine(g, keyRows[i], 0, -1,
						startY + i * BitmapFont.getCellHeight(0),
						false, i == row, enabledFlags[i], 0, 0, game.blinkCount);
			}

			if (hasExtraRow) {
				BitmapFont.drawLine(g, "      " + s + "      ", 7, -1,
						startY + 3 * BitmapFont.getCellHeight(0) - 1,
						false, 3 == row, flags, 0, 0, game.blinkCount);
			}
			return;
		}

		layoutDirty = false;

		// A used letter gets 7, or 8 at the vowel positions A, E, I, O, U; an unused letter gets
		// 5, or 6 at a vowel.
		enabledFlags = new int[][] {
			{
				(game.board.usedLetters[0]) ? 8 : 6,
				(game.board.usedLetters[1]) ? 7 : 5,
				(game.board.usedLetters[2]) ? 7 : 5,
				(game.board.usedLetters[3]) ? 7 : 5,
				(game.board.usedLetters[4]) ? 8 : 6,
				(game.board.usedLetters[5]) ? 7 : 5,
				(game.board.usedLetters[6]) ? 7 : 5,
				(game.board.usedLetters[7]) ? 7 : 5,
			},
			{
				(game.board.usedLetters[8]) ? 8 : 6,
				(game.board.usedLetters[9]) ? 7 : 5,
				(game.board.usedLetters[10]) ? 7 : 5,
				(game.board.usedLetters[11]) ? 7 : 5,
				(game.board.usedLetters[12]) ? 7 : 5,
				(game.board.usedLetters[13]) ? 7 : 5,
				(game.board.usedLetters[14]) ? 8 : 6,
				(game.board.usedLetters[15]) ? 7 : 5,
				(game.board.usedLetters[16]) ? 7 : 5,
				(game.board.usedLetters[17]) ? 7 : 5,
			},
			{
				(game.board.usedLetters[18]) ? 7 : 5,
				(game.board.usedLetters[19]) ? 7 : 5,
				(game.board.usedLetters[20]) ? 8 : 6,
				(game.board.usedLetters[21]) ? 7 : 5,
				(game.board.usedLetters[22]) ? 7 : 5,
				(game.board.usedLetters[23]) ? 7 : 5,
				(game.board.usedLetters[24]) ? 7 : 5,
				(game.board.usedLetters[25]) ? 7 : 5,
			}
		};

		if (game.stateCode != 8) {
			// nextState 2 gives every vowel the used-vowel value 8, and nextState 1 gives
			// consonants the used-consonant value 7, so excluded letters look used.
			if ((game.nextState == 2)) {
				enabledFlags[0][0] = enabledFlags[0][4] = 8;
				enabledFlags[1][0] = enabledFlags[1][6] = 8;
				enabledFlags[2][2] = 8;
			} else if (game.nextState == 1) {
				enabledFlags[0][1] = enabledFlags[0][2] =
					enabledFlags[0][3] = enabledFlags[0][5] = enabledFlags[0][6] =
					enabledFlags[0][7] = 7;
				enabledFlags[1][1] = enabledFlags[1][2] =
					enabledFlags[1][3] = enabledFlags[1][4] = enabledFlags[1][5] =
					enabledFlags[1][7] = enabledFlags[1][8] =
					enabledFlags[1][9] = 7;
				enabledFlags[2][0] = enabledFlags[2][1] = enabledFlags[2][0] =
					enabledFlags[2][3] = enabledFlags[2][4] = enabledFlags[2][5] =
					enabledFlags[2][6] = enabledFlags[2][7] = 7;
			}
		}

		if (row != 3 && (!locked || game.stateCode == 8)) {
			// Rows 0 and 2 are 1-based, hence col - 1 for the array index.
			enabledFlags[row][(row != 1) ? col - 1 : col] = 4;
		}

		for (int i = 0; i < keyRows.length; i++) {
			BitmapFont.drawLine(g, keyRows[i], 0, -1,
					startY + i * BitmapFont.getCellHeight(0),
					false, i == row, enabledFlags[i], 0, 0, game.blinkCount);
		}

		g.setColor(0x00FF00);
		if ((row == 0 && col == 1) || (row == 1 && col == 0)) {
			cursorDir = -2;
		} else if (row == 2 && col == 1) {
			cursorDir = -1;
		} else if (row == 2) {
			cursorDir = 2;
		} else {
			cursorDir = 1;
		}
		switch (row) {
		case 0: case 2:
			// Rows are centred, so x is the row's left edge plus the width of the text before the
			// letter. For col 3 in row 0 the prefix is "A B ", which puts the box on C.
			g.drawRect(((GameRunner.screenWidth - BitmapFont.measureWidth(
				keyRows[row], 0)) >> 1) +
				BitmapFont.measureWidth(keyRows[row].substring(0, (col - 1) * 2), 0) - 2,
				startY + BitmapFont.getCellHeight(0) * row,
				BitmapFont.measureWidth("" + (char)currentLetter(), 0) + 2,
				BitmapFont.getCellHeight(0) - 1);
			break;
		case 1:
			// Row 1 is 0-based, so col 4 takes the prefix "I J K L " and boxes M.
			g.drawRect(((GameRunner.screenWidth - BitmapFont.measureWidth(
				keyRows[row], 0)) >> 1) +
				BitmapFont.measureWidth(keyRows[row].substring(0, col * 2), 0) - 2,
				startY + BitmapFont.getCellHeight(0) * row,
				BitmapFont.measureWidth("" + (char)currentLetter(), 0) + 2,
				BitmapFont.getCellHeight(0) - 1);
			break;
		case 3:
			// Fourth-row zones: cols 0–2 box the left icon, 3–6 the label, and higher values the
			// right icon.
			switch (col) {
			case 0: case 1: case 2:
				g.drawRect(GameRunner.screenWidth / 2
						- BitmapFont.measureWidth(s, 0) / 2
						-selectImage.getWidth() / 2 - 6,
						startY + 3 * BitmapFont.getCellHeight(0) - 1 + iconOffsetY,
						selectImage.getWidth() / 2 + 1,
						selectImage.getHeight() + 1);
				break;
			case 3: case 4: case 5: case 6:
				g.drawRect((GameRunner.screenWidth -
						BitmapFont.measureWidth(s, 0) >> 1),
						startY + 3 * BitmapFont.getCellHeight(0) - 1,
						BitmapFont.measureWidth(s, 0) + 2,
						BitmapFont.getCellHeight(0) - 1);
				break;
			default:
				g.drawRect(GameRunner.screenWidth / 2
						+ BitmapFont.measureWidth(s, 0) / 2 + 4,
						startY + 3 * BitmapFont.getCellHeight(0) - 1 + iconOffsetY,
						selectImage.getWidth() / 2 + 1,
						selectImage.getHeight() + 1);
				break;
			}
			break;
		}

		if (hasExtraRow) {
			BitmapFont.drawLine(g, "      " + s + "      ", 7, -1,
					startY + 3 * BitmapFont.getCellHeight(0) - 1,
					false, 3 == row, flags, 0, 0, game.blinkCount);

			// Each icon is clipped to half the image width. The left icon is drawn from its left
			// edge and shows the image's left half; the right icon is anchored at its right edge
			// and shows the right half. altImage replaces selectImage on the selected side.
			g.setClip(GameRunner.screenWidth / 2 - BitmapFont.measureWidth(s, 0) / 2
					-selectImage.getWidth() / 2 - 5,
					this.startY + 3 * BitmapFont.getCellHeight(0) + iconOffsetY,
					selectImage.getWidth() / 2,
					selectImage.getHeight() + 1);
			if (row == 3 && (col == 0 || col == 1 || col == 2)) {
				g.drawImage(altImage, GameRunner.screenWidth / 2
						- BitmapFont.measureWidth(s, 0) / 2
						- selectImage.getWidth() / 2 - 5,
						startY + 3 * BitmapFont.getCellHeight(0) + iconOffsetY,
						Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawImage(selectImage, GameRunner.screenWidth / 2
						- BitmapFont.measureWidth(s, 0) / 2
						- selectImage.getWidth() / 2 - 5,
						startY + 3 * BitmapFont.getCellHeight(0) + iconOffsetY,
						Graphics.TOP | Graphics.LEFT);
			}

			g.setClip(GameRunner.screenWidth / 2
					+ BitmapFont.measureWidth(s, 0) / 2 + 5,
					startY + 3 * BitmapFont.getCellHeight(0) + iconOffsetY,
					selectImage.getWidth() / 2,
					selectImage.getHeight() + 1);
			if (row == 3 && (col == 7 || col == 8 || col == 9)) {
				g.drawImage(altImage,
						GameRunner.screenWidth / 2
						+ BitmapFont.measureWidth(s, 0) / 2
						+ selectImage.getWidth() / 2 + 5,
						startY + 3 * BitmapFont.getCellHeight(0) + iconOffsetY,
						Graphics.TOP | Graphics.RIGHT);
			} else {
				g.drawImage(selectImage,
						GameRunner.screenWidth / 2
						+ BitmapFont.measureWidth(s, 0) / 2
						+ selectImage.getWidth() / 2 + 5,
						startY + 3 * BitmapFont.getCellHeight(0) + iconOffsetY,
						Graphics.TOP | Graphics.RIGHT);
			}
		}

		// Restore the full-screen clip so later drawing is not cut to the icon area.
		g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
	}

	public void stepRow(boolean right, byte letterSelection) {
		int i = (right) ? 1 : -1;
		row += i;
		moveForward = true;
		clampSelection(right, letterSelection);
	}
	
	public void stepCol(boolean right, byte letterSelection) {
		int i = (right) ? 1 : -1;
		// In the fourth row a step jumps between zones with wrap: going right, left → middle (4) →
		// right (7) → left (2); going left, the reverse.
		if (row == 3) {
			switch (col) {
			case 0: case 1: case 2:
				col = (i == 1) ? 4 : 7;
				break;
			case 3: case 4: case 5: case 6:
				col = (i == 1) ? 7 : 2;
				break;
			default:
				col = (i == 1) ? 2 : 4;
				break;
			}
		} else {
			col += i;
		}
		moveForward = false;
		clampSelection(right, letterSelection);
	}
	
	private void clampSelection(boolean right, byte letterSelection) {
		// The row wraps first, and the column is checked only when the row did not wrap. After a
		// row move an out-of-range column is pinned: row 1 col 9 moving up becomes col 8 (H).
		// After a column move it wraps to the other end.
		int max = (hasExtraRow) ? 3 : 2;
		if (row < 0) {
			row = max;
		} else if (row > max) {
			row = 0;
		} else if (col < rowMin[row]) {
			col = (moveForward) ? rowMin[row] : rowMax[row] - 1;
		} else if (col >= rowMax[row]) {
			col = (moveForward) ? rowMax[row] - 1 : rowMin[row];
		}

		// Fourth-row zones are never skipped.
		if (!hasExtraRow || row != 3) {
			skipDisabled(right, letterSelection);
		}

		layoutDirty = true;
		game.needsFullRedraw = true;
	}
	
	// letterSelection 1 allows only vowels, 2 only consonants
	private void skipDisabled(boolean forward, byte letterSelection) {
		int rowStep = 1, startCol = col;
		int colStep = (forward) ? 1 : -1;
		// Vertical search scans right from the start column and turns back at the right end. On
		// passing the left end it moves one row in the step direction, at the original column.
		if (moveForward) {
			rowStep = (forward) ? 1 : -1;
			colStep = 1;
		}
		// Loops until the selection is an unused letter allowed by letterSelection, so at least
		// one such letter must remain or the loop never ends.
		while
			(game.board.usedLetters[currentLetter() - 65]
				|| (isVowel(currentLetter()) && letterSelection == 2)
				|| (!isVowel(currentLetter()) && letterSelection == 1))
		{
			col += colStep;
			if (col >= rowMax[row]) {
				if (moveForward) {
					colStep = -colStep;
					col += colStep;
				} else {
					col = rowMin[row];
				}
			} else if (col < rowMin[row]) {
				if (moveForward) {
					col = startCol;
					row += rowStep;
					colStep = 1;
				} else {
					col = rowMax[row] - 1;
				}
				if (row > 2) {
					row = 0;
				} else if (row < 0) {
					row = 2;
				}
			}
			// Horizontal search wraps within the row; once back at the start column it moves to
			// the next row (2 wraps to 0) at that row's first letter.
			if (!moveForward && col == startCol) {
				row = (row + 1) % 3;
				col = startCol = rowMin[row];
			}
		}
	}
	
	public byte currentLetter() {
		byte letter = 0;
		// Fourth-row zones return negative codes, never letters.
		if (row == 3) {
			switch (col) {
			case 0: case 1: case 2:
				return -2;
			case 3: case 4: case 5: case 6:
				return -10;
			default:
				return -3;
			}
		}
		// Adds the letter counts of the earlier rows, 8 then 10. For example, row 2 col 3 gives 8
		// + 10 + 3 - 1 = 20, which is 85, 'U'.
		for (int i = 0; i < row; i++) {
			letter += (keyRows[i].length() + 1) / 2;
		}
		letter += col;
		if (row != 1) {
			letter--;
		}
		return (byte)(letter + 65);
	}

	public boolean claimLetter() {
		// Applies only on letter rows, because fourth-row codes minus 65 are negative. If the
		// letter is already used, it returns false and changes nothing.
		if (game.board.usedLetters[currentLetter() - 65]) {
			return false;
		}
		game.board.usedLetters[currentLetter() - 65] = true;
		return true;
	}

	public static boolean isVowel(byte letter) {
		switch (letter) {
		case 65: case 69: case 73: case 79: case 85: // AEIOU
			return true;
		default:
			return false;
		}
	}
	
	public void setSelectionFromLetter(byte letter) {
		// Inverse of currentLetter: 'K' is offset 10, giving row 1 col 2; 'S' is offset 18, giving
		// row 2 col 1, which keeps row 2 columns 1-based.
		if (letter - 65 >= 18) {
			row = 2;
			col = letter - 65 - 17;
		} else if (letter - 65 >= 8) {
			row = 1;
			col = letter - 65 - 8;
		} else {
			row = 0;
			col = letter - 65 + 1;
		}
	}

}
