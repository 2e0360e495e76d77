/*
 * Base for world objects: subclasses fill in the public fields (type codes, screen position,
 * velocity, animator, hitbox, countdown gauge), and the four abstract methods are the per-frame
 * update, paint, collision and event hooks.
 */
package unnamed;

import com.taltavik.platform.Bitmap;

import javax.microedition.lcdui.Graphics;

public abstract class GameObject
{
    public int type;
    public int groupId;
    public int subType;
    public Point position;
    public Point velocity;
    public Animation2 animator;
    public float timer = 0.0f;
    public Bitmap image;
    public int hitWidth;
    public int hitHeight;
    public Rect hitbox;
    public GaugeBar countdown;

    public abstract void update();

    public abstract void paint(Graphics graphics);

    public abstract boolean collide(GameObject other);

    public abstract void onEvent(int event);

    public final void setIds(final int groupId, final int subType) {
        this.groupId = groupId;
        this.subType = subType;
    }
}
