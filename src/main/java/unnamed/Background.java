package unnamed;

import com.taltavik.platform.Music;
import com.taltavik.platform.PlatformService;
import javax.microedition.lcdui.Graphics;

/**
 * Base for a level backdrop. Subclasses decide what move, paint and update do with parts and body.
 */
public abstract class Background {
    public PlatformService[] parts;
    public Music body;

    public abstract void move(float f, float f2);

    public abstract void paint(Graphics graphics);

    public abstract void update();
}
