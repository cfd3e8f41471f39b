/*
 * Holds a 4-row by 14-column puzzle board. puzzle supplies each cell's letter and its shown, fixed
 * and guessed flags, while grid keeps the letters the player types; 37 marks a blank square.
 * tickReveal, blinkCursor and checkAnswer are polled repeatedly, share lastTick as their timer,
 * and set dirty so that paint redraws. revealLetter highlights matches through the fixed flag,
 * which checkAnswer then turns into guessed cells one at a time.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PuzzleBoard
{

  public PuzzleBoard(WoFApp wofapp)
  {
    dirty = true;
    cursorVisible = false;
    grid = new byte[4][14];
    usedLetters = new boolean[26];
    lastTick = 0L;
    bonusPending = false;
    app = wofapp;
    blankImage = ImageLoader.getImage(0);
    frameImage = ImageLoader.getImage(1);
    tileImage = ImageLoader.getImage(2);
    tileWidth = tileImage.getWidth();
    tileHeight = tileImage.getHeight();
    leftSpinner = new BoardMarker(3, 0, 1);
    rightSpinner = new BoardMarker(2, 1, 1);
  }

  /**
   * i is a 1-based index into puzzleSet.cells. A value of -1 only clears the flags, grid and used
   * letters and keeps the current puzzle; when no set is loaded yet, loadNextPuzzle fetches one
   * first.
   */
  public void loadPuzzle(int i)
  {
    for(int j = 0; j < usedLetters.length; j++)
      usedLetters[j] = false;

    for(int k = 0; k < 4; k++)
    {
      for(int l = 0; l < 14; l++)
      {
        if(puzzle != null)
        {
          puzzle.shown[k][l] = false;
          puzzle.fixed[k][l] = false;
          puzzle.guessed[k][l] = false;
        }
        grid[k][l] = 37;
      }

    }

    if(puzzleSet == null && i != -1)
      loadNextPuzzle();
    if(i != -1)
    {
      puzzle = puzzleSet.cells[i - 1];
      leftSpinner = new BoardMarker(3, 0, 1);
      rightSpinner = new BoardMarker(2, 1, 1);
    }
    cursorCol = 0;
    cursorRow = 0;
  }

  public void resetSpinners()
  {
    leftSpinner = new BoardMarker(3, 0, 2);
    rightSpinner = new BoardMarker(3, 1, 2);
  }

  /**
   * A blink frame with nothing dirty repaints only the frame and markers. A full repaint needs
   * both redraw and dirty.
   */
  public void paint(Graphics g, boolean redraw, boolean blinking)
  {
    if(blinking && !dirty)
    {
      paintBoard(g, 1);
      return;
    }
    if(redraw && dirty)
      paintBoard(g, 0);
  }

  private void paintBoard(Graphics g, int mode)
  {
    dirty = false;
    g.setClip(0, 0, GameRunner.screenWidth, boardTop + frameImage.getHeight());
    if(mode != 1)
    {
      if(cursorVisible)
      {
        cursorVisible = false;
        drawX = 17 + cursorCol * 2 + cursorCol * tileWidth;
        drawY = boardTop + 11 + cursorRow * 1 + cursorRow * tileHeight;
        g.setColor(0xffffff);
        if(puzzle.shown[cursorRow][cursorCol])
          g.fillRect(drawX, drawY, tileWidth, tileHeight);
        g.setColor(255);
        if(puzzle.fixed[cursorRow][cursorCol])
          g.fillRect(drawX, drawY, tileImage.getWidth(), tileImage.getHeight());
        if(puzzle.guessed[cursorRow][cursorCol])
        {
          int k = BitmapFont.getGlyphAdvance(12, BitmapFont.glyphIndex(puzzle.letters[cursorRow][cursorCol], 12));
          BitmapFont.drawLine(g, String.valueOf((char)puzzle.letters[cursorRow][cursorCol]), 12, drawX, drawY, false, false, null, (tileWidth - k) / 2, (tileHeight - BitmapFont.getCellHeight(12)) / 2, 0);
        }
        if(grid[cursorRow][cursorCol] != 37 && grid[cursorRow][cursorCol] != 0 && !puzzle.fixed[cursorRow][cursorCol])
        {
          int l = BitmapFont.getGlyphAdvance(12, BitmapFont.glyphIndex(grid[cursorRow][cursorCol], 12));
          BitmapFont.drawLine(g, String.valueOf((char)grid[cursorRow][cursorCol]), 12, drawX, drawY, false, false, null, (tileWidth - l) / 2, (tileHeight - BitmapFont.getCellHeight(12)) / 2, 0);
        }
      } else
      {
        // Mode 8 shows only the first 11 columns and draws no tile images, frame or markers.
        for(int i = 0; i < (app.gameScreen.gameScreen.mode != 8 ? 14 : 11); i++)
        {
          for(int j = 0; j < 4; j++)
          {
            // Cells are tileWidth+2 apart horizontally and tileHeight+1 apart vertically, starting
            // from (17, boardTop+11). With 10-pixel tiles, column 3 starts at x = 17+6+30 = 53.
            drawX = 17 + i * 2 + i * tileWidth;
            drawY = boardTop + 11 + j * 1 + j * tileHeight;
            g.setColor(0xffffff);
            // Hidden cells get the tile image, except at the four board corners.
            if(puzzle.shown[j][i])
              g.fillRect(drawX, drawY, tileWidth, tileHeight);
            else
            if(app.gameScreen.gameScreen.mode != 8 && (i != 0 || j != 0) && (i != 0 || j != 3) && (i != 13 || j != 0) && (i != 13 || j != 3))
              g.drawImage(tileImage, drawX - 1, drawY - 1, 20);
            g.setColor(255);
            if(puzzle.fixed[j][i])
              g.fillRect(drawX, drawY, tileWidth, tileHeight);
            g.setColor(0);
            if(puzzle.guessed[j][i])
            {
              int i1 = BitmapFont.getGlyphAdvance(12, BitmapFont.glyphIndex(puzzle.letters[j][i], 12));
              BitmapFont.drawLine(g, String.valueOf((char)puzzle.letters[j][i]), 12, drawX, drawY, false, false, null, (tileWidth - i1) / 2, (tileHeight - BitmapFont.getCellHeight(12)) / 2, 0);
            }
            if(app.gameScreen.gameScreen.stateCode != 1 && grid[j][i] != 37 && grid[j][i] != 0 && !puzzle.fixed[j][i])
            {
              int j1 = BitmapFont.getGlyphAdvance(12, BitmapFont.glyphIndex(grid[j][i], 12));
              BitmapFont.drawLine(g, String.valueOf((char)grid[j][i]), 12, drawX, drawY, false, false, null, (tileWidth - j1) / 2, (tileHeight - BitmapFont.getCellHeight(12)) / 2, 0);
            }
          }

        }

      }
    }
    if(app.gameScreen.gameScreen.mode != 8)
      g.drawImage(frameImage, 4, boardTop, 20);
    // Markers are drawn in states 0, 7, 9 and 11, in state 1 unless roundNumber is 4, and in state
    // 2 only for player 0 outside round 4. If either marker's draw returns true, both are
    // replaced.
    switch(app.gameScreen.gameScreen.stateCode)
    {
    case 2: // '\002'
      if(app.gameScreen.gameScreen.currentPlayer != 0)
        break;
      /* fall through */

    case 1: // '\001'
      if(app.gameScreen.gameScreen.roundNumber == 4)
        break;
      /* fall through */

    case 0: // '\0'
    case 7: // '\007'
    case 9: // '\t'
    case 11: // '\013'
      if(app.gameScreen.gameScreen.mode != 8)
      {
        boolean flag = leftSpinner.draw(g);
        boolean flag1 = rightSpinner.draw(g);
        if(flag || flag1)
          resetSpinners();
      }
      break;
    }
    g.setClip(0, 0, GameRunner.screenWidth, GameRunner.screenWidth);
  }

  /**
   * byte0 must be an uppercase ASCII letter, because byte0 - 65 indexes usedLetters. Matching
   * cells are only highlighted here, and their count is returned.
   */
  public int revealLetter(byte byte0)
  {
    int i = 0;
    for(int j = 0; j < 14; j++)
    {
      for(int k = 0; k < 4; k++)
        if(puzzle.letters[k][j] == byte0)
        {
          i++;
          puzzle.fixed[k][j] = true;
        }

    }

    app.gameScreen.gameScreen.pointer.layoutDirty = true;
    app.gameScreen.gameScreen.pointer.locked = true;
    usedLetters[byte0 - 65] = true;
    return i;
  }

  /**
   * Uncovers at most one column per 60 ms and returns true until all 14 columns are done. It then
   * resets the counter to 0 and returns false, so the caller polls until it gets false.
   */
  public boolean tickReveal()
  {
    long l = System.currentTimeMillis();
    if(l - lastTick > 60L)
    {
      lastTick = l;
      revealColumn(revealCount++);
    }
    if(revealCount == 14)
    {
      revealCount = 0;
      return false;
    } else
    {
      return true;
    }
  }

  /**
   * Every 500 ms this flips the highlight on the cursor cell and sets cursorVisible, so paintBoard
   * redraws just that cell.
   */
  public void blinkCursor()
  {
    long l = System.currentTimeMillis();
    if(l - lastTick > 500L)
    {
      lastTick = l;
      puzzle.fixed[cursorRow][cursorCol] = !puzzle.fixed[cursorRow][cursorCol];
      cursorVisible = true;
      dirty = true;
    }
  }

  /**
   * Only letter cells have to match grid; blanks and punctuation are skipped. Each cell that
   * passes also clears the cursor highlight.
   */
  public boolean isSolved()
  {
    for(int i = 0; i < 4; i++)
    {
      for(int j = 0; j < 14; j++)
      {
        if(grid[i][j] != puzzle.letters[i][j] && isLetter(puzzle.letters[i][j]))
          return false;
        puzzle.fixed[cursorRow][cursorCol] = false;
      }

    }

    return true;
  }

  /**
   * Returns true once every letter cell is marked guessed; grid is not consulted.
   */
  public boolean allFilledCorrectly()
  {
    for(int i = 0; i < 4; i++)
    {
      for(int j = 0; j < 14; j++)
        if(!puzzle.guessed[i][j] && isLetter(puzzle.letters[i][j]))
          return false;

    }

    return true;
  }

  /**
   * flag true steps forward and false steps back, skipping blank and guessed cells and wrapping
   * between rows. At the last or first board cell the step reverses through a recursive call and
   * false is returned. letterIndex ends as 0 for A through 25 for Z, or -1 for an empty cell.
   */
  public boolean moveCursor(boolean flag)
  {
    int i = -1;
    if(flag)
      i = 1;
    // In mode 8, moving back from column 10 first erases the entry there and leaves the cursor in
    // place.
    if(i == -1 && app.gameScreen.gameScreen.mode == 8 && cursorCol == 10 && grid[cursorRow][cursorCol] != 0)
    {
      grid[cursorRow][cursorCol] = 0;
      return true;
    }
    puzzle.fixed[cursorRow][cursorCol] = false;
    do
    {
      if(flag && cursorCol == 13 && cursorRow == 3)
      {
        moveCursor(false);
        return false;
      }
      if(!flag && cursorCol == 0 && cursorRow == 0)
      {
        moveCursor(true);
        return false;
      }
      cursorCol += i;
      if(cursorCol >= 14)
      {
        cursorCol = 0;
        cursorRow++;
      } else
      if(cursorCol < 0)
      {
        cursorCol = 13;
        cursorRow--;
      }
    } while(puzzle.letters[cursorRow][cursorCol] == 37 || puzzle.guessed[cursorRow][cursorCol]);
    if(grid[cursorRow][cursorCol] == 37 || grid[cursorRow][cursorCol] == 0)
      letterIndex = -1;
    else
      letterIndex = grid[cursorRow][cursorCol] - 65;
    dirty = true;
    // In mode 8, moving forward onto a cell holding a space fills it with the pointer's current
    // letter.
    if(i == 1 && app.gameScreen.gameScreen.mode == 8 && grid[cursorRow][cursorCol] == 32)
      grid[cursorRow][cursorCol] = app.gameScreen.gameScreen.pointer.currentLetter();
    return true;
  }

  public void setLetter(byte byte0)
  {
    grid[cursorRow][cursorCol] = byte0;
    dirty = true;
  }

  /**
   * With flag false, each call made at least 750 ms after the last one turns the first highlighted
   * cell, in column order, into a guessed cell, plays sound 4 and returns true; calls in between
   * also return true. When no highlighted cell remains, it adds 1 to prizeValue if any cell was
   * uncovered and returns false. Three highlighted cells therefore give three true results and
   * then false. With flag true, grid is cleared and every non-blank cell is marked guessed at
   * once.
   */
  public boolean checkAnswer(boolean flag)
  {
    long l = System.currentTimeMillis();
    if(l - lastTick > 750L || flag)
    {
      lastTick = l;
      if(flag)
        clearGuesses();
      for(int i = 0; i < 14; i++)
      {
        for(int j = 0; j < 4; j++)
          if(puzzle.fixed[j][i] || flag && puzzle.letters[j][i] != 37)
          {
            puzzle.fixed[j][i] = false;
            puzzle.guessed[j][i] = true;
            if(!flag)
            {
              bonusPending = true;
              app.soundPlayer.play((byte)4);
              dirty = true;
              return true;
            }
          }

      }

      dirty = true;
      if(bonusPending)
        app.gameScreen.gameScreen.prizeValue++;
      bonusPending = false;
      return false;
    } else
    {
      return true;
    }
  }

  /**
   * Empties grid with 0 rather than 37; painting and letterIndex treat both values as empty.
   */
  public void clearGuesses()
  {
    for(int i = 0; i < 4; i++)
    {
      for(int j = 0; j < 14; j++)
        grid[i][j] = 0;

    }

  }

  private void revealColumn(int i)
  {
    for(int j = 0; j < 4; j++)
      if(puzzle.letters[j][i] != 37)
      {
        puzzle.shown[j][i] = true;
        // Non-letter characters are marked guessed as soon as they appear, so the player never has
        // to supply them.
        if(!isLetter(puzzle.letters[j][i]))
          puzzle.guessed[j][i] = true;
        dirty = true;
      }

  }

  /**
   * Modes 5 and 7 replay app.currentLevel. Other modes load the set for WoFApp.round and
   * turnCount, then advance turnCount modulo playerScores[round] so that the sets cycle. Mode 6
   * stores the new set as currentLevel, and progress is saved on every call.
   */
  public void loadNextPuzzle()
  {
    if(app.gameScreen.gameScreen.mode == 5 || app.gameScreen.gameScreen.mode == 7)
    {
      puzzleSet = app.currentLevel;
    } else
    {
      if(WoFApp.coinCount >= WoFApp.playerScores[WoFApp.round])
        ;
      puzzleSet = loadSet(WoFApp.round, WoFApp.turnCount);
      WoFApp.turnCount = (WoFApp.turnCount + 1) % WoFApp.playerScores[WoFApp.round];
    }
    if(app.gameScreen.gameScreen.mode == 6)
      app.currentLevel = puzzleSet;
    app.saveManager.save();
  }

  public void selectPuzzle(int i, int j, int k)
  {
    puzzleSet = loadSet(i, j);
    puzzle = puzzleSet.cells[k - 1];
  }

  private CellRow loadSet(int i, int j)
  {
    setId = i;
    setIndex = j;
    CellRow gridrow = app.loadLevel(j);
    return gridrow;
  }

  private boolean isLetter(byte byte0)
  {
    if(byte0 >= 97 && byte0 <= 122 || byte0 >= 65 && byte0 <= 90)
      return true;
    else
      return false;
  }

  /**
   * Counts non-blank cells that are not yet guessed; punctuation is included until revealColumn
   * marks it.
   */
  public int countHidden()
  {
    int i = 0;
    for(int j = 0; j < 4; j++)
    {
      for(int k = 0; k < 14; k++)
        if(!puzzle.guessed[j][k] && puzzle.letters[j][k] != 37)
          i++;

    }

    return i;
  }

  public int countSolved()
  {
    int i = 0;
    for(int j = 0; j < 4; j++)
    {
      for(int k = 0; k < 14; k++)
        if(puzzle.guessed[j][k] && isLetter(puzzle.letters[j][k]))
          i++;

    }

    return i;
  }

  Image blankImage;
  Image tileImage;
  Image frameImage;
  WoFApp app;
  boolean dirty;
  byte grid[][];
  PuzzleGrid puzzle;
  int revealCount;
  private static int tileWidth;
  private static int tileHeight;
  boolean usedLetters[];
  boolean cursorVisible;
  int cursorCol;
  int cursorRow;
  int drawX;
  int drawY;
  static int boardTop = 13;
  long lastTick;
  BoardMarker leftSpinner;
  BoardMarker rightSpinner;
  CellRow puzzleSet;
  int setId;
  int setIndex;
  int letterIndex;
  boolean bonusPending;
}
