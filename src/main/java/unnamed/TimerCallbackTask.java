/*
 * Bridges java.util.TimerTask to the game Timer: each run calls Timer.fire with the owning timer.
 */
package unnamed;

import java.util.TimerTask;

final class TimerCallbackTask extends TimerTask
{

    public void run()
    {
        Timer.fire(owner);
    }

    private TimerCallbackTask(Timer timer, byte unused)
    {
        owner = timer;
    }

    TimerCallbackTask(Timer timer)
    {
        this(timer, (byte)0);
    }

    private final Timer owner;
}
