import javax.microedition.lcdui.Graphics;

/**
 * The hero. Keys reach it through move, fire, setMoving, detonate and keyZeroPressed; paint is its
 * per-frame tick. States: 13 intro panel, 0 playing, 2 trapped in a bubble, 5 getting on the tank,
 * 7 lost, 8 won, 9 time up, 10 score tally, 11 pause menu, 14 tutorial dialog.
 */
public class Player extends Actor {
    public int state;
    private int lastState;
    public int savedState;
    // tutorial: the text shown and the step HazardEntity's script has reached
    public int textIndex;
    public int scriptStep;
    // darts (key 0) and remote bombs (key 1), carried between rounds through the menu data
    public int darts;
    public int remoteBombs;
    public int bombs;
    public int maxBombs;
    public int speed;
    public int maxSpeed;
    public boolean maxed;
    public int rangeBonus;
    public int powerLevel;
    public boolean hasGlove;
    // the shield: absorbs one flame
    public boolean hasShield;
    // the devil mask
    public boolean hasMask;
    public boolean dodgeStage;
    public boolean standingOnBomb;
    public boolean inputLocked;
    public boolean keyZeroPressed;
    public boolean detonate;
    public boolean detonateRequested;
    public boolean startPending;
    public int startX;
    public int startY;
    public boolean frozen;
    public boolean finished;
    public int energy;
    // how many ticks a bubble holds the hero before the round is lost
    public int trapLimit;
    public int score;
    public int time;
    public int combo;
    public int hits;
    public int bestScore;
    public int bestTime;
    public int bestCombo;
    public int bestHits;
    public int stageScore;
    public int extraScore;
    public int baseScore;
    public int timeBonus;
    public int totalBase;
    public int grandTotal;
    public int shownBase;
    public int shownExtra;
    public int shownTime;
    public int shownGrand;
    public int[] stageScores = new int[16];
    public int[] levelScores = new int[20];
    private int trapTicks;
    // pattern stages: the figure is the map's tiles of value 6, each under a box at the start
    private boolean pattern;
    private int dodgeTicks;
    // ticks after a dart or the shield during which flames pass the hero by
    private int graceTicks;
    private int maskTicks;

    /**
     * Size 0 marks the hero among the stage's actors. The sheet follows the chosen role.
     */
    public Player(int fmt, int midSize, int bigSize, int tileX, int tileY, TileMap map) {
        super(true, fmt, midSize, bigSize, tileX, tileY, map);
        update(GameScreen.resources.loadSpriteAt(0, 0));
        setGroup(13);
        state = 13;
        maxBombs = 4;
        maxSpeed = 7;
        trapLimit = 150;
        for (int i = 0; i < stageScores.length; i++) {
            // Stage i scores 100 * (i + 1): 100 for the first stage, 1600 for the sixteenth.
            stageScores[i] = 100 * (i + 1);
        }
        for (int i = 0; i < levelScores.length; i++) {
            levelScores[i] = 100 * (i + 1);
        }
    }

    /**
     * Fire range of the hero's bombs, how many may stand at once, and walking speed, from the
     * chosen role.
     */
    public void applySettings(int range, int bombCount, int stepSize) {
        // Only the hero's slots 0 to 3 take the range.
        for (int i = 0; i < 4; i++) {
            GameScreen.bullets[i].range = range;
        }
        // One more than bombCount: a bombCount of 0 lets one bomb stand at a time.
        bombs = bombCount + 1;
        speed = stepSize;
        setStepSize(speed);
    }

    public void move(int dir) {
        if (state != 0) {
            return;
        }
        tryMove(dir, false, true);
        setGroup(dir);
        setActive(true);
    }

    public void setMoving(boolean moving) {
        setActive(moving);
    }

    /**
     * Drops a bomb of the given mode on the hero's tile into a free slot of bullets[0..3], while
     * fewer than bombs of them stand. A remote bomb takes one from remoteBombs.
     */
    public void fire(int mode) {
        if (inputLocked) {
            return;
        }
        // Tiles are 28 pixels wide, so x 100 is tile 3.
        int tileX = getX2() / 28;
        int tileY = getY2() / 28;
        int free = -1;
        int standing = 0;
        for (int i = 0; i < 4; i++) {
            // A slot at (-500, -500) is idle. The first idle slot found is the one used.
            if (GameScreen.bullets[i].getX2() == -500 && GameScreen.bullets[i].getY2() == -500) {
                if (free < 0) {
                    free = i;
                }
            } else {
                standing++;
                // A second bomb on a tile that already holds one is refused, even with a free
                // slot.
                if (GameScreen.bullets[i].getX2() / 28 == tileX && GameScreen.bullets[i].getY2() / 28 == tileY) {
                    return;
                }
            }
        }
        // Both refusals come before remoteBombs is decremented, so a refused remote bomb costs
        // nothing.
        if (free < 0 || standing >= bombs) {
            return;
        }
        if (mode == Bullet.MODE_MANUAL) {
            remoteBombs--;
            detonateRequested = false;
        }
        Bullet bomb = GameScreen.bullets[free];
        // The centre of the tile: tile 3 gives 3 * 28 + 14 = 98.
        bomb.setPosition(tileX * 28 + 14, tileY * 28 + 14);
        // bombCount holds the bullet's own slot index.
        bomb.bombCount = free;
        bomb.fuseMode = mode;
        bomb.timer = 0;
        bomb.moving = false;
        bomb.setTarget(0);
        standingOnBomb = true;
    }

