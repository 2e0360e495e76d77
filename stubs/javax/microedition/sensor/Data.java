// Plain stand-in for JSR-256 (Mobile Sensor API) javax.microedition.sensor.Data (one channel's values);
// compile and test class paths only.
package javax.microedition.sensor;

public class Data {
    private final ChannelInfo channel;
    private final double[] doubleValues;
    private final int[] intValues;

    public Data(ChannelInfo channel, double[] doubleValues, int[] intValues) {
        this.channel = channel;
        this.doubleValues = doubleValues;
        this.intValues = intValues;
    }

    public ChannelInfo getChannelInfo() {
        return channel;
    }

    public double[] getDoubleValues() {
        return doubleValues;
    }

    public int[] getIntValues() {
        return intValues;
    }
}
