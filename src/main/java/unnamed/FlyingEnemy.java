/*
 * Drives a flying enemy in two modes that share one class. Enemies placed by setup live in world
 * space and patrol a box three tiles each way from their spawn: type 120 moves horizontally and
 * type 112 vertically, and their screen position is worked out again each frame from the tile
 * map's scroll. Objects started by launch become type 12000, stay in screen space and run a small
 * state machine keyed to the player's x and the level's bonusEnemyOffset. A type 2001 hit in
 * sequence 0 calls tickStun, and an empty gauge or a dead boss calls fall, which flings the enemy
 * away until removal is requested.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PlatformService;
import javax.microedition.lcdui.Graphics;

final class FlyingEnemy extends GameObject {
    private Point worldPosition;
    private Point speed;
    private Point acceleration;
    /**
     * The maths is done in integers before the float cast, so a 240-pixel screen gives 24 and a
     * 250-pixel screen gives 25. This is the dead zone the non-120 patrol branch uses before
     * turning to face the player.
     */
    private float turnMargin = (float) ((Game.screenWidth * 10) / 100);
    /**
     * These four bounds form the patrol box that setup builds around the centred spawn. With
     * tileSize 16 and a centred x of 100, the x range is 52 to 148.
     */
    private float leftBound;
    private float rightBound;
    private float topBound;
    private float bottomBound;
    /**
     * Set only by fall. Once set, collide ignores type 0 contact, the animation stops, and removal
     * can be requested when the enemy drops below the screen.
     */
    public boolean falling;
    private boolean facingRight;
    /**
     * Passed to drawFrame next to facingRight; only fall sets it to true.
     */
    private boolean flipped;
    /**
     * The x that state 9004 eases toward. launch puts it nextRandom(4) half-tiles in from the
     * screen edge on the side the enemy moves away from.
     */
    private float targetX;
    /**
     * The retreat limit for state 9003, which lies curveDistance beyond a screen edge.
     */
    private float patrolLimit;
    /**
     * Used only by type 12000. It starts at 0, which no case matches, so a launched enemy stays
     * still until the gameState 202 branch sets it to 9002.
     */
    private int state;
    private int stateTimer = 0;

    public FlyingEnemy() {
    }

    /**
     * Must run before update: it allocates worldPosition, speed, acceleration and countdown, which
     * update reads without checks.
     */
    public final void setup(int type, float x, float y) {
        this.type = type;

        position = new Point();
        velocity = new Point();
        this.falling = false;
        // The centring shift is applied to x and y here, once; worldPosition starts at the centred x
        // with its hitbox resting on the tile's bottom edge.
        x += (float) (Constants.tileSize / 2);
        y += (float) (Constants.tileSize / 2);
        this.flipped = false;
        // initCollider must come before worldPosition.y, which reads the hitbox height.
        this.initAnimation();
        this.initCollider();
        this.worldPosition = new Point();
        this.worldPosition.x = x;
        this.worldPosition.y = y + (float) (Constants.tileSize / 2) - this.hitbox.getHeight() / 2.0F;
        this.position.x = this.worldPosition.x - LevelScreen.tileMap.scrollX;
        this.position.y = this.worldPosition.y - LevelScreen.tileMap.scrollY;
        // tickStun and fall read and write segmentCount on this gauge; update calls its update
        // only in the world-space branch.
        this.countdown = new GaugeBar(this, 1);
        this.speed = new Point();
        // Type 120 flies horizontally at 3 px per frame toward the player's side of the spawn.
        // Type 112 starts moving vertically at 1.5 px per frame. Any other type keeps the speed
        // Point as newly created.
        if (this.type == 120) {
            int direction;
            // Player position is screen space; adding scrollX converts it to world space before
            // comparing with spawn x.
            if (LevelScreen.playerController.position.x + LevelScreen.tileMap.scrollX < x) {
                direction = -1;
                this.facingRight = false;
            } else {
                direction = 1;
                this.facingRight = true;
            }
            this.speed.x = (float) (direction * 3);
            this.animator.setSequence(0, false, -1);
        } else if (this.type == 112) {
            this.speed.y = 1.5F;
            this.animator.setSequence(0, false, -1);
        }

        this.acceleration = new Point();
        // The bounds use the centred x and y, not worldPosition.y, which sits lower on the tile.
        this.leftBound = x - (float) (Constants.tileSize * 3);
        this.rightBound = x + (float) (Constants.tileSize * 3);
        this.topBound = y - (float) (Constants.tileSize * 3);
        this.bottomBound = y + (float) (Constants.tileSize * 3);
        this.animator.update();
    }

    /**
     * Bonus-enemy entry point. Position is screen space, and worldPosition stays unset, so only the
     * type 12000 branch of update can run on this object.
     */
    public final void launch(float x, float y, float curveDistance, boolean moveRight) {
        this.type = 12000;
        this.velocity = new Point();
        this.position = new Point();
        this.initAnimation();
        this.initCollider();
        this.countdown = new GaugeBar(this, 1);
        this.speed = new Point();
        this.acceleration = new Point();
        this.position.x = x;
        this.position.y = y;
        this.animator.setSequence(0, false, -1);
        this.facingRight = moveRight;
        if (this.facingRight) {
            // An enemy moving right gets its retreat limit past the left edge and its target near
            // the left edge; an enemy moving left mirrors both on the right edge. With screenWidth
            // 240, curveDistance 40, tileSize 16 and a random value of 2, moving left gives a
            // limit of 280 and a target of 224.
            this.patrolLimit = -curveDistance;
            this.targetX = (float) PlatformService.nextRandom(4) * (float) Constants.tileSize / 2.0F;
        } else {
            this.patrolLimit = (float) Game.screenWidth + curveDistance;
            this.targetX = (float) Game.screenWidth - (float) PlatformService.nextRandom(4) * (float) Constants.tileSize / 2.0F;
        }

    }

    private void initCollider() {
        this.hitWidth = 30;
        this.hitHeight = 10;
        this.hitbox = new Rect(this, this.hitWidth, this.hitHeight);
    }

    private void initAnimation() {
        this.animator = new Animation2(this);
        this.animator.addFrameSequence(Resources.crowAnim, 500);
    }

    public final void update() {
        if (this.type == 12000) {
            // During gameState 202 the enemy moves in step with the level's walkInSpeed and is
            // held in state 9002, so the state machine starts there once the state changes.
            if (LevelScreen.gameState == 202) {
                if (this.facingRight) {
                    this.position.x += LevelScreen.instance.walkInSpeed;
                } else {
                    this.position.x -= LevelScreen.instance.walkInSpeed;
                }

                this.state = 9002;
            } else {
                switch (this.state) {
                    case 9001:
                        // State 9001 waits up to 90 frames and then retreats (9003). If the player
                        // passes the offset first, the timer resets and the enemy follows (9002).
                        // Both checks run, so on frame 91 with the player past the offset, 9002
                        // wins.
                        ++this.stateTimer;
                        if (this.stateTimer > 90) {
                            this.state = 9003;
                        }

                        if (this.isPastTarget()) {
                            this.stateTimer = 0;
                            this.state = 9002;
                        }
                        break;
                    case 9002:
                        // State 9002 drifts 0.7 px per frame for as long as the player stays past
                        // the offset; otherwise the enemy switches to easing toward targetX.
                        if (this.facingRight) {
                            this.position.x += 0.7F;
                        } else {
                            this.position.x -= 0.7F;
                        }

                        if (!this.isPastTarget()) {
                            this.state = 9004;
                        }
                        break;
                    case 9003:
                        // State 9003 retreats 1 px per frame toward patrolLimit and stops with its
                        // trailing hitbox edge pinned on the limit. With hitbox width 30 and a
                        // limit of -40, x stops at -55.
                        if (this.facingRight) {
                            --this.position.x;
                            if (this.position.x + this.hitbox.getWidth() / 2.0F < this.patrolLimit) {
                                this.position.x = this.patrolLimit - this.hitbox.getWidth() / 2.0F;
                            }
                        } else {
                            ++this.position.x;
                            if (this.position.x - this.hitbox.getWidth() / 2.0F > this.patrolLimit) {
                                this.position.x = this.patrolLimit + this.hitbox.getWidth() / 2.0F;
                            }
                        }

                        if (this.isPastTarget()) {
                            this.state = 9002;
                        }
                        break;
                    case 9004:
                        // Eases x toward targetX and settles into waiting (9001), with a fresh
                        // timer, once within 2 px.
                        this.position.x = MathUtils.lerp(this.position.x, this.targetX, 0.01F);
                        if (Math.abs(this.position.x - this.targetX) <= 2.0F) {
                            this.state = 9001;
                            this.stateTimer = 0;
                        }

                        if (this.isPastTarget()) {
                            this.state = 9002;
                        }
                }
            }

            // This check runs after the switch, so a dying player overrides that frame's choice
            // and turns following into retreat.
            if (this.state == 9002 && LevelScreen.playerController.isDying()) {
                this.state = 9003;
            }

            this.animator.update();
            // The hitbox is rebuilt from the screen position because this mode never sets
            // worldPosition.
            this.hitbox.setBounds(this, this.hitWidth, this.hitHeight);
        } else {
            // In world-space mode, acceleration feeds velocity, capped at ±4 horizontally and 15
            // downward. After fall, velocity.y starts at -8 and gains 0.5 per frame, so it rises
            // for 16 frames and reaches the cap after 46.
            this.countdown.update();
            if (this.acceleration.x > 0.0F) {
                this.velocity.x += this.acceleration.x;
                if (this.velocity.x > 4.0F) {
                    this.velocity.x = 4.0F;
                }
            } else {
                this.velocity.x += this.acceleration.x;
                if (this.velocity.x < -4.0F) {
                    this.velocity.x = -4.0F;
                }
            }

            this.velocity.y += this.acceleration.y;
            if (this.velocity.y > 15.0F) {
                this.velocity.y = 15.0F;
            }

            this.worldPosition.x += this.velocity.x;
            this.worldPosition.y += this.velocity.y;
            // The patrol reverses after passing a bound without clamping, so it can overshoot by
            // up to one 3 px step.
            if (this.type == 120) {
                if (this.speed.x > 0.0F) {
                    this.worldPosition.x += this.speed.x;
                    if (this.worldPosition.x > this.rightBound) {
                        this.speed.x = -this.speed.x;
                        this.facingRight = false;
                    }
                } else {
                    this.worldPosition.x += this.speed.x;
                    if (this.worldPosition.x < this.leftBound) {
                        this.speed.x = Math.abs(this.speed.x);
                        this.facingRight = true;
                    }
                }
            } else {
                if (this.speed.y > 0.0F) {
                    this.worldPosition.y += this.speed.y;
                    if (this.worldPosition.y > this.bottomBound) {
                        this.speed.y = -this.speed.y;
                    }
                } else {
                    this.worldPosition.y += this.speed.y;
                    if (this.worldPosition.y < this.topBound) {
                        this.speed.y = Math.abs(this.speed.y);
                    }
                }

                // Facing changes only when the player is more than turnMargin away, so it stays
                // steady while the player is close on x.
                if (this.position.x - this.turnMargin > LevelScreen.playerController.position.x) {
                    this.facingRight = false;
                } else if (this.position.x + this.turnMargin < LevelScreen.playerController.position.x) {
                    this.facingRight = true;
                }
            }

            this.position.x = this.worldPosition.x - LevelScreen.tileMap.scrollX;
            this.position.y = this.worldPosition.y - LevelScreen.tileMap.scrollY;
            // Removal is signalled through the static GameWorld flag, and only for a falling enemy
            // whose y minus its hitbox height has passed the screen height.
            if (this.falling && this.position.y - this.hitbox.getHeight() > (float) Game.screenHeight) {
                GameWorld.removeRequested = true;
            }

            // Boss.isDead is static, so once it is set every non-falling flier of these types
            // falls on its next update.
            if (Boss.isDead && !this.falling) {
                this.fall();
            }

            if (!this.falling) {
                this.animator.update();
            }

            this.hitbox.setBounds(this, this.hitWidth, this.hitHeight);
            this.hitbox.top += 10.0F;
        }
    }

    /**
     * Returns true when the player is on the far side of bonusEnemyOffset for the enemy's
     * direction: left of it when facing right, right of it when facing left. An equal x counts as
     * not past.
     */
    private boolean isPastTarget() {
        if (this.facingRight) {
            if (LevelScreen.playerController.position.x < LevelScreen.instance.bonusEnemyOffset) {
                return true;
            }
        } else if (LevelScreen.playerController.position.x > LevelScreen.instance.bonusEnemyOffset) {
            return true;
        }

        return false;
    }

    public final void paint(Graphics graphics) {
        // Draws the current frame centred on position using the frame size rather than the hitbox
        // size.
        Bitmap.drawFrame(graphics, this.animator.frames[this.animator.currentSequence][this.animator.frameIndex], this.position.x - (float) (this.animator.getFrameWidth() / 2), this.position.y - (float) (this.animator.getFrameHeight() / 2), this.facingRight, this.flipped);
    }

    public final boolean collide(GameObject other) {
        // A type 0 object is cast to Hazard without a check, so type 0 must only be used on Hazard
        // objects. With genieActive the enemy falls. Otherwise, unless the player is dying, a type
        // 12000 kills the player (after zeroing the level's scrollX) only when the level has bonus
        // enemies, and other types report the hit to the Hazard.
        if (other.type == 0 && !this.falling) {
            if (((Hazard) other).genieActive) {
                this.fall();
            } else if (!LevelScreen.playerController.isDying()) {
                if (this.type == 12000) {
                    if (LevelScreen.instance.hasBonusEnemies) {
                        LevelScreen.instance.scrollX = 0.0F;
                        LevelScreen.playerController.die(1.0F);
                    }
                } else {
                    ((Hazard) other).takeEnemyHit(this);
                }
            }
        } else if (other.type == 2001 && other.animator.currentSequence == 0) {
            // This branch runs even while falling; tickStun then does nothing because fall has
            // zeroed the count.
            SoundManager.swapSound(SoundIds.SOUND_ANIMAL_DIE);
            this.tickStun();
        }

        return false;
    }

    /**
     * Each qualifying hit removes one segment, and the hit that reaches zero triggers fall.
     */
    public final void tickStun() {
        if (this.countdown.segmentCount > 0) {
            --this.countdown.segmentCount;
            if (this.countdown.segmentCount <= 0) {
                this.fall();
            }
        }

    }

    /**
     * The enemy is pushed away from the player: a player left of the enemy gives an acceleration
     * of +1. It then gets an upward kick of -8 with 0.5 gravity, and its patrol speed is cleared
     * so only the fall motion remains.
     */
    private void fall() {
        this.countdown.segmentCount = 0;
        if (LevelScreen.playerController.position.x < this.position.x) {
            this.acceleration.x = 1.0F;
        } else {
            this.acceleration.x = -1.0F;
        }

        this.acceleration.y = 0.5F;
        this.velocity.y = -8.0F;
        this.flipped = true;
        this.speed.x = 0.0F;
        this.speed.y = 0.0F;
        this.falling = true;
    }

    public final void onEvent(int event) {
    }
}
