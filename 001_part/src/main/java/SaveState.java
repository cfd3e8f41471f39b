/*
 * Copies the running game's state into a flat byte record in an RMS store and rebuilds it from
 * that record. The GameScreen constructor reads from the players, board, spinner and app. open
 * sizes a buffer, fills it with transfer in write mode and stores it as record 1. The String
 * constructor loads record 1 and runs transfer in read mode. transfer is the one layout for both
 * directions, so a field added to one side must be added to the other at the same position.
 * Failures in opening, reading or storing are caught and ignored; with no record, the fields keep
 * their Java defaults.
 */
import javax.microedition.rms.RecordStore;

/**
 * One saved game in record 1 of a store named in SaveManager.storeNames. The GameScreen
 * constructor takes the snapshot, open writes it and the String constructor reads it back; the
 * write and the read must handle the same fields in the same order.
 */
public class SaveState {

    int p1Hair, p1Skin, p1Clothes;
    int p2Hair, p2Skin, p2Clothes;
    /**
     * Each per-player array is indexed by player slot 0 to 2.
     */
    int[] scores = new int[3];
    int[] turns = new int[3];
    int[] bonuses = new int[3];
    byte[] levels = new byte[3];
    byte[] aggressions = new byte[3];
    byte[] risks = new byte[3];
    byte[] skills = new byte[3];
    byte[] patiences = new byte[3];
    boolean[] spunWheels = new boolean[3];
    boolean[] solvedFlags = new boolean[3];
    String[] playerNames = new String[3];
    boolean[] usedLetters = new boolean[26];
    boolean singlePlayer;
    boolean solvingPhase;
    boolean penaltyShown;
    boolean wrongGuessShown;
    boolean showHint;
    byte mode;
    byte roundNumber;
    byte currentPlayer;
    byte playerCount;
    byte lastCategory;
    byte nextState;
    byte stateCode;
    byte lastAction;
    int roundScore;
    int highScore;
    int selectedRow;
    int selectedCol;
    /**
     * Both grids are 4 rows by 14 columns, the size of the puzzle's shown and guessed arrays
     * copied in the constructor.
     */
    boolean[][] shownGrid = new boolean[4][14];
    boolean[][] guessedGrid = new boolean[4][14];
    /**
     * Despite the name, this holds milliseconds already elapsed, not a start time. It stays 0
     * unless the snapshot was taken in state 8 during the solving phase.
     */
    long roundStartMillis;

