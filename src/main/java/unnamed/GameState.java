package unnamed;

/**
 * The state of the player and of the companion whom INVITE hires.
 */
public final class GameState {
	private final static GameState player = new GameState(Strings.actorNames[0], 0, 5000);
	private final static GameState companion = new GameState("", -1, 0);

	public String name;
	/**the chapter being played*/
	public byte chapter;
	public byte freeMode;
	public final int[] flags = new int[8];
	/**below 0 the player can't fight*/
	public int status;
	public int money;

	private GameState(final String name, final int status, final int money) {
		this.name = name;
		this.status = status;
		this.money = money;
	}

	public static GameState getPlayer() {
		return player;
	}

	public static GameState getCompanion() {
		return companion;
	}
}
