/**
 * Drives a computer opponent. The level constructor draws skill, risk, aggression and patience
 * traits. Each turn, chooseAction weighs spinning, buying and solving from the board's counts and
 * these traits, and sets canSolve along the way. bestWheelSpin picks a window of wedges that
 * scores well for the player's skill and shifts it by a random amount bounded by risk. pickLetter
 * builds letter weights from the vowelWeights table, adds pattern bonuses from guessed puzzle
 * cells and takes the best unused letter. pickLetter reads the canSolve flag left by the latest
 * chooseAction call, so the two are meant to run in that order each turn.
 */
public class ComputerPlayer 
{
	/**
	 * Level codes for the constructor's switch; any other value leaves all four traits at 0.
	 */
	public static final byte LEVEL_EASY = 0;
	public static final byte LEVEL_MEDIUM = 1;
	public static final byte LEVEL_HARD = 2;
	
	public boolean active = true;
	
	public int score;
	public int bonus;

	/**
	 * Traits that bias every decision. The level constructor sets skill, risk, aggression and
	 * patience, while level itself is set only by the no-argument constructor.
	 */
	public byte level,skill,patience,risk,aggression;
	
	/**
	 * chooseAction considers buying only once this reaches 250, and each full 250 adds 4 to
	 * buyChance.
	 */
	public int turns;

	/**
	 * Set by chooseAction when solveChance clears 80 - 2*skill; while it is true,
	 * bestFallbackLetter returns a hidden letter straight from the grid instead of the best-scored
	 * one.
	 */
	public boolean canSolve;
	
	public boolean spunWheel;
	public boolean solved;
	public boolean bankrupt;
	
	/**
	 * Indexed by letterIndex, so slot 0 belongs to 'A' and slot 25 to 'Z'; nextVowelIndex and
	 * computeLetterWeights read it.
	 */
	private byte vowelWeights[] = {28,11,23,17,37,9,13,15,18,1,6,28,15,34,17,16,1,36,30,35,9,5,7,2,9,1};
	
	/**
	 * These are bytes, and each pattern match adds 10 per letter. Totals stop at 127, so they
	 * never wrap negative.
	 */
	private byte[] letterScores = new byte[26];
	
	Tile persona;

    /**
     * Gives a blank opponent: level 5, empty name, default Tile, and every trait left at its
     * default 0.
     */
    public ComputerPlayer() 
    {
        level = 5;
        turns = 0;
        playerName = "";
        persona = new Tile();
    }

    /**
     * index is zero-based and the name shows index + 1, so index 0 puts 1 in place of %p in
     * localized string 19.
     */
    public ComputerPlayer(int computerLevel, int hair, int skin, int clothes, int index) 
    {
        score = 0;
        turns = 0;
        
        playerName = BitmapFont.replaceAllInt(Localizer.localizedStrings[19], "%p", index+1);

        switch (computerLevel) {
            case LEVEL_EASY: {
                skill = (byte) (1 + MathUtil.randomBelow(4));
                risk = (byte) (1 + MathUtil.randomBelow(4));
                aggression = (byte) (3 + MathUtil.randomBelow(4));
                patience = (byte) (7 + MathUtil.randomBelow(4));
                break;
            }
            case LEVEL_MEDIUM: {
                skill = (byte) (4 + MathUtil.randomBelow(4));
                risk = (byte) (3 + MathUtil.randomBelow(4));
                aggression = (byte) (5 + MathUtil.randomBelow(4));
                patience = (byte) (3 + MathUtil.randomBelow(6));
                break;
            }
            case LEVEL_HARD: {
                skill = (byte)(8 + MathUtil.randomBelow(3));
                risk = (byte)(5 + MathUtil.randomBelow(5));
                aggression = (byte)(8 + MathUtil.randomBelow(3));
                patience = (byte)(1 + MathUtil.randomBelow(7));
                break;

            }
            // Unknown level codes leave every trait at 0, so bestWheelSpin scores empty windows
            // and computeLetterWeights uses 11 as its random bound.
            default: {
                patience = 0;
                risk = 0;
                skill = 0;
                aggression = 0;
                break;
            }
        }

        persona = new Tile(hair, skin, clothes);
    }

