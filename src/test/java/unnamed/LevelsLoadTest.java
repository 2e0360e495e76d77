package unnamed;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

import com.taltavik.platform.GameMIDlet;

public class LevelsLoadTest
{
	/** Each of the 25 levels, started as LevelSelectScreen starts one, loads to play (203) with no error alert. */
	@Test
	public void everyLevelLoadsToPlay()
	{
		// Every level is started from the main menu, the same starting point the level-select path
		// has.
		GameHarness.open(601, MainMenu.class);
		// Failures are collected, not asserted at once, so one broken level does not hide the rest
		// of the 25.
		String failed = "";
		for (int w = 1; w <= 5; w++)
			for (int l = 1; l <= 5; l++)
			{
				// The level is chosen through these statics before the screen opens, as
				// LevelSelectScreen does.
				LevelScreen.worldNumber = w;
				LevelScreen.levelNumber = l;
				GameHarness.open(602, LevelScreen.class);
				// A 30 s cap per level: a level stuck short of play is reported with its state
				// instead of hanging the run.
				long end = System.currentTimeMillis() + 30000;
				while (LevelScreen.gameState != 203 && alert() == null && System.currentTimeMillis() < end)
				{
					if (LevelScreen.gameState == 2011) // loaded: fill the loading bar rather than wait ~8 s for it
						fillLoadingBar(GameHarness.waitFor(LevelScreen.class));
					if (LevelScreen.gameState == 217) // the opening story of 1-1: tap through it
						GameHarness.tap(240, 160);
					GameHarness.frames(3);
				}
				// The alert must be closed, or it stays current and every later level would be
				// reported with it.
				if (alert() != null)
				{
					failed += " " + w + "-" + l + ": " + alert().getString();
					GameHarness.choose("Close");
				}
				else if (LevelScreen.gameState != 203)
					failed += " " + w + "-" + l + ": state " + LevelScreen.gameState;
			}
		// Back to the menu so no level is left running for later tests.
		GameHarness.open(601, MainMenu.class);
		if (failed.length() > 0)
			fail("levels not reaching play:" + failed);
	}

	private static void fillLoadingBar(Screen level)
	{
		try
		{
			// The field is private, so a rename of loadProgress fails here as an AssertionError.
			Field bar = LevelScreen.class.getDeclaredField("loadProgress");
			bar.setAccessible(true);
			bar.setFloat(level, Float.MAX_VALUE); // onPaint clamps it to the full bar
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
	}

	private static Alert alert()
	{
		// Null for any other displayable, the game canvas included.
		Displayable d = GameMIDlet.instance.display.getCurrent();
		return d instanceof Alert ? (Alert) d : null;
	}
}
