package unnamed;

/**
 * Player and boss animation sequence indices, and EggItem trigger and state codes.
 */
public final class Anim
{
	// Player sequences (Hazard adds 0 stand, 1 slip, 2 run, 3 jump, 4 hurt, 5 drink, 6 die, 7 throw)
	public static final int SLIDE = 1;
	/**
	 * Each value is the index of that sequence in Hazard's list above. Changing one plays a
	 * different animation.
	 */
	public static final int RUN = 2;
	public static final int JUMP_UP = 3;
	public static final int HURT = 4;
	public static final int DRINK = 5;
	public static final int DIE_BACKWARD = 6;
	public static final int THROW = 7;
	// No sequence has index -1, so the player never plays STUNNED and no event carries it.
	public static final int STUNNED = -1;

	// Boss sequences (Boss adds 0 attack, 1 die, 2 jump, 3 walk, 4 stand)
	public static final int DIE = 1;
	public static final int JUMP = 2;
	public static final int WALK = 3;
	public static final int STAND = 4;

	// EggItem triggers and states
	public static final int hatchTriggerId = 1;
	/**
	 * Hatch and collect share trigger id 1. Both state pairs count 1 for started and 2 for done.
	 */
	public static final int collectTriggerId = 1;
	public static final int hatchStarted = 1;
	public static final int hatchDone = 2;
	public static final int collectStarted = 1;
	public static final int collectDone = 2;
}
