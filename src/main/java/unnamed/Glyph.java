/*
 * Holds an image with integer advance and yOffset values, nothing more.
 */
package unnamed;

import com.taltavik.platform.Bitmap;

final class Glyph {
    Bitmap image;
    int advance;
    int yOffset;
}
