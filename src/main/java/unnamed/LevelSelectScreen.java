/*
 * Runs the world and level picker: five worlds sit on a horizontal strip one screen width apart,
 * and the one at the screen centre is currentWorld. The state field switches between world select,
 * level select and a pending view change that onUpdate passes to Config.changeView. Pointer, key,
 * gesture and back input only adjust scrollSpeed, currentWorld or state, while onUpdate moves the
 * strip and snaps it to the chosen world. Unlock status for worlds and levels is derived from
 * Config.unlockedLevels, and the world and level image sets are swapped in and out as the state
 * changes.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameMIDlet;
import com.taltavik.platform.ObjectList;

import javax.microedition.lcdui.Graphics;

public final class LevelSelectScreen extends Screen
{

    /**
     * Values for state; while state is STATE_CHANGE_VIEW, onUpdate calls Config.changeView with
     * nextViewId.
     */
    private static final int STATE_WORLD_SELECT = 2001;
    private static final int STATE_LEVEL_SELECT = 2002;
    private static final int STATE_CHANGE_VIEW = 2003;
    private Bitmap background;
    private Bitmap selectWorldImage;
    private Bitmap selectLevelImage;
    private Bitmap world1Image;
    private Bitmap world2Image;
    private Bitmap world3Image;
    private Bitmap world4Image;
    private Bitmap world5Image;
    private Bitmap level1Image;
    private Bitmap level2Image;
    private Bitmap level3Image;
    private Bitmap level4Image;
    private Bitmap level5Image;
    private Bitmap forwardImage;
    private Bitmap backImage;
    private Bitmap lockedLevelImage;
    private Bitmap lockWorldImage;
    private Bitmap circleFgImage;
    private Bitmap circleBgImage;
    private Point titlePos;
    private Point levelTitlePos;
    private Point backPos;
    private Point forwardPos;
    /**
     * Top-left corner where backImage is drawn in every state; a press near it opens the main
     * menu.
     */
    private Point originPos;           
    /**
     * Five ObjectSpawner worlds whose type is the world number 1 to 5; their x positions are
     * always moved together, so the spacing stays one screen width.
     */
    private ObjectList worlds;  
    /**
     * One LevelListEntry per world, rebuilt by buildLevelLists; currentLevels is the levels list
     * of the entry matching currentWorld.
     */
    private ObjectList levelLists;    
    private ObjectList worldDots; 
    private ObjectList currentLevels;
    /**
     * Press position saved by onPointerPressed so onPointerReleased can tell a tap from a drag.
     */
    private Point touchDownPos;
    private Point touchPos;
    /**
     * World number 1 to 5 shown at the centre and marked by the filled dot.
     */
    private int currentWorld; 
    /**
     * Highest world the player may enter, 1 to 5, derived in the constructor.
     */
    private int unlockedWorlds; 
    private int state;
    private int nextViewId; 
    /**
     * Per-frame strip movement for manual scrolling: -20 towards the next world, 20 towards the
     * previous, 0 at rest; advanceWorld and retreatWorld only act while it is 0.
     */
    private float scrollSpeed;
    /**
     * True during the entry scroll; while set, releases, back presses and swipes are ignored and
     * presses only register a tap.
     */
    private boolean autoScrolling;
    /**
     * Per-frame x step of the entry scroll, -12 until the scroll stops.
     */
    private int scrollStep;
    /**
     * World the entry scroll stops on, the one whose type equals unlockedWorlds; it is set only
     * when unlockedWorlds exceeds 1, the same case that sets autoScrolling, so onUpdate never
     * reads it while null.
     */
    private ObjectSpawner targetWorld;
    /**
     * Frames since the entry scroll began; presses count as taps only after 45.
     */
    private int frameCount;            
    private boolean tapPending;
    /**
     * World under the tap registered during the entry scroll, or null when the tap missed every
     * world.
     */
    private ObjectSpawner tappedWorld; 

    public LevelSelectScreen()
    {
        currentWorld = 1;
        state = STATE_WORLD_SELECT;
        unlockedWorlds = 0;
        // Groups Config.unlockedLevels into fives: a quotient of 0 gives one world, 1 to 4 give
        // quotient plus one, reduced by stepBackWorld when the remainder is 0, and anything larger
        // gives five. With a whole count, 12 gives quotient 2, remainder 2 and three worlds, while
        // 10 gives quotient 2, remainder 0 and two worlds.
        float worldsCanUnlock = Config.unlockedLevels / 5;
        float levelsNeedToUnlockSomething = Config.unlockedLevels % 5;
        if(worldsCanUnlock == 0)
            unlockedWorlds = 1;
        else
        if(worldsCanUnlock == 1)
        {
            unlockedWorlds = 2;
            stepBackWorld(levelsNeedToUnlockSomething);
        } else
        if(worldsCanUnlock == 2)
        {
            unlockedWorlds = 3;
            stepBackWorld(levelsNeedToUnlockSomething);
        } else
        if(worldsCanUnlock == 3)
        {
            unlockedWorlds = 4;
            stepBackWorld(levelsNeedToUnlockSomething);
        } else
        if(worldsCanUnlock == 4)
        {
            unlockedWorlds = 5;
            stepBackWorld(levelsNeedToUnlockSomething);
        } else
        {
            unlockedWorlds = 5;
        }
        background = new Bitmap("images/levelSelect/background.png");
        forwardImage = new Bitmap("images/levelSelect/forward.png");
        backImage = new Bitmap("images/levelSelect/back.png");
        loadWorldImages();
        // Both titles are centred at half the width and 10% of the height.
        titlePos = new Point(Game.screenWidth / 2, (Game.screenHeight * 10) / 100);
        levelTitlePos = new Point(Game.screenWidth / 2, (Game.screenHeight * 10) / 100);
        // Back and forward arrows sit in the bottom corners, offset by their own image sizes.
        backPos = new Point(0F, Game.screenHeight - backImage.getHeight());
        forwardPos = new Point(Game.screenWidth - forwardImage.getWidth(), Game.screenHeight - forwardImage.getHeight());
        originPos = new Point(0F, 0F);
        worlds = new ObjectList();
        // World n is placed at (100n - 50)% of the screen width minus half of world1Image's width,
        // at 40% height, so world 1 starts centred and each next world sits one screen width
        // further right; a world is unlocked when unlockedWorlds is at least its number.
        ObjectSpawner world = new ObjectSpawner(new Point(((Game.screenWidth * 50) / 100 - world1Image.getWidth() / 2) + 0, (Game.screenHeight * 40) / 100), 1, world1Image, unlockedWorlds > 0);
        worlds.add(world);
        world = new ObjectSpawner(new Point(((Game.screenWidth * 150) / 100 - world1Image.getWidth() / 2) + 0, (Game.screenHeight * 40) / 100), 2, world2Image, unlockedWorlds >= 2);
        worlds.add(world);
        world = new ObjectSpawner(new Point(((Game.screenWidth * 250) / 100 - world1Image.getWidth() / 2) + 0, (Game.screenHeight * 40) / 100), 3, world3Image, unlockedWorlds >= 3);
        worlds.add(world);
        world = new ObjectSpawner(new Point(((Game.screenWidth * 350) / 100 - world1Image.getWidth() / 2) + 0, (Game.screenHeight * 40) / 100), 4, world4Image, unlockedWorlds >= 4);
        worlds.add(world);
        world = new ObjectSpawner(new Point(((Game.screenWidth * 450) / 100 - world1Image.getWidth() / 2) + 0, (Game.screenHeight * 40) / 100), 5, world5Image, unlockedWorlds >= 5);
        worlds.add(world);
        // Needs currentWorld set first, since currentLevels is picked by it.
        buildLevelLists();
        worldDots = new ObjectList();
        // Dots for worlds 1 to 5 along 90% of the height; onPaint fills the one whose index equals
        // currentWorld.
        IndexedPoint dot = new IndexedPoint(1, new Point((Game.screenWidth * 20) / 100, (Game.screenHeight * 90) / 100));
        worldDots.add(dot);
        dot = new IndexedPoint(2, new Point((Game.screenWidth * 33) / 100, (Game.screenHeight * 90) / 100));
        worldDots.add(dot);
        dot = new IndexedPoint(3, new Point((Game.screenWidth * 48) / 100, (Game.screenHeight * 90) / 100));
        worldDots.add(dot);
        dot = new IndexedPoint(4, new Point((Game.screenWidth * 62) / 100, (Game.screenHeight * 90) / 100));
        worldDots.add(dot);
        dot = new IndexedPoint(5, new Point((Game.screenWidth * 76) / 100, (Game.screenHeight * 90) / 100));
        worldDots.add(dot);
        touchDownPos = new Point();
        touchPos = new Point();
        // Gestures enabled here are disabled again in releaseResources.
        GameMIDlet.instance.enableGestures();
        MainMenu.syncAudio();
        // Scroll the world strip towards the highest unlocked world on entry
        if(unlockedWorlds > 1)
        {
            autoScrolling = true;
            tapPending = false;
            frameCount = 0;
            // Finds the world whose type equals unlockedWorlds; the negative step moves the strip
            // left so higher worlds come towards the centre.
            for(int i = 0; i < worlds.size(); i++)
            {
                world = (ObjectSpawner)worlds.get(i);
                
                if(world.type == unlockedWorlds)
                {
                    targetWorld = world;
                    System.out.println((new StringBuffer()).append("world.type ").append(world.type).toString());
                    scrollStep = -12;
                }
            }

        }
    }

    /**
     * Drops one world when the remainder is 0: with 10 unlocked levels the second group of five is
     * complete but level 11, the first of world 3, is not yet open.
     */
    private void stepBackWorld(float levelsNeedToUnlockSomething)
    {
        if(levelsNeedToUnlockSomething == 0)
        {
            unlockedWorlds--;
        }
    }

    /**
     * Rebuilds every world's levels with fresh unlock flags and points currentLevels at the list
     * for currentWorld; if no entry matches, currentLevels becomes null.
     */
    private void buildLevelLists()
    {
        levelLists = new ObjectList();
        levelLists.add(buildLevelList(1));
        levelLists.add(buildLevelList(2));
        levelLists.add(buildLevelList(3));
        levelLists.add(buildLevelList(4));
        levelLists.add(buildLevelList(5));
        ObjectList found = null;
        for(int i = 0; i < levelLists.size(); i++)
        {
            LevelListEntry entry = (LevelListEntry)levelLists.get(i);
            if(entry.worldNumber == currentWorld)
            {
                found = entry.levels;
                break;
            }
        }

        currentLevels = found;
    }

    /**
     * Lays out five LevelNode entries for one world; level n is unlocked when (worldIndex - 1) * 5
     * + n is at most Config.unlockedLevels, so level 3 of world 2 needs at least 8. A world number
     * outside 1 to 5 leaves worldIndex 0 and the thresholds drop to n - 5.
     */
    private static LevelListEntry buildLevelList(int worldNumber)
    {
        int worldIndex = 0;

        switch(worldNumber)
        {
        case 1:
            worldIndex = 1;
          break;

        case 2:
            worldIndex = 2;
          break;

        case 3:
            worldIndex = 3;
          break;

        case 4:
            worldIndex = 4;
          break;

        case 5:
            worldIndex = 5;
          break;
        }
 
        ObjectList levels = new ObjectList();
        // Levels 1 to 3 form a top row near 25% height and levels 4 and 5 a lower row at 58%.
        LevelNode node = new LevelNode(1, worldNumber, new Point((Game.screenWidth * 12) / 100 + -5, (Game.screenHeight * 25) / 100), (worldIndex - 1) * 5 + 1 <= Config.unlockedLevels);
        levels.add(node);
        node = new LevelNode(2, worldNumber, new Point((Game.screenWidth * 36) / 100, (Game.screenHeight * 24) / 100), (worldIndex - 1) * 5 + 2 <= Config.unlockedLevels);
        levels.add(node);
        node = new LevelNode(3, worldNumber, new Point((Game.screenWidth * 60) / 100, (Game.screenHeight * 25) / 100), (worldIndex - 1) * 5 + 3 <= Config.unlockedLevels);
        levels.add(node);
        node = new LevelNode(4, worldNumber, new Point((Game.screenWidth * 23) / 100, (Game.screenHeight * 58) / 100), (worldIndex - 1) * 5 + 4 <= Config.unlockedLevels);
        levels.add(node);
        node = new LevelNode(5, worldNumber, new Point((Game.screenWidth * 50) / 100, (Game.screenHeight * 58) / 100), (worldIndex - 1) * 5 + 5 <= Config.unlockedLevels);
        levels.add(node);
        return new LevelListEntry(worldNumber, levels);
    }

    /**
     * Loads the world-select images; selectLevelImage is not among them and is loaded only when
     * level select opens.
     */
    private void loadWorldImages()
    {
        world1Image = new Bitmap("images/levelSelect/world1.png");
        world2Image = new Bitmap("images/levelSelect/world2.png");
        world3Image = new Bitmap("images/levelSelect/world3.png");
        world4Image = new Bitmap("images/levelSelect/world4.png");
        world5Image = new Bitmap("images/levelSelect/world5.png");
        lockWorldImage = new Bitmap("images/levelSelect/lock_world.png");
        circleFgImage = new Bitmap("images/levelSelect/circleFg.png");
        circleBgImage = new Bitmap("images/levelSelect/circleBg.png");
        selectWorldImage = new Bitmap("images/levelSelect/selectWorld.png");
    }

    /**
     * Input.update runs first each frame, then the entry scroll, then the state handling.
     */
    public void onUpdate()
    {
        Input.update();
        // A tap after the first 45 frames picks a world, and the auto-scroll stops early once
        // that world's centre passes the screen centre.
        if(autoScrolling)
        {
            frameCount++;
            // When a stop condition is met, centreStrip repositions every world, so worlds later
            // in the list that missed this frame's step still end up in place.
            for(int i = 0; i < worlds.size(); i++)
            {
                ObjectSpawner world = (ObjectSpawner)worlds.get(i);
                world.position.x += scrollStep;
                // A tapped world already left of centre, such as world 1 once the strip has moved,
                // matches on the next frame and snaps the strip back to it.
                if(tapPending && tappedWorld != null && tappedWorld.type == world.type && world.position.x + world.image.getWidth() / 2 <= Game.screenWidth / 2)
                {
                    centreStrip(world);
                    scrollStep = 0;
                    autoScrolling = false;
                    currentWorld = world.type;
                    tapPending = false;
                    frameCount = 0;
                    break;
                }
                // On a 240-wide screen with world 3 as target and equal world widths, its centre
                // starts at 600 and must reach 120, which takes 480 units or 40 frames at 12 per
                // frame.
                if(world.type == targetWorld.type && targetWorld.position.x + targetWorld.image.getWidth() / 2 <= Game.screenWidth / 2)
                {
                    centreStrip(targetWorld);
                    scrollStep = 0;
                    autoScrolling = false;
                    currentWorld = targetWorld.type;
                    break;
                }
            }

        }
        // A manual scroll moves the whole strip by scrollSpeed and snaps the strip so the new
        // current world is centred once its centre crosses the screen middle from the direction
        // of travel.
        if(state == STATE_WORLD_SELECT)
        {
            // This also runs during the entry scroll with scrollSpeed 0; the zero-speed branch
            // re-centres the strip on currentWorld whenever its centre is at or right of the
            // middle, which leaves an already centred strip unchanged.
            for(int i = 0; i < worlds.size(); i++)
            {
                ObjectSpawner world = (ObjectSpawner)worlds.get(i);
                world.position.x += scrollSpeed;
                if(currentWorld == world.type)
                    if(scrollSpeed < 0)
                    {
                        // On a 240-wide screen, advancing from world 1 puts world 2's centre about
                        // 240 units right of the middle, so at -20 per frame it crosses after
                        // about 12 frames and the strip snaps.
                        if(world.position.x + world.image.getWidth() / 2 <= Game.screenWidth / 2)
                        {
                            centreStrip(world);
                            scrollSpeed = 0;
                            break;
                        }
                    } else
                    if(world.position.x + world.image.getWidth() / 2 >= Game.screenWidth / 2)
                    {
                        centreStrip(world);
                        scrollSpeed = 0;
                        break;
                    }
            }

        } else
        if(state == STATE_CHANGE_VIEW)
            Config.changeView(nextViewId);
    }

    /**
     * Puts the given world in the centre and every other world a screen width per world away from
     * it, the spacing the constructor lays the strip out with.
     */
    private void centreStrip(ObjectSpawner centred)
    {
        for(int i = 0; i < worlds.size(); i++)
        {
            ObjectSpawner world = (ObjectSpawner)worlds.get(i);
            // Centring world 3 on a 240-wide screen puts world 1 at 120 - w/2 - 480 and world 5 at
            // 120 - w/2 + 480, where w is world 3's image width.
            world.position.x = Game.screenWidth / 2 - centred.image.getWidth() / 2 + (world.type - centred.type) * Game.screenWidth;
        }
    }

    public void onPaint(Graphics g)
    {
        // The background is centred, and backImage at the origin is drawn in every state as the
        // main-menu button that onPointerPressed checks with originPos.
        Bitmap.drawBitmap(g, background, Game.screenWidth / 2 - background.getWidth() / 2, Game.screenHeight / 2 - background.getHeight() / 2);
        Bitmap.drawBitmap(g, backImage, originPos.x, originPos.y);
        if(state == STATE_WORLD_SELECT)
        {
            drawCentered(g, selectWorldImage, titlePos);
            for(int i = 0; i < worlds.size(); i++)
            {
                ObjectSpawner world = (ObjectSpawner)worlds.get(i);
                Bitmap.drawBitmap(g, world.image, world.position.x, world.position.y);
                // Locked worlds get the lock image centred on them, shifted 1 right and 3 up.
                if(!world.unlocked)
                    Bitmap.drawBitmap(g, lockWorldImage, world.position.x + world.image.getWidth() / 2 - lockWorldImage.getWidth() / 2 + 1F, (world.position.y + world.image.getHeight() / 2 - lockWorldImage.getHeight() / 2) - 3F);
            }

            // Arrows are hidden at the ends of the strip: back at world 1, forward at world 5.
            if(currentWorld != 1)
                Bitmap.drawBitmap(g, backImage, backPos.x, backPos.y);
            if(currentWorld != 5)
                Bitmap.drawBitmap(g, forwardImage, forwardPos.x, forwardPos.y);
            for(int i = 0; i < worldDots.size(); i++)
            {
                IndexedPoint point = (IndexedPoint)worldDots.get(i);
                Bitmap.drawBitmap(g, circleBgImage, point.point.x, point.point.y);
                if(currentWorld == point.index)
                    Bitmap.drawBitmap(g, circleFgImage, point.point.x, point.point.y);
            }

        } else
        if(state == STATE_LEVEL_SELECT)
        {
            // Relies on the level images loaded by onPointerReleased before it switches to this
            // state.
            drawCentered(g, selectLevelImage, levelTitlePos);
            for(int i = 0; i < currentLevels.size(); i++)
            {
                LevelNode level = (LevelNode)currentLevels.get(i);
                switch(level.levelNumber)
                {
                default:
                    break;

                case 1:
                    if(level.worldNumber == 3)
                    {
                        Bitmap.drawBitmap(g, level1Image, level.position.x, level.position.y);
                        break;
                    }
                    Bitmap.drawBitmap(g, level1Image, level.position.x, level.position.y);
                    break;

                case 2:
                    Bitmap.drawBitmap(g, level2Image, level.position.x, level.position.y);
                    break;

                case 3:
                    Bitmap.drawBitmap(g, level3Image, level.position.x, level.position.y);
                    break;

                case 4:
                    Bitmap.drawBitmap(g, level4Image, level.position.x, level.position.y);
                    break;

                case 5:
                    Bitmap.drawBitmap(g, level5Image, level.position.x, level.position.y);
                    break;
                }
                // The lock overlay is centred using level5Image's size and raised 12 units.
                if(!level.unlocked)
                    Bitmap.drawBitmap(g, lockedLevelImage, (level.position.x + level5Image.getWidth() / 2) - lockedLevelImage.getWidth() / 2, (level.position.y + level5Image.getHeight() / 2 - lockedLevelImage.getHeight() / 2) - 12F);
                Bitmap.drawBitmap(g, backImage, backPos.x, backPos.y);
            }

        }
        Input.paint(g);
    }

    /**
     * Draws image with its centre on position.
     */
    private static void drawCentered(Graphics g, Bitmap image, Point position)
    {
        Bitmap.drawBitmap(g, image, position.x - image.getWidth() / 2, position.y - image.getHeight() / 2);
    }

    /**
     * Three key codes are turned into a press at Input.position, so key input reaches the same
     * button and world logic as touch; nothing happens while Input.position is null.
     */
    public void onKeyPressed(int keyCode)
    {
        Input.keyPressed(keyCode);
        if((keyCode == 103 || keyCode == 102 || keyCode == 108) && Input.position != null)
            onPointerPressed(keyCode, (int)Input.position.x, (int)Input.position.y);
    }

    /**
     * The same key codes finish the press through onPointerReleased, which applies the 25-unit tap
     * check.
     */
    public void onKeyReleased(int keyCode)
    {
        Input.keyReleased(keyCode);
        if((keyCode == 103 || keyCode == 102 || keyCode == 108) && Input.position != null)
            onPointerReleased(keyCode, (int)Input.position.x, (int)Input.position.y);
    }

    /**
     * Buttons act on press, while world and level choices wait for the release.
     */
    public void onPointerPressed(int pointer, int x, int y)
    {
        if(autoScrolling)
        {
            // The first 45 frames of the entry scroll ignore presses; after that each press sets
            // tapPending and records the world under it, or null.
            if(frameCount > 45)
            {
                tapPending = true;
                ObjectSpawner hitWorld = null;
                for(int i = 0; i < worlds.size(); i++)
                {
                    ObjectSpawner world = (ObjectSpawner)worlds.get(i);
                    if(x < world.position.x || x > world.position.x + world.image.getWidth() || y < world.position.y || y > world.position.y + world.image.getHeight())
                        continue;
                    hitWorld = world;
                    break;
                }

                tappedWorld = hitWorld;
            }
            // Returning here keeps the arrows and the menu button inactive until the entry scroll
            // ends.
            return;
        }
        touchDownPos.x = x;
        touchDownPos.y = y;
        // Buttons are tested back, forward, then origin, so where the enlarged hit areas overlap
        // the earlier one wins.
        if(hitTest(x, y, backPos, backImage))
        {
            if(state == STATE_WORLD_SELECT)
            {
                retreatWorld();
            } else
            {
                // Leaving level select swaps the level images for the world images before the
                // state changes, so world-select painting has its images again.
                unloadLevelImages();
                loadWorldImages();
                state = STATE_WORLD_SELECT;
                Config.playClick();
            }
        } else
        if(hitTest(x, y, forwardPos, forwardImage))
        {
            if(state == STATE_WORLD_SELECT)
                advanceWorld();
        } else
        if(hitTest(x, y, originPos, backImage))
            openMainMenu();

    }

    /**
     * Requests the main-menu view; the switch itself happens in onUpdate through
     * Config.changeView.
     */
    private void openMainMenu()
    {
        state = STATE_CHANGE_VIEW;
        nextViewId = 601;
        Config.playClick();
    }

    /**
     * Moves currentWorld one step right and starts the strip moving left at 20 per frame; onUpdate
     * stops it once the new world is centred.
     */
    private void advanceWorld()
    {
        // Presses made while a scroll is running are ignored, so currentWorld moves one step at a
        // time; at world 5 there is no next world and the strip stays still.
        if(scrollSpeed == 0 && currentWorld != 5)
        {
            scrollSpeed = -20F;
            if(currentWorld == 1)
            {
                currentWorld = 2;
                Config.playClick();
            } else
            if(currentWorld == 2)
            {
                currentWorld = 3;
                Config.playClick();
            } else
            if(currentWorld == 3)
            {
                currentWorld = 4;
                Config.playClick();
            } else
            if(currentWorld == 4)
            {
                currentWorld = 5;
                Config.playClick();
            }
        }
    }

    /**
     * Starts a rightward scroll at 20 per frame and moves currentWorld one step left; at world 1
     * currentWorld stays 1, so the next onUpdate moves the strip one step and snaps it straight
     * back.
     */
    private void retreatWorld()
    {
        if(scrollSpeed == 0)
        {
            scrollSpeed = 20F;
            if(currentWorld == 5)
            {
                currentWorld = 4;
                Config.playClick();
            } else
            if(currentWorld == 4)
            {
                currentWorld = 3;
                Config.playClick();
            } else
            if(currentWorld == 3)
            {
                currentWorld = 2;
                Config.playClick();
            } else
            if(currentWorld == 2)
            {
                currentWorld = 1;
                Config.playClick();
            }
        }
    }

    /**
     * Completes taps: ignored during the entry scroll and when the release is more than 25
     * Manhattan units from the press, so press (100,100) and release (115,115) give 30 and count
     * as a drag.
     */
    public void onPointerReleased(int pointer, int x, int y)
    {
        if(autoScrolling)
            return;
        touchPos.x = x;
        touchPos.y = y;
        if(MathUtils.manhattanDistance(touchDownPos, touchPos) > 25)
            return;
        if(state == STATE_WORLD_SELECT)
        {
            for(int i = 0; i < worlds.size(); i++)
            {
                ObjectSpawner world = (ObjectSpawner)worlds.get(i);
                // Only the centred world, with the strip at rest and unlocked, can be opened.
                if(currentWorld == world.type && scrollSpeed == 0 && x >= world.position.x && x <= world.position.x + world.image.getWidth() && y >= world.position.y && y <= world.position.y + world.image.getHeight() && world.unlocked)
                {
                    // World images are dropped and level images loaded before state changes, and
                    // buildLevelLists runs again so currentLevels follows currentWorld rather than
                    // the world set at construction.
                    unloadWorldImages();
                    selectLevelImage = new Bitmap("images/levelSelect/selectLevel.png");
                    level1Image = new Bitmap("images/levelSelect/level1.png");
                    level2Image = new Bitmap("images/levelSelect/level2.png");
                    level3Image = new Bitmap("images/levelSelect/level3.png");
                    level4Image = new Bitmap("images/levelSelect/level4.png");
                    level5Image = new Bitmap("images/levelSelect/level5.png");
                    lockedLevelImage = new Bitmap("images/levelSelect/locl_level.png");
                    state = STATE_LEVEL_SELECT;
                    buildLevelLists();
                    Config.playClick();
                }
            }

        } else
        if(state == STATE_LEVEL_SELECT)
        {
            for(int i = 0; i < currentLevels.size(); i++)
            {
                LevelNode node = (LevelNode)currentLevels.get(i);
                // Hit areas use level1Image's size for every level, with exclusive edges, and
                // locked levels are skipped.
                if(x <= node.position.x || x >= node.position.x + level1Image.getWidth() || y <= node.position.y || y >= node.position.y + level1Image.getHeight() || !node.unlocked)
                    continue;
                // The chosen world and level are stored in LevelScreen's static fields before view
                // 602 is requested through state.
                LevelScreen.worldNumber = currentWorld;
                LevelScreen.levelNumber = node.levelNumber;
                state = STATE_CHANGE_VIEW;
                nextViewId = 602;
                Config.playClick();
            }

        }
    }

    public void onPointerDragged(int pointer, int x, int y)
    {
    }

    /**
     * The hit box is the image rectangle grown by half the image width on every side, with
     * exclusive bounds; a 40 by 40 arrow at (0, 280) accepts x in (-20, 60) and y in (260, 340).
     */
    private static boolean hitTest(int x, int y, Point position, Bitmap image)
    {
        float margin = image.getWidth() / 2;
        return x > position.x - margin && x < position.x + image.getWidth() + margin && y > position.y - margin && y < position.y + image.getHeight() + margin;
    }

    /**
     * Ignored during the entry scroll; world select goes to the main menu and level select back to
     * world select.
     */
    public void onBackPressed()
    {
        if(autoScrolling)
            return;
        if(state == STATE_WORLD_SELECT)
        {
            openMainMenu();
        } else
        {
            unloadLevelImages();
            loadWorldImages();
            state = STATE_WORLD_SELECT;
            Config.playClick();
        }
    }

    /**
     * Two gesture codes act as forward and back swipes in world select, and both are ignored
     * during the entry scroll.
     */
    public void onKeyRepeated(int gestureCode)
    {
        System.out.println(" swipe .... ");
        if(autoScrolling)
            return;
        System.out.println(" swipe .... ");
        if(gestureCode == 118)
        {
            if(state == STATE_WORLD_SELECT)
                advanceWorld();
        } else
        if(gestureCode == 119 && state == STATE_WORLD_SELECT)
            retreatWorld();
    }

    public void pause()
    {
    }

    public void resume()
    {
    }

    /**
     * Disables the gestures enabled in the constructor and drops the references to all images,
     * points and lists.
     */
    public void releaseResources()
    {
        GameMIDlet.instance.disableGestures();
        background = null;
        unloadWorldImages();
        unloadLevelImages();
        levelTitlePos = null;
        backImage = null;
        forwardImage = null;
        titlePos = null;
        originPos = null;
        backPos = null;
        forwardPos = null;
        levelLists = null;
        worldDots = null;
        currentLevels = null;
        worlds = null;
        touchPos = null;
        touchDownPos = null;
    }

    /**
     * Also drops selectLevelImage, which is loaded again whenever level select opens.
     */
    private void unloadWorldImages()
    {
        world5Image = null;
        world4Image = null;
        world3Image = null;
        world2Image = null;
        world1Image = null;
        selectLevelImage = null;
        selectWorldImage = null;
        lockWorldImage = null;
        circleFgImage = null;
        circleBgImage = null;
    }

    private void unloadLevelImages()
    {
        level5Image = null;
        level4Image = null;
        level3Image = null;
        level2Image = null;
        level1Image = null;
        lockedLevelImage = null;
    }

}
