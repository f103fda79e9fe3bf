/*
 * Plays chapters 1 and 2 in the emulator and checks how the chapter scripts load into labelled
 * sections and how INVITE, IFINVITED and ATTACK branch on money, companion and status. Every test
 * shares the player state, so reset() restores money, status, companion and the battle switch
 * after each one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class ChapterTest {
	@BeforeClass
	public static void start() {
		Phone.start();
	}

	@After
	public void reset() {
		final GameState player = GameState.getPlayer();
		player.money = 5000;
		player.status = 0;
		GameState.getCompanion().name = "";
		Config.skipBattles = false;
	}

	@Test
	public void loadsChapterIntoSectionsAndRunsIt() {
		Phone.load(1);
		// normalscriptname is the section that a chapter starts with, and the assertion shows that
		// its fifth command already holds the player's name.
		final String[][] start = (String[][]) Phone.section("normalscriptname");
		assertEquals("BGM", start[0][0]);
		// %NAME is the player's name
		assertTrue(start[4][3].startsWith(GameState.getPlayer().name + "\uff0c"));
		assertEquals(3, ((String[][]) Phone.section("\u8d4c\u4e00\u628a")).length);
		Phone.playUntil(() -> Phone.state() == Phone.SELECT);
		assertEquals(3, ((String[]) Phone.get(Phone.story(), "options")).length);
	}

	@Test
	public void inviteNeeds9000AndIfInvitedFollowsIt() {
		GameState.getPlayer().money = 8999;
		Phone.load(1);
		Phone.choose(1);
		// 8999 is one short of 9000, so the refusal runs and the money stays.
		Phone.waitFor(() -> Phone.runs(Strings.inviteFailScript));
		assertEquals(8999, GameState.getPlayer().money);

		GameState.getPlayer().money = 9000;
		Phone.load(1);
		Phone.choose(1);
		// paid, then GOTO 1 leads to chapter 2, where IFINVITED is taken
		Phone.playUntil(() -> Phone.scene() instanceof ChapterScene);
		// The full 9000 was paid, leaving 0.
		assertEquals(0, GameState.getPlayer().money);
		assertEquals(Strings.actorNames[4], GameState.getCompanion().name);
		Phone.waitFor(() -> Phone.scene() instanceof StoryScene && Phone.state() != 0);
		assertEquals(2, GameState.getPlayer().chapter);
		Phone.playUntil(() -> Phone.runs(Phone.section("\u540c\u884c")));

		GameState.getCompanion().name = "";
		Phone.load(2);
		final Object start = Phone.section("normalscriptname");
		// passed: the SAY after IFINVITED runs
		Phone.playUntil(() -> Phone.runs(start) && (Integer) Phone.get(Phone.story(), "line") == 5);
	}

	@Test
	public void attackIsRefusedSkippedOrFought() {
		GameState.getPlayer().status = -1;
		Phone.load(2);
		// With status below 0, ATTACK swaps in the refusal script.
		Phone.playUntil(() -> Phone.runs(Strings.attackFailScript));

		GameState.getPlayer().status = 0;
		Config.skipBattles = true;
		Phone.load(2);
		// With skipBattles set, no BattleScene may show on the way to chapter 3.
		Phone.playUntil(() -> {
			assertFalse(Phone.scene() instanceof BattleScene);
			return GameState.getPlayer().chapter == 3;
		});

		Config.skipBattles = false;
		Phone.load(2);
		Phone.playUntil(() -> Phone.scene() instanceof BattleScene);
		// Without the switch, the battle scene shows and then moves on to chapter 3 by itself.
		Phone.waitFor(() -> Phone.scene() instanceof StoryScene && GameState.getPlayer().chapter == 3);
	}
}
