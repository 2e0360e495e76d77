/*
 * Moves a platform back and forth in world space. Type 174 moves along x between minX and maxX,
 * type 182 along y between minY and maxY, and other types stay put. Every frame the world position
 * is converted to screen space using the tile map's scroll. It draws its current frame centred on
 * position and never reacts to collisions.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

final class MovingPlatform extends GameObject {
    /**
     * World-space position; it and speed must be set by the caller before update runs.
     */
    Point worldPos;
    /**
     * Only x is read for type 174 and only y for type 182; the matching bounds must be set before
     * update runs.
     */
    public Point speed;
    float minX;
    float maxX;
    float minY;
    float maxY;

    public MovingPlatform() {
    }

    public final void update() {
        if (this.type == 174) {
            this.worldPos.x += this.speed.x;
            if (this.worldPos.x > this.maxX) {
                // When the platform crosses a bound, its position is clamped and the sign of its
                // speed is forced. With maxX 200, x 198 and speed 4, x becomes 200 and speed
                // becomes -4.
                this.speed.x = -Math.abs(this.speed.x);
                this.worldPos.x = this.maxX;
            } else if (this.worldPos.x < this.minX) {
                this.speed.x = Math.abs(this.speed.x);
                this.worldPos.x = this.minX;
            }
        } else if (this.type == 182) {
            this.worldPos.y += this.speed.y;
            if (this.worldPos.y > this.maxY) {
                this.worldPos.y = this.maxY;
                this.speed.y = -Math.abs(this.speed.y);
            } else if (this.worldPos.y < this.minY) {
                this.worldPos.y = this.minY;
                this.speed.y = Math.abs(this.speed.y);
            }
        }

        this.position.x = this.worldPos.x - LevelScreen.tileMap.scrollX;
        this.position.y = this.worldPos.y - LevelScreen.tileMap.scrollY;
        this.animator.update();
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
