/*
 * Draws a bar whose filled length shows segmentCount. Each segment is step long, update eases
 * currentSize toward step times segmentCount, and render draws the background image with a
 * coloured fill of currentSize over it. Callers lower the public segmentCount to shrink the bar;
 * only the constructors set segments.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class GaugeBar {
  private Point position;
  private float barWidth;
  private float step;
  private float barHeight;
  private float targetSize;
  public int segments;
  private com.taltavik.platform.Bitmap image;
  private boolean vertical;
  private float currentSize;
  public int segmentCount;
  private int columns;
  private int rows;

  public GaugeBar(GameObject attachedObject, int segmentTotal) {
      this.position= new Point();
      this.barWidth = 12.0f;
      this.step = 10.0f;
      // Places the bar half a bar width to the right of the attached object's hitbox and one step
      // above its top, using the object's screen position when the bar is built.
      this.position.x = attachedObject.position.x + attachedObject.hitbox.getWidth() / 2.0f + this.barWidth / 2;
      this.position.y = attachedObject.position.y - attachedObject.hitbox.getHeight() / 2.0f - this.step;
      this.segmentCount = segmentTotal;
      // 10 units per segment, so a two-segment bar starts 20 long.
      this.targetSize = this.step * this.segmentCount;
      this.segments = segmentTotal;
      this.image = Resources.playerBackground;
      this.vertical = true;
      currentSize = targetSize;
      this.columns = 1;
      this.rows = 1;
  }
  
  /**
   * The width argument is stored as barWidth and height as barHeight. Vertical bars split
   * height into steps, horizontal ones split width. segs must be nonzero.
   */
  public GaugeBar(float x, float y, float width , float height, int segs, com.taltavik.platform.Bitmap image,  boolean vertical) {
      this.position= new Point();
      this.position.x = x; 
      this.position.y = y;
      this.barWidth = width;
      this.barHeight = height;
      this.segmentCount = segs;
      if(vertical)
      {
          this.targetSize = height;
          this.step = height / this.segmentCount;
      }
      else
      {
          this.targetSize = width;
          this.step = width / this.segmentCount;
      }
      this.segments = segs;
      this.image = image;
      this.vertical = vertical;
      currentSize = targetSize;
      this.columns = 1;
      this.rows = 1;
  }

  /**
   * Leaves position and image null, and render reads both of them.
   */
  public GaugeBar() {
  }
  
  public void update() {
      // Recomputed on each call so a change to segmentCount shows: dropping from 2 to 1 segments
      // of 10 moves the target from 20 to 10, and currentSize eases toward it with factor 0.05 per
      // call.
      this.targetSize = this.step * this.segmentCount;
      this.currentSize = MathUtils.lerp(currentSize, this.targetSize, 0.05f);
  }

  public void render(final Graphics g) {
      if(vertical)
      {
          float fillWidth = this.barWidth / columns;
          // fillWidth times columns gives barWidth back, so the fill is centred on half the image
          // width. Its top is 96 percent of the image height down, minus currentSize: an image 50
          // high with currentSize 20 puts it 28 below position.y.
          float fillHeight = this.currentSize / rows;
          com.taltavik.platform.Bitmap.drawBitmap(g, image, position.x , position.y );

          // Barre centrée horizontalement, remplie depuis le bas de l'image
          com.taltavik.platform.Bitmap.fillRect(g, (int)position.x + (image.getWidth()*50/100) - (int)(fillWidth * columns * 50.0f) / 100, (int)position.y + (image.getHeight()*96/100) - (int)(currentSize), fillWidth, fillHeight, 255, 255, 0);

      }
      else 
      {
          
          // The horizontal fill is drawn 3 pixels shorter and hidden entirely while the player is
          // dying.
          float fillWidth = this.currentSize / columns - 3;
          int fillHeight =  (int) ((this.barHeight / rows) );


          com.taltavik.platform.Bitmap.drawBitmap(g, image , position.x , position.y  );
          if (LevelScreen.playerController.isDying()) {
              fillWidth = 0;
          }

          // The left edge sits 7 percent into the image. The top is centred on half the image
          // height, less half the fill height, then moved one pixel up.
          com.taltavik.platform.Bitmap.fillRect(g, (int)position.x + (image.getWidth()*7/100) , (int)position.y + (image.getHeight()*50/100)-((fillHeight * rows)*50/100) - 1, fillWidth, fillHeight, 124, 252, 0);
      }
         
  }
}
