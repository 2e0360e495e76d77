/*
 * Water scene background: one layer from water.png, optional music, and per-frame update and paint
 * that drive the player, tile map and objects held by LevelScreen and GameWorld.
 */
package unnamed;

import com.taltavik.platform.Music;
import com.taltavik.platform.PlatformService;

import javax.microedition.lcdui.Graphics;

final class WaterWorldScene extends Background
{

    public WaterWorldScene()
    {
        parts = new PlatformService[1];
        PlatformService.nextRandom(2);
        parts[0] = new PlatformService("images/gameworld/backgrounds/water.png");
        // Music is created only when sound is enabled, and a failure just prints the trace, so the
        // scene is still built without it.
        if(Config.soundEnabled)
            try
            {
                backgroundMusic = new Music(80, "/audio/menu", -1);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
    }

    /**
     * Player first, then the tile map scrolled to LevelScreen's scrollX, then the objects.
     */
    public void update()
    {
        LevelScreen.playerController.update();
        LevelScreen.tileMap.scroll(LevelScreen.instance.scrollX);
        LevelScreen.instance.objectManager.update();
    }

    public void move(float x, float y)
    {
        parts[0].dragBy(x, y);
    }

    public void paint(Graphics g)
    {
        // In game state 220 only objects of type 271 are painted over the player; other states
        // paint the whole GameWorld, the player unless the state is 206, and the timers last.
        if(LevelScreen.gameState == 220)
        {
            parts[0].draw(g, 1.0F);
            LevelScreen.tileMap.render(g);
            LevelScreen.playerController.paint(g);
            for(int i = 0; i < GameWorld.gameObjects.size(); i++)
            {
                GameObject object = (GameObject)GameWorld.gameObjects.get(i);
                if(object.type == 271)
                    object.paint(g);
            }

        } else
        {
            parts[0].draw(g, 1.0F);
            LevelScreen.tileMap.render(g);
            GameWorld.paint(g);
            if(LevelScreen.gameState != 206)
            {
                LevelScreen.playerController.paint(g);
            }
            GameWorld.timers.paint(g);
        }
    }
}
