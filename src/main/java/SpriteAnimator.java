/*
 * Animates and draws a sprite from a SpriteData's flat tables. update counts ticks, steps through
 * the current sequence's frames and passes each frame's displacement to moveBy, adjusted by flip
 * mode. paint draws the current frame's parts, and findPart locates marker parts. Data must be set
 * before setSequence is called.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class SpriteAnimator
{
  private SpriteData data;
  
  private int sequence;
  
  private int frame;
  
  private int frameCount;
  
  private int loopFrame;
  
  private int tick;
  
  private int frameIndex;
  
  private int[] offsets = new int[4];
  private final byte endMarker = 15;
  
  /**
   * Set when the last frame expires, so the next update restarts at loopFrame and applies that
   * frame's displacement.
   */
  private boolean pendingLoop = false;
  

  
  public SpriteAnimator() {}
  
  
  public SpriteAnimator(SpriteData sprite)
  {
    super();
    this.data = sprite;
  }
  
  public void setData(SpriteData data) {
    this.data = data;
  }
  
  public void release() {
    data = null;
  }
  
  public void setSequence(int seq) {
    sequence = seq;
    // sequenceRanges holds each sequence's first and last frame, inclusive, so 4 and 6 give three
    // frames.
    int r = sequence << 1;
    frameCount = (data.sequenceRanges[(r + 1)] - data.sequenceRanges[r] + 1);
    setFrame(0);
    
    onSequenceChanged();
  }
  
  public int getSequence() {
    return sequence;
  }
  
  public void setFrame(int frameIndex) {
    frame = frameIndex;
    tick = 0;
    int fi = data.sequenceRanges[(sequence << 1)] + frame;
    // frames holds four shorts per frame: part-list index, duration in ticks, dx and dy.
    this.frameIndex = data.frames[(fi << 2)];
  }
  

  public int[] findPart(int id)
  {
    int num = -1;
    for (int pi = data.frameParts[(frameIndex << 1)]; pi < data.frameParts[((frameIndex << 1) + 1)]; 
        pi += 4)
    {
      int ax = data.parts[pi];
      int x = data.parts[(pi + 1)];
      int y = data.parts[(pi + 2)];
      byte dat = (byte) data.parts[(pi + 3)];
      
      // Parts whose data byte is 15 are markers, and id picks the nth one, so id 1 returns the
      // second marker.
      if (dat == 15)
      {

        num++;
        if (num == id)
        {
          offsets[2] = data.partOffsets[(ax << 1)];
          offsets[3] = data.partOffsets[((ax << 1) + 1)];
          
          byte flip = getFlipMode();
          
          // Mirroring reflects the far edge, so with flip 1, x 5 and width 8 give -13.
          if (flip == 1)
          {
            x = -x - offsets[2];
          }
          else if (flip == 2)
          {
            y = -y - offsets[3];
          }
          
          offsets[0] = x;
          offsets[1] = y;
          
          return offsets;
        }
      }
    }
    
    return null;
  }
  

  public void update()
  {
    if (pendingLoop)
    {
      pendingLoop = false;
      

      // frame already holds loopFrame here, so this call reloads its part index and sets tick back
      // to zero.
      setFrame(frame);
      
      int fi = data.sequenceRanges[(sequence << 1)] + frame;
      short dx = data.frames[((fi << 2) + 2)];
      short dy = data.frames[((fi << 2) + 3)];
      
      moveBy(getFlipMode() == 1 ? -dx : dx, getFlipMode() == 2 ? -dy : dy);
    }
    
    int fi = data.sequenceRanges[(sequence << 1)] + frame;
    if (tick >= data.frames[((fi << 2) + 1)])
    {
      if (frame >= frameCount - 1)
      {
        // The callback runs first, and pendingLoop and frame are set after it even if it changes
        // the sequence.
        onSequenceEnd();
        
        pendingLoop = true;
        

        frame = loopFrame;
        // Returning skips the tick increment, and the restart happens on the next update.
        return;
      }
      
      setFrame(frame + 1);
      int nextFi = data.sequenceRanges[(sequence << 1)] + frame;
      short dx = data.frames[((nextFi << 2) + 2)];
      short dy = data.frames[((nextFi << 2) + 3)];
      moveBy(getFlipMode() == 1 ? -dx : dx, getFlipMode() == 2 ? -dy : dy);
    }
    
    tick += 1;
  }
  
  protected abstract int getOriginX();
  
  protected abstract int getOriginY();
  
  public void paint(Graphics g)
  {
    // Each part narrows the clip, so the original clip is restored after every part
    int cx = g.getClipX();
    int cy = g.getClipY();
    int cw = g.getClipWidth();
    int ch = g.getClipHeight();
    for (int pi = data.frameParts[(frameIndex << 1)]; pi < data.frameParts[((frameIndex << 1) + 1)]; 
        pi += 4)
    {
      int ax = data.parts[pi];
      int x = data.parts[(pi + 1)];
      int y = data.parts[(pi + 2)];
      int dat = data.parts[(pi + 3)];
      
      paintPart(g, x, y, ax, (byte)dat);
      
      g.setClip(cx, cy, cw, ch);
    }
  }
  

  protected void paintPart(Graphics g, int x, int y, int ax, byte dat)
  {
    // When bit 0 is set the part is hidden, so markers are never drawn. Otherwise bits 3-7 pick
    // the image set and bits 1-2 the flip, so 26 gives set 3 and flip 1.
    if ((dat & 0x1) == 0)
    {
      byte pal = (byte)((dat & 0xF8) >> 3);
      byte fl = (byte)(dat & 0x7);
      fl = (byte)(fl >> 1);
      
      drawPart(g, x, y, pal, ax, fl);
    }
  }
  
  protected void drawPart(Graphics g, int x, int y, byte pal, int ax, byte fl)
  {
    int rb = ax << 2;
    short sx = data.regions[(rb++)];
    short sy = data.regions[(rb++)];
    short sw = data.regions[(rb++)];
    short sh = data.regions[(rb++)];
    // Only the first image of the chosen set is used, and regions hold the source x, y, width and
    // height.
    Image[] tileSet = (Image[])data.images.elementAt(pal);
    
    x += getOriginX();
    y += getOriginY();
    // The clip trims the unflipped path, which draws the whole image shifted so the region lands
    // at x, y.
    g.clipRect(x, y, sw, sh);
    
    if (fl == 1)
    {

      // Transform 2 mirrors horizontally, transform 1 flips vertically, and anchor 20 is top-left.
      g.drawRegion(tileSet[0], sx, sy, sw, sh, 2, x, y, 20);
    }
    else if (fl == 2)
    {
      g.drawRegion(tileSet[0], sx, sy, sw, sh, 1, x, y, 20);
    }
    else
    {
      g.drawImage(tileSet[0], x - sx, y - sy, 20);
    }
  }
  
  protected abstract void moveBy(int dx, int dy);
  
  protected abstract byte getFlipMode();
  
  protected abstract void onSequenceChanged();
  
  protected abstract void onSequenceEnd();
  
}
