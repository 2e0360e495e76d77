/*
 * A ground enemy that walks the tile map in world coordinates and, once knocked loose, arcs off
 * screen and asks to be removed. `init` must run before the other methods, because it creates
 * `position`, `gravity`, `countdown` and the hitbox. Each `update` applies `gravity` to
 * `velocity`, walks the sprite, and turns it at ledges and walls. It then converts the world
 * position to screen space by subtracting the map scroll, and refreshes the animation and hitbox.
 * `collide`, `tickStun` and the boss-death check all end in `bounce`, which sets `jumping` so that
 * no second bounce or hazard hit happens.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

final class Bouncer extends GameObject
{
	private float speed;
	private float animOffsetY;
	/**
	 * Dead zone for type 184 turning, 10% of screen width in integer math, e.g. 24 on a 240-wide
	 * screen.
	 */
	private float margin = ((Game.screenWidth * 10) / 100);
	/**
	 * Set only by bounce and passed to drawFrame alongside facingLeft.
	 */
	private boolean flipped;
	private boolean facingLeft;
	/**
	 * World coordinates of the centre; position is this minus the tile map scroll.
	 */
	private Point worldPosition;
	/**
	 * Stays zero until bounce, so the velocity integration in update adds nothing before then.
	 */
	private Point gravity;
	
	public boolean jumping;
	
	public Bouncer()
	{
		
	}

	public final void init( int type, float x, float y )
	{
		this.type = type;
		
		position = new Point();
		velocity = new Point();
		animator = new Animation2( this );
		
		animator.addFrameSequence( Resources.snailAnim, 500 );
		
		// Type 183 starts walking toward the player at 0.8 per frame: player screen x 50 with
		// scrollX 100 gives 150, so a bouncer at x 300 gets dir -1.
		if ( type == 183 )
		{
			float pos = LevelScreen.playerController.position.x + LevelScreen.tileMap.scrollX;
			
			int dir;
			
			if(pos < x)
			{
				dir = -1;
				facingLeft = true;
			}
			else
			{
				dir = 1;
				facingLeft = false;
			}
			
			speed = 0.8f * dir;
		}
		else
		{
			speed = 0.0f;
		}
		
		hitWidth = 20;
		hitHeight = 0;
		hitbox = new Rect( this, hitWidth, hitHeight );
		
		// The sprite is drawn 20% of the hitbox height above where the animation places it.
		animOffsetY = hitbox.getHeight() * 20.0f / 100;
		
		animator.update();
		
		hitbox.setBounds( this, hitWidth, hitHeight );
		
		// world position
		worldPosition = new Point();
		
		worldPosition.x = x + Constants.tileSize / 2;
		// With tileSize 16 this gives x + 8 and y + 18 - height/2, because (16 * 116) / 100 is 18
		// in integer math.
		worldPosition.y = y + (Constants.tileSize * 116) / 100 - hitbox.getHeight() / 2;
		
		position.x = worldPosition.x - LevelScreen.tileMap.scrollX;
		position.y = worldPosition.y - LevelScreen.tileMap.scrollY;
		
		// One segment, so a single tickStun triggers bounce.
		countdown = new GaugeBar( this, 1 );
		
		gravity = new Point();
		velocity = new Point();
		
		jumping = false;
		flipped = false;
		
		animator.update();
		
		hitbox.setBounds( this, hitWidth, hitHeight );
		
		animator.update();
	}
	
	public final void update()
	{
		countdown.update();
		
		// Zero gravity falls into the else branch; velocity.x then stays 0, so only a bounced
		// sprite moves sideways, capped at 4 either way.
		if(gravity.x > 0)
		{
			velocity.x += gravity.x;
			
			if(velocity.x > 4.0f) // max speed
			{
				velocity.x = 4.0f;
			}
		}
		else
		{
			velocity.x += gravity.x;
			
			if(velocity.x < -4.0f) // max speed
			{
				velocity.x = -4.0f;
			}
		}
		
		velocity.y += gravity.y;
		
		if ( velocity.y > 15.0f ) // max speed
		{
			velocity.y = 15.0f;
		}
		
		worldPosition.x += velocity.x;
		worldPosition.y += velocity.y;
	
		// Walking probes the leading edge: no tile half a tile below the feet means a ledge, and a
		// solid tile at body height means a wall; either reverses speed.
		if ( speed > 0.0f )
		{
			worldPosition.x += speed;
			
			CollisionResult cr;

			cr = LevelScreen.tileMap.hitTestFloats( worldPosition.x + hitbox.getWidth() / 2, 
											   worldPosition.y + hitbox.getHeight() / 2 + Constants.tileSize / 2,
			                        		   true );

			if ( cr == null )
			{
				speed = -speed;
				facingLeft = true;
			}
			else
			{
				cr = LevelScreen.tileMap.hitTestSolidFloats( worldPosition.x + hitbox.getWidth() / 2, worldPosition.y, true );

				if ( cr != null )
				{
					speed = -speed;
					facingLeft = true;
				}
			}
		}
		else if ( speed < 0.0f )
		{
			worldPosition.x += speed;

			CollisionResult cr;
			
			cr = LevelScreen.tileMap.hitTestFloats( worldPosition.x - hitbox.getWidth() / 2,
											   worldPosition.y + hitbox.getHeight() / 2 + Constants.tileSize / 2,
			                        		   true );

			if ( cr == null )
			{
				speed = Math.abs(speed);
				facingLeft = false;
			}
			else
			{
				cr = LevelScreen.tileMap.hitTestSolidFloats( worldPosition.x - hitbox.getWidth() / 2, worldPosition.y, true );

				if ( cr != null )
				{
					speed = Math.abs(speed);
					facingLeft = false;
				}
			}
		}
		
		position.x = worldPosition.x - LevelScreen.tileMap.scrollX;
		position.y = worldPosition.y - LevelScreen.tileMap.scrollY;
		
		if(jumping)
		{
			// Removal is requested once the sprite is more than 10 px below the screen bottom;
			// clearing jumping raises the request only once.
			if(position.y - hitbox.getHeight() > Game.screenHeight + 10)
			{
				GameWorld.removeRequested = true;
				jumping = false;
			}
		}
		
		// Once the boss is dead every grounded bouncer is knocked off at once.
		if(Boss.isDead && !jumping)
		{
			bounce();
		}
		
		if ( type == 184 )
		{
			// Type 184 only turns when the player is outside the margin, so small movements near
			// it keep its facing.
			if ( position.x - margin > LevelScreen.playerController.position.x)
			{
				facingLeft = true;
			}
			else if ( position.x + margin < LevelScreen.playerController.position.x)
			{
				facingLeft = false;
			}
		}
		
		// The frame is advanced with position shifted down by animOffsetY, then restored, so the
		// hitbox set from the animation sits lower than the drawn sprite.
		position.y += animOffsetY;
		
		animator.update();
	
		position.y -= animOffsetY;
		
		hitbox.setBounds( this, hitWidth, hitHeight );
		// The hitbox top is lowered a further 10 px after setBounds.
		hitbox.top += 10.0f;
	}
	
	public final void paint( Graphics g )
	{
		Bitmap.drawFrame( g, animator.frames[animator.currentSequence][animator.frameIndex], position.x - animator.getFrameWidth() / 2, position.y - animator.getFrameHeight() / 2, facingLeft, flipped );
	}
	
	/**
	 * Type 0 is cast to Hazard; the method returns false in every case.
	 */
	public final boolean collide( GameObject go )
	{
		if ( go.type == 0 )
		{
			if (!jumping)
			{
				if (((Hazard)go).genieActive)
				{
					bounce();
				}
				else
				{
					((Hazard)go).takeEnemyHit(this);
				}
			}
		}
		else if ( go.type == 2001 )
		{
			// Type 2001 stuns only while its current animation sequence is 0.
			if ( go.animator.currentSequence == 0 )
			{
				  SoundManager.swapSound(SoundIds.SOUND_ANIMAL_DIE);
                  tickStun();
			}
		}
		
		return false;
	}
	
	public final void onEvent( int event ) { }
	
	/**
	 * Each stun removes one segment and the last one triggers bounce; at zero, e.g. after bounce,
	 * nothing happens.
	 */
	public final void tickStun()
    {
          if ( countdown.segmentCount > 0 )
          {
                countdown.segmentCount--;

                if ( countdown.segmentCount <= 0 )
                {
                      bounce();
                }
          }
    }

    /**
     * Knocks the sprite away from the player. With the player left of it, gravity.x is 1, so
     * velocity.x grows to the cap of 4. Velocity.y goes -8 to 0 in 16 frames at 0.5 each, then it
     * falls.
     */
    private void bounce()
    {
          // Zeroing segmentCount makes later tickStun calls no-ops.
          countdown.segmentCount = 0;

          if ( LevelScreen.playerController.position.x < position.x)
          {
                gravity.x = 1.0f;
          }
          else
          {
                gravity.x = -1.0f;
          }
          gravity.y = 0.5f;
          velocity.y = -8.0f;
          
          flipped = true;
          speed = 0.0f;
          jumping = true;
    }
}
