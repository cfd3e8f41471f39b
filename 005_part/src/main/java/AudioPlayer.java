/*
 * Plays a preview downloaded from a URL, keeping at most one Player and a state number that the
 * canvas reads for its player bar. play either resumes the current player at a new position or
 * closes it and starts a download thread. run only builds a player if no other play or stop
 * changed the URL or state in the meantime. Player events set the state to playing or stopped.
 * While the state is playing, a helper thread repaints the bar every half second. state and player
 * are changed under the object's lock.
 */
import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays a track preview through MMAPI. getState gives 0 when nothing is loaded, 1 while the audio
 * downloads, 2 while it plays and 3 when it is loaded but not playing. The canvas's player bar
 * follows the state: buffering while it loads, the progress bar while it plays.
 */
public final class AudioPlayer implements PlayerListener, Runnable {

    private final MainCanvas canvas;
    private Player player;
    private String url;
    private int state;
    /**
     * Level from 0 to 100. It is applied to each new player as soon as that player starts.
     */
    private int volume = 60;

    public AudioPlayer(MainCanvas canvas) {
        this.canvas = canvas;
    }

    /** Starts the preview at url; a new url is downloaded first, in the background. */
    public synchronized void play(String url, int startMillis) throws MediaException {
        // Same URL with a loaded player: no new download, just a seek and a restart. Media time is
        // in microseconds, so 2000 ms becomes 2,000,000.
        if (player != null && url.equals(this.url)) {
            player.setMediaTime(startMillis * 1000L);
            player.start();
            return;
        }
        close();
        this.url = url;
        state = 1;
        new Thread(this).start();
    }

    /** Downloads the audio and starts it, unless stop came first. */
    public void run() {
        // The URL is captured when the thread starts. If play moved on to another URL, or stop
        // changed the state, while the data was downloading, the new player is closed instead of
        // used.
        String loading = url;
        try {
            byte[] data = Billboard.fetch(loading);
            Player p = Manager.createPlayer(new ByteArrayInputStream(data), "audio/x-wav");
            synchronized (this) {
                if (state != 1 || !loading.equals(url)) {
                    p.close();
                    return;
                }
                player = p;
                player.addPlayerListener(this);
                player.realize();
                // Applies the saved level to the new player. This runs under the same lock that
                // play and stop take.
                setVolume(volume);
                player.start();
            }
        } catch (Exception e) {
            // A failed download or a failed player returns the state to 0 and hides the bar.
            synchronized (this) {
                state = 0;
            }
            canvas.setBuffering(false);
            canvas.setAudioVisible(false);
        }
    }

    public synchronized void stop() {
        if (player != null) {
            try {
                player.stop();
                player.setMediaTime(0);
            } catch (MediaException e) {
            }
            // A loaded player is rewound and left in state 3. With no player, as during a
            // download, the state becomes 0, which makes run drop the download.
            state = 3;
        } else {
            state = 0;
        }
    }

    public synchronized void pause() {
        if (player != null) {
            try {
                player.stop();
            } catch (MediaException e) {
            }
            state = 3;
        }
    }

    /**
     * Only play calls this, and play holds the lock.
     */
    private void close() {
        if (player != null) {
            player.close();
            player = null;
        }
        state = 0;
    }

    public synchronized int getState() {
        return state;
    }

    public void setVolume(int level) {
        // Clamps the level: 130 becomes 100, and -5 becomes 0.
        volume = Math.max(0, Math.min(100, level));
        if (player != null) {
            VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
            if (control != null) {
                control.setLevel(volume);
            }
        }
        canvas.repaintPlayerBar();
    }

    public int getVolume() {
        return volume;
    }

    /** How far the preview has played, in percent. */
    public synchronized int getProgress() {
        if (player == null || player.getDuration() <= 0) {
            return 0;
        }
        // Both values are in microseconds: 15,000,000 of 30,000,000 gives 50.
        return (int) (player.getMediaTime() * 100 / player.getDuration());
    }

    public void playerUpdate(Player p, String event, Object data) {
        if (PlayerListener.STARTED.equals(event)) {
            synchronized (this) {
                state = 2;
            }
            canvas.setBuffering(false);
            canvas.setAudioVisible(true);
            new Thread() {
                public void run() {
                    // The loop ends by itself once the state leaves 2, on a stop, a pause or the
                    // end of the media.
                    while (AudioPlayer.this.getState() == 2) {
                        canvas.repaintPlayerBar();
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }.start();
        } else if (PlayerListener.END_OF_MEDIA.equals(event) || PlayerListener.STOPPED.equals(event)) {
            synchronized (this) {
                state = 3;
            }
            canvas.setAudioVisible(false);
        }
    }
}
