package com.taltavik.platform;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public class SoundEntry implements PlayerListener {
	private long lastPlayTime = 0;
	private String fileName;
	private boolean retried;

	private static int playingCount = 0;
	private static int loadedCount = 0;
	private Player player;
	private int volume;

	private int loopCount;

	/**
	 * Creates up to 20 test players. An exception whose text contains "maximum" stops the probe.
	 * Any other failure skips that slot and tries the next one.
	 */
	public static int countAvailablePlayers(String aSoundResource) {
		int result = 0;
		Player[] aTestPlayers = new Player[20];

		for (int i = 0; i < aTestPlayers.length; ++i) {
			try {
				aTestPlayers[i] = Manager.createPlayer(
						SoundEntry.class
								.getResourceAsStream(aSoundResource),
						"audio/x-wav");
				// realize() and prefetch() fail once the player limit is reached
				aTestPlayers[i].realize();
				// A player counts only once it is both realized and prefetched.
				aTestPlayers[i].prefetch();
				++result;
			} catch (Exception e) {
				if (e.toString().toLowerCase().indexOf("maximum") != -1) {
					break;
				}
			}
		}

		// Cleanup: every slot a player was created in, since failed slots may lie between the
		// counted ones
		for (int i = 0; i < aTestPlayers.length; ++i) {
			if (aTestPlayers[i] != null) {
				aTestPlayers[i].deallocate();
				aTestPlayers[i].close();
				aTestPlayers[i] = null;
			}
		}

		return result;
	}

	public SoundEntry(int volume, String audioResource, int aLoopCount) {
		try {
			this.volume = volume;
			fileName = audioResource;
			loopCount = aLoopCount;
			retried = false;
			if (!loadSound(volume, audioResource, aLoopCount)) {
				throw new Exception("Can't load sound-> " + audioResource);
			}
			System.out.println(audioResource + " loaded.");
		} catch (Exception ex) {
			// Lets the checked Exception leave the constructor without a throws clause.
			throw SoundEntry.<RuntimeException>rethrow(ex);
		}

	}

	private boolean loadSound(int vol, String audioResource, int aLoopCount) {
		try {
			String typeExt, type = null;
			// Names ending in "wav" are opened as given. Other names get an extension from the
			// first supported type, checked in the order wma, m4a, aac.
			if (audioResource.endsWith("wav")) {
				typeExt = "";
				type = "audio/x-wav";
			} else if (isContentTypeSupported("audio/x-ms-wma")){
				typeExt = ".wma";
				type = "audio/x-ms-wma";
			} else if (isContentTypeSupported("audio/m4a")){ // searching for aac support
				typeExt = ".aac";
				type = "audio/m4a";
			} else if (isContentTypeSupported("audio/aac")){ // searching for aac support
				typeExt = ".aac";
				type = "audio/aac";
			} else { // no supported audio content type
				return false;
			}

			player = Manager.createPlayer(
					SoundEntry.class
							.getResourceAsStream(audioResource + typeExt), type);

			player.setLoopCount(aLoopCount);
			player.realize();

			// Controls can only be fetched once the player is realized, so the volume is set after
			// realize().
			VolumeControl aControl = (VolumeControl) player
					.getControl("VolumeControl");
			if (aControl != null)
				aControl.setLevel(vol);

			player.prefetch();

			// Registers this entry so that playerUpdate can lower playingCount.
			player.addPlayerListener(this);

			++loadedCount;
			return true;
		} catch (Exception e) {
			System.out.println("errorSoundLoad->Sound:" + audioResource + ":" + e);
		} catch (Throwable t) {
			System.out.println("errorSoundLoad->Sound:" + audioResource + ":" + t);
		}
		// A player that failed to realize or prefetch is closed, so it holds no device slot.
		if (player != null)
			player.close();
		return false;
	}

	public final boolean unload() {
		try {
			if (player != null) {
				if (player.getState() == Player.STARTED)
					player.stop();
				player.deallocate();
				player.close();
				player = null;
				System.gc();
			}

			// The count drops even when there was no player to release.
			--loadedCount;
			return true;
		} catch (Exception e) {
			System.out.println("errorSoundUnload->Sound:" + e);
			return false;
		}
	}

	public final void play() {
		// limit the number of sounds playing at the same time
		if (playingCount >= 3) {
			return;
		}

		// ignore repeated calls within 500 ms
		long time = System.currentTimeMillis();
		// The 500 ms guard is per entry. Calls inside the window do nothing.
		if (time - lastPlayTime < 500L) {
			return;
		}
		lastPlayTime = time;

		// play
		try {
			synchronized (SoundEntry.class) {
				++playingCount;
			}
			player.start();
			retried = false;
		} catch (Exception e) {
			// Nothing started, so no stop event will lower the count again.
			synchronized (SoundEntry.class) {
				--playingCount;
			}
			System.out.println("errorSoundPlay->Sound:" + fileName + ":" + e);
			// reload once and retry
			if (!(e instanceof java.lang.NullPointerException)) {
				// A NullPointerException is never retried. The retried flag allows only one
				// reload, and a later failure clears it again.
				if (!retried) {
					unload();
					loadSound(volume, fileName, loopCount);
					retried = true;
					// The retry is not a repeated call, so the 500 ms guard lets it through.
					lastPlayTime = 0;
					play();
				} else {
					retried = false;
				}
			}
		}
	}

	public final void stop() {
		try {
			if (player.getState() == Player.STARTED) {
				player.stop();
			}
		} catch (Exception e) {
			System.out.println("errorSoundStop->Sound:" + e);
		}
	}

	private static boolean isContentTypeSupported(String type) {
		// Passing null lists the content types for every protocol.
		String[] types = Manager.getSupportedContentTypes(null);
		for (int i = 0; i < types.length; i++) {
			if (type.trim().equalsIgnoreCase(types[i].trim()))
				return true;
		}
		return false;

	}

	public final boolean isPlaying() {
		if (player.getState() == Player.STARTED)
			return true;

		return false;
	}

	public void playerUpdate(Player source, String event, Object eventData) {
		// keep the counter from going negative; events come on the media thread, play on the game
		// thread
		if (event == PlayerListener.END_OF_MEDIA || event == PlayerListener.STOPPED) {
			synchronized (SoundEntry.class) {
				if (--playingCount < 0)
					playingCount = 0;
			}
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
