/*
 * Runs a hedgehog-like enemy that patrols a platform, turning at ledges and walls, and is flung
 * off screen when knocked out. Patrol speed is kept in velocityX, while velocity is driven only by
 * knockbackAccel after die(). Both are added into worldPos each frame, and position is derived
 * from it by subtracting the tile map scroll.
 */
package unnamed;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

final class Walker extends GameObject {
    private Point worldPos;
    /**
     * Patrol speed, ±2 per frame. Its sign is the walking direction, and die() sets it to 0, which
     * stops the patrol.
     */
    private float velocityX;
    private float bobOffset;
    private Point knockbackAccel;
    private boolean facingLeft;
    private boolean defeated;
    private boolean upsideDown;


    public Walker() {
    }

    public final void spawn(int type, float x, float y) {
        this.type = type;
        this.position = new Point();
        this.velocity = new Point();
        this.animator = new Animation2(this);
        this.animator.addFrameSequence(Resources.hedgehogAnim, 500);
        this.animator.update();
        this.hitWidth = 20;
        this.hitHeight = 25;
        this.hitbox = new Rect(this, this.hitWidth, this.hitHeight);
        // Shift applied only during the animator update, equal to 15% of the hitbox height.
        this.bobOffset = (this.hitbox.getHeight() * 15.0f) / 100.0f;

        this.worldPos = new Point();
        this.worldPos.x = (Constants.tileSize / 2) + x;
        this.worldPos.y = (Constants.tileSize + y) - (this.hitbox.getHeight() / 2f);
        this.position.x = this.worldPos.x - LevelScreen.tileMap.scrollX;
        this.position.y = this.worldPos.y - LevelScreen.tileMap.scrollY;

        this.countdown = new GaugeBar(this, 2);
        this.upsideDown = false;
        // Starts walking toward the player, whose level x is screen x plus scroll.
        int direction = (LevelScreen.playerController.position.x + LevelScreen.tileMap.scrollX < x ? -1 : 1);
        if (direction == -1) {
            this.facingLeft = true;
        } else {
            this.facingLeft = false;
        }
        this.velocityX = direction * 2.0f;
        this.knockbackAccel = new Point();
        this.animator.update();
    }

    public final void update() {
        this.countdown.update();
        // knockbackAccel is zero until die(), so this step only moves a knocked-out walker, capped
        // at 4 horizontally and 15 downward.
        if (this.knockbackAccel.x > 0f) {
            this.velocity.x = this.velocity.x + this.knockbackAccel.x;
            if (this.velocity.x > 4f) {
                this.velocity.x = 4f;
            }
        } else {
            this.velocity.x = this.velocity.x + this.knockbackAccel.x;
            if (this.velocity.x < -4f) {
                this.velocity.x = -4f;
            }
        }
        this.velocity.y = this.velocity.y + this.knockbackAccel.y;
        if (this.velocity.y > 15f) {
            this.velocity.y = 15f;
        }
        this.worldPos.x = this.worldPos.x + this.velocity.x;
        this.worldPos.y = this.worldPos.y + this.velocity.y;
        // Patrol happens only while velocityX is non-zero, which means only before die().
        if (this.velocityX > 0f) {
            this.worldPos.x += this.velocityX;
            CollisionResult hit;
            // Ledge check: it probes at the leading edge, half a tile below the feet. With no
            // ground there the walker turns back. Example: at x 100 with width 20, it probes x
            // 110.
            if ((hit = LevelScreen.tileMap.hitTestFloats(this.worldPos.x + (this.hitbox.getWidth() / 2f), this.worldPos.y + (this.hitbox.getHeight() / 2f) + (Constants.tileSize / 2), true)) == null) {
                this.velocityX = -this.velocityX;
                this.facingLeft = true;
            } else {
                // Wall check: ground exists ahead, but a solid tile at mid-body height also turns
                // the walker around.
                if ((hit = LevelScreen.tileMap.hitTestSolidFloats(this.worldPos.x + (this.hitbox.getWidth() / 2f), this.worldPos.y, true)) != null) {
                    this.velocityX = -this.velocityX;
                    this.facingLeft = true;
                }
            }
        } else if (this.velocityX < 0f) {
            this.worldPos.x += this.velocityX;
            CollisionResult hit;
            // Mirrors the right-moving checks using the left edge. Math.abs guarantees the new
            // direction is rightward.
            if ((hit = LevelScreen.tileMap.hitTestFloats(this.worldPos.x - (this.hitbox.getWidth() / 2f), this.worldPos.y + (this.hitbox.getHeight() / 2f) + (Constants.tileSize / 2), true)) == null) {
                this.velocityX = Math.abs(this.velocityX);
                this.facingLeft = false;
            } else {
                if ((hit = LevelScreen.tileMap.hitTestSolidFloats(this.worldPos.x - (this.hitbox.getWidth() / 2f), this.worldPos.y, true)) != null) {
                    this.velocityX = Math.abs(this.velocityX);
                    this.facingLeft = false;
                }
            }
        }
        this.position.x = this.worldPos.x - LevelScreen.tileMap.scrollX;
        this.position.y = this.worldPos.y - LevelScreen.tileMap.scrollY;
        // Once knocked out and fully below the screen, sets the shared removal flag.
        if (this.defeated && this.position.y - this.hitbox.getHeight() > Game.screenHeight) {
            GameWorld.removeRequested = true;
        }
        // A dead boss knocks out every still-active walker.
        if (Boss.isDead && !this.defeated) {
            this.die();
        }
        this.position.y += this.bobOffset;
        this.animator.update();
        this.position.y -= this.bobOffset;
        this.hitbox.setBounds(this, this.hitWidth, this.hitHeight);
    }

    public final void paint(Graphics graphics) {
        Bitmap.drawFrame(graphics, this.animator.frames[this.animator.currentSequence][this.animator.frameIndex], this.position.x - this.animator.getFrameWidth() / 2, this.position.y - this.animator.getFrameHeight() / 2, this.facingLeft, this.upsideDown);
    }

    public final boolean collide(GameObject gameObject) {
        if (gameObject.type == 0) {
            if (!this.defeated) {
                if (((Hazard) gameObject).genieActive) {
                    this.die();
                } else {
                    ((Hazard) gameObject).takeEnemyHit(this);
                }
            }
        } else if (gameObject.type == 2001 && gameObject.animator.currentSequence == 0) {
            // Unlike the other enemies this plays no sound. The hit that takes the gauge to zero
            // knocks the walker out, and hits at zero are ignored.
            if (this.countdown.segmentCount > 0) {
                this.countdown.segmentCount -= 1;
                if (this.countdown.segmentCount <= 0) {
                    this.die();
                }
            }
        }
        return false;
    }

    /**
     * The push is away from the player, the walker pops upward at -8 against 0.5 downward
     * acceleration, its image is flipped, and patrolling stops.
     */
    private void die() {
        this.countdown.segmentCount = 0;
        if (LevelScreen.playerController.position.x < this.position.x) {
            this.knockbackAccel.x = 1f;
        } else {
            this.knockbackAccel.x = -1f;
        }
        this.knockbackAccel.y = .5f;
        this.velocity.y = -8f;
        this.upsideDown = true;
        this.velocityX = 0f;
        this.defeated = true;
    }

    @Override
    public final void onEvent(int event) {
    }
}
