/*
 * Controls the player character frame by frame. Input methods set direction flags, a target speed
 * and the animation sequence; update then eases speed, clamps to the world, runs floor and wall
 * collision and the camera, and paint draws the gauge, the genie and the sprite. The animator's
 * current sequence doubles as the state machine: each is... test reads it, so changing a sequence
 * changes behaviour. Positions are screen coordinates, and adding the LevelScreen.tileMap scroll
 * gives map coordinates. The static onGround flag and LevelScreen.gameState are shared with other
 * classes and decide which input and update paths run.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Frame;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SoundEntry;
import javax.microedition.lcdui.Graphics;

public final class Hazard extends GameObject {

    /**
     * Static, so one flag is shared by every instance and other classes can read it.
     * resolveCollisions sets it on each pass from whether something is underfoot, and jump, die,
     * respawn and the state-202 walk-in also write it.
     */
    public static boolean onGround;
    /**
     * Gravity cap. resolveCollisions adds 1 to vertical speed only while it is below this, so from
     * the whole-number speeds this class sets (-22, -14, -7, -6 or 0) the fall speed stops at
     * exactly 12.
     */
    private float maxFallSpeed = 12.0F;
    /**
     * Base horizontal speed. moveRight targets +7 on the ground and in the air; moveLeft targets
     * -10 (7 + 3) on the ground and -7 in the air.
     */
    private int runSpeed = 7;
    private GameWorld world;
    /**
     * Speed that velocity.x is eased toward while rightHeld or leftHeld is set; a negative value
     * means leftward.
     */
    private float targetSpeed;
    /**
     * Frames spent in DRINK. startDrink zeroes it, and the DRINK branch of update ends the state
     * once it passes 12.
     */
    private int stateTimer;
    /**
     * Frames spent in HURT. On the 16th the player goes idle and the counter returns to 0.
     */
    private int knockbackTimer;
    /**
     * moveLeft and moveRight each set one of these two flags and clear the other, so those methods
     * never leave both set.
     */
    public boolean rightHeld;
    public boolean leftHeld;
    /**
     * Counts normal-path updates. throwAction fires only when this is above 12 and then zeroes it,
     * so at most one stone leaves per 13 such updates.
     */
    private int shootTimer;
    /**
     * While set, takeDamage, takeEnemyHit and takeBossHit ignore hits, and paint draws the genie
     * before the player.
     */
    public boolean genieActive;
    private GameObject genie;
    /**
     * Object under the player when its occupant type is 174. resolveCollisions clears it at the
     * start of every pass, and update reads its occupant as a MovingPlatform so the player rides
     * along.
     */
    private Tile platform;
    /**
     * Horizontal speed taken from the ridden platform and added to x after the player's own speed.
     */
    private float platformSpeed;
    /**
     * Allows one extra jump while airborne. It is cleared on every grounded frame of the normal
     * path, and by idle when idle does not hand off to startRunning.
     */
    private boolean airJumpUsed;
    /**
     * Screen-space dead zone. The camera scrolls only when x leaves scrollMinX..scrollMaxX or y
     * leaves scrollMinY..scrollMaxY, and the bounds themselves drift toward preset fractions of
     * the screen.
     */
    private float scrollMaxX, scrollMinX, scrollMinY, scrollMaxY;
    /**
     * Reused by snapBelowCeiling so the ceiling probe does not allocate a new Point every frame.
     */
    private Point probePoint;
    /**
     * Frames the genie has waited beside the player; updateGenie counts it and resets it.
     */
    public int genieTimer;
    /**
     * Set when restoreHealth is called during JUMP_UP. The normal path of update then calls
     * restoreHealth on each grounded frame until it takes effect and clears this flag.
     */
    private boolean restoreQueued;
    /**
     * Limits stomps to one per descent. It is set when an obstacle is landed on during JUMP_UP,
     * and resolveCollisions clears it once nothing is below and the player moves down.
     */
    private boolean hitObstacle;
    public boolean facingLeft;
    /**
     * Drive the hurt flicker in paint. blinkTimer counts the paint calls of the invulnerable
     * period, and blinkFrame cycles so that every fourth draw is skipped.
     */
    private int blinkFrame = 0, blinkTimer = 0;
    /**
     * Set by takeDamage after a non-fatal hit and cleared by resetHurtBlink once paint has counted
     * 75 calls, so its length follows paint calls, not updates.
     */
    public boolean invulnerable;
    /**
     * Horizontal dead-zone targets as fractions of screen width; with a 240 px screen, set A is
     * 144..156 and set B is 72..84.
     */
    private float cameraXLowA = (60 * Game.screenWidth) / 100, cameraXHighA = (65 * Game.screenWidth) / 100;
    private float cameraXLowB = (30 * Game.screenWidth) / 100, cameraXHighB = (35 * Game.screenWidth) / 100;
    /**
     * Vertical dead-zone targets; with a 320 px screen, set A is 64..80 and set B is 224..240.
     */
    private float cameraYLowA = (Game.screenHeight * 20) / 100, cameraYHighA = (Game.screenHeight * 25) / 100;
    private float cameraYLowB = (Game.screenHeight * 70) / 100, cameraYHighB = (Game.screenHeight * 75) / 100;
    /**
     * Fraction of the remaining gap the dead-zone bounds close per frame. A bound 100 px from its
     * target moves 3 px on the first frame and 2.91 px on the next.
     */
    private float cameraLerp = 0.03F;
    /**
     * Frames spent in DIE_BACKWARD; the death is resolved after the 31st.
     */
    private int dyingTimer;
    /**
     * Set by onEvent for the STUNNED sequence. The STUNNED branch of update returns to idle only
     * when both this flag and onGround are true.
     */
    private boolean landedAfterFall;

    /**
     * Requires LevelScreen.instance to be set, since both this constructor and respawn read it.
     */
    public Hazard(GameWorld world) {
        position = new Point();
        this.velocity = new Point();
        this.world = world;

        // Sequence indices follow the order of these calls. Index 0, the stand sprites, is what
        // idle sets and isIdle tests, so it has to stay first.
        animator = new Animation2(this);
        animator.addFrameSequence(Frame.loadSprites("images/matty/stand/stand"), 1200);
        animator.addFrameSequence(Frame.loadSprites("images/matty/slip/slip"), 100);
        animator.addFrameSequence(Frame.loadSprites("images/matty/run/run"), 500);
        animator.addFrameSequence(Frame.loadSprites("images/matty/jump/jump"), 100);
        animator.addFrameSequence(Frame.loadSprites("images/matty/hurt/hurt"), 200);
        animator.addFrameSequence(Frame.loadSprites("images/matty/drink/drink"), 1200);
        animator.addFrameSequence(Frame.loadSprites("images/matty/die/die"), 900);
        animator.addFrameSequence(Frame.loadSprites("images/matty/throw/throw"), 400);

        animator.setSequence(0, false, -1);

        // hitHeight 0 is the normal value. update switches it to 40 while DIE_BACKWARD plays, and
        // every later setBounds call uses the current value.
        this.hitWidth = 45;
        this.hitHeight = 0;
        this.hitbox = new Rect(this, hitWidth, hitHeight);

        // respawn updates the animation, sets the hitbox bounds and places the player, so
        // animator, hitbox and position must all exist before this call.
        respawn();
        targetSpeed = 0.0F;
        probePoint = new Point();
        facingLeft = false;
        // The gauge's segment count is the health. takeDamage subtracts from it and calls die at
        // zero or below; restoreHealth and reset refill it from segments.
        countdown = new GaugeBar((Game.screenWidth * 3) / 100, (Game.screenHeight * 15) / 100, (Game.screenWidth * 18) / 100, (Game.screenHeight * 2.1f) / 100, 4, Resources.playerBackground, false);
        // One genie is created here and kept for the life of the object. The code casts it to
        // GenieSprite wherever it reads the facing, flight or target fields.
        genie = new GenieSprite();
        genieActive = false;
        // Repeats respawn's facing rule without the bonus case. On a bonus level without the
        // right-side layout, the false that respawn set is overridden to true here.
        if (LevelScreen.instance.hasRightSideLayout) {
            facingLeft = false;
        } else {
            facingLeft = true;
        }
        restoreQueued = false;
        hitObstacle = false;
    }

    private void respawn() {
        // Without a spawn point the position is left as it is, but scrollX is still zeroed and
        // startRunning still runs below.
        if (LevelScreen.instance.spawnPoint == null) {
            System.out.println("WARNING spawn Tile Missing ");
        } else {
            animator.update();
            animator.setSequence(Anim.RUN, false, -1);
            hitbox.setBounds(this, hitWidth, hitHeight);

            // onGround is forced true before any floor test has run; the first resolveCollisions
            // pass sets its real value.
            onGround = true;
            // The spawn point is in map coordinates, so subtracting the scroll gives screen
            // coordinates. x lands on the tile centre, and y puts the frame bottom on the tile
            // bottom: with a 32 px tile, a 48 px frame and spawn y 160 at scrollY 0, y is 160 + 32
            // - 24 = 168 and the frame spans 144..192.
            position.x = (LevelScreen.instance.spawnPoint.x - LevelScreen.tileMap.scrollX) + (Constants.tileSize / 2);
            position.y = (LevelScreen.instance.spawnPoint.y - LevelScreen.tileMap.scrollY) + (Constants.tileSize - (animator.getFrameHeight() / 2));
            animator.update();
            // Must come after the x assignment, because resetCameraBounds uses the current x as
            // one edge of the dead zone.
            resetCameraBounds();
            // Both vertical bounds start at mid-screen, a zero-height zone, and updateCameraBounds
            // eases them apart from there.
            scrollMinY = (50 * Game.screenHeight) / 100;
            scrollMaxY = (50 * Game.screenHeight) / 100;


            // Bonus levels start the player 100 px past the left edge. On right-layout levels,
            // state 202 then walks him in, and clampToWorld pushes him right 2 px per call while
            // he is short of bonusEnemyOffset.
            if (LevelScreen.instance.hasBonusEnemies) {
                facingLeft = false;
                this.position.x = -100;
            } else if (LevelScreen.instance.hasRightSideLayout) {
                facingLeft = false;
            } else {
                facingLeft = true;
            }

            // x may have changed in the branch above, so the hitbox is rebuilt.
            hitbox.setBounds(this, hitWidth, hitHeight);
        }
        // Clears any scroll step left over, so the first frame after respawn does not move the
        // map.
        LevelScreen.instance.scrollX = 0;
        startRunning();
    }

    /**
     * Starts the camera dead zone at the player's screen x, on the side the level runs toward.
     * LevelScreen calls it again after placing the player at a checkpoint.
     */
    public final void resetCameraBounds() {
        // With the right-side layout, a player at x 50 on a 240 px screen gets a zone of 50..96;
        // otherwise the zone runs from 144 to the player's x.
        if (LevelScreen.instance.hasRightSideLayout) {
            scrollMinX = position.x;
            scrollMaxX = (40 * Game.screenWidth) / 100;
        } else {
            scrollMinX = (60 * Game.screenWidth) / 100;
            scrollMaxX = position.x;
        }
    }

    public final void update() {
        // DIE_BACKWARD gets a 40 px hit height and every other sequence gets 0; setBounds later in
        // the frame applies the value.
        if (this.animator.currentSequence == Anim.DIE_BACKWARD) {
            this.hitHeight = 40;
        } else {
            this.hitHeight = 0;
        }
        // State 202 moves to 203 at once, except on right-layout bonus levels. There the player
        // first moves right by walkInSpeed per frame until he is past bonusEnemyOffset.
        if (LevelScreen.gameState == 202) {
            // Walk-in frames count as grounded whatever lies below, since resolveCollisions does
            // not run on this path.
            onGround = true;

            if (LevelScreen.instance.hasRightSideLayout) {
                if (LevelScreen.instance.hasBonusEnemies) {
                    this.position.x += LevelScreen.instance.walkInSpeed;
                    if (this.position.x > LevelScreen.instance.bonusEnemyOffset) {
                        LevelScreen.gameState = 203;
                        // When the walk-in ends, LevelScreen gets autoScrollSpeed as its scroll
                        // step for this frame.
                        LevelScreen.instance.scrollX = LevelScreen.instance.autoScrollSpeed;
                    }
                } else {
                    LevelScreen.gameState = 203;
                    // Entering 203 directly plays a dust puff and DRINK with targetSpeed 2, before
                    // any direction has been held.
                    spawnDust();
                    startDrink();
                }
            } else {
                LevelScreen.gameState = 203;
                spawnDust();
                startDrink();
            }
            // The walk-in still animates and moves the camera bounds, then returns before any
            // input, gauge or gravity handling.
            applyCamera();
            return;
        } else if (LevelScreen.gameState == 206) {
            updateGenie();
            // The player walks 5 px per frame toward the exit side only while exitTouchPos is
            // within 60% of the screen width of his map x (screen x plus scroll); on a 240 px
            // screen that is 144 px.
            if (MathUtils.absDifference(LevelScreen.instance.exitTouchPos.x, LevelScreen.playerController.position.x + LevelScreen.tileMap.scrollX) < (Game.screenWidth * 60) / 100) {
                if (LevelScreen.instance.isLeftSideEnd) {
                    position.x -= 5.0f;
                } else {
                    position.x += 5.0f;
                }
            }
            // Floor and wall checks run only while the player is on screen.
            if (position.x > 0 && position.x < Game.screenWidth) {
                resolveCollisions();
            }

            // isGrounded reads only RUN or SLIDE. Any other sequence asks for RUN, which
            // startRunning grants only when onGround is set.
            if (!isGrounded()) {
                startRunning();
            }
            // Same temporary shift of 40% of a tile as applyCamera uses: the animation is updated
            // with the object lower by that much, and y is restored afterwards.
            this.position.y = this.position.y + ((Constants.tileSize * 40) / 100);
            this.animator.update();
            this.position.y = this.position.y - ((Constants.tileSize * 40) / 100);

            // There is no horizontal scroll during the exit walk; vertical scroll still follows
            // through updateCameraBounds.
            LevelScreen.instance.scrollX = 0.0f;
            updateCameraBounds();
            hitbox.setBounds(this, hitWidth, hitHeight);
            return;
        }
        // The gauge and the shoot cooldown advance only past the 202 and 206 returns; the genie
        // also runs in state 206.
        this.countdown.update();

        shootTimer++;
        updateGenie();
        // DRINK, set by startDrink, eases speed 15% per frame toward 0. After 13 frames, or once
        // speed is at most 0.35, a held direction flips facing and the genie; otherwise the player
        // goes idle.
        if (isDrinking()) {
            this.velocity.x = MathUtils.lerp(this.velocity.x, 0.0F, 0.15F);

            this.stateTimer++;
            if (this.stateTimer > 12 || Math.abs(this.velocity.x) <= 0.35F) {
                if (rightHeld || leftHeld) {
                    // moveLeft and moveRight start DRINK without changing facing, so this flip
                    // completes the turn and keeps the genie turned the same way. For example,
                    // moving right at 5 when left is pressed, speed falls by 15% a frame and is
                    // about 0.6 when the 13th frame ends DRINK.
                    this.facingLeft = !this.facingLeft;
                    ((GenieSprite) genie).facingLeft = !((GenieSprite) genie).facingLeft;
                    startRunning();
                } else {
                    idle(false, -1);
                }
            }

            // platformSpeed is not recomputed on this path; it keeps the value from the last
            // normal-path frame.
            this.position.x += this.velocity.x;
            clampToWorld();
            resolveWallCollision();
            resolveCollisions();
            this.position.x += this.platformSpeed;
            snapToEdge();
            applyCamera();
            return;
        } else if (isKnockedBack()) {
            // HURT lasts 16 frames: knockbackTimer reaches 16 on the 16th frame and idle follows.
            // The 6 px knockback from takeDamage decays 12% a frame, to about 0.88 by the 15th
            // frame.
            knockbackTimer++;
            if (knockbackTimer > 15) {
                idle(false, -1);
                knockbackTimer = 0;
                // With targetSpeed 0, a direction flag that is still set eases the player toward
                // rest until moveLeft or moveRight sets a new target.
                targetSpeed = 0.0f;
            }
            this.velocity.x = MathUtils.lerp(this.velocity.x, 0.0F, 0.12F);
            this.position.x += this.velocity.x;

            clampToWorld();
            snapToEdge();
            resolveCollisions();
            resolveWallCollision();
            applyCamera();
            return;
        } else if (isStunned()) {
            // STUNNED waits both for onEvent to report the sequence and for ground contact before
            // the player stands.
            if (onGround && landedAfterFall) {
                System.out.println("stand after fall");
                idle(false, -1);
                landedAfterFall = false;
            }

            // Speed decays only 3% a frame here, so a stunned player slides far: from 6 it is
            // still about 4.4 after 10 frames.
            this.velocity.x = MathUtils.lerp(this.velocity.x, 0.0F, 0.03F);
            this.position.x += this.velocity.x;
            clampToWorld();
            resolveCollisions();
            snapToEdge();
            resolveWallCollision();
            applyCamera();
            return;
        } else if (isDying()) {
            velocity.x = MathUtils.lerp(velocity.x, 0, 0.05f);
            position.x += velocity.x;
            // A dying player still meets ceilings and walls and falls through resolveCollisions,
            // so the -6 pop from die arcs and lands.
            snapBelowCeiling();
            snapToEdge();
            resolveCollisions();
            resolveWallCollision();
            dyingTimer++;
            // Death resolves on the 31st dying frame. die has already taken a life, so lives
            // counts what remains: with 1 life before the death it is now 0 and the game-over
            // branch runs.
            if (dyingTimer > 30) {
                if (LevelScreen.instance.lives > 0) {
                    PlatformService.sleep(1000);
                    LevelScreen.instance.onPlayerDied();

                } else {
                    PlatformService.sleep(1000);
                    // Game over: gameState becomes 215, music and sounds stop, and the egg and
                    // star counts are zeroed.
                    LevelScreen level = LevelScreen.instance;
                    LevelScreen.stopBackgroundMusic();
                    SoundManager.stopAllSounds();
                    LevelScreen.gameState = 215;
                    EggItem.collectedCount = 0;
                    level.stars = 0;
                }
                // Zeroed so that, if the sequence is still DIE_BACKWARD next frame, the count
                // starts again from 0.
                dyingTimer = 0;
            }
            applyCamera();
            return;
        }

        if (rightHeld || leftHeld) {
            // targetSpeed is the horizontal target. Speed closes 10% of the gap per frame while a
            // direction is held and eases toward 0 otherwise; from 0 toward 7 the first frame
            // gives 0.7.
            velocity.x = MathUtils.lerp(velocity.x, targetSpeed, 0.1f);
        } else {
            velocity.x = MathUtils.lerp(velocity.x, 0.0F, 0.1F);
        }
        // JUMP_UP covers rising, falling and both kinds of jump, so ceiling and wall snapping run
        // on every airborne frame.
        if (isRunningJump() || isStandingJump()) {
            snapBelowCeiling();
            snapToEdge();
            // Once vertical speed turns positive, JUMP_UP is set again, keeping its frame and loops.
            if (velocity.y > 0) {
                if (isStandingJump()) {
                    animator.setSequence(Anim.JUMP_UP, false, 1);
                } else if (isRunningJump()) {
                    animator.setSequence(Anim.JUMP_UP, false, 1);
                }
            }
        }
        if (isFalling()) {
            snapToEdge();
        }

        // A slide ends once speed is at or below 0.35. idle(true) restarts the stand sequence, or
        // switches to running if a direction is held.
        if (Math.abs(velocity.x) <= 0.35f && isSliding()) {
            idle(true, -1);
        }
        // Platform speed is rebuilt each frame and stays 0 unless the last resolveCollisions pass
        // found a type 174 occupant.
        this.platformSpeed = 0.0F;
        if (this.platform != null) {
            this.platformSpeed = ((MovingPlatform) this.platform.occupant).speed.x;
        }
        // Order matters: move horizontally, clamp to the world, let resolveCollisions move y and
        // land, then run the wall checks from the landed position.
        this.position.x += this.velocity.x;
        this.position.x += this.platformSpeed;
        clampToWorld();
        resolveCollisions();
        resolveWallCollision();
        if (onGround) {
            // isFalling, isStandingJump and isRunningJump all read JUMP_UP, so landing from any of
            // them with a direction held resumes running.
            if (isFalling() && (rightHeld || leftHeld)) {
                startRunning();
            } else if ((isStandingJump() || isRunningJump()) && (rightHeld || leftHeld)) {
                startRunning();
            } else if (!isSliding() && !isRunning() && !isDying() && !isDrinking() && !(this.animator.currentSequence == Anim.THROW) && !isStunned() && !isIdle() && !isSkidding()) {
                idle(false, -1);
            }
            // A restore queued while moving is retried on every grounded frame until it succeeds.
            if (restoreQueued) {
                restoreHealth();
            }
            // Every grounded frame restores the air jump.
            airJumpUsed = false;
        }

        applyCamera();

        // applyCamera has just set the bounds; moving the top edge 5 px down shortens the hitbox
        // until the next setBounds call.
        this.hitbox.top += 5.0F;
    }

    private void updateGenie() {
        // The genie runs only while genieActive is set; removeGenie and reset clear it.
        if (genieActive) {
            genie.update();
            if (!((GenieSprite) genie).flyingAway) {
                // genieTimer counts frames while the genie waits, and it takes off on the frame
                // the count passes 484.
                genieTimer++;
                // after a delay the genie takes off towards the edge of the screen
                if (genieTimer > 484) {
                    ((GenieSprite) genie).flyingAway = true;
                    // Reset so the count starts over the next time the genie is shown.
                    genieTimer = 0;
                    ((GenieSprite) genie).anchorPosition.x = position.x;
                    ((GenieSprite) genie).anchorPosition.y = position.y;
                    // Flight starts from the player's position. When he faces left the target is
                    // one tile past the right edge and one tile above the top; otherwise it is one
                    // tile left of the screen and one tile above it.
                    if (facingLeft) {
                        ((GenieSprite) genie).targetPosition.x = Game.screenWidth + Constants.tileSize;
                        ((GenieSprite) genie).targetPosition.y = -Constants.tileSize;
                        return;
                    }
                    ((GenieSprite) genie).targetPosition.x = -Constants.tileSize;
                    ((GenieSprite) genie).targetPosition.y = -Constants.tileSize;
                    return;
                }
            } else if (MathUtils.manhattanDistance(genie.position, ((GenieSprite) genie).targetPosition) < Constants.tileSize) {
                removeGenie();
                // die stops the music, so the music is restarted only in state 203.
                if (LevelScreen.gameState == 203) {
                    LevelScreen.playBackgroundMusic();
                }
            }
        }
    }

    private void removeGenie() {
        // Clears the genie flags and counter, then stops the genie sound only when sound is
        // enabled and a player exists.
        genieActive = false;
        ((GenieSprite) genie).flyingAway = false;
        genieTimer = 0;
        if (Config.soundEnabled && SoundManager.soundPlayer != null) {
            SoundEntry sound;
            if ((sound = (SoundEntry) SoundManager.soundPlayer.get(SoundIds.SOUND_GENIE)) != null) {
                sound.stop();
            }
            return;
        }
    }

    /**
     * From SLIDE, RUN, idle or DRINK it plays DRINK, stops all horizontal motion and refills the
     * player controller's gauge. While in JUMP_UP it is deferred through restoreQueued.
     */
    public final void restoreHealth() {
        // isGrounded means RUN or SLIDE. In HURT, STUNNED, DIE_BACKWARD or THROW neither branch
        // applies, so the request is dropped rather than queued.
        if (isGrounded() || isIdle() || isDrinking()) {
            animator.setSequence(Anim.DRINK, false, 1);
            this.velocity.x = 0.0F;
            targetSpeed = 0;
            LevelScreen.playerController.countdown.segmentCount = LevelScreen.playerController.countdown.segments;
            restoreQueued = false;
        } else if (isJumping() || isFalling()) {
            restoreQueued = true;
        }
    }

    private boolean isSkidding() {
        // Reads the DRINK sequence, the same as isDrinking. moveLeft and moveRight ignore input
        // while it holds, and onEvent ends it in idle.
        return this.animator.currentSequence == Anim.DRINK;
    }

    /**
     * Probes at the hitbox top plus the vertical speed. On a hit the player is placed below that
     * tile, vertical speed is zeroed and JUMP_UP starts unless dying.
     */
    private void snapBelowCeiling() {
        probePoint.x = position.x;
        // The probe leads by the vertical speed: rising at -14 with the hitbox top at 100, it
        // tests y 86, so a ceiling is found before the head enters it.
        probePoint.y = hitbox.top + (int) velocity.y;
        CollisionResult hit = LevelScreen.tileMap.hitTestOffset(probePoint, false);

        if (hit != null) {
            this.velocity.y = 0.0f;
            if (!isDying()) {
                startFalling();
            }
            // Puts the frame top on the tile bottom: tile y plus tile size plus half the frame
            // height.
            this.position.y = hit.position.y + Constants.tileSize + this.animator.getFrameHeight() / 2;
        }

    }

    private void snapToEdge() {
        Tile hit;
        // findWallHit gets !facingLeft here, the opposite side from the one resolveWallCollision
        // probes.
        if ((hit = findWallHit(!this.facingLeft)) != null) {
            // These types are skipped, so the player passes beside them. The list holds every type
            // in resolveWallCollision's first pass-through test, plus type 3.
            if (hit.occupant.type != 8 && hit.occupant.type != 7 && hit.occupant.type != 76 && hit.occupant.type != 75 && hit.occupant.type != 45 && hit.occupant.type != 74 && hit.occupant.type != 54 && hit.occupant.type != 2001 && hit.occupant.type != 174 && hit.occupant.type != 182 && hit.occupant.type != 190 && hit.occupant.type != 3) {
                // Facing left, the probe sat on the right edge, so the player is put left of the
                // object with his centre half a hitbox width from its left side. A 45 px hitbox
                // and an object whose left edge is at 300 give x 277.5.
                if (this.facingLeft) {
                    this.position.x = hit.occupant.hitbox.left - this.hitbox.getWidth() * 50.0F / 100.0F;
                } else {
                    this.position.x = hit.occupant.hitbox.right + this.hitbox.getWidth() * 50.0F / 100.0F;
                }
            }
        } else {
            // When no object is found, map tiles are checked instead; a tile's position.x is its
            // left edge.
            CollisionResult tile;
            if ((tile = findWallTile(!this.facingLeft)) != null) {
                if (this.facingLeft) {
                    this.position.x = tile.position.x - this.hitbox.getWidth() * 50.0F / 100.0F;
                } else {
                    this.position.x = tile.position.x + Constants.tileSize + this.hitbox.getWidth() * 50.0F / 100.0F;
                }
            }
        }
    }

    private void clampToWorld() {
        // Bonus levels have no screen-edge limits. Instead the player is nudged right 2 px per
        // call while short of bonusEnemyOffset and in RUN, SLIDE or JUMP_UP.
        if (LevelScreen.instance.hasBonusEnemies) {
            if (position.x < LevelScreen.instance.bonusEnemyOffset && (isGrounded() || isJumping())) {
                position.x += 2.0f;
            }
        } else if (this.position.x - this.hitbox.getWidth() * 2.0F < 0.0F) {
            this.position.x = this.hitbox.getWidth() * 2.0F;
        } else if (this.position.x + LevelScreen.tileMap.scrollX + this.hitbox.getWidth() * 2.0F > LevelScreen.tileMap.pixelWidth) {
            this.position.x = LevelScreen.tileMap.pixelWidth - this.hitbox.getWidth() * 2.0F - LevelScreen.tileMap.scrollX;
        }


        // Any y past the bottom screen edge counts as falling out, on bonus levels too.
        if (this.position.y > (Game.screenHeight * 100) / 100) {
            // 9999 marks a fall out of the level, which gives no knockback
            die(9999.0f);
        }
    }

    public final boolean isJumping() {
        // Both read JUMP_UP only, so this is also true while falling without a jump.
        return isStandingJump() || isRunningJump();
    }

    public final void takeDamage(boolean flag, int source, float direction, int damage) {
        // Hits are ignored during HURT, invulnerability, dying or genie protection. With a gauge
        // of 4, damage 2 leaves 2 and plays HURT, while damage 4 calls die. A damage of 0 still
        // plays HURT and starts invulnerability.
        if (!isKnockedBack() && !invulnerable && !isDying() && !genieActive) {
            this.countdown.segmentCount -= damage;
            if (this.countdown.segmentCount <= 0) {
                die(direction);
            } else {
                SoundManager.swapSound(SoundIds.SOUND_PLAYER_HURT);
                this.animator.setSequence(Anim.HURT, false, 1);
                // Restarting the blink counters gives a full 75-paint invulnerable period from
                // this hit.
                invulnerable = true;
                blinkTimer = 0;
                blinkFrame = 0;
                // Bonus levels get no knockback. Elsewhere the player is pushed 6 px per frame
                // away from the source, and the HURT branch of update then decays that speed.
                if (!LevelScreen.instance.hasBonusEnemies) {
                    velocity.x = 6.0f * direction;
                }
            }
        }
    }

    public final void die(float direction) {

        // Lives never drop below 0 here.
        if (LevelScreen.instance.lives > 0) {
            LevelScreen.instance.lives--;
        }
        // Empties the gauge even for a fall that did not drain it, and stops the music and the
        // genie.
        this.countdown.segmentCount = 0;
        LevelScreen.stopBackgroundMusic();
        removeGenie();
        SoundManager.swapSound(SoundIds.SOUND_DIE);

        // A normal death pops the player up at -6 and adds 6 px per frame away from the source to
        // his current speed. The 9999 fall case only switches the sequence and leaves velocity,
        // onGround and dyingTimer unchanged.
        if (direction != 9999.0f) {
            animator.setSequence(Anim.DIE_BACKWARD, false, 1);
            onGround = false;
            velocity.y = -6.0f;
            dyingTimer = 0;
            velocity.x += 6.0f * direction;
        } else {
            animator.setSequence(Anim.DIE_BACKWARD, false, 1);
        }
        if (LevelScreen.instance.hasBonusEnemies) {
            LevelScreen.instance.scrollX = 0;
        }

    }

    public final void jump(boolean powerHit) {
        // Jumps are accepted only in state 203, and never during HURT or dying.
        if (LevelScreen.gameState != 203) {
            return;
        }
        if (isKnockedBack() || isDying()) {
            return;
        }

        // From idle, or from RUN or SLIDE on ground, the jump starts at -22 with powerHit and
        // -14 otherwise.
        if (onGround && isIdle()) {
            animator.setSequence(Anim.JUMP_UP, false, 1);
            onGround = false;
            if (powerHit) {
                velocity.y = -22.0f;
            } else {
                velocity.y = -14.0f;
            }
            spawnDust();
            SoundManager.swapSound(SoundIds.SOUND_JUMP);
        } else if (onGround && (isRunning() || isSliding())) {
            animator.setSequence(Anim.JUMP_UP, false, 1);
            onGround = false;
            if (powerHit) {
                velocity.y = -22.0f;
            } else {
                velocity.y = -14.0f;
            }
            spawnDust();
            SoundManager.swapSound(SoundIds.SOUND_JUMP);
        } else if (!airJumpUsed && !onGround) {
            SoundManager.swapSound(SoundIds.SOUND_JUMP);
            this.velocity.y = -14.0f;
            airJumpUsed = true;
            spawnDust();
        }
    }

    // puts a dust puff at the player's feet, on the side he faces
    private void spawnDust() {
        MapMarker dust = new MapMarker();
        float x;
        float y;
        if (facingLeft) {
            // x and y are computed in map coordinates (screen position plus scroll) and kept as
            // target; position converts them back to screen coordinates. y is the frame bottom; x
            // is half a hitbox width to the right when facing left and to the left otherwise.
            x = position.x + hitbox.getWidth() / 2.0F + LevelScreen.tileMap.scrollX;
            y = position.y + animator.getFrameHeight() / 2 + LevelScreen.tileMap.scrollY;
        } else {
            x = position.x - hitbox.getWidth() / 2.0F + LevelScreen.tileMap.scrollX;
            y = position.y + animator.getFrameHeight() / 2 + LevelScreen.tileMap.scrollY;
        }
        dust.type = 103;
        dust.target = new Point(x, y);
        dust.position = new Point();
        dust.position.x = dust.target.x - LevelScreen.tileMap.scrollX;
        dust.position.y = dust.target.y - LevelScreen.tileMap.scrollY;
        dust.animator = new Animation2(dust);
        dust.animator.addFrameSequence(Resources.dustAnim, 600);
        dust.animator.setSequence(0, true, 1);
        GameWorld.gameObjects.add(dust);
    }

    public final void idle(boolean restart, int repeat) {
        // On bonus levels or with a direction held, idle goes through startRunning instead and
        // leaves speed and airJumpUsed unchanged.
        if (LevelScreen.instance.hasBonusEnemies || leftHeld || rightHeld) {
            startRunning();
            return;
        }
        // Index 0 is the first sequence loaded in the constructor.
        animator.setSequence(0, restart, -1);
        this.velocity.x = 0.0F;
        airJumpUsed = false;
    }

    private void startRunning() {
        // In the air this does nothing, so callers leave the current sequence in place until the
        // player lands.
        if (onGround) {
            animator.setSequence(Anim.RUN, false, -1);
        }
    }

    private void startFalling() {
        // Falling uses the same JUMP_UP sequence as a jump, so later checks cannot tell the two
        // apart.
        animator.setSequence(Anim.JUMP_UP, false, -1);
    }

    public final void brake() {
        // Only RUN on the ground can become SLIDE.
        if (!onGround || !isRunning()) {
            return;
        }
        animator.setSequence(Anim.SLIDE, false, 1);
    }

    private void startDrink() {
        // moveLeft and moveRight overwrite targetSpeed right after this call; only the direct move
        // to state 203 in update keeps the 2.
        animator.setSequence(Anim.DRINK, false, 1);
        stateTimer = 0;
        this.targetSpeed = 2;
    }

    public final boolean isIdle() {
        return this.animator.currentSequence == 0;
    }

    private void applyCamera() {
        // The animation update runs with the object 40% of a tile lower, and y is restored before
        // the camera reads it.
        this.position.y = this.position.y + ((Constants.tileSize * 40) / 100);
        animator.update();
        this.position.y = this.position.y - ((Constants.tileSize * 40) / 100);
        updateCameraBounds();
        if (LevelScreen.instance.hasBonusEnemies) {
            // In bonus levels the player is carried by autoScrollSpeed once the view reaches the right
            // end of the map.
            if (!(LevelScreen.tileMap.scrollX + Game.screenWidth < (Constants.mapCols * Constants.tileSize))) {
                this.position.x += LevelScreen.instance.autoScrollSpeed;
            }
        } else {
            // scrollX is zeroed every frame and set only when the player leaves the dead zone.
            LevelScreen.instance.scrollX = 0;
            // The zone drifts: past its left edge it eases toward set A (60-65% of the width),
            // past its right edge toward set B (30-35%), closing 3% of the gap per frame.
            if (position.x < this.scrollMinX) {
                this.scrollMinX = MathUtils.lerp(this.scrollMinX, this.cameraXLowA, this.cameraLerp);
                this.scrollMaxX = MathUtils.lerp(this.scrollMaxX, this.cameraXHighA, this.cameraLerp);
            } else if (position.x > this.scrollMaxX) {
                this.scrollMinX = MathUtils.lerp(this.scrollMinX, this.cameraXLowB, this.cameraLerp);
                this.scrollMaxX = MathUtils.lerp(this.scrollMaxX, this.cameraXHighB, this.cameraLerp);
            }

            // The map scrolls left only when it is not at its left end. For example, x 60 with
            // scrollMinX 70 gives scrollX -10 and holds the player at 70; at either end of the map
            // he moves freely instead.
            if (this.position.x < this.scrollMinX && LevelScreen.tileMap.scrollX > 0) {
                LevelScreen.instance.scrollX = (this.position.x - this.scrollMinX);
                this.position.x = this.scrollMinX;
            } else if (this.position.x > this.scrollMaxX && (LevelScreen.tileMap.scrollX + Game.screenWidth) < (Constants.mapCols * Constants.tileSize)) {
                LevelScreen.instance.scrollX = (this.position.x - this.scrollMaxX);
                this.position.x = this.scrollMaxX;
            }
        }
        hitbox.setBounds(this, hitWidth, hitHeight);
    }

    private void resetHurtBlink() {
        // Ends both the hurt flicker and invulnerability; paint and reset call it.
        blinkTimer = 0;
        blinkFrame = 0;
        invulnerable = false;
    }

    public final void paint(Graphics g) {
        this.countdown.render(g);
        // The gauge is drawn first, so it never flickers. Each paint while invulnerable counts
        // toward 75, and the 76th call ends invulnerability and skips drawing. blinkFrame skips
        // one draw in four: counts 1 to 3 draw, and the 4th resets the count and skips both the
        // genie and the player.
        if (invulnerable) {
            blinkTimer++;
            if (blinkTimer > 75) {
                resetHurtBlink();
                return;
            }
            blinkFrame++;
            if (blinkFrame > 3) {
                blinkFrame = 0;
                return;
            }
        }
        if (genieActive) {

            genie.paint(g);
        }
        // The frame is drawn centred on position, and facingLeft is passed to drawFrame.
        Bitmap.drawFrame(g, animator.frames[animator.currentSequence][animator.frameIndex], this.position.x - animator.getFrameWidth() / 2, this.position.y - animator.getFrameHeight() / 2, this.facingLeft, false);
    }

    public final boolean collide(GameObject otherObject) {
        return false;
    }

    public final void onEvent(int event) {
        // THROW and STUNNED are matched by event value. The remaining tests use the current
        // sequence whatever the event, so any event during DRINK goes idle and any event during
        // SLIDE resumes running.
        if (event == Anim.THROW) {
            idle(false, -1);
        } else if (event == Anim.STUNNED) {
            landedAfterFall = true;
        } else if (isSkidding()) {
            idle(false, -1);
        } else if (isStunned()) {
            landedAfterFall = true;
        } else if (isSliding()) {
            System.out.println("setRunFastState 7");
            startRunning();
        } else if (event == Anim.DIE_BACKWARD) {
            System.out.println("STATE_PLAYER_DIE_BACKWARD complete");
        }
    }

    private void resolveWallCollision() {
        // Rebuilt first, so the probes use neither the 5 px top shift from the end of update nor a
        // stale position.
        this.hitbox.setBounds(this, hitWidth, hitHeight);
        Tile hit;
        if ((hit = findWallHit(this.facingLeft)) != null) {
            // The types here, and type 34 in the next test, let the player pass without being
            // stopped.
            if (hit.occupant.type == 8 ||
                    hit.occupant.type == 7 ||
                    hit.occupant.type == 76 ||
                    hit.occupant.type == 75 ||
                    hit.occupant.type == 45 ||
                    hit.occupant.type == 74 ||
                    hit.occupant.type == 54 ||
                    hit.occupant.type == 2001 ||
                    hit.occupant.type == 174 || hit.occupant.type == 182 ||
                    hit.occupant.type == 190) {
            } else if (hit.occupant.type == 34) {
            } else {
                // findWallHit writes these three flags to record which probe heights touched. Each
                // combination below stops the player through bounceOff, and contact at the top
                // alone counts only on the ground.
                if (hit.renderer.hitTop && !hit.renderer.hitMiddle && !hit.renderer.hitBottom) {
                    if (onGround) {
                        bounceOff(hit.occupant);
                    }
                } else if (hit.renderer.hitTop && hit.renderer.hitMiddle && !hit.renderer.hitBottom) {
                    bounceOff(hit.occupant);
                } else if (hit.renderer.hitTop && hit.renderer.hitMiddle && hit.renderer.hitBottom) {
                    bounceOff(hit.occupant);
                } else if (!hit.renderer.hitTop && !hit.renderer.hitMiddle && hit.renderer.hitBottom) {
                    bounceOff(hit.occupant);
                } else if (!hit.renderer.hitTop && hit.renderer.hitMiddle && hit.renderer.hitBottom) {
                    bounceOff(hit.occupant);
                } else if (!hit.renderer.hitTop && hit.renderer.hitMiddle && !hit.renderer.hitBottom) {
                    bounceOff(hit.occupant);
                }
            }
        } else {
            CollisionResult tile;
            // For a map tile, the side is chosen by where the tile lies relative to the centre,
            // not by facing.
            if ((tile = findWallTile(this.facingLeft)) != null) {
                if (tile.position.x > this.position.x) {
                    this.position.x = tile.position.x - this.hitbox.getWidth() / 2.0F;
                } else {
                    this.position.x = tile.position.x + Constants.tileSize + this.hitbox.getWidth() / 2.0F;
                }
            }
        }
    }

    private void bounceOff(GameObject other) {
        // The gap differs by side: a 45 px hitbox ends up 22.5 px from an object on its right but
        // 27 px from one on its left.
        if (other.position.x > this.position.x) {
            this.position.x = other.hitbox.left - this.hitbox.getWidth() * 50.0F / 100.0F;
        } else {
            this.position.x = other.hitbox.right + this.hitbox.getWidth() * 60.0F / 100.0F;
        }
        // Only velocity is zeroed; targetSpeed stays, so a held direction starts pushing again
        // next frame.
        this.velocity.x = 0.0F;
    }

    private void resolveCollisions() {
        // Cleared so the player rides a platform only on passes that find it under him.
        this.platform = null;
        // The probes reach below the hitbox by the vertical speed so that a fast fall cannot pass
        // through a thin top: a bottom edge at 200 falling at 12 probes down to 212.
        float probeY = this.hitbox.bottom + Math.abs(this.velocity.y);
        // Three probe pairs are tried in order: right (inset by 10% of the width, 4.5 px for 45
        // px), centre, then left. The first pair that finds an object wins.
        Point[] rightProbe = new Point[]{new Point(this.hitbox.right - 10.0F * this.hitbox.getWidth() / 100.0F, probeY), new Point(this.hitbox.right - 10.0F * this.hitbox.getWidth() / 100.0F, this.hitbox.bottom)};
        Tile hit = this.world.findObjectOrObstacleAt(rightProbe);
        Point[] centerProbe;
        if (hit == null) {
            centerProbe = new Point[]{new Point(this.position.x, probeY), new Point(this.position.x, this.hitbox.bottom)};
            hit = this.world.findObjectOrObstacleAt(centerProbe);
        }
        Point[] leftProbe;
        if (hit == null) {
            leftProbe = new Point[]{new Point(this.hitbox.left, probeY), new Point(this.hitbox.left, this.hitbox.bottom)};
            hit = this.world.findObjectOrObstacleAt(leftProbe);
        }
        Tile bottomHit = hit;
        // With no object under the feet, map tiles are checked instead.
        if (hit == null) {
            bottomHit = findPlatformBelow(0.0F);
        } else if (MathUtils.containsInt(LevelScreen.tileMap.obstacleIds, hit.occupant.type)) {
            // landing on an enemy while moving stomps it and bounces the player up
            if (hit.occupant.type != 166 && hit.occupant.type != 168 && (isJumping() || isFalling()) && !this.hitObstacle) {
                this.hitObstacle = true;
                // Dispatch by type: 183/184 Bouncer, 167 PatrolEnemy, 191/192 GroundEnemy, 159/160
                // Charger, 152 Enemy, 175/176 WalkingEnemy, 151 BouncingBall, 158 Turtle, 112/120
                // FlyingEnemy, 54/55 WalkingEnemy2 and 4500 Stage. A stomp is skipped when that
                // enemy's own flag is set; otherwise the player bounces at -7 and the enemy's hit
                // method runs. Types 128, 136 and 144 get no effect.
                if (hit.occupant.type != 184 && hit.occupant.type != 183) {
                    if (hit.occupant.type == 167) {
                        PatrolEnemy enemy = (PatrolEnemy) hit.occupant;
                        if (!enemy.defeated) {
                            this.velocity.y = -7.0F;
                            enemy.tickStun();
                            SoundManager.swapSound(SoundIds.SOUND_ANIMAL_DIE);
                        }
                    } else if (hit.occupant.type != 191 && hit.occupant.type != 192) {
                        if (hit.occupant.type != 159 && hit.occupant.type != 160) {
                            if (hit.occupant.type == 152) {
                                Enemy enemy = (Enemy) hit.occupant;
                                if (!enemy.knockedOut) {
                                    this.velocity.y = -7.0F;
                                    enemy.updateCountdown();
                                    SoundManager.swapSound(SoundIds.SOUND_ANIMAL_DIE);
                                }
                            } else if (hit.occupant.type != 136 && hit.occupant.type != 128) {
                                if (hit.occupant.type != 175 && hit.occupant.type != 176) {
                                    if (hit.occupant.type != 144) {
                                        if (hit.occupant.type == 151) {
                                            BouncingBall thisBall = (BouncingBall) hit.occupant;
                                            if (!thisBall.airborne) {
                                                this.velocity.y = -7.0F;
                                                thisBall.tickCountdown();
                                                SoundManager.swapSound(SoundIds.SOUND_ANIMAL_DIE);
                                            }
                                        } else if (hit.occupant.type == 158) {
                                            Turtle enemy = (Turtle) hit.occupant;
                                            if (!enemy.kicked) {
                                                this.velocity.y = -7.0F;
                                                enemy.takeHit();
                                                SoundManager.swapSound(SoundIds.SOUND_ANIMAL_DIE);
                                            }
                                        } else if (hit.occupant.type != 112 && hit.occupant.type != 120) {
                                            if (hit.occupant.type != 55 && hit.occupant.type != 54) {
                                                if (hit.occupant.type == 4500) {
                                                    Stage enemy = (Stage) hit.occupant;
                                                    if (!enemy.triggered) {
                                                        this.velocity.y = -7.0F;
                                                        enemy.launch();
                                                    }
                                                }
                                            } else {
                                                WalkingEnemy2 enemy = (WalkingEnemy2) hit.occupant;
                                                if (!enemy.dead) {
                                                    this.velocity.y = -7.0F;
                                                    enemy.takeHit();
                                                    SoundManager.swapSound(SoundIds.SOUND_ANIMAL_DIE);
                                                }
                                            }
                                        } else {
                                            FlyingEnemy enemy = (FlyingEnemy) hit.occupant;
                                            if (!enemy.falling) {
                                                this.velocity.y = -7.0F;
                                                enemy.tickStun();
                                                SoundManager.swapSound(SoundIds.SOUND_ANIMAL_DIE);
                                            }
                                        }
                                    }
                                } else {
                                    WalkingEnemy enemy = (WalkingEnemy) hit.occupant;
                                    if (!enemy.jumping) {
                                        this.velocity.y = -7.0F;
                                        enemy.takeHit();
                                        SoundManager.swapSound(SoundIds.SOUND_ANIMAL_DIE);
                                    }
                                }
                            }
                        } else {
                            Charger enemy = (Charger) hit.occupant;
                            if (!enemy.defeated) {
                                this.velocity.y = -7.0F;
                                enemy.takeHit();
                                SoundManager.swapSound(SoundIds.SOUND_ANIMAL_DIE);
                            }
                        }
                    } else {
                        GroundEnemy enemy = (GroundEnemy) hit.occupant;
                        if (!enemy.falling) {
                            this.velocity.y = -7.0F;
                            enemy.tickStun();
                            SoundManager.swapSound(SoundIds.SOUND_ANIMAL_DIE);
                        }
                    }
                } else {
                    Bouncer enemy = (Bouncer) hit.occupant;
                    if (!enemy.jumping) {
                        this.velocity.y = -7.0F;
                        enemy.tickStun();
                        SoundManager.swapSound(SoundIds.SOUND_ANIMAL_DIE);
                    }
                }
            }
            bottomHit = findPlatformBelow(0.0F);
        } else if (hit.occupant.type != 7 && hit.occupant.type != 8 && hit.occupant.type != 75 && hit.occupant.type != 76 && hit.occupant.type != 45 && hit.occupant.type != 74 && hit.occupant.type != 150) {
            if (hit.occupant.type == 174) {
                this.platform = hit;
            }
        } else {
            bottomHit = null;
        }

        // When nothing is below and the player is moving down outside the listed sequences, he
        // switches to the falling sequence and the animator is updated at once.
        if (bottomHit == null && !onGround && this.velocity.y > 0.0F && !isRunningJump() && !isStandingJump() && !isStunned() && !isKnockedBack() && !isDying() && this.animator.currentSequence != Anim.JUMP_UP) {
            startFalling();
            this.animator.update();
        }


        // Touching a type 34 occupant that is still in sequence 0 while moving switches it to
        // sequence 1. The method then returns at once, so gravity and landing are skipped for this
        // pass.
        if (bottomHit != null && bottomHit.occupant != null && bottomHit.occupant.type == 34 && bottomHit.occupant.animator.currentSequence == 0 && (isRunningJump() || isStandingJump() || isFalling() || isStunned() || isSliding() || isRunning())) {
            bottomHit.occupant.animator.setSequence(1, false, 1);
            ((HazardSprite) bottomHit.occupant).updateHitbox();
            return;
        }
        // Rising never lands, and a type 35 occupant never holds the player up.
        if (this.velocity.y < 0.0F || bottomHit != null && bottomHit.occupant != null && bottomHit.occupant.type == 35) {
            bottomHit = null;
        }

        if (bottomHit == null && this.velocity.y > 0.0F) {
            hitObstacle = false;
        }

        // Gravity is added before the move, so a -14 jump rises by 13, 12 and so on down to 1: 91
        // px over 13 passes before speed reaches 0.
        if (this.velocity.y < this.maxFallSpeed) {
            this.velocity.y++;
        }

        if (bottomHit != null) {
            // There are two landing rules. An empty tile id puts the frame bottom on the
            // occupant's hitbox top; otherwise the centre goes half the hitbox height above
            // bottomHit's position.y.
            if (LevelScreen.tileMap.isEmptyId(bottomHit.tileId)) {
                this.position.y = bottomHit.occupant.hitbox.top - this.animator.getFrameHeight() / 2;
            } else {
                this.position.y = bottomHit.position.y - this.hitbox.getHeight() / 2.0F;
            }
            onGround = true;
        } else {
            // Gravity moves the player only here, so paths that skip resolveCollisions do not
            // fall.
            this.position.y = this.position.y + this.velocity.y;
            onGround = false;
        }
        this.hitbox.setBounds(this, hitWidth, hitHeight);
    }

    private Tile findWallHit(boolean facingLeft) {
        // Probes one x, the left or right hitbox edge, at three heights: the frame top, the
        // centre, and 5 px above the hitbox bottom.
        float probeX;
        if (facingLeft) {
            probeX = this.hitbox.left;
        } else {
            probeX = this.hitbox.right;
        }

        Point[] topProbe = new Point[]{new Point(probeX, this.position.y - this.animator.getFrameHeight() / 2)};
        Point[] middleProbe = new Point[]{new Point(probeX, this.position.y)};
        Point[] bottomProbe = new Point[]{new Point(probeX, this.hitbox.bottom - 5.0F)};
        boolean hitTop = false;
        boolean hitMiddle = false;
        boolean hitBottom = false;
        Tile topHit;
        if ((topHit = world.findObjectAt(topProbe)) != null) {
            hitTop = true;
        }
        Tile middleHit;
        if ((middleHit = world.findObjectAt(middleProbe)) != null) {
            hitMiddle = true;
        }

        Tile bottomHit;
        if ((bottomHit = world.findObjectAt(bottomProbe)) != null) {
            hitBottom = true;
        }
        // Only the bottom probe's object is returned. The three flags are stored on its renderer
        // for resolveWallCollision to read right after.
        if (bottomHit != null) {
            bottomHit.renderer.hitTop = hitTop;
            bottomHit.renderer.hitMiddle = hitMiddle;
            bottomHit.renderer.hitBottom = hitBottom;
        }
        return bottomHit;
    }

    private CollisionResult findWallTile(boolean facingLeft) {
        float probeX;
        if (facingLeft) {
            probeX = this.hitbox.left;
        } else {
            probeX = this.hitbox.right;
        }
        // The probe heights are 20% and 30% of the frame height below the hitbox top, and 30%
        // above its bottom. The first of the three that hits, tested top to bottom, is returned.
        Point[] probes = new Point[]{new Point(probeX + this.hitbox.getWidth() * 0.0F / 100.0F, this.hitbox.top + this.animator.getFrameHeight() * 20 / 100), new Point(probeX + this.hitbox.getWidth() * 0.0F / 100.0F, this.hitbox.top + this.animator.getFrameHeight() * 30 / 100), new Point(probeX + this.hitbox.getWidth() * 0.0F / 100.0F, this.hitbox.bottom - this.animator.getFrameHeight() * 30 / 100)};
        CollisionResult hit = LevelScreen.tileMap.hitTestOffset(probes[0], false);
        if (hit != null) {
            LevelScreen.tileMap.hitTestOffset(probes[1], false);
            LevelScreen.tileMap.hitTestOffset(probes[2], false);
        } else if ((hit = LevelScreen.tileMap.hitTestOffset(probes[1], false)) != null) {
            LevelScreen.tileMap.hitTestOffset(probes[2], false);
        } else {
            hit = LevelScreen.tileMap.hitTestOffset(probes[2], false);
        }
        return hit;

    }

    private Tile findPlatformBelow(float offset) {
        // Two probes go straight down from the centre: one at the hitbox bottom and one 20% of the
        // frame height below it, which is 10 px for a 50 px frame.
        int probeY = (int) (hitbox.bottom + (20 * animator.getFrameHeight()) / 100);
        Point[] probes = new Point[]{
                new Point(this.position.x, this.hitbox.bottom),
                new Point(this.position.x, probeY)};
        Tile platform = null;

        for (int i = 0; i < probes.length; ++i) {
            CollisionResult hit = LevelScreen.tileMap.hitTestInts((int) probes[i].x, (int) probes[i].y, false);
            // The first hit becomes a new Tile holding only a position and a tile index. Its
            // occupant is left unset, which resolveCollisions checks before its type 34 and 35
            // tests.
            if (hit != null) {
                platform = new Tile();
                platform.position = hit.position;
                platform.tileId = hit.index;
                break;
            }
        }
        return platform;
    }

    private void updateCameraBounds() {
        // scrollVelocityY is cleared on every call and set only when y leaves the vertical zone.
        LevelScreen.tileMap.scrollVelocityY = 0;
        // The held direction picks the vertical target: left eases toward 20-25% of the height,
        // right toward 70-75%, neither toward 45-50%. On a 320 px screen these are 64..80,
        // 224..240 and 144..160.
        if (LevelScreen.instance.isLeftHeld) {
            scrollMinY = MathUtils.lerp(this.scrollMinY, this.cameraYLowA, this.cameraLerp);
            scrollMaxY = MathUtils.lerp(this.scrollMaxY, this.cameraYHighA, this.cameraLerp);
        } else if (LevelScreen.instance.isRightHeld) {
            scrollMinY = MathUtils.lerp(this.scrollMinY, this.cameraYLowB, this.cameraLerp);
            scrollMaxY = MathUtils.lerp(this.scrollMaxY, this.cameraYHighB, this.cameraLerp);
        } else if (!LevelScreen.instance.isRightHeld && !LevelScreen.instance.isLeftHeld) {
            scrollMinY = MathUtils.lerp(this.scrollMinY, (Game.screenHeight * 45) / 100, this.cameraLerp);
            scrollMaxY = MathUtils.lerp(this.scrollMaxY, (Game.screenHeight * 50) / 100, this.cameraLerp);

        } else if (position.y < this.scrollMinY) {
            scrollMinY = MathUtils.lerp(this.scrollMinY, this.cameraYLowB, this.cameraLerp);
            scrollMaxY = MathUtils.lerp(this.scrollMaxY, this.cameraYHighB, this.cameraLerp);
        } else if (position.y > this.scrollMaxY) {
            scrollMinY = MathUtils.lerp(this.scrollMinY, this.cameraYLowA, this.cameraLerp);
            scrollMaxY = MathUtils.lerp(this.scrollMaxY, this.cameraYHighA, this.cameraLerp);
        }

        // When y is below the zone and the map is not at its bottom, the excess becomes the
        // vertical scroll step and y is pinned, so y 170 with scrollMaxY 160 scrolls 10. The
        // return limits each call to one direction.
        if (position.y > this.scrollMaxY && LevelScreen.tileMap.scrollY < (Constants.mapRows * Constants.tileSize) - Game.screenHeight) {
            LevelScreen.tileMap.scrollVelocityY = (int) (position.y - this.scrollMaxY);
            position.y = (int) this.scrollMaxY;
            return;
        }
        if (position.y < this.scrollMinY && LevelScreen.tileMap.scrollY > 0) {
            LevelScreen.tileMap.scrollVelocityY = (int) (position.y - this.scrollMinY);
            position.y = (int) this.scrollMinY;
        }
    }


    public final void reset() {
        // respawn places the player first; the lines after it undo the state left from the last
        // life.
        respawn();
        targetSpeed = 0.0f;
        resetHurtBlink();
        // Refills the gauge. The genie flags are cleared directly here, without removeGenie's
        // sound stop.
        countdown.segmentCount = countdown.segments;
        genieTimer = 0;
        genieActive = false;
        ((GenieSprite) genie).flyingAway = false;
        landedAfterFall = false;
        velocity.x = 0;
        velocity.y = 0;
        hitObstacle = false;
    }

    public final void moveLeft() {
        if (LevelScreen.gameState != 203) {
            return;
        }
        // Input is refused during HURT, dying, STUNNED and DRINK (isSkidding), so a turn in
        // progress cannot restart itself.
        if (isKnockedBack() || isDying() || isStunned() || isSkidding()) {
            return;
        }
        if (onGround) {
            // On ground, turning (rightHeld, or speed of at least 0.55 while not facing left) plays
            // DRINK and targets -10, which is -(7 + 3). Otherwise the ground target is -10 and the
            // air target -7.
            if (rightHeld || (Math.abs(velocity.x) >= 0.55f && !facingLeft)) {
                rightHeld = false;
                leftHeld = true;
                startDrink();
                targetSpeed = -runSpeed - 3;
                return;
            } else {
                leftHeld = true;
                rightHeld = false;
            }
            // A sliding player keeps the slide sequence instead of switching to RUN.
            if (isSliding()) {
                animator.setSequence(Anim.SLIDE, false, 1);
            } else {
                startRunning();
            }
            facingLeft = true;
            ((GenieSprite) genie).facingLeft = true;
            targetSpeed = -runSpeed - 3;
        } else {
            // In the air the direction changes at once, with no DRINK turn.
            leftHeld = true;
            rightHeld = false;
            facingLeft = true;
            ((GenieSprite) genie).facingLeft = true;
            targetSpeed = -runSpeed;

        }
    }

    public final void moveRight() {
        if (LevelScreen.gameState != 203) {
            return;
        }
        if (isKnockedBack() || isDying() || isStunned() || isSkidding()) {
            return;
        }
        if (onGround) {
            // Mirror of moveLeft, but both the ground and air targets are +7.
            if (leftHeld || (Math.abs(velocity.x) >= 0.55f && facingLeft)) {
                leftHeld = false;
                rightHeld = true;
                startDrink();
                targetSpeed = runSpeed;
                return;
            } else {
                rightHeld = true;
                leftHeld = false;
            }
            facingLeft = false;
            ((GenieSprite) genie).facingLeft = false;
            targetSpeed = runSpeed;
            if (isSliding()) {
                animator.setSequence(Anim.SLIDE, false, 1);
            } else {
                startRunning();
            }
        } else {
            rightHeld = true;
            leftHeld = false;
            facingLeft = false;
            ((GenieSprite) genie).facingLeft = false;
            targetSpeed = runSpeed;
        }
    }

    public final void throwAction() {
        // Only HURT blocks throwing.
        if (isKnockedBack()) {
            return;
        }
        // From idle the THROW sequence plays even when the cooldown holds back the stone. While
        // running, sliding or in JUMP_UP, the stone leaves without any change of sequence.
        if (isIdle()) {
            animator.setSequence(Anim.THROW, false, 1);
            if (shootTimer > 12) {
                // The stone starts at the player's x, 27% of the frame height below his centre.
                spawnProjectile(position.x, this.position.y + this.animator.getFrameHeight() * 27 / 100);
                shootTimer = 0;
            }
        } else if (isRunningJump() || isStandingJump() || isRunning() || isSliding()) {
            if (shootTimer > 12) {
                spawnProjectile(position.x, this.position.y + this.animator.getFrameHeight() * 27 / 100);
                shootTimer = 0;
            }
        }
    }

    private void spawnProjectile(float x, float y) {
        Projectile projectile = new Projectile();
        projectile.movingRight = facingLeft == false;
        // worldPos holds map coordinates and position holds screen coordinates; the two differ
        // by the tile map scroll.
        projectile.worldPos = new Point(x + LevelScreen.tileMap.scrollX, y + LevelScreen.tileMap.scrollY);
        projectile.position = new Point();
        // Type 2001 is in the pass-through lists of snapToEdge and resolveWallCollision, so the
        // player's own stones do not block him.
        projectile.type = 2001;
        if (projectile.movingRight) {
            // Velocity (1, -5) with acceleration (0.8, 0.5); both x values are negated when the
            // stone is thrown left.
            projectile.velocity = new Point(1, -5);
            projectile.acceleration = new Point(0.8f, 0.5f);
        } else {
            projectile.velocity = new Point(-1, -5);
            projectile.acceleration = new Point(-0.8f, 0.5f);
        }

        projectile.animator = new Animation2(projectile);
        projectile.animator.addSpriteFrames(Resources.stoneFrames, 500);
        projectile.hitbox = new Rect(projectile, projectile.hitWidth, projectile.hitHeight);
        projectile.position.x = projectile.worldPos.x - LevelScreen.tileMap.scrollX;
        projectile.position.y = projectile.worldPos.y - LevelScreen.tileMap.scrollY;
        GameWorld.backgroundObjects.add(projectile);
        // Each stone costs one star.
        LevelScreen.instance.stars--;
    }

    public final void takeEnemyHit(GameObject enemy) {
        if (LevelScreen.gameState != 203) {
            return;
        }
        // Hits are ignored outside state 203, and while invulnerable, under the genie, dying, in
        // HURT or STUNNED.
        if (invulnerable || genieActive || isDying() || isKnockedBack() || isStunned()) {
            return;
        }
        if (isStunned()) {
            return;
        } else {
            float direction;
            // Knockback goes away from the enemy: an enemy to the right gives -1.
            if (enemy.position.x > this.position.x) {
                direction = -1.0f;
            } else {
                direction = 1.0f;
            }
            // Types 191, 168, 136, 175, 144 and 166 cost 2 segments, the other listed types cost
            // 1, and any other type costs 0.
            int hitValue = 0;
            if (enemy.type == 191) {
                hitValue = 2;
            } else if (enemy.type == 192) {
                hitValue = 1;
            } else if (enemy.type == 120) {
                hitValue = 1;
            } else if (enemy.type == 112) {
                hitValue = 1;
            } else if (enemy.type == 167) {
                hitValue = 1;
            } else if (enemy.type == 160) {
                hitValue = 1;
            } else if (enemy.type == 159) {
                hitValue = 1;
            } else if (enemy.type == 168) {
                hitValue = 2;
            } else if (enemy.type == 152) {
                hitValue = 1;
            } else if (enemy.type == 136) {
                hitValue = 2;
            } else if (enemy.type == 128) {
                hitValue = 1;
            } else if (enemy.type == 176) {
                hitValue = 1;
            } else if (enemy.type == 175) {
                hitValue = 2;
            } else if (enemy.type == 144) {
                hitValue = 2;
            } else if (enemy.type == 184) {
                hitValue = 1;
            } else if (enemy.type == 183) {
                hitValue = 1;
            } else if (enemy.type == 151) {
                hitValue = 1;
            } else if (enemy.type == 158) {
                hitValue = 1;
            } else if (enemy.type == 166) {
                hitValue = 2;
            } else if (enemy.type == 55) {
                hitValue = 1;
            } else if (enemy.type == 54) {
                hitValue = 1;
            }

            takeDamage(false, 1, direction, hitValue);
        }
    }

    public final void takeBossHit(GameObject boss, boolean finalHit) {
        if (LevelScreen.gameState != 203) {
            return;
        }
        if (!invulnerable && !genieActive && !isDying() && !isKnockedBack() && !isStunned()) {
            float direction;
            // Knockback goes away from the boss, as in takeEnemyHit.
            if (boss.position.x > this.position.x) {
                direction = -1.0f;
            } else {
                direction = 1.0f;
            }
            // Weapon types 101 and 102 cost 1; types 103 to 105 cost 2 on finalHit and 1
            // otherwise; any other weapon costs 0.
            int damage = 0;

            if (Boss.weaponType == 101 || Boss.weaponType == 102) {
                damage = 1;
            } else if (Boss.weaponType == 103) {
                if (finalHit) {
                    damage = 2;
                } else {
                    damage = 1;
                }
            } else if (Boss.weaponType == 104) {
                if (finalHit) {
                    damage = 2;
                } else {
                    damage = 1;
                }
            } else if (Boss.weaponType == 105) {
                if (finalHit) {
                    damage = 2;
                } else {
                    damage = 1;
                }
            }
            takeDamage(false, 1, direction, damage);
        }
    }

    /**
     * True only in the SLIDE or RUN sequence. It reads the animation alone and never onGround.
     */
    public final boolean isGrounded() {
        return isSliding() || isRunning();
    }

    private boolean isRunning() {
        return this.animator.currentSequence == Anim.RUN;
    }

    public final boolean isSliding() {
        return this.animator.currentSequence == Anim.SLIDE;
    }

    private boolean isDrinking() {
        return this.animator.currentSequence == Anim.DRINK;
    }

    private boolean isRunningJump() {
        // A jump from a run or slide plays the same JUMP_UP sequence as a standing jump, so this
        // and isStandingJump give the same answer.
        return this.animator.currentSequence == Anim.JUMP_UP;
    }

    private boolean isStandingJump() {
        // A standing jump plays the same JUMP_UP sequence as a running jump, so this and
        // isRunningJump give the same answer.
        return this.animator.currentSequence == Anim.JUMP_UP;
    }

    private boolean isFalling() {
        // Falling and jumping share JUMP_UP, so this gives the same answer as isJumping.
        return this.animator.currentSequence == Anim.JUMP_UP;
    }

    public final boolean isDying() {
        return this.animator.currentSequence == Anim.DIE_BACKWARD;
    }

    public final boolean isStunned() {
        return this.animator.currentSequence == Anim.STUNNED;
    }

    public final boolean isKnockedBack() {
        // HURT is the knockback sequence that takeDamage starts and the HURT branch of update ends
        // after 16 frames.
        return this.animator.currentSequence == Anim.HURT;
    }


}
