/*
 * Keeps which of 16 trophies are unlocked, along with their display text. The constructor reads
 * category and trophy names from a text resource chosen by language, then restores the flags from
 * a record store. checkAndAward uses the badges held by the shared BadgeManager to decide whether
 * a trophy is earned, and unlock writes each new unlock at once through save. reset deletes the
 * record store and writes the flags again.
 */
import java.io.InputStream;

import javax.microedition.rms.RecordStore;

public class TrophyStore {

	private String storeName = "WoFTrophy";
	/**
	 * Cards per trophy page, read by TrophyPanel; there are four pages.
	 */
	static final byte[] pageSizes = new byte[] { 3, 3, 3, 2 };
	boolean[] unlocked = new boolean[16];
	String[] trophyNames = new String[16];
	String[] categoryNames = new String[4];
	/**
	 * Set by unlock when a flag changes; checkAndAward clears it first so that its result reports
	 * only that call.
	 */
	boolean dirty = false;
	BadgeManager badges;

	public TrophyStore(BadgeManager g) {
		for (int i = 0; i < 16; ++i) {
			unlocked[i] = false;
		}
		badges = g;
		InputStream is = null;
		StringBuffer str = new StringBuffer();
		int curByte = 0;
		int stringIndex = 0;
		try {
			is = getClass().getResourceAsStream(
					("/trophy_" + WoFApp.getLanguage()) + ".txt");
			// Reads one byte at a time as one character, and each '\n' ends a line: the first four
			// lines are category names and the rest trophy names. Text after the last newline is
			// dropped, and a missing resource or a 21st line stops reading through the caught
			// exception.
			while (curByte != -1) {
				curByte = is.read();
				if (curByte == '\n') {
					if (stringIndex <= 3) {
						categoryNames[stringIndex++] = str.toString();
					}
					else {
						trophyNames[stringIndex++ - 4] = str.toString();
					}
					str.delete(0, str.length());
				}
				else {
					str.append((char) curByte);
				}
			}
		}
		catch (Exception e) {
		}
		finally {
			try {
				if (is != null) {
					is.close();
				}
			}
			catch (Exception e) {
			}
		}
		// Runs after the names; flags come from storage when a record exists and stay false
		// otherwise.
		load();
	}

	public boolean checkAndAward(int trophyIndex) {
		dirty = false;
		// Trophies 0 to 8 each need a contiguous run of badges, in groups of 5, 7 and 3 (0–4,
		// 5–11, 12–14, and so on); trophy 9 needs trophies 2, 5 and 8; any other index returns
		// false.
		switch (trophyIndex) {
		case 0:
			for (int i = 0; i <= 4; ++i) {
				if (!badges.earned[i]) {
					return false;
				}
			}
			unlock(0);
			break;
		case 1:
			for (int i = 5; i <= 11; ++i) {
				if (!badges.earned[i]) {
					return false;
				}
			}
			unlock(1);
			break;
		case 2:
			for (int i = 12; i <= 14; ++i) {
				if (!badges.earned[i]) {
					return false;
				}
			}
			unlock(2);
			break;
		case 3:
			for (int i = 15; i <= 19; ++i) {
				if (!badges.earned[i]) {
					return false;
				}
			}
			unlock(3);
			break;
		case 4:
			for (int i = 20; i <= 26; ++i) {
				if (!badges.earned[i]) {
					return false;
				}
			}
			unlock(4);
			break;
		case 5:
			for (int i = 27; i <= 29; ++i) {
				if (!badges.earned[i]) {
					return false;
				}
			}
			unlock(5);
			break;
		case 6:
			for (int i = 30; i <= 34; ++i) {
				if (!badges.earned[i]) {
					return false;
				}
			}
			unlock(6);
			break;
		case 7:
			for (int i = 35; i <= 41; ++i) {
				if (!badges.earned[i]) {
					return false;
				}
			}
			unlock(7);
			break;
		case 8:
			for (int i = 42; i <= 44; ++i) {
				if (!badges.earned[i]) {
					return false;
				}
			}
			unlock(8);
			break;
		case 9:
			if (unlocked[2] && unlocked[5] && unlocked[8]) {
				unlock(9);
			}
			break;

		}
		return dirty;
	}

	private void load() {
		byte[] result;
		RecordStore rs = null;
		try {
			// Opened without creating it, so a missing store throws and all flags stay false; the
			// flags are kept in record 1.
			rs = RecordStore.openRecordStore(storeName, false);
			result = rs.getRecord(1);
			for (int i = 0; i < 16; i++)
				unlocked[i] = SaveManager.readBoolean(result, i);
			rs.closeRecordStore();
		}
		catch (Exception e) {
			if (rs != null) {
				try {
					rs.closeRecordStore();
				}
				catch (Exception f) {
				}
			}
		}
	}

	public void save() {
		byte[] bytes = new byte[16];
		try {
			RecordStore rs = RecordStore.openRecordStore(storeName, true);
			for (int i = 0; i < 16; ++i) {
				SaveManager.writeBoolean(bytes, i, unlocked[i]);
			}
			try {
				// setRecord fails while record 1 does not exist; addRecord then creates it, and
				// the first record added to a store gets ID 1.
				rs.setRecord(1, bytes, 0, bytes.length);
			}
			catch (Exception e) {
				try {
					rs.addRecord(bytes, 0, bytes.length);
				}
				catch (Exception f) {
				}
			}
			rs.closeRecordStore();
		}
		catch (Exception e) {
		}
	}

	public boolean unlock(int trophyIndex) {
		// Saves and sets dirty only on the first unlock; a repeat returns false with no write.
		if (!unlocked[trophyIndex]) {
			unlocked[trophyIndex] = true;
			save();
			dirty = true;
			return true;
		}
		return false;
	}

	public int countUnlocked() {
		int result = 0;
		for (int i = 0; i < unlocked.length; ++i) {
			if (unlocked[i]) {
				result++;
			}
		}
		return result;
	}

	public void reset() {
		try {
			// If deletion throws, the loop is skipped and save writes back the current flags.
			RecordStore.deleteRecordStore(storeName);
			for (int i = 0; i < 16; ++i) {
				unlocked[i] = false;
			}
		}
		catch (Exception e) {
		}
		save();
	}
}
