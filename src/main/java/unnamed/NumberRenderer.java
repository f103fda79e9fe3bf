package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws glyph strings and numbers. There is no glyph sheet, so a glyph is its character, drawn
 * with Fonts.normal.
 */
public final class NumberRenderer {
	public static int[] encode(final String text) {
		final int[] glyphs = new int[text.length()];
		for (int i = 0; i < glyphs.length; i++) {
			glyphs[i] = text.charAt(i);
		}
		return glyphs;
	}

	/**draws the first count glyphs; the anchor may hold VCENTER*/
	public void drawGlyphs(final Graphics g, final int[] glyphs, final int count, final int x, final int y, final int anchor) {
		final char[] chars = new char[count];
		for (int i = 0; i < count; i++) {
			chars[i] = (char) glyphs[i];
		}
		final Font font = Fonts.normal;
		g.setFont(font);
		int top = y;
		int textAnchor = anchor;
		if ((anchor & Graphics.VCENTER) != 0) {
			// strings take no VCENTER
			top -= font.getHeight() / 2;
			textAnchor = anchor & ~Graphics.VCENTER | Graphics.TOP;
		}
		g.drawString(new String(chars), x, top, textAnchor);
	}

	/**draws at most n glyphs of value*/
	public void drawNumber(final Graphics g, final int value, final int n, final int x, final int y, final int anchor) {
		final int[] glyphs = encode(String.valueOf(value));
		drawGlyphs(g, glyphs, Math.min(n, glyphs.length), x, y, anchor);
	}
}
