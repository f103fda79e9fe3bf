package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The black card that names the chapter to come; it goes on by itself.
 */
public final class ChapterScene extends GameConfig {
	private final static int FRAMES = 40;

	private final byte target;
	private int frame;

	/**@param target what StoryScene.enterScene takes: the chapter before the one to come*/
	public ChapterScene(final byte target) {
		this.target = target;
	}

	public void update() {
		if (++frame > FRAMES) {
			StoryScene.enterScene(target);
		}
	}

	public void paint(final Graphics g) {
		Drawing.fillScreen(g, 0);
		final int chapter = (target + 1) % 5;
		Drawing.drawText(g, chapter == 0 ? "\u5c3e\u58f0" : "\u7b2c" + "\u4e00\u4e8c\u4e09\u56db".charAt(chapter - 1) + "\u7ae0", 120, 160, Graphics.BASELINE | Graphics.HCENTER);
	}
}
