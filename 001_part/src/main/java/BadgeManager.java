/*
 * Tracks 45 badges and 21 progress counters, reading badge names from a per-language text resource
 * and persisting both arrays in two record stores. Callers bump a counter with recordProgress,
 * then call checkAwards with a ruleset and badge index; met thresholds go through award, which
 * marks the badge, saves immediately and counts it. Ruleset 0 owns badges 0 to 14 and counters 0
 * to 2, ruleset 1 badges 15 to 29 and counters 7 to 9, ruleset 2 badges 30 to 44 and counters 14
 * to 16.
 */
import java.io.InputStream;

import javax.microedition.rms.RecordStore;

public class BadgeManager {
	private String[] recordStoreNames = {"WoFBadges", "WoFBadgeData"};
	static final int[][] thresholds = {{5, 7, 3}, {5, 7, 3}, {5, 7, 3}};
	boolean[] earned = new boolean[45];
	String[] badgeNames = new String[45];
	String[] headers = new String[3];
	/**
	 * Three blocks of 7, one per ruleset, addressed as type * 7 + amount.
	 */
	int[] counters = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	int newlyEarned = 0;
	
	public BadgeManager() {
		int i = 0;
		for(i = 0; i < 45; i++) {
			earned[i] = false;
		}
		i = 0;
		StringBuffer tmp = new StringBuffer();
		int ch = '0';
		int lineCounter = 0;
		InputStream is = null;
		try {
			is = this.getClass().getResourceAsStream("/badges_" + WoFApp.getLanguage() + ".txt"); //badges.txt must have unix line endings!
			while(ch != -1) {
				ch = is.read();
				if(ch == '\n') {
					if(lineCounter <= 2) // header section
						headers[lineCounter++] = tmp.toString();
					else
						badgeNames[lineCounter++ - 3] = tmp.toString();
					tmp.delete(0, tmp.length());
					continue;
				}
				tmp.append((char)ch);
			}
			is.close();
			is = null;
		} catch (Exception e) {
		} finally {
			if(is != null) {
				try {
					is.close();
				} catch (Exception e) {}
			}
		}
		// Runs even if reading names failed; stored values replace the all-false defaults when the
		// stores exist.
		load();
	}
	
	public int checkAwards(int rulesetType, int category, int score) {
		// rulesetType is the category of rules that applies to this game.
		// category is the index of the badge being checked.
		newlyEarned = 0;
		// Counter checks use exact equality, so a badge is granted only if the check runs while
		// the counter holds that value; e.g. ruleset 0, any category 1 to 4, with counters[0] at
		// 25 awards badge 2.
		switch(rulesetType) {
			case 0:
				switch (category) {
				case 0:
					award(0);
					break;
				case 1:
				case 2:
				case 3:
				case 4:
					if(counters[0] == 5)
						award(1);
					if(counters[0] == 25)
						award(2);
					if(counters[0] == 75)
						award(3);
					if(counters[0] == 150)
						award(4);
					break;
				case 5: // 5, 6, 7 and 8 rules here
				case 6:
				case 7:
				case 8:
					if(counters[1] == 1)
						award(5);
					if(counters[1] == 25)
						award(6);
					if(counters[1] == 75)
						award(7);
					if(counters[1] == 150)
						award(8);
					break;
				case 9: // 9, 10 and 11 rules here
				case 10:
				case 11:
					if(counters[2] == 25)
						award(9);
					if(counters[2] == 75)
						award(10);
					if(counters[2] == 150)
						award(11);
					break;
				case 12: // 12, 13 and 14 rules here
				case 13:
				case 14:
					// Score tiers add up: a score of 30000 awards badges 12 and 13 in one call,
					// returning 2 if neither was earned before.
					if(score > 4999)
						award(12);
					if(score > 24999)
						award(13);
					if(score > 49999)
						award(14);
					break;
				default:
					break;
				}
				break;
		case 1:
			switch(category) {
			case 15:
				award(15);
				break;
			case 16:
			case 17:
			case 18:
			case 19:
				if(counters[7] == 5)
					award(16);
				if(counters[7] == 25)
					award(17);
				if(counters[7] == 75)
					award(18);
				if(counters[7] == 150)
					award(19);
				break;
			case 20:
			case 21:
			case 22:
			case 23:
				if(counters[8] == 1)
					award(20);
				if(counters[8] == 25)
					award(21);
				if(counters[8] == 75)
					award(22);
				if(counters[8] == 150)
					award(23);
				break;
			case 24:
			case 25:
			case 26:
				if(counters[9] == 25)
					award(24);
				if(counters[9] == 75)
					award(25);
				if(counters[9] == 150)
					award(26);
				break;
			case 27:
			case 28:
			case 29:
				if(score > 4999)
					award(27);
				if(score > 24999)
					award(28);
				if(score > 49999)
					award(29);
				break;
			default:
				break;
			}
			break;
		case 2:
			switch(category) {
			case 30:
				award(30);
				break;
			case 31:
			case 32:
			case 33:
			case 34:
				if(counters[14] == 5)
					award(31);
				if(counters[14] == 25)
					award(32);
				if(counters[14] == 75)
					award(33);
				if(counters[14] == 150)
					award(34);
				break;
			case 35:
			case 36:
			case 37:
			case 38:
				if(counters[15] == 1)
					award(35);
				if(counters[15] == 25)
					award(36);
				if(counters[15] == 75)
					award(37);
				if(counters[15] == 150)
					award(38);
				break;
			case 39:
			case 40:
			case 41:
				if(counters[16] == 25)
					award(39);
				if(counters[16] == 75)
					award(40);
				if(counters[16] == 150)
					award(41);
				break;
			case 42:
			case 43:
			case 44:
				if(score > 4999)
					award(42);
				if(score > 24999)
					award(43);
				if(score > 49999)
					award(44);
				break;
			default:
				break;
			}
			break;
		}
		return newlyEarned;
	}

	
	/**
	 * Record an award in the badges object.
	 * @param award the badge won
	 * @return true if this is a newly won badge, false if we already have it...
	 */
	public boolean award(int award) {
		// An already-earned badge is neither recounted nor resaved, so repeated checks at the same
		// value return 0.
		if(!earned[award]) {
			earned[award] = true;
			save();
			newlyEarned++; // count of badges newly earned in this check
			return true;
		}
		return false;
	}

