/*
 * A static pickup that follows map scroll and, when touched by the type 0 object, grants a life
 * bonus and records itself in Constants.visited.
 */
package unnamed;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

final class Switch extends GameObject {
    Point worldPos;

    public Switch() {
    }

    @Override
    public final void update() {
        this.position.x = this.worldPos.x - LevelScreen.tileMap.scrollX;
        this.position.y = this.worldPos.y - LevelScreen.tileMap.scrollY;
        this.animator.update();
        this.hitbox.setBounds(this, this.hitWidth, this.hitHeight);
    }

    @Override
    public final void paint(Graphics graphics) {
        Bitmap.drawFrame(graphics, this.animator.frames[this.animator.currentSequence][this.animator.frameIndex], this.position.x - this.animator.getFrameWidth() / 2, this.position.y - this.animator.getFrameHeight() / 2);
    }

    @Override
    public final boolean collide(GameObject other) {
        // Only the type 0 object triggers it. Each such contact grants the bonus and sets the flag
        // indexed by subType and groupId, and returns true.
        if (other.type != 0) return false;
        LevelScreen.instance.addLifeBonus();
        Constants.visited[this.subType][this.groupId] = true;
        return true;
    }

    @Override
    public final void onEvent(final int event) {
    }
}
