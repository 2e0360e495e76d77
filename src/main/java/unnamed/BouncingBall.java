/*
 * A ground creature that idles on a tile and turns to face the player until something launches it;
 * it then flies off in an arc and asks for removal once it has fallen below the screen. Its true
 * place is kept in worldPosition, and each update derives the screen position by subtracting the
 * tile map scroll. Launch comes from jump, which runs when the boss is dead, when a hazard in its
 * genie state touches it, or when tickCountdown runs the countdown out.
 */
package unnamed;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

final class BouncingBall extends GameObject
{
    private Point worldPosition;
    private Point gravity;
    private float bobOffset;
    public boolean airborne;
    private boolean facingLeft;
    private boolean mirrored;
    private float turnMargin;
    
    public BouncingBall() {
        // Ten percent of the screen width, worked in integers, e.g. 240 wide gives 24.
        turnMargin = Game.screenWidth * 10 / 100;
    }
    
    public final void spawn(final int type, final float x, final float y) {
        this.type = type;
        position = new Point();
        velocity = new Point();
        animator = new Animation2(this);
        animator.addFrameSequence(Resources.kangarooAnim, groupId);
        animator.setSequence(0, false, -1);
        hitWidth = 20;
        hitHeight = 10;
        hitbox = new Rect(this, hitWidth, hitHeight);
        bobOffset = (hitbox.getHeight() * 18.0f / 100.0f);
        worldPosition = new Point();
        // worldPosition is the sprite centre: half a tile right of the tile origin and half the
        // hitbox height above the tile bottom, so the box rests on the tile floor.
        worldPosition.x = x + Constants.tileSize / 2;
        worldPosition.y = y + Constants.tileSize - hitbox.getHeight() / 2.0f;
        position.x = worldPosition.x - LevelScreen.tileMap.scrollX;
        position.y = worldPosition.y - LevelScreen.tileMap.scrollY;
        countdown = new GaugeBar(this, 1);
        gravity = new Point();
        airborne = false;
        mirrored = false;
        animator.update();
    }
    
    @Override
    public final void update() {
        countdown.update();
        // Before a jump gravity.x is 0, so this adds nothing; after it, speed builds by 1 per
        // update up to 4 in the push direction.
        if (gravity.x > 0.0f) {
            velocity.x += gravity.x;
            if (velocity.x > 4.0f) {
                velocity.x = 4.0f;
            }
        }
        else {
            velocity.x += gravity.x;
            if (velocity.x < -4.0f) {
                velocity.x = -4.0f;
            }
        }
        velocity.y += gravity.y;
        if (velocity.y > 15.0f) {
            velocity.y = 15.0f;
        }
        worldPosition.x += velocity.x;
        worldPosition.y += velocity.y;
        position.x = worldPosition.x - LevelScreen.tileMap.scrollX;
        position.y = worldPosition.y - LevelScreen.tileMap.scrollY;
        // Removal waits until the ball is airborne and more than a hitbox height below the screen
        // bottom, and only sets the shared GameWorld flag.
        if (airborne && position.y - hitbox.getHeight() > Game.screenHeight) {
            GameWorld.removeRequested = true;
        }
        // Once the boss is dead, every grounded ball is launched.
        if (Boss.isDead) {
            if (!airborne) {
                jump();
            }
        }
        // The turnMargin gap on both sides keeps the ball from flipping while the player stands
        // close to it.
        if (position.x - turnMargin > LevelScreen.playerController.position.x) {
            facingLeft = true;
        }
        else if (position.x + turnMargin < LevelScreen.playerController.position.x) {
            facingLeft = false;
        }
        // The animation is updated with the sprite shifted down by bobOffset.
        position.y += bobOffset;
        if (!airborne) {
            animator.update();
        }
        // Undoing the shift leaves position unchanged for the hitbox and paint; once airborne the
        // animation is frozen.
        position.y -= bobOffset;
        hitbox.setBounds(this, hitWidth, hitHeight);
        hitbox.top += 10.0f;
    }
    
    @Override
    public final void paint(final Graphics graphics) {
        Bitmap.drawFrame(graphics, animator.frames[animator.currentSequence][animator.frameIndex], position.x - animator.getFrameWidth() / 2, position.y - animator.getFrameHeight() / 2, facingLeft, mirrored);
    }
    
    @Override
    public final boolean collide(final GameObject gameObject) {
        // Only a grounded ball reacts to type 0 objects, which are cast to Hazard: in genie state
        // the ball is launched, otherwise the hazard takes the hit. A type 2001 object counts only
        // while its animation is on sequence 0, and the result is always false.
        if (gameObject.type == 0 && !airborne) {
            if (((Hazard)gameObject).genieActive) {
                jump();
            }
            else {
                ((Hazard)gameObject).takeEnemyHit(this);
            }
        }
        else if (gameObject.type == 2001 && gameObject.animator.currentSequence == 0) {
            SoundManager.swapSound(SoundIds.SOUND_ANIMAL_DIE);
            tickCountdown();
        }
        return false;
    }
    
    public final void tickCountdown() {
        // Decrements only while positive, so once jump has zeroed the count, later hits change
        // nothing.
        if (countdown.segmentCount > 0) {
            --countdown.segmentCount;
            if (countdown.segmentCount <= 0) {
                jump();
            }
        }
    }
    
    private void jump() {
        countdown.segmentCount = 0;
        // With facingLeft set (player to the left) gravity.x is +1, pushing the ball right, away
        // from the player.
        if (facingLeft) {
            gravity.x = 1.0f;
        }
        else {
            gravity.x = -1.0f;
        }
        gravity.y = 0.5f;
        // Upward speed 8 with 0.5 added each update rises for 16 updates before it starts falling.
        velocity.y = -8.0f;
        mirrored = true;
        airborne = true;
    }
    
    @Override
    public final void onEvent(final int event) {
    }
}
