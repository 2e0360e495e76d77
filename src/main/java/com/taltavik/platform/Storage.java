package com.taltavik.platform;

import unnamed.PreferenceStore;

/**
 * The game's one persistent text store, kept in RMS. A value written is read back at once and
 * after a restart.
 */
public final class Storage
{
	private static PreferenceStore store;

	private static PreferenceStore store()
	{
		// Opened on first use under the name "game".
		if (store == null)
			store = new PreferenceStore("game");
		return store;
	}

	/**
	 * The value stored under key, or null when there is none.
	 */
	public static synchronized String read(String key)
	{
		return store().getString(key);
	}

	public static synchronized void write(String key, String value)
	{
		store().putString(key, value);
		// Saved after every put, so each write persists on its own.
		store.save();
	}
}
