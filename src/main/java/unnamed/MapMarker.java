/*
 * A game object pinned to a map point. Each update converts target from map pixels to screen
 * pixels by subtracting the tile map's scroll, and paint centres the current animation frame
 * there. target must be set before the first update. The object never collides, and any event
 * requests its removal.
 */
package unnamed;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

final class MapMarker extends GameObject {

    public MapMarker() {
    }
    Point target;

    @Override
    public final void update() {
        position.x = target.x - LevelScreen.tileMap.scrollX;
        position.y = target.y - LevelScreen.tileMap.scrollY;
        animator.update();
    }

    @Override
    public final void paint(Graphics g) {
        Bitmap.drawFrame(g, animator.frames[animator.currentSequence][animator.frameIndex], position.x - animator.getFrameWidth() / 2, position.y - animator.getFrameHeight() / 2);
    }

    @Override
    public final boolean collide(final GameObject otherObject) {
        return false;
    }

    @Override
    public final void onEvent(int eventID) {
        GameWorld.removeRequested = true;
    }
}
