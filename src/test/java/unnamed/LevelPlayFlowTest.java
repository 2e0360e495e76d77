/*
 * Drives whole levels through GameHarness with the static helpers and key codes imported from
 * LevelPlayTest, sending real key and touch events on the host's event thread and then polling
 * LevelScreen.gameState until the expected state arrives. Every test shares one running game, so
 * each one first sets the LevelScreen statics, Config or Storage that it depends on. It then walks
 * the level through its flow: loading, taps on popups, hurt and respawn, game over, pause, control
 * layout editing, the boss ending and the unlock of the next level.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.LevelPlayTest.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.taltavik.platform.Storage;

/** A level's states: story, hint popup, checkpoints, death, game over, pause, layout, level complete. */
public class LevelPlayFlowTest
{
	/**
	 * Polls LevelScreen.gameState directly, off the event thread, so it can also catch a state
	 * that lasts only a few frames.
	 */
	static GameHarness.Condition state(final int s)
	{
		return new GameHarness.Condition() { public boolean holds() { return LevelScreen.gameState == s; } };
	}

	@Test
	public void firstLevelLoadsThenShowsTheStoryThenPlays()
	{
		GameHarness.start();
		LevelScreen.worldNumber = 1;
		LevelScreen.levelNumber = 1;
		// worldNumber and levelNumber must be set before the view change, because the level screen
		// reads them when it opens.
		Config.changeView(602);
		GameHarness.waitUntil(state(2011), 10000);
		// Loading can take longer than the first state change, so this wait gets 20 s instead of
		// 10.
		GameHarness.waitUntil(state(217), 20000);
		GameHarness.frames(35);
		GameHarness.tap(240, 160);
		GameHarness.frames(35);
		GameHarness.tap(240, 160);
		waitState(203);
		assertTrue(LevelScreen.currentMode instanceof JungleBackground);
	}

	@Test
	public void hintPopupPausesUntilATap()
	{
		play(1, 2);
		spawnAhead(271, 3);
		walkRightUntil(state(220));
		float x = worldX();
		GameHarness.frames(30);
		// Tolerance 0.01: while this state holds, the player must not move at all, even though the
		// right key was only released by walkRightUntil.
		assertEquals(x, worldX(), 0.01);
		// the growing popup is drawn at its scale around the screen's centre
		LevelClearPopup popup = null;
		// Takes the last popup whose scale is above 0.1, so a popup that has not started growing
		// yet is skipped.
		for (int i = 0; i < GameWorld.gameObjects.size(); i++)
			if (GameWorld.gameObjects.get(i) instanceof LevelClearPopup && ((LevelClearPopup) GameWorld.gameObjects.get(i)).scale > 0.1F)
				popup = (LevelClearPopup) GameWorld.gameObjects.get(i);
		Image shot = Image.createImage(480, 320);
		popup.paint(shot.getGraphics());
		int[] px = new int[3];
		popup.popupImage.image.getRGB(px, 0, 1, 0, 0, 1, 1);
		shot.getRGB(px, 1, 1, 240, 160, 1, 1);
		shot.getRGB(px, 2, 1, 400, 160, 1, 1); // the 320-wide image reaches it only at full size
		// px[0] is the popup image's corner pixel. It must appear at the screen centre (240,160)
		// but not yet at x=400.
		assertEquals(px[0], px[1]);
		assertTrue(px[0] != px[2]);
		// Taps at most 50 times and stops as soon as the state leaves 220.
		for (int i = 0; i < 50 && LevelScreen.gameState == 220; i++)
			GameHarness.tap(240, 160);
		GameHarness.waitUntil(state(203), 5000);
	}

	@Test
	public void genieEggGivesInvincibilityAndSpringThrowsUp()
	{
		play(1, 2);
		spawnAhead(28, 2);
		down(RIGHT);
		GameHarness.frames(15);
		up(RIGHT);
		GameHarness.frames(40);
		down(LEFT);
		GameHarness.waitUntil(new GameHarness.Condition() { public boolean holds() { return LevelScreen.playerController.genieActive; } }, 5000);
		up(LEFT);
		GameHarness.frames(40);
		GameHarness.key(UP);
		spawnAhead(34, 0);
		// A negative velocity.y is upward, so this waits for a throw stronger than a normal jump.
		GameHarness.waitUntil(new GameHarness.Condition() { public boolean holds() { return LevelScreen.playerController.velocity.y < -15; } }, 3000);
	}

	@Test
	public void enemyHurtsAndFallAfterCheckpointRespawnsThereAndTheCameraFollowsLeft()
	{
		final LevelScreen level = play(1, 2);
		final Hazard p = LevelScreen.playerController;
		spawnAhead(268, 12);
		// Relies on spawnAhead appending the new object at the end of gameObjects.
		final HudLabel flag = (HudLabel) GameWorld.gameObjects.get(GameWorld.gameObjects.size() - 1);
		// respawnPoint.x stays 0 until a checkpoint is recorded.
		walkRightUntil(new GameHarness.Condition() { public boolean holds() { return level.respawnPoint.x != 0; } });
		float checkpoint = level.respawnPoint.x;
		GameHarness.frames(30);
		// flag.anchor is in world coordinates, so scrollY is subtracted to compare it with the
		// flag's screen position; the flag must have risen more than 20 px.
		assertTrue(flag.position.y < flag.anchor.y - LevelScreen.tileMap.scrollY - 20);
		spawnAhead(175, 4);
		// The player is hurt once his countdown has fewer segments than it holds in full.
		walkRightUntil(new GameHarness.Condition() { public boolean holds() { return p.countdown.segmentCount < p.countdown.segments; } });
		GameHarness.frames(80);
		walkRightUntil(state(214));
		assertEquals(5, level.lives);
		waitState(203);
		// The respawn lands within 30 px of the recorded checkpoint.
		assertEquals(checkpoint, worldX(), 30);
		float scroll = LevelScreen.tileMap.scrollX;
		GameHarness.frames(20);
		down(LEFT);
		GameHarness.frames(40);
		up(LEFT);
		assertTrue("walking left of the checkpoint scrolls the map back", LevelScreen.tileMap.scrollX < scroll - 100);
	}

