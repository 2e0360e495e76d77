/*
 * Pairs an egg item with the point where it appears.
 */
package unnamed;

final class SpawnPoint {
    public EggItem item;
    public Point position;

    public SpawnPoint(int slot, Point point, EggItem item) {
        this.position = point;
        this.item = item;
    }
}
