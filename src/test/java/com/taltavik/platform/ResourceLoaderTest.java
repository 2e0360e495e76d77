package com.taltavik.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ResourceLoaderTest
{
	private static final String MAP = "maps/jungle/w_1_1.dat";

	/** A grid of comma-terminated values, longer than one read chunk, comes back row by row. */
	@Test
	public void readsCommaTerminatedGrid()
	{
		// String.split drops trailing empty strings, so the final comma adds no cell to this
		// reference list.
		String[] cells = ResourceLoader.loadText(MAP).split(",");
		short[][] grid = ResourceLoader.loadShortGrid(MAP, 350, 25);
		// 350 × 25 = 8750 cells, which must be exactly the values the file holds.
		assertEquals(350 * 25, cells.length);
		for (int r = 0; r < 25; r++)
			for (int c = 0; c < 350; c++)
				assertEquals(Short.parseShort(cells[r * 350 + c]), grid[r][c]);
	}

	/** A grid the text is too short for, or a missing resource, gives null. */
	@Test
	public void shortOrMissingGridIsNull()
	{
		// One row more than the file holds (350 × 26 cells) must give null, not a partly filled
		// grid.
		assertNull(ResourceLoader.loadShortGrid(MAP, 350, 26));
		assertNull(ResourceLoader.loadShortGrid("/maps/none.dat", 2, 2));
		assertNull(ResourceLoader.loadText("/maps/none.dat"));
	}
}