    /**
     * Returns 0, 1 or 2. It returns 0 when spinChance ties or beats both others, and 2 when
     * buyChance leads while canSolve is false and turns is at least 250; otherwise it returns 1.
     * unsolved + hidden must be non-zero, or the integer divisions throw ArithmeticException.
     */
    public byte chooseAction(GameScreen gsRef)
    {
        // Reset first so a true left from an earlier turn cannot carry into this one.
        canSolve = false;

        int spinChance = 0;
        int buyChance = 0;
        int solveChance = 0;

        int unsolved = gsRef.board.countSolved();
        int hidden = gsRef.board.countHidden();

        // While gsRef.wrongGuessShown is set, spinChance stays 0. Example: hidden 30, unsolved 10,
        // patience 3 and aggression 5 give 3000/40 + 18 + 20 = 113.
        if(!gsRef.wrongGuessShown) {
            spinChance = (int) ((hidden * 100) / (unsolved + hidden)) + (patience * 6) + (aggression * 4);
        }

        if(!gsRef.penaltyShown) {
	        if (turns >= 250) {
	            // Example with aggression 6 and turns 500: the vowel term plus (10 - 6)*4 = 16
	            // plus (500/250)*4 = 8. The vowel term is 0 once all five vowels are used, leaving
	            // only the last two terms.
	            buyChance = (int) ((nextVowelIndex(gsRef.board) * 100) / (37) + (10 - aggression) * 4 + (turns / 250) * 4);
	        }
        }


        // Example: unsolved 10 and hidden 30 give 800/40 = 20, then skill 8 adds 16 and aggression
        // 5 adds 5, for 41.
        solveChance = (int) ((unsolved * 80) / (unsolved + hidden)) + (skill * 2) + aggression;

        computeLetterWeights();

        // The bar drops as skill rises: skill 8 needs 64, skill 2 needs 76.
        if(solveChance >= 80-(2*skill)) {
            canSolve = true;
        }

        // Ties go to spinning first, then to buying.
        if(spinChance >= buyChance && spinChance >= solveChance) {
            return 0;
        } else if (buyChance >= solveChance && buyChance >= spinChance && canSolve==false && turns >= 250) {
            return 2;
        }

        return 1;
    }

    /**
     * Returns the vowelWeights entry of the first unused vowel, checked in the order E, A, I, O,
     * U, or 0 when all five are used.
     */
    private int nextVowelIndex(PuzzleBoard board) 
    {
        if(board.usedLetters[letterIndex('E')] == false) {
            return vowelWeights[letterIndex('E')];
        }
        if(board.usedLetters[letterIndex('A')] == false) {
            return vowelWeights[letterIndex('A')];
        }
        if(board.usedLetters[letterIndex('I')] == false) {
            return vowelWeights[letterIndex('I')];
        }
        if(board.usedLetters[letterIndex('O')] == false) {
            return vowelWeights[letterIndex('O')];
        }
        if(board.usedLetters[letterIndex('U')] == false) {
            return vowelWeights[letterIndex('U')];
        }
        return 0;
    }

    /**
     * Maps 'A'..'Z' to 0..25 by subtracting ASCII 'A' (65); other characters give indexes outside
     * the 26-slot tables.
     */
    private byte letterIndex(char c) 
    {
        return (byte)(c-65);
    }

