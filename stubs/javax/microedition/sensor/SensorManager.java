// Plain stand-in for JSR-256 (Mobile Sensor API) javax.microedition.sensor.SensorManager; compile and test
// class paths only. It knows one sensor, an accelerometer.
package javax.microedition.sensor;

public class SensorManager {
    private static final SensorInfo ACCELEROMETER = new SensorInfo("sensor:acceleration");

    /** The accelerometer for quantity "acceleration" (or any quantity when null), else none. */
    public static SensorInfo[] findSensors(String quantity, String contextType) {
        if (quantity == null || quantity.equals("acceleration")) return new SensorInfo[] {ACCELEROMETER};
        return new SensorInfo[0];
    }
}
