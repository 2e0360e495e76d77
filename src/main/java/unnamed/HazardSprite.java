/*
 * Sits at a fixed world point and is redrawn each update at that point shifted by the tile-map
 * scroll, with a hitbox narrower than its frame. Event 1 plays the expand animation once and makes
 * the player jump. Event 2 returns to the looping idle sequence. collide always returns false, so
 * touching the player never removes it from the game world's object list.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

public final class HazardSprite extends GameObject
{
	public Point startPosition;

	float verticalOffset;

	public HazardSprite()
	{
		type = 34;

		position		= new Point();
		startPosition	= new Point();
		animator		= new Animation2( this );
		animator.addSpriteFrames( Bitmap.splitTiles( Resources.bouncyNormal, 0, 0, 1, 1 ), 1000 );
		animator.addSpriteFrames( Bitmap.splitTiles( Resources.bouncyNormal, 0, 0, 1, 1 ), 10 );
		animator.addSpriteFrames( Bitmap.splitTiles( Resources.bouncyExpand, 0, 0, 1, 1 ), 500 );

		hitWidth	= 40;
		hitHeight	= 0;
		hitbox		= new Rect( this, hitWidth, hitHeight );
	}

	public final void update()
	{
		// startPosition is in world coordinates. Subtracting the scroll gives the screen position,
		// so the hitbox computed from it is in the same space as the player's.
		position.x = startPosition.x - LevelScreen.tileMap.scrollX;
		position.y = startPosition.y - LevelScreen.tileMap.scrollY;

		animator.update();

		updateHitbox();
	}

	public final void updateHitbox()
	{
		// The box spans a quarter of the frame width on each side and reaches further below the
		// centre than above. With a 100-pixel frame it runs from x-25 to x+25 and from y-25 to
		// y+60.
		hitbox.left   = position.x - animator.getFrameWidth()  * 25/100;
		hitbox.right  = position.x + animator.getFrameWidth()  * 25/100;
		hitbox.top    = position.y - animator.getFrameHeight() * 25/100;
		hitbox.bottom = position.y + animator.getFrameHeight() * 60/100;
	}

	public final void paint( final Graphics g )
	{
		Bitmap.drawFrame(g, animator.frames[animator.currentSequence][animator.frameIndex],
								(int ) position.x - animator.getFrameWidth() / 2,
								(int ) (position.y - animator.getFrameHeight() / 2) + verticalOffset);
	}

	public final void onEvent(final int eventId)
	{
		switch (eventId)
		{
		// Event 1 plays animation 2 once, keeps the hitbox bottom where it was, and gives the
		// player a spring jump.
		case 1:
			final int bottomCoord;
			// The bottom is read before setBounds changes the box, because the new position is
			// worked out from it.
			bottomCoord = (int ) hitbox.bottom;
			animator.setSequence(2/*animation id*/, false/*reset*/, 1/*loops*/);

			// resize the hitbox and keep the bottom edge in place
			hitbox.setBounds(this, hitWidth, hitHeight);
			// Example: if the bottom was 300 and the new height is 40, the centre moves to 280.
			position.y = bottomCoord - hitbox.getHeight() * 0.5f;

			LevelScreen.playerController.jump(true);
			break;

		case 2:
			animator.setSequence(0/*animation id*/, false/*reset*/, -1/*loops*/);
			break;
		}
	}

	public final boolean collide(final GameObject gameObject)
	{
		return false;
	}
}
