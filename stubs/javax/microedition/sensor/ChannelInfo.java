// Plain stand-in for JSR-256 (Mobile Sensor API) javax.microedition.sensor.ChannelInfo; compile and test
// class paths only.
package javax.microedition.sensor;

public class ChannelInfo {
    public static final int TYPE_DOUBLE = 1;
    public static final int TYPE_INT = 2;

    private final int dataType;
    private final MeasurementRange[] ranges;

    public ChannelInfo(int dataType, MeasurementRange[] ranges) {
        this.dataType = dataType;
        this.ranges = ranges;
    }

    public int getDataType() {
        return dataType;
    }

    public MeasurementRange[] getMeasurementRanges() {
        return ranges;
    }
}
