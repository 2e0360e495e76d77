package unnamed;

import com.taltavik.platform.Bitmap;

/**
 * Plain holder with package-visible fields and no behaviour.
 */
final class Glyph {
    Bitmap sprite;
    int startTime;
    int duration;
}
