package unnamed;

import com.taltavik.platform.ObjectList;

/**
 * Pairs a world number with the list of its levels. Both fields are public and mutable.
 */
final class LevelListEntry {
	public ObjectList levels;
	public int worldNumber;
	
	public LevelListEntry(final int worldNumber, final ObjectList levels) {
		this.worldNumber = worldNumber;
		this.levels = levels;
	}
}
