/*
 * Helpers and tests for versus rounds, all run in the one booted game. screenIs and heroIs wrap
 * screen and hero states as harness conditions. startVsRound walks menu item 1 to a playing hero
 * in a chosen chapter, toTally opens the score tally from a result banner, and quitFromPauseMenu
 * returns to the main menu. The tests force outcomes by setting fields, then wait for win (8),
 * loss (7), time up (9) or pause (11), and each ends on the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RoundTest {

    static GameHarness.Condition screenIs(final int state) {
        return new GameHarness.Condition() { public boolean holds() { return GameHarness.screen.screenState == state; } };
    }

    static GameHarness.Condition heroIs(final int state) {
        return new GameHarness.Condition() {
            // The null check covers the polls made before a round has created its player.
            public boolean holds() { return GameScreen.player != null && GameScreen.player.state == state; }
        };
    }

    /** Menu item 1 with a lesson done: role and chapter select, then the round's intro panel and play. */
    static Player startVsRound(int chapter) throws Exception {
        GameScreen screen = GameHarness.toMenu();
        GameScreen.gameData.teachCount = 1;
        SideScreensTest.select(1);
        assertTrue(GameHarness.waitFor(screenIs(10), 10000));
        assertTrue(GameHarness.waitFor(new GameHarness.Condition() {
            public boolean holds() { return UiResources.choseAnim.getFrameIndex() == 3; } }, 10000));
        // Each -2 press moves one chapter on from chapter 1, so chapter 3 takes two presses.
        for (int i = 1; i < chapter; i++) {
            GameHarness.press(-2);
        }
        GameHarness.press(-6);
        assertTrue(GameHarness.waitFor(screenIs(4), 10000));
        assertTrue(GameHarness.waitFor(heroIs(13), 5000));
        Thread.sleep(500);
        GameHarness.press(53);
        assertTrue(GameHarness.waitFor(heroIs(0), 10000));
        // the clock starts when the play banner has come in
        assertTrue(GameHarness.waitFor(new GameHarness.Condition() {
            public boolean holds() { return UiResources.gamingAnim.getFrameIndex() == 1; } }, 5000));
        // GameScreen.chapter counts from 1 and must equal the chapter asked for.
        assertEquals(chapter, GameScreen.chapter);
        return GameScreen.player;
    }

    static void waitHero(int state, long millis) throws Exception {
        assertTrue("hero state " + GameScreen.player.state + " waiting for " + state,
                GameHarness.waitFor(heroIs(state), millis));
    }

    /** 5 on the result banner opens the tally once the banner has come in. */
    static void toTally() throws Exception {
        // The sleep lets the banner come in before key 5. The tally is hero state 10 and counts as
        // shown once uiScoreAnim reaches frame 1.
        Thread.sleep(800);
        GameHarness.press(53);
        waitHero(10, 3000);
        assertTrue(GameHarness.waitFor(new GameHarness.Condition() {
            public boolean holds() { return UiResources.uiScoreAnim.getFrameIndex() == 1; } }, 5000));
    }

    @Test
    public void poppingTheTrappedMonsterWinsAndContinueOpensTheNextChapter() throws Exception {
        Player hero = startVsRound(1);
        Enemy monster = GameScreen.monsterA;
        // a flame has reached it: the monster waits in its bubble
        monster.state = 1;
        Thread.sleep(600);
        // The score is read before the pop so the check below can add the pop's 80 and
        // stageScores[0], which is 100 from Player's constructor; from a score of 0 the base is
        // 180.
        int score = hero.score;
        hero.setPosition(monster.getX2(), monster.getY2());
        waitHero(8, 5000);
        toTally();
        // the pop's 80 counts in the win's base
        assertEquals(score + 80 + hero.stageScores[0], hero.baseScore);
        assertTrue(hero.grandTotal >= hero.baseScore);
        // Continue builds a new Player for chapter 2, told apart by identity and found in its
        // intro state 13.
        GameHarness.press(-6);
        assertTrue(GameHarness.waitFor(new GameHarness.Condition() {
            public boolean holds() { return GameScreen.player != hero && GameScreen.player.state == 13; } }, 10000));
        assertEquals(2, GameScreen.chapter);
        assertTrue(GameHarness.waitFor(screenIs(4), 5000));
        GameHarness.press(53);
        waitHero(0, 10000);
        quitFromPauseMenu();
    }

    /** Pause menu, its last row (quit), confirm. */
    static void quitFromPauseMenu() throws Exception {
        GameHarness.press(-6);
        GameHarness.press(-1);
        GameHarness.press(53);
        // Key 5 on the quit row opens confirm screen 24, and -6 there leads back to the main menu.
        assertEquals(24, GameHarness.screen.screenState);
        GameHarness.press(-6);
        assertTrue(GameHarness.waitFor(screenIs(5), 10000));
    }

    @Test
    public void aMonsterHeadingIntoABoxStepsBackAgainstItsHeading() throws Exception {
        startVsRound(1);
        // Key -6 opens the pause menu before the monster is placed by hand.
        GameHarness.press(-6);
        Enemy monster = GameScreen.monsterA;
        Actor box = GameScreen.stage.findVisibleSprite(5, 5);
        assertEquals(5, box.getFrame());
        // heading north with the box just above, then south with it just below
        monster.setGroup(12);
        monster.setPosition(box.getX2(), box.getY2() + 20);
        assertTrue(!monster.isBlocked(5, 5));
        assertEquals(box.getY2() + 20 + monster.getStepSize(), monster.getY2());
        // Group 13 faces down. Placed 16 px above the box, the monster is moved one step up.
        monster.setGroup(13);
        monster.setPosition(box.getX2(), box.getY2() - 16);
        assertTrue(!monster.isBlocked(5, 5));
        assertEquals(box.getY2() - 16 - monster.getStepSize(), monster.getY2());
        // Key 5 resumes the round before quitting.
        GameHarness.press(53);
        quitFromPauseMenu();
    }

    @Test
    public void trappedInOwnFlamesTheHeroLosesAndQuitReturnsToTheMenu() throws Exception {
        Player hero = startVsRound(1);
        // The round ends once trapTicks exceeds 5, so the sixth tick in the bubble, about 360 ms
        // at 60 ms a frame, brings the loss.
        hero.trapLimit = 5;
        // Key 5 drops a bomb on the hero's own tile, and its flame then traps the hero.
        GameHarness.press(53);
        waitHero(2, 8000);
        waitHero(7, 3000);
        toTally();
        // From the tally, -2 then -6 reach confirm screen 24. Key -7 backs out to screen 4, and
        // two -6 presses then leave to the menu.
        GameHarness.press(-2);
        GameHarness.press(-6);
        assertEquals(24, GameHarness.screen.screenState);
        GameHarness.press(-7);
        assertEquals(4, GameHarness.screen.screenState);
        GameHarness.press(-6);
        GameHarness.press(-6);
        assertTrue(GameHarness.waitFor(screenIs(5), 10000));
    }

    @Test
    public void theClockRunningOutShowsTimeUp() throws Exception {
        startVsRound(3);
        // Pushing startTime back a full timeLimit runs the clock out; in chapter 3 the hero shows
        // time up (9).
        GameUtil.startTime -= GameUtil.timeLimit;
        waitHero(9, 3000);
        toTally();
        GameHarness.press(-2);
        GameHarness.press(-6);
        GameHarness.press(-6);
        assertTrue(GameHarness.waitFor(screenIs(5), 10000));
    }

    @Test
    public void thePauseMenuResumesWithoutCountingThePause() throws Exception {
        Player hero = startVsRound(1);
        Thread.sleep(300);
        long start = GameUtil.startTime;
        GameHarness.press(-6);
        assertEquals(11, hero.state);
        Thread.sleep(1000);
        GameHarness.press(53);
        assertEquals(0, hero.state);
        // startTime must move forward by at least the second spent paused, so that time is not
        // charged to the round.
        assertTrue(GameUtil.startTime - start >= 1000);
        quitFromPauseMenu();
    }
}
