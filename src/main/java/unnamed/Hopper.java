/*
 * Drives an enemy that waits out of sight until the player comes within a screen width
 * horizontally, then rises from below the view toward a point three tiles above the player, and
 * sinks away again after onEvent(1). It keeps a world position and rebuilds its screen position
 * from the scroll on every update, so it holds its place in the level as the view scrolls. The
 * animator's current sequence doubles as its state: 0 rising, 1 nearing the target, 2 sinking. A
 * knockout from collide switches it to a gravity fall that sets GameWorld.removeRequested once
 * below the screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class Hopper extends GameObject {

    // the animator sees the position shifted down by this amount
    private float animOffsetY;

    /**
     * Horizontal screen-pixel range to the player that counts toward appearing; (screenWidth *
     * 100) / 100 equals the screen width.
     */
    private float triggerDistance;

    private float targetY;

    /**
     * Rises only while the player is in range and is reset only on appearing, so the 16 counted
     * updates need not be consecutive.
     */
    private int triggerCounter;

    /**
     * Per-update change to velocity while falling; knockOut picks the sign of x.
     */
    private Point fallAcceleration;

    private boolean hidden;

    private boolean falling;

    private float exitY;

    private Point worldPosition;

    public Hopper() {
    }

    public final void init(int type, float x, float y) {
        this.type = type;
        this.position = new Point();
        this.velocity = new Point(0.0f, 0.0f);
        this.animator = new Animation2(this);
        this.animator.addFrameSequence(Resources.puffFishUpAnim, 500);
        this.animator.addFrameSequence(Resources.puffFishTurningAnim, 300);
        this.animator.addFrameSequence(Resources.puffFishDownAnim, 800);
        this.hitHeight = 10;
        this.hitWidth = 30;
        this.hitbox = new Rect(this, this.hitWidth, this.hitHeight);
        this.animOffsetY = (this.hitbox.getHeight() * 10.0f) / 100.0f;
        this.worldPosition = new Point();
        // Centred in its tile horizontally, with the hitbox centre half a hitbox above the tile's
        // bottom edge.
        this.worldPosition.x = x + (Constants.tileSize / 2);
        this.worldPosition.y = (y + Constants.tileSize) - (this.hitbox.getHeight() / 2.0f);
        this.position.x = this.worldPosition.x - LevelScreen.tileMap.scrollX;
        this.position.y = this.worldPosition.y - LevelScreen.tileMap.scrollY;
        this.triggerDistance = (Game.screenWidth * 100) / 100;
        this.falling = false;
        this.hidden = true;
        // From world 3 on the gauge has two segments, so two qualifying hits from a type 2001
        // object are needed.
        if (LevelScreen.worldNumber >= 3) {
            this.countdown = new GaugeBar(this, 2);
        } else {
            this.countdown = new GaugeBar(this, 1);
        }
        this.triggerCounter = 0;
        this.fallAcceleration = new Point();
        this.animator.update();
    }

    @Override // GameObject
    public final void update() {
        // x velocity starts at 0 and reaches the ±4 cap after four updates; y gains 0.5 per update
        // up to 15, so after the -8 kick it rises for 16 updates before dropping.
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
            if (this.falling && this.position.y - this.hitbox.getHeight() > Game.screenHeight) {
                // Sets the shared removal flag on GameWorld instead of removing itself.
                GameWorld.removeRequested = true;
            }
            if (!this.falling) {
                this.animator.update();
            }
            this.hitbox.setBounds(this, this.hitWidth, this.hitHeight);
            return;
        }
        this.countdown.update();
        if (this.hidden) {
            if (Math.abs(this.position.x - LevelScreen.playerController.position.x) < this.triggerDistance) {
                this.triggerCounter++;
                if (this.triggerCounter > 15) {
                    this.hidden = false;
                    this.animator.setSequence(0, true, -1);
                    this.triggerCounter = 0;
                    // The player's screen y becomes a world y by adding scrollY, and the start is
                    // put at 110% of the screen height below the view's top, just under its bottom
                    // edge.
                    this.targetY = (LevelScreen.playerController.position.y - (Constants.tileSize * 3)) + LevelScreen.tileMap.scrollY;
                    this.worldPosition.y = LevelScreen.tileMap.scrollY + ((Game.screenHeight * 110) / 100);
                    SoundManager.swapSound(SoundIds.SOUND_FISH_JUMP);
                }
            }
        } else if (this.animator.currentSequence == 0) {
            // Eases toward targetY; once within 80 px it switches to sequence 1, which keeps
            // easing at a slightly lower rate.
            this.worldPosition.y = MathUtils.lerp(this.worldPosition.y, this.targetY, 0.055f);
            if (MathUtils.absDifference(this.worldPosition.y, this.targetY) < 80) {
                this.animator.setSequence(1, false, 1);
            }
        } else if (this.animator.currentSequence == 1) {
            this.worldPosition.y = MathUtils.lerp(this.worldPosition.y, this.targetY, 0.05f);
        } else if (this.animator.currentSequence == 2) {
            // Recomputed every update from the scroll at 130% of the screen height, replacing the
            // 110% value set by onEvent; becoming hidden here lets the hidden branch reveal it
            // again later.
            this.exitY = LevelScreen.tileMap.scrollY + ((Game.screenHeight * 130) / 100);
            this.velocity.y = MathUtils.lerp(this.velocity.y, 10.0f, 0.05f);
            this.worldPosition.y += this.velocity.y;
            if (MathUtils.absDifference(this.worldPosition.y, this.exitY) < 10) {
                this.hidden = true;
            }
        }
        this.position.x = this.worldPosition.x - LevelScreen.tileMap.scrollX;
        this.position.y = this.worldPosition.y - LevelScreen.tileMap.scrollY;
        // The animator sees the shifted position only during its update; position is restored
        // before the hitbox is set and before paint reads it.
        this.position.y += this.animOffsetY;
        if (!this.falling) {
            this.animator.update();
        }
        this.position.y -= this.animOffsetY;
        this.hitbox.setBounds(this, this.hitWidth, this.hitHeight);
    }

    @Override // GameObject
    public final void paint(Graphics graphics) {
        if (!this.hidden) {
            // The frame is centred on position and drawn only while not hidden.
            com.taltavik.platform.Bitmap.drawFrame(graphics, this.animator.frames[this.animator.currentSequence][this.animator.frameIndex], this.position.x - (this.animator.getFrameWidth() / 2), this.position.y - (this.animator.getFrameHeight() / 2));
        }
    }

    @Override // GameObject
    public final boolean collide(GameObject gameObject) {
        // A type 0 object is cast to Hazard. One with its genie active knocks this enemy out;
        // otherwise the hazard strikes this enemy.
        if (gameObject.type == 0 && !this.falling) {
            if (((Hazard) gameObject).genieActive) {
                knockOut();
            } else {
                ((Hazard) gameObject).takeEnemyHit(this);
            }
        } else if (gameObject.type == 2001 && gameObject.animator.currentSequence == 0 && this.countdown.segmentCount > 0) {
            // Each contact with a type 2001 object in its sequence 0 removes one gauge segment;
            // the last one knocks this enemy out, and later contacts are ignored because the count
            // is zero.
            this.countdown.segmentCount--;
            if (this.countdown.segmentCount <= 0) {
                knockOut();
            }
        }
        return false;
    }

    /**
     * Pushes it away from the player: with the player to its left, x acceleration is +1, so it
     * drifts right, while velocity.y of -8 kicks it upward first.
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
        this.falling = true;
    }

    @Override // GameObject
    public final void onEvent(int event) {
        // Only event 1 is handled; it starts the sinking sequence 2.
        if (event == 1) {
            this.exitY = LevelScreen.tileMap.scrollY + ((Game.screenHeight * 110) / 100);
            this.animator.setSequence(2, false, -1);
        }
    }
}
