package unnamed;

import com.nokia.mid.ui.DeviceControl;

/**
 * Loops on its own thread while running, calling setLights every 10 seconds.
 */
public class VibrationThread extends DeviceBridge implements Runnable
{

    private boolean running = false;
    
    VibrationThread()
    {
    }

    public void run() {
        while(running)
        {
            DeviceControl.setLights(0, 100);
            try {
                Thread.sleep(10000);
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Each call starts a new thread, so calling it again before stop leaves two loops running.
     */
    public final void start() {
        running = true;
        new Thread(this).start();
    }
    
    public final void stop() {
        // The loop sees this only after its current sleep, up to 10 seconds later.
        running = false;
    }
}
