/*
 * Runs a pickup placed on the tile map: init picks a kind and image from the type code and sets
 * the item on its tile, collide reacts to a touch by a type 0 object (cast to Hazard) or a type
 * 2001 object, and update moves the item and converts world coordinates to screen ones each frame.
 * Fruits are taken on the first touch. Types 28 and 32 first pop out of a broken shell in an arc
 * set up by startHatch and run by update, and only a touch after that animation ends takes them.
 * The static updateBob and resetBob drive one bob offset that update adds to every item whose
 * eggKind is not 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Collectible egg. worldPos is world space. The bob values are static, so every egg on screen
 * bobs in step, and types 26, 27 and 31 also shrink the shared bobRange to 2 for all of them.
 */
public final class EggItem extends GameObject
{

    /**
     * Fruit pickups counted across all instances by collectFruit; it goes back to 0 when it
     * reaches 100.
     */
    public static int collectedCount;
    private Point worldPos;
    private static float bobOffset;
    /**
     * Added to velocity each frame of the hatch arc; a component is zeroed once that axis reaches
     * targetPosition.
     */
    private Point acceleration;
    private static float bobSpeed = 1.0f;
    private static float bobCounter;
    /**
     * Where the hatch arc stops, set by startHatch: 2.5 image widths to one side, at the starting
     * height.
     */
    private Point targetPosition;
    /**
     * 0 for types 28 and 32 and for any unlisted type (no bob), 1 to 3 for the fruits, and 4 for
     * the stone powerup, which paint draws three times.
     */
    private int eggKind;
    /**
     * Holds Anim.hatchTriggerId until the first touch starts the hatch, then 0, so startHatch runs
     * once per item.
     */
    private int hatchTrigger;
    private int hatchState;
    private int collectState;
    /**
     * The same one-shot guard, for the stars award of types 30 and 3000.
     */
    private int collectTrigger;
    private static float bobRange = 4;
    public boolean collected;
    private boolean movingLeft;
    private int frameCounter;

    public void init(int elementType, float startX, float startY) {
        type = elementType;
        position = new Point();
        this.worldPos = new Point(startX, startY);
        // Gives an unlisted type an image, so the tile offsets below still have something to
        // measure.
        image = new com.taltavik.platform.Bitmap();
        if (this.type == 28 || type == 32) {
            eggKind = 0;
            image = Resources.eggPlaced;
        } else if (type == 26) {
            eggKind = 1;
            bobRange = 2;
            image = Resources.bananaFruit;
        } else if (type == 27) {
            eggKind = 2;
            image = Resources.grapeFruit;
            bobRange = 2;
        } else if (type == 31) {
            eggKind = 3;
            image = Resources.watermelonFruit;
            bobRange = 2;
        } else if (this.type == 30 || type == 3000) {
            eggKind = 4;
            image = Resources.stonePowerup;
        }
        hitWidth = 0;
        hitHeight = 0;
        frameCounter = 0;
        hitbox = new Rect(this, hitWidth, hitHeight);
        // Centres the item across its tile and rests the bottom of the image on the bottom of the
        // tile: with a tile size of 32 and an image 20 high, y becomes startY + 32 - 10 = startY +
        // 22.
        this.worldPos.x += (float) (Constants.tileSize / 2);
        this.worldPos.y += Constants.tileSize - image.getHeight() / 2;
        velocity = new Point();
        // Small sideways push and a gravity of 0.2 per frame for the hatch arc; startHatch
        // supplies the starting velocity.
        acceleration = new Point(0.098f, 0.2f);
        targetPosition = new Point();
        // Arms the one-shot triggers; collide sets each one to 0 when it fires.
        hatchTrigger = Anim.hatchTriggerId;
        collectTrigger = Anim.collectTriggerId;
    }

