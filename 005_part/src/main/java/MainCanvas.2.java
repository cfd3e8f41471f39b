import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * Canvas whose screen field selects which list, panel or control a tap reaches. The EXIT and MENU
 * soft keys share the bottom bar on every screen.
 */
public final class MainCanvas extends Canvas {
    private Billboard billboard;
    private Controller controller;
    private int tick;
    private int width;
    private int canvasHeight;
    /**
     * Screen number that picks the branch in pointerReleased. Numbers without a branch only get
     * the overlay and the soft keys.
     */
    private int screen = 0;
    private int lastScreen;
    private int arrowSize;
    private int frameDelay;
    public boolean confirmMode;
    public boolean running;
    public boolean paused;
    private boolean initialized;
    private BitmapFont smallFont;
    private BitmapFont titleFont;
    private BitmapFont boldFont;
    private BitmapFont menuFont;
    private BitmapFont headerFont;
    private BitmapFont listFont;
    private int areaHeight;
    private int bottomMargin;
    private int headerTextOffset;
    private int listVisible;
    private int listStep;
    private int listScroll;
    private int listTotal;
    private MenuList mainMenu;
    private MenuList albumPanel;
    private MenuList detailMenu;
    private MenuList answerMenu;
    private MenuList controlList;
    private MenuList chartPanel;
    private TextPanel listView;
    private int listFirstIndex;
    private int listAreaHeight;
    private int listRowOffset;
    private MenuList colorList;
    private String[] answerTexts;
    private int answerIndex;
    private int bottomMargin2;
    private int buttonY;
    private int buttonHeight;
    private int buttonOffset;
    private int hintAreaTop;
    private int hintAreaBottom;
    private boolean buttonsStacked;
    private MenuList alertMenu;
    private MenuList confirmMenu;
    private MenuList browseMenu;
    private Image[] buttonIconsSelected;
    private Image cursorImage;
    /**
     * Current icon row on screen 20, kept within 0..5 by the arrow taps.
     */
    private int iconIndex;
    private int activatedIndex;
    private MenuList graphicsList;
    private MenuList aboutPanel;
    private MenuList aboutMenu;
    private MenuList alertMenu2;
    private boolean confirmDelete;
    private String audioUrl;
    private MenuList customizeMenu;
    private int actionBarY;
    private boolean audioReady;
    private boolean audioPaused;
    public boolean busy2;
    private MenuList calibrateList;
    private MenuList keyBindList;
    /**
     * Kept within 1..3 by the arrow taps on screen 33.
     */
    private int alarmHour;
    private int exitHeight;
    private int exitWidth;
    private int scrollOffset2;
    private int scrollTotal;
    private String[] choices;
    private int cellW;
    private int cellH;
    private int itemHeight;
    /**
     * Highlighted choice while choiceMode is on, within 0..choices.length - 1.
     */
    private int choiceIndex;
    private int audioCapX;
    private int imageH;
    private int barStartWidth;
    private int barGap;
    private int barHeight;
    private boolean infoVisible;
    private boolean choiceMode;

