package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class EnemyTest
{
	/**
	 * Every code is spawned alone in everyCodeSpawnsActsAndPaints. 175 and 176 are not in this
	 * list, so only the enemy tests below exercise them.
	 */
	static final int[] CODES = { 2, 3, 4, 5, 7, 8, 9, 11, 13, 25, 26, 27, 28, 30, 31, 32, 34, 45, 47, 49, 50, 51, 52, 53,
			54, 55, 58, 59, 63, 65, 68, 69, 70, 72, 74, 75, 76, 80, 88, 96, 104, 112, 120, 128, 136, 144, 151, 152, 158,
			159, 160, 166, 167, 168, 174, 182, 183, 184, 190, 191, 192, 268, 271 };

	/**
	 * Off-screen 480x320 target for every paint the tests drive. It is set anew by each open.
	 */
	static Graphics G;

	/** Stands in for the game loop's screen, so that the test alone drives the level frame by frame. */
	static final class Idle extends Screen
	{
		public void onUpdate() {}
		public void onPaint(Graphics g) {}
		public void onKeyPressed(int k) {}
		public void onKeyReleased(int k) {}
		public void onPointerPressed(int p, int x, int y) {}
		public void onPointerReleased(int p, int x, int y) {}
		public void onPointerDragged(int p, int x, int y) {}
		public void onBackPressed() {}
		public void onKeyRepeated(int k) {}
		public void pause() {}
		public void resume() {}
		public void releaseResources() {}
	}

	/** Opens world w level l, waits for play, then takes the level off the game loop and empties its world. */
	static LevelScreen level(int w, int l)
	{
		LevelScreen ls = open(w, l);
		// Empties what the map spawned, so that counts and collisions involve only what a test
		// adds.
		GameWorld.gameObjects.clear();
		GameWorld.backgroundObjects.clear();
		return ls;
	}

	static LevelScreen open(int w, int l)
	{
		GameHarness.open(601, MainMenu.class);
		LevelScreen.worldNumber = w;
		LevelScreen.levelNumber = l;
		final LevelScreen ls = (LevelScreen) GameHarness.open(602, LevelScreen.class);
		// Loading runs on the game loop, so this polls for up to 20 s until the level reaches
		// state 203.
		GameHarness.waitUntil(new GameHarness.Condition() { public boolean holds() { return LevelScreen.gameState == 203; } }, 20000);
		// Once the loop paints Idle instead of the level, the level advances only through play and
		// world.
		Game.currentCanvas = new Idle();
		G = Image.createImage(480, 320).getGraphics();
		// Gives the loop time to take up Idle, so no level update is still running when a test
		// starts.
		GameHarness.frames(3);
		return ls;
	}

	/** Spawns one code through ObjectSpawner dx cells right of the start cell; returns the object. */
	static GameObject spawn(int code, int dx, int dy)
	{
		Point s = LevelScreen.instance.spawnPoint;
		// Cell of the start point plus the offset. With tileSize 32 and a start at (100, 200),
		// this gives column 3+dx and row 6+dy.
		int col = (int) (s.x / Constants.tileSize) + dx, row = (int) (s.y / Constants.tileSize) + dy;
		Constants.visited[row][col] = true;
		int before = GameWorld.gameObjects.size();
		ObjectSpawner.spawnObject(code, row, col);
		assertTrue("code " + code + " spawned nothing", GameWorld.gameObjects.size() > before);
		// The last object added is returned, so a code that adds more than one object yields only
		// the last.
		return (GameObject) GameWorld.gameObjects.get(GameWorld.gameObjects.size() - 1);
	}

	/** n frames of the level's own update and paint. */
	static void play(int n)
	{
		for (int f = 0; f < n; f++)
		{
			LevelScreen.instance.onUpdate();
			LevelScreen.instance.onPaint(G);
		}
	}

	/** n frames of the world alone (objects and their collisions), the player standing still. */
	static void world(int n)
	{
		for (int f = 0; f < n; f++)
		{
			// Runs the object manager alone, without LevelScreen.onUpdate.
			LevelScreen.instance.objectManager.update();
			GameWorld.paint(G);
		}
	}

	/** Puts the player back at the start, whole, with stones, and empties the world. */
	static Hazard fresh()
	{
		GameWorld.gameObjects.clear();
		GameWorld.backgroundObjects.clear();
		LevelScreen.playerController.reset();
		// Fifty stones, so the up to 8 throws of stonesToKnockOut never run short.
		LevelScreen.instance.stars = 50;
		return LevelScreen.playerController;
	}

	/** The player's own throw (after its cooldown); the stone is then carried onto the target's box. */
	static Projectile stoneOn(GameObject target)
	{
		Hazard p = LevelScreen.playerController;
		// Thirteen updates let the cooldown of an earlier throw run out. reset then undoes
		// whatever those updates changed.
		for (int i = 0; i < 13; i++)
			p.update();
		p.reset();
		int before = GameWorld.backgroundObjects.size();
		p.throwAction();
		assertEquals("no stone thrown", before + 1, GameWorld.backgroundObjects.size());
		Projectile stone = (Projectile) GameWorld.backgroundObjects.get(before);
		// The hitbox is in screen space and worldPos in world space, hence the added scroll. A box
		// from 100 to 140 with scrollX 320 puts the stone at world x 440.
		stone.worldPos.x = (target.hitbox.left + target.hitbox.right) / 2 + LevelScreen.tileMap.scrollX;
		stone.worldPos.y = (target.hitbox.top + target.hitbox.bottom) / 2 + LevelScreen.tileMap.scrollY + 3;
		// One world frame lets the stone meet the box.
		world(1);
		return stone;
	}

	/** Stones until the target's hit counter is empty; the number used, or -1 after 8. */
	static int stonesToKnockOut(GameObject e)
	{
		for (int n = 1; n <= 8; n++)
		{
			stoneOn(e);
			if (e.countdown.segmentCount == 0)
				return n;
		}
		// -1 makes the caller's count assertion fail whatever number was expected.
		return -1;
	}

	/** The player's box is put on the object's for one world frame: true when that cost him gauge. */
	static boolean touchHurts(GameObject e)
	{
		Hazard p = fresh();
		GameWorld.gameObjects.add(e);
		p.position.x = e.position.x;
		p.position.y = e.position.y;
		// The box is rebuilt after the position moves, so the collision in the next frame uses the
		// new place.
		p.hitbox.setBounds(p, p.hitWidth, p.hitHeight);
		world(1);
		// Losing any segment counts as hurt, since fresh() starts the player full.
		boolean hurt = p.countdown.segmentCount < p.countdown.segments;
		p.reset();
		return hurt;
	}

	/** The object is gone from the world within n frames (a knocked-out enemy drops off the screen). */
	static boolean removedWithin(GameObject e, int n)
	{
		for (int f = 0; f < n && inWorld(e); f++)
			world(1);
		return !inWorld(e);
	}

	static boolean inWorld(GameObject e)
	{
		for (int i = 0; i < GameWorld.gameObjects.size(); i++)
			if (GameWorld.gameObjects.get(i) == e)
				return true;
		return false;
	}

	/** Ground enemies: the walkers walk; each hurts on contact, and stones (as many as its counter) knock it off the screen. */
	@Test
	public void groundEnemiesWalkHurtAndFallToStones()
	{
		level(1, 2);
		int[] codes = { 152, 175, 176, 167, 144, 183, 184, 166, 191, 192, 159, 160, 158, 151 };
		int[] walks = { 175, 167, 144, 183, 166, 191 };
		int[] stones = { 3, 2, 1, 2, 3, 1, 1, 2, 4, 6, 1, 1, 2, 1 }; // 192: the first stone only wakes it
		// Row offset 0 is the start row. Walkers get 20 frames to show movement, and the
		// knocked-out enemy gets 120 to drop off.
		moveHurtAndFall(codes, walks, stones, 0, 20, 120);
	}

	/** Each code spawned at the row offset moves (those listed in moving) within the given frames, hurts on contact, takes its stones and drops out. */
	private void moveHurtAndFall(int[] codes, int[] moving, int[] stones, int row, int frames, int removeFrames)
	{
		for (int i = 0; i < codes.length; i++)
		{
			fresh();
			GameObject e = spawn(codes[i], 5, row);
			float x = e.position.x, y = e.position.y;
			world(frames);
			for (int j = 0; j < moving.length; j++)
				if (moving[j] == codes[i])
					assertTrue(codes[i] + " does not move", e.position.x != x || e.position.y != y);
			assertTrue(codes[i] + " does not hurt", touchHurts(e));
			// The world is emptied and the player healed before the stones. The same enemy is
			// added back alone, keeping whatever state it reached.
			fresh();
			GameWorld.gameObjects.add(e);
			assertEquals(codes[i] + " stones", stones[i], stonesToKnockOut(e));
			assertTrue(codes[i] + " stays after its knock-out", removedWithin(e, removeFrames));
		}
	}

	/** Flyers (crows, bats, the bee swarm) and water risers (puffer fish, shark, piranha): each moves, hurts on contact and falls to its stones. */
	@Test
	public void flyersAndWaterEnemiesMoveHurtAndFallToStones()
	{
		level(1, 3);
		int[] codes = { 112, 120, 54, 55, 128, 136, 168 };
		int[] stones = { 1, 1, 1, 1, 1, 3, 1 };
		// Two cells above the start row. Every code here must move, so codes serves as the moving
		// list as well.
		moveHurtAndFall(codes, codes, stones, -2, 45, 150);
	}

	/** Stones knock one boar out; another boar still stands and hurts on contact. */
	@Test
	public void aKnockedOutBoarLeavesTheOthersStanding()
	{
		level(1, 2);
		fresh();
		// The boars are four cells apart, so the stones thrown at the first are carried onto its
		// box alone.
		GameObject first = spawn(191, 5, 0), second = spawn(191, 9, 0);
		assertTrue(stonesToKnockOut(first) > 0);
		assertTrue("the other boar no longer hurts", touchHurts(second));
	}

	/** Landing on each stompable code bounces the player and costs the enemy a segment (tile 167 is a PatrolEnemy). */
	@Test
	public void landingOnAStompableEnemyStompsIt()
	{
		level(1, 2);
		int[] codes = { 167, 191, 159, 152, 175, 151, 158, 112, 54, 183 };
		for (int i = 0; i < codes.length; i++)
		{
			Hazard p = fresh();
			GameObject e = spawn(codes[i], 5, 0);
			world(1);
			// Counted after one frame, so the comparison uses the count the object has before the
			// landing.
			int segments = e.countdown.segmentCount;
			landOn(p, e);
			assertTrue(codes[i] + " no bounce", p.velocity.y < 0);
			assertEquals(codes[i] + " segment", segments - 1, e.countdown.segmentCount);
		}
	}

	/** Lets the player fall onto the top of the object for one update. */
	private static void landOn(Hazard p, GameObject o)
	{
		p.position.x = o.position.x;
		// Puts the player's centre half his height plus 2 px above the top of the object's box.
		// Falling at 4 per update, he reaches it in the one update.
		p.position.y = o.hitbox.top - p.hitbox.getHeight() / 2 - 2;
		p.hitbox.setBounds(p, p.hitWidth, p.hitHeight);
		p.velocity.y = 4;
		// Ground flag cleared and jump animation set, so the update treats the player as in the
		// air.
		Hazard.onGround = false;
		p.animator.setSequence(Anim.JUMP_UP, false, -1);
		p.update();
	}

	/** The bee swarm chases a player who stays near, stings on contact, and falls with its comb when the player lands on the comb. */
	@Test
	public void beesChaseStingAndFallWithTheirComb()
	{
		level(1, 2);
		fresh();
		Character bees = (Character) spawn(45, 3, -3);
		Stage comb = bees.stage;
		float x = bees.position.x, y = bees.position.y;
		world(90);
		assertTrue("the bees do not chase", bees.position.x != x || bees.position.y != y);
		assertTrue("the bees do not sting", touchHurts(bees));
		Hazard p = fresh();
		// Both are added back after fresh(): the comb to be landed on, the bees to fall with it.
		GameWorld.gameObjects.add(comb);
		GameWorld.gameObjects.add(bees);
		world(1);
		landOn(p, comb);
		assertTrue(comb.triggered);
		assertTrue("the bees stay after their comb fell", removedWithin(bees, 150));
	}

	/** The bonus level's crows fly after the player; a stone on one does not throw, and touching one kills the player. */
	@Test
	public void bonusCrowsFlyTakeStonesAndKillOnTouch()
	{
		// open rather than level, so the map's own crows stay in the world.
		open(2, 1);
		FlyingEnemy crow = null;
		for (int i = 0; i < GameWorld.gameObjects.size(); i++)
			if (GameWorld.gameObjects.get(i) instanceof FlyingEnemy)
				crow = (FlyingEnemy) GameWorld.gameObjects.get(i);
		// Of several FlyingEnemy objects, the last one in the list is the one tested.
		assertEquals(12000, crow.type);
		float x = crow.position.x;
		world(30);
		assertTrue("the crow does not fly", crow.position.x != x);
		LevelScreen.instance.stars = 50;
		stoneOn(crow);
		assertTrue(crow.falling);
		// Cleared so the touch below meets a crow that is not falling.
		crow.falling = false;
		Hazard p = LevelScreen.playerController;
		p.position.x = crow.position.x;
		p.position.y = crow.position.y + 10;
		p.hitbox.setBounds(p, p.hitWidth, p.hitHeight);
		world(1);
		assertTrue("touching a crow kills", p.isDying());
	}

	/** Every object code of the maps is built by ObjectSpawner and updates and paints without an exception. */
	@Test
	public void everyCodeSpawnsActsAndPaints()
	{
		level(1, 2);
		StringBuffer failed = new StringBuffer();
		for (int i = 0; i < CODES.length; i++)
		{
			// Each code starts from an empty world, so one code's objects cannot break the next.
			GameWorld.gameObjects.clear();
			GameWorld.backgroundObjects.clear();
			try
			{
				spawn(CODES[i], 4, 0);
				world(40);
			}
			catch (Throwable t)
			{
				t.printStackTrace();
				// Failures are collected rather than thrown, so one run lists every failing code.
				// An empty buffer means all passed.
				failed.append(CODES[i]).append(": ").append(t).append('\n');
			}
		}
		assertEquals("", failed.toString());
	}
}
