package unnamed;

import com.taltavik.platform.ObjectList;
import javax.microedition.lcdui.Graphics;

/**
 * Holds the live object lists and message timers as statics, so only one world exists at a time
 * and each new GameWorld replaces the previous lists.
 */
public final class GameWorld
{
	/**
	 * Cleared before each object's update; an object sets it during its own update to ask to be
	 * removed once that update returns.
	 */
	public static boolean		removeRequested	= false;

	public static ObjectList	gameObjects;
	public static ObjectList	backgroundObjects;
	public static MessageBox	timers;

	public GameWorld()
	{
		gameObjects = new ObjectList();
		backgroundObjects = new ObjectList();
		timers = new MessageBox();

		// Shared bob and sway phases restart with each new world so every level begins in step.
		EggItem.resetBob();

		SwingingSign.resetSway();
	}

	public final void update()
	{
		EggItem.updateBob();
		SwingingSign.updateSway();

		//
		// FOREGROUND OBJECTS
		//

		for (int i = 0; i < gameObjects.size(); i++)
		{
			// Removal inside the loop is followed by --i so the element shifted into slot i is not
			// skipped.
			final GameObject gameObject;
			gameObject = (GameObject )gameObjects.get(i);
			removeRequested = false;

			gameObject.update();

			// remove objects that flagged themselves for removal during update
			if (removeRequested)
			{
				gameObjects.remove( gameObject );
				--i;
				continue;
			}

			// drop objects far outside the screen, except types 150, 1500 and 3000
			boolean offscreen = gameObject.position.x < -Game.screenWidth * 175/100;
			offscreen = offscreen || gameObject.position.x > Game.screenWidth * 175/100;
			offscreen = offscreen || gameObject.position.y < -Game.screenHeight * 175/100;
			offscreen = offscreen || gameObject.position.y > Game.screenHeight * 175/100;
			// Objects of types 150, 1500 and 3000 stay in the list however far away they are.
			if (offscreen && gameObject.type != 150
						 && gameObject.type != 1500
						 && gameObject.type != 3000)
			{
				// reset the tile flag of the removed object
				Constants.visited[gameObject.subType][gameObject.groupId] = false;

				gameObjects.remove( gameObject );
				--i;
			}
		}

		//
		// BACKGROUND OBJECTS
		//

		for (int i = 0; i < backgroundObjects.size(); i++)
		{
			final GameObject gameObject;
			gameObject = (GameObject )backgroundObjects.get(i);
			removeRequested = false;

			gameObject.update();

			// remove objects that flagged themselves for removal during update
			if (removeRequested)
			{
				backgroundObjects.remove( gameObject );
				--i;
				continue;
			}
		}

		// Detect collisions between the player and all other objects
		final GameObject playerController;
		// The player is expected to be in gameObjects; it is skipped below so it never collides
		// with itself.
		playerController = LevelScreen.playerController;
		for (int i = 0; i < gameObjects.size(); i++)
		{
			final GameObject gameObject;
			gameObject = (GameObject )gameObjects.get(i);

			// ignore object if it's the player
			if (playerController == gameObject)
				continue;

			if (playerController.hitbox == null || gameObject.hitbox == null)
				continue;

			// hitbox overlap test
			if (playerController.hitbox.right > gameObject.hitbox.left	&& playerController.hitbox.bottom > gameObject.hitbox.top
									&& gameObject.hitbox.right > playerController.hitbox.left	&& gameObject.hitbox.bottom > playerController.hitbox.top)
			{
				// The object is removed when its collide returns true, but the player's collide
				// still receives it afterwards on the same frame.
				if (gameObject.collide(playerController))
				{
					gameObjects.remove( gameObject );
					--i;
				}

				playerController.collide( gameObject );
			}
		}

		// background objects collision detection
		for (int i = 0; i < backgroundObjects.size(); i++)
		{
			// Background objects are tested against every foreground object with a hitbox, so cost
			// grows with the product of both list sizes.
			final GameObject backgroundObject;
			backgroundObject = (GameObject )backgroundObjects.get(i);

			for (int j = 0; j < gameObjects.size(); j++)
			{
				final GameObject gameObject;
				gameObject = (GameObject )gameObjects.get(j);

				// ignore object if it doesn't have a hitbox
				if (gameObject.hitbox == null)
					continue;

				// only test collisions against obstacle, floor and decor objects and type 1500
				if (MathUtils2.contains(LevelScreen.tileMap.obstacleIds, gameObject.type)
									|| MathUtils2.contains(LevelScreen.tileMap.floorIds, gameObject.type)
									|| MathUtils2.contains(LevelScreen.tileMap.decorIds, gameObject.type)
									|| gameObject.type == 1500)
				{

					// Strict comparisons, so boxes that only share an edge do not count as
					// overlapping.
					if (backgroundObject.hitbox.right > gameObject.hitbox.left	&& backgroundObject.hitbox.bottom > gameObject.hitbox.top
																			&& gameObject.hitbox.right > backgroundObject.hitbox.left	&& gameObject.hitbox.bottom > backgroundObject.hitbox.top)
					{

						gameObject.collide( backgroundObject );

						// A removed backgroundObject is tested against no further objects.
						if (backgroundObject.collide( gameObject ))
						{
							backgroundObjects.remove( backgroundObject );
							--i;
							break;
						}
					}
				}
			}
		}

		// update timers
		MessageBox msgBox = timers;

		// Each timer moves its position by its step every frame, then counts down by real
		// elapsed milliseconds rather than frames.
		for (int i = 0; i < msgBox.messages.size(); i++)
		{
			final Segment timer;
			timer = (Segment )msgBox.messages.get(i);

			timer.position.x += timer.step.x;
			timer.position.y += timer.step.y;

			// time since last message update ("delta time" in milliseconds)
			long currentTime = System.currentTimeMillis();
			long deltaTime = (currentTime - timer.lastUpdateTime);
			timer.count -= (int) deltaTime;
			timer.lastUpdateTime = currentTime;

			if (timer.count <= 0)
			{
				// Index 0 is removed whichever timer ran out, so timers are expected to expire in
				// list order.
				msgBox.messages.removeAt( 0 );
			}
		}
	}

