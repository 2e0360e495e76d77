/*
 * A mutable float pair with a length and point subtraction. The no-argument constructor starts at
 * (1, 1), not zero.
 */
package unnamed;

public final class Vector2
{
	public float x;
	public float y;

	public final String toString()
	{
		return "x: " + this.x + " y: " +this.y;
	}

	public Vector2(final float x, final float y)
	{
		this.x = x;
		this.y = y;
	}

	public Vector2() { this.x = this.y = 1; }

	public final float length()
	{
		return (float) Math.sqrt( (this.x * this.x) + (this.y * this.y) );
	}

	/**
	 * Returns pos1 minus pos2: for example, (5,7) minus (2,3) gives (3,4), whose length is 5.
	 */
	public static Vector2 subtract(final Point pos1, final Point pos2)
	{
		return new Vector2( pos1.x - pos2.x, pos1.y - pos2.y );
	}

}
