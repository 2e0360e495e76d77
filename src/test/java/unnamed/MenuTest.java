/*
 * Drives the main menu and the screens it opens as a player would, through GameHarness taps, key
 * presses, drags and device commands, then checks each result by waiting for the expected screen
 * class, Form or canvas to become current. State inside a screen is read by reflection through
 * get, and pixel paints the current screen off-screen so colours can be compared with the sound
 * icon files. Most tests first open a known screen through GameHarness.open, so they do not depend
 * on where an earlier test left the game.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameCanvas;
import com.taltavik.platform.GameMIDlet;

/** The main menu's buttons, help and credits as a player uses them, at 480x320 (button positions are the menu's). */
public class MenuTest
{
	@Test
	public void playOpensLevelSelect()
	{
		menu();
		GameHarness.tap(79, 124);
		GameHarness.waitFor(LevelSelectScreen.class);
	}

	@Test
	public void soundButtonFlipsTheSettingAndItsIcon()
	{
		menu();
		boolean before = Config.soundEnabled;
		GameHarness.tap(447, 167);
		assertEquals(!before, Config.soundEnabled);
		// soundIcon reads the icon file chosen by Config.soundEnabled at call time, so the
		// expected colour follows each flip of the setting.
		assertEquals(soundIcon(), pixel(440, 160));
		GameHarness.tap(447, 167);
		assertEquals(before, Config.soundEnabled);
		assertEquals(soundIcon(), pixel(440, 160));
	}

