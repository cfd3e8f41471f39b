import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen {
    WoFApp app;
    static int screenWidth;
    static int screenHeight;
    byte mode;
    byte stateCode;
    byte pendingState;
    byte savedState;
    static final String[][] wordTable = new String[10][5];
    static final int[][][] letterBoxes = new int[10][5][2];
    /**
     * Nine frames of four x,y points in the 176x208 layout, played by state 17 and scaled by
     * getPoint.
     */
    static final int[][] wheelFrames = new int[][] { { 0x7C, 0x94, 0x7C, 0xB7, 0x81, 0xB7, 0x81, 0x94 },
        { 0x6B, 0x8C, 0x71, 0xAE, 0x78, 0xAE, 0x72, 0x8C },
        { 0x58, 0x86, 0x67, 0xA7, 0x6F, 0xA3, 0x60, 0x83 },
        { 0x46, 0x81, 0x5C, 0x9F, 0x64, 0x99, 0x4E, 0x7A },
        { 0x36, 0x7D, 0x52, 0x95, 0x5A, 0x8D, 0x3E, 0x74 },
        { 0x27, 0x78, 0x48, 0x8C, 0x4F, 0x80, 0x2D, 0x6D },
        { 0x19, 0x75, 0x3D, 0x81, 0x42, 0x72, 0x1C, 0x67 },
        { 0xB, 0x73, 0x32, 0x75, 0x33, 0x65, 0xC, 0x61 },
        { 6, 0x72, 0x26, 0x72, 0x26, 0x62, 6, 0x62 } };
    /**
     * Eleven frames, in the same format as wheelFrames, played by state 18.
     */
    static final int[][] wheelFramesAlt = new int[][] { { 7, 0x5C, 7, 0x70, 0x30, 0x7D, 0x30, 0x69 },
        { 0xC, 0x55, 0xC, 0x6E, 0x37, 0x8C, 0x37, 0x73 },
        { 0x15, 0x4D, 0x15, 0x6A, 0x3B, 0x9C, 0x3B, 0x7E },
        { 0x22, 0x47, 0x22, 0x68, 0x3A, 0xA9, 0x3A, 0x88 },
        { 50, 0x42, 51, 0x68, 0x36, 0xA9, 0x3A, 0x88 },
        { 0x30, 0x94, 0x30, 0xBF, 0x46, 0x6A, 0x46, 0x3F },
        { 0x25, 0x96, 0x25, 0xBF, 0x5D, 0x65, 0x5D, 60 },
        { 0x1B, 0x90, 0x1B, 0xBF, 0x73, 0x73, 0x73, 0x44 },
        { 0x13, 0x84, 0x13, 0xBF, 0x88, 0x8D, 0x88, 0x52 },
        { 16, 0x79, 16, 0xBC, 0x94, 0xA1, 0x94, 0x5E },
        { 9, 0x6D, 9, 0xB9, 0xA7, 0xB9, 0xA7, 0x6D } };

    // Game state
    int animFrame = 0;
    byte lastCategory = 0;
    byte nextState;
    byte guessCount;
    byte bonusFlag;
    byte lastAnswer;
    byte roundFlag;
    byte firstSlot;
    byte lastSlot;
    byte pickIndex;
    byte choiceIndex;
    byte selectedSlot = 0;
    byte roundNumber = 1;
    byte currentPlayer = 0;
    byte playerCount = 1;
    byte[] guessBuffer = new byte[4];
    boolean skipTurn;
    boolean penaltyShown;
    boolean wrongGuessShown;
    boolean solvingPhase;
    boolean awaitingAnswer;
    boolean bankruptWarned;
    boolean buzzedIn;
    boolean forcedSolve;
    boolean noMoreTurns;
    boolean singlePlayer;
    boolean inputLocked;
    boolean buzzFlag;
    int roundScore;
    int prizeValue;
    int lettersBought;
    int letterCount;
    int highScore = 0;
    long roundStartTime;
    long lastTickTime;
    long turnStartTime;
    Image logoImage;
    Image footerImage;
    PuzzleBoard board;
    WheelScreen spinner;
    ShimmerBar hintPanel;
    MenuScreen pointer;
    MessageBox textBox; // Message box
    StatusBar announcer;
    ComputerPlayer[] players = new ComputerPlayer[3]; // Player objects
    String message = "";
    int blinkCount = 0;
    int spinOffset = 0;
    // Timers
    CountdownTimer timerHint;
    CountdownTimer timerMessage;
    CountdownTimer timerBuzz;
    CountdownTimer timerAnswer;
    CountdownTimer timerIntro;
    CountdownTimer timerAnim;
    CountdownTimer timerSolve;
    CountdownTimer timerWrong;
    CountdownTimer timerDelay;
    CountdownTimer timerSpin;
    boolean needsFullRedraw = false;
    boolean needsClear = false;
    boolean needsRepaint = true;
    boolean introPending = true;
    boolean forcedFlag = false;
    boolean suppressSound = false;
    int keyDigit = 0;
    boolean digitEntered = false;
    /**
     * 19 means no forced outcome: state 5 overrides the wheel value only for keyCode 20 to 24.
     */
    int keyCode = 19; 
    public boolean inputReady = false;
    public boolean busy = false;
    private int tickCounter = 0;
    private int idleCounter = 0;
    private int refreshCounter = 0;
    
	public static boolean musicStarted = false;
    public static boolean introPlayed = false; 
    
    /**
     * The screen size comes from GameRunner, not from the width and height arguments.
     */
    public GameScreen(WoFApp app, final int width, final int height) {
        this.app = app;
        GameScreen.screenWidth = GameRunner.screenWidth;
        GameScreen.screenHeight = GameRunner.screenHeight;
        this.timerMessage = new CountdownTimer();
        this.timerBuzz = new CountdownTimer();
        this.timerAnswer = new CountdownTimer();
        this.timerSpin = new CountdownTimer();
        this.timerAnim = new CountdownTimer();
        this.timerSolve = new CountdownTimer();
        this.timerWrong = new CountdownTimer();
        this.timerIntro = new CountdownTimer();
        this.timerDelay = new CountdownTimer();
        this.timerHint = new CountdownTimer();
        this.loadImages();
        this.players[0] = new ComputerPlayer();

    }

    public void loadImages() {
        this.logoImage = ImageLoader.getImage(35);
        this.footerImage = ImageLoader.getImage(36);
        if (this.board == null) {
            this.board = new PuzzleBoard(this.app);
        }
    }

    public void updateSpinner() {
    	this.spinner.init();
    }
    
    public void startGame() {
    	
        this.pickOpponentPersonas();
        if (this.singlePlayer) {
            this.players[this.currentPlayer].level = 5;
        }
        this.guessBuffer = new byte[4];
        if (this.board == null) {
            this.board = new PuzzleBoard(this.app);
        }
        if (this.spinner == null) {
            System.out.println("test1");
            this.spinner = new WheelScreen(GameScreen.screenWidth, GameScreen.screenHeight, 310);
        }
        if (this.pointer == null) {
            this.pointer = new MenuScreen(this);
        }
        if (this.players[0] == null) {
            this.players[0] = new ComputerPlayer();
        }        
        this.players[0].persona.reset();
        if (this.hintPanel == null) {
            this.hintPanel = new ShimmerBar(GameScreen.screenWidth, GameScreen.screenHeight, this.players[0].persona.getWidth());
        }
        
        if (this.mode == 4) {
            final int bonus1 = (this.players[1] != null) ? this.players[1].bonus : 0;
            this.players[1].bonus = bonus1;
            final int bonus2 = (this.players[2] != null) ? this.players[2].bonus : 0;
            this.players[2].bonus = bonus2;
        	
        }
        // The text box sits below the board frame, so the board must exist first. Its height
        // leaves 25 px at the bottom for the announcer.
        if (this.textBox == null) {           
           final int boxTop = PuzzleBoard.boardTop + this.board.frameImage.getHeight() + BitmapFont.getCellHeight(9);
            this.textBox = new MessageBox(app.gameScreen, GameScreen.screenHeight - boxTop - 25, boxTop);
        }
        if (this.announcer == null) {
            this.announcer = new StatusBar(GameScreen.screenHeight - 25, this);
        }       
        
        if (this.mode == 8) {
            // In name entry, row 2, columns 3 to 10, hold the eight entry cells; every other cell
            // is '%'.
            this.board = new PuzzleBoard(this.app);
            this.board.puzzle = new PuzzleGrid(Localizer.localizedStrings[0], "%%%%%%%%%%%%%% %%%%%%%%%%%%%% %%%ZZZZZZZZ%%% %%%%%%%%%%%%%%".getBytes());
           
            // Mark the eight entry cells of the third row as shown
            this.board.puzzle.shown[2][10] = true;
            this.board.puzzle.shown[2][9] = true;
            this.board.puzzle.shown[2][8] = true;
            this.board.puzzle.shown[2][7] = true;
            this.board.puzzle.shown[2][6] = true;
            this.board.puzzle.shown[2][5] = true;
            this.board.puzzle.shown[2][4] = true;
            this.board.puzzle.shown[2][3] = true;
            this.setState2((byte) 8);
            // Prefills the entry with the current name, one cell per character.
            for (int i = 0; i < this.players[0].playerName.length(); ++i) {
                this.playLetter((byte) this.players[0].playerName.charAt(i));
            }
            return;
        }
        this.roundNumber = 1;
        this.currentPlayer = 0;
        this.players[0].bankrupt = false;
        this.players[0].solved = false;
        this.players[0].score = 0;
        this.lettersBought = 0;
        this.prizeValue = 0;
        // roundScore starts at 5000 per game.
        this.roundScore = 5000;
        this.bankruptWarned = false;
        this.forcedSolve = false;
        this.spinner.showHint = true;
        this.spinner.resetSlots();
        this.board.loadNextPuzzle();
        
        // Mode 4 first shows state 15, where fire calls nextTurn.
        if (this.mode != 4) {
            this.nextTurn();
        }
        else {
            this.board.loadPuzzle(this.roundNumber);
            this.setState2((byte) 15);
        }
        this.introPending = true;
        
        // musicStarted is static, so spinner.init runs once per application run.
        if (!musicStarted) {
        	musicStarted = true;
        	updateSpinner();
        } 
        
        System.out.println("test2");
    }

    // Restore a saved game
    public void restoreState(final SaveState saved, final boolean z1) {
    	
        this.guessBuffer = new byte[4];
        
        if (this.board == null) {
            this.board = new PuzzleBoard(this.app);
        }
        if (this.spinner == null) {
            this.spinner = new WheelScreen(GameScreen.screenWidth, GameScreen.screenHeight, 310);
        }
        if (this.pointer == null) {
            this.pointer = new MenuScreen(this);
        }
        if (this.players[0] == null) {
            this.players[0] = new ComputerPlayer();
        }
        
        this.players[0].persona.reset();
        this.players[1] = new ComputerPlayer(this.mode, saved.p1Hair, saved.p1Skin, saved.p1Clothes, 1);  
        this.players[2] = new ComputerPlayer(this.mode, saved.p2Hair, saved.p2Skin, saved.p2Clothes, 2);      
        
        if (this.hintPanel == null) {
            this.hintPanel = new ShimmerBar(GameScreen.screenWidth, GameScreen.screenHeight, this.players[0].persona.getWidth());
        }
        
        this.board.clearGuesses();
        
        int level = 0;
        
        for (int i = 0; i < 3; ++i) {
            this.players[i].score = saved.scores[i];
            this.players[i].turns = saved.turns[i];
            this.players[i].bonus = saved.bonuses[i];
            this.players[i].level = saved.levels[i];
            this.players[i].aggression = saved.aggressions[i];
            this.players[i].risk = saved.risks[i];
            this.players[i].skill = saved.skills[i];
            this.players[i].patience = saved.patiences[i];
            this.players[i].aggression = saved.aggressions[i];
            this.players[i].spunWheel = saved.spunWheels[i];
            this.players[i].solved = saved.solvedFlags[i];
            this.players[i].playerName = saved.playerNames[i];
        }
        // usedLetters index is the letter minus 'A' (65), covering A to Z.
        for (int j = 0; j < 26; ++j) {
            this.board.usedLetters[j] = saved.usedLetters[j];
        }
      
        this.singlePlayer = saved.singlePlayer;
        this.mode = saved.mode;
        this.roundNumber = saved.roundNumber;
        this.currentPlayer = saved.currentPlayer;
        this.playerCount = saved.playerCount;
        this.solvingPhase = saved.solvingPhase;
        this.roundScore = saved.roundScore;
        this.penaltyShown = saved.penaltyShown;
        this.wrongGuessShown = saved.wrongGuessShown;
        this.app.lastAction = saved.lastAction;
        this.highScore = saved.highScore;
        this.lastCategory = saved.lastCategory; 
        this.nextState = saved.nextState; 

        if (this.textBox == null) {
             final int boxTop = PuzzleBoard.boardTop + this.board.frameImage.getHeight() + BitmapFont.getCellHeight(9);
             this.textBox = new MessageBox(app.gameScreen, GameScreen.screenHeight - boxTop - 25, boxTop);
        }
        if (this.announcer == null) {
             this.announcer = new StatusBar(GameScreen.screenHeight - 25, this);
        }       
        
        this.spinner.showHint = saved.showHint;
        this.spinner.resetSlots();
        this.spinner.applyPhase(this.roundNumber);
        // From round 4 on, the solving phase holds the last of the nine wheelFrames.
        if (this.roundNumber > 3) {
            this.solvingPhase = true;
            this.animFrame = 9;
        }
        this.guessCount = 0;
        // The picks are read back from usedLetters in A to Z order, not in the order they were
        // chosen.
        if (this.solvingPhase && saved.stateCode == 8) {
            // Recover up to four chosen letters besides R, S, T, L, N and E
            byte letter = 0;
            for (int l = 0; l < 26; ++l) {
                if (this.board.usedLetters[l]) {
                    letter = (byte) (l + 65);
                    if (letter != 82 && letter != 83 && letter != 84 && letter != 76 && letter != 78 && letter != 69) {
                        guessBuffer[level++] = letter;
                    }
                    l = (byte) (letter - 65);
                    if (level > 3) {
                        break;
                    }
                }
            }
        }
        
        this.textBox.reset();
        // With z1 set, the saved selected row and column are not used.
        if (z1) {
            this.board.selectPuzzle(-1, -1, this.roundNumber);
        }
        else {
            this.board.selectPuzzle(saved.selectedRow, saved.selectedCol, this.roundNumber);
        }
        for (int row = 0; row < 4; ++row) {
            for (int col = 0; col < 14; ++col) {
                this.board.puzzle.shown[row][col] = saved.shownGrid[row][col];
                this.board.puzzle.guessed[row][col] = saved.guessedGrid[row][col];
                // In the solving phase, the entry grid starts empty.
                if (this.solvingPhase) {
                    this.board.grid[row][col] = 0;
                }
            }
        }
        // A nonzero value is treated as elapsed milliseconds. For example, 12000 backdates
        // roundStartTime by 12 s, and state 8 continues from there.
        if (saved.roundStartMillis != 0L) {
            this.app.gameScreen.timedOut = true;
            this.roundStartTime = System.currentTimeMillis() - saved.roundStartMillis;
        }
        // Round 2 uses the lower layout, matching state 0: the board and the pointer both move
        // down 13 px.
        if (this.roundNumber == 2) {
            PuzzleBoard.boardTop = 26;
            this.pointer.startY = 153;
            final int boxTop2 = PuzzleBoard.boardTop + this.board.frameImage.getHeight() + BitmapFont.getCellHeight(9);
            this.textBox.setMaxHeight(GameScreen.screenHeight - boxTop2 - 25);
            this.textBox.setPosition(-1, boxTop2);
        }
        
        // Entering a saved state 9 or 10 would otherwise add the round's winnings again to the
        // scores restored above. setState2 clears the flag on its way out.
        this.suppressSound = true;
        this.setState2(saved.stateCode);
        this.introPending = true;
        
        if (!musicStarted) {
        	musicStarted = true;
        	updateSpinner();
        } 
     
    }

    // Move to next player / round
    public void nextTurn() {
    	
        // In multi-player, each round opens with the next seat: rounds 1, 2, 3 and 4 start with
        // players 0, 1, 2 and 0.
        if (!this.singlePlayer) {
            this.currentPlayer = (byte) ((this.roundNumber - 1) % 3);
        }
        this.board.loadPuzzle(this.roundNumber);
        this.textBox.reset();
        this.noMoreTurns = false;
        this.skipTurn = false;
        for (int i = 0; i < 3; ++i) {
            if (this.players[i] != null) {
                this.players[i].turns = 0;
            }
        }
        if (this.roundNumber < 4) {
            this.players[0].level = 5;
            this.wrongGuessShown = false;
            this.penaltyShown = false;
            this.solvingPhase = false;
            this.textBox.setPrompt(BitmapFont.replaceAll(Localizer.localizedStrings[1], "%%", this.getHintText((int) this.roundNumber)));
            this.textBox.setText(BitmapFont.replaceAll(Localizer.localizedStrings[2], "%%", this.board.puzzle.text) + Localizer.localizedStrings[3]);
            this.hintPanel.reset();
            this.selectedSlot = 0;
        }
        else {
            this.solvingPhase = true;
            this.players[0].solved = false;
            // The human plays on only with a positive score in single-player, or with a score
            // strictly above both opponents; a tie does not qualify.
            if ((this.singlePlayer && this.players[0].score > 0) || (!this.singlePlayer && this.players[0].score > this.players[1].score && this.players[0].score > this.players[2].score)) {
                this.currentPlayer = 0;
                this.guessCount = 0;
                this.textBox.setPrompt(Localizer.localizedStrings[4]);
                this.textBox.setText(Localizer.localizedStrings[5]);
            }
            else {
                this.textBox.setPrompt(Localizer.localizedStrings[6]);
                    // Mode 4 goes to state 10 with buzzFlag set. Other modes set noMoreTurns, and
                    // state 0 then ends the game on any key.
                    if (this.mode == 4) {
                        this.buzzFlag = true;
                        this.textBox.setText(Localizer.localizedStrings[8]);
                        this.setState2((byte) 10);
                        return;
                    }
                    else {
                        this.textBox.setText(Localizer.localizedStrings[7]);
                        this.noMoreTurns = true;          
                    }
            }
        }
        
        this.setState2((byte) 0);
    }

    
    // Set game mode and single/multi player
    public void setMode(final byte newMode) {
        switch (newMode) {
            case 3:
            case 5:
            case 6:
            case 7: {
                this.singlePlayer = true;
                break;
            }
            default: {
                this.singlePlayer = false;
                break;
            }
        }
        this.mode = newMode;
    }

    // Main state machine
    private void setState2(final byte newState) {
        try {
            // From state 0, a request for state 11 becomes state 2. Every other request is taken
            // as given.
            if (this.stateCode == 0 && newState == 11) {
                this.stateCode = 2;
            }
            else {
                this.stateCode = newState;
            }
            this.needsRepaint = true;
            
            switch (this.stateCode) {
                case 0: {
                    // Round 2 lowers the board and pointer by 13 px. The text box is placed again
                    // below the board either way.
                    if (this.roundNumber == 2) {
                        PuzzleBoard.boardTop = 26;
                        this.pointer.startY = 153;
                    }
                    else {
                        PuzzleBoard.boardTop = 13;
                        this.pointer.startY = 140;
                    }
                    final int boxTop2 = PuzzleBoard.boardTop + this.board.frameImage.getHeight() + BitmapFont.getCellHeight(9);
                    this.textBox.setMaxHeight(GameScreen.screenHeight - boxTop2 - 25);
                    this.textBox.setPosition(-1, boxTop2);
                    this.spinner.resetSlots();
                    this.spinner.applyPhase(this.roundNumber);
                    // Every round starts with no letters used.
                    for (int l = 0; l < 26; ++l) {
                        this.board.usedLetters[l] = false;
                    }
                    this.app.saveManager.recordPlayed(this.mode);
                    this.app.saveManager.save();
                    return;
                }
                case 1: {
                    this.board.lastTick = System.currentTimeMillis();
                    this.app.soundPlayer.playTrack((byte) 1);
                    this.awaitingAnswer = false;
                    this.bankruptWarned = false;
                    this.buzzedIn = false;
                    return;
                }
                case 2: {
                    this.blinkCount = 0;
                    this.timerAnim.start(50L);
                    this.bonusFlag = 0;
                    this.forcedSolve = false;
                    this.app.saveManager.recordPlayed(this.mode);
                    this.app.saveManager.save();
                    // Only player 0's spunWheel raises this prompt. Confirming string 47 in state
                    // 11 leads to state 8, and a correct solve then adds roundScore through
                    // resolveGuess because bankruptWarned is set.
                    if (this.players[0].spunWheel) {
                        this.bankruptWarned = true;
                        this.textBox.setPrompt(Localizer.localizedStrings[11]);
                        this.textBox.setText(Localizer.localizedStrings[12]);
                        this.pendingState = 2;
                        this.setState2((byte) 11);
                        return;
                    }
                    // The human chooses between a sure letterCount * 1000 (3 letters give 3000)
                    // and the gamble, bonusFlag 1. A computer picks at random, and checkBuzz
                    // settles it once timerBuzz runs out after 2 s.
                    if (this.buzzedIn) {
                        this.textBox.setPrompt(Localizer.localizedStrings[53]);
                        if (this.currentPlayer == 0) {
                            this.textBox.setText(BitmapFont.replaceAllInt(Localizer.localizedStrings[48], "%m", this.letterCount * 1000));
                        }
                        else {
                            if (MathUtil.randomBelow(2) == 1) {
                                String s = BitmapFont.replaceAllInt(Localizer.localizedStrings[88], "%p", this.currentPlayer + 1);
                                s = BitmapFont.replaceAllInt(s, "%m", this.letterCount * 1000);
                                this.textBox.setText(s);
                                this.bonusFlag = 0;
                            }
                            else {
                                this.textBox.setText(BitmapFont.replaceAllInt(Localizer.localizedStrings[89], "%p", this.currentPlayer + 1));
                                this.bonusFlag = 1;
                            }
                            this.timerBuzz.start(2000L);
                        }
                        this.pendingState = 2;
                        this.setState2((byte) 11);
                        return;
                    }
                    this.lastSlot = 0;
                    this.firstSlot = 0;
                    this.lastAnswer = 0;
                    this.roundFlag = 0;
                    this.board.cursorRow = 0;
                    this.board.cursorCol = 0;
                    this.selectedSlot = 0;
                    if (!this.solvingPhase) {
                        // Slot 2 costs 250 when chosen, so it is offered only when turns can cover
                        // it. At 250 or more, slots 0 to 2 are listed; below that, only 0 and 1.
                        if (this.players[this.currentPlayer].turns >= 250) {
                            this.lastSlot = 2;
                        }
                        else {
                            this.lastSlot = 1;
                        }
                        // Counts the hidden letter cells. roundFlag counts vowels and lastAnswer
                        // counts all other letters. Byte 37 ('%') marks a cell with no letter, and
                        // writing it to grid blanks a cell.
                        for (int row = 0; row < 4; ++row) {
                            for (int col = 0; col < 14; ++col) {
                                board.grid[row][col] = 37;
                                if (board.puzzle.letters[row][col] != 37 && !board.puzzle.guessed[row][col]) {
                                    if (MenuScreen.isVowel(board.puzzle.letters[row][col])) {
                                        ++this.roundFlag;
                                    }
                                    else {
                                        ++this.lastAnswer;
                                    }
                                }
                            }
                        }
                        // With no hidden vowels left, slot 2 is dropped. The notice shows once per
                        // round, because penaltyShown is cleared only in nextTurn.
                        if (this.roundFlag == 0) {
                            this.lastSlot = 1;
                            if (!this.penaltyShown) {
                                this.app.soundPlayer.playTrack((byte) 6);
                                this.penaltyShown = true;
                                this.textBox.setPrompt(Localizer.localizedStrings[13]);
                                if (this.currentPlayer == 0) {
                                    this.textBox.setText(Localizer.localizedStrings[14] + Localizer.localizedStrings[3]);
                                }
                                else {
                                    this.textBox.setText(Localizer.localizedStrings[15] + Localizer.localizedStrings[3]);
                                }
                                this.pendingState = 2;
                                this.setState2((byte) 11);
                            }
                        }
                        else if (this.lastAnswer == 0) {
                            this.firstSlot = 1;
                            this.selectedSlot = 1;
                            if (!this.wrongGuessShown) {
                                this.app.soundPlayer.playTrack((byte) 6);
                                this.wrongGuessShown = true;
                                this.textBox.setPrompt(Localizer.localizedStrings[16]);
                                if (this.currentPlayer == 0) {
                                    this.textBox.setText(Localizer.localizedStrings[17] + Localizer.localizedStrings[3]);
                                }
                                else {
                                    this.textBox.setText(Localizer.localizedStrings[18] + Localizer.localizedStrings[3]);
                                }
                                this.pendingState = 2;
                                this.setState2((byte) 11);
                            }
                        }
                    }
                    else {
                        for (int row = 0; row < 4; ++row) {
                            for (int col = 0; col < 14; ++col) {
                                board.grid[row][col] = 37;
                            }
                        }
                    }
                    // A computer's choice is acted on in paint only after more than 250 ms from
                    // turnStartTime.
                    if (this.currentPlayer != 0) {
                        this.turnStartTime = (this.lastTickTime = System.currentTimeMillis());
                        this.pickIndex = this.players[this.currentPlayer].chooseAction(this);
                        return;
                    }
                    return;
                }
                case 3: {        
                    // The spinner slides in from 140 px off. updateTimers adds 8 every 50 ms until
                    // the offset reaches 0, which takes 18 steps, about 0.9 s.
                    this.spinOffset = -140;
                    this.timerSpin.start(50L);
                    return;
                }
                case 4: {
                    this.keyCode = 19;
                    this.app.soundPlayer.playTrack((byte) 3);
                    if (this.currentPlayer == 0) {
                        if (this.digitEntered) {
                            this.spinner.start(this.keyDigit);
                            return;
                        }
                        this.spinner.start(this.hintPanel.computeWidth());
                        return;
                    }
                    else {
                        this.spinner.start(this.players[this.currentPlayer].bestWheelSpin(this.spinner));
                        return;
                    }
                }
                case 5: {
                    this.app.soundPlayer.stop();
                    this.hintPanel.reset();
                    // In round 2, each positive spin value is also added to roundScore. It starts
                    // at 5000 and is paid on a solve after spunWheel or bankruptWarned.
                    if (this.roundNumber == 2 && this.spinner.valueAt(this.roundNumber) > 0) {
                        this.roundScore += this.spinner.valueAt(this.roundNumber);
                    }                    
                    this.timerSpin.start(50L);
                    if (this.app.testKeysOn) {
                        switch (this.keyCode) {
                            case 20: {
                                this.setState2((byte) 20);
                                return;
                            }
                            case 21: {
                                this.setState2((byte) 21);
                                return;
                            }
                            case 22: {
                                this.setState2((byte) 22);
                                return;
                            }
                            case 23: {
                                this.setState2((byte) 23);
                                return;
                            }
                            case 24: {
                                this.setState2((byte) 24);
                                return;
                            }
                        }
                    }
                    // Values -4 to 0 map to outcome states 23, 20, 22, 21 and 24. The listed large
                    // values start the state 17 animation. Any other value is paid per letter
                    // found, through state 19 and handleLetter.
                    switch (this.spinner.valueAt(this.roundNumber)) {
                        case -4: {
                            this.setState2((byte) 23);
                            return;
                        }
                        case -3: {
                            this.setState2((byte) 20);
                            return;
                        }
                        case -2: {
                            this.setState2((byte) 22);
                            return;
                        }
                        case -1: {
                            this.setState2((byte) 21);
                            return;
                        }
                        case 0: {
                            this.setState2((byte) 24);
                            return;
                        }
                        case 25000:
                        case 30000:
                        case 35000:
                        case 40000:
                        case 45000:
                        case 50000:
                        case 100000: {
                            this.setState2((byte) 17);
                            return;
                        }
                        default: {
                            this.setState2((byte) 19);
                            return;
                        }
                    }
                }
                case 6: {
                    break;
                }
                case 7: {
                    this.board.lastTick = System.currentTimeMillis();
                    return;
                }
                case 8: {
                    this.blinkCount = 0;
                    this.timerAnim.start(50L);
                    // Letters already guessed are copied into the entry grid, so only the open
                    // cells need typing.
                    for (int row2 = 0; row2 < 4; ++row2) {
                        for (int col2 = 0; col2 < 14; ++col2) {
                            if (this.board.puzzle.guessed[row2][col2]) {
                                this.board.grid[row2][col2] = this.board.puzzle.letters[row2][col2];
                            }
                        }
                    }
                    this.board.moveCursor(true);
                    this.pointer.row = -1;
                    this.pointer.col = -1;
                    this.pointer.stepRow(true, (byte) 0);
                    this.forcedSolve = false;
                    // After a restore, the clock continues from the backdated roundStartTime
                    // instead of starting again.
                    if (this.app.gameScreen.timedOut) {
                        this.board.lastTick = this.roundStartTime;
                        this.app.gameScreen.timedOut = false;
                    }
                    else {
                        this.board.lastTick = (this.roundStartTime = System.currentTimeMillis());
                    }
                    if (this.currentPlayer != 0) {
                        this.turnStartTime = (this.lastTickTime = this.roundStartTime);
                    }
                    return;
                }
                case 9: {
                    this.app.saveManager.recordPlayed(this.mode);
                    this.app.saveManager.save();
                    this.board.resetSpinners();
                    this.app.soundPlayer.playTrack((byte) 8);
                    this.textBox.setPrompt(Localizer.localizedStrings[38]);
                    if (this.solvingPhase) {
                        if (!this.forcedSolve) {
                            switch (this.mode) {
                                case 0:
                                case 1:
                                case 2:
                                case 4: {
                                    this.app.saveManager.badges.recordProgress(0, 9);
                                    break;
                                }
                                case 3:
                                case 5: {
                                    this.app.saveManager.badges.recordProgress(0, 2);
                                    break;
                                }
                                case 6: {
                                    this.app.saveManager.badges.recordProgress(0, 16);
                                    break;
                                }
                            }
                            if (!this.suppressSound) {
                                // Solving phase: the spin value and, with the bankrupt flag, 10000
                                // more are added to turns, and turns then go into the score. With
                                // 25000 and the flag, turns grow by 35000.
                                this.players[this.currentPlayer].turns += this.spinner.valueAt(this.roundNumber);
                                if (this.players[this.currentPlayer].bankrupt) {
                                    this.players[this.currentPlayer].turns += 10000;
                                }
                                this.players[this.currentPlayer].score += this.players[this.currentPlayer].turns;
                            }
                            String s2 = BitmapFont.replaceAllInt(BitmapFont.replaceAllInt(Localizer.localizedStrings[39], "%m", this.players[0].turns), "%t", this.players[0].score);
                            this.textBox.setText(s2);
                        }
                        else {
                            this.textBox.setPrompt(Localizer.localizedStrings[40]);
                            BitmapFont.replaceAllInt(BitmapFont.replaceAllInt(Localizer.localizedStrings[41], "%%", this.spinner.valueAt(this.roundNumber)), "%t", this.players[0].score);
                        }
                        // Uses the same mode-to-slot mapping as finishRound: modes 0, 1, 2 and 4
                        // use 2, modes 3 and 5 use 1, and mode 6 uses 3. Other modes record
                        // nothing.
                        switch (this.mode) {
                            case 0:
                            case 1:
                            case 2:
                            case 4: {
                                this.app.saveManager.stats.addValue(2, 0, this.players[0].score);
                                break;
                            }
                            case 3:
                            case 5: {
                                this.app.saveManager.stats.addValue(1, 0, this.players[0].score);
                                break;
                            }
                            case 6: {
                                this.app.saveManager.stats.addValue(3, 0, this.players[0].score);
                                break;
                            }
                        }
                    }
                    else {
                        if (!this.suppressSound) {
                            if (this.players[this.currentPlayer].bankrupt) {
                                this.players[this.currentPlayer].turns += 10000;
                            }
                            // A solve always pays at least 1000: turns of 600 add 1000, turns of
                            // 2400 add 2400. The bankrupt flag adds 10000 to turns first.
                            this.players[this.currentPlayer].score += Math.max(1000, this.players[this.currentPlayer].turns);
                        }
                        String s3 = BitmapFont.replaceAllInt(BitmapFont.replaceAllInt(Localizer.localizedStrings[42], "%m", Math.max(1000, this.players[this.currentPlayer].turns)), "%t", this.players[this.currentPlayer].score);
                        s3 = new StringBuffer().append(s3).append(Localizer.localizedStrings[3]).toString();
                        this.textBox.setText(s3);
                    }
                    this.forcedSolve = false;
                    return;
                }
                case 10: {
                    this.timerAnswer.reset();
                    // The computer's winnings are added only in multi-player, and not when
                    // buzzFlag or forcedSolve is set.
                    if (!this.buzzFlag && !this.forcedSolve) {
                        this.textBox.setPrompt(Localizer.localizedStrings[43]);
                        if (this.singlePlayer) {
                            this.textBox.setText(Localizer.localizedStrings[44] + Localizer.localizedStrings[3]);
                        }
                        else {
                            this.textBox.setText(Localizer.localizedStrings[45] + Localizer.localizedStrings[3]);
                            if (!this.suppressSound) {
                                this.players[this.currentPlayer].score += Math.max(1000, this.players[this.currentPlayer].turns);
                            }
                        }
                    }
                    this.forcedSolve = false;
                    return;
                }
                case 12: {
                    // These are the ASCII codes of R, S, T, L, N and E, revealed before the four
                    // picks of state 13.
                    this.board.revealLetter((byte) 82);
                    this.board.revealLetter((byte) 83);
                    this.board.revealLetter((byte) 84);
                    this.board.revealLetter((byte) 76);
                    this.board.revealLetter((byte) 78);
                    this.board.revealLetter((byte) 69);
                    return;
                }
                case 13: {
                    // State 13 always passes set 2 to the pointer. State 6 keeps the nextState
                    // chosen by its caller: 2 after a spin, 1 after paying 250.
                    this.nextState = 2;
                    break;
                }
                case 16: {
                    this.guessBuffer = new byte[4];
                    // Progress is stored and the save deleted only outside mode 8, and then only
                    // when the trial has expired or demo mode is off.
                    if (this.mode != 8 && (WoFApp.trialExpired || !WoFApp.demoMode)) {
                        this.app.saveManager.deleteStore(this.mode);
                        switch (this.mode) {
                            case 3:
                            case 5: {
                                this.app.saveManager.badges.recordProgress(0, 0);
                                ++WoFApp.coinCount;
                                break;
                            }
                            case 6: {
                                this.app.saveManager.badges.recordProgress(0, 14);
                                ++WoFApp.coinCount;
                                break;
                            }
                            case 0:
                            case 1:
                            case 2:
                            case 4: {
                                this.app.saveManager.badges.recordProgress(0, 7);
                                ++WoFApp.coinCount;
                                break;
                            }
                        }
                        if (this.mode != 7) {
                            this.app.gameScreen.menuScreen.setState((byte) 23);
                        }
                    }
                    else {
                        final byte selection = this.app.lastSelection;
                        if (!WoFApp.demoMode) {
                            this.app.gameScreen.menuScreen.setState(selection);
                        }
                    }
                    
                    this.app.gameScreen.menuScreen._needsRedraw = true; 
                    this.app.gameScreen.changeState((byte) 0);
                    
                    if (!WoFApp.trialExpired && WoFApp.demoMode) {
                        System.out.println("setState(END_GAME);");
                        this.suppressSound = false;
                        WoFApp.soundMuted = true;
                        this.app.gameScreen.menuScreen.setState((byte) 32);
                    }
                    WoFApp.trialExpired = false;
                    // trialExpired was cleared just above, so this runs only with demoMode off.
                    if (this.mode == 6 && (WoFApp.trialExpired || !WoFApp.demoMode)) {
                        if (this.players[0].score > this.highScore) {
                            String s6 = BitmapFont.replaceAllInt(BitmapFont.replaceAllInt(Localizer.localizedStrings[75], "%t", this.players[0].score), "%%", this.highScore);
                            this.app.gameScreen.menuScreen.tb.setText(s6);
                        }
                        else {
                            String s6 = BitmapFont.replaceAllInt(BitmapFont.replaceAllInt(Localizer.localizedStrings[76], "%t", this.players[0].score), "%%", this.highScore);
                            this.app.gameScreen.menuScreen.tb.setText(s6);
                        }
                        this.app.gameScreen.menuScreen.showingText = true;
                    }
                    return;
                }      
                case 17:
                case 18: { 
                    // The first frame lasts 200 ms and each later one 80 ms; see updateTimers.
                    this.animFrame = 0;
                    this.timerAnim.start(200L);
                    return;
                }
                case 19: {
                    // savedState records which wheel outcome led to the letter pick, and
                    // handleLetter pays according to it.
                    this.savedState = this.stateCode;
             
                    if (this.currentPlayer == 0) {
                        this.announcer.setMessage(BitmapFont.replaceAllInt(Localizer.localizedStrings[31], "%%", this.spinner.valueAt(this.roundNumber)));
                    }                    
                    this.timerDelay.start(2000L);
                    return;
                }
                case 20: {
                    this.savedState = this.stateCode;
                    this.app.soundPlayer.playTrack((byte) 5);
                    if (this.currentPlayer == 0) {
                        this.announcer.setMessage(Localizer.localizedStrings[29]);
                    }
                    else {
                        this.showMessage(BitmapFont.replaceAllInt(Localizer.localizedStrings[30], "%p", this.currentPlayer + 1));
                    }
                    this.needsRepaint = true;
                    this.pendingState = 2;
                    this.timerDelay.start(2000L);
                    return;
                }
                case 21: {
                    this.savedState = this.stateCode;
                    // This outcome zeroes the turns gathered this round. After 2 s, updateTimers
                    // ends the turn.
                    this.players[this.currentPlayer].turns = 0;
                    this.app.soundPlayer.playTrack((byte) 7);
                    if (this.currentPlayer == 0) {
                        this.announcer.setMessage(Localizer.localizedStrings[27]);
                    }
                    else {
                        this.showMessage(BitmapFont.replaceAllInt(Localizer.localizedStrings[28], "%p", this.currentPlayer + 1));
                    }
                    this.needsRepaint = true;
                    this.pendingState = 2;
                    this.timerDelay.start(2000L);
                    return;
                }
                case 22: {
                    this.savedState = this.stateCode;
                    if (this.currentPlayer == 0) {
                        this.announcer.setMessage(Localizer.localizedStrings[84]);
                    }
                    else {
                        this.showMessage(BitmapFont.replaceAllInt(Localizer.localizedStrings[85], "%p", this.currentPlayer + 1));
                    }
                    this.timerDelay.start(2000L);
                    return;
                }
                case 23: {
                    this.savedState = this.stateCode;
                    if (this.currentPlayer == 0) {
                        this.announcer.setMessage(Localizer.localizedStrings[32]);
                    }
                    else {
                        this.showMessage(BitmapFont.replaceAllInt(Localizer.localizedStrings[87], "%p", this.currentPlayer + 1));
                    }
                    this.timerDelay.start(2000L);
                    return;
                }
                case 24: { 
                    this.savedState = this.stateCode;
                    if (this.currentPlayer == 0) {
                        this.announcer.setMessage(Localizer.localizedStrings[37]);
                    }
                    else {
                        this.showMessage(BitmapFont.replaceAllInt(Localizer.localizedStrings[86], "%p", this.currentPlayer + 1));
                    }
                    this.timerDelay.start(2000L);
                    return;
                }
                default: {
                    return;
                }
            }
            // Letter selection (states 6 and 13)
            this.blinkCount = 0;
            this.timerAnim.start(50L);
            this.pointer.row = -1;
            this.pointer.col = -1;
            this.pointer.stepRow(true, this.nextState);
            this.pointer.locked = false;
            if (this.currentPlayer != 0) {
                this.turnStartTime = (this.lastTickTime = System.currentTimeMillis());
                this.choiceIndex = this.players[this.currentPlayer].pickLetter(this.board, this.nextState);
                this.pointer.setSelectionFromLetter(this.choiceIndex);
                this.handleLetter();
            }
            return;
        }
        finally {
            // This runs on every exit, nested calls included. So suppressSound holds only for the
            // first state entered after it is set; restoreState relies on this.
            this.suppressSound = false;
        }
    }

    // Draw the spin / buy / solve choices
    private void drawWheel(final Graphics graphics) {
        // Lists only slots firstSlot to lastSlot, each below the height the previous drawTextBox
        // returned. The selected slot blinks with blinkCount, except while the spinner slides.
        int textY = this.textBox.y + 25;
        final String[] finishMessages = { Localizer.localizedStrings[72], Localizer.localizedStrings[73], Localizer.localizedStrings[74] };
        for (int i = 0; i < finishMessages.length; ++i) {
            if (i >= this.firstSlot && i <= this.lastSlot) {
                if (i == this.selectedSlot && !this.timerSpin.running) {
                    textY += BitmapFont.drawTextBox(graphics, finishMessages[i], 1, -1, textY, GameScreen.screenWidth, false, true, 0, 0, this.blinkCount);
                }
                else {
                    textY += BitmapFont.drawTextBox(graphics, finishMessages[i], 0, -1, textY, GameScreen.screenWidth, false, false, 0, 0, 0);
                }
            }
        }
    }

    // Render the current frame
    public synchronized void paint(final Graphics graphics) {
        // Timers are updated first, so a state change they cause is drawn in the same frame.
        this.updateTimers();
        
        // If either check returns true, the whole frame is skipped.
        if (this.checkSolve()) {
            return;
        }
        if (this.checkBuzz()) {
            return;
        }

        switch (this.stateCode) {
        
            case 0:
            case 1:
            case 2:
            case 7:
            case 9:
            case 11: {
                // Together with the check after the board paint, this restarts the 40 ms intro
                // timer after each expiry while in states 0, 1, 2, 7, 9 or 11.
                if (!this.timerIntro.running && this.introPending) {
                    this.introPending = false;
                    this.timerIntro.start(40L);
                }
                break;
            }

        }
        if (this.timerMessage.isExpired()) {
            this.message = "";
            this.inputLocked = true;
        }
        // Name entry redraws everything on every frame.
        if (this.mode == 8) {
            this.needsRepaint = true;
        }
        if (this.needsRepaint || this.needsFullRedraw) {
            this.needsRepaint = false;
            graphics.setColor(0);
            if (this.needsClear) {
                this.needsClear = false;
                // needsClear blanks only the band from the top down to the bottom of the board
                // frame.
                graphics.fillRect(0, 0, GameScreen.screenWidth, PuzzleBoard.boardTop + this.board.frameImage.getHeight());
                this.board.dirty = true;
            }
            if (this.needsFullRedraw) {
                this.needsFullRedraw = false;
                graphics.fillRect(0, PuzzleBoard.boardTop + this.board.frameImage.getHeight(), GameScreen.screenWidth, GameScreen.screenHeight - (PuzzleBoard.boardTop + this.board.frameImage.getHeight()));
                this.pointer.layoutDirty = true;
                this.textBox.dirty = true;
                this.hintPanel.dirty = true;
                this.spinner.dirty = true;
            }
            else {
                this.pointer.layoutDirty = true;
                this.textBox.dirty = true;
                this.hintPanel.dirty = true;
                this.spinner.dirty = true;
                this.board.dirty = true;
                graphics.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
            }
            if (this.mode != 8 && this.stateCode != 15) {
                // Anchor 36 is Graphics.BOTTOM | LEFT. In mode 8 and state 15 the logo sits on the
                // bottom edge; otherwise it ends 25 px higher, leaving a strip for the announcer.
                graphics.drawImage(this.logoImage, 0, GameScreen.screenHeight - 25, 36);
            }
            else {
                graphics.drawImage(this.logoImage, 0, GameScreen.screenHeight, 36);
            }
            if (this.mode != 8 && this.stateCode != 15) {
                graphics.setClip(0, PuzzleBoard.boardTop + this.board.frameImage.getHeight(), GameScreen.screenWidth, this.footerImage.getHeight());
                // Anchor 17 is TOP | HCENTER. The clip limits the footer to its own height just
                // below the board.
                graphics.drawImage(this.footerImage, GameScreen.screenWidth >> 1, PuzzleBoard.boardTop + this.board.frameImage.getHeight(), 17);
            }
            graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
            // Indices of objectFlags[state]: 0 hintPanel, 1 spinner, 2 pointer, 3 board, 4
            // textBox, 5 announcer. The computer's message line is drawn only in states whose
            // text-box flag is off.
            if (this.currentPlayer > 0 && !this.app.objectFlags[this.stateCode][4]) {
                BitmapFont.drawTextBox(graphics, this.message, 9, -1, this.textBox.y + 20, GameScreen.screenWidth, false, false, 0, 0, 0);
            }
            // Draws wheelFrames[animFrame - 1] as two triangles sharing points 0 and 2, which fill
            // a four-point shape. animFrame must be from 1 to 9 here; restoreState sets 9 from
            // round 4 on.
            if (this.mode != 8 && this.solvingPhase && (this.app.objectFlags[this.stateCode][2] || this.stateCode == 12 || this.stateCode == 7)) {
                graphics.setColor(10650703);
                graphics.fillTriangle(getPoint(GameScreen.wheelFrames, this.animFrame - 1, 0), getPoint(GameScreen.wheelFrames, this.animFrame - 1, 1), getPoint(GameScreen.wheelFrames, this.animFrame - 1, 2), getPoint(GameScreen.wheelFrames, this.animFrame - 1, 3), getPoint(GameScreen.wheelFrames, this.animFrame - 1, 4), getPoint(GameScreen.wheelFrames, this.animFrame - 1, 5));
                graphics.fillTriangle(getPoint(GameScreen.wheelFrames, this.animFrame - 1, 0), getPoint(GameScreen.wheelFrames, this.animFrame - 1, 1), getPoint(GameScreen.wheelFrames, this.animFrame - 1, 4), getPoint(GameScreen.wheelFrames, this.animFrame - 1, 5), getPoint(GameScreen.wheelFrames, this.animFrame - 1, 6), getPoint(GameScreen.wheelFrames, this.animFrame - 1, 7));
            }
        }
        
        if (this.stateCode == 2 && this.currentPlayer == 0) {
            this.drawWheel(graphics);
        }
        if (this.mode != 8 && this.stateCode != 15) {
            BitmapFont.drawLine(graphics, this.board.puzzle.text, 9, -1, PuzzleBoard.boardTop + this.board.frameImage.getHeight() + 1, false, false, null, 0, 0, 0);
        }
        else if (this.mode == 8) {
            BitmapFont.drawLine(graphics, this.board.puzzle.text, 6, -1, PuzzleBoard.boardTop, false, false, null, 0, 0, 0);
        }        
        this.spinner.paintIfDirty(graphics, this.app.objectFlags[this.stateCode][1], this.timerSpin.running, this.spinOffset);
        this.textBox.drawIfDirty(graphics, this.app.objectFlags[this.stateCode][4]);
        if (this.currentPlayer == 0 && (!this.skipTurn || this.mode == 8)) {
            this.pointer.paint(graphics, this.app.objectFlags[this.stateCode][2]);
        }
     
        if (this.mode != 8) {
            this.announcer.paint(graphics, this.app.objectFlags[this.stateCode][5]);
        }
        else {
            if (this.timerSolve.running) {
                BitmapFont.drawTextBox(graphics, Localizer.localizedStrings[77], 9, -1, GameScreen.screenHeight - BitmapFont.getCellHeight(9), GameScreen.screenWidth, false, false, 0, 0, 0);
            }
            if (this.timerWrong.running) {
                BitmapFont.drawTextBox(graphics, Localizer.localizedStrings[78], 9, -1, GameScreen.screenHeight - BitmapFont.getCellHeight(9), GameScreen.screenWidth, false, false, 0, 0, 0);
            }
            // Anchor 40 is BOTTOM | RIGHT.
            graphics.drawImage(GameMenuScreen.rw0, GameScreen.screenWidth - 2, GameScreen.screenHeight - 1, 40);
        }
        if (this.currentPlayer == 0) {
            this.hintPanel.paint(graphics, this.app.objectFlags[this.stateCode][0]);
        }
        if (this.stateCode != 15) {
            this.board.paint(graphics, this.app.objectFlags[this.stateCode][3], false);
        }
        if (this.roundNumber == 4 && this.mode != 8 && (this.stateCode == 7 || this.stateCode == 8 || this.stateCode == 12 || this.stateCode == 13)) {
            // Shows the free letters followed by the four picks. Picks not yet made hold byte 0.
            BitmapFont.drawTextBox(graphics, new StringBuffer().append("RSTLNE  ").append((char) this.guessBuffer[0]).append((char) this.guessBuffer[1]).append((char) this.guessBuffer[2]).append((char)this.guessBuffer[3]).toString(), 9, -1, GameScreen.screenHeight - 25 - BitmapFont.getCellHeight(9) - 7, GameScreen.screenWidth, false, false, 0, 0, 0);
        }
        
        // Resets both board spinners and repaints the board once per intro timer expiry.
        if (this.timerIntro.isExpired() && !this.introPending) {
            this.board.leftSpinner.advance();
            this.board.rightSpinner.advance();
            this.board.paint(graphics, false, true);
            this.introPending = true;
        }
        // While the mode 8 confirmation runs, no state logic runs.
        if (this.timerSolve.running) {
            return;
        }
        switch (this.stateCode) {
            case 1: {
                // The reveal ticks every frame until it is done. Regular rounds then go to the
                // action choice; the solving phase goes straight to the spin.
                if (!this.board.tickReveal()) {
                    if (!this.solvingPhase) {
                        this.setState2((byte) 2);
                        break;
                    }
                    this.setState2((byte) 3);
                    break;
                }
                break;
            }
            case 2: {
                if (this.currentPlayer != 0) {
                    this.lastTickTime = System.currentTimeMillis();
                    switch (this.pickIndex) {
                        case 1: {
                            if (this.lastTickTime - this.turnStartTime > 250L) {
                                this.selectedSlot = 1;
                                this.setState2((byte) 8);
                                this.showMessage(BitmapFont.replaceAllInt(Localizer.localizedStrings[20], "%p", this.currentPlayer + 1));
                                this.needsRepaint = true;
                                break;
                            }
                            break;
                        }
                        case 2: {
                            this.nextState = 1;
                            if (this.lastTickTime - this.turnStartTime > 250L) {
                                this.selectedSlot = 2;
                                // Buying costs 250; state 2 offered slot 2 only when turns were at
                                // least that much.
                                this.players[this.currentPlayer].turns -= 250;
                                this.setState2((byte) 6);
                                break;
                            }
                            break;
                        }
                        default: {
                            this.nextState = 2;
                            if (this.lastTickTime - this.turnStartTime > 250L) {
                                this.selectedSlot = 0;
                                this.setState2((byte) 3);
                                this.needsRepaint = true;
                                break;
                            }
                            break;
                        }
                    }
                    break;
                }
                break;     
            
            }
            case 3: {
                this.hintPanel.step();
                break;
            }
            case 4: {
                // The spinner ticks while steps are queued. Once the queue is empty, it waits 1 s
                // from idleMillis before the value is read in state 5.
                if (this.spinner.queued > 0) {
                    this.spinner.tick();
                    break;
                }
                if (System.currentTimeMillis() - this.spinner.idleMillis > 1000L) {
                    this.setState2((byte) 5);
                    break;
                }
                break;
            }
            case 5: {
                switch (this.spinner.valueAt(this.roundNumber)) {
                    case 25000:
                    case 30000:
                    case 35000:
                    case 40000:
                    case 45000:
                    case 50000:
                    case 100000: {
                        this.setState2((byte) 12);
                        return;
                    }
                    default: {
                        return;
                    }
                }
            }
            case 6: {
                // After a computer's miss, handleLetter stays in state 6 and shows a 2 s message.
                // When timerMessage expires, paint sets inputLocked. If this second reveal also
                // returns 0, the turn ends.
                if (this.currentPlayer != 0 && this.inputLocked) {
                    this.inputLocked = false;
                    this.letterCount = this.board.revealLetter(this.pointer.currentLetter());
                    if (this.letterCount == 0) {
                        this.finishRound();
                    }
                    break;
                }
                break;
            }
            case 7: {
                // skipTurn means the round is lost: the answer is revealed and play goes to state
                // 10, through the state 18 animation in the solving phase.
                if (this.skipTurn) {
                    this.board.checkAnswer(this.skipTurn);
                    if (!this.solvingPhase) {
                        this.setState2((byte) 10);
                        break;
                    }
                    this.setState2((byte) 18);
                    this.pendingState = 10;
                    break;
                }
                else if (!this.board.checkAnswer(this.skipTurn)) {
                    if (!this.board.allFilledCorrectly()) {
                        if (!this.solvingPhase) {
                            this.setState2((byte) 2);
                            break;
                        }
                        this.setState2((byte) 8);
                        break;
                    }
                    else {
                        if (!this.solvingPhase) {
                            if (this.players[this.currentPlayer].spunWheel) {
                                // Pays roundScore once; spunWheel is cleared so it cannot pay
                                // twice.
                                this.players[this.currentPlayer].turns += this.roundScore;
                                this.players[this.currentPlayer].spunWheel = false;
                            }
                            // While a buzz gamble is pending, forcedFlag makes state 11 settle it
                            // with the bankrupt outcome and then go to state 9 or 10.
                            if (this.buzzedIn) {
                                this.forcedFlag = true;
                                this.setState2((byte) 2);
                                return;
                            }
                            if (this.currentPlayer == 0) {
                                this.setState2((byte) 9);
                                break;
                            }
                            else {
                                this.setState2((byte) 10);
                                break;
                            }
                        }
                        else {
                            this.setState2((byte) 18);
                            this.pendingState = 9;
                            break;
                        }
                    }
                }
                break;
            }
            case 8: {
                this.board.blinkCursor();
                this.board.cursorVisible = false;
                this.lastTickTime = System.currentTimeMillis();
                if (this.currentPlayer != 0) {
                    // The computer writes the correct letter after 100 ms and moves on after 250
                    // ms, so it fills one cell per 250 ms. When playLetter returns false, no cell
                    // is left, and the guess is judged.
                    if (this.lastTickTime - this.turnStartTime > 100L) {
                        this.pointer.setSelectionFromLetter((byte) this.board.puzzle.letters[this.board.cursorRow][this.board.cursorCol]);
                        this.board.setLetter(this.pointer.currentLetter());
                    }
                    if (this.lastTickTime - this.turnStartTime > 250L) {
                        if (!this.playLetter(-1)) {
                            this.resolveGuess();
                        }
                        this.turnStartTime = this.lastTickTime;
                    }
                }
                if (this.forcedSolve) {
                    this.finishRound();
                    break;
                }
                break;
            }
            case 12: {
                if (!this.board.checkAnswer(false)) {
                    this.setState2((byte) 13);
                    break;
                }
                break;
            }
            case 17: {
                graphics.setColor(10650703);
                graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                // Points 1 and 2 are drawn 8 px lower, and this shift is not scaled.
                graphics.fillTriangle(getPoint(GameScreen.wheelFrames, this.animFrame, 0), getPoint(GameScreen.wheelFrames, this.animFrame, 1), getPoint(GameScreen.wheelFrames, this.animFrame, 2), getPoint(GameScreen.wheelFrames, this.animFrame, 3) + 8, getPoint(GameScreen.wheelFrames, this.animFrame, 4), getPoint(GameScreen.wheelFrames, this.animFrame, 5) + 8);
                graphics.fillTriangle(getPoint(GameScreen.wheelFrames, this.animFrame, 0), getPoint(GameScreen.wheelFrames, this.animFrame, 1), getPoint(GameScreen.wheelFrames, this.animFrame, 4), getPoint(GameScreen.wheelFrames, this.animFrame, 5) + 8, getPoint(GameScreen.wheelFrames, this.animFrame, 6), getPoint(GameScreen.wheelFrames, this.animFrame, 7));
                break;
            }
            case 18: {
                graphics.setColor(10650703);
                graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                graphics.fillTriangle(getPoint(GameScreen.wheelFramesAlt, this.animFrame, 0), getPoint(GameScreen.wheelFramesAlt, this.animFrame, 1), getPoint(GameScreen.wheelFramesAlt, this.animFrame, 2), getPoint(GameScreen.wheelFramesAlt, this.animFrame, 3) + 8, getPoint(GameScreen.wheelFramesAlt, this.animFrame, 4), getPoint(GameScreen.wheelFramesAlt, this.animFrame, 5) + 8);
                graphics.fillTriangle(getPoint(GameScreen.wheelFramesAlt, this.animFrame, 0), getPoint(GameScreen.wheelFramesAlt, this.animFrame, 1), getPoint(GameScreen.wheelFramesAlt, this.animFrame, 4), getPoint(GameScreen.wheelFramesAlt, this.animFrame, 5) + 8, getPoint(GameScreen.wheelFramesAlt, this.animFrame, 6), getPoint(GameScreen.wheelFramesAlt, this.animFrame, 7));
                break;
            }
            default: {
                break;
            }
        }
    }

    // Scale a point from the 176x208 layout to the screen
    public static int getPoint(final int[][] array, final int n, final int n2) {
        // Each row holds four x,y pairs in the 176x208 layout: even indices are x, odd are y.
        // Integer division truncates. On a 240x320 screen, x 124 gives 124*240/176 = 169, and y
        // 148 gives 148*320/208 - 35 = 192.
        final int n3 = array[n][n2];
        if (n2 % 2 == 0) {
            return n3 * GameScreen.screenWidth / 176;
        }
        // The 35 is subtracted after scaling, so every y moves up by the same 35 pixels on any
        // screen size.
        return n3 * GameScreen.screenHeight / 208 - 35;
    }

    // Pause all timers when app goes to background
    public void pauseTimers() {
        this.timerMessage.pause();
        this.timerBuzz.pause();
        this.timerAnswer.pause();
        this.timerSpin.pause();
        this.timerAnim.pause();
        this.timerSolve.pause();
        this.timerWrong.pause();
        this.timerIntro.pause();
        this.timerDelay.pause();
        this.timerHint.pause();
    }

    // Resume all timers
    public void resumeTimers() {
        this.timerMessage.resume();
        this.timerBuzz.resume();
        this.timerAnswer.resume();
        this.timerSpin.resume();
        this.timerAnim.resume();
        this.timerSolve.resume();
        this.timerWrong.resume();
        this.timerIntro.resume();
        this.timerDelay.resume();
        this.timerHint.resume();
    }

    // Reset all timers
    public void tickTimers() {
        this.timerMessage.reset();
        this.timerBuzz.reset();
        this.timerAnswer.reset();
        this.timerSpin.reset();
        this.timerAnim.reset();
        this.timerSolve.reset();
        this.timerWrong.reset();
        this.timerIntro.reset();
        this.timerDelay.reset();
        this.timerHint.reset();
    }

    // Handle player key input 
	public synchronized void onKeyPressed(final int key) 
	{
		// In state 3, keys are ignored while timerAnim still runs, unless busy is set.
		if (!busy && timerAnim.running && stateCode == 3) { return; }

		// busy lets exactly one key past these timer guards and is cleared right after.
		if (!busy && (timerDelay.running || timerMessage.running || timerSolve.running || timerBuzz.running || timerAnswer.running || timerHint.running)) 
		{
			return;
		}
		busy = false;
        
      	// Test key: reveal the whole puzzle
   		if (app.testKeysOn && key == 35 && stateCode != 15 && stateCode != 11 && stateCode != 0 && stateCode != 1 && mode != 8) {
   			for (int i = 0; i < 4; ++i) {
   				for (int j = 0; j < 14; ++j) {
   					if (this.board.puzzle.letters[i][j] != 37) {
   						this.board.puzzle.guessed[i][j] = true;
   					}
   				}
   			}
   			if (this.currentPlayer == 0) {
   				if (!this.solvingPhase) {
   					this.setState2((byte) 9);
   				} else {
   					this.setState2((byte) 18);
   					this.pendingState = 9;
   				}
   			}
   			else {
   				this.setState2((byte) 10);
   			}   
   		}
   		
   		if (mode == 8) 
   		{
   			// While the name confirmation shows, keys are ignored.
   			if (timerSolve.running) { return; }  		
   			switch (key) 
   			{ 
   				case -7: 
   				{
   					this.setState2((byte) 16);
   					if ((app.lastSelection == 0 || app.lastSelection == 1) && players[0].active) {
   						app.gameScreen.menuScreen.setState((byte) 0);
   					}								
   					return;
   				}
   			}   		
   		}
   		
        // Outside mode 8 and state 15, keys -6 and 0 skip the state handlers and leave through
        // startGame below. In mode 8, key 0 reaches state 8 and writes a space.
        if ((key != -6 && key != 0) || mode == 8 || stateCode == 15) 
        {
        	// During a computer's turn, keys act only in states 0, 4, 9, 10 and 11.
        	if (this.currentPlayer != 0 && stateCode != 4 && stateCode != 11 && stateCode != 9 && stateCode != 10 && stateCode != 0) 
        	{ 
        		return; 
        	}
        	
        	switch (this.stateCode) 
        	{
        		case 2: 
        		{
        			switch (key) 
               		{            			
            			case -5: 
            			{
            				// Slot 0 spins, slot 2 buys with letter set 1, and slot 1 goes to
            				// solving.
            				if (this.selectedSlot == 0) 
            				{
            					this.nextState = 2;
            					this.setState2((byte) 3);
            				}
            				else if (this.selectedSlot == 2) 
            				{
            					this.nextState = 1;
            					this.players[this.currentPlayer].turns -= 250;
            					this.setState2((byte) 6);
            				}
            				else if (this.selectedSlot == 1) 
            				{
            					this.setState2((byte) 8);
            				}
            				break;
            			}
            				
            			case -2: 
            			{
            				this.needsRepaint = true;
            				++this.selectedSlot;
            				this.blinkCount = 0;
            				// Up and down wrap within firstSlot to lastSlot, so dropped slots are
            				// never selected.
            				if (this.selectedSlot > this.lastSlot) 
            				{
            					this.selectedSlot = this.firstSlot;
            				}
            				break;
            			}
            			case -1: 
            			{
            				this.needsRepaint = true;
            				--this.selectedSlot;
            				this.blinkCount = 0;
            				if (this.selectedSlot < this.firstSlot) 
            				{
            					this.selectedSlot = this.lastSlot;
            				}
            				break;
            			}
            		}
            		
            		break;
        		}
        		case 3: 
        		{
        			// Fire counts only while the hint bar moves; it stops the bar and spins with
        			// its width.
        			if (key == -5 && this.hintPanel.moving) 
        			{
        				this.digitEntered = false;
        				this.setState2((byte) 4);
        			}
        			// Digits '0' to '9' spin with a fixed strength in place of the bar.
        			if (this.app.testKeysOn && key >= 48 && key <= 57) {
        				this.keyDigit = key - 48;
        				this.digitEntered = true;
        				this.setState2((byte) 4);
        			}
        			
        			
        			break;
        		}
        		case 4: 
        		{
        			if (this.app.testKeysOn) {
        				switch (key) {
        				// Keys '1' to '6' set the outcome forced in state 5; '1' (19) restores the
        				// real wheel value. '8' sets solved.
        				case 49: {
        					this.keyCode = 19;
        					break;
        				}
        				case 50: {
        					this.keyCode = 20;
        					break;
        				}
        				case 51: {
        					this.keyCode = 21;
        					break;
        				}
        				case 52: {
        					this.keyCode = 22;
        					break;
        				}
        				case 53: {
        					this.keyCode = 24;
        					break;
        				}
        				case 54: {
        					this.keyCode = 23;
        					break;
        				}
        				case 56: {
        					this.players[this.currentPlayer].solved = true;
        					this.awaitingAnswer = false;
        					break;
        				}
        				}
        			}
        			break;
        		}
        		case 6: 
        		{
        			
        			switch (key) 
               		{
        		        case -1: 
        		        {
                			this.pointer.stepRow(false, this.nextState);
                			break;
                		}
                		case -2: 
                		{
                			this.pointer.stepRow(true, this.nextState);
                			break;
                		}
                		case -3: 
                		{
                			this.pointer.stepCol(false, this.nextState);
                			break;
                		}
                		case -4: 
                		{
                			this.pointer.stepCol(true, this.nextState);
                			break;
                		}
        		    			
               			case -5: 
               			{
               				this.handleLetter();
               				break;
               			}
               		}
        			
        			break;
        		}
        		    
        		case 8: 
        		{
        			this.board.cursorVisible = false;
                    
           			switch (key) 
           			{        			
        	            case -1: 
        	            {
        	            	this.pointer.stepRow(false, (byte) 0);
        	            	break;
        	            }
        	            case -2: 
        	            {
        	                this.pointer.stepRow(true, (byte) 0);
        	                break;
        	            }
        	            case -3: 
        	            {
        	                this.pointer.stepCol(false, (byte) 0);
        	                break;
        	            }
        	            case -4: 
        	            {
        	                this.pointer.stepCol(true,(byte) 0);
        	                break;
        	            }
        	            // Only key 0 in mode 8 gets here; it writes a space.
        	            case 0: 
        	            {
        	                this.board.setLetter((byte) 32);
        	                break;
        	            }
        	            case -5: 
        	            {
        	            	byte letter = this.pointer.currentLetter();
        	                switch (letter) 
        	                {
        	                    // Pointer entries -3, -2 and -10 are controls: forward, back
        	                    // (which also clears the cell in mode 8), and confirm.
        	                    case -3: 
        	                    {
        	                        this.board.moveCursor(true);
        	                        break;
        	                    }
        	                    case -2: 
        	                    {
        	                        this.board.moveCursor(false);
        	                        if (this.mode == 8) 
        	                        {
        	                            this.board.setLetter((byte) 0);
        	                        }
        	                        break;
        	                    }
        	                    case -10: 
        	                    {
        	                        if (this.mode == 8) 
        	                        {
        	                            // Mode 8 accepts a name only when its first cell holds A
        	                            // to Z. Either result shows for 1 s; timerSolve then hands
        	                            // over to checkSolve.
        	                            char ch = (char) this.board.grid[2][3];
        	                            if (ch >= 'A' && ch <= 'Z') 
        	                            {
        	                                this.timerSolve.start(1000L);
        	                            }
        	                            else 
        	                            {
        	                                this.timerWrong.start(1000L);
        	                            }
        	                        }
        	                        else 
        	                        {
        	                            this.resolveGuess();
        	                        }
        	                        break;
        	                    }
        	                    default: 
        	                    {
        	                        this.playLetter(letter);
        	                        // Filling the last cell correctly judges the guess without a
        	                        // confirm.
        	                        if (this.board.isSolved()) 
        	                        {
        	                            this.resolveGuess();
                                    }
        	                        break;
        	                    }
        	                }
        	                
        	                break;
        	            }
        	                  
        			}
        				break;
        		}
        		case 9:
        		case 10:
    			{
    				// At the end of a regular round, fire starts the next round. In single-player
    				// with level 0, it ends the game instead.
    				if (!this.solvingPhase && key == -5 && !this.buzzFlag) {
    					if (this.singlePlayer && this.players[this.currentPlayer].level == 0) {
    						this.inputReady = true;
    						this.setState2((byte) 16);
    					}
    					else {
    						++this.roundNumber;
    						this.textBox.setText("");
    						this.nextTurn();
    					}
    				}
    				else if (key == -5) {
    					this.buzzFlag = false;
    					if (this.mode != 4) {
    						this.textBox.setText("");
    						this.setState2((byte) 16);
    					}
    				}
    				break;
    			}
    			case 0: 
    			{
    				// No one qualified for the solving phase, so any key ends the game. Mode 4
    				// first resets playerCount and the bonuses.
    				if (this.noMoreTurns) {
    					if (this.mode == 4) {
    						this.playerCount = 1;
    						for (int i = 0; i < 3; ++i) {
    							if (this.players[i] != null) {
    								this.players[i].bonus = 0;
    							}
    						}
    					}
    					this.setState2((byte) 16);
    				}
    				else {
    					switch (key) {
    					case -5: {
    						this.setState2((byte) 1);
    					}
    					}
    				}
    				break;
    			}
    			case 11: {
    				switch (key) {
        			case -5:
    					// Confirming string 10 spends the solved flag, and the same player goes
    					// on. Confirming string 46 counts as a miss: a level is lost, or play
    					// passes.
    					if (awaitingAnswer) {
    						awaitingAnswer = false;
    						if (textBox.text.compareTo(Localizer.localizedStrings[10]) == 0) {
    							players[currentPlayer].solved = false;
    						}
    						else if (textBox.text.compareTo(Localizer.localizedStrings[46]) == 0) {
    							// In single-player, a miss at level 1 leaves level 0, and the
    							// round ends with the answer revealed.
    							if (singlePlayer && (--players[currentPlayer].level == 0 && !solvingPhase)) {
    								skipTurn = true;
    								setState2((byte) 7);
    							}
    							else if (!singlePlayer) {
    								currentPlayer = (byte) ((currentPlayer + 1) % 3);
    								announcer.showingLine = false;
    							}
    						}
    						timerAnswer.start(200L);
    					}
    					else if (bankruptWarned) {
    						// Confirming string 47 jumps straight to solving; string 12 returns to
    						// the action choice.
    						if (textBox.text.compareTo(Localizer.localizedStrings[47]) == 0) {
    							pendingState = 8;
    						}
    						timerAnswer.start(200L);
    					}
    					else if (buzzedIn) {
    						buzzedIn = false;
    						pendingState = 2;
    						if (currentPlayer != 0) {
    							timerBuzz.start(2000L);
    						}
    						if (forcedFlag) {
    							if (currentPlayer == 0) {
    								pendingState = 9;
    							}
    							else {
    								pendingState = 10;
    							}
    						}
    						if (bonusFlag == 0) {
    							players[currentPlayer].turns += letterCount * 1000;
    							timerAnswer.start(200L);
    						}
    						else {
    							// forcedFlag forces the bankrupt outcome, and the random draw is
    							// not used.
    							if (MathUtil.randomBelow(2) == 1 || forcedFlag) {
    								players[currentPlayer].bankrupt = true;
    								textBox.setText(Localizer.localizedStrings[49]);
    								timerAnswer.start(2000L);
    							}
    							else {
    								players[currentPlayer].turns = 0;
    								app.soundPlayer.playTrack((byte) 7);
    								textBox.setPrompt(Localizer.localizedStrings[52]);
    								textBox.setText(Localizer.localizedStrings[51]);
    								timerHint.start(2000L);
    							}
    							forcedFlag = false;
    						}
    					}
    					else if (solvingPhase) {
    						textBox.setText("");
    						this.setState2((byte) 16);
    					}
    					else {
    						timerAnswer.start(200L);
    					}
    					// A forced solve in a regular round passes play in multi-player.
    					if (!solvingPhase && forcedSolve) {
    						if (!singlePlayer) {
    							currentPlayer = (byte) ((currentPlayer + 1) % 3);
    						}
    						forcedSolve = false;
    					}
    					// Any confirmation here clears spunWheel, so the state 2 prompt it raises
    					// appears once.
    					players[currentPlayer].spunWheel = false;
    					break;
    				}
    				// Only the human toggles between the paired texts. Comparing the text decides
    				// which option is selected.
    				if (currentPlayer == 0 && (awaitingAnswer || bankruptWarned || buzzedIn) && (key == -1 || key == -2)) {
    					if (textBox.text.compareTo(Localizer.localizedStrings[46]) == 0) {
    						textBox.setText(Localizer.localizedStrings[10]);
    					}
    					else if (textBox.text.compareTo(Localizer.localizedStrings[10]) == 0) {
    						textBox.setText(Localizer.localizedStrings[46]);
    					}
    					else if (textBox.text.compareTo(Localizer.localizedStrings[47]) == 0) {
    						textBox.setText(Localizer.localizedStrings[12]);
    					}
    					else if (textBox.text.compareTo(Localizer.localizedStrings[12]) == 0) {
    						textBox.setText(Localizer.localizedStrings[47]);
    					}
    					else if (textBox.text.compareTo(BitmapFont.replaceAllInt(Localizer.localizedStrings[48], "%m", letterCount * 1000)) == 0) {
    						textBox.setText(BitmapFont.replaceAllInt(Localizer.localizedStrings[50], "%m", letterCount * 1000));
    						bonusFlag = 1;
    					}
    					else if (textBox.text.compareTo(BitmapFont.replaceAllInt(Localizer.localizedStrings[50], "%m", letterCount * 1000)) == 0) {
    						textBox.setText(BitmapFont.replaceAllInt(Localizer.localizedStrings[48], "%m", letterCount * 1000));
    						bonusFlag = 0;
    					}
    					needsRepaint = true;
    				}
    				break;
    			}
    			case 13: 
    			{
    				switch (key) {  
    					case -1: 
    					{
    						pointer.stepRow(false, nextState);
    						break;
    					}
    					case -2: 
    					{
    						pointer.stepRow(true, nextState);
    						break;
    					}		
    					case -3: 
    					{
    						pointer.stepCol(false, nextState);
    						break;
    					}
    					case -4: 
    					{
    						pointer.stepCol(true, nextState);
    						break;
    					}
    					case -5: 
    					{
    						pointer.claimLetter();
    						// After the third pick, the pointer switches to set 1 at its home
    						// position. The fourth pick reveals all four letters and moves on to
    						// state 7.
    						guessBuffer[guessCount++] = pointer.currentLetter();
    						
    						if (guessCount == 3) {
    							nextState = 1;
    							pointer.row = 0;
    							pointer.col = 0;
    						}
    						else if (guessCount == 4) {
    							for (int i = 0; i < 4; ++i) {
    								board.revealLetter(guessBuffer[i]);
    							}
    							this.setState2((byte) 7);
    							return;
    						}
    					
    						pointer.stepCol(true, nextState);
    						
    						break;
    					}
    				}
    				break;
    			}
    			case 15: 
    			{
    				switch (key) 
    				{
    					case -7: 
    					{
    						app.gameScreen.changeState((byte) 0);
    						break;
    					}		
    					case -5: 
    					case -6: 
    					{
    						this.nextTurn();
    						break;
    					}
    				}
    				break;
    			}
    		}
        	return;
        }
        else if (this.solvingPhase && this.guessCount < 4) 
        {
        	// Partial picks are taken out of usedLetters while recordPlayed runs and put back
        	// afterwards, so the board still marks them.
        	for (int i = 0; i < this.guessCount; ++i) 
        	{
        		this.board.usedLetters[this.guessBuffer[i] - 65] = false;
        	}
        	this.app.saveManager.recordPlayed(this.mode);
        	for (int i = 0; i < this.guessCount; ++i) 
        	{
        		this.board.usedLetters[this.guessBuffer[i] - 65] = true;
        	}
        }
        else 
        {
        	this.app.saveManager.recordPlayed(this.mode);
        }
        
        // Leaves this screen with its timers paused.
        this.app.gameScreen.startGame();
        this.pauseTimers();
    }
    
    // Force full screen redraw
    public void requestRedraw() {
        this.needsRepaint = true;
        this.needsFullRedraw = true;
        this.needsClear = true;
        this.pointer.layoutDirty = true;
        this.textBox.dirty = true;
        this.hintPanel.dirty = true;
        this.spinner.dirty = true;
        this.board.dirty = true;
    }

    // Periodic frame tick
    public void frameTick() {
        // The counter runs from 0 to 5, so every sixth call forces a full redraw.
        if (this.refreshCounter++ >= 5) {
            this.refreshCounter = 0;
            this.requestRedraw();
        }
    }

    // Apply the selected letter to the puzzle
    private void handleLetter() 
    {
        // Reveals the pointer's letter. A miss ends the turn after a message; a hit pays according
        // to the wheel outcome and moves to state 7.
        pointer.claimLetter();
        char selectedLetter = (char) pointer.currentLetter();
        
        this.letterCount = this.board.revealLetter(this.pointer.currentLetter());
       
    	if (this.letterCount == 0) {   
    		
            this.app.soundPlayer.playTrack((byte) 5);
           	this.pendingState = 2;
            if (this.currentPlayer == 0) {
                this.announcer.setMessage(BitmapFont.replaceAllChar(Localizer.localizedStrings[33], "%l", selectedLetter));
                ++this.lettersBought;
                // After a human miss, timerHint calls finishRound 2 s later.
                this.timerHint.start(2000L);
            }
            else {
                String statusMessage = BitmapFont.replaceAllInt(MenuScreen.isVowel((byte) selectedLetter) ? Localizer.localizedStrings[34] : Localizer.localizedStrings[35], "%p", this.currentPlayer + 1);
                statusMessage = BitmapFont.replaceAllChar(statusMessage, "%l", selectedLetter);
                statusMessage = BitmapFont.replaceAll(statusMessage, "%%", this.getVowelHint(selectedLetter));
                statusMessage = new StringBuffer().append(statusMessage).append(Localizer.localizedStrings[36]).append(BitmapFont.replaceAllChar(Localizer.localizedStrings[33], "%l", selectedLetter)).toString();
                this.showMessage(statusMessage);
            }
        }
        else {          
        	
            if (this.currentPlayer == 0) {
                this.announcer.setMessage(BitmapFont.replaceAll((this.letterCount > 1) ? Localizer.localizedStrings[95] : Localizer.localizedStrings[94], "%l", new StringBuffer().append(this.letterCount).append(" ").append(selectedLetter).toString()));
            }
            else {
                String statusMessage = BitmapFont.replaceAllInt(MenuScreen.isVowel((byte) selectedLetter) ? Localizer.localizedStrings[34] : Localizer.localizedStrings[35], "%p", this.currentPlayer + 1);
                statusMessage = BitmapFont.replaceAllChar(statusMessage, "%l", selectedLetter);
                statusMessage = BitmapFont.replaceAll(statusMessage, "%%", this.getVowelHint(selectedLetter));
                statusMessage = new StringBuffer().append(statusMessage).append(Localizer.localizedStrings[36]).append(BitmapFont.replaceAll((this.letterCount > 1) ? Localizer.localizedStrings[95] : Localizer.localizedStrings[94], "%l", new StringBuffer().append(this.letterCount).append(" ").append(selectedLetter).toString())).toString();
                this.showMessage(statusMessage);
            }
            // Pays only for letters picked after a spin (nextState 2); savedState names the
            // outcome. For state 19, a value of 500 with 3 matches adds 1500.
            if (this.nextState == 2) {
                switch (this.savedState) {
                    case 19: {
                        this.players[this.currentPlayer].turns += this.spinner.valueAt(this.roundNumber) * this.letterCount;
                        break;
                    }
                    case 22: {
                        this.spinner.showHint = false;
                        this.players[this.currentPlayer].solved = true;
                        this.spinner.restoreSlot(4);
                        break;
                    }
                    case 23: {
                        this.buzzedIn = true;
                        this.spinner.setLossSlots();
                        break;
                    }
                    case 24: {
                        this.players[this.currentPlayer].spunWheel = true;
                        this.spinner.setBonusSlot();
                        break;
                    }
                }
            }
            this.setState2((byte) 7);
        }
    }

    // End round - advance to next player or solve check
    private void finishRound() {
        this.app.gameScreen.timedOut = false;
        if (this.currentPlayer == 0) {
            switch (this.mode) {
                case 0:
                case 1:
                case 2:
                case 4: {
                    // Records a lost turn for the human in the same slot mapping as state 9.
                    this.app.saveManager.stats.addValue(2, 1, 1);
                    break;
                }
                case 3:
                case 5: {
                    this.app.saveManager.stats.addValue(1, 1, 1);
                    break;
                }
                case 6: {
                    this.app.saveManager.stats.addValue(3, 1, 1);
                    break;
                }
            }
        }
        
        // A player holding solved gets one chance to keep the turn. The human answers in state 11;
        // the computer spends its flag and goes on after 2 s.
        if (this.players[this.currentPlayer].solved && !this.awaitingAnswer) {
            this.awaitingAnswer = true;
            if (this.currentPlayer == 0) {
                this.textBox.setPrompt(Localizer.localizedStrings[22]);
                this.textBox.setText(Localizer.localizedStrings[10]);
                this.pendingState = 2;
                this.setState2((byte) 11);
            }
            else {
                this.textBox.setPrompt(Localizer.localizedStrings[22]);
                this.textBox.setText(BitmapFont.replaceAllInt(Localizer.localizedStrings[23], "%p", this.currentPlayer + 1));
                this.players[this.currentPlayer].solved = false;
                this.pendingState = 2;
                this.setState2((byte) 11);
                this.timerAnswer.start(2000L);
            }
        }
        else 
        {
            if (this.singlePlayer) 
            {
                // level counts misses down from 5. Reaching 0 outside the solving phase ends the
                // round with the answer shown.
                if (this.singlePlayer && (--this.players[this.currentPlayer].level == 0 && !this.solvingPhase)) 
                {
                    this.skipTurn = true;
                    this.setState2((byte) 7);
                    return;
                }
            }
            else if (!this.forcedSolve) 
            {
                // Play passes to the next of the three players, cycling 0, 1, 2.
                this.currentPlayer = (byte) ((this.currentPlayer + 1) % 3);
                this.announcer.showingLine = false;
            }
            
            // incorrect answer
            if (this.forcedSolve) 
            {
                for (int i = 0; i < 4; ++i) 
                {
                    for (int j = 0; j < 14; ++j) 
                    {
                        this.board.puzzle.fixed[i][j] = false;
                    }
                }
                this.textBox.setPrompt(Localizer.localizedStrings[24]);
                this.textBox.setText(Localizer.localizedStrings[25] + Localizer.localizedStrings[3]);
                
                if (this.solvingPhase) 
                {
                    this.skipTurn = true;
                    this.setState2((byte) 7);
                }
                else 
                {
                    this.pendingState = 2;
                    this.setState2((byte) 11);
                }
                return;
            }
            // pendingState is used once here and then returns to its default of 2.
            this.setState2(this.pendingState);
            this.pendingState = 2;
        }
    }

    // Place letter on puzzle board and advance cursor
    private boolean playLetter(final int n) {
        // Clears the cell's fixed mark before writing. -1 means the pointer's letter. Returns
        // whether the cursor found a next cell.
        this.board.puzzle.fixed[this.board.cursorRow][this.board.cursorCol] = false;
        if (n == -1) {
            this.board.setLetter(this.pointer.currentLetter());
        }
        else {
            this.board.setLetter((byte) n);
        }
        return this.board.moveCursor(true);
    }

    // Resolve guess for solve phase or check answer
    private void resolveGuess() {
        this.app.gameScreen.timedOut = false;
        // On a wrong guess, the open cells are blanked again.
        if (!this.board.isSolved()) {
            for (int row = 0; row < 4; ++row) {
                for (int col = 0; col < 14; ++col) {
                    if (!this.board.puzzle.guessed[row][col]) {
                        this.board.grid[row][col] = 37;
                    }
                }
            }
            if (!this.solvingPhase) {
                // A regular-round miss shows string 26 in state 11 after the turn passes. In
                // single-player with no level left, it goes on without the message.
                this.pendingState = 11;
                if (this.singlePlayer && this.players[this.currentPlayer].level <= 0) {
                    this.pendingState = 2;
                }
                else {
                    this.textBox.setPrompt("");
                    this.textBox.setText(Localizer.localizedStrings[26] + Localizer.localizedStrings[3]);
                }
                this.finishRound();
            }
            else {
                // In the solving phase, a wrong guess sends the cursor back to the first open cell
                // for another try.
                this.board.cursorRow = 0;
                this.board.cursorCol = 0;
                this.board.moveCursor(true);
                this.board.setLetter(this.pointer.currentLetter());
            }
        }
        else {
            if (this.bankruptWarned) {
                this.players[this.currentPlayer].turns += this.roundScore;
                this.bankruptWarned = false;
            }
            if (this.currentPlayer == 0) {
                if (!this.solvingPhase) {
                    this.setState2((byte) 9);
                }
                else {
                    // pendingState can be set after entering state 18, because it is read only
                    // when the animation ends.
                    this.setState2((byte) 18);
                    this.pendingState = 9;
                }
            }
            else {
                this.setState2((byte) 10);
            }
            this.board.checkAnswer(true);
        }
    }

    // Show a temporary message for 2 seconds
    private void showMessage(final String message) {
        // A new message restarts the full 2 s, and input stays unlocked until it expires.
        this.timerMessage.reset();
        this.message = message;
        this.inputLocked = false;
        this.timerMessage.start(2000L);
        this.needsRepaint = true;
    }

    // Update all timer states 
    private void updateTimers() {
        if (this.timerHint.isExpired()) {
            this.finishRound();
        }
        if (this.timerAnswer.isExpired()) {
            this.setState2(this.pendingState);
        }
        if (this.timerDelay.isExpired()) {
            switch (this.stateCode) {
                case 20:
                case 21: {
                    this.inputLocked = false;
                    this.finishRound();
                    break;
                }
                case 19:
                case 22:
                case 23:
                case 24: {
                    this.inputLocked = false;
                    this.setState2((byte) 6);
                    break;
                }
            }
        }
        if (this.timerSpin.isExpired()) {
            if (this.stateCode == 3) {
                // The spinner slides in by 8 px every 50 ms. At 0, the human's hint bar starts, or
                // the computer spins.
                this.spinOffset += 8;
                if (this.spinOffset < 0) {
                    this.timerSpin.start(50L);
                }
                else {
                    this.spinOffset = 0;
                    if (this.currentPlayer == 0) {
                        this.hintPanel.start();
                    }
                    else {
                        this.setState2((byte) 4);
                    }
                }
            }
            else {
                // In other states, the spinner slides back out by 8 px every 50 ms down to -140,
                // with a full redraw each step.
                this.spinOffset -= 8;
                if (this.spinOffset > -140) {
                    this.timerSpin.start(50L);
                    this.needsFullRedraw = true;
                }
                else {
                    this.spinOffset = -140;
                }
            }
            this.spinner.dirty = true;
        }
        if (this.timerAnim.isExpired()) {
            if (this.stateCode == 2 || this.stateCode == 6 || this.stateCode == 13 || this.stateCode == 8) {
                ++this.blinkCount;
                this.timerAnim.start(50L);
            }
            else if (this.stateCode == 17) {
                ++this.animFrame;
                // After 9 frames (200 ms + 8 * 80 ms = 840 ms), the free letters are revealed in
                // state 12.
                if (this.animFrame == GameScreen.wheelFrames.length) {
                    this.setState2((byte) 12);
                }
                else {
                    this.timerAnim.start(80L);
                    this.needsRepaint = true;
                }
            }
            else if (this.stateCode == 18) {
                ++this.animFrame;
                // After 11 frames (200 ms + 10 * 80 ms = 1000 ms), play goes to pendingState.
                if (this.animFrame == GameScreen.wheelFramesAlt.length) {
                    this.setState2(this.pendingState);
                }
                else {
                    this.timerAnim.start(80L);
                    this.needsRepaint = true;
                }
            }
        }
    }

    // Take the entered name once the name entry has been confirmed
    private boolean checkSolve() {
        // Builds the name from grid row 2, columns 3 to 10. Cells without A to Z become spaces,
        // and trim drops the outer ones.
        if (this.timerSolve.isExpired()) {
            this.players[0].playerName = "";
            for (int l = 3; l < 11; ++l) {                
                final char c = (char) this.board.grid[2][l];
                if (c >= 'A' && c <= 'Z') {
                    this.players[0].playerName = new StringBuffer().append(this.players[0].playerName).append((char) this.board.grid[2][l]).toString();
                }
                else {
                    this.players[0].playerName = new StringBuffer().append(this.players[0].playerName).append(' ').toString();
                }
            }
            this.players[0].playerName = this.players[0].playerName.trim();
            this.setState2((byte) 16);
            if (this.app.lastSelection == 8) {
                this.app.gameScreen.menuScreen.setState((byte) 8);
            }
            else if (this.players[0].active) {
                this.app.gameScreen.menuScreen.setState((byte) 11);
            }
            else if (this.app.lastSelection == 1) {
                this.app.gameScreen.menuScreen.setState((byte) 1);
            }
            else {
                this.app.gameScreen.menuScreen.keyPressed(-5);
            }
            return true;
        }
        if (this.timerWrong.isExpired()) {
            this.needsRepaint = true;
        }
        return false;
    }

    // Check if any buzz timer has expired
    private boolean checkBuzz() {
        // When timerBuzz expires, the frame is skipped even with no buzz pending. Odds are 50/50
        // between zeroed turns and the bankrupt flag.
        if (this.timerBuzz.isExpired()) {
            if (this.buzzedIn) {
                this.buzzedIn = false;
                if (this.bonusFlag == 0) {
                    this.players[this.currentPlayer].turns += this.letterCount * 1000;
                    this.timerAnswer.start(2000L);
                }
                else if (MathUtil.randomBelow(2) == 1) {
                    this.players[this.currentPlayer].turns = 0;
                    this.app.soundPlayer.playTrack((byte) 7);
                    this.textBox.setPrompt(Localizer.localizedStrings[52]);
                    this.textBox.setText(Localizer.localizedStrings[51]);
                    this.timerHint.start(2000L);
                }
                else {
                    this.players[this.currentPlayer].bankrupt = true;
                    this.textBox.setText(Localizer.localizedStrings[49]);
                    this.timerAnswer.start(2000L);
                }
            }
            return true;
        }
        return false;
    }

    // Read four puzzles from a stream of key="value" entries
    public CellRow loadLevel(final InputStream inputStream, final boolean b) {
        // Reads key="value" pairs. When 4 gmd values are done, it returns a CellRow. A stream that
        // ends earlier, or any exception, gives null.
        final PuzzleGrid[] array = new PuzzleGrid[4];
        int length = 0;
        final StringBuffer sb = new StringBuffer();
        int n = 0;
        int n2 = 0;
        // gmd holds 59 bytes: four 14-cell rows with a separator between each, the shape of the
        // mode 8 template. cat holds 64. A longer value throws, and the method returns null.
        final byte[] array2 = new byte[59];
        final byte[] array3 = new byte[64];
        this.app.frameCounter = 0;
        try {
            int read;
            while ((read = inputStream.read()) != -1) {
                ++this.app.frameCounter;
                if (n == 0) {
                    // Outside quotes, whitespace and '=' are skipped. A '"' opens a value, and
                    // every other byte extends the key.
                    if (!isWhitespace(read) && read != 61) {
                        if (read == 34) {
                            n = 1;
                            length = 0;
                            continue;
                        }
                        sb.append((char) read);
                        continue;
                    }
                }
                else if (read == 34) { // "
                    // The closing quote of gmd completes one puzzle. The cat bytes are cleared for
                    // the next one.
                    if (sb.toString().compareTo("gmd") == 0) {
                        array[n2++] = new PuzzleGrid(array3, array2);
                        for (int l = 0; l < array3.length; ++l) {
                            array3[l] = 0;
                        }
                        if (n2 == 4) {
                            int n3 = 0;
                            // lives wraps below playerScores[round]. For example, with a limit of
                            // 10 and lives at 10, it becomes 0, the index returned is 0, and lives
                            // is left at 1.
                            if (WoFApp.lives >= WoFApp.playerScores[WoFApp.round]) {
                                WoFApp.lives %= WoFApp.playerScores[WoFApp.round];
                            }
                            if (!b) {
                                n3 = WoFApp.lives++;
                            }
                            return new CellRow(b ? -1 : 0, b ? -1 : n3, array);
                        }
                    }
                    sb.setLength(n = 0);
                    length = 0;
                }
                else if (sb.toString().compareTo("cat") == 0) {
                    array3[length++] = (byte) read;
                }
                else if (sb.toString().compareTo("gmd") == 0) {
                    array2[length++] = (byte) read;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Tab, line feed, carriage return and space.
     */
    public static boolean isWhitespace(final int n) {
        switch (n) {
            case 9:
            case 10:
            case 13:
            case 32: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    // Get the hint text for a round
    private String getHintText(final int n) {
        // Rounds 1 to 10 map to strings 54 to 63; any other round gives an empty string.
        switch (n) {
            case 1: {
                return Localizer.localizedStrings[54];
            }
            case 2: {
                return Localizer.localizedStrings[55];
            }
            case 3: {
                return Localizer.localizedStrings[56];
            }
            case 4: {
                return Localizer.localizedStrings[57];
            }
            case 5: {
                return Localizer.localizedStrings[58];
            }
            case 6: {
                return Localizer.localizedStrings[59];
            }
            case 7: {
                return Localizer.localizedStrings[60];
            }
            case 8: {
                return Localizer.localizedStrings[61];
            }
            case 9: {
                return Localizer.localizedStrings[62];
            }
            case 10: {
                return Localizer.localizedStrings[63];
            }
            default: {
                return "";
            }
        }
    }

    // Pick random settings for the computer opponents, unlike the last ones and each other
    private void pickOpponentPersonas() {
        // Each value differs from the human's persona, and the second opponent's value also
        // differs from the first's.
        int hair1;
        do {
            hair1 = MathUtil.randomBelow(3);
        } while (hair1 == this.players[0].persona.hair);
        int skin1;
        do {
            skin1 = MathUtil.randomBelow(8);
        } while (skin1 == this.players[0].persona.skin);
        int clothes1;
        do {
            clothes1 = MathUtil.randomBelow(3);
        } while (clothes1 == this.players[0].persona.clothes);
        int hair2;
        do {
            // Of three values, at most two are excluded, and hair1 already differs from the
            // human's, so the loop ends.
            hair2 = MathUtil.randomBelow(3);
        } while (hair1 == hair2 || hair2 == this.players[0].persona.hair);
        int skin2;
        do {
            skin2 = MathUtil.randomBelow(8);
        } while (skin1 == skin2 || skin2 == this.players[0].persona.skin);
        int clothes2;
        do {
            clothes2 = MathUtil.randomBelow(3);
        } while (clothes1 == clothes2 || clothes2 == this.players[0].persona.clothes);
        if (this.mode == 4) {
            // In mode 4, level = min(2, playerCount / 4): counts 0 to 3 give 0, 4 to 7 give 1, and
            // 8 or more give 2.
            this.players[1] = new ComputerPlayer(Math.min(2, this.playerCount / 4), hair1, skin1, clothes1, 1);
            this.players[2] = new ComputerPlayer(Math.min(2, this.playerCount / 4), hair2, skin2, clothes2, 2);
        }
        else {
            this.players[1] = new ComputerPlayer(this.mode, hair1, skin1, clothes1, 1);
            this.players[2] = new ComputerPlayer(this.mode, hair2, skin2, clothes2, 2);
        }
    }

    // Text variant chosen by the letter
    private String getVowelHint(final char c) {
        // The listed letters are those whose English names begin with a vowel sound.
        switch (c) {
            case 'A':
            case 'E':
            case 'F':
            case 'H':
            case 'I':
            case 'L':
            case 'M':
            case 'N':
            case 'O':
            case 'R':
            case 'S':
            case 'X': {
                return Localizer.localizedStrings[80];
            }
            default: {
                return Localizer.localizedStrings[79];
            }
        }
    }
}
