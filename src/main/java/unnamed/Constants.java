/*
 * Holds a tile map loaded as a grid of short ids and scrolls a camera over it. Each frame it draws
 * the tiles in view and hands certain ids to ObjectSpawner instead of drawing them. The
 * constructor fixes the grid size and the id groups, and loadMap or reset clear the shared visited
 * grid and the scroll. render must come after a successful loadMap; it spawns each marked cell
 * once and records it in visited. The hitTest methods turn a pixel point into a cell and return a
 * CollisionResult when that cell's id belongs to the solid, special or blocking group. mapCols,
 * mapRows, tileSize and visited are static, so every instance shares them.
 */
package unnamed;

import com.taltavik.platform.Bitmap;
import com.taltavik.platform.ResourceLoader;

import javax.microedition.lcdui.Graphics;

public final class Constants {

   
    private short[][] tiles;
    private int rows;
    private int cols;
    public int pixelWidth;
    public int pixelHeight;
    /**
     * One flag per cell, indexed [row][col]. A set flag means the cell has been spawned (or, for
     * id 269, seen in view), and the cell is then not drawn itself. It is reallocated by each
     * constructor call and set to null by unload.
     */
    public static boolean[][] visited;
    public float scrollX;
    public float scrollY;
    public static int mapCols = 0;
    public static int mapRows = 0;
    public static int tileSize = 0;
    /**
     * Added to scrollY on each scroll call; scroll rewrites it when the vertical scroll hits a map
     * edge.
     */
    public float scrollVelocityY = 0;
    private int[] emptyIds;
    private int[] solidIds;
    private int[] specialIds;
    private int[] blockingIds;
    public int[] decorIds;
    public int[] floorIds;
    public int[] wallIds;
    private int[] itemIds;
    public int[] obstacleIds;
    private int[] ladderIds;
    private int[] hazardIds;
    /**
     * Counts render calls since construction or reset. While it is below 125, spawn ids spawn even
     * when they are inside the view.
     */
    private int frameCounter;
    private int viewWidth;
    private int viewHeight;

    
    /**
     * Sets the static map size before allocating visited, so visited is sized [mapRows][mapCols];
     * tiles are fixed at 24 pixels. Each id array is a group list tested with
     * MathUtils.containsInt, and an id may belong to several groups: 257 to 267, for example, are
     * both solid and special.
     */
    public Constants( int mapCols, int mapRows) {
        Constants.mapCols = mapCols;
        Constants.mapRows = mapRows;
        
        visited = new boolean[mapRows][mapCols];
        this.rows = mapRows;
        this.cols = mapCols;
        tileSize = 24;
        emptyIds = new int[0];
        obstacleIds = new int[]{167, 191, 192, 159, 160, 168, 152, 136, 128,
            175, 176, 144, 183, 184, 151, 166, 158, 54, 55, 112, 120, 12000, 45, 74,
            4500};
        ladderIds = new int[] {174, 182, 190};
        decorIds =new int[] { 26, 27, 28, 29, 30, 31, 32, 3000 };
        floorIds =new int[] {2, 4, 5, 7, 8, 9, 11, 13, 34, 47, 51, 52, 53, 58, 59, 63, 65, 68, 69, 70, 72, 75, 76, 3 };
        solidIds = new int[]{ 81,82,83,84,85,86,87,89,95,113,114,115,116,117,118,119,121,127,145,146,147,148,149,153,157,177,178,179,180,181,185,189,209,210,211,212,213,214,215,216,217,224,225,232,257,258,259,260,261,262,263,264,265,266,267 ,198,199,200};
        wallIds = new int[] { 268, 49,50, 80,88,96,104,271 };
        itemIds = new int[] { 41, 42, 43 };
        specialIds = new int[]{257, 258, 259, 260, 261, 262, 263, 264, 265, 266, 267};
        blockingIds = new int[]{81, 89, 87, 95, 113, 119, 121, 127, 145, 149, 153, 157, 177, 181, 185, 189, 198, 200, 206, 208,209, 217, 225, 216, 224, 232  };
        hazardIds = new int[] { 106, 107, 108, 109, 110,138, 139, 140, 141,142, 170, 171, 172,
            202, 203, 204, 242, 243, 244, 245, 246, 247, 250, 251, 252, 253, 254, 255 };
        frameCounter = 0;
    }

