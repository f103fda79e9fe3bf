package unnamed;

/**
 * The input that GameView hands on to a scene's inputListener.
 */
public interface SceneListener {
	void keyHeld(int type);

	void keyReleased(int type);

	boolean onPointerPressed(int x, int y);

	boolean onPointerDragged(int x, int y);

	boolean onPointerReleased(int x, int y);
}
