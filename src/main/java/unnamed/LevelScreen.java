/*
 * Runs one level of the game as a state machine kept in the static gameState. onUpdate advances
 * the current state and onPaint draws it. The key and pointer handlers act on buttons according to
 * that state. A level loads in two steps: loadLevel shows the loading screen, and the next
 * onUpdate builds the map, the player, the background scene and the layout. After that, play,
 * pause, control-layout editing, the lives screen, level complete, game over and the story pages
 * hand over to one another through gameState. The static tileMap, currentMode, playerController
 * and instance are shared with the rest of the game, and releaseResources must run before
 * loadLevel loads another level.
 */
package unnamed;

import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.ObjectList;
import com.taltavik.platform.PlatformService;
import com.taltavik.platform.SoundEntry;
import com.taltavik.platform.Storage;

import javax.microedition.lcdui.Graphics;

public final class LevelScreen extends Screen {

	/**
	 * Loading-bar sizes are computed from Game.screenWidth when the screen is constructed, and the
	 * widths use integer math. On a 480-wide screen the outer bar is 384 by 12 and the inner bar
	 * 379 by 7.2. Game.screenWidth must already hold the real size when this object is created.
	 */
	private float loadBarWidth = Game.screenWidth * 80 / 100;
	private float loadBarHeight = Game.screenWidth * 2.5F / 100.0F;
	private float progressBarWidth = Game.screenWidth * 79 / 100;
	private float progressBarHeight = Game.screenWidth * 1.5F / 100.0F;
	/**
	 * worldNumber and levelNumber choose the map in onUpdate, and only values 1 to 5 are matched.
	 * The next-level button advances them in place before the level is reloaded.
	 */
	public static int worldNumber;
	public static int levelNumber;
	/**
	 * Every update, paint and input branch reads this value. Loading passes through 201 and then
	 * 2011. Most play branches treat 202, 203 and 206 alike, but only 203 takes movement input,
	 * and releaseResources leaves it at -1.
	 */
	public static int gameState;
	/**
	 * Saved by pauseGame and restored by resumeGame. drawPauseMenu also switches to it briefly so
	 * the scene behind the menu is drawn.
	 */
	private static int previousGameState;
	private int storyId;
	/**
	 * Counts updates while a story page is shown (states 217 and 218). Taps are ignored until it
	 * reaches 30, and startStory sets it back to 0.
	 */
	private int frameCounter;
	public float scrollX;
	/**
	 * Holds 0 outside loading, so the cap in onPaint keeps loadProgress at 0 until onUpdate sets
	 * this to the inner bar width.
	 */
	private float loadProgressMax;
	private float loadProgress;
	/**
	 * Scene chosen per map in onUpdate. Its update, paint and backgroundMusic are used in play.
	 * releaseResources sets it to null, so the music helpers below only work while a level is
	 * loaded.
	 */
	public static Background currentMode;
	public static Constants tileMap;
	public static Hazard playerController;
	public static LevelScreen instance;
	public GameWorld objectManager;
	private Bitmap backgroundImage;
	private Bitmap poleImage;
	private Font2 gameOverFont;
	private Point pauseIconPos;
	private Point resumeButtonPos;
	private Point restartButtonPos;
	private Point quitButtonPos;
	private Point poleImagePos;
	public Point spawnPoint;
	private Point checkpointPos;
	private Point centerPos;
	private Point nextLevelButtonPos;
	private Point retryButtonPos;
	private Point menuButtonPos;
	private Point gameOverButtonPos;
	private Point gameOverMenuPos;
	private float loadBarY = Game.screenHeight * 90 / 100;
	private float progressBarY;
	/**
	 * Layout-editor (state 212) drag tracking: an id of -99 with its flag false means no finger
	 * holds that button. These are kept apart from the play-time button ids further down.
	 */
	private int leftPointerId;
	private boolean leftPointerActive;
	private int rightPointerId;
	private boolean rightPointerActive;
	private int attackPointerId;
	private boolean attackPointerActive;
	private int jumpPointerId;
	private boolean jumpPointerActive;
	/**
	 * Top-left corners of the four on-screen control buttons. initButtonPositions sets the
	 * defaults, and "x,y" strings in Storage can replace them.
	 */
	private Point forwardPointPos;
	private Point backwardPointPos;
	private Point attackPointPos;
	private Point jumpPointPos;
	private Point scorePos;
	private Point lifeCountPos;
	private Point starCountPos;
	/**
	 * An x of 0 means no respawn point has been set, so state 214 restarts from spawnPoint.
	 * restartLevel sets it back to zero.
	 */
	public Point respawnPoint;
	public int lives;
	/**
	 * Pointer that pressed each control during play. Releases are matched against these ids. A
	 * release sets the id to -9999, and pressing the opposite direction sets it to -1, so a later
	 * release of that pointer no longer matches.
	 */
	private int leftButtonId;
	private int rightButtonId;
	private int attackButtonId;
	private int jumpButtonId;
	public int stars;
	/**
	 * Set only for world 2-1, 3-1 and 4-2. It hides the left and right buttons, ignores their
	 * touches and most of their keys, and makes spawnBonusEnemies add flying enemies.
	 */
	public boolean hasBonusEnemies;
	public boolean hasPendingSave;
	public boolean hasRightSideLayout;
	public float bonusEnemyOffset;
	public float autoScrollSpeed;
	public float walkInSpeed;
	public boolean isLeftHeld;
	public boolean isRightHeld;
	private Point livesHeadPos;
	private Point completeHeadPos;
	public Point exitTouchPos;
	private String levelTitle;
	private ObjectList tipList;
	private int tipTimer;
	private StringList currentTip;
	private Bitmap[] storyImages;
	private int storyPage;
	private int storyPageCount;
	private Point skipButtonPos;
	private int endScreenId;
	private boolean leftButtonPressed;
	private boolean rightButtonPressed;
	private boolean attackButtonPressed;
	private boolean jumpButtonPressed;
	/**
	 * Counts updates on the lives screen (state 214). onPlayerDied sets it to 0.
	 */
	private int stateTimer;
	/**
	 * Set when back is pressed while SOUND_GENIE is playing. resumeGame then swaps that sound in
	 * instead of the background music, and resume() skips the music while it is set.
	 */
	private boolean resumeMusicPending;
	public boolean isLeftSideEnd;

	/**
	 * Starts a fresh run with 6 lives and no stars. loadLevel only prepares the loading screen;
	 * the map itself is built on the first onUpdate.
	 */
	public LevelScreen() {
		storyId = -1;
		scrollX = 0;
		hasBonusEnemies = false;
		hasPendingSave = false;
		leftPointerId = -99;
		rightPointerId = -99;
		attackPointerId = -99;
		jumpPointerId = -99;
		isLeftHeld = false;
		isRightHeld = false;
		// The fruit count shown in the HUD is static. It is zeroed here, and restartLevel below
		// leaves it unchanged.
		EggItem.collectedCount = 0;
		stars = 0;
		lives = 6;
		loadLevel();
	}

	/**
	 * Used by the constructor and by the next-level button after releaseResources. State 201 makes
	 * the next onUpdate do the real loading.
	 */
	private void loadLevel() {
		gameState = 201;
		backgroundImage = new Bitmap("images/levelSelect/background.png");
		poleImage = new Bitmap("/images/menu/__pole.png");
		createLoadingTips();
		// Started before loading begins; onUpdate calls stopRenderThread once the load in state
		// 201 completes.
		PlatformService.startRenderThread();
	}

	/**
	 * Each StringList is one tip, and each of its strings is one line that onPaint draws on the
	 * loading screen.
	 */
	private void createLoadingTips() {
		tipList = new ObjectList();
		tipList.add(new StringList((new String[] {
			"Collecting 100 fruits will ", "provide you one free life."
		})));
		tipList.add(new StringList((new String[] {
			"Try to explore full map, ", "you may find something useful."
		})));
		tipList.add(new StringList((new String[] {
			"You can change control positions", " in game pause menu."
		})));
		tipList.add(new StringList((new String[] {
			"Press jump twice to jump higher."
		})));
		tipList.add(new StringList((new String[] {
			"Throw stones on Boss's head to hurt him."
		})));
		tipList.add(new StringList((new String[] {
			"You have limited stones to throw,", " Use carefully."
		})));
		tipList.add(new StringList((new String[] {
			"some objects can be broken with stones."
		})));
		tipList.add(new StringList((new String[] {
			"To get future updates about this game,", " Like us on Facebook."
		})));
		tipList.add(new StringList((new String[] {
			"Visit www.playstudio.example for more games."
		})));
		tipList.add(new StringList((new String[] {
			"Love this game?", "please rate 5 stars ", "to help improve us better."
		})));
		tipList.add(new StringList((new String[] {
			"You can jump on enemy head,", "to kill them."
		})));
		tipTimer = 0;
		// pickTip needs tipList filled, so this call must stay after the adds above.
		currentTip = pickTip();
	}

	// Places the camera around the given point and keeps it inside the map bounds
	private void clampCamera(Point point) {
		tileMap.scrollY = point.y - Game.screenHeight / 2;
		if (tileMap.scrollY < 0)
			tileMap.scrollY = 0;
		else
		if (tileMap.scrollY + Game.screenHeight >= Constants.mapRows * Constants.tileSize)
			tileMap.scrollY = Constants.mapRows * Constants.tileSize - Game.screenHeight;
		// Horizontally the point is kept 25% in from the left when the checkpoint lies right of
		// the spawn. In the other case it is kept 80% in. For a 480-wide screen and point.x 500,
		// the offsets are 120 and 384. The camera then stays between 0 and the map's right end.
		if (hasRightSideLayout) {
			tileMap.scrollX = point.x - ((Game.screenWidth * 25) / 100);
			if (tileMap.scrollX <= 0)
				tileMap.scrollX = 0;
			else
			if (tileMap.scrollX + Game.screenWidth >= Constants.mapCols * Constants.tileSize)
				tileMap.scrollX = Constants.mapCols * Constants.tileSize - Game.screenWidth;
		} else {
			tileMap.scrollX = point.x - ((Game.screenWidth * 80) / 100);
			if (tileMap.scrollX <= 0)
				tileMap.scrollX = 0;
			else
			if (tileMap.scrollX + Game.screenWidth >= Constants.mapCols * Constants.tileSize)
				tileMap.scrollX = Constants.mapCols * Constants.tileSize - Game.screenWidth;
		}
	}