    /**
     * Returns false when the map failed to load, which leaves tiles null. frameCounter is not
     * reset here; reset() does that.
     */
    public final boolean loadMap(String map) {
        System.out.println("Loading Map: "+map);
        try {
            // The grid is read as mapCols by mapRows values, and every method below indexes it as
            // tiles[row][col].
            tiles = ResourceLoader.loadShortGrid(map, mapCols, mapRows);
        } catch (Exception e) {
        }

        // Clearing visited lets every spawn cell of the new map spawn again.
        for (int i = 0; i < mapRows; i++) {
            for (int j = 0; j < mapCols; j++) {
                visited[i][j] = false;
            }
        }
        scrollX = scrollY = 0;
        // For example, 100 columns at 24 pixels give a pixelWidth of 2400.
        pixelWidth = mapCols * tileSize;
        pixelHeight = mapRows * tileSize;
        

        return tiles != null;
    }
    
     /**
      * Moves the camera by amountX horizontally and by scrollVelocityY vertically, then clamps the
      * camera to the map.
      */
     public final void scroll(float amountX ) {
        scrollX += amountX;
        float previousScrollY = scrollY;
        scrollY += scrollVelocityY;
        // At the top edge the vertical motion stops completely, so the next call starts from zero
        // velocity.
        if (scrollY < 0) {
            scrollVelocityY = 0;
            scrollY = 0;
        }
        // At the bottom edge the velocity is rewritten to the distance actually moved. With a 480
        // pixel map, a 320 pixel screen, a previous scrollY of 150 and a velocity of 20, scrollY
        // reaches 170, is clamped to 160, and the velocity becomes 10.
        if (scrollY + Game.screenHeight > mapRows * tileSize) {
            scrollY = (mapRows * tileSize) - Game.screenHeight;
            scrollVelocityY = scrollY - previousScrollY;            
        }
        // currentMode.move runs only when the horizontal scroll was not clamped. It gets half the
        // horizontal amount and the possibly corrected vertical velocity.
        if (scrollX + Game.screenWidth > mapCols * tileSize) {
            scrollX = (mapCols * tileSize) - Game.screenWidth;
        } else if (scrollX < 0) {
            scrollX = 0;
        } else {
            LevelScreen.currentMode.move(amountX / 2, scrollVelocityY);
        }
    }

    public final void render(Graphics g) {
        // The drawn area is 1.25 times the screen, so a 240 pixel wide screen gives 300.
        viewWidth = (int)(Game.screenWidth + Game.screenWidth / 4.0F);
        viewHeight = (int)(Game.screenHeight + Game.screenHeight / 4.0F);
        int sx2 = 0 + viewWidth;
        int sy2 = 0 + viewHeight;
        frameCounter++;
        // startX is the negative sub-tile offset of the scroll. For scrollX 50 it is -(50 % 24) =
        // -2, and the first column is 50 / 24 = 2.
        int startX = -((int) scrollX % tileSize) + ((0 / tileSize) * tileSize);
        int endX = startX + sx2;
        // When the offset is not zero, one extra tile is added so that the partly visible tile at
        // the far edge is still covered.
        endX += (startX == 0) ? 0 : tileSize;
        int startY = -((int) scrollY % tileSize) + ((0 / tileSize) * tileSize);
        int endY = startY + sy2;
        endY += (startY == 0) ? 0 : tileSize;

        for (int dy = startY, row = 0 / tileSize + (int) scrollY / tileSize;
                dy < endY;
                dy += tileSize, row++) {
            for (int dx = startX, col = 0 / tileSize + (int) scrollX / tileSize;
                    dx < endX;
                    dx += tileSize, col++) {
                // The enlarged view can reach past the map edges; those cells have no grid entry
                // and are skipped.
                if (col < 0 || col >= cols || row >= rows || row < 0) {
                    continue;
                }
                // A visited cell is not drawn itself. When its left neighbour holds a hazard id,
                // that neighbour's image is drawn at this cell's position; column 0 has none.
                if (visited[row][col] == true) {
                    if (col > 0 && MathUtils.containsInt(hazardIds, tiles[row][col -1])) {
                    drawTile(g, dx, dy, col-1, row);
                    }
                    continue;
                }
                // Obstacle, ladder, decor, floor and wall ids, plus 25 and 150, spawn one object
                // and are then marked visited. They are never drawn as tiles. They spawn when
                // isOutsideView is true or during the first frames.
                if ((MathUtils.containsInt(this.obstacleIds, tiles[row][col]) || MathUtils.containsInt(ladderIds, tiles[row][col]) ||
                        MathUtils.containsInt(decorIds, tiles[row][col])||MathUtils.containsInt(this.floorIds, tiles[row][col]) || 
                        MathUtils.containsInt(wallIds, tiles[row][col])||tiles[row][col] == 25||tiles[row][col] == 150) && visited[row][col] == false
                        && (isOutsideView(col, row) || frameCounter < 125)) {
                    visited[row][col] = true;
                    ObjectSpawner.spawnObject(tiles[row][col], row, col);
                } else if (MathUtils.containsInt(itemIds, tiles[row][col]) && visited[row][col] == false) {
                    if (isOutsideView(col, row) == false) {
                        visited[row][col] = true;
                        ObjectSpawner.spawnObject(tiles[row][col], row, col);
                    }
                } else if (tiles[row][col] == 269 && visited[row][col] == false) {
                    if (isOutsideView(col, row) == false) {
                        visited[row][col] = true;
                    }
                } else {                   
                   
                    // Every other id, including 0, hazards and solids, goes to drawTile, which
                    // draws nothing for ids outside its ranges.
                    drawTile(g, dx, dy, col, row);
                }
            }
            
        }
    }

