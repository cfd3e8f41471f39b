/*
 * Plays MIDI tracks from bundled resources through one MMAPI Player, with the track number
 * indexing parallel path and MIME arrays. play reuses the loaded player when the same track is
 * requested again and otherwise stops, closes and reloads; the static currentTrack records what is
 * loaded, so -1 forces a reload.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

// Wrapper class for MIDI playback
public class SoundPlayer {
	
	Player player;
	byte trackIndices[] =      new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8};
	boolean enabled = false;
	private static short currentTrack = -1;
	private static final String[] trackPaths = new String[] {
		"/audio/snd_opening.mid",
		"/audio/snd_puzzle.mid",
		"/audio/snd_timeout.mid",
		"/audio/snd_spin.mid",
		"/audio/snd_correct.mid",
		"/audio/snd_wrong.mid",
		"/audio/snd_vowels.mid",
		"/audio/snd_bankrupt.mid",
		"/audio/win_music.mid"
	};
	private static final String[] trackMimeTypes = new String[] {"audio/midi", "audio/midi", "audio/midi", "audio/midi", "audio/midi", "audio/midi", "audio/midi", "audio/midi", "audio/midi"};
	private long lastPlayTime = 0;
	
	public void resetCurrent() {
		SoundPlayer.currentTrack = -1;
	}
	
	public void loadTrack(byte track) {
		try {
			player = Manager.createPlayer(this.getClass().getResourceAsStream(trackPaths[track]), trackMimeTypes[track]);
			player.realize();
			// Each start plays the track once.
			player.setLoopCount(1);
		} catch (Exception e) {
		} // do nothing on error
	}
	
	public void playTrack(byte track) {
		// alias for play()
		this.play(track);
	}
	
	public void play(byte track) {
		// Nothing happens while enabled is false.
		if(enabled) {
			if(lastPlayTime != 0) {
			}
			lastPlayTime = System.currentTimeMillis();
			if(track != SoundPlayer.currentTrack) { // requesting a change in tracks...
				stop(); // handles resetting currentTrack
			}
			try {
				if(track != SoundPlayer.currentTrack) { // see above
					loadTrack(track);
				}
				player.start();
				currentTrack = track;
				GameRunner.resumeMenu = false;
			} catch (Exception e) {
				// reset the track so it is reloaded next time
				SoundPlayer.currentTrack = -1;
			}
		}
	}
	
	public void stop() {
		// stops and releases the current player
		try {
			try {
				// Releasing the player fully lets loadTrack build a new one; any failure here,
				// including when no player is loaded, is absorbed by the inner catch.
				player.stop();
				player.deallocate();
				player.close();
				player = null;
				currentTrack = -1;
			} catch (Exception e) {}
		} catch (Exception e2) {
			currentTrack = -1;
		}
	}
	
}