	/**
	 * For example, type 1 with amount 0 bumps counters[7], and type 0 with amount 2 bumps
	 * counters[2]. Each type has 7 counters, so the index must stay below 21.
	 */
	public void recordProgress(int type, int amount) {
		// counter index is derived from both parameters
		counters[type * 7 + amount]++;
		save();
	}


	private void load() {
		int needsResetA = 0;
		byte[] buffer = null;
		RecordStore rs = null;
		try {
			// Opened without creating, so on a first run this throws and the defaults stay; if
			// only the second store is missing, badges load but counters keep their values.
			rs = RecordStore.openRecordStore(this.recordStoreNames[0], false);
			buffer = rs.getRecord(1);
			for(int i = 0; i < 45; i++)
				earned[i] = SaveManager.readBoolean(buffer, i);
			rs.closeRecordStore();
			rs = null;
			rs = RecordStore.openRecordStore(this.recordStoreNames[1], false);
			buffer = rs.getRecord(1);
			for(int i = 0; i < this.counters.length; i++) {
				// Counter i occupies bytes i * 4 to i * 4 + 3, matching save; counter 2 is read
				// from bytes 8 to 11.
				this.counters[i] = SaveManager.readInt(buffer, (i * 4));
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			if(rs != null) {
				try {
					rs.closeRecordStore();
				} catch (Exception e1) {}
			}
		}
	}


	/**
	 * Write the current badge data to persistant storage.
	 */
	private void save() {
		int needsResetA = 0;
		// One 84-byte buffer (21 counters times 4) serves both records: badge flags are written
		// first, then the counters are written over it for the second store.
		byte[] buffer = new byte[counters.length * 4];
		try {
			RecordStore rs = RecordStore.openRecordStore(this.recordStoreNames[0], true);
			for(int i = 0; i < 45; i++)
				SaveManager.writeBoolean(buffer, i, earned[i]);
			try {
			 	// setRecord fails while record 1 does not exist, as in a new store; addRecord then
			 	// creates it, and the first record of a store gets ID 1, where load looks.
			 	rs.setRecord(1, buffer, 0, buffer.length);
			} catch(Exception e) {
				try {
					rs.addRecord(buffer, 0, buffer.length);
				} catch(Exception e1) {}
			}
			rs.closeRecordStore();

			rs = null;
			rs = RecordStore.openRecordStore(this.recordStoreNames[1], true);
			for(int i = 0; i < this.counters.length; i++)
				SaveManager.writeInt(buffer, i * 4, counters[i]);
			try {
			 	rs.setRecord(1, buffer, 0, buffer.length);
			} catch(Exception e) {
				try {
					rs.addRecord(buffer, 0, buffer.length);
				} catch(Exception e1) {}
			}
			rs.closeRecordStore();
		} catch(Exception e) {
		}
	}
	
	// Reset all badge data
	public void reset() {
		try {
			RecordStore.deleteRecordStore(this.recordStoreNames[0]);
			RecordStore.deleteRecordStore(this.recordStoreNames[1]);
			for(int i = 0; i < 45; i++)
				earned[i] = false;
			for(int i = 0; i < this.counters.length; i++)
				counters[i] = 0;
		} catch(Exception e) {}
		// Recreates both stores holding zeros, so the next load reads a zeroed state.
		save(); // to make sure the recordsets are empty...
	}
	
}
