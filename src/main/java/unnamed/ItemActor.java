/*
 * A level item that picks its animation and hitbox proportions from a numeric type id, keeps a
 * fixed world position and follows the tile map's scroll each update. update recomputes the hitbox
 * edges through setHitBox and writes them into hitbox, so collision uses the current screen
 * position. Types 7, 8, 75 and 76 damage a type 0 object, which is cast to Hazard, while
 * Hazard.onGround is set. Contact with a type 2001 object whose animator is on sequence 0 marks
 * the listed types as picked up. After that, paint blinks and update counts toward a removal
 * request.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

public final class ItemActor extends GameObject {

    /**
     * World-space centre of the item. position is rebuilt from it and the scroll on every update.
     */
    private Vector2 basePosition;
    private float drawOffsetY;
    private int spriteWidth;
    private int spriteHeight;
    private boolean pickedUp;

    /**
     * Updates counted since pickup; it only advances while pickedUp is true.
     */
    private int lifetime;

    /**
     * a helper field for hitBox computing
    */
    private float hitLeft, hitRight, hitTop, hitBottom;

    /**
     * Counts paint calls after pickup to time the blink. Each qualifying collision resets it.
     */
    private int blinkCounter = 0;


    public ItemActor() {

        this.position = new Point();

    }

    /**
     * Must run before update or paint, because it creates basePosition, the animator and the
     * hitbox that both of them use.
     */
    public final void initialize(int id, float startingX, float startingY) {
        this.type = id;
        this.position = new Point();
        basePosition = new Vector2(startingX, startingY);

        animator = new Animation2(this);

        // Ids that share a case, such as 7 and 75, get the same frames here and the same box in
        // setHitBox. Ids that are not listed get no frames added.
        switch (id) {
            case 2:
                animator.addSpriteFrames(Resources.skullFrames, 1000);
                break;
            case 4:
                animator.addSpriteFrames(Resources.pillerFrames, 1000);
                break;
            case 5:
                animator.addSpriteFrames(Resources.woodenBoxFrames, 1000);
                break;
            case 7:
            case 75:
                animator.addFrameSequence(Resources.woodFireAnim, 500);
                break;
            case 8:
            case 76:
                animator.addFrameSequence(Resources.leavesFireAnim, 500);
                break;
            case 9:
            case 72:
                animator.addSpriteFrames(Resources.halfTreeTrunkFrames, 1000);
                break;
            case 11:
                animator.addSpriteFrames(Resources.caveSkeletonFrames, 1000);
                break;
            case 13:
            case 69:
                animator.addSpriteFrames(Resources.stoneForestFrames, 1000);
                break;
            case 47:
            case 70:
                animator.addSpriteFrames(Resources.cageFrames, 1000);
                break;
            case 51:
                animator.addSpriteFrames(Resources.caveStone1Frames, 1000);
                break;
            case 52:
                animator.addSpriteFrames(Resources.caveStone2Frames, 1000);
                break;
            case 53:
                animator.addSpriteFrames(Resources.caveStone3Frames, 1000);
                break;
            case 58:
                animator.addSpriteFrames(Resources.stoneBeachFrames, 1000);
                break;
            case 59:
                animator.addSpriteFrames(Resources.stoneBeach3Frames, 1000);
                break;
            case 63:
                animator.addSpriteFrames(Resources.moaiFrames, 1000);
                break;
            case 65:
                animator.addSpriteFrames(Resources.pillerFrames, 1000);
                break;
            default:
                break;
        }

        //feet align
        basePosition.x += (Constants.tileSize / 2);
        // Centres the item in its tile and rests the frame's bottom on the tile's lower edge:
        // centre y = startingY + tileSize - frameHeight / 2.
        basePosition.y += Constants.tileSize - (animator.getFrameHeight() / 2);

        position.x = basePosition.x - LevelScreen.tileMap.scrollX;
        position.y = basePosition.y - LevelScreen.tileMap.scrollY;

        setHitBox(id);



        // The box is first built from hitWidth and hitHeight. Each update then overwrites its four
        // edges with the values from setHitBox.
        this.hitbox = new Rect(this, hitWidth, hitHeight);



        // paint draws the sprite a quarter of a tile lower than its centre.
        this.drawOffsetY = (Constants.tileSize * 25) / 100;

        // Cached frame size that setHitBox uses to scale the box.
        this.spriteWidth = animator.getFrameWidth();
        this.spriteHeight = animator.getFrameHeight();

        this.pickedUp = false;

    }

    /**
     * Each case places the edges at integer percentages of the cached sprite size around position,
     * and integer division truncates. For id 4 with spriteWidth 40 and position.x 100, (40 * 35) /
     * 100 is 14, which gives left 86 and right 114. In every case the box reaches farther below
     * position than above it. An unknown id leaves the previous edges in place.
     */
    private void setHitBox(int id) {
        switch (id) {
            case 2:
                hitLeft = position.x - spriteWidth / 4;
                hitRight = position.x + spriteWidth / 4;
                hitTop = position.y - (spriteHeight * 35) / 100;
                hitBottom = position.y + (spriteHeight * 70) / 100;
                break;
            case 4:
                hitLeft = position.x - (spriteWidth * 35) / 100;
                hitRight = position.x + (spriteWidth * 35) / 100;
                hitTop = position.y - (spriteHeight * 50) / 100;
                hitBottom = position.y + (spriteHeight * 70) / 100;
                break;
            case 5:
                hitLeft = position.x - (spriteWidth * 35) / 100;
                hitRight = position.x + (spriteWidth * 35) / 100;
                hitTop = position.y - (spriteHeight * 30) / 100;
                hitBottom = position.y + (spriteHeight * 60) / 100;
                break;
            case 7:
            case 75:
                hitLeft = position.x - spriteWidth / 4;
                hitRight = position.x + spriteWidth / 4;
                // (spriteHeight << 1) / 100 is 2% of the height, truncated. A 60-high sprite gives
                // 120 / 100 = 1, so the box's top sits almost at the centre.
                hitTop = position.y - (spriteHeight << 1) / 100;
                hitBottom = position.y + spriteHeight / 2;
                break;
            case 8:
            case 76:
                hitLeft = position.x - spriteWidth / 4;
                hitRight = position.x + spriteWidth / 4;
                hitTop = position.y - (spriteHeight << 1) / 100;
                hitBottom = position.y + spriteHeight / 2;
                break;
            case 9:
            case 72:
                hitLeft = position.x - spriteWidth / 4;
                hitRight = position.x + spriteWidth / 4;
                hitTop = position.y - (spriteHeight << 1) / 100;
                hitBottom = position.y + (spriteHeight * 60) / 100;
                break;
            case 11:
                hitLeft = position.x - (spriteWidth * 50) / 100;
                hitRight = position.x + (spriteWidth * 50) / 100;
                hitTop = position.y - (spriteHeight << 1) / 100;
                hitBottom = position.y + (spriteHeight * 70) / 100;
                break;
            case 13:
            case 69:
                hitLeft = position.x - (spriteWidth * 45) / 100;
                hitRight = position.x + (spriteWidth * 45) / 100;
                hitTop = position.y - (spriteHeight * 30) / 100;
                hitBottom = position.y + (spriteHeight * 65) / 100;
                break;
            case 47:
            case 70:
                // Different shares on each side make this box off-centre: 42% of the width to the
                // left, 46% to the right.
                hitLeft = position.x - (spriteWidth * 42) / 100;
                hitRight = position.x + (spriteWidth * 46) / 100;
                hitTop = position.y - (spriteHeight * 44) / 100;
                hitBottom = position.y + (spriteHeight * 55) / 100;
                break;
            case 51:
                hitLeft = position.x - (spriteWidth * 40) / 100;
                hitRight = position.x + (spriteWidth * 40) / 100;
                hitTop = position.y - (spriteHeight * 19) / 100;
                hitBottom = position.y + (spriteHeight * 65) / 100;
                break;
            case 52:
                hitLeft = position.x - (spriteWidth * 37) / 100;
                hitRight = position.x + (spriteWidth * 40) / 100;
                hitTop = position.y - (spriteHeight * 19) / 100;
                hitBottom = position.y + (spriteHeight * 65) / 100;
                break;
            case 53:
                hitLeft = position.x - (spriteWidth * 40) / 100;
                hitRight = position.x + (spriteWidth * 40) / 100;
                hitTop = position.y - (spriteHeight * 15) / 100;
                hitBottom = position.y + (spriteHeight * 65) / 100;
                break;
            case 58:
                hitLeft = position.x - (spriteWidth * 45) / 100;
                hitRight = position.x + (spriteWidth * 45) / 100;
                hitTop = position.y - (spriteHeight * 33) / 100;
                hitBottom = position.y + (spriteHeight * 65) / 100;
                break;
            case 59:
                hitLeft = position.x - (spriteWidth * 45) / 100;
                hitRight = position.x + (spriteWidth * 45) / 100;
                hitTop = position.y - (spriteHeight * 33) / 100;
                hitBottom = position.y + (spriteHeight * 65) / 100;
                break;
            case 63:
                hitLeft = position.x - (spriteWidth * 45) / 100;
                hitRight = position.x + (spriteWidth * 45) / 100;
                hitTop = position.y - (spriteHeight * 28) / 100;
                hitBottom = position.y + (spriteHeight * 65) / 100;
                break;
            case 65:
                hitLeft = position.x - (spriteWidth * 35) / 100;
                hitRight = position.x + (spriteWidth * 35) / 100;
                hitTop = position.y - (spriteHeight * 40) / 100;
                hitBottom = position.y + (spriteHeight * 70) / 100;
                break;
            default:
                break;
        }
    }


    /**
     * Position is refreshed from basePosition and the current scroll before setHitBox, so the
     * edges match this frame's screen location.
     */
    public final void update() {

        position.x = basePosition.x - LevelScreen.tileMap.scrollX;
        position.y = basePosition.y - LevelScreen.tileMap.scrollY;
        animator.update();
        setHitBox(type);
        hitbox.left = hitLeft;
        hitbox.right = hitRight;
        hitbox.top = hitTop;
        hitbox.bottom = hitBottom;

        // lifetime starts at 0, so the 37th update after pickup is the first with lifetime over
        // 36. That update raises GameWorld.removeRequested, and every later update raises it
        // again.
        if (pickedUp) {
            lifetime++;
            if (lifetime > 36) {
                GameWorld.removeRequested = true;
            }
        }

    }


    public final void paint(Graphics g) {

        // blink after pickup: skip every fourth frame
        if (pickedUp) {
            // Trace: blinkCounter goes 1, 2 and 3 with a draw each time. The fourth call takes it
            // past 3, resets it to 0 and returns without drawing.
            blinkCounter++;
            if (blinkCounter > 3) {
                blinkCounter = 0;
                return;
            }
        }

        // The centred coordinates are cast to int, and drawOffsetY is added before the y cast.
        Bitmap.drawFrame(g, animator.frames[animator.currentSequence][animator.frameIndex],
                (int) (position.x) - animator.getFrameWidth() / 2,
                (int) (position.y - animator.getFrameHeight() / 2 + drawOffsetY));

    }

    public final boolean collide(GameObject other) {
        if (other.type == 0) {
            // These types push the touching player away from the item's side while he is on the
            // ground.
            if (type == 8
                    || type == 7
                    || type == 76
                    || type == 75) {
                {
                    if (Hazard.onGround) {

                        float sign = position.x > ((Hazard) other).position.x ? -1.0f : 1.0f;
                        ((Hazard) other).takeDamage(false, 1, sign, 2);
                    }
                }
            }
        } else if (other.type == 2001) {

            // Only an attacker whose animator is on sequence 0 counts; any other sequence has no
            // effect.
            if (other.animator.currentSequence == 0) {
                if (type == 2
                        || type == 3
                        || type == 5
                        || type == 13
                        || type == 51
                        || type == 52
                        || type == 53
                        || type == 58
                        || type == 59
                        || type == 69) {
                    // pickedUp never goes back to false. Repeated contact resets blinkCounter but
                    // not lifetime, so the removal countdown keeps running.
                    pickedUp = true;
                    blinkCounter = 0;
                }
            }
        }
        // Every branch ends here with false.
        return false;
    }

    public final void onEvent(int eventId) {
    }
}
