/*
 * Paints full-screen fills and clips for 240x320, two-tone frames and name boxes, and white text
 * in Fonts.normal.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The boxes and texts of the 240x320 screen.
 */
public final class Drawing {
	public static void fillScreen(final Graphics g, final int colour) {
		g.setColor(colour);
		g.fillRect(0, 0, 240, 320);
	}

	public static void resetClip(final Graphics g) {
		g.setClip(0, 0, 240, 320);
	}

	public static void drawFrame(final Graphics g, final int x, final int y, final int w, final int h) {
		g.setColor(0x52c644);
		// drawRect covers w + 1 pixels, hence w - 1; the darker border sits one pixel inside the
		// light one.
		g.drawRect(x, y, w - 1, h - 1);
		g.setColor(0x33652b);
		g.drawRect(x + 1, y + 1, w - 3, h - 3);
	}

	public static void drawNameBox(final Graphics g, final int x, final int y, final int w, final int h) {
		g.setColor(0x33652b);
		// The fill comes first, so the frame drawn after it stays on top.
		g.fillRect(x, y, w, h);
		drawFrame(g, x, y, w, h);
	}

	public static void drawText(final Graphics g, final String s, final int x, final int y, final int anchor) {
		g.setFont(Fonts.normal);
		g.setColor(0xffffff);
		g.drawString(s, x, y, anchor);
	}
}
