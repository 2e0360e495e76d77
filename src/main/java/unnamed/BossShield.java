/*
 * An invisible 45 by 45 box that follows the boss and passes qualifying hits on to it. attach
 * binds the owner, sizes the box and places it. update places it above the boss again each frame
 * and rebuilds the hitbox from that spot. collide calls the owner's onHit when a type 2001 object
 * in animation sequence 0 touches it. paint draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class BossShield extends GameObject {
    private Boss owner;
    private float width;
    private float height;

    public BossShield() {
    }

    public final void attach(Boss boss) {
        this.type = 1500;
        this.owner = boss;
        this.position = new Point();
        this.width = 45.0F;
        this.height = 45.0F;
        System.out.println((new StringBuffer()).append("width ").append(this.width).toString());
        System.out.println((new StringBuffer()).append("height ").append(this.height).toString());
        this.updatePosition();
        // The hitbox starts empty here; update fills in its edges from the position on each frame.
        this.hitbox = new Rect();
    }

    private void updatePosition() {
        // Boss.facingLeft is static and so shared by every boss. When it is set, the box sits up
        // and to the left of the boss origin; otherwise it sits up and to the right. For example,
        // a boss at (100, 200) facing left puts the box at (55, 155).
        if (Boss.facingLeft) {
            this.position.x = this.owner.position.x - this.width;
            this.position.y = this.owner.position.y - this.height;
        } else {
            this.position.x = this.owner.position.x;
            this.position.y = this.owner.position.y - this.height;
        }

    }

    public final void update() {
        this.updatePosition();
        this.hitbox.left = this.position.x;
        this.hitbox.right = this.position.x + this.width;
        this.hitbox.top = this.position.y;
        this.hitbox.bottom = this.position.y + this.height;
    }

    public final void paint(Graphics g) {
    }

    public final boolean collide(GameObject other) {
        if (other.type == 2001 && other.animator.currentSequence == 0) {
            System.out.println("boss hurt");
            this.owner.onHit();
        }

        // Returns false whatever was hit.
        return false;
    }

    public final void onEvent(int event) {
    }
}
