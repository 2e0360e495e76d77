package unnamed;

/**
 * Pairs an index with a point.
 */
final class IndexedPoint {

    public int index;
    public Vector2 point;

    public IndexedPoint(int index, Vector2 point) {
        this.index = index;
        this.point = point;
    }

}
