// Plain stand-in for JSR-256 (Mobile Sensor API) javax.microedition.sensor.MeasurementRange; compile and
// test class paths only.
package javax.microedition.sensor;

public class MeasurementRange {
    private final double smallest;
    private final double largest;

    public MeasurementRange(double smallest, double largest) {
        this.smallest = smallest;
        this.largest = largest;
    }

    public double getSmallestValue() {
        return smallest;
    }

    public double getLargestValue() {
        return largest;
    }
}
