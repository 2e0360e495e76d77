package com.taltavik.platform;

final class MusicPlayTask implements Runnable {

    private final Music music;

    MusicPlayTask(Music music) {
        this.music = music;
    }

    /**
     * loaded marks that one reload retry has been used. A second failure clears it instead of
     * retrying again, so failures never loop.
     */
    public final void run(){
        try{
            music.player.start();
            music.loaded = false;
        }catch(Exception e){
            final String str = "errorMusicPlay->Music:"+e;
            System.out.println(str);
            if(!music.loaded){
                Music.reload(music);
                music.loaded = true;
                music.playInBackground();
            }else{
                music.loaded = false;
            }
        }
    }
}
