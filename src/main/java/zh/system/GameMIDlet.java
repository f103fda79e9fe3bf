/*
 * MIDlet entry point that builds one GameView from a GameConfig, shows it, and forwards platform
 * lifecycle calls to it; the static fields let other code reach the MIDlet, its Display and the
 * canvas.
 */
package zh.system;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.GameView;
import unnamed.GameConfig;

public class GameMIDlet extends MIDlet {
	public static GameMIDlet instance;
	public static Display display;
	public static GameView canvas;

	// ---------------------------------------------------------------------------

	public GameMIDlet(GameConfig gameConfig) {
		instance = this;
		// display
		display = Display.getDisplay(this);
		// canvas
		canvas = new GameView();
		// game config
		canvas.setScene(gameConfig);
		display.setCurrent(canvas);
	}

	// ---------------------------------------------------------------------------

	public void startApp() throws MIDletStateChangeException {
		canvas.start();
	}

	public void pauseApp() {
		canvas.pause();
		// Pausing stops both the canvas and its controller.
		canvas.controller.pause();
	}

	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
	}

	public void gameExit() {
		try {
			// destroyApp runs before notifyDestroyed, which tells the platform the MIDlet has
			// finished.
			destroyApp(true);
			notifyDestroyed();
		} 
		catch (MIDletStateChangeException e) {
			// exit was refused: clear the flag and keep running
			canvas.exitRequested = false;
			canvas.start();
		}
	}

	// ---------------------------------------------------------------------------
	private static boolean debugOutput = false;

	public static void cout(String s) {
		// debugOutput starts false, so cout prints nothing unless that flag is changed; testout
		// always prints.
		if (debugOutput)
			System.out.println(s);
	}

	public static void testout(String s) {
		System.out.println(s);
	}
}