    /**
     * Slides a window of skill consecutive wedges around the 24 wedge values, wrapping with % 24.
     * It keeps the first start with the strictly highest total. Because highScore starts at 0, a
     * wheel where no window beats 0 keeps start 0.
     */
    public int bestWheelSpin(WheelScreen wsRef) 
    {
        int base = 0;
        int highScore = 0;
        int clampSkill;
        int result = 0;

        clampSkill = skill;

        for(int i = 0; i < 24; i++) 
        {
            int score = 0;

            // A skill of 0 leaves every window total at 0.
            for(int j = 0; j < clampSkill; j++) 
            {

                // special wedges are stored as codes from -4 to 0
                switch(wsRef.values[(i + j) % 24]) 
                {
                    case -4: 
                    {
                        score += 500;
                        break;
                    }

                    case 0: 
                    {
                        score += 5000;
                        break;
                    }

                    case -1: 
                    {
                        score -= 5000;
                        break;
                    }
                    case -3: 
                    {
                        score -= 2000;
                        break;
                    }

                    case -2: 
                    {
                        score += 1000;
                        break;
                    }

                    default: 
                    {
                        score += wsRef.values[(i + j) % 24];
                    }
                }

            }

            if(score > highScore) 
            {
                highScore = score;
                base = i;
            }
        }

        // A draw above 5 shifts the target forward, otherwise backward, by skill/2 plus a random
        // amount whose bound is 11 - risk.
        if(1 + MathUtil.randomBelow(10) > 5) 
        {
            result = (base + (clampSkill / 2) + (MathUtil.randomBelow(11 - risk))) % 24;
        } 
        else 
        {
            result = (base + (clampSkill / 2) - (MathUtil.randomBelow(11 - risk))) % 24;
        }

        // Java's % keeps the sign, so result here lies in -23..23 and the returned value in 5..51.
        // Example: base 5, skill 6 and forward draw 2 give (5+3+2)%24 = 10 and return 18. Base 0,
        // skill 2 and backward draw 4 give -3 and return 31.
        result = (24 - result) + 4;
        return result;
    }

    /**
     * vowelOnly 1 lets the fallback choose only vowels, 2 only non-vowels, and any other value
     * both. The result is an ASCII capital letter.
     */
    public byte pickLetter(PuzzleBoard board, byte vowelOnly) 
    {
        // Fresh random weights on each call, so pattern bonuses from the previous pick do not pile
        // up.
        letterScores = computeLetterWeights();

        // When the puzzle text ends in S, a player above skill 5 takes an unused S at once, unless
        // only vowels are allowed.
        if(board.puzzle.text.endsWith("S")) 
        {
            if(skill > 5 && board.usedLetters[letterIndex('S')] == false && vowelOnly != 1) 
            {
                return 'S';
            }
        }


        // The tiers are cumulative: skill 9 runs all five pattern groups and skill 5 only the
        // last. The third argument sets where a match must sit, as scorePattern's switch shows.
        if(skill > 8) 
        {
            scorePattern(board, "IES", (byte) 3);
            scorePattern(board, "VES", (byte) 3);
            scorePattern(board, "GING", (byte) 3);
            scorePattern(board, "CHES", (byte) 3);
            scorePattern(board, "IEVE", (byte) 3);
        }

        if(skill > 7) 
        {
            scorePattern(board, "CHR", (byte) 3);
            scorePattern(board, "OUGH", (byte) 3);
            scorePattern(board, "OUND", (byte) 3);
            scorePattern(board, "OULD", (byte) 3);
            scorePattern(board, "IGHT", (byte) 3);
        }

        if(skill > 6) 
        {

            scorePattern(board, "ING", (byte) 2);
            scorePattern(board, "ATE", (byte) 2);
            scorePattern(board, "FY", (byte) 2);
            scorePattern(board, "EN", (byte) 2);
            scorePattern(board, "ENT", (byte) 2);
            scorePattern(board, "ITY", (byte) 2);
            scorePattern(board, "ER", (byte) 2);
            scorePattern(board, "OR", (byte) 2);
            scorePattern(board, "AL", (byte) 2);
            scorePattern(board, "ISE", (byte) 2);
            scorePattern(board, "OUS", (byte) 2);
            scorePattern(board, "FUL", (byte) 2);
            scorePattern(board, "NCE", (byte) 2);
            scorePattern(board, "NESS", (byte) 2);
            scorePattern(board, "ABLE", (byte) 2);
            scorePattern(board, "TION", (byte) 2);
            scorePattern(board, "ARY", (byte) 2);
            scorePattern(board, "DOM", (byte) 2);
            scorePattern(board, "SHIP", (byte) 2);
            scorePattern(board, "BILE", (byte) 2);
            scorePattern(board, "CIAN", (byte) 2);
            scorePattern(board, "SION", (byte) 2);
        }

        if(skill > 5) 
        {
            scorePattern(board, "SUB", (byte) 1);
            scorePattern(board, "INTER", (byte) 1);
            scorePattern(board, "DE", (byte) 1);
            scorePattern(board, "CO", (byte) 1);
            scorePattern(board, "BE", (byte) 1);
            scorePattern(board, "OUT", (byte) 1);
            scorePattern(board, "OVER", (byte) 1);
            scorePattern(board, "UNDER", (byte) 1);
            scorePattern(board, "RE", (byte) 1);
            scorePattern(board, "TRI", (byte) 1);
            scorePattern(board, "MIS", (byte) 1);
            scorePattern(board, "PRE", (byte) 1);
            scorePattern(board, "IN", (byte) 1);
            scorePattern(board, "UN", (byte) 1);
            scorePattern(board, "DIS", (byte) 1);
            scorePattern(board, "TRANS", (byte) 1);
        }

        if(skill > 4) 
        {

            scorePattern(board, "OF", (byte) 0);
            scorePattern(board, "THE", (byte) 0);
            scorePattern(board, "AND", (byte) 0);
            scorePattern(board, "AN", (byte) 0);
            scorePattern(board, "IN", (byte) 0);
            scorePattern(board, "ON", (byte) 0);
            scorePattern(board, "TO", (byte) 0);
            scorePattern(board, "FOR", (byte) 0);
            scorePattern(board, "AS", (byte) 0);
            scorePattern(board, "THAT", (byte) 0);
            scorePattern(board, "WHO", (byte) 0);
        }

        // Adding 65 turns the 0..25 index back into its capital letter.
        return (byte) (bestFallbackLetter(board, vowelOnly) + 65);
    }

