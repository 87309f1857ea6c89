/*
 * Checks the bomb rules in a versus round through the harness. It covers the per-role bomb limit,
 * being trapped by one's own flame and freed by a dart, a remote bomb held until key 3, a flame
 * stopping at the first box, and a kicked bubble stopping short of a box. Bombs live in the first
 * four bullets; standing counts a slot as taken while its x is not -500.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BombRulesTest {

    static int standing() {
        int n = 0;
        for (int i = 0; i < 4; i++) {
            if (GameScreen.bullets[i].getX2() != -500) {
                n++;
            }
        }
        return n;
    }

    /**
     * Centres the hero on a tile: tile (2, 3) gives (2 * 28 + 14, 3 * 28 + 14) = (70, 98), the
     * same centring fire uses for bombs.
     */
    static void stepTo(Player hero, int tileX, int tileY) {
        hero.setPosition(tileX * 28 + 14, tileY * 28 + 14);
    }

    @Test
    public void roundRules() throws Exception {
        Player hero = RoundTest.startVsRound(1);
        int homeX = hero.getX2() / 28;
        int homeY = hero.getY2() / 28;

        // the first role stands one bomb at a time
        assertEquals(1, hero.bombs);
        GameHarness.press(53);
        assertEquals(1, standing());
        // With bombs at 1, the second press on the next tile is refused by fire's standing >=
        // bombs check, so the count stays 1.
        stepTo(hero, homeX, homeY - 1);
        GameHarness.press(53);
        assertEquals(1, standing());

        // its flame traps the hero; a dart frees it
        stepTo(hero, homeX, homeY);
        RoundTest.waitHero(2, 6000);
        int darts = hero.darts;
        // Key 0 (code 48) spends a dart, and paint returns the hero to state 0 on the same tick.
        GameHarness.press(48);
        assertEquals("darts " + darts, 0, hero.state);
        assertEquals(darts - 1, hero.darts);
        assertTrue(GameHarness.waitFor(new GameHarness.Condition() {
            public boolean holds() { return standing() == 0; } }, 5000));
        Thread.sleep(1500);

        // a remote bomb waits for key 3
        int remote = hero.remoteBombs;
        // Key 1 (code 49) drops a remote bomb and takes one from remoteBombs. The bomb must still
        // stand after 4.5 s.
        GameHarness.press(49);
        assertEquals(remote - 1, hero.remoteBombs);
        stepTo(hero, homeX, homeY - 2);
        Thread.sleep(4500);
        assertEquals(1, standing());
        // Key 3 (code 51) sets detonate, which paint turns into a detonation request; the bomb
        // must clear within 2 s.
        GameHarness.press(51);
        assertTrue(GameHarness.waitFor(new GameHarness.Condition() {
            public boolean holds() { return standing() == 0; } }, 2000));
        Thread.sleep(1500);

        // a flame stops at the first box and breaks it
        if (hero.state == 2) {
            GameHarness.press(48);
        }
        Thread.sleep(1500);
        assertEquals(0, hero.state);
        // Clearing every rightBomb keeps an earlier blast's right flame from lingering in
        // bullets[0] when the new bomb's flame is checked.
        for (int i = 0; i < 4; i++) {
            GameScreen.bullets[i].rightBomb = null;
        }
        int cols = GameScreen.stage.getMapCols();
        int rows = GameScreen.stage.getMapRows();
        Actor box = null;
        int bx = 0;
        int by = 0;
        // Searches from (3, 2) for a standing box (size 3, frames 5 to 7) whose left neighbour
        // holds no sprite and has a map tile above -1, so the hero can stand there and drop a bomb
        // beside it.
        for (int y = 2; y < rows - 1 && box == null; y++) {
            for (int x = 3; x < cols - 1 && box == null; x++) {
                Actor a = GameScreen.stage.findVisibleSprite(x, y);
                if (a != null && a.getSize() == 3 && a.getFrame() >= 5 && a.getFrame() <= 7 && a.getTarget() == 0
                        && GameScreen.stage.findVisibleSprite(x - 1, y) == null && GameScreen.stage.getTile(x - 1, y) > -1) {
                    box = a;
                    bx = x;
                    by = y;
                }
            }
        }
        assertNotNull(box);
        stepTo(hero, bx - 1, by);
        GameHarness.press(53);
        Bullet bomb = GameScreen.bullets[0];
        // Setting timer to timeLimit makes the bomb go off on its next tick instead of waiting out
        // its fuse.
        bomb.timer = bomb.timeLimit;
        assertTrue(GameHarness.waitFor(new GameHarness.Condition() {
            public boolean holds() { return standing() == 0; } }, 2000));
        // the box right beside the bomb takes the flame: none passes it
        assertTrue(bomb.rightBomb == null || bomb.rightBomb.getX2() < 0);
        // A target other than 0 means the box is breaking.
        assertFalse(box.getTarget() == 0);
        RoundTest.quitFromPauseMenu();
    }

    @Test
    public void aKickedBubbleStopsBeforeTheFirstSpriteStillOnTheStage() throws Exception {
        final Player hero = RoundTest.startVsRound(1);
        // With the glove set, the bomb just dropped must start moving once the hero steps to the
        // tile below it.
        hero.hasGlove = true;
        // the box at (11, 9) of chapter 1 stands over three open cells, the hero's corner
        Actor box = GameScreen.stage.findVisibleSprite(11, 9);
        assertEquals(3, box.getSize());
        stepTo(hero, 11, 11);
        GameHarness.press(53);
        final Bullet bomb = GameScreen.bullets[0];
        stepTo(hero, 11, 12);
        assertTrue(GameHarness.waitFor(new GameHarness.Condition() { public boolean holds() { return bomb.moving; } }, 2000));
        // Resetting the fuse keeps the bomb from going off while its slide is followed.
        bomb.timer = 0;
        // Holding key -1 turns the bomb's direction to -2; after release it settles at -1 once it
        // rests.
        GameHarness.screen.keyPressed(-1);
        assertTrue(GameHarness.waitFor(new GameHarness.Condition() { public boolean holds() { return bomb.getDirection() == -2; } }, 2000));
        GameHarness.screen.keyReleased(-1);
        assertTrue(GameHarness.waitFor(new GameHarness.Condition() { public boolean holds() { return bomb.getDirection() == -1; } }, 2000));
        // it rests on the cell below the box, centred and marked so that no one walks over it
        assertEquals(10 * 28 + 14, bomb.getY2());
        assertTrue(GameScreen.stage.getTile(11, 10) < 0);

        // the boxes of the bottom row, taken off the stage, are no longer found there
        for (int x = 1; x < 9; x++) {
            Actor gone = GameScreen.stage.findVisibleSprite(x, 12);
            if (gone != null) {
                GameScreen.stage.removeSpriteAt(3, gone.getFrame(), x, 12);
            }
        }
        // The sleep lets several 60 ms frames pass, so the removals must hold across paint ticks.
        Thread.sleep(300);
        for (int x = 1; x < 9; x++) {
            assertEquals(null, GameScreen.stage.findVisibleSprite(x, 12));
        }
        RoundTest.quitFromPauseMenu();
    }
}
