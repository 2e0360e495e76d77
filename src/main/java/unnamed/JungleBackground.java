/*
 * Builds and drives the jungle level scene. The constructor picks one background image from
 * worldNumber 1 to 5 and levelNumber 1 or 2 and, when sound is on, loads the menu track as
 * background music. update steps the player, scrolls the map and updates the objects in that
 * order, and paint layers background, tiles, objects and player. Any other world or level leaves
 * parts[0] null with a printed warning, and move and paint need it set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class JungleBackground extends Background {

	public JungleBackground() {
		// One layer only; every branch below fills index 0.
		parts = new com.taltavik.platform.PlatformService[1];
		if (LevelScreen.worldNumber == 1) {
			if (LevelScreen.levelNumber == 1) {
				parts[0] = new com.taltavik.platform.PlatformService("images/gameworld/backgrounds/jungle1.png");
			} else if (LevelScreen.levelNumber == 2) {
				parts[0] = new com.taltavik.platform.PlatformService("images/gameworld/backgrounds/jungle3.png");
			}
		}
		else if (LevelScreen.worldNumber == 2) {
			if (LevelScreen.levelNumber == 1) {
				parts[0] = new com.taltavik.platform.PlatformService("images/gameworld/backgrounds/jungle1.png");
			} else if (LevelScreen.levelNumber == 2) {
				parts[0] = new com.taltavik.platform.PlatformService("images/gameworld/backgrounds/jungle2.png");
			}
		}
		else if (LevelScreen.worldNumber == 3) {
			if (LevelScreen.levelNumber == 1) {
				parts[0] = new com.taltavik.platform.PlatformService("images/gameworld/backgrounds/jungle2.png");
			} else if (LevelScreen.levelNumber == 2) {
				parts[0] = new com.taltavik.platform.PlatformService("images/gameworld/backgrounds/jungle3.png");
			}
		}
		else if (LevelScreen.worldNumber == 4) {
			if (LevelScreen.levelNumber == 1) {
				parts[0] = new com.taltavik.platform.PlatformService("images/gameworld/backgrounds/jungle1.png");
			} else if (LevelScreen.levelNumber == 2) {
				parts[0] = new com.taltavik.platform.PlatformService("images/gameworld/backgrounds/jungle2.png");
			}
		}
		else if (LevelScreen.worldNumber == 5) {
			if (LevelScreen.levelNumber == 1) {
				parts[0] = new com.taltavik.platform.PlatformService("images/gameworld/backgrounds/jungle3.png");
			} else if (LevelScreen.levelNumber == 2) {
				parts[0] = new com.taltavik.platform.PlatformService("images/gameworld/backgrounds/jungle2.png");
			}
		}
		if (parts[0] == null) {
			System.out.println("WARNING levelBackground[0]  == null ");
		}
		// A failure while creating the music is printed and swallowed, leaving backgroundMusic as
		// it was, so the background is still built.
		if (Config.soundEnabled) {
			try {
				String BACKGROUND_MUSIC = "/audio/menu";
				System.out.println("modeJungle backgroundMusic: ");
				backgroundMusic = new com.taltavik.platform.Music(80,BACKGROUND_MUSIC, -1);
				System.out.println("modeJungle backgroundMusic: " + backgroundMusic);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	public final void move(final float dx, final float dy) {
		parts[0].dragBy(dx, dy);
	}

	/**
	 * Objects are updated last, after the player and the map scroll for this frame.
	 */
	public final void update() {
		LevelScreen.playerController.update();
		LevelScreen.tileMap.scroll(LevelScreen.instance.scrollX);
		LevelScreen.instance.objectManager.update();
	}

	public final void paint(final Graphics g) {
		// State 220 draws a reduced scene: background, tiles, the player, then only objects of
		// type 271, which land on top of the player. Timers are skipped.
		if (LevelScreen.gameState == 220) {
			// Dessine le fond
			parts[0].draw(g, 1);
			LevelScreen.tileMap.render(g);
			LevelScreen.playerController.paint(g);
			
			for (int i = 0; i < GameWorld.gameObjects.size(); i++) {
				final GameObject obj = (GameObject) GameWorld.gameObjects.get(i);
	            
				if(obj.type == 271) {
					obj.paint(g);
				}
			}
			return;
		}
			

		// Dessine le fond
		parts[0].draw(g, 1); // Jungle background layer

		// Dessine les tiles
		LevelScreen.tileMap.render(g);

		// Dessine les objets
		GameWorld.paint(g);

		// The player is drawn over the objects except in state 206, and timers go last, over
		// everything.
		if (LevelScreen.gameState != 206) {
			LevelScreen.playerController.paint(g);
		}

		GameWorld.timers.paint(g);
	}
}
