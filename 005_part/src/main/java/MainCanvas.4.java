import javax.microedition.lcdui.Canvas;

/**
 * Canvas that routes each key to the handler for the current screen number. Most menu screens
 * share one pattern: select picks, -22 opens the menu, -21 goes back, other keys navigate with UP
 * and DOWN.
 */
public final class MainCanvas extends Canvas {
    private Billboard billboard;
    private Loader loader;
    private int canvasWidth;
    private int canvasHeight;
    private int previousScreen;
    private int screen = 0;
    private int centerX;
    private int centerY;
    private int footerY;
    public boolean active;
    public boolean shown;
    public boolean soundOn;
    private boolean fromStartup;
    public boolean exitMode;
    public boolean fullScreen;
    private BitmapFont textFont;
    private BitmapFont titleFont;
    private BitmapFont menuFont;
    private BitmapFont boldFont;
    private BitmapFont smallFont;
    private BitmapFont largeFont;
    private BitmapFont headerFont;
    private BitmapFont footerFont;
    private BitmapFont softkeyFont;
    private int helpViewHeight;
    private int helpScrollStep;
    private int helpScroll;
    private int helpContentHeight;
    private boolean messageContinues;
    private boolean messageExits;
    private boolean messageUpdate;
    private int messageViewHeight;
    private int messageScrollStep;
    private int messageScroll;
    private int messageContentHeight;
    private Menu itemMenu;
    private Menu detailMenu;
    private Menu resultMenu;
    private boolean resultMenuLocked;
    private Menu choiceMenu;
    private boolean choiceMenuLocked;
    private Menu infoMenu;
    private Menu optionMenu;
    private Carousel carousel;
    private Menu pickMenu;
    private int activeField;
    private InputField firstField;
    private InputField secondField;
    private InputField thirdField;
    private int noticeReturnScreen;
    private int noticeScroll;
    private boolean noticeExits;
    private int promptNextScreen;
    private int promptViewHeight;
    private int promptScrollStep;
    private int promptScroll;
    private int promptContentHeight;
    private String[] puzzleOptions;
    private Puzzle puzzle;
    private int puzzleCursor;
    private int puzzleSelection;
    private boolean puzzleSolved;
    private int[] puzzleOptionTypes;
    private int puzzleScroll;
    private boolean puzzleScrolls;
    private boolean puzzleEditable;
    private Menu categoryMenu;
    private Menu browseMenu;
    private Menu tagMenu;
    private int mainMenuIndex;
    private Menu entryMenu;
    private Menu wheelAboutMenu;
    private Menu summaryMenu;
    private Menu actionMenu;
    private boolean actionConfirming;
    private int autoNextScreen;
    private int selectedClockField;
    private InputField clockFieldA;
    private InputField clockFieldB;
    private boolean clockRunning;
    private String audioUrl;
    private Menu audioMenu;
    private boolean audioControlsEnabled;
    private boolean audioReady;
    private boolean audioPaused;
    public boolean busy2;
    private Menu confirmMenu;
    private Menu sliceDialogMenu;
    private int settingsRow;
    private int settingsValue;
    private boolean settingsFirstToggle;
    private boolean settingsSecondToggle;
    private int splashNextScreen;
    private boolean splashBusy;
    private int infoViewHeight;
    private int infoScrollStep;
    private int infoScroll;
    private int infoContentHeight;
    private String[] choices;
    private int choiceIndex;
    private boolean infoVisible;
    private boolean choiceMode;

