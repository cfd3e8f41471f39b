/*
 * Persists the player's settings, statistics and current game as record 1 of the "WoFSettings"
 * record store, and tracks which named per-mode game stores hold saves. save() lays values out in
 * a fixed order using the little-endian helpers at the bottom, and load() must read them back in
 * exactly that order, so a field added to one needs the same field at the same position in the
 * other. save() reads the first player's name and persona from the GameRunner, so it needs
 * app.gameScreen set. recordPlayed, deleteStore and resetDefaults keep app.recentItems, a
 * most-recent-first list of store indices, in step with the stores on the device.
 */
import javax.microedition.rms.RecordStore;

public class SaveManager {

    private WoFApp app;

    public static BadgeManager badges;
    public static TrophyStore trophies;
    public static PerformanceStats stats;

    /**
     * Last SaveState made by selectStore or recordPlayed; each call replaces it, and it is null
     * until the first one.
     */
    SaveState storeLoader = null;

    /**
     * Indexed by the values mapStoreIndex returns and by the entries of app.recentItems;
     * resetDefaults deletes every one of these stores.
     */
    static final String[] storeNames = { "WoFSoloSave", "WoFCareerSave", "WoFChallenge",
            "WoFPotdSave", "WoFTournament1", "WoFTournament2",
            "WoFTournament3", "WoFWeekly", "WoFMonthly", "WoFQuarterly" };

    /**
     * Loads saved settings at once. WoFApp.initGame builds this before it creates the GameRunner,
     * so on first start load() finds app.gameScreen null and puts the persona bytes into WoFApp's
     * static fields.
     */
    public SaveManager(WoFApp app) {
        this.app = app;
        load();
    }

    /**
     * Restores what save() wrote. A missing store or record leaves everything unchanged. If the
     * buffer ends early, the ArrayIndexOutOfBoundsException is caught, but the fields read before
     * it keep their new values.
     */
    public void load() {
        byte[] data = null;
        int pos = 0;
        int length = 0;
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("WoFSettings",
                    false);
            data = store.getRecord(1);
        } catch (Exception exception) {
        }
        // When the open failed, store is still null, and the NullPointerException from this close
        // is absorbed by the empty catch.
        try {
            store.closeRecordStore();
        } catch (Exception exception) {
        }

