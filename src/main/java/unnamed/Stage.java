package unnamed;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

/**
 * Piece hung by a chain above its owner that drops, carrying the owner with it, once launched.
 */
final class Stage extends GameObject
{
	Character owner;
	Point accel;
	public boolean triggered;
	
	public Stage()
	{
		
	}

	public final void update()
	{
		velocity.x += accel.x;
		
		// The clamp follows the sign of accel, so only the side it pushes toward is limited to 3.
		if(accel.x < 0)
		{
			if(velocity.x < -3.0f) // min speed
			{
				velocity.x = -3.0f;
			}
		}
		else
		{
			if(velocity.x > 3.0f) // max speed
			{
				velocity.x = 3.0f;
			}
		}
		
		velocity.y += accel.y;
		
		if ( velocity.y > 7.0f ) // max speed
		{
			velocity.y = 7.0f;
		}

		// Moves the owner, not this object; the stage's position is derived from the owner's world
		// position.
		owner.worldPosition.x += velocity.x;
		owner.worldPosition.y += velocity.y;
		
		position.x = owner.worldPosition.x - LevelScreen.tileMap.offsetX;
		position.y = owner.worldPosition.y - LevelScreen.tileMap.offsetY;
		
		// Removal only after launch, once fully below the screen bottom.
		if (triggered && position.y - hitbox.getHeight() > Game.screenHeight)
		{
			GameWorld.removeRequested = true;
		}
		
		animator.update();

		hitbox.setBounds( this, hitWidth, hitHeight );
	}

	public final void paint(Graphics g)
	{
		// until launched, stack segments above the owner up to the top of the screen
		if ( !triggered )
		{
			AnimIds.chainAnims[0].update();

			float dummy = owner.worldPosition.y - LevelScreen.tileMap.offsetY - AnimIds.chainAnims[0].getHeight() / 2;
			int count = 0;
			
			// Counts chain links needed to reach from the owner past the top edge of the screen.
			while ( dummy >= -AnimIds.chainAnims[0].getHeight() )
			{
				dummy -= AnimIds.chainLink.getHeight();
				count++;
			}

			for ( int i = 1; i <= count; i++ )
			{
				Bitmap.drawBitmap( g, AnimIds.chainLink,
				 				   owner.worldPosition.x - LevelScreen.tileMap.offsetX - AnimIds.chainLink.getWidth() / 2,
								   owner.worldPosition.y - LevelScreen.tileMap.offsetY - AnimIds.chainLink.getHeight() * i );
			}
		}
		{
			Bitmap.drawBitmap(g, this.animator.frames[this.animator.currentRow][this.animator.currentCol], position.x - this.animator.getFrameWidth()/2, this.position.y - this.animator.getFrameHeight()/2);
		}
	}
	
	public final boolean collide( GameObject go )
    {
        if ( go.type == 0 )
        {
              if(!triggered)
              {
            	  if (((Hazard)go).lethal)
            	  {
            		  launch();
            	  }
              }
        }
        else if ( go.type == 2001 )
        {
              if ( go.animator.currentRow == 0 )
              {
            	  launch();
              }
        }
        
        return false;
    }
    
    /**
     * Pushes away from the player with a -8 upward kick, then puts the owner into state 103.
     */
    public final void launch()
    {
          SoundManager.swapSound(Anim.SOUND_BOUNCE);
          
          if ( LevelScreen.playerController.position.x < position.x)
          {
                accel.x = 0.5f;
          }
          else
          {
                accel.x = -0.5f;
          }
          accel.y = 0.5f;
          velocity.y = -8.0f;
        
          triggered = true;
          
          owner.setState( 103 );
    }
    
    public final void onEvent( int e ) { }
    
}
