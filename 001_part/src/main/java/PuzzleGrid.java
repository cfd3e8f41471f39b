/**
 * Lays puzzle letters out in a 4-row, 14-column grid: format bytes fill a row left to right, and
 * each byte 32, the ASCII space, moves on to the start of the next row. The puzzle's text is kept
 * in text.
 */
public class PuzzleGrid 
{
	
	byte[][] letters = new byte[4][14];
	boolean[][] shown = new boolean[4][14];
	boolean[][] guessed = new boolean[4][14];
	boolean[][] fixed = new boolean[4][14];
	String text;

	/**
	 * The puzzle array must contain a 0 byte, which ends text; the other constructor reads exactly
	 * 59 format bytes instead.
	 */
	public PuzzleGrid(byte[] puzzle, byte[] format) 
	{
		int group = 0;
		int column = 0;
		int i = 0;
		int len = 0;

		while (puzzle[len] != 0) 
		{
			len++;
		}

		try 
		{
			text = new String(puzzle, 0, len,"ISO-8859-1");
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		for(i = 0; i < format.length; i++) 
		{
			if(format[i]==32) 
			{
				group++;
				column = 0;
			} 
			else 
			{
				letters[group][column++] = format[i];
			}
		}
	}
	
	public PuzzleGrid(String text,byte[] format) 
	{
		int group = 0;
		int i;
		int len = 0;

		this.text = new String(text);
		for(i = 0; i < 59; i++) 
		{
			if(format[i]==32) 
			{
				group++;
				len = 0;
			} 
			else 
			{
				letters[group][len++] = format[i];
			}
		}

	}
}
