package unnamed;

public final class Config {
	/**screen shake offsets; StoryScene shakes with [1], whose first is 0, the resting place*/
	public final static int[][] shakeX = {{0}, {0, 6, -6, 3, -3}};
	public final static int[][] shakeY = {{0}, {0, -4, 4, 2, -2}};
	/**ATTACK moves the story on without a battle*/
	public static boolean skipBattles;
}