    /**
     * Requires gs.players to hold three non-null entries, with a persona on slots 1 and 2;
     * otherwise the copy throws NullPointerException.
     */
    public SaveState(GameScreen gs) {
        p1Hair = gs.players[1].persona.hair;
        p1Skin = gs.players[1].persona.skin;
        p1Clothes = gs.players[1].persona.clothes;
        p2Hair = gs.players[2].persona.hair;
        p2Skin = gs.players[2].persona.skin;
        p2Clothes = gs.players[2].persona.clothes;
        for (int i = 0; i < 3; i++) {
            scores[i] = gs.players[i].score;
            turns[i] = gs.players[i].turns;
            bonuses[i] = gs.players[i].bonus;
            levels[i] = gs.players[i].level;
            aggressions[i] = gs.players[i].aggression;
            risks[i] = gs.players[i].risk;
            skills[i] = gs.players[i].skill;
            patiences[i] = gs.players[i].patience;
            spunWheels[i] = gs.players[i].spunWheel;
            solvedFlags[i] = gs.players[i].solved;
            playerNames[i] = gs.players[i].playerName;
        }
        for (int i = 0; i < 26; i++) {
            usedLetters[i] = gs.board.usedLetters[i];
        }
        singlePlayer = gs.singlePlayer;
        solvingPhase = gs.solvingPhase;
        penaltyShown = gs.penaltyShown;
        wrongGuessShown = gs.wrongGuessShown;
        showHint = gs.spinner.showHint;
        mode = gs.mode;
        roundNumber = gs.roundNumber;
        currentPlayer = gs.currentPlayer;
        playerCount = gs.playerCount;
        lastCategory = gs.lastCategory;
        nextState = gs.nextState;
        stateCode = gs.stateCode;
        lastAction = gs.app.lastAction;
        roundScore = gs.roundScore;
        highScore = gs.highScore;
        selectedRow = gs.board.setId;
        selectedCol = gs.board.setIndex;
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 14; col++) {
                shownGrid[row][col] = gs.board.puzzle.shown[row][col];
                guessedGrid[row][col] = gs.board.puzzle.guessed[row][col];
            }
        }
        // Only a running solve timer is kept, as the milliseconds already gone.
        if (stateCode == 8 && solvingPhase) {
            // For example, a roundStartTime set 30000 ms before the snapshot stores about 30000.
            roundStartMillis = System.currentTimeMillis() - gs.roundStartTime;
        }
    }

    /**
     * If the store cannot be opened, store stays null. The close then throws, and that is caught.
     * data stays null, so every field keeps its default and each playerNames entry stays null.
     */
    public SaveState(String storeName) {
        byte[] data = null;
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(storeName, false);
            data = store.getRecord(1);
        } catch (Exception exception) {
        }
        try {
            store.closeRecordStore();
        } catch (Exception exception) {
        }
        if (data != null) {
            transfer(data, false);
        }
    }

    /**
     * Writes the snapshot to record 1 of the store, creating both when missing.
     */
    public void open(String storeName) {
        // 268 bytes of fixed fields, then one byte per char of each name.
        int requiredCapacity = 268;
        // The fixed part works out as 12 ints (48), 8 bytes, 5 flags, 9 score/turn/bonus ints
        // (36), 15 trait bytes and 144 flags (3+3+26+56+56), plus three 4-byte name lengths (12):
        // 268 in total. The names "A", "Player 2" and "Player 3" add 1+8+8, giving 285. Every
        // playerNames entry must be non-null here.
        for (int i = 0; i < 3; i++) {
            requiredCapacity += playerNames[i].length();
        }
        byte[] data = new byte[requiredCapacity];
        transfer(data, true);
        RecordStore store = null;
        try {
            // true creates the store when it does not exist.
            store = RecordStore.openRecordStore(storeName, true);
        } catch (Exception exception) {
        }
        try {
            // setRecord fails when record 1 does not exist yet. The fallback addRecord then adds
            // it, and in a new RMS store the first record added gets ID 1.
            store.setRecord(1, data, 0, data.length);
        } catch (Exception exception) {
            try {
                store.addRecord(data, 0, data.length);
            } catch (Exception nested) {
            }
        }
        try {
            store.closeRecordStore();
        } catch (Exception exception) {
        }
    }

    /**
     * Writes every field into data, or reads every field from it, in one order.
     */
    private void transfer(byte[] data, boolean write) {
        // Scalars are gathered into local arrays so that one loop per type serves both directions.
        // In read mode these locals are filled, and the block at the end copies them back into the
        // fields. roundStartMillis is split into its high and low 32-bit halves.
        int[] ints = { p1Hair, p1Skin, p1Clothes, p2Hair, p2Skin, p2Clothes,
                roundScore, highScore, selectedRow, selectedCol,
                (int) (roundStartMillis >> 32), (int) roundStartMillis };
        byte[] bytes = { mode, roundNumber, currentPlayer, playerCount, lastCategory, nextState,
                stateCode, lastAction };
        boolean[] flags = { singlePlayer, solvingPhase, penaltyShown, wrongGuessShown, showHint };
        int pos = 0;
        for (int i = 0; i < ints.length; i++, pos += 4) {
            if (write) {
                SaveManager.writeInt(data, pos, ints[i]);
            } else {
                ints[i] = SaveManager.readInt(data, pos);
            }
        }
        for (int i = 0; i < bytes.length; i++, pos++) {
            if (write) {
                SaveManager.writeByte(data, pos, bytes[i]);
            } else {
                bytes[i] = SaveManager.readByte(data, pos);
            }
        }
        for (int i = 0; i < flags.length; i++, pos++) {
            if (write) {
                SaveManager.writeBoolean(data, pos, flags[i]);
            } else {
                flags[i] = SaveManager.readBoolean(data, pos);
            }
        }
        // These rows are the field arrays themselves, so reading writes straight into the fields
        // and needs no copy-back.
        int[][] intRows = { scores, turns, bonuses };
        for (int r = 0; r < intRows.length; r++) {
            for (int i = 0; i < 3; i++, pos += 4) {
                if (write) {
                    SaveManager.writeInt(data, pos, intRows[r][i]);
                } else {
                    intRows[r][i] = SaveManager.readInt(data, pos);
                }
            }
        }
        byte[][] byteRows = { levels, aggressions, risks, skills, patiences };
        for (int r = 0; r < byteRows.length; r++) {
            for (int i = 0; i < 3; i++, pos++) {
                if (write) {
                    SaveManager.writeByte(data, pos, byteRows[r][i]);
                } else {
                    byteRows[r][i] = SaveManager.readByte(data, pos);
                }
            }
        }
        // Each grid is stored row by row: the four shown rows, then the four guessed rows. Each
        // inner row array is filled in place.
        boolean[][] flagRows = { spunWheels, solvedFlags, usedLetters, shownGrid[0], shownGrid[1],
                shownGrid[2], shownGrid[3], guessedGrid[0], guessedGrid[1], guessedGrid[2],
                guessedGrid[3] };
        for (int r = 0; r < flagRows.length; r++) {
            for (int i = 0; i < flagRows[r].length; i++, pos++) {
                if (write) {
                    SaveManager.writeBoolean(data, pos, flagRows[r][i]);
                } else {
                    flagRows[r][i] = SaveManager.readBoolean(data, pos);
                }
            }
        }
        // Each name is a four-byte length followed by one byte per char, as in SaveManager.
        for (int i = 0; i < 3; i++) {
            if (write) {
                SaveManager.writeInt(data, pos, playerNames[i].length());
                pos += 4;
                for (int c = 0; c < playerNames[i].length(); c++) {
                    // The byte cast keeps only the low 8 bits of each char, so only chars 0 to 255
                    // survive the round trip.
                    SaveManager.writeByte(data, pos++, (byte) playerNames[i].charAt(c));
                }
            } else {
                int length = SaveManager.readInt(data, pos);
                pos += 4;
                StringBuffer name = new StringBuffer();
                for (int c = 0; c < length; c++) {
                    // The mask turns the signed byte back into the range 0 to 255. For example,
                    // byte -23 becomes char 233.
                    name.append((char) (SaveManager.readByte(data, pos++) & 255));
                }
                playerNames[i] = name.toString();
            }
        }
        // Only read mode copies the locals back. In write mode, the fields were already the source
        // of the data.
        if (!write) {
            p1Hair = ints[0];
            p1Skin = ints[1];
            p1Clothes = ints[2];
            p2Hair = ints[3];
            p2Skin = ints[4];
            p2Clothes = ints[5];
            roundScore = ints[6];
            highScore = ints[7];
            selectedRow = ints[8];
            selectedCol = ints[9];
            // The low half is masked so that its sign bit does not spread into the upper 32 bits.
            // For example, 30000 ms is stored as ints[10]=0 and ints[11]=30000, and it rejoins as
            // 30000.
            roundStartMillis = ((long) ints[10] << 32) | (ints[11] & 0xFFFFFFFFL);
            mode = bytes[0];
            roundNumber = bytes[1];
            currentPlayer = bytes[2];
            playerCount = bytes[3];
            lastCategory = bytes[4];
            nextState = bytes[5];
            stateCode = bytes[6];
            lastAction = bytes[7];
            singlePlayer = flags[0];
            solvingPhase = flags[1];
            penaltyShown = flags[2];
            wrongGuessShown = flags[3];
            showHint = flags[4];
        }
    }
}
