/*
 * A positioned sprite that implements Locatable by wrapping an AnimationPlayer, which receives
 * this object as its owner. Size comes from part 0 of the first sequence. A change flag set
 * through markChanged is read and cleared by consumeChange.
 */
import javax.microedition.lcdui.Graphics;

public class MovableSprite implements Locatable
{
	private int x;
	private int y;
	private int width;
	private int height;
	private boolean changed;
	private AnimationPlayer sprite;

	public MovableSprite(SpriteData data, int startX, int startY)
	{
		sprite = new AnimationPlayer(data, this);
		sprite.setSequence(0);

		x = startX;
		y = startY;
		changed = false;

		// Width and height come from entries 2 and 3 of the part bounds. If findPart returns null,
		// both stay 0.
		int[] bounds = sprite.findPart(0);

		if (bounds != null)
		{
			width = bounds[2];
			height = bounds[3];
		}

		bounds = null;
	}

	public boolean consumeChange()
	{
		// Reports true only once for each markChanged, because reading clears the flag.
		if (changed)
		{
			changed = false;
			return true;
		}

		return false;
	}

	public void setFrame(int frame)
	{
		sprite.setSequence(frame);
		// Switching sequence discards any pending change mark.
		changed = false;
	}

	public int getFrameIndex()
	{
		return sprite.getSequence();
	}

	public void setPosition(int newX, int newY)
	{
		x = newX;
		y = newY;
	}

	public int getOriginX()
	{
		return x;
	}

	public int getOriginY()
	{
		return y;
	}

	public void draw(Graphics g)
	{
		// The animation advances on each draw call, before painting.
		sprite.update();
		sprite.paint(g);
	}

	public void markChanged()
	{
		changed = true;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

    public byte getKind()
    {
        // Always kind 0.
        return 0;
    }

    public void translate(int dx, int dy)
    {
    	x += dx;
    	y += dy;
    }
}
