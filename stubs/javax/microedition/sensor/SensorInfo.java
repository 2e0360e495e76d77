// Plain stand-in for JSR-256 (Mobile Sensor API) javax.microedition.sensor.SensorInfo; compile and test
// class paths only.
package javax.microedition.sensor;

public class SensorInfo {
    private final String url;

    public SensorInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