    // Returns true when the tile lies outside the visible screen area.
    private boolean isOutsideView(int tilex, int tiley) {
        if (tilex * tileSize < scrollX - Game.screenWidth * 0 / 100
                || tilex * tileSize > scrollX + Game.screenWidth * 100 / 100
                || tiley * tileSize < scrollY - Game.screenHeight * 0 / 100
                || tiley * tileSize > scrollY + Game.screenHeight * 100 / 100) {
            return true;
        }
        return false;
    }

    /**
     * Maps an id to a frame of one strip image by subtracting a base for its range. Within a
     * strip, the ranges skip one id between them, and the base grows by one per range, so the
     * frames stay contiguous. For example, 81 to 87 are frames 0 to 6, and 89 - 82 = 7 continues
     * at frame 7.
     */
    private void drawTile(Graphics g, int dx, int dy, int col, int row) {
        if (tiles[row][col] >= 81 && tiles[row][col] <= 87) {
            Bitmap.drawBitmap(g, Resources.jungle1Frames[tiles[row][col] - 81], dx, dy - tileSize * 0 / 100);
        } else if (tiles[row][col] >= 89 && tiles[row][col] <= 95) {
            Bitmap.drawBitmap(g, Resources.jungle1Frames[tiles[row][col] - 82], dx, dy - tileSize * 0 / 100);
        } else if (tiles[row][col] >= 97 && tiles[row][col] <= 103) {
            Bitmap.drawBitmap(g, Resources.jungle1Frames[tiles[row][col] - 83], dx, dy - tileSize * 0 / 100);
        } else if (tiles[row][col] >= 105 && tiles[row][col] <= 111) {
            Bitmap.drawBitmap(g, Resources.jungle1Frames[tiles[row][col] - 84], dx, dy - tileSize * 0 / 100);
        }
        else if (tiles[row][col] >= 113 && tiles[row][col] <= 119) {
            Bitmap.drawBitmap(g, Resources.jungle2Frames[tiles[row][col] - 113], dx, dy - tileSize * 0 / 100);
        }
         else if (tiles[row][col] >= 121 && tiles[row][col] <= 127) {
            Bitmap.drawBitmap(g, Resources.jungle2Frames[tiles[row][col] - 114], dx, dy - tileSize * 0 / 100);
        }
          else if (tiles[row][col] >= 129 && tiles[row][col] <= 135) {
            Bitmap.drawBitmap(g, Resources.jungle2Frames[tiles[row][col] - 115], dx, dy - tileSize * 0 / 100);
        }
           else if (tiles[row][col] >= 137 && tiles[row][col] <= 143) {
            Bitmap.drawBitmap(g, Resources.jungle2Frames[tiles[row][col] - 116], dx, dy - tileSize * 0 / 100);
        } 
            else if (tiles[row][col] >= 145 && tiles[row][col] <= 149) {
            Bitmap.drawBitmap(g, Resources.jungleFrames[tiles[row][col] - 145], dx, dy - tileSize * 0 / 100);
        }
            else if (tiles[row][col] >= 153 && tiles[row][col] <= 157) {
            Bitmap.drawBitmap(g, Resources.jungleFrames[tiles[row][col] - 148], dx, dy - tileSize * 0 / 100);
        }
            else if (tiles[row][col] >= 161 && tiles[row][col] <= 165) {
            Bitmap.drawBitmap(g, Resources.jungleFrames[tiles[row][col] - 151], dx, dy - tileSize * 0 / 100);
        }
            else if (tiles[row][col] >= 169 && tiles[row][col] <= 173) {
            Bitmap.drawBitmap(g, Resources.jungleFrames[tiles[row][col] - 154], dx, dy - tileSize * 0 / 100);
        }
        else if (tiles[row][col] >= 177 && tiles[row][col] <= 181) {
            Bitmap.drawBitmap(g, Resources.nightFrames[tiles[row][col] - 177], dx, dy - tileSize * 0 / 100);
        }
        else if (tiles[row][col] >= 185 && tiles[row][col] <= 189) {
            Bitmap.drawBitmap(g, Resources.nightFrames[tiles[row][col] - 180], dx, dy - tileSize * 0 / 100);
        }
        else if (tiles[row][col] >= 193 && tiles[row][col] <= 197) {
            Bitmap.drawBitmap(g, Resources.nightFrames[tiles[row][col] - 183], dx, dy - tileSize * 0 / 100);
        }
        else if (tiles[row][col] >= 201 && tiles[row][col] <= 205) {
            Bitmap.drawBitmap(g, Resources.nightFrames[tiles[row][col] - 186], dx, dy - tileSize * 0 / 100);
        }
        else if (tiles[row][col] >= 209 && tiles[row][col] <= 216) {
            // All cave ranges from 209 to 256 share the base 209, so id 217 is frame 8.
            Bitmap.drawBitmap(g, Resources.caveFrames[tiles[row][col] - 209], dx, dy - tileSize * 0 / 100);
        }
        else if (tiles[row][col]>= 217 && tiles[row][col] <= 224) {
            Bitmap.drawBitmap(g, Resources.caveFrames[tiles[row][col] - 209], dx, dy - tileSize * 0 / 100);
        }
        else if (tiles[row][col]>= 225 && tiles[row][col] <= 232) {
            Bitmap.drawBitmap(g, Resources.caveFrames[tiles[row][col] - 209], dx, dy - tileSize * 0 / 100);
        }
        else if (tiles[row][col]>= 233 && tiles[row][col] <= 240) {
            Bitmap.drawBitmap(g, Resources.caveFrames[tiles[row][col] - 209], dx, dy - tileSize * 0 / 100);
        } else if (tiles[row][col] >= 241 && tiles[row][col] <= 249) {
            Bitmap.drawBitmap(g, Resources.caveFrames[tiles[row][col] - 209], dx, dy - tileSize * 0 / 100);
        } else if (tiles[row][col] >= 249 && tiles[row][col] <= 256) {
            Bitmap.drawBitmap(g, Resources.caveFrames[tiles[row][col] - 209], dx, dy - tileSize * 0 / 100);
        }  else if (tiles[row][col] >= 257 && tiles[row][col] <= 267) {
            // Rigid tiles are drawn 13 percent of a tile lower; at 24 pixels that is 312 / 100 = 3
            // pixels.
            Bitmap.drawBitmap(g, Resources.rigidTilesFrames[tiles[row][col] - 257], dx, dy + tileSize * 13 / 100);
        }
        else if (tiles[row][col] >= 273 && tiles[row][col] <= 277) {
            Bitmap.drawBitmap(g, Resources.decorationFrames[tiles[row][col] - 273], dx, dy + tileSize * 0 / 100);
        }
        else if (tiles[row][col] >= 198 && tiles[row][col] <= 200) {
            Bitmap.drawBitmap(g, Resources.seaFrames[tiles[row][col] - 198], dx, dy - tileSize * 0 / 100);
        }
        else if (tiles[row][col] >= 206 && tiles[row][col] <= 208) {
            Bitmap.drawBitmap(g, Resources.seaFrames[tiles[row][col] - 203], dx, dy - tileSize * 0 / 100);
        }
    }
    /**
     * Scans a width by height pixel area row by row, starting from the cell that contains (sx1,
     * sy1). It returns the grid-aligned map pixel position of the first cell whose id equals
     * filltile, or null if none matches. For sx1 50, the scan starts at column 2, pixel 48. Rows
     * and columns are not range-checked, so the area must lie inside the map.
     */
    public final Point findTile(int sx1, int sy1, int width, int height, int filltile) {
        int startX = (sx1 / tileSize) * tileSize;
        int endX = startX + width;
        endX += (startX == 0) ? 0 : tileSize;
        int startY = (sy1 / tileSize) * tileSize;
        int endY = startY + height;
        endY += (startY == 0) ? 0 : tileSize;
        for (int dy = startY, row = sy1 / tileSize;
                dy < endY;
                dy += tileSize, row++) {
            for (int dx = startX, col = sx1 / tileSize;
                    dx < endX;
                    dx += tileSize, col++) {

                if (tiles[row][col] == filltile) {
                    return new Point(dx, dy);
                }
            }
        }
        return null;
    }
    