    /**
     * Counts placements of pattern across the grid and adds 10 per pattern letter per placement to
     * letterScores. A placement may start at any cell and wrap into the next row. Guessed cells
     * must hold the pattern letter, unguessed cells other than 37 match anything, and a cell
     * holding 37 rules the placement out. At least one guessed cell must match.
     */
    private void scorePattern(PuzzleBoard board, String pattern, byte anchor) 
    {
        byte i = 0;
        byte j = 0;
        byte k = 0;
        byte patternCount = 0;

        for(i = 0; i < 4; i++) 
        {
            for(j = 0; j < 14; j++) 
            {
                boolean patternExists = false;

                for(k = 0; k < pattern.length(); k++) 
                {
                    // Example: j 12 and k 3 give dx 1 on row i + 1.
                    int dy = i + ((j + k) / 14);
                    int dx = (j + k) % 14;

                    if(dy >= 4) 
                    {
                        patternExists = false;
                        break;
                    }

                    if(board.puzzle.letters[dy][dx] == pattern.charAt(k) && board.puzzle.guessed[dy][dx] == true) 
                    {
                        patternExists = true;
                    } 
                    else if((board.puzzle.letters[dy][dx] != 37 && board.puzzle.guessed[dy][dx] == true) || (board.puzzle.letters[dy][dx] == 37)) 
                    {
                        patternExists = false;
                        break;
                    }
                }

                if(patternExists) 
                {

                    // If an unguessed cell lies under a pattern letter that is already used, the
                    // whole call returns, which drops the counts from earlier placements too; only
                    // placements that fit inside one row get this check.
                    if(j + pattern.length() <= 14) 
                    {
                        for(k = 0; k < pattern.length(); k++) 
                        {
                            if(board.puzzle.guessed[i][j + k] == false) 
                            {
                                if(board.usedLetters[letterIndex(pattern.charAt(k))] == true) 
                                {
                                    return;
                                }
                            }
                        }
                    }

                    switch(anchor) 
                    {
                        case 0: 
                        {
                            // Counts at column 0, when the match ends at column 14 or wraps, or
                            // when 37 cells sit on both sides. The edge tests come first, so j - 1
                            // and j + length stay inside the row.
                            if((j == 0 || (j + pattern.length()) == 14) || !(j > 0 && (j + pattern.length() - 1) < 14) || (board.puzzle.letters[i][j - 1] == 37 && board.puzzle.letters[i][j + pattern.length()] == 37)) 
                            {
                                patternCount++;
                            }
                            break;
                        }

                        case 1: 
                        {
                            // Counts at column 0, when the match reaches column 14 or beyond, or
                            // with a 37 cell before it and a non-37 cell after it.
                            if((j == 0) || !(j > 0 && (j + pattern.length()) < 14) || (board.puzzle.letters[i][j - 1] == 37 && board.puzzle.letters[i][j + pattern.length()] != 37)) 
                            {
                                patternCount++;
                            }
                            break;
                        }

                        case 2: 
                        {
                            // Counts when the match ends exactly at column 14, starts at column 0
                            // or wraps, or with a non-37 cell before it and a 37 cell after it.
                            if(((j + pattern.length()) == 14) || !(j > 0 && (j + pattern.length() - 1) < 14) || (board.puzzle.letters[i][j - 1] != 37 && board.puzzle.letters[i][j + pattern.length()] == 37)) 
                            {
                                patternCount++;
                            }
                            break;
                        }

                        case 3: 
                        {
                            patternCount++;
                            break;
                        }
                    }
                }
            }
        }

        // Example: ING counted twice adds 20 to each of I, N and G; a repeated letter, such as the
        // two S in NESS, gains 10 per occurrence per count.
        for(i = 0; i < patternCount; i++) 
        {
            for(j = 0; j < pattern.length(); j++) 
            {
                letterScores[letterIndex(pattern.charAt(j))] = (byte) Math.min(Byte.MAX_VALUE, letterScores[letterIndex(pattern.charAt(j))] + 10);
            }
        }
    }

