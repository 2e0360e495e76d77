/*
 * A ground enemy placed on a tile that moves in world coordinates, faces the player and can be
 * knocked out, then falls off the screen. init must run before update or paint, since it creates
 * the position, velocity, animator, hitbox and a three-segment countdown gauge. Each update
 * applies the knockback acceleration to velocity, moves the world position, converts it to screen
 * coordinates by subtracting the tile map scroll, and requests removal once a knocked-out enemy
 * has dropped below the screen. collide lets a type 0 object knock it out or take a hit, while a
 * type 2001 object in sequence 0 removes one countdown segment.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

final class Enemy extends GameObject
{
    private float speedX = 0;
    private float animOffsetY;

    /**
     * Dead zone for facing: the enemy turns toward the player only when the player is more than
     * this far to one side, so with a 240 px screen it ignores offsets within 24 px.
     */
    private float turnMargin = Game.screenWidth * 10 / 100;
    private boolean facingLeft;
    private Point worldPosition;


    private float leftBound, rightBound;

    private Point knockbackAccel;
    public boolean knockedOut;
    private boolean flipVertical;

    public Enemy()
    {
    }

    public void init(int type, float x, float y)
    {
        this.type = type;
        position = new Point();
        velocity = new Point();
        animator = new Animation2(this);
        animator.addFrameSequence(Resources.scorpionAnim, 800);

        animator.setSequence(0, false, -1);

        animator.setSequence(0, false, -1);

        hitWidth = 40;
        hitHeight = 10;
        hitbox = new Rect(this, hitWidth, hitHeight);

        // With the 10 px hitbox height this gives 1.3 px; update adds it to position.y just around
        // animator.update.
        animOffsetY = hitbox.getHeight() * 13.0f / 100.0f;

        this.worldPosition = new Point();
        // Centres the enemy on the tile horizontally and places it so the bottom of its hitbox
        // meets the bottom of the tile.
        worldPosition.x = x + Constants.tileSize / 2;
        worldPosition.y = y + Constants.tileSize - hitbox.getHeight() / 2.0f;

        position.x = worldPosition.x - LevelScreen.tileMap.scrollX;
        position.y = worldPosition.y - LevelScreen.tileMap.scrollY;

        // speedX changes sign at these limits, 20% of the screen width either side of the spawn
        // point, so 48 px each way on a 240 px screen.
        leftBound = worldPosition.x - Game.screenWidth * 20 / 100;
        rightBound = worldPosition.x + Game.screenWidth * 20 / 100;

        countdown = new GaugeBar(this, 3);

        this.knockbackAccel = new Point();
        this.knockedOut = false;
        this.flipVertical = false;

        animator.update();
    }

    public void update()
    {
        countdown.update();

        // knockbackAccel is zero until knockBack runs; after that, velocity.x gains 1 per frame
        // until it is capped at 4 or -4 depending on the push direction.
        if (knockbackAccel.x > 0)
        {
            velocity.x += knockbackAccel.x;
            if (velocity.x > 4.0f)
            {
                velocity.x = 4.0f;
            }
        }
        else
        {
            velocity.x += knockbackAccel.x;
            if (velocity.x < -4.0f)
            {
                velocity.x = -4.0f;
            }
        }
        // After knockBack sets velocity.y to -8, adding 0.5 per frame takes 16 frames to reach 0,
        // then the enemy falls, never faster than 15 per frame.
        velocity.y += knockbackAccel.y;
        if (velocity.y > 15.0f)
        {
            velocity.y = 15.0f;
        }

        worldPosition.x += velocity.x;
        worldPosition.y += velocity.y;

        if (speedX > 0)
        {
            worldPosition.x += speedX;
            if (worldPosition.x > rightBound)
            {
                speedX = -speedX;
                facingLeft = true;
            }
        }
        else
        {
            worldPosition.x += speedX;
            if (worldPosition.x < leftBound)
            {
                speedX = Math.abs(speedX);
                facingLeft = false;
            }
        }

        position.x = worldPosition.x - LevelScreen.tileMap.scrollX;
        position.y = worldPosition.y - LevelScreen.tileMap.scrollY;

        // Requests removal only after a knockout, once even the top of the hitbox is below the
        // bottom of the screen.
        if (knockedOut && position.y - hitbox.getHeight() > Game.screenHeight)
        {
            GameWorld.removeRequested = true;
        }

        // Once the boss is dead, any enemy still standing is knocked out.
        if (Boss.isDead && !knockedOut)
        {
            // The knockedOut test stops this from running every frame, which would otherwise reset
            // velocity.y to -8 and keep the enemy rising.
            knockBack();
        }

        position.y += animOffsetY;
        // A knocked-out enemy keeps its last frame instead of animating.
        if(!knockedOut)
            animator.update();
        position.y -= animOffsetY;

        // Runs after the speedX bounds check, so facing the player takes priority over the facing
        // set by the patrol.
        if (position.x - turnMargin > LevelScreen.playerController.position.x)
        {
            facingLeft = true;
        }
        else if (position.x + turnMargin < LevelScreen.playerController.position.x)
        {
            facingLeft = false;
        }

        // setBounds rebuilds the hitbox from the current position each frame before top is moved
        // down 10 px, so the shift never accumulates.
        hitbox.setBounds(this, hitWidth, hitHeight);
        hitbox.top += 10;
    }

    public void paint(Graphics g)
    {
        Bitmap.drawFrame(g, animator.frames[animator.currentSequence][animator.frameIndex], position.x - animator.getFrameWidth() / 2, position.y - animator.getFrameHeight() / 2, facingLeft, flipVertical);
    }

    @Override
    public void onEvent(int event)
    {
    }

    @Override
    public boolean collide(GameObject other)
    {
        // Knocked-out enemies ignore type 0 contact, so the other object is neither hit nor able
        // to knock it out a second time.
        if (other.type == 0 && !knockedOut)
        {
            if (((Hazard) other).genieActive)
            {
                knockBack();
            }
            else
            {
                ((Hazard) other).takeEnemyHit(this);
            }
        }
        else if (other.type == 2001)
        {
            // Only sequence 0 of the other object counts; any other sequence passes through
            // without cost.
            if (other.animator.currentSequence == 0)
            {
                SoundManager.swapSound(SoundIds.SOUND_ANIMAL_DIE);
                updateCountdown();
            }
        }
        return false;
    }

    /**
     * Once knockBack has set segmentCount to 0, later calls do nothing, so extra hits after a
     * knockout are ignored.
     */
    public void updateCountdown()
    {
        if (countdown.segmentCount > 0)
        {
            countdown.segmentCount--;
            if (countdown.segmentCount <= 0)
            {
                knockBack();
            }
        }
    }

    private void knockBack()
    {
        countdown.segmentCount = 0;
        // The push points away from the player, to the right when the player is on the left.
        if (LevelScreen.playerController.position.x < position.x)
        {
            knockbackAccel.x = 1.0f;
        }
        else
        {
            knockbackAccel.x = -1.0f;
        }
        knockbackAccel.y = 0.5f;
        velocity.y = -8.0f;
        flipVertical = true;
        knockedOut = true;
    }
}
