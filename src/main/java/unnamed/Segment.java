package unnamed;

public final class Segment
{
	public String name;
	public int count;
	public Point start;
	public Point end;
	public long startTime;
	/**
	 * The start point is scaled by 1000 in place, so the caller's Point changes too.
	 */
	public Segment(String name, int duration, Point start, Point end)
	{
		this.name = name;
		this.count = duration;

		this.start = start;
		this.start.x *= 1000.0f;
		this.start.y *= 1000.0f;

		this.end = end;

		this.startTime = System.currentTimeMillis();

	}

}
