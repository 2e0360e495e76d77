/*
 * Runs one frog-like enemy that waits, can leap toward the player, and is knocked out and dropped
 * off the screen. spawn sets it up, update advances a small state machine (101 waiting, 102
 * airborne, 103 knocked out), and collide, takeHit and onEvent move it between states. Movement is
 * done in level coordinates in worldPos, and the on-screen position is derived from it each frame
 * by subtracting the tile map scroll. The tile map, the player position and Boss.isDead are read
 * from shared static state.
 */
package unnamed;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

final class Charger extends GameObject {
    /**
     * Level coordinates of the centre. update and placeAt derive position from it by subtracting
     * LevelScreen.tileMap.scrollX/scrollY, so movement code must change worldPos, not position.
     */
    private Point worldPos;
    private float bobOffset;
    /**
     * x is the per-frame horizontal deceleration during a jump, and its sign is reset at each jump
     * to oppose velocity.x. y is the per-frame fall acceleration.
     */
    private Point gravity = new Point(.3f, 1.25f);
    private int state;
    private int stateTimer;
    /**
     * Dead zone used by updateFacing. Facing only flips once the player is more than 10% of the
     * screen width away horizontally, so it does not flicker when the player is directly above or
     * below.
     */
    private float sideMargin = Game.screenWidth * 10 / 100;
    private Point knockbackAccel;
    /**
     * Three probe points on the leading edge (top, middle, bottom), refilled each airborne frame
     * for the wall test.
     */
    private Point[] sideSensors;
    private boolean facingLeft;
    public boolean defeated;
    private boolean upsideDown;

    public Charger() {
    }

    /**
     * Any requested type ends up stored as 160, because the else branch overwrites it. The
     * animator, hitbox and sensors must be created here before the first update or paint.
     */
    public final void spawn(int type, float x, float y) {
        this.type = type;
        this.position = new Point();
        this.velocity = new Point();
        this.animator = new Animation2(this);
        this.upsideDown = false;
        this.animator.addFrameSequence(Resources.frogStandAnim, 500);
        this.defeated = false;
        if (this.type == 160) {
            this.animator.setSequence(0, false, -1);
            this.hitWidth = 20;
            this.hitHeight = 10;
            this.hitbox = new Rect(this, this.hitWidth, this.hitHeight);
            this.bobOffset = (this.hitbox.getHeight() * 18f) / 100f;
            this.placeAt(x, y);
            this.countdown = new GaugeBar(this, 1);
        } else {
            // Same setup as the branch above, after forcing the type to 160.
            this.type = 160;
            this.animator.setSequence(0, false, -1);
            this.hitWidth = 20;
            this.hitHeight = 10;
            this.hitbox = new Rect(this, this.hitWidth, this.hitHeight);
            this.bobOffset = (this.hitbox.getHeight() * 18f) / 100f;
            this.placeAt(x, y);
            this.countdown = new GaugeBar(this, 1);
        }
        // Starts in the waiting state with a zeroed timer.
        this.startAlert();
        this.knockbackAccel = new Point();
        this.updateFacing();
        this.sideSensors = new Point[3];
        this.sideSensors[0] = new Point();
        this.sideSensors[1] = new Point();
        this.sideSensors[2] = new Point();
        this.animator.update();
    }

    /**
     * Aligns the enemy to the tile it was placed on: horizontally centred in the tile, with its
     * bottom resting on the tile's lower edge. It depends on hitbox already existing.
     */
    private void placeAt(float x, float y) {
        this.worldPos = new Point();
        this.worldPos.x = (Constants.tileSize / 2) + x;
        this.worldPos.y = (Constants.tileSize + y) - (this.hitbox.getHeight() / 2f);
        this.position.x = this.worldPos.x - LevelScreen.tileMap.scrollX;
        this.position.y = this.worldPos.y - LevelScreen.tileMap.scrollY;
    }