	/**
	 * One frame of logic. Input.update runs first in every state, then exactly one branch runs for
	 * the current gameState.
	 */
	public final void onUpdate() {
		Input.update();
		if (gameState == 201) {
			System.out.println("loading Data");
			try {
				// Multiplying by 100 and dividing by 100 leaves progressBarWidth unchanged. The
				// cap in onPaint therefore lets loadProgress reach exactly the width that state
				// 2011 waits for.
				loadProgressMax = (progressBarWidth * 100F) / 100F;
				instance = this;
				objectManager = new GameWorld();
				// Boss.weaponType by world: 1 gives 101, 2 gives 102, 3 gives 103, 4 gives 105 and
				// 5 gives 104. Any other world keeps the previous value.
				if (worldNumber == 1)
					Boss.weaponType = 101;
				else
				if (worldNumber == 2)
					Boss.weaponType = 102;
				else
				if (worldNumber == 3)
					Boss.weaponType = 103;
				else
				if (worldNumber == 4)
					Boss.weaponType = 105;
				else
				if (worldNumber == 5)
					Boss.weaponType = 104;
				Boss.isDead = false;
				int level = levelNumber;
				// mapSize only carries column and row counts into the Constants constructor. For
				// example, world 3 level 3 gives 800 by 30. A world or level outside 1 to 5 leaves
				// both as Animation's constructor set them.
				Animation mapSize = new Animation();
				if (worldNumber == 1) {
					if (level == 1) {
						mapSize.column = 350;
						mapSize.row = 25;
					} else
					if (level == 2) {
						mapSize.column = 400;
						mapSize.row = 80;
					} else
					if (level == 3) {
						mapSize.column = 350;
						mapSize.row = 20;
					} else
					if (level == 4) {
						mapSize.column = 52;
						mapSize.row = 185;
					} else
					if (level == 5) {
						mapSize.column = 225;
						mapSize.row = 200;
					}
				} else
				if (worldNumber == 2) {
					if (level == 1) {
						mapSize.column = 300;
						mapSize.row = 30;
					} else
					if (level == 2) {
						mapSize.column = 29;
						mapSize.row = 400;
					} else
					if (level == 3) {
						mapSize.column = 350;
						mapSize.row = 30;
					} else
					if (level == 4) {
						mapSize.column = 450;
						mapSize.row = 325;
					} else
					if (level == 5) {
						mapSize.column = 300;
						mapSize.row = 150;
					}
				} else
				if (worldNumber == 3) {
					if (level == 1) {
						mapSize.column = 350;
						mapSize.row = 30;
					} else
					if (level == 2) {
						mapSize.column = 80;
						mapSize.row = 100;
					} else
					if (level == 3) {
						mapSize.column = 800;
						mapSize.row = 30;
					} else
					if (level == 4) {
						mapSize.column = 290;
						mapSize.row = 50;
					} else
					if (level == 5) {
						mapSize.column = 450;
						mapSize.row = 80;
					}
				} else
				if (worldNumber == 4) {
					if (level == 1) {
						mapSize.column = 500;
						mapSize.row = 25;
					} else
					if (level == 2) {
						mapSize.column = 600;
						mapSize.row = 30;
					} else
					if (level == 3) {
						mapSize.column = 750;
						mapSize.row = 30;
					} else
					if (level == 4) {
						mapSize.column = 200;
						mapSize.row = 100;
					} else
					if (level == 5) {
						mapSize.column = 600;
						mapSize.row = 100;
					}
				} else
				if (worldNumber == 5) {
					if (level == 1) {
						mapSize.column = 600;
						mapSize.row = 70;
					} else
					if (level == 2) {
						mapSize.column = 700;
						mapSize.row = 50;
					} else
					if (level == 3) {
						mapSize.column = 750;
						mapSize.row = 50;
					} else
					if (level == 4) {
						mapSize.column = 700;
						mapSize.row = 25;
					} else
					if (level == 5) {
						mapSize.column = 650;
						mapSize.row = 70;
					}
				}
				tileMap = new Constants(mapSize.column, mapSize.row);
				// Both flags are reset before the map is chosen. Only the three bonus levels below
				// set hasBonusEnemies again.
				hasBonusEnemies = false;
				hasPendingSave = false;
				// In every world the map folder and scene follow the level number: 1 and 2 use
				// jungle maps with JungleBackground, 3 water with WaterWorldScene, 4 night with
				// LevelScene, and 5 boss with CaveLevel.
				if (worldNumber == 1) {
					if (levelNumber == 1) {
						tileMap.loadMap("/maps/jungle/w_1_1.dat");
						currentMode = new JungleBackground();
					} else
					if (levelNumber == 2) {
						tileMap.loadMap("/maps/jungle/w_1_2.dat");
						currentMode = new JungleBackground();
					} else
					if (levelNumber == 3) {
						tileMap.loadMap("/maps/water/w_1_3.dat");
						currentMode = new WaterWorldScene();
					} else
					if (levelNumber == 4) {
						tileMap.loadMap("/maps/night/w_1_4.dat");
						currentMode = new LevelScene();
					} else
					if (levelNumber == 5) {
						tileMap.loadMap("/maps/boss/w_1_5.dat");
						currentMode = new CaveLevel();
					}
				} else
				if (worldNumber == 2) {
					if (levelNumber == 1) {
						tileMap.loadMap("/maps/jungle/w_2_1.dat");
						currentMode = new JungleBackground();
						hasBonusEnemies = true;
						hasPendingSave = false;
					} else
					if (levelNumber == 2) {
						tileMap.loadMap("/maps/jungle/w_2_2.dat");
						currentMode = new JungleBackground();
					} else
					if (levelNumber == 3) {
						tileMap.loadMap("/maps/water/w_2_3.dat");
						currentMode = new WaterWorldScene();
					} else
					if (levelNumber == 4) {
						tileMap.loadMap("/maps/night/w_2_4.dat");
						currentMode = new LevelScene();
					} else
					if (levelNumber == 5) {
						tileMap.loadMap("/maps/boss/w_2_5.dat");
						currentMode = new CaveLevel();
					}
				} else
				if (worldNumber == 3) {
					if (levelNumber == 1) {
						tileMap.loadMap("/maps/jungle/w_3_1.dat");
						currentMode = new JungleBackground();
						hasBonusEnemies = true;
						hasPendingSave = false;
					} else
					if (levelNumber == 2) {
						tileMap.loadMap("/maps/jungle/w_3_2.dat");
						currentMode = new JungleBackground();
					} else
					if (levelNumber == 3) {
						tileMap.loadMap("/maps/water/w_3_3.dat");
						currentMode = new WaterWorldScene();
					} else
					if (levelNumber == 4) {
						tileMap.loadMap("/maps/night/w_3_4.dat");
						currentMode = new LevelScene();
					} else
					if (levelNumber == 5) {
						tileMap.loadMap("/maps/boss/w_3_5.dat");
						currentMode = new CaveLevel();
					}
				} else
				if (worldNumber == 4) {
					if (levelNumber == 1) {
						tileMap.loadMap("/maps/jungle/w_4_1.dat");
						currentMode = new JungleBackground();
					} else
					if (levelNumber == 2) {
						tileMap.loadMap("/maps/jungle/w_4_2.dat");
						currentMode = new JungleBackground();
						hasBonusEnemies = true;
						hasPendingSave = false;
					} else
					if (levelNumber == 3) {
						tileMap.loadMap("/maps/water/w_4_3.dat");
						currentMode = new WaterWorldScene();
					} else
					if (levelNumber == 4) {
						tileMap.loadMap("/maps/night/w_4_4.dat");
						currentMode = new LevelScene();
					} else
					if (levelNumber == 5) {
						tileMap.loadMap("/maps/boss/w_4_5.dat");
						currentMode = new CaveLevel();
					}
				} else
				if (worldNumber == 5)
					if (levelNumber == 1) {
						tileMap.loadMap("/maps/jungle/w_5_1.dat");
						currentMode = new JungleBackground();
					} else
					if (levelNumber == 2) {
						tileMap.loadMap("/maps/jungle/w_5_2.dat");
						currentMode = new JungleBackground();
					} else
					if (levelNumber == 3) {
						tileMap.loadMap("/maps/water/w_5_3.dat");
						currentMode = new WaterWorldScene();
					} else
					if (levelNumber == 4) {
						tileMap.loadMap("/maps/night/w_5_4.dat");
						currentMode = new LevelScene();
					} else
					if (levelNumber == 5) {
						tileMap.loadMap("/maps/boss/w_5_5.dat");
						currentMode = new CaveLevel();
					}
				// Searches the whole map, given in pixels, for code 50. If a map lacks it,
				// spawnPoint is null and the code below throws. The catch then reports the error
				// and gameState stays 201, so the next onUpdate runs the whole load again.
				spawnPoint = tileMap.findTile(0, 0, Constants.mapCols * Constants.tileSize,
						Constants.mapRows * Constants.tileSize, 50);
				checkpointPos = tileMap.findTile(0, 0, Constants.mapCols * Constants.tileSize,
						Constants.mapRows * Constants.tileSize, 48);
				// A checkpoint (code 48) to the right of the spawn selects the 25% horizontal
				// camera offset in clampCamera. No checkpoint, or one at or left of the spawn,
				// selects 80%.
				if (checkpointPos != null && checkpointPos.x > spawnPoint.x)
					hasRightSideLayout = true;
				else
					hasRightSideLayout = false;
				Point exitPos;
				// If this object is absent, isLeftSideEnd keeps whatever value it had before.
				// It is true when the object lies in the left half of the map.
				if ((exitPos = tileMap.findTile(0, 0, Constants.mapCols * Constants.tileSize,
						Constants.mapRows * Constants.tileSize, 49)) != null)
					isLeftSideEnd = tileMap.pixelWidth - exitPos.x > exitPos.x;
				// Must run before pauseIconPos is built further down, which reads
				// Resources.pauseIcon, and before clampCamera and the player use level assets.
				Resources.loadAssets();
				clampCamera(spawnPoint);
				// The player is created after the camera is placed. spawnBonusEnemies reads its
				// position later, so that call has to stay after this line.
				playerController = new Hazard(objectManager);
				// Defaults are set first so the stored positions read next can overwrite them.
				initButtonPositions();
				String backward;
				// The layout editor saves each position as "x,y" and the value is split at the
				// first comma, so "36.0,256.0" gives x 36 and y 256. A value with no comma makes
				// substring throw, and the catch below handles it.
				if ((backward = Storage.read("backwardPoint")) != null) {
					backwardPointPos.x = Float.parseFloat(backward.substring(0, backward.indexOf(',')));
					backwardPointPos.y = Float.parseFloat(backward.substring(1 + backward.indexOf(',')));
				}
				String forward;
				if ((forward = Storage.read("forwardPoint")) != null) {
					forwardPointPos.x = Float.parseFloat(forward.substring(0, forward.indexOf(',')));
					forwardPointPos.y = Float.parseFloat(forward.substring(1 + forward.indexOf(',')));
				}
				String jump;
				if ((jump = Storage.read("jumpPoint")) != null) {
					jumpPointPos.x = Float.parseFloat(jump.substring(0, jump.indexOf(',')));
					jumpPointPos.y = Float.parseFloat(jump.substring(1 + jump.indexOf(',')));
				}
				String attack;
				if ((attack = Storage.read("attackPoint")) != null) {
					attackPointPos.x = Float.parseFloat(attack.substring(0, attack.indexOf(',')));
					attackPointPos.y = Float.parseFloat(attack.substring(1 + attack.indexOf(',')));
				}
				// HUD counters sit on a row at 5% of the height. The pause-menu buttons are stored
				// as top-left corners, while the level-complete and game-over buttons are centres
				// that are drawn and hit-tested half a size either side.
				scorePos = new Point((Game.screenWidth * 70) / 100, (Game.screenHeight * 5) / 100);
				Point center = new Point(Game.screenWidth / 2, Game.screenHeight / 2);
				poleImagePos = new Point((40.6F * Game.screenWidth) / 100F,
						(8.5F * Game.screenHeight) / 100F);
				quitButtonPos = new Point((38.3F * Game.screenWidth) / 100F,
						(78 * Game.screenHeight) / 100);
				restartButtonPos = new Point((34 * Game.screenWidth) / 100,
						(53 * Game.screenHeight) / 100);
				resumeButtonPos = new Point((34.6F * Game.screenWidth) / 100F,
						(32 * Game.screenHeight) / 100);
				// On 480 by 320 the centre is (240, 160), so next, retry and menu land at (96,
				// 272), (240, 272) and (384, 272).
				nextLevelButtonPos = new Point(center.x - (Game.screenWidth * 30) / 100,
						center.y + (Game.screenHeight * 35) / 100);
				retryButtonPos = new Point(center.x, center.y + (Game.screenHeight * 35) / 100);
				menuButtonPos = new Point(center.x + (Game.screenWidth * 30) / 100,
						center.y + (Game.screenHeight * 35) / 100);
				// Places the icon flush against the right edge at the top.
				pauseIconPos = new Point(Game.screenWidth - Resources.pauseIcon.getWidth(), 0);
				lifeCountPos = new Point((Game.screenWidth * 5) / 100, (Game.screenHeight * 5) / 100);
				starCountPos = new Point((Game.screenWidth * 35) / 100, (Game.screenHeight * 5) / 100);
				gameOverButtonPos = new Point(center.x, center.y + (Game.screenHeight * 5) / 100);
				gameOverMenuPos = new Point(center.x, center.y + (Game.screenHeight * 30) / 100);
				centerPos = new Point(center.x, center.y);
				respawnPoint = new Point();
				SoundManager.loadSounds();
				spawnBonusEnemies();
				// Public speeds read by other game code; they are set again on every load.
				autoScrollSpeed = 4F;
				walkInSpeed = 3F;
				livesHeadPos = new Point((Game.screenWidth * 30) / 100, (Game.screenHeight * 67) / 100);
				completeHeadPos = new Point((Game.screenWidth * 30) / 100, (Game.screenHeight * 54) / 100);
				exitTouchPos = new Point();
				// Any failure is swallowed, so on a first load gameOverFont can stay null while
				// screens 205, 214 and 215 draw with it.
				loadGameOverFont();
				// Gives, for example, "WORLD 2-3". It is shown on the pause, complete and lives
				// screens.
				levelTitle = (new StringBuffer()).append("WORLD ").append(worldNumber).append("-")
						.append(levelNumber).toString();
				// State 2011 is reached only when every step above succeeded. The loading screen
				// keeps drawing until the bar is full.
				gameState = 2011;
				PlatformService.stopRenderThread();
			} catch (Exception exception) {
				// The state is still 201 after an error, so loading is tried again on the next
				// update.
				PlatformService.showError((new StringBuffer()).append("ex ").append(exception).toString());
			}
			System.out.println("loaded game");
		} else
		if (gameState == 2011) {
			// Waits for onPaint to fill the bar at 1.5 per paint, about 253 paints for a 379-wide
			// bar. World 1-1 opens with the story, and music starts later from state 221. All
			// other levels go straight to 202 with music. The loading-screen image and tips are
			// then dropped because onPaint no longer uses them.
			if (loadProgress >= progressBarWidth) {
				if (worldNumber == 1 && levelNumber == 1)
					startStory(501);
				else {
					gameState = 202;
					playBackgroundMusic();
				}
				backgroundImage = null;
				loadProgressMax = 0;
				tipList = null;
				tipTimer = 0;
				currentTip = null;
			}
		} else
		if (gameState == 203 || gameState == 202 || gameState == 206) {
			currentMode.update();
		} else
		if (gameState == 209) {
			String name;
			// Prompts for a name on each update in this state. A non-blank name different from
			// Config.topName is stored untrimmed, even though the comparison trims it, and
			// topScore is written next to it as text.
			if ((name = GameMIDlet.instance.getUserInput("Enter Name")) != null &&
					name.trim().length() != 0 &&
					!name.trim().equals(Config.topName)) {
				Config.topName = name;
				Storage.write("topName", Config.topName);
				Storage.write("topScore", (new StringBuffer()).append(Config.topScore).append("").toString());
			}
		} else
		if (gameState == 214) {
			// Waits on the lives screen, then puts the player back at the start or the last respawn point
			stateTimer++;
			// onPlayerDied set stateTimer to 0, so the respawn happens on the 91st update of the
			// lives screen.
			if (stateTimer > 90) {
				tileMap.reset();
				// tileMap.reset runs on both paths, so the map is restored before the player is
				// placed.
				if (respawnPoint.x == 0) {
					clampCamera(spawnPoint);
					playerController.reset();
					gameState = 202;
				} else {
					clampCamera(respawnPoint);
					Hazard.onGround = true;
					playerController.idle(false, -1);
					playerController.reset();
					playerController.hitbox.setBounds(playerController, playerController.hitWidth,
							playerController.hitHeight);
					// Player coordinates are on-screen: the world point minus the scroll. On a
					// 480-wide screen with the 25% offset, a respawn x of 900 gives scrollX 780
					// and position.x 120, unless the map edge clamps it. On y the player is placed
					// half a hitbox above the point.
					playerController.position.x = respawnPoint.x - tileMap.scrollX;
					playerController.position.y = (respawnPoint.y - tileMap.scrollY) -
							playerController.hitbox.getHeight() / 2.0F;
					// reset() took the dead zone from the map spawn; it starts here instead.
					playerController.resetCameraBounds();
					gameState = 202;
				}
				// Both paths continue here: the countdown is refilled, the player becomes
				// invulnerable, movement is released, subsystems are reinitialised, sounds restart
				// and bonus enemies are added again.
				playerController.countdown.segmentCount = playerController.countdown.segments;
				playerController.invulnerable = true;
				rightButtonId = -1;
				leftButtonId = -1;
				stopMovingLeft();
				stopMovingRight();
				GameWorld.initSubsystems();
				SoundManager.stopAllSounds();
				playBackgroundMusic();
				spawnBonusEnemies();
			}
		} else
		if (gameState == 216) {
			// World 5 level 5 shows the ending story instead of the level-complete screen. This state
			// calls it on every update while gameState stays 216.
			if (worldNumber == 5 && levelNumber == 5)
				startStory(502);
			else
				showLevelComplete();
			// The scene keeps updating behind the story or the completion screen for this frame.
			currentMode.update();
		} else
		if (gameState == 219)
			Config.changeView(endScreenId);
		else
		if (gameState == 220) {
			// In state 220 only objects of type 271 are updated. A tap notifies the same objects
			// through notifyPopups.
			for (int i = 0; i < GameWorld.gameObjects.size(); i++) {
				GameObject gameobject;
				if ((gameobject = (GameObject) GameWorld.gameObjects.get(i)).type == 271)
					gameobject.update();
			}
		} else
		if (gameState == 217 || gameState == 218) {
			// Only advances the tap delay for the story pages; nothing else moves in these states.
			frameCounter++;
		} else
		if (gameState == 221) {
			// Reached from Skip or from the last page of the opening story. It frees the page
			// images and starts play in state 202 with music.
			for (int j = 0; j < storyImages.length; j++)
				storyImages[j] = null;
			storyImages = null;
			gameState = 202;
			playBackgroundMusic();
		}
	}