	@Test
	public void moreGamesAndFacebookHandTheirUrlsToTheDevice()
	{
		final Vector messages = new Vector();
		// Collects the text of every message MicroEmulator raises; both URLs are looked for in
		// this one list.
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable t) { messages.addElement(text); }
		});
		Screen menu = menu();
		GameHarness.tap(444, 70);
		GameHarness.tap(444, 240);
		// One message is expected per tap, so two are awaited, for at most 5000 ms.
		GameHarness.waitUntil(new GameHarness.Condition() { public boolean holds() { return messages.size() >= 2; } }, 5000);
		assertTrue(messages.toString(), messages.toString().indexOf("http://www.games-studio.example/moreapps.php") >= 0);
		assertTrue(messages.toString(), messages.toString().indexOf("http://www.facebook.com/ExampleStudio") >= 0);
		// Opening the links must not leave the menu: the same instance is still the current
		// canvas.
		assertSame(menu, Game.currentCanvas);
	}

	@Test
	public void feedbackOpensTheFormAndBackReturnsToTheMenu()
	{
		Screen menu = menu();
		GameHarness.tap(447, 120);
		assertEquals("Feedback", waitForForm().getTitle());
		GameHarness.choose("Back");
		waitForCanvas();
		assertSame(menu, Game.currentCanvas);
	}

	@Test
	public void exitButtonAndDeviceBackAskAndNoStaysInTheMenu()
	{
		Screen menu = menu();
		GameHarness.tap(99, 292);
		assertEquals("Exit", waitForForm().getTitle());
		GameHarness.choose("No");
		waitForCanvas();
		// The second round uses the canvas's Back command instead of the Exit button and must
		// reach the same Exit form.
		deviceBack();
		assertEquals("Exit", waitForForm().getTitle());
		GameHarness.choose("No");
		waitForCanvas();
		GameHarness.frames(3);
		assertSame(menu, Game.currentCanvas);
		// After No the canvas loop must still be running, not merely the menu still shown.
		assertTrue(GameMIDlet.instance.gameCanvas.running);
	}

	@Test
	public void helpPagesTurnByTapAndBackAndCloseToTheMenuPastTheLast()
	{
		menu();
		GameHarness.tap(89, 183);
		final Screen help = GameHarness.waitFor(HelpScreen.class);
		GameHarness.waitUntil(new GameHarness.Condition() { public boolean holds() { return ((Integer) get(help, "frameCount")).intValue() > 45; } }, 5000);
		// From page 1: tap to 2, tap to 3, Back to 2, tap to 3; the tap that follows goes past the
		// last page and closes help.
		turn(help, 2, true);
		turn(help, 3, true);
		turn(help, 2, false);
		turn(help, 3, true);
		GameHarness.tap(240, 160);
		GameHarness.waitFor(MainMenu.class);
	}

	@Test
	public void helpClosesByBackOnTheFirstPageAndBySoftKey()
	{
		GameHarness.open(604, HelpScreen.class);
		deviceBack();
		GameHarness.waitFor(MainMenu.class);
		GameHarness.open(604, HelpScreen.class);
		GameHarness.key(-6);
		GameHarness.waitFor(MainMenu.class);
	}

	@Test
	public void creditsScrollFollowADragAndBackReturnsToTheMenu()
	{
		menu();
		GameHarness.tap(98, 240);
		final Screen credits = GameHarness.waitFor(AboutScreen.class);
		final int start = scrollY(credits);
		// The credits scroll up on their own; more than 5 pixels of movement is awaited before the
		// drag begins.
		GameHarness.waitUntil(new GameHarness.Condition() { public boolean holds() { return scrollY(credits) < start - 5; } }, 5000);
		GameHarness.press(240, 100);
		GameHarness.frames(2);
		int before = scrollY(credits);
		// Finger travel is 40 pixels (press at 100, moves up to 140), and the assertion below
		// expects scrollY to grow by half of that, 20.
		for (int y = 101; y <= 140; y++)
			GameHarness.drag(240, y); // a slow finger: one pixel a move
		GameHarness.frames(2);
		assertEquals(before + 20, scrollY(credits));
		GameHarness.release(240, 140);
		GameHarness.tap(24, 300);
		GameHarness.waitFor(MainMenu.class);
	}

	@Test
	public void creditsScrollOnUntilTheLastRowHasShown()
	{
		final Screen credits = GameHarness.open(605, AboutScreen.class);
		// Offset of the last heading row from scrollY: rows are spaced lineHeight*3/2 apart, so
		// with 10 lines of height 20 it is 9 * 30 = 270.
		int lastRow = (((Object[]) get(credits, "headingLines")).length - 1) * (((Font2) get(credits, "headingFont")).getLineHeight() * 3 / 2);
		// At most 40 flicks, each dragging 280 pixels up, stopping once the last row is at or
		// above half the screen height.
		for (int i = 0; i < 40 && scrollY(credits) + lastRow > Game.screenHeight / 2; i++)
		{
			GameHarness.press(240, 300); // a flick up: the text moves up by half of it
			GameHarness.drag(240, 20);
			GameHarness.release(240, 20);
		}
		int y = scrollY(credits) + lastRow;
		assertTrue("last row at " + y, y >= 0 && y <= Game.screenHeight / 2);
		GameHarness.tap(24, 300);
		GameHarness.waitFor(MainMenu.class);
	}

	@Test
	public void highScoresOpenAndTheirBackCornerReturnsToTheMenu()
	{
		GameHarness.open(603, HighScoresScreen.class);
		GameHarness.tap(5, 315);
		GameHarness.waitFor(MainMenu.class);
	}

	@Test
	public void textBackgroundTakesTheColourAsked()
	{
		GameHarness.start();
		Image frame = Image.createImage(200, 60);
		Config.font.drawTextWithBackground("Skip", frame.getGraphics(), 100, 30, 200, 0, 0);
		int[] rgb = new int[1];
		frame.getRGB(rgb, 0, 1, 98, 31, 1, 1);
		// The pixel beside the text's centre must carry the colour passed as 200, 0, 0, which is
		// 0xC80000; alpha is masked off.
		assertEquals(0xC80000, rgb[0] & 0xFFFFFF);
	}

	/** A device without touch: Config.init runs Input.init there; arrows move the selector, select presses under it. */
	@Test
	public void withoutTouchTheSelectorMovesByKeysAndSelectPressesTheButtonUnderIt()
	{
		menu();
		final GameCanvas canvas = GameMIDlet.instance.gameCanvas;
		// Config.init would run this only without touch; it is called here so the key-driven
		// selector exists.
		Input.init();
		try
		{
			// Both arrows are held together and each is released once its coordinate passes the
			// Play button (y at most 140, x at most 100); the key -5 then presses the button under
			// the selector.
			GameHarness.keyPressed(canvas.getKeyCode(Canvas.UP));
			GameHarness.keyPressed(canvas.getKeyCode(Canvas.LEFT));
			GameHarness.waitUntil(new GameHarness.Condition() { public boolean holds() { return Input.position.y <= 140; } }, 5000);
			GameHarness.keyReleased(canvas.getKeyCode(Canvas.UP));
			GameHarness.waitUntil(new GameHarness.Condition() { public boolean holds() { return Input.position.x <= 100; } }, 5000);
			GameHarness.keyReleased(canvas.getKeyCode(Canvas.LEFT));
			GameHarness.key(-5);
			GameHarness.waitFor(LevelSelectScreen.class);
		}
		finally
		{
			// Releases both keys again and clears Input.position, so later tests see no held key
			// and no active selector.
			GameHarness.keyReleased(canvas.getKeyCode(Canvas.UP));
			GameHarness.keyReleased(canvas.getKeyCode(Canvas.LEFT));
			Input.position = null;
		}
	}

	private static Screen menu()
	{
		return GameHarness.open(601, MainMenu.class);
	}

	private static void turn(final Screen help, int page, boolean forward)
	{
		if (forward)
			GameHarness.tap(240, 160);
		else
			deviceBack();
		// The page number must change as soon as the input arrives, before the animation ends.
		assertEquals(new Integer(page), get(help, "page"));
		// The next turn must begin from a settled page, so the wait lasts until neither
		// transitioning nor scrolling is set.
		GameHarness.waitUntil(new GameHarness.Condition() { public boolean holds() {
			return !((Boolean) get(help, "transitioning")).booleanValue() && !((Boolean) get(help, "scrolling")).booleanValue(); } }, 5000);
	}

	private static Form waitForForm()
	{
		GameHarness.waitUntil(new GameHarness.Condition() { public boolean holds() { return GameMIDlet.instance.display.getCurrent() instanceof Form; } }, 5000);
		return (Form) GameMIDlet.instance.display.getCurrent();
	}

	private static void waitForCanvas()
	{
		GameHarness.waitUntil(new GameHarness.Condition() { public boolean holds() { return GameMIDlet.instance.display.getCurrent() == GameMIDlet.instance.gameCanvas; } }, 5000);
	}

	/** The canvas's Back command, as the device delivers it. */
	private static void deviceBack()
	{
		final GameCanvas canvas = GameMIDlet.instance.gameCanvas;
		final Command back = GameHarness.command(canvas, "Back");
		// commandAction runs on the event thread, as device input would, and two frames then pass
		// so the screen can react.
		GameHarness.onEventThread(new Runnable() { public void run() { canvas.commandAction(back, canvas); } });
		GameHarness.frames(2);
	}

	private static int soundIcon()
	{
		Bitmap icon = new Bitmap(Config.soundEnabled ? "/images/menu/__sound_on.png" : "/images/menu/__sound_off.png");
		int[] rgb = new int[1];
		icon.image.getRGB(rgb, 0, 1, 10, 10, 1, 1);
		return rgb[0];
	}

	/** The colour the current screen paints at (x, y). */
	private static int pixel(int x, int y)
	{
		Image frame = Image.createImage(Game.screenWidth, Game.screenHeight);
		Game.paintCanvas(frame.getGraphics(), 0);
		int[] rgb = new int[1];
		// getRGB gives the full ARGB value, alpha included, and it is compared whole with the
		// icon's pixel.
		frame.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0];
	}

	private static int scrollY(Screen credits)
	{
		return ((Integer) get(credits, "scrollY")).intValue();
	}

	static Object get(Object o, String name)
	{
		try
		{
			// getDeclaredField finds only fields declared on the object's own runtime class, not
			// inherited ones; any failure is rethrown as a RuntimeException, which fails the test.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
