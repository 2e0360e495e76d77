/*
 * Maps sound ids to loaded sound entries and plays, stops and queries them by id. swapSound is the
 * play path. For the level-clear, death, genie and jump ids, it unloads the other such entries and
 * reloads the requested one when it is absent, then plays whatever entry the id has. swapSound,
 * stopAllSounds and isPlaying return early while sound is off or the map is null.
 */
package unnamed;

import com.taltavik.platform.ObjectMap;
import com.taltavik.platform.SoundEntry;

final public class SoundManager
{
	/**
	 * Null until loadSounds runs with sound enabled and mixing supported; the early returns in the
	 * other methods guard against that state.
	 */
	static ObjectMap soundPlayer;

	public static void loadSounds()
	{
		if (!Config.soundEnabled || (!Game.mixingSupported))
			return;

		soundPlayer = new ObjectMap();

		loadSound(SoundIds.SOUND_JUMP,100, "/audio/jump.wav", 1);
		loadSound(SoundIds.SOUND_ANIMAL_DIE,100, "/audio/animalDie.wav", 1);
		loadSound(SoundIds.SOUND_FRUIT,100, "/audio/Fruit.wav", 1);
		loadSound(SoundIds.SOUND_PLAYER_HURT,100, "/audio/playerHurt.wav", 1);
		loadSound(SoundIds.SOUND_BOSS_HURT,100, "/audio/bossHurt.wav", 1);
		loadSound(SoundIds.SOUND_FISH_JUMP,100, "/audio/fishJump.wav", 1);
		loadSound(SoundIds.SOUND_DIE,100, "/audio/die.wav", 1);
		loadSound(SoundIds.SOUND_GENIE,100, "/audio/genie.wav", -1);
		loadSound(SoundIds.SOUND_LEVEL_CLEAR,100, "/audio/levelClear.wav", 1);
	}

	/**
	 * Only loads and registers a sound; nothing plays, and an id already present is left as is.
	 */
	public static void loadSound(Object id,int volume, final String path, int repeats)
	{
		if(soundPlayer.containsKey(id))
			return;

		// An entry is created only when mixing is supported and at least one player is available.
		// Otherwise the id stays absent, and later play calls find nothing for it.
		if ((Game.mixingSupported) && (Game.availablePlayers > 0))
		{
			try
			{
				SoundEntry sound;
				sound = new SoundEntry(100, path, repeats);
				soundPlayer.put( id, sound );
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return;
			}
		}
	}

	private static void stopSoundInternal(Object id)
	{
		if ((Config.soundEnabled) && (SoundManager.soundPlayer != null))
		{
			{
				SoundEntry sound;
				// The entry is removed as well as stopped, which lets swapSound later see the id
				// as absent and load it again.
				sound = (SoundEntry )SoundManager.soundPlayer.table.remove( id );

				if (sound != null)
				{
					sound.stop();
				}

			}
		}
		else
			return;
	}

	public static void swapSound(Object id)
	{
		if ((!Config.soundEnabled) || (SoundManager.soundPlayer == null))
			return;

		try
		{
			if (Config.soundEnabled) 
			{
				if ((Game.mixingSupported))
				{
					// These three sounds are held one at a time. When the requested one is
					// missing, the level-clear, death, jump and genie entries are stopped and
					// removed, and then only the requested one is loaded.
					if ((id == SoundIds.SOUND_LEVEL_CLEAR) || (id == SoundIds.SOUND_DIE) || (id == SoundIds.SOUND_GENIE))
					{
						if (!soundPlayer.containsKey(id))
						{
							stopSoundInternal(SoundIds.SOUND_LEVEL_CLEAR);
							stopSoundInternal(SoundIds.SOUND_DIE);	
							stopSoundInternal(SoundIds.SOUND_JUMP);	
							stopSoundInternal(SoundIds.SOUND_GENIE);

							if (id == SoundIds.SOUND_LEVEL_CLEAR)
							{
								System.out.println("swaping sound SOUND_LEVEL_CLEAR");
								loadSound(SoundIds.SOUND_LEVEL_CLEAR,100,"/audio/levelClear.wav",1);
							}
							else if (id == SoundIds.SOUND_GENIE)
							{
								loadSound(SoundIds.SOUND_GENIE,100,"/audio/genie.wav",-1);
							}
							else if (id == SoundIds.SOUND_DIE)
							{
								loadSound(SoundIds.SOUND_DIE,100,"/audio/die.wav",1);
							}
						}

					}

					if (id == SoundIds.SOUND_JUMP)
					{
						if (!soundPlayer.containsKey(id))
						{
							stopSoundInternal(SoundIds.SOUND_LEVEL_CLEAR);
							stopSoundInternal(SoundIds.SOUND_DIE);		

							// While the genie sound is still playing, it is kept and jump is not
							// loaded, so the play step below finds no jump entry and stays silent.
							if (!isPlaying(SoundIds.SOUND_GENIE))
							{
								stopSoundInternal(SoundIds.SOUND_GENIE);

								loadSound(SoundIds.SOUND_JUMP,100,"/audio/jump.wav",1);
							}													
						}
					}					
				}

			}
		}
		catch (Throwable t)
		{
			// errors while swapping sounds are ignored
		}




		{

			// Playback runs even if the swap threw. Ids outside the four swapped ones play only if
			// loadSounds registered them.
			SoundEntry soundEntry;
			soundEntry = (SoundEntry )soundPlayer.get(id);

			if (soundEntry != null)
			{
				soundEntry.play();
			}
		}
	}

	public static void stopAllSounds()
	{
		if ((!Config.soundEnabled)  || (soundPlayer == null))
		{
			return;
		}

		{
			Object[] soundEntrys;
			// Every registered entry is stopped but left in the map, unlike stopSoundInternal,
			// which removes the entry.
			soundEntrys = soundPlayer.values();
			for (int i = 0; i < soundEntrys.length; i++)
			{
				SoundEntry soundEntry;
				soundEntry = (SoundEntry )soundEntrys[i];

				{
					soundEntry.stop();
				}
			}

		}
	}

	public static boolean isPlaying( Object id )
	{
		if ((!Config.soundEnabled)  || (soundPlayer == null))
		{
			return false;
		}

		{

			SoundEntry soundEntry;
			soundEntry = (SoundEntry )soundPlayer.get(id);

			if (soundEntry != null)
			{
				return soundEntry.isPlaying();
			}
			else
			{
				return false;
			}
		}


	}
}
