/**
 * Holds a grid position and the first four entries of the given array, which must have at least
 * four.
 */
public class CellRow {
   PuzzleGrid[] cells = new PuzzleGrid[4];
   int posX;
   int posY;

   public CellRow(int posY, int posX, PuzzleGrid[] source) {
      this.posX = posX;
      this.posY = posY;

      for (int i = 0; i < 4; i++) {
         this.cells[i] = source[i];
      }
   }
}
