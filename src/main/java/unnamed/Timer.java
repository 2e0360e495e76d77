package unnamed;

/**
 * Owner of a TimerCallbackTask; firing it runs nothing, as no timer callback exists in the game.
 */
final class Timer
{
	/**
	 * Does nothing with the timer it is given.
	 */
	static void fire(Timer timer)
	{
	}
}
