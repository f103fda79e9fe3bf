package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import zh.system.GameMIDlet;

/**
 * The full-screen canvas: runs the scene's update() and paint() each frame on its own thread and
 * keeps the pressed keys as bits (keyCode - KEY_NUM0 for digits, 11 - keyCode for the negative codes).
 */
public final class GameView extends Canvas implements Runnable {
	private final static int FRAME_MILLIS = 50;

	/**the part that runs beside the loop: the music*/
	public final MusicPlayer controller = MusicPlayer.getInstance();
	/**set by the '#' key; the loop then ends the MIDlet*/
	public boolean exitRequested;
	private GameConfig scene;
	private Thread thread;
	/**keys pressed since the last frame, and those that the running frame sees*/
	private int keys, frameKeys;

	public GameView() {
		setFullScreenMode(true);
	}

	public void setScene(final GameConfig scene) {
		this.scene = scene;
	}

	public synchronized void start() {
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
		controller.resume();
	}

	public synchronized void pause() {
		thread = null;
	}

	public void run() {
		while (thread == Thread.currentThread()) {
			final long begin = System.currentTimeMillis();
			synchronized (this) {
				// each press is seen by one frame, so it acts once
				frameKeys = keys;
				keys = 0;
			}
			scene.update();
			repaint();
			serviceRepaints();
			if (exitRequested) {
				pause();
				GameMIDlet.instance.gameExit();
				return;
			}
			final long rest = FRAME_MILLIS - (System.currentTimeMillis() - begin);
			try {
				Thread.sleep(rest > 1 ? rest : 1);
			} catch (final InterruptedException ie) {
				return;
			}
		}
	}

	protected void paint(final Graphics g) {
		scene.paint(g);
	}

	public boolean isPressed(final int mask) {
		return (frameKeys & mask) != 0;
	}

	public synchronized void clearKeys() {
		keys = 0;
		frameKeys = 0;
	}

	public void keyPressed(final int keyCode) {
		if (keyCode == KEY_POUND) {
			exitRequested = true;
			return;
		}
		final int bit = keyCode < 0 ? 11 - keyCode : keyCode - KEY_NUM0;
		if (bit >= 0 && bit < 32) {
			synchronized (this) {
				keys |= 1 << bit;
			}
		}
	}

	protected void keyRepeated(final int keyCode) {
		final SceneListener listener = scene.inputListener;
		if (listener != null) {
			listener.keyHeld(keyCode);
		}
	}

	protected void keyReleased(final int keyCode) {
		final SceneListener listener = scene.inputListener;
		if (listener != null) {
			listener.keyReleased(keyCode);
		}
	}

	protected void pointerPressed(final int x, final int y) {
		final SceneListener listener = scene.inputListener;
		if (listener != null) {
			listener.onPointerPressed(x, y);
		}
	}

	protected void pointerDragged(final int x, final int y) {
		final SceneListener listener = scene.inputListener;
		if (listener != null) {
			listener.onPointerDragged(x, y);
		}
	}

	protected void pointerReleased(final int x, final int y) {
		final SceneListener listener = scene.inputListener;
		if (listener != null) {
			listener.onPointerReleased(x, y);
		}
	}
}
