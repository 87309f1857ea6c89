/*
 * Drives the stage mode end to end through the shared harness. startStage walks the menu to a
 * chosen stage and returns the playing hero. Each test then forces an outcome by setting hero,
 * monster, box or clock fields directly, and waits for the hero's state to show a win (8) or a
 * loss (7). continueToStageMap and leaveStageMap carry the game through the tally and the stage
 * map back to the main menu (screen 5), so the next test, in the same booted game, starts from
 * there again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AdventureTest {

    /** Menu item 0 with a lesson done: role select, the stage map, the stage. */
    static Player startStage(int stage) throws Exception {
        GameScreen screen = GameHarness.toMenu();
        // Set before item 0 is chosen, so the menu already sees a lesson as done when it decides
        // where to go.
        GameScreen.gameData.teachCount = 1;
        SideScreensTest.select(0);
        assertTrue(GameHarness.waitFor(RoundTest.screenIs(11), 10000));
        GameHarness.press(-6);
        assertEquals(13, screen.screenState);
        // levelChoice counts from 0, so stage 3 stops once it reads 2. Callers raise levelCount
        // first, so that the wanted stage can be chosen at all.
        while (GameScreen.gameData.levelChoice != stage - 1) {
            GameHarness.press(-2);
        }
        GameHarness.press(-6);
        assertTrue(GameHarness.waitFor(RoundTest.screenIs(4), 10000));
        assertTrue(GameHarness.waitFor(RoundTest.heroIs(13), 5000));
        // The pause gives the intro panel (hero state 13) time to show before key 5 (code 53)
        // dismisses it.
        Thread.sleep(500);
        GameHarness.press(53);
        RoundTest.waitHero(0, 10000);
        // Frame 1 of the play banner is when the clock starts, so tests that later move startTime
        // act on a running round.
        assertTrue(GameHarness.waitFor(new GameHarness.Condition() {
            public boolean holds() { return UiResources.gamingAnim.getFrameIndex() == 1; } }, 5000));
        // breakLevel holds the stage number counted from 1, unlike levelChoice.
        assertEquals(stage, GameScreen.breakLevel);
        return GameScreen.player;
    }

    /** From a result banner: the tally, continue, and back on the stage map. */
    static void continueToStageMap() throws Exception {
        RoundTest.toTally();
        GameHarness.press(-6);
        assertTrue("screen " + GameHarness.screen.screenState, GameHarness.waitFor(RoundTest.screenIs(13), 10000));
        leaveStageMap();
    }

    static void leaveStageMap() throws Exception {
        // The second press is sent only after choseBreakAnim has reached frame 1. The main menu
        // (screen 5) then follows.
        GameHarness.press(-7);
        assertTrue(GameHarness.waitFor(new GameHarness.Condition() {
            public boolean holds() { return UiResources.choseBreakAnim.getFrameIndex() == 1; } }, 5000));
        GameHarness.press(-7);
        assertTrue(GameHarness.waitFor(RoundTest.screenIs(5), 10000));
    }

    @Test
    public void theStageMapOffersOnlyUnlockedStages() throws Exception {
        GameScreen screen = GameHarness.toMenu();
        GameScreen.gameData.teachCount = 1;
        // With only stage 1 unlocked, moving either way must leave levelChoice at 0.
        GameScreen.gameData.levelCount = 1;
        SideScreensTest.select(0);
        assertTrue(GameHarness.waitFor(RoundTest.screenIs(11), 10000));
        GameHarness.press(-6);
        GameHarness.press(-2);
        assertEquals(0, GameScreen.gameData.levelChoice);
        GameHarness.press(-1);
        assertEquals(0, GameScreen.gameData.levelChoice);
        leaveStageMap();
    }

    @Test
    public void winningTheHighestFightStageUnlocksTheNextAndKeepsIt() throws Exception {
        GameHarness.toMenu();
        // Stage 3 is the highest unlocked stage, so winning it must raise levelCount to 4.
        GameScreen.gameData.levelCount = 3;
        Player hero = startStage(3);
        Enemy monster = GameScreen.monsterC;
        // while its own bubble, slot 6, is out, it may not plan another
        java.lang.reflect.Method offBoard = Enemy.class.getDeclaredMethod("isOffBoard");
        offBoard.setAccessible(true);
        GameScreen.bullets[6].setPosition(-500, -400);
        assertEquals(Boolean.FALSE, offBoard.invoke(monster));
        GameScreen.bullets[6].setPosition(-500, -500);
        // State 1 puts monster C in its bubble. The hero stepping onto its tile then pops it and
        // wins the round.
        monster.state = 1;
        Thread.sleep(600);
        hero.setPosition(monster.getX2(), monster.getY2());
        RoundTest.waitHero(8, 5000);
        continueToStageMap();
        assertEquals(4, GameScreen.gameData.levelCount);
        // Clearing levelCount and reloading progress must bring 4 back, which shows the unlock was
        // saved and not only held in gameData.
        GameScreen.gameData.levelCount = 1;
        GameHarness.screen.loadBreakProgress();
        assertEquals(4, GameScreen.gameData.levelCount);
    }

    @Test
    public void dodgeStageDropsBubblesBesideTheHeroAndSurvivingWins() throws Exception {
        GameHarness.toMenu();
        GameScreen.gameData.levelCount = 20;
        Player hero = startStage(1);
        assertTrue(hero.dodgeStage);
        // Within 5 s a bubble must stand among bullets[0..3], dropped by Player.dodgeRound every
        // 40 ticks.
        assertTrue(GameHarness.waitFor(new GameHarness.Condition() {
            public boolean holds() { return BombRulesTest.standing() > 0; } }, 5000));
        // With no darts, a trapped hero cannot free itself. If the hero is still playing, running
        // the clock out makes surviving a win. If it is already trapped, the test ends there.
        hero.darts = 0;
        if (hero.state == 0) {
            GameUtil.startTime -= GameUtil.timeLimit;
            RoundTest.waitHero(8, 3000);
            continueToStageMap();
        }
    }

    @Test
    public void coinStageIsWonBySurvivingTheMinute() throws Exception {
        GameHarness.toMenu();
        GameScreen.gameData.levelCount = 20;
        startStage(5);
        // Moving startTime back by a full timeLimit runs the clock out on the next tick, and on
        // this stage that is a win (8).
        GameUtil.startTime -= GameUtil.timeLimit;
        RoundTest.waitHero(8, 3000);
        continueToStageMap();
    }

    /**
     * Lists standing boxes (target 0) either on figure tiles (6 or -6) or off them, using the same
     * search and tests as Player.checkPattern.
     */
    static Actor[] boxes(boolean figure) {
        java.util.Vector<Actor> found = new java.util.Vector<Actor>();
        for (int row = 0; row < GameScreen.stage.getMapRows(); row++) {
            for (int col = 0; col < GameScreen.stage.getMapCols(); col++) {
                Actor box = GameScreen.stage.findSprite(3, 5, col, row);
                int tile = GameScreen.stage.getTile(col, row);
                if (box != null && box.getTarget() == 0 && (tile == 6 || tile == -6) == figure) {
                    found.addElement(box);
                }
            }
        }
        Actor[] all = new Actor[found.size()];
        found.copyInto(all);
        return all;
    }

    @Test
    public void patternStageIsWonWhenTheFigureStandsAloneAndLostWhenItBreaks() throws Exception {
        GameHarness.toMenu();
        GameScreen.gameData.levelCount = 20;
        startStage(2);
        Actor[] others = boxes(false);
        assertTrue(others.length > 0);
        // Knocking out every box off the figure leaves the figure standing alone, which wins.
        for (int i = 0; i < others.length; i++) {
            others[i].setTarget(1);
        }
        RoundTest.waitHero(8, 3000);
        continueToStageMap();

        startStage(8);
        // On stage 8, knocking out a single figure box breaks the figure, and the round is lost
        // (7).
        boxes(true)[0].setTarget(1);
        RoundTest.waitHero(7, 3000);
        continueToStageMap();
    }
}
