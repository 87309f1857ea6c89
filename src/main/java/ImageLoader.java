/*
 * Declares two image-array loaders: one takes a tile size and grid counts, the other a sprite
 * loader.
 */
import javax.microedition.lcdui.Image;

public abstract interface ImageLoader
{
  public abstract Image[] loadTiles(String name, int offsetX, int offsetY, int width, int height, int cols, int rows);
  


  public abstract Image[] loadImages(String name, int offsetX, int offsetY, SpriteLoader sprite);
}
