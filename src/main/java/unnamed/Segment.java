package unnamed;

public final class Segment
{
	public String name;
	public int count;
	public Point position;
	public Point step;
	public long lastUpdateTime;
	/**
	 * The position is scaled by 1000 in place, so the caller's Point changes too.
	 */
	public Segment(String name, int duration, Point position, Point step)
	{
		this.name = name;
		this.count = duration;

		this.position = position;
		this.position.x *= 1000.0f;
		this.position.y *= 1000.0f;

		this.step = step;

		this.lastUpdateTime = System.currentTimeMillis();

	}

}
