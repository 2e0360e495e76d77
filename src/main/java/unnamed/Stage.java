/*
 * An object tied to an owner Character whose body position it moves each frame. Until launched, it
 * draws a chain of links from itself up past the top of the screen. A genie-active Hazard, or a
 * type 2001 object in sequence 0, calls launch. Launch accelerates it away from the player in an
 * arc, sets the owner's state, and requests removal once it is below the screen.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

final class Stage extends GameObject
{
	Character owner;
	/**
	 * Must be assigned before update, which adds it to velocity every frame.
	 */
	Point accel;
	public boolean triggered;
	
	public Stage()
	{
		
	}

	public final void update()
	{
		velocity.x += accel.x;
		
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

		// Moves the owner's body, so owner and stage travel together.
		owner.bodyPos.x += velocity.x;
		owner.bodyPos.y += velocity.y;
		
		position.x = owner.bodyPos.x - LevelScreen.tileMap.scrollX;
		position.y = owner.bodyPos.y - LevelScreen.tileMap.scrollY;
		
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
			float chainTop = owner.bodyPos.y - LevelScreen.tileMap.scrollY - animator.getFrameHeight() / 2;
			int count = 0;
			
			// Counts links until the top passes -frameHeight. A top of 100 with 20-px links and a
			// 30-px frame counts 7.
			while ( chainTop >= -animator.getFrameHeight() )
			{
				chainTop -= Resources.chainLink.getHeight();
				count++;
			}

			for ( int i = 1; i <= count; i++ )
			{
				Bitmap.drawBitmap( g, Resources.chainLink,
				 				   owner.bodyPos.x - LevelScreen.tileMap.scrollX - Resources.chainLink.getWidth() / 2,
								   owner.bodyPos.y - LevelScreen.tileMap.scrollY - Resources.chainLink.getHeight() * i );
			}
		}
		{
			Bitmap.drawFrame(g, this.animator.frames[this.animator.currentSequence][this.animator.frameIndex], position.x - this.animator.getFrameWidth()/2, this.position.y - this.animator.getFrameHeight()/2);
		}
	}
	
	public final boolean collide( GameObject go )
    {
        if ( go.type == 0 )
        {
              if(!triggered)
              {
            	  if (((Hazard)go).genieActive)
            	  {
            		  launch();
            	  }
              }
        }
        else if ( go.type == 2001 )
        {
              if ( go.animator.currentSequence == 0 )
              {
            	  launch();
              }
        }
        
        return false;
    }
    
    /**
     * A player to the left gives accel.x +0.5; velocity.y rises from -8 at 0.5 per frame, peaking
     * after 16 frames.
     */
    public final void launch()
    {
          SoundManager.swapSound(SoundIds.SOUND_ANIMAL_DIE);
          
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
    
    public final void onEvent( int event ) { }
    
}