	/**
	 * Does nothing outside the three bonus levels. Enemy i, for i from 1 to 10, starts i tiles
	 * down and 100 px left of the player minus a random offset. With random values 2 and 3 and a
	 * tile size of 48, the offset is 32, so x is the player's x minus 132.
	 */
	private void spawnBonusEnemies() {
		if (hasBonusEnemies) {
			// 40% of the screen width, for example 192 on a 480-wide screen. It is set again on
			// every spawn.
			bonusEnemyOffset = (Game.screenWidth * 40) / 100;
			for (int i = 1; i <= 10; i++) {
				FlyingEnemy flyingenemy = new FlyingEnemy();
				float baseX = playerController.position.x - 100F;
				float offset = PlatformService.nextRandom(4)
						* (Constants.tileSize / PlatformService.nextRandomInRange(1, 5));
				flyingenemy.launch(baseX - offset, i * Constants.tileSize, offset, true);
				GameWorld.gameObjects.add(flyingenemy);
			}

		}
	}

	/**
	 * Exceptions are ignored, so on failure gameOverFont keeps its earlier value.
	 */
	private void loadGameOverFont() {
		try {
			gameOverFont = new Font2("images/gameworld/gui/gameOver/fonts");
			return;
		} catch (Exception exception) {
			return;
		}
	}

