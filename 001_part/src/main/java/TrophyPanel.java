/*
 * Shows badges (mode 0) or trophies (mode 1) one card at a time, grouped into pages: up and down
 * change the page, and left and right step through the cards of a page. keyPressed moves
 * pageIndex, scrollOffset and cardIndex together so cardIndex stays the flat index into the earned
 * or unlocked array. paint reads those three values and the pressed flags to draw the page title,
 * the card image and name, the arrows and a row of dots for the page. keyReleased clears the
 * pressed flags that paint uses to pick arrow halves and text fonts.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class TrophyPanel {

	private WoFApp app;
	/**
	 * Current page: in mode 0 it indexes the page sizes in BadgeManager.thresholds[tableIndex],
	 * and in mode 1 it indexes TrophyStore.pageSizes.
	 */
	private int pageIndex;
	/**
	 * Position of the selected card within the current page, from 0 to itemsPerPage - 1, so
	 * cardIndex - scrollOffset is the page's first card.
	 */
	private int scrollOffset;
	/**
	 * Flat index of the selected card into badges.earned or trophies.unlocked and into the
	 * matching name array.
	 */
	private int cardIndex;
	private Image checkedImage;
	private Image upArrowImage;
	private Image downArrowImage;
	private Image dotOnImage;
	private Image cursorImage;
	private Image leftArrowImage;
	private Image rightArrowImage;
	private Image dotOffImage;
	private Image uncheckedImage;
	/**
	 * Recoloured copies of image 8, shown for unlocked trophies on pages 0 and 2 in mode 1; both
	 * stay null in mode 0.
	 */
	private Image specialImageOne;
	private Image specialImageTwo;
	/**
	 * Static, so all panels share these two; each constructor and each page change overwrites
	 * them.
	 */
	private static int pageCount = 4;
	private static int itemsPerPage = 12;
	/**
	 * Set on each arrow key press, even one that moves nothing; this class never clears it.
	 */
	boolean changed;
	/**
	 * Set by keyPressed only when the move happens and cleared by keyReleased; while set, paint
	 * shows the pressed half of the arrow and passes another font argument for the text.
	 */
	boolean upPressed = false;
	boolean downPressed = false;
	boolean leftPressed = false;
	boolean rightPressed = false;
	/**
	 * 0 for badges, 1 for trophies; any other value loads no card images.
	 */
	int mode;
	/**
	 * Selects the row of BadgeManager.thresholds in mode 0; mode 1 does not read it.
	 */
	int tableIndex;

	public TrophyPanel(WoFApp a, int m, int t) {
		int i;
		int j;
		mode = m;
		tableIndex = t;
		pageIndex = 0;
		scrollOffset = 0;
		cardIndex = 0;
		app = a;
		switch (mode) {
		case 0:
			pageCount = BadgeManager.thresholds[tableIndex].length;
			itemsPerPage = BadgeManager.thresholds[tableIndex][pageIndex];
			// Adds up the page sizes of every table before tableIndex so cardIndex starts at this
			// table's first badge; e.g. rows {3,2} and {4} with t = 1 give cardIndex 5.
			for (i = 0; i < t; ++i) {
				for (j = 0; j < BadgeManager.thresholds[i].length; ++j) {
					cardIndex = cardIndex + BadgeManager.thresholds[i][j];
				}
			}
			checkedImage = ImageLoader.getImage(3);
			uncheckedImage = ImageLoader.getImage(4);
			dotOnImage = ImageLoader.getImage(5);
			cursorImage = ImageLoader.getImage(6);
			dotOffImage = ImageLoader.getImage(7);
			break;
		case 1:
			pageCount = TrophyStore.pageSizes.length;
			itemsPerPage = TrophyStore.pageSizes[pageIndex];
			PngLoader pl = new PngLoader();
			// Any exception here leaves this block's remaining images null.
			try {
				checkedImage = ImageLoader.getImage(8);
				uncheckedImage = ImageLoader.getImage(9);
				dotOnImage = ImageLoader.getImage(10);
				cursorImage = ImageLoader.getImage(11);
				dotOffImage = ImageLoader.getImage(12);
				// two palette-swapped variants of image 8
				pl.load(1, ImageLoader.imagePaths[8]);
				pl.updateEntry(63, 62, 60, 124, 92, 4);
				pl.updateEntry(136, 137, 137, 184, 163, 45);
				pl.updateEntry(173, 174, 175, 208, 193, 89);
				pl.updateEntry(206, 208, 209, 228, 220, 146);
				pl.updateEntry(105, 102, 100, 173, 149, 26);
				pl.createImage();
				specialImageTwo = Image.createImage(pl.image);
				pl.updateEntry(124, 92, 4, 127, 37, 14);
				pl.updateEntry(184, 163, 45, 186, 109, 74);
				pl.updateEntry(208, 193, 89, 210, 151, 120);
				pl.updateEntry(228, 220, 146, 229, 193, 171);
				pl.updateEntry(173, 149, 26, 176, 74, 51);
				pl.createImage();
				specialImageOne = Image.createImage(pl.image);
			}
			catch (Exception e) {
			}
			finally {
				pl = null;
			}
			break;
		}
		// The right arrow is a horizontal mirror of the left and the up arrow a vertical flip of
		// the down, so each pair has equal size, which paint relies on when it offsets the down
		// arrow by the up arrow's half width; paint reads upArrowImage on every call.
		try {
			leftArrowImage = ImageLoader.getImage(13);
			rightArrowImage = Image.createImage(leftArrowImage, 0, 0,
					leftArrowImage.getWidth(), leftArrowImage.getHeight(),
					Sprite.TRANS_MIRROR);
			downArrowImage = ImageLoader.getImage(14);
			upArrowImage = Image.createImage(downArrowImage, 0, 0,
					downArrowImage.getWidth(), downArrowImage.getHeight(),
					Sprite.TRANS_MIRROR_ROT180);
		}
		catch (Exception e) {
		}
	}

	public void paint(Graphics g) {
		// Clears the screen in the current colour, then draws the menu background anchored to the
		// bottom-left corner.
		g.fillRect(0, 0, GameRunner.screenWidth, GameRunner.screenHeight);
		g.drawImage(GameMenuScreen.menuBackground, 0, GameRunner.screenHeight,
				Graphics.LEFT | Graphics.BOTTOM);
		g.fillRect(0, GameRunner.screenHeight - 25, GameRunner.screenWidth, 25);
		g.setColor(0x2b3fa8);
		g.drawLine(0, GameRunner.screenHeight - 26, GameRunner.screenWidth,
				GameRunner.screenHeight - 26);
		g.setColor(0x0563dd);
		g.drawLine(0, GameRunner.screenHeight - 27, GameRunner.screenWidth,
				GameRunner.screenHeight - 27);
		g.setColor(0xffffff);
		// BitmapFont font argument for the page title: 2 while up or down is held, else 0; bd does
		// the same for the card name, with 1 while left or right is held.
		int d = 0;
		if (upPressed || downPressed) {
			d = 2;
		}
		int bd = 0;
		if (leftPressed || rightPressed) {
			bd = 1;
		}
		if (mode == 0) {
			// Distance of the title box above the bottom: 23 for a one-line title, plus one line
			// height less one pixel when it wraps; with a cell height of 10 a wrapped title starts
			// at screenHeight - 32 - 10.
			int b = 23;
			if (BitmapFont.wrapText(
					app.saveManager.badges.headers[pageIndex],
					GameRunner.screenWidth, d).length == 1) {
			}
			else {
				b = b + BitmapFont.getCellHeight(d) - 1;
			}
			BitmapFont.drawTextBox(g,
					app.saveManager.badges.headers[pageIndex], d, 0xffffffff,
					GameRunner.screenHeight - b - BitmapFont.getCellHeight(d),
					GameRunner.screenWidth, false, false, 0, 0, 0);
		}
		else if (mode == 1) {
			int b = 23;
			if (BitmapFont.wrapText(
					app.saveManager.trophies.categoryNames[pageIndex],
					GameRunner.screenWidth, d).length == 1) {
			}
			else {
				b = b + BitmapFont.getCellHeight(d) - 1;
			}
			BitmapFont.drawTextBox(g,
					app.saveManager.trophies.categoryNames[pageIndex], d, 0xffffffff,
					GameRunner.screenHeight - b - BitmapFont.getCellHeight(d),
					GameRunner.screenWidth, false, false, 0, 0, 0);
		}
		// The clip shows half the image width: the left half normally and the right half when
		// pressed, by drawing the image half a width further left; the arrow appears only when a
		// previous page exists.
		if (pageIndex > 0) {
			g.setClip(221, 175 - upArrowImage.getHeight(), upArrowImage
					.getWidth() / 2, upArrowImage.getHeight());
			if (upPressed) {
				g.drawImage(upArrowImage, 221 - upArrowImage.getWidth() / 2,
						175, Graphics.LEFT | Graphics.BOTTOM);
			}
			else {
				g.drawImage(upArrowImage, 221, 175, Graphics.LEFT
						| Graphics.BOTTOM);
			}
			g.setClip(0, 0, GameRunner.screenWidth, GameRunner.screenHeight);
		}
		// The down arrow sits one pixel below the up arrow's slot whether or not the up arrow is
		// drawn.
		int b = 175 + upArrowImage.getHeight() + 1;
		if (pageIndex < pageCount - 1) {
			g.setClip(221, b, downArrowImage.getWidth() / 2, downArrowImage
					.getHeight());
			if (downPressed) {
				g.drawImage(downArrowImage, 221 - upArrowImage.getWidth() / 2,
						b, Graphics.LEFT | Graphics.TOP);
			}
			else {
				g.drawImage(downArrowImage, 221, b, Graphics.LEFT	| Graphics.TOP);
			}
			g.setClip(0, 0, GameRunner.screenWidth, GameRunner.screenHeight);
		}
		if (mode == 0) {
			if (app.saveManager.badges.earned[cardIndex]) {
				g.drawImage(checkedImage, GameRunner.screenWidth / 2, 95,
						Graphics.HCENTER | Graphics.TOP);
			}
			else {
				g.drawImage(uncheckedImage, GameRunner.screenWidth / 2, 95,
						Graphics.HCENTER | Graphics.TOP);
			}
		}
		else if (mode == 1) {
			// Trophy pages 0 and 2 use the recoloured images and pages 1 and 3 the plain checked
			// image; a locked card on any page uses the unchecked image.
			if (app.saveManager.trophies.unlocked[cardIndex]) {
				if (pageIndex == 0) {
					g.drawImage(specialImageOne, GameRunner.screenWidth / 2, 95,
							Graphics.HCENTER | Graphics.TOP);
				}
				if (pageIndex == 1 || pageIndex == 3) {
					g.drawImage(checkedImage, GameRunner.screenWidth / 2, 95,
							Graphics.HCENTER | Graphics.TOP);
				}
				if (pageIndex == 2) {
					g.drawImage(specialImageTwo, GameRunner.screenWidth / 2, 95,
							Graphics.HCENTER | Graphics.TOP);
				}
			}
			else {
				g.drawImage(uncheckedImage, GameRunner.screenWidth / 2, 95,
						Graphics.HCENTER | Graphics.TOP);
			}
		}
		// The clip shows half the image height: the top half normally and the bottom half when
		// pressed, by drawing the image half a height higher.
		if (scrollOffset > 0) {
			g.setClip(35, 105, leftArrowImage.getWidth(), leftArrowImage
					.getHeight() / 2);
			if (leftPressed) {
				g.drawImage(leftArrowImage, 35, 105
						- leftArrowImage.getHeight() / 2,
						Graphics.LEFT | Graphics.TOP);
			}
			else {
				g.drawImage(leftArrowImage, 35, 105, Graphics.LEFT
						| Graphics.TOP);
			}
			g.setClip(0, 0, GameRunner.screenWidth, GameRunner.screenHeight);
		}
		if (scrollOffset < itemsPerPage - 1) {
			g.setClip(GameRunner.screenWidth - 35 - rightArrowImage.getWidth(),
					105, rightArrowImage.getWidth(),
					rightArrowImage.getHeight() / 2);
			if (rightPressed) {
				g.drawImage(rightArrowImage, GameRunner.screenWidth - 35, 105
						- rightArrowImage.getHeight() / 2,
						Graphics.RIGHT | Graphics.TOP);
			}
			else {
				g.drawImage(rightArrowImage, GameRunner.screenWidth - 35, 105,
						Graphics.RIGHT | Graphics.TOP);
			}
			g.setClip(0, 0, GameRunner.screenWidth, GameRunner.screenHeight);
		}
		if (mode == 0) {
			BitmapFont.drawTextBox(g,
					app.saveManager.badges.badgeNames[cardIndex], bd, 0xffffffff,
					10, GameRunner.screenWidth, false, false, 0, 0, 0);
		}
		else if (mode == 1) {
			BitmapFont.drawTextBox(g,
					app.saveManager.trophies.trophyNames[cardIndex], bd, 0xffffffff,
					10, GameRunner.screenWidth, false, false, 0, 0, 0);
		}
		// Draws one dot per card of the page, filled when that card is earned or unlocked. With an
		// odd count the middle card itemsPerPage / 2 sits at the centre and each pass draws card i
		// either side of it, one pitch (width + 2) apart; e.g. for 3 cards, i = 0 draws card 1 at
		// the centre twice and i = 1 draws cards 0 and 2.
		if (itemsPerPage % 2 == 1) {
			for (int i = 0; i < itemsPerPage / 2 + 1; ++i) {
				if (mode == 0) {
					g.drawImage(app.saveManager.badges.earned[cardIndex
							- scrollOffset + (itemsPerPage / 2) - i] ? dotOnImage
							: dotOffImage, (GameRunner.screenWidth >> 1) - i
							* (dotOnImage.getWidth() + 2), GameRunner.screenHeight
							- dotOnImage.getHeight() - 3, Graphics.HCENTER
							| Graphics.TOP);
					g.drawImage(app.saveManager.badges.earned[cardIndex
							- scrollOffset + (itemsPerPage / 2) + i] ? dotOnImage
							: dotOffImage, (GameRunner.screenWidth >> 1) + i
							* (dotOnImage.getWidth() + 2), GameRunner.screenHeight
							- dotOnImage.getHeight() - 3, Graphics.HCENTER
							| Graphics.TOP);
				}
				else {
					g.drawImage(app.saveManager.trophies.unlocked[cardIndex
							- scrollOffset + (itemsPerPage / 2) - i] ? dotOnImage
							: dotOffImage, (GameRunner.screenWidth >> 1) - i
							* (dotOnImage.getWidth() + 2), GameRunner.screenHeight
							- dotOnImage.getHeight() - 3, Graphics.HCENTER
							| Graphics.TOP);
					g.drawImage(app.saveManager.trophies.unlocked[cardIndex
							- scrollOffset + (itemsPerPage / 2) + i] ? dotOnImage
							: dotOffImage, (GameRunner.screenWidth >> 1) + i
							* (dotOnImage.getWidth() + 2), GameRunner.screenHeight
							- dotOnImage.getHeight() - 3, Graphics.HCENTER
							| Graphics.TOP);
				}
			}
			// The cursor starts at the leftmost dot and moves one pitch per scrollOffset; for 3
			// cards and scrollOffset 2 it lands one pitch right of centre, over card 2.
			g.drawImage(cursorImage, (GameRunner.screenWidth >> 1) - (itemsPerPage
					/ 2) * (dotOnImage.getWidth() + 2)
					+ (dotOnImage.getWidth() + 2) * scrollOffset, GameRunner.screenHeight
					- dotOnImage.getHeight() - 3, Graphics.HCENTER
					| Graphics.TOP);
		}
		else {
			// With an even count there is no middle dot: the two central cards sit half a dot plus
			// one pixel either side of the centre and each pass adds one pair further out; e.g. 2
			// cards put card 0 at centre - width/2 - 1 and card 1 at centre + width/2 + 1.
			for (int i = 0; i < itemsPerPage / 2; ++i) {
				if (mode == 0) {
					g.drawImage(app.saveManager.badges.earned[cardIndex
							- scrollOffset + (itemsPerPage / 2) - 1 - i] ? dotOnImage
							: dotOffImage, (GameRunner.screenWidth >> 1) - i
							* (dotOnImage.getWidth() + 2)
							- dotOnImage.getWidth() / 2 - 1, GameRunner.screenHeight
							- dotOnImage.getHeight() - 3, Graphics.HCENTER
							| Graphics.TOP);
					g.drawImage(app.saveManager.badges.earned[cardIndex
							- scrollOffset + (itemsPerPage / 2) + i] ? dotOnImage
							: dotOffImage, (GameRunner.screenWidth >> 1) + i
							* (dotOnImage.getWidth() + 2)
							+ dotOnImage.getWidth() / 2 + 1, GameRunner.screenHeight
							- dotOnImage.getHeight() - 3, Graphics.HCENTER
							| Graphics.TOP);
				}
				else {
					g.drawImage(app.saveManager.trophies.unlocked[cardIndex
							- scrollOffset + (itemsPerPage / 2) - 1 - i] ? dotOnImage
							: dotOffImage, (GameRunner.screenWidth >> 1) - i
							* (dotOnImage.getWidth() + 2)
							- dotOnImage.getWidth() / 2 - 1, GameRunner.screenHeight
							- dotOnImage.getHeight() - 3, Graphics.HCENTER
							| Graphics.TOP);
					g.drawImage(app.saveManager.trophies.unlocked[cardIndex
							- scrollOffset + (itemsPerPage / 2) + i] ? dotOnImage
							: dotOffImage, (GameRunner.screenWidth >> 1) + i
							* (dotOnImage.getWidth() + 2)
							+ dotOnImage.getWidth() / 2 + 1, GameRunner.screenHeight
							- dotOnImage.getHeight() - 3, Graphics.HCENTER
							| Graphics.TOP);
				}
			}
			// The cursor starts (itemsPerPage / 2 - 1) pitches plus half a dot left of centre,
			// near the leftmost dot, and moves one pitch per scrollOffset.
			g.drawImage(cursorImage, (GameRunner.screenWidth >> 1) - (itemsPerPage
					/ 2 - 1) * (dotOnImage.getWidth() + 2)
					- dotOnImage.getWidth() / 2 + (dotOnImage.getWidth() + 2)
					* scrollOffset, GameRunner.screenHeight - dotOnImage.getHeight()
					- 3, Graphics.HCENTER | Graphics.TOP);
		}

		// Drawn last so it stays on top in the bottom-right corner.
		g.drawImage(GameMenuScreen.rw0, GameRunner.screenWidth - 2, GameRunner.screenHeight - 1, Graphics.RIGHT | Graphics.BOTTOM);
	}

	// key codes: -1 up, -2 down, -3 left, -4 right
	public void keyReleased(int keyCode) {
		// Only clears the pressed flags; every position change happens in keyPressed.
		switch (keyCode) {
		case -1:
			upPressed = false;
			break;
		case -2:
			downPressed = false;
			break;
		case -3:
			leftPressed = false;
			break;
		case -4:
			rightPressed = false;
			break;
		}
	}

	public void keyPressed(int keyCode) {
		switch (keyCode) {
		// Leaves the panel: flags the menu screen for redraw and switches the game screen to state
		// 0.
		case -7:
			app.gameScreen.menuScreen._needsRedraw = true;
			app.gameScreen.changeState((byte) 0);
			break;
		case -1:
			// Goes to the first card of the previous page: subtracting scrollOffset reaches this
			// page's first card and the previous page's size steps back over it; e.g. sizes {3,3}
			// on page 1 with scrollOffset 2 and cardIndex 5 give 5 - (3 + 2) = 0.
			if (pageIndex > 0) {
				if (mode == 0) {
					cardIndex -=
							(BadgeManager.thresholds[tableIndex][pageIndex - 1] + scrollOffset);
				}
				else if (mode == 1) {
					cardIndex -= (TrophyStore.pageSizes[pageIndex - 1] + scrollOffset);
				}
				scrollOffset = 0;
				upPressed = true;
			}
			// Clamped, so on page 0 the index stays 0 and only itemsPerPage is reloaded.
			pageIndex = (byte) Math.max(0, pageIndex - 1);
			if (mode == 0) {
				itemsPerPage = BadgeManager.thresholds[tableIndex][pageIndex];
			}
			else if (mode == 1) {
				itemsPerPage = TrophyStore.pageSizes[pageIndex];
			}
			changed = true;
			break;
		case -2:
			// Goes to the first card of the next page by adding what is left of the current page;
			// e.g. page 0 of size 3 with scrollOffset 1 and cardIndex 1 gives 1 + (3 - 1) = 3.
			if (pageIndex < pageCount - 1) {
				if (mode == 0) {
					cardIndex +=
							(BadgeManager.thresholds[tableIndex][pageIndex] - scrollOffset);
				}
				else if (mode == 1) {
					cardIndex += (TrophyStore.pageSizes[pageIndex] - scrollOffset);
				}
				scrollOffset = 0;
				downPressed = true;
			}
			pageIndex = (byte) Math.min(pageCount - 1, pageIndex + 1);
			if (mode == 0) {
				itemsPerPage = BadgeManager.thresholds[tableIndex][pageIndex];
			}
			else if (mode == 1) {
				itemsPerPage = TrophyStore.pageSizes[pageIndex];
			}
			changed = true;
			break;
		case -3:
			// cardIndex moves only when scrollOffset can, so the two stay in step at the page
			// edges.
			if (scrollOffset > 0) {
				cardIndex--;
				leftPressed = true;
			}
			scrollOffset = (byte) Math.max(0, scrollOffset - 1);
			changed = true;
			break;
		case -4:
			// Stops at the page's last card, itemsPerPage - 1.
			if (scrollOffset < itemsPerPage - 1) {
				cardIndex++;
				rightPressed = true;
			}
			scrollOffset = (byte) Math.min(itemsPerPage - 1, scrollOffset + 1);
			changed = true;
			break;
		}
	}
}
