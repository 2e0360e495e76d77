/*
 * A one-image cave backdrop that also drives the level each update and draws it in layers. Update
 * runs the player, then scrolls the tile map, then updates the objects, which read the new scroll
 * to place themselves. In state 220 paint shows only the backdrop, the tiles, the player and type
 * 271 objects. Otherwise it draws the whole world, the player except in state 206, and the timers
 * on top.
 */
package unnamed;

import com.taltavik.platform.PlatformService;
import com.taltavik.platform.Music;

import javax.microedition.lcdui.Graphics;

final class CaveLevel extends Background
{
    public CaveLevel() {
        parts = new PlatformService[1];
        parts[0] = new PlatformService("images/gameworld/backgrounds/cave.png");
        if (Config.soundEnabled) {
            try {
                // A music failure only prints its stack trace, so the level still builds.
                backgroundMusic = new Music(80, "/audio/menu", -1);
                System.out.println(new StringBuffer().append("backgroundMusic: ").append(backgroundMusic).toString());
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    
    public final void update() {
        LevelScreen.playerController.update();
        LevelScreen.tileMap.scroll(LevelScreen.instance.scrollX);
        LevelScreen.instance.objectManager.update();
    }
    
    public final void move(final float dragByX, final float dragByY) {
        // Only the backdrop image moves; the tile map scrolls in update.
        parts[0].dragBy(dragByX, dragByY);
    }
    
    public final void paint(final Graphics graphics) {
        if (LevelScreen.gameState == 220) {
            parts[0].draw(graphics, 1.0f);
            LevelScreen.tileMap.render(graphics);
            LevelScreen.playerController.paint(graphics);
            for (int i = 0; i < GameWorld.gameObjects.size(); ++i) {
                final GameObject gameObject;
                if ((gameObject = (GameObject) GameWorld.gameObjects.get(i)).type == 271) {
                    gameObject.paint(graphics);
                }
            }
            return;
        }
        parts[0].draw(graphics, 1.0f);
        LevelScreen.tileMap.render(graphics);
        GameWorld.paint(graphics);
        if (LevelScreen.gameState != 206) {
            LevelScreen.playerController.paint(graphics);
        }
        GameWorld.timers.paint(graphics);
    }
}
