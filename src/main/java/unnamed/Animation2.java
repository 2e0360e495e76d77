/*
 * Plays frame sequences by wall-clock time. Each add call fills the last slot of frames and of the
 * parallel per-frame durations in frameTimes, so sequence indices follow the order of adding.
 * setSequence picks a sequence and loop count. update, called once per tick, advances at most one
 * frame; when the count runs out it holds the last frame and passes the sequence index to the
 * owner's onEvent.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Frame;

public final class Animation2 {
    public Frame[][] frames;
    private int[][] frameTimes;

    private long lastFrameTime;

    public int currentSequence;
    public int frameIndex;

    public int loopsLeft;

    private GameObject listener;

    public Animation2(GameObject owner) {
        // Starts with one empty slot, so the first add fills index 0 without growing.
        this.frames = new Frame[1][];
        this.frameTimes = new int[1][];
        this.lastFrameTime = System.currentTimeMillis();
        this.loopsLeft = -1;
        this.listener = owner;
    }

    public final void addSpriteFrames(Bitmap[] images, int totalDuration) {
        // A filled last slot means room is needed; the new last slot of the grown arrays then
        // takes the sequence.
        if (frames[frames.length - 1] != null) {
            frames = MathUtils2.growObjectArray(frames, 1);
            frameTimes = MathUtils2.growIntArray(frameTimes, 1);
        }

        // Wrap each image in a frame covering the whole image
        Frame[] seq = new Frame[images.length];
        for (int i = 0; i < images.length; i = i + 1) {
            seq[i] = new Frame();
            seq[i].image = images[i];
            seq[i].trimX = 0;
            seq[i].trimY = 0;
            seq[i].trimWidth = images[i].getWidth();
            seq[i].trimHeight = images[i].getHeight();
        }
        frames[frames.length - 1] = seq;

        int[] times = new int[images.length];
        for (int i = 0; i < images.length; i = i + 1) {
            // Integer split: 500 ms over 4 images gives 125 each, and 900 over 7 gives 128,
            // dropping 4 ms.
            times[i] = totalDuration / images.length;
        }
        frameTimes[frameTimes.length - 1] = times;
    }

    public final void addFrameSequence(Frame[] seq, int totalDuration) {
        if (frames[frames.length - 1] != null) {
            frames = MathUtils2.growObjectArray(frames, 1);
            frameTimes = MathUtils2.growIntArray(frameTimes, 1);
        }
        frames[frames.length - 1] = seq;

        int[] times = new int[seq.length];
        for (int i = 0; i < seq.length; i = i + 1) {
            times[i] = totalDuration / seq.length;
        }
        frameTimes[frameTimes.length - 1] = times;
    }

    public final void setSequence(int seqIndex, boolean reset, int loops) {
        // Switching sequence always restarts it. Asking for the current one restarts it only when
        // reset is true; otherwise it plays on with its old loop count.
        if ((currentSequence == seqIndex && reset) || currentSequence != seqIndex) {
            frameIndex = 0;
            loopsLeft = loops;
            lastFrameTime = System.currentTimeMillis();
        }
        currentSequence = seqIndex;
    }

    public final void update() {
        long now = System.currentTimeMillis();
        if (frameTimes[currentSequence][frameIndex] == -1) return;

        if (now - lastFrameTime > frameTimes[currentSequence][frameIndex]) {
            frameIndex = frameIndex + 1;
            lastFrameTime = now;

            if (frameIndex >= frames[currentSequence].length) {
                loopsLeft = loopsLeft - 1;
                // Only the wrap that brings loopsLeft to exactly 0 fires the event. A count of -1
                // goes to -2, -3 and so on, so it never fires.
                if (loopsLeft == 0) {
                    frameIndex = frames[currentSequence].length - 1;
                    listener.onEvent(currentSequence);
                } else {
                    frameIndex = 0;
                }
            }
        }
    }

    public final int getFrameWidth() {
        return frames[currentSequence][frameIndex].trimWidth;
    }

    public final int getFrameHeight() {
        return frames[currentSequence][frameIndex].trimHeight;
    }
}
