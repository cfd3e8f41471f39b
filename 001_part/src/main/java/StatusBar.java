/*
 * Draws the bottom status strip for a GameScreen, starting with a band coloured by the current
 * player. The strip then shows either a queued message line or a default status made of the level
 * or player name, a two-minute solve clock, the turn count and a free-spin icon, with the player's
 * persona on the right. setMessage wraps text into lines, and nextLine shows each one for three
 * seconds through a CountdownTimer that paintBar polls on every paint.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class StatusBar
{

  public StatusBar(int i, GameScreen gamescreen)
  {
    showingLine = false;
    lastTimeMs = 0L;
    currentLine = "";
    text = "";
    game = gamescreen;
    ticker = new CountdownTimer();
    top = i;
    width = GameScreen.screenWidth;
    bottom = GameScreen.screenHeight;
    timeWidth = width / 3;
    leftX = 2;
    // Places the turn-count column to the left of the persona area; on a 176-pixel screen
    // timeWidth is 58 and timeX is 176-58-2-29 = 87.
    timeX = (width - timeWidth) - leftX - 29;
    try
    {
      // Load failures are swallowed and leave the image null.
      freeSpinIcon = ImageLoader.getImageVariant(39, WoFApp.getLanguage());
      jackpotUnderlay = ImageLoader.getImage(37);
    }
    catch(Exception _ex) { }
  }

  public void paint(Graphics g, boolean flag)
  {
    if(!flag)
      return;
    else
      paintBar(g);
  }

  private void paintBar(Graphics g)
  {
    // Drawing is clipped to the 30 pixels above bottom. The black fill that follows leaves only a
    // thin coloured band at the top.
    g.setClip(0, bottom - 25 - 5, width, 30);
    if(game.currentPlayer == 1)
      g.setColor(0xf6e208);
    else
    if(game.currentPlayer == 2)
      g.setColor(0xee0000);
    else
      g.setColor(0x14ff);
    g.fillRect(0, top, width, bottom - top);
    if(game.currentPlayer == 1)
      g.setColor(0xfcf4a3);
    else
    if(game.currentPlayer == 2)
      g.setColor(0xffa8a8);
    else
      g.setColor(0x29acff);
    g.drawLine(0, top - 1, width, top - 1);
    if(game.currentPlayer == 1)
      g.setColor(0xffb21b);
    else
    if(game.currentPlayer == 2)
      g.setColor(0xb90000);
    else
      g.setColor(0x1800a0);
    g.drawLine(0, top + 2, width, top + 2);
    g.setColor(0);
    g.drawLine(0, top - 2, width, top - 2);
    g.fillRect(0, top + 3, width, bottom - top - 4);
    // When the timer expires, the next wrapped line is shown. After the last line, a line that
    // starts with string 31's text before its first % is followed by string 66; any other line
    // returns the bar to the default status.
    if(ticker.isExpired())
      if((lines.length - 1) > lineIndex)
        nextLine();
      else
      if(currentLine.startsWith(Localizer.localizedStrings[31].substring(0, Localizer.localizedStrings[31].indexOf('%'))))
        setMessage(Localizer.localizedStrings[66]);
      else
        showingLine = false;
    if(!showingLine)
    {
      if(game.singlePlayer)
      {
        if(game.players[0].level != 1)
          text = BitmapFont.replaceAllInt(Localizer.localizedStrings[67], "%%", game.players[0].level);
        else
          text = Localizer.localizedStrings[68];
      } else
      {
        text = game.players[game.currentPlayer].playerName;
      }
      if(game.solvingPhase && game.currentPlayer == 0)
        if(game.forcedSolve)
          text = BitmapFont.replaceAll(Localizer.localizedStrings[69], "%%", "0:00");
        else
          text = BitmapFont.replaceAll(Localizer.localizedStrings[69], "%%", "2:00");
      if(game.currentPlayer == 0 && (game.stateCode == 8 || game.stateCode == 18))
      {
        // The clock counts down 120 s from roundStartTime, and lastTimeMs only advances in state
        // 8, so in state 18 the shown time stays frozen. With 112 s gone, 8 s remain: minutes is 0
        // and seconds is 8, shown as 0:08 through the ":0" branch.
        if(game.stateCode == 8)
          lastTimeMs = System.currentTimeMillis();
        minutes = (int)Math.max(0L, ((game.roundStartTime + 120L * 1000L) - lastTimeMs) / 1000L / 60L);
        seconds = (int)Math.max(0L, ((game.roundStartTime + 120L * 1000L) - lastTimeMs) / 1000L - (long)(minutes * 60));
        if(seconds > 9)
          text = BitmapFont.replaceAll(Localizer.localizedStrings[69], "%%", (new StringBuffer()).append(minutes).append(":").append(seconds).toString());
        else
          text = BitmapFont.replaceAll(Localizer.localizedStrings[69], "%%", (new StringBuffer()).append(minutes).append(":0").append(seconds).toString());
        // Reaching 0:00 sets forcedSolve, after which the solving-phase text reads 0:00.
        if(minutes == 0 && seconds == 0)
          game.forcedSolve = true;
      }
      BitmapFont.drawLine(g, text, 9, leftX + 2, top + (bottom - top) / 2 - BitmapFont.getCellHeight(9) / 2 + 2, false, false, null, 0, 0, 0);
      if(game.mode != 8)
        text = (new StringBuffer()).append("").append(game.players[game.currentPlayer].turns).toString();
      else
        text = "";
      BitmapFont.drawLine(g, text, 9, timeX + (timeWidth - BitmapFont.measureWidth(text, 9)) / 2, top + (bottom - top) / 2 - BitmapFont.getCellHeight(9) / 2 + 2, false, false, null, 0, 0, 0);
      // Anchor 17 centres the icon horizontally on its top edge; the icon is hidden for player 0
      // in state 3.
      if(game.players[game.currentPlayer].solved && (game.stateCode != 3 || game.currentPlayer != 0))
        g.drawImage(freeSpinIcon, width / 2, top + (25 - freeSpinIcon.getHeight()) / 2, 17);
    } else
    {
      BitmapFont.drawLine(g, currentLine, 9, width / 2 - BitmapFont.measureWidth(currentLine, 9) / 2 - 15, top + (bottom - top) / 2 - BitmapFont.getCellHeight(9) / 2 + 2, false, false, null, 0, 0, 0);
    }
    if(game.roundNumber == 2)
    {
      text = BitmapFont.replaceAllInt(Localizer.localizedStrings[83], "%%", game.roundScore);
      g.drawImage(jackpotUnderlay, 0, 0, 20);
      BitmapFont.drawTextBox(g, text, 10, -1, 0, 176, false, false, 0, 0, 0);
    }
    // The clip is widened again because the persona reaches 41 px up, past the 30 px bar.
    g.setClip(0, 0, width, bottom);
    game.players[game.currentPlayer].persona.paint(g, width - 41, bottom - 41, true);
  }

  public void setMessage(String s)
  {
    // Lines are wrapped to the screen width minus 40 in font 9. lineIndex starts at -1 so that
    // nextLine shows the first line.
    lines = BitmapFont.wrapText(s, GameRunner.screenWidth - 40, 9);
    lineIndex = -1;
    nextLine();
  }

  public void nextLine()
  {
    lineIndex++;
    // reset is required first because start does nothing while the timer is still running.
    ticker.reset();
    currentLine = lines[lineIndex];
    showingLine = true;
    ticker.start(3L * 1000L);
  }

  int top;
  int bottom;
  int width;
  int leftX;
  int timeX;
  int timeWidth;
  long lastTimeMs;
  int minutes;
  int seconds;
  Image freeSpinIcon;
  Image jackpotUnderlay;
  GameScreen game;
  CountdownTimer ticker;
  private String lines[];
  private int lineIndex;
  String text;
  boolean showingLine;
  private String currentLine;
}
