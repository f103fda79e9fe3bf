package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A scene that GameView runs: update() once a frame, then paint(Graphics).
 */
public abstract class GameConfig {
	/**gets the pointer and the held and released keys, none while null*/
	public SceneListener inputListener;

	public abstract void update();

	public abstract void paint(Graphics g);
}
