/*
 * Draws pointing-hand signs that sway along one axis. init picks the hand image from the type (88,
 * 80, 96 or 104) and centres the sign in its tile. update sets the shared axis flags from the
 * sign's own type and adds both static sway offsets to the screen position, and the static
 * updateSway steps the offset of whichever axis is flagged. Because the flags and offsets are
 * static, all signs sway together, and the last sign updated before updateSway decides the axis.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SwingingSign extends GameObject
{

    private Point worldPos;
    /**
     * Half-width of the sway on both axes.
     */
    private static float signSwingRange = 7.0f;
    private com.taltavik.platform.Bitmap signImage;
    /**
     * Running sum of the clamped vertical offsets, cleared by resetSway; signSwingTotalX does the
     * same for the sideways axis.
     */
    private static float signSwingTotalY;
    private static float signSwingTotalX;
    private static float signSwingDirectionY = 1.0f;
    private static float signSwingDirectionX = 1.0f;
    private static boolean swingingVertical;
    private static boolean swingingHorizontal;
    private static float signSwingOffsetY ;
    private static float signSwingOffsetX ;

    public void init(int elementType, float startX, float startY) {
        type = elementType;
        position = new Point();
        // Any other type leaves signImage null.
        if (type == 88) {
            signImage = Resources.handRight;
        } else if (type == 80) {
            signImage = Resources.handLeft;
        } else if (type == 96) {
            signImage = Resources.handUp;
        } else if (type == 104) {
            signImage = Resources.handDown;
        }
        worldPos = new Point();
        // Centre of the tile in world space; each update recomputes position from it and the
        // scroll.
        worldPos.x = startX + Constants.tileSize / 2;
        worldPos.y = startY + Constants.tileSize / 2;
        position.x = worldPos.x - LevelScreen.tileMap.scrollX;
        position.y = worldPos.y - LevelScreen.tileMap.scrollY;
    }

    public void update() {
        // Left and right hands select the sideways sway, and up and down hands the vertical one.
        if (type == 88 || type == 80) {
            swingingHorizontal = true;
            swingingVertical = false;
        }
        if (type == 96 || type == 104) {
            swingingHorizontal = false;
            swingingVertical = true;
        }
        position.x = worldPos.x - LevelScreen.tileMap.scrollX;
        position.y = worldPos.y - LevelScreen.tileMap.scrollY;
        // signSwingOffsetY is stepped while swingingVertical is set and signSwingOffsetX while
        // swingingHorizontal is; both offsets are added every frame.
        position.y += signSwingOffsetY;
        position.x += signSwingOffsetX;
    }

    public void paint(final Graphics g) {
        com.taltavik.platform.Bitmap.drawBitmap(g, signImage, position.x, position.y);
    }

    public boolean collide(final GameObject other) {
        return false;
    }

    public static void updateSway() {
        if (swingingVertical) {
            // Clearing the other flag lets only one axis step per call, and the vertical axis wins
            // when both flags are set.
            swingingHorizontal = false;
            // Steps 0.8 per call and reverses once past plus or minus signSwingRange (7), then
            // clamps, giving a swing between -7 and 7.
            signSwingOffsetY += 0.8f * signSwingDirectionY;
            if (signSwingOffsetY < -signSwingRange || signSwingOffsetY > signSwingRange) {
                signSwingDirectionY = -signSwingDirectionY;
            }
            signSwingOffsetY = MathUtils.clamp(signSwingOffsetY, -signSwingRange, signSwingRange);
            signSwingTotalY += signSwingOffsetY;
        }
        if (swingingHorizontal) {
            swingingVertical = false;
            // Same step, reversal and clamp as the vertical axis, so the sideways swing runs from
            // -7 to 7.
            signSwingOffsetX += 0.8f * signSwingDirectionX;
            if (signSwingOffsetX < -signSwingRange || signSwingOffsetX > signSwingRange) {
                signSwingDirectionX = -signSwingDirectionX;
            }
            signSwingOffsetX = MathUtils.clamp(signSwingOffsetX, -signSwingRange, signSwingRange);
            signSwingTotalX += signSwingOffsetX;
        }
    }

    /**
     * swingingVertical and swingingHorizontal are left as they were; update sets them again.
     */
    public static void resetSway() {
        signSwingOffsetY = 0.0f;
        signSwingOffsetX = 0.0f;
        signSwingDirectionY = 1.0f;
        signSwingDirectionX = 1.0f;
        signSwingTotalY = 0.0f;
        signSwingTotalX = 0.0f;
    }

    public void onEvent(final int eventType) {
    }

}
