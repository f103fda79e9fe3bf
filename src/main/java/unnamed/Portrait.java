package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The portrait of the actor who speaks, standing on the left or the right.
 */
public final class Portrait {
	private final Image[] images = new Image[Strings.actorNames.length];
	/**whether a portrait on the right is drawn mirrored*/
	private final boolean mirrorRight;
	private byte actor = -1;
	/**0 left, else right*/
	public byte side;
	/**frames counted while the actor speaks; the portrait breathes with them*/
	private int frame;

	public Portrait(final boolean mirrorRight) {
		this.mirrorRight = mirrorRight;
	}

	public void load(final byte actor) {
		if (images[actor] == null) {
			images[actor] = ImageLoader.load("/img/actor" + actor + ".png");
		}
	}

	/**
	 * @param actor the actor shown, -1 for none
	 * @param side 0 left, else right
	 */
	public void setActors(final byte actor, final byte side) {
		this.actor = actor;
		this.side = side;
	}

	public void update() {
		frame++;
	}

	/**draws the portrait centred on x with its foot on y*/
	public void draw(final Graphics g, final int x, final int y) {
		if (actor < 0 || images[actor] == null) {
			return;
		}
		final Image image = images[actor];
		final int transform = mirrorRight && side != 0 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
		g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y + frame / 8 % 2,
				Graphics.BOTTOM | Graphics.HCENTER);
	}
}
