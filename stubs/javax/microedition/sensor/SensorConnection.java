// Plain stand-in for JSR-256 (Mobile Sensor API) javax.microedition.sensor.SensorConnection; compile and
// test class paths only. It keeps the listener set on it and hands it the data fed through deliver.
package javax.microedition.sensor;

import javax.microedition.io.Connection;

public class SensorConnection implements Connection {
    private DataListener listener;

    /**
     * bufferSize is ignored here; in JSR-256 it sets how many values each dataReceived call
     * carries.
     */
    public void setDataListener(DataListener listener, int bufferSize) {
        this.listener = listener;
    }

    /** Hands one buffer of channel data to the listener; false if none is set (or the connection is closed). */
    public boolean deliver(Data[] data) {
        if (listener == null) return false;
        listener.dataReceived(this, data, false);
        return true;
    }

    public void close() {
        listener = null;
    }
}
