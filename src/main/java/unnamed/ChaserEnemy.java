/*
 * Acts as the level-end object: it is placed in world coordinates, drawn with two end bitmaps, and
 * finishes the level after the player touches it. collide() moves state 203 to 206 and saves the
 * player's world position in exitTouchPos. update() then measures how far the player has moved
 * from that point before calling onLevelComplete(). In state 206, paint() draws the player between
 * the background and foreground bitmaps.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.PlatformService;
import javax.microedition.lcdui.Graphics;

final class ChaserEnemy extends GameObject {
	
	private float escapeThreshold = ((Game.screenWidth * 80) / 100);

	Point worldPosition;

						   float offsetX;
			  							    float width;
			    float height;

	public ChaserEnemy() {}

	public final void update() {
		// Recomputed on every update so the object stays fixed in the world while the tile map
		// scrolls.
		position.x = worldPosition.x - LevelScreen.tileMap.scrollX;
		position.y = worldPosition.y - LevelScreen.tileMap.scrollY;
		animator.update();
		
		// Update hitbox
		hitbox.left = position.x - width / 2.0f;
		hitbox.right = position.x + width / 2.0f;
		// The hitbox reaches four heights above position but only half a height below. With height
		// 10 it spans from 40 above to 5 below.
		hitbox.top = position.y - height * 4.0f;
		hitbox.bottom = position.y + height / 2.0f;
		
		// 206: player escaped
		if (LevelScreen.gameState == 206) {
			System.out.println(" SCREEN_PLAYER_ESCAPED ");
			// exitTouchPos holds the player's world position saved in collide(). The level ends
			// once the player is more than 55% of the screen width away from it, for example 132
			// px on a 240 px screen.
			if (MathUtils.absDifference(LevelScreen.instance.exitTouchPos.x, LevelScreen.playerController.position.x + LevelScreen.tileMap.scrollX) > ((Game.screenWidth * 55) / 100)) {
				System.out.println(" ---------------------------  1111 : "+SoundManager.isPlaying(SoundIds.SOUND_LEVEL_CLEAR));
				// When Config is initialized, completion waits for SoundIds.SOUND_LEVEL_CLEAR to finish. Otherwise
				// it completes at once.
				if ((Config.initialized == true && !SoundManager.isPlaying(SoundIds.SOUND_LEVEL_CLEAR)) || Config.initialized == false) {
					System.out.println(" ---------------------------  2222");
					LevelScreen.instance.onLevelComplete();
				}
			}
		}
	}

	public final void paint(final Graphics g) {
		// isLeftSideEnd both mirrors the sprite and moves it 15 px right instead of 15 px
		// left.
		if (LevelScreen.instance.isLeftSideEnd) {
			Bitmap.drawFrame(g, animator.frames[animator.currentSequence][animator.frameIndex], position.x - animator.getFrameWidth() / 2 + 15, position.y - animator.getFrameHeight() / 2, LevelScreen.instance.isLeftSideEnd, false); 
		} else {
			Bitmap.drawFrame(g, animator.frames[animator.currentSequence][animator.frameIndex], position.x - animator.getFrameWidth() / 2 - 15, position.y - animator.getFrameHeight() / 2, LevelScreen.instance.isLeftSideEnd, false); 
		}

		if (LevelScreen.gameState == 206) {
			// Each end bitmap's top sits 99.5% of its height above the sprite's bottom edge. A 200
			// px bitmap starts 199 px above that edge, so it overlaps the edge by 1 px.
			Bitmap.drawBitmapFlipped(g, Resources.endBackground, (position.x + offsetX) - 15, (position.y + animator.getFrameHeight() / 2) - (Resources.endBackground .getHeight() * (float) 99.5) / 100, LevelScreen.instance.isLeftSideEnd, false);
			// Painting the player here, between the layers, lets the foreground cover it.
			LevelScreen.playerController.paint(g);
			Bitmap.drawBitmapFlipped(g, Resources.endForeground, (position.x + offsetX) - 15, (position.y + animator.getFrameHeight() / 2) - (Resources.endForeground.getHeight() * (float) 99.5) / 100, LevelScreen.instance.isLeftSideEnd, false);
		} else {
			Bitmap.drawBitmapFlipped(g, Resources.endBackground, (position.x + offsetX) - 15, (position.y + animator.getFrameHeight() / 2) - (Resources.endBackground.getHeight() * (float) 99.5) / 100, LevelScreen.instance.isLeftSideEnd, false);
			Bitmap.drawBitmapFlipped(g, Resources.endForeground, (position.x + offsetX) - 15, (position.y + animator.getFrameHeight() / 2) - (Resources.endForeground.getHeight() * (float) 99.5) / 100, LevelScreen.instance.isLeftSideEnd, false);
		}
	}

	public final void onEvent(final int event) {}

	public final boolean collide(final GameObject other) {
		switch (other.type) {
		case 0:
			// state 203 switches to the escaped state 206
			if (LevelScreen.gameState == 203) {
				LevelScreen.gameState = 206;
				LevelScreen.stopBackgroundMusic();
				SoundManager.stopAllSounds();
				// Waits 200 ms after stopping all sounds before the level-clear sound starts.
				PlatformService.sleep(200);
				SoundManager.swapSound(SoundIds.SOUND_LEVEL_CLEAR);
				LevelScreen.playerController.hitHeight = 10;
				if (LevelScreen.instance.isLeftSideEnd)
					LevelScreen.playerController.facingLeft = true;
				else
					LevelScreen.playerController.facingLeft = false;
				// Saved in world coordinates (screen position plus scroll), so the distance test
				// in update() stays correct as the view scrolls.
				LevelScreen.instance.exitTouchPos.x = LevelScreen.playerController.position.x + LevelScreen.tileMap.scrollX;
				LevelScreen.instance.exitTouchPos.y = LevelScreen.playerController.position.y + LevelScreen.tileMap.scrollY;
			}
			break;
		}
		// Returns false for every type.
		return false;
	}
}
