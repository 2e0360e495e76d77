/*
 * A level-end popup that appears when a type 0 object touches its hitbox while
 * LevelScreen.gameState is 203, and switches the state to 220. It then grows its image toward
 * targetScale in the middle of the screen and, once near full size, shows a tap prompt. tryClose
 * starts closing only after enough frames near full size; closing shrinks the image, requests
 * removal and sets the state back to 203. The constructor sets nothing, so worldPosition,
 * drawPosition and popupImage must be assigned before update runs.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

final class LevelClearPopup extends GameObject
{

    Point worldPosition;
    float width;
    float height;

    Bitmap popupImage;

    Point drawPosition;
    float scale;
    float targetScale;
    float maxScale;
    private boolean visible;
    int idleFrames;
    private boolean closing;

    public LevelClearPopup()
    {

    }

    public void update()
    {
        position.x = worldPosition.x - LevelScreen.tileMap.scrollX;
        position.y = worldPosition.y - LevelScreen.tileMap.scrollY;

        // The hitbox is width wide, centred on position.x, and spans from height above position.y
        // down to half a tile below it.
        hitbox.left = position.x - width / 2;
        hitbox.right = position.x + width / 2;
        hitbox.top = position.y - height;
        hitbox.bottom = position.y + Constants.tileSize / 2;

        if (closing)
        {
            // With the usual a + (b - a) * t lerp the scale drops by a tenth each frame, so from
            // 1.0 it falls below 0.01 after about 44 frames.
            scale = MathUtils.lerp(scale, 0, 0.1f);
            drawPosition.x = Game.screenWidth / 2 - popupImage.getWidth() * scale / 2;
            drawPosition.y = Game.screenHeight / 2 - popupImage.getHeight() * scale / 2;
            if (scale < 0.01)
            {
                GameWorld.removeRequested = true;
                LevelScreen.gameState = 203;
            }
        }
        else if (visible)
        {
            // Grows 6% of the remaining gap per frame, so it approaches targetScale without
            // overshooting.
            scale = MathUtils.lerp(scale, targetScale, 0.06f);
            drawPosition.x = Game.screenWidth / 2 - popupImage.getWidth() * scale / 2;
            drawPosition.y = Game.screenHeight / 2 - popupImage.getHeight() * scale / 2;

            // idleFrames counts frames spent above 90% of targetScale; tryClose needs more than 45
            // of them.
            if (scale > targetScale * 90 / 100)
            {
                idleFrames++;
            }
        }
    }

    public void paint(Graphics g)
    {
        if (visible || closing)
        {
            // Drawn at scale row by row, each screen pixel taking the nearest image pixel.
            int w = (int) (popupImage.getWidth() * scale);
            int h = (int) (popupImage.getHeight() * scale);
            int[] row = new int[popupImage.getWidth()];
            int[] scaled = new int[w];
            // If the scaled height or width rounds to 0, the loops do not run, so the divisions by
            // h and w are never reached. Example: a 100 px wide image at scale 0.5 gives w = 50,
            // and screen column 10 samples image column 20.
            for (int y = 0; y < h; y++)
            {
                popupImage.image.getRGB(row, 0, row.length, 0, y * popupImage.getHeight() / h, row.length, 1);
                for (int x = 0; x < w; x++)
                    scaled[x] = row[x * row.length / w];
                // The last argument true makes drawRGB keep the image's per-pixel alpha, so
                // transparent pixels do not cover the scene.
                g.drawRGB(scaled, 0, w, (int) drawPosition.x, (int) drawPosition.y + y, w, 1, true);
            }
        }

        // Tested apart from visible, so while closing the prompt disappears as soon as the scale
        // drops below the 90% threshold.
        if (scale > targetScale * 90 / 100)
        {
            Config.font.drawTextWithBackground("Tap to continue..", g, Game.screenWidth / 2 - Config.font.getTextWidth("Tap to continue..") / 2, Game.screenHeight * 80 / 100 - Config.font.getLineHeight() / 2, 50, 50, 50);
        }
    }

    @Override
    public void onEvent(int event)
    {
    }

    @Override
    public boolean collide(GameObject other)
    {
        if (other.type == 0)
        {
            // Once visible is true this branch cannot run again, so the state switch to 220
            // happens at most once.
            if (LevelScreen.gameState == 203 && !visible)
            {
                visible = true;
                LevelScreen.gameState = 220;
            }
        }
        return false;
    }

    public void tryClose()
    {
        if (idleFrames > 45)
        {
            closing = true;
        }
    }
}
