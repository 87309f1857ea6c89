/*
 * An Actor for types 81 to 84, each taking its sprite from resources category 2 under its own
 * type. Once isDone reports true during paint, it removes its stage entry at its tile cell and
 * moves itself off-screen. It never blocks movement, and its spawn, move and activation hooks do
 * nothing.
 */
import javax.microedition.lcdui.Graphics;

public class KeyItem extends Actor {
  public int keyId;

  public KeyItem(int index, int type, int state, int x, int y, TileMap map) {
    super(true, index, type, state, x, y, map);
    this.setKeyAction(type);
  }

  public void setKeyAction(int type) {
    // Any type other than 81 to 84 gets no update call here.
    if(type == 81) {
      this.update(GameScreen.resources.loadSpriteAt(2, 81));
    }

    if(type == 82) {
      this.update(GameScreen.resources.loadSpriteAt(2, 82));
    }

    if(type == 83) {
      this.update(GameScreen.resources.loadSpriteAt(2, 83));
    }

    if(type == 84) {
      this.update(GameScreen.resources.loadSpriteAt(2, 84));
    }

  }

  public boolean isBlocked(int x, int y) {
    return false;
  }

  public void paint(Graphics g) {
    if(this.isDone()) {
      GameScreen.stage.removeSpriteAt(2, this.getFrame(), this.getX2() / 28, this.getY2() / 28);
      this.setPosition(-1000, -1000);
    }

  }

  public void onSpawn() {
  }

  public void onMoved(int x, int y) {
  }

  public void setActive(boolean active) {
  }
}