    public void paint(Graphics g) {
        if (detonate) {
            detonate = false;
            detonateRequested = true;
            GameScreen.gameData.detonatePending = true;
        }
        // A tutorial step counts only while scriptStep is ahead of textIndex, and only on the tick
        // a dialog opens (state just became 14) or, in game mode 3, on a confirm during play.
        // lastState must be read here, before the next line overwrites it.
        boolean stepDone = textIndex < scriptStep && (state == 14 && lastState != 14
                || state == 0 && GameScreen.gameMode == 3 && GameScreen.gameData.confirmed);
        lastState = state;
        stageScore = score;
        if (stepDone) {
            // a tutorial step is done: its dialog opens with the hero's line, then the tip. A step
            // done while a dialog is open waits until that one is closed.
            state = 14;
            textIndex = scriptStep;
            GameScreen.gameData.confirmed = false;
        }
        if (state == 0) {
            if (GameScreen.gameMode == 3 && GameScreen.gameData.confirmed) {
                // back from a dialog: the next step's hints blink
                GameScreen.gameData.confirmed = false;
                GameScreen.gameData.blinkOn = true;
                // the remote bomb lesson, with bombs allowed again after the ring: its first text
                // read opens "press 1"; keys 1 and 3 show the rest
                if (scriptStep == 14) {
                    GameScreen.gameData.puzzleSolved = true;
                    inputLocked = false;
                } else if (scriptStep == 15) {
                    scriptStep = 16;
                }
            }
            if (hasMask) {
                wearMask();
            }
            // Whichever effect the mask chose, both are undone after 150 ticks: keys unswapped,
            // top speed dropped, step size back to speed.
            if (maskTicks > 0 && --maskTicks == 0) {
                GameScreen.gameData.reversed = false;
                maxed = false;
                setStepSize(speed);
            }
            if (pattern) {
                checkPattern();
            }
            if (dodgeStage && ++dodgeTicks % 40 == 0) {
                dodgeRound();
            }
            // While graceTicks runs, flames are not checked at all. The 16 ticks keep the same
            // flame from trapping the hero again right after a dart or the shield.
            if (graceTicks > 0) {
                graceTicks--;
            } else if (onFlame()) {
                // The shield takes the hit, and the grace ticks still start.
                graceTicks = 16;
                if (hasShield) {
                    hasShield = false;
                } else {
                    state = 2;
                    trapTicks = 0;
                    setTarget(8);
                }
            }
        } else if (state == 2) {
            trapTicks++;
            if (keyZeroPressed && darts > 0) {
                darts--;
                graceTicks = 16;
                state = 0;
                setTarget(10);
            } else if (trapTicks > trapLimit || touchedBy(GameScreen.monsterA) || touchedBy(GameScreen.monsterB) || touchedBy(GameScreen.monsterC)) {
                endRound(false);
            }
        } else if (state == 5 && isDone()) {
            state = 0;
            setActive(false);
        }
        // Cleared on every tick in every state, so a key 0 press outside the bubble is dropped,
        // not kept for later.
        keyZeroPressed = false;
    }

    /**
     * The devil mask either swaps the keys or sets top speed for a while.
     */
    private void wearMask() {
        hasMask = false;
        maskTicks = 150;
        if (GameUtil.randomRange(0, 1) == 0) {
            GameScreen.gameData.reversed = true;
        } else {
            maxed = true;
            setStepSize(maxSpeed);
        }
    }

