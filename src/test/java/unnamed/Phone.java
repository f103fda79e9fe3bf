/*
 * Boots the game headless in MicroEmulator on a 240x320 device and drives it from tests. Keys go
 * straight to the canvas, state is read from private fields by reflection, and each wait polls
 * every 20 ms for up to 30 seconds. start() must run before the other helpers, because they read
 * GameMIDlet.canvas.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

import zh.system.GameMIDlet;

/** Starts the game as MicroEmulator does and plays it from a test. */
final class Phone {
	/**
	 * These are negative Canvas key codes, and GameView keeps code c as bit 11 - c, so FIRE (-5)
	 * becomes bit 16.
	 */
	static final int DOWN = -2, RIGHT = -4, FIRE = -5;
	/**
	 * Values of the state field of StoryScene.
	 */
	static final byte DIALOG = 13, GAMBLING = 16, SELECT = 17;

	static void start() {
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
				"--resizableDevice", "240", "320", "unnamed.Start"});
		// the chapter card, the loading steps, then the story
		waitFor(() -> GameMIDlet.canvas != null && scene() instanceof ChapterScene);
		waitFor(() -> scene() instanceof StoryScene);
		waitFor(() -> state() == DIALOG);
	}

	static Object scene() {
		return get(GameMIDlet.canvas, "scene");
	}

	static StoryScene story() {
		return (StoryScene) scene();
	}

	static byte state() {
		return (Byte) get(scene(), "state");
	}

	/** enters chapter n (1..9) as GOTO does, the test's own chapter files included */
	static void load(final int chapter) {
		StoryScene.enterScene((byte) (chapter - 1));
		waitFor(() -> state() != 0);
	}

	static void press(final int keyCode) {
		GameMIDlet.canvas.keyPressed(keyCode);
		// A press counts for one frame only, so the 150 ms pause, three 50 ms frames, lets the
		// game see it before the next press.
		sleep(150);
	}

	/** confirms the dialogs until done holds */
	static void playUntil(final BooleanSupplier done) {
		waitFor(() -> {
			// FIRE is pressed only while a story dialog waits and done does not yet hold, so no
			// press is made once the goal is reached.
			if (!done.getAsBoolean() && scene() instanceof StoryScene && state() == DIALOG) {
				press(FIRE);
			}
			return done.getAsBoolean();
		});
	}

	/** plays to the chapter's menu and takes its row */
	static void choose(final int row) {
		playUntil(() -> state() == SELECT);
		for (int i = 0; i <= row; i++) {
			press(DOWN);
		}
		press(FIRE);
	}

	static Object section(final String label) {
		return ((java.util.Hashtable) get(story(), "scripts")).get(label);
	}

	static boolean runs(final Object section) {
		return scene() instanceof StoryScene && get(story(), "script") == section;
	}

	static void waitFor(final BooleanSupplier condition) {
		final long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			sleep(20);
		}
	}

	static void sleep(final long millis) {
		try {
			Thread.sleep(millis);
		} catch (final InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	static Object get(final Object target, final String name) {
		try {
			final Field field = target.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(target);
		} catch (final ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
