package com.taltavik.platform;

final class RenderThread extends Thread {

    private final GameCanvas canvas;

    RenderThread(GameCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Repaints until renderLoopRunning is cleared, aiming for a frame time of 1000/targetFps ms. At 30 fps
     * that is 33 ms, so a 20 ms frame sleeps 13 ms.
     */
    public final void run(){
        long sleepTime;
        final int frameTime = 1000/canvas.targetFps;

        while(canvas.renderLoopRunning){
            long startTime = System.currentTimeMillis();
            canvas.repaint();

            canvas.serviceRepaints();

            sleepTime = frameTime - (System.currentTimeMillis()-startTime);
            // Always sleeps at least 6 ms, and 10 ms when little or no time is left, so other
            // threads get CPU even on slow frames.
            if(sleepTime<=5)sleepTime = 10;
            try{
                Thread.sleep(sleepTime);
            }catch(Exception e){}
        }
    }
}