	@Test
	public void lastLifeLostGivesGameOverWithRestartAndMenu()
	{
		LevelScreen level = play(1, 2);
		level.lives = 1;
		down(RIGHT);
		GameHarness.waitUntil(state(215), 10000);
		up(RIGHT);
		// The expected restart is checked below by lives returning to 6.
		GameHarness.tap(240, 176);
		waitState(203);
		assertEquals(6, level.lives);
		level.lives = 1;
		// die is called directly so the second game over does not depend on walking.
		LevelScreen.playerController.die(9999);
		GameHarness.waitUntil(state(215), 5000);
		GameHarness.tap(240, 256);
		GameHarness.waitFor(MainMenu.class);
	}

	@Test
	public void pauseByButtonAndSoftKeyThenResume()
	{
		play(1, 2);
		GameHarness.tap(470, 10);
		// GameHarness.gameState reads the state on the event thread, so it sees the result of the
		// tap and never a state in the middle of a paint.
		assertEquals(204, GameHarness.gameState());
		GameHarness.tap(190, 110);
		assertEquals(203, GameHarness.gameState());
		GameHarness.key(SOFT_RIGHT);
		assertEquals(204, GameHarness.gameState());
		GameHarness.key(SOFT_RIGHT);
		GameHarness.tap(190, 110);
		assertEquals(203, GameHarness.gameState());
	}

	@Test
	public void controlLayoutIsDraggedSavedAndUsedAfterRestartAndReset()
	{
		play(1, 2);
		GameHarness.tap(470, 10);
		// The +5 offsets land inside the button, whose position is its top-left corner.
		GameHarness.tap((int) Resources.hudAnchor.x + 5, (int) Resources.hudAnchor.y + 5);
		assertEquals(212, LevelScreen.gameState);
		int[] jump = button("jumpPoint", 85, 70);
		GameHarness.press(jump[0], jump[1]);
		GameHarness.drag(200, 150);
		GameHarness.release(200, 150);
		GameHarness.tap((int) Resources.backwardButtonPos.x + 5, (int) Resources.backwardButtonPos.y + 5);
		assertEquals(204, GameHarness.gameState());
		String saved = Storage.read("jumpPoint");
		// The saved value is the button's top-left x, so adding half its width gives back the 200
		// px drop point, within 1 px.
		assertEquals(200, Float.parseFloat(saved.substring(0, saved.indexOf(','))) + Resources.backwardButton.getWidth() / 2, 1);
		GameHarness.tap(200, 180);
		waitState(203);
		GameHarness.frames(20);
		GameHarness.tap(200, 150);
		assertTrue(LevelScreen.playerController.velocity.y < 0);
		GameHarness.tap(470, 10);
		GameHarness.tap((int) Resources.hudAnchor.x + 5, (int) Resources.hudAnchor.y + 5);
		GameHarness.tap((int) Resources.resetButtonPos.x + 5, (int) Resources.resetButtonPos.y + 5);
		GameHarness.tap((int) Resources.backwardButtonPos.x + 5, (int) Resources.backwardButtonPos.y + 5);
		// After a reset the defaults are saved as floats: at 480x320 this is (int)(480*85/100)=408
		// and (int)(320*70/100)=224, so "408.0,224.0".
		assertEquals((int) (Game.screenWidth * 85 / 100) + ".0," + (int) (Game.screenHeight * 70 / 100) + ".0", Storage.read("jumpPoint"));
	}

	@Test
	public void bossLevelWonShowsTheEndingThenCredits()
	{
		play(5, 5);
		assertTrue(LevelScreen.currentMode instanceof CaveLevel);
		// onLevelComplete is called directly, so the level does not need to be played through.
		LevelScreen.instance.onLevelComplete();
		GameHarness.waitUntil(state(218), 5000);
		GameHarness.frames(35);
		GameHarness.tap(240, 160);
		GameHarness.waitFor(AboutScreen.class);
	}

	@Test
	public void exitCompletesTheLevelAndUnlocksTheNext()
	{
		play(1, 2);
		Config.unlockedLevels = 2;
		// Writes the progress to Storage, so the unlock below starts from a stored 2.
		Config.saveProgress();
		spawnAhead(49, 4);
		walkRightUntil(state(206));
		GameHarness.waitUntil(state(205), 10000);
		// finishing the highest unlocked level unlocks the two after it
		assertEquals("4", Storage.read("unLockedLevels"));
		// The expected result is checked below: the next level, 3, starts playing.
		GameHarness.tap(96, 272);
		waitState(203);
		assertEquals(3, LevelScreen.levelNumber);
		assertTrue(LevelScreen.currentMode instanceof WaterWorldScene);
	}
}
