/*
 * Scrolling tile map that loads a level from a binary resource and keeps its actors and script
 * triggers. It draws the visible window either straight to the target Graphics or through an
 * off-screen ring buffer that is patched one strip at a time. parseConfig reads a ';'-separated
 * config and calls loadMap, which must run before scrollAndRender draws anything. Each
 * scrollAndRender moves the view center, recomputes the tile window, draws the tiles, then culls,
 * depth-sorts and renders the sprites. Tile values carry state: 0 is empty, and negative marks a
 * blocking tile whose sign markTiles and unmarkTiles flip.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class TileMap {
  private SpriteLoader resources;
  /**
   * Seam of the ring buffer in pixels: screen pixel (0,0) comes from buffer pixel (clipX, clipY),
   * as blitBuffer shows.
   */
  private int clipX;
  private int clipY;
  /**
   * Buffer position, in pixels, where the next incoming column or row strip is drawn; it steps one
   * tile at a time and wraps at the view size.
   */
  private int tileOffsetX;
  private int tileOffsetY;
  /**
   * Absolute view movement since the previous updateScrollWindow; shiftBuffer uses it as the width
   * of the strip drawn each frame.
   */
  private int deltaX;
  private int deltaY;
  private int lastX;
  private int lastY;
  /**
   * Set by invalidate; the next buffered frame with a non-negative view draws the whole window
   * into the buffer instead of shifting it.
   */
  private boolean needsRedraw;
  /**
   * Indexed [row][col]. A value n > 0 draws tileImages[n-1], 0 draws nothing, and a negative value
   * marks the tile as blocking.
   */
  private byte[][] tiles;
  /**
   * All actors with null gaps; loadMap sizes it to the loaded objects plus 120 spare slots.
   */
  private Actor[] sprites;
  /**
   * Rebuilt each frame by updateVisibleSprites; only the first visibleCount entries are valid.
   */
  private Actor[] visibleSprites;
  private int visibleCount;
  private Image[] tileImages;
  public Cell[] triggers;
  private int mapCols;
  private int mapRows;
  private int mapPixelWidth;
  private int mapPixelHeight;
  private int viewWidth;
  private int viewHeight;
  /**
   * While the view center is within half a view of the map start, the map stays pinned at its left
   * or top edge.
   */
  private int halfViewWidth;
  private int halfViewHeight;
  /**
   * View center beyond which the map stays pinned at its right or bottom edge.
   */
  private int maxScrollX;
  private int maxScrollY;
  /**
   * Largest scroll distance (map size minus view size); negated to pin the far edge.
   */
  private int minScrollX;
  private int minScrollY;
  /**
   * Tile window drawn this frame: columns [startCol, endCol) and rows [startRow, endRow).
   */
  private int startCol = 0;
  private int endCol = 0;
  private int startRow = 0;
  private int endRow = 0;
  /**
   * startCol and startRow before the latest updateScrollWindow; shiftBuffer compares them to
   * detect a new column or row entering the view.
   */
  private int lastStartCol;
  private int lastStartRow;
  /**
   * Screen offset of the first drawn tile, zero or negative.
   */
  private int pixelOffsetX = 0;
  private int pixelOffsetY = 0;
  /**
   * Static, so the most recently loaded map sets the tile size for every instance and for any code
   * reading TileMap.tileWidth.
   */
  public static int tileWidth;
  public static int tileHeight;
  /**
   * Static map-to-screen offsets, zero or negative: screen x = map x + scrollX, as the sprite
   * culling uses.
   */
  public static int scrollX;
  public static int scrollY;
  /**
   * View center in map pixels. It stays -1 until set, and invalidate resets it to -1 so a full
   * redraw waits for a real position.
   */
  private int viewX;
  private int viewY;
  /**
   * Extra 100-pixel margin around the view within which sprites still count as visible.
   */
  private int cullLeft;
  private int cullRight;
  private int cullTop;
  private int cullBottom;
  /**
   * Tiles needed to cover the view, rounded up.
   */
  private int visibleCols;
  private int visibleRows;
  /**
   * Pixels of a queued strip still to be drawn in that direction; each frame subtracts stepX or
   * stepY until the value reaches zero.
   */
  int pendingLeft = 0;
  int pendingRight = 0;
  int pendingUp = 0;
  int pendingDown = 0;
  int stepX = 0;
  int stepY = 0;
  private boolean buffered;
  private Image buffer;
  private Graphics bufferGraphics;
  /**
   * Counts loaded objects and actors plus addSprite additions minus removals; loadMap also uses it
   * as the first slot for actors.
   */
  private int spriteCount;
  private int posX;
  private String script;
  private VisitGrid visibility;

  /**
   * Sets up view state only and resets the static scroll offsets; tiles, images and the buffer
   * come later from loadMap.
   */
  public TileMap(int viewWidth, int viewHeight, boolean buffered, int options, SpriteLoader resources) {
    this.resources = resources;
    this.viewWidth = viewWidth;
    this.viewHeight = viewHeight;
    scrollX = 0;
    scrollY = 0;
    this.viewX = -1;
    this.viewY = -1;
    this.buffered = buffered;
    this.cullLeft = -100;
    this.cullRight = 100;
    this.cullTop = -100;
    this.cullBottom = 100;
    this.visibility = new VisitGrid(this);
  }

  public void setX(int x) {
    this.posX = x;
  }

  public void setScript(String script) {
    this.script = null;
    this.script = script;
  }

  public int getMapCols() {
    return this.mapCols;
  }

  public int getMapRows() {
    return this.mapRows;
  }

  public int getPixelWidth() {
    return this.mapCols * tileWidth;
  }

  public int getPixelHeight() {
    return this.mapRows * tileHeight;
  }

  /**
   * Fields are, in order: an int x, a script, the map resource path and the tileset image path;
   * fields[0] must parse as an int.
   */
  public void parseConfig(String config) {
    String[] fields = StringSplitter.split(config, ';');
    this.setX(Integer.parseInt(fields[0]));
    this.setScript(fields[1]);
    this.loadMap(fields[2], fields[3]);
    fields = null;
    // reset reads mapCols and mapRows, so it must follow loadMap to size the grid to the new map.
    if(this.visibility != null) {
      this.visibility.reset();
    }

  }

  /**
   * Resets each actor whose getSize is non-zero, then drops tiles, triggers, images and the
   * buffer, calls releaseExtras and releases the SpriteLoader. scrollAndRender draws nothing
   * afterwards because tiles is null.
   */
  public void release() {
    this.triggers = null;
    this.tiles = null;
    if(this.sprites != null) {
      for(int i = 0; i < this.sprites.length; ++i) {
        if(this.sprites[i] != null && this.sprites[i].getSize() != 0) {
          this.sprites[i].reset();
        }
      }

      this.sprites = null;
    }

    this.visibleSprites = null;
    this.tileImages = null;
    if(this.buffered) {
      this.bufferGraphics = null;
      this.buffer = null;
    }

    this.releaseExtras();
    this.resources.release();
    System.gc();
  }

  /**
   * Reads, in order: cols and rows (short); tile width, height and count (byte); tileCount tileset
   * indices (short); rows*cols tile bytes row by row; object count, then x, y and type per object;
   * actor count, then x, y and id per actor; trigger count, then a short position and a UTF script
   * name per trigger.
   */
  private void loadMap(String mapPath, String tilesetPath) {
    InputStream input = this.getClass().getResourceAsStream(mapPath);
    DataInputStream data = new DataInputStream(input);
    byte tileCount = 0;
    short[] tileIndices = null;

    try {
      this.mapCols = data.readShort();
      this.mapRows = data.readShort();
      tileWidth = data.readByte();
      tileHeight = data.readByte();
      // Read as a signed byte, so the format allows at most 127 tile images.
      tileCount = data.readByte();
      tileIndices = new short[tileCount];

      int index;
      for(index = 0; index < tileCount; ++index) {
        tileIndices[index] = data.readShort();
      }

      this.tiles = new byte[this.mapRows][this.mapCols];

      for(index = 0; index < this.mapRows; ++index) {
        for(int col = 0; col < this.mapCols; ++col) {
          this.tiles[index][col] = data.readByte();
        }
      }

      short objectCount = data.readShort();
      System.out.println("地图对象数量=" + objectCount);
      // Spare slots past the loaded objects leave room for addSprite; visibleSprites can hold
      // them all.
      this.sprites = new Actor[objectCount + 120];
      this.visibleSprites = new Actor[objectCount + 120];
      this.spriteCount = objectCount;

      for(index = 0; index < objectCount; ++index) {
        short objectX = data.readShort();
        short objectY = data.readShort();
        short objectType = data.readShort();
        // Objects always use category 3 and start in state 0. A null from createSprite leaves the
        // slot empty, but the object still counts in spriteCount.
        this.sprites[index] = this.createSprite(3, objectType, 0, objectX, objectY, index);
        if(this.sprites[index] != null) {
          this.sprites[index].update(this.resources.loadSpriteAt(3, objectType));
          this.sprites[index].setTarget(0);
        }
      }

      this.triggers = new Cell[70];
      index = this.spriteCount;
      int unusedSlot = -1;
      short actorCount = data.readShort();
      System.out.println("角色数量=" + actorCount);

      // Actors fill the slots right after the objects. Their category and type come from the
      // SpriteLoader entry at actorId, and each gets setMode with its own slot index before
      // onSpawn.
      for(int actor = index; actor < index + actorCount; ++actor) {
        short actorX = data.readShort();
        short actorY = data.readShort();
        short actorId = data.readShort();
        this.sprites[actor] = this.createSprite(this.resources.getByteAt(actorId), this.resources.getShortAt(actorId), 0, actorX, actorY, actor);
        if(this.sprites[actor] != null) {
          this.sprites[actor].setMode(actor);
          this.sprites[actor].update(this.resources.loadSpriteAt(this.resources.getByteAt(actorId), this.resources.getShortAt(actorId)));
          this.sprites[actor].onSpawn();
        }

        // Counted even when createSprite returned null.
        ++this.spriteCount;
      }

      short[] unusedPositions = null;
      String[] scripts = null;
      short triggerCount = data.readShort();
      short[] positions = new short[triggerCount];
      scripts = new String[triggerCount];

      for(int i = 0; i < triggerCount; ++i) {
        positions[i] = data.readShort();
        scripts[i] = data.readUTF();
      }

      if(scripts != null) {
        for(byte trigger = 0; trigger < triggerCount; ++trigger) {
          // each trigger takes the first free slot; none is added once all slots are used
          int slot = 0;
          while(slot < this.triggers.length) {
            if(this.triggers[slot] != null) {
              ++slot;
              continue;
            }

            this.triggers[slot] = new Cell();
            this.triggers[slot].slot = slot;
            // A position is row*mapCols+col: position 25 with 10 columns gives col=5, row=2.
            this.triggers[slot].col = positions[trigger] - positions[trigger] / this.mapCols * this.mapCols;
            this.triggers[slot].row = positions[trigger] / this.mapCols;
            this.triggers[slot].script = AssetLoader.loadScript(scripts[trigger]);
            System.out.println("script=" + scripts[trigger]);
            break;
          }
        }

        positions = null;
        scripts = null;
        System.gc();
      }

      input.close();
      data.close();
      input = null;
      data = null;
    } catch (IOException e) {
      System.out.println("Map.loadMap() error!");
      e.printStackTrace();
    }

    // Round up so a partial edge tile is covered: a 176-pixel view gives 11 columns with 16-pixel
    // tiles, and 7 + 1 = 8 with 24-pixel tiles.
    if(this.viewWidth % tileWidth == 0) {
      this.visibleCols = this.viewWidth / tileWidth;
    } else {
      this.visibleCols = this.viewWidth / tileWidth + 1;
    }

    if(this.viewHeight % tileHeight == 0) {
      this.visibleRows = this.viewHeight / tileHeight;
    } else {
      this.visibleRows = this.viewHeight / tileHeight + 1;
    }

    Image tileset = AssetLoader.loadImage(tilesetPath);
    int tilesPerRow = tileset.getWidth() / tileWidth;
    byte imageIndex = 0;
    this.tileImages = new Image[tileCount];

    for(int i = 0; i < tileCount; ++i) {
      // Tileset indices run left to right, then down: with 8 tiles per row and 16-pixel tiles,
      // index 10 is cut from (32, 16).
      int sourceX = tileIndices[i] % tilesPerRow * tileWidth;
      int sourceY = tileIndices[i] / tilesPerRow * tileHeight;
      this.tileImages[imageIndex++] = Image.createImage(tileset, sourceX, sourceY, tileWidth, tileHeight, 0);
    }

    tileIndices = null;
    tileset = null;
    this.mapPixelWidth = this.mapCols * tileWidth;
    this.mapPixelHeight = this.mapRows * tileHeight;
    this.halfViewWidth = this.viewWidth >> 1;
    this.halfViewHeight = this.viewHeight >> 1;
    // With a 320-pixel map and a 176-pixel view, the center pins left up to 88, pins right from
    // 232, and the far scroll distance is 144.
    this.maxScrollX = this.mapPixelWidth - this.halfViewWidth;
    this.maxScrollY = this.mapPixelHeight - this.halfViewHeight;
    this.minScrollX = this.mapPixelWidth - this.viewWidth;
    this.minScrollY = this.mapPixelHeight - this.viewHeight;
    if(this.buffered) {
      this.createBuffer();
    }

  }

  /**
   * Takes column then row, matched against the trigger's col and row as stored by loadMap;
   * returns -1 if none.
   */
  public int findTriggerIndex(int col, int row) {
    int found = -1;
    if(this.triggers != null) {
      for(int i = 0; i < this.triggers.length; ++i) {
        if(this.triggers[i] != null && this.triggers[i].col == col && this.triggers[i].row == row) {
          found = i;
          break;
        }
      }

      return found;
    } else {
      return found;
    }
  }

  /**
   * Sets the view center in map pixels; the next scrollAndRender adds its dx and dy to this.
   */
  public void setView(int x, int y) {
    this.viewX = x;
    this.viewY = y;
  }

  /**
   * With buffering, the first frame after invalidate only fills the buffer and blits nothing to g,
   * and it waits while viewX or viewY is negative. Later frames patch the buffer strip by strip
   * and then blit it.
   */
  public void scrollAndRender(int dx, int dy, Graphics g) {
    if(this.tiles != null && this.tileImages != null) {
      this.viewX += dx;
      this.viewY += dy;
      if(this.buffered) {
        if(!this.needsRedraw) {
          this.updateScrollWindow();
          this.shiftBuffer();
          this.blitBuffer(g);
        } else if(this.viewX > -1 && this.viewY > -1) {
          this.needsRedraw = false;
          this.updateScrollWindow();
          this.drawTiles(this.bufferGraphics);
        }
      } else {
        this.updateScrollWindow();
        this.drawTiles(g);
      }

      // Sprites are culled and sorted after the tiles so they draw over them.
      this.updateVisibleSprites();

      for(int i = 0; i < this.visibleCount; ++i) {
        this.visibleSprites[i].render(g);
      }

    }
  }

  /**
   * Each axis has three cases: near the start, scroll is pinned at 0; near the end, it is pinned
   * at the far edge; otherwise the center stays mid-screen. With a 176 view and 16-pixel tiles,
   * viewX 200 gives scrollX -112, startCol 7 and pixelOffsetX 0, while viewX 205 gives scrollX
   * -117, startCol 7 and pixelOffsetX -5.
   */
  private void updateScrollWindow() {
    this.deltaX = Math.abs(this.viewX - this.lastX);
    this.deltaY = Math.abs(this.viewY - this.lastY);
    this.lastX = this.viewX;
    this.lastY = this.viewY;
    int previousCol = this.startCol;
    int previousRow = this.startRow;
    this.lastStartCol = previousCol;
    this.lastStartRow = previousRow;
    if(this.viewX <= this.halfViewWidth) {
      scrollX = 0;
      this.startCol = 0;
      this.endCol = this.startCol + this.visibleCols;
      this.pixelOffsetX = 0;
      if(this.mapCols < this.visibleCols) {
        this.endCol = this.mapCols;
      }
    } else if(this.viewX > this.halfViewWidth && this.viewX < this.maxScrollX) {
      scrollX = -(this.viewX - this.halfViewWidth);
      this.startCol = -scrollX / tileWidth;
      // One extra column, because a window scrolled by part of a tile straddles visibleCols + 1
      // tiles.
      this.endCol = this.startCol + this.visibleCols + 1;
      if(this.endCol > this.mapCols) {
        this.endCol = this.mapCols;
      }

      this.pixelOffsetX = scrollX % tileWidth;
    } else {
      scrollX = -this.minScrollX;
      this.startCol = this.mapCols - this.visibleCols;
      this.endCol = this.startCol + this.visibleCols;
      this.pixelOffsetX = scrollX % tileWidth;
      // A map narrower than the view gives a negative startCol, so scroll is pinned to 0 and every
      // column is drawn.
      if(this.startCol < 0) {
        scrollX = 0;
        this.startCol = 0;
        this.endCol = this.mapCols;
      }
    }

    if(this.viewY <= this.halfViewHeight) {
      scrollY = 0;
      this.startRow = 0;
      this.endRow = this.startRow + this.visibleRows;
      this.pixelOffsetY = 0;
      if(this.mapRows < this.visibleRows) {
        this.endRow = this.mapRows;
      }
    } else if(this.viewY > this.halfViewHeight && this.viewY < this.maxScrollY) {
      scrollY = -(this.viewY - this.halfViewHeight);
      this.startRow = -scrollY / tileHeight;
      this.endRow = this.startRow + this.visibleRows + 1;
      if(this.endRow > this.mapRows) {
        this.endRow = this.mapRows;
      }

      this.pixelOffsetY = scrollY % tileHeight;
    } else {
      scrollY = -this.minScrollY;
      this.startRow = this.mapRows - this.visibleRows;
      this.endRow = this.startRow + this.visibleRows;
      this.pixelOffsetY = scrollY % tileHeight;
      if(this.startRow < 0) {
        scrollY = 0;
        this.startRow = 0;
        this.endRow = this.mapRows;
      }
    }

  }

  /**
   * Walks the window row by row from the pixelOffsetX and pixelOffsetY that updateScrollWindow
   * must have set just before.
   */
  private void drawTiles(Graphics g) {
    int rowStartX = this.pixelOffsetX;

    for(int row = this.startRow; row < this.endRow; ++row) {
      for(int col = this.startCol; col < this.endCol; ++col) {
        this.drawTile(this.tiles[row][col], this.pixelOffsetX, this.pixelOffsetY, g);
        this.pixelOffsetX += tileWidth;
      }

      this.pixelOffsetX = rowStartX;
      this.pixelOffsetY += tileHeight;
    }

    // pixelOffsetY ends advanced past the drawn rows, so it is zeroed; updateScrollWindow sets it
    // again before the next draw.
    this.pixelOffsetY = 0;
  }

  private void drawTile(int tile, int x, int y, Graphics g) {
    // 0 is empty; negative values are marked tiles drawn with the same image
    if(tile != 0) {
      if(tile < 0) {
        tile = -tile;
      }

      // Tile n uses tileImages[n-1], so stored image numbers start at 1.
      --tile;
      g.drawImage(this.tileImages[tile], x, y, 20);
    }

  }

  /**
   * The buffer matches the view size, and invalidate forces a full draw into it on the next frame.
   */
  private void createBuffer() {
    this.buffer = Image.createImage(this.viewWidth, this.viewHeight);
    this.bufferGraphics = this.buffer.getGraphics();
    this.invalidate();
  }

  /**
   * Resets the ring-buffer seam and strip offsets to 0 and the view to -1, so the next buffered
   * frame redraws everything once the view becomes non-negative.
   */
  public void invalidate() {
    this.needsRedraw = true;
    this.lastStartCol = 0;
    this.lastStartRow = 0;
    this.viewX = -1;
    this.viewY = -1;
    this.clipX = 0;
    this.clipY = 0;
    this.tileOffsetX = 0;
    this.tileOffsetY = 0;
  }

  /**
   * Patches the ring buffer after the window moves. When startCol or startRow changes, one
   * tile-wide strip is queued, and each frame draws stepX or stepY pixels of it at the seam,
   * moving clipX or clipY with wraparound at the view size. Columns and rows are handled
   * independently, and the clip is restored to the full buffer at the end.
   */
  private void shiftBuffer() {
    // colOverflow is 1 when the window holds visibleCols tiles and 2 when it also holds the
    // partial column; the trim leaves that extra column out of drawn strips.
    int colOverflow = this.endCol - this.startCol - this.visibleCols + 1;
    int colTrim = colOverflow - 1;
    int rowOverflow = this.endRow - this.startRow - this.visibleRows + 1;
    int rowTrim = rowOverflow - 1;
    if(this.lastStartCol > this.startCol) {
      // Scrolling left moves the strip offset back one tile, wrapping from 0 to the view width.
      if(this.tileOffsetX < 1) {
        this.tileOffsetX = this.viewWidth;
      }

      this.tileOffsetX -= tileWidth;
      this.pendingLeft = tileWidth;
      this.stepX = this.deltaX;
    } else if(this.lastStartCol < this.startCol) {
      this.pendingRight = tileWidth;
      this.stepX = this.deltaX;
    }

    if(this.pendingLeft > 0) {
      this.pendingLeft -= this.stepX;
      // A seam moving left wraps from 0 to the view width before stepping back.
      if(this.clipX < 1) {
        this.clipX = this.viewWidth;
      }

      this.clipX -= this.stepX;
      this.bufferGraphics.setClip(this.clipX, 0, this.stepX, this.viewHeight);
      this.drawColumn(this.tileOffsetX, this.clipY, this.startCol, this.clipY / tileHeight, rowTrim);
    } else if(this.pendingRight > 0) {
      this.pendingRight -= this.stepX;
      this.bufferGraphics.setClip(this.clipX, 0, this.stepX, this.viewHeight);
      // The entering column on the right is endCol - colOverflow: with startCol 7, endCol 19 and
      // overflow 2, it is column 17.
      this.drawColumn(this.tileOffsetX, this.clipY, this.endCol - colOverflow, this.clipY / tileHeight, rowTrim);
      this.clipX += this.stepX;
      if(this.clipX >= this.viewWidth) {
        this.clipX = 0;
      }

      // Once the full tile width has been drawn, the next column goes one tile further right.
      if(this.pendingRight <= 0) {
        this.tileOffsetX += tileWidth;
        if(this.tileOffsetX >= this.viewWidth) {
          this.tileOffsetX = 0;
        }
      }
    }

    if(this.lastStartRow > this.startRow) {
      if(this.tileOffsetY < 1) {
        this.tileOffsetY = this.viewHeight;
      }

      this.tileOffsetY -= tileHeight;
      this.pendingUp = tileHeight;
      this.stepY = this.deltaY;
    } else if(this.lastStartRow < this.startRow) {
      this.pendingDown = tileHeight;
      this.stepY = this.deltaY;
    }

    if(this.pendingUp > 0) {
      this.pendingUp -= this.stepY;
      if(this.clipY < 1) {
        this.clipY = this.viewHeight;
      }

      this.clipY -= this.stepY;
      this.bufferGraphics.setClip(0, this.clipY, this.viewWidth, this.stepY);
      this.drawRow(this.clipX, this.tileOffsetY, this.clipX / tileWidth, this.startRow, colTrim);
    } else if(this.pendingDown > 0) {
      this.pendingDown -= this.stepY;
      this.bufferGraphics.setClip(0, this.clipY, this.viewWidth, this.stepY);
      this.drawRow(this.clipX, this.tileOffsetY, this.clipX / tileWidth, this.endRow - rowOverflow, colTrim);
      this.clipY += this.stepY;
      if(this.clipY >= this.viewHeight) {
        this.clipY = 0;
      }

      if(this.pendingDown <= 0) {
        this.tileOffsetY += tileHeight;
        if(this.tileOffsetY >= this.viewHeight) {
          this.tileOffsetY = 0;
        }
      }
    }

    this.bufferGraphics.setClip(0, 0, this.viewWidth, this.viewHeight);
  }

  /**
   * Draws one map column into the buffer at x, from buffer y downward and then from y = 0. With 11
   * visible rows and a seam at row 3, the first 8 rows go below y and the rest go at the top.
   */
  private void drawColumn(int x, int y, int col, int clipRow, int trim) {
    // rows below the wrap point go to the top of the ring buffer
    int wrapRows = this.visibleRows - clipRow;

    int row;
    for(row = this.startRow; row < this.startRow + wrapRows; ++row) {
      this.drawTile(this.tiles[row][col], x, y, this.bufferGraphics);
      y += tileHeight;
    }

    y = 0;

    // The trim leaves out the extra partial row when the window includes one.
    for(row = this.startRow + wrapRows; row < this.endRow - trim; ++row) {
      this.drawTile(this.tiles[row][col], x, y, this.bufferGraphics);
      y += tileHeight;
    }

  }

  /**
   * Draws one map row into the buffer the same way as drawColumn, wrapping horizontally at the
   * seam column clipCol.
   */
  private void drawRow(int x, int y, int clipCol, int row, int trim) {
    // columns right of the wrap point go to the left of the ring buffer
    int wrapCols = this.visibleCols - clipCol;

    int col;
    for(col = this.startCol; col < this.startCol + wrapCols; ++col) {
      this.drawTile(this.tiles[row][col], x, y, this.bufferGraphics);
      x += tileWidth;
    }

    x = 0;

    for(col = this.startCol + wrapCols; col < this.endCol - trim; ++col) {
      this.drawTile(this.tiles[row][col], x, y, this.bufferGraphics);
      x += tileWidth;
    }

  }

  /**
   * Unrolls the ring buffer in four parts. The part from the seam (clipX, clipY) to the buffer's
   * far corner goes to the screen's top-left, and the three wrapped parts fill the right, bottom
   * and bottom-right.
   */
  private void blitBuffer(Graphics g) {
    if(this.buffer != null) {
      g.drawRegion(this.buffer, this.clipX, this.clipY, this.viewWidth - this.clipX, this.viewHeight - this.clipY, 0, 0, 0, 20);
      g.drawRegion(this.buffer, 0, this.clipY, this.clipX, this.viewHeight - this.clipY, 0, this.viewWidth - this.clipX, 0, 20);
      g.drawRegion(this.buffer, this.clipX, 0, this.viewWidth - this.clipX, this.clipY, 0, 0, this.viewHeight - this.clipY, 20);
      g.drawRegion(this.buffer, 0, 0, this.clipX, this.clipY, 0, this.viewWidth - this.clipX, this.viewHeight - this.clipY, 20);
    }
  }

  /**
   * Out-of-range cells and an unloaded map read as 0, the empty tile, so isPassable treats them as
   * open.
   */
  public byte getTile(int col, int row) {
    return this.tiles != null && col >= 0 && col < this.mapCols && row >= 0 && row < this.mapRows?this.tiles[row][col]:0;
  }

  /**
   * Negates every tile in the inclusive rectangle, so calling it twice restores the values; empty
   * tiles stay 0. A single cell is range-checked alone, while a rectangle is skipped entirely if
   * any edge falls outside the map.
   */
  public void markTiles(int left, int top, int right, int bottom) {
    if(this.tiles != null) {
      if(left == right && top == bottom) {
        if(left >= 0 && left < this.mapCols && top >= 0 && top < this.mapRows) {
          this.tiles[top][left] = (byte)(-this.tiles[top][left]);
        }
      } else if(left >= 0 && left < this.mapCols && right >= 0 && right < this.mapCols && top >= 0 && top < this.mapRows && bottom >= 0 && bottom < this.mapRows) {
        for(int row = top; row <= bottom; ++row) {
          for(int col = left; col <= right; ++col) {
            this.tiles[row][col] = (byte)(-this.tiles[row][col]);
          }
        }
      }
    }

  }

  /**
   * Flips only negative tiles back, so repeated calls leave the tiles unchanged, unlike markTiles.
   */
  public void unmarkTiles(int left, int top, int right, int bottom) {
    if(this.tiles != null) {
      if(left == right && top == bottom) {
        if(left >= 0 && left < this.mapCols && top >= 0 && top < this.mapRows && this.tiles[top][left] < 0) {
          this.tiles[top][left] = (byte)(-this.tiles[top][left]);
        }
      } else if(left >= 0 && left < this.mapCols && right >= 0 && right < this.mapCols && top >= 0 && top < this.mapRows && bottom >= 0 && bottom < this.mapRows) {
        for(int row = top; row <= bottom; ++row) {
          for(int col = left; col <= right; ++col) {
            if(this.tiles[row][col] < 0) {
              this.tiles[row][col] = (byte)(-this.tiles[row][col]);
            }
          }
        }
      }
    }

  }

  /**
   * Marked (negative) tiles block; empty and ordinary tiles do not.
   */
  public boolean isPassable(int col, int row) {
    return this.getTile(col, row) >= 0;
  }

  /**
   * Called by loadMap for each object and actor with its slot index; returning null leaves the
   * slot empty.
   */
  public abstract Actor createSprite(int category, int type, int state, int x, int y, int index);

  /**
   * Called from release after the base map state is dropped and before the SpriteLoader is
   * released.
   */
  public abstract void releaseExtras();

  /**
   * Returns the first sprite matching size, frame and the tile cell of getX2/getY2; both
   * coordinates are divided by tileWidth.
   */
  public Actor findSprite(int size, int frame, int col, int row) {
    if(this.sprites != null) {
      for(int i = 0; i < this.sprites.length; ++i) {
        if(this.sprites[i] != null && this.sprites[i].getSize() == size && this.sprites[i].getFrame() == frame && col == this.sprites[i].getX2() / tileWidth && row == this.sprites[i].getY2() / tileWidth) {
          return this.sprites[i];
        }
      }

      return null;
    } else {
      return null;
    }
  }

  public Actor findVisibleSprite(int col, int row) {
    if(this.visibleSprites != null) {
      for(int i = 0; i < this.visibleCount; ++i) {
        if(this.visibleSprites[i] != null && col == this.visibleSprites[i].getX2() / tileWidth && row == this.visibleSprites[i].getY2() / tileWidth) {
          return this.visibleSprites[i];
        }
      }

      return null;
    } else {
      return null;
    }
  }

  /**
   * Takes the first null slot and calls onSpawn; if every slot is full, the sprite is dropped
   * without notice.
   */
  public void addSprite(Actor sprite) {
    if(this.sprites != null && sprite != null) {
      for(int i = 0; i < this.sprites.length; ++i) {
        if(this.sprites[i] == null) {
          this.sprites[i] = sprite;
          this.sprites[i].onSpawn();
          ++this.spriteCount;
          break;
        }
      }

    }
  }

  /**
   * Clears only the first sprite matching size and frame; any later duplicates stay.
   */
  public void removeSprite(int size, int frame) {
    if(this.sprites != null) {
      for(int i = 0; i < this.sprites.length; ++i) {
        if(this.sprites[i] != null && this.sprites[i].getSize() == size && this.sprites[i].getFrame() == frame) {
          this.sprites[i] = null;
          --this.spriteCount;
          break;
        }
      }

    }
  }

  public void removeSpriteAt(int size, int frame, int col, int row) {
    if(this.sprites != null) {
      for(int i = 0; i < this.sprites.length; ++i) {
        if(this.sprites[i] != null && this.sprites[i].getSize() == size && this.sprites[i].getFrame() == frame && col == this.sprites[i].getX2() / tileWidth && row == this.sprites[i].getY2() / tileWidth) {
          this.sprites[i] = null;
          --this.spriteCount;
          break;
        }
      }

    }
  }

  /**
   * Collects the sprites whose bounds, moved to screen by scrollX and scrollY, overlap the view
   * widened by the cull margins, then bubble-sorts them by posY.
   */
  private void updateVisibleSprites() {
    Actor swap = null;
    this.visibleCount = 0;

    int i;
    for(i = 0; i < this.sprites.length; ++i) {
      // A sprite at posX 300 with boundWidth 10 and scrollX -112 spans screen 178 to 198, within
      // the right limit of 176 + 100.
      if(this.sprites[i] != null && this.sprites[i].posX + this.sprites[i].boundWidth + scrollX >= this.cullLeft && this.sprites[i].posX - this.sprites[i].boundWidth + scrollX <= this.viewWidth + this.cullRight && this.sprites[i].posY + this.sprites[i].boundHeight + scrollY >= this.cullTop && this.sprites[i].posY - this.sprites[i].boundHeight + scrollY <= this.viewHeight + this.cullBottom) {
        this.visibleSprites[this.visibleCount++] = this.sprites[i];
      }
    }

    // sort by y so lower sprites are drawn on top
    for(i = this.visibleCount - 1; i > 0; --i) {
      for(int j = 0; j < i; ++j) {
        if(this.visibleSprites[j].posY > this.visibleSprites[j + 1].posY) {
          swap = this.visibleSprites[j];
          this.visibleSprites[j] = this.visibleSprites[j + 1];
          this.visibleSprites[j + 1] = swap;
        }
      }
    }

  }
}
