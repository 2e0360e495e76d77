/*
 * Moves a body that walks and bounces off walls. Each update flips its horizontal velocity when a
 * probe on the leading side hits a solid tile, places it on ground found at its bottom centre,
 * adds velocity to worldPosition, and makes position the screen-space copy the hitbox uses.
 * Contact with type 0 passes the body to the hazard; type 2001 on sequence 0 takes one off
 * countdown.segmentCount, never below 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class PhysicsBody extends GameObject
{
    /**
     * Neither point is created here; both must be assigned before update.
     */
    Point worldPosition;
    Point sensorPoint;

    public PhysicsBody()
    {
    }

    public final void update()
    {
        countdown.update();

        // A zero velocity probes the left side.
        if (velocity.x > 0.0f)
        {
            sensorPoint.x = worldPosition.x + hitbox.getWidth() / 2.0f;
            sensorPoint.y = worldPosition.y;
        }
        else
        {
            sensorPoint.x = worldPosition.x - hitbox.getWidth() / 2.0f;
            sensorPoint.y = worldPosition.y;
        }

        CollisionResult sidewaysHit = LevelScreen.tileMap.hitTestSolid(sensorPoint, true);
        if (sidewaysHit != null)
        {
            if (velocity.x > 0.0f)
            {
                // The absolute value makes the new velocity point away from the wall that was hit,
                // whatever its magnitude.
                velocity.x = -Math.abs(velocity.x);
            }
            else
            {
                velocity.x = Math.abs(velocity.x);
            }
        }

        // The second probe sits at the bottom centre, half the hitbox height below worldPosition.
        sensorPoint.x = worldPosition.x;
        sensorPoint.y = worldPosition.y + hitbox.getHeight() / 2.0f;

        CollisionResult groundHit = LevelScreen.tileMap.hitTestPoint(sensorPoint, true);
        if (groundHit != null)
        {
            // Puts the bottom edge on the hit point; scrollY is added because the hit position
            // appears to be in scrolled coordinates.
            worldPosition.y = groundHit.position.y + LevelScreen.tileMap.scrollY - hitbox.getHeight() / 2.0f;
        }

        worldPosition.x += velocity.x;
        worldPosition.y += velocity.y;

        position.x = worldPosition.x - LevelScreen.tileMap.scrollX;
        position.y = worldPosition.y - LevelScreen.tileMap.scrollY;

        animator.update();
        hitbox.setBounds(this, hitWidth, hitHeight);
    }

    public final void paint(Graphics g)
    {
    }

    public final boolean collide(GameObject other)
    {
        if (other.type == 0)
        {
            ((Hazard) other).takeEnemyHit(this);
        }
        else if (other.type == 2001 && other.animator.currentSequence == 0)
        {
            if (countdown.segmentCount > 0)
            {
                countdown.segmentCount--;
                if (countdown.segmentCount <= 0)
                {
                    countdown.segmentCount = 0;
                }
            }
        }
        return false;
    }

    public final void onEvent(int eventType)
    {
    }
}
