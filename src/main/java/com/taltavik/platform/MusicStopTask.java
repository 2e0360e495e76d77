/*
 * Stops the shared music player from a runnable, but only when it is currently playing; any
 * exception is printed and swallowed.
 */
package com.taltavik.platform;

import javax.microedition.media.Player;

final class MusicStopTask implements Runnable {

    private final Music music;

    MusicStopTask(Music music) {
        this.music = music;
    }

    public final void run() {
        try{
            if (music.player.getState() == Player.STARTED)
            {
                music.player.stop();
            }
        }catch(Exception e){
            System.out.println("errorMusicStop->Music:" + e);
        }
    }
}
