/*
 * Holds bitmaps, animation frame sets and on-screen button positions as static fields, filled in
 * one pass by loadAssets. loadAssets reads Game.screenWidth, Game.screenHeight and
 * LevelScreen.levelNumber, so these must be set before it is called; each call reloads everything,
 * picking up the current level's art. Levels 4 and 5 get night versions of several obstacles, and
 * the end scenery is chosen for levels 1 to 4. Some loads sit inside handlers that drop
 * exceptions, so a failed load leaves its fields holding whatever they held before.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.Frame;

final class Resources {
	


	//Obstacles
	public static Bitmap[] halfTreeTrunkFrames;
	public static Bitmap[] stoneBeachFrames;
	public static Bitmap[] stoneForestFrames;
	public static Bitmap[] pillerFrames;
	public static Bitmap[] cageFrames;
	public static Bitmap[] moaiFrames;
	public static Bitmap[] skullFrames;
	
	//Live Count State
	public static Bitmap[] lifeFrames;

	//Obstracle Animation
	public static Frame[] woodFireAnim;
	public static Frame[] leavesFireAnim;
	public static Frame[] dustAnim;
	/**
	 * Normal and expanded images of the bouncy element; both swap to night versions on levels 4
	 * and 5.
	 */
	public static Bitmap bouncyNormal;
	public static Bitmap bouncyExpand;
	public static Frame[] honeyBeesAnim;
	public static Bitmap[] honeyCombFrames;
	public static Bitmap honeyCombEmpty;
	public static Bitmap chainLink;
	
	//Pause Screen
	public static Bitmap pauseIcon;
	public static Bitmap pauseResumeButton;
	public static Bitmap pauseRestartButton;
	public static Bitmap pauseQuitButton;
	
	//Level select
	public static Bitmap levelSelectBackground;
	public static Bitmap completeQuitButton;

	//Level Tiles
	public static Bitmap[] jungle1Frames;
	public static Bitmap[] jungle2Frames;
	public static Bitmap[] jungleFrames;
	public static Bitmap[] nightFrames;
	public static Bitmap[] caveFrames;
	public static Bitmap[] seaFrames;
	
	//Touch Screen
	public static Bitmap controlButton;
    /**
     * Same image file as backwardButtonAlt, loaded as a separate Bitmap; this one is also used to
     * place backwardButtonPos.
     */
    public static Bitmap backwardButton;
    public static Bitmap resetButton;
    public static Bitmap lifeIcon;
    public static Bitmap attackPressedButton;
	public static Bitmap backwardPressedButton;
	public static Bitmap forwardPressedButton;
	public static Bitmap jumpPressedButton;
    /**
     * Bottom-right corner, 10 pixels in from each edge.
     */
    public static Point resetButtonPos;	
	/**
	 * Bottom-left corner, flush with the screen edges.
	 */
	public static Point backwardButtonPos;
	/**
	 * Fixed at 75 percent of screen width and 40 percent of screen height.
	 */
	public static Point hudAnchor;
	
	//Turtle Animation
	public static Frame[] turtleLeftAnim;
	public static Frame[] turtleRightAnim;
	
	//Touch Buttons
	public static Bitmap attackButton;
	public static Bitmap backwardButtonAlt; 
	public static Bitmap forwardButton;
	public static Bitmap jumpButton;
	
	//End arrow
	public static Bitmap[] arrowFrames;
	/**
	 * Points to the same array as arrowFrames, so changing an element of one changes the other.
	 */
	public static Bitmap[] arrowFramesCopy;
	
	//Enemies Animation
	public static Frame[] scorpionAnim;
	
	//Flag Animation
	public static Frame[] flagPoleAnim;
	public static Frame[] flagClothAnim;
	
	//End effects
	public static Bitmap bossBackground;
	public static Bitmap playerBackground;
	/**
	 * Chosen by level number in loadAssets; a level with no matching branch keeps the previous
	 * value.
	 */
	public static Bitmap endBackground;
	public static Bitmap endForeground;
	public static Bitmap startStatue;
	public static Bitmap mattyHeadBig;
	public static Bitmap bossAttackMessage;

	//Egg
	public static Bitmap eggPlaced;
	public static Bitmap eggBroken;
	
	//Health Powerup
	public static Bitmap healthPowerup;
	
	//Genie and hand directions
	public static Bitmap genieSmall;
	public static Bitmap handUp; 
	public static Bitmap handDown;
    public static Bitmap handLeft; 
    public static Bitmap handRight;
    
    //Enemy Animation
    public static Frame[] batAnim;
    public static Frame[] foxAnim;
    public static Frame[] boarAnim;
    public static Frame[] frogStandAnim;
    public static Frame[] hedgehogAnim;
    public static Frame[] kangarooAnim;
    public static Frame[] snakeAnim;
    public static Frame[] piranhaAnim;
    public static Frame[] puffFishUpAnim;
    public static Frame[] puffFishDownAnim;
    public static Frame[] puffFishTurningAnim;
    public static Frame[] sharkUpAnim;
    public static Frame[] sharkDownAnim;
    public static Frame[] sharkTurnAnim;
    public static Frame[] snailAnim;
    public static Frame[] spikyTurtleAnim;
    public static Frame[] crowAnim;
	
	//Boss Animation
	public static Frame[] bossAttackAnim;
	public static Frame[] bossStandAnim;
	public static Frame[] bossDieAnim;
	public static Frame[] bossJumpAnim;
	public static Frame[] bossWalkAnim;
	
	//Level Complete Buttons
	public static Bitmap completeRestartButton;
	public static Bitmap gameOverRestartButton;
	public static Bitmap completeNextButton;

	//Frame Declarations
		public static Bitmap[] rigidTilesFrames;
		public static Bitmap[] decorationFrames;
		public static Bitmap[] barrelFrames;
		public static Bitmap[] caveStone1Frames;
	 	public static Bitmap[] caveStone2Frames;
		public static Bitmap[] caveStone3Frames;
		public static Bitmap[] woodenBoxFrames;
		public static Bitmap[] caveSkeletonFrames;
		public static Bitmap[] stoneBeach3Frames;
		public static Bitmap[] stoneFrames;
	
		//Tiles
		public static Bitmap[] platformFrames;
		
		//Collectibles
		public static Bitmap bananaFruit;
		public static Bitmap grapeFruit;
		public static Bitmap watermelonFruit;
		
		//Stone Powerup
		public static Bitmap stonePowerup;
		
		/**
		 * Order matters where a position is derived from a bitmap's size, so each such button is
		 * loaded just before its position is computed.
		 */
		public static void loadAssets()
		{
				// Load Level Tiles
				
				jungle1Frames = Bitmap.splitTiles(new Bitmap("images/gameworld/tiles/jungle1.png"), 0, 0, 7, 4);
				jungle2Frames = Bitmap.splitTiles(new Bitmap("images/gameworld/tiles/jungle2.png"), 0, 0, 7, 4);
				jungleFrames = Bitmap.splitTiles(new Bitmap("images/gameworld/tiles/jungle.png"), 0, 0, 5, 4);
				nightFrames = Bitmap.splitTiles(new Bitmap("images/gameworld/tiles/night.png"), 0, 0, 5, 4);
				caveFrames = Bitmap.splitTiles(new Bitmap("images/gameworld/tiles/cave.png"), 0, 0, 8, 6);
				seaFrames = Bitmap.splitTiles(new Bitmap("images/gameworld/tiles/sea.png"), 0, 0, 3, 2);
				
				
				rigidTilesFrames = Bitmap.splitTiles(new Bitmap("images/gameworld/tiles/rigidTiles.png"), 0, 0, 11, 1);
				decorationFrames = Bitmap.splitTiles(new Bitmap("images/gameworld/tiles/decoration.png"), 0, 0, 5, 1);
				
				//Boss Animation
				bossAttackAnim 	 = Frame.loadSprites("/images/boss/attack/attack");
				bossDieAnim 	 = Frame.loadSprites("/images/boss/die/die");
				bossJumpAnim 	 = Frame.loadSprites("/images/boss/jump/jump");
				bossWalkAnim 	 = Frame.loadSprites("/images/boss/walk/walk");
				bossStandAnim 	 = Frame.loadSprites("/images/boss/stand/stand");
				
				//Enemy Animation
				foxAnim 	 	 = Frame.loadSprites("/images/fox/fox");
				boarAnim 	 	 = Frame.loadSprites("/images/boar/boar");
				frogStandAnim 	 = Frame.loadSprites("/images/frog/stand/stand");
				hedgehogAnim 	 = Frame.loadSprites("/images/hedgehog/hedgehog");
				kangarooAnim 	 = Frame.loadSprites("/images/kangaroo/kangaroo");
				snakeAnim 	 	 = Frame.loadSprites("/images/snake/snake");
				piranhaAnim 	 = Frame.loadSprites("/images/piranha/piranha");
				puffFishUpAnim 	 = Frame.loadSprites("/images/puffer fish/up/puff fish up");
				puffFishDownAnim = Frame.loadSprites("/images/puffer fish/down/puff fish down");
				puffFishTurningAnim = Frame.loadSprites("/images/puffer fish/turning/puff fish turning");
				sharkUpAnim 	 = Frame.loadSprites("/images/shark/up/shark_up");
				sharkDownAnim 	 = Frame.loadSprites("/images/shark/down/shark_down");
				sharkTurnAnim 	 = Frame.loadSprites("/images/shark/turn/shark_turn");
				snailAnim 	 	 = Frame.loadSprites("/images/snail/snail");
				spikyTurtleAnim  = Frame.loadSprites("/images/spiky turtle/spiky turtle");
				crowAnim 	 	 = Frame.loadSprites("/images/crow/crow");
				scorpionAnim 	 = Frame.loadSprites("/images/scorpion/scorpion");
								
				//Egg
				eggPlaced = new Bitmap("/images/gameworld/powerups/egg/egg placed/egg_placed.png");
				eggBroken = new Bitmap("/images/gameworld/powerups/egg/egg broken/egg.png");
				
				//Health Bits
				healthPowerup = new Bitmap("/images/gameworld/powerups/health.png");				
				
				//Flag Animation
				flagClothAnim = Frame.loadSprites("/images/flag/Flag/flag cloth");
				flagPoleAnim  = Frame.loadSprites("/images/flag/pole/pole");
				
				//Genie
				genieSmall = new Bitmap("/images/genie/genie small/genie small");
				
				handUp    = new Bitmap("/images/hand_direction/up/up");
				handDown   = new Bitmap("/images/hand_direction/down/down");
			    handLeft = new Bitmap("/images/hand_direction/left/left");
			    handRight = new Bitmap("/images/hand_direction/right/right");
				  
				// Load Buttons
				attackButton = new Bitmap("images/gameworld/gui/buttons/attack.png");
				backwardButtonAlt = new Bitmap("images/gameworld/gui/buttons/backward.png");
				forwardButton = new Bitmap("images/gameworld/gui/buttons/forward.png");
				jumpButton = new Bitmap("images/gameworld/gui/buttons/jump.png");
				
				attackPressedButton 	= new Bitmap("images/gameworld/gui/buttons/attackPressed.png");
				backwardPressedButton 	= new Bitmap("images/gameworld/gui/buttons/backwardPressed.png");
				forwardPressedButton 	= new Bitmap("images/gameworld/gui/buttons/forwardPressed.png");
				jumpPressedButton 		= new Bitmap("images/gameworld/gui/buttons/jumpPressed.png");
				
				//Pause Screen 
			    pauseIcon = new Bitmap("images/gameworld/gui/pause/iconPause.png");
			    pauseResumeButton 	= new Bitmap("images/gameworld/gui/pause/__pause_resume.png");
			    pauseRestartButton 	= new Bitmap("images/gameworld/gui/pause/__pause_restart.png");
			    pauseQuitButton 	= new Bitmap("images/gameworld/gui/pause/__pause_quit.png");
			    
			    //Control Button
			    controlButton = new Bitmap("images/gameworld/gui/pause/control_button.png");
			    
				// Integer math: on a 240 by 320 screen this is (180, 128).
				Resources.hudAnchor = new Point(Game.screenWidth * 75/100, Game.screenHeight * 40/100);

			    //Backward Button
				backwardButton = new Bitmap("images/gameworld/gui/buttons/backward.png");
				// x is 0 and y leaves room for the button's height, so its bottom edge meets the
				// bottom of the screen.
				Resources.backwardButtonPos = new Point(0, Game.screenHeight - backwardButton.getHeight());
				
				//Reset Button
				resetButton = new Bitmap("images/gameworld/gui/pause/reset.png");
				// With a 240 by 320 screen and a 40 by 40 button this gives (190, 270).
				Resources.resetButtonPos = new Point(Game.screenWidth - resetButton.getWidth() - 10, Game.screenHeight - resetButton.getHeight() - 10);
				lifeIcon = new Bitmap("images/gameworld/gui/life.png");
				
				// Level Select Background
				levelSelectBackground = new Bitmap ("images/levelSelect/background.png");

				
				platformFrames = Bitmap.splitTiles(new Bitmap ("images/gameworld/platform/platform.png"), 0, 0, 1, 1);
				
				//Collectibles
				lifeFrames = Bitmap.splitTiles(new Bitmap ("images/gameworld/powerups/life.png"), 0, 0, 1, 1);
				bananaFruit = new Bitmap ("images/gameworld/powerups/fruit/banana.png");
				grapeFruit = new Bitmap ("images/gameworld/powerups/fruit/grape.png");
				watermelonFruit = new Bitmap ("images/gameworld/powerups/fruit/watermelon.png");
				
				//Powerups
				stoneFrames = Bitmap.splitTiles(new Bitmap ("images/gameworld/stone.png"), 0, 0, 1, 1);
				stonePowerup = new Bitmap ("images/gameworld/powerups/stone.png");
				
				// An exception here skips the rest of this block, so if the bat frames fail, none
				// of the obstacle images below are loaded either; loading then continues with the
				// dust animation.
				try { 
				
					batAnim = Frame.loadSprites("images/gameworld/obstracles/bat/bat");
				// Levels 4 and 5 use night images for the trunk, cage, pillar and bouncy element.
				if (LevelScreen.levelNumber == 4 || LevelScreen.levelNumber == 5) {
				halfTreeTrunkFrames = Bitmap.splitTiles(new Bitmap ("images/gameworld/obstracles/halfTreeTrunkNight.png"), 0, 0, 1, 1);
				cageFrames = Bitmap.splitTiles(new Bitmap ("images/gameworld/obstracles/cageNight.png"), 0, 0, 1, 1);
				pillerFrames = Bitmap.splitTiles(new Bitmap ("images/gameworld/obstracles/pillerNight.png"), 0, 0, 1, 1);
				
				bouncyNormal = new Bitmap("images/gameworld/obstracles/bouncyElement/bouncyElementNormalNight.png");
				bouncyExpand = new Bitmap("images/gameworld/obstracles/bouncyElement/bouncyElementExpandNight.png");
				
				} else {
					halfTreeTrunkFrames = Bitmap.splitTiles(new Bitmap ("images/gameworld/obstracles/halfTreeTrunk.png"), 0, 0, 1, 1);
					cageFrames = Bitmap.splitTiles(new Bitmap ("images/gameworld/obstracles/cage.png"), 0, 0, 1, 1);
					pillerFrames = Bitmap.splitTiles(new Bitmap ("images/gameworld/obstracles/piller.png"), 0, 0, 1, 1);
					
					//Obstracles animation
					bouncyNormal = new Bitmap("images/gameworld/obstracles/bouncyElement/bouncyElementNormal.png");
					bouncyExpand = new Bitmap("images/gameworld/obstracles/bouncyElement/bouncyElementExpand.png");
				
				} 
				// The fire, honey, barrel, cave, stone, skull, moai and box images are the same
				// for every level.
				woodFireAnim = Frame.loadSprites("images/gameworld/obstracles/fire/woodFire");
					leavesFireAnim = Frame.loadSprites("images/gameworld/obstracles/fire/leavesFire");
					
					//Obstracles animation
					honeyCombFrames = Bitmap.splitTiles(new Bitmap("images/gameworld/obstracles/honeyBees/honeyComb.png"), 0, 0, 1, 1);
					honeyCombEmpty = new Bitmap("images/gameworld/obstracles/honeyBees/honeyCombVain.png");
					chainLink = new Bitmap("images/gameworld/obstracles/honeyBees/chain.png");
					honeyBeesAnim = Frame.loadSprites("images/gameworld/obstracles/honeyBees/honeyBees");
					
					barrelFrames = Bitmap.splitTiles(new Bitmap ("images/gameworld/obstracles/barel.png"), 0, 0, 1, 1);
					caveSkeletonFrames = Bitmap.splitTiles(new Bitmap ("images/gameworld/obstracles/caveSkeleton.png"), 0, 0, 1, 1);
					caveStone1Frames = Bitmap.splitTiles(new Bitmap ("images/gameworld/obstracles/caveStone1.png"), 0, 0, 1, 1);
					caveStone2Frames = Bitmap.splitTiles(new Bitmap ("images/gameworld/obstracles/caveStone2.png"), 0, 0, 1, 1);
					caveStone3Frames = Bitmap.splitTiles(new Bitmap ("images/gameworld/obstracles/caveStone3.png"), 0, 0, 1, 1);
					moaiFrames = Bitmap.splitTiles(new Bitmap ("images/gameworld/obstracles/moai.png"), 0, 0, 1, 1);
					
					skullFrames = Bitmap.splitTiles(new Bitmap ("images/gameworld/obstracles/skull.png"), 0, 0, 1, 1);
					stoneBeachFrames = Bitmap.splitTiles(new Bitmap ("images/gameworld/obstracles/stoneBeach.png"), 0, 0, 1, 1);
					stoneBeach3Frames = Bitmap.splitTiles(new Bitmap ("images/gameworld/obstracles/stoneBeach3.png"), 0, 0, 1, 1);
					stoneForestFrames = Bitmap.splitTiles(new Bitmap ("images/gameworld/obstracles/stoneForest.png"), 0, 0, 1, 1);
					woodenBoxFrames = Bitmap.splitTiles(new Bitmap ("images/gameworld/obstracles/woodenBox.png"), 0, 0, 1, 1);
				 }catch (Exception e) { }	
				    
				    // Has its own handler, so a missing dust animation does not stop the end
				    // scenery and buttons from loading.
				    loadDustAnimation();
				    
					bossBackground = new Bitmap("images/gameworld/healthBar/bossBg.png");
					playerBackground = new Bitmap("images/gameworld/healthBar/playerBg.png");
					
					
					arrowFrames = Bitmap.splitTiles(new Bitmap ("images/gameworld/decoration/end/arrow.png"), 0, 0, 1, 1);
					// Copies the reference only; both fields share one array.
					arrowFramesCopy = arrowFrames;
					// Levels 1 and 2 share the jungle end scenery, level 3 uses the sea one and
					// level 4 the night one; level 5 and any other number leave both fields
					// unchanged.
					if (LevelScreen.levelNumber == 1 || LevelScreen.levelNumber == 2) {
						endBackground = new Bitmap("images/gameworld/decoration/end/jungleEndBg.png");
						endForeground = new Bitmap("images/gameworld/decoration/end/jungleEndFg.png");
						
					} else if (LevelScreen.levelNumber == 3) {
						endBackground = new Bitmap("images/gameworld/decoration/end/seaEndBg.png");
						endForeground = new Bitmap("images/gameworld/decoration/end/seaEndFg.png");
				
					}
					else if (LevelScreen.levelNumber == 4) {
						endBackground = new Bitmap("images/gameworld/decoration/end/nightEndBg.png");
						endForeground = new Bitmap("images/gameworld/decoration/end/nightEndFg.png");
					} 
					
					startStatue = new Bitmap("images/gameworld/decoration/start/statue.png");
					
				   {
					Frame[] turtleFrames = null;
					
					try {
						turtleFrames = Frame.loadSprites("images/gameworld/obstracles/turtle/turtle");	
					} catch (Exception e) { }
					
					// The turtle sheet must yield at least two frames: index 0 becomes the
					// left-facing and index 1 the right-facing animation.
					turtleLeftAnim = new Frame[1];
					turtleLeftAnim[0] = turtleFrames[0];
					turtleRightAnim = new Frame[1];
					turtleRightAnim[0] = turtleFrames[1];
					}

					// Loaded last, with the messages, for every level.
					completeNextButton = new Bitmap("images/gameworld/gui/completeScreen/next.png");
					completeQuitButton = new Bitmap("images/gameworld/gui/completeScreen/quit.png");
					completeRestartButton = new Bitmap("images/gameworld/gui/completeScreen/restart.png");
					gameOverRestartButton = new Bitmap("images/gameworld/gui/gameOver/restart.png");
			
					mattyHeadBig = new Bitmap ("images/gameworld/gui/mattyHeadBig.png");
			
					bossAttackMessage = new Bitmap ("images/gameworld/messages/bossAttack.png");
		}
		
		/**
		 * Drops any load error, leaving dustAnim as it was before the call.
		 */
		private static void loadDustAnimation() {
			try { 
				dustAnim = Frame.loadSprites("images/gameworld/decoration/dust/dust");
			}catch (Exception e) { }
		}
		
}
