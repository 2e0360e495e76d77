/*
 * Each instance derives a pole position and a moving part's position from a fixed world anchor and
 * converts them to screen space each update. The static shown flag is shared by every instance.
 * The first collision of any instance with any object sets the flag and stores the respawn point.
 * From then on, each instance's moving part climbs above its pole instead of resting at the
 * anchor.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

/**
 * Checkpoint marker that sets the respawn point once touched, then raises its flag above the
 * pole.
 */
final class HudLabel extends GameObject {


    Animation2 poleSprite;
    Point anchor;
    /**
     * Static, so a new instance does not clear it; the constructor leaves it untouched.
     */
    public static boolean shown;
    Point polePosition;

    public HudLabel() {



    }

    public final void update() {

        position.x = anchor.x - LevelScreen.tileMap.scrollX;
        // The pole sits 10 left of and 5 below the anchor in screen space.
        polePosition.x = anchor.x - LevelScreen.tileMap.scrollX - 10;
        polePosition.y = anchor.y - LevelScreen.tileMap.scrollY + 5;

        if (shown) {

            // Rises 2 per frame until above the pole top, then jumps to 15 above it.
            if (position.y > polePosition.y - poleSprite.getFrameHeight() / 2) {
                position.y -= 2;
            } else {
                position.y = polePosition.y - poleSprite.getFrameHeight() / 2 - 15;
            }
        } else {
            position.y = anchor.y - LevelScreen.tileMap.scrollY;
        }
        animator.update();
        hitbox.setBounds(this, hitWidth, hitHeight);

    }


    public final void paint(Graphics g) {


        Bitmap.drawFrame(g, poleSprite.frames[poleSprite.currentSequence][poleSprite.frameIndex],
                polePosition.x - poleSprite.getFrameWidth() / 2,
                polePosition.y - poleSprite.getFrameHeight() + 10);

        Bitmap.drawFrame(g, animator.frames[animator.currentSequence][animator.frameIndex],
                position.x - animator.getFrameWidth() / 2,
                position.y - animator.getFrameHeight() + 10);

    }

    public final boolean collide(final GameObject other) {
        if (!shown) {
            shown = true;
            // Stored in world coordinates by adding the scroll back. The y value is half a hitbox
            // height below position.y.
            LevelScreen.instance.respawnPoint.x = (position.x + LevelScreen.tileMap.scrollX);
            LevelScreen.instance.respawnPoint.y = (position.y + hitbox.getHeight() / 2.0f + LevelScreen.tileMap.scrollY);

        }
        return false;
    }

    public final void onEvent(int eventId) {
    }
}
