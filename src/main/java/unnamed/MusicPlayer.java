package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays one MIDI resource in a loop. Where the phone has no MIDI device the game plays on silent.
 */
public final class MusicPlayer {
	private static MusicPlayer instance;
	private Player player;
	/**whether pause() stopped the music, so that resume() plays it on*/
	private boolean paused;

	public static MusicPlayer getInstance() {
		if (instance == null) {
			instance = new MusicPlayer();
		}
		return instance;
	}

	public void play(final String path) {
		release();
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/midi");
			player.setLoopCount(-1);
			player.start();
		} catch (final Exception e) {
			// no MIDI device or no such file
			e.printStackTrace();
		}
	}

	public void stop() {
		paused = false;
		try {
			if (player != null) {
				player.stop();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public void release() {
		stop();
		if (player != null) {
			player.close();
			player = null;
		}
	}

	public void pause() {
		if (player != null && player.getState() == Player.STARTED) {
			stop();
			paused = true;
		}
	}

	public void resume() {
		if (paused) {
			paused = false;
			try {
				player.start();
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}
}
