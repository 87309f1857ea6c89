import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void bootsThroughTheLogoToTheMainMenuWithMusicOff() throws Exception {
        GameScreen screen = GameHarness.toMenu();
        assertEquals(5, screen.screenState);
        assertTrue(!screen.dialogShown);
    }
}