    /**
     * Physics first updates worldPos, then position is rederived from scroll, then removal and
     * boss checks run, then animation and the hitbox are updated.
     */
    public final void update() {
        this.countdown.update();
        if (this.type != 160) {
            this.hitHeight = 40;
            this.hitWidth = 40;
        }
        // Waiting only leads to a jump for type 159. stateTimer counts frames, so the jump starts
        // on the 61st frame in this state unless the enemy is already defeated.
        if (this.state == 101
                && this.type == 159) {
            this.stateTimer += 1;
            if (this.stateTimer > 60) {
                if (!this.defeated) {
                    this.state = 102;
                    this.animator.setSequence(2, false, 1);
                    this.updateFacing();
                    if (this.facingLeft) {
                        this.velocity.x = -2f;
                        // The horizontal deceleration is given the opposite sign to the launch
                        // speed. Example: vx starts at -2 and gains 0.3 per frame, so on the 7th
                        // frame it would reach 0.1, which the clamp below turns into 0.
                        this.gravity.x = 1f * Math.abs(this.gravity.x);
                    } else {
                        this.velocity.x = 2f;
                        this.gravity.x = -1f * Math.abs(this.gravity.x);
                    }
                    // Vertical launch speed. With gravity.y 1.25 the rise ends after about 15
                    // frames (-18 + 15*1.25 = 0.75).
                    this.velocity.y = -18f;
                }
            }
        } else if (this.state == 102) {
            // Horizontal speed is clamped at zero so deceleration can never reverse the jump
            // direction.
            if (this.facingLeft) {
                this.velocity.x = this.velocity.x + this.gravity.x;
                if (this.velocity.x >= 0f) {
                    this.velocity.x = 0f;
                }
                this.worldPos.x = this.worldPos.x + this.velocity.x;
            } else {
                this.velocity.x = this.velocity.x + this.gravity.x;
                if (this.velocity.x <= 0f) {
                    this.velocity.x = 0f;
                }
                this.worldPos.x = this.worldPos.x + this.velocity.x;
            }
            this.velocity.y = this.velocity.y + this.gravity.y;
            // Caps fall speed at 15 per frame so a long drop cannot tunnel through a tile.
            if (this.velocity.y >= 15f) {
                this.velocity.y = 15f;
            }
            this.worldPos.y = this.worldPos.y + this.velocity.y;
            CollisionResult hit;
            // Probes the point at the bottom centre of the body. hitTestInts works in screen
            // space, which is why worldPos is cast and the result gets the scroll added back.
            if ((hit = LevelScreen.tileMap.hitTestInts((int) this.worldPos.x, (int) (this.worldPos.y + (this.hitbox.getHeight() / 2f)), true)) != null) {
                this.velocity.x = 0f;
                this.velocity.y = 0f;
                // Snaps onto the tile that was hit: centred horizontally, with the bottom on the
                // tile's top edge. Then it returns to waiting, so the timer restarts before the
                // next jump.
                this.worldPos.x = hit.position.x + LevelScreen.tileMap.scrollX + (Constants.tileSize / 2);
                this.worldPos.y = (hit.position.y + LevelScreen.tileMap.scrollY) - (this.hitbox.getHeight() / 2f);
                this.startAlert();
                this.updateFacing();
            }
            // The sensors sit a full hitbox width ahead of the centre, not half, so a wall is
            // detected one half-width early.
            if (this.facingLeft) {
                this.sideSensors[0].x = (int) this.worldPos.x - this.hitbox.getWidth();
                this.sideSensors[0].y = (int) this.worldPos.y - (this.hitbox.getHeight() / 2f);
                this.sideSensors[1].x = (int) this.worldPos.x - this.hitbox.getWidth();
                this.sideSensors[1].y = (int) this.worldPos.y;
                this.sideSensors[2].x = (int) this.worldPos.x - this.hitbox.getWidth();
                this.sideSensors[2].y = (int) this.worldPos.y + (this.hitbox.getHeight() / 2f);
            } else {
                this.sideSensors[0].x = (int) this.worldPos.x + this.hitbox.getWidth();
                this.sideSensors[0].y = (int) this.worldPos.y - (this.hitbox.getHeight() / 2f);
                this.sideSensors[1].x = (int) this.worldPos.x + this.hitbox.getWidth();
                this.sideSensors[1].y = (int) this.worldPos.y;
                this.sideSensors[2].x = (int) this.worldPos.x + this.hitbox.getWidth();
                this.sideSensors[2].y = (int) this.worldPos.y + (this.hitbox.getHeight() / 2f);
            }

            // On a side hit, horizontal motion stops and the enemy starts falling at 5 per frame.
            // It is pushed out to sit half its width clear of the tile's right edge when facing
            // left, or its left edge otherwise.
            if ((hit = LevelScreen.tileMap.hitTestAll(this.sideSensors, true)) != null) {
                this.velocity.x = 0f;
                this.velocity.y = 5f;
                if (this.facingLeft) {
                    this.worldPos.x = (hit.position.x + LevelScreen.tileMap.scrollX + Constants.tileSize) + (this.hitbox.getWidth() / 2f);
                } else {
                    this.worldPos.x = (hit.position.x + LevelScreen.tileMap.scrollX) - (this.hitbox.getWidth() / 2f);
                }
            }
        } else if (this.state == 103) {
            // Knocked-out motion: knockbackAccel pushes away from the player with horizontal speed
            // clamped to 4, and falls with speed capped at 15.
            if (this.knockbackAccel.x > 0f) {
                this.velocity.x += this.knockbackAccel.x;
                if (this.velocity.x > 4f) {
                    this.velocity.x = 4f;
                }
            } else {
                this.velocity.x += this.knockbackAccel.x;
                if (this.velocity.x < -4f) {
                    this.velocity.x = -4f;
                }
            }
            this.velocity.y += this.knockbackAccel.y;
            if (this.velocity.y > 15f) {
                this.velocity.y = 15f;
            }
            this.worldPos.x = this.worldPos.x + this.velocity.x;
            this.worldPos.y = this.worldPos.y + this.velocity.y;
        }
        // Derived after all movement so drawing and the hitbox use this frame's scroll.
        this.position.x = this.worldPos.x - LevelScreen.tileMap.scrollX;
        this.position.y = this.worldPos.y - LevelScreen.tileMap.scrollY;
        if (this.type == 160) {
            this.updateFacing();
        }
        // Once defeated and fully below the bottom of the screen, sets the shared
        // GameWorld.removeRequested flag.
        if (this.defeated && this.position.y - this.hitbox.getHeight() > Game.screenHeight) {
            GameWorld.removeRequested = true;
        }
        // A dead boss knocks out every remaining enemy of this kind on its next update.
        if (Boss.isDead && !this.defeated) {
            this.die();
        }
        // The offset (18% of hitbox height) applies only while the animator updates. It is undone
        // at once so physics and the hitbox keep the unshifted position.
        this.position.y += this.bobOffset;
        this.animator.update();
        this.position.y -= this.bobOffset;
        this.hitbox.setBounds(this, this.hitWidth, this.hitHeight);
        // Applied after setBounds recomputes the box each frame, so the extra offset to top does
        // not build up.
        if (this.type == 160) {
            this.hitbox.top += 5.0f;
        } else {
            this.hitbox.top += 10.0f;
        }
    }

