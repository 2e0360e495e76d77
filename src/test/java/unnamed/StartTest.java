package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest
{
	/** GameMIDlet, started by the host, runs the canvas loop through the splash to the main menu. */
	@Test
	public void startReachesMainMenuAfterSplash()
	{
		// start runs the canvas loop through the splash before firstScreen is read.
		GameHarness.start();
		assertTrue(GameHarness.firstScreen instanceof MainMenu);
	}
}
