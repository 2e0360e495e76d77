package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.MeasurementRange;

import org.junit.Test;

import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.gestures.GestureRegistrationManager;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.Storage;

/**
 * The device extensions, each created by its factory when GameMIDlet starts, with the stand-ins on the
 * class path.
 */
public class DeviceExtensionTest
{
	/** Multipoint press, drag and release reach the credits screen: the press stops the scroll, the drag moves the text, the release lets it scroll again. */
	@Test
	public void multipointTouchReachesTheCurrentScreen()
	{
		final Screen about = GameHarness.open(605, AboutScreen.class);
		assertTrue(GameMIDlet.isMultitouchEnabled);
		GameHarness.press(240, 100);
		// Two frames let the press take hold; scrollY must then stay put over five more frames.
		GameHarness.frames(2);
		int held = intField(about, "scrollY");
		GameHarness.frames(5);
		assertEquals(held, intField(about, "scrollY"));
		GameHarness.drag(240, 200);
		// Dragging from y 100 to y 200 must add exactly 50 to scrollY.
		assertEquals(held + 50, intField(about, "scrollY"));
		GameHarness.release(240, 200);
		final int dragged = held + 50;
		// After the release, scrolling must take scrollY below the dragged value within 2 s.
		GameHarness.waitUntil(new GameHarness.Condition() { public boolean holds() { return intField(about, "scrollY") < dragged; } }, 2000);
	}

	/** A leftward Nokia drag is a swipe: level select moves its world strip on to world 2; a drag of 10 px or less is no swipe. */
	@Test
	public void gestureDragReachesHandleSwipe()
	{
		Config.unlockedLevels = 1;
		final Screen select = GameHarness.open(606, LevelSelectScreen.class);
		assertNotNull(GestureSupport.instance);
		// With the gesture API present, the canvas's own SwipeDetector is not made.
		assertEquals(null, GameMIDlet.instance.myGesture);
		final ObjectSpawner first = (ObjectSpawner) ((com.taltavik.platform.ObjectList) field(select, "worlds")).get(0);
		final float start = first.position.x;
		// A 10 px drag is delivered but is no swipe: the world stays 1 and the strip does not
		// move.
		assertTrue(GestureRegistrationManager.drag(GameMIDlet.instance.gameCanvas, -10, 0));
		GameHarness.frames(3);
		assertEquals(1, intField(select, "currentWorld"));
		assertEquals(start, first.position.x, 0f);
		GestureRegistrationManager.drag(GameMIDlet.instance.gameCanvas, -120, 5);
		// A 120 px drag changes the world at once. The strip then slides a full screen width
		// within 3 s.
		assertEquals(2, intField(select, "currentWorld"));
		GameHarness.waitUntil(new GameHarness.Condition() { public boolean holds() { return first.position.x <= start - Game.screenWidth; } }, 3000);
	}

	/** The backlight keep-alive started with the game sets the lights on. */
	@Test
	public void backlightLoopSetsTheLights()
	{
		GameHarness.start();
		// The light level is polled for up to 2 s instead of being read once right after the
		// start.
		GameHarness.waitUntil(new GameHarness.Condition() { public boolean holds() { return DeviceControl.getLightLevel() == 100; } }, 2000);
	}

	/** The payment start stored its purchase key, and with the unpaid billing service the game stays unpaid, also on a later start. */
	@Test
	public void unpaidPaymentLeavesIapOff() throws Exception
	{
		GameHarness.start();
		// The purchase key must be stored even though nothing was paid.
		assertNotNull(Storage.read("iap_uid"));
		assertFalse(GameMIDlet.iap);
		// A second createStore, as on a later start, must still leave iap off.
		StoreFactory.createStore();
		assertFalse(GameMIDlet.iap);
	}

	/** An accelerometer sample from the opened sensor reaches GameMIDlet with its range, in double or int channels. */
	@Test
	public void accelerometerSampleReachesGameMidlet()
	{
		GameHarness.start();
		// The channel's range -2..2 must come back as min and max.
		MeasurementRange[] range = { new MeasurementRange(-2, 2) };
		final ChannelInfo channel = new ChannelInfo(ChannelInfo.TYPE_DOUBLE, range);
		final Data[] sample = { new Data(channel, new double[] { 0.5 }, null), new Data(channel, new double[] { -1 }, null),
				new Data(channel, new double[] { 1.5 }, null) };
		GameHarness.waitUntil(new GameHarness.Condition() { public boolean holds() {
			// Delivery is retried until the sensor connection exists and accepts the sample, for
			// up to 3 s.
			return org.microemu.cldc.sensor.Connection.opened != null && org.microemu.cldc.sensor.Connection.opened.deliver(sample); } }, 3000);
		double[] a = GameMIDlet.instance.acceleration;
		// Compared as text, so all five doubles must match in order.
		assertEquals("x y z min max", "0.5 -1.0 1.5 -2.0 2.0", a[0] + " " + a[1] + " " + a[2] + " " + a[3] + " " + a[4]);
		// Int channel values and their range -512..511 must arrive as doubles.
		ChannelInfo ints = new ChannelInfo(ChannelInfo.TYPE_INT, new MeasurementRange[] { new MeasurementRange(-512, 511) });
		org.microemu.cldc.sensor.Connection.opened.deliver(new Data[] { new Data(ints, null, new int[] { 3 }),
				new Data(ints, null, new int[] { -4 }), new Data(ints, null, new int[] { 500 }) });
		a = GameMIDlet.instance.acceleration;
		assertEquals("x y z min max", "3.0 -4.0 500.0 -512.0 511.0", a[0] + " " + a[1] + " " + a[2] + " " + a[3] + " " + a[4]);
	}

	private static Object field(Object o, String name)
	{
		try
		{
			Field f = o.getClass().getDeclaredField(name);
			// The screens' fields are private, so reflection must be allowed to read them.
			f.setAccessible(true);
			return f.get(o);
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
	}

	private static int intField(Object o, String name)
	{
		// The field must be an int; reflection returns it boxed as Integer.
		return ((Integer) field(o, name)).intValue();
	}
}
