package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BossTest
{
	static BossShield shield()
	{
		// The first BossShield among the game objects, or null when there is none.
		for (int i = 0; i < GameWorld.gameObjects.size(); i++)
			if (GameWorld.gameObjects.get(i) instanceof BossShield)
				return (BossShield) GameWorld.gameObjects.get(i);
		return null;
	}

	/** A stone of the player's own throw reaches the shield; then the hit flash (60 paints, hits ignored) runs out. */
	static void stoneOnShield(Boss boss)
	{
		EnemyTest.world(1);
		int before = GameWorld.backgroundObjects.size();
		EnemyTest.stoneOn(shield());
		assertEquals("the stone stays after hitting the shield", before, GameWorld.backgroundObjects.size());
		// 62 paints outlast the 60-paint flash by two, so the next stone is counted.
		for (int i = 0; i < 62; i++)
			boss.paint(EnemyTest.G);
	}

	/** Each stone on the shield takes one segment; the last kills the boss, knocks out the other enemies and completes the level. */
	@Test
	public void stonesOnTheShieldTakeOneSegmentEachAndTheLastCompletesTheLevel()
	{
		EnemyTest.level(1, 5);
		Enemy scorpion = (Enemy) EnemyTest.spawn(152, 3, 0);
		Boss boss = (Boss) EnemyTest.spawn(150, 8, 0);
		// World 1's boss starts with 7 segments. The loop expects 6 down to 0, one stone each.
		assertEquals(7, boss.countdown.segmentCount);
		for (int left = 6; left >= 0; left--)
		{
			stoneOnShield(boss);
			assertEquals(left, boss.countdown.segmentCount);
		}
		assertTrue(Boss.isDead);
		// One more world frame lets the death knock out the enemies still standing.
		EnemyTest.world(1);
		assertTrue("enemies still standing are knocked out", scorpion.knockedOut);
		dieAnimation();
		EnemyTest.play(1);
		assertEquals("level-complete screen", 205, LevelScreen.gameState);
		// Boss.isDead is static, so the next level must clear it.
		assertFalse("the next level's enemies are not born dead", Boss.isDead);
	}

	static void dieAnimation()
	{
		long end = System.currentTimeMillis() + 3000;
		// Runs world frames while the state is 203, for at most 3 s, then requires 216.
		while (LevelScreen.gameState == 203 && System.currentTimeMillis() < end)
		{
			EnemyTest.world(1);
			GameHarness.sleep(30);
		}
		assertEquals("the die animation completes the level", 216, LevelScreen.gameState);
	}

	/** World 5's boss: its death plays the ending story, and a tap on it opens the credits. */
	@Test
	public void afterWorldFivesBossTheEndingPlaysAndTheCreditsFollow()
	{
		LevelScreen ls = EnemyTest.level(5, 5);
		Boss boss = (Boss) EnemyTest.spawn(150, 8, 0);
		assertEquals(25, boss.countdown.segmentCount);
		// World 5's boss has 25 segments; leaving 1 makes a single stone enough.
		boss.countdown.segmentCount = 1;
		stoneOnShield(boss);
		dieAnimation();
		Game.currentCanvas = ls;
		GameHarness.waitUntil(new GameHarness.Condition() { public boolean holds() { return LevelScreen.gameState == 218; } }, 5000);
		// A few frames after state 218, before the tap that should open the credits.
		GameHarness.frames(40);
		GameHarness.tap(240, 160);
		GameHarness.waitFor(AboutScreen.class);
	}

	/** The boss walks, jumps at a player right above it, and attacks a player in range, except weapon 105 (world 4) which only turns. */
	@Test
	public void theBossWalksJumpsAndAttacksAsItsWeaponSays()
	{
		int[] worlds = { 1, 4 };
		for (int w = 0; w < worlds.length; w++)
		{
			EnemyTest.level(worlds[w], 5);
			Hazard p = EnemyTest.fresh();
			Boss boss = (Boss) EnemyTest.spawn(150, 8, 0);
			float x = boss.position.x;
			EnemyTest.world(10);
			assertEquals(Anim.WALK, boss.animator.currentSequence);
			assertTrue("the boss does not walk", boss.position.x != x);
			p.position.x = boss.position.x;
			// 40 above the hitbox top puts the player right above the boss.
			p.position.y = boss.hitbox.top - 40;
			p.hitbox.setBounds(p, p.hitWidth, p.hitHeight);
			EnemyTest.world(1);
			assertEquals("no jump at a player above", Anim.JUMP, boss.animator.currentSequence);
			p = EnemyTest.fresh();
			boss = (Boss) EnemyTest.spawn(150, 8, 0);
			EnemyTest.world(1);
			// 70 to the left of the boss puts the player in range on its left side.
			p.position.x = boss.position.x - 70;
			p.position.y = boss.position.y;
			p.hitbox.setBounds(p, p.hitWidth, p.hitHeight);
			EnemyTest.world(1);
			// Sequence 0 is the attack: expected in world 1, not in world 4, where the boss only
			// turns left.
			assertEquals("weapon " + Boss.weaponType, worlds[w] != 4, boss.animator.currentSequence == 0);
			assertTrue(Boss.facingLeft);
		}
	}
}