	/**
	 * Default corners as screen percentages: backward at 5%/80%, forward at 30%/80%, attack at
	 * 60%/80% and jump at 85%/70%. The editor's reset button also calls this, and the result is
	 * not written to Storage.
	 */
	private void initButtonPositions() {
		backwardPointPos = new Point((Game.screenWidth * 5) / 100, (Game.screenHeight * 80) / 100);
		forwardPointPos = new Point((Game.screenWidth * 30) / 100, (Game.screenHeight * 80) / 100);
		attackPointPos = new Point((Game.screenWidth * 60) / 100, (Game.screenHeight * 80) / 100);
		jumpPointPos = new Point((Game.screenWidth * 85) / 100, (Game.screenHeight * 70) / 100);
	}

	/**
	 * In loading states it draws the tip, bar and percent. In scene states it paints currentMode.
	 * drawOverlay runs in every state, and Input.paint runs outside 202, 203, 206 and 216.
	 */
	public final void onPaint(Graphics graphics) {
		if (gameState == 201 || gameState == 2011) {
			Bitmap.drawBitmap(graphics, backgroundImage,
					Game.screenWidth / 2 - backgroundImage.getWidth() / 2,
					Game.screenHeight / 2 - backgroundImage.getHeight() / 2);
			// The tip is swapped on the 122nd paint. It is picked at random, so the same tip can
			// come back.
			tipTimer++;
			if (tipTimer > 121) {
				currentTip = pickTip();
				tipTimer = 0;
			}
			// The multiply binds before the shift, so line i sits 2*i line heights below the
			// first. With a line height of 16 and a 320-high screen, lines start at y 72, 104 and
			// 136.
			for (int i = 0; i < currentTip.lines.length; i++) {
				String line = currentTip.lines[i];
				Config.font.drawTextWithBackground(line, graphics, Game.screenWidth / 2 -
						Config.font.getTextWidth(line) / 2, (
						(Game.screenHeight * 25) / 100 - Config.font.getLineHeight() / 2) +
						(i * Config.font.getLineHeight() << 1), 50, 50, 50);
			}

			// Loading speed is tied to paint calls, not to how long loading takes.
			loadProgress += 1.5F;
			if (loadProgress > loadProgressMax)
				loadProgress = loadProgressMax;
			Bitmap.fillRect(graphics, (int) ((float) (Game.screenWidth / 2) - loadBarWidth / 2.0F),
					(int) loadBarY, (int) loadBarWidth, (int) loadBarHeight, 255, 255, 255);
			progressBarY = loadBarY + loadBarHeight / 2.0F - progressBarHeight / 2.0F;
			Bitmap.fillRect(graphics, (int) ((float) (Game.screenWidth / 2) - progressBarWidth / 2.0F),
					(int) progressBarY, (int) loadProgress, (int) progressBarHeight, 74, 54, 49);
			int percent;
			// percent is the whole percentage of the bar filled. Once loadProgress reaches
			// progressBarWidth it is exactly 100, and "wait.." replaces the number. For example, a
			// width of 240 with progress 120 gives 50.
			if ((percent = (int) ((loadProgress * 100F) / progressBarWidth)) == 100)
				Config.font.drawText("wait..", graphics, (int) ((float) (Game.screenWidth / 2) - progressBarWidth / 2.0F) +
						(int) loadProgress + Config.font.getTextWidth(" "),
						(int) progressBarY + (int) (progressBarHeight / 2.0F) -
						Config.font.getLineHeight() / 2);
			else
				Config.font.drawText((new StringBuffer()).append(percent).append("%").toString(), graphics,
						(int) ((float) (Game.screenWidth / 2) - progressBarWidth / 2.0F) +
						(int) loadProgress + Config.font.getTextWidth(" "),
						(int) progressBarY + (int) (progressBarHeight / 2.0F) -
						Config.font.getLineHeight() / 2);
		} else
		if (gameState == 203 || gameState == 202 || gameState == 206 || gameState == 216 ||
				gameState == 220 || gameState == 221)
			currentMode.paint(graphics);
		// drawOverlay has no branch for 201 or 2011, so it draws nothing on the loading screen.
		drawOverlay(graphics);
		if (gameState != 203 && gameState != 202 && gameState != 206 && gameState != 216)
			Input.paint(graphics);
	}

	/**
	 * Each control uses its pressed or normal image according to the pressed flags. Attack is
	 * drawn only when stars > 0, the same condition that allows a throw.
	 */
	private void drawHud(Graphics graphics) {
		Bitmap.drawBitmap(graphics, Resources.pauseIcon, pauseIconPos.x, pauseIconPos.y);
		if (!hasBonusEnemies) {
			if (leftButtonPressed)
				Bitmap.drawBitmap(graphics, Resources.backwardPressedButton, backwardPointPos.x, backwardPointPos.y);
			else
				Bitmap.drawBitmap(graphics, Resources.backwardButtonAlt, backwardPointPos.x, backwardPointPos.y);
			if (rightButtonPressed)
				Bitmap.drawBitmap(graphics, Resources.forwardPressedButton, forwardPointPos.x, forwardPointPos.y);
			else
				Bitmap.drawBitmap(graphics, Resources.forwardButton, forwardPointPos.x, forwardPointPos.y);
		}
		if (stars > 0)
			if (attackButtonPressed)
				Bitmap.drawBitmap(graphics, Resources.attackPressedButton, attackPointPos.x, attackPointPos.y);
			else
				Bitmap.drawBitmap(graphics, Resources.attackButton, attackPointPos.x, attackPointPos.y);
		if (jumpButtonPressed)
			Bitmap.drawBitmap(graphics, Resources.jumpPressedButton, jumpPointPos.x, jumpPointPos.y);
		else
			Bitmap.drawBitmap(graphics, Resources.jumpButton, jumpPointPos.x, jumpPointPos.y);
	}

	/**
	 * Expects previousGameState to be something other than 204, since drawOverlay for 204 would
	 * call back into this method. The callers of pauseGame make sure of this.
	 */
	private void drawPauseMenu(Graphics graphics) {
		// Switching to the saved state for one paint makes onPaint or drawOverlay draw what was on
		// screen before pausing. Then 204 is set again so input still reaches the pause menu.
		gameState = previousGameState;
		if (gameState == 203)
			onPaint(graphics);
		else
			drawOverlay(graphics);
		gameState = 204;
		// A full-screen fill in 0, 0, 0 is drawn after the scene and before the menu pieces.
		Bitmap.fillRect(graphics, 0, 0, Game.screenWidth, Game.screenHeight, 0, 0, 0);
		Bitmap.drawBitmap(graphics, poleImage, poleImagePos.x, poleImagePos.y);
		if (GameMIDlet.instance.isTouchSupported()) {
			Bitmap.drawBitmap(graphics, Resources.controlButton, Resources.hudAnchor.x, Resources.hudAnchor.y);
		}
		Bitmap.drawBitmap(graphics, Resources.pauseResumeButton, resumeButtonPos.x, resumeButtonPos.y);
		Bitmap.drawBitmap(graphics, Resources.pauseRestartButton, restartButtonPos.x, restartButtonPos.y);
		Bitmap.drawBitmap(graphics, Resources.pauseQuitButton, quitButtonPos.x, quitButtonPos.y);
		Config.font.drawText(levelTitle, graphics, (Game.screenWidth * 70) / 100, (Game.screenHeight * 25) / 100);
	}

	/**
	 * Requires a non-empty tipList. The list is dropped once loading finishes, so this only works
	 * during the loading screen.
	 */
	private StringList pickTip() {
		return (StringList) tipList.get(PlatformService.nextRandom(tipList.size()));
	}

