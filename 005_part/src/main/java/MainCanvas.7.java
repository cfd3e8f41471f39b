import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainCanvas extends Canvas {
	private Billboard billboard;
	private Controller controller;
	private int frameCount;
	private int width;
	private int canvasHeight;
	private int screen = 0;
	private int titleHeight;
	private int headerHeight;
	private int footerHeight;
	public boolean ready;
	public boolean exitMode;
	public boolean busy;
	private boolean initialized;
	public boolean loading;
	public boolean dirty;
	private TextFont bodyFont;
	private TextFont titleFont;
	private TextFont headerFont;
	private TextFont footerFont;
	private TextFont formCaptionFont;
	private TextFont menuFont;
	private TextFont smallFont;
	private TextFont activePanel;
	private TextFont dialog;
	private TextFont boldFont;
	private TextFont loadingFont;
	private TextFont captionFont;
	private int areaHeight;
	private int bottomMargin;
	private boolean hasIntro;
	private int cellSize;
	private String[] letterItems;
	private String[] answerTexts;
	private Quiz quiz;
	private int listLast;
	private int gridTop;
	private int focusedIndex;
	private int answerIndex;
	private boolean answered;
	private Vector explanationLines;
	private int bottomMargin2;
	private int[] buttonStates;
	private int gridColumnCounts[];
	private int gridColumnWidths[];
	private int buttonY;
	private int hintHeight;
	private int buttonHeight;
	private int buttonOffset;
	private int hintAreaTop;
	private int hintAreaBottom;
	private boolean buttonsStacked;
	private ListMenu alertMenu;
	private Track artistInfo;
	private int[] artistIds;
	private ListMenu confirmMenu;
	private int[] genreIds;
	private ListMenu browseMenu;
	private int[] browseIds;
	private String[] browseNames;
	private String browseGenre;
	private ListMenu aboutPanel;
	private String aboutText;
	private int reviewId;
	private String[] aboutLines2;
	private int[] aboutIds;
	private ListMenu aboutMenu;
	private ListMenu alertMenu2;
	private String[] genreNames;
	private int[] genreIds2;
	private int afterScreen;
	private int activeInputField;
	private EditableField clockA;
	private EditableField clockB;
	private int[] clockValues;
	private int clockPad;
	private int clockHour;
	private int clockMinute;
	private int clockFrame;
	private int clockLen;
	private String audioUrl;
	private ListMenu customizeMenu;
	private String audioName;
	private int audioHeight;
	private int actionBarY;
	private boolean audioEnabled;
	private boolean audioPlaying;
	private boolean audioReady;
	private boolean audioPaused;
	private Track artistDetail;
	private String accountName;
	private TextView accountView;
	public boolean soundOn;
	private ListMenu calibrateList;
	private ListMenu keyBindList;
	private String cityName;
	private int cityIndex;
	private String[] cityLabels;
	private int[] cityIds;
	private int alarmMinute;
	private boolean isOn;
	private boolean amPm;
	private int dateRowHeight;
	private Vector entries;
	private int entryIndex;
	private int exitFrame;
	private Image idleBar;
	private int idleBarX;
	private Image audioCap;
	private int audioCapX;
	private Image barEnd;
	private int barEndWidth;
	private Image barStart;
	private int barStartWidth;
	private Image barTile;
	private int barTileWidth;
	private Image barFill;
	private int fillWidth;
	private Image progressKnob;
	private int knobWidth;

	private int drawLetterBar(Graphics g, int y) {
		int x = (width - gridColumnWidths[0]) / 2;
		gridTop = y;
		for (int n = 0; n < gridColumnCounts[0]; n++) {
			g.setColor((focusedIndex == n) ? 0x00FF0003 : 0);
			g.drawRect(x, y, cellSize, cellSize);
			bodyFont.drawString(g, quiz.letterAt(n), x + 3, y + 2, 20);
			x += cellSize + 2;
		}
		// A width of -1 means the letters fit on a single row.
		if (gridColumnWidths[1] != -1) {
			bodyFont.drawString(g, "-", x + 2, y + 2, 20);
			x = (width - gridColumnWidths[1]) / 2;
			for (int n = 0; n < gridColumnCounts[1]; n++) {
				// Indexes in the second row carry on after the first row's count, so focusedIndex
				// numbers cells across both rows.
				g.setColor((focusedIndex == n + gridColumnCounts[0]) ? 0x00FF0003 : 0);
				g.drawRect(x, y + cellSize + 2, cellSize, cellSize);
				bodyFont.drawString(g, quiz.letterAt(n + gridColumnCounts[0]), x + 2,
						(y + cellSize) + 4, 20);
				x += cellSize + 2;
			}
			// This is the height used: two rows of cellSize plus 2 px spacing each, so a cellSize
			// of 12 gives 28.
			return (cellSize + 2) << 1;
		}
		return cellSize + 2;
	}

	private void drawHintList(Graphics g, int y) {
		int rowHeight = titleFont.getHeight() + 4;
		// availH is the top of the lowest row when the answers are stacked up from the bottom
		// margin.
		int availH = (areaHeight - bottomMargin2) - rowHeight - 1;
		// If the rows above the lowest one don't fit below y, the list switches to a clipped,
		// scrolled layout starting at y. buttonOffset shifts every row up by the same amount.
		if (availH - y < rowHeight * (answerTexts.length - 1)) {
			// not enough room: draw top-down in a scrollable clipped area
			buttonsStacked = true;
			buttonY = y;
			hintHeight = availH - exitFrame;
			buttonHeight = rowHeight;

			g.setClip(0, y, width, hintHeight);
			for (int n = 0; n < answerTexts.length; n++) {
				if (n == answerIndex) {
					g.setColor(0xFBCD32);
					g.fillRect(0, (y - buttonOffset), width, rowHeight);
					g.setColor(0);
					g.drawLine(0, (y - buttonOffset), width, (y - buttonOffset));
					g.drawLine(0, (y + rowHeight) - buttonOffset, width, (y + rowHeight)
							- buttonOffset);
				}
				int tracked = activePanel.drawString(g, ">> ", 2, (y + 3) - buttonOffset,
						20);
				titleFont.drawString(g, answerTexts[n], tracked, (y + 3) - buttonOffset, 20);
				y += rowHeight + 1;
			}
		} else {
			hintAreaTop = rowHeight;
			// The last answer is drawn lowest, so the list ends just above the bottom margin.
			for (int n = answerTexts.length - 1; n >= 0; n--) {
				if (n == answerIndex) {
					g.setColor(0xFBCD32);
					g.fillRect(0, availH, width, rowHeight);
					g.setColor(0);
					g.drawLine(0, availH, width, availH);
					g.drawLine(0, availH + rowHeight, width, availH + rowHeight);
				}
				int tracked = activePanel.drawString(g, ">> ", 2, availH + 3, 20);
				titleFont.drawString(g, answerTexts[n], tracked, availH + 3, 20);
				availH -= rowHeight + 1;
			}
			// The loop steps up one row too far, so this adds it back to get the top edge of
			// answer 0.
			hintAreaBottom = availH + rowHeight + 1;
		}
	}

	private void initTrackList() {
		quiz = new Quiz(letterItems[listLast]);
		explanationLines = null;
		answered = false;
		// This is the shared LabelTable.quizActions array, so writing entry 0 changes the table
		// itself.
		answerTexts = LabelTable.quizActions;
		answerTexts[0] = "Hint";
		buttonStates = new int[]{2, 3, 4};
		focusedIndex = 0;
		gridColumnCounts = new int[]{letterItems[listLast].length(), -1};
		gridColumnWidths = new int[]{gridColumnCounts[0] * (cellSize + 3), -1};
		// split the letters over two rows when one row is wider than the screen
		if (gridColumnWidths[0] > width) {
			// The split happens only once. The second row gets the rounded-down half and the first
			// row gets any odd letter, so 9 letters become rows of 5 and 4.
			gridColumnCounts[1] = gridColumnCounts[0] / 2;
			gridColumnCounts[0] -= gridColumnCounts[1];
			gridColumnWidths[0] = gridColumnCounts[0] * (cellSize + 3);
			gridColumnWidths[1] = gridColumnCounts[1] * (cellSize + 3);
		}
	}

	private int countNameChars() {
		int total = 0;
		for (int n = 0; n < letterItems.length; n++) {
			total += letterItems[n].length();
		}
		return total;
	}

	private void dispatchArtistMenu(int index) {
		// Index -1 is the header entry and loads the shown artist itself. Other indexes must lie
		// below the menu size.
		if (index == -1) {
			this.addHistory(screen);
			billboard.loadArtist(artistInfo.name, artistInfo.id);
		} else if (index < alertMenu.size()) {
			addHistory(screen);
			billboard.loadArtistLink(alertMenu.getItem(index), artistIds[index]);
		}
	}

	public final void showArtist(Track artist, String genre, String[] names, int[] ids) {
		artistInfo = artist;
		alertMenu = new ListMenu(null);
		artistIds = ids;
		if (artist.image != null) {
			TextBox info = new TextBox(width - artist.image.getWidth(),
					artist.image.getHeight());
			info.append(captionFont, "Featured Artist: ");
			info.append(bodyFont, (new StringBuffer()).append(artist.name).append("\n")
					.toString());
			info.append(captionFont, "Genre: ");
			info.append(bodyFont, genre);
			alertMenu.setHeader(artist.image, info, " More", true);
		}
		alertMenu.setItems(null, names);
		setScreen(16);
	}

	private void openGenreItem(int index) {
		if ((index >= 0) && (index < confirmMenu.size())) {
			addHistory(screen);
			billboard.loadArtist(confirmMenu.getItem(index), genreIds[index]);
		}
	}

	public final void showGenre(String genre, String[] names, int[] ids) {
		genreIds = ids;
		confirmMenu = new ListMenu((new StringBuffer()).append("GENRE: ")
				.append(genre).toString());
		confirmMenu.setItems(null, names);
		setScreen(17);
	}

	private void openBrowseItem(int index) {
		if ((index >= 0) && (index < browseMenu.size())) {
			addHistory(screen);
			billboard.loadBrowse((new StringBuffer()).append(browseGenre).append(" ")
					.append(browseNames[index]).toString(), browseIds[index]);
		}
	}

	public final void showBrowseByName(String genre, String[] names, int[] ids) {
		browseGenre = genre;
		browseIds = ids;
		browseNames = names;
		browseMenu = new ListMenu((new StringBuffer()).append("GENRE: ")
				.append(genre).toString());
		browseMenu.setItems("Browse by Name", abbreviateNames(names));
		setScreen(18);
	}

	// shortens each "xxx-yyy..." range to "xxx - yyyy"
	private static String[] abbreviateNames(String[] names) {
		String[] result = new String[names.length];
		for (int n = 0; n < names.length; n++) {
			// j is the index just after the first '-', or 0 when there is none. Every name needs
			// at least three characters for substring(0, 3). Up to four characters after the dash
			// are kept: "Aaa-Bbbbbb" becomes "Aaa - Bbbb".
			int j = names[n].indexOf('-') + 1;
			String s = names[n].substring(0, 3);
			result[n] = (new StringBuffer()).append(s).append(" - ").append(
					names[n].substring(j, j + 1 + Math.min(3, names[n]
							.length()
							- (j + 1)))).toString();
		}
		return result;
	}

	private void dispatchMainMenu(int index) {
		switch (index) {
			case 0:
				billboard.openFeatured();
				return;

			case 1:
				billboard.openGenres();
				return;

			case 2:
				billboard.openNewReleases();
				return;

			case 3:
				setScreen(11);
				return;

			case 4:
				billboard.openSettings();
				return;

			case 5:
				setScreen(23);
				return;
		}
	}

	// cuts a vertical strip into six equally high images
	private static Image[] splitImageRows(Image image, int icons) {
		int w = image.getWidth();
		// Integer division drops any leftover pixel rows at the bottom of the strip.
		int h = image.getHeight() / 6;
		Image[] rows = new Image[6];
		int n = 0;
		for (int y = 0; y < 6; y++) {
			Image row = Image.createImage(w, h);
			Graphics g = row.getGraphics();
			g.drawImage(image, 0, -(y * h), 20);
			rows[n++] = row;
		}
		return rows;
	}

	private void dispatchHintMenu(int index) {
		switch (index) {
			case 0:
				addHistory(screen);
				setScreen(33);
				return;

			case 1:
				addHistory(screen);
				setScreen(29);
				return;

			case 2:
				addHistory(screen);
				billboard.openSupport();
				return;

			case 3:
				addHistory(screen);
				billboard.openFeedback();
				return;
		}
	}

	private void dispatchReviewMenu(int index) {
		// Index -1 opens the header review. Entries labelled "REVIEWS" open a list instead of a
		// single review.
		if (index == -1) {
			addHistory(screen);
			billboard.loadReview(aboutText, reviewId);
		} else if ((index >= 0) && (index < aboutPanel.size())) {
			addHistory(screen);
			if ("REVIEWS".equals(aboutLines2[index]))
				billboard.loadReviewList(aboutLines2[index], aboutIds[index]);
			else
				billboard.loadReview(aboutLines2[index], aboutIds[index]);
		}
	}

	public final void showReviews(Image img, String about, int id, String[] items, int[] ids) {
		aboutText = about;
		reviewId = id;
		aboutLines2 = items;
		aboutIds = ids;
		aboutPanel = new ListMenu(null);
		if (img != null) {
			TextBox b = new TextBox(width - img.getWidth(), img.getHeight());
			b.append(titleFont, about);
			aboutPanel.setHeader(img, b, " Read More", false);
		}
		aboutPanel.setItems(null, items);
		setScreen(24);
	}

	public final void showNotice(Image img, String title, String reviewer, String reviewDate) {
		aboutMenu = new ListMenu(null);
		if (img != null) {
			TextBox b = new TextBox(width - img.getWidth(), img.getHeight());
			b.append(titleFont, title);
			aboutMenu.setImageHeader(img, b, false);
		}
		TextBox review = new TextBox(width, canvasHeight - titleHeight
				- bottomMargin);
		review.append(titleFont, (new StringBuffer()).append(reviewer).append(" ").toString());
		review.append(bodyFont, reviewDate);
		aboutMenu.addText(review);
		setScreen(25);
	}

	private void dispatchItemMenu(int index) {
		// The index is checked against the ids array rather than the menu size.
		if ((index >= 0) && (index < genreIds2.length))
			billboard.loadItem(alertMenu2.getItem(index), genreIds2[index]);
	}

	public final void showItems(String about, String[] items, int[] ids) {
		genreIds2 = ids;
		genreNames = items;
		alertMenu2 = new ListMenu(about);
		alertMenu2.setItems(null, genreNames);
		setScreen(26);
	}

	public final void goBackIfDetail() {
		// The switch to screen 28 happens only from screen 30, which is remembered in afterScreen
		// first.
		if ((screen != 28) && (screen == 30)) {
			afterScreen = screen;
			setScreen(28);
		}
	}

	private void commitDetails() {
		// Nothing is stored or sent unless both fields are valid.
		if (clockA.isValid() && clockB.isValid()) {
			billboard.detailFirst = clockA.toString();
			hasIntro = true;
			billboard.detailSecond = clockB.toString();
			billboard.register(clockA.toString(), clockB.toString(), "12", "12",
					"12", "none");
			return;
		}
	}

	private void scrollDown() {
		// The pre-increment is clamped back to the last field index, so repeated presses stay on
		// the last field.
		activeInputField = Math.min(++activeInputField, clockValues.length - 1);
		// The offset is reclamped only while it is below its maximum, clockLen - clockMinute.
		if (clockFrame < clockLen - clockMinute)
			clampScroll2();
		repaint();
	}

	private void scrollUp() {
		activeInputField = Math.max(--activeInputField, 0);
		if (clockFrame > 0)
			clampScroll2();
		repaint();
	}

	// keeps the focused field inside the visible area
	private void clampScroll2() {
		// clockValues holds each field's y. clockHour is the top of the visible area and clockHour
		// + clockMinute is its bottom. A field above the top is aligned to the top, one below the
		// bottom is aligned to the bottom, and clockFrame never goes below 0.
		int y = clockValues[activeInputField];
		int height = y + clockPad + 1;
		int maxY = clockHour + clockMinute;
		if (y - clockFrame < clockHour)
			clockFrame = y - clockHour;
		else if ((height + clockFrame) > maxY)
			clockFrame = height - maxY;
		if (clockFrame < 0)
			clockFrame = 0;
	}

	private void dispatchArtistAction(int index) {
		switch (index) {
			case 0:
				addHistory(screen);
				if (!audioPlaying)
					billboard.requestTracks(accountName, -1, 2);
				else
					billboard.openPurchase(audioName, false);
				return;

			case 1:
				addHistory(screen);
				if (artistDetail.id == -1)
					showResponse((new StringBuffer())
							.append("No information found on artist ")
							.append(artistDetail.name).toString());
				else
					billboard.loadArtist(artistDetail.name, artistDetail.id);
				return;

			case 2:
				addHistory(screen);
				billboard.requestTracks(artistDetail.name, artistDetail.id, 1);
				return;

			case 3:
				addHistory(screen);
				billboard.loadArtistNews(artistDetail.name, artistDetail.id);
				return;
		}
	}

	public final void showArtistDetail(String name, String url, String audioLabel, Track detail, String[] actions) {
		artistDetail = detail;
		accountName = name;
		// This is the shared LabelTable.trackActions array, not a copy, so changing entry 0 also
		// changes it for every other reader of that table.
		String actionLabels[] = LabelTable.trackActions;
		audioUrl = url;
		customizeMenu = new ListMenu(null);
		if (detail.image != null) {
			TextBox info = new TextBox(width - detail.image.getWidth(),
					detail.image.getHeight());
			info.append(dialog, (new StringBuffer()).append(detail.name).append(
					",\n").toString());
			info.append(activePanel, name);
			customizeMenu.setImageHeader(detail.image, info, true);
		}
		if (actions != null && actions.length > 0) {
			audioPlaying = true;
			actionLabels[0] = (new StringBuffer())
					.append("Buy This Ringtone ").append(audioLabel).toString();
			audioName = actions[0];
			// put the carrier id into the purchase link
			int i = audioName.indexOf("cin&p=");
			if (i != -1) {
				String s = billboard.getAppProperty("Mserver-Carrier-Id");
				audioName = (new StringBuffer()).append(
						audioName.substring(0, i)).append(s).append(
						audioName.substring(i + 3)).toString();
			}
		} else {
			audioPlaying = false;
			actionLabels[0] = "Notify me when available";
		}

		// A null or empty url hides the player bar and gives it no height.
		if ((url != null) && !"".equals(url))
		{
		audioEnabled = true;
		}

		else
		{
		audioEnabled=false;
		audioHeight=0;
		}
		customizeMenu.setItems(null, actionLabels);
		setScreen(30);
	}

	private void drawPlayerBar(Graphics g, int y) {
		if (!audioEnabled)
			return;
		actionBarY = y;
		if (audioReady) {
			int x = audioCapX;
			g.drawImage(audioCap, 0, y, 20);
			for (; x < width; x += fillWidth)
				g.drawImage(barFill, x, y, 20);
			// The loading view is built, and its loader started, once per buffering phase.
			// setAudioVisible clears it so the next phase starts fresh.
			if (accountView == null) {
				accountView = new TextView(loadingFont, "LOADING AUDIO....",
						-1, width, audioHeight);
				startLoader(30, 400);
			}
			accountView.draw(g, audioCapX, y + 2);
		} else if (audioPaused) {
			int x = audioCapX;
			g.drawImage(audioCap, 0, y, 20);
			g.drawImage(barStart, x, y, 20);
			x += barStartWidth;
			// Starting 3 px left of the first tile lets the knob overlap the start cap at 0
			// percent.
			int startX = x - 3;
			int endX = width - barEndWidth;
			for (; x < endX; x += barTileWidth)
				g.drawImage(barTile, x, y, 20);
			// Pulling endX in by the knob width (less 3) keeps the knob's right edge off the end
			// cap at 100 percent.
			endX -= knobWidth - 3;
			// Anchor 24 is TOP|RIGHT, so the end cap's right edge is drawn flush with the canvas
			// edge.
			g.drawImage(barEnd, width, y, 24);
			// knob position follows the playback progress in percent
			x = (billboard.player.getProgress() * (endX - startX)) / 100 + startX;
			// Anchor 6 is LEFT|VCENTER, so the knob's left edge sits at x and it is centred on the
			// middle of the bar.
			g.drawImage(progressKnob, x, y + (audioHeight >> 1), 6);
		} else {
			int x = idleBarX;
			g.drawImage(idleBar, 0, y, 20);
			for (; x < width; x += fillWidth)
				g.drawImage(barFill, x, y, 20);
		}
	}

	public final void setBuffering(boolean buffering) {
		audioReady = buffering;
		// Only the player strip just above the bottom margin is repainted.
		repaint(0, canvasHeight - bottomMargin - audioHeight, width, audioHeight);
	}

	public final void setAudioVisible(boolean visible) {
		audioPaused = visible;
		stopLoader(30);
		repaint(0, canvasHeight - bottomMargin - audioHeight, width, audioHeight);
		accountView = null;
	}

	public final void repaintPlayerBar() {
		repaint(0, canvasHeight - bottomMargin - audioHeight, width, audioHeight);
	}

	public final void showProductInfo(String about, Image img, String producers, String genre, String reviewed, String postedDate, String description) {
		calibrateList = new ListMenu(null);
		if (img != null) {
			TextBox b = new TextBox(width - img.getWidth(), img.getHeight());
			b.append(titleFont, about);
			calibrateList.setImageHeader(img, b, false);
		}
		TextBox info = new TextBox(width, canvasHeight - titleHeight
				- bottomMargin);
		info.append(captionFont, "Producer(s): ");
		info.append(bodyFont, (new StringBuffer()).append(producers).append(" ")
				.toString());
		info.append(captionFont, "Genre: ");
		info.append(bodyFont, (new StringBuffer()).append(genre).append(" ").toString());
		if (reviewed.length() > 0) {
			info.append(captionFont, "Reviewed By: ");
			info.append(bodyFont, (new StringBuffer()).append(reviewed).append(" ")
					.toString());
		}
		info.append(captionFont, "Reviewed On: ");
		info.append(bodyFont, (new StringBuffer()).append(postedDate).append("\n")
				.toString());
		info.append(bodyFont, description);
		calibrateList.addText(info);
		setScreen(31);
	}

	private void dispatchLabelMenu(int index) {
		if (index == -1) {
			addHistory(screen);
			billboard.loadLabel(cityName, cityIndex);
		} else if ((index >= 0) && (index < keyBindList.size())) {
			addHistory(screen);
			billboard.loadLabel(cityLabels[index], cityIds[index]);
		}
	}

	public final void showLabelItems(Image img, String name, int nameId, String[] names, int[] ids) {
		cityName = name;
		cityIndex = nameId;
		cityLabels = names;
		cityIds = ids;
		keyBindList = new ListMenu(null);
		if (img != null) {
			TextBox b = new TextBox(width - img.getWidth(), img.getHeight()
					- bodyFont.getHeight() - 2);
			b.append(titleFont, name);
			keyBindList.setHeader(img, b, " Read More", false);
		}
		keyBindList.setItems(null, names);
		setScreen(32);
	}

	private void updateClock() {
		billboard.alarmState = amPm ? "on" : "off";
		billboard.alarmPeriod = isOn ? "am" : "pm";
		String time = (new StringBuffer()).append(alarmMinute).append(
				billboard.alarmPeriod).toString();
		// Only a three-character result is padded, so a value of 7 with "am" gives "07am".
		if (time.length() == 3)
			time = (new StringBuffer()).append("0").append(time).toString();
		// Appending to "" turns the int into its decimal string.
		billboard.alarmHour = (new StringBuffer()).append("").append(alarmMinute)
				.toString();
		billboard.saveAlarm(time, billboard.alarmState);
	}

	private int drawSlopeLeft(Graphics g, int y, int x) {
		int y2 = y + 2;
		// Each column is 2 px shorter and starts 1 px lower. With a dateRowHeight of 14 the
		// heights are 10, 8, 6, 4 and 2, taking five columns. The next free x is returned.
		for (int h = dateRowHeight - 4; h > 0; h -= 2) {
			g.drawLine(x, y2, x, y2 + h);
			x++;
			y2++;
		}

		return x;
	}

	private int drawSlopeRight(Graphics g, int y, int x) {
		int y2 = y + (dateRowHeight / 2);
		// This mirrors drawSlopeLeft, growing upward from the row's middle. With a dateRowHeight
		// of 14 the heights are 1, 3, 5, 7 and 9.
		for (int h = 1; h <= dateRowHeight - 4; h += 2) {
			g.drawLine(x, y2, x, y2 + h);
			x++;
			y2--;
		}
		return x;
	}

	private void buildTrialMessage() {
		String msg;
		long ms = billboard.getTrialRemaining();
		long s = ms / 1000L;
		// Each larger unit is tried only when the smaller one is non-zero, so the message uses the
		// largest unit that is at least 1. For example, 90,000 ms gives s = 90 and min = 1, which
		// reads "1 minutes".
		if (s == 0L)
			msg = (new StringBuffer()).append("Your trial period ends in ")
					.append(ms).append(" milliseconds\n\n").toString();
		else
		{
			long min = s / 60L;
			if (min == 0L)
				msg = (new StringBuffer())
						.append("Your trial period ends in ").append(s).append(
								" seconds\n\n").toString();
			else
			{
				long h = min / 60L;
				if (h == 0L)
					msg = (new StringBuffer()).append(
							"Your trial period ends in ").append(min).append(
							" minutes\n\n").toString();
				else
				{
					long d = h / 24L;
					if (d == 0L)
						msg = (new StringBuffer()).append(
								"Your trial period ends in ").append(h).append(
								" hours\n\n").toString();
					else
					{
						// 8.64E7 is the number of milliseconds in a day, so this is the fraction
						// of a day left over after the whole days, turned into hours and
						// truncated. For example, 100,000,000 ms gives d = 1, then 1.157 - 1 =
						// 0.157, times 24 is about 3.77, so the message says "1 days and 3 hours".
						long remains = (long) (((double) ms / 8.6399999999999996E+007D - (double) d) * 24D);
						msg = (new StringBuffer()).append(
								"Your trial period ends in ").append(d).append(
								" days and ").append(remains).append(
								" hours\n\n").toString();
					}
				}
			}
		}
		msg = (new StringBuffer()).append(msg).append(
				"Select BUY to get the full version or TRIAL to continue.")
				.toString();
		// The message is wrapped to the canvas width for line-by-line drawing.
		entries = bodyFont.wrap(msg, width);
	}

	public final void showOptions() {
		// The current screen is remembered before the options screen opens.
		entryIndex = screen;
		setScreen(35);
	}


}
