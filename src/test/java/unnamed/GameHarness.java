package unnamed;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import com.nokia.mid.ui.multipointtouch.MultipointTouch;
import com.taltavik.platform.GameMIDlet;

import static org.junit.Assert.fail;

/**
 * Starts the game once per test run as the host does: GameMIDlet in MicroEmulator (headless, 480x320,
 * memory RMS, MIDlet classes from the test class path), and drives it the way a device does. The
 * stand-ins are on the test class path, so touches arrive through the multipoint API.
 */
final class GameHarness
{
	/** The first screen the game showed after the splash. */
	static Screen firstScreen;

	static void start()
	{
		// The check and the launch share one lock, so tests starting together launch the emulator
		// only once.
		synchronized (GameHarness.class)
		{
			if (GameMIDlet.instance == null)
				org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--resizableDevice", "480", "320",
						"com.taltavik.platform.GameMIDlet" });
		}
		synchronized (GameHarness.class)
		{
			// Waits, up to 10 s, for a screen other than the splash to show.
			waitUntil(new Condition() { public boolean holds() { return Game.currentCanvas != null && !(Game.currentCanvas instanceof SplashScreen); } }, 10000);
			// Only the first screen shown after the splash is kept. Later starts leave it
			// unchanged.
			if (firstScreen == null)
				firstScreen = Game.currentCanvas;
		}
	}

	/** Starts the game, opens a screen by its view id and waits for it. */
	static Screen open(int view, final Class type)
	{
		start();
		Config.changeView(view);
		return waitFor(type);
	}

	static Screen waitFor(final Class type)
	{
		waitUntil(new Condition() { public boolean holds() { return type.isInstance(Game.currentCanvas); } }, 10000);
		return Game.currentCanvas;
	}

	interface Condition
	{
		boolean holds();
	}

	static void waitUntil(Condition c, long ms)
	{
		long end = System.currentTimeMillis() + ms;
		while (!c.holds())
		{
			// fail throws, ending the wait. The message names the screen that was showing.
			if (System.currentTimeMillis() > end)
				fail("timed out; current screen " + Game.currentCanvas);
			// Polls every 20 ms.
			sleep(20);
		}
	}

	static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
		}
	}

	/** Lets the game loop run a few frames. */
	static void frames(int n)
	{
		// About 34 ms per frame, so frames(3) sleeps 102 ms. The loop may run more or fewer frames
		// in that time.
		sleep(n * 34L);
	}

	/**
	 * Runs an input event on the host's event thread, where a device delivers touches and keys and where
	 * the game paints, so that the two never overlap; waits until it has run.
	 */
	static void onEventThread(final Runnable event)
	{
		final boolean[] done = new boolean[1];
		// callSerially queues the event for the display's event thread. The waiter below polls for
		// it.
		GameMIDlet.instance.display.callSerially(new Runnable() { public void run() {
			try
			{
				event.run();
			}
			finally
			{
				// Both threads lock done, so the waiting thread sees the flag once it is set.
				synchronized (done)
				{
					done[0] = true;
				}
			}
		} });
		waitUntil(new Condition() { public boolean holds() { synchronized (done) { return done[0]; } } }, 10000);
	}

	/** LevelScreen's state as input sees it: read on the event thread, never during a paint. */
	static int gameState()
	{
		final int[] state = new int[1];
		onEventThread(new Runnable() { public void run() { state[0] = LevelScreen.gameState; } });
		return state[0];
	}

	private static void touch(final int change, final int x, final int y)
	{
		// Always pointer 0. The change is 1 for press, 2 for release and 3 for drag, as the
		// methods below pass it.
		onEventThread(new Runnable() { public void run() { MultipointTouch.getInstance().pointerChanged(0, change, x, y); } });
	}

	static void press(int x, int y)
	{
		touch(1, x, y);
	}

	static void release(int x, int y)
	{
		touch(2, x, y);
	}

	static void drag(int x, int y)
	{
		touch(3, x, y);
	}

	static void tap(int x, int y)
	{
		press(x, y);
		// The press is held for two frames, so the game sees it before the release.
		frames(2);
		release(x, y);
		frames(3);
	}

	/**
	 * Chooses the command with this label on the current system screen (a dialog, form or alert), as the
	 * device's soft key does, once that screen shows.
	 */
	static void choose(final String label)
	{
		waitUntil(new Condition() { public boolean holds() { return command(GameMIDlet.instance.display.getCurrent(), label) != null; } }, 5000);
		final Displayable d = GameMIDlet.instance.display.getCurrent();
		final Command c = command(d, label);
		onEventThread(new Runnable() { public void run() { GameMIDlet.instance.commandAction(c, d); } });
	}

	/** The command with this label that the screen shows, or null. */
	static Command command(Displayable d, String label)
	{
		try
		{
			// getCommands is not public, so it is reached by reflection. Any failure returns null,
			// and choose then waits until it times out.
			Method m = Displayable.class.getDeclaredMethod("getCommands");
			m.setAccessible(true);
			Vector commands = (Vector) m.invoke(d);
			for (int i = 0; i < commands.size(); i++)
				if (((Command) commands.elementAt(i)).getLabel().equals(label))
					return (Command) commands.elementAt(i);
		}
		catch (Exception e)
		{
		}
		return null;
	}

	/** A device key, as the canvas receives it. */
	static void key(int keyCode)
	{
		keyPressed(keyCode);
		frames(2);
		keyReleased(keyCode);
		frames(3);
	}

	static void keyPressed(final int keyCode)
	{
		onEventThread(new Runnable() { public void run() { GameMIDlet.instance.gameCanvas.keyPressed(keyCode); } });
	}

	static void keyReleased(final int keyCode)
	{
		onEventThread(new Runnable() { public void run() { GameMIDlet.instance.gameCanvas.keyReleased(keyCode); } });
	}
}