	/**
	 * Draws, on top of any scene, whatever the current state adds: the HUD in play, story pages,
	 * the pause menu, the end screens or the layout editor.
	 */
	private void drawOverlay(Graphics graphics) {
		if (gameState == 203 || gameState == 202) {
			Bitmap.drawBitmap(graphics, Resources.lifeIcon, lifeCountPos.x - Resources.lifeIcon.getWidth() / 2,
					lifeCountPos.y - Resources.lifeIcon.getHeight() / 2);
			// The count text is centred on a point one icon width right of the icon's centre. With
			// x 24, an icon 32 wide and text 20 wide, the text starts at 46.
			String livesText = (new StringBuffer()).append("X").append(lives).toString();
			Config.font.drawText(livesText, graphics, (int) lifeCountPos.x +
					Resources.lifeIcon.getWidth() - Config.font.getTextWidth(livesText) /
					2, (int) lifeCountPos.y - Config.font.getLineHeight() / 2);
			Bitmap.drawBitmap(graphics, Resources.bananaFruit, scorePos.x - Resources.bananaFruit.getWidth() / 2,
					scorePos.y - Resources.bananaFruit.getHeight() / 2);
			Config.font.drawText((new StringBuffer()).append("").append(EggItem.collectedCount).toString(),
					graphics, (int) scorePos.x + Resources.bananaFruit.getWidth(), (int) scorePos.y -
					Config.font.getLineHeight() / 2);
			Bitmap.drawBitmap(graphics, Resources.stonePowerup, starCountPos.x - Resources.stonePowerup.getWidth() / 2 - 10F,
					starCountPos.y - Resources.stonePowerup.getHeight() / 2);
			String starsText = (new StringBuffer()).append(" X").append(stars).toString();
			Config.font.drawText(starsText, graphics, (int) starCountPos.x +
					Resources.stonePowerup.getWidth() - Config.font.getTextWidth(starsText) /
					2, (int) starCountPos.y - Config.font.getLineHeight() / 2);
			if (GameMIDlet.instance.isTouchSupported())
				drawHud(graphics);
		} else
		if (gameState == 217) {
			Bitmap.drawBitmap(graphics, storyImages[storyPage],
					(Game.screenWidth / 2) - (storyImages[storyPage].getWidth() / 2),
					(Game.screenHeight / 2) - (storyImages[storyPage].getHeight() / 2));
			// Skip is drawn only before the last page, and on the last page any tap ends the
			// story.
			if (storyPage < storyPageCount - 1)
				Config.font.drawTextWithBackground("Skip", graphics, (int) skipButtonPos.x,
						(int) skipButtonPos.y, 50, 50, 50);
		} else
		if (gameState == 218) {
			Bitmap.drawBitmap(graphics, storyImages[storyPage],
					(Game.screenWidth / 2) - (storyImages[storyPage].getWidth() / 2),
					(Game.screenHeight / 2) - (storyImages[storyPage].getHeight() / 2));
		} else
		if (gameState == 204)
			drawPauseMenu(graphics);
		else
		if (gameState == 205) {
			Bitmap.drawBitmap(graphics, Resources.levelSelectBackground,
					centerPos.x - Resources.levelSelectBackground.getWidth() / 2,
					centerPos.y - Resources.levelSelectBackground.getHeight() / 2);
			gameOverFont.drawText(levelTitle, graphics, Game.screenWidth / 2 -
					gameOverFont.getTextWidth(levelTitle) / 2, (Game.screenHeight * 15) / 100);
			Bitmap.drawBitmap(graphics, Resources.mattyHeadBig, completeHeadPos.x - Resources.mattyHeadBig.getWidth() / 2,
					completeHeadPos.y - (Resources.mattyHeadBig.getHeight() * 60) / 100);
			gameOverFont.drawText((new StringBuffer()).append("X ").append(lives).toString(), graphics, (int) completeHeadPos.x +
					Resources.mattyHeadBig.getWidth() + (Game.screenWidth * 3) /
					100, (int) completeHeadPos.y - gameOverFont.getLineHeight() / 2);
			Bitmap.drawBitmap(graphics, Resources.completeNextButton, nextLevelButtonPos.x - Resources.completeNextButton.getWidth() / 2,
					nextLevelButtonPos.y - Resources.completeNextButton.getHeight() / 2);
			Bitmap.drawBitmap(graphics, Resources.completeRestartButton, retryButtonPos.x - Resources.completeRestartButton.getWidth() / 2,
					retryButtonPos.y - Resources.completeRestartButton.getHeight() / 2);
			Bitmap.drawBitmap(graphics, Resources.completeQuitButton, menuButtonPos.x - Resources.completeQuitButton.getWidth() / 2,
					menuButtonPos.y - Resources.completeQuitButton.getHeight() / 2);
		} else
		if (gameState == 212) {
			// The editor shows the live scene, an instruction banner padded by 10 px, the buttons
			// at their current spots, and the save and reset buttons.
			currentMode.paint(graphics);
			Bitmap.fillRect(graphics, (Game.screenWidth / 2) -
					Config.font.getTextWidth("DRAG THE BUTTONS TO REPOSITION THEM") / 2 - 10, (Game.screenHeight * 20) / 100 -
					10, Config.font.getTextWidth("DRAG THE BUTTONS TO REPOSITION THEM") + 20,
					(Config.font.getLineHeight() << 1) + 10, 0, 0, 0);
			Config.font.drawText("DRAG THE BUTTONS TO REPOSITION THEM", graphics, (Game.screenWidth / 2) -
					Config.font.getTextWidth("DRAG THE BUTTONS TO REPOSITION THEM") / 2, (Game.screenHeight * 20) / 100);
			drawHud(graphics);
			Bitmap.drawBitmap(graphics, Resources.backwardButton, Resources.backwardButtonPos.x, Resources.backwardButtonPos.y);
			Bitmap.drawBitmap(graphics, Resources.resetButton, Resources.resetButtonPos.x, Resources.resetButtonPos.y);
		} else
		if (gameState == 214) {
			// Lives screen shown during the 91-update wait after a death. State 215 below is the
			// game-over screen with restart and quit.
			Bitmap.drawBitmap(graphics, Resources.levelSelectBackground,
					centerPos.x - Resources.levelSelectBackground.getWidth() / 2,
					centerPos.y - Resources.levelSelectBackground.getHeight() / 2);
			gameOverFont.drawText(levelTitle, graphics, Game.screenWidth / 2 -
					gameOverFont.getTextWidth(levelTitle) / 2, (Game.screenHeight * 23) / 100);
			Bitmap.drawBitmap(graphics, Resources.mattyHeadBig,
					livesHeadPos.x - Resources.mattyHeadBig.getWidth() / 2,
					livesHeadPos.y - (Resources.mattyHeadBig.getHeight() * 60) / 100);
			gameOverFont.drawText((new StringBuffer()).append("X ").append(lives).toString(), graphics, (int) livesHeadPos.x +
					Resources.mattyHeadBig.getWidth() + (Game.screenWidth * 3) /
					100, (int) livesHeadPos.y - gameOverFont.getLineHeight() / 2);
		} else
		if (gameState == 215) {
			Bitmap.drawBitmap(graphics, Resources.levelSelectBackground,
					centerPos.x - Resources.levelSelectBackground.getWidth() / 2,
					centerPos.y - Resources.levelSelectBackground.getHeight() / 2);
			gameOverFont.drawText("GAME OVER", graphics, Game.screenWidth / 2 -
					gameOverFont.getTextWidth("GAME OVER") / 2, (
					(Game.screenHeight * 25) / 100 - gameOverFont.getLineHeight() / 2));
			Bitmap.drawBitmap(graphics, Resources.gameOverRestartButton, gameOverButtonPos.x -
					Resources.gameOverRestartButton.getWidth() / 2, gameOverButtonPos.y -
					Resources.gameOverRestartButton.getHeight() / 2);
			Bitmap.drawBitmap(graphics, Resources.completeQuitButton, gameOverMenuPos.x -
					Resources.completeQuitButton.getWidth() / 2, gameOverMenuPos.y -
					Resources.completeQuitButton.getHeight() / 2);
		}
	}

	/**
	 * Movement keys act only in state 203. Each press also sets the pressed flag that drawHud
	 * shows.
	 */
	public final void onKeyPressed(int key) {
		if (gameState == 203) {
			if (key == 104) {
				playerController.moveLeft();
				playerController.jump(false);
				jumpButtonPressed = true;
				// Clearing the other direction's id means a later release of that pointer will not
				// stop the move this key started.
				rightButtonId = -1;
				leftButtonPressed = true;
				rightButtonPressed = false;
			} else
			if (key == 106) {
				playerController.moveRight();
				playerController.jump(false);
				jumpButtonPressed = true;
				leftButtonId = -1;
				rightButtonPressed = true;
				leftButtonPressed = false;
			} else
			if (!hasBonusEnemies && (key == 116 || key == 107)) {
				playerController.moveLeft();
				rightButtonId = -1;
				leftButtonPressed = true;
				rightButtonPressed = false;
			} else
			if (!hasBonusEnemies && (key == 117 || key == 109)) {
				playerController.moveRight();
				leftButtonId = -1;
				rightButtonPressed = true;
				leftButtonPressed = false;
			} else
			if (key == 114 || key == 112) {
				playerController.jump(false);
				jumpButtonPressed = true;
			} else
			if (key == 110 || key == 111 || key == 103 || key == 115)
				if (gameState == 203 && stars > 0) {
					// A throw is allowed only with stars > 0; otherwise the key does nothing.
					playerController.throwAction();
					attackButtonPressed = true;
				}
		}
		// Outside the play states keys go to Input, and 103, 102 and 108 become a tap at
		// Input.position. This lets key-only devices press menu buttons.
		if (gameState != 203 && gameState != 202 && gameState != 206 && gameState != 216) {
			Input.keyPressed(key);
			if ((key == 103 || key == 102 || key == 108) && Input.position != null)
				onPointerPressed(key, (int) Input.position.x, (int) Input.position.y);
		}
	}

	/**
	 * Runs in every state, so releasing a movement key always stops the player even after a pause.
	 */
	public final void onKeyReleased(int key) {
		if (key == 104) {
			stopMovingLeft();
			jumpButtonPressed = false;
			jumpButtonId = -9999;
		} else
		if (key == 106) {
			stopMovingRight();
			jumpButtonPressed = false;
			jumpButtonId = -9999;
		} else
		if (key == 116 || key == 107) {
			stopMovingLeft();
		} else
		if (key == 117 || key == 109) {
			stopMovingRight();
		} else
		if (key == 114 || key == 106 || key == 104 || key == 112) {
			jumpButtonPressed = false;
			jumpButtonId = -9999;
		} else
		if (key == 110 || key == 111 || key == 103 || key == 115) {
			attackButtonPressed = false;
			attackButtonId = -9999;
		} else
		if (key == 102) {
			// Pauses from any state except 204, storing that state for resumeGame. Because the
			// state is then 204, this release is also forwarded to Input below.
			System.out.println("pause is pressed");
			if (gameState != 204)
				pauseGame();
		}
		if (gameState != 203 && gameState != 202 && gameState != 206 && gameState != 216) {
			Input.keyReleased(key);
			if ((key == 103 || key == 102 || key == 108) && Input.position != null)
				onPointerReleased(key, (int) Input.position.x, (int) Input.position.y);
		}
	}

