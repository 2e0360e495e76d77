/*
 * Plays a level through key and touch input, and supplies static helpers that LevelPlayFlowTest
 * imports. play sets the LevelScreen statics, opens view 602 and waits for state 203. The other
 * helpers hold keys, place map objects relative to the player, and measure position in world
 * coordinates. Positions are compared as screen x plus scrollX, because the camera scrolls while
 * the player walks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.taltavik.platform.Storage;

/** A level played by keys and touches: moving, jumping, items, hurt and death. */
public class LevelPlayTest
{
	/**
	 * Negative key codes as GameMIDlet's gameCanvas receives them through GameHarness.
	 */
	static final int RIGHT = -4, LEFT = -3, UP = -1, FIRE = -5, SOFT_RIGHT = -7;

	/** Opens world w, level l from a fresh LevelScreen and waits until it plays (state 203). */
	static LevelScreen play(int w, int l)
	{
		GameHarness.start();
		LevelScreen.worldNumber = w;
		LevelScreen.levelNumber = l;
		Config.changeView(602);
		waitState(203);
		// Twenty more frames let the level settle after it first reaches 203.
		GameHarness.frames(20);
		return LevelScreen.instance;
	}

	static void waitState(final int state)
	{
		// Also requires a non-null instance, so a state left over while the screen is being
		// replaced does not count.
		GameHarness.waitUntil(new GameHarness.Condition() { public boolean holds() { return LevelScreen.gameState == state && LevelScreen.instance != null; } }, 20000);
	}

	static float worldX()
	{
		return LevelScreen.playerController.position.x + LevelScreen.tileMap.scrollX;
	}

	/**
	 * Only presses the key, so it stays held across frames until up is called.
	 */
	static void down(int key)
	{
		GameHarness.keyPressed(key);
	}

	static void up(int key)
	{
		GameHarness.keyReleased(key);
	}

	/** Puts an object of this map id on the player's row, cols cells ahead. */
	static void spawnAhead(int id, int cols)
	{
		// The row comes from the level's spawnPoint, not from the player's current height, while
		// the column comes from the player's world x plus cols.
		ObjectSpawner.spawnObject(id, (int) (LevelScreen.instance.spawnPoint.y / Constants.tileSize),
				(int) (worldX() / Constants.tileSize) + cols);
	}

	/** Holds right until the condition holds. */
	static void walkRightUntil(GameHarness.Condition c)
	{
		down(RIGHT);
		// On timeout waitUntil fails the test before the key is released.
		GameHarness.waitUntil(c, 5000);
		up(RIGHT);
	}

	@Test
	public void rightKeyMovesWhileHeldAndStopsOnRelease()
	{
		play(1, 2);
		float x0 = worldX();
		down(RIGHT);
		GameHarness.frames(20);
		float x1 = worldX();
		up(RIGHT);
		GameHarness.frames(40);
		float x2 = worldX();
		GameHarness.frames(10);
		assertTrue(x1 > x0 + 20);
		// After the release and 40 more frames, the player drifts by less than 1 px in 10 frames.
		assertTrue(worldX() - x2 < 1);
		down(LEFT);
		GameHarness.frames(20);
		up(LEFT);
		assertTrue(worldX() < x2 - 20);
	}

	@Test
	public void touchButtonsMoveJumpAndThrow()
	{
		LevelScreen level = play(1, 2);
		float x0 = worldX();
		// The defaults 30,80 are screen percents, used only if the layout has no stored position.
		int[] fwd = button("forwardPoint", 30, 80);
		GameHarness.press(fwd[0], fwd[1]);
		GameHarness.frames(20);
		GameHarness.release(fwd[0], fwd[1]);
		assertTrue(worldX() > x0 + 20);
		GameHarness.frames(40);
		float y0 = LevelScreen.playerController.position.y + LevelScreen.tileMap.scrollY;
		int[] jump = button("jumpPoint", 85, 70);
		GameHarness.tap(jump[0], jump[1]);
		assertTrue(LevelScreen.playerController.position.y + LevelScreen.tileMap.scrollY < y0 - 20);
		level.stars = 3;
		GameHarness.frames(30);
		int[] attack = button("attackPoint", 60, 80);
		GameHarness.tap(attack[0], attack[1]);
		// One throw costs exactly one of the 3 stones.
		assertEquals(2, level.stars);
	}

	/** A button's centre from the saved layout, or from its default place in screen percent. */
	static int[] button(String key, int px, int py)
	{
		String s = Storage.read(key);
		// The stored value "x,y" is the button's top-left corner and replaces the percent default.
		float x = px * Game.screenWidth / 100, y = py * Game.screenHeight / 100;
		if (s != null)
		{
			x = Float.parseFloat(s.substring(0, s.indexOf(',')));
			y = Float.parseFloat(s.substring(s.indexOf(',') + 1));
		}
		// Half of backwardButtonAlt's size moves the point from the corner to the centre.
		return new int[] { (int) x + Resources.backwardButtonAlt.getWidth() / 2, (int) y + Resources.backwardButtonAlt.getHeight() / 2 };
	}

	@Test
	public void jumpKeyJumpsAndJumpsOnceMoreInTheAir()
	{
		play(1, 2);
		Hazard p = LevelScreen.playerController;
		float y0 = p.position.y + LevelScreen.tileMap.scrollY;
		GameHarness.key(UP);
		GameHarness.frames(4);
		assertTrue(p.position.y + LevelScreen.tileMap.scrollY < y0 - 20);
		down(UP);
		// A second press in the air must give the full jump speed again.
		assertTrue(p.velocity.y <= -12);
		up(UP);
		GameHarness.frames(6);
		down(UP);
		// After 6 more frames a third press must not restore that speed, so only one extra jump is
		// allowed.
		assertTrue(p.velocity.y > -12);
		up(UP);
	}

	@Test
	public void pickupsCountFruitStonesAndLives()
	{
		final LevelScreen level = play(1, 2);
		// The count starts at 99. After pickup 26 the test expects one more life and a count of 0.
		EggItem.collectedCount = 99;
		final int lives = level.lives;
		spawnAhead(26, 3);
		walkRightUntil(new GameHarness.Condition() { public boolean holds() { return level.lives == lives + 1; } });
		assertEquals(0, EggItem.collectedCount);
		spawnAhead(30, 3);
		final int stars = level.stars;
		// Pickup 30 must add exactly 10 stones.
		walkRightUntil(new GameHarness.Condition() { public boolean holds() { return level.stars == stars + 10; } });
		spawnAhead(25, 3);
		walkRightUntil(new GameHarness.Condition() { public boolean holds() { return level.lives == lives + 2; } });
	}

	@Test
	public void thrownStoneKnocksOutAnEnemy()
	{
		LevelScreen level = play(1, 2);
		level.stars = 5;
		spawnAhead(175, 4);
		final WalkingEnemy enemy = (WalkingEnemy) GameWorld.gameObjects.get(GameWorld.gameObjects.size() - 1);
		// Fires at most 4 times, 10 frames apart, and stops once the enemy shows it was knocked
		// out.
		for (int i = 0; i < 4 && !enemy.jumping; i++)
		{
			GameHarness.key(FIRE);
			GameHarness.frames(10);
		}
		assertTrue(enemy.jumping);
		assertTrue(level.stars < 5);
	}
}
