import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TutorialTest {
    static Player hero;

    /**
     * Holds a direction key (its opposite while the devil mask swaps them) until the hero's centre
     * is on the tile's centre line along that axis, or until play stops for a dialog or a bubble.
     */
    static void walk(int key, int tile) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        int held = 0;
        // Keys -3 and -4 move along x, and -1 and -2 along y; tiles are 28 pixels, so tile 3
        // centres at 98, and the walk stops within one step of that because a step can pass the
        // exact value.
        while (hero.state == 0 && Math.abs((key <= -3 ? hero.getX2() : hero.getY2()) - (tile * 28 + 14)) >= hero.getStepSize()) {
            assertTrue("walking " + key + " to " + tile, System.currentTimeMillis() < end);
            // While reversed, -1 and -2 swap, and so do -3 and -4.
            int k = GameScreen.gameData.reversed ? (key % 2 == 0 ? key + 1 : key - 1) : key;
            // A key is sent only when it changes, so the mask taking effect mid-walk switches the
            // held key.
            if (k != held) {
                GameHarness.screen.keyPressed(k);
                held = k;
            }
            Thread.sleep(5);
        }
        GameHarness.screen.keyReleased(held);
        // Gives the game time to handle the release before the next walk or press.
        Thread.sleep(70);
    }

    /** A lesson's dialog: the hero's line, then after one confirm the tip, then on. */
    static void lesson(final int text, long readMillis) throws Exception {
        RoundTest.waitHero(14, 8000);
        // readMillis lets timed events, such as bubbles going off, run while the dialog is up.
        Thread.sleep(readMillis);
        assertTrue("text " + hero.textIndex + " waiting for " + text, GameHarness.waitFor(new GameHarness.Condition() {
            public boolean holds() { return hero.textIndex == text; } }, 500));
        assertFalse(GameScreen.gameData.confirmed);
        // The first confirm shows the tip and keeps the same text index; the second moves on.
        GameHarness.press(53);
        assertTrue(GameScreen.gameData.confirmed);
        assertEquals(text, hero.textIndex);
        GameHarness.press(53);
        // Back-to-back lessons stay in state 14, so a changed text index also counts as done.
        assertTrue(GameHarness.waitFor(new GameHarness.Condition() { public boolean holds() { return hero.state != 14 || hero.textIndex != text; } }, 3000));
    }

    @Test
    public void theLessonsPlayThroughToTheSavedLessonCount() throws Exception {
        GameHarness.toMenu();
        int lessons = GameScreen.gameData.teachCount;
        SideScreensTest.select(6);
        assertTrue(GameHarness.waitFor(RoundTest.screenIs(4), 10000));
        assertEquals(3, GameScreen.gameMode);
        // Hero state 13 waits before play starts, and 53 begins it.
        assertTrue(GameHarness.waitFor(RoundTest.heroIs(13), 5000));
        Thread.sleep(500);
        GameHarness.press(53);
        hero = GameScreen.player;
        // Positions are in pixels, so dividing by 28 gives the start tile, column 3 and row 11.
        assertEquals(3, hero.getX2() / 28);
        assertEquals(11, hero.getY2() / 28);
        lesson(0, 0);
        assertTrue(GameScreen.gameData.blinkOn);

        // push the ice away, then bomb the snow up the left column, fleeing out of the flames' reach
        walk(-3, 1);
        lesson(1, 0);
        walk(-1, 10);
        GameHarness.press(53);
        walk(-2, 13);
        lesson(2, 0);
        walk(-1, 8);
        assertEquals(2, hero.bombs);
        GameHarness.press(53);
        walk(-2, 11);
        lesson(3, 0);
        walk(-1, 6);
        GameHarness.press(53);
        walk(-2, 10);
        lesson(4, 0);
        walk(-1, 4);
        assertEquals(5, hero.speed);
        GameHarness.press(53);
        walk(-2, 8);
        lesson(5, 0);
        // the glove, and the bubble kicked up to the snow, which goes off while it is read
        walk(-1, 3);
        lesson(6, 0);
        assertTrue(hero.hasGlove);
        walk(-4, 5);
        lesson(7, 3000);
        // the shield, a ring of bubbles that bombs the first coin's snow while its lesson is read;
        // the coin's lesson follows
        walk(-4, 8);
        lesson(8, 3000);
        lesson(9, 0);
        walk(-4, 13);
        walk(-2, 4);
        GameHarness.press(53);
        walk(-1, 3);
        walk(-3, 12);
        lesson(10, 0);
        walk(-4, 13);
        walk(-2, 6);
        GameHarness.press(53);
        walk(-1, 4);
        walk(-4, 14);
        lesson(11, 0);
        // the ring of bubbles traps the hero; a dart frees him
        walk(-3, 13);
        walk(-2, 7);
        lesson(12, 0);
        lesson(13, 0);
        assertEquals(2, hero.state);
        int darts = hero.darts;
        GameHarness.press(48);
        RoundTest.waitHero(0, 3000);
        assertEquals(darts - 1, hero.darts);
        // the remote bomb: 1 drops it, 3 sets it off on the snow below
        walk(-2, 9);
        walk(-3, 12);
        // the last bubbles of the ring go off while the lesson is read
        lesson(14, 3000);
        lesson(15, 0);
        GameHarness.press(49);
        lesson(16, 0);
        GameHarness.press(51);
        lesson(17, 2000);
        // the devil mask on the way to the tank
        walk(-2, 11);
        walk(-2, 12);
        walk(-3, 7);
        GameHarness.press(53);
        walk(-4, 11);
        lesson(18, 0);
        walk(-3, 7);
        walk(-1, 11);
        RoundTest.waitHero(0, 5000);
        walk(-1, 11);
        lesson(19, 0);

        // trap monsterC from the gate, then pop it
        walk(-1, 10);
        GameHarness.press(53);
        walk(-2, 12);
        walk(-4, 8);
        assertTrue(GameHarness.waitFor(new GameHarness.Condition() {
            public boolean holds() { return GameScreen.monsterC.state == 2; } }, 8000));
        walk(-3, 7);
        walk(-1, 8);
        RoundTest.waitHero(8, 8000);
        assertTrue(GameHarness.waitFor(new GameHarness.Condition() {
            public boolean holds() { return UiResources.gameWinAnim.getFrameIndex() == 1; } }, 8000));
        // the round is let go at once, so the key comes up once the menu is loading
        GameHarness.screen.keyPressed(53);
        assertTrue(GameHarness.waitFor(RoundTest.screenIs(6), 3000));
        GameHarness.screen.keyReleased(53);
        assertTrue(GameHarness.waitFor(RoundTest.screenIs(5), 10000));
        // Finishing the tutorial adds exactly one to the saved lesson count.
        assertEquals(lessons + 1, GameScreen.gameData.teachCount);
        assertFalse(GameScreen.gameData.puzzleSolved);

        // a new start reads the count back from "teachNum", and item 1 then opens VS mode
        GameScreen.gameData.teachCount = 0;
        GameHarness.screen.loadTeachProgress();
        assertEquals(lessons + 1, GameScreen.gameData.teachCount);
        SideScreensTest.select(1);
        assertTrue(GameHarness.waitFor(RoundTest.screenIs(10), 10000));
        assertEquals(0, GameScreen.gameMode);
    }
}
