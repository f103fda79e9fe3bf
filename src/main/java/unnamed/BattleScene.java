package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A stand-in for the battle, which this project does not hold: it shows a battle screen for a
 * moment, then moves the story on as a skipped battle does.
 */
public final class BattleScene extends GameConfig {
	private final static int FRAMES = 40;

	private final int chapter;
	private int frame;

	/**
	 * @param chapter the chapter that the battle is fought in
	 * @param storyBattle a battle of the story; the stand-in has only these
	 */
	public BattleScene(final int chapter, final boolean storyBattle) {
		this.chapter = chapter;
	}

	public void update() {
		if (++frame > FRAMES) {
			StoryScene.enterScene((byte) chapter);
		}
	}

	public void paint(final Graphics g) {
		Drawing.fillScreen(g, 0x600000);
		Drawing.drawText(g, "\u6218\u6597\u4e2d", 120, 160, Graphics.BASELINE | Graphics.HCENTER);
	}
}
