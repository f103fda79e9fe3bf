/*
 * Shares one java.util.Random for bounded integers and random 24-bit RGB colours.
 */
package unnamed;

public final class Random {
	private final static java.util.Random random = new java.util.Random();

	/**@return 0..n-1*/
	public static int nextInt(final int n) {
		return random.nextInt(n);
	}

	public static int nextColor() {
		return random.nextInt() & 0xffffff;
	}
}
