package entities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

import util.ByteTokenReader;

/**
 * The saved session (one RMS record) and the reply of the start-up, theme and location requests
 * (content types 1 to 4), which all fill this one object.
 * <p>
 * Reply body after the status head, one record each ('\n' fields, record end 0):
 * home id, brand id, hourly flag, notice, registered, phone confirmed, phone number, alert flags,
 * notify flags, notify offered, current index, map x, map y; then the location count and one
 * record per location (id, name, alert flags, state); then the hurricane count and one record per
 * hurricane (id, name); then the theme colours (background, foreground, border, bar, title text,
 * as hex).
 */
public final class LocationStore extends AppDisplay {

	private static final String STORE_NAME = "weather";
	private static LocationStore instance;

	/** One saved location. */
	public static final class Entry {
		public String id;
		public String name;
		public int alertFlags;
		public int state;
	}

	/** Brand and features of the account. */
	public static final class Profile {
		public String brandId = "";
		public boolean hourly = true;
	}

	/** The map position of the current location. */
	public static final class Position {
		public int x;
		public int y;
	}

	public ImageCache images = ImageCache.getInstance();
	public Entry[] entries = new Entry[0];
	public int currentIndex;
	public Profile profile = new Profile();
	private final Position position = new Position();
	public PinEntry registration;

	public String pendingId, phoneNumber, statusMessage, deviceName, homeId, roamingId, registeredId,
			notice, savedKey, savedToken, zip;
	public boolean mobileConfirmed, alwaysAllow, alertsOn, notifyOffered, phoneConfirmed, registered,
			hasLocation, ready, resetPending, useStage, pendingRefresh, pendingSync;
	public int alertFlags, notifyFlags, accountState;

	private boolean trackMode;
	private String trackName;

	public static LocationStore getInstance() {
		if (instance == null) {
			instance = new LocationStore();
			instance.loadSaved();
		}
		return instance;
	}

	// ---- reply ----

	public final void parse(ByteTokenReader tok) {
		String id = tok.readString();
		if (id != null && id.length() > 0) {
			homeId = id;
		}
		profile.brandId = tok.readString();
		profile.hourly = "1".equals(tok.readString());
		notice = tok.readString();
		registered = "1".equals(tok.readString());
		phoneConfirmed = "1".equals(tok.readString());
		phoneNumber = tok.readString();
		alertFlags = Integer.parseInt(tok.readString());
		notifyFlags = Integer.parseInt(tok.readString());
		notifyOffered = "1".equals(tok.readString());
		currentIndex = Integer.parseInt(tok.readString());
		position.x = Integer.parseInt(tok.readString());
		position.y = Integer.parseInt(tok.readString());
		tok.advance();
		int n = Integer.parseInt(tok.readString());
		Entry[] list = new Entry[n];
		for (int i = 0; i < n; i++) {
			tok.advance();
			list[i] = new Entry();
			list[i].id = tok.readString();
			list[i].name = tok.readString();
			list[i].alertFlags = Integer.parseInt(tok.readString());
			list[i].state = Integer.parseInt(tok.readString());
		}
		entries = list;
		tok.advance();
		n = Integer.parseInt(tok.readString());
		HurricaneTracks[] tracks = new HurricaneTracks[n];
		for (int i = 0; i < n; i++) {
			tok.advance();
			tracks[i] = new HurricaneTracks();
			tok.readString();
			tracks[i].name = tok.readString();
		}
		HurricaneTracks.tracks = tracks;
		if (tok.advance()) {
			images.backgroundColor = Integer.parseInt(tok.readString(), 16);
			images.foregroundColor = Integer.parseInt(tok.readString(), 16);
			images.borderColor = Integer.parseInt(tok.readString(), 16);
			images.barColor = Integer.parseInt(tok.readString(), 16);
			images.textColor = Integer.parseInt(tok.readString(), 16);
			images.build(images.topBarImage.getWidth());
		}
	}

	/**
	 * Takes in a parsed reply. A start-up or location reply is this object: the session is ready.
	 * An alert-settings reply (plain text) reads "alert flags,registered,phone confirmed,status".
	 */
	public final void apply(AppDisplay response) {
		if (response != this && response.message != null) {
			String m = response.message;
			int a = m.indexOf(','), b = m.indexOf(',', a + 1), c = m.indexOf(',', b + 1);
			alertFlags = Integer.parseInt(m.substring(0, a));
			notifyFlags = alertFlags;
			alertsOn = (alertFlags & 1) != 0;
			registered = "1".equals(m.substring(a + 1, b));
			phoneConfirmed = "1".equals(m.substring(b + 1, c));
			statusMessage = m.substring(c + 1);
		}
		ready = true;
		hasLocation = entries.length > 0;
		save();
	}

	public final AppDisplay getStatus() {
		return this;
	}

	/** True when the last reply flagged alerts at the current location. */
	public final boolean hasWarnings() {
		return (flags & 1) != 0;
	}

	// ---- locations ----

