/*
 * Abstract base for each screen. Subclasses supply per-frame update and paint, key and pointer
 * handlers that take a pointer index and coordinates, back-button handling, pause and resume, and
 * releaseResources to drop held assets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Screen
{
	public abstract void onUpdate();
	public abstract void onPaint(Graphics g);
	public abstract void onKeyPressed(final int key);
	public abstract void onKeyReleased(final int key);
	public abstract void onPointerPressed(final int pointer, final int x,final int y);
	public abstract void onPointerReleased(final int pointer, final int x,final int y);
	public abstract void onPointerDragged(final int pointer, final int x,final int y);
	public abstract void onBackPressed();
	public abstract void onKeyRepeated(final int key);
	public abstract void pause();
	public abstract void resume();
	public abstract void releaseResources();
}
