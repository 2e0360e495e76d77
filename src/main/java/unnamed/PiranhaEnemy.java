/*
 * Runs an enemy that loops through waiting below the view, leaping across toward the player's
 * height, and diving back under, with states 101, 102 and 103 as the phases. Each leap flips
 * direction and sets four waypoints at tile offsets from the spawn point; the enemy moves straight
 * toward one waypoint at a time. Alternate cycles head left, then right, over the span from the
 * spawn x to about 14 tiles left of it. A knockout switches to a gravity fall that sets
 * GameWorld.removeRequested once below the screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class PiranhaEnemy extends GameObject {

    /**
     * World coordinates; position is derived from it each update by subtracting the map scroll.
     */
    private Point worldPosition;

    /**
     * Counts updates spent waiting; the leap starts on the 31st.
     */
    private int stateTimer;

    private int state;

    /**
     * In 102, false means heading for jumpTarget and true for arcTarget; in 103, true means
     * descentTarget and false exitTarget. Each arrival toggles it, so it is false again when the
     * next cycle starts.
     */
    private boolean curved;

    /**
     * Toggled at every leap; true picks the leftward waypoints and also mirrors the drawn frame.
     */
    private boolean flipped;

    /**
     * Set only by knockOut, so the enemy is drawn upside down while it falls.
     */
    private boolean upsideDown;

    private boolean falling;

    /**
     * Eased toward 10 on the way up and toward -36 on the way down.
     */
    private float angle;

    private Point fallAcceleration;

    private Point jumpAcceleration;

    private Point jumpTarget;

    private Point arcTarget;

    private Point descentTarget;

    private Point exitTarget;

    /**
     * The raw x and y passed to init, not the tile-centred position; every waypoint x is an offset
     * from it.
     */
    private Point spawnPosition;

    public PiranhaEnemy() {
    }

    public final void init(int type, float x, float y) {
        this.type = type;
        this.position = new Point();
        this.velocity = new Point();
        this.animator = new Animation2(this);
        this.animator.addFrameSequence(Resources.piranhaAnim, 500);
        this.state = 101;
        this.stateTimer = 0;
        this.hitWidth = 20;
        this.hitHeight = 0;
        this.hitbox = new Rect(this, this.hitWidth, this.hitHeight);
        this.worldPosition = new Point();
        this.worldPosition.x = x + (Constants.tileSize / 2);
        // Placed 60% of the hitbox height below the given y.
        this.worldPosition.y = y + ((this.hitbox.getHeight() * 60.0f) / 100.0f);
        this.position.x = this.worldPosition.x - LevelScreen.tileMap.scrollX;
        this.position.y = this.worldPosition.y - LevelScreen.tileMap.scrollY;
        this.countdown = new GaugeBar(this, 1);
        this.fallAcceleration = new Point();
        this.jumpAcceleration = new Point();
        this.falling = false;
        this.upsideDown = false;
        this.jumpTarget = new Point();
        this.arcTarget = new Point();
        this.exitTarget = new Point();
        this.descentTarget = new Point();
        this.spawnPosition = new Point(x, y);
        this.animator.update();
    }

    @Override // GameObject
    public final void update() {
        this.countdown.update();
        // y velocity gains 0.5 per update up to 15, and x velocity moves by the knockout's ±1
        // until capped at 4 that way. An x velocity of 6 left over from a rightward leap, with
        // acceleration -1, goes 5, 4, ... down to -4 and stays there.
        if (this.falling) {
            if (this.fallAcceleration.x > 0.0f) {
                this.velocity.x += this.fallAcceleration.x;
                if (this.velocity.x > 4.0f) {
                    this.velocity.x = 4.0f;
                }
            } else {
                this.velocity.x += this.fallAcceleration.x;
                if (this.velocity.x < -4.0f) {
                    this.velocity.x = -4.0f;
                }
            }
            this.velocity.y += this.fallAcceleration.y;
            if (this.velocity.y > 15.0f) {
                this.velocity.y = 15.0f;
            }
            this.worldPosition.x += this.velocity.x;
            this.worldPosition.y += this.velocity.y;
            this.position.x = this.worldPosition.x - LevelScreen.tileMap.scrollX;
            this.position.y = this.worldPosition.y - LevelScreen.tileMap.scrollY;
            // Flags removal once the hitbox top has passed the screen bottom.
            if (this.falling && this.position.y - this.hitbox.getHeight() > Game.screenHeight) {
                GameWorld.removeRequested = true;
            }
            this.hitbox.setBounds(this, this.hitWidth, this.hitHeight);
            return;
        }
        // 101: waiting below the screen, 102: jumping up, 103: diving back down
        if (this.state == 101) {
            this.stateTimer++;
            if (this.stateTimer > 30) {
                this.state = 102;
                // flipped starts false, so the first leap after init turns it true and goes left.
                this.flipped = this.flipped ? false : true;
                if (this.flipped) {
                    this.jumpTarget.x = this.spawnPosition.x - (Constants.tileSize * 5);
                    // The player's screen y plus scrollY gives a world y; arcTarget is one tile
                    // above it, making it the top of the arc.
                    this.jumpTarget.y = LevelScreen.playerController.position.y + LevelScreen.tileMap.scrollY;
                    this.arcTarget.x = this.spawnPosition.x - (Constants.tileSize * 7.5f);
                    this.arcTarget.y = (LevelScreen.playerController.position.y + LevelScreen.tileMap.scrollY) - Constants.tileSize;
                    this.descentTarget.x = this.spawnPosition.x - (Constants.tileSize * 10.0f);
                    this.descentTarget.y = LevelScreen.playerController.position.y + LevelScreen.tileMap.scrollY;
                    this.exitTarget.x = this.spawnPosition.x - (Constants.tileSize * 14.0f);
                    // 120% of the screen height below the view's top, under its bottom edge; state
                    // 103 replaces this with 115% every update.
                    this.exitTarget.y = LevelScreen.tileMap.scrollY + ((Game.screenHeight * 120) / 100);
                    this.angle = 75.0f;
                    this.velocity.x = -6.0f;
                    this.velocity.y = -10.0f;
                    this.jumpAcceleration.x = 0.1f;
                    this.jumpAcceleration.y = 0.4f;
                } else {
                    this.jumpTarget.x = this.spawnPosition.x - (Constants.tileSize * 10);
                    this.jumpTarget.y = LevelScreen.playerController.position.y + LevelScreen.tileMap.scrollY;
                    this.arcTarget.x = this.spawnPosition.x - (Constants.tileSize * 7.5f);
                    this.arcTarget.y = (LevelScreen.playerController.position.y + LevelScreen.tileMap.scrollY) - Constants.tileSize;
                    this.descentTarget.x = this.spawnPosition.x - (Constants.tileSize * 5.0f);
                    this.descentTarget.y = LevelScreen.playerController.position.y + LevelScreen.tileMap.scrollY;
                    this.exitTarget.x = this.spawnPosition.x;
                    this.exitTarget.y = LevelScreen.tileMap.scrollY + ((Game.screenHeight * 120) / 100);
                    this.angle = 75.0f;
                    this.velocity.x = 6.0f;
                    this.velocity.y = -10.0f;
                    this.jumpAcceleration.x = -0.1f;
                    this.jumpAcceleration.y = 0.4f;
                }
            }
            // While waiting, y is pinned 110% of the screen height below the view's top so it
            // follows vertical scrolling; this also runs on the update that starts the leap.
            this.worldPosition.y = ((Game.screenHeight * 110) / 100) + LevelScreen.tileMap.scrollY;
        } else if (this.state == 102) {
            if (!this.curved) {
                System.out.println("piranha jump !curved");
                // Moves 7 px per update along the unit vector to jumpTarget; the zero check avoids
                // dividing by zero when already on the target.
                Vector2 direction = Vector2.subtract(this.jumpTarget, this.worldPosition);
                float length = direction.length();
                if (length != 0.0f) {
                    direction.x /= length;
                    direction.y /= length;
                }
                this.worldPosition.x += direction.x * 7.0f;
                this.worldPosition.y += direction.y * 7.0f;
                // Arrival uses the distance before this step: from 12 px away it moves to 5 px,
                // then the next update steps 7 px, overshooting by 2, and switches to the arc leg.
                if (length < 10.0f) {
                    this.curved = true;
                }
                this.angle = MathUtils.lerp(this.angle, 10.0f, 0.05f);
            } else {
                System.out.println("piranha jump curved");
                Vector2 direction = Vector2.subtract(this.arcTarget, this.worldPosition);
                float length = direction.length();
                if (length != 0.0f) {
                    direction.x /= length;
                    direction.y /= length;
                }
                // The arc leg is slower at 5 px per update, and reaching arcTarget hands over to
                // state 103 with curved still true.
                this.worldPosition.x += direction.x * 5.0f;
                this.worldPosition.y += direction.y * 5.0f;
                if (length < 10.0f) {
                    this.state = 103;
                }
                this.angle = MathUtils.lerp(this.angle, 10.0f, 0.05f);
            }
        } else if (this.state == 103) {
            if (this.curved) {
                Vector2 direction = Vector2.subtract(this.descentTarget, this.worldPosition);
                float length = direction.length();
                if (length != 0.0f) {
                    direction.x /= length;
                    direction.y /= length;
                }
                // Descends at 6 px per update toward descentTarget.
                this.worldPosition.x += direction.x * 6.0f;
                this.worldPosition.y += direction.y * 6.0f;
                if (length < 10.0f) {
                    this.curved = false;
                }
                this.angle = MathUtils.lerp(this.angle, -36.0f, 0.07f);
            } else {
                // Refreshed each update so the exit point stays below the view while it scrolls.
                this.exitTarget.y = LevelScreen.tileMap.scrollY + ((Game.screenHeight * 115) / 100);
                Vector2 direction = Vector2.subtract(this.exitTarget, this.worldPosition);
                float length = direction.length();
                if (length != 0.0f) {
                    direction.x /= length;
                    direction.y /= length;
                }
                this.worldPosition.x += direction.x * 8.0f;
                this.worldPosition.y += direction.y * 8.0f;
                // It returns to waiting once below 105% of the screen height, before reaching the
                // 115% exit target, and the timer restart gives another 31-update wait.
                if (this.worldPosition.y - LevelScreen.tileMap.scrollY > ((Game.screenHeight * 105) / 100)) {
                    this.state = 101;
                    this.stateTimer = 0;
                }
                this.angle = MathUtils.lerp(this.angle, -36.0f, 0.07f);
            }
        }
        this.position.x = this.worldPosition.x - LevelScreen.tileMap.scrollX;
        this.position.y = this.worldPosition.y - LevelScreen.tileMap.scrollY;
        if (!this.falling) {
            this.animator.update();
        }
        this.hitbox.setBounds(this, this.hitWidth, this.hitHeight);
    }

    @Override // GameObject
    public final void paint(Graphics graphics) {
        // Drawn every frame with no hidden check, centred on position; while waiting it sits below
        // the view.
        com.taltavik.platform.Bitmap.drawFrame(graphics, this.animator.frames[this.animator.currentSequence][this.animator.frameIndex], this.position.x - (this.animator.getFrameWidth() / 2), this.position.y - (this.animator.getFrameHeight() / 2), this.flipped, this.upsideDown);
    }

    @Override // GameObject
    public final boolean collide(GameObject gameObject) {
        // Hazard contact counts only during the leap and dive, not while it waits below the view.
        if (gameObject.type == 0 && (this.state == 102 || this.state == 103) && !this.falling) {
            if (((Hazard) gameObject).genieActive) {
                knockOut();
            } else {
                ((Hazard) gameObject).takeEnemyHit(this);
            }
        } else if (gameObject.type == 2001 && gameObject.animator.currentSequence == 0 && this.countdown.segmentCount > 0) {
            // Each contact with a type 2001 object in its sequence 0 removes one gauge segment;
            // with one segment a single contact knocks it out, and later contacts are ignored
            // since the count is zero.
            this.countdown.segmentCount--;
            if (this.countdown.segmentCount <= 0) {
                knockOut();
            }
        }
        return false;
    }

    /**
     * Pushes it away from the player horizontally, kicks it up at -8 and turns it upside down.
     */
    private void knockOut() {
        SoundManager.swapSound(SoundIds.SOUND_ANIMAL_DIE);
        this.countdown.segmentCount = 0;
        if (LevelScreen.playerController.position.x < this.position.x) {
            this.fallAcceleration.x = 1.0f;
        } else {
            this.fallAcceleration.x = -1.0f;
        }
        this.fallAcceleration.y = 0.5f;
        this.velocity.y = -8.0f;
        this.upsideDown = true;
        this.falling = true;
    }

    /**
     * No events are handled.
     */
    @Override // GameObject
    public final void onEvent(int event) {
    }
}
