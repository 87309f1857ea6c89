/*
 * Drives the main menu's side screens with GameHarness key presses and checks the fields they
 * leave. Selecting item 2 opens screen state 14, where music is toggled, and selecting item 3
 * opens state 9, whose two help pages are tracked in focusIndex. Key -7 returns to menu state 5.
 * Every test starts from GameHarness.toMenu(), and select, which TutorialTest also calls, moves
 * the shared GameScreen.gameData selection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SideScreensTest {

    /**
     * Steps only with key -2 until the item matches, then confirms with -5, so an item the menu
     * never reaches keeps the loop pressing forever.
     */
    static void select(int item) throws Exception {
        while (GameScreen.gameData.selectedItem != item) {
            GameHarness.press(-2);
        }
        GameHarness.press(-5);
    }

    @Test
    public void musicSettingsSwitchTheMusicOnAndOffAndReturn() throws Exception {
        GameScreen screen = GameHarness.toMenu();
        select(2);
        assertEquals(14, screen.screenState);
        // animFrame shows the switch: 38 here and after key 52 with music off, 0 after key -4 with
        // music on.
        assertEquals(38, GameScreen.gameData.animFrame);
        GameHarness.press(-4);
        assertEquals(0, GameScreen.gameData.animFrame);
        assertTrue(screen.musicOn);
        GameHarness.press(52);
        assertEquals(38, GameScreen.gameData.animFrame);
        assertFalse(screen.musicOn);
        GameHarness.press(-7);
        assertEquals(5, screen.screenState);
        // Leaving the music screen drops its image.
        assertNull(UiResources.musicImage);
    }

    @Test
    public void helpTurnsItsTwoPagesAndReturns() throws Exception {
        GameScreen screen = GameHarness.toMenu();
        select(3);
        assertEquals(9, screen.screenState);
        assertEquals(0, GameScreen.gameData.focusIndex);
        // Keys -4 and -3 each flip focusIndex between the two pages, so every press toggles.
        GameHarness.press(-4);
        assertEquals(1, GameScreen.gameData.focusIndex);
        GameHarness.press(-4);
        assertEquals(0, GameScreen.gameData.focusIndex);
        GameHarness.press(-3);
        assertEquals(1, GameScreen.gameData.focusIndex);
        GameHarness.press(-7);
        assertEquals(5, screen.screenState);
    }

    @Test
    public void hidingPausesAndLeftSoftResumesTheScreenItLeft() throws Exception {
        GameScreen screen = GameHarness.toMenu();
        select(3);
        // Pauses into state -1; the second call while paused must keep the remembered screen,
        // since -6 still resumes state 9.
        screen.hideNotify();
        assertEquals(-1, screen.screenState);
        screen.hideNotify();
        GameHarness.press(-6);
        assertEquals(9, screen.screenState);
        GameHarness.press(-7);
    }
}
