/*
 * Checks the start-up chapter. It also checks that pausing the MIDlet ends the frame thread and
 * stops the music, and that startApp starts a new thread and plays the music on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

import zh.system.GameMIDlet;

public class GameTest {
	@BeforeClass
	public static void start() {
		Phone.start();
	}

	@Test
	public void startsOnChapterOne() {
		assertTrue(GameMIDlet.instance instanceof Start);
		assertEquals(1, GameState.getPlayer().chapter);
	}

	@Test
	public void pauseStopsFramesAndMusicUntilResumed() throws Exception {
		MusicPlayer.getInstance().play("/data/town.mid");
		final Thread loop = (Thread) Phone.get(GameMIDlet.canvas, "thread");
		// The loop thread is taken before pausing, because pause() sets the field to null.
		GameMIDlet.instance.pauseApp();
		loop.join(2000);
		assertFalse(loop.isAlive());
		assertNotEquals(Player.STARTED, music().getState());

		GameMIDlet.instance.startApp();
		assertTrue(((Thread) Phone.get(GameMIDlet.canvas, "thread")).isAlive());
		assertEquals(Player.STARTED, music().getState());
	}

	private static Player music() {
		// Reads MusicPlayer's private player by reflection.
		return (Player) Phone.get(MusicPlayer.getInstance(), "player");
	}
}