    // Routes a tap to the choice rows, the current screen's list and scroll arrows, and the EXIT/MENU soft keys.
    public final void pointerReleased(int x, int y) {
        // Nothing happens on devices without pointer events. Everything else runs inside one try.
        if (hasPointerEvents()) try {
            if (choiceMode) {
                // Choice rows are laid out upward from the bottom margin. The first row starts
                // cellH above it, and each row is itemHeight + 2 pixels tall.
                int rowY = canvasHeight - bottomMargin - cellH;
                int i = 0;
                while (i < choices.length) {
                    // Only the highlighted row responds, and only inside the rightmost cellW
                    // pixels. The key handler gets the choice as a 1-based number.
                    if (i == choiceIndex && x > width - cellW && x < width && y > rowY && y < rowY + itemHeight + 2)
                        handleKey(i + 1);
                    rowY += itemHeight + 2;
                    ++i;
                }
            }
            // No return after the overlay arrows, so the same tap still falls through to the
            // screen switch and the soft keys below.
            if (infoVisible) {
                // While the info overlay is up, a tap above the bottom bar returns here. No screen
                // item and no soft key sees it.
                if (y <= areaHeight + headerTextOffset) {
                    return;
                }
                // Taps at or below canvasHeight are ignored as well, so only the bottom bar band
                // reaches the arrows below.
                if (y >= canvasHeight)
                    return;
                // Arrow hit zones sit on either side of the centre with a dead gap between them.
                // With width 240 and arrowSize 10, the left arrow takes x 110..118 and the right
                // arrow takes x 122..130. Every screen below uses the same two zones.
                if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                    if (scrollOffset2 > 0) {
                        // Steps back by exitWidth but never below zero. With offset 5 and
                        // exitWidth 8, the offset goes to 0.
                        scrollOffset2 -= Math.min(exitWidth, scrollOffset2);
                        repaint();
                    }
                } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                    if (scrollOffset2 < scrollTotal - exitHeight) {
                        // Steps forward but stops at scrollTotal - exitHeight, the last full page.
                        // With total 100, exitHeight 40, offset 55 and step 8, it adds only 5 and
                        // reaches 60.
                        scrollOffset2 += Math.min(exitWidth, scrollTotal - exitHeight - scrollOffset2);
                        repaint();
                    }
            }
            switch (screen) {
                case 1:
                    // Bottom bar band: strictly below areaHeight + headerTextOffset and above
                    // canvasHeight. The arrows step listScroll by listStep, kept within
                    // 0..listTotal - listVisible.
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (listScroll > 0) {
                                // Clamped so listScroll never goes negative when less than a full
                                // step remains.
                                listScroll -= Math.min(listStep, listScroll);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (listScroll < listTotal - listVisible) {
                                // Clamped so the last visible row never passes listTotal.
                                listScroll += Math.min(listStep, listTotal - listVisible - listScroll);
                                repaint();
                            }
                    }
                    break;
                case 3:
                    // While a choice list is open, taps on the underlying menu are ignored, and
                    // the arrows below move choiceIndex instead of scrolling.
                    if (!choiceMode) {
                        int item = mainMenu.itemAt(x, y);
                        // itemAt gives -1 for a miss, so only a hit on an item runs the action.
                        if (item > -1)
                            handleBillboardAction(item);
                    }
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                // choiceIndex is kept within 0..choices.length - 1 by every arrow
                                // handler.
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (mainMenu.canScrollUp()) {
                                mainMenu.setTop(mainMenu.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (mainMenu.canScrollDown()) {
                                mainMenu.setTop(mainMenu.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 4:
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (albumPanel.canScrollUp()) {
                                albumPanel.setTop(albumPanel.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (albumPanel.canScrollDown()) {
                                albumPanel.setTop(albumPanel.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 5:
                    if (!choiceMode) {
                        int item = detailMenu.itemAt(x, y);
                        if (item > -1)
                            selectTrack(item);
                    }
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (detailMenu.canScrollUp()) {
                                detailMenu.setTop(detailMenu.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (detailMenu.canScrollDown()) {
                                detailMenu.setTop(detailMenu.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 6:
                    if (!choiceMode) {
                        int item = answerMenu.itemAt(x, y);
                        if (item > -1)
                            selectPlaylist(item);
                    }
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (answerMenu.canScrollUp()) {
                                answerMenu.setTop(answerMenu.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (answerMenu.canScrollDown()) {
                                answerMenu.setTop(answerMenu.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 7:
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (controlList.canScrollUp()) {
                                controlList.setTop(controlList.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (controlList.canScrollDown()) {
                                controlList.setTop(controlList.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 8:
                    if (!choiceMode) {
                        int item = chartPanel.itemAt(x, y);
                        if (item > -1)
                            openChart(item);
                    }
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (chartPanel.canScrollUp()) {
                                chartPanel.setTop(chartPanel.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (chartPanel.canScrollDown()) {
                                chartPanel.setTop(chartPanel.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 9:
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else
                                scrollTableUp();
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else
                                scrollTableDown();
                    } else if (!choiceMode) {
                        // The layout height is set to the visible table area before hit testing so
                        // that lineCount and the line bounds match what is on screen.
                        listView.layout.setHeight(listAreaHeight);
                        // the row index is shifted by the scroll offset before it is compared with the selection
                        for (int row = 0; row < listView.layout.lineCount(); row++)
                            if (y > listView.layout.lineTop(row) + listFirstIndex && y <= listView.layout.lineBottom(row) + listFirstIndex && y <= listFirstIndex + listAreaHeight
                                && (row += listRowOffset) == listView.layout.getSelected()) {
                                selectTableRow(row);
                                break;
                            }
                    }
                    break;
                case 10:
                    if (!choiceMode) {
                        int item = colorList.itemAt(x, y);
                        if (item > -2)
                            selectSong(item);
                    }
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (colorList.canScrollUp()) {
                                colorList.setTop(colorList.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (colorList.canScrollDown()) {
                                colorList.setTop(colorList.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 11:
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else
                                scrollContentUp();
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else
                                scrollContentDown();
                    }
                    break;
                case 14:
                    // Quiz answers only react between hintAreaBottom and areaHeight -
                    // bottomMargin2. The x position is not tested.
                    if (y > hintAreaBottom && y < areaHeight - bottomMargin2)
                        for (int i = 0; i < answerTexts.length; i++)
                            if (buttonsStacked) {
                                // In the stacked layout every answer is tested against the same
                                // band at buttonY shifted up by buttonOffset, so only the current
                                // answerIndex can fire.
                                if (y > buttonY - buttonOffset && y < buttonY + buttonHeight - buttonOffset && i == answerIndex)
                                    handleQuizInput();
                            } else if (y > hintAreaBottom + i * hintAreaTop && y < hintAreaBottom + hintAreaTop + i * hintAreaTop && i == answerIndex)
                                handleQuizInput();
                    break;
                case 16:
                    if (!choiceMode) {
                        int item = alertMenu.itemAt(x, y);
                        if (item > -2)
                            dispatchArtistMenu(item);
                    }
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (alertMenu.canScrollUp()) {
                                alertMenu.setTop(alertMenu.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (alertMenu.canScrollDown()) {
                                alertMenu.setTop(alertMenu.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 17:
                    if (!choiceMode) {
                        int item = confirmMenu.itemAt(x, y);
                        if (item > -2)
                            openGenreItem(item);
                    }
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (confirmMenu.canScrollUp()) {
                                confirmMenu.setTop(confirmMenu.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (confirmMenu.canScrollDown()) {
                                confirmMenu.setTop(confirmMenu.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 18:
                    if (!choiceMode) {
                        int item = browseMenu.itemAt(x, y);
                        if (item > -1)
                            openBrowseItem(item);
                    }
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (browseMenu.canScrollUp()) {
                                browseMenu.setTop(browseMenu.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (browseMenu.canScrollDown()) {
                                browseMenu.setTop(browseMenu.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 20:
                    if (!choiceMode) {
                        int rowY = 2;
                        // Six icon rows start at y 2, each as tall as its selected icon plus 2
                        // pixels. Only the current iconIndex row reacts, and only to the right of
                        // the cursor image.
                        for (int i = 0; i < 6; i++) {
                            Image iconImg = buttonIconsSelected[i];
                            if (i == iconIndex && x > cursorImage.getWidth() + 1 && x < width && y > rowY - 1 && y < rowY + iconImg.getHeight() + 2) {
                                // The activated index is recorded before startLoader, so it is
                                // already set when the loader starts.
                                activatedIndex = i;
                                startLoader(20, 500);
                            }
                            rowY += iconImg.getHeight() + 2;
                        }
                    }
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (iconIndex > 0) {
                                iconIndex--;
                                // When billboard.optionEnabled is false, index 3 is stepped over.
                                // Moving up from 4 lands on 2. Index 3 is never at either end, so
                                // the skip cannot leave 0..5.
                                if (!billboard.optionEnabled && iconIndex == 3)
                                    iconIndex--;
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (iconIndex < 5) {
                                iconIndex++;
                                // Same skip going down: from 2 the index lands on 4 when the
                                // option is off.
                                if (!billboard.optionEnabled && iconIndex == 3)
                                    iconIndex++;
                                repaint();
                            }
                    }
                    break;
                case 23:
                    if (!choiceMode) {
                        int item = graphicsList.itemAt(x, y);
                        if (item > -1)
                            dispatchHintMenu(item);
                    }
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (graphicsList.canScrollUp()) {
                                graphicsList.setTop(graphicsList.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (graphicsList.canScrollDown()) {
                                graphicsList.setTop(graphicsList.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 24:
                    if (!choiceMode) {
                        int item = aboutPanel.itemAt(x, y);
                        if (item > -2)
                            dispatchReviewMenu(item);
                    }
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (aboutPanel.canScrollUp()) {
                                aboutPanel.setTop(aboutPanel.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (aboutPanel.canScrollDown()) {
                                aboutPanel.setTop(aboutPanel.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 25:
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else {
                                // No bound is checked here, and a repaint follows every tap.
                                aboutMenu.previous();
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else {
                                aboutMenu.next();
                                repaint();
                            }
                    }
                    break;
                case 26:
                    if (!choiceMode) {
                        int item = alertMenu2.itemAt(x, y);
                        if (item > -1) {
                            // A hit here only raises confirmDelete and repaints. The tapped item
                            // number is not used.
                            confirmDelete = true;
                            repaint();
                        }
                    }
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (alertMenu2.canScrollUp()) {
                                alertMenu2.setTop(alertMenu2.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (alertMenu2.canScrollDown()) {
                                alertMenu2.setTop(alertMenu2.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 29:
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else
                                scrollUp();
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else
                                scrollDown();
                    }
                    break;
                case 30:
                    if (!choiceMode) {
                        int item = customizeMenu.itemAt(x, y);
                        if (item > -1)
                            dispatchArtistAction(item);
                    }
                    // Action bar band on this screen runs from actionBarY for imageH pixels. It is
                    // tested before the shared bottom bar and is independent of it.
                    if (y > actionBarY && y < actionBarY + imageH) {
                        // The left control, x from 2 to audioCapX - 1, toggles playback. busy2 is
                        // raised for the duration of the player calls.
                        if (x > 1 && x <= audioCapX - 1) {
                            busy2 = true;
                            // When paused, the player is resumed if its state is 2 and stopped
                            // otherwise. Both indicators are cleared either way.
                            if (audioPaused) {
                                setBuffering(false);
                                setAudioVisible(false);
                                if (billboard.player.getState() == 2)
                                    billboard.player.resume();
                                else
                                    billboard.player.stop();
                            } else if (audioReady) {
                                setBuffering(false);
                                setAudioVisible(false);
                                billboard.player.stop();
                            } else {
                                // The buffering indicator is shown unless the player state is 3,
                                // in which case the audio indicator is shown instead.
                                if (billboard.player.getState() != 3)
                                    setBuffering(true);
                                else
                                    setAudioVisible(true);
                                // A failure to start audioUrl is ignored here, and the indicator
                                // set just above is left as it is.
                                try {
                                    billboard.player.play(audioUrl, 0);
                                } catch (Exception exception) {}
                            }
                            busy2 = false;
                        } else if (x > audioCapX + barGap - 3 && x < width - barStartWidth - (barHeight - 3)) {
                            // volume bar: the tap position is rounded to the nearest step of 10 percent
                            int barEnd = width - barStartWidth - (barHeight - 3);
                            int barStart = audioCapX + barGap - 3;
                            // Position as a whole percent of the bar, truncated. With barStart 40,
                            // barEnd 140 and x 87, percent is 47 * 100 / 100 = 47.
                            int percent = (x - barStart) * 100 / (barEnd - barStart);
                            // Ties round up. With percent 47: 47 % 10 = 7 and 10 - 7 = 3 <= 7, so
                            // volume 50. With percent 43: 7 <= 3 is false, so 40. With percent 45:
                            // 5 <= 5, so 50. The tap is strictly inside the bar, so percent stays
                            // 0..99 and volume 0..100.
                            int volume = 10 - percent % 10 <= percent % 10 ? percent / 10 * 10 + 10 : percent / 10 * 10;
                            billboard.player.setVolume(volume);
                        }
                    }
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (customizeMenu.canScrollUp()) {
                                customizeMenu.setTop(customizeMenu.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (customizeMenu.canScrollDown()) {
                                customizeMenu.setTop(customizeMenu.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 31:
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else {
                                // No bound is checked here, and a repaint follows every tap.
                                calibrateList.previous();
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else {
                                calibrateList.next();
                                repaint();
                            }
                    }
                    break;
                case 32:
                    if (!choiceMode) {
                        int item = keyBindList.itemAt(x, y);
                        if (item > -2)
                            dispatchLabelMenu(item);
                    }
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else if (keyBindList.canScrollUp()) {
                                keyBindList.setTop(keyBindList.getTop() - 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else if (keyBindList.canScrollDown()) {
                                keyBindList.setTop(keyBindList.getTop() + 1);
                                repaint();
                            }
                    }
                    break;
                case 33:
                    if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                        if (x > width / 2 - arrowSize - 1 && x < width / 2 - 1) {
                            if (choiceMode) {
                                if (choiceIndex > 0) {
                                    choiceIndex--;
                                    repaint();
                                }
                            } else {
                                // alarmHour is kept within 1..3. The pre-decrement writes the
                                // field first, then the clamp overwrites it.
                                alarmHour = Math.max(--alarmHour, 1);
                                repaint();
                            }
                        } else if (x > width / 2 + 1 && x < width / 2 + arrowSize + 1)
                            if (choiceMode) {
                                if (choiceIndex < choices.length - 1) {
                                    choiceIndex++;
                                    repaint();
                                }
                            } else {
                                // Upper bound 3. Tapping the right arrow at 3 leaves it at 3.
                                alarmHour = Math.min(++alarmHour, 3);
                                repaint();
                            }
                    }
                    break;
                default:
                    break;
            }
            // Soft keys are tested after the screen handling, so a tap in the bottom bar can act
            // on the screen and then on a soft key.
            if (y > areaHeight + headerTextOffset && y < canvasHeight) {
                // The EXIT zone spans the drawn width of "EXIT" in titleFont, starting 2 pixels
                // from the left edge.
                if (x < 2 + titleFont.stringWidth("EXIT") && x > 2) {
                    // An open choice list is closed before the exit key code is delivered.
                    if (choiceMode)
                        hideMenu();
                    // The tap is turned into key code -21 through keyPressed, so it takes the same
                    // path as that key. The handler ends here.
                    keyPressed(-21);
                    return;
                } else if (x > width - 2 - titleFont.stringWidth("MENU") && x < width - 2) {
                    // Delivered as key code -22 through keyPressed.
                    keyPressed(-22);
                }
            }
            return;
        } catch (Throwable error) {
            // Any error from a list, the player or a dispatch is swallowed, and the canvas is only
            // repainted.
            repaint();
            return;
        }
    }
}
