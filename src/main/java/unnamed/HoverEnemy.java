package unnamed;

import com.taltavik.platform.Bitmap;
import javax.microedition.lcdui.Graphics;

/**
 * Fixed decoration that never moves in the level, drawn as a sprite and an icon on opposite sides
 * of its anchor.
 */
final class HoverEnemy extends GameObject {


    private Vector2 anchor;
    private float spriteOffsetX;
    private float iconOffsetX;

    public HoverEnemy() {
    }



    public final void initialize(int id, float startingX, float startingY) {
        this.type = id;
        this.position = new Vector2();

        anchor = new Vector2();
        anchor.x = startingX + Constants.TILE_SIZE / 2;
        anchor.y = startingY + Constants.TILE_SIZE / 2;


        animator = new Animation2(this);
        if (GameState.instance.hasRightSideLayout) {
            animator.play(AnimIds.HOVER_RIGHT_ANIM, 100);
        } else {
            animator.play(AnimIds.HOVER_LEFT_ANIM, 100);
        }

        anchor.x = startingX + Constants.TILE_SIZE / 2;
        // Recomputed once the animation is known so the sprite rests 45 percent of its height
        // above the tile bottom.
        anchor.y = startingY + Constants.TILE_SIZE - (animator.getHeight() * 45) / 100;

        position.x = anchor.x - GameState.tileMap.offsetX;
        position.y = anchor.y - GameState.tileMap.offsetY;
        this.hitbox = new Rect(this, hitWidth, hitHeight);


        // Sprite and icon sit two tiles apart on opposite sides, mirrored with the layout.
        if (GameState.instance.hasRightSideLayout) {
            spriteOffsetX = 2 * Constants.TILE_SIZE;
            iconOffsetX = -2 * Constants.TILE_SIZE;
        } else {
            spriteOffsetX = -2 * Constants.TILE_SIZE;
            iconOffsetX = 2 * Constants.TILE_SIZE;
        }

    }


    public final void update() {

        position.x = anchor.x - GameState.tileMap.offsetX;
        position.y = anchor.y - GameState.tileMap.offsetY;
        animator.update();
        hitbox.setBounds(this, hitWidth, hitHeight);

    }

    @Override
    public final void paint(Graphics g) {

        Bitmap.drawFrame(g, animator.frames[animator.currentSet][animator.currentFrame],
                position.x - animator.getWidth() / 2 + spriteOffsetX,
                position.y - animator.getHeight() / 2,
                !GameState.instance.hasRightSideLayout, false);

        Bitmap.drawBitmap(g, AnimIds.ICON,
                position.x - AnimIds.ICON.getWidth() / 2 + iconOffsetX,
                position.y + animator.getHeight() / 2 - AnimIds.ICON.getHeight());

    }


    public final boolean collide(GameObject other) {
        return false;
    }

    public final void onEvent(int eventId) {
    }
}
