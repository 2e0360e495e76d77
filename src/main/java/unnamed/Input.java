/*
 * Moves an on-screen selector cursor with direction keys on devices without touch. keyPressed and
 * keyReleased set and clear four direction flags, update moves position by speed for each held
 * direction and clamps it to the screen, and paint draws the selector there. Until init runs,
 * position is null and update and paint do nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Input {

    private static com.taltavik.platform.Bitmap selector;

    private static boolean moveRight;

    private static boolean moveUp;

    private static boolean moveLeft;

    private static boolean moveDown;

    /**
     * 2% of the screen width, truncated: a 240 px wide screen gives 4.8, so 4 px per update.
     */
    private static int speed = 0;
    public static Point position = null;

    public static void init() {
        speed = (int) (Game.screenWidth * 0.02f);
        selector = new com.taltavik.platform.Bitmap("selector.png");
        // Starts at the screen centre.
        position = new Point(Game.screenWidth / 2, Game.screenHeight / 2);
    }

    public static void paint(Graphics graphics) {
        if (selector != null && position != null) {
            com.taltavik.platform.Bitmap.drawBitmap(graphics, selector, (int) position.x, (int) position.y);
        }
    }

    public static void update() {
        if (position != null) {
            // Opposite keys held together cancel out; two perpendicular keys move diagonally.
            if (moveRight) {
                position.x += speed;
            }
            if (moveUp) {
                position.y -= speed;
            }
            if (moveLeft) {
                position.x -= speed;
            }
            if (moveDown) {
                position.y += speed;
            }
            // Clamped to 0..screen width and 0..screen height, both ends included.
            position.x = MathUtils2.clamp(position.x, 0.0f, Game.screenWidth);
            position.y = MathUtils2.clamp(position.y, 0.0f, Game.screenHeight);
        }
    }

    public static void keyPressed(int keyCode) {
        // Two key codes map to each direction. The flag is a plain boolean, so releasing either
        // code of a pair stops that direction even if the other is still held.
        switch (keyCode) {
            case 105:
                moveUp = true;
                return;
            case 107:
                moveLeft = true;
                return;
            case 109:
                moveRight = true;
                return;
            case 111:
                moveDown = true;
                return;
            case 114:
                moveUp = true;
                return;
            case 115:
                moveDown = true;
                return;
            case 116:
                moveLeft = true;
                return;
            case 117:
                moveRight = true;
                return;
            default:
                return;
        }
    }

    /**
     * Mirrors keyPressed code for code, clearing the flag it set.
     */
    public static void keyReleased(int keyCode) {
        switch (keyCode) {
            case 105:
                moveUp = false;
                return;
            case 107:
                moveLeft = false;
                return;
            case 109:
                moveRight = false;
                return;
            case 111:
                moveDown = false;
                return;
            case 114:
                moveUp = false;
                return;
            case 115:
                moveDown = false;
                return;
            case 116:
                moveLeft = false;
                return;
            case 117:
                moveRight = false;
                return;
            default:
                return;
        }
    }
}