	public final String getId(int i) {
		return i >= 0 && i < entries.length ? entries[i].id : null;
	}

	public final String getCurrentId() {
		return getId(currentIndex);
	}

	public final String getLocationId() {
		return getCurrentId() != null ? getCurrentId() : homeId;
	}

	public final String getCurrent() {
		return getLocationId();
	}

	public final String getLocationAt(int i) {
		return getId(i);
	}

	public final int indexOf(String id) {
		for (int i = 0; i < entries.length; i++) {
			if (entries[i].id.equals(id)) {
				return i;
			}
		}
		return -1;
	}

	public final int lookup(String id) {
		return indexOf(id);
	}

	public final String getCurrentLabel() {
		return currentIndex < entries.length ? entries[currentIndex].name : "";
	}

	public final void setLocationName(String id, String name) {
		int i = indexOf(id);
		if (i >= 0) {
			entries[i].name = name;
			save();
		}
	}

	public final void setAlert(String id, int setting) {
		int i = indexOf(id);
		if (i >= 0) {
			entries[i].alertFlags = setting;
		}
	}

	public final String getHoidSpec(int i) {
		return getId(i);
	}

	public final Position getPosition() {
		return position;
	}

	public final boolean isRoaming() {
		return currentIndex == 0 && roamingId != null;
	}

	public final boolean hasSavedLocation() {
		return homeId != null;
	}

	public final void refreshDetails(boolean all) {
		images.build(images.topBarImage.getWidth());
	}

	// ---- hurricane track mode ----

	public final void setTrackMode(boolean on) {
		trackMode = on;
	}

	public final void setTrackName(String name) {
		trackName = name;
	}

	public final boolean usesFixedLocation() {
		return trackMode;
	}

	public final boolean hasHurricane() {
		return trackMode && trackName != null;
	}

	public final String getHurricaneId() {
		return trackName;
	}

	/** The title shown while a hurricane is followed instead of a location. */
	public final String isSingleMode() {
		return "Track: " + trackName;
	}

	// ---- RMS ----

	/**
	 * Saves the session. The first registration is also kept as the saved credentials
	 * (savedKey = code, savedToken = pin) that a trial end restores for the paid server.
	 */
	public final void save() {
		if (registration != null && savedKey == null) {
			savedKey = registration.getCode();
			savedToken = registration.getPin();
		}
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bo);
			out.writeUTF(str(homeId));
			out.writeUTF(str(zip));
			out.writeUTF(str(deviceName));
			out.writeUTF(str(profile.brandId));
			out.writeUTF(str(lastMessageId));
			out.writeUTF(str(savedKey));
			out.writeUTF(str(savedToken));
			out.writeInt(accountState);
			out.writeBoolean(useStage);
			out.writeBoolean(registration != null);
			if (registration != null) {
				out.writeUTF(str(registration.getPin()));
				out.writeUTF(str(registration.getCode()));
			}
			out.writeInt(entries.length);
			for (int i = 0; i < entries.length; i++) {
				out.writeUTF(entries[i].id);
				out.writeUTF(str(entries[i].name));
			}
			out.writeInt(currentIndex);
			byte[] data = bo.toByteArray();
			RecordStore rs = RecordStore.openRecordStore(STORE_NAME, true);
			if (rs.getNumRecords() == 0) {
				rs.addRecord(data, 0, data.length);
			} else {
				rs.setRecord(1, data, 0, data.length);
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadSaved() {
		try {
			RecordStore rs = RecordStore.openRecordStore(STORE_NAME, true);
			if (rs.getNumRecords() == 0) {
				rs.closeRecordStore();
				return;
			}
			byte[] data = rs.getRecord(1);
			rs.closeRecordStore();
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			homeId = nul(in.readUTF());
			zip = nul(in.readUTF());
			deviceName = nul(in.readUTF());
			profile.brandId = in.readUTF();
			lastMessageId = in.readUTF();
			savedKey = nul(in.readUTF());
			savedToken = nul(in.readUTF());
			accountState = in.readInt();
			useStage = in.readBoolean();
			if (in.readBoolean()) {
				registration = new PinEntry();
				String pin = nul(in.readUTF());
				registration.setCredentials(pin, nul(in.readUTF()));
			}
			Entry[] list = new Entry[in.readInt()];
			for (int i = 0; i < list.length; i++) {
				list[i] = new Entry();
				list[i].id = in.readUTF();
				list[i].name = in.readUTF();
			}
			entries = list;
			currentIndex = in.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String str(String s) {
		return s == null ? "" : s;
	}

	private static String nul(String s) {
		return s.length() == 0 ? null : s;
	}

	/** Deletes the saved session; the next start registers again. */
	public static void clearUserData() {
		try {
			RecordStore.deleteRecordStore(STORE_NAME);
		} catch (Exception e) {
		}
		instance = null;
	}

	/** Drops the stored location data after the server refused it. */
	public static void reset() {
		LocationStore s = getInstance();
		s.homeId = null;
		s.entries = new Entry[0];
		s.currentIndex = 0;
		s.save();
	}
}
