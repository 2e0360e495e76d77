/*
 * A map cell holding its tile id, position, an optional occupant and its renderer.
 */
package unnamed;

public final class Tile {

    public int tileId;
    public Point position = new Point(0, 0);
    public GameObject occupant;
    public TileRenderer renderer = new TileRenderer(this);

    public final String toString() {
        return "TileID :" + this.tileId + ", Position:" + this.position.x + "," + this.position.y;
    }
}
