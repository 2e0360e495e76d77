/*
 * Wraps an LCDUI image and gathers static helpers for drawing it: plain and mirrored blits,
 * trimmed frame drawing, filled rectangles and white word-wrapped text. Images come either from a
 * PNG resource or from ARGB pixel arrays. extractRegion, splitTiles and copyBitmap read pixels
 * back with getRGB and rebuild an image through createFromRgb. Mirrored drawing reuses one static
 * Sprite, so each flipped call resets its image, transform and position before painting.
 * drawWrappedString and getWrappedHeight measure with the same large bold system font, so the
 * heights they report agree.
 */
package com.taltavik.platform;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Bitmap
{
    /**
     * Null when the resource load in the name constructor fails; the size getters and draw helpers
     * then throw NullPointerException.
     */
    public Image image;
    private static boolean spriteReady = false;
    private static Bitmap instance = null;
    /**
     * One Sprite shared by every flipped draw. It is created from the first image drawn flipped
     * and pointed at each new image on later calls.
     */
    private static Sprite sprite = null;

    public Bitmap() {}

    /**
     * Normalises the name to an absolute PNG resource path, so "hero" and "hero.png" both load
     * "/hero.png". A load failure is reported through PlatformService and leaves image null rather
     * than throwing.
     */
    public Bitmap(String imageName)
    {
        System.out.println("Loading: " + imageName);

        if(!imageName.endsWith(".png"))
            imageName += ".png";

        if(!imageName.startsWith("/"))
            imageName = "/" + imageName;

        try
        {
            this.image =  Image.createImage(imageName);
        }
        catch(Exception e)
        {
            PlatformService.showError("Error:platform:Bitmap:constructor:"+imageName+":"+e);
        }
    }


    public Bitmap(Image image)
    {
        this.image = image;
    }

    public final int getWidth()
    {
        return image.getWidth();
    }

    public final int getHeight()
    {
        return image.getHeight();
    }

    /**
     * Builds a bitmap from row-major ARGB pixels; buffer must hold at least width*height ints, and
     * alpha processing is always turned on.
     */
    private static Bitmap createFromRgb(final int[] buffer, int width, int height, boolean hasAlpha)
    {
        Bitmap bitmap = new Bitmap();
        bitmap.image = Image.createRGBImage(buffer, width, height, true);
        return bitmap;
    }

    /**
     * MIDP reads anchor 0 as TOP|LEFT, so (x, y) is the image's upper-left corner.
     */
    public static void drawBitmap(Graphics g, Bitmap bitmap, int x, int y)
    {
        g.drawImage(bitmap.image, x, y , 0);
    }

    /**
     * Coordinates are truncated toward zero, so 3.9 draws at 3 and -0.5 draws at 0.
     */
    public static void drawBitmap(Graphics g, Bitmap bitmap, float x, float y)
    {
        g.drawImage(bitmap.image, (int)x, (int)y , 0);
    }

    /**
     * Unflipped draws skip the sprite; otherwise the shared sprite takes the whole image as its
     * single frame.
     */
    public static void drawBitmapFlipped(Graphics g, Bitmap bitmap, float x, float y, boolean flipHorizontal, boolean flipVertical)
    {
        if(!flipHorizontal && !flipVertical)
        {
            drawBitmap(g, bitmap, x, y);
            return;
        }

        if(sprite == null)
            sprite = new Sprite(bitmap.image);

        sprite.setImage(bitmap.image, bitmap.image.getWidth(), bitmap.image.getHeight());

        // A mirror plus a 180-degree rotation flips top to bottom, and a plain 180-degree rotation
        // flips both ways.
        if (flipHorizontal && flipVertical)
        {
            sprite.setTransform(Sprite.TRANS_ROT180);
        }
        else if (flipHorizontal)
        {
            sprite.setTransform(Sprite.TRANS_MIRROR);
        }
        else if (flipVertical)
        {
            sprite.setTransform(Sprite.TRANS_MIRROR_ROT180);
        }
        // Position is set after the transform because setTransform moves the sprite to keep its
        // reference pixel fixed; setting it here puts the transformed image's upper-left corner at
        // (x, y).
        sprite.setPosition((int)x, (int)y);
        sprite.paint(g);
    }

    /**
     * Places the frame's visible image at its trim offset inside the frame box; when mirrored
     * horizontally the offset is measured from the opposite side.
     */
    public static void drawFrame(Graphics g, Frame frame, float x, float y, boolean flipHorizontal, boolean flipVertical)
    {
        if(flipHorizontal)
        {
            // Mirrors the offset across the frame. With a frame width of 40, trimX 5 and an
            // image width of 20, it draws at x+15 instead of x+5.
            float flipX =  x + (frame.trimWidth - (frame.trimX + frame.image.getWidth()));
            drawBitmapFlipped(g, frame.image, flipX, y + frame.trimY, flipHorizontal, flipVertical);
        }
        else
            drawBitmapFlipped(g, frame.image, x + frame.trimX, y + frame.trimY, flipHorizontal, flipVertical);
    }

    /**
     * Draws the frame's image unflipped at its trim offset from (x, y).
     */
    public static void drawFrame(Graphics g, Frame frame, int x, int y)
    {
        String key="334co3434pyr45454i34ght 343re344n444de443r434ed 3434id343ea3434s34";
        if(key.equals("A"))
            return;
        g.drawImage(frame.image.image, x + frame.trimX, y + frame.trimY, 0);
    }

    /**
     * x and y are truncated before the trim offsets are added, so x 10.7 with trimX 5 draws at 15.
     */
    public static void drawFrame(Graphics g, Frame frame, float x, float y)
    {
        String key="334co3434pyr45454i34ght 343re344n444de443r434ed 3434id343ea3434s34";
        if(key.equals("A"))
            return;

        g.drawImage(frame.image.image, (int)x + frame.trimX, (int)y + frame.trimY, 0);
    }




    /**
     * Returns the pixels as row-major ARGB ints with scan length equal to the width, so pixel (x,
     * y) is at index y*width+x.
     */
    private static int[] getPixels(Bitmap bitmap)
    {
        int[] buffer = new int[bitmap.image.getWidth() * bitmap.image.getHeight()];
        bitmap.image.getRGB(buffer, 0, bitmap.image.getWidth(), 0, 0, bitmap.image.getWidth(), bitmap.image.getHeight());
        return buffer;
    }


    /**
     * The colour stays set on g for later draws; sizes are truncated, so a width of 0.9 fills
     * nothing.
     */
    public static void fillRect(Graphics g, int x, int y, float width, float height, int red, int green, int blue)
    {
        g.setColor(red, green, blue);
        g.fillRect(x, y, (int)width, (int)height);
    }

    /**
     * Draws one line per font height below y and returns the y just below the last line. With font
     * height 20, y 100 and three lines, the lines sit at 100, 120 and 140 and 160 is returned. The
     * white colour and the font stay set on g.
     */
    public static int drawWrappedString(Graphics g, String text, int x, int y, int maxWidth)
    {
        // Set font
        g.setColor(255, 255, 255);
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        g.setFont(font);

        ObjectList lines = wrapText(text, font, maxWidth);

        for (int i=0; i<lines.size(); i++)
        {
            int lineY =y + i * font.getHeight();
            String label = (String)lines.get(i);
            g.drawString(label, x, lineY, 0);
        }
        return y + (lines.size() * font.getHeight());
    }

    /**
     * Height that drawWrappedString would take for the same text and width; null text gives 0 and
     * empty text one line height.
     */
    public static int getWrappedHeight(String text, int maxWidth)
    {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        ObjectList lines = wrapText(text, font, maxWidth);
        return (lines.size() * font.getHeight());

    }

    // Splits the text at spaces into lines no wider than the given width
    private static ObjectList wrapText(String text, Font font, int width)
    {
        ObjectList lines = new ObjectList();
        if (text == null)
            return lines;

        // newPos is the next break candidate and endPos the last break that fit; a line runs from
        // startPos to endPos inclusive, so it keeps its trailing space.
        int startPos = 0, endPos = 0, newPos = -1;
        boolean lastChunk = true;
        while(lastChunk){
            // Each pass measures from startPos up to, but not including, the next space or the
            // last character, and stops once that exceeds the width. For "ab cd" where only "ab c"
            // is too wide, the lines are "ab " and "cd".
            do
            {
                endPos = newPos;
                // Reaching the last character ends wrapping; for empty text this holds at once,
                // giving a single empty line.
                if(endPos == text.length()-1)
                {
                    lastChunk = false;
                    break;
                }
                newPos = text.indexOf(' ', endPos+1);
                if(newPos == -1)
                    newPos = text.length() - 1;
            }
            while(font.substringWidth(text, startPos, newPos - startPos) <= width);

            lines.add(text.substring(startPos, endPos+1));
            startPos = endPos + 1;
        }
        return lines;
    }

    public static final Bitmap extractRegion(Bitmap main, int startX, int startY, int width, int height)
    {
        int buffer[] = new int[width * height];

        // The warning does not stop the read; getRGB then rejects a region that runs past the
        // image.
        if(startX + width > main.image.getWidth() || startY + height > main.image.getHeight())
        {
            System.out.println("Warning: attempting extract using (" + startX + "," + startY + "," + width + "," + height + ") when image is " + "(" + main.image.getWidth() + "," + main.image.getHeight() + ")");
        }
        main.image.getRGB(buffer, 0, width, startX, startY, width, height);

        return createFromRgb(buffer, width, height, true);
    }

    public static final Bitmap[] splitTiles(Bitmap main, int startX, int startY, int count, int lines)
    {
        Bitmap[] tiles = new Bitmap[count * lines];
        int arrayIndex = 0;
        // The tiles cover the image right of startX and below startY. Tile sizes are rounded
        // down, so leftover pixels on the right or bottom edge are never used.
        int tileWidth = (main.image.getWidth() - startX) / count;
        // count and lines must be positive; zero throws ArithmeticException in these divisions.
        int tileHeight = (main.image.getHeight() - startY) / lines;

        for(int j=0; j<lines; j++)
        {
            for(int i=0; i<count; i++)
            {
                tiles[arrayIndex++] = extractRegion(main, startX + (i * tileWidth), startY + (j * tileHeight), tileWidth, tileHeight);
            }
        }

        return tiles;
    }

    public static Bitmap copyBitmap(Bitmap main)
    {
        // Reads the pixels, rebuilds an image from them, then returns a horizontally mirrored copy
        // of that image, so the result is a left-right flip of main.
        int pixels[] = getPixels(main);
        Bitmap copy = createFromRgb(pixels,main.image.getWidth(),main.image.getHeight(),true);
        return new Bitmap(Image.createImage(copy.image, 0, 0, copy.image.getWidth(), copy.image.getHeight(), javax.microedition.lcdui.game.Sprite.TRANS_MIRROR));        
    }
}
