/*
 * Wraps a text into lines by pixel width and groups them into pages of linesPerPage lines. Each
 * update() reveals the current page a few characters further, and paint() draws only the revealed
 * characters. Callers set the text, update until pageShown, then call nextPage until finished.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Types a text out, wrapped to the box width and paged by its height.
 */
public final class DialogBox {
	/**characters typed a frame*/
	private final static int SPEED = 2;

	/**the last page is fully shown*/
	public boolean finished;
	/**the current page is fully shown*/
	public boolean pageShown;
	private final int width, linesPerPage, colour;
	private final Font font;
	private final Vector lines = new Vector();
	private int page, shown;

	public DialogBox(final int width, final int height, final Font font, final int colour) {
		this.width = width;
		this.font = font;
		this.colour = colour;
		// Keeps at least one line per page, even when the box is shorter than one font line.
		linesPerPage = Math.max(1, height / font.getHeight());
	}

	/**@param words the text's words, joined by a space*/
	public void setText(final String[] words) {
		clear();
		final StringBuffer text = new StringBuffer();
		for (int i = 0; i < words.length; i++) {
			text.append(i > 0 ? " " : "").append(words[i]);
		}
		int start = 0;
		int lineWidth = 0;
		for (int i = 0; i < text.length(); i++) {
			final int w = font.charWidth(text.charAt(i));
			// Breaking goes by character, not by word, so the spaces that join the words are
			// measured too.
			if (lineWidth + w > width) {
				lines.addElement(text.toString().substring(start, i));
				start = i;
				lineWidth = 0;
			}
			lineWidth += w;
		}
		lines.addElement(text.toString().substring(start));
	}

	public void clear() {
		lines.removeAllElements();
		page = 0;
		shown = 0;
		finished = false;
		pageShown = false;
	}

	private int pageLength() {
		int length = 0;
		for (int i = page * linesPerPage; i < lines.size() && i < (page + 1) * linesPerPage; i++) {
			length += ((String) lines.elementAt(i)).length();
		}
		return length;
	}

	public void update() {
		// shown may overshoot the page length by up to SPEED - 1, and showPage brings it back to
		// the length.
		if (!pageShown && (shown += SPEED) >= pageLength()) {
			showPage();
		}
	}

	public void showPage() {
		shown = pageLength();
		pageShown = true;
		// The page finishes the text once it reaches the last line: with 2 lines per page and 3
		// lines, page 1 gives (1 + 1) * 2 = 4 >= 3.
		finished = (page + 1) * linesPerPage >= lines.size();
	}

	public void nextPage() {
		page++;
		shown = 0;
		pageShown = false;
	}

	public void paint(final Graphics g, final int x, final int y) {
		g.setFont(font);
		g.setColor(colour);
		// left counts the revealed characters down across the page's lines, so a line shows only
		// what remains after the lines above it.
		int left = shown;
		for (int i = 0; i < linesPerPage && left > 0 && page * linesPerPage + i < lines.size(); i++) {
			final String line = (String) lines.elementAt(page * linesPerPage + i);
			g.drawString(line.substring(0, Math.min(left, line.length())), x, y + i * font.getHeight(), Graphics.TOP | Graphics.LEFT);
			left -= line.length();
		}
	}
}
