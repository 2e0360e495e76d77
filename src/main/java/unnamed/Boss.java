/*
 * Runs one boss enemy per tick through a state machine keyed on the animator's current sequence:
 * walk, stand, jump or attack. Animation2 calls onEvent when a one-shot attack or death ends.
 * Movement lives in worldPosition and is copied to screen-space position by subtracting the tile
 * map's scroll. Player distance and height decide between attacking and jumping, each gated by a
 * tick counter. onHit spends gauge segments and starts a flash during which further hits are
 * ignored; an empty gauge plays the die sequence, which completes the level. init must run before
 * any other call.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

public final class Boss extends GameObject {
	
    /**
     * Static, so other classes can read it. init clears it and an empty gauge sets it; once it is
     * true, collide and onHit do nothing.
     */
    public static boolean isDead = false;
    
    /**
     * Tick counts: attacking needs attackCooldown above 90, so 91 ticks, and jumping needs
     * jumpCooldown above 106.
     */
    private static final int JUMP_COOLDOWN = 106, ATTACK_COOLDOWN = 90;
    private static final int STAND_TIME = 45, RETARGET_INTERVAL = 45;
    private static final float GRAVITY = 0.4F;

    private Point worldPosition;
	/**
	 * speedX carries both speed and direction. faceLeft and faceRight only flip its sign, so its
	 * size stays 2.5 until death sets it to 0.
	 */
	private float speedX = 2.5F, animOffsetY;
    /**
     * Static weapon id read by init and update; 101 to 105 choose the attack range and the hit box
     * shape.
     */
    public static int weaponType;
    
    /**
     * blockCount counts the edge or wall blocks met since the last stand; standTimer counts the
     * ticks spent standing.
     */
    private int blockCount = 0, standTimer = 0;

	private int jumpCooldown, attackCooldown;
	/**
	 * Captured once in init and used for the height of every attack hit box.
	 */
	private float frameHeight;
	private int attackRange;
    private Point acceleration;
    private float halfReach;
	private boolean isFlashing;
    private int flashTimer, flashFrame;
    private EffectScheduler effects;
    /**
     * Static, so one value is shared by every Boss; paint mirrors the sprite from it.
     */
    public static boolean facingLeft;
    private int retargetTimer;

	public final void init(int type, float x, float y) {
        
        // ===== CREATING BOSS HEALTHBAR 
        
        int hitPoints = 0 ; 
    	
    	// Segments per world are 7, 10, 15, 20 and 25 for worlds 1 to 5; any other world leaves 0.
    	if(LevelScreen.worldNumber == 1) {
    		 hitPoints = 7; 
    	}
    	else if(LevelScreen.worldNumber == 2) {
    		hitPoints = 10;
    	}
     	else if(LevelScreen.worldNumber == 3) {
     		 hitPoints = 15; 
	    	}      	
     	else if(LevelScreen.worldNumber == 4) {
     		hitPoints = 20; 
	    	} 	
     	else if(LevelScreen.worldNumber == 5) {
     		hitPoints = 25; 
	    	}
    	
    	// The arguments are integer percentages of the screen; on a 240 by 320 screen they come to
    	// 220, 48, 4 and 60.
    	countdown = new GaugeBar(Game.screenWidth * 92 / 100, Game.screenHeight * 15 / 100, (Game.screenWidth << 1) / 100, Game.screenHeight * 19 / 100 ,hitPoints, Resources.bossBackground,true) ;
    	
    	System.out.println("hitPoints " + hitPoints);
        
        worldPosition = new Point();
        // Centres x in the tile before startWalking below turns the boss toward the player.
        worldPosition.x = x + Constants.tileSize / 2;
        
        this.type = type;
        position = new Point();
	 	
        // Sequence indices follow the order added below: attack 0, die 1, jump 2, walk 3, stand 4.
        animator = new Animation2(this);
		
        // Creating sprite frames & sequences for the boss
		animator.addFrameSequence(Resources.bossAttackAnim, 500);
		animator.addFrameSequence(Resources.bossDieAnim, 500);
		animator.addFrameSequence(Resources.bossJumpAnim, 500);
        animator.addFrameSequence(Resources.bossWalkAnim, 900);
        animator.addFrameSequence(Resources.bossStandAnim, 900);

        startWalking();
        animator.update();
        hitHeight = 0;
        hitWidth = 40;
        hitbox = new Rect(this, hitWidth, hitHeight);
        // One hundredth of the box height, used in update to shift position while the animator
        // runs.
        animOffsetY = hitbox.getHeight() / 100.0F;
        // Read from the walk sequence's first frame, since startWalking has just selected it.
        frameHeight = animator.getFrameHeight();
        
        // Puts the hit box's bottom on the tile's bottom. With 32 px tiles and a 40 px box, y
        // becomes y + 12.
        worldPosition.y = y + Constants.tileSize - hitbox.getHeight() / 2.0F;
        position.x = worldPosition.x - LevelScreen.tileMap.scrollX;
        position.y = worldPosition.y - LevelScreen.tileMap.scrollY;

        // Ids outside 101 to 105 leave attackRange at 0 on a new boss. On a 240 px screen the
        // range is 48 px for 101 to 103 and 96 px for 104 and 105.
        switch (weaponType) {
	        case 101:
	            attackRange = Game.screenWidth * 20 / 100;
	            break;
	        case 102:
	            attackRange = Game.screenWidth * 20 / 100;
	            break;
	        case 103:
	            attackRange = Game.screenWidth * 20 / 100;
	            break;
	        case 104:
	            attackRange = Game.screenWidth * 40 / 100;
	            break;
	        case 105:
	            attackRange = Game.screenWidth * 40 / 100;
	            break;
        }
        
        velocity = new Point();
        acceleration = new Point();
        // 5000 is above both thresholds, so the boss can attack or jump as soon as the player is
        // in place.
        jumpCooldown = 5000;
        attackCooldown = 5000;
        // 30% of the box width: a 40 px wide box gives 12 px on either side for isTargetOverhead.
        halfReach = hitbox.getWidth() * 30.0F / 100.0F;

        
        //Assigning Shield to Boss .. creating shield object
        BossShield shield = new BossShield();
        // The shield goes into GameWorld.gameObjects rather than being kept in a field here.
        shield.attach(this);
        GameWorld.gameObjects.add(shield);
        
        // Built at the raw spawn x and y, without the half-tile centring applied to worldPosition.
        effects = new EffectScheduler(x, y);
        
        // Cleared last, so a boss that died earlier counts as alive again once init completes.
        isDead = false;
	}

	/**
	 * Called once per game tick, after init.
	 */
	public final void update() {
		
        effects.update();
        countdown.update();
        
        // Standing lasts until standTimer passes 45, that is on the 46th tick, then walking
        // resumes.
        if (animator.currentSequence == Anim.STAND) {
            standTimer = standTimer + 1;
            if (standTimer > STAND_TIME) {
                startWalking();
            }
        } else {
            if (animator.currentSequence == Anim.WALK) {
                // Walking right: the step is taken first and is kept even when a block follows;
                // only the direction changes.
                if (speedX > 0.0F) {
                    worldPosition.x = worldPosition.x + speedX;

                    // Check for walls and edges
                    CollisionResult edgeCheck = LevelScreen.tileMap.hitTestFloats(
                        worldPosition.x + hitbox.getWidth() * 50.0F / 100.0F,
                        worldPosition.y + hitbox.getHeight() / 2.0F + Constants.tileSize / 2,
                        true
                    );

                    // The floor probe sits at the leading edge, half the box width ahead of centre
                    // and half a tile below the box bottom. A null result means no floor ahead and
                    // counts as a block.
                    if (edgeCheck == null) {
                        blockCount = blockCount + 1;
                        // blockCount is cleared only in startStanding. So the first two blocks just
                        // reverse direction, and the third stops to stand.
                        if (blockCount >= 3) {
                            startStanding();
                        } else {
                            faceLeft();
                        }
                    } else {
                        // The wall probe sits at the same leading edge but half a tile above the
                        // box bottom; any hit there counts as a block.
                        CollisionResult wallCheck = LevelScreen.tileMap.hitTestSolidFloats(
                            worldPosition.x + hitbox.getWidth() * 50.0F / 100.0F,
                            worldPosition.y + hitbox.getHeight() / 2.0F - Constants.tileSize / 2,
                            true
                        );

                        if (wallCheck != null) {
                            blockCount = blockCount + 1;
                            if (blockCount >= 3) startStanding();
                            else faceLeft();
                        }
                    }
                } else {
                    // Walking left mirrors the right-hand case: the probes sit half the box width
                    // behind centre, and a block calls faceRight.
                    worldPosition.x = worldPosition.x + speedX;

                    // Check edge and wall blocking
                    CollisionResult floorCheck = LevelScreen.tileMap.hitTestFloats(
                        worldPosition.x - hitbox.getWidth() * 50.0F / 100.0F,
                        worldPosition.y + hitbox.getHeight() / 2.0F + Constants.tileSize / 2,
                        true
                    );

                    if (floorCheck == null) {
                        blockCount = blockCount + 1;
                        if (blockCount >= 3) {
                            startStanding();
                        } else {
                            faceRight();
                        }
                    } else {
                        CollisionResult solidCheck = LevelScreen.tileMap.hitTestSolidFloats(
                            worldPosition.x - hitbox.getWidth() * 50.0F / 100.0F,
                            worldPosition.y + hitbox.getHeight() / 2.0F - Constants.tileSize / 2,
                            true
                        );

                        if (solidCheck != null) {
                            blockCount = blockCount + 1;
                            if (blockCount >= 3) startStanding();
                            else faceRight();
                        }
                    }
                }
                
                // Set the boss's direction after every few frames
                retargetTimer = retargetTimer + 1;
                // Fires on the 46th walking tick and every 46 after that. The boss turns only when
                // the player is outside the 5% dead zone.
                if (retargetTimer > RETARGET_INTERVAL) {
                    turnTowardTarget();
                    retargetTimer = 0;
                }
            } else if (isAttacking()) {
                // Keeps counting during the attack too; onEvent resets it to 0 when the attack
                // ends.
                attackCooldown = attackCooldown + 1;
                
            } else if (!isDying() && isJumping()) {
                // Gravity is 0.4 per tick, so a -8 launch rises for 20 ticks; falling speed is
                // capped at 6.
                velocity.y = velocity.y + acceleration.y;
                if (velocity.y > 6.0F) {
                    velocity.y = 6.0F;
                }

                worldPosition.y = worldPosition.y + velocity.y;

                // Probes at the bottom centre of the box, while rising as well as falling.
                CollisionResult tile = LevelScreen.tileMap.hitTestFloats(
                    worldPosition.x,
                    worldPosition.y + hitbox.getHeight() / 2.0F,
                    true
                );

                if (tile != null) {
                    // tile.position is in screen space, so scrollY is added back. The half-height
                    // subtraction then rests the box bottom on that point.
                    worldPosition.y = tile.position.y + LevelScreen.tileMap.scrollY;
                    worldPosition.y = worldPosition.y - hitbox.getHeight() / 2.0F;
                    startStanding();
                    // Restarting at 0 means 107 more ticks outside jumps and attacks before the
                    // next jump.
                    jumpCooldown = 0;
                }
            }
        }

        // Screen position is rebuilt every tick, so scrolling moves the boss on screen even while
        // it stands.
        position.x = worldPosition.x - LevelScreen.tileMap.scrollX;
        position.y = worldPosition.y - LevelScreen.tileMap.scrollY;

        // Both positions are in screen space here, as are the player coordinates used by the range
        // and height tests.
        if (!LevelScreen.playerController.isDying()) {
            // For weapon 105 the boss does not enter the attack sequence here; it only turns
            // toward the player and restarts attackCooldown.
            if (weaponType == 105) {
                if (!isJumping() && !isDying() &&
                    MathUtils.manhattanDistance(LevelScreen.playerController.position, position) < attackRange &&
                    isAttackReady() && isTargetAtSameHeight()) {

                    // Set moving direction toward the player
                    if (position.x > LevelScreen.playerController.position.x) {
                        facingLeft = true;
                        speedX = -Math.abs(speedX);
                    } else {
                        facingLeft = false;
                        speedX = Math.abs(speedX);
                    }

                    attackCooldown = 0;
                } else if (isJumpReady() && !isJumping() && !isDying() && !LevelScreen.playerController.isJumping() && isTargetOverhead() && !isTargetAtSameHeight()) {
                    // A jump needs the player not jumping, within halfReach horizontally, and at
                    // or above the top of the box.
                    jump();
                }
            } else {
                if (!isAttacking() && !isJumping() && !isDying() &&
                		MathUtils.manhattanDistance(LevelScreen.playerController.position, position) < attackRange &&
                		isAttackReady() && isTargetAtSameHeight()) {
                	
                		// Plays the attack once; when it ends, Animation2 calls onEvent, which
                		// returns the boss to standing.
                		animator.setSequence(0, false, 1);
                		
                    // Decide facing direction
                    if (position.x > LevelScreen.playerController.position.x) {
                        // Only facingLeft changes here; speedX is set again when walking restarts.
                        facingLeft = true;
                    } else {
                        facingLeft = false;
                    }
                    // Reset cooldown
                    attackCooldown = 0;
                    
                } else if (!isAttacking() && isJumpReady() && !isJumping() && !isDying() && !LevelScreen.playerController.isJumping() && isTargetOverhead() && !isTargetAtSameHeight()) {
                    jump();
                }
            }
        }

        // Anything the listener reads of position during update sees y lowered by animOffsetY. The
        // shift is removed right after, so net position is unchanged.
        position.y = position.y + animOffsetY;
        animator.update();
        position.y = position.y - animOffsetY;

        // While attacking, the hit box covers the weapon's reach
        if(isAttacking()) {
          // The width comes from the current frame each tick and is halved with integer division,
          // so an 81 px frame reaches 40 px. Weapons 101 and 104 cover the full frame height on
          // the facing side. 102 covers the lower half, 103 runs from 35% above centre to the
          // bottom, and 105 reaches only 20% of the frame width.
          switch (weaponType) {
	            case 101:
	                if (facingLeft) {
	                    hitbox.left = position.x - animator.getFrameWidth() / 2;
	                    hitbox.right = position.x;
	                    hitbox.top = position.y - frameHeight/ 2.0F;
	                    hitbox.bottom = position.y + frameHeight / 2.0F;
	                } else {
	                    hitbox.left = position.x;
	                    hitbox.right = position.x + animator.getFrameWidth() / 2;
	                    hitbox.top = position.y - frameHeight / 2.0F;
	                    hitbox.bottom = position.y + frameHeight / 2.0F;
	                }
	                break;
	            case 102:
	            	if (facingLeft) {
	                    hitbox.left = position.x - animator.getFrameWidth() / 2;
	                    hitbox.right = position.x;
	                    hitbox.top = position.y;
	                    hitbox.bottom = position.y + frameHeight / 2.0F;
	                } else {
	                    hitbox.left = position.x;
	                    hitbox.right = position.x + animator.getFrameWidth() / 2;
	                    hitbox.top = position.y;
	                    hitbox.bottom = position.y + frameHeight / 2.0F;
	                }
	                break;
	            case 103:
	                if (facingLeft) {
	                    hitbox.left = position.x - animator.getFrameWidth() / 2;
	                    hitbox.right = position.x;
	                    hitbox.top = position.y - frameHeight * 35.0F / 100.0F;
	                    hitbox.bottom = position.y + frameHeight / 2.0F;
	                } else {
	                    hitbox.left = position.x;
	                    hitbox.right = position.x + animator.getFrameWidth() / 2;
	                    hitbox.top = position.y - frameHeight * 35.0F / 100.0F;
	                    hitbox.bottom = position.y + frameHeight / 2.0F;
	                }
	                break;
	            case 104:
	                if (facingLeft) {
	                    hitbox.left = position.x - animator.getFrameWidth() / 2;
	                    hitbox.right = position.x;
	                    hitbox.top = position.y - frameHeight / 2.0F;
	                    hitbox.bottom = position.y + frameHeight / 2.0F;
	                } else {
	                    hitbox.left = position.x;
	                    hitbox.right = position.x + animator.getFrameWidth() / 2;
	                    hitbox.top = position.y - frameHeight / 2.0F;
	                    hitbox.bottom = position.y + frameHeight / 2.0F;
	                }
	                break;
	            case 105:
	                if (facingLeft) {
	                    hitbox.left = position.x - animator.getFrameWidth() * 20 / 100;
	                    hitbox.right = position.x;
	                    hitbox.top = position.y - frameHeight * 50.0F / 100.0F;
	                    hitbox.bottom = position.y + frameHeight * 50.0F / 100.0F;
	                } else {
	                    hitbox.left = position.x;
	                    hitbox.right = position.x + animator.getFrameWidth() * 20 / 100;
	                    hitbox.top = position.y - frameHeight * 50.0F / 100.0F;
	                    hitbox.bottom = position.y + frameHeight * 50.0F / 100.0F;
	                }
	                break;
	        }
        }
        else {
            // Outside an attack the box returns to the body size, with its top lowered by 10 px.
            hitbox.setBounds(this, hitWidth, hitHeight);
            hitbox.top = hitbox.top + 10.0F;
        }
        
        // Both counters advance on every tick that is neither an attack nor a jump, including
        // standing and walking.
        if (!isAttacking()&& !isJumping()) { attackCooldown++;
            jumpCooldown++;
        }
    }

    public final void paint(Graphics g) {
        // The gauge is drawn even on paints where the flash hides the sprite.
        countdown.render(g);

        // A flash covers 60 paints, and the 61st ends it without drawing. Inside it, flashFrame
        // counts 1, 2, then wraps to 0 and returns, so every third paint hides the sprite.
        if (isFlashing) {
            flashTimer++;
            if (flashTimer > 60) {
                isFlashing = false;
                flashTimer = 0;
                flashFrame = 0;
                return;
            }

            flashFrame++;
            if (flashFrame > 2) {
                flashFrame = 0;
                return;
            }
        }

        // Drawn centred on position using the current frame's trimmed size, with facingLeft passed
        // to drawFrame.
        Bitmap.drawFrame(
            g,
            animator.frames[animator.currentSequence][animator.frameIndex],
            position.x - animator.getFrameWidth() / 2,
            position.y - animator.getFrameHeight() / 2,
            facingLeft,
            false
        );
    }

    public final boolean collide(GameObject other) {
    	
        boolean toCollide = false;

        // Only type 0 objects are handled, and none once the boss is dead; collide returns false
        // in every case.
        if (other.type == 0 && !isDead) { // Hazard
        	
        	// toCollide is true only while the attack sequence, index 0, plays; the hazard
        	// receives the flag either way.
        	if(animator.currentSequence == 0) {
        		toCollide = true;
        	}
        	
            Hazard hazard = (Hazard) other;
            
            hazard.takeBossHit(this, toCollide);
        }

        return false;
    }

    /**
     * Reached when a one-shot sequence ends. After the attack the boss stands; after dying the
     * level is complete. A finished jump does nothing here.
     */
    public final void onEvent(int event) {
    	

        if (isAttacking()) {
            startStanding();
            // The next attack again needs 91 ticks outside attacks and jumps.
            attackCooldown = 0;
        } else if (isDying()) {
            LevelScreen.instance.onLevelComplete();
        }
    }

    public final void onHit() {
    	
    	// Hits are ignored while flashing, so at most one segment is lost per flash.
    	if (!isFlashing && !isDead) {
    		SoundManager.swapSound(SoundIds.SOUND_BOSS_HURT);
            // countdown is the GaugeBar built in init; in world 1, seven counted hits empty it.
            countdown.segmentCount--;

            if (countdown.segmentCount <= 0) {
                countdown.segmentCount = 0;
                // Zero speed holds the boss in place, since faceLeft and faceRight only flip the
                // sign of 0.
                speedX = 0.0F;
                // The die sequence plays once; its onEvent completes the level.
                animator.setSequence(Anim.DIE, false, 1);
                isDead = true;
            }

            isFlashing = true;
            flashTimer = 0;
            flashFrame = 0;
        }
    }

    /**
     * Compares the player's screen y with the hit box, which is also in screen space. The bounds
     * are strict, so a y equal to top or bottom does not count.
     */
    private boolean isTargetAtSameHeight() {
        return LevelScreen.playerController.position.y > hitbox.top && LevelScreen.playerController.position.y < hitbox.bottom;
    }

    /**
     * Allows a window of halfReach on either side of centre. Vertically it only requires the
     * player above the box bottom; jump callers add the not-same-height test.
     */
    private boolean isTargetOverhead() {
        return LevelScreen.playerController.position.x > position.x - halfReach &&
               LevelScreen.playerController.position.x < position.x + halfReach &&
               LevelScreen.playerController.position.y < hitbox.bottom;
    }

    private boolean isAttackReady() {
        return  attackCooldown  > ATTACK_COOLDOWN;
    }

    private boolean isJumpReady() {
        return  jumpCooldown  > JUMP_COOLDOWN;
    }

    /**
     * The stand loops (-1) until update's standTimer passes 45. Only facingLeft follows the
     * player, beyond a 5% dead zone (12 px on a 240 px screen); speedX is left for startWalking to
     * set.
     */
    private void startStanding() {
    	animator.setSequence(Anim.STAND, false, -1);
    	
        // Resetting blockCount lets the boss turn twice more after this stand before it stands
        // again.
        blockCount = 0;
        // Restores the body box in case an attack had widened it.
        hitbox.setBounds(this, hitWidth, hitHeight);

        if (LevelScreen.playerController.position.x + LevelScreen.tileMap.scrollX > worldPosition.x + Game.screenWidth * 5 / 100) { // Turn right
            facingLeft = false;
            return;
        }
        if (LevelScreen.playerController.position.x + LevelScreen.tileMap.scrollX < worldPosition.x - Game.screenWidth * 5 / 100) // Turn left
            facingLeft = true;

    }

    private void startWalking() {
    	
    	 animator.setSequence(Anim.WALK, false, -1);
        turnTowardTarget();
        // standTimer restarts here rather than in startStanding, so each stand counts from 0.
        standTimer = 0;
    }

    private void turnTowardTarget() {
        // The player's screen x plus scrollX gives a world x to compare with worldPosition. Within
        // 5% of the screen width on either side, the direction is left unchanged.
        if (LevelScreen.playerController.position.x + LevelScreen.tileMap.scrollX > worldPosition.x + Game.screenWidth * 5 / 100) { // Turn right
            faceRight();
            return;
        }
        if (LevelScreen.playerController.position.x + LevelScreen.tileMap.scrollX < worldPosition.x - Game.screenWidth * 5 / 100) // Turn left
            faceLeft();
    }

    private void jump() {
    	
        System.out.println("setting Jump stat");
        
        animator.setSequence(Anim.JUMP, false, 1);
        
        // Vertical gap to the player in world units; the sign is dropped, so a player below counts
        // the same as one above.
        float distance = Math.abs(worldPosition.y - (LevelScreen.playerController.position.y + LevelScreen.tileMap.scrollY));
        float tileGap = distance / Constants.tileSize;
        

        System.out.println("tileGap : " + tileGap);
        // Pick the jump strength from the vertical gap to the player in tiles
        if (tileGap >= 5 && tileGap <= 9) {
            velocity.y = -8.0F;
        } else if (tileGap >= 4) {
            velocity.y = -7.0F;
        } else if (tileGap >= 3) {
            velocity.y = -4.0F;
        } else {
            velocity.y = -5.0F;
        }
        acceleration.y = GRAVITY;
        // jumpCooldown does not advance while jumping and restarts again on landing.
        jumpCooldown = 0;
    }

    private boolean isAttacking() {
        // Index 0 is the attack sequence, the first one init adds.
        return animator.currentSequence == 0 ;
    }

    private boolean isDying() {
        return animator.currentSequence == Anim.DIE;
    }

    private boolean isJumping() {
        return animator.currentSequence == Anim.JUMP;
    }

    private void faceLeft() {
    	
        // Math.abs keeps the size, so the zero speed set at death stays 0.
        speedX = -Math.abs(speedX);
        facingLeft = true;
    }

    private void faceRight() {
    	
        speedX = Math.abs(speedX);
        facingLeft = false;
    }
}
