/*
 * Models and draws a 24-slot wheel that turns one slot per step. Each slot's value, colour and
 * kind live in parallel arrays that rotate shifts left by one, and offset counts those shifts so
 * setBonusSlot, setLossSlots and restoreSlot can find a fixed wheel position in the shifted
 * arrays. start(count) queues steps and picks a speed band, and repeated tick calls take a step
 * whenever the current interval has passed, slowing the wheel band by band against a shared time
 * budget. The constructor lays out positions and loads sheets, init must run before any painting,
 * and paintIfDirty redraws only when forced or after a step.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.syvalio.Rect;

public class WheelScreen {
   /**
    * Starting value of each slot, copied in by layoutSlots and resetSlots; the negative entries -3
    * and -1 are codes that paintSlots draws as icons, not digits.
    */
   static final int[] slotWeights = new int[]{
      600, 300, 700, 450, 350, 800, -3, 300, 400, 600, -1, 900, 300, 500, 900, 300, 400, 550, 800, 500, 300, 600, 300, 2500
   };
   /**
    * Starting wedge colour of each slot as packed RGB integers, copied alongside slotWeights.
    */
   static final int[] slotColors = new int[]{
      11567806, 16669463, 5289611, 16356284, 11567806, 16521505, 15594976, 16356284, 15332655, 11567806, 0, 16669463, 5289611, 16757521,
      16521505, 16356284, 15332655, 11567806, 16669463, 5289611, 16757521, 16521505, 15332655, 0
   };
   /**
    * Current values and colours; after n steps, index i holds what started at index (i + n) % 24.
    */
   int[] values = new int[24];
   int[] colors = new int[24];
   /**
    * Kind per slot, read when a value is 10000: 0 to 4 choose a row of bonusSheet, 5 draws
    * symbolSheet, -1 draws nothing. It rotates together with values.
    */
   int[] kinds = new int[]{
      -1, 5, 5, 5, 5, 5, 5, 5, 5, -1, 5, 5, 5, 5, -1, 4, 3, 2, 1, 0, -1, 5, 5, 5
   };
   /**
    * Filled by phase 4 with 25000 plus six random prizes; valueAt reads its index 4.
    */
   int[] pendingValues = new int[24];
   /**
    * Height of the visible board, 20 pixels less than the height passed in; every draw is clipped
    * to boardWidth by boardBottom.
    */
   int boardBottom;
   int boardWidth;
   /**
    * Per-position screen points: slotX/slotY hold the first digit tile, and the label, bar and
    * stack points step further along each slot's offset direction.
    */
   int[] slotX = new int[24];
   int[] slotY = new int[24];
   int[] labelX = new int[24];
   int[] labelY = new int[24];
   int[] barX = new int[24];
   int[] barY = new int[24];
   /**
    * The dot point steps one offset back from the slot point, with the hand nudges set in
    * layoutSlots.
    */
   int[] dotX = new int[24];
   int[] dotY = new int[24];
   /**
    * Hand-set x of the icon cell for positions 13 to 21, the only positions painted; the other
    * entries stay 0.
    */
   int[] reelX = new int[24];
   int[] reelXAlt = new int[24];
   int[] stackY = new int[24];
   /**
    * originX/originY is the top-left of the wheel's bounding square and centerX/centerY its
    * middle; with originY set to boardBottom - size / 3, the centre lies below the board, so only
    * the upper part shows.
    */
   int originX;
   int originY;
   int centerX;
   int centerY;
   int size;
   /**
    * Steps still to take; start sets it and each rotate lowers it by one.
    */
   int queued;
   int scanIndex;
   /**
    * How many steps the arrays have turned, modulo 24.
    */
   int offset;
   int markerX;
   int markerY;
   /**
    * Cell sizes of the sheets, found in the constructor by dividing each sheet by its column and
    * row counts.
    */
   int tileW;
   int symbolW;
   int cellW;
   int bonusW;
   int tileH;
   int symbolH;
   int cellH;
   int bonusH;
   /**
    * Chooses which half of markerImage is shown; rotate toggles it on each step and valueAt clears
    * it.
    */
   int flip = 0;
   Image symbolSheet;
   Image tileImage;
   Image markerImage;
   Image frameImage;
   Image sevenImage;
   Image reelImage;
   Image dimImage;
   Image jackpotImage;
   Image emptyImage;
   Image bonusSheet;
   Image bankruptIcon;
   Image loseTurnIcon;
   Image freeSpinIcon;
   Image jackpotIcon;
   Image fruitSheet;
   Image barredIcon;
   long startMillis;
   long lastMillis;
   long nowMillis;
   long idleMillis;
   boolean active;
   boolean dirty;
   boolean showHint = true;
   /**
    * Used by init to build emptyImage and then set to null.
    */
   PngLoader gradient = new PngLoader();
   /**
    * These statics are shared by every WheelScreen, so two wheels spinning at once would share one
    * set of timing state.
    */
   private static long elapsed;
   /**
    * Speed bands by steps left: more than 32 uses 35 ms, 21 to 32 uses 50, 11 to 20 uses 80, 4 to
    * 10 uses 160, and 1 to 3 uses 350.
    */
   private static final int[] thresholds = new int[]{32, 20, 10, 3, 0};
   private static final int[] intervals = new int[]{35, 50, 80, 160, 350};
   /**
    * level is the current band, interval the milliseconds between steps, and budget the
    * milliseconds left in a spin of about five seconds.
    */
   private static int level;
   private static int interval;
   private static int budget;

   /**
    * tileImage is split into 9 columns by 10 rows, symbolSheet into 7 columns, fruitSheet into 9
    * and bonusSheet into 7 by 5; the painting offsets rely on these counts.
    */
   public WheelScreen(int width, int height, int size) {
      this.boardWidth = width;
      // With height 320 and size 200, boardBottom is 300 and originY is 300 - 66 = 234, so the
      // centre at y 334 lies below the board.
      this.boardBottom = height - 25 + 5;
      this.size = size;
      this.originX = this.boardWidth / 2 - size / 2;
      this.originY = this.boardBottom - size / 3;
      this.layoutSlots();
      this.symbolSheet = ImageLoader.getImage(25);
      this.tileImage = ImageLoader.getImage(26);
      this.markerImage = ImageLoader.getImage(27);
      this.frameImage = ImageLoader.getImage(29);
      this.bankruptIcon = ImageLoader.getImageVariant(40, WoFApp.getLanguage());
      this.loseTurnIcon = ImageLoader.getImageVariant(41, WoFApp.getLanguage());
      this.freeSpinIcon = ImageLoader.getImageVariant(42, WoFApp.getLanguage());
      // Modes 2 and 3 fall back to the English jackpot icon, and the bonus sheet below uses
      // English for any mode under 4.
      this.jackpotIcon = ImageLoader.getImageVariant(43, WoFApp.getMode() != 3 && WoFApp.getMode() != 2 ? WoFApp.getLanguage() : "en");
      this.fruitSheet = ImageLoader.getImage(30);
      this.barredIcon = ImageLoader.getImage(31);
      this.bonusSheet = ImageLoader.getImageVariant(44, WoFApp.getMode() < 4 ? "en" : WoFApp.getLanguage());
      this.tileW = this.tileImage.getWidth() / 9;
      this.tileH = this.tileImage.getHeight() / 10;
      this.symbolW = this.symbolSheet.getWidth() / 7;
      this.symbolH = this.symbolSheet.getHeight();
      this.cellW = this.fruitSheet.getWidth() / 9;
      this.cellH = this.fruitSheet.getHeight();
      this.bonusW = this.bonusSheet.getWidth() / 7;
      this.bonusH = this.bonusSheet.getHeight() / 5;
      this.gradient.load(1, ImageLoader.imagePaths[30]);
   }

   /**
    * Builds emptyImage from the loader after the two entry updates, points the other reel images
    * at fruitSheet, and then drops the loader so it can be collected. paintSlots draws these
    * images, so this must run first.
    */
   public void init() {
      this.gradient.updateEntry(248, 246, 246, 243, 213, 162);
      this.gradient.updateEntry(232, 222, 222, 249, 233, 206);
      this.gradient.createImage();
      this.emptyImage = Image.createImage(this.gradient.image);
      this.dimImage = this.fruitSheet;
      this.reelImage = this.fruitSheet;
      this.sevenImage = this.reelImage;
      this.jackpotImage = this.fruitSheet;
      this.gradient = null;
      WoFApp.collectGarbage();
   }

   /**
    * Overwrites slots for a game phase, and any phase outside 1 to 4 changes nothing. Because
    * setSlot maps 40000 to 20000 and 50000 to 30000, phase 4 stores 20000 at slots 0 and 14 and
    * 30000 at slots 9 and 20.
    */
   public void applyPhase(int phase) {
      switch (phase) {
         case 1:
            // Slot 12 gets the -2 code only while showHint is set.
            if (this.showHint) {
               this.setSlot(-2, 12, 0);
            }
            break;
         case 2:
            this.setSlot(3500, 23, 0);
            if (this.showHint) {
               this.setSlot(-2, 12, 0);
            }

            this.setSlot(0, 19, 11141120);
            this.setSlot(-1, 20, 16777215);
            break;
         case 3:
            this.setSlot(5000, 23, 0);
            this.setSlot(-1, 0, 16777215);
            this.setSlot(-4, 13, 0);
            this.setSlot(-4, 19, 0);
            break;
         case 4:
            // Every slot first becomes 10000 in grey, which paintSlots draws with emptyImage or
            // with a bonusSheet row, depending on kind.
            for (int i = 0; i < 24; i++) {
               this.setSlot(10000, i, 5592405);
            }

            this.setSlot(40000, 0, 11141120);
            this.setSlot(30000, 9, 43520);
            this.setSlot(20000, 14, 170);
            this.setSlot(50000, 20, 11184640);
            // kinds gets a fresh copy of its starting layout, which undoes earlier rotations of
            // that array.
            this.kinds = new int[]{
               -1, 5, 5, 5, 5, 5, 5, 5, 5, -1, 5, 5, 5, 5, -1, 4, 3, 2, 1, 0, -1, 5, 5, 5
            };

            // 25000 marks a free slot for the prize draw that follows.
            for (int i = 0; i < 24; i++) {
               this.pendingValues[i] = 25000;
            }

            // place six distinct prizes on random free slots, retrying on collision
            for (int i = 0; i < 6; i++) {
               int slot = MathUtil.randomBelow(24);
               if (this.pendingValues[slot] == 25000) {
                  switch (i) {
                     case 0:
                        this.pendingValues[slot] = 30000;
                        break;
                     case 1:
                        this.pendingValues[slot] = 35000;
                        break;
                     case 2:
                        this.pendingValues[slot] = 40000;
                        break;
                     case 3:
                        this.pendingValues[slot] = 45000;
                        break;
                     case 4:
                        this.pendingValues[slot] = 50000;
                        break;
                     case 5:
                        this.pendingValues[slot] = 100000;
                  }
               } else {
                  // Stepping i back repeats the same prize after a collision, so the six prizes
                  // land on six different slots and the other eighteen stay at 25000.
                  i--;
               }
            }
      }
   }

   /**
    * Places every slot on an ellipse around the centre using fixed-point sine and cosine, then
    * derives the digit, dot and marker points from it.
    */
   private void layoutSlots() {
      int[] offsetX = new int[]{-16, -15, -12, -9, -4, 0, 4, 9, 12, 15, 16, 17, 16, 15, 12, 9, 4, 0, -4, -9, -12, -15, -16, -17};
      int[] offsetY = new int[]{-4, -9, -12, -15, -16, -17, -16, -15, -12, -9, -4, 0, 4, 9, 12, 15, 16, 17, 16, 15, 12, 9, 4, 0};
      this.centerX = this.originX + this.size / 2;
      this.centerY = this.originY + this.size / 2;

      // angles are 16.16 fixed point, 205887 being a full turn
      for (int i = 0; i < 24; i++) {
         this.values[i] = slotWeights[i];
         this.colors[i] = slotColors[i];
         // The radius is size * 68 / 168, so 68 pixels for size 168, and the fixed-point result is
         // cut to thousandths before scaling. Slots advance by 2 * 205887 / 24, about 17157, and
         // the 17156 term moves every slot on by roughly one more step.
         this.slotY[i] = this.size * 68 / 168 * (MathUtil.sinFixed16(i * 2 * 205887 / 24 + 17156) * 1000 >> 16) / 1000;
         this.slotX[i] = this.size * 68 / 168 * (MathUtil.cosFixed16(i * 2 * 205887 / 24 + 17156) * 1000 >> 16) / 1000;
         // x is stretched by (size + 22) / size and y by (size + 30) / size, matching the arc box
         // in paintSlots, and then shifted to centerX - 2 and centerY + 15.
         this.slotX[i] = this.slotX[i] * (this.size + 22) / this.size + this.centerX - 2;
         this.slotY[i] = this.slotY[i] * (this.size + 30) / this.size + this.centerY + 15;
         // The label, bar and stack points each add the slot's offset pair once more, so the
         // digits run in a line of up to four tiles.
         this.labelY[i] = this.slotY[i] + offsetY[i];
         this.labelX[i] = this.slotX[i] + offsetX[i];
         this.barY[i] = this.labelY[i] + offsetY[i];
         this.barX[i] = this.labelX[i] + offsetX[i];
         this.stackY[i] = this.barY[i] + offsetY[i];
         this.reelXAlt[i] = this.barX[i] + offsetX[i];
         // The dot sits one offset back from the slot point, plus one pixel in x.
         this.dotY[i] = this.slotY[i] - offsetY[i];
         this.dotX[i] = this.slotX[i] - offsetX[i] + 1;
      }

      // Hand-placed icon cell x values for the painted positions 13 to 21.
      this.reelX[13] = 0;
      this.reelX[14] = 0;
      this.reelX[15] = 21;
      this.reelX[16] = 59;
      this.reelX[17] = 100;
      this.reelX[18] = 129;
      this.reelX[19] = 148;
      this.reelX[20] = 173;
      this.reelX[21] = 206;
      // Pixel nudges for the dots at positions 14 to 20, the positions whose dot glyph falls
      // inside symbolSheet.
      this.dotX[14]--;
      this.dotY[14]--;
      this.dotX[15] -= 2;
      this.dotX[16] -= 2;
      this.dotY[16] -= 3;
      this.dotX[17]++;
      this.dotY[17]--;
      this.dotY[18] -= 2;
      this.dotX[19] += 2;
      this.dotY[19] -= 2;
      this.dotX[20] += 3;
      this.dotY[20] -= 3;
      // 68629 is about four slot steps of 17157; unlike the slots, the marker uses the full radius
      // size / 2.
      this.markerY = 9 + this.centerY - this.size / 2 * (MathUtil.sinFixed16(68629) * 1000 >> 16) / 1000;
      this.markerX = 3 + this.centerX + this.size / 2 * (MathUtil.cosFixed16(68629) * 1000 >> 16) / 1000;
   }

   /**
    * Indexes outside 0 to 23 are ignored. 40000 and 50000 are stored as 20000 and 30000, and other
    * values are stored as given.
    */
   public void setSlot(int value, int index, int color) {
      if (index < 24 && index >= 0) {
         switch (value) {
            case 40000:
               this.values[index] = 20000;
               break;
            case 50000:
               this.values[index] = 30000;
               break;
            default:
               this.values[index] = value;
         }

         this.colors[index] = color;
      }
   }

   /**
    * The entry comes from the starting tables at four past offset, wrapping, so offset 22 reads
    * starting entry 2.
    */
   public void restoreSlot(int index) {
      if (index < 24 && index >= 0) {
         this.values[index] = slotWeights[(this.offset + 4) % 24];
         this.colors[index] = slotColors[(this.offset + 4) % 24];
      }
   }

   /**
    * After offset steps, wheel position 19 sits at index 19 - offset; adding 24 before the modulo
    * keeps it non-negative, so offset 21 gives index 22.
    */
   public void setBonusSlot() {
      this.values[(19 - this.offset + 24) % 24] = 800;
      this.colors[(19 - this.offset + 24) % 24] = 5289611;
   }

   /**
    * Uses the same mapping for positions 13 and 19: with offset 5 they land at indexes 8 and 14.
    */
   public void setLossSlots() {
      this.values[(13 - this.offset + 24) % 24] = 500;
      this.colors[(13 - this.offset + 24) % 24] = 16757521;
      this.values[(19 - this.offset + 24) % 24] = 1000;
      this.colors[(19 - this.offset + 24) % 24] = 5289611;
   }

   /**
    * Reads slot 4 only: pendingValues[4] when index is 4, otherwise values[4]. It also resets the
    * marker frame to 0.
    */
   public int valueAt(int index) {
      this.flip = 0;
      return index == 4 ? this.pendingValues[4] : this.values[4];
   }

   /**
    * One step: shifts values, colours and kinds left by one, with index 0 wrapping to 23. It then
    * counts the step in queued and offset, restarts timing from nowMillis, flips the marker frame
    * and marks the board dirty.
    */
   private void rotate() {
      int firstValue = this.values[0];
      int firstColor = this.colors[0];
      int firstKind = this.kinds[0];

      for (int i = 0; i < 23; i++) {
         this.values[i] = this.values[i + 1];
         this.colors[i] = this.colors[i + 1];
         this.kinds[i] = this.kinds[i + 1];
      }

      this.values[23] = firstValue;
      this.colors[23] = firstColor;
      this.kinds[23] = firstKind;
      this.queued--;
      // tick measures the next interval from the time this step ran, not from when it was due.
      this.lastMillis = this.nowMillis;
      if (this.flip == 1) {
         this.flip = 0;
      } else {
         this.flip = 1;
      }

      this.offset = (this.offset + 1) % 24;
      this.dirty = true;
   }

   /**
    * Paints when force is set, or when changed is set and a step has happened since the last
    * paint; returns whether it painted.
    */
   public boolean paintIfDirty(Graphics g, boolean changed, boolean force, int scroll) {
      if (force || changed && this.dirty) {
         this.paintSlots(g, scroll);
         return true;
      } else {
         return false;
      }
   }

   /**
    * Draws in order: wedges, icon cells, digit tiles or bonus art, the frame, then the marker.
    * scroll moves everything up, and each piece is clipped to its own cell within the board.
    */
   private void paintSlots(Graphics g, int scroll) {
      int padX = 30;
      int padY = 22;
      Rect bounds = new Rect(0, 0, this.boardWidth, this.boardBottom);
      this.dirty = false;
      g.setClip(0, 0, this.boardWidth, this.boardBottom);

      // Indexes 2 to 10 are the entries shown at positions 21 down to 13. Each wedge spans 15
      // degrees starting 7 degrees before scanIndex * 15, so index 2 covers 23 to 38 degrees.
      for (this.scanIndex = 2; this.scanIndex <= 10; this.scanIndex++) {
         switch (this.values[this.scanIndex]) {
            case -4:
               g.setColor(1983614);
               break;
            case -3:
               g.setColor(16777215);
               break;
            case -2:
               g.setColor(5355148);
               break;
            case -1:
               g.setColor(0);
               break;
            case 0:
               g.setColor(14287619);
               break;
            case 10000:
               g.setColor(15780491);
               break;
            case 20000:
               g.setColor(5739791);
               break;
            case 30000:
               g.setColor(15809853);
               break;
            case 40000:
               g.setColor(5593577);
               break;
            case 50000:
               g.setColor(15291787);
               break;
            default:
               // Values 1 to 999 and 9999 use the slot's own colour, 1000 to 9998 use a fixed
               // colour, and any other value leaves the wedge unpainted.
               if ((this.values[this.scanIndex] <= 0 || this.values[this.scanIndex] >= 1000) && this.values[this.scanIndex] != 9999) {
                  if (this.values[this.scanIndex] < 1000 || this.values[this.scanIndex] >= 10000) {
                     continue;
                  }

                  g.setColor(13088438);
               } else {
                  g.setColor(this.colors[this.scanIndex]);
               }
         }

         // The arc box is widened by 22 and made 30 taller, like the slot positions, and moved up
         // by scroll.
         g.fillArc(this.originX - 11, this.originY - scroll, this.size + 11 * 2, this.size + 15 * 2, this.scanIndex * 360 / 24 - 7, 15);
      }

      // Icon cells: position s shows the entry at index 23 - s, so positions 13 to 21 show indexes
      // 10 to 2, the same entries whose wedges were just filled.
      for (this.scanIndex = 13; this.scanIndex < 22; this.scanIndex++) {
         Rect clip = intersect(bounds, new Rect(this.reelX[this.scanIndex], this.boardBottom - this.cellH - scroll, this.cellW, this.cellH));
         if (clip != null) {
            g.setClip(clip.x, clip.y, clip.width, clip.height);
            if (this.values[24 - this.scanIndex - 1] == -1) {
               // Each icon image holds nine cells side by side. Shifting it left by (s - 13) cells
               // lines cell s - 13 up with the clip, and anchor 36 is BOTTOM | LEFT.
               g.drawImage(this.bankruptIcon, this.reelX[this.scanIndex] - (this.scanIndex - 13) * this.cellW, this.boardBottom - scroll, 36);
            } else if (this.values[24 - this.scanIndex - 1] == -2) {
               g.drawImage(this.freeSpinIcon, this.reelX[this.scanIndex] - (this.scanIndex - 13) * this.cellW, this.boardBottom - scroll, 36);
            } else if (this.values[24 - this.scanIndex - 1] == -3) {
               g.drawImage(this.loseTurnIcon, this.reelX[this.scanIndex] - (this.scanIndex - 13) * this.cellW, this.boardBottom - scroll, 36);
            } else if (this.values[24 - this.scanIndex - 1] == 0) {
               g.drawImage(this.jackpotIcon, this.reelX[this.scanIndex] - (this.scanIndex - 13) * this.cellW, this.boardBottom - scroll, 36);
            } else if (this.values[24 - this.scanIndex - 1] >= 1000 && this.values[24 - this.scanIndex - 1] < 9999) {
               g.drawImage(this.fruitSheet, this.reelX[this.scanIndex] - (this.scanIndex - 13) * this.cellW, this.boardBottom - scroll, 36);
            } else if (this.values[24 - this.scanIndex - 1] == -4) {
               g.drawImage(this.barredIcon, this.reelX[this.scanIndex] - (this.scanIndex - 13) * this.cellW, this.boardBottom - scroll, 36);
            } else if (this.values[24 - this.scanIndex - 1] == 40000) {
               g.drawImage(this.sevenImage, this.reelX[this.scanIndex] - (this.scanIndex - 13) * this.cellW, this.boardBottom - scroll, 36);
            } else if (this.values[24 - this.scanIndex - 1] == 10000) {
               g.drawImage(this.emptyImage, this.reelX[this.scanIndex] - (this.scanIndex - 13) * this.cellW, this.boardBottom - scroll, 36);
            } else if (this.values[24 - this.scanIndex - 1] == 50000) {
               g.drawImage(this.jackpotImage, this.reelX[this.scanIndex] - (this.scanIndex - 13) * this.cellW, this.boardBottom - scroll, 36);
            }
         }
      }

      g.setColor(0);

      // Digit tiles for values 1 to 9998: the tileImage row is the digit and the column is s - 13.
      // For 450 the rows are 4, 5 and 0; for 2500 they are 2, 5, 0 and 0, using the extra stack
      // tile.
      for (this.scanIndex = 13; this.scanIndex < 22; this.scanIndex++) {
         if (this.values[24 - this.scanIndex - 1] > 0 && this.values[24 - this.scanIndex - 1] < 9999) {
            int large = this.values[24 - this.scanIndex - 1] >= 1000 ? 1 : 0;
            // Each tile is skipped when its top edge is already below the board.
            if (this.slotY[this.scanIndex] - this.tileH / 2 - scroll < this.boardBottom) {
               Rect clip = intersect(bounds, new Rect(this.slotX[this.scanIndex] - this.tileW / 2, this.slotY[this.scanIndex] - this.tileH / 2 - scroll, this.tileW, this.tileH));
               if (clip != null) {
                  g.setClip(clip.x, clip.y, clip.width, clip.height);
                  g.drawImage(
                     this.tileImage,
                     this.slotX[this.scanIndex] - (this.scanIndex - 13) * this.tileW - this.tileW / 2,
                     this.slotY[this.scanIndex] - this.tileH / 2 - scroll - this.tileH * (this.values[24 - this.scanIndex - 1] / (large != 0 ? 1000 : 100)),
                     20
                  );
               }
            }

            if (this.labelY[this.scanIndex] - this.tileH / 2 - scroll < this.boardBottom) {
               Rect clip = intersect(bounds, new Rect(this.labelX[this.scanIndex] - this.tileW / 2, this.labelY[this.scanIndex] - this.tileH / 2 - scroll, this.tileW, this.tileH));
               if (clip != null) {
                  g.setClip(clip.x, clip.y, clip.width, clip.height);
                  g.drawImage(
                     this.tileImage,
                     this.labelX[this.scanIndex] - (this.scanIndex - 13) * this.tileW - this.tileW / 2,
                     this.labelY[this.scanIndex] - this.tileH / 2 - scroll - this.tileH * ((this.values[24 - this.scanIndex - 1] - this.values[24 - this.scanIndex - 1] / (large != 0 ? 1000 : 100) * (large != 0 ? 1000 : 100)) / (large != 0 ? 100 : 10)),
                     20
                  );
               }
            }

            if (this.barY[this.scanIndex] - this.tileH / 2 - scroll < this.boardBottom) {
               Rect clip = intersect(bounds, new Rect(this.barX[this.scanIndex] - this.tileW / 2, this.barY[this.scanIndex] - this.tileH / 2 - scroll, this.tileW, this.tileH));
               if (clip != null) {
                  g.setClip(clip.x, clip.y, clip.width, clip.height);
                  g.drawImage(this.tileImage, this.barX[this.scanIndex] - (this.scanIndex - 13) * this.tileW - this.tileW / 2, this.barY[this.scanIndex] - this.tileH / 2 - scroll, 20);
               }
            }

            // The dot uses symbolSheet column s - 14, so positions 13 and 21 fall outside its
            // seven columns.
            if (this.dotY[this.scanIndex] - this.symbolH / 2 - scroll < this.boardBottom) {
               Rect clip = intersect(bounds, new Rect(this.dotX[this.scanIndex] - this.symbolW / 2, this.dotY[this.scanIndex] - this.symbolH / 2 - scroll, this.symbolW, this.symbolH));
               if (clip != null) {
                  g.setClip(clip.x, clip.y, clip.width, clip.height);
                  g.drawImage(this.symbolSheet, this.dotX[this.scanIndex] - (this.scanIndex - 14) * this.symbolW - this.symbolW / 2, this.dotY[this.scanIndex] - this.symbolH / 2 - scroll, 20);
               }
            }

            if (large != 0 && this.stackY[this.scanIndex] - this.tileH / 2 - scroll < this.boardBottom) {
               Rect clip = intersect(bounds, new Rect(this.reelXAlt[this.scanIndex] - this.tileW / 2, this.stackY[this.scanIndex] - this.tileH / 2 - scroll, this.tileW, this.tileH));
               if (clip != null) {
                  g.setClip(clip.x, clip.y, clip.width, clip.height);
                  g.drawImage(this.tileImage, this.reelXAlt[this.scanIndex] - (this.scanIndex - 13) * this.tileW - this.tileW / 2, this.stackY[this.scanIndex] - this.tileH / 2 - scroll, 20);
               }
            }
         } else if (this.kinds[24 - this.scanIndex - 1] != -1 && this.values[24 - this.scanIndex - 1] == 10000 && this.scanIndex > 13 && this.scanIndex < 21) {
            Rect clip = intersect(bounds, new Rect(this.slotX[this.scanIndex] - this.bonusW / 2 - 1, this.slotY[this.scanIndex] - this.bonusH / 2 - scroll, this.bonusW, this.bonusH));
            if (clip != null) {
               g.setClip(clip.x, clip.y, clip.width, clip.height);
               if (this.kinds[24 - this.scanIndex - 1] < 5) {
                  g.drawImage(
                     this.bonusSheet,
                     this.slotX[this.scanIndex] - ((this.scanIndex - 13) * this.bonusW - this.bonusW / 2),
                     this.slotY[this.scanIndex] - this.bonusH / 2 - scroll - this.kinds[24 - this.scanIndex - 1] * this.bonusH,
                     20
                  );
               } else {
                  g.drawImage(this.symbolSheet, this.slotX[this.scanIndex] - ((this.scanIndex - 13) * this.bonusW - this.bonusW / 2), this.slotY[this.scanIndex] - this.bonusH / 2 - scroll, 20);
               }
            }
         }
      }

      g.setClip(0, 0, this.boardWidth, this.boardBottom);
      // The frame's bottom edge sits 2 pixels above boardBottom, less scroll.
      g.drawImage(this.frameImage, 0, this.boardBottom - scroll - 2, 36);
      // The clip is half the marker's width and the image moves left by flip halves, so successive
      // steps alternate between its two frames.
      Rect markerClip = intersect(bounds, new Rect(this.markerX, this.markerY - scroll - this.markerImage.getHeight(), this.markerImage.getWidth() / 2, this.markerImage.getHeight()));
      if (markerClip != null) {
         g.setClip(markerClip.x, markerClip.y, markerClip.width, markerClip.height);
         g.drawImage(this.markerImage, this.markerX - this.flip * this.markerImage.getWidth() / 2, this.markerY - scroll, 36);
      }

      // Leaves the full board clip in place for whatever draws next.
      g.setClip(0, 0, this.boardWidth, this.boardBottom);
   }

   /**
    * Queues count steps, resets the clock and budget, and picks the starting band.
    */
   public void start(int count) {
      this.queued = count;
      long now = System.currentTimeMillis();
      this.startMillis = now;
      this.lastMillis = now;
      this.nowMillis = now;
      this.active = true;
      budget = 4990;
      level = 3;

      // Leaves level one below the smallest band whose threshold is under count, or at 3 when
      // there is none. Count 15 stops at level 1 and gets interval 80; count 40 runs level down to
      // -1 and gets 35.
      while (this.queued > thresholds[level] && level-- != 0) {
      }

      interval = intervals[++level];
   }

   /**
    * Call repeatedly; nothing happens until start has set active.
    */
   public void tick() {
      this.nowMillis = System.currentTimeMillis();
      if (this.active) {
         elapsed = this.nowMillis - this.lastMillis;
         if (elapsed > interval) {
            this.rotate();
            // A gap of 900 ms or more is charged as only one interval, so a long stall does not
            // drain the budget.
            if (elapsed < 900L) {
               budget = (int)(budget - elapsed);
            } else {
               budget -= interval;
            }

            // slow down step by step, spreading the remaining time budget over the remaining steps
            if (this.queued != 0 && this.queued <= thresholds[level]) {
               int reserved = 0;

               // reserved is the time the bands from level + 1 to 4 need at their base intervals;
               // from level 1 it is 10*80 + 7*160 + 3*350 = 2970.
               for (int step = 4; step > level; step--) {
                  reserved += (thresholds[step - 1] - thresholds[step]) * intervals[step];
               }

               // Moves interval from the old band's base to the next band's base and keeps any
               // extra that was added earlier.
               interval -= intervals[level];
               interval += intervals[++level];
               if (level < 3) {
                  // Spreads the budget left over the remaining steps. If 20 steps remain, budget
                  // is 4730 and reserved is 2970, then interval becomes 80 + 1760 / 20 = 168.
                  interval = intervals[level] + (budget - reserved) / this.queued;
               }
            }
         } else {
            // Records when a tick found the step not yet due.
            this.idleMillis = System.currentTimeMillis();
         }
      }
   }

   /**
    * Restores every value and colour from the starting tables; kinds and offset are left as they
    * are.
    */
   public void resetSlots() {
      for (int i = 0; i < 24; i++) {
         this.values[i] = slotWeights[i];
         this.colors[i] = slotColors[i];
      }
   }

   /**
    * Returns null when both x edges of area lie outside bounds' x range, or both y edges lie
    * outside its y range; otherwise returns the overlap. With bounds (0, 0, 240, 300) and area
    * (230, 290, 20, 20), the result is (230, 290, 10, 10).
    */
   public static Rect intersect(Rect bounds, Rect area) {
      if (((area.x < bounds.x || area.x > bounds.x + bounds.width) && (area.x + area.width < bounds.x || area.x + area.width > bounds.x + bounds.width))
         || (
            (area.y < bounds.y || area.y > bounds.y + bounds.height)
               && (area.y + area.height < bounds.y || area.y + area.height > bounds.y + bounds.height)
         )
         ) {
         return null;
      } else {
         // An edge touching the bound counts as inside, so the overlap can come out zero wide or
         // zero high.
         int x = Math.max(bounds.x, area.x);
         int y = Math.max(bounds.y, area.y);
         int width = Math.min(bounds.x + bounds.width, area.x + area.width) - Math.max(bounds.x, area.x);
         int height = Math.min(bounds.y + bounds.height, area.y + area.height) - Math.max(bounds.y, area.y);
         return new Rect(x, y, width, height);
      }
   }
}
