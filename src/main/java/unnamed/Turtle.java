/*
 * Runs a turtle enemy that stays put, turns to face the player, is struck by the type 2001 object,
 * and is flung off screen when knocked out. Motion comes only from kickAccel, which die() sets.
 * Until then the turtle only animates and turns. The gauge, Boss.isDead and genie-mode hazards can
 * each knock it out.
 */
package unnamed;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

final class Turtle extends GameObject {
    private Point worldPos;
    private Point walkSpeed;
    public boolean kicked;
    private Point kickAccel;
    /**
     * Facing dead zone of 10% of screen width, so facing changes only when the player is clearly
     * to one side.
     */
    private float edgeMargin = Game.screenWidth * 10 / 100;
    private int walkTimer;
    private boolean facingRight;

    public Turtle() {
    }

    public final void spawn(int type, float x, float y) {
        this.type = type;
        this.position = new Point();
        this.velocity = new Point();
        this.animator = new Animation2(this);
        this.animator.addFrameSequence(Resources.turtleLeftAnim, 125);
        this.animator.addFrameSequence(Resources.turtleRightAnim, 125);
        this.facingRight = false;
        this.hitbox = new Rect(this, this.hitWidth, this.hitHeight);
        this.worldPos = new Point();
        this.worldPos.x = Constants.tileSize / 2 + x;
        // The bottom of the tile, raised by a third of the frame height.
        this.worldPos.y = (Constants.tileSize + y) - (this.animator.getFrameHeight() * 33 / 100);
        this.position.x = this.worldPos.x - LevelScreen.tileMap.scrollX;
        this.position.y = this.worldPos.y - LevelScreen.tileMap.scrollY;
        this.countdown = new GaugeBar(this, 2);
        this.walkSpeed = new Point();
        if (this.type == 54) {
            // Compares the player's level x (screen x plus scroll) with the spawn x. Type 54 gets
            // a horizontal walkSpeed toward the player, and other types get a vertical one.
            int direction = (LevelScreen.playerController.position.x + LevelScreen.tileMap.scrollX < x ? -1 : 1);
            if (direction == -1) {
                this.facingRight = false;
            } else {
                this.facingRight = true;
            }
            this.walkSpeed.x = direction * 1.5f;
        } else {
            this.walkSpeed.y = 1.5f;
        }
        this.kickAccel = new Point();
        this.kicked = false;
    }

    public final void update() {
        this.countdown.update();
        // kickAccel is zero until die(), so before then these steps leave velocity unchanged.
        // Afterwards horizontal speed is clamped to 4 and fall speed to 15.
        if (this.kickAccel.x > 0f) {
            this.velocity.x = this.velocity.x + this.kickAccel.x;
            if (this.velocity.x > 4f) {
                this.velocity.x = 4f;
            }
        } else {
            this.velocity.x = this.velocity.x + this.kickAccel.x;
            if (this.velocity.x < -4f) {
                this.velocity.x = -4f;
            }
        }
        this.velocity.y = this.velocity.y + this.kickAccel.y;
        if (this.velocity.y > 15f) {
            this.velocity.y = 15f;
        }
        this.worldPos.x += this.velocity.x;
        this.worldPos.y += this.velocity.y;
        // Uses position from the previous frame, because position is only recomputed below.
        if (this.position.x - this.edgeMargin > LevelScreen.playerController.position.x) {
            this.facingRight = false;
        } else if (this.position.x + this.edgeMargin < LevelScreen.playerController.position.x) {
            this.facingRight = true;
        }
        this.position.x = this.worldPos.x - LevelScreen.tileMap.scrollX;
        this.position.y = this.worldPos.y - LevelScreen.tileMap.scrollY;
        if (!this.kicked) {
            // After a hazard contact the turtle shows sequence 1 for 90 frames, then reverts to
            // sequence 0.
            if (this.animator.currentSequence == 1) {
                this.walkTimer++;
                if (this.walkTimer > 90) {
                    this.animator.setSequence(0, false, 1);
                }
            }
            // Animation and the boss check run only while the turtle is not knocked out, so the
            // last frame stays frozen as it falls.
            this.animator.update();
            if (Boss.isDead) {
                this.die();
            }
        } else if (this.position.y - this.hitbox.getHeight() > Game.screenHeight) {
            GameWorld.removeRequested = true;
        }
        this.hitbox.setBounds(this, this.hitWidth, this.hitHeight);
    }

    public final void paint(Graphics graphics) {
        Bitmap.drawFrame(graphics, this.animator.frames[this.animator.currentSequence][this.animator.frameIndex], this.position.x - this.animator.getFrameWidth() / 2, this.position.y - this.animator.getFrameHeight() / 2, this.facingRight, false);
    }

    public final boolean collide(GameObject gameObject) {
        if (gameObject.type == 0) {
            // Hits from the type 0 object matter only while the turtle has not been knocked out. A
            // genie-mode hazard knocks it out; otherwise the hazard takes the hit and the turtle
            // switches to sequence 1.
            if (!this.kicked) {
                if (((Hazard) gameObject).genieActive) {
                    this.die();
                } else {
                    ((Hazard) gameObject).takeEnemyHit(this);
                    this.startWalk();
                }
            }
        } else if (gameObject.type == 2001 && gameObject.animator.currentSequence == 0) {
            SoundManager.swapSound(SoundIds.SOUND_ANIMAL_DIE);
            // Damage applies only when the type 2001 object shows its first sequence.
            this.takeHit();
        }
        return false;
    }

    public final void takeHit() {
        System.out.println("turtle hurt");
        // At zero segments further hits are ignored, and the hit that reaches zero knocks the
        // turtle out.
        if (this.countdown.segmentCount > 0) {
            this.countdown.segmentCount -= 1;
            if (this.countdown.segmentCount <= 0) {
                this.die();
            }
        }
    }

    private void startWalk() {
        // Also resets the 90-frame timer checked in update.
        this.animator.setSequence(1, false, 1);
        this.walkTimer = 0;
    }

    // Knocks the turtle out: it is flung away from the player and falls off screen
    private void die() {
        this.countdown.segmentCount = 0;
        if (LevelScreen.playerController.position.x < this.position.x) {
            this.kickAccel.x = 1f;
        } else {
            this.kickAccel.x = -1f;
        }
        this.kickAccel.y = .5f;
        // With 0.5 downward acceleration this upward pop peaks after 16 frames (-8 + 16*0.5 = 0).
        this.velocity.y = -8f;
        this.walkSpeed.x = 0f;
        this.walkSpeed.y = 0f;
        this.kicked = true;
        this.startWalk();
    }

    @Override
    public final void onEvent(int event) {
    }
}
