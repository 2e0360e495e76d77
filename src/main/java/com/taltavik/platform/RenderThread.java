package com.taltavik.platform;

final class RenderThread extends Thread {

    private final GameCanvas canvas;

    RenderThread(GameCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Repaints until debugFlag is cleared, aiming for a frame time of 1000/targetFps ms. At 30 fps
     * that is 33 ms, so a 20 ms frame sleeps 13 ms.
     */
    public final void run(){
        long timertemp;
        final int max = 1000/canvas.targetFps;

        while(canvas.debugFlag){
            long st = System.currentTimeMillis();
            canvas.repaint();

            canvas.serviceRepaints();

            timertemp = max - (System.currentTimeMillis()-st);
            // Always sleeps at least 6 ms, and 10 ms when little or no time is left, so other
            // threads get CPU even on slow frames.
            if(timertemp<=5)timertemp = 10;
            try{
                Thread.sleep(timertemp);
            }catch(Exception e){}
        }
    }
}