    public void update() {
        // Hatch arc trace: vy starts at -3 and gains 0.2 a frame, so after n frames the height has
        // changed by -3n + 0.1n(n+1). That comes back to the start height near frame 29, where the
        // y clamp stops the item.
        if (hatchState == Anim.hatchStarted || collectState == Anim.collectStarted) {
            frameCounter++;
            velocity.x += acceleration.x;
            velocity.y += acceleration.y;
            // Each direction has its own overshoot test, so the item stops exactly at
            // targetPosition.x instead of passing it.
            if (movingLeft) {
                worldPos.x += velocity.x;
                if (worldPos.x < targetPosition.x) {
                    worldPos.x = targetPosition.x;
                    acceleration.x = 0.0f;
                    velocity.x = 0.0f;
                }
            } else {
                worldPos.x += velocity.x;
                if (worldPos.x > targetPosition.x) {
                    worldPos.x = targetPosition.x;
                    acceleration.x = 0.0f;
                    velocity.x = 0.0f;
                }
            }
            worldPos.y += velocity.y;
            // Only a downward overshoot is clamped, because the arc starts by rising above
            // targetPosition.y.
            if (worldPos.y > targetPosition.y) {
                worldPos.y = targetPosition.y;
                acceleration.y = 0.0f;
                velocity.y = 0.0f;
            }
        }
        position.x = worldPos.x - LevelScreen.tileMap.scrollX;
        position.y = worldPos.y - LevelScreen.tileMap.scrollY;
        // The shared bob is added after the scroll conversion, so it moves only the drawn position
        // and never worldPos.
        if (eggKind != 0) {
            position.y += bobOffset;
        }

        // Type 32 shows the health image after 9 counted frames and ends its collect state after
        // 30. Every other type swaps to the small genie image and ends hatchState instead.
        if (type == 32) {
            if (frameCounter > 9) {
                image = Resources.healthPowerup;
            }
            if (frameCounter > 30) {
                frameCounter = 0;
                collectState = Anim.collectDone;
            }
        } else {
            if (frameCounter > 9) {
                image = Resources.genieSmall;
            }
            if (frameCounter > 30) {
                frameCounter = 0;
                hatchState = Anim.hatchDone;
            }
        }
        hitbox.setBounds(this, hitWidth, hitHeight);

    }

    public void paint(final Graphics g) {
        // Ce type est dessiné trois fois en pile
        if (eggKind == 4) {
            com.taltavik.platform.Bitmap.drawBitmap(g, image, position.x - image.getWidth() / 2,
                    position.y - image.getHeight() / 2);
            com.taltavik.platform.Bitmap.drawBitmap(g, image, position.x - image.getWidth() / 2 + 10.0f,
                    position.y - image.getHeight() / 2);
            com.taltavik.platform.Bitmap.drawBitmap(g, image, position.x - image.getWidth() / 2 + 5.0f,
                    position.y - image.getHeight() / 2 - 10.0f);
            return;
        }
        com.taltavik.platform.Bitmap.drawBitmap(g, image, position.x - image.getWidth() / 2,
                position.y - image.getHeight() / 2);
    }
    
    public static void updateBob() {
        // With bobRange 4, the offset climbs 0.3 per call from 0 and passes 4 on the 14th call
        // (4.2). The direction then flips and the value is clamped back to 4, so it swings between
        // -4 and 4.
        bobOffset += 0.3f * bobSpeed;
        if (bobOffset < -bobRange || bobOffset > bobRange) {
            bobSpeed = -bobSpeed;
        }
        bobOffset = MathUtils.clamp(bobOffset, -bobRange, bobRange);
        bobCounter += bobOffset;
    }

    /**
     * Resets only the phase and direction; bobRange is not touched here.
     */
    public static void resetBob() {
        bobOffset = 0.0f;
        bobSpeed = 1.0f;
        bobCounter = 0.0f;
    }

