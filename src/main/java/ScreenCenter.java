/**
 * Computes offsets that center a 176 by 204 area; they are negative when the screen is smaller.
 */
public class ScreenCenter {
	public int offsetX, offsetY;
	
	private GameScreen canvas;
	
	public ScreenCenter(GameScreen canvas) {
		this.canvas = canvas;
		this.offsetX = (GameScreen.screenWidth - 176) / 2;
		this.offsetY = (GameScreen.screenHeight - 204) / 2;
	}

	
}
