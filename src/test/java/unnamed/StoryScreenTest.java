/*
 * Checks the story screen's input and its DialogBox: dialog pages move on by key and by tap, a
 * menu row is taken by keys or by two taps, and a chapter keeps its earlier background.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import zh.system.GameMIDlet;

public class StoryScreenTest {
	@BeforeClass
	public static void start() {
		Phone.start();
	}

	@Test
	public void dialogPagesAreConfirmedByKeyAndTap() {
		Phone.load(1);
		Phone.waitFor(() -> Phone.state() == Phone.DIALOG);
		final DialogBox box = (DialogBox) Phone.get(Phone.story(), "dialogBox");
		Phone.waitFor(() -> box.pageShown);
		assertFalse(box.finished);
		Phone.press(Phone.FIRE);
		// FIRE on a shown page that is not the last turns to the next page.
		assertFalse(box.pageShown);
		GameMIDlet.canvas.pointerPressed(120, 100);
		// A tap on the half-typed last page shows all of it at once.
		assertTrue(box.finished);
		final int line = (Integer) Phone.get(Phone.story(), "line");
		Phone.press(Phone.FIRE);
		Phone.waitFor(() -> (Integer) Phone.get(Phone.story(), "line") > line);
	}

	@Test
	public void menuRowIsChosenByKeysOrByTwoTaps() {
		Phone.load(1);
		// Down past the last row stays on it
		Phone.choose(3);
		Phone.waitFor(() -> Phone.runs(Phone.section("\u4e0a\u8def")));

		Phone.load(1);
		Phone.playUntil(() -> Phone.state() == Phone.SELECT);
		// Two taps at the same point take the row there, and that row starts the gambling.
		GameMIDlet.canvas.pointerPressed(120, 236);
		GameMIDlet.canvas.pointerPressed(120, 236);
		Phone.waitFor(() -> Phone.state() == Phone.GAMBLING);
	}

	@Test
	public void dialogBoxTypesOutPageByPage() {
		// The 13 characters wrap into four lines of at most four wide characters, which gives two
		// pages of two lines.
		final DialogBox box = new DialogBox(Fonts.normal.charWidth('\u4e00') * 4, Fonts.normal.getHeight() * 2, Fonts.normal, 0xffffff);
		box.setText(new String[] {"\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341", "\u4e00\u4e8c"});
		// One update reveals SPEED characters, fewer than the eight on the first page.
		box.update();
		assertFalse(box.pageShown);
		while (!box.pageShown) {
			box.update();
		}
		assertFalse(box.finished);
		box.nextPage();
		box.showPage();
		assertTrue(box.finished);
		box.clear();
		assertFalse(box.pageShown || box.finished);
	}

	@Test
	public void missingBackgroundKeepsTheOldOne() {
		Phone.load(9);
		Phone.waitFor(() -> Phone.state() == Phone.SELECT);
		// Chapter 9 has no background of its own, yet img still holds the earlier one.
		assertNotNull(Phone.get(Phone.story(), "img"));
	}
}