	/**
	 * The bitmap's box, with point as its top-left corner, grows by margin on every side, and the
	 * edges do not count. A 48 by 48 icon at (24, 256) with margin 48 accepts x from -24 to 120
	 * and y from 208 to 352, both ends excluded.
	 */
	private static boolean isPointInside(int x, int y, Point point, Bitmap bitmap, float margin) {
		if (x > point.x - margin && x < point.x + bitmap.getWidth() + margin &&
				y > point.y - margin && y < point.y + bitmap.getHeight() + margin)
			return true;
		return false;
	}

	/**
	 * Taps in state 202 do nothing, state 203 goes to handlePointer, and other states hit-test
	 * their own buttons.
	 */
	public final void onPointerPressed(int pointer, int x, int y) {
		if (gameState == 202)
			;
		else
		if (gameState == 203) {
			handlePointer(pointer, x, y, false);
			return;
		}
		if (gameState == 204) {
			// Pause-menu buttons are hit-tested as top-left rectangles with edges included. The
			// control button opens the layout editor in state 212.
			if (x >= resumeButtonPos.x && x <= resumeButtonPos.x + Resources.pauseResumeButton.getWidth() &&
					y >= resumeButtonPos.y && y <= resumeButtonPos.y + Resources.pauseResumeButton.getHeight()) {
				Config.playClick();
				System.out.println(" Resume");
				resumeGame();
			} else
			if (x >= restartButtonPos.x && x <= restartButtonPos.x + Resources.pauseRestartButton.getWidth() &&
					y >= restartButtonPos.y && y <= restartButtonPos.y + Resources.pauseRestartButton.getHeight()) {
				Config.playClick();
				System.out.println(" Restart");
				restartLevel();
			} else
			if (x >= quitButtonPos.x && x <= quitButtonPos.x + Resources.pauseQuitButton.getWidth() &&
					y >= quitButtonPos.y && y <= quitButtonPos.y + Resources.pauseQuitButton.getHeight()) {
				Config.playClick();
				System.out.println(" quit");
				quitToMenu();
			} else
			if (x > Resources.hudAnchor.x && y > Resources.hudAnchor.y &&
					x < Resources.hudAnchor.x + Resources.controlButton.getWidth() &&
					y < Resources.hudAnchor.y + Resources.controlButton.getHeight()) {
				Config.playClick();
				gameState = 212;
			}
		} else
		if (gameState == 205) {
			// Moves to the next level, and level 5 rolls over to level 1 of the next world, so 1-5
			// becomes 2-1. Past 5-5 the numbers stay at 5-5.
			if (x > nextLevelButtonPos.x - Resources.completeNextButton.getWidth() / 2 &&
					x < nextLevelButtonPos.x + Resources.completeNextButton.getWidth() / 2 &&
					y > nextLevelButtonPos.y - Resources.completeNextButton.getHeight() / 2 &&
					y < nextLevelButtonPos.y + Resources.completeNextButton.getHeight() / 2) {
				Config.playClick();
				if (worldNumber == 1) {
					levelNumber++;
					if (levelNumber > 5) {
						worldNumber = 2;
						levelNumber = 1;
					}
				} else
				if (worldNumber == 2) {
					levelNumber++;
					if (levelNumber > 5) {
						worldNumber = 3;
						levelNumber = 1;
					}
				} else
				if (worldNumber == 3) {
					levelNumber++;
					if (levelNumber > 5) {
						worldNumber = 4;
						levelNumber = 1;
					}
				} else
				if (worldNumber == 4) {
					levelNumber++;
					if (levelNumber > 5) {
						worldNumber = 5;
						levelNumber = 1;
					}
				} else
				if (worldNumber == 5) {
					levelNumber++;
					if (levelNumber > 5) {
						worldNumber = 5;
						levelNumber = 5;
					}
				}
				System.out.println((new StringBuffer()).append("loading next level of world : ").append(worldNumber)
						.append(" and level : ").append(levelNumber).toString());
				// The old level has to be released before loadLevel prepares the new one.
				releaseResources();
				loadLevel();
			} else
			if (x > retryButtonPos.x - Resources.completeRestartButton.getWidth() / 2 &&
					x < retryButtonPos.x + Resources.completeRestartButton.getWidth() / 2 &&
					y > retryButtonPos.y - Resources.completeRestartButton.getHeight() / 2 &&
					y < retryButtonPos.y + Resources.completeRestartButton.getHeight() / 2) {
				Config.playClick();
				restartLevel();
			} else
			if (x > menuButtonPos.x - Resources.completeQuitButton.getWidth() / 2 &&
					x < menuButtonPos.x + Resources.completeQuitButton.getWidth() / 2 &&
					y > menuButtonPos.y - Resources.completeQuitButton.getHeight() / 2 &&
					y < menuButtonPos.y + Resources.completeQuitButton.getHeight() / 2) {
				Config.playClick();
				quitToMenu();
			}
		} else
		if (gameState == 212) {
			// Every button whose area holds the tap takes this pointer, so overlapping buttons
			// move together. All four use backwardButton's size.
			if (x > backwardPointPos.x && y > backwardPointPos.y &&
					x < backwardPointPos.x + Resources.backwardButton.getWidth() &&
					y < backwardPointPos.y + Resources.backwardButton.getHeight()) {
				leftPointerId = pointer;
				leftPointerActive = true;
			}
			if (x > forwardPointPos.x && y > forwardPointPos.y &&
					x < forwardPointPos.x + Resources.backwardButton.getWidth() &&
					y < forwardPointPos.y + Resources.backwardButton.getHeight()) {
				rightPointerId = pointer;
				rightPointerActive = true;
			}
			if (x > attackPointPos.x && y > attackPointPos.y &&
					x < attackPointPos.x + Resources.backwardButton.getWidth() &&
					y < attackPointPos.y + Resources.backwardButton.getHeight()) {
				attackPointerId = pointer;
				attackPointerActive = true;
			}
			if (x > jumpPointPos.x && y > jumpPointPos.y &&
					x < jumpPointPos.x + Resources.backwardButton.getWidth() &&
					y < jumpPointPos.y + Resources.backwardButton.getHeight()) {
				jumpPointerId = pointer;
				jumpPointerActive = true;
			}
			// Resets the on-screen layout only; nothing is stored until the save button.
			if (x > Resources.resetButtonPos.x && y > Resources.resetButtonPos.y &&
					x < Resources.resetButtonPos.x + Resources.resetButton.getWidth() &&
					y < Resources.resetButtonPos.y + Resources.resetButton.getHeight()) {
				Config.playClick();
				initButtonPositions();
			}
			// Stores all four corners as "x,y" for the next load, then returns to the pause menu.
			if (x > Resources.backwardButtonPos.x && y > Resources.backwardButtonPos.y &&
					x < Resources.backwardButtonPos.x + Resources.backwardButton.getWidth() &&
					y < Resources.backwardButtonPos.y + Resources.backwardButton.getHeight()) {
				Config.playClick();
				System.out.println("saving values..");
				Storage.write("backwardPoint", (new StringBuffer()).append(backwardPointPos.x).
						append(",").append(backwardPointPos.y).toString());
				Storage.write("forwardPoint", (new StringBuffer()).append(forwardPointPos.x).
						append(",").append(forwardPointPos.y).toString());
				Storage.write("attackPoint", (new StringBuffer()).append(attackPointPos.x).
						append(",").append(attackPointPos.y).toString());
				Storage.write("jumpPoint", (new StringBuffer()).append(jumpPointPos.x).
						append(",").append(jumpPointPos.y).toString());
				gameState = 204;
			}
		} else
		if (gameState == 215) {
			if (x > gameOverButtonPos.x - Resources.completeRestartButton.getWidth() / 2 &&
					x < gameOverButtonPos.x + Resources.completeRestartButton.getWidth() / 2 &&
					y > gameOverButtonPos.y - Resources.completeRestartButton.getHeight() / 2 &&
					y < gameOverButtonPos.y + Resources.completeRestartButton.getHeight() / 2) {
				Config.playClick();
				restartLevel();
			} else
			if (x > gameOverMenuPos.x - Resources.completeQuitButton.getWidth() / 2 &&
					x < gameOverMenuPos.x + Resources.completeQuitButton.getWidth() / 2 &&
					y > gameOverMenuPos.y - Resources.completeQuitButton.getHeight() / 2 &&
					y < gameOverMenuPos.y + Resources.completeQuitButton.getHeight() / 2) {
				Config.playClick();
				quitToMenu();
			}
		} else
		if (gameState == 217) {
			// Taps are ignored during the first 30 updates of the page.
			if (frameCounter < 30)
				;
			else
			if (x > skipButtonPos.x - (Game.screenWidth * 6) / 100 &&
					y > skipButtonPos.y - (Game.screenHeight << 3) / 100 &&
					y < skipButtonPos.y + (Game.screenHeight << 3) / 100) {
				// The Skip zone takes any x from 6% of the width left of the text, within 8% of
				// the height above or below it. On a 320-high screen that is 25 px.
				gameState = 221;
				Config.playClick();
			} else
			if (storyPage < storyPageCount - 1) {
				// Any tap outside the Skip zone turns the page.
				storyPage++;
				Config.playClick();
			} else
			if (storyPage == storyPageCount - 1) {
				gameState = 221;
				Config.playClick();
			}
		} else
		if (gameState == 218) {
			if (frameCounter < 30)
				;
			else
			{
				System.out.println("next");
				// The ending story is one page long, so the first valid tap goes to the end
				// screen.
				if (storyPage < storyPageCount - 1) {
					storyPage++;
					Config.playClick();
				} else
				if (storyPage == storyPageCount - 1) {
					Config.playClick();
					// After the last ending page, the end screen is shown with the screen id
					// 605.
					gameState = 219;
					// A value of 605 is handed to Config.changeView on every update while in state
					// 219.
					endScreenId = 605;
				}
			}
		} else
		if (gameState == 220)
			notifyPopups();
	}