    /**
     * Clears the same state as loadMap but keeps the loaded grid. It also zeroes frameCounter, so
     * the early spawning window opens again.
     */
    public final void reset() {
        for (int i = 0; i < mapRows; i++) {
            for (int j = 0; j < mapCols; j++) {
                visited[i][j] = false;
            }
        }
        scrollX = scrollY = 0;
        pixelWidth = mapCols * tileSize;
        pixelHeight = mapRows * tileSize;
        frameCounter = 0;
    }

    

    /**
     * After this, render and the hit tests fail on the null arrays until a new instance is
     * constructed and a map is loaded.
     */
    public final void unload() {
        visited = null;
        tiles = null;
    }

    /**
     * Returns the hit for the first point in array order, or null when no point hits or the array
     * is empty. Point coordinates are truncated to int.
     */
    public final CollisionResult hitTestAll(Point[] points, boolean relativeToScreen) {
        CollisionResult result = null;
        for (int i = 0; i < points.length; i++) {
            if ((result = hitTestInts((int) points[i].x, (int) points[i].y, true)) != null) {
                return result;
            }
        }
        return result;

    }

    public final CollisionResult hitTestFloats(float x, float y, boolean relativeToScreen) {
        return hitTestInts((int) x, (int) y, true);
    }

    /**
     * When relativeToScreen is false, the scroll is added to turn screen coordinates into map
     * coordinates. The four bounds checks return null off the map, so the cell index stays in
     * range.
     */
    public final CollisionResult hitTestInts(int x, int y, boolean relativeToScreen) {

        if (!relativeToScreen) {
            x = (int) scrollX + x;
            y = (int) scrollY + y;
        }
        if (y < 0) {
            return null;
        }
        if (y >= (tileSize * mapRows)) {
            return null;
        }
        if (x < 0) {
            return null;
        }
        if (x >= (tileSize * mapCols)) {
            return null;
        }
        // A hit needs a positive id in the solid or special group. The returned position is the
        // cell's corner moved back to screen space: for x 100 and scrollX 30, the cell starts at
        // 96, giving 66.
        if (tiles[y / tileSize][x / tileSize] > 0 && (isSolidId(tiles[y / tileSize][x / tileSize]) || isSpecialId(tiles[y / tileSize][x / tileSize]))) {
            CollisionResult result = new CollisionResult();
            result.index = tiles[y / tileSize][x / tileSize];
            
            result.position.x = (x / tileSize) * tileSize - scrollX;
            result.position.y = (y / tileSize) * tileSize - scrollY;
            
            return result;
        } else {
            return null;
        }
    }

