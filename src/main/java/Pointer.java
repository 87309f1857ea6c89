import javax.microedition.lcdui.Graphics;

/**
 * Marker that sits just below one selected actor and hides off screen when it is not in use.
 */
public class Pointer extends Actor
{
	public int followIndex;

	public Pointer(int category, int type, int state, int x, int y, TileMap map, int target)
	{
		super(true, category, type, state, x, y, map);
		setState(target);
	}

	private void setState(int state)
	{
		followIndex = state;
		// -500, -500 keeps the marker off screen until paint places it.
		setPosition(-500, -500);
		update(GameScreen.resources.loadSpriteAt(2, 100));
	}

	public boolean isBlocked(int x, int y)
	{
		return false;
	}

	// Follows the selected actor (0 = player, 1..3 = monsters) just below its position
	public void paint(Graphics g)
	{
		// A monster target that is null leaves the marker where it was; followIndex values above 3
		// never move it.
		if (followIndex == 0)
			setPosition(GameScreen.player.getX2(), GameScreen.player.getY2() + 5);
		else if (followIndex == 1 && GameScreen.monsterA != null)
			setPosition(GameScreen.monsterA.getX2(), GameScreen.monsterA.getY2() + 5);
		else if (followIndex == 2 && GameScreen.monsterB != null)
			setPosition(GameScreen.monsterB.getX2(), GameScreen.monsterB.getY2() + 5);
		else if (followIndex == 3 && GameScreen.monsterC != null)
			setPosition(GameScreen.monsterC.getX2(), GameScreen.monsterC.getY2() + 5);

		// Hiding runs after following, so a done marker stays off screen whatever its target.
		if (isDone())
			setPosition(-500, -500);
	}

	public void onSpawn() {}

	public void onMoved(int x, int y) {}

	public void setActive(boolean active) {}
}
