/*
 * Returns a SensorListener only when the sensor API class is present, loading both by name; any
 * failure becomes ClassNotFoundException.
 */
package unnamed;

public abstract class SensorFactory {
    
    public static SensorFactory create() throws ClassNotFoundException {
        try {
            Class.forName("javax.microedition.sensor.SensorManager");
            return (SensorFactory) Class.forName("unnamed.SensorListener").newInstance();
        } catch (Exception e) {
            throw new ClassNotFoundException("No API");
        }
    }

    public abstract void start();
    
    public abstract void close();
    
}
