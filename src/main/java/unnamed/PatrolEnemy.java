package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Ground patrol enemy. worldPosition holds world coordinates and position is recomputed from it each
 * frame by subtracting the tile map scroll offset.
 */
final class PatrolEnemy extends GameObject
{

    private Point worldPosition;
    private float moveSpeed;
    private float animOffsetY;
    private Point knockbackAccel;
    private boolean facingLeft;
    public boolean defeated;
    private boolean dying;

    public PatrolEnemy() {
    }

    public void init(int objType, float x, float y) {
        type = objType;
        position = new Point();
        velocity = new Point();
        animator = new Animation2(this);
        animator.addFrameSequence(Resources.foxAnim, 200);
        animator.setSequence(0, false, -1);
        hitWidth = 40;
        hitHeight = 20;
        hitbox = new Rect(this, hitWidth, hitHeight);
        // Twelve percent of the hitbox height. With hitHeight 20 this gives 2.4, used to nudge
        // position.y only around the animator update.
        animOffsetY = this.hitbox.getHeight() * 12.0f / 100.0f;
        worldPosition = new Point();
        worldPosition.x = x + Constants.tileSize / 2; // Position de l'ennemi
        // Puts the hitbox bottom on the tile's bottom edge: y plus a full tile minus half the
        // hitbox height.
        worldPosition.y = y + Constants.tileSize - this.hitbox.getHeight() / 2.0f;
        position.x = worldPosition.x - LevelScreen.tileMap.scrollX;
        position.y = worldPosition.y - LevelScreen.tileMap.scrollY;
        // Two stun hits empty this gauge and trigger defeat in tickStun.
        countdown = new GaugeBar(this, 2);
        dying = false;
        // Détermine la direction de mouvement en fonction de la position du joueur
        if (LevelScreen.playerController.position.x + LevelScreen.tileMap.scrollX < x) {
            moveSpeed = -2.5f; // Se déplace vers la gauche si le joueur est à gauche
            facingLeft = true;
        } else {
            moveSpeed = 2.5f; // Se déplace vers la droite si le joueur est à droite
            facingLeft = false;
        }
        knockbackAccel = new Point();
        animator.update();
    }

    public void update() {
        countdown.update();
        // knockbackAccel is only set by triggerDefeat, so this knockback drift is zero until the enemy
        // is defeated. Horizontal speed is capped at 4 either way and fall speed at 15.
        if (knockbackAccel.x > 0.0f) {
            velocity.x += knockbackAccel.x;
            if (velocity.x > 4.0f) {
                velocity.x = 4.0f;
            }
        } else {
            velocity.x += knockbackAccel.x;
            if (velocity.x < -4.0f) {
                velocity.x = -4.0f;
            }
        }
        velocity.y += knockbackAccel.y;
        if (velocity.y > 15.0f) {
            velocity.y = 15.0f;
        }
        worldPosition.x += velocity.x;
        worldPosition.y += velocity.y;
        // Déplace l'ennemi dans la direction spécifiée
        if (moveSpeed > 0) { // Se déplace vers la droite
            worldPosition.x += moveSpeed;
            // Vérifie si l'ennemi a atteint la limite de droite
            final CollisionResult floor = LevelScreen.tileMap.hitTestFloats(worldPosition.x + hitbox.getWidth() / 2.0f,
                    worldPosition.y + hitbox.getHeight() / 2.0f + Constants.tileSize / 2, true);
            if (floor == null) {
                // Retourne l'ennemi
                moveSpeed = -moveSpeed;
                facingLeft = true;
            } else {
                // Second probe at body height ahead. A hit here means a wall, which also reverses
                // direction.
                final CollisionResult wall = LevelScreen.tileMap.hitTestSolidFloats(worldPosition.x + hitbox.getWidth() / 2.0f,
                        worldPosition.y, true);
                if (wall != null) {
                    // Retourne l'ennemi
                    moveSpeed = -moveSpeed;
                    facingLeft = true;
                }
            }
        } else if (moveSpeed < 0) { // Se déplace vers la gauche
            worldPosition.x += moveSpeed;
            // Vérifie si l'ennemi a atteint la limite de gauche
            final CollisionResult floor = LevelScreen.tileMap.hitTestFloats(worldPosition.x - hitbox.getWidth() / 2.0f,
                    worldPosition.y + hitbox.getHeight() / 2.0f + Constants.tileSize / 2, true);
            if (floor == null) {
                // Retourne l'ennemi
                moveSpeed = Math.abs(moveSpeed);
                facingLeft = false;
            } else {
                final CollisionResult wall = LevelScreen.tileMap.hitTestSolidFloats(worldPosition.x - hitbox.getWidth() / 2.0f,
                        worldPosition.y, true);
                if (wall != null) {
                    // Retourne l'ennemi
                    moveSpeed = Math.abs(moveSpeed);
                    facingLeft = false;
                }
            }
        }
        position.x = worldPosition.x - LevelScreen.tileMap.scrollX;
        position.y = worldPosition.y - LevelScreen.tileMap.scrollY;
        // L'ennemi vaincu est tombé sous l'écran
        if (defeated && position.y - hitbox.getHeight() > Game.screenHeight) {
            GameWorld.removeRequested = true;
        }
        // Every live patrol enemy is knocked out as soon as the boss is dead.
        if (Boss.isDead && !defeated) {
            triggerDefeat();
        }
        // The offset is applied and removed around the animator update, so stored position.y is
        // unchanged afterward.
        position.y += animOffsetY;
        if (!defeated) {
            animator.update();
        }
        position.y -= animOffsetY;
        hitbox.setBounds(this, hitWidth, hitHeight);
    }

    public void paint(final Graphics g) {

        com.taltavik.platform.Bitmap.drawFrame(g, animator.frames[animator.currentSequence][animator.frameIndex],
                position.x - animator.getFrameWidth() / 2, position.y - animator.getFrameHeight() / 2, facingLeft, dying);
    }

    public boolean collide(GameObject other) {
        // Type 0 objects are always cast to Hazard here; a deadly hazard defeats the enemy, any
        // other is told it was hit.
        if (other.type == 0 && !defeated) {
            if (((Hazard) other).genieActive) {
                triggerDefeat();
            } else {
                ((Hazard) other).takeEnemyHit(this);
            }
        } else if (other.type == 2001 && other.animator.currentSequence == 0) {
            SoundManager.swapSound(SoundIds.SOUND_ANIMAL_DIE);
            tickStun();
        }
        return false;
    }

    public void tickStun() {
        // Guarded so repeated hits after the gauge is empty do not call triggerDefeat again.
        if (countdown.segmentCount > 0) {
            countdown.segmentCount--;
            if (countdown.segmentCount <= 0) {
                triggerDefeat();
            }
        }
    }

    private void triggerDefeat() {
        countdown.segmentCount = 0;
        // Knock the enemy away from the player; 0.5 per frame added to an initial upward speed of
        // 8 gives the fall arc.
        if (LevelScreen.playerController.position.x < position.x) {
            knockbackAccel.x = 1.0f;
        } else {
            knockbackAccel.x = -1.0f;
        }
        knockbackAccel.y = 0.5f;
        velocity.y = -8.0f;
        dying = true;
        // Zero speed skips both patrol branches in update, leaving only the knockback motion.
        moveSpeed = 0;
        defeated = true;
    }

    @Override
    public void onEvent(int eventType) {
    }
}
