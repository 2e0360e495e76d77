/*
 * Runs a walking enemy in world space that patrols a ledge. Each frame it moves by its signed
 * speed and probes the tile map ahead of its leading edge, both below for floor and at body height
 * for a solid tile, reversing when the floor ends or it meets a wall. Type 192 starts motionless,
 * held on one frame, and turns to face the player; its first stun hit turns it into a walking type
 * 191. Other types lose one gauge segment per hit and, like 191, fall away via fall when the gauge
 * empties or the boss dies.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

final class GroundEnemy extends GameObject {
   private Point worldPosition;
   private float speed;
   /**
    * Integer maths before the cast: a 240-pixel screen gives 24, and only type 192 uses it as a
    * facing dead zone.
    */
   private float turnMargin = (float)((Game.screenWidth * 10) / 100);
   private Point knockbackAccel;
   private boolean facingRight;
   public boolean falling;
   private boolean flipped;

   public GroundEnemy() {
   }

   public final void setup(int type, float x, float y) {
      this.type = type;
      this.position = new Point();
      this.velocity = new Point();
      this.flipped = false;
      this.animator = new Animation2(this);
      this.animator.addFrameSequence(Resources.boarAnim, 300);
      this.animator.setSequence(0, false, -1);
      if (this.type == 192) {
         this.speed = 0.0F;
      } else {
         this.speed = this.speedTowardPlayer(x);
      }

      this.hitWidth = 30;
      this.hitHeight = 10;
      this.hitbox = new Rect(this, this.hitWidth, this.hitHeight);
      this.worldPosition = new Point();
      this.worldPosition.x = x + (float)(Constants.tileSize / 2);
      // The bottom of the hitbox rests on the bottom of the spawn tile. With tileSize 16 and
      // hitbox height 10, y 64 gives 75.
      this.worldPosition.y = y + (float)Constants.tileSize - this.hitbox.getHeight() / 2.0F;
      this.position.x = this.worldPosition.x - LevelScreen.tileMap.scrollX;
      this.position.y = this.worldPosition.y - LevelScreen.tileMap.scrollY;
      falling = false;
      if (this.type == 192) {
         this.countdown = new GaugeBar(this, 5);
      } else {
         this.countdown = new GaugeBar(this, 4);
      }

      this.knockbackAccel = new Point();
      this.animator.update();
   }

   /**
    * Returns -5 or +5 toward the player's world x (screen x plus scrollX) and sets facing to
    * match; a tie goes right.
    */
   private float speedTowardPlayer(float x) {
      int direction;
      if (LevelScreen.playerController.position.x + LevelScreen.tileMap.scrollX < x) {
         direction = -1;
         this.facingRight = false;
      } else {
         direction = 1;
         this.facingRight = true;
      }
      return (float)(direction * 5);
   }

   public final void update() {
      this.countdown.update();
      CollisionResult collision;
      if (this.knockbackAccel.x > 0.0F) {
         this.velocity.x += this.knockbackAccel.x;
         if (this.velocity.x > 4.0F) {
            this.velocity.x = 4.0F;
         }
      } else {
         this.velocity.x += this.knockbackAccel.x;
         if (this.velocity.x < -4.0F) {
            this.velocity.x = -4.0F;
         }
      }

      this.velocity.y += this.knockbackAccel.y;
      if (this.velocity.y > 15.0F) {
         this.velocity.y = 15.0F;
      }

      this.worldPosition.x += this.velocity.x;
      this.worldPosition.y += this.velocity.y;
      // The floor probe sits half a tile below the hitbox's bottom edge at the leading edge, and
      // null means there is no floor, so the enemy turns back. The wall probe sits a quarter of
      // the hitbox height down at the same edge, and a non-null result means a solid tile. A speed
      // of zero skips both probes.
      if (this.speed > 0.0F) {
         this.worldPosition.x += this.speed;
         collision = LevelScreen.tileMap.hitTestFloats(this.worldPosition.x + this.hitbox.getWidth() / 2.0F, this.worldPosition.y + this.hitbox.getHeight() / 2.0F + (float)(Constants.tileSize / 2), true);
         if (collision == null) {
            this.speed = -this.speed;
            this.facingRight = false;
         } else {
            collision = LevelScreen.tileMap.hitTestSolidFloats(this.worldPosition.x + this.hitbox.getWidth() / 2.0F, this.worldPosition.y + this.hitbox.getHeight() / 4.0F, true);
            if (collision != null) {
               this.speed = -this.speed;
               this.facingRight = false;
            }
         }
      } else if (this.speed < 0.0F) {
         this.worldPosition.x += this.speed;
         collision = LevelScreen.tileMap.hitTestFloats(this.worldPosition.x - this.hitbox.getWidth() / 2.0F, this.worldPosition.y + this.hitbox.getHeight() / 2.0F + (float)(Constants.tileSize / 2), true);
         if (collision == null) {
            this.speed = Math.abs(this.speed);
            this.facingRight = true;
         } else {
            collision = LevelScreen.tileMap.hitTestSolidFloats(this.worldPosition.x - this.hitbox.getWidth() / 2.0F, this.worldPosition.y + this.hitbox.getHeight() / 4.0F, true);
            if (collision != null) {
               this.speed = Math.abs(this.speed);
               this.facingRight = true;
            }
         }
      }

      this.position.x = this.worldPosition.x - LevelScreen.tileMap.scrollX;
      this.position.y = this.worldPosition.y - LevelScreen.tileMap.scrollY;
      // Removal is signalled through the static GameWorld flag once a falling enemy's y minus its
      // hitbox height passes the screen height.
      if (falling && this.position.y - this.hitbox.getHeight() > (float)Game.screenHeight) {
         GameWorld.removeRequested = true;
      }

      if (this.type == 192) {
         if (this.position.x - this.turnMargin > LevelScreen.playerController.position.x) {
            this.facingRight = false;
         } else if (this.position.x + this.turnMargin < LevelScreen.playerController.position.x) {
            this.facingRight = true;
         }
      }

      if (Boss.isDead && !falling) {
         this.fall();
      }

      // Falling enemies and type 192 don't animate; if they are on sequence 0, they are held on
      // frame 4.
      if (!falling && this.type != 192) {
         this.animator.update();
      } else if (this.animator.currentSequence == 0) {
         this.animator.frameIndex = 4;
      }

      this.hitbox.setBounds(this, this.hitWidth, this.hitHeight);
   }

   public final void paint(Graphics graphics) {
      // Unlike the frame-centred fliers, this offsets the drawing by half the hitbox size.
      Bitmap.drawFrame(graphics, this.animator.frames[this.animator.currentSequence][this.animator.frameIndex], this.position.x - this.hitbox.getWidth() / 2.0F, this.position.y - this.hitbox.getHeight() / 2.0F, this.facingRight, this.flipped);
   }

   public final boolean collide(GameObject other) {
      // A type 0 object is cast to Hazard unchecked. genieActive makes the enemy fall; otherwise
      // the hit is reported to the Hazard.
      if (other.type == 0 && !falling) {
         if (((Hazard)other).genieActive) {
            this.fall();
         } else {
            ((Hazard)other).takeEnemyHit(this);
         }
      } else if (other.type == 2001 && other.animator.currentSequence == 0) {
         SoundManager.swapSound(SoundIds.SOUND_ANIMAL_DIE);
         this.tickStun();
      }

      return false;
   }

   public final void tickStun() {
      // The first hit on type 192 spends no segment: it starts walking toward the player's current
      // side and becomes 191, after which hits count down the gauge.
      if (this.type == 192) {
         this.speed = this.speedTowardPlayer(this.worldPosition.x);
         this.type = 191;
      } else if (this.countdown.segmentCount > 0) {
         --this.countdown.segmentCount;
         if (this.countdown.segmentCount <= 0) {
            this.fall();
         }
      }

   }

   /**
    * fall zeroes the gauge so later hits do nothing. It pushes the enemy away from the player,
    * kicks it up at -8 with 0.5 gravity, and stops its walk.
    */
   private void fall() {
      this.countdown.segmentCount = 0;
      if (LevelScreen.playerController.position.x < this.position.x) {
         this.knockbackAccel.x = 1.0F;
      } else {
         this.knockbackAccel.x = -1.0F;
      }

      this.knockbackAccel.y = 0.5F;
      this.velocity.y = -8.0F;
      this.flipped = true;
      this.speed = 0.0F;
      falling = true;
   }

   public final void onEvent(int eventType) {
   }
}
