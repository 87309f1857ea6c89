/**
 * Contract for objects with a position, a kind byte, relative moves and a change mark.
 */
public interface Locatable
{
	public abstract int getX();

	public abstract int getY();

    public abstract byte getKind();

    public abstract void translate(int dx, int dy);

    public abstract void markChanged();
}