    private boolean onFlame() {
        for (int i = 0; i < GameScreen.bullets.length; i++) {
            Bullet b = GameScreen.bullets[i];
            if (inFlame(b.rightBomb, 1, 0) || inFlame(b.downBomb, 0, 1) || inFlame(b.leftBomb, -1, 0) || inFlame(b.upBomb, 0, -1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A flame stands on its bomb's tile; its sequence k reaches k + 1 tiles in its direction.
     */
    private boolean inFlame(Actor flame, int dx, int dy) {
        if (flame == null) {
            return false;
        }
        // d runs from 0 to sequence + 1: sequence 2 covers the bomb's tile and three more, four
        // tiles in all.
        for (int d = 0; d <= flame.getTarget() + 1; d++) {
            if (isAt(flame.getX2() / 28 + d * dx, flame.getY2() / 28 + d * dy)) {
                return true;
            }
        }
        return false;
    }

    private boolean isAt(int tileX, int tileY) {
        return getX2() / 28 == tileX && getY2() / 28 == tileY;
    }

    private boolean touchedBy(Enemy monster) {
        return monster != null && monster.state == 0 && isAt(monster.getX2() / 28, monster.getY2() / 28);
    }

    /**
     * The result banner comes in as the time-up code shows it; the hero wins (8) or loses (7).
     */
    private void endRound(boolean won) {
        UiResources.loadGameResult(true);
        MovableSprite banner = won ? UiResources.gameWinAnim : UiResources.gameLoseAnim;
        banner.setFrame(0);
        banner.setPosition(113 + GameScreen.screenShakeX, 59);
        setTarget(won ? 19 : 11);
        state = won ? 8 : 7;
    }

    /**
     * Pattern stages: the round is won when the boxes left standing form the figure, and lost
     * once a box of the figure is gone. A stage that sets no start keeps the map's bottom middle.
     */
    public void updateMovement() {
        pattern = true;
        // An x of 0 means no start was set.
        if (getX2() == 0) {
            setPosition(186, 347);
        }
    }

    private void checkPattern() {
        boolean formed = true;
        for (int row = 0; row < GameScreen.stage.getMapRows(); row++) {
            for (int col = 0; col < GameScreen.stage.getMapCols(); col++) {
                Actor box = GameScreen.stage.findSprite(3, 5, col, row);
                boolean standing = box != null && box.getTarget() == 0;
                boolean figure = GameScreen.stage.getTile(col, row) == 6 || GameScreen.stage.getTile(col, row) == -6;
                // The loss check returns at once, so a broken figure loses even if every other box
                // is down.
                if (figure && !standing) {
                    endRound(false);
                    return;
                }
                if (standing && !figure) {
                    formed = false;
                }
            }
        }
        // If no box stands off the figure and no figure tile lacks a standing box, the round is
        // won. A map with neither is won on the first check.
        if (formed) {
            endRound(true);
        }
    }

    /**
     * Dodge stages: a bubble appears beside the hero, and an item somewhere near it.
     */
    private void dodgeRound() {
        // The bubble may land on the hero's own tile or any of its eight neighbours. It appears
        // only on a tile above 0 with no visible sprite, and only if one of slots 0 to 3 is idle.
        int tileX = getX2() / 28 + GameUtil.randomRange(-1, 1);
        int tileY = getY2() / 28 + GameUtil.randomRange(-1, 1);
        if (GameScreen.stage.getTile(tileX, tileY) > 0 && GameScreen.stage.findVisibleSprite(tileX, tileY) == null) {
            for (int i = 0; i < 4; i++) {
                if (GameScreen.bullets[i].getX2() == -500) {
                    GameScreen.bullets[i].setPosition(tileX * 28 + 14, tileY * 28 + 14);
                    GameScreen.bullets[i].bombCount = i;
                    GameScreen.bullets[i].fuseMode = Bullet.MODE_TIMED;
                    GameScreen.bullets[i].timer = 0;
                    GameScreen.bullets[i].setTarget(0);
                    break;
                }
            }
        }
        tileX = getX2() / 28 + GameUtil.randomRange(-2, 2);
        tileY = getY2() / 28 + GameUtil.randomRange(-2, 2);
        // A new item spot is picked only once the previous one has been taken up, not while one is
        // still pending.
        if (!startPending && GameScreen.stage.getTile(tileX, tileY) > 0 && GameScreen.stage.findVisibleSprite(tileX, tileY) == null) {
            startX = tileX * 28 + 14;
            startY = tileY * 28 + 14;
            startPending = true;
        }
    }

    /**
     * Standing sequences 0 to 3 face up, down, left and right; walking ones are 4 to 7.
     */
    public void setActive(boolean active) {
        int facing = 1;
        if (getGroup() == 12) {
            facing = 0;
        } else if (getGroup() == 10) {
            facing = 2;
        } else if (getGroup() == 11) {
            facing = 3;
        }
        // For example, walking while facing left gives 4 + 2 = 6. Groups other than 10, 11 and 12
        // face down.
        int target = (active ? 4 : 0) + facing;
        if (getTarget() != target) {
            setTarget(target);
        }
    }

    public void onSpawn() {
        setActive(false);
    }

    /**
     * A step is allowed onto a tile the map does not mark.
     */
    public boolean isBlocked(int tileX, int tileY) {
        return GameScreen.stage.getTile(tileX, tileY) > -1;
    }

    public void onMoved(int group, int direction) {
    }
}
