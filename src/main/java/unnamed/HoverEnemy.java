/*
 * Places an animated flag frame and a statue bitmap two tiles to either side of a fixed world
 * anchor, and LevelScreen's right-side layout decides which side each one takes. update maps the
 * anchor into screen space by the tile map's scroll each frame, and paint draws both images from
 * that position. collide returns false and onEvent does nothing, so contact has no effect.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

final class HoverEnemy extends GameObject {


    private Vector2 anchor;
    private float spriteOffsetX;
    private float iconOffsetX;

    public HoverEnemy() {
    }



    public final void initialize(int id, float startingX, float startingY) {
        this.type = id;
        this.position = new Point();

        anchor = new Vector2();
        anchor.x = startingX + Constants.tileSize / 2;
        anchor.y = startingY + Constants.tileSize / 2;


        animator = new Animation2(this);
        if (LevelScreen.instance.hasRightSideLayout) {
            animator.addFrameSequence(Resources.flagClothAnim, 100);
        } else {
            animator.addFrameSequence(Resources.flagClothAnim, 100);
        }

        // Now that the frame height is known, the anchor is set so 45% of the frame lies above the
        // tile's lower edge. With startingY 64, a tile size of 32 and an 80-high frame, anchor.y
        // is 64 + 32 - 36 = 60.
        anchor.y = startingY + Constants.tileSize - (animator.getFrameHeight() * 45) / 100;

        position.x = anchor.x - LevelScreen.tileMap.scrollX;
        position.y = anchor.y - LevelScreen.tileMap.scrollY;
        this.hitbox = new Rect(this, hitWidth, hitHeight);


        if (LevelScreen.instance.hasRightSideLayout) {
            spriteOffsetX = 2 * Constants.tileSize;
            iconOffsetX = -2 * Constants.tileSize;
        } else {
            spriteOffsetX = -2 * Constants.tileSize;
            iconOffsetX = 2 * Constants.tileSize;
        }

    }


    public final void update() {

        position.x = anchor.x - LevelScreen.tileMap.scrollX;
        position.y = anchor.y - LevelScreen.tileMap.scrollY;
        animator.update();
        hitbox.setBounds(this, hitWidth, hitHeight);

    }

    @Override
    public final void paint(Graphics g) {

        Bitmap.drawFrame(g, animator.frames[animator.currentSequence][animator.frameIndex],
                position.x - animator.getFrameWidth() / 2 + spriteOffsetX,
                position.y - animator.getFrameHeight() / 2,
                !LevelScreen.instance.hasRightSideLayout, false);

        // The statue's bottom edge lines up with the bottom of the flag frame.
        Bitmap.drawBitmap(g, Resources.startStatue,
                position.x - Resources.startStatue.getWidth() / 2 + iconOffsetX,
                position.y + animator.getFrameHeight() / 2 - Resources.startStatue.getHeight());

    }


    public final boolean collide(GameObject other) {
        return false;
    }

    public final void onEvent(int eventId) {
    }
}
