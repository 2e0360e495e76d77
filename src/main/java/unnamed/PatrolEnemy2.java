/*
 * Models a ground enemy that walks along platforms, turning at ledges and walls. It dies from
 * hazards, from three hits by a type 2001 object, or when the boss dies. init() must run before
 * update(), because it creates the points, hitbox, animator and gauge. Each update applies death
 * motion, steps by speed, probes ground and wall ahead, then converts to screen position. After
 * die(), the body rises, falls below the screen and requests its own removal.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

final class PatrolEnemy2 extends GameObject {

	private Point worldPosition;

				    private float speed;
				    // vertical drawing offset applied while the animation updates
				    private float animOffsetY;
		
				    private Point probePoint;
				    private Point acceleration;
				    
				    private boolean facingRight;
				    private boolean flipped; 
				    private boolean dead;

	public PatrolEnemy2() {}

	public final void init(final int type, final float x, final float y) {
		this.type = type;
		position = new Point();
		velocity = new Point();
		animator = new Animation2(this);
		
		animator.addFrameSequence(Resources.spikyTurtleAnim, 500);
		animator.setSequence(0, false, -1);
		animator.update();

		// Starts walking toward the player. If the player's world x (screen x plus scroll) is left
		// of the spawn x, the enemy moves left.
		if ((LevelScreen.playerController.position.x + LevelScreen.tileMap.scrollX) < x) {
			speed = -1.0f;
			facingRight = false;
		} else {
			speed = 1.0f;
			facingRight = true;
		}
		hitWidth = 20;
		hitHeight = 20;
		hitbox = new Rect(this, hitWidth, hitHeight);
		// 7% of the hitbox height. A 20 px tall hitbox gives 1.4 px.
		animOffsetY = (7.0f * hitbox.getHeight()) / 100.0f;
		worldPosition = new Point();
		worldPosition.x = x + Constants.tileSize / 2;
		// Rests the enemy on the tile's bottom edge: tile y plus one tile, minus half the hitbox
		// height.
		worldPosition.y = y + Constants.tileSize - hitbox.getHeight() / 2.0f;
		position.x = worldPosition.x - LevelScreen.tileMap.scrollX;
		position.y = worldPosition.y - LevelScreen.tileMap.scrollY;
		// Three segments, so three qualifying hits are needed.
		countdown = new GaugeBar(this, 3);
		probePoint = new Point();
		acceleration = new Point();
		dead = false;
		flipped = false;
		animator.update();
	}

	public final void update() {
		countdown.update();

		// Update velocity and position (Euler integration)
		if (acceleration.x > 0) { velocity.x += acceleration.x; if (velocity.x > 4.0f) velocity.x = 4.0f;
		} else { velocity.x += acceleration.x; if (velocity.x < -4.0f) velocity.x = -4.0f; }
		// Horizontal velocity is clamped to ±4, in the direction of acceleration, and falling
		// speed to 15. die() is the only shown code that sets acceleration.
		velocity.y += acceleration.y; if (velocity.y > 15.0f) velocity.y = 15.0f;
		worldPosition.x += velocity.x; worldPosition.y += velocity.y;

		if (speed > 0) {
			// Move
			worldPosition.x += speed;

			// Test ground
			probePoint.x = worldPosition.x + hitbox.getWidth() / 2.0f;
			// The probe sits at the leading edge, half a tile below the feet. Finding no ground
			// there means a ledge, so the enemy turns back.
			probePoint.y = worldPosition.y + hitbox.getHeight() / 2.0f + Constants.tileSize / 2;
			CollisionResult groundHit;
			if ((groundHit = LevelScreen.tileMap.hitTestPoint(probePoint, true)) == null) { speed = -speed; facingRight = false; } else {
				// With ground ahead, a solid tile at the leading edge at centre height counts as a
				// wall and also turns it.
				CollisionResult wallHit = LevelScreen.tileMap.hitTestSolidFloats(worldPosition.x + hitbox.getWidth() / 2.0f, worldPosition.y, true);
				if (wallHit != null) { speed = -speed; facingRight = false; }
			}
		} else {
			// Move
			worldPosition.x += speed;

			// Test ground
			probePoint.x = worldPosition.x - hitbox.getWidth() / 2.0f;
			probePoint.y = worldPosition.y + hitbox.getHeight() / 2.0f + Constants.tileSize / 2;
			CollisionResult groundHit;
			// Math.abs turns the enemy right without flipping the sign twice.
			if ((groundHit = LevelScreen.tileMap.hitTestPoint(probePoint, true)) == null) { speed = Math.abs(speed); facingRight = true; } else {
				CollisionResult wallHit = LevelScreen.tileMap.hitTestSolidFloats(worldPosition.x - hitbox.getWidth() / 2.0f, worldPosition.y, true);
				if (wallHit != null) { speed = Math.abs(speed); facingRight = true; }
			}
		}

		position.x = worldPosition.x - LevelScreen.tileMap.scrollX;
		position.y = worldPosition.y - LevelScreen.tileMap.scrollY;
		// Removal is requested only after death, once the body is a full hitbox height below the
		// screen bottom.
		if (dead && position.y - hitbox.getHeight() > Game.screenHeight) GameWorld.removeRequested = true;
		// The dead flag makes the boss's death call die() only once.
		if (Boss.isDead && !dead) die();
		// The offset applies only while animator.update() runs. Restoring it afterwards keeps the
		// hitbox on the unshifted position.
		position.y += animOffsetY;
		animator.update();
		position.y -= animOffsetY;
		hitbox.setBounds(this, hitWidth, hitHeight);
	}

	public final void paint(final Graphics g) {
		Bitmap.drawFrame(g, animator.frames[animator.currentSequence][animator.frameIndex],
						position.x - animator.getFrameWidth() / 2,
						position.y - animator.getFrameHeight() / 2,
						facingRight, flipped); 
	}

	public final boolean collide(final GameObject other) {
		switch (other.type) {
		case 0:
			final Hazard hazard = (Hazard) other;
			// A hazard with its genie active kills at once. Otherwise the hazard strikes this enemy.
			if (hazard.genieActive && !dead)
				die();
			else
				hazard.takeEnemyHit(this);
			break;
		case 2001:
			// Only contact while the other object is on sequence 0 counts. Each such call takes
			// one segment, and the last one calls die().
			if (other.animator.currentSequence == 0 && countdown.segmentCount > 0) {
				countdown.segmentCount--;
				if(countdown.segmentCount <= 0)
					die();
			}
			break;
		}
		return false;
	}

	private void die() {
		// Emptying the gauge stops later hits from counting. The knock-back pushes away from the
		// player: accelerating right when the player is to the left.
		countdown.segmentCount = 0;
		if (LevelScreen.playerController.position.x < position.x)
			acceleration.x = 1.0f;
		else
			acceleration.x = -1.0f;
		acceleration.y = 0.5f;
		// Starting at -8 with 0.5 added per update, the body rises for 16 updates (about 60 px),
		// then falls.
		velocity.y = -8.0f;
		flipped = true;
		speed = 0;
		dead = true;
	}

	public final void onEvent(final int event) {}
}
