/*
 * Runs one character through a numeric state machine. In state 105 it waits until the player has
 * stayed close for 60 frames. 102 chases the player, 104 pauses after hurting the player, and 103
 * walks back to homePosition, returning to 105 within 5 pixels. Movement is applied to bodyPos in
 * world coordinates, and each frame position is re-derived from it minus the tile map scroll, so
 * hitbox and paint work in screen coordinates. Both update and collide change state through
 * setState, which resets the counters each state uses.
 */
package unnamed;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

final class Character extends GameObject
{
    /**
     * update reads stage, bodyPos and homePosition, none of which the constructor creates, so all
     * three must be assigned before the first update.
     */
    Stage stage;
    Point bodyPos;
    public Point homePosition;
    /**
     * Starts at 0, which matches no branch in update except the final copy of bodyPos into
     * position.
     */
    int state;
    private float speed;
    private float moveDistance;
    /**
     * Counts consecutive in-range frames while waiting; leaving range resets it.
     */
    private int nearTimer;
    private int stateTime = 0;
    private int idleTime = 0;
    private Vector2 startPos;
    private Vector2 targetPos;

    public Character()
    {
        type = 45;
        position = new Point();
        velocity = new Point();
        targetPos = new Vector2();
        startPos = new Vector2();
    }

    public final void update()
    {
        if (state == 105)
        {
            position.x = bodyPos.x - LevelScreen.tileMap.scrollX;
            position.y = bodyPos.y - LevelScreen.tileMap.scrollY;

            // Range is a Manhattan distance against 40% of the screen width; on a 240-pixel screen
            // that is 9600/100 = 96 pixels.
            if (MathUtils.manhattanDistance(position, LevelScreen.playerController.position) < Game.screenWidth * 40 / 100)
            {
                nearTimer++;
                // The chase begins on the 61st consecutive frame in range, and clearing nearTimer
                // makes a later wait count from zero.
                if (nearTimer > 60)
                {
                    animator.setSequence(0, false, -1);
                    setState(102);
                    nearTimer = 0;
                }
            }
            else
            {
                nearTimer = 0;
            }
        }
        else
        {
            if (state == 102)
            {
                // These checks run before this frame's counters, so stateTime > 106 means 107
                // counted chase frames, and the timeout applies only once the player is neither
                // dying nor knocked back; gameState 206 ends the chase regardless.
                if (!isPlayerHurt() && stateTime > 106)
                {
                    setState(103);
                }
                else if (LevelScreen.gameState == 206)
                {
                    setState(103);
                }
            }
            else if (state == 103)
            {
                if (isPlayerHurt())
                {
                }
            }
            else if (state == 104)
            {
                // The pause lasts 31 counted frames, then the character heads home.
                if (idleTime > 30)
                {
                    setState(103);
                }
            }

            if (state == 102)
            {
                stateTime++;
                // Reads LevelScreen.instance's scrollX, not the tile map scroll used for
                // coordinates.
                if (LevelScreen.instance.scrollX < 0.0f)
                {
                    speed = 4.0f;
                }
                else
                {
                    speed = 2.0f;
                }
            }
            else if (state == 103)
            {
                if (isPlayerHurt())
                {
                    speed = 3.0f;
                }
                else
                {
                    speed = 2.0f;
                }
            }
            else if (state == 104)
            {
                idleTime++;
            }

            if (state == 104)
            {
                // bodyPos does not change while paused, so only the screen position follows the
                // scrolling map.
                position.x = bodyPos.x - LevelScreen.tileMap.scrollX;
                position.y = bodyPos.y - LevelScreen.tileMap.scrollY;
            }

            if (state == 103)
            {
                targetPos.x = homePosition.x;
                targetPos.y = homePosition.y;
                startPos.x = bodyPos.x;
                startPos.y = bodyPos.y;

                moveTowardTarget();

                position.x = bodyPos.x - LevelScreen.tileMap.scrollX;
                position.y = bodyPos.y - LevelScreen.tileMap.scrollY;

                // moveDistance was measured before this frame's step, so the character settles
                // anywhere within 5 pixels of home rather than exactly on it.
                if (moveDistance < 5.0f)
                {
                    setState(105);
                }
            }
            else
            {
                if (state == 102)
                {
                    // The player's x and hitbox top are turned back into world coordinates by
                    // adding the scroll; startPos equals bodyPos when position was refreshed from
                    // it on the previous frame.
                    targetPos.x = LevelScreen.playerController.position.x + LevelScreen.tileMap.scrollX;
                    targetPos.y = LevelScreen.playerController.hitbox.top + LevelScreen.tileMap.scrollY;
                    startPos.x = position.x + LevelScreen.tileMap.scrollX;
                    startPos.y = position.y + LevelScreen.tileMap.scrollY;
                    moveTowardTarget();
                }

                position.x = bodyPos.x - LevelScreen.tileMap.scrollX;
                position.y = bodyPos.y - LevelScreen.tileMap.scrollY;
            }
        }

        // Once the stage is triggered and y minus the hitbox height passes the screen bottom,
        // removal is requested and the stage reference is dropped.
        if (stage.triggered && position.y - hitbox.getHeight() > Game.screenHeight)
        {
            GameWorld.removeRequested = true;
            stage = null;
        }

        // The hitbox is rebuilt after the animator advances, so it follows the current frame's
        // size, shrunk by hitWidth and hitHeight percent.
        animator.update();
        hitbox.setBounds(this, hitWidth, hitHeight);
    }