	/**
	 * Each object of type 271 is cast to LevelClearPopup, so any other class using that type would
	 * make the cast throw.
	 */
	private static void notifyPopups() {
		for (int i = 0; i < GameWorld.gameObjects.size(); i++) {
			GameObject gameobject;
			if ((gameobject = (GameObject) GameWorld.gameObjects.get(i)).type == 271) {
				((LevelClearPopup) gameobject).tryClose();
			}
		}

	}

	// dragging is true for drags: only the movement buttons react then
	private void handlePointer(int pointer, int x, int y, boolean dragging) {
		// The hit test is widened by one icon width on every side, and every button uses
		// the left icon's size. Left and right are skipped in bonus-enemy levels. The first match wins,
		// so overlapping buttons favour left, then right, then jump, then attack, then pause.
		if (!hasBonusEnemies &&
				isPointInside(x, y, backwardPointPos, Resources.backwardButtonAlt, Resources.backwardButtonAlt.getWidth())) {
			// Drags also reach this branch, so sliding a finger from one direction button to the
			// other switches direction without lifting it.
			leftButtonId = pointer;
			playerController.moveLeft();
			rightButtonId = -1;
			leftButtonPressed = true;
			rightButtonPressed = false;
		} else
		if (!hasBonusEnemies &&
				isPointInside(x, y, forwardPointPos, Resources.backwardButtonAlt, Resources.backwardButtonAlt.getWidth())) {
			rightButtonId = pointer;
			playerController.moveRight();
			leftButtonId = -1;
			rightButtonPressed = true;
			leftButtonPressed = false;
		} else
		if (isPointInside(x, y, jumpPointPos, Resources.backwardButtonAlt, Resources.backwardButtonAlt.getWidth()) && !dragging) {
			// Jump and attack react only to a new press; drags over them are ignored.
			playerController.jump(false);
			jumpButtonPressed = true;
			jumpButtonId = pointer;
		} else
		if (isPointInside(x, y, attackPointPos, Resources.backwardButtonAlt, Resources.backwardButtonAlt.getWidth()) && !dragging) {
			if (stars > 0) {
				System.out.println("attack button is pressed");
				playerController.throwAction();
				attackButtonPressed = true;
				attackButtonId = pointer;
			}
		} else
		if (x > pauseIconPos.x - Resources.pauseIcon.getWidth() &&
				x < (pauseIconPos.x - Resources.pauseIcon.getWidth()) + (Resources.pauseIcon.getWidth() << 1) &&
				y > pauseIconPos.y &&
				y < pauseIconPos.y + (Resources.pauseIcon.getHeight() << 1)) {
			// The pause zone runs from one icon width left of the icon to its right edge and twice
			// its height down. With a 40 px icon on a 480-wide screen, that is x 400 to 480 and y
			// 0 to 80.
			if (!dragging) {
				Config.playClick();
				pauseGame();
			}
		}
	}

	/**
	 * Must not be called while already in 204, or 204 would be stored and drawPauseMenu would
	 * repaint itself. Callers check the state first or set previousGameState afterward.
	 */
	private static void pauseGame() {
		previousGameState = gameState;
		gameState = 204;
	}

	/**
	 * Shows the lives screen. stateTimer starts the 91-update wait in onUpdate, and the stars are
	 * lost.
	 */
	public final void onPlayerDied() {
		stopBackgroundMusic();
		SoundManager.stopAllSounds();
		gameState = 214;
		stateTimer = 0;
		stars = 0;
	}

	public final void showLevelComplete() {
		gameState = 205;
		// Levels are numbered 1..25 across worlds as (world - 1) * 5 + level, so world 2 level 3
		// is 8. Finishing the level equal to unlockedLevels raises it by 2. Finishing the one just
		// below it raises it by 1. The value is then capped at 25.
		if ((worldNumber - 1) * 5 + levelNumber == Config.unlockedLevels)
			Config.unlockedLevels += 2;
		else
		if ((worldNumber - 1) * 5 + levelNumber == Config.unlockedLevels - 1)
			Config.unlockedLevels++;
		if (Config.unlockedLevels > 25)
			Config.unlockedLevels = 25;
		Config.saveProgress();
		Boss.isDead = false;
	}

	/**
	 * The next onUpdate in state 216 chooses between the ending story and the complete screen. The
	 * sleep blocks whoever called this.
	 */
	public final void onLevelComplete() {
		gameState = 216;
		stopBackgroundMusic();
		System.out.println("playing level clear sound 2");
		SoundManager.swapSound(SoundIds.SOUND_LEVEL_CLEAR);
		PlatformService.sleep(1000);
		stopMovingLeft();
		stopMovingRight();
	}

	/**
	 * Id 501 loads the two-page opening (state 217) and keeps the music. Any other id loads the
	 * one-page ending (state 218) and stops all sound.
	 */
	private void startStory(int id) {
		storyId = id;
		if (storyId == 501) {
			storyPageCount = 2;
			storyImages = new Bitmap[storyPageCount];
			storyImages[0] = new Bitmap("images/story/start/1.png");
			storyImages[1] = new Bitmap("images/story/start/2.png");
			storyPage = 0;
			// Skip sits 2.5 text widths in from the right edge and 4% down. A 40-wide text on a
			// 480 by 320 screen puts it at (380, 12).
			skipButtonPos = new Point(Game.screenWidth - Config.font.getTextWidth("Skip") * 2.5F,
					(Game.screenHeight << 2) / 100);
			gameState = 217;
		} else {
			stopBackgroundMusic();
			SoundManager.stopAllSounds();
			storyPageCount = 1;
			storyImages = new Bitmap[storyPageCount];
			storyImages[0] = new Bitmap("images/story/end/1.png");
			storyPage = 0;
			skipButtonPos = new Point(Game.screenWidth - Config.font.getTextWidth("Skip") * 2.5F,
					(Game.screenHeight << 2) / 100);
			gameState = 218;
		}
		frameCounter = 0;
	}

	/**
	 * Restores previousGameState when it matches one of the listed states; any other value leaves
	 * the game in 204. Music restarts for 202, 212 and 220, and for 203 subject to
	 * resumeMusicPending and SOUND_GENIE.
	 */
	private void resumeGame() {
		if (previousGameState == 202) {
			gameState = previousGameState;
			playMusicIfEnabled();
		} else
		if (previousGameState == 203) {
			gameState = previousGameState;
			if (resumeMusicPending)
				SoundManager.swapSound(SoundIds.SOUND_GENIE);
			else
			if (!SoundManager.isPlaying(SoundIds.SOUND_GENIE))
				playMusicIfEnabled();
			resumeMusicPending = false;
		} else
		if (previousGameState == 204)
			gameState = previousGameState;
		else
		if (previousGameState == 205)
			gameState = previousGameState;
		else
		if (previousGameState == 206)
			gameState = previousGameState;
		else
		if (previousGameState == 212) {
			gameState = previousGameState;
			playMusicIfEnabled();
		} else
		if (previousGameState == 214)
			gameState = previousGameState;
		else
		if (previousGameState == 215)
			gameState = previousGameState;
		else
		if (previousGameState == 216)
			gameState = previousGameState;
		else
		if (previousGameState == 217)
			gameState = previousGameState;
		else
		if (previousGameState == 218)
			gameState = previousGameState;
		else
		if (previousGameState == 220) {
			gameState = previousGameState;
			playMusicIfEnabled();
		}
	}

	/**
	 * Restarts the current map with 6 lives, no stars and no respawn point. The fruit count is
	 * kept.
	 */
	private void restartLevel() {
		rightButtonId = -1;
		leftButtonId = -1;
		stopMovingLeft();
		stopMovingRight();
		lives = 6;
		stars = 0;
		tileMap.reset();
		GameWorld.initSubsystems();
		clampCamera(spawnPoint);
		playerController.reset();
		playBackgroundMusic();
		gameState = 202;
		SoundManager.stopAllSounds();
		respawnPoint.x = 0;
		respawnPoint.y = 0;
		spawnBonusEnemies();
	}

	/**
	 * Switches to view 601. The level's resources are not released here.
	 */
	private void quitToMenu() {
		Config.changeView(601);
		stars = 0;
	}

	/**
	 * In play the pointer is matched against each control's id, and the first match is released.
	 * In the editor it ends that button's drag.
	 */
	public final void onPointerReleased(int pointer, int x, int y) {
		if (gameState == 203) {
			if (pointer == leftButtonId) {
				stopMovingLeft();
				return;
			}
			if (pointer == rightButtonId) {
				stopMovingRight();
				return;
			}
			if (pointer == jumpButtonId) {
				jumpButtonPressed = false;
				jumpButtonId = -9999;
				return;
			}
			if (pointer == attackButtonId) {
				attackButtonPressed = false;
				attackButtonId = -9999;
			}
		} else
		if (gameState == 212) {
			if (leftPointerActive && pointer == leftPointerId) {
				leftPointerId = -99;
				leftPointerActive = false;
				return;
			}
			if (rightPointerActive && pointer == rightPointerId) {
				rightPointerId = -99;
				rightPointerActive = false;
				return;
			}
			if (attackPointerActive && pointer == attackPointerId) {
				attackPointerId = -99;
				attackPointerActive = false;
				return;
			}
			if (jumpPointerActive && pointer == jumpPointerId) {
				jumpPointerId = -99;
				jumpPointerActive = false;
			}
		}
	}

