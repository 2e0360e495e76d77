/*
 * Keeps four fixed spawn slots around a starting point and, on a timer advanced by update calls,
 * places an EggItem in the first slot that is free or whose item has been collected. Each new egg
 * goes into GameWorld.gameObjects and is also remembered by its slot, so a slot is reused only
 * when it is empty or its egg's collected flag is set.
 */
package unnamed;

import com.taltavik.platform.ObjectList;

final class EffectScheduler {

    private int frameCounter = 0;
    private ObjectList spawnList = new ObjectList();

    /**
     * Slot 1 sits on the starting point and the others are offset by whole tiles. For example,
     * slot 2 is three tiles less in x and one tile less in y.
     */
    public EffectScheduler(float startingX, float startingY) {
        this.spawnList.add(new SpawnPoint(1, new Point(startingX, startingY), null));
        this.spawnList.add(new SpawnPoint(2, new Point(startingX - Constants.tileSize * 3,
                                 startingY - Constants.tileSize), null));
        this.spawnList.add(new SpawnPoint(3, new Point(startingX - Constants.tileSize * 4,
                                 startingY - Constants.tileSize * 3), null));
        this.spawnList.add(new SpawnPoint(4, new Point(startingX + Constants.tileSize * 2,
                                 startingY - Constants.tileSize * 2), null));


    }

    public final void update() {

        frameCounter++;
        // The counter must exceed 181, so a spawn attempt happens on every 182nd call.
        if (frameCounter > 181) {
            // spawn into the first slot that is empty or whose item has been collected
            SpawnPoint target = null;
            for (int i = 0; i < spawnList.size(); i++) {
                SpawnPoint slot = (SpawnPoint) spawnList.get(i);
                if (slot.item == null) {
                    target = slot;
                    break;
                }
                if (slot.item.collected) {
                    target = slot;
                    break;
                }
            }
            // When all four slots hold uncollected eggs nothing spawns and the counter still resets.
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
