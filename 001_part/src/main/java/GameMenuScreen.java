/*
 * Runs a numbered menu state machine and paints it each frame. setState loads one state's title,
 * soft-key labels and option lines from the application's menu tables, then adjusts them for that
 * state. draw paints the background and title, then either the message box or the option list,
 * then the soft-key images. keyPressed maps key codes to back, select, down and up; it moves
 * between states or hands control to the game screen through enterState, trySelect and
 * restartGame. selectedIndex, menuLines, optionCount, backupMenuState and the CountdownTimers are
 * shared by all of these, so setState must run before a key is handled against a state.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameMenuScreen {
    public static boolean enabled = true;
    /**
     * Holds the mode index chosen in state 29 when it was opened from settings, until state 30
     * confirms it and passes it to WoFApp.navigate.
     */
    private int saveData = 0;
    /**
     * Length of the bare sound-toggle line, captured once before any on/off suffix is added. Each
     * rebuild cuts the line back to this length and appends localized string 70 or 71, so suffixes
     * never pile up. Both toggle paths share it, because the single line shown from the pause menu
     * is the same string.
     */
    private int prefixLength = 0;
    static WoFApp application;
    int textWidth;
    int textHeight;
    /**
     * Index into menuLines of the highlighted option. It is reset to 0 by every setState, except
     * states 25 and 26.
     */
    int selectedIndex;
    int lastIndexState;
    byte currentMenuState;
    /**
     * Remembered only by states 0, 1, 2, 4, 7, 23 and 24. Back from 8, 12, 17, 18 and 28 returns
     * here. State 8 uses it to show only the sound line under the pause menu, and state 28 uses it
     * to pick which store to delete.
     */
    byte backupMenuState;
    /**
     * Set to 8 when state 29 is opened from the settings list. In state 29 it separates a mode
     * change, which needs confirmation, from the first-time mode choice.
     */
    byte stateLaunching;
    /**
     * Always menuLines.length after setState. It bounds drawing and the wrap in selectUp and
     * selectDown.
     */
    int optionCount;
    String[] menuLines;
    /**
     * Only whether lw and rw are null matters here: a null label hides that soft-key image.
     */
    String lw;
    String rw;
    String title;
    /**
     * Message box for paged text. A select or left key shows the next queued page.
     */
    MessageBox tb;
    /**
     * First line index drawn by drawList. selectUp moves it toward 0 and selectDown resets it when
     * the selection wraps.
     */
    int selectedListIndex = 0;
    /**
     * Set for text-only states. drawList then uses font 9 and draws no highlighted copy of the
     * selected line.
     */
    boolean textOnly = false;
    /**
     * When true, draw paints the message box instead of the list. Outside state 6, keys then only
     * page through the box.
     */
    boolean showingText = false;
    /**
     * Horizontal origin passed to every label. setState sets it to -1; textY is a running vertical
     * cursor that draw resets each frame.
     */
    int textX;
    int textY;
    boolean waiting = false;
    int lastChoice = 0;
    /**
     * When set, closing the last page of the message box calls enterState(pendingMode) and clears
     * the flag.
     */
    boolean pendingAction = false;
    byte pendingMode = 0;
    /**
     * Animation frame for the highlighted label. It counts 0 to 99 in 50 ms steps and restarts at
     * 0 whenever the selection moves.
     */
    int blinkCounter;
    int scrollStep = 5;
    /**
     * Stepped every 100 ms through 2..9. From 9, (9 + 1) % 10 gives 0, which Math.max lifts back
     * to 2.
     */
    int pulseFrame = 2;
    CountdownTimer menuTimer;
    /**
     * Transition timer after the persona is confirmed. It starts at 1000 ms. On its first expiry
     * draw restarts it for 25 ms; on the second expiry draw leaves state 11.
     */
    CountdownTimer sd;
    CountdownTimer pulseTimer;
    String statusText = null;
    boolean loading = false;
    boolean dirty = false;
    /**
     * Editable copy of player 0's hair, skin and clothes used by state 11. It is written back only
     * when entry 4 confirms it.
     */
    Tile personaDraft;
    boolean didTransitionOut = false;
    /**
     * Set whenever something visible changes.
     */
    boolean _needsRedraw = true;
    public static Image menuBackground;
    public static Image titleGraphic;
    public static Image rw0;
    public static Image lw0;
    CountdownTimer idleTimer = new CountdownTimer();
    CountdownTimer fadeTimer = new CountdownTimer();
    CountdownTimer keyTimer = new CountdownTimer();
    CountdownTimer scrollTimer = new CountdownTimer();
    int frameCount = 0;

    /**
     * Stores the application statically, records the screen size, loads menu 33, patches the
     * version text and creates the timers before the images and the message box.
     */
    public GameMenuScreen(WoFApp app, int width, int height) {
        application = app;
        textWidth = width;
        this.textHeight = height;
        app.loadMenu(33);
        // Inserts the MIDlet version into menu text 22.
        StringBuffer buf = new StringBuffer(app.menuData[22][0]);
        // The insert offset depends on WoFApp.mode: 9 when mode is 2, otherwise 8.
        // StringBuffer.insert throws if the text is shorter than the offset.
        if(WoFApp.mode == 2) {
            buf.insert(9, app.getAppProperty("MIDlet-Version"));
        } else {
            buf.insert(8, app.getAppProperty("MIDlet-Version"));
        }
        app.menuData[22][0] = buf.toString();
        menuTimer = new CountdownTimer();
        sd = new CountdownTimer();
        pulseTimer = new CountdownTimer();
        // Must come after application and textHeight are set, because the message box is built
        // from application.gameScreen and textHeight.
        loadImages();
    }

    private void loadImages() {
        menuBackground = ImageLoader.getImage(35);
        titleGraphic = ImageLoader.getImageVariant(38, WoFApp.getLanguage());
        rw0 = ImageLoader.getImage(17);
        lw0 = ImageLoader.getImage(18);
        // The box is placed relative to the screen height; for example, a textHeight of 320 gives
        // 195 as its first coordinate.
        tb = new MessageBox(application.gameScreen, textHeight - 125, 109);
    }

    /**
     * Switches to menu state nextState. It resets selection, blink, scroll and the text-only flag,
     * loads labels, title and lines from the application tables, applies per-state changes, and
     * sets optionCount last so that any reshaped line array is counted.
     */
    public void setState(byte nextState) {
        if(nextState == 0) {
            // Returning to the main menu clears soundMuted. While soundMuted is set, state 32
            // loses its right key and ignores back.
            WoFApp.soundMuted = false;
        }
        textOnly = false;
        blinkCounter = 0;
        menuTimer.start(50L);
        this.currentMenuState = nextState;
        selectedIndex = 0;
        textX = -1;
        BitmapFont.resetScroll();
        // menuOptions is indexed [state][0 for left, 1 for right][0].
        lw = application.menuOptions[nextState][0][0];
        rw = application.menuOptions[nextState][1][0];
        if(WoFApp.soundMuted) {
            if(nextState == 32) {
                rw = null;
            }
        }
        title = application.menuNames[nextState];
        // This is the application's own array, not a copy, so writing menuLines[i] changes
        // menuData for later visits.
        menuLines = application.menuData[nextState];
        switch(nextState) {
            case 0:
                // The main menu shows entry 0 only when recentItems[0] is not -1, and entry 6 only
                // when WoFApp.selectedIndex is not 0. This gives 8, 7, 7 or 6 lines. Selection
                // compares line identity, so the shifted indices need no mapping.
                if(application.recentItems[0] != -1) {
                    if(WoFApp.selectedIndex == 0) {
                        menuLines = new String[]{
                            application.menuData[0][0]
                            , application.menuData[0][1]
                            , application.menuData[0][2]
                            , application.menuData[0][3]
                            , application.menuData[0][4]
                            , application.menuData[0][5], application.menuData[0][7]};
                    } else {
                        menuLines = new String[]{
                            application.menuData[0][0]
                            , application.menuData[0][1]
                            , application.menuData[0][2]
                            , application.menuData[0][3]
                            , application.menuData[0][4]
                            , application.menuData[0][5]
                            , application.menuData[0][6]
                            , application.menuData[0][7]};
                    }
                } else {
                    if(WoFApp.selectedIndex == 0) {
                        menuLines = new String[]{
                            application.menuData[0][1]
                            , application.menuData[0][2]
                            , application.menuData[0][3]
                            , application.menuData[0][4]
                            , application.menuData[0][5]
                            , application.menuData[0][7]};
                    } else {
                        menuLines = new String[]{
                            application.menuData[0][1]
                            , application.menuData[0][2]
                            , application.menuData[0][3]
                            , application.menuData[0][4]
                            , application.menuData[0][5]
                            , application.menuData[0][6], application.menuData[0][7]};
                    }
                }

                this.backupMenuState = this.currentMenuState;
                break;
            case 1:
            case 7:
            case 24:
                this.backupMenuState = this.currentMenuState;
                break;
            case 2:
                // States 2 and 4 show main-menu entry 0 beside their own line. In keyPressed,
                // index 0 resumes the saved game and index 1 goes toward a new one.
                menuLines = new String[]{application.menuData[0][0], application.menuData[2][0]};
                this.backupMenuState = this.currentMenuState;
                break;
            case 4:
                menuLines = new String[]{application.menuData[0][0], application.menuData[4][0]};
                this.backupMenuState = this.currentMenuState;
                break;
            case 6:
                // Shows localized text 82 with "%%" replaced by the target score that state 5 just
                // set.
                tb.setText(BitmapFont.replaceAllInt(Localizer.localizedStrings[82], "%%", application.gameScreen.gameScreen.highScore));
                showingText = true;
                break;
            case 8:
                if (WoFApp.soundEnabled) {
                    menuLines = new String[]{
                            application.menuData[8][0]
                            , application.menuData[8][1]
                            , application.menuData[8][2]
                            , application.menuData[8][3]
                            , application.menuData[8][4]
                    };
                } else {
                    menuLines = new String[]{
                            application.menuData[8][0]
                            , application.menuData[8][1]
                            , application.menuData[8][2]
                            , application.menuData[8][4]
                    };
                }
                if (prefixLength == 0) {
                    prefixLength = menuLines[2].length();
                }
                if(application.soundPlayer.enabled) {
                    // Appends localized string 70 when the sound player is enabled, otherwise
                    // string 71.
                    menuLines[2] = menuLines[2].substring(0, prefixLength) + Localizer.localizedStrings[70];
                } else {
                    menuLines[2] = menuLines[2].substring(0, prefixLength) + Localizer.localizedStrings[71];
                }
                // Opened from the pause menu, settings offer only the sound toggle, as index 0.
                if(this.backupMenuState == 24) {
                    menuLines = new String[]{menuLines[2]};
                }
                break;
            case 9:
            case 10:
            case 13:
            case 14:
            case 15:
            case 16:
            case 19:
            case 20:
            case 21:
            case 22:
            case 28:
            case 30:
                // These states show a single text block. States 13 to 16 and 19 to 22 scroll it
                // with up and down.
                textOnly = true;
                break;
            case 11:
                // Entering the persona editor saves first. It clears the transition flag and
                // copies player 0's current look into a new draft Tile.
                application.saveManager.save();

                didTransitionOut = false;
                personaDraft = new Tile(application.gameScreen.gameScreen.players[0].persona.hair
                        , application.gameScreen.gameScreen.players[0].persona.skin
                        , application.gameScreen.gameScreen.players[0].persona.clothes);
                break;
            case 23:
                if ((application.gameScreen.gameScreen.mode == 7) || (application.gameScreen.gameScreen.mode == 6)) {
                    menuLines = new String[]{application.menuData[23][1]
                            , application.menuData[23][2]
                            , application.menuData[23][3]
                            , application.menuData[23][4]
                    };
                } else {
                    menuLines = new String[]{application.menuData[23][0]
                            , application.menuData[23][1]
                            , application.menuData[23][2]
                            , application.menuData[23][3]
                            , application.menuData[23][4]
                    };
                }
                this.backupMenuState = this.currentMenuState;
                break;
            case 25:
            case 26:
                // Preselects the last line. With two lines that is index 1, which keyPressed maps
                // to leaving without acting: 25 goes back to 24 and 26 goes back to 0.
                selectedIndex = menuLines.length - 1;
                break;
            case 29:
                // Until the tutorial is done, the right key is hidden and back is ignored, so a
                // mode must be picked.
                if (!WoFApp.tutorialDone) {
                    rw = null;
                }
                break;
            case 31:
            case 32:
                // The box gets text, but showingText is false, so the list is drawn instead.
                tb.setText("ASDF");
                showingText = false;
                break;
            default:
                break;
        }
        optionCount = menuLines.length;
        _needsRedraw = true;
    }

    /**
     * Draws the list from selectedListIndex to optionCount at textY, advancing by each label's
     * height minus 2. The selected line is drawn a second time in font 1, highlighted, with the
     * blink frame. State 11 first draws the persona draft centred above the list; for example, a
     * width of 240 and a tile width of 60 place it at x = 90.
     */
    private void drawList(Graphics g, int offset) {
        int fontID = 0;
        switch(this.currentMenuState) {
            case 9:
            case 10:
            case 13:
            case 14:
            case 15:
            case 16:
            case 19:
            case 20:
            case 21:
            case 22:
            case 28:
            case 30:
                fontID = 9;
                break;
            case 11:
                if (!didTransitionOut) {
                    personaDraft.paint(g, (textWidth - personaDraft.getWidth()) / 2, textY, true);
                    textY += personaDraft.getHeight();
                    if (sd.running) {
                        // While the confirm timer runs, localized text 96 is drawn one font-9 cell
                        // above the bottom edge.
                        BitmapFont.drawTextBox(g, Localizer.localizedStrings[96], 9, -1, textHeight - BitmapFont.getCellHeight(9), textWidth, false, false, 0, 0, 0);
                    }
                }
                break;
            default:
                break;
        }

        for(int i = selectedListIndex; i < optionCount; i++) {
            int lineHeight = drawAlignedLabel(g, menuLines[i], fontID, false, offset, 0);
            if(!textOnly && i == selectedIndex) {
                drawAlignedLabel(g, menuLines[selectedIndex], 1, true, offset, blinkCounter);
            }
            textY += lineHeight - 2;
        }
    }

    /**
     * Paints one frame. It places textY under the title graphic, advances the blink and pulse
     * animations, clears, draws the background and title, handles the persona-confirm transition,
     * draws the wrapped title, then either the message box or the list, and finally the soft keys.
     */
    public void draw(Graphics g) {
        // The title graphic is drawn at y = 3; the extra 5 is the gap before the text.
        textY = titleGraphic.getHeight() + 3 + 5;
        if(menuTimer.isExpired()) {
            // Every 50 ms the blink frame advances and wraps from 99 back to 0.
            blinkCounter++;
            if(blinkCounter == 100) {
                blinkCounter = 0;
            }
            menuTimer.start(50L);
        }
        if(pulseTimer.isExpired()) {
            // When paused, the pause flag is cleared and the timer is not restarted, so this frame
            // keeps its pulse frame.
            if(!application.paused) {
                pulseFrame = Math.max(2, (pulseFrame + 1) % 10);
                pulseTimer.start(100L);
            } else {
                application.paused = false;
            }
        }
        g.setClip(0, 0, textWidth, textHeight);
        g.fillRect(0, 0, textWidth, textHeight);
        // Anchor 36 is Graphics.BOTTOM | LEFT, so the background sits on the bottom edge. Anchor
        // 17 is TOP | HCENTER, centring the title.
        g.drawImage(menuBackground, 0, textHeight, 36);
        g.drawImage(titleGraphic, textWidth / 2, 3, 17);
        // First expiry after a confirm sets didTransitionOut, which stops drawList painting the
        // persona, and waits 25 ms more. The next expiry leaves: if lastSelection is 0, it opens
        // the main menu and simulates select on index 0; otherwise it opens state lastSelection,
        // for example 1 after entry 1 of the main menu.
        if(sd.isExpired()) {
            if(didTransitionOut) {
                if(application.lastSelection == 0) {
                    setState((byte)0);
                    keyPressed(-5);
                } else {
                    setState(application.lastSelection);
                }
            } else {
                didTransitionOut = true;
                sd.start(25L);
            }
            _needsRedraw = true;
        }
        // The title wraps to GameRunner.screenWidth. Each line steps one cell plus 1 pixel, and
        // the list starts 5 pixels below the last line.
        if(title != null) {
            int fontID = 2;
            if (WoFApp.demoMode) {
                fontID = 9;
            }
            int y = textY;
            String[] lines = BitmapFont.wrapText(title, GameRunner.screenWidth, fontID);
            for(int i = 0; i < lines.length; i++) {
                BitmapFont.drawLine(g, lines[i], fontID, -1, y, false, false, null, 0, 0, 0);
                y += BitmapFont.getCellHeight(fontID) + 1;
            }
            textY = y + 5;
        }
        if(showingText) {
            // Marked dirty every frame so that drawIfDirty repaints it over the freshly cleared
            // screen.
            tb.dirty = true;
            tb.drawIfDirty(g, true);
        } else {
            drawList(g, 0);
        }
        // In state 27 with WoFApp.selectedIndex 2, the whole screen is blacked out and image 19 is
        // drawn from a fresh load each frame.
        if(this.currentMenuState == 27) {
            if(WoFApp.selectedIndex == 2) {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, textWidth, textHeight);
                g.drawImage(ImageLoader.loadFresh(19), 0, 0, 0);
            }
        }
        if(rw != null && !showingText) {
            // Anchor 40 is BOTTOM | RIGHT, which places the right key image in the bottom-right
            // corner.
            g.drawImage(rw0, textWidth - 2, textHeight - 1, 40);
        }
        if(lw != null || showingText) {
            g.drawImage(lw0, 2, textHeight - 2, 36);
        }
        drawSoftKeys(g);
    }

    /**
     * Draws the right key image when rw is set and no message box is shown. The left image is
     * drawn when lw is set or while a box is shown, since select pages the box.
     */
    public void drawSoftKeys(Graphics g) {
        if(rw != null) {
            if(!showingText) {
                g.drawImage(rw0, textWidth - 2, textHeight - 1, 40);
            }
        }
        if(lw != null || showingText) {
            g.drawImage(lw0, 2, textHeight - 2, 36);
        }
    }

    /**
     * Moves the highlight up by pos. Below 0 it wraps to optionCount - pos; for example, 5 lines,
     * index 0 and pos 1 give 4. Lines that are null are skipped by stepping up again.
     */
    private void selectUp(int pos) {
        _needsRedraw = true;
        selectedIndex -= pos;
        if(selectedIndex < 0) {
            selectedIndex = optionCount - pos;
        }
        if(selectedListIndex > 0) {
            selectedListIndex--;
        }
        blinkCounter = 0;
        if(menuLines[selectedIndex] == null) {
            selectUp(1);
        }
    }

    /**
     * Moves the highlight down by pos. Past the last line it wraps to 0 and also resets the first
     * drawn line. Lines that are null are skipped by stepping down again.
     */
    private void selectDown(int pos) {
        _needsRedraw = true;
        selectedIndex += pos;
        if(selectedIndex > optionCount - 1) {
            selectedIndex = 0;
            selectedListIndex = 0;
        }
        blinkCounter = 0;
        if(menuLines[selectedIndex] == null) {
            selectDown(1);
        }
    }

    /**
     * Restores the save manager defaults, then resets badges, trophies and statistics in that
     * order. Callers retry once if it throws; a second failure propagates.
     */
    private void resetSaveState() {

        application.saveManager.resetDefaults();
        application.saveManager.badges.reset();
        application.saveManager.trophies.reset();
        application.saveManager.stats.reset();


    }

    /**
     * Handles one key. Keys -7 and 0 act as back, -6 and -5 as select, -2 as down and -1 as up;
     * other codes do nothing. Back and select act on currentMenuState, and select mostly on
     * selectedIndex as well.
     */
    public void keyPressed(int keyCode) {
        // While the persona-confirm timer runs, every key is ignored so the transition finishes.
        if(sd.running && currentMenuState == 11) {
            return;
        }
        lastIndexState = selectedIndex;
        // In state 6 the text box stays up and keys fall through to the switch. In other states,
        // select pages through the box's queue and the last page closes it, running any pending
        // game mode. Other keys are ignored while text is shown.
        if(currentMenuState != 6) {
            if(showingText && ((keyCode == -6) || (keyCode == -5))) {
                if(!tb.queue.isEmpty()) {
                    tb.setText((String)tb.queue.elementAt(0));
                    tb.queue.removeElementAt(0);
                } else {
                    showingText = false;
                    tb.setText("");
                    if(pendingAction) {
                        enterState(pendingMode);
                        pendingAction = false;
                    }
                }
                _needsRedraw = true;
                return;
            }
            if(showingText) {
                return;
            }
        }

        switch(keyCode) {
            case -7:
            case 0:
                // Back targets: each state returns to its parent, or to the main menu.
                switch(currentMenuState) {
                    case 1:
                    case 7:
                    case 22:
                    case 27:
                        setState((byte)0);
                        break;
                    case 2:
                    case 4:
                        setState((byte)1);
                        break;
                    case 3:
                    case 5:
                        setState((byte)1);
                        break;
                    case 6:
                        if(!showingText) {
                            setState((byte)0);
                        }
                        break;
                    case 8:
                    case 12:
                    case 17:
                    case 18:
                        // Settings, the statistics list, state 17 and state 18 are reachable from
                        // several menus, so back returns to the remembered parent.
                        tb.setText("");
                        setState(backupMenuState);
                        break;
                    case 9:
                        setState((byte)8);
                        break;
                    case 11:
                        personaDraft = null;
                        // Back returns to settings if the editor was opened from there; otherwise
                        // it returns to the main menu.
                        if(application.lastSelection == 8) {
                            setState((byte)8);
                        } else {
                            setState((byte)0);
                        }
                        break;
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                        setState((byte)12);
                        break;
                    case 19:
                    case 20:
                    case 21:
                        setState((byte)18);
                        break;
                    case 26:
                        setState((byte)0);
                        break;
                    case 28:
                        setState(backupMenuState);
                        break;
                    case 29:
                        if(WoFApp.tutorialDone) {
                            setState((byte)8);
                        }
                        break;
                    case 30:
                        setState((byte)29);
                        break;
                    case 32:
                        if(!WoFApp.soundMuted) {
                            setState((byte)0);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case -6:
            case -5:
                switch(currentMenuState) {
                    case 0:
                        // Lines are matched by identity against menuData entries, because setState
                        // may have dropped optional lines and shifted the indices.
                        if(menuLines[selectedIndex] == application.menuData[0][0]) {
                            // Resumes recent store recentItems[0], passing true when that index is
                            // 3 or more.
                            trySelect(application.recentItems[0], application.recentItems[0] >= 3);
                        }
                        if(menuLines[selectedIndex] == application.menuData[0][1]) {
                            application.lastSelection = 1;

                            // With an empty player name, registration is started through
                            // restartGame instead of the play menu.
                            if (application.gameScreen.gameScreen.players[0].playerName.compareTo("") == 0) {
                                System.out.println("tira register 2");
                                WoFApp.trialExpired = true;
                                restartGame();
                                return;
                            }

                            // If player 0 is active, the persona editor opens before the play
                            // menu.
                            if(application.gameScreen.gameScreen.players[0].active) {
                                setState((byte)11);
                                return;
                            }
                            setState((byte)1);
                        }
                        if(menuLines[selectedIndex] == application.menuData[0][2]) {
                            setState((byte)7);
                        }
                        if(menuLines[selectedIndex] == application.menuData[0][3]) {
                            setState((byte)8);
                        }
                        if(menuLines[selectedIndex] == application.menuData[0][4]) {
                            setState((byte)18);
                        }
                        if(menuLines[selectedIndex] == application.menuData[0][5]) {
                            setState((byte)22);
                        }
                        if(menuLines[selectedIndex] == application.menuData[0][6]) {
                            if(WoFApp.selectedIndex == 1) {
                                application.openMoreGames();
                            } else {
                                setState((byte)27);
                            }
                        }
                        if(menuLines[selectedIndex] == application.menuData[0][7]) {
                            // In demo mode the exit entry opens state 32; otherwise it opens the
                            // confirm state 26.
                            if(WoFApp.demoMode) {
                                setState((byte)32);
                            } else {
                                setState((byte)26);
                            }
                        }
                        break;
                    case 1:
                        GameRunner.resumeMenu = false;
                        switch(selectedIndex) {
                            case 0:
                                // Choosing play: with a recent store, the resume or new-game state
                                // opens (2 for store 0, 4 for store 2); without one, the mode
                                // lists open directly (3 and 5).
                                if(application.saveManager.containsRecent(0)) {
                                    setState((byte)2);
                                } else {
                                    setState((byte)3);
                                }
                                break;
                            case 1:
                                if(application.saveManager.containsRecent(2)) {
                                    setState((byte)4);
                                } else {
                                    setState((byte)5);
                                }
                                break;
                        }
                        break;
                    case 2:
                        switch(selectedIndex) {
                            case 0:
                                trySelect(0, false);
                                break;
                            case 1:
                                // Starting over when store 0 already exists needs the delete
                                // confirmation in state 28.
                                if(application.saveManager.containsRecent(0)) {
                                    setState((byte)28);
                                } else {
                                    setState((byte)3);
                                }
                                break;
                        }
                        break;
                    case 3:
                        switch (selectedIndex) {
                            case 0:
                                // Maps list order to game modes: index 0 starts mode 3, and
                                // indices 1 to 3 start modes 0 to 2.
                                selectMode((byte)3);
                                break;
                            case 1:
                                selectMode((byte)0);
                                break;
                            case 2:
                                selectMode((byte)1);
                                break;
                            case 3:
                                selectMode((byte)2);
                                break;
                        }
                        break;
                    case 4:
                        switch (selectedIndex) {
                            case 0:
                                trySelect(2, false);
                                break;
                            case 1:
                                if(application.saveManager.containsRecent(2)) {
                                    setState((byte)28);
                                } else {
                                    setState((byte)5);
                                }
                                break;
                        }
                        break;
                    case 5:
                        int value;
                        int low = 0;
                        int high = 0;
                        // Each of the three lines picks a score band between two adjacent
                        // application thresholds.
                        switch(selectedIndex) {
                            case 0:
                                high = application.midLowThreshold;
                                low = application.lowThreshold;
                                break;
                            case 1:
                                high = application.midHighThreshold;
                                low = application.midLowThreshold;
                                break;
                            case 2:
                                high = application.highThreshold;
                                low = application.midHighThreshold;
                                break;
                        }
                        // Random target inside the range, pulled a third towards its middle and rounded down to a multiple of 50.
                        value = MathUtil.randomBelow(high - low) + low;
                        // For example, with low 1000, high 2000 and a drawn 1900, the middle is
                        // 1500. 1900 - 400 / 3 gives 1767, which rounds down to 1750. A draw of
                        // 1100 gives 1233, then 1200.
                        if(value > (high + low) / 2) {
                            value -= (value - (high + low) / 2) / 3;
                        } else {
                            value += ((high + low) / 2 - value) / 3;
                        }
                        value = value / 50 * 50;
                        // The target is stored as the game's high score and then shown in state 6,
                        // where select starts mode 6.
                        application.gameScreen.gameScreen.highScore = value;
                        setState((byte)6);
                        break;
                    case 6:
                        selectMode((byte)6);
                        break;
                    case 7:
                        switch(selectedIndex) {
                            case 0:
                                setState((byte)12);
                                // Totals are refreshed here; state 12 reads them only once a line
                                // is chosen.
                                application.saveManager.stats.updateTotals();
                                break;
                            case 1:
                                setState((byte)17);
                                break;
                            case 2:
                                application.gameScreen.changeState((byte)4);
                                break;
                        }
                        break;
                    case 8:
                        // Pause-menu settings have only the toggle at index 0. Disabling stops the
                        // player, but enabling does not start playback here. The choice is saved
                        // either way.
                        if (this.backupMenuState == 24) {
                            switch (this.selectedIndex) {
                                case 0:
                                    if (this.prefixLength == 0) {
                                        this.prefixLength = this.menuLines[0].length();
                                    }
                                    if (application.soundPlayer.enabled) {
                                        application.soundPlayer.enabled = false;
                                        application.soundPlayer.stop();
                                        this.menuLines[0] = this.menuLines[0].substring(0, this.prefixLength) + Localizer.localizedStrings[71];
                                    }
                                    else {
                                        application.soundPlayer.enabled = true;
                                        GameRunner.resumeMenu = false;
                                        this.menuLines[0] = this.menuLines[0].substring(0, this.prefixLength) + Localizer.localizedStrings[70];
                                    }
                                    application.saveManager.save();
                                    this._needsRedraw = true;
                                    break;
                            }

                        } else {
                            switch (selectedIndex) {
                                case 0:
                                    // Records that the editor and registration were reached from
                                    // settings, so the editor's back key returns here.
                                    application.lastSelection = 8;
                                    setState((byte) 11);
                                    break;
                                case 1:
                                    application.lastSelection = 8;
                                    System.out.println("tira register 2");
                                    WoFApp.trialExpired = true;
                                    restartGame();
                                    return;
                                case 2:
                                    if (this.prefixLength == 0) {
                                        this.prefixLength = this.menuLines[2].length();
                                    }
                                    if (application.soundPlayer.enabled) {
                                        application.soundPlayer.enabled = false;
                                        application.soundPlayer.stop();
                                        this.menuLines[2] = this.menuLines[2].substring(0, this.prefixLength) + Localizer.localizedStrings[71];
                                    } else {
                                        application.soundPlayer.enabled = true;
                                        GameRunner.resumeMenu = false;
                                        // Enabling from the full settings list also starts sound
                                        // 0.
                                        application.soundPlayer.play((byte) 0);
                                        this.menuLines[2] = this.menuLines[2].substring(0, this.prefixLength) + Localizer.localizedStrings[70];
                                    }
                                    application.saveManager.save();
                                    this._needsRedraw = true;
                                    break;
                                case 3:
                                    if (WoFApp.soundEnabled) {
                                        setState((byte) 29);
                                        this.stateLaunching = 8;
                                    } else {
                                        setState((byte) 9);
                                    }
                                    break;
                                case 4:
                                    setState((byte) 9);
                                    break;
                            }
                        }
                        break;
                    case 9:
                        // A first failure during the reset is retried once before the result state
                        // is shown.
                        try {
                            resetSaveState();
                        } catch (Throwable e) {
                            resetSaveState();
                        }
                        setState((byte)10);
                        break;
                    case 10:
                        setState((byte)8);
                        break;
                    case 11:
                        switch(selectedIndex) {
                            case 0:
                                // skin uses 0..7 as two halves of four. Adding 4 modulo 8 swaps
                                // the half and keeps the place inside it, e.g. 2 becomes 6 and 6
                                // becomes 2.
                                personaDraft.skin += 4;
                                personaDraft.skin = (personaDraft.skin >= 8) ? (byte)(personaDraft.skin - 8) : personaDraft.skin;
                                personaDraft.renderer.loadLayers(personaDraft, 1);
                                break;
                            case 1:
                                // Steps within the current half: 0, 1, 2, 3, 0 or 4, 5, 6, 7, 4.
                                // Entry 1 changes the place in a half and entry 0 changes the
                                // half.
                                switch(personaDraft.skin) {
                                    case 0:
                                    case 1:
                                    case 2:
                                        personaDraft.skin++;
                                        break;
                                    case 3:
                                        personaDraft.skin = 0;
                                        break;
                                    case 4:
                                    case 5:
                                    case 6:
                                        personaDraft.skin++;
                                        break;
                                    case 7:
                                        personaDraft.skin = 4;
                                        break;
                                }
                                personaDraft.renderer.loadLayers(personaDraft, 1);
                                break;
                            case 2:
                                // hair and clothes each cycle 0, 1, 2, 0. Each field is always
                                // reported with its own number: 1 for skin, 2 for hair, 3 for
                                // clothes. The copy-back in entry 4 uses the same numbers.
                                personaDraft.hair = (++personaDraft.hair == 3) ? 0 : personaDraft.hair;
                                personaDraft.renderer.loadLayers(personaDraft, 2);
                                break;
                            case 3:
                                personaDraft.clothes = (++personaDraft.clothes == 3) ? 0 : personaDraft.clothes;
                                personaDraft.renderer.loadLayers(personaDraft, 3);
                                break;
                            case 4:
                                // Confirming marks player 0 inactive, copies and reloads only the
                                // changed fields, saves, and starts the 1000 ms transition that
                                // draw completes.
                                application.gameScreen.gameScreen.players[0].active = false;
                                if (application.gameScreen.gameScreen.players[0].persona.skin != personaDraft.skin) {
                                    application.gameScreen.gameScreen.players[0].persona.skin = personaDraft.skin;
                                    application.gameScreen.gameScreen.players[0].persona.renderer.loadLayers(application.gameScreen.gameScreen.players[0].persona, 1);
                                }
                                if (application.gameScreen.gameScreen.players[0].persona.hair != personaDraft.hair) {
                                    application.gameScreen.gameScreen.players[0].persona.hair = personaDraft.hair;
                                    application.gameScreen.gameScreen.players[0].persona.renderer.loadLayers(application.gameScreen.gameScreen.players[0].persona, 2);
                                }
                                if (application.gameScreen.gameScreen.players[0].persona.clothes != personaDraft.clothes) {
                                    application.gameScreen.gameScreen.players[0].persona.clothes = personaDraft.clothes;
                                    application.gameScreen.gameScreen.players[0].persona.renderer.loadLayers(application.gameScreen.gameScreen.players[0].persona, 3);
                                }
                                application.saveManager.save();
                                sd.start(1000L);
                                break;
                        }
                        break;
                    case 12:
                        String text = "";
                        switch(selectedIndex) {
                            case 0:
                                setState((byte)13);
                                for(int i = 0; i <= 9; i++) {
                                    text += application.saveManager.stats.performanceLines[i] + ": " + application.saveManager.stats.totals[i] + "\n";
                                }
                                break;
                            case 1:
                                setState((byte)14);
                                for(int i = 0; i <= 2; i++) {
                                    text += application.saveManager.stats.performanceLines[10 + i] + ": " + application.saveManager.stats.firstCounts[i] + "\n";
                                }
                                break;
                            case 2:
                                setState((byte)15);
                                for(int i = 0; i <= 2; i++) {
                                    text += application.saveManager.stats.performanceLines[13 + i] + ": " + application.saveManager.stats.secondCounts[i] + "\n";
                                }
                                break;
                            case 3:
                                setState((byte)16);
                                for(int i = 0; i <= 2; i++) {
                                    text += application.saveManager.stats.performanceLines[16 + i] + ": " + application.saveManager.stats.thirdCounts[i] + "\n";
                                }
                                break;
                        }
                        menuLines[0] = text;
                        break;
                    case 17:
                        // Remembers the chosen line, then hands over to game screen state 3.
                        lastChoice = selectedIndex;
                        application.gameScreen.changeState((byte)3);
                        break;
                    case 18:
                        switch(selectedIndex) {
                            case 0:
                                setState((byte)19);
                                break;
                            case 1:
                                setState((byte)20);
                                break;
                            case 2:
                                setState((byte)21);
                                break;
                        }
                        break;
                    case 23:
                        // Continue resumes the current game mode only when it is 0 to 4 or 6.
                        if(menuLines[selectedIndex] == application.menuData[23][0]) {
                            switch(application.gameScreen.gameScreen.mode) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 6:
                                    selectMode(application.gameScreen.gameScreen.mode);
                                    break;
                            }
                        }
                        if(menuLines[selectedIndex] == application.menuData[23][1]) {
                            setState((byte)12);
                            application.saveManager.stats.updateTotals();
                        }
                        if(menuLines[selectedIndex] == application.menuData[23][2]) {
                            setState((byte)17);
                        }
                        if(menuLines[selectedIndex] == application.menuData[23][3]) {
                            application.gameScreen.changeState((byte)4);
                        }
                        if(menuLines[selectedIndex] == application.menuData[23][4]) {
                            setState((byte)0);
                        }
                        break;
                    case 24:
                        switch(selectedIndex) {
                            case 0:
                                // Pause menu: resume play, open settings, open state 18, or ask to
                                // quit in state 25.
                                application.gameScreen.resumeGame();
                                break;
                            case 1:
                                setState((byte)8);
                                break;
                            case 2:
                                setState((byte)18);
                                break;
                            case 3:
                                setState((byte)25);
                                break;
                        }
                        break;
                    case 25:
                        switch(selectedIndex) {
                            case 0:
                                // Confirmed quit ticks the game's timers, marks the game as not
                                // started and returns to the main menu.
                                application.gameScreen.gameScreen.tickTimers();
                                application.gameScreen.started = false;
                                setState((byte)0);
                                break;
                            case 1:
                                setState((byte)24);
                                break;
                        }
                        break;
                    case 26:
                        switch(selectedIndex) {
                            case 0:
                                // Confirmed exit destroys the application; the other line returns
                                // to the main menu.
                                application.destroyApp(true);
                                break;
                            case 1:
                                setState((byte)0);
                                break;
                        }
                        break;
                    case 28:
                        // Confirmed delete: coming from state 2 deletes store 3 and opens mode
                        // list 3; otherwise it deletes store 6 and opens list 5.
                        if(backupMenuState == 2) {
                            application.saveManager.deleteStore(3);
                            setState((byte)3);
                        } else {
                            application.saveManager.deleteStore(6);
                            setState((byte)5);
                        }
                        break;
                    case 29:
                        // From settings, picking the current mode just returns; another mode is
                        // held in saveData until state 30 confirms it. On first launch the choice
                        // is applied at once, saved, and the game is initialised unless the mode
                        // is 0.
                        if(stateLaunching == 8) {
                            if(WoFApp.getMode() == selectedIndex) {
                                setState((byte)8);
                            } else {
                                saveData = selectedIndex;
                                setState((byte)30);
                            }
                        } else {
                            WoFApp.tutorialDone = true;
                            WoFApp.navigate(selectedIndex);
                            application.saveManager.save();
                            if(WoFApp.getMode() != 0) {
                                application.initGame(true);
                            }
                            setState((byte)0);
                        }
                        break;
                    case 30:
                        // A mode change wipes progress, then applies, saves and initialises the
                        // new mode before returning to the main menu.
                        try {
                            resetSaveState();
                        } catch (Throwable e) {
                            resetSaveState();
                        }
                        WoFApp.navigate(saveData);
                        application.saveManager.save();
                        application.initGame(true);
                        setState((byte)0);
                        break;
                    case 31:
                    case 32:
                        if(selectedIndex == 0) {
                            application.openMoreGames();
                        } else {
                            application.destroyApp(true);
                        }
                        break;
                }
                _needsRedraw = true;
                break;
            case -2:
                // Scrolling text states move the text instead of the selection. State 6 ignores up
                // and down.
                switch(currentMenuState) {
                    case 6:
                        break;
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                        BitmapFont.scrollDown();
                        _needsRedraw = true;
                        break;
                    default:
                        selectDown(1);
                        break;
                }
                break;
            case -1:
                switch(currentMenuState) {
                    case 6:
                        break;
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                        BitmapFont.scrollUp();
                        _needsRedraw = true;
                        break;
                    default:
                        selectUp(1);
                        break;
                }
                break;
            default:
                break;
        }
    }

    public void selectMode(byte mode) {
        enterState(mode);
    }

    /**
     * Starts game mode nextState. Mode 4 first resets lastCategory to 0. The mode is set before
     * startGame, and the game screen then switches to its state 1 with the timeout cleared.
     */
    public void enterState(byte nextState) {
        if(nextState == 4) {
            application.gameScreen.gameScreen.lastCategory = 0;
        }
        application.gameScreen.gameScreen.setMode(nextState);
        application.gameScreen.gameScreen.startGame();
        application.gameScreen.changeState((byte)1);
        application.gameScreen.timedOut = false;
    }

    /**
     * Resumes store i only when it holds a recent game: it selects the store, restores the game
     * from it with flag b and switches to game state 1. It returns true in that case; otherwise it
     * returns false and changes nothing.
     */
    private boolean trySelect(int i, boolean b) {
        if(application.saveManager.containsRecent(i)) {
            application.saveManager.selectStore(i);
            application.gameScreen.gameScreen.restoreState(application.saveManager.storeLoader, b);
            application.gameScreen.changeState((byte)1);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Starts mode 8 for player 0 with a full redraw. It moves the pointer's start Y to 140 when a
     * pointer exists, then starts the game and switches to game state 1.
     */
    private void restartGame() {
        application.gameScreen.gameScreen.currentPlayer = 0;
        application.gameScreen.gameScreen.needsFullRedraw = true;
        application.gameScreen.gameScreen.setMode((byte)8);
        if (application.gameScreen.gameScreen.pointer != null) {
            application.gameScreen.gameScreen.pointer.startY = 140;
        }

        application.gameScreen.gameScreen.startGame();
        application.gameScreen.changeState((byte)1);
    }

    /**
     * Draws one label at the shared textX and textY across the full width. It returns the height
     * that drawList uses to advance textY.
     */
    private int drawAlignedLabel(Graphics g, String text, int fontID, boolean highlighted, int offset, int frame) {
        return BitmapFont.drawTextBox(g, text, fontID, textX, textY, textWidth, false, highlighted, offset, 0, frame);
    }
}
