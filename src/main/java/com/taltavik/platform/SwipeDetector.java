/*
 * Collects timestamped touch points and turns them into at most one swipe event per gesture.
 * addPoint appends to parallel buffers. detectSwipe compares the oldest recent point with the
 * newest one. When the larger axis difference exceeds the threshold, it reports one of four
 * direction codes to Game.handleSwipe and clears the buffers. swipeSent then blocks further swipes
 * until something else clears it.
 */
package com.taltavik.platform;

import unnamed.Game;

public final class SwipeDetector {
    /**
     * Computed once at construction, so the canvas must already exist; a 240 px wide canvas gives
     * 40 px.
     */
    private int swipeThreshold = GameMIDlet.instance.gameCanvas.getWidth() / 6;
    int[][] points = new int[1100][2];
    long[] pointTimes = new long[1100];



    int readIndex = 0;
    int lastIndex= -1;
    long lastPointTime= 0;
    boolean swipeSent=false;


    public SwipeDetector () {

    }

    /**
     * Points closer than 1 ms to the previous one are dropped. The buffers hold 1100 points; once
     * they are full, they start over from the new point.
     */
    public final void addPoint(int x, int y) {
        if(System.currentTimeMillis() - lastPointTime < 1)return;
        if (lastIndex == points.length - 1) {
            readIndex = 0;
            lastIndex = -1;
        }
        lastIndex++;
        points[lastIndex][0] = x;
        points[lastIndex][1] = y;
        pointTimes[lastIndex] = lastPointTime = System.currentTimeMillis();
    }

    public final void detectSwipe() {

        if (swipeSent)return;
        if (lastIndex == -1 )return;



        // points older than 400 ms no longer count as the start of the gesture
        if (pointTimes[readIndex] != 0) {
            // Only one stale point is dropped per call. When none remain, the buffer is emptied
            // and no swipe is checked.
            if (System.currentTimeMillis() - pointTimes[readIndex ] > 400) {
                readIndex++;

                if (readIndex>lastIndex) {
                    readIndex=0;
                    lastIndex=-1;
                    return;
                }
            }
        }




        // Differences are start minus end, so dx > 0 means the touch moved toward smaller x. For
        // example, start x 200 and end x 100 give dx 100, which exceeds 40 and reports 118.
        int dx = points[readIndex][0] - points[lastIndex][0];
        int dy = points[readIndex][1] - points[lastIndex][1];

        // Equal differences fall to the vertical branch.
        if (Math.abs(dx) > Math.abs(dy)) {
            if (Math.abs(dx) > swipeThreshold) {
                if (dx > 0)
                {
                    Game.handleSwipe(118);
                }
                else
                {
                    Game.handleSwipe(119);
                }
                // Clearing lastPointTime ensures the next addPoint is not dropped by the 1 ms
                // check.
                swipeSent=true;
                readIndex=0;
                lastIndex=-1;
                lastPointTime=0;
                return;
            }
        } else {
            if (Math.abs(dy) > swipeThreshold) {
                if (dy > 0)
                {
                    Game.handleSwipe(120);
                }
                else
                {
                    Game.handleSwipe(121);
                }
                swipeSent=true;
                readIndex=0;
                lastIndex=-1;
                lastPointTime=0;
                return;
            }
        }
    }


}
