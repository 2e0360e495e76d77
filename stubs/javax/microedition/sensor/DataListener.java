// Plain stand-in for JSR-256 (Mobile Sensor API) javax.microedition.sensor.DataListener; compile and test
// class paths only.
package javax.microedition.sensor;

public interface DataListener {
    void dataReceived(SensorConnection sensor, Data[] data, boolean isDataLost);
}
