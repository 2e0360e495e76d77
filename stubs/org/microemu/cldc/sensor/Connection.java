// Plain stand-in for the "sensor:" connection handler that MicroEmulator looks up for JSR-256 URLs and
// does not have; compile and test class paths only. It opens the SensorConnection stand-in and keeps the
// last one opened.
package org.microemu.cldc.sensor;

import javax.microedition.sensor.SensorConnection;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation {
    public static SensorConnection opened;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        opened = new SensorConnection();
        return opened;
    }
}
