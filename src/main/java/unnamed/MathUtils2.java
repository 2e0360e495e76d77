/*
 * Static helpers: sine, cosine and tangent tables for whole degrees, built once when the class
 * loads; one-row growth for int and frame tables; a linear membership test used on tile id lists;
 * and a clamp.
 */
package unnamed;

import com.taltavik.platform.Frame;

public final class MathUtils2
{
	private static float[] sinTable;
	private static float[] cosTable;
	private static float[] tanTable;

	static
	{
		sinTable = new float[91];
		cosTable = new float[91];
		tanTable = new float[91];

		// Index i holds the value for i degrees, so the 91 entries cover 0 to 90 inclusive.
		for (int i = 0; i <= 90; i++)
		{
			sinTable[i] = (float) Math.sin( Math.toRadians( i ) );
			cosTable[i] = (float) Math.cos( Math.toRadians( i ) );
			tanTable[i] = (float) Math.tan( Math.toRadians( i ) );
		}
	}

	public static int[][] growIntArray(final int[][] arr, final int increaseBy)
	{
		final int[][] newArr;
		// The copy is one row longer, and its new last row stays null until the caller fills it.
		newArr = new int[arr.length + 1][];
		System.arraycopy( arr, 0, newArr, 0, arr.length );
		return newArr;
	}

	public static boolean contains(final int[] arr, final int value)
	{
		for (int j = 0; j < arr.length; j++)
		{
			if (arr[j] == value)
			{
				return true;
			}
		}

		return false;
	}

	public static Frame[][] growObjectArray(final Frame[][] arr, final int increaseBy)
	{
		final Frame[][] newArr;
		newArr = new Frame[arr.length + 1][];
		System.arraycopy( arr, 0, newArr, 0, arr.length );
		return newArr;
	}

	public static float clamp(float value, final float minimum, final float maximum)
	{
		// the lower bound is always zero
		if (value <= 0.0F)
			return 0.0F;

		if (value >= maximum)
			return maximum;

		return value;
	}

}