    public final void keyPressed(int keyCode) {
        try {
            // Every key code is printed before it is handled.
            System.out.println(keyCode);
            int gameAction;
            try {
                // getGameAction throws for a key code it does not know; 0 then matches no game
                // action.
                gameAction = getGameAction(keyCode);
            } catch (Exception unused) {
                gameAction = 0;
            }
            // Select on the splash screen while splashNextScreen is 10 sets screen 35 again and
            // holds this key event for 700 ms; an interrupt ends the wait early.
            if (screen == 35 && splashNextScreen == 10 && isSelectKey(gameAction, keyCode)) {
                setScreen(35);
                try {
                    Thread.sleep(700L);
                    return;
                } catch (Exception unused) {
                    return;
                }
            }
            // The choice overlay and the info overlay take all keys ahead of the screen switch
            // below.
            if (choiceMode) {
                // Digits 1-9 pick a choice directly; select picks the highlighted one
                int i = 0;
                if (keyCode >= 49 && keyCode <= 57 || isSelectKey(gameAction, keyCode)) {
                    // Key codes 49 to 57 are KEY_NUM1 to KEY_NUM9, giving a 1-based choice: 51
                    // picks choice 3. Select picks choiceIndex + 1, so index 0 becomes choice 1.
                    i = keyCode >= 49 && keyCode <= 57 ? keyCode - 48 : choiceIndex + 1;
                }
                // A digit larger than the number of choices is not a pick and falls through to the
                // navigation keys below.
                if (i > 0 && i <= choices.length) {
                    handleKey(i);
                    return;
                }
                if (keyCode != -21 && keyCode != -22) {
                    if (gameAction != 1 && gameAction != 90) {
                        if (gameAction != 6 && gameAction != 91 || choiceIndex >= choices.length - 1) {
                            return;
                        }
                        choiceIndex++;
                        repaint();
                        return;
                    }
                    if (choiceIndex > 0) {
                        choiceIndex--;
                        repaint();
                        return;
                    }
                    return;
                }
                hideMenu();
                return;
            }
            if (infoVisible) {
                if (keyCode == -21) {
                    MainCanvas self = this;
                    // Closing the overlay resets its scroll and clears both choiceMode and
                    // infoVisible, so the next key goes to the current screen.
                    infoScroll = 0;
                    self.clearState(19);
                    self.choiceMode = false;
                    self.infoVisible = false;
                    self.repaint();
                    return;
                }
                if (gameAction == 1) {
                    if (infoScroll > 0) {
                        // Up never passes 0: with step 10 and scroll 4, scroll becomes 0.
                        infoScroll -= Math.min(infoScrollStep, infoScroll);
                        repaint();
                        return;
                    }
                    return;
                }
                if (gameAction == 6 && infoScroll < infoContentHeight - infoViewHeight) {
                    // Scrolling down stops at contentHeight minus viewHeight. Example: content
                    // 100, view 60, scroll 35, step 10 moves only 5, to 40. If content fits the
                    // view, down does nothing.
                    infoScroll += Math.min(infoScrollStep, infoContentHeight - infoViewHeight - infoScroll);
                    repaint();
                }
                return;
            }
            switch (screen) {
                case 1:
                    if (gameAction == 1) {
                        if (helpScroll > 0) {
                            helpScroll -= Math.min(helpScrollStep, helpScroll);
                            repaint();
                            return;
                        }
                        return;
                    }
                    if (gameAction == 6) {
                        if (helpScroll < helpContentHeight - helpViewHeight) {
                            helpScroll += Math.min(helpScrollStep, helpContentHeight - helpViewHeight - helpScroll);
                            repaint();
                            return;
                        }
                        return;
                    }
                    if (keyCode == -21) {
                        setScreen(20);
                        return;
                    }
                    return;
                case 2:
                    if (gameAction == 1) {
                        if (messageScroll > 0) {
                            messageScroll -= Math.min(messageScrollStep, messageScroll);
                            repaint();
                        }
                    } else if (gameAction == 6) {
                        if (messageScroll < messageContentHeight - messageViewHeight) {
                            messageScroll += Math.min(messageScrollStep, messageContentHeight - messageViewHeight - messageScroll);
                            repaint();
                        }
                    } else if (keyCode == -22) {
                        // With -22, the flags are checked in order: messageContinues,
                        // messageExits, messageUpdate, then exitMode; the first one set decides
                        // the action.
                        if (messageContinues) {
                            if (fromStartup) {
                                setScreen(20);
                            } else {
                                showMenu();
                            }
                        } else if (messageExits) {
                            billboard.exitApp();
                        } else if (messageUpdate) {
                            billboard.openUrl(billboard.getAppProperty("LaunchURL"), true);
                        } else if (exitMode) {
                            billboard.exitApp();
                        } else {
                            showMenu();
                        }
                    } else if (keyCode == -21 && messageUpdate) {
                        billboard.dismissUpdate();
                    } else if (keyCode == -21) {
                        if (exitMode) {
                            setScreen(27);
                        } else if (!messageContinues && !messageExits) {
                            goBack();
                        } else if (messageContinues && !fromStartup) {
                            goBack();
                        }
                    }
                    // Every key on the message screen repaints, even one that matched nothing.
                    repaint();
                    return;
                case 3:
                    {
                        int choice = -1;
                        if (isSelectKey(gameAction, keyCode)) {
                            choice = itemMenu.getSelected();
                        } else if (keyCode == -22) {
                            showMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else {
                            choice = itemMenu.navigate(gameAction, 1, 6);
                        }
                        // A negative choice means no item was picked, so the screen only repaints.
                        if (choice < 0) {
                            repaint();
                            return;
                        }
                        openItem(choice);
                        return;
                    }
                case 4:
                    {
                        if (!isSelectKey(gameAction, keyCode)) {
                            if (keyCode == -22) {
                                showMenu();
                            } else if (keyCode == -21) {
                                goBack();
                            } else {
                                detailMenu.navigate(gameAction, 1, 6);
                            }
                        }
                        repaint();
                        return;
                    }
                case 5:
                    {
                        int choice = -1;
                        // While resultMenuLocked is set, a select key is not a pick: it falls
                        // through to navigate like any other key.
                        if (isSelectKey(gameAction, keyCode) && !resultMenuLocked) {
                            choice = resultMenu.getSelected();
                        } else if (keyCode == -22) {
                            showMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else {
                            choice = resultMenu.navigate(gameAction, 1, 6);
                        }
                        if (choice < 0) {
                            repaint();
                            return;
                        }
                        openResult(choice);
                        return;
                    }
                case 6:
                    {
                        int choice = -1;
                        // While choiceMenuLocked is set, a select key goes to navigate instead of
                        // picking.
                        if (isSelectKey(gameAction, keyCode) && !choiceMenuLocked) {
                            choice = choiceMenu.getSelected();
                        } else if (keyCode == -22) {
                            showMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else {
                            choice = choiceMenu.navigate(gameAction, 1, 6);
                        }
                        if (choice < 0) {
                            repaint();
                            return;
                        }
                        applyChoice(choice);
                        return;
                    }
                case 7:
                    if (keyCode == -22) {
                        showMenu();
                    } else if (keyCode == -21) {
                        goBack();
                    } else {
                        infoMenu.navigate(gameAction, 1, 6);
                    }
                    repaint();
                    return;
                case 8:
                    {
                        int choice = -1;
                        if (isSelectKey(gameAction, keyCode)) {
                            choice = optionMenu.getSelected();
                        } else if (keyCode == -22) {
                            showMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else {
                            choice = optionMenu.navigate(gameAction, 1, 6);
                        }
                        if (choice < 0) {
                            repaint();
                            return;
                        }
                        applyOption(choice);
                        return;
                    }
                case 9:
                    {
                        if (gameAction != 1 && gameAction != 90) {
                            if (keyCode == -22) {
                                showMenu();
                                return;
                            }
                            if (keyCode == -21) {
                                goBack();
                                return;
                            }
                            if (gameAction != 6 && gameAction != 91) {
                                if (isSelectKey(gameAction, keyCode)) {
                                    openCarouselItem(carousel.selected);
                                    return;
                                }
                                return;
                            }
                            carouselNext();
                            return;
                        }
                        carouselPrevious();
                        return;
                    }
                case 10:
                    {
                        int choice = -1;
                        if (isSelectKey(gameAction, keyCode)) {
                            choice = pickMenu.getSelected();
                        } else if (keyCode == -22) {
                            showMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else {
                            choice = pickMenu.navigate(gameAction, 1, 6);
                        }
                        if (choice < 0) {
                            repaint();
                            return;
                        }
                        pickItem(choice);
                        return;
                    }
                case 11:
                    {
                        // The digit range is excluded because digit keys can also report UP or
                        // DOWN game actions; digits must reach the active field instead of moving
                        // focus.
                        if (gameAction == 1 && (keyCode < 48 || keyCode > 57)) {
                            previousField();
                            return;
                        }
                        if (keyCode == -22) {
                            submitForm();
                            return;
                        }
                        if (keyCode == -21) {
                            goBack();
                            return;
                        }
                        if (gameAction == 6 && (keyCode < 48 || keyCode > 57)) {
                            nextField();
                            return;
                        }
                        if (isSelectKey(gameAction, keyCode)) {
                            submitForm();
                            return;
                        }
                        switch (activeField) {
                            case 1:
                                firstField.handleKey(keyCode, gameAction);
                                break;
                            case 2:
                                secondField.handleKey(keyCode, gameAction);
                                break;
                            case 3:
                                thirdField.handleKey(keyCode, gameAction);
                                break;
                            default:
                                break;
                        }
                        repaint();
                        return;
                    }
                case 12:
                    // Key code 42 is KEY_STAR; like -21 it returns to noticeReturnScreen unless
                    // noticeExits is set.
                    if (keyCode == 42) {
                        if (!noticeExits) {
                            setScreen(noticeReturnScreen);
                            return;
                        }
                        return;
                    }
                    if (gameAction == 1) {
                        if (noticeScroll > 0) {
                            noticeScroll -= Math.min(5, noticeScroll);
                            repaint();
                            return;
                        }
                        return;
                    }
                    if (gameAction == 6) {
                        // Down moves only while noticeScroll is negative, by at most 5, and never
                        // past 0.
                        if (noticeScroll < 0) {
                            noticeScroll += Math.min(5, 0 - noticeScroll);
                            repaint();
                            return;
                        }
                        return;
                    }
                    if (keyCode == -21) {
                        if (!noticeExits) {
                            setScreen(noticeReturnScreen);
                            return;
                        }
                        return;
                    }
                    if (keyCode == -22) {
                        if (noticeExits) {
                            billboard.exitApp();
                            return;
                        }
                        setScreen(27);
                        return;
                    }
                    return;
                case 13:
                    if (keyCode == -22) {
                        setScreen(promptNextScreen);
                        return;
                    }
                    if (keyCode == -21) {
                        setScreen(27);
                        return;
                    }
                    if (gameAction == 1) {
                        if (promptScroll > 0) {
                            promptScroll -= Math.min(promptScrollStep, promptScroll);
                            repaint();
                            return;
                        }
                        return;
                    }
                    if (gameAction == 6 && promptScroll < promptContentHeight - promptViewHeight) {
                        promptScroll += Math.min(promptScrollStep, promptContentHeight - promptViewHeight - promptScroll);
                        repaint();
                        return;
                    }
                    return;
                case 14:
                    if (keyCode == -8) {
                        // A clear only counts when clearAt reports a change; the first option then
                        // goes back to Hint, as an unsolved puzzle shows.
                        if (puzzleEditable && puzzle.clearAt(puzzleCursor)) {
                            puzzleOptionTypes[0] = 2;
                            puzzleOptions[0] = "Hint";
                            repaint();
                            return;
                        }
                        return;
                    }
                    // Cursor moves are allowed only while puzzleEditable is set and stay within 0
                    // to size - 1.
                    if (gameAction == 2 && (keyCode < 48 || keyCode > 57)) {
                        if (puzzleEditable) {
                            puzzleCursor = Math.max(--puzzleCursor, 0);
                            repaint();
                            return;
                        }
                        return;
                    }
                    if (keyCode == -21) {
                        goBack();
                        return;
                    }
                    if (gameAction == 5 && (keyCode < 48 || keyCode > 57)) {
                        if (puzzleEditable) {
                            puzzleCursor = Math.min(++puzzleCursor, puzzle.size - 1);
                            repaint();
                            return;
                        }
                        return;
                    }
                    if (gameAction == 1 && (keyCode < 48 || keyCode > 57)) {
                        if (puzzleScrolls) {
                            // Each option row is one text line plus 4 pixels tall; scrolling up
                            // stops at 0.
                            puzzleScroll = Math.max(puzzleScroll - (textFont.getHeight() + 4), 0);
                        }
                        puzzleSelection = Math.max(--puzzleSelection, 0);
                        repaint();
                        return;
                    }
                    if (gameAction == 6 && (keyCode < 48 || keyCode > 57)) {
                        // Scroll down only while the selection can still move, so puzzleScroll
                        // stays in step with puzzleSelection at the last option.
                        if (puzzleScrolls && puzzleSelection < puzzleOptions.length - 1) {
                            puzzleScroll += textFont.getHeight() + 4;
                        }
                        puzzleSelection = Math.min(++puzzleSelection, puzzleOptions.length - 1);
                        repaint();
                        return;
                    }
                    if (isSelectKey(gameAction, keyCode)) {
                        puzzleAction();
                        return;
                    }
                    if (puzzleEditable) {
                        // After each key the first option shows Submit, type 0, when input reports
                        // the puzzle solved, and Hint, type 2, otherwise.
                        puzzleSolved = puzzle.input(puzzleCursor, keyCode);
                        if (puzzleSolved) {
                            puzzleOptionTypes[0] = 0;
                            puzzleOptions[0] = "Submit";
                        } else {
                            puzzleOptionTypes[0] = 2;
                            puzzleOptions[0] = "Hint";
                        }
                        repaint();
                        return;
                    }
                    return;
                case 15:
                    if (keyCode == -21) {
                        goBack();
                        return;
                    }
                    return;
                case 16:
                    {
                        int choice = -2;
                        if (isSelectKey(gameAction, keyCode)) {
                            choice = categoryMenu.getSelected();
                        } else if (keyCode == -22) {
                            showMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else {
                            choice = categoryMenu.navigate(gameAction, 1, 6);
                        }
                        // This menu starts at -2 and tests below -1, so a -1 from getSelected or
                        // navigate still reaches openCategory, unlike screens that test below 0.
                        if (choice < -1) {
                            repaint();
                            return;
                        }
                        openCategory(choice);
                        return;
                    }
                case 17:
                    {
                        int choice = -2;
                        if (isSelectKey(gameAction, keyCode)) {
                            choice = browseMenu.getSelected();
                        } else if (keyCode == -22) {
                            showMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else {
                            choice = browseMenu.navigate(gameAction, 1, 6);
                        }
                        // This screen starts at -2 but tests below 0, so a -1 from the menu is
                        // dropped here, not passed on.
                        if (choice < 0) {
                            repaint();
                            return;
                        }
                        openBrowseItem(choice);
                        return;
                    }
                case 18:
                    {
                        int choice = -2;
                        if (isSelectKey(gameAction, keyCode)) {
                            choice = tagMenu.getSelected();
                        } else if (keyCode == -22) {
                            showMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else {
                            choice = tagMenu.navigate(gameAction, 1, 6);
                        }
                        if (choice < 0) {
                            repaint();
                            return;
                        }
                        openTag(choice);
                        return;
                    }
                case 20:
                    {
                        int choice = -1;
                        if (isSelectKey(gameAction, keyCode)) {
                            // Select dispatches the highlighted index itself, so with the extra
                            // entry hidden index 3 is never dispatched.
                            choice = mainMenuIndex;
                        } else if (gameAction != 1 && gameAction != 90) {
                            if (gameAction != 6 && gameAction != 91) {
                                if (keyCode == -22) {
                                    showMenu();
                                } else if (keyCode == -21 || keyCode == 0) {
                                    confirmExit();
                                }
                            } else if (mainMenuIndex < 5) {
                                mainMenuIndex++;
                                // Entry 3 is skipped when the billboard does not offer it
                                if (!billboard.hasExtraMenuItem && mainMenuIndex == 3) {
                                    mainMenuIndex++;
                                }
                                repaint();
                            }
                        } else if (mainMenuIndex > 0) {
                            mainMenuIndex--;
                            if (!billboard.hasExtraMenuItem && mainMenuIndex == 3) {
                                mainMenuIndex--;
                            }
                            repaint();
                        }
                        if (choice >= 0) {
                            dispatchMainMenu(choice);
                            return;
                        }
                        return;
                    }
                case 23:
                    {
                        int choice = -1;
                        if (isSelectKey(gameAction, keyCode)) {
                            choice = entryMenu.getSelected();
                        } else if (keyCode == -22) {
                            showMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else {
                            choice = entryMenu.navigate(gameAction, 1, 6);
                        }
                        if (choice < 0) {
                            repaint();
                            return;
                        }
                        openEntry(choice);
                        return;
                    }
                case 24:
                    {
                        int result = -2;
                        if (isSelectKey(gameAction, keyCode)) {
                            result = wheelAboutMenu.getSelected();
                        } else if (keyCode == -22) {
                            showMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else {
                            result = wheelAboutMenu.navigate(gameAction, 1, 6);
                        }
                        // As on the category screen, -1 is passed on to dispatchReviewMenu; only
                        // the starting -2 means no key produced a result.
                        if (result < -1) {
                            repaint();
                            return;
                        }
                        dispatchReviewMenu(result);
                        return;
                    }
                case 25:
                    {
                        if (keyCode == -22) {
                            showMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else {
                            summaryMenu.navigate(gameAction, 1, 6);
                        }
                        repaint();
                        return;
                    }
                case 26:
                    {
                        int choice = -1;
                        // Two-step action: the first pick only sets actionConfirming. Then -22
                        // applies the still-selected entry, -21 cancels, and every other key is
                        // ignored.
                        if (actionConfirming) {
                            if (keyCode == -22) {
                                actionConfirming = false;
                                applyAction(actionMenu.getSelected());
                                return;
                            }
                            if (keyCode == -21) {
                                actionConfirming = false;
                                repaint();
                                return;
                            }
                            return;
                        }
                        if (isSelectKey(gameAction, keyCode)) {
                            choice = actionMenu.getSelected();
                        } else if (keyCode == -22) {
                            showMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else {
                            choice = actionMenu.navigate(gameAction, 1, 6);
                        }
                        if (choice < 0) {
                            repaint();
                            return;
                        }
                        actionConfirming = true;
                        repaint();
                        return;
                    }
                case 28:
                    // Any key on screen 28 moves on to autoNextScreen.
                    setScreen(autoNextScreen);
                    return;
                case 29:
                    if (keyCode == -21) {
                        // While clockRunning is set, -21 leads to screen 27 instead of the
                        // previous screen.
                        if (clockRunning) {
                            setScreen(27);
                            return;
                        }
                        goBack();
                        return;
                    }
                    if (keyCode == -22) {
                        commitDetails();
                        return;
                    }
                    if (gameAction == 1 && (keyCode < 48 || keyCode > 57)) {
                        scrollUp();
                        return;
                    }
                    if (gameAction == 6 && (keyCode < 48 || keyCode > 57)) {
                        scrollDown();
                        return;
                    }
                    if (isSelectKey(gameAction, keyCode)) {
                        commitDetails();
                        return;
                    }
                    switch (selectedClockField) {
                        case 0:
                            clockFieldA.handleKey(keyCode, gameAction);
                            // A field that becomes full moves focus on by itself, as if down had
                            // been pressed.
                            if (clockFieldA.isFull()) {
                                scrollDown();
                            }
                            break;
                        case 1:
                            clockFieldB.handleKey(keyCode, gameAction);
                            if (clockFieldB.isFull()) {
                                scrollDown();
                            }
                            break;
                        default:
                            break;
                    }
                    repaint();
                    return;
                case 30:
                    {
                        Thread.activeCount();
                        int choice = -1;
                        if (isSelectKey(gameAction, keyCode)) {
                            choice = audioMenu.getSelected();
                        } else if (keyCode == 42 && !busy2) {
                            busy2 = true;
                            if (audioPaused) {
                                setBuffering(false);
                                setAudioVisible(false);
                                if (billboard.player.getState() == 2) {
                                    billboard.player.pause();
                                } else {
                                    billboard.player.stop();
                                }
                            } else if (audioReady) {
                                setBuffering(false);
                                setAudioVisible(false);
                                billboard.player.stop();
                            } else {
                                if (billboard.player.getState() != 3) {
                                    setBuffering(true);
                                } else {
                                    setAudioVisible(true);
                                }
                                try {
                                    billboard.player.play(audioUrl, 0);
                                } catch (Exception e) {}
                            }
                            busy2 = false;
                        } else if (keyCode == -22) {
                            showMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else if (gameAction != 2 && keyCode != 87 && keyCode != 119) {
                            if (gameAction != 5 && keyCode != 101 && keyCode != 69) {
                                choice = audioMenu.navigate(gameAction, 1, 6);
                            } else if (audioControlsEnabled) {
                                // Volume up by at most 10, capped at 100
                                int vol = 0;
                                if (billboard.player != null && billboard.player.getVolume() < 100) {
                                    // Example: at volume 95 the step is 5, so volume ends at 100;
                                    // below 90 it rises by 10.
                                    vol = Math.min(100 - billboard.player.getVolume(), 10);
                                }
                                billboard.player.setVolume(billboard.player.getVolume() + vol);
                            }
                        } else if (audioControlsEnabled) {
                            // Volume down by at most 10, floored at 0
                            int vol = 0;
                            if (billboard.player != null && billboard.player.getVolume() > 0) {
                                // Example: at volume 3 the step is 3, so volume ends at 0 and
                                // never goes negative.
                                vol = Math.min(billboard.player.getVolume(), 10);
                            }
                            billboard.player.setVolume(billboard.player.getVolume() - vol);
                        }
                        if (choice < 0) {
                            repaint();
                            return;
                        }
                        dispatchArtistAction(choice);
                        return;
                    }
                case 31:
                    {
                        if (keyCode == -22) {
                            showMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else {
                            confirmMenu.navigate(gameAction, 1, 6);
                        }
                        repaint();
                        return;
                    }
                case 32:
                    {
                        int b = -2;
                        if (isSelectKey(gameAction, keyCode)) {
                            b = sliceDialogMenu.getSelected();
                        } else if (keyCode == -22) {
                            showMenu();
                        } else if (keyCode == -21) {
                            goBack();
                        } else {
                            b = sliceDialogMenu.navigate(gameAction, 1, 6);
                        }
                        // A result of -1 still reaches dispatchSliceAction; only the starting -2
                        // skips it.
                        if (b < -1) {
                            repaint();
                            return;
                        }
                        dispatchSliceAction(b);
                        return;
                    }
                case 33:
                    if (gameAction == 5) {
                        switch (settingsRow) {
                            case 1:
                                settingsValue++;
                                // settingsValue wraps within 1 to 12: right on 12 gives 1, left on
                                // 1 gives 12.
                                if (settingsValue > 12) {
                                    settingsValue = 1;
                                }
                                break;
                            case 2:
                                // Left and right both flip the toggle rows, so either direction
                                // changes them.
                                settingsFirstToggle = !settingsFirstToggle;
                                break;
                            case 3:
                                settingsSecondToggle = !settingsSecondToggle;
                                break;
                            default:
                                break;
                        }
                        repaint();
                        return;
                    }
                    if (gameAction == 2) {
                        switch (settingsRow) {
                            case 1:
                                settingsValue--;
                                if (settingsValue < 1) {
                                    settingsValue = 12;
                                }
                                break;
                            case 2:
                                settingsFirstToggle = !settingsFirstToggle;
                                break;
                            case 3:
                                settingsSecondToggle = !settingsSecondToggle;
                                break;
                            default:
                                break;
                        }
                        repaint();
                        return;
                    }
                    if (gameAction == 1) {
                        // settingsRow stays within 1 to 3.
                        settingsRow = Math.max(--settingsRow, 1);
                        repaint();
                        return;
                    }
                    if (keyCode == -22) {
                        saveSettings();
                        return;
                    }
                    if (keyCode == -21) {
                        goBack();
                        return;
                    }
                    if (gameAction == 6) {
                        settingsRow = Math.min(++settingsRow, 3);
                        repaint();
                        return;
                    }
                    if (isSelectKey(gameAction, keyCode)) {
                        saveSettings();
                        return;
                    }
                    return;
                case 34:
                    if (keyCode == -22) {
                        // -22 goes to the main menu only with a non-empty accountId and
                        // customNamesHint set; otherwise it starts the flow on screen 29 with
                        // fromStartup and clockRunning set.
                        if (!"".equals(billboard.accountId) && billboard.customNamesHint) {
                            setScreen(20);
                        } else {
                            fromStartup = true;
                            clockRunning = true;
                            setScreen(29);
                        }
                        resetState();
                        return;
                    }
                    if (keyCode == -21) {
                        billboard.openUrl(billboard.getAppProperty("LaunchURL"), true);
                        return;
                    }
                    return;
                case 35:
                    // Leaving the splash screen with -21 is refused while splashBusy or
                    // billboard.loading is set.
                    if (keyCode == -21 && !splashBusy && !billboard.loading) {
                        billboard.exitApp();
                        setScreen(splashNextScreen);
                    }
                    return;
                default:
                    return;
            }
        } catch (Throwable e) {
            repaint();
            return;
        }
    }
}