	/**
	 * Foreground objects are drawn first, so background objects are painted on top of them.
	 */
	public static void paint(final Graphics g)
	{
		// render foreground objects
		for (int i = 0; i < gameObjects.size(); i++)
		{
			final GameObject gameObject;
			gameObject = (GameObject )gameObjects.get(i);

			gameObject.paint( g );
		}

		// render background objects
		for (int i = 0; i < backgroundObjects.size(); i++)
		{
			final GameObject gameObject;
			gameObject = (GameObject )backgroundObjects.get(i);

			gameObject.paint( g );
		}
	}

	/**
	 * After this call timers is null, so update and initSubsystems must not run until a new
	 * GameWorld is built.
	 */
	public static void clear()
	{
		gameObjects.clear();
		timers.messages.clear();

		timers.messageFont = null;
		timers				= null;
	}

	/**
	 * Any decor-type object is cast to EggItem here, so every decor type must be an EggItem.
	 */
	public static void initSubsystems()
	{
		// clear the tile flags of decor (egg) objects that have not been collected
		for (int i = 0; i < gameObjects.size(); i++)
		{
			final GameObject gameObject;
			gameObject = (GameObject )gameObjects.get(i);

			if (MathUtils2.contains(LevelScreen.tileMap.decorIds, gameObject.type))
			{
				final EggItem eggItem;
				eggItem = (EggItem) gameObject;

				if (Constants.visited[eggItem.subType][eggItem.groupId] && !eggItem.collected)
					Constants.visited[eggItem.subType][eggItem.groupId] = false;
			}
		}

		gameObjects.clear();
		timers.messages.clear();
	}

	/**
	 * Returns the first matching object for the first point that hits one, checking points in
	 * array order; null when nothing is hit.
	 */
	public final Tile findObjectAt(final Point[] points)
	{
		for (int i = 0; i < points.length; i++)
		{
			final int x;
			x = (int) points[i].x;

			final int y;
			y = (int) points[i].y;

			for (int j = 0; j < gameObjects.size(); j++)
			{
				final GameObject gameObject;
				gameObject = (GameObject )gameObjects.get(j);

				// Skips objects without hitboxes, decor, obstacle and wall objects and types 268, 3, 1500,
				// 150 and 25.
				if (gameObject.hitbox				== null
						|| gameObject.type == 268
						|| MathUtils2.contains(LevelScreen.tileMap.decorIds,		gameObject.type)
						|| MathUtils2.contains(LevelScreen.tileMap.obstacleIds,		gameObject.type)
						|| MathUtils2.contains(LevelScreen.tileMap.wallIds,	gameObject.type)
						|| gameObject.type == 3
						|| gameObject.type == 1500
						|| gameObject.type == 150
						|| gameObject.type == 25)
				{
					continue;
				}

				// Containment is strict, so points on the hitbox border miss.
				if (gameObject.hitbox.left < x && gameObject.hitbox.right > x)
				{
					if (gameObject.hitbox.top < y && gameObject.hitbox.bottom > y)
					{

						final Tile hit;
						hit = new Tile();
						hit.tileId = gameObject.type;
						hit.position.x = gameObject.hitbox.left;
						hit.position.y = gameObject.hitbox.top;
						hit.occupant = gameObject;
						return hit;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Same as findObjectAt except that obstacle types can be returned.
	 */
	public final Tile findObjectOrObstacleAt(final Point[] points)
	{
		for (int i = 0; i < points.length; i++)
		{
			final int x;
			x = (int) points[i].x;

			final int y;
			y = (int) points[i].y;

			for (int j = 0; j < gameObjects.size(); j++)
			{
				final GameObject gameObject;
				gameObject = (GameObject )gameObjects.get(j);

				if (gameObject.hitbox				== null
						|| gameObject.type == 268
						|| MathUtils2.contains(LevelScreen.tileMap.decorIds,		gameObject.type)
						|| MathUtils2.contains(LevelScreen.tileMap.wallIds,	gameObject.type)
						|| gameObject.type == 3
						|| gameObject.type == 1500
						|| gameObject.type == 150
						|| gameObject.type == 25)
				{
					continue;
				}

				if (gameObject.hitbox.left < x && gameObject.hitbox.right > x)
				{
					if (gameObject.hitbox.top < y && gameObject.hitbox.bottom > y)
					{

						final Tile hit;
						hit = new Tile();
						hit.tileId = gameObject.type;
						hit.position.x = gameObject.hitbox.left;
						hit.position.y = gameObject.hitbox.top;
						hit.occupant = gameObject;
						return hit;
					}
				}
			}
		}

		return null;
	}

}
