/*
 * Plays one chapter's story script: it parses a script file into labelled sections, then runs
 * their commands one by one, driven by the per-frame update and paint calls. The state byte picks
 * what update and paint do each frame. runScript runs the next command and either stays in
 * LISTENING, so the next frame runs the following command, or switches to an animation or input
 * state that later returns to LISTENING. The fields tempTimer, tempValue, scrollDelta and delay
 * are shared between these states and mean different things in each. A four-card sum-guessing game
 * runs inside the scene with its own sub-states and menus.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import zh.system.GameMIDlet;

public final class StoryScene extends GameConfig implements SceneListener {
	
	/**
	 * INITIALISING lasts a single frame before LISTENING; FINISHING makes update and paint do
	 * nothing.
	 */
	private final static byte LOADING = 0, INITIALISING = 1, LISTENING = 11, FINISHING = 12, DIALOG = 13, FORWARD_MOVE = 14,
	MOVE = 15, GAMBLING = 16, SELECT = 17, LOAD_TEXTSCENE = 18, SHOW_TEXTSCENE = 19, UNLOAD_TEXTSCENE = 20, FADEOUT = 21;

	/**background image of the current scene*/
	private Image img;
	/**frames left of the screen shake*/
	private int shakeFrames;
	/**x offsets used while shaking*/
	private int[] shakeX = Config.shakeX[1];
	/**y offsets used while shaking*/
	private int[] shakeY = Config.shakeY[1];
	private byte state;
	private Font font;
	private Mask mask;
	/**
	 * Selects the script file "/data/ch" + chapter + ".gta".
	 */
	private final int chapter;
	/**
	 * Passed to ResourceLoader.open together with the script path.
	 */
	private final String info;
	/**loading progress step*/
	private int counter;
	/**script sections by label*/
	private Hashtable scripts;

	/**
	 * Copy of Strings.actorNames with entry 0 replaced by the player's name.
	 */
	private final String[] actor;
	/**the script section being run*/
	private String[][] script;
	/**index of the next command in the script section*/
	private int line;
	private NumberRenderer numberRenderer;
	/**
	 * Glyph codes for the fixed label drawn before the money amount.
	 */
	private int[] holdingMoneyLabel;
	private CardSprite gamblingPokers;
	private int gamblingTimer;
	/**card values 1..13: the rival's in 0..3, the player's in 4..7*/
	private byte[] gamblingPokerNos = new byte[8];
	/**
	 * rivalHiddenCard is the index 0..3 of the rival card kept face down; gamblePlayerPicked is
	 * the index 4..7 of the player card turned up. Both are -1 before a round.
	 */
	private byte rivalHiddenCard, gamblePlayerPicked;
	/**whether the player guessed that his cards sum higher*/
	private boolean guessHigher;
	/**
	 * 0 deals, 1 animates cards flying in, 2 waits for a pick, 3 slides the player's row, 4 asks
	 * higher or lower, 5 reveals and pays, 6 offers a replay.
	 */
	private byte gamblingState;

	/**
	 * Background name set by SCENE and consumed by loadBackground.
	 */
	private String sceneFile;

	private DialogBox dialogBox;
	/**
	 * Portrait drawer; side 0 draws at x 60, any other side at x 180.
	 */
	private final Portrait cgDrawer;
	/**
	 * A null value hides the name box.
	 */
	private String speakerName;
	/**
	 * Shared by SELECT menus and the gambling menus.
	 */
	private String[] options;
	/**selected menu entry, -1 for none*/
	private int cursor;

	private String[] subtitles;
	/**
	 * In MOVE and FORWARD_MOVE tempTimer is the portrait x; in SHOW_TEXTSCENE it indexes the line
	 * fading in, tempValue is its fade counter and scrollDelta the top y of the text; in FADEOUT
	 * tempTimer is the fade length.
	 */
	private int scrollDelta, tempTimer, tempValue;

	/**
	 * delay is the wait before subtitles start, and in UNLOAD_TEXTSCENE the growth step of the
	 * dialog frame.
	 */
	private int subtitleColor, delay;
	/**
	 * Chapter passed to ChapterScene when a GOTO fade ends.
	 */
	private byte gotoTarget;
	/**fade pointer*/
	private Fader colorsToBlack;

	public StoryScene(final int chapter, final String info) {
		this.chapter = chapter;
		this.info = info;

		cgDrawer = new Portrait(false);
		actor = new String[Strings.actorNames.length];
		actor[0] = GameState.getPlayer().name;
		System.arraycopy(Strings.actorNames, 1, actor, 1, actor.length - 1);

		this.font = Fonts.normal;
		dialogBox = new DialogBox(220, 78, font, 0xffffff);
		// Loading is spread over several frames by loadStep.
		state = LOADING;
	}

	/**
	 * Stores chapter + 1 as the chapter to play and applies per-chapter state changes. For
	 * example, enterScene(1) sets gs.chapter to 2, raises flags[4] to at least 1 and loads
	 * "/data/ch2.gta". Case 4 resets the chapter to 0.
	 */
	public final static void enterScene(final byte chapter) {
		final GameState gs = GameState.getPlayer();
		gs.chapter = (byte) (chapter + 1);
		switch (chapter) {
		case 0:
			gs.freeMode = 0;
			break;
		case 1:
			if (gs.flags[4] <= 0) {
				gs.flags[4] = 1;
			}
			break;
		case 2:
			GameState.getCompanion().name = "";
			GameState.getCompanion().status = -1;
			break;
		case 4:
			gs.chapter = 0;
			break;
		}
		GameMIDlet.canvas.setScene(new StoryScene(gs.chapter, "START"));
	}

	/**
	 * Called once per frame; each state handler does one step.
	 */
	public final void update() {
		switch (state) {
		case LOADING:
			loadStep();
			return;
		case INITIALISING:
			state = LISTENING;
			return;
		case LISTENING:
			runScript();
			return;
		case FINISHING:
			return;
		case DIALOG:
			updateDialog();
			return;
		case FORWARD_MOVE:
			moveOut();
			return;
		case MOVE:
			moveToTarget();
			return;
		case GAMBLING:
			updateGambling();
			return;
		case SELECT:
			selectOption();
			return;
		case LOAD_TEXTSCENE:
			loadBackground();
			return;
		case SHOW_TEXTSCENE:
			showSubtitle();
			return;
		case UNLOAD_TEXTSCENE:
			// Counts frames while paint grows the dialog frame; after six frames (delay 0 to 5)
			// the script resumes.
			if (++delay > 5) {
				state = LISTENING;
				return;
			}
			break;
		case FADEOUT:
			fadeOut();
			break;
		}
	}

	/**
	 * Each call does one step and returns, so the loading screen can repaint between steps;
	 * counter jumps 0, 10, 60, 70, 80, 100.
	 */
	private void loadStep() {
		switch (counter) {
		case 0:
			// Music is stopped and released before the script and images are loaded.
			MusicPlayer.getInstance().stop();
			MusicPlayer.getInstance().release();
			System.gc();
			counter = 10;
			return;

		case 10:
			final InputStream stream = ResourceLoader.open("/data/ch" + chapter + ".gta", info);
			final ScriptReader reader = new ScriptReader(stream);

			scripts = new Hashtable();
			Vector _v = new Vector();
			// Commands before the first label go into the section named "normalscriptname", which
			// step 60 starts.
			String key = "normalscriptname";
			try {
				while (true) {
					// Line number at the start of the command; further tokens are read while the
					// reader stays on this line.
					final int commandLine = reader.lineNumber();
					final String def;
					if (!(def = reader.next()).startsWith("##")) {
						// SCRIPTEND stores the section being collected and ends parsing. A section
						// still being collected when EOFException ends the loop is not stored.
						if (def.startsWith("SCRIPTEND")) {
							final String[][] slot = new String[_v.size()][];
							for (int i = 0; i < _v.size(); i++) {
								slot[i] = (String[]) _v.elementAt(i);
							}
							scripts.put(key, slot);
							break;

						} else if (def.startsWith("SCENE") || def.startsWith("BGM")) {
							_v.addElement(new String[] {def, reader.next()});

						} else if (def.startsWith("SAY")) {
							// SAY holds the speaker at index 1, the side at index 2 and the text
							// lines after that.
							Vector data = new Vector();
							data.addElement(def);
							while (commandLine == reader.lineNumber()) {
								data.addElement(reader.next());
							}

							//replace the %NAME into real name
							String[] _temp = new String[data.size()];
							for (int i = 0; i < data.size(); i++) {
								final String _s = (String)data.elementAt(i);
								_temp[i] = TextFormatter.replace(_s, "%NAME", GameState.getPlayer().name);
							}
							// Portraits are loaded while parsing, so showing a dialog later does
							// not load them; a negative speaker has no portrait.
							final byte speaker = Byte.parseByte(_temp[1]);
							if (speaker >= 0) {
								cgDrawer.load(speaker);
							}

							_v.addElement(_temp);

						} else if (def.startsWith("SHAKE")) {
							_v.addElement(new String[] {def, reader.next()});

						} else if (def.startsWith("MOVEIN")) {
							_v.addElement(new String[] {def, reader.next(), reader.next()});

						} else if (def.startsWith("MOVEOUT") || def.startsWith("GAMBLING")
								|| def.startsWith("INVITE") || def.startsWith("ATTACK")) {
							_v.addElement(new String[] {def});

						} else if (def.startsWith("SELECT")) {
							// Each remaining token is the label of the section that choosing that
							// entry jumps to.
							Vector data = new Vector();
							data.addElement(def);

							while (commandLine == reader.lineNumber()) {
								data.addElement(reader.next());
							}

							final String[] _temp = new String[data.size()];
							for (int i = 0; i < data.size(); i++) {
								_temp[i] = (String)data.elementAt(i);
							}
							_v.addElement(_temp);

						} else if (def.startsWith("FREE") || def.startsWith("IFINVITED")) {
							_v.addElement(new String[] {def, reader.next()});

						} else if (def.startsWith("GOTO")) {
							// The fade length is optional and defaults to "2". fadeOut divides by
							// it, so it must be at least 1.
							final String[] slot = new String[] {def, reader.next(), "2"};
							if (commandLine == reader.lineNumber()) {
								slot[2] = reader.next();
							}
							_v.addElement(slot);

						} else if (def.startsWith("SUBTITLE")) {
							Vector _vs = new Vector();
							_vs.addElement(def);
							while (commandLine == reader.lineNumber()) {
								_vs.addElement(reader.next());
							}

							String[] _temp = new String[_vs.size()];
							for (int i = 0; i < _vs.size(); i++) {
								final String _s = (String)_vs.elementAt(i);
								_temp[i] = TextFormatter.replace(_s, "%NAME", GameState.getPlayer().name);
							}

							_v.addElement(_temp);

						} else if (def.startsWith("[")) {
							// a new labelled section begins
							final String[][] slot = new String[_v.size()][];
							for (int i = 0; i < _v.size(); i++) {
								slot[i] = (String[]) _v.elementAt(i);
							}
							scripts.put(key, slot);

							_v = new Vector();
							// The label is the text between the brackets, e.g. "[WIN]" gives
							// "WIN".
							key = def.substring(1, def.length() - 1);
						}
					}

					// When the reader is still on the command's line, as after "##" lines, unknown
					// commands or commands that did not read to the end, skip(1) is called before
					// the next read.
					if (commandLine == reader.lineNumber()) {
						reader.skip(1);
					}
				}

			} catch (final EOFException eofe) {
				eofe.printStackTrace();

			} catch (final IOException ioe) {
				ioe.printStackTrace();

			} finally {
				// The stream is closed whether parsing ended by SCRIPTEND or by an exception.
				reader.close();
			}

			counter = 60;
			return;

		case 60:
			script = (String[][])scripts.get("normalscriptname");
			line = 0;
			// Registers this scene to receive input events.
			inputListener = this;
			counter = 70;
			return;

		case 70:
			mask = new Mask(0xbb000000);
			colorsToBlack = new Fader();

			counter = 80;
			return;

		case 80:
			System.gc();
			try {
				// Blocks the update for one second after garbage collection before images are
				// loaded.
				Thread.sleep(1000L);
			} catch (final InterruptedException ie) {
				ie.printStackTrace();
			}

			// Frame 0 is drawn for face-down cards and frames 1..13 for card values.
			gamblingPokers = new CardSprite(ImageLoader.load("/img/679.png"), 14, 1);

			numberRenderer = new NumberRenderer();
			holdingMoneyLabel = NumberRenderer.encode("\u6301\u6709\u91d1");

			counter = 100;
			return;

		case 100:
			state = INITIALISING;
		}
	}

	/**
	 * Runs the command at line, then increments line. Jumps to another section set line to -1, so
	 * the final increment starts the new section at 0.
	 */
	private void runScript() {
		final String[] data = script[line];
		final String def;

		if ((def = data[0]).startsWith("SCENE")) {
			sceneFile = data[1];
			state = LOAD_TEXTSCENE;

		} else if (def.startsWith("SAY")) {
			setSpeaker(
				Byte.parseByte(data[1]), Byte.parseByte(data[2]));

			final String[] _temp = new String[data.length - 3];
			System.arraycopy(data, 3, _temp, 0, _temp.length);
			dialogBox.setText(_temp);
			state = DIALOG;

		} else if (def.startsWith("SHAKE")) {
			// drawBackground consumes one shake frame per paint.
			shakeFrames = Integer.parseInt(data[1]);

		} else if (def.startsWith("BGM")) {
			if (data[1].startsWith("null")) {
				MusicPlayer.getInstance().stop();
			} else {
				MusicPlayer.getInstance().play("/data/" + data[1] + ".mid");
			}

		} else if (def.startsWith("MOVEOUT")) {
			// For the right side, (340 - 180) / 35 gives 4 steps, taking the portrait from 180 to
			// 320.
			if (cgDrawer.side == 0) {
				tempTimer = 60;
				scrollDelta = -35;
				// Four steps of 35 take the portrait from 60 to -80 on the left or from 180 to 320
				// on the right. moveOut adds one step per frame until tempValue drops below zero.
				tempValue = (tempTimer + 100) / 35;
			} else {
				tempTimer = 180;
				scrollDelta = 35;
				tempValue = (340 - tempTimer) / 35;
			}
			state = FORWARD_MOVE;

		} else if (def.startsWith("MOVEIN")) {
			setSpeaker(
				Byte.parseByte(data[1]), Byte.parseByte(data[2]));

			// start off screen and slide to the target position
			if (cgDrawer.side == 0) {
				tempValue = 60;
				scrollDelta = 25;
				tempTimer = tempValue - ((tempValue + 100) / scrollDelta + 1) * scrollDelta;
			} else {
				tempValue = 180;
				scrollDelta = -25;
				tempTimer = tempValue + ((340 - tempValue) / -scrollDelta + 1) * -scrollDelta;
			}
			dialogBox.clear();

			state = MOVE;

		} else if (def.startsWith("GAMBLING")) {
			gamblingState = 0;
			state = GAMBLING;

		} else if (def.startsWith("INVITE")) {
			final GameState gs = GameState.getPlayer();
			// Inviting costs 9000. Without enough money the scene switches to the invite-fail
			// script from its start.
			if (gs.money >= 9000) {
				gs.money -= 9000;

				final GameState companion = GameState.getCompanion();
				// IFINVITED later tests for this exact name.
				companion.name = Strings.actorNames[4];
				companion.status = 2;

			} else {
				script = Strings.inviteFailScript;
				line = -1;
			}

		} else if (def.startsWith("ATTACK")) {
			final GameState gs = GameState.getPlayer();
			// A negative player status runs the attack-fail script instead of a battle.
			if (gs.status < 0) {
				script = Strings.attackFailScript;
				line = -1;

			} else if (Config.skipBattles) {
				// Skipping the battle enters the next chapter directly, because enterScene stores
				// its argument plus one.
				enterScene(gs.chapter);

			} else {
				GameMIDlet.canvas.setScene(new BattleScene(gs.chapter, true));
			}

		} else if (def.startsWith("SELECT")) {
			options = new String[data.length - 1];
			System.arraycopy(data, 1, options, 0, options.length);

			// No entry starts highlighted, and confirming does nothing until a key or tap sets the
			// cursor.
			cursor = -1;

			dialogBox.clear();
			state = SELECT;

		} else if (def.startsWith("IFINVITED")) {
			final String companionName;
			// Jumps to the section named in data[1] only when the companion carries the name set
			// by INVITE; otherwise the script goes on.
			if ((companionName = GameState.getCompanion().name) != null && companionName.equals(Strings.actorNames[4])) {
				script = (String[][])scripts.get(data[1]);
				line = -1;
			}

		} else if (def.startsWith("FREE")) {
			GameState.getPlayer().freeMode = Byte.parseByte(data[1]);

		} else if (def.startsWith("GOTO")) {
			gotoTarget = Byte.parseByte(data[1]);
			tempTimer = Integer.parseInt(data[2]);
			tempValue = 0;
			state = FADEOUT;

		} else if (def.startsWith("SUBTITLE")) {
			subtitles = new String[data.length - 1];
			System.arraycopy(data, 1, subtitles, 0, subtitles.length);

			tempTimer = 0;
			tempValue = 0;

			delay = 20;
			// Centres the block on y 160: with 4 lines the top is 160 - 4 * 20 / 2 = 120 and the
			// lines sit at 120, 140, 160 and 180.
			scrollDelta = 160 - subtitles.length * 20 / 2;

			state = SHOW_TEXTSCENE;
		}
		line++;
	}

	/**
	 * Each confirm press does one thing: it leaves a finished dialog, turns to the next page when
	 * the page is fully shown, or shows the rest of the page. Clearing keys makes one press act
	 * once.
	 */
	private void updateDialog() {
		dialogBox.update();
		cgDrawer.update();

		if (GameMIDlet.canvas.isPressed(458784)) {
			GameMIDlet.canvas.clearKeys();

			if (dialogBox.finished) {
				state = LISTENING;
				return;
			}
			if (dialogBox.pageShown) {
				dialogBox.nextPage();
				return;
			}
			dialogBox.showPage();
		}
	}

	/**
	 * With 4 steps, the fifth call finds tempValue below zero and clears the speaker, which hides
	 * the name box and leaves the script.
	 */
	private void moveOut() {
		if (--tempValue < 0) {
			setSpeaker((byte)-1, (byte)0); // no one in talking
			state = LISTENING;
			return;
		}
		tempTimer += scrollDelta;
	}

	/**
	 * Steps until the remaining distance is smaller than one step, then snaps to the target. From
	 * -115 with steps of 25 it reaches 60 after 7 steps.
	 */
	private void moveToTarget() {
		if (Math.abs(tempTimer - tempValue) >= Math.abs(scrollDelta)) {
			tempTimer += scrollDelta;
			return;
		}
		tempTimer = tempValue;
		state = LISTENING;
	}

	/**
	 * One key mask moves the cursor down, another up, both clamped to the entries; from -1 only
	 * the down move changes it.
	 */
	private void selectOption() {
		if (GameMIDlet.canvas.isPressed(8448)) {
			GameMIDlet.canvas.clearKeys();
			if (cursor < options.length - 1) {
				cursor++;
			}
		} else if (GameMIDlet.canvas.isPressed(4100)) {
			GameMIDlet.canvas.clearKeys();
			if (cursor > 0) {
				cursor--;
			}
		}
		if (GameMIDlet.canvas.isPressed(196640)) {
			GameMIDlet.canvas.clearKeys();
			if (cursor >= 0 && cursor < options.length) {
				// line is reset here because runScript, which normally increments it, is not
				// involved.
				line = 0;
				script = (String[][])scripts.get(options[cursor]);
				state = LISTENING;
			}
		}
	}

	/**
	 * Blocks the update for one second after garbage collection. A load exception is ignored and
	 * leaves img unchanged; an empty or "null" name clears the background.
	 */
	private void loadBackground() {
		System.gc();
		try {
			Thread.sleep(1000L);
		} catch (final InterruptedException ie) {
			ie.printStackTrace();
		}
		if (sceneFile != null && sceneFile.length() != 0 && !sceneFile.startsWith("null")) {
			try {
				img = ImageLoader.load("/img/" + sceneFile + ".png");
			} catch (final Exception e) {
			}
			sceneFile = null;
		} else {
			img = null;
		}
		delay = 0;
		state = UNLOAD_TEXTSCENE;
	}

	/**
	 * Waits delay frames, fades each line in over 16 frames, then holds and fades all lines out.
	 */
	private void showSubtitle() {
		if (delay > 0) {
			delay--;
			return;
		}
		if (tempTimer < subtitles.length) {
			// fade in the current line
			tempValue++;
			// Together with the line above, tempValue gains 2 per frame, so each line reaches full
			// white after 16 frames. After the last line it stays at 32, which starts the hold
			// below.
			if (++tempValue >= 32) {
				tempTimer++;
				if (tempTimer < subtitles.length) {
					tempValue = 0;
				}
			}
			// For example, tempValue 16 gives level 127 and colour 0x7f7f7f.
			final int level = 255 * (tempValue > 32 ? 32 : tempValue) / 32;
			subtitleColor = level + (level << 8) + (level << 16);
			return;
		}
		subtitleColor = 0xffffff;
		// After the last line tempValue runs on from 32. Frames 33 to 59 stay white, then the
		// level falls from 255 at 60 through 127 at 70 to 0 at 80, when the script resumes.
		if (++tempValue >= 60) {
			// fade out all lines
			final int level = 255 * (80 - tempValue) / 20;
			subtitleColor = level + (level << 8) + (level << 16);
			if (subtitleColor == 0) {
				state = LISTENING;
			}
		}
	}

	/**
	 * With a length of 2, the mask alpha is 127, then 255, then 255 again, and the next call
	 * switches to ChapterScene. The shift applies after the division, so the level fills the alpha
	 * byte.
	 */
	private void fadeOut() {
		if (tempValue > tempTimer) {
			GameMIDlet.canvas.setScene(new ChapterScene(gotoTarget));
			return;
		}
		tempValue++;
		final int step = tempValue > tempTimer ? tempTimer : tempValue;
		colorsToBlack.setColor(255 * step / tempTimer << 24);
	}

	private void updateGambling() {
		switch (gamblingState) {
		// A round needs at least 1000 money; otherwise the no-money script runs from its start and
		// the scene leaves the game through the final state change.
		case 0:
			if (GameState.getPlayer().money < 1000) {
				script = Strings.noMoneyScript;
				line = 0;
				break;
			}
			gamblePlayerPicked = -1;
			// Resetting both indices makes dealCards redeal all eight cards.
			rivalHiddenCard = -1;

			dealCards();
			// The cards fly in over 9 frames.
			gamblingTimer = 9;

			gamblingState = 1;
			speakerName = null;
			return;

		case 1:
			if (gamblingTimer <= 0) {
				// Only after the fly-in is one of the rival's cards chosen at random to stay
				// hidden.
				rivalHiddenCard = (byte)Random.nextInt(4);
				GameMIDlet.canvas.clearKeys();

				gamblingState = 2;
				// -1 marks waiting for the player's pick; a value of 0 or more counts down the
				// blink after a pick.
				gamblingTimer = -1;
				return;
			}
			gamblingTimer--;
			return;

		case 2:
			if (gamblingTimer >= 0) {
				if (--gamblingTimer < 0) {
					gamblingTimer = 3;
					gamblingState = 3;
					return;
				}
				return;
			}

			if (GameMIDlet.canvas.isPressed(16400)) {
				// Adding 3 modulo 4 moves one card left with wrap-around; adding 5 moves one
				// right.
				cursor = (cursor + 3) % 4;
				return;
			}
			if (GameMIDlet.canvas.isPressed(32832)) {
				cursor = (cursor + 5) % 4;
				return;
			}
			if (GameMIDlet.canvas.isPressed(196640)) {
				GameMIDlet.canvas.clearKeys();
				// Four blink frames follow before the player's row slides, during which keys are
				// not read.
				gamblingTimer = 4;
				gamblePlayerPicked = (byte)(cursor + 4);
				return;
			}
			return;

		case 3:
			if (--gamblingTimer < 0) {
				// Reached after the slide's timer of 3 falls below 0.
				gamblingTimer = 0;

				cursor = 0;
				options = Strings.guessOptions;

				GameMIDlet.canvas.clearKeys();
				gamblingState = 4;
				return;
			}
			return;

		case 4:
			if (GameMIDlet.canvas.isPressed(8448)) {
				GameMIDlet.canvas.clearKeys();
				if (cursor < options.length - 1) {
					cursor++;
				}

			} else if (GameMIDlet.canvas.isPressed(4100)) {
				GameMIDlet.canvas.clearKeys();
				if (cursor > 0) {
					cursor--;
				}
			}

			if (GameMIDlet.canvas.isPressed(196640)) {
				GameMIDlet.canvas.clearKeys();

				gamblingTimer = 0;
				// Entry 0 of the guess menu means guessing that the player's sum is higher.
				guessHigher = cursor == 0;

				// the stake is half of the player's money
				if (playerWins()) {
					// cursor now holds the signed amount paid in state 5; with 5000 money a win
					// adds 2500 and a loss subtracts 2500.
					cursor = GameState.getPlayer().money >> 1;
					options = new String[] {
						Strings.resultTexts[0], Strings.resultTexts[1] + cursor
					};

				} else {
					cursor = GameState.getPlayer().money >> 1;
					options = new String[] {
						Strings.resultTexts[2], Strings.resultTexts[3] + cursor
					};
					cursor = -cursor;
				}
				gamblingState = 5;
				return;
			}
			return;

		case 5:
			// Presses made during the reveal are cleared at frame 60 and only later presses count.
			if (++gamblingTimer == 60) {
				GameMIDlet.canvas.clearKeys();
			}

			if (gamblingTimer > 60 && GameMIDlet.canvas.isPressed(196640)) {
				GameState.getPlayer().money += cursor;

				cursor = 0;
				options = Strings.replayOptions;
				speakerName = Strings.actorNames[4];

				GameMIDlet.canvas.clearKeys();
				gamblingState = 6;
				return;
			}
			return;

		case 6:
			if (GameMIDlet.canvas.isPressed(8448)) {
				GameMIDlet.canvas.clearKeys();
				if (cursor < options.length - 1) {
					cursor++;
				}
				return;
			}
			if (GameMIDlet.canvas.isPressed(4100)) {
				GameMIDlet.canvas.clearKeys();
				if (cursor > 0) {
					cursor--;
				}
				return;
			}
			if (GameMIDlet.canvas.isPressed(196640)) {
				GameMIDlet.canvas.clearKeys();
				// Entry 0 replays if the player still has 1000; any other entry ends the game.
				if (cursor == 0) {
					if (GameState.getPlayer().money < 1000) {
						script = Strings.noMoneyScript;
						line = 0;
						break;
					}
					gamblingState = 0;
					return;
				}
				break;
			}
			return;

		default:
			return;
		}

		// Reached through the break paths: a lack of money or leaving the game returns control to
		// the script.
		state = LISTENING;
	}

	private void setSpeaker(final byte actorNo, final byte side) {
		cgDrawer.setActors(actorNo, side);
		// Actors 0 to 5 get their name from actor, where entry 0 is the player.
		switch (actorNo) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			// Names come from actor, whose first entry is the player's name.
			this.speakerName = actor[actorNo];
			break;
		default:
			// With no named actor, the name box is hidden when side is 0 and shows "???"
			// otherwise.
			this.speakerName = side == 0 ? null : "???";
			break;
		}
	}

	public final void keyHeld(final int type) {
	}

	public final void keyReleased(final int type) {
	}

	public final boolean onPointerDragged(final int x, final int y) {
		return false;
	}

	/**
	 * Taps only advance dialogs, choose cards or pick menu entries; the method returns false in
	 * every case.
	 */
	public final boolean onPointerPressed(final int x, final int y) {
		switch (state) {
		case DIALOG:
			advanceDialog();
			break;

		case GAMBLING:
			switch (gamblingState) {
			case 2:
				// The four pick columns are 50 pixels wide starting at x 20, matching the
				// highlight rectangle. Tapping the highlighted card sends keyPressed(-5) to the
				// canvas; tapping another card highlights it.
				if (x > 20 && y > 234 && y < 294) {
					for (int i = 0; i < 4; i++) {
						if (x < 20 + 50 * (i + 1)) {
							if (cursor == i) {
								GameMIDlet.canvas.keyPressed(-5);
								break;
							}
							cursor = i;
							break;
						}
					}
				}
				return false;

			case 4:
			case 6:
				touchMenuItem(x, y);
				return false;

			// Any tap during the reveal sends keyPressed(-5).
			case 5:
				GameMIDlet.canvas.keyPressed(-5);
				return false;

			default:
				return false;
			}

		case SELECT:
			touchMenuItem(x, y);
			break;
		}
		return false;
	}

	/**
	 * The same three-way step as updateDialog, used for taps.
	 */
	private void advanceDialog() {
		if (dialogBox.finished) {
			state = LISTENING;
			return;
		}
		if (dialogBox.pageShown) {
			dialogBox.nextPage();
			return;
		}
		dialogBox.showPage();
	}

	/**
	 * Rows are 20 pixels high from y 226, matching drawOptions: y 250 fails the test for row 0
	 * (below 246) and passes it for row 1 (below 266). Tapping the highlighted row sends
	 * keyPressed(-5).
	 */
	private void touchMenuItem(final int x, final int y) {
		if (x > 7 && x < 233 && y > 226) {
			for (int i = 0; i < options.length; i++) {
				if (y < 246 + 20 * i) {
					if (cursor == i) {
						GameMIDlet.canvas.keyPressed(-5);
						return;
					}
					cursor = i;
					return;
				}
			}
		}
	}

	public final boolean onPointerReleased(final int x, final int y) {
		return false;
	}

	public final void paint(final Graphics g) {
		switch (state) {
		case LOADING:
			Drawing.fillScreen(g, 0);
			g.setColor(0xffffff);
			g.setFont(Fonts.normal);
			// counter is shown as the percentage, so it reads 0, 10, 60, 70, 80 and 100.
			g.drawString("\u8f7d\u5165\u4e2d " + counter + "%", 120, 310, Graphics.BOTTOM | Graphics.HCENTER);
			return;

		case LISTENING:
			return;

		case FINISHING:
			return;

		case DIALOG:
			drawBackground(g);
			drawPortraits(g);

			dialogBox.paint(g, 10, 226);
			return;

		case FORWARD_MOVE:
			drawBackground(g);
			drawPortraits(g);

			dialogBox.paint(g, 10, 226);
			return;

		case MOVE:
			drawBackground(g);
			drawPortraits(g);
			return;

		case GAMBLING:
			drawBackground(g);
			drawPortraits(g);

			drawGamblingScore(g);
			drawGamblingCards(g);
			return;

		case SELECT:
			drawBackground(g);
			drawPortraits(g);
			drawOptions(g);
			return;

		case LOAD_TEXTSCENE:
			Drawing.fillScreen(g, 0);
			return;

		case SHOW_TEXTSCENE:
			Drawing.fillScreen(g, 0);

			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

			// While delay runs, only the black screen is drawn.
			if (delay <= 0) {
				// After the last line has faded in, all lines share the fading colour.
				if (tempTimer >= subtitles.length) {
					g.setColor(subtitleColor);
					for (int i = 0; i < tempTimer; i++) {
						g.drawString(subtitles[i], 120, scrollDelta + 20 * i, Graphics.TOP | Graphics.HCENTER);
					}
					return;
				}

				g.setColor(0xffffff);
				for (int i = 0; i < tempTimer; i++) {
					g.drawString(subtitles[i], 120, scrollDelta + 20 * i, Graphics.TOP | Graphics.HCENTER);
				}

				if (tempTimer < subtitles.length) {
					g.setColor(subtitleColor);
					g.drawString(subtitles[tempTimer], 120, scrollDelta + 20 * tempTimer, Graphics.TOP | Graphics.HCENTER);
					return;
				}
			}
			break;

		case UNLOAD_TEXTSCENE:
			if (img != null) {
				g.drawImage(img, shakeX[shakeFrames % shakeX.length], shakeY[shakeFrames % shakeY.length], Graphics.TOP | Graphics.LEFT);
			}

			// the frame grows from the centre of the dialog area
			final int halfWidth = 230 * delay / 10;
			final int halfHeight = 82 * delay / 10;
			final int frameX = 120 - halfWidth;
			final int frameY = 265 - halfHeight;

			Mask.fill(g, frameX, frameY, halfWidth << 1, halfHeight << 1);

			Drawing.resetClip(g);
			Drawing.drawFrame(g, frameX, frameY, halfWidth << 1, halfHeight << 1);
			return;

		case FADEOUT:
			drawBackground(g);
			drawPortraits(g);
			dialogBox.paint(g, 10, 226);
			if (colorsToBlack != null) {
				colorsToBlack.paint(g);
			}
			break;
		}
	}

	/**
	 * The shake offset is chosen by the remaining frame count modulo each table's length, and one
	 * frame is used up per paint.
	 */
	private void drawBackground(final Graphics g) {
		Drawing.fillScreen(g, 0);
		g.setFont(Fonts.normal);

		if (shakeFrames > 0) {
			if (img != null) {
				g.drawImage(img, shakeX[shakeFrames % shakeX.length], shakeY[shakeFrames % shakeY.length], Graphics.TOP | Graphics.LEFT);
			}
			--shakeFrames;
			return;
		}
		if (img != null) {
			g.drawImage(img, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Draws the portrait at its side position, or at tempTimer while sliding. It then redraws the
	 * background clipped to the dialog area, darkens it and frames it. The name box goes on the
	 * side opposite the portrait.
	 */
	private void drawPortraits(final Graphics g) {
		if (state != MOVE && state != FORWARD_MOVE) {
			if (cgDrawer.side == 0) {
				cgDrawer.draw(g, 60, 224);
			} else {
				cgDrawer.draw(g, 180, 224);
			}
		} else {
			cgDrawer.draw(g, tempTimer, 224);
		}

		g.setClip(5, 224, 230, 82);
		if (img != null) {
			g.drawImage(img, shakeX[shakeFrames % shakeX.length], shakeY[shakeFrames % shakeY.length], Graphics.TOP | Graphics.LEFT);
		}

		Mask.fill(g, 5, 224, 230, 82);

		Drawing.resetClip(g);
		Drawing.drawFrame(g, 5, 224, 230, 82);

		if (speakerName != null) {
			if (cgDrawer.side == 0) {
				Drawing.drawNameBox(g, 169, 202, 60, 20);
				Drawing.drawText(g, speakerName, 199, 222, Graphics.BOTTOM | Graphics.HCENTER);
				return;
			}
			Drawing.drawNameBox(g, 11, 202, 60, 20);
			Drawing.drawText(g, speakerName, 41, 222, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

	private void drawOptions(final Graphics g) {
		// The highlight row uses the same 20-pixel spacing as the text.
		if (cursor >= 0) {
			g.setColor(0x33652b);
			g.fillRect(7, 226 + 20 * cursor, 226, 20);
			g.setColor(0x52c644);
			g.drawRect(7, 226 + 20 * cursor, 226, 20);
		}
		g.setColor(0xffffff);
		for (int i = 0; i < options.length; i++) {
			g.setFont(font);
			g.drawString(options[i], 10, 228 + 20 * i, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Card centres are at x 45 + 50 * i, the rival's row at y 94 and the player's at 164 or 264.
	 */
	private void drawGamblingCards(final Graphics g) {
		switch (gamblingState) {
		case 0:
			return;

		case 1:
			// the cards fly in from the right
			for (int i = 0; i < 4; i++) {
				// At timer 9, card 0 starts at x 315 and card 3 at x 492, and both rows reach
				// their places when the timer hits 0.
				gamblingPokers.draw(g, 0, 45 + 50 * i + gamblingTimer * (30 + i), 94, Graphics.HCENTER | Graphics.VCENTER);
				gamblingPokers.draw(g, 0, 45 + 50 * i + gamblingTimer * (30 + i), 264, Graphics.HCENTER | Graphics.VCENTER);
			}
			return;

		case 2:
			for (int i = 0; i < 4; i++) {
				final byte no = i == rivalHiddenCard ? 0 : gamblingPokerNos[i];
				gamblingPokers.draw(g, no, 45 + 50 * i, 94, Graphics.HCENTER | Graphics.VCENTER);
			}
			for (int i = 0; i < 4; i++) {
				gamblingPokers.draw(g, 0, 45 + 50 * i, 264, Graphics.HCENTER | Graphics.VCENTER);
			}

			if (gamblingTimer >= 0) {
				g.setColor(0xffffff);
			} else {
				// While waiting for a pick the highlight changes colour randomly; during the blink
				// it is white and is skipped on odd frames.
				g.setColor(Random.nextColor());
			}
			if (gamblingTimer >= 0 && gamblingTimer % 2 != 0) {
				// blink after a card was picked
				break;
			}
			g.drawRect(20 + cursor * 50, 234, 50, 60);
			return;

		case 3:
			for (int i = 0; i < 4; i++) {
				final byte no = i == rivalHiddenCard ? 0 : gamblingPokerNos[i];
				gamblingPokers.draw(g, no, 45 + 50 * i, 94, Graphics.HCENTER | Graphics.VCENTER);
			}
			for (int i = 0; i < 4; i++) {
				final byte no = (i + 4) == gamblePlayerPicked ? gamblingPokerNos[i + 4] : 0;
				// The row slides up from y 254 at timer 3 to 164 at timer 0.
				gamblingPokers.draw(g, no, 45 + 50 * i, 164 + 30 * gamblingTimer, Graphics.HCENTER | Graphics.VCENTER);
			}
			return;

		case 4:
			for (int i = 0; i < 4; i++) {
				final byte no = i == rivalHiddenCard ? 0 : gamblingPokerNos[i];
				gamblingPokers.draw(g, no, 45 + 50 * i, 94, Graphics.HCENTER | Graphics.VCENTER);
			}
			for (int i = 0; i < 4; i++) {
				final byte no = (i + 4) == gamblePlayerPicked ? gamblingPokerNos[i + 4] : 0;
				gamblingPokers.draw(g, no, 45 + 50 * i, 164, Graphics.HCENTER | Graphics.VCENTER);
			}
			drawOptions(g);
			return;

		case 5:
			// The rival's hidden card is revealed after frame 20, the player's row after frame 40
			// and the result text after frame 60.
			if (gamblingTimer > 20) {
				for (int i = 0; i < 4; i++) {
					gamblingPokers.draw(g, gamblingPokerNos[i], 45 + 50 * i, 94, Graphics.HCENTER | Graphics.VCENTER);
				}
			} else {
				for (int i = 0; i < 4; i++) {
					final byte no = i == rivalHiddenCard ? 0 : gamblingPokerNos[i];
					gamblingPokers.draw(g, no, 45 + 50 * i, 94, Graphics.HCENTER | Graphics.VCENTER);
				}
			}
			if (gamblingTimer > 40) {
				for (int i = 0; i < 4; i++) {
					gamblingPokers.draw(g, gamblingPokerNos[i + 4], 45 + 50 * i, 164, Graphics.HCENTER | Graphics.VCENTER);
				}
			} else {
				for (int i = 0; i < 4; i++) {
					final byte no = (i + 4) == gamblePlayerPicked ? gamblingPokerNos[i + 4] : 0;
					gamblingPokers.draw(g, no, 45 + 50 * i, 164, Graphics.HCENTER | Graphics.VCENTER);
				}
			}
			if (gamblingTimer > 60) {
				g.setColor(0xffffff);
				for (int i = 0; i < options.length; i++) {
					g.setFont(font);
					g.drawString(options[i], 10, 228 + 20 * i, Graphics.TOP | Graphics.LEFT);
				}
				return;
			}
			break;

		case 6:
			drawOptions(g);
			break;
		}
	}

	private void drawGamblingScore(final Graphics g) {
		g.setColor(0x33652b);
		g.fillRect(120, 20, 110, 20);
		g.setColor(0xffffff);
		numberRenderer.drawGlyphs(g, holdingMoneyLabel, 3, 125, 30, Graphics.VCENTER | Graphics.LEFT);
		numberRenderer.drawNumber(g, GameState.getPlayer().money, 30, 225, 30, Graphics.VCENTER | Graphics.RIGHT);
		Drawing.drawFrame(g, 120, 20, 110, 20);
	}

	/**deals distinct card values 1..13, keeping the rival's hidden card and the player's picked card*/
	private void dealCards() {
		if (rivalHiddenCard >= 0) {
			gamblingPokerNos[rivalHiddenCard] = 0;
		} else {
			for (int i = 0; i < 4; i++) {
				gamblingPokerNos[i] = 0;
			}
		}
		for (int i = 4; i < 8; i++) {
			if (i != gamblePlayerPicked) {
				gamblingPokerNos[i] = 0;
			}
		}
		// Zero marks a slot to fill. A random value from 1 to 13 is redrawn until no slot holds
		// it, so all eight cards differ.
		int i = 0;
		while (i < 8) {
			if (gamblingPokerNos[i] == 0) {
				final int card = Random.nextInt(13) + 1;
				boolean used = false;
				for (int j = 0; j < 8; j++) {
					if (gamblingPokerNos[j] == card) {
						used = true;
						break;
					}
				}
				if (!used) {
					gamblingPokerNos[i] = (byte) card;
					i++;
				}
				continue;
			}
			i++;
		}
	}

	/**
	 * Sums both rows and compares the sums with the guess. Equal sums count as not higher, so a
	 * rival total of 26 against 26 wins only for a lower guess.
	 */
	private boolean playerWins() {
		final int rival = gamblingPokerNos[0] + gamblingPokerNos[1] + gamblingPokerNos[2] + gamblingPokerNos[3];
		final int player = gamblingPokerNos[4] + gamblingPokerNos[5] + gamblingPokerNos[6] + gamblingPokerNos[7];
		System.out.println("Gambling Rival: " + rival + "  Gambling Player: " + player);
		return guessHigher == player > rival;
	}
}