    /**
     * Steps bodyPos by speed along the line from startPos to targetPos: for start (0,0), target
     * (30,40) and speed 2 the length is 50, the direction (0.6, 0.8) and the step (1.2, 1.6). A
     * zero length skips the division and leaves a zero step. The step is always the full speed,
     * even when the target is nearer.
     */
    private void moveTowardTarget()
    {
        Vector2 dir = new Vector2(targetPos.x - startPos.x, targetPos.y - startPos.y);
        moveDistance = dir.length();

        if (moveDistance != 0.0f)
        {
            dir.x /= moveDistance;
            dir.y /= moveDistance;
        }

        bodyPos.x += dir.x * speed;
        bodyPos.y += dir.y * speed;
    }

    public final void paint(Graphics g)
    {
        Bitmap.drawFrame(g, animator.frames[animator.currentSequence][animator.frameIndex],
            position.x - animator.getFrameWidth() / 2, position.y - animator.getFrameHeight() / 2);
    }

    public final boolean collide(GameObject other)
    {
        // Every contact is ignored while waiting in 105. A type 2001 object on sequence 0 sends
        // the character home from any other state, and the result is always false.
        if (state != 105)
        {
            if (other.type == 0 && state == 102)
            {
                // Hazard contact during a chase only counts when the player is grounded or dead; with
                // the genie out it goes home, otherwise it pauses and knocks the player away from
                // the character.
                if (!LevelScreen.playerController.isGrounded() && !LevelScreen.playerController.isDying())
                {
                }
                else
                {
                    if (((Hazard) other).genieActive)
                    {
                        setState(103);
                    }
                    else
                    {
                        setState(104);
                        int direction = (position.x > LevelScreen.playerController.position.x) ? -1 : 1;
                        LevelScreen.playerController.takeDamage(false, 1, direction, 1);
                    }
                }
            }
            else if (other.type == 2001 && other.animator.currentSequence == 0)
            {
                setState(103);
            }
        }
        return false;
    }

    public final void onEvent(int eventType)
    {
    }

    private static boolean isPlayerHurt()
    {
        return LevelScreen.playerController.isDying() || LevelScreen.playerController.isKnockedBack();
    }

    /**
     * Values other than 102 to 105 leave state unchanged. Entering 102 restarts the chase timer,
     * 104 restarts the pause timer, 105 clears both and 103 keeps them.
     */
    public final void setState(int newState)
    {
        switch (newState)
        {
            case 102:
                stateTime = 0;
                state = 102;
                break;
            case 103:
                state = 103;
                break;
            case 104:
                idleTime = 0;
                state = 104;
                break;
            case 105:
                state = 105;
                stateTime = 0;
                idleTime = 0;
                break;
        }
    }
}
