/*
 * A water enemy that waits hidden below the screen, leaps toward a spot above the player once the
 * player has been within range for more than 15 updates, then sinks back and waits again. Level
 * coordinates live in worldPosition and are turned into screen coordinates in position by
 * subtracting the tile map scroll after every move. collide handles hits: a type 0 object either
 * kills it or takes the hit, while type 2001 on its sequence 0 removes one of three gauge
 * segments. die switches update to a knockback fall that ends in a removal request once it drops
 * below the screen.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

final class HunterEnemy extends GameObject{

	/**
	 * Level coordinates; position holds the screen copy, recomputed from this after each move.
	 */
	private Point worldPosition;

	/**
	 * Ten percent of the hitbox height, added to position only while the animator updates.
	 */
	private float bobOffset;
	private float detectRange;
	/**
	 * Counts updates with the player in range; it is reset only when a leap starts, not when the
	 * player leaves range.
	 */
	private int waitCounter;
	private Point knockbackAccel;
	private boolean falling;
	/**
	 * True while hidden and waiting; paint draws nothing then.
	 */
	private boolean readyToStrike;
	private float targetY;
	private float restY;




	public HunterEnemy() {}


	public void init(int type, float tileX, float tileY) {
		this.type = type;
		position = new Point();
		velocity = new Point(0, 0);
		animator = new Animation2(this);
		// Sequence indices are 0 rising, 1 turning, 2 sinking, and update branches on these
		// numbers.
		animator.addFrameSequence(Resources.sharkUpAnim, 500);
		animator.addFrameSequence(Resources.sharkTurnAnim, 200);
		animator.addFrameSequence(Resources.sharkDownAnim, 500);

		falling = false;
		readyToStrike = true;

		hitHeight = 10;
		hitWidth = 30;
		hitbox = new Rect(this, hitWidth, hitHeight);
		// Reads the hitbox height, so the hitbox must be built first.
		bobOffset = (10 * hitbox.getHeight())/100f;

		worldPosition = new Point();
		worldPosition.x = tileX + Constants.tileSize/2;
		worldPosition.y = tileY + Constants.tileSize - hitbox.getHeight()/2f;


		position.x = worldPosition.x - LevelScreen.tileMap.scrollX;
		position.y = worldPosition.y - LevelScreen.tileMap.scrollY;
	
		// Equal to the screen width, so on a 240 wide screen the player triggers a leap from up to
		// 239 pixels away on either side.
		detectRange = (100 * Game.screenWidth)/100;

		countdown = new GaugeBar(this, 3);
		waitCounter = 0;
		knockbackAccel = new Point();
		
		animator.update();
	}

	public void update() {

		// After death: accelerates by knockbackAccel, clamps horizontal speed to 4 either way and
		// fall speed to 15, and returns before the gauge and animator run.
		if (falling) {
			if (knockbackAccel.x > 0) {
				velocity.x += knockbackAccel.x;
				if (velocity.x > 4)
					velocity.x = 4;
			} else {
				velocity.x += knockbackAccel.x;
				if (velocity.x < -4)
					velocity.x = -4;
			}
			velocity.y += knockbackAccel.y;
			if (velocity.y > 15)
				velocity.y = 15;

			//Move
			worldPosition.x += velocity.x;
			worldPosition.y += velocity.y;
			
			position.x = worldPosition.x - LevelScreen.tileMap.scrollX;
			position.y = worldPosition.y - LevelScreen.tileMap.scrollY;
			
			

			if (falling && position.y - hitbox.getHeight() > Game.screenHeight) {
				GameWorld.removeRequested = true;
			}

			hitbox.setBounds(this, hitWidth, hitHeight);
			
		
			
			return;
		}

		countdown.update();

		if (readyToStrike) {
			if (Math.abs(position.x - LevelScreen.playerController.position.x) < detectRange) {
				waitCounter++;
				if (waitCounter > 15) {
					readyToStrike = false;
					animator.setSequence(0, true, -1);
					waitCounter = 0;
					// The player's screen Y plus scrollY gives a level target four and a half
					// tiles above the player.
					targetY = LevelScreen.playerController.position.y - Constants.tileSize * 4.5f + LevelScreen.tileMap.scrollY;
					// Starts just below the visible area: with a screen height of 320 this is 352
					// plus scrollY.
					worldPosition.y = Game.screenHeight * 110/100+LevelScreen.tileMap.scrollY;
					SoundManager.swapSound(SoundIds.SOUND_FISH_JUMP);
				}
			}
		} else {
			if (animator.currentSequence == 0) {
				//Get out of water
				worldPosition.y = MathUtils.lerp(worldPosition.y, targetY, 0.055f);
				if (MathUtils.absDifference(worldPosition.y, targetY) < 80)
					animator.setSequence(1, false, 1);

			} else if (animator.currentSequence == 1) {
				//Snap
				worldPosition.y = MathUtils.lerp(worldPosition.y, targetY, 0.09f);
			} else if (animator.currentSequence == 2) {
				//Submerge
				restY = (130 * Game.screenHeight)/100+LevelScreen.tileMap.scrollY;
				// Sink speed eases toward 10 from the 1.5 set in onEvent; waiting resumes once
				// within 10 pixels of restY.
				velocity.y = MathUtils.lerp(velocity.y, 10, 0.08f);
				worldPosition.y += velocity.y;
				if (MathUtils.absDifference(worldPosition.y, restY) < 10)
					readyToStrike = true;
			}
		}
		
		position.x = worldPosition.x - LevelScreen.tileMap.scrollX;
		position.y = worldPosition.y - LevelScreen.tileMap.scrollY;

		if (!falling) {
			position.y += bobOffset;
			animator.update();
			position.y -= bobOffset;
		}

		hitbox.setBounds(this, hitWidth, hitHeight);
	}

	public void paint(Graphics g) {
		if (!readyToStrike)
			Bitmap.drawFrame(g, animator.frames[animator.currentSequence][animator.frameIndex], position.x - animator.getFrameWidth()/2, position.y - animator.getFrameHeight()/2);
	}

	public boolean collide(GameObject other) {
		if (other.type == 0 && !falling) {
			if (((Hazard)other).genieActive) {
				die();
			} else {
				((Hazard)other).takeEnemyHit(this);
			}
		} else if (other.type == 2001 && other.animator.currentSequence == 0 && countdown.segmentCount > 0) {
			countdown.segmentCount--;
			if (countdown.segmentCount <= 0)
				die();
		}

		return false;
	}

	private void die() {
		SoundManager.swapSound(SoundIds.SOUND_ANIMAL_DIE);
		
		countdown.segmentCount = 0;
		// Pushes away from the player: a player to the left gives +1, so it drifts right.
		if (LevelScreen.playerController.position.x < position.x)
			knockbackAccel.x = 1;
		else
			knockbackAccel.x = -1;
		knockbackAccel.y = 0.5f;
		// Pops upward at 8 and, with 0.5 added each update, peaks after 16 updates before falling.
		velocity.y = -8;
		falling = true;
	}

	public void onEvent(int eventID) {
		if (eventID == 1) {
			restY = (110 * Game.screenHeight)/100+LevelScreen.tileMap.scrollY;
			animator.setSequence(2, false, -1);
			velocity.y = 1.5f;
		}
	}
}
