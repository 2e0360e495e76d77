package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Decorative sign with no collision. All swing state is static and shared by every sign.
 */
public final class SwingingSign extends GameObject
{

    private Point worldPos;
    private static float signSwingRange = 7.0f;
    private com.taltavik.platform.Bitmap signImage;
    private static float signSwingAmplitudeX;
    private static float signSwingAmplitudeY;
    private static float signSwingAmplitudeDirectionX = 1.0f;
    private static float signSwingAmplitudeDirectionY = 1.0f;
    private static boolean swingingHorizontal;
    private static boolean swingingVertical;
    private static float signSwingPosition ;
    private static float signSwingPosition2 ;

    public void init(int elementType, float startX, float startY) {
        type = elementType;
        position = new Point();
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
        worldPos.x = startX + Constants.tileSize / 2;
        worldPos.y = startY + Constants.tileSize / 2;
        position.x = worldPos.x - LevelScreen.tileMap.scrollX;
        position.y = worldPos.y - LevelScreen.tileMap.scrollY;
    }

    /**
     * Each update overwrites the shared swing axis flags, so with mixed sign types the last one
     * updated picks the axis for all of them.
     */
    public void update() {
        if (type == 88 || type == 80) {
            swingingVertical = true;
            swingingHorizontal = false;
        }
        if (type == 96 || type == 104) {
            swingingVertical = false;
            swingingHorizontal = true;
        }
        position.x = worldPos.x - LevelScreen.tileMap.scrollX;
        position.y = worldPos.y - LevelScreen.tileMap.scrollY;
        // signSwingPosition is stepped when swingingHorizontal is set yet is added to y, and
        // signSwingPosition2 the other way round.
        position.y += signSwingPosition;
        position.x += signSwingPosition2;
    }

    public void paint(final Graphics g) {
        // Unlike the other objects, the image is drawn from its top left corner at position, not
        // centred.
        com.taltavik.platform.Bitmap.drawBitmap(g, signImage, position.x, position.y);
    }

    public boolean collide(final GameObject other) {
        return false;
    }

    public static void updateSway() {
        if (swingingHorizontal) {
            swingingVertical = false;
            // Steps 0.8 per call and reverses once past plus or minus signSwingRange (7), then
            // clamps, giving a swing between -7 and 7.
            signSwingPosition += 0.8f * signSwingAmplitudeDirectionX;
            if (signSwingPosition < -signSwingRange || signSwingPosition > signSwingRange) {
                signSwingAmplitudeDirectionX = -signSwingAmplitudeDirectionX;
            }
            signSwingPosition = MathUtils.clamp(signSwingPosition, -signSwingRange, signSwingRange);
            signSwingAmplitudeX += signSwingPosition;
        }
        if (swingingVertical) {
            swingingHorizontal = false;
            signSwingPosition2 += 0.8f * signSwingAmplitudeDirectionY;
            if (signSwingPosition2 < -signSwingRange || signSwingPosition2 > signSwingRange) {
                signSwingAmplitudeDirectionY = -signSwingAmplitudeDirectionY;
            }
            signSwingPosition2 = MathUtils.clamp(signSwingPosition2, -signSwingRange, signSwingRange);
            signSwingAmplitudeY += signSwingPosition2;
        }
    }

    /**
     * swingingHorizontal and swingingVertical are left as they were; update sets them again.
     */
    public static void resetSway() {
        signSwingPosition = 0.0f;
        signSwingPosition2 = 0.0f;
        signSwingAmplitudeDirectionX = 1.0f;
        signSwingAmplitudeDirectionY = 1.0f;
        signSwingAmplitudeX = 0.0f;
        signSwingAmplitudeY = 0.0f;
    }

    public void onEvent(final int eventType) {
    }

}
