package unnamed;

/**
 * Result of a tile map probe, holding an index, position and bounds.
 */
public final class CollisionResult {

    public int index;
    public Vector2 position = new Vector2();
    public Placeholder bounds = new Placeholder();
}
