package unnamed;

import com.taltavik.platform.ObjectList;

/**
 * Pairs an index with an ObjectList. Both fields are public and mutable.
 */
final class LevelListEntry {
	public ObjectList target;
	public int index;
	
	public LevelListEntry(final int index, final ObjectList target) {
		this.index = index;
		this.target = target;
	}
}
