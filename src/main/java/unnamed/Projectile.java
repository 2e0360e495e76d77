/*
 * Moves a thrown or fired object under constant acceleration, keeps it moving with the scrolling
 * view, and asks for removal once it falls well below the screen. worldPos, acceleration,
 * movingRight, animator and hitbox are set up by other code before the first update.
 */
package unnamed;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

final class Projectile extends GameObject {
    Point worldPos;
    Point acceleration;
    boolean movingRight;

    public Projectile() {
    }

    @Override
    public final void update() {
        this.velocity.x += this.acceleration.x;
        if (this.movingRight) {
            // Horizontal speed is capped at 12 only in the direction of travel. Vertical speed is
            // capped at 12 downward only.
            if (this.velocity.x > 12f) {
                this.velocity.x = 12f;
            }
        } else {
            if (this.velocity.x < -12f) {
                this.velocity.x = -12f;
            }
        }
        this.velocity.y += this.acceleration.y;
        if (this.velocity.y > 12f) {
            this.velocity.y = 12f;
        }
        this.worldPos.x += this.velocity.x;
        this.worldPos.y += this.velocity.y;
        // Besides its own velocity, the object is shifted each frame by the screen's horizontal
        // scroll and the map's vertical scroll speed.
        this.worldPos.x += LevelScreen.instance.scrollX;
        this.worldPos.y += LevelScreen.tileMap.scrollVelocityY;
        this.position.x = this.worldPos.x - LevelScreen.tileMap.scrollX;
        this.position.y = this.worldPos.y - LevelScreen.tileMap.scrollY;
        // The removal line is 120% of screen height. Example: with height 320 the object must pass
        // y = 384.
        if (this.position.y > (Game.screenHeight * 120) / 100) {
            GameWorld.removeRequested = true;
        }
        this.animator.update();
        this.hitbox.setBounds(this, this.hitWidth, this.hitHeight);
    }

    @Override
    public final void paint(Graphics graphics) {
        Bitmap.drawFrame(graphics, this.animator.frames[this.animator.currentSequence][this.animator.frameIndex], this.position.x - this.animator.getFrameWidth() / 2, this.position.y - this.animator.getFrameHeight() / 2);
    }

    @Override
    public final boolean collide(GameObject gameObject) {
        // While showing sequence 1 the projectile reports no contact. Otherwise it reports contact
        // only with floor tiles, obstacle tiles and objects of type 1500.
        if (this.animator.currentSequence == 1) {
            return false;
        }
        if (MathUtils.containsInt(LevelScreen.tileMap.floorIds, gameObject.type) || gameObject.type == 1500 || MathUtils.containsInt(LevelScreen.tileMap.obstacleIds, gameObject.type)) {
            return true;
        }
        return false;
    }

    @Override
    public final void onEvent(int event) {
    }
}
