/*
 * Feeds multipoint touch events into the game: the constructor registers this listener with the
 * MultipointTouch instance, and unregister removes it. pointersChanged reads each changed
 * pointer's state and position. State 1 goes to the canvas engine's pointerPressed, states 2 and 3
 * go to Game's released and dragged handlers, and other states are skipped.
 */
package unnamed;

import com.nokia.mid.ui.multipointtouch.MultipointTouch;
import com.nokia.mid.ui.multipointtouch.MultipointTouchListener;
import com.taltavik.platform.GameMIDlet;

class MultiTouchInput extends InputHandler implements MultipointTouchListener
{
	private MultipointTouch touch;

	MultiTouchInput()
	{
		super();
		touch = MultipointTouch.getInstance();
		touch.addMultipointTouchListener(this);
	}

	public final void unregister()
	{
		touch.removeMultipointTouchListener(this);
	}

	public void pointersChanged(int[] pointerIds)
	{
		try
		{
			for (int i = 0; i < pointerIds.length; i++)
			{
				int pointer = pointerIds[i];
				int state = MultipointTouch.getState(pointer);
				int x = MultipointTouch.getX(pointer);
				int y = MultipointTouch.getY(pointer);

				switch (state)
				{
					case 1:
						GameMIDlet.instance.gameCanvas.engine.pointerPressed(pointer, x, y);
						break;
					case 2:
						Game.pointerReleased(pointer, x, y);
						break;
					case 3:
						Game.pointerDragged(pointer, x, y);
						break;
				}
			}
		} catch (Exception e)
		{
			// Touch errors are ignored.
		}
	}
}
