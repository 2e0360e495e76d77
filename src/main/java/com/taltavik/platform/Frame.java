/*
 * Builds an array of sprite frames from a text descriptor and a PNG sheet that share the base name
 * in resource. It counts the sprite tags and reads an optional percentage scale. It then walks
 * each tag's attributes in order, cutting a scaled region from the sheet and storing the four trim
 * values on the frame.
 */
package com.taltavik.platform;

public final class Frame {

	public static final Frame[] loadSprites(String resource) {
		
		final String rawSpriteData = ResourceLoader.loadText(resource + ".sprites");
		final String spriteTag = "<spr";
		
		// Figure out how many sprites exist
		int index = 0;
		int spriteCount = 0;
		// Each search starts one past the previous match. The count sizes the array and bounds the
		// loop below.
		while((index = rawSpriteData.indexOf(spriteTag, index + 1)) != -1)
			++spriteCount;

		// Figure out image scale
		int scaleXML = 100;
		index = rawSpriteData.indexOf("scale=\"");
		if(index != -1) {
			index += 7;
			// Skips the 7 characters of scale=" and reads up to the closing quote. The value is a
			// percentage applied to every region below, and it stays 100 when the attribute is
			// absent.
			scaleXML = Integer.parseInt(rawSpriteData.substring(index, rawSpriteData.indexOf("\"", index + 1)));
		}
		
		// Load sprites
		final Frame[] sprites = new Frame[spriteCount];
		final Bitmap frames = new Bitmap(resource + ".png");
		int searchFrom = 0;
		for(int i = 0; i < spriteCount; ++i) {
			sprites[i] = new Frame();
			
			// Each attribute search starts where the previous value began, so x, y, w, h, fx, fy,
			// fw and fh must follow the tag in that order. Adding 3 skips the name, the equals
			// sign and the quote.
			index = rawSpriteData.indexOf("x=\"", rawSpriteData.indexOf(spriteTag, searchFrom)) + 3;
			final int x = Integer.parseInt(rawSpriteData.substring(index, rawSpriteData.indexOf("\"", index)));

			index = rawSpriteData.indexOf("y=\"", index) + 3;
			final int y = Integer.parseInt(rawSpriteData.substring(index, rawSpriteData.indexOf("\"", index)));

			index = rawSpriteData.indexOf("w=\"", index) + 3;
			final int w = Integer.parseInt(rawSpriteData.substring(index, rawSpriteData.indexOf("\"", index)));

			index = rawSpriteData.indexOf("h=\"", index) + 3;
			final int h = Integer.parseInt(rawSpriteData.substring(index, rawSpriteData.indexOf("\"", index)));
			
			// The trim values are stored unscaled, unlike the region.
			index = rawSpriteData.indexOf("fx=\"", index) + 4;
			sprites[i].trimX = Integer.parseInt(rawSpriteData.substring(index, rawSpriteData.indexOf("\"", index)));

			index = rawSpriteData.indexOf("fy=\"", index) + 4;
			sprites[i].trimY = Integer.parseInt(rawSpriteData.substring(index, rawSpriteData.indexOf("\"", index)));

			index = rawSpriteData.indexOf("fw=\"", index) + 4;
			sprites[i].trimWidth = Integer.parseInt(rawSpriteData.substring(index, rawSpriteData.indexOf("\"", index)));
			
			index = rawSpriteData.indexOf("fh=\"", index) + 4;
			sprites[i].trimHeight = Integer.parseInt(rawSpriteData.substring(index, rawSpriteData.indexOf("\"", index)));

			// Integer percentage scaling truncates: with scale 50, x=41 gives 20.
			sprites[i].image = Bitmap.extractRegion(frames, (x * scaleXML) / 100, (y * scaleXML) / 100, (w * scaleXML) / 100, (h * scaleXML) / 100);
			
			// The next search begins at the fh value, so the next iteration lands on the following
			// tag.
			searchFrom = rawSpriteData.indexOf(spriteTag, index);
		}
		
		return sprites;
	}
	
	public int trimY;
	public int trimHeight;
	public int trimWidth;
	public int trimX;
	public Bitmap image;
	
}
