import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TutorialTest {

    @Test
    public void menuItemSixOpensTheTeachMapAndItsFirstLessonDialog() throws Exception {
        GameHarness.toMenu();
        SideScreensTest.select(6);
        assertTrue(GameHarness.waitFor(RoundTest.screenIs(4), 10000));
        assertEquals(3, GameScreen.gameMode);
        assertTrue(GameHarness.waitFor(RoundTest.heroIs(13), 5000));
        Thread.sleep(500);
        GameHarness.press(53);
        RoundTest.waitHero(14, 3000);
        assertEquals(0, GameScreen.player.textIndex);
        assertEquals(100 / 28, GameScreen.player.getX2() / 28);
        assertEquals(324 / 28, GameScreen.player.getY2() / 28);
        // the hero's line, then the tip, then back to play
        GameHarness.press(53);
        assertTrue(GameScreen.gameData.confirmed);
        GameHarness.press(53);
        RoundTest.waitHero(0, 3000);
        assertTrue(GameScreen.gameData.blinkOn);

        // the hero steps out where an ice block stood: the first lesson is done
        Player hero = GameScreen.player;
        Actor ice = GameScreen.stage.findVisibleSprite(hero.getX2() / 28 + 1, hero.getY2() / 28);
        assertEquals(20, ice.getFrame());
        ice.setPosition(ice.getX2() + 28, ice.getY2());
        hero.setPosition(hero.getX2() + 28, hero.getY2());
        RoundTest.waitHero(14, 3000);
        assertEquals(1, hero.textIndex);
        assertTrue(!GameScreen.gameData.confirmed);
    }
}