        if (data != null) {
            try {
                // Strings are a 4-byte length followed by one byte per character; e.g. "Hi" takes
                // 6 bytes: 02 00 00 00, then the two characters.
                length = readInt(data, pos);
                pos += 4;
                app.statusText = "";
                for (int i = 0; i < length; i++) {
                    app.statusText = new StringBuffer().append(app.statusText)
                            .append((char) readByte(data, pos++)).toString();
                }
                length = readInt(data, pos);
                pos += 4;
                WoFApp.playerName = "";
                for (int i = 0; i < length; i++) {
                    WoFApp.playerName = new StringBuffer()
                            .append(WoFApp.playerName)
                            .append((char) readByte(data, pos++)).toString();
                }

                // Six triples of score, wins and losses, 12 bytes each, matching the six-element
                // arrays in WoFApp.
                for (int i = 0; i < 6; i++) {
                    WoFApp.scores[i] = readInt(data, pos);
                    pos += 4;
                    WoFApp.wins[i] = readInt(data, pos);
                    pos += 4;
                    WoFApp.losses[i] = readInt(data, pos);
                    pos += 4;
                }
                WoFApp.playerCount = readInt(data, pos);
                pos += 4;
                // Both arrays are reallocated to the stored count, replacing WoFApp's two-player
                // defaults; all active flags come first, then all scores.
                WoFApp.playerActive = new boolean[WoFApp.playerCount];
                WoFApp.playerScores = new int[WoFApp.playerCount];
                for (int i = 0; i < WoFApp.playerCount; i++) {
                    WoFApp.playerActive[i] = readBoolean(data, pos++);
                }
                for (int i = 0; i < WoFApp.playerCount; i++) {
                    WoFApp.playerScores[i] = readInt(data, pos);
                    pos += 4;
                }
                WoFApp.round = readInt(data, pos);
                pos += 4;
                WoFApp.turnCount = readInt(data, pos);
                pos += 4;
                // Times are stored in whole seconds, so the reload multiplies by 1000.
                WoFApp.playTimeMillis = (long) readInt(data, pos);
                WoFApp.playTimeMillis *= 1000L;
                pos += 4;
                length = readInt(data, pos);
                pos += 4;
                WoFApp.profileName = "";
                for (int i = 0; i < length; i++) {
                    WoFApp.profileName = new StringBuffer()
                            .append(WoFApp.profileName)
                            .append((char) readByte(data, pos++)).toString();
                }
                WoFApp.bestTimeMillis = (long) readInt(data, pos);
                WoFApp.bestTimeMillis *= 1000L;
                pos += 4;
                app.soundPlayer.enabled = readBoolean(data, pos++);
                WoFApp.wheelPosition = readByte(data, pos++);
                WoFApp.bonusPoints = readInt(data, pos);
                pos += 4;
                // Reads one int per slot of app.recentItems (12 in WoFApp), so the array length
                // must equal the one used when the record was saved.
                for (int i = 0; i < app.recentItems.length; i++) {
                    app.recentItems[i] = readInt(data, pos);
                    pos += 4;
                }
                WoFApp.coinCount = readInt(data, pos);
                pos += 4;
                WoFApp.lives = readInt(data, pos);
                pos += 4;
                WoFApp.showHints = readBoolean(data, pos++);
                WoFApp.vibrationOn = readBoolean(data, pos++);
                WoFApp.tutorialDone = readBoolean(data, pos++);

                // One byte per element of WoFApp.unlocked; only a stored 1 becomes true.
                for (int i = 0; i < WoFApp.unlocked.length; i++) {
                    WoFApp.unlocked[i] = readBoolean(data, pos++);
                }

                // Each item is three ints. Restored items are appended to app.items, so any
                // entries already in the Vector stay ahead of them.
                int itemCount = readInt(data, pos);
                pos += 4;
                for (int i = 0; i < itemCount; i++) {
                    int[] item = new int[3];
                    for (int j = 0; j < item.length; j++) {
                        item[j] = readInt(data, pos);
                        pos += 4;
                    }
                    app.items.addElement(item);
                }

                // These four bytes go to different places: WoFApp statics when no GameRunner
                // exists yet, otherwise the first player's active flag and persona. save() always
                // writes them from the first player.
                if (app.gameScreen == null) {
                    WoFApp.timerEnabled = readBoolean(data, pos++);
                    WoFApp.personaHair = readByte(data, pos++);
                    WoFApp.personaSkin = readByte(data, pos++);
                    WoFApp.personaClothes = readByte(data, pos++);
                } else {
                    app.gameScreen.gameScreen.players[0].active = readBoolean(
                            data, pos++);
                    app.gameScreen.gameScreen.players[0].persona.hair = readByte(
                            data, pos++);
                    app.gameScreen.gameScreen.players[0].persona.skin = readByte(
                            data, pos++);
                    app.gameScreen.gameScreen.players[0].persona.clothes = readByte(
                            data, pos++);
                }
                // The final byte is the one save() took from WoFApp.getMode(); navigate hands it
                // to Localization.setLanguage.
                WoFApp.navigate(readByte(data, pos++));
                return;
            } catch (Exception exception2) {
            }
        }
    }

    /**
     * Serializes the fields in the order load() reads them and stores the result as record 1 of
     * "WoFSettings", creating the store if needed. It dereferences
     * app.gameScreen.gameScreen.players[0] throughout, so it can run only after the GameRunner
     * exists. Store failures are swallowed.
     */
    public void save() {
        int requiredCapacity = 0;
        int pos = 0;
        // The constant plus the terms below cover the fixed-width fields, each string's length
        // prefix and bytes, 5 bytes per player (flag plus score), 12 per item and 4 per recent
        // slot. The total is 11 bytes more than is written, and that tail stays zero; load() never
        // reads it.
        requiredCapacity += 132;
        requiredCapacity += 5 * WoFApp.playerCount;
        requiredCapacity += WoFApp.profileName.length() + app.statusText.length()
                + app.gameScreen.gameScreen.players[0].playerName.length() + 12 * app.items.size()
                + 4 * app.recentItems.length;
        requiredCapacity++;
        requiredCapacity++;
        requiredCapacity++;
        requiredCapacity++;
        requiredCapacity++;
        requiredCapacity++;
        requiredCapacity += WoFApp.unlocked.length;
        requiredCapacity += 3;
        byte[] data = new byte[requiredCapacity];
        RecordStore store = null;

        writeInt(data, pos, app.statusText.length());
        pos += 4;
        for (int i = 0; i < app.statusText.length(); i++) {
            writeByte(data, pos++, (byte) app.statusText.charAt(i));
        }
        writeInt(data, pos, app.gameScreen.gameScreen.players[0].playerName.length());
        // Copies the first player's current name into the static, so it matches what load() will
        // restore into WoFApp.playerName.
        WoFApp.playerName = app.gameScreen.gameScreen.players[0].playerName;
        pos += 4;
        for (int i = 0; i < app.gameScreen.gameScreen.players[0].playerName.length(); i++) {
            writeByte(data, pos++, (byte) app.gameScreen.gameScreen.players[0].playerName.charAt(i));
        }
        for (int i = 0; i < 6; i++) {
            writeInt(data, pos, WoFApp.scores[i]);
            pos += 4;
            writeInt(data, pos, WoFApp.wins[i]);
            pos += 4;
            writeInt(data, pos, WoFApp.losses[i]);
            pos += 4;
        }

        writeInt(data, pos, WoFApp.playerCount);
        pos += 4;
        for (int i = 0; i < WoFApp.playerCount; i++) {
            writeBoolean(data, pos++, WoFApp.playerActive[i]);
        }
        for (int i = 0; i < WoFApp.playerCount; i++) {
            writeInt(data, pos, WoFApp.playerScores[i]);
            pos += 4;
        }

        writeInt(data, pos, WoFApp.round);
        pos += 4;
        writeInt(data, pos, WoFApp.turnCount);
        pos += 4;
        // Truncates to whole seconds; e.g. 125999 ms is stored as 125 and reloads as 125000 ms.
        writeInt(data, pos, (int) (WoFApp.playTimeMillis / 1000L));
        pos += 4;
        writeInt(data, pos, WoFApp.profileName.length());
        pos += 4;
        for (int i = 0; i < WoFApp.profileName.length(); i++) {
            writeByte(data, pos++, (byte) WoFApp.profileName.charAt(i));
        }
        writeInt(data, pos, (int) (WoFApp.bestTimeMillis / 1000L));
        pos += 4;
        writeBoolean(data, pos++, app.soundPlayer.enabled);
        writeByte(data, pos++, WoFApp.wheelPosition);
        writeInt(data, pos, WoFApp.bonusPoints);
        pos += 4;
        for (int i = 0; i < app.recentItems.length; i++) {
            writeInt(data, pos, app.recentItems[i]);
            pos += 4;
        }
        writeInt(data, pos, WoFApp.coinCount);
        pos += 4;
        writeInt(data, pos, WoFApp.lives);
        pos += 4;
        writeBoolean(data, pos++, WoFApp.showHints);
        writeBoolean(data, pos++, WoFApp.vibrationOn);
        writeBoolean(data, pos++, WoFApp.tutorialDone);

        for (int i = 0; i < WoFApp.unlocked.length; i++) {
            writeBoolean(data, pos++, WoFApp.unlocked[i]);
        }
        writeInt(data, pos, app.items.size());
        pos += 4;
        for (int i = 0; i < app.items.size(); i++) {
            for (int j = 0; j < 3; j++) {
                writeInt(data, pos, ((int[]) app.items.elementAt(i))[j]);
                pos += 4;
            }
        }

        writeBoolean(data, pos++, app.gameScreen.gameScreen.players[0].active);
        writeByte(data, pos++, app.gameScreen.gameScreen.players[0].persona.hair);
        writeByte(data, pos++, app.gameScreen.gameScreen.players[0].persona.skin);
        writeByte(data, pos++, app.gameScreen.gameScreen.players[0].persona.clothes);
        // Narrowed to a byte, so only the low 8 bits of the mode survive the round trip.
        writeByte(data, pos++, (byte) WoFApp.getMode());
        try {
            store = RecordStore.openRecordStore("WoFSettings", true);
        } catch (Exception exception) {
        }
        // setRecord throws when record 1 does not exist yet, as in a newly created store. The
        // fallback addRecord then creates it, and the first record added to an empty store gets ID
        // 1.
        try {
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
     * Uses storeIndex directly as a storeNames position, without mapStoreIndex, so it must be 0 to
     * 9.
     */
    public void selectStore(int storeIndex) {
        storeLoader = new SaveState(storeNames[storeIndex]);
    }

    /**
     * Saves the current game into the store that mapStoreIndex picks and moves that store index to
     * the front of the recent list. Does nothing in demo mode or when idx maps to -1. E.g. idx 5
     * maps to 3, so the game goes to "WoFPotdSave" and 3 becomes recentItems[0].
     */
    public void recordPlayed(int idx) {
        if (WoFApp.demoMode) {
            return;
        }
        idx = mapStoreIndex(idx);
        if (idx != -1) {
            storeLoader = new SaveState(app.gameScreen.gameScreen);
            storeLoader.open(storeNames[idx]);
            pushRecent(idx);
        }
    }

    /**
     * Removes any earlier copy of item so it appears once, then shifts everything right, dropping
     * the last slot. The shift starts at index 11, so it relies on the array having 12 slots. E.g.
     * [3, 5, -1, ...] with item 5 becomes [3, -1, ...] after removal and then [5, 3, -1, ...].
     */
    private void pushRecent(int item) {

        int i;
        for (i = 0; i < app.recentItems.length; i++) {
            if (app.recentItems[i] == item) {
                removeRecent(i, item);
                break;
            }
        }

        for (i = 11; i > 0; i--) {
            app.recentItems[i] = app.recentItems[i - 1];
        }
        app.recentItems[0] = item;
    }

    /**
     * Clears the first occurrence of item at or after index, shifts later entries left over the
     * gap, then sets the last slot to -1. E.g. [3, 5, 7, -1, ...] with item 5 gives [3, 7, -1,
     * ...]. If item is absent nothing moves, but the last slot is still set to -1.
     */
    private void removeRecent(int index, int item) {
        boolean found = false;
        for (int i = index; i < app.recentItems.length; i++) {
            if (found) {
                app.recentItems[i - 1] = app.recentItems[i];
            } else {
                if (item == app.recentItems[i]) {

                    app.recentItems[i] = -1;
                    found = true;
                }
            }
        }
        app.recentItems[app.recentItems.length - 1] = -1;
    }

    /**
     * A failed delete is ignored, and the recent list is updated anyway.
     */
    public void deleteStore(int idx) {
        idx = mapStoreIndex(idx);
        try {
            RecordStore.deleteRecordStore(storeNames[idx]);
        } catch (Exception exception) {
        }
        removeRecent(0, idx);
    }

    public boolean containsRecent(int item) {
        for (int i = 0; i < app.recentItems.length; i++) {
            if (app.recentItems[i] == item) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a caller's index to a storeNames position: 0 to 3 all share store 0, 4 gives 1, 5 gives
     * 3, 6 gives 2, 7 uses app.lastAction unchanged, and anything else gives -1.
     */
    private int mapStoreIndex(int idx) {
        switch (idx) {
        case 0:
        case 1:
        case 2:
        case 3:
            idx = 0;
            break;
        case 4:
            idx = 1;
            break;
        case 5:
            idx = 3;
            break;
        case 6:
            idx = 2;
            break;
        case 7:
            idx = app.lastAction;
            break;
        default:
            idx = -1;
        }
        return idx;
    }

    /**
     * These helpers read and write at an absolute offset and leave advancing it to the caller;
     * booleans take one byte, 1 or 0.
     */
    static final void writeBoolean(byte[] buffer, int pos, boolean value) {
        if (value) {
            buffer[pos] = 1;
        } else {
            buffer[pos] = 0;
        }
    }

    static final void writeByte(byte[] buffer, int pos, byte value) {
        buffer[pos] = value;
    }

    /**
     * Little-endian, lowest byte first; e.g. 258 (0x102) is written as 02 01 00 00.
     */
    static final void writeInt(byte[] buffer, int pos, int value) {
        for (int i = 0; i < 4; i++) {
            buffer[pos + i] = (byte) (value >> (i << 3) & 255);
        }
    }

    /**
     * Only a stored 1 counts as true; every other byte reads as false.
     */
    static final boolean readBoolean(byte[] buffer, int pos) {
        if (buffer[pos] == 1) {
            return true;
        }
        return false;
    }

    static final byte readByte(byte[] buffer, int pos) {
        return buffer[pos];
    }

    /**
     * Masking with 255 stops sign extension of each byte, and the sum wraps so negative values
     * survive: FF FF FF FF reads back as -1.
     */
    static final int readInt(byte[] buffer, int pos) {
        int result = 0;
        for (int i = 0; i < 4; i++) {
            result += (buffer[pos + i] & 255) << (i << 3);
        }
        return result;
    }

    /**
     * Restores a fresh profile. It clears the recent list, deletes every game store, turns any
     * glyphCodes entry equal to 32 into 16, and resets the wheel position, sound and the first
     * player's count, name and persona. It then saves, overwriting the settings record.
     */
    public void resetDefaults() {
        for (int i = 0; i < app.recentItems.length; i++) {
            app.recentItems[i] = -1;
        }
        // Deleting a store that does not exist throws; the empty catch lets the loop go on to the
        // remaining names.
        for (int i = 0; i < storeNames.length; i++) {
            try {
                RecordStore.deleteRecordStore(storeNames[i]);
            } catch (Exception exception) {
            }
        }
        for (int i = 0; i < app.glyphCodes.length; i++) {
            if (app.glyphCodes[i] == 32) {
                app.glyphCodes[i] = 16;
            }
        }
        WoFApp.wheelPosition = -1;
        app.soundPlayer.enabled = false;
        app.gameScreen.gameScreen.playerCount = 1;
        app.gameScreen.gameScreen.players[0].playerName = "";
        app.gameScreen.gameScreen.players[0].active = true;
        app.gameScreen.gameScreen.players[0].persona.hair = 0;
        app.gameScreen.gameScreen.players[0].persona.skin = 0;
        app.gameScreen.gameScreen.players[0].persona.clothes = 0;
        save();
    }
}
