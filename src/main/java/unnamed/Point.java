package unnamed;

/**
 * Mutable 2D point of floats; fields are public and changed in place. The no-argument
 * constructor gives (0, 0).
 */
public final class Point
{
	public float x;
	public float y;

	public Point()
	{
	}

	/**
	 * Stores both coordinates exactly as given.
	 */
	public Point(final float x, final float y)
	{
		this.x = x;
		this.y = y;
	}
}
