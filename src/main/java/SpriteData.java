/*
 * Holds a sprite's animation tables as flat short arrays, read through index arithmetic, plus a
 * vector of image sets indexed by palette.
 */
import java.util.Vector;

public class SpriteData
{
  public short[] sequenceRanges;
  public short[] frames;
  public short[] parts;
  public short[] regions;
  public int[] sizeX;
  public int[] sizeY;
  public int[] originX;
  public int[] originY;
  public short[] partOffsets;
  public short[] spriteIds;
  short[] frameParts;
  boolean flipped;
  Vector images = new Vector();
  

  protected SpriteData(boolean flip) { flipped = flip; }
}
