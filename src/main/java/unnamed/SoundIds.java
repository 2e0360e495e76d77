package unnamed;

/**
 * Ids of the sounds SoundManager registers. Ids are compared as objects, so each is created once.
 */
public final class SoundIds
{
	/**
	 * new Integer makes a distinct object for each id, so an equal value created elsewhere never
	 * matches an identity compare.
	 */
	public static final Integer SOUND_JUMP = new Integer(1);
	public static final Integer SOUND_ANIMAL_DIE = new Integer(2);
	public static final Integer SOUND_FRUIT = new Integer(3);
	public static final Integer SOUND_PLAYER_HURT = new Integer(4);
	public static final Integer SOUND_BOSS_HURT = new Integer(5);
	public static final Integer SOUND_FISH_JUMP = new Integer(6);
	public static final Integer SOUND_DIE = new Integer(7);
	public static final Integer SOUND_GENIE = new Integer(8);
	public static final Integer SOUND_LEVEL_CLEAR = new Integer(9);
}
