/*
 * Models a flying enemy that patrols up to three tiles from its spawn, horizontally for type 54
 * and vertically otherwise. It dies from one hit, from a hazard with genieActive, or when the boss
 * dies, then falls off screen. init() builds a second animation from copies of the shared frames
 * with trimX mirrored. update() and paint() use that animation while facingRight and the original
 * otherwise. Vertical patrollers turn toward the player once the player is more than 10% of the
 * screen width to either side.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Frame;
import javax.microedition.lcdui.Graphics;

final class WalkingEnemy2 extends GameObject {

	private Point worldPosition;

				    private Point patrolVelocity;
				    private Animation2 altAnimation;
					private float turnMargin = ((Game.screenWidth * 10) / 100);
				    private float minX;
				    private float maxX;
				    private float minY;
				    private float maxY;
				    private boolean facingRight;
				    public boolean dead;
				    private Point acceleration;

	public WalkingEnemy2() {}

	public final void init(final int type, final float x, final float y) {
		// centreX and centreY are the tile centre. worldPosition adds another half tile, so with 16 px
		// tiles an x of 32 gives 48.
		final float centreX = x + Constants.tileSize / 2; final float centreY = y + Constants.tileSize / 2;
		this.type = type;
		position = new Point();
		velocity = new Point();
		animator = new Animation2(this);
		animator.addFrameSequence(Resources.batAnim, 125);
		altAnimation = new Animation2(this);
		Frame[] flippedFrames = new Frame[Resources.batAnim.length];
		for(int i = 0; i < Resources.batAnim.length; ++i) {
			flippedFrames[i] = new Frame();
			flippedFrames[i].image = Bitmap.copyBitmap(Resources.batAnim[i].image);
			// Mirrors the left trim across the untrimmed width. With trimWidth 40, trimX 4 and
			// image width 30, the result is 40 - 34 = 6.
			flippedFrames[i].trimX = Resources.batAnim[i].trimWidth - (Resources.batAnim[i].trimX + Resources.batAnim[i].image.getWidth());
			flippedFrames[i].trimY = Resources.batAnim[i].trimY;
			flippedFrames[i].trimWidth = Resources.batAnim[i].trimWidth;
			flippedFrames[i].trimHeight = Resources.batAnim[i].trimHeight;
		}
		altAnimation.addFrameSequence(flippedFrames, 125);

		hitWidth = 75;
		hitHeight = 75;
		hitbox = new Rect(this, hitWidth, hitHeight);
		worldPosition = new Point();
		worldPosition.x = centreX + Constants.tileSize / 2;
		// One tile below the tile centre, minus half the hitbox height. With 16 px tiles, y 32 and
		// a 75 px tall hitbox, the result is 40 + 16 - 37.5 = 18.5.
		worldPosition.y = centreY + Constants.tileSize - hitbox.getHeight() / 2.0f;
		position.x = worldPosition.x - LevelScreen.tileMap.scrollX;
		position.y = worldPosition.y - LevelScreen.tileMap.scrollY;
		// One segment, so the first counted hit kills.
		countdown = new GaugeBar(this, 1);
		patrolVelocity = new Point();

		// type 54 patrols horizontally, other types vertically
		if (this.type == 54) {
			if ((LevelScreen.playerController.position.x + LevelScreen.tileMap.scrollX) < centreX) {
				patrolVelocity.x = -1.5f;
				facingRight = false;
			} else {
				patrolVelocity.x = 1.5f;
				facingRight = true;
			}
		} else {
			patrolVelocity.y = 1.5f;
		}
		acceleration = new Point();
		// Bounds lie three tiles either side of the tile centre, ±48 px with 16 px tiles. Type 54
		// uses the x pair and the other types use the y pair.
		minX = centreX - Constants.tileSize * 3;
		maxX = centreX + Constants.tileSize * 3;
		minY = centreY - Constants.tileSize * 3;
		maxY = centreY + Constants.tileSize * 3;
		dead = false;
	}

	public final void update() {
		countdown.update();

		// Update velocity and position (Euler integration)
		if (acceleration.x > 0) { velocity.x += acceleration.x; if (velocity.x > 4.0f) velocity.x = 4.0f;
		} else { velocity.x += acceleration.x; if (velocity.x < -4.0f) velocity.x = -4.0f; }
		velocity.y += acceleration.y; if (velocity.y > 15.0f) velocity.y = 15.0f;
		worldPosition.x += velocity.x; worldPosition.y += velocity.y;

		// Move
		if (type == 54) {
			if (patrolVelocity.x > 0) {
				worldPosition.x += patrolVelocity.x;
				// Direction flips only after the bound is passed, so the enemy can overshoot by up
				// to one 1.5 step.
				if (worldPosition.x > maxX) {
					patrolVelocity.x = -patrolVelocity.x;
					facingRight = false;
				}
			} else {
				worldPosition.x += patrolVelocity.x;
				if (worldPosition.x < minX) {
					patrolVelocity.x = Math.abs(patrolVelocity.x);
					facingRight = true;
				}
			}
		} else {
			if (patrolVelocity.y > 0) {
				worldPosition.y += patrolVelocity.y;
				if (worldPosition.y > maxY) {
					patrolVelocity.y = -patrolVelocity.y;
				}
			} else {
				worldPosition.y += patrolVelocity.y;
				if (worldPosition.y < minY) {
					patrolVelocity.y = Math.abs(patrolVelocity.y);
				}
			}

			// Uses the screen position from the previous update, before it is recomputed below.
			// turnMargin is 24 px on a 240 px screen, and within that band the facing is left
			// unchanged, so it does not flip back and forth near the player.
			if ((position.x - turnMargin) > (LevelScreen.playerController.position.x)) {
				facingRight = false;
			} else if ((position.x + turnMargin) < (LevelScreen.playerController.position.x)) {
				facingRight = true;
			}
		}

		position.x = worldPosition.x - LevelScreen.tileMap.scrollX;
		position.y = worldPosition.y - LevelScreen.tileMap.scrollY;
		// Only a living enemy animates. Just the animator matching its facing is stepped, and the
		// other keeps its frame.
		if (!dead) {
			if (facingRight) {
				altAnimation.update();
			} else {
				animator.update(); // update walking animations
			}
			if (Boss.isDead) die();
		} else if (position.y - hitbox.getHeight() > Game.screenHeight) {
			GameWorld.removeRequested = true;
		}
		hitbox.setBounds(this, hitWidth, hitHeight);
	}

	public final void paint(final Graphics g) {
		if (facingRight) {
			// Drawn without flip flags. Facing comes from which frame set is drawn, with its
			// mirrored trim values.
			Bitmap.drawFrame(g, altAnimation.frames[altAnimation.currentSequence][altAnimation.frameIndex], 
							position.x - altAnimation.getFrameWidth() / 2,
							position.y - altAnimation.getFrameHeight() / 2);
		} else {
			Bitmap.drawFrame(g, animator.frames[animator.currentSequence][animator.frameIndex],
							 position.x - animator.getFrameWidth() / 2,
							 position.y - animator.getFrameHeight() / 2);
		}
	}

	public final boolean collide(final GameObject other) {
		switch (other.type) {
		case 0:
			final Hazard hazard = (Hazard) other;
			// A dead enemy ignores hazards.
			if (!dead) {
				if (hazard.genieActive) {
					die();
				} else {
					hazard.takeEnemyHit(this);
				}
			}
			break;
		case 2001:
			// The death sound plays on every sequence-0 contact, even when the gauge is already
			// empty and takeHit() changes nothing.
			if (other.animator.currentSequence == 0) {
				SoundManager.swapSound(SoundIds.SOUND_ANIMAL_DIE);
				takeHit();
			}
			break;
		}
		return false;
	}

	public final void onEvent(final int event) {}

	public final void takeHit() {
		// Once the gauge is empty, later hits neither decrement it nor call die() again.
		if (countdown.segmentCount > 0) {
			countdown.segmentCount--;
			if(countdown.segmentCount <= 0)
				die();
		}
	}

	private void die() {
		countdown.segmentCount = 0;
		if (LevelScreen.playerController.position.x < position.x)
			acceleration.x = 1.0f;
		else
			acceleration.x = -1.0f;
		acceleration.y = 0.5f;
		velocity.y = -8.0f;
		// Clearing the patrol velocity leaves only the knock-back motion: a rise of about 60 px
		// over 16 updates, then a fall.
		patrolVelocity.x = 0.0f;
		patrolVelocity.y = 0.0f;
		dead = true;
	}
}
