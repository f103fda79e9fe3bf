package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Darkens the whole screen with a translucent colour, for the fade to black.
 */
public final class Fader {
	private int colour;

	public void setColor(final int argb) {
		colour = argb;
	}

	public void paint(final Graphics g) {
		Mask.fill(g, colour, 0, 0, 240, 320);
	}
}
