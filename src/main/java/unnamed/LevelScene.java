/*
 * Level background scene with a single night image layer and optional looping menu music. update
 * advances the player first, then scrolls the tile map by the screen's scroll, then updates the
 * world objects. paint layers background, tiles, objects, player and timers, with a reduced set in
 * game state 220.
 */
package unnamed;

import com.taltavik.platform.Music;
import com.taltavik.platform.PlatformService;

import javax.microedition.lcdui.Graphics;

final class LevelScene extends Background {
    public LevelScene() {
        this.parts = new PlatformService[1];
        this.parts[0] = new PlatformService("images/gameworld/backgrounds/night.png");
        if (Config.soundEnabled) {
            try {
                // A failure to load music is only logged, and the scene runs silently.
                this.backgroundMusic = new Music(80, "/audio/menu", -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void update() {
        // The player is updated before scrolling, so the map and objects use this frame's scroll
        // value.
        LevelScreen.playerController.update();
        LevelScreen.tileMap.scroll(LevelScreen.instance.scrollX);
        LevelScreen.instance.objectManager.update();
    }

    @Override
    public final void move(float scrollX, float scrollY) {
        this.parts[0].dragBy(scrollX, scrollY);
    }

    @Override
    public final void paint(Graphics graphics) {
        // In state 220 only the objects of type 271 are drawn, and they are drawn over the player.
        // Timers are skipped.
        if (LevelScreen.gameState == 220) {
            this.parts[0].draw(graphics, 1.0f);
            LevelScreen.tileMap.render(graphics);
            LevelScreen.playerController.paint(graphics);
            for (int i = 0; i < GameWorld.gameObjects.size(); i++) {
                GameObject obj = (GameObject) GameWorld.gameObjects.get(i);
                if (obj.type == 271) obj.paint(graphics);
            }
        } else {
            this.parts[0].draw(graphics, 1.0f);
            LevelScreen.tileMap.render(graphics);
            GameWorld.paint(graphics);
            // In state 206 the player is not drawn. Timers are drawn last so they sit over
            // everything.
            if (LevelScreen.gameState != 206) {
                LevelScreen.playerController.paint(graphics);
            }
            GameWorld.timers.paint(graphics);
        }
    }
}
