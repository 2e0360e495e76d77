package unnamed;

final class SpawnPoint {
    public EggItem tileSet;
    public Point position;

    public SpawnPoint(int i, Point point, EggItem item) {
        this.position = point;
        this.tileSet = item;
    }
}
