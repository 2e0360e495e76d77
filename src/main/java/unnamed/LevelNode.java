package unnamed;

/**
 * One level button of the level grid: its level (1 to 5) in its world (1 to 5), the top-left
 * corner of its image and whether it can be chosen.
 */
final class LevelNode {

    public int levelNumber;
    public int worldNumber;
    public Point position;
    public boolean unlocked;

    public LevelNode(int levelNumber, int worldNumber, Point position, boolean unlocked) {
        this.levelNumber = levelNumber;
        this.worldNumber = worldNumber;
        // The Point is kept, not copied, so changing it moves the button.
        this.position = position;
        this.unlocked = unlocked;
    }

}
