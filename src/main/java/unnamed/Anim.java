package unnamed;

/**
 * Player and boss animation sequence indices, EggItem trigger and state codes, and sound names
 * (each sound name is the very SoundIds object SoundManager registers).
 */
public final class Anim
{
	// Player sequences (Hazard adds 0 stand, 1 slip, 2 run, 3 jump, 4 hurt, 5 drink, 6 die, 7 throw)
	public static final int SLIDE = 1;
	public static final int RUN = 2;
	public static final int JUMP_UP = 3;
	public static final int HURT = 4;
	public static final int DRINK = 5;
	public static final int DIE_BACKWARD = 6;
	public static final int THROW = 7;
	public static final int STUNNED = -1;

	// Boss sequences (Boss adds 0 attack, 1 die, 2 jump, 3 walk, 4 stand)
	public static final int DIE = 1;
	public static final int JUMP = 2;
	public static final int WALK = 3;
	public static final int STAND = 4;

	// EggItem triggers and states
	public static final int hatchTriggerId = 1;
	public static final int collectTriggerId = 1;
	public static final int hatchReady = 1;
	public static final int hatchDone = 2;
	public static final int collectReady = 1;
	public static final int collectDone = 2;

	// Sounds
	public static final Integer JUMP_SOUND = SoundIds.SOUND_JUMP;
	public static final Integer HURT_SOUND = SoundIds.SOUND_PLAYER_HURT;
	public static final Integer DEATH_SOUND = SoundIds.SOUND_DIE;
	public static final Integer GENIE_SOUND = SoundIds.SOUND_GENIE;
	public static final Integer levelClearSound = SoundIds.SOUND_LEVEL_CLEAR;
	public static final Integer SOUND_HIT = SoundIds.SOUND_BOSS_HURT;
	public static final Integer bgmSound = SoundIds.SOUND_GENIE;
	public static final Integer hatchSound = SoundIds.SOUND_GENIE;
	public static final Integer eggSound = SoundIds.SOUND_FRUIT;
	public static final Integer alertSound = SoundIds.SOUND_FISH_JUMP;
	public static final Integer sfxEmerge = SoundIds.SOUND_FISH_JUMP;
	public static final Integer STOMP_SOUND = SoundIds.SOUND_ANIMAL_DIE;
	public static final Integer HIT = SoundIds.SOUND_ANIMAL_DIE;
	public static final Integer hitSound = SoundIds.SOUND_ANIMAL_DIE;
	public static final Integer hurtSound = SoundIds.SOUND_ANIMAL_DIE;
	public static final Integer deathSound = SoundIds.SOUND_ANIMAL_DIE;
	public static final Integer sfxBounce = SoundIds.SOUND_ANIMAL_DIE;
	public static final Integer SOUND_BOUNCE = SoundIds.SOUND_ANIMAL_DIE;
	public static final Integer sound = SoundIds.SOUND_LEVEL_CLEAR;
}
