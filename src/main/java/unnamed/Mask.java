package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Darkens a box with a translucent colour, the one that the last Mask was made with.
 */
public final class Mask {
	private static int colour;

	public Mask(final int argb) {
		colour = argb;
	}

	public static void fill(final Graphics g, final int x, final int y, final int w, final int h) {
		fill(g, colour, x, y, w, h);
	}

	static void fill(final Graphics g, final int argb, final int x, final int y, final int w, final int h) {
		if (w <= 0 || h <= 0) {
			return;
		}
		final int[] row = new int[w];
		for (int i = 0; i < w; i++) {
			row[i] = argb;
		}
		// an image is blended where it is drawn, so one line is drawn h times
		final Image line = Image.createRGBImage(row, w, 1, true);
		for (int i = 0; i < h; i++) {
			g.drawImage(line, x, y + i, Graphics.TOP | Graphics.LEFT);
		}
	}
}
