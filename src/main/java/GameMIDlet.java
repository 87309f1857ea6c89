/*
 * MIDlet entry point that builds one GameScreen at construction and shows it on startApp. On
 * pauseApp it calls the screen's hideNotify only while that screen is current; quit runs
 * destroyApp and then notifyDestroyed.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {
  private Display display;
  private GameScreen gameScreen;

  public GameMIDlet() {
    this.display = Display.getDisplay(this);
    this.gameScreen = new GameScreen(this);
  }

  public void startApp() {
    this.display.setCurrent(this.gameScreen);
  }

  public void pauseApp() {
    if(Display.getDisplay(this).getCurrent()==this.gameScreen) {
      this.gameScreen.hideNotify();
    }

  }

  public void destroyApp(boolean unconditional) {
  }

  public void quit() {
    this.destroyApp(true);
    this.notifyDestroyed();
  }
}
