/*
 * An enemy drawn with snake frames that patrols a platform, turning at ledges and walls. When hit
 * enough times, or once Boss.isDead is set, it jumps off the level. Its world position lives in
 * worldPosition. Each update applies force to velocity, then velocity and the patrol speed to
 * worldPosition, then derives the screen position from the tile map's scroll. Type 176 does not
 * patrol, turns to face the player and gets a GaugeBar built with 1. Other types patrol at 1.5 per
 * update and get a GaugeBar built with 2.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

final class WalkingEnemy extends GameObject {

    private Vector2 worldPosition;
    private Vector2 force;
    private float speedX;
    private float animOffsetY;
    /**
     * Horizontal dead zone of 10% of the screen width. Type 176 only turns once the player is
     * farther than this from its x.
     */
    private float turnMargin = Game.screenWidth * 10 / 100;
    public boolean jumping;
    private boolean facingLeft;
    private boolean flippedVertically;

    public WalkingEnemy() {
    }

    public final void initialize(int id, float xStartCoord, float yStartCoord) {

        this.type = id;
        this.position = new Point();
        this.velocity = new Point();
        this.jumping = false;
        this.flippedVertically = false;
        this.animator = new Animation2(this);
        this.animator.addFrameSequence(Resources.snakeAnim, 500);

        if (this.type == 176) {
            this.speedX = 0.0f;
        } else {
            this.speedX = 1.5f;
        }
        if (!jumping) {
            animator.update();
        }
        hitWidth = 40;
        hitHeight = 20;

        this.hitbox = new Rect(this, hitWidth, hitHeight);

        // 10% of the hitbox height, used to shift position.y while the animator updates.
        this.animOffsetY = (this.hitbox.getHeight() * 10.0f) / 100.0f;

        this.worldPosition = new Vector2();
        this.worldPosition.x = xStartCoord + (Constants.tileSize / 2);
        // Centres the enemy in its tile horizontally and rests the hitbox bottom on the tile's
        // lower edge.
        this.worldPosition.y = yStartCoord + Constants.tileSize - (this.hitbox.getHeight() / 2.0f);
        this.position.x = this.worldPosition.x - LevelScreen.tileMap.scrollX;
        this.position.y = this.worldPosition.y - LevelScreen.tileMap.scrollY;

        if (type == 176) {
            this.countdown = new GaugeBar(this, 1);
        } else {
            this.countdown = new GaugeBar(this, 2);
        }

        force = new Vector2(0, 0);

        animator.update();

    }


    public final void update() {

        this.countdown.update();

        // force is zero until startJump, so before a jump these lines leave velocity unchanged and
        // only speedX moves the enemy. velocity.x is clamped to ±4, and velocity.y is capped at 15
        // downward only.
        if (force.x > 0.0f) {
            velocity.x += force.x;
            if (velocity.x > 4.0f) {
                velocity.x = 4.0f;
            }
        } else {
            velocity.x += force.x;
            if (velocity.x < -4.0f) {
                velocity.x = -4.0f;
            }
        }

        velocity.y += force.y;
        if (velocity.y > 15.0f) {
            velocity.y = 15.0f;
        }

        worldPosition.x += velocity.x;
        worldPosition.y += velocity.y;


        //<editor-fold defaultstate="collapsed" desc="Patrol: turn around at ledges and walls">
        if (speedX > 0.0f) {
            // The floor probe looks half a tile below the leading bottom corner. No tile there
            // means a ledge, so the enemy turns. Otherwise, a solid tile at the leading edge at
            // centre height counts as a wall.
            worldPosition.x += speedX;
            CollisionResult floor;
            if ((floor = LevelScreen.tileMap.hitTestFloats(
                            worldPosition.x + (hitbox.getWidth() / 2.0f),
                            worldPosition.y + hitbox.getHeight() / 2.0f + Constants.tileSize / 2, true)) == null) {

                speedX = -speedX;
                facingLeft = true;
            } else {
                CollisionResult wall;
                if ((wall = LevelScreen.tileMap.hitTestSolidFloats(worldPosition.x + (hitbox.getWidth() / 2.0f), worldPosition.y, true)) != null) {
                    speedX = -speedX;
                    facingLeft = true;
                }
            }
        } else if (speedX < 0.0f) {
            worldPosition.x += speedX;
            CollisionResult floor;
            if ((floor = LevelScreen.tileMap.hitTestFloats(
                            worldPosition.x - (hitbox.getWidth() / 2.0f),
                            worldPosition.y + hitbox.getHeight() / 2.0f + Constants.tileSize / 2, true)) == null) {

                speedX = Math.abs(speedX);
                facingLeft = false;
            } else {
                CollisionResult wall;
                if ((wall = LevelScreen.tileMap.hitTestSolidFloats(worldPosition.x - (hitbox.getWidth() / 2.0f), worldPosition.y, true)) != null) {
                    speedX = Math.abs(speedX);
                    facingLeft = false;
                }
            }
        }
        //</editor-fold>

        position.x = worldPosition.x - LevelScreen.tileMap.scrollX;
        position.y = worldPosition.y - LevelScreen.tileMap.scrollY;


        //<editor-fold defaultstate="collapsed" desc="Remove once fallen below the screen">
        if (jumping && position.y - hitbox.getHeight() > Game.screenHeight) {
            GameWorld.removeRequested = true;
        }
        //</editor-fold>

        if (Boss.isDead && !jumping) {
            // This is checked on every update, so every enemy that is not already jumping leaps
            // once the boss flag is set.
            startJump();
        }


        if (type == 176) {
            if (position.x - turnMargin > LevelScreen.playerController.position.x) {
                facingLeft = true;
            } else if (position.x + turnMargin < LevelScreen.playerController.position.x) {
                facingLeft = false;
            }
        }


        // The animator updates with position.y shifted down by animOffsetY. The shift is undone
        // before the hitbox is placed and before paint reads the position.
        position.y += animOffsetY;
        animator.update();
        position.y -= animOffsetY;
        hitbox.setBounds(this, hitWidth, hitHeight);



    }

    @Override
    public final void paint(Graphics g) {

        Bitmap.drawFrame(g, animator.frames[animator.currentSequence][animator.frameIndex],
                position.x - animator.getFrameWidth() / 2,
                position.y - animator.getFrameHeight() / 2,
                facingLeft, flippedVertically);

    }


    public final boolean collide(GameObject other) {
        if (other.type == 0) {
            // A jumping enemy ignores type 0 contact. While the Hazard's genieActive is set,
            // contact launches the jump instead of hurting the Hazard.
            if (!jumping) {
                if (!(((Hazard) other).genieActive)) {
                    ((Hazard) other).takeEnemyHit(this);
                } else {
                    startJump();
                }
            }
        } else if (other.type == 2001) {

            if (other.animator.currentSequence == 0) {
                SoundManager.swapSound(SoundIds.SOUND_ANIMAL_DIE);
                takeHit();

            }

        }
        return false;
    }



    public final void takeHit() {
        // A hit does nothing if segmentCount is already 0. Starting from 2, the first hit leaves
        // 1, and the second reaches 0 and starts the jump.
        if (countdown.segmentCount > 0) {
            countdown.segmentCount--;
        } else {
            return;
        }
        if (countdown.segmentCount <= 0) {
            startJump();
        }
    }

    /**
     * Start a jump
     */
    private void startJump() {
        // Zeroing segmentCount makes later takeHit calls return early.
        countdown.segmentCount = 0;

        if (LevelScreen.playerController.position.x < position.x) {
            // force.x points away from the player. A player on the left gives +1, which adds to
            // velocity.x each update until it reaches 4.
            force.x = 1.0f;
        } else {
            force.x = -1.0f;
        }
        // velocity.y starts at -8 and gains 0.5 per update, so the climb ends after 16 updates and
        // the fall is capped at 15. Once position.y minus the hitbox height passes the screen
        // height, update requests removal.
        force.y = 0.5f;
        velocity.y = -8.0f;
        flippedVertically = true;
        jumping = true;
        // A speedX of 0 turns off the patrol block, so only velocity moves the enemy from here on.
        speedX = 0.0f;

    }

    public final void onEvent(int eventId) {
    }
}
