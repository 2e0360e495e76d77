/*
 * Small numeric helpers for game code, plus sine, cosine and tangent tables for whole degrees 0 to
 * 90, filled once when the class loads.
 */
package unnamed;

public final class MathUtils
{

    private static float sinTable[] = new float[91];
    private static float cosTable[] = new float[91];
    private static float tanTable[] = new float[91];

    public MathUtils()
    {
    }

    /**
     * Returns min for cur at or below min and max for cur at or above max.
     */
    public static float clamp(float cur, float min, float max)
    {
        if(cur <= min)
            return min;
        if(cur >= max)
            return max;
        else
            return cur;
    }

    public static boolean containsInt(int array[], int val)
    {
        for(int i = 0; i < array.length; i++)
            if(array[i] == val)
                return true;

        return false;
    }

    /**
     * lerp(10, 20, 0.25) gives 12.5; percent outside 0 to 1 extrapolates.
     */
    public static float lerp(float a, float b, float percent)
    {
        return a + percent * (b - a);
    }

    /**
     * Sum of the axis distances, truncated to int: (0,0) to (3.5,4) gives 7.
     */
    public static int manhattanDistance(Point p1, Point p2)
    {
        return (int)(Math.abs(p1.x - p2.x) + Math.abs(p1.y - p2.y));
    }

    public static int absDifference(float a, float b)
    {
        return (int)Math.abs(a - b);
    }

    // Steps by a fixed 32 units towards the target; maxDelta is not used
    public static float moveTowards(float cur, float target, float maxDelta)
    {
        // From 0 towards 50 this gives 32, then 50, because an overshoot is clamped to the target.
        if(cur == target)
            return cur;
        int dir = 1;
        if(target < cur)
            dir = -1;
        float val = cur + 32F * (float)dir;
        if(dir == 1 && val >= target || dir == -1 && val <= target)
            val = target;
        return val;
    }

    static 
    {
        for(int i = 0; i <= 90; i++)
        {
            sinTable[i] = (float)Math.sin((i * 3.141592653589793D) / 180D);
            cosTable[i] = (float)Math.cos((i * 3.141592653589793D) / 180D);
            tanTable[i] = (float)Math.tan((i * 3.141592653589793D) / 180D);
        }

    }
}
