/*
 * A bitmap font built from a text sprite sheet (fontfile + ".sprites") and a PNG atlas. The
 * constructor counts the sprite tags, then reads each tag's name, source rectangle and fx/fy
 * values. It cuts the rectangle out of the atlas and stores the resulting Glyph under its name.
 * Spacing, line height and baseline come from the "B" glyph, or "3" when "B" is absent. Drawing
 * and measuring look up each character as a one-character string; characters without a glyph
 * advance by spaceWidth.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.ObjectMap;
import com.taltavik.platform.ResourceLoader;
import javax.microedition.lcdui.Graphics;

public final class Font2 
{
	private ObjectMap glyphs;
	private int spaceWidth;
	private int lineHeight;
	private int baseline;
	
	public Font2(String fontfile)
	{   
		try
		{
			glyphs = new ObjectMap();
			int glyphs_total = 0;
			
			String sprites = ResourceLoader.loadText(fontfile + ".sprites");

			int i = 0;
			
			while((i=sprites.indexOf("<spr",i+1))!=-1)
			{
				glyphs_total++;				
			}

			Bitmap source_img = new Bitmap(fontfile + ".png");
			i = 0;
			
			for(int a=0; a<glyphs_total; a++)
			{   
				// 11 skips past `<spr name="`; the name ends at the last quote before the
				// following x= attribute.
				int nameStart = sprites.indexOf("<spr name=\"", i)+11;
				i = sprites.lastIndexOf('"', sprites.indexOf("x=", nameStart));				
			
				String g_name = sprites.substring(nameStart, i);
			
				// An empty name is stored as the double-quote glyph, and a space is skipped, so
				// spaces fall back to spaceWidth.
				if(g_name.equals("")){
					g_name="\"";
				}else if(g_name.equals(" ")){
					continue;
				}
			
				int x;
				int y;
				int w;
				int h;
				int des_x;
				int des_y;
			
				// Attributes are read in the fixed order x, y, w, h, fx, fy, each search starting
				// after the previous value.
				i = sprites.indexOf("x=\"", nameStart)+3;
				x = Integer.parseInt(sprites.substring(i, sprites.indexOf("\"", i)));
				i = sprites.indexOf("y=\"", i)+3;
				y = Integer.parseInt(sprites.substring(i, sprites.indexOf("\"", i)));
				i = sprites.indexOf("w=\"", i)+3;
				w = Integer.parseInt(sprites.substring(i, sprites.indexOf("\"", i)));
				i = sprites.indexOf("h=\"", i)+3;
				h = Integer.parseInt(sprites.substring(i, sprites.indexOf("\"", i)));
			
				i = sprites.indexOf("fx=\"", i)+4;
				des_x = Integer.parseInt(sprites.substring(i, sprites.indexOf("\"", i)));
				i = sprites.indexOf("fy=\"", i)+4;
				des_y = Integer.parseInt(sprites.substring(i, sprites.indexOf("\"", i)));
			
				if(w==0 || h==0)
				{
					continue;
				}
			
				// Keeps the region inside the atlas: x 250, w 10 on a 256-wide image gives w 6.
				w = clampWidth(x,w,source_img);
				h = clampHeight(y, h,source_img);
			
				Glyph glyph = new Glyph();
			
				glyph.image = Bitmap.extractRegion(source_img, x, y, w, h );
				glyph.advance = des_x;
				glyph.yOffset = des_y;

				glyphs.put(g_name, glyph);
			}
		}
		catch(Exception e)
		{
			System.out.println("Error In MyFont "+e);
		}

		try
		{
			// A missing "B" throws NullPointerException here and switches to "3"; if "3" is also
			// missing, the exception leaves the constructor.
			spaceWidth = ((Glyph)glyphs.get("B")).image.getWidth();
			lineHeight = ((Glyph)glyphs.get("B")).image.getHeight();
			baseline = ((Glyph)glyphs.get("B")).yOffset;
		}
		catch (NullPointerException e)
		{
			spaceWidth = ((Glyph)glyphs.get("3")).image.getWidth();
			lineHeight = ((Glyph)glyphs.get("3")).image.getHeight();
			baseline = ((Glyph)glyphs.get("3")).yOffset;
		}
	}

	/**
	 * Shrinks h one pixel at a time until y + h fits the image height.
	 */
	private static int clampHeight(int y, int h, Bitmap image)
	{
		int difference = y + h - image.getHeight();
	
		while(difference>0)
		{
			h--;
			difference = y + h - image.getHeight();
		}
		return h;
	}
	
	private static int clampWidth(int x, int w, Bitmap image)
	{
		int difference = x + w - image.getWidth();
	
		while(difference>0)
		{
			w--;
			difference = x + w - image.getWidth();
		}
		return w;
	}

	/**
	 * Entries are null for characters with no glyph.
	 */
	private Glyph[] toGlyphs(String text)
	{
		int len = text.length();
		Glyph[] g = new Glyph[len];
	
		for (int i = 0; i < len; i++)
		{
			g[i] = (Glyph)glyphs.get(String.valueOf(text.charAt(i)));
		}
	
		return g; 
	}

	/**
	 * Sums glyph advances (fx), not image widths.
	 */
	public final int getTextWidth(String text)
	{
		int dx = 0;
	
		for (int i = 0; i < text.length(); i++)
		{
			Glyph glyph =(Glyph)glyphs.get( String.valueOf( text.charAt(i) ) );
	
			if(glyph==null)
			{
				dx += spaceWidth;
			}
			else
			{
				dx += glyph.advance;
			}
		}
	
		return dx;
	}

	public final int getLineHeight() { return lineHeight; }

	public final void drawText(String text, Graphics g, int x, int y)
	{
		Glyph[] glyph = toGlyphs(text);
		int dx = 0;
		
		for (int i = 0; i < glyph.length; i++)
		{
			if(glyph[i]==null)
			{
				dx+=spaceWidth;
			}
			else
			{
				// Subtracting baseline aligns each glyph's yOffset with that of the metric glyph,
				// which itself draws at y.
				Bitmap.drawBitmap(g, glyph[i].image, x + dx, y + glyph[i].yOffset - baseline);
				dx += glyph[i].advance;
			}
		}
	}

	public final void drawTextWithBackground(String text, Graphics g, int x, int y, int red, int green, int blue)
	{
		// Pads the box by two spaces and two lines, centred on the text. Text width 60 and
		// spaceWidth 10 give width 80 at x - 10; lineHeight 12 gives height 24 at y - 6.
		float backgroundWidth  = this.getTextWidth(text+"  ");
		float backgroundHeight = lineHeight*2;
		
		int dx = (this.getTextWidth(text)/2);
		
		float tx = x+dx-(backgroundWidth/2);
		float ty = y+(lineHeight/2)-(backgroundHeight/2);
		
		Bitmap.fillRect(g, (int)tx, (int)ty, (int)backgroundWidth, (int)backgroundHeight, red, green, blue);
		
		Glyph[] glyph = toGlyphs(text);
		dx = 0;
		
		for (int i = 0; i < glyph.length; i++)
		{
			if(glyph[i]==null)
			{
				dx+=spaceWidth;
			}
			else
			{
				Bitmap.drawBitmap(g, glyph[i].image, x + dx, y + glyph[i].yOffset - baseline);
				dx += glyph[i].advance;
			}
		}
	} 

}
