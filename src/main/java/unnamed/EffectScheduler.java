package unnamed;

import com.taltavik.platform.ObjectList;

/**
 * Every 182 frames places a new egg in one of four fixed slots around the start point.
 */
final class EffectScheduler {

    private int frameCounter = 0;
    private ObjectList spawnList = new ObjectList();

    public EffectScheduler(float startingX, float startingY) {
        this.spawnList.add(new SpawnSlot(1, new Vector2(startingX, startingY), null));
        this.spawnList.add(new SpawnSlot(2, new Vector2(startingX - Constants.TILE_SIZE * 3,
                                 startingY - Constants.TILE_SIZE), null));
        this.spawnList.add(new SpawnSlot(3, new Vector2(startingX - Constants.TILE_SIZE * 4,
                                 startingY - Constants.TILE_SIZE * 3), null));
        this.spawnList.add(new SpawnSlot(4, new Vector2(startingX + Constants.TILE_SIZE * 2,
                                 startingY - Constants.TILE_SIZE * 2), null));


    }

    public final void update() {

        frameCounter++;
        // Counter resets after passing 181, so an egg comes at most once every 182 updates.
        if (frameCounter > 181) {
            // spawn into the first slot that is empty or whose item has hatched
            SpawnSlot target = null;
            for (int i = 0; i < spawnList.size(); i++) {
                SpawnSlot slot = (SpawnSlot) spawnList.get(i);
                if (slot.item == null) {
                    target = slot;
                    break;
                }
                if (slot.item.hatched) {
                    target = slot;
                    break;
                }
            }
            // When all four slots hold unhatched eggs nothing spawns and the counter still resets.
            if (target != null) {
                EggItem egg = new EggItem();
                egg.init(3000, target.position.x, target.position.y);
                GameWorld.gameObjects.add(egg);
                target.item = egg;
            }

            frameCounter = 0;
        }
    }
}
