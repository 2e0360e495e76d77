/*
 * Loads one sound resource into an MMAPI Player, choosing an audio format the device supports, and
 * keeps a static count of loaded players. The constructor loads at once and throws if no player
 * can be made. unload releases the player, reload unloads and loads again from the stored path,
 * and play and stop hand the object to task objects run on new threads.
 */
package com.taltavik.platform;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class Music
{
    private static int activeCount = 0;
    private int volume = 80;
    private int loopCount;
    public Player player;
    private String path;
    public boolean retried;

    /**
     * The player is loaded at volume 80 with loop count -1, which MMAPI treats as looping forever.
     * A failure leaves the constructor as the checked Exception itself, rethrown through
     * sneakyThrow.
     */
    public Music(int volume, String soundName, int loopCount)
    {
        try
        {
            this.path = soundName;
            this.loopCount = -1;

            retried = false;

            if(!loadPlayer(80, soundName, -1) )
                throw new Exception("Can't load sound-> " + soundName );

            System.out.println(soundName + " loaded.");
        }
        catch (Throwable t)
        {
            throw sneakyThrow(t);
        }
    }

    /**
     * Names ending in wav load unchanged as WAV. Any other name gets the extension of the first
     * supported type among WMA, M4A and AAC, so "theme" loads theme.wma, or theme.aac for either
     * AAC type. The name resolves relative to Music's package unless it starts with a slash, and
     * the method returns false when no type fits or any step throws.
     */
    private boolean loadPlayer(int volume, String soundName, int loopCount)
    {
        try
        {
            String extension;
            String contentType;

            if(soundName.endsWith("wav"))
            {
                extension = "";
                contentType = "audio/x-wav";
            }
            else if(supportsContentType("audio/x-ms-wma"))
            {
                extension = ".wma";
                contentType = "audio/x-ms-wma";
            }
            else if(supportsContentType("audio/m4a"))
            {
                extension = ".aac";
                contentType = "audio/m4a";
            }
            else if(supportsContentType("audio/aac"))
            {
                extension = ".aac";
                contentType = "audio/aac";
            }
            else
            {
                return false;
            }

            player = Manager.createPlayer(Music.class.getResourceAsStream(soundName + extension), contentType);
            player.setLoopCount(loopCount);
            // realize must come before the volume lookup because MMAPI offers controls only once
            // the player is realized; prefetch then readies the media so starting takes less time.
            player.realize();

            VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
            if (vc != null)
            {
                vc.setLevel(volume);
            }
            player.prefetch();
            activeCount ++;
            return true;
        }
        catch (Exception e)
        {
            System.out.println("errorMusicLoad->Music:" + e);
            // A player that failed to realize or prefetch is closed, so it holds no device slot.
            if (player != null)
                player.close();
            return false;
        }
    }    

    /**
     * Stops, deallocates and closes the player, then drops it. Returns false if any step throws,
     * which can leave player set.
     */
    public final boolean unload()
    {
        try
        {
            if(player != null)
            {
                if( player.getState() == Player.STARTED )
                {
                    player.stop();
                }
                player.deallocate();
                player.close();
                player = null;
                System.gc();
            }
            activeCount --;
            return true;
        }
        catch(Exception e)
        {
            System.out.println("errorMusicUnload->Music:" + e);
            return false;
        }
    }
    
    /**
     * Each call starts a new thread, so the caller doesn't wait, and two such calls may run in
     * either order.
     */
    public final void playInBackground() {
        MusicPlayTask task = new MusicPlayTask(this);
        Thread thread = new Thread(task);
        thread.start();
    }
    
    public final void stopInBackground() {
        MusicStopTask task = new MusicStopTask(this);
        Thread thread = new Thread(task);
        thread.start();
    }
    
    /**
     * Queries the supported types for every protocol and compares them ignoring case and
     * surrounding spaces; loadPlayer may call this up to three times per load.
     */
    private static boolean supportsContentType(String contentType)
    {
        String[] typeList = Manager.getSupportedContentTypes(null);
        for (int i = 0; i < typeList.length; i++)
        {
            if (contentType.trim().equalsIgnoreCase(typeList[i].trim()))
            {
                return true;
            }
        }
        return false;
    }

	/**
	 * Reloads with the stored volume, path and loop count, and the result of loadPlayer is
	 * discarded.
	 */
	static void reload(Music music) {
        music.unload();
        music.loadPlayer(music.volume, music.path, music.loopCount);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
