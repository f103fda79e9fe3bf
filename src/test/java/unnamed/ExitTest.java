/*
 * Checks that the '#' key ends the frame thread within two seconds and that the emulator then
 * drops the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import zh.system.GameMIDlet;

public class ExitTest {
	@Test
	public void poundKeyEndsTheMidlet() throws Exception {
		Phone.start();
		final GameMIDlet game = GameMIDlet.instance;
		// The thread is read before the key is pressed, because pause() sets the field to null.
		final Thread loop = (Thread) Phone.get(GameMIDlet.canvas, "thread");
		GameMIDlet.canvas.keyPressed(Canvas.KEY_POUND);
		loop.join(2000);
		assertFalse(loop.isAlive());
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != game);
	}
}
