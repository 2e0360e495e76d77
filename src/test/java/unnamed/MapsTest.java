package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.taltavik.platform.ResourceLoader;

public class MapsTest
{
	/** World by world, level 1 to 5: the map's folder, columns and rows as LevelScreen sets them. */
	static final Object[][] LEVELS = {
		{ "jungle", 350, 25 }, { "jungle", 400, 80 }, { "water", 350, 20 }, { "night", 52, 185 }, { "boss", 225, 200 },
		{ "jungle", 300, 30 }, { "jungle", 29, 400 }, { "water", 350, 30 }, { "night", 450, 325 }, { "boss", 300, 150 },
		{ "jungle", 350, 30 }, { "jungle", 80, 100 }, { "water", 800, 30 }, { "night", 290, 50 }, { "boss", 450, 80 },
		{ "jungle", 500, 25 }, { "jungle", 600, 30 }, { "water", 750, 30 }, { "night", 200, 100 }, { "boss", 600, 100 },
		{ "jungle", 600, 70 }, { "jungle", 700, 50 }, { "water", 750, 50 }, { "night", 700, 25 }, { "boss", 650, 70 } };

	/** Every map loads through the game's loader at LevelScreen's size, exactly filling it, and holds the start 50. */
	@Test
	public void everyMapLoadsWithItsStartMarker()
	{
		// Constants' map fields are shared with LevelScreen, so no level may be playing while
		// these maps load.
		GameHarness.open(601, MainMenu.class); // no level may be using the shared map fields meanwhile
		for (int i = 0; i < 25; i++)
		{
			// For example i = 7 gives world 2, level 3: "/maps/water/w_2_3.dat".
			String path = "/maps/" + LEVELS[i][0] + "/w_" + (i / 5 + 1) + "_" + (i % 5 + 1) + ".dat";
			int cols = ((Integer) LEVELS[i][1]).intValue(), rows = ((Integer) LEVELS[i][2]).intValue();
			Constants map = new Constants(cols, rows);
			map.loadMap(path);
			// A cell is 24 pixels, so the search covers the whole map: 350 x 25 cells give 8400 x
			// 600.
			assertNotNull(path + " start 50", map.findTile(0, 0, cols * 24, rows * 24, 50));
			String text = ResourceLoader.loadText(path);
			// Commas must equal cells, so every cell, the last included, is followed by one: 350 x
			// 25 needs 8750.
			assertEquals(path + " cells", cols * rows, text.length() - text.replace(",", "").length());
		}
	}

	/** findTile from a start inside a cell gives that cell's corner, the same as a scan from the map's origin. */
	@Test
	public void findTileFromInsideACellGivesItsCorner()
	{
		GameHarness.open(601, MainMenu.class);
		Constants map = new Constants(350, 25);
		map.loadMap("/maps/jungle/w_1_1.dat");
		Point start = map.findTile(0, 0, 350 * 24, 25 * 24, 50);
		// The +2 puts the start inside the found cell; a 24 x 24 search must still give its
		// corner.
		Point again = map.findTile((int) start.x + 2, (int) start.y + 2, 24, 24, 50);
		assertEquals(start.x, again.x, 0);
		assertEquals(start.y, again.y, 0);
	}

	/** A visited cell in column 0 (its object spawned) is skipped by the next frame's render, as in any other column. */
	@Test
	public void visitedCellInColumnZeroRenders()
	{
		// No assertion: the test passes if render does not throw.
		EnemyTest.open(1, 2);
		// Scroll 0 keeps column 0 on screen.
		LevelScreen.tileMap.scrollX = 0;
		for (int r = 0; r < Constants.mapRows; r++)
			Constants.visited[r][0] = true;
		LevelScreen.tileMap.render(EnemyTest.G);
	}

	/**
	 * A player who dies at the boss respawns at the checkpoint 268 with no stones: right of it and left
	 * of the boss 150, stone eggs (30, ten stones each) must cover the boss's segments (Boss.init: 7, 10,
	 * 15, 20, 25 by world).
	 */
	@Test
	public void bossLevelsHaveStonesForTheBossAfterTheCheckpoint()
	{
		int[] segments = { 7, 10, 15, 20, 25 };
		for (int w = 0; w < 5; w++)
		{
			String path = "/maps/boss/w_" + (w + 1) + "_5.dat";
			int cols = ((Integer) LEVELS[w * 5 + 4][1]).intValue();
			// Cells are row-major, so k % cols is a cell's column.
			String[] cell = ResourceLoader.loadText(path).split(",");
			// -1 marks a checkpoint or boss not found, which fails at the first assertion.
			int checkpoint = -1, boss = -1, stones = 0;
			// If a marker appears more than once, its last cell wins.
			for (int k = 0; k < cell.length; k++)
				if (cell[k].equals("268"))
					checkpoint = k % cols;
				else if (cell[k].equals("150"))
					boss = k % cols;
			for (int k = 0; k < cell.length; k++)
				if (cell[k].equals("30") && k % cols > checkpoint && k % cols < boss)
					stones += 10;
			assertTrue(path + ": checkpoint before the boss", checkpoint >= 0 && checkpoint < boss);
			assertTrue(path + ": " + stones + " stones for " + segments[w] + " segments", stones >= segments[w]);
		}
	}
}
