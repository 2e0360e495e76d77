/*
 * Shows three help images laid side by side one screen apart and slides between them. page runs 1
 * to 3 on touch devices and 21 to 23 otherwise; loadPageImage turns it into an array slot and file
 * name, and onUpdate turns it into the shown counter. A press loads the next image and slides
 * everything one screen left, while back loads the previous one and slides right. Stepping past
 * either end switches to view 601, and when a slide ends every image but the current page's is
 * dropped.
 */
package unnamed;

import com.taltavik.platform.GameMIDlet;

import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends Screen
{
	private com.taltavik.platform.Bitmap[] helpImages;
	private Point[] helpPositions;
	private Point[] targetPositions;
	private int page = 1;
	private com.taltavik.platform.Bitmap backButton;
	private boolean scrolling;
	private boolean transitioning;
	private int currentPage;
	private int frameCount;

	public HelpScreen()
	{
		// Devices without touch use help pages 21 to 23.
		if (!GameMIDlet.instance.isTouchSupported())
		{
			page += 20;
		}

		helpImages = new com.taltavik.platform.Bitmap[3];
		// Only the first page is loaded here; the others are loaded as they are reached.
		loadPageImage(page);

		backButton = new com.taltavik.platform.Bitmap("/images/gameworld/gui/buttons/backward.png");

		helpPositions = new Point[helpImages.length];
		targetPositions = new Point[helpImages.length];

		for (int i = 0; i < helpPositions.length; i++)
		{
			// Each image starts one screen width further right, e.g. 240 wide gives x 0, 240 and
			// 480.
			helpPositions[i] = new Point(i * Game.screenWidth, 0);
			targetPositions[i] = new Point(i * Game.screenWidth, 0);
		}

		new Point(0, Game.screenHeight - backButton.getHeight());
		new Point(Game.screenWidth - backButton.getWidth(), Game.screenHeight - backButton.getHeight());

		GameMIDlet.instance.enableGestures();

		currentPage = page;
	}

	public final void onUpdate()
	{
		Input.update();

		// Non-touch pages are mapped back to 1 to 3, so the counter reads e.g. 2/3 on either
		// device.
		if (page == 21)
		{
			currentPage = 1;
		}
		else if (page == 22)
		{
			currentPage = 2;
		}
		else if (page == 23)
		{
			currentPage = 3;
		}
		else
		{
			currentPage = page;
		}

		frameCount++;

		// transitioning slides forward (left) and scrolling slides back (right); the handlers
		// never start one while the other runs.
		if (transitioning)
		{
			slide(-1);
		}
		else if (scrolling)
		{
			slide(1);
		}
	}

	public final void onPaint(final Graphics graphics)
	{
		for (int i = 0; i < helpImages.length; i++)
		{
			if (helpImages[i] != null)
			{
				com.taltavik.platform.Bitmap.drawBitmap(graphics, helpImages[i], helpPositions[i].x, helpPositions[i].y);
			}
		}

		// A black box starts 10 pixels left of and above the counter text, 40 wide and one line
		// plus 10 high.
		com.taltavik.platform.Bitmap.fillRect(graphics, (int) (widthPercent(80) - 10), (int) (heightPercent(5) - 10), 40.0f, Config.font.getLineHeight() + 10, 0, 0, 0);
		Config.font.drawText(currentPage + "/" + helpImages.length, graphics, (int) widthPercent(80), (int) heightPercent(5));

		Input.paint(graphics);
	}

	private static float heightPercent(final int percent) {
		return Game.screenHeight * 5 / 100;
	}
	
	private static float widthPercent(final int percent) {
		return Game.screenWidth * 80 / 100;
	}

	public final void onKeyRepeated(final int key)
	{
	}

	public final void onKeyPressed(final int key)
	{
		Input.keyPressed(key);

		// Keys 103, 102 and 108 act as a tap at the Input cursor when it has a position.
		if ((key == 103 || key == 102 || key == 108) && Input.position != null)
		{
			onPointerPressed(key, (int) Input.position.x, (int) Input.position.y);
		}

		if (key == 101)
		{
			Config.changeView(601);
		}
	}

	public final void onKeyReleased(final int key)
	{
		Input.keyReleased(key);

		if ((key == 103 || key == 102 || key == 108) && Input.position != null)
		{
			onPointerReleased(key, (int) Input.position.x, (int) Input.position.y);
		}
	}

	public final void onPointerPressed(final int pointerId, final int x, final int y)
	{
		// Presses in the first 45 updates are ignored, and so are presses during a slide.
		if (frameCount > 45)
		{
			if (transitioning || scrolling)
			{
				return;
			}

			if (GameMIDlet.instance.isTouchSupported())
			{
				if (page < helpImages.length)
				{
					page++;
					loadPageImage(page);
					Config.playClick();
					// Targets are reset to the resting positions before the slide, which then aims
					// one screen width past them.
					syncTargets();
					transitioning = true;
				}
				else
				{
					Config.changeView(601);
				}
			}
			else
			{
				if (page < helpImages.length + 20)
				{
					page++;
					loadPageImage(page);
					Config.playClick();
					syncTargets();
					transitioning = true;
				}
				else
				{
					Config.changeView(601);
				}
			}
		}
	}

	@Override
	public final void onPointerDragged(final int pointerId, final int x, final int y)
	{
	}

	@Override
	public final void onPointerReleased(final int pointerId, final int x, final int y)
	{
	}

	public final void pause()
	{
	}

	public final void onBackPressed()
	{
		if (transitioning || scrolling)
		{
			return;
		}

		Config.playClick();

		// The page is lowered and its image loaded before the bounds check. Below the first page,
		// loadPageImage loads nothing and the screen switches to view 601.
		this.page--;

		loadPageImage(this.page);

		if (GameMIDlet.instance.isTouchSupported())
		{
			if (this.page <= 0)
			{
				Config.changeView(601);
			}
			else
			{
				syncTargets();
				scrolling = true;
			}
		}
		else
		{
			if (this.page < 21)
			{
				Config.changeView(601);
			}
			else
			{
				syncTargets();
				scrolling = true;
			}
		}
	}

	public final void resume()
	{
		MainMenu.refreshAudio();
	}

	@Override
	public final void releaseResources()
	{
		// Pairs with enableGestures in the constructor.
		GameMIDlet.instance.disableGestures();

		helpImages = null;
		helpPositions = null;
		targetPositions = null;
		backButton = null;
	}

	private void syncTargets()
	{
		for (int i = 0; i < targetPositions.length; i++)
		{
			// Only x is copied; all images stay at y 0.
			targetPositions[i].x = helpPositions[i].x;
		}
	}

	private void loadPageImage(int pageNumber)
	{
		if (GameMIDlet.instance.isTouchSupported())
		{
			pageNumber -= 1;

			if (pageNumber < 0)
			{
				return;
			}

			// Touch page n goes to slot n-1 and file n.png, e.g. page 2 uses slot 1 and
			// images/help/2.png.
			helpImages[pageNumber] = new com.taltavik.platform.Bitmap("images/help/" + (pageNumber + 1) + ".png");
		}
		else
		{
			if ((pageNumber -= 1) < 20)
			{
				return;
			}

			// Non-touch page 21 uses slot 0 and 21.png, 22 uses slot 1 and 23 uses slot 2.
			int index = pageNumber == 20 ? 0 : (pageNumber == 21 ? 1 : 2);

			helpImages[index] = new com.taltavik.platform.Bitmap("images/help/" + (pageNumber + 1) + ".png");
		}
	}

	private void slide(final int direction)
	{
		for (int i = 0; i < helpPositions.length; i++)
		{
			helpPositions[i].x = MathUtils.moveTowards(helpPositions[i].x, targetPositions[i].x + direction * Game.screenWidth, 32.0f);

			// The slide ends when the last image reaches its target; then both flags clear and
			// every slot except the current page's is set to null.
			if (helpPositions[helpPositions.length - 1].x == targetPositions[helpPositions.length - 1].x + direction * Game.screenWidth)
			{
				transitioning = false;
				scrolling = false;

				if (GameMIDlet.instance.isTouchSupported())
				{
					int index = this.page - 1;

					for (int j = 0; j < helpImages.length; j++)
					{
						if (j != index)
						{
							helpImages[j] = null;
						}
					}
				}
				else
				{
					int index = this.page - 21;

					for (int k = 0; k < helpImages.length; k++)
					{
						if (k != index)
						{
							helpImages[k] = null;
						}
					}
				}

				// Targets are resynced to the new resting positions so the next slide starts from
				// them.
				syncTargets();
			}
		}
	}
}
