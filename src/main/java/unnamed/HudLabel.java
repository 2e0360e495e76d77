package unnamed;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

/**
 * Checkpoint marker that sets the respawn point once touched, then raises its sprite above the
 * label.
 */
final class HudLabel extends GameObject {


    Animation2 labelSprite;
    Vector2 anchor;
    /**
     * Static, so one touched checkpoint counts as shown for every HudLabel.
     */
    public static boolean shown;
    Vector2 labelPosition;

    public HudLabel() {



    }

    public final void update() {

        position.x = anchor.x - GameState.tileMap.offsetX;
        labelPosition.x = anchor.x - GameState.tileMap.offsetX - 10;
        labelPosition.y = anchor.y - GameState.tileMap.offsetY + 5;

        if (shown) {

            // Rises 2 per frame until above the label top, then jumps to 15 above it.
            if (position.y > labelPosition.y - labelSprite.getHeight() / 2) {
                position.y -= 2;
            } else {
                position.y = labelPosition.y - labelSprite.getHeight() / 2 - 15;
            }
        } else {
            position.y = anchor.y - GameState.tileMap.offsetY;
        }
        animator.update();
        hitbox.setBounds(this, hitWidth, hitHeight);

    }


    public final void paint(Graphics g) {


        Bitmap.drawFrame(g, labelSprite.frames[labelSprite.currentSet][labelSprite.currentFrame],
                labelPosition.x - labelSprite.getWidth() / 2,
                labelPosition.y - labelSprite.getHeight() + 10);

        Bitmap.drawFrame(g, animator.frames[animator.currentSet][animator.currentFrame],
                position.x - animator.getWidth() / 2,
                position.y - animator.getHeight() + 10);

    }

    public final boolean collide(final GameObject other) {
        if (!shown) {
            shown = true;
            // Stored in level coordinates, adding the scroll back, at the marker's bottom edge.
            GameState.instance.respawnPoint.x = (position.x + GameState.tileMap.offsetX);
            GameState.instance.respawnPoint.y = (position.y + hitbox.getHeight() / 2.0f + GameState.tileMap.offsetY);

        }
        return false;
    }

    public final void onEvent(int eventId) {
    }
}