    /**
     * When canSolve is set, returns the first hidden cell in row order whose letter isVowel
     * rejects and is not 37; this ignores vowelOnly and used letters. Otherwise takes the unused
     * allowed letter with the strictly highest score, so ties keep the earlier letter. Returns 0
     * ('A') when no letter scores above 0.
     */
    private int bestFallbackLetter(PuzzleBoard board, byte vowelOnly) 
    {
        byte highScore = 0;
        int result = 0;
        int i,j;

        if(canSolve) 
        {
            for(i = 0; i < 4; i++) 
            {
                for(j = 0; j < 14; j++) 
                {
                    if(board.puzzle.guessed[i][j] == false && MenuScreen.isVowel(board.puzzle.letters[i][j]) == false && board.puzzle.letters[i][j] != 37) 
                    {
                        return letterIndex((char) board.puzzle.letters[i][j]);
                    }
                }
            }
        }

        for(i = 0; i < letterScores.length; i++) 
        {
            if(letterScores[i] > highScore && board.usedLetters[i] == false) 
            {
                if((vowelOnly != 2 && MenuScreen.isVowel((byte) (i + 65)))
                    || (vowelOnly != 1 && MenuScreen.isVowel((byte) (i + 65)) == false)) 
                    {
                    highScore = letterScores[i];
                    result = i;
                }
            }
        }

        return result;
    }

    /**
     * Each weight is the vowelWeights entry minus a random product plus 11 - skill, floored at 0.
     * Example: weight 20, skill 8 and draws 2 and 3 give 20 - (1+2)*3 + 3 = 14.
     */
    private byte[] computeLetterWeights() 
    {
        byte[] result = new byte[26];
        int i;

        for(i = 0; i < 26; i++) 
        {
            result[i] = (byte) Math.max(0, vowelWeights[i] - ((1 + MathUtil.randomBelow(11 - skill)) * (MathUtil.randomBelow(5))) + (11 - skill));
        }

        return result;
    }

    public String playerName;
}
