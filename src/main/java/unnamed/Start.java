package unnamed;

import zh.system.GameMIDlet;

/**
 * The MIDlet that the phone starts: the game opens on chapter 1's card.
 */
public final class Start extends GameMIDlet {
	public Start() {
		super(new ChapterScene((byte) 0));
	}
}
