/*
 * Cuts an image into a grid of equal frames and draws one frame, chosen by its index, at a given
 * point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A sheet of equal frames, columns by rows, numbered row by row.
 */
public final class CardSprite {
	private final Image image;
	private final int columns, width, height;

	public CardSprite(final Image image, final int columns, final int rows) {
		this.image = image;
		this.columns = columns;
		width = image.getWidth() / columns;
		height = image.getHeight() / rows;
	}

	public void draw(final Graphics g, final int frame, final int x, final int y, final int anchor) {
		// Column is frame % columns and row is frame / columns, so frame 5 of a 4-column sheet of
		// 24x32 frames is read from (24, 32).
		g.drawRegion(image, frame % columns * width, frame / columns * height, width, height, Sprite.TRANS_NONE, x, y, anchor);
	}
}
