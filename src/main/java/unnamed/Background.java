package unnamed;

import com.taltavik.platform.Music;
import com.taltavik.platform.PlatformService;
import javax.microedition.lcdui.Graphics;

/**
 * Base for a level backdrop. Subclasses decide what move, paint and update do with parts and backgroundMusic.
 */
public abstract class Background {
    public PlatformService[] parts;
    public Music backgroundMusic;

    public abstract void move(float dx, float dy);

    public abstract void paint(Graphics graphics);

    public abstract void update();
}
