/*
 * Pairs an int index with a Point reference in public fields.
 */
package unnamed;

final class IndexedPoint {

    public int index;
    public Point point;

    public IndexedPoint(int index, Point point) {
        this.index = index;
        this.point = point;
    }

}
