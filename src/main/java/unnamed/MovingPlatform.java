package unnamed;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

/**
 * Platform moving back and forth between min and max on x (type 174) or y (type 182); other types
 * stay still.
 */
final class MovingPlatform extends GameObject {
    /**
     * World-space position; it and velocity4 must be set by the caller before update runs.
     */
    Point position8;
    public Point velocity4;
    float minX;
    float maxX;
    float minY;
    float maxY;

    public MovingPlatform() {
    }

    public final void update() {
        if (this.type == 174) {
            this.position8.x += this.velocity4.x;
            if (this.position8.x > this.maxX) {
                // Clamping to the bound and forcing the sign keeps the platform from jittering
                // past a limit when the speed overshoots it.
                this.velocity4.x = -Math.abs(this.velocity4.x);
                this.position8.x = this.maxX;
            } else if (this.position8.x < this.minX) {
                this.velocity4.x = Math.abs(this.velocity4.x);
                this.position8.x = this.minX;
            }
        } else if (this.type == 182) {
            this.position8.y += this.velocity4.y;
            if (this.position8.y > this.maxY) {
                this.position8.y = this.maxY;
                this.velocity4.y = -Math.abs(this.velocity4.y);
            } else if (this.position8.y < this.minY) {
                this.position8.y = this.minY;
                this.velocity4.y = Math.abs(this.velocity4.y);
            }
        }

        this.position.x = this.position8.x - LevelScreen.tileMap.scrollX;
        this.position.y = this.position8.y - LevelScreen.tileMap.scrollY;
        this.animator.update();
        // hitHeight is passed for both sides, so the collider is square.
        this.hitbox.setBounds(this, this.hitHeight, this.hitHeight);
    }

    public final void paint(Graphics graphics) {
        Bitmap.drawFrame(graphics, this.animator.frames[this.animator.currentSequence][this.animator.frameIndex], this.position.x - (float) (this.animator.getFrameWidth() / 2), this.position.y - (float) (this.animator.getFrameHeight() / 2));
    }

    public final boolean collide(GameObject other) {
        return false;
    }

    public final void onEvent(int eventType) {
    }
}