	/**
	 * Clears the right input, lets the player brake, and sets an id no pointer matches.
	 * stopMovingLeft mirrors it.
	 */
	private void stopMovingRight() {
		rightButtonPressed = false;
		playerController.rightHeld = false;
		playerController.brake();
		rightButtonId = -9999;
	}

	private void stopMovingLeft() {
		leftButtonPressed = false;
		playerController.leftHeld = false;
		playerController.brake();
		leftButtonId = -9999;
	}

	/**
	 * In play, drags act as presses through handlePointer. In the editor they move the held
	 * button.
	 */
	public final void onPointerDragged(int pointer, int x, int y) {
		if (gameState == 203)
			handlePointer(pointer, x, y, true);
		else
		if (gameState == 212) {
			// The finger position is clamped so the button's centre stays on screen, then the
			// button is centred on it. For a 48 px button on a 480-wide screen, x is held between
			// 24 and 456, so the corner stays between 0 and 432. Only the first matching held
			// button moves.
			if (x < Resources.backwardButton.getWidth() / 2)
				x = Resources.backwardButton.getWidth() / 2;
			else
			if (x > Game.screenWidth - Resources.backwardButton.getWidth() / 2)
				x = Game.screenWidth - Resources.backwardButton.getWidth() / 2;
			if (y < Resources.backwardButton.getHeight() / 2)
				y = Resources.backwardButton.getHeight() / 2;
			else
			if (y > Game.screenHeight - Resources.backwardButton.getHeight() / 2)
				y = Game.screenHeight - Resources.backwardButton.getHeight() / 2;
			if (leftPointerActive && pointer == leftPointerId) {
				backwardPointPos.x = x - Resources.backwardButton.getWidth() / 2;
				backwardPointPos.y = y - Resources.backwardButton.getHeight() / 2;
				return;
			}
			if (rightPointerActive && pointer == rightPointerId) {
				forwardPointPos.x = x - Resources.backwardButton.getWidth() / 2;
				forwardPointPos.y = y - Resources.backwardButton.getHeight() / 2;
				return;
			}
			if (attackPointerActive && pointer == attackPointerId) {
				attackPointPos.x = x - Resources.backwardButton.getWidth() / 2;
				attackPointPos.y = y - Resources.backwardButton.getHeight() / 2;
				return;
			}
			if (jumpPointerActive && pointer == jumpPointerId) {
				jumpPointPos.x = x - Resources.backwardButton.getWidth() / 2;
				jumpPointPos.y = y - Resources.backwardButton.getHeight() / 2;
			}
		}
	}

	/**
	 * In 203 it pauses. In 204 it resumes straight into 203, whatever state was saved.
	 */
	public final void togglePause() {
		if (gameState == 203) {
			previousGameState = gameState;
			pauseGame();
			return;
		}
		if (gameState == 204) {
			previousGameState = 203;
			resumeGame();
		}
	}

	/**
	 * Does nothing in 201 or in states without a branch. Most states pause and stop music; 214
	 * pauses without stopping sound.
	 */
	public final void onBackPressed() {
		if (gameState != 201) {
			if (gameState == 202) {
				pauseGame();
				stopBackgroundMusic();
			} else
			if (gameState == 203) {
				if (SoundManager.isPlaying(SoundIds.SOUND_GENIE))
					resumeMusicPending = true;
				pauseGame();
				stopBackgroundMusic();
				SoundManager.stopAllSounds();
			} else
			if (gameState == 204) {
				// Already paused: stays in 204, but the next resume goes to 203 and the sounds are
				// silenced.
				previousGameState = 203;
				if (SoundManager.isPlaying(SoundIds.SOUND_GENIE))
					resumeMusicPending = true;
				SoundManager.stopAllSounds();
				stopBackgroundMusic();
			} else
			if (gameState == 205) {
				pauseGame();
				stopBackgroundMusic();
			} else
			if (gameState == 206) {
				pauseGame();
				SoundManager.stopAllSounds();
				stopBackgroundMusic();
			} else
			if (gameState == 212) {
				pauseGame();
				stopBackgroundMusic();
			} else
			if (gameState == 214)
				pauseGame();
			else
			if (gameState == 215) {
				pauseGame();
				previousGameState = 215;
				SoundManager.stopAllSounds();
				stopBackgroundMusic();
			} else
			if (gameState == 216) {
				pauseGame();
				stopBackgroundMusic();
				SoundManager.stopAllSounds();
			} else
			if (gameState == 217) {
				pauseGame();
				stopBackgroundMusic();
			} else
			if (gameState == 218) {
				pauseGame();
				stopBackgroundMusic();
			} else
			if (gameState == 220) {
				pauseGame();
				stopBackgroundMusic();
			}
		}
	}

	/**
	 * The stop and play helpers act only with sound enabled and music loaded, and they need
	 * currentMode set.
	 */
	public static void stopBackgroundMusic() {
		if (Config.soundEnabled && currentMode.backgroundMusic != null) {
			System.out.println("BG stopped");
			currentMode.backgroundMusic.stopInBackground();
		}
	}

	public static void playBackgroundMusic() {
		System.out.println("calling play background music");
		System.out.println((new StringBuffer()).append("Game.isSoundEnabled ").append(Config.soundEnabled).toString());
		System.out.println((new StringBuffer()).append("urrentMode.backgroundMusic ").append(currentMode.backgroundMusic).toString());
		if (Config.soundEnabled && currentMode.backgroundMusic != null) {
			System.out.println("playing background music");
			currentMode.backgroundMusic.playInBackground();
		}
	}

	private static void playMusicIfEnabled() {
		if (Config.soundEnabled && currentMode.backgroundMusic != null)
			currentMode.backgroundMusic.playInBackground();
	}

	/**
	 * A system pause acts exactly like the back key.
	 */
	public final void pause() {
		onBackPressed();
	}

	/**
	 * Restarts music unless loading, the genie sound is pending, or the saved state is 215, 206 or
	 * 217.
	 */
	public final void resume() {
		if (gameState != 201 && Config.soundEnabled && currentMode.backgroundMusic != null &&
				!resumeMusicPending && previousGameState != 215 && previousGameState != 206 &&
				previousGameState != 217)
			currentMode.backgroundMusic.playInBackground();
	}

	// Frees the level's sounds, images and objects before another level is loaded
	public final void releaseResources() {
		// Stops and unloads music and sound entries, drops shared images, clears the world and
		// unloads the map. Afterward the static level fields are null and gameState is -1 until
		// loadLevel.
		Config.resourcesReleased = true;
		loadProgressMax = 0;
		loadProgress = 0;
		jumpButtonPressed = false;
		stars = 0;
		if (currentMode.backgroundMusic != null) {
			currentMode.backgroundMusic.stopInBackground();
			currentMode.backgroundMusic.unload();
		}
		SoundManager.stopAllSounds();
		if (Config.soundEnabled && SoundManager.soundPlayer != null) {
			Object[] sounds = SoundManager.soundPlayer.values();
			for (int i = 0; i < sounds.length; i++) {
				((SoundEntry) sounds[i]).unload();
			}
			SoundManager.soundPlayer.table.clear();
			SoundManager.soundPlayer = null;
		}
		gameState = -1;
		playerController = null;
		Resources.forwardButton = null;
		Resources.jumpButton = null;
		Resources.attackButton = null;
		Resources.backwardButtonAlt = null;
		Resources.attackPressedButton = null;
		Resources.backwardPressedButton = null;
		Resources.pauseIcon = null;
		Resources.forwardPressedButton = null;
		Resources.jumpPressedButton = null;
		Resources.controlButton = null;
		Resources.hudAnchor = null;
		Resources.backwardButton = null;
		Resources.backwardButtonPos = null;
		Resources.resetButton = null;
		Resources.resetButtonPos = null;
		Resources.lifeIcon = null;
		Resources.levelSelectBackground = null;
		Resources.bananaFruit = null;
		Resources.stonePowerup = null;
		Resources.completeNextButton = null;
		Resources.completeQuitButton = null;
		Resources.completeRestartButton = null;
		Resources.gameOverRestartButton = null;
		Resources.mattyHeadBig = null;
		// Exceptions during world cleanup are ignored so the rest of the release still runs.
		try {
			GameWorld.initSubsystems();
			GameWorld.clear();
			objectManager = null;
		} catch (Exception exception) {
		}
		instance = null;
		// tileMap is static, so unloading it here affects every user of the shared map.
		tileMap.unload();
		tileMap = null;
		currentMode = null;
		objectManager = null;
		backgroundImage = null;
		poleImage = null;
		gameOverFont = null;
		pauseIconPos = null;
		resumeButtonPos = null;
		restartButtonPos = null;
		quitButtonPos = null;
		spawnPoint = null;
		checkpointPos = null;
		centerPos = null;
		nextLevelButtonPos = null;
		retryButtonPos = null;
		menuButtonPos = null;
		gameOverButtonPos = null;
		gameOverMenuPos = null;
		jumpPointPos = null;
		attackPointPos = null;
		backwardPointPos = null;
		forwardPointPos = null;
		respawnPoint = null;
		completeHeadPos = null;
		livesHeadPos = null;
		exitTouchPos = null;
		levelTitle = null;
		tipList = null;
		currentTip = null;
		storyImages = null;
		skipButtonPos = null;
		scrollX = 0;
		Config.resourcesReleased = true;
	}

	/**
	 * Adds one life and shows "+1 Life" half a hitbox above the player, with a step of 0 on x and
	 * -1000 on y so it moves only vertically.
	 */
	public final void addLifeBonus() {
		lives++;
		Point start = new Point(playerController.position.x,
				playerController.position.y - playerController.hitbox.getHeight() / 2.0F);
		Point step = new Point(0.0F, -1000F);
		GameWorld.timers.messages.add(new Segment("+1 Life", 2000, start, step));
	}

	public final void onKeyRepeated(int key) {
	}
}
