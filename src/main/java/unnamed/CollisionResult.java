/*
 * Mutable record holding an index, a position point and bounds.
 */
package unnamed;

public final class CollisionResult {

    public int index;
    public Point position = new Point();
    public Placeholder bounds = new Placeholder();
}
