package unnamed;

/**
 * This is a wrapper for device calls that exist only on some handsets, kept behind an abstract
 * start and stop.
 */
public abstract class DeviceBridge {

    public static DeviceBridge create() throws ClassNotFoundException {
        try {
            // This only checks that the Nokia DeviceControl class exists. If it does not, the
            // catch block below reports that no API is available.
            Class.forName("com.nokia.mid.ui.DeviceControl");
            // The implementation is loaded by name so that its class is only resolved once the
            // probe above has succeeded.
            return (DeviceBridge) Class.forName("unnamed.VibrationThread").newInstance();
        } catch (Exception e) {
            // Every failure, including a problem creating the instance, is reported as the same
            // ClassNotFoundException.
            throw new ClassNotFoundException("No API");
        }
    }

    public abstract void start();

    public abstract void stop();
}
