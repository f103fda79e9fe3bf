/*
 * Plays the chapter 1 gambling game in the emulator: one round that wins or loses half of 4000,
 * and the refusal below 1000.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class GamblingTest {
	@BeforeClass
	public static void start() {
		Phone.start();
	}

	private static int gamblingState() {
		// gamblingState is a byte field of the running StoryScene, read by reflection.
		return (Byte) Phone.get(Phone.story(), "gamblingState");
	}

	@Test
	public void roundWinsOrLosesHalfTheMoney() {
		GameState.getPlayer().money = 4000;
		Phone.load(1);
		Phone.choose(0);
		Phone.waitFor(() -> gamblingState() == 2 && (Integer) Phone.get(Phone.story(), "gamblingTimer") < 0);
		final int cursor = (Integer) Phone.get(Phone.story(), "cursor");
		Phone.press(Phone.RIGHT);
		// RIGHT moves the cursor one step round four places, so (cursor + 5) % 4 takes it from 3
		// to 0.
		assertEquals((cursor + 5) % 4, Phone.get(Phone.story(), "cursor"));
		Phone.press(Phone.FIRE);
		Phone.waitFor(() -> gamblingState() == 4);
		// guess higher
		Phone.press(Phone.FIRE);
		final byte[] cards = (byte[]) Phone.get(Phone.story(), "gamblingPokerNos");
		// The guess is higher when the last four cards sum above the first four, and a tie counts
		// as lower.
		final boolean higher = cards[4] + cards[5] + cards[6] + cards[7] > cards[0] + cards[1] + cards[2] + cards[3];
		Phone.waitFor(() -> (Integer) Phone.get(Phone.story(), "gamblingTimer") > 60);
		Phone.press(Phone.FIRE);
		Phone.waitFor(() -> gamblingState() == 6);
		// From 4000, a win gives 6000 and a loss gives 2000.
		assertEquals(higher ? 6000 : 2000, GameState.getPlayer().money);
		// stop: the chapter goes on
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		Phone.waitFor(() -> Phone.state() == Phone.DIALOG);
	}

	@Test
	public void underThousandRunsNoMoneyScript() {
		GameState.getPlayer().money = 999;
		Phone.load(1);
		Phone.choose(0);
		Phone.waitFor(() -> Phone.runs(Strings.noMoneyScript));
	}
}
