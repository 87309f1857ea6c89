/*
 * Checks start-up: toMenu() ends on screen state 5 with music off, and the seven menu items wrap
 * both ways.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class StartTest {

    @Test
    public void bootsThroughTheLogoToTheMainMenuWithMusicOff() throws Exception {
        GameScreen screen = GameHarness.toMenu();
        assertEquals(5, screen.screenState);
        assertFalse(screen.musicOn);
    }

    @Test
    public void menuSelectionCyclesBothWaysAndWraps() throws Exception {
        GameScreen screen = GameHarness.toMenu();
        MenuScreen menu = GameScreen.gameData;
        int first = menu.selectedItem;
        GameHarness.press(-1);
        // Key -1 steps back one; adding 6 modulo 7 is that step with wrap, so 0 becomes 6.
        assertEquals((first + 6) % 7, menu.selectedItem);
        for (int i = 0; i < 7; i++) {
            // Seven presses must come back to the same item, as one step each round seven items
            // does.
            GameHarness.press(56);
        }
        assertEquals((first + 6) % 7, menu.selectedItem);
        GameHarness.press(-2);
        assertEquals(first, menu.selectedItem);
        assertEquals(5, screen.screenState);
    }
}
