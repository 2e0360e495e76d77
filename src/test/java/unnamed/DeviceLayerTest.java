package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameCanvas;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.SwipeDetector;

/** The device layer in the running game: the canvas's frame rate, the swipe tracker, tile cutting. */
public class DeviceLayerTest
{
	/** With the frame rate shown, paints that fall in one millisecond paint like any other. */
	@Test
	public void fpsShownThroughPaintsInOneMillisecond()
	{
		GameHarness.start();
		final GameCanvas canvas = GameMIDlet.instance.gameCanvas;
		// A 1×1 image's graphics is a paint target off the screen.
		final Graphics g = Image.createImage(1, 1).getGraphics();
		// An exception on the event thread would not fail the test, so it is caught there and
		// thrown again here.
		final RuntimeException[] thrown = new RuntimeException[1];
		GameMIDlet.instance.isShowFps = true;
		try
		{
			GameHarness.onEventThread(new Runnable() { public void run() {
				// more paints than milliseconds pass, so two of them share one
				long start = System.currentTimeMillis();
				try
				{
					// At least one paint more than the milliseconds passed, capped at 1000, so two
					// paints share a millisecond.
					for (int n = 0; n <= System.currentTimeMillis() - start + 1 && n < 1000; n++)
						canvas.paint(g);
				}
				catch (RuntimeException e)
				{
					thrown[0] = e;
				}
			} });
		}
		finally
		{
			GameMIDlet.instance.isShowFps = false;
		}
		if (thrown[0] != null)
			throw thrown[0];
	}

	/** A touch held for longer than the tracker's buffer lasts keeps being tracked. */
	@Test
	public void longHoldFillsNoBufferPastItsEnd()
	{
		GameHarness.start();
		SwipeDetector swipes = new SwipeDetector();
		for (int i = 0; i < 1200; i++)
		{
			long t = System.currentTimeMillis();
			// Spins until the clock ticks, so each of the 1200 points falls in its own
			// millisecond.
			while (System.currentTimeMillis() == t)
				;
			swipes.addPoint(240, 160);
		}
		// Detection after the long hold must not throw.
		swipes.detectSwipe();
	}

	/** Tiles are cut from the start offset on, over the image right of and below it. */
	@Test
	public void splitTilesStartsAtTheOffset()
	{
		GameHarness.start();
		int[] rgb = new int[9];
		for (int i = 0; i < 9; i++)
			rgb[i] = 0xff000000 | i;
		// Pixel i of the 3×3 image holds i. Four 1×1 tiles from offset 1, 1 are pixels 4, 5, 7 and
		// 8.
		Bitmap[] tiles = Bitmap.splitTiles(new Bitmap(Image.createRGBImage(rgb, 3, 3, true)), 1, 1, 2, 2);
		int[] pixel = new int[1];
		int[] expected = { 4, 5, 7, 8 };
		for (int i = 0; i < 4; i++)
		{
			assertEquals(1, tiles[i].getWidth());
			tiles[i].image.getRGB(pixel, 0, 1, 0, 0, 1, 1);
			assertEquals(0xff000000 | expected[i], pixel[0]);
		}
	}
}