    /**
     * Performs the same solid-or-special test as hitTestInts, with p taken as map coordinates and
     * no scroll added.
     */
    public final CollisionResult hitTestPoint(Point p, boolean relativeToScreen) {
        int x = (int) p.x;
        int y = (int) p.y;
        if (y < 0) {
            return null;
        }
        if (y >= (tileSize * mapRows)) {
            return null;
        }
        if (x < 0) {
            return null;
        }
        if (x >= (tileSize * mapCols)) {
            return null;
        }
        if (tiles[y / tileSize][x / tileSize] > 0 && (isSolidId(tiles[y / tileSize][x / tileSize]) || isSpecialId(tiles[y / tileSize][x / tileSize]))) {
            CollisionResult result = new CollisionResult();
            result.index = tiles[y / tileSize][x / tileSize];

            result.position.x = (x / tileSize) * tileSize - scrollX;
            result.position.y = (y / tileSize) * tileSize - scrollY;
            return result;
        } else {
            return null;
        }
    }

    /**
     * Only the special group, ids 257 to 267, counts as a hit here.
     */
    public final CollisionResult hitTestSolid(Point p, boolean relativeToScreen) {
        int x = (int) p.x;
        int y = (int) p.y;
        if (y < 0) {
            return null;
        }
        if (y >= (tileSize * mapRows)) {
            return null;
        }
        if (x < 0) {
            return null;
        }
        if (x >= (tileSize * mapCols)) {
            return null;
        }
        if (tiles[y / tileSize][x / tileSize] > 0 && isSpecialId(tiles[y / tileSize][x / tileSize])) {
            CollisionResult result = new CollisionResult();
            result.index = tiles[y / tileSize][x / tileSize];
            
            result.position.x = (x / tileSize) * tileSize - scrollX;
            result.position.y = (y / tileSize) * tileSize - scrollY;
            
            return result;
        } else {
            return null;
        }
    }

