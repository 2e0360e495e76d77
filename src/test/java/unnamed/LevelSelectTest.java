package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.taltavik.platform.GameCanvas;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.ObjectList;
import com.taltavik.platform.Storage;
import com.taltavik.platform.SwipeDetector;

/**
 * Level select at 480x320: arrows at the bottom corners, the current world card centred, the level
 * grid's buttons where LevelSelectScreen places them, back to the menu at the top left.
 */
public class LevelSelectTest
{
	private static final int WORLDS = 2001, LEVELS = 2002;

	@Test
	public void arrowsAndSwipesMoveTheEvenlySpacedWorldStripAndALockedWorldStaysShut()
	{
		// Progress is restored in finally, so later tests see what was there before.
		int saved = Config.unlockedLevels;
		Config.unlockedLevels = 1;
		try
		{
			Screen select = GameHarness.open(606, LevelSelectScreen.class);
			assertEquals(1, world(select));
			// (456, 300) is the forward arrow and (24, 300) the back arrow.
			GameHarness.tap(456, 300);
			assertEquals(2, settled(select));
			assertEvenlySpaced(select);
			// With only level 1 unlocked, a tap on world 2's card must leave the strip showing.
			GameHarness.tap(240, 188);
			assertEquals(WORLDS, state(select));
			// the canvas's own swipe detection, as on a device without the gesture API
			GameMIDlet.instance.myGesture = new SwipeDetector();
			// A swipe leftward moves forward one world, and a rightward swipe moves back one.
			swipe(400, 100);
			assertEquals(3, settled(select));
			swipe(100, 400);
			assertEquals(2, settled(select));
			GameHarness.tap(24, 300);
			assertEquals(1, settled(select));
			for (int w = 2; w <= 5; w++)
			{
				GameHarness.tap(456, 300);
				assertEquals(w, settled(select));
			}
			// forward at the last world moves nothing
			GameHarness.tap(456, 300);
			GameHarness.frames(5);
			assertEquals(5, settled(select));
			assertEvenlySpaced(select);
			// The top left corner goes back to the menu.
			GameHarness.tap(24, 20);
			GameHarness.waitFor(MainMenu.class);
		}
		finally
		{
			Config.unlockedLevels = saved;
		}
	}

	@Test
	public void progressFromStorageAfterARestartOpensItsWorldAndOnlyUnlockedLevelsStart()
	{
		GameHarness.open(601, MainMenu.class);
		String saved = Storage.read("unLockedLevels");
		try
		{
			// Seven levels unlocked opens world 2 on entry.
			Storage.write("unLockedLevels", "7");
			Config.init(); // what a restart runs
			GameHarness.waitFor(MainMenu.class);
			final Screen select = GameHarness.open(606, LevelSelectScreen.class);
			GameHarness.waitUntil(new GameHarness.Condition() { public boolean holds() {
				return !((Boolean) MenuTest.get(select, "autoScrolling")).booleanValue(); } }, 5000);
			assertEquals(2, world(select));
			GameHarness.tap(240, 188);
			assertEquals(LEVELS, state(select));
			GameHarness.tap(336, 124); // level 3 of world 2: the 8th, locked
			GameHarness.frames(3);
			assertEquals(LEVELS, state(select));
			assertSame(select, Game.currentCanvas);
			GameHarness.tap(24, 300); // back to the world strip and in again
			assertEquals(WORLDS, state(select));
			GameHarness.tap(240, 188);
			GameHarness.tap(220, 120); // level 2 of world 2: the 7th
			GameHarness.waitFor(LevelScreen.class);
			assertEquals(2, LevelScreen.worldNumber);
			assertEquals(2, LevelScreen.levelNumber);
			// Leaving state 201 shows the level went on loading.
			GameHarness.waitUntil(new GameHarness.Condition() { public boolean holds() { return LevelScreen.gameState != 201; } }, 20000);
		}
		finally
		{
			Storage.write("unLockedLevels", saved);
			Config.unlockedLevels = Integer.parseInt(saved);
		}
	}

	@Test
	public void scrollOnEntryEndsEvenlySpacedAlsoWhenATapStopsItOnAWorldLeftOfCentre()
	{
		int saved = Config.unlockedLevels;
		Config.unlockedLevels = 11; // three worlds open: the strip scrolls to world 3 on entry
		try
		{
			Screen select = GameHarness.open(606, LevelSelectScreen.class);
			assertEquals(3, scrolledIn(select));
			assertEvenlySpaced(select);
			final Screen again = GameHarness.open(606, LevelSelectScreen.class);
			GameHarness.waitUntil(new GameHarness.Condition() { public boolean holds() {
				// More than 45 frames in, so the entry scroll is under way when the tap stops it.
				return ((Integer) MenuTest.get(again, "frameCount")).intValue() > 45; } }, 10000);
			ObjectSpawner second = (ObjectSpawner) ((ObjectList) MenuTest.get(again, "worlds")).get(1);
			// Taps the second world card wherever the scroll has put it.
			GameHarness.tap((int) second.position.x + second.image.getWidth() / 2, 188);
			assertEquals(2, scrolledIn(again));
			assertEvenlySpaced(again);
		}
		finally
		{
			Config.unlockedLevels = saved;
		}
	}

	/** Every world card a screen width from the next, the current one centred. */
	private static void assertEvenlySpaced(Screen select)
	{
		ObjectList worlds = (ObjectList) MenuTest.get(select, "worlds");
		for (int i = 0; i < worlds.size(); i++)
		{
			ObjectSpawner w = (ObjectSpawner) worlds.get(i);
			// With a card 200 wide and world 1 current, world 1 sits at 140 and world 2 at 620.
			assertEquals("world " + w.type, 240 - w.image.getWidth() / 2 + (w.type - world(select)) * 480, w.position.x, 0.01);
		}
	}

	private static int scrolledIn(final Screen select)
	{
		GameHarness.waitUntil(new GameHarness.Condition() { public boolean holds() {
			return !((Boolean) MenuTest.get(select, "autoScrolling")).booleanValue(); } }, 10000);
		return world(select);
	}

	/** A finger across the canvas from x0 to x1, as the device reports it. */
	private static void swipe(final int x0, final int x1)
	{
		final GameCanvas canvas = GameMIDlet.instance.gameCanvas;
		GameHarness.onEventThread(new Runnable() { public void run() { canvas.pointerPressed(x0, 150); } });
		// Four drags 15 ms apart, each a quarter of the way: 400 to 100 passes 325, 250 and 175,
		// then 100.
		for (int i = 1; i <= 4; i++)
		{
			GameHarness.sleep(15);
			final int x = x0 + (x1 - x0) * i / 4;
			GameHarness.onEventThread(new Runnable() { public void run() { canvas.pointerDragged(x, 150); } });
		}
		GameHarness.onEventThread(new Runnable() { public void run() { canvas.pointerReleased(x1, 150); } });
	}

	private static int settled(final Screen select)
	{
		GameHarness.waitUntil(new GameHarness.Condition() { public boolean holds() {
			// A scroll speed of 0 means the strip has come to rest.
			return ((Float) MenuTest.get(select, "scrollSpeed")).floatValue() == 0; } }, 5000);
		return world(select);
	}

	private static int world(Screen select)
	{
		return ((Integer) MenuTest.get(select, "currentWorld")).intValue();
	}

	private static int state(Screen select)
	{
		return ((Integer) MenuTest.get(select, "state")).intValue();
	}
}
