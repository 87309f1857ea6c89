/*
 * Choosing menu item 4 must take the MIDlet down within five seconds, which the harness reads as
 * destroyed.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MoreGamesTest {

    @Test
    public void moreGamesAsksForThePortalAndQuits() throws Exception {
        GameHarness.toMenu();
        SideScreensTest.select(4);
        assertTrue(GameHarness.waitFor(new GameHarness.Condition() {
            public boolean holds() { return GameHarness.destroyed(); }
        }, 5000));
    }
}