    /**
     * Uses the screen positions of both objects. Example with margin 24: enemy at 100 and player
     * at 80 gives 76 > 80 false and 124 < 80 false, so facing is kept.
     */
    private void updateFacing() {
        if (this.position.x - this.sideMargin > LevelScreen.playerController.position.x) {
            this.facingLeft = true;
        } else if (this.position.x + this.sideMargin < LevelScreen.playerController.position.x) {
            this.facingLeft = false;
        }
    }

    /**
     * Draws the current frame with its top-left at position minus half the hitbox size, mirrored
     * when facing left and flipped when knocked out.
     */
    public final void paint(Graphics graphics) {
        Bitmap.drawFrame(graphics, this.animator.frames[this.animator.currentSequence][this.animator.frameIndex], this.position.x - (this.hitbox.getWidth() / 2f), this.position.y - (this.hitbox.getHeight() / 2f), this.facingLeft, this.upsideDown);
    }

    /**
     * Both branches return false. An object of type 0 is cast to Hazard. While its genie mode is
     * active the enemy is knocked out; otherwise the hazard is hit instead, and only while this
     * enemy is not defeated.
     */
    public final boolean collide(GameObject obj) {
        if (obj.type == 0) {
            if (!this.defeated) {
                if (((Hazard) obj).genieActive) {
                    this.die();
                } else {
                    ((Hazard) obj).takeEnemyHit(this);
                }
            }
            return false;
        }
        // Only objects of type 2001 showing their first animation sequence cause damage.
        if (obj.type == 2001
                && obj.animator.currentSequence == 0) {
            SoundManager.swapSound(SoundIds.SOUND_ANIMAL_DIE);
            takeHit();
        }
        return false;
    }

    /**
     * Each hit removes one gauge segment, and the hit that reaches zero knocks the enemy out. At
     * zero, further hits do nothing.
     */
    public final void takeHit() {
        if (this.countdown.segmentCount > 0) {
            this.countdown.segmentCount -= 1;
            if (this.countdown.segmentCount <= 0) {
                this.die();
            }
        }
    }

    /**
     * Switches to state 103. The horizontal push is +1 when the player is to the left, so the
     * enemy is always flung away from the player, with a 0.5 per-frame downward pull.
     */
    private void die() {
        this.velocity.x = 0f;
        this.countdown.segmentCount = 0;
        if (LevelScreen.playerController.position.x < this.position.x) {
            this.knockbackAccel.x = 1f;
        } else {
            this.knockbackAccel.x = -1f;
        }
        this.knockbackAccel.y = .5f;
        // Type 159 starts falling at once, while others pop upward first (-7, rising for 14 frames
        // at 0.5).
        if (this.type == 159) {
            this.velocity.y = 1f;
        } else {
            this.velocity.y = -7f;
        }
        this.upsideDown = true;
        this.defeated = true;
        this.state = 103;
    }

    /**
     * Enters waiting state 101 and restarts the jump countdown. Type 159 shows sequence 1, others
     * sequence 0.
     */
    private void startAlert() {
        this.state = 101;
        if (this.type == 159) {
            this.animator.setSequence(1, false, -1);
        } else {
            this.animator.setSequence(0, false, -1);
        }
        this.stateTimer = 0;
    }

    /**
     * Event 2 resets the enemy to waiting and refreshes which way it faces.
     */
    public final void onEvent(int event) {
        if (event == 2) {
            startAlert();
            updateFacing();
        }
    }
}
