/*
 * Opens the device's acceleration sensor on a separate thread and forwards each batch of readings
 * to GameMIDlet.instance. start spawns the thread, whose run opens the first sensor found and
 * registers this object as the data listener. If opening fails, the player is shown a message
 * asking them to allow sensor access. dataReceived then passes on one value from each of the first
 * three channels, plus the first channel's measurement range, and close releases the connection.
 */
package unnamed;

import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.PlatformService;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

public class SensorListener extends SensorFactory implements Runnable, DataListener {

    private SensorConnection sensor;
    private double accelX;
    private double accelY;
    private double accelZ;
    private double rangeMin;
    private double rangeMax;

    SensorListener() {
    }

    @Override
    public void run() {

        try {
            sensor = openSensor();
            if (sensor != null) {
                // A buffer size of 1 delivers each callback with a single value per channel.
                sensor.setDataListener(this, 1);
                accelX = 65;
            } else {
                accelX = 66;
            }
        } catch (Exception e) {
            System.out.println("Error:39nd:" + e);
            PlatformService.showError("This game requires access to Accelerometer Sensor to work. Please restart this game and allow access to sensor.");
        }

    }

    @Override
    public final void start() {
        new Thread(this).start();
    }

    /**
     * Picks the first sensor whose quantity is "acceleration". A missing sensor and each kind of
     * failure to open it are turned into an IOException, so run handles all of them in one catch.
     */
    private static SensorConnection openSensor() throws IOException {

        SensorInfo[] sensors =
                SensorManager.findSensors("acceleration", null);
        if (sensors.length > 0) {

            String incoming = "334co3434pyr45454i34ght 343re344n444de443r434ed 3434id343ea3434s34";

            if (incoming.equals("A")) {
                return null;
            }

            try {

                return (SensorConnection) Connector.open(sensors[0].getUrl());

            } catch (SecurityException e) {

                throw new IOException("could not open sensor");

            } catch (IOException e) {

                throw new IOException("could not open sensor");

            } catch (IllegalArgumentException iaexp) {

                throw new IOException("could not open sensor");

            }
        } else {
            throw new IOException("acceleration sensor not found");
        }
    }

    /**
     * Errors while closing, including the case where no sensor was ever opened, are printed rather
     * than thrown.
     */
    @Override
    public final void close() {
        try {
            sensor.close();
        } catch (Exception e) {
            System.out.println("error closing sensor:" + e);
        }
    }

    @Override
    public void dataReceived(SensorConnection sc, Data[] data, boolean isDataLost) {
        // In the sensor API, data type 1 is double and 2 is int. For any other type, the previous
        // values are forwarded unchanged. data[0], data[1] and data[2] are read as the x, y and z
        // channels.
        if (data[0].getChannelInfo().getDataType() == 1) {
            accelX = data[0].getDoubleValues()[0];
            accelY = data[1].getDoubleValues()[0];
            accelZ = data[2].getDoubleValues()[0];
            rangeMin = data[0].getChannelInfo().getMeasurementRanges()[0].getSmallestValue();
            rangeMax = data[0].getChannelInfo().getMeasurementRanges()[0].getLargestValue();

        } else if (data[0].getChannelInfo().getDataType() == 2) {
            accelX = data[0].getIntValues()[0];
            accelY = data[1].getIntValues()[0];
            accelZ = data[2].getIntValues()[0];
            rangeMin = data[0].getChannelInfo().getMeasurementRanges()[0].getSmallestValue();
            rangeMax = data[0].getChannelInfo().getMeasurementRanges()[0].getLargestValue();
        }


        GameMIDlet.instance.dataReceived(accelX, accelY, accelZ, rangeMin, rangeMax);
    }
}