    public boolean collide(GameObject other) {
        // Touches from a dying, knocked-back or stunned player are ignored.
        if (other.type == 0) {
            Hazard hz = (Hazard) other;
            if (hz.isDying() || hz.isKnockedBack() || hz.isStunned()) {
                return false;
            }
            // Types 28 and 32 take two touches: the first starts the hatch and returns false, and
            // a touch after the 30-frame animation collects the item. Touches in between do
            // nothing because the trigger is already spent.
            switch (type) {
                case 28:
                    if (hatchState == Anim.hatchDone) {
                        LevelScreen.playerController.genieActive = true;
                        LevelScreen.playerController.genieTimer = 0;
                        LevelScreen.stopBackgroundMusic();
                        SoundManager.swapSound(SoundIds.SOUND_GENIE);
                        markCollected();
                        return true;
                    }
                    if (hatchTrigger == Anim.hatchTriggerId) {
                        hatchTrigger = 0;
                        hatchState = Anim.hatchStarted;
                        startHatch();
                    }
                    break;
                case 26:
                case 27:
                case 31:
                    collectFruit();
                    markCollected();
                    return true;
                case 32:
                    if (collectState == Anim.collectDone) {
                        LevelScreen.playerController.restoreHealth();
                        markCollected();
                        return true;
                    }
                    if (hatchTrigger == Anim.hatchTriggerId) {
                        hatchTrigger = 0;
                        collectState = Anim.collectStarted;
                        startHatch();
                    }
                    break;
                case 3000:
                case 30:
                    if (collectTrigger == Anim.collectTriggerId) {
                        // Adds 10 stars and caps the total at 50: 45 becomes 55, which is cut to
                        // 50.
                        LevelScreen.instance.stars += 10;
                        if (LevelScreen.instance.stars >= 50) {
                            LevelScreen.instance.stars = 50;
                        }
                        collectTrigger = 0;
                        markCollected();
                    }
                    // Returns true even after the trigger is spent, so later touches still report
                    // a hit but add no stars.
                    return true;
                default:
                    break;
            }
        } else if (other.type == 2001) {
            System.out.println("stone egg collide");
            switch (type) {
                case 28:
                    if (hatchState == Anim.hatchDone) {
                        LevelScreen.playerController.genieActive = true;
                        LevelScreen.playerController.genieTimer = 0;
                        markCollected();
                        return true;
                    }
                    if (hatchTrigger == Anim.hatchTriggerId) {
                        hatchTrigger = 0;
                        hatchState = Anim.hatchStarted;
                        startHatch();
                    }
                    break;
                case 32:
                    if (collectState == Anim.collectDone) {
                        LevelScreen.playerController.restoreHealth();
                        markCollected();
                        return true;
                    }
                    if (hatchTrigger == Anim.hatchTriggerId) {
                        hatchTrigger = 0;
                        collectState = Anim.collectStarted;
                        startHatch();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
        return false;
    }

    private void markCollected() {
        collected = true;
        // Records the item in the shared Constants.visited table, indexed by the inherited subType
        // and groupId.
        Constants.visited[subType][groupId] = true;
    }

    private void startHatch() {
        // Compares screen positions, so the item pops away from the player: to the right with vx 1
        // when it is right of the player, otherwise to the left with vx -11.
        if (this.position.x > LevelScreen.playerController.position.x) {
            velocity.x = 1.0f;
            velocity.y = -3.0f;
            // Uses the width of the current image, read before image is swapped to the broken
            // shell; with a width of 20 the target is 50 world units to the side.
            targetPosition.x = this.worldPos.x + image.getWidth() * 2.5f;
            targetPosition.y = this.worldPos.y;
            movingLeft = false;
        } else {
            velocity.x = -11.0f;
            velocity.y = -3.0f;
            targetPosition.x = this.worldPos.x - image.getWidth() * 2.5f;
            targetPosition.y = this.worldPos.y;
            movingLeft = true;
        }
        image = Resources.eggBroken;
    }

    private static void collectFruit() {
        SoundManager.swapSound(SoundIds.SOUND_FRUIT);
        EggItem.collectedCount++;
        // Every 100 collected fruits grant a life and restart the count.
        if (EggItem.collectedCount >= 100) {
            EggItem.collectedCount = 0;
            LevelScreen.instance.addLifeBonus();
        }
    }

    public void onEvent(final int eventType) {
    }
   
}
