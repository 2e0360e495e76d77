package unnamed;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Frame;
import javax.microedition.lcdui.Graphics;

/**
 * Follows the player from a side offset unless flyingAway is set, in which case it eases toward
 * targetPosition.
 */
final class GenieSprite extends GameObject
{
	public boolean		flyingAway;
	public boolean		facingLeft;

	public Point	anchorPosition;
	public Point	targetPosition;

	public GenieSprite()
	{
		animator = new Animation2( this );
		animator.addFrameSequence( Frame.loadSprites( "images/genie/genie big/genie big" ), 100 );

		// infinite loop, one frame
		animator.setSequence(0/*animation id*/, false/*reset*/, -1/*loops*/);

		position = new Point();

		flyingAway = false;

		anchorPosition = new Point();
		targetPosition = new Point();
	}

	public final void update()
	{
		if (flyingAway)
		{
			// Each frame moves 1.2% of the remaining distance, so it slows near the target and
			// never quite lands on it.
			position.x = MathUtils.lerp( position.x, targetPosition.x, 0.012f );
			position.y = MathUtils.lerp( position.y, targetPosition.y, 0.012f );
		}
		else
		{
			// if the player is facing left
			if (LevelScreen.playerController.facingLeft)
			{
				// position genie to the right and slightly above the player
				position.x = LevelScreen.playerController.position.x + LevelScreen.playerController.hitbox.getWidth() * 2.0f;
				position.y = LevelScreen.playerController.position.y - LevelScreen.playerController.hitbox.getHeight() * 60.0f / 100.0f;

				// facingLeft is the flip flag passed to drawFrame, so it is set when the player
				// faces left.
				facingLeft = true;
			}
			else // the player is facing right
			{
				// position genie to the left and slightly above the player
				position.x = LevelScreen.playerController.position.x - LevelScreen.playerController.hitbox.getWidth() * 2.0f;
				position.y = LevelScreen.playerController.position.y - LevelScreen.playerController.hitbox.getHeight() * 60.0f / 100.0f;

				facingLeft = false;
			}
		}

		animator.update();
	}

	public final void paint(final Graphics g)
	{
		Bitmap.drawFrame(g, animator.frames[animator.currentSequence][animator.frameIndex],
								(int ) position.x - animator.getFrameWidth() / 2,
								(int ) position.y - animator.getFrameHeight() / 2,
								facingLeft, false);
	}

	public final void onEvent(final int eventID) {}

	/**
	 * Never asks to be removed on contact.
	 */
	public final boolean collide(final GameObject gameObject)
	{
		return false;
	}
}
