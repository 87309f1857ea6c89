/*
 * Walks the main menu's exit item. Key -6 backs out of the exit screen (22) to the menu, and a
 * second try reaches confirm screen 23. The game stays up there until the next -7, after which the
 * harness sees the MIDlet destroyed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExitTest {

    @Test
    public void exitConfirmsThenQuitsFromTheExitScreen() throws Exception {
        GameScreen screen = GameHarness.toMenu();
        SideScreensTest.select(5);
        assertEquals(22, screen.screenState);
        GameHarness.press(-6);
        assertEquals(5, screen.screenState);
        GameHarness.press(-5);
        GameHarness.press(-7);
        assertEquals(23, screen.screenState);
        assertFalse(GameHarness.destroyed());
        GameHarness.press(-7);
        assertTrue(GameHarness.waitFor(new GameHarness.Condition() {
            public boolean holds() { return GameHarness.destroyed(); }
        }, 5000));
    }
}
