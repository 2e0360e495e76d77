/*
 * Axis-aligned box in the same coordinates as the object's position, centred on it. Its size comes
 * from the current animation frame, or from the image when there is no animator, and is then
 * shrunk by width and height percentages. All edges are -1 until setBounds runs.
 */
package unnamed;

public final class Rect
{
    public float top;
    public float right;
    public float bottom;
    public float left;

    public Rect(GameObject gameObject, int widthPercent, int heightPercent)
    {
        bottom = top = right = left = -1.0F;
        setBounds(gameObject, widthPercent, heightPercent);
    }

    public Rect()
    {
        bottom = top = right = left = -1.0F;
    }

    public final float getWidth()
    {
        return right - left;
    }

    public final float getHeight()
    {
        return bottom - top;
    }

    public final void setBounds(GameObject gameObject, int widthPercent, int heightPercent)
    {
        int frameW;
        int frameH;
        // Either animator or image must be set, or this throws a NullPointerException.
        if (gameObject.animator != null)
        {
            frameW = gameObject.animator.getFrameWidth();
            frameH = gameObject.animator.getFrameHeight();
        }
        else
        {
            frameW = gameObject.image.getWidth();
            frameH = gameObject.image.getHeight();
        }

        float posX = gameObject.position.x;
        float posY = gameObject.position.y;

        // The halves use int division before widening, so a frame 25 wide gives halfW 12 and a box
        // 24 wide.
        float halfW = frameW / 2;
        float halfH = frameH / 2;

        left = posX - halfW;
        right = posX + halfW;
        top = posY - halfH;
        bottom = posY + halfH;

        // For a box 40 wide and widthPercent 20, each side moves in 40*20/2/100 = 4, leaving a
        // width of 32.
        float currentWidth = right - left;
        float currentHeight = bottom - top;

        // shrink the box by the given percentages, half on each side
        left += currentWidth * widthPercent / 2.0f / 100.0f;
        right -= currentWidth * widthPercent / 2.0f / 100.0f;
        top += currentHeight * heightPercent / 2.0f / 100.0f;
        bottom -= currentHeight * heightPercent / 2.0f / 100.0f;
    }

    public final String toString()
    {
        return new StringBuffer().append("Rect: ")
                                 .append(left).append(",")
                                 .append(right).append(",")
                                 .append(top).append(",")
                                 .append(bottom).toString();
    }
}