    /**
     * Always adds the scroll first, treating p as screen coordinates, and then tests the special
     * and blocking groups.
     */
    public final CollisionResult hitTestOffset(Point p, boolean relativeToScreen) {
        int x = (int) p.x;
        int y = (int) p.y;
        x = (int) scrollX + x;
        y = (int) scrollY + y;
        if (y < 0) {
            return null;
        }
        if (y >= (tileSize * mapRows)) {
            return null;
        }
        if (x < 0) {
            return null;
        }
        if (x >= (tileSize * mapCols)) {
            return null;
        }
        if (tiles[y / tileSize][x / tileSize] > 0 && (isSpecialId(tiles[y / tileSize][x / tileSize]) || isBlockingId(tiles[y / tileSize][x / tileSize]) )) {
            CollisionResult result = new CollisionResult();
            result.index = tiles[y / tileSize][x / tileSize];

            result.position.x = (x / tileSize) * tileSize - scrollX;
            result.position.y = (y / tileSize) * tileSize - scrollY;

            return result;
        } else {
            return null;
        }
    }

    /**
     * Treats the point as map coordinates and tests the special and blocking groups. The int cast
     * truncates toward zero, so a value between -1 and 0 passes the bounds checks as row or column
     * 0.
     */
    public final CollisionResult hitTestSolidFloats(float x1, float y1, boolean relativeToScreen) {
		final int x = (int) x1;
		final int y = (int) y1;
		if (y < 0) {
			return null;
		}
		if (y >= tileSize * mapRows) {
			return null;
		}
		if (x < 0) {
			return null;
		}
		if (x >= tileSize * mapCols) {
			return null;
		}

		if (tiles[y / tileSize][x / tileSize] > 0 && ( isSpecialId(tiles[y / tileSize][x / tileSize]) || isBlockingId(tiles[y / tileSize][x / tileSize]) ) ) {
			final CollisionResult result = new CollisionResult();
			result.index = tiles[y / tileSize][x / tileSize];
			result.position.x = (x / tileSize) * tileSize - scrollX;
			result.position.y  = (y / tileSize) * tileSize  - scrollY;
			return result;
		} else {
			return null;
		}

	}

    public final boolean isEmptyId(int id) {
        return MathUtils.containsInt(emptyIds, id);
    }

    private boolean isSolidId(int id) {
        return MathUtils.containsInt(solidIds, id);
    }
    private boolean isSpecialId(int id) {
        return MathUtils.containsInt(specialIds, id);
    }
    /**
     * Takes a short because callers pass the grid value directly; it is widened to int for
     * containsInt.
     */
    private boolean isBlockingId(short id) {
		return MathUtils.containsInt(blockingIds, id);
	}
    }
