package unnamed;

/**
 * Which of the player's three side probes (top, middle, bottom) hit the tile's occupant.
 */
public final class TileRenderer {

    public boolean hitTop;
    public boolean hitMiddle;
    public boolean hitBottom;

    /**
     * The tile is not kept, and all three flags start false.
     */
    public TileRenderer(Tile tile) {
    }
}
