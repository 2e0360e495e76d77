package com.taltavik.platform;

final class MusicPlayTask implements Runnable {

    private final Music music;

    MusicPlayTask(Music music) {
        this.music = music;
    }

    /**
     * retried marks that one reload retry has been used. A second failure clears it instead of
     * retrying again, so failures never loop.
     */
    public final void run(){
        try{
            music.player.start();
            music.retried = false;
        }catch(Exception e){
            System.out.println("errorMusicPlay->Music:"+e);
            if(!music.retried){
                Music.reload(music);
                music.retried = true;
                music.playInBackground();
            }else{
                music.retried = false;
            }
        }
    }
}
