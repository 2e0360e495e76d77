package unnamed;

import com.taltavik.platform.ObjectList;

/**
 * Pairs an index with an ObjectList. Both fields are public and mutable.
 */
final class LevelListEntry {
	public ObjectList levels;
	public int worldNumber;
	
	public LevelListEntry(final int index, final ObjectList target) {
		this.worldNumber = index;
		this.levels = target;
	}
}
