package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ConfigAndWorldTest
{
	/** On a device that mixes sounds, a button's click whose sound will not load (this host has no line for it) returns. */
	@Test
	public void clickWhoseSoundWillNotLoadReturns() throws InterruptedException
	{
		GameHarness.start();
		Thread click = new Thread() { public void run() { Config.playClick(); } };
		// Mixing is switched on only around the click and off again in finally, so later tests run
		// without it.
		Game.mixingSupported = true;
		try
		{
			click.start();
			// The 5 s limit makes a hung click fail the test instead of blocking the run.
			click.join(5000);
			assertFalse("playClick still loading the click", click.isAlive());
		}
		finally
		{
			Game.mixingSupported = false;
		}
	}

	/** A stone thrown onto two obstacles standing on one cell goes once, and the world's frame runs to its end. */
	@Test
	public void stoneOnTwoOverlappingObstaclesIsRemovedOnce()
	{
		EnemyTest.level(1, 2);
		GameObject box = EnemyTest.spawn(2, 3, 0);
		// A second obstacle of the same code on the same cell 3, 0.
		EnemyTest.spawn(2, 3, 0);
		EnemyTest.stoneOn(box);
		assertEquals(0, GameWorld.backgroundObjects.size());
	}
}
