package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.taltavik.platform.Storage;

public class StorageTest
{
	/** A value written through Storage is in its record store: a new PreferenceStore on it reads it back. */
	@Test
	public void valueOutlivesReopenOfRecordStore()
	{
		GameHarness.start();
		// nanoTime makes the value new each run, so one left from an earlier run cannot pass.
		String value = "v" + System.nanoTime();
		Storage.write("storageTestKey", value);
		// The second write must replace the first, not add beside it.
		Storage.write("storageTestKey", value + "b");
		assertEquals(value + "b", Storage.read("storageTestKey"));
		PreferenceStore reopened = new PreferenceStore("game");
		assertEquals(value + "b", reopened.getString("storageTestKey"));
		// Keys the game wrote are in the same "game" store.
		assertEquals(Storage.read("unLockedLevels"), reopened.getString("unLockedLevels"));
		assertNull(reopened.getString("storageTestAbsent"));
	}
}
