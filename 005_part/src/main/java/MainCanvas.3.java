import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class MainCanvas extends Canvas {
    private int W;
    private int H;
    private int SCREEN = 0;
    private CanvasSupport support;
    private int gameAreaBottom;
    private int softKeyBarHeight;
    private ListMenu mainMenu;
    private ListMenu staticItem;
    private ListMenu FormButton;
    private ListMenu listBoxButton;
    private ListMenu ChartMenu;
    private ListMenu chartView;
    private ListView ListMenu1;
    private int listTop;
    private int listHeight;
    private int listFirstIndex;
    private ListMenu colorfulListButton;
    private int tabWidth;
    private int tabHeight;
    private int selectedTab;
    private int tab1Y;
    private int tab2Y;
    private int tab3Y;
    private int cellSize;
    private String[] items;
    private int colorRowY;
    private int selectedCell;
    private int selectedItem;
    private int itemsBottomMargin;
    private int[] rowCounts;
    private int[] rowWidths;
    private int itemY;
    private int itemHeight;
    private int scrollOffset;
    private int rowHeight;
    private int itemsTop;
    private boolean scrolledItems;
    private boolean colorsEnabled;
    private ListMenu m1;
    private ListMenu m2;
    private ListMenu m3;
    private Image[] ICONPACKS;
    private Image CURSOR;
    private int selectedIcon;
    private ListMenu Sub;
    private ListMenu Sub2;
    private ListMenu Alarm;
    private int selectedOption;
    private int optionZeroY;
    private int optionOneX;
    private int optionZeroX;
    private int optionOneWidth;
    private int optionOneY;
    private int optionZeroWidth;
    private int optionHeight;
    private ListMenu AlertButton;
    private ListMenu RCListButton;
    private int focusedField;
    private int month;
    private boolean toggleOn;
    private boolean secondToggleOn;
    private int fieldHeight;
    private int monthWidth;
    private int toggleWidth;
    private int secondToggleWidth;
    private int monthX;
    private int toggleX;
    private int secondToggleX;
    private int firstRowY;
    private int secondRowY;
    private String[] CHOICE;
    private int ItemWidth;
    private int choiceMenuHeight;
    private int CHOICE_HEIGHT;
    private int CHOICE_INDEX;
    private boolean HV;

    /**
     * Drags are handled only when the device reports pointer motion. An open choice popup is
     * hit-tested before the current screen's own handling.
     */
    public final void pointerDragged(int x1, int y1) {
        if (hasPointerMotionEvents()) {
            try {
                // the choice popup sits above the soft key bar, at the right edge
                if (HV) {
                    // Popup rows are CHOICE_HEIGHT + 2 pixels apart, starting at YC. For example,
                    // H = 320, softKeyBarHeight = 30 and choiceMenuHeight = 90 give YC = 200; with
                    // CHOICE_HEIGHT = 20 the rows start at 200, 222 and 244. The bounds are
                    // strict, so a pixel exactly on a row boundary selects nothing.
                    int YC = H - softKeyBarHeight - choiceMenuHeight;
                    for (int i = 0; i < CHOICE.length; i++) {
                        if (x1 > W - ItemWidth && x1 < W && y1 > YC && y1 < YC + CHOICE_HEIGHT + 2) {
                            CHOICE_INDEX = i;
                            repaint();
                        }
                        YC += CHOICE_HEIGHT + 2;
                    }
                }
                // The popup check above does not return. While HV is true, most screens fall to
                // break so only the popup reacts. Screen 14 never tests HV, so it still handles
                // the same drag.
                switch (SCREEN) {
                    case 3:
                        if (!HV) {
                            mainMenu.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 4:
                        if (!HV) {
                            staticItem.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 5:
                        if (!HV) {
                            FormButton.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 6:
                        if (!HV) {
                            listBoxButton.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 7:
                        if (!HV) {
                            ChartMenu.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 8:
                        if (!HV) {
                            chartView.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 9:
                        if (!HV) {
                            ListMenu1.rows.setVisibleHeight(listHeight);
                            for (int i = 0; i < ListMenu1.rows.getCount(); i++) {
                                // Item bounds are relative to the list, so listTop is added.
                                // Points below listTop + listHeight are ignored even if a row
                                // extends there.
                                if (y1 > ListMenu1.rows.getItemTop(i) + listTop && y1 <= ListMenu1.rows.getItemBottom(i) + listTop && y1 <= listTop + listHeight) {
                                    // Row i is counted from the first shown row, so it is offset
                                    // by listFirstIndex. For example, listFirstIndex = 5 and i = 2
                                    // select index 7.
                                    int r = i + listFirstIndex;
                                    ListMenu1.selectedIndex = r;
                                    ListMenu1.rows.scrollTo(ListMenu1.selectedIndex, -2);
                                    clampScroll();
                                    repaint();
                                    return;
                                }
                            }
                            // A drag that hits no row changes nothing and skips the repaint.
                            return;
                        }
                        break;
                    case 10:
                        if (!HV) {
                            colorfulListButton.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 11:
                        if (!HV) {
                            // Tabs are stacked in one column that starts at x = 2, and tab numbers
                            // start at 1. Because this is an else-if chain, a point in a tab's
                            // vertical band but outside the column does not test the other tabs.
                            if (y1 >= tab1Y && y1 <= tab1Y + tabHeight) {
                                if (x1 >= 2 && x1 < 2 + tabWidth) {
                                    selectedTab = 1;
                                    repaint();
                                    return;
                                }
                            } else if (y1 >= tab2Y && y1 <= tab2Y + tabHeight) {
                                if (x1 >= 2 && x1 < 2 + tabWidth) {
                                    selectedTab = 2;
                                    repaint();
                                    return;
                                }
                            } else if (y1 >= tab3Y && y1 <= tab3Y + tabHeight && x1 >= 2 && x1 < 2 + tabWidth) {
                                selectedTab = 3;
                                repaint();
                                return;
                            }
                        }
                        break;
                    case 14:
                        // row of cells centred horizontally
                        if (y1 > colorRowY && y1 < colorRowY + cellSize) {
                            // This gives the left edge of the centred row. For example, W = 240
                            // and rowWidths[0] = 200 give 20. Cell k then spans startPoint + k *
                            // (cellSize + 2), leaving a 2 pixel gap. Only the first row's count
                            // and width are used, and cells respond only while colorsEnabled.
                            int startPoint = (W - rowWidths[0]) / 2;
                            for (int index = 0; index < rowCounts[0]; index++) {
                                if (x1 > startPoint + index * (cellSize + 2) && x1 < startPoint + cellSize + index * (cellSize + 2) && colorsEnabled) {
                                    selectedCell = index;
                                    repaint();
                                }
                            }
                            return;
                        }
                        if (y1 > itemsTop && y1 < gameAreaBottom - itemsBottomMargin) {
                            for (int i = 0; i < items.length; i++) {
                                if (scrolledItems) {
                                    if (y1 > itemY - scrollOffset && y1 < itemY + itemHeight - scrollOffset) {
                                        selectedItem = i;
                                        repaint();
                                    }
                                } else if (y1 > itemsTop + i * rowHeight && y1 < itemsTop + rowHeight + i * rowHeight) {
                                    selectedItem = i;
                                    repaint();
                                }
                            }
                            return;
                        }
                        break;
                    case 16:
                        if (!HV) {
                            m1.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 17:
                        if (!HV) {
                            m2.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 18:
                        if (!HV) {
                            m3.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 20:
                        if (!HV) {
                            int startY = 2;
                            // Six icons are stacked from y = 2, each followed by a 2 pixel gap.
                            // The cursor column on the left is excluded from hits. Hovering the
                            // icon that is already selected does not repaint.
                            for (int i = 0; i < 6; i++) {
                                Image icon = ICONPACKS[i];
                                if (i != selectedIcon && x1 > CURSOR.getWidth() + 1 && x1 < W && y1 > startY - 1
                                        && y1 < startY + icon.getHeight() + 2) {
                                    selectedIcon = i;
                                    repaint();
                                    // This leaves only the loop. The switch then breaks and the
                                    // method returns.
                                    break;
                                }
                                startY += icon.getHeight() + 2;
                            }
                        }
                        break;
                    case 23:
                        if (!HV) {
                            Sub.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 24:
                        if (!HV) {
                            Sub2.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 26:
                        if (!HV) {
                            Alarm.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 29:
                        if (!HV) {
                            // Option one is tested first. If y falls in its band but x misses,
                            // option zero is not tested even where the bands overlap.
                            if (y1 >= optionOneY && y1 <= optionOneY + optionHeight) {
                                if (x1 >= optionOneX && x1 <= optionOneX + optionOneWidth) {
                                    selectedOption = 1;
                                    clampScroll2();
                                    repaint();
                                    return;
                                }
                            } else if (y1 >= optionZeroY && y1 <= optionZeroY + optionHeight && x1 >= optionZeroX && x1 <= optionZeroX + optionZeroWidth) {
                                selectedOption = 0;
                                clampScroll2();
                                repaint();
                                return;
                            }
                        }
                        break;
                    case 30:
                        if (!HV) {
                            AlertButton.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 32:
                        if (!HV) {
                            RCListButton.drag(x1, y1);
                            repaint();
                            return;
                        }
                        break;
                    case 33:
                        if (!HV) {
                            // Each field's arrows act only once that field is focused, so a first
                            // drag focuses the field and later drags step it. The left month arrow
                            // zone is 25 pixels wide, and the other arrow zones are 15 pixels
                            // wide. Month always stays within 1 to 12.
                            if (y1 >= firstRowY && y1 <= firstRowY + fieldHeight) {
                                if (x1 > monthX && x1 < monthX + monthWidth) {
                                    focusedField = 1;
                                    repaint();
                                    return;
                                } else if (x1 >= monthX - 25 && x1 <= monthX) {
                                    // left arrow: previous month, wrapping around
                                    if (focusedField == 1) {
                                        month--;
                                        if (month < 1)
                                            month = 12;
                                        repaint();
                                        return;
                                    }
                                } else if (x1 >= monthX + monthWidth && x1 <= monthX + monthWidth + 15) {
                                    // right arrow: next month, wrapping around
                                    if (focusedField == 1) {
                                        month++;
                                        if (month > 12)
                                            month = 1;
                                        repaint();
                                        return;
                                    }
                                } else if (x1 > toggleX && x1 < toggleX + toggleWidth) {
                                    focusedField = 2;
                                    repaint();
                                    return;
                                } else if ((x1 >= toggleX + toggleWidth && x1 <= toggleX + toggleWidth + 15 || x1 >= toggleX - 15 && x1 <= toggleX) && focusedField == 2) {
                                    toggleOn = !toggleOn;
                                    repaint();
                                    return;
                                }
                            } else if (y1 >= secondRowY && y1 <= secondRowY + fieldHeight) {
                                if (x1 > secondToggleX && x1 < secondToggleX + secondToggleWidth) {
                                    focusedField = 3;
                                    repaint();
                                    return;
                                } else if ((x1 >= secondToggleX + secondToggleWidth && x1 <= secondToggleX + secondToggleWidth + 15 || x1 >= secondToggleX - 15 && x1 <= secondToggleX) && focusedField == 3) {
                                    secondToggleOn = !secondToggleOn;
                                    repaint();
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                return;
            } catch (Throwable e) {
                repaint();
                return;
            }
        }
    }
}
