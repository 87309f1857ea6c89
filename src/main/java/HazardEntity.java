/*
 * Models a tile-based pickup or hazard actor whose whole per-frame logic runs from paint. Each
 * call pushes the player around this object when the player presses against it, turns the object
 * into a new item kind (or removes it) once its target is 1 and isDone reports true, and applies
 * the item's effect when the player or a monster-marked sprite touches it. Objects waiting at x 0
 * are moved onto the player's start point, and in game mode 3 a numbered script step on the player
 * drives blinking hint drawings. State is shared through GameScreen statics: the player, the
 * stage, the bullets array, gameData trigger tiles and the static spawnIndex. Positions are world
 * pixels, dividing by 28 gives a tile column or row, and -500, -500 marks an object or bullet as
 * parked.
 */
import javax.microedition.lcdui.Graphics;

public class HazardEntity extends Actor {

    /**
     * Item kind chosen by checkTriggers, checkStart or handleSpawn and passed to setTarget. Both
     * effect methods switch on it, so it must be set before checkEnemyContact detects contact.
     */
    public int kind;
    /**
     * Per-instance tallies of kind 2, 3 and 4 pickups. Kinds 2 and 4 are counted in both effect
     * methods; kind 3 only in applyItemEffect.
     */
    public int twoCount;
    public int threeCount;
    public int fourCount;
    /**
     * Index of the bullet placed by script step 5. Step 6 later cuts that same bullet's timeLimit
     * to 30.
     */
    private int chestIndex;
    /**
     * Set in script step 7 when its spawn loop runs; it starts the 30-call wait and is cleared
     * when that wait ends.
     */
    private boolean spawnDone;
    /**
     * Counts paint calls during the step 7 wait and is reset to 0 when it reaches 30.
     */
    private int waitTicks;
    /**
     * Kinds handed out in order outside mode 3, read at the shared spawnIndex. An entry of 1
     * removes the object instead of changing it, because 1 is the target value handleSpawn waits
     * on. After the 50th entry the index wraps to 0.
     */
    public int[] spawnSequence = {
        1, 4, 1, 6, 9, 1, 1, 3, 1, 12,
        1, 4, 4, 7, 1, 12, 1, 1, 1, 1,
        3, 1, 1, 1, 10, 1, 1, 5, 2, 1,
        5, 4, 2, 9, 10, 4, 12, 2, 1, 1,
        3, 1, 2, 9, 11, 1, 1, 1, 12, 1
    };
    /**
     * Static, so every instance advances one shared position: whichever object finishes next takes
     * the next entry.
     */
    public static int spawnIndex;

    /**
     * Mode 3 kinds for gameData trigger positions 1 to 11; entry i pairs with trigger i + 1 in
     * handleSpawn.
     */
    public int[] routeKinds = {3, 2, 4, 7, 5, 9, 10, 11, 6, 12, 12};
    /**
     * Seven mode 3 tiles, as parallel column and row arrays, where a finished object is removed
     * instead of being given a kind.
     */
    public int[] pitColumns = {11, 13, 11, 10, 9, 7, 6};
    public int[] pitRows = {10, 10, 14, 13, 13, 13, 12};
    /**
     * Six tiles where script step 7 places free bullets, as parallel column and row arrays; slot i
     * uses bullet i.
     */
    public int[] spawnColumns = {6, 7, 9, 10, 8, 7};
    public int[] spawnRows = {3, 3, 3, 3, 4, 4};
    /**
     * Four wall tiles filled from bullets 0 to 3 by script step 11. Step 12 then sets their
     * timeLimit.
     */
    public int[] wallColumns = {13, 12, 13, 14};
    public int[] wallRows = {6, 7, 8, 7};
    /**
     * Column and row pairs that give kind 11 in checkTriggers.
     */
    public int[][] triggerTiles = {{6, 2}, {1, 10}, {11, 10}, {2, 14}, {6, 14}, {10, 14}};
    /**
     * Pairs that give kind 10. They are checked after triggerTiles, so a tile listed in both would
     * end as 10.
     */
    public int[][] safeTiles = {{2, 2}, {3, 2}, {9, 2}, {10, 2}, {1, 9}, {11, 9}, {6, 11}, {5, 13}, {6, 13}, {7, 13}, {1, 14}, {3, 14}, {9, 14}, {12, 14}};
    /**
     * One-shot flag set by the constructor for mode 1 type 7 objects on some levels; checkTriggers
     * clears it after picking a kind.
     */
    public boolean pendingSpawn;
    /**
     * The constructor's type argument, kept so checkTriggers can test for type 7 later.
     */
    public int objectType;

    /**
     * The four kinds checkStart picks from at random.
     */
    public static int[] itemKinds = {4, 9, 10, 11};

    /**
     * Stores the type, then applies the level-specific mode 1 setup below. In other modes the
     * object keeps the position passed to the superclass.
     */
    public HazardEntity(int category, int type, int state, int x, int y, TileMap map) {
        super(false, category, type, state, x, y, map);
        this.objectType = type;
        if (GameScreen.gameMode == 1) {
            // Mode 1 only. For these breakLevel values, a hazard of type 5 starts at (0, 0),
            // the position checkStart looks for while player.startPending is set.
            if ((GameScreen.breakLevel == 1 || GameScreen.breakLevel == 7 || GameScreen.breakLevel == 12 || GameScreen.breakLevel == 16) && type == 5) {
                setPosition(0, 0);
            }
            // These breakLevel values and type 7 must stay in step with the test in
            // checkTriggers, which consumes pendingSpawn once.
            if ((GameScreen.breakLevel == 5 || GameScreen.breakLevel == 10 || GameScreen.breakLevel == 15) && type == 7) {
                pendingSpawn = true;
            }
        }
    }

    /**
     * Reports whether movement is blocked and, as a side effect, slides the player around this
     * object. When the player's group is 10, 11, 12 or 13 and this object's target is 0, it checks
     * a band just beside the object on the side that group tests. Inside the band the player is
     * stepped one step away and nudged by pushVertical or pushHorizontal, and false is returned.
     * Outside the band it returns true. In every other case the stage tile decides.
     */
    public boolean isBlocked(int screenX, int screenY) {
        int tileWorldX = getX2();
        int tileWorldY = getY2();
        int px = GameScreen.player.getX2();
        int py = GameScreen.player.getY2();
        // Example for group 11 with the player to the left: tileWorldX 100 and px 80 give a gap of
        // 20, inside 14 to 24. A vertical offset py - tileWorldY of 0 lies inside -20 to 28, so
        // the player moves to px - stepSize.
        if (GameScreen.player.getGroup() == 11 && getTarget() == 0) {
            if (tileWorldX - px < 24 && tileWorldX - px > 14 && py - tileWorldY > -20 && py - tileWorldY < 28) {
                // paint calls isBlocked on every call, so a player held inside the band is pushed
                // back once per frame.
                GameScreen.player.setPosition(px - GameScreen.player.getStepSize(), py);
                pushVertical(tileWorldX, tileWorldY, px, py);
                return false;
            }
            return true;
        }
        // Mirror of the group 11 case: the player is 14 to 24 pixels right of the object and is
        // stepped further right.
        if (GameScreen.player.getGroup() == 10 && getTarget() == 0) {
            if (px - tileWorldX < 24 && px - tileWorldX > 14 && py - tileWorldY > -20 && py - tileWorldY < 28) {
                GameScreen.player.setPosition(px + GameScreen.player.getStepSize(), py);
                pushVertical(tileWorldX, tileWorldY, px, py);
                return false;
            }
            return true;
        }
        // Vertical form: the player is 14 to 20 pixels above the object and within 24 pixels
        // sideways. It is stepped up, and pushHorizontal may then slide it past the object's edge.
        if (GameScreen.player.getGroup() == 13 && getTarget() == 0) {
            if (tileWorldY - py < 20 && tileWorldY - py > 14 && tileWorldX - px < 24 && tileWorldX - px > -24) {
                GameScreen.player.setPosition(px, py - GameScreen.player.getStepSize());
                pushHorizontal(tileWorldX, tileWorldY, px, py);
                return false;
            }
            return true;
        }
        // The player is 14 to 28 pixels below the object and within 24 pixels sideways; it is
        // stepped down.
        if (GameScreen.player.getGroup() == 12 && getTarget() == 0) {
            if (py - tileWorldY < 28 && py - tileWorldY > 14 && px - tileWorldX < 24 && px - tileWorldX > -24) {
                GameScreen.player.setPosition(px, py + GameScreen.player.getStepSize());
                pushHorizontal(tileWorldX, tileWorldY, px, py);
                return false;
            }
            return true;
        }
        // With no push rule matching, any stage tile value above -1 blocks.
        if (GameScreen.stage.getTile(screenX, screenY) > -1) {
            return true;
        }
        // A free tile resets direction to -1 before reporting that movement is not blocked.
        setDirection(-1);
        return false;
    }

    /**
     * The call order matters. checkTriggers and handleSpawn set kind and target before
     * checkEnemyContact reads them, and checkStart runs after the contact test, so an object it
     * moves is tested at its new place on the next call. The isBlocked result is discarded; only
     * its push side effects are used. runScript is the only step given the Graphics.
     */
    public void paint(Graphics g) {
        isBlocked(getX2(), getY2());
        checkTriggers();
        handleSpawn();
        checkEnemyContact();
        checkStart();
        runScript(g);
    }

    /**
     * The body runs once per flagged object, because pendingSpawn is cleared at the end whichever
     * tile matched.
     */
    public void checkTriggers() {
        if (pendingSpawn && (GameScreen.breakLevel == 5 || GameScreen.breakLevel == 10 || GameScreen.breakLevel == 15) && objectType == 7) {
            for (int i = 0; i < triggerTiles.length; i++) {
                // The tile comes from integer division by 28. For example, x 170 and y 60 give
                // column 6, row 2, which matches triggerTiles entry {6, 2} and sets kind 11.
                if (getX2() / 28 == triggerTiles[i][0] && getY2() / 28 == triggerTiles[i][1]) {
                    kind = 11;
                    setTarget(kind);
                }
            }
            for (int i = 0; i < safeTiles.length; i++) {
                if (getX2() / 28 == safeTiles[i][0] && getY2() / 28 == safeTiles[i][1]) {
                    kind = 10;
                    setTarget(kind);
                }
            }
            // When no listed tile has moved the target off 0, kind 9 is the default.
            if (getTarget() == 0) {
                kind = 9;
                setTarget(kind);
            }
            pendingSpawn = false;
        }
    }

    /**
     * Moves an object parked at x 0 onto the player's start point and gives it a random kind from
     * itemKinds. Clearing startPending means only the first object to see the flag takes the
     * start. With the constructor's setup, mode 1 type 5 objects on the listed levels are the ones
     * waiting at (0, 0).
     */
    public void checkStart() {
        if (GameScreen.player.startPending && getX2() == 0) {
            setPosition(GameScreen.player.startX, GameScreen.player.startY);
            kind = itemKinds[GameUtil.randomRange(0, 3)];
            setTarget(kind);
            GameScreen.player.startPending = false;
        }
    }

    /**
     * Acts only when the target is 1 and isDone reports true: the object either takes a new kind
     * or is removed. Mode 3 chooses by the object's tile, matched against gameData triggers and
     * then the pit list. Other modes draw the next spawnSequence entry. Removal unmarks the tile,
     * calls removeSpriteAt with 3 and this frame, and parks the object at -500, -500.
     */
    public void handleSpawn() {
        if (GameScreen.gameMode == 3) {
            for (int i = 0; i < routeKinds.length; i++) {
                // Entry 0 of frameDelays and frameOffsets belongs to runScript step 0, so route
                // kind i pairs with trigger i + 1. Both trigger arrays need at least 12 entries
                // for the 11 route kinds. The break stops at the first matching trigger.
                if (getX2() / 28 == GameScreen.gameData.frameDelays[i + 1] && getY2() / 28 == GameScreen.gameData.frameOffsets[i + 1] && getTarget() == 1 && isDone()) {
                    kind = routeKinds[i];
                    setTarget(kind);
                    GameScreen.stage.unmarkTiles(getX2() / 28, getY2() / 28, getX2() / 28, getY2() / 28);
                    break;
                }
            }
            // Pit tiles remove the object instead of giving it a kind.
            for (int i = 0; i < pitColumns.length; i++) {
                if (getX2() / 28 == pitColumns[i] && getY2() / 28 == pitRows[i] && getTarget() == 1 && isDone()) {
                    GameScreen.stage.unmarkTiles(getX2() / 28, getY2() / 28, getX2() / 28, getY2() / 28);
                    GameScreen.stage.removeSpriteAt(3, getFrame(), getX2() / 28, getY2() / 28);
                    setPosition(-500, -500);
                }
            }
        } else if (getTarget() == 1 && isDone()) {
            // Example: with spawnIndex 3 the entry is 6, so the object becomes kind 6. With
            // spawnIndex 0 the entry is 1, so it is removed. In both cases the shared index
            // advances by one.
            if (spawnSequence[spawnIndex] != 1) {
                kind = spawnSequence[spawnIndex];
                setTarget(kind);
                GameScreen.stage.unmarkTiles(getX2() / 28, getY2() / 28, getX2() / 28, getY2() / 28);
            } else {
                GameScreen.stage.unmarkTiles(getX2() / 28, getY2() / 28, getX2() / 28, getY2() / 28);
                GameScreen.stage.removeSpriteAt(3, getFrame(), getX2() / 28, getY2() / 28);
                setPosition(-500, -500);
            }
            spawnIndex++;
            // Wraps after the last of the 50 entries so the sequence repeats.
            if (spawnIndex == spawnSequence.length) {
                spawnIndex = 0;
            }
        }
    }

    /**
     * Only targets other than 0 and 1 can be collected. Player contact is a center distance under
     * 20 pixels: offsets 9 and 12 give sqrt(225) = 15, a hit, while offsets 12 and 16 give exactly
     * 20, a miss.
     */
    public void checkEnemyContact() {
        if (getTarget() != 0 && getTarget() != 1) {
            if (GameUtil.sqrt(GameUtil.square(GameScreen.player.getX2() - getX2()) + GameUtil.square(GameScreen.player.getY2() - getY2())) < 20) {
                GameScreen.stage.removeSpriteAt(3, getFrame(), getX2() / 28, getY2() / 28);
                setPosition(-500, -500);
                applyItemEffect();
            }
            // A visible size 1 sprite on the same tile also collects the item, and the effect goes
            // to the monster selected by that sprite's frame. Both tests can fire in the same
            // call.
            Actor tile = GameScreen.stage.findVisibleSprite(getX2() / 28, getY2() / 28);
            if (tile != null && tile.getSize() == 1) {
                GameScreen.stage.removeSpriteAt(3, getFrame(), getX2() / 28, getY2() / 28);
                setPosition(-500, -500);
                applyCollectEffect(tile);
            }
        }
    }

    /**
     * Applies the current kind to the player and first places hudIconA 5 pixels below the player.
     * Kinds 2 to 4 raise capped stats and count the pickup, and 5 to 7 set flags. Kind 8 raises
     * rangeBonus, kinds 9 to 11 add score and set powerLevel, and 12 puts the player in state 5
     * with target 12 and step size 6. Any other kind changes only the icon.
     */
    public void applyItemEffect() {
        GameScreen.hudIconA.setPosition(GameScreen.player.getX2(), GameScreen.player.getY2() + 5);
        GameScreen.hudIconA.setTarget(0);
        switch (kind) {
            case 2:
                // Bullets 0 to 3 have their range raised by one, capped at Bullet.maxRange. Bullets 4
                // to 6 are raised through applyCollectEffect instead.
                for (int i = 0; i < 4; i++) {
                    if (GameScreen.bullets[i].range < Bullet.maxRange) {
                        GameScreen.bullets[i].range++;
                    }
                }
                twoCount++;
                break;
            case 3:
                // Bombs rise by one but never beyond maxBombs.
                if (GameScreen.player.bombs < GameScreen.player.maxBombs) {
                    GameScreen.player.bombs++;
                }
                threeCount++;
                break;
            case 4:
                // Speed rises only below maxSpeed and while maxed is false, and the step size is
                // kept equal to the new speed.
                if (GameScreen.player.speed < GameScreen.player.maxSpeed && !GameScreen.player.maxed) {
                    GameScreen.player.speed++;
                    GameScreen.player.setStepSize(GameScreen.player.speed);
                }
                fourCount++;
                break;
            case 5:
                GameScreen.player.hasShield = true;
                break;
            case 6:
                // Kind 6 also sets scriptStarted in gameData as it grants the mask.
                GameScreen.gameData.scriptStarted = true;
                GameScreen.player.hasMask = true;
                break;
            case 7:
                GameScreen.player.hasGlove = true;
                break;
            case 8:
                GameScreen.player.rangeBonus++;
                break;
            case 9:
                // Three kind 10 pickups add 90 to score. powerLevel is overwritten, not raised, so
                // the last pickup decides it.
                GameScreen.player.score += 10;
                GameScreen.player.powerLevel = 0;
                break;
            case 10:
                GameScreen.player.score += 30;
                GameScreen.player.powerLevel = 1;
                break;
            case 11:
                GameScreen.player.score += 100;
                GameScreen.player.powerLevel = 2;
                break;
            case 12:
                GameScreen.player.state = 5;
                GameScreen.player.setTarget(12);
                GameScreen.player.setStepSize(6);
                break;
        }
    }

    /**
     * Applies the current kind to a monster instead of the player. The sprite frame picks the
     * owner: 30, 31 and 32 map to monsterA, monsterB and monsterC. Each owner has its own HUD
     * icon, placed 5 pixels below it. Any other frame leaves owner null.
     */
    public void applyCollectEffect(Actor tile) {
        Enemy owner = null;
        if (tile.getFrame() == 30) {
            owner = GameScreen.monsterA;
            if (owner != null) {
                GameScreen.hudIconB.setPosition(owner.getX2(), owner.getY2() + 5);
                GameScreen.hudIconB.setTarget(0);
            }
        } else if (tile.getFrame() == 31) {
            owner = GameScreen.monsterB;
            if (owner != null) {
                GameScreen.hudIconC.setPosition(owner.getX2(), owner.getY2() + 5);
                GameScreen.hudIconC.setTarget(0);
            }
        } else if (tile.getFrame() == 32) {
            owner = GameScreen.monsterC;
            if (owner != null) {
                GameScreen.hudIconD.setPosition(owner.getX2(), owner.getY2() + 5);
                GameScreen.hudIconD.setTarget(0);
            }
        }
        // Kinds 5 and 9 to 12 write to owner directly. They need the sprite frame to be 30, 31 or
        // 32 and that monster to exist.
        switch (kind) {
            case 2:
                // Each loop covers one bullet slot: monsterA raises bullet 4, monsterB bullet 5
                // and monsterC bullet 6, each capped at Bullet.maxRange. With no owner no bullet
                // changes, yet twoCount still rises.
                if (owner == GameScreen.monsterA) {
                    for (int i = 4; i < 5; i++) {
                        if (GameScreen.bullets[i].range < Bullet.maxRange) {
                            GameScreen.bullets[i].range++;
                        }
                    }
                }
                if (owner == GameScreen.monsterB) {
                    for (int i = 5; i < 6; i++) {
                        if (GameScreen.bullets[i].range < Bullet.maxRange) {
                            GameScreen.bullets[i].range++;
                        }
                    }
                }
                if (owner == GameScreen.monsterC) {
                    for (int i = 6; i < 7; i++) {
                        if (GameScreen.bullets[i].range < Bullet.maxRange) {
                            GameScreen.bullets[i].range++;
                        }
                    }
                }
                twoCount++;
                break;
            case 4:
                fourCount++;
                break;
            case 5:
                owner.bubbleShown = true;
                break;
            case 9:
                // Kinds 9, 10 and 11 store 0, 1 and 2 in pendingImage, the same values the player
                // gets as powerLevel for those kinds.
                owner.pendingImage = 0;
                break;
            case 10:
                owner.pendingImage = 1;
                break;
            case 11:
                owner.pendingImage = 2;
                break;
            case 12:
                // Sets the monster's state 5 and target 12, as the player case does, but leaves
                // step size alone.
                owner.state = 5;
                owner.setTarget(12);
                break;
        }
    }

    // Scripted sequence of game mode 3: each step blinks a hint over the next tile and advances once it is reached.
    private void runScript(Graphics g) {
        // Every advance sets player.state to 14 and clears blinkOn. Within this method,
        // blinkOn is set back to true only when step 13 ends.
        if (GameScreen.gameMode == 3) {
            // The step number lives on the player, so it carries over between objects and calls.
            // Step n reads gameData.frameDelays[n] as a tile column and frameOffsets[n] as a row.
            // A hint is drawn only while blinkOn is set and the current millisecond count modulo
            // 1000 exceeds 500: 12345 ms gives 345 and draws nothing, while 12845 gives 845 and
            // draws. Hints go at column * 28 + scrollX and row * 28 + scrollY.
            switch (GameScreen.player.scriptStep) {
                case 0:
                    // Step 0 keeps input locked while all four tiles beside trigger 0 show
                    // frame-20 sprites, and it highlights those four, with the upper one drawn 5
                    // pixels higher.
                    GameScreen.player.inputLocked = true;
                    if (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[0] - 1, GameScreen.gameData.frameOffsets[0]) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[0] - 1, GameScreen.gameData.frameOffsets[0]).getFrame() == 20 && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[0] + 1, GameScreen.gameData.frameOffsets[0]) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[0] + 1, GameScreen.gameData.frameOffsets[0]).getFrame() == 20 && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[0], GameScreen.gameData.frameOffsets[0] + 1) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[0], GameScreen.gameData.frameOffsets[0] + 1).getFrame() == 20 && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[0], GameScreen.gameData.frameOffsets[0] - 1) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[0], GameScreen.gameData.frameOffsets[0] - 1).getFrame() == 20) {
                        if (GameScreen.gameData.blinkOn && System.currentTimeMillis() % 1000 > 500) {
                            g.drawImage(UiResources.rectTipImage, (GameScreen.gameData.frameDelays[0] - 1) * 28 + TileMap.scrollX, GameScreen.gameData.frameOffsets[0] * 28 + TileMap.scrollY, 0);
                            g.drawImage(UiResources.rectTipImage, (GameScreen.gameData.frameDelays[0] + 1) * 28 + TileMap.scrollX, GameScreen.gameData.frameOffsets[0] * 28 + TileMap.scrollY, 0);
                            g.drawImage(UiResources.rectTipImage, GameScreen.gameData.frameDelays[0] * 28 + TileMap.scrollX, (GameScreen.gameData.frameOffsets[0] + 1) * 28 + TileMap.scrollY, 0);
                            g.drawImage(UiResources.rectTipImage, GameScreen.gameData.frameDelays[0] * 28 + TileMap.scrollX, (GameScreen.gameData.frameOffsets[0] - 1) * 28 + TileMap.scrollY - 5, 0);
                        }
                        break;
                    }
                    // This test is reached only when the all-frame-20 test above fails. A size 0
                    // sprite on any of the four neighbours ends step 0, unlocks input and sets
                    // stepDone.
                    if ((GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[0] - 1, GameScreen.gameData.frameOffsets[0]) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[0] - 1, GameScreen.gameData.frameOffsets[0]).getSize() == 0) || (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[0] + 1, GameScreen.gameData.frameOffsets[0]) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[0] + 1, GameScreen.gameData.frameOffsets[0]).getSize() == 0) || (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[0], GameScreen.gameData.frameOffsets[0] + 1) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[0], GameScreen.gameData.frameOffsets[0] + 1).getSize() == 0) || (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[0], GameScreen.gameData.frameOffsets[0] - 1) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[0], GameScreen.gameData.frameOffsets[0] - 1).getSize() == 0)) {
                        GameScreen.player.state = 14;
                        GameScreen.player.scriptStep = 1;
                        GameScreen.gameData.blinkOn = false;
                        GameScreen.player.inputLocked = false;
                        GameScreen.gameData.stepDone = true;
                    }
                    break;
                case 1:
                    // Step 1 waits for the sprite on trigger 1 to leave target 0. It reads that
                    // sprite directly, so trigger 1 must hold a visible sprite during this step.
                    if (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[1], GameScreen.gameData.frameOffsets[1]).getTarget() == 0) {
                        if (GameScreen.gameData.blinkOn && System.currentTimeMillis() % 1000 > 500) {
                            g.drawImage(UiResources.rectTipImage, GameScreen.gameData.frameDelays[1] * 28 + TileMap.scrollX, GameScreen.gameData.frameOffsets[1] * 28 + TileMap.scrollY, 0);
                        }
                        break;
                    }
                    GameScreen.player.state = 14;
                    GameScreen.player.scriptStep = 2;
                    GameScreen.gameData.blinkOn = false;
                    break;
                case 2:
                    // Steps 2 to 4 share one pattern. The hint blinks over trigger n while its
                    // sprite has size 3 and a nonzero target, and the step advances once the
                    // sprite on trigger n + 1 has a nonzero target.
                    if (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[1], GameScreen.gameData.frameOffsets[1]) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[1], GameScreen.gameData.frameOffsets[1]).getSize() == 3 && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[1], GameScreen.gameData.frameOffsets[1]).getTarget() != 0 && GameScreen.gameData.blinkOn && System.currentTimeMillis() % 1000 > 500) {
                        g.drawImage(UiResources.rectTipImage, GameScreen.gameData.frameDelays[1] * 28 + TileMap.scrollX, GameScreen.gameData.frameOffsets[1] * 28 + TileMap.scrollY, 0);
                    }
                    if (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[2], GameScreen.gameData.frameOffsets[2]) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[2], GameScreen.gameData.frameOffsets[2]).getTarget() != 0) {
                        GameScreen.player.state = 14;
                        GameScreen.player.scriptStep = 3;
                        GameScreen.gameData.blinkOn = false;
                    }
                    break;
                case 3:
                    if (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[2], GameScreen.gameData.frameOffsets[2]) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[2], GameScreen.gameData.frameOffsets[2]).getSize() == 3 && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[2], GameScreen.gameData.frameOffsets[2]).getTarget() != 0 && GameScreen.gameData.blinkOn && System.currentTimeMillis() % 1000 > 500) {
                        g.drawImage(UiResources.rectTipImage, GameScreen.gameData.frameDelays[2] * 28 + TileMap.scrollX, GameScreen.gameData.frameOffsets[2] * 28 + TileMap.scrollY, 0);
                    }
                    if (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[3], GameScreen.gameData.frameOffsets[3]) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[3], GameScreen.gameData.frameOffsets[3]).getTarget() != 0) {
                        GameScreen.player.state = 14;
                        GameScreen.player.scriptStep = 4;
                        GameScreen.gameData.blinkOn = false;
                    }
                    break;
                case 4:
                    if (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[3], GameScreen.gameData.frameOffsets[3]) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[3], GameScreen.gameData.frameOffsets[3]).getSize() == 3 && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[3], GameScreen.gameData.frameOffsets[3]).getTarget() != 0 && GameScreen.gameData.blinkOn && System.currentTimeMillis() % 1000 > 500) {
                        g.drawImage(UiResources.rectTipImage, GameScreen.gameData.frameDelays[3] * 28 + TileMap.scrollX, GameScreen.gameData.frameOffsets[3] * 28 + TileMap.scrollY, 0);
                    }
                    if (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[4], GameScreen.gameData.frameOffsets[4]) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[4], GameScreen.gameData.frameOffsets[4]).getTarget() != 0) {
                        GameScreen.player.state = 14;
                        GameScreen.player.scriptStep = 5;
                        GameScreen.gameData.blinkOn = false;
                    }
                    break;
                case 5:
                    // Step 5 locks input while trigger 4's sprite is size 3 with a nonzero target,
                    // and advances once that sprite has size 0.
                    if (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[4], GameScreen.gameData.frameOffsets[4]) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[4], GameScreen.gameData.frameOffsets[4]).getSize() == 3 && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[4], GameScreen.gameData.frameOffsets[4]).getTarget() != 0) {
                        if (GameScreen.gameData.blinkOn && System.currentTimeMillis() % 1000 > 500) {
                            g.drawImage(UiResources.rectTipImage, GameScreen.gameData.frameDelays[4] * 28 + TileMap.scrollX, GameScreen.gameData.frameOffsets[4] * 28 + TileMap.scrollY, 0);
                        }
                        GameScreen.player.inputLocked = true;
                    }
                    if (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[4], GameScreen.gameData.frameOffsets[4]) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[4], GameScreen.gameData.frameOffsets[4]).getSize() == 0) {
                        GameScreen.player.state = 14;
                        GameScreen.player.scriptStep = 6;
                        GameScreen.gameData.blinkOn = false;
                        // The first free bullet, one parked at -500, -500, goes to the center of
                        // the tile three columns right of trigger 4. For example, trigger 4 at
                        // column 5, row 7 gives pixel (238, 210). Its index goes into bombCount
                        // and chestIndex, and the break means only one bullet is taken.
                        for (int i = 0; i < GameScreen.bullets.length; i++) {
                            if (GameScreen.bullets[i].getX2() == -500 && GameScreen.bullets[i].getY2() == -500) {
                                GameScreen.bullets[i].setPosition((GameScreen.gameData.frameDelays[4] + 3) * 28 + 14, GameScreen.gameData.frameOffsets[4] * 28 + 14);
                                GameScreen.bullets[i].bombCount = i;
                                GameScreen.bullets[i].setTarget(0);
                                GameScreen.bullets[i].timer = 0;
                                GameScreen.bullets[i].timeLimit = 600000;
                                chestIndex = i;
                                break;
                            }
                        }
                    }
                    break;
                case 6:
                    // Input stays locked until a frame-80 sprite appears one column left of
                    // trigger 5. The hint blinks while a frame-80 sprite sits three columns right
                    // of trigger 4.
                    GameScreen.player.inputLocked = true;
                    if (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[4] + 3, GameScreen.gameData.frameOffsets[4]) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[4] + 3, GameScreen.gameData.frameOffsets[4]).getFrame() == 80 && GameScreen.gameData.blinkOn && System.currentTimeMillis() % 1000 > 500) {
                        g.drawImage(UiResources.rectTipImage, (GameScreen.gameData.frameDelays[4] + 3) * 28 + TileMap.scrollX, GameScreen.gameData.frameOffsets[4] * 28 + TileMap.scrollY, 0);
                    }
                    if (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[5] - 1, GameScreen.gameData.frameOffsets[5]) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[5] - 1, GameScreen.gameData.frameOffsets[5]).getFrame() == 80) {
                        GameScreen.player.inputLocked = false;
                        // The chest bullet's timeLimit drops from 600000 to 30 once the step ends.
                        GameScreen.bullets[chestIndex].timeLimit = 30;
                        GameScreen.player.state = 14;
                        GameScreen.player.scriptStep = 7;
                        GameScreen.gameData.blinkOn = false;
                        GameScreen.player.inputLocked = false;
                    }
                    break;
                case 7:
                    if (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[5], GameScreen.gameData.frameOffsets[5]) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[5], GameScreen.gameData.frameOffsets[5]).getSize() == 3 && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[5], GameScreen.gameData.frameOffsets[5]).getTarget() != 0 && GameScreen.gameData.blinkOn && System.currentTimeMillis() % 1000 > 500) {
                        g.drawImage(UiResources.rectTipImage, GameScreen.gameData.frameDelays[5] * 28 + TileMap.scrollX, GameScreen.gameData.frameOffsets[5] * 28 + TileMap.scrollY, 0);
                    }
                    // Once trigger 5's sprite has size 0, each of bullets 0 to 5 that is parked
                    // goes to the center of its spawn tile, slot i on tile i. Busy slots are
                    // skipped and not retried, and spawnDone then starts the wait.
                    if (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[5], GameScreen.gameData.frameOffsets[5]) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[5], GameScreen.gameData.frameOffsets[5]).getSize() == 0 && !spawnDone) {
                        GameScreen.player.inputLocked = true;
                        for (int i = 0; i < spawnColumns.length; i++) {
                            if (GameScreen.bullets[i].getX2() == -500 && GameScreen.bullets[i].getY2() == -500) {
                                GameScreen.bullets[i].setPosition(spawnColumns[i] * 28 + 14, spawnRows[i] * 28 + 14);
                                GameScreen.bullets[i].bombCount = i;
                                GameScreen.bullets[i].setTarget(0);
                                GameScreen.bullets[i].timer = 0;
                            }
                            spawnDone = true;
                        }
                    }
                    // The wait counts the call that placed the bullets, so step 8 begins on the
                    // 30th call. The shield is removed and input unlocks. Counter and flag are
                    // reset so a later run of step 7 starts from zero.
                    if (spawnDone) {
                        waitTicks++;
                        if (waitTicks == 30) {
                            waitTicks = 0;
                            spawnDone = false;
                            GameScreen.player.hasShield = false;
                            GameScreen.player.state = 14;
                            GameScreen.player.scriptStep = 8;
                            GameScreen.gameData.blinkOn = false;
                            GameScreen.player.inputLocked = false;
                        }
                    }
                    break;
                case 8:
                    // Step 8 draws no hint. It advances when trigger 6's sprite has size 3 and a
                    // nonzero target.
                    if (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[6], GameScreen.gameData.frameOffsets[6]) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[6], GameScreen.gameData.frameOffsets[6]).getSize() == 3 && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[6], GameScreen.gameData.frameOffsets[6]).getTarget() != 0) {
                        GameScreen.player.state = 14;
                        GameScreen.player.scriptStep = 9;
                        GameScreen.gameData.blinkOn = false;
                    }
                    break;
                case 9:
                    // Steps 9 and 10 follow the pattern of steps 2 to 4 for triggers 6 to 8,
                    // except that the next trigger's sprite must also have size 3.
                    if (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[6], GameScreen.gameData.frameOffsets[6]) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[6], GameScreen.gameData.frameOffsets[6]).getSize() == 3 && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[6], GameScreen.gameData.frameOffsets[6]).getTarget() != 0 && GameScreen.gameData.blinkOn && System.currentTimeMillis() % 1000 > 500) {
                        g.drawImage(UiResources.rectTipImage, GameScreen.gameData.frameDelays[6] * 28 + TileMap.scrollX, GameScreen.gameData.frameOffsets[6] * 28 + TileMap.scrollY, 0);
                    }
                    if (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[7], GameScreen.gameData.frameOffsets[7]) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[7], GameScreen.gameData.frameOffsets[7]).getSize() == 3 && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[7], GameScreen.gameData.frameOffsets[7]).getTarget() != 0) {
                        GameScreen.player.state = 14;
                        GameScreen.player.scriptStep = 10;
                        GameScreen.gameData.blinkOn = false;
                    }
                    break;
                case 10:
                    if (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[7], GameScreen.gameData.frameOffsets[7]) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[7], GameScreen.gameData.frameOffsets[7]).getSize() == 3 && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[7], GameScreen.gameData.frameOffsets[7]).getTarget() != 0 && GameScreen.gameData.blinkOn && System.currentTimeMillis() % 1000 > 500) {
                        g.drawImage(UiResources.rectTipImage, GameScreen.gameData.frameDelays[7] * 28 + TileMap.scrollX, GameScreen.gameData.frameOffsets[7] * 28 + TileMap.scrollY, 0);
                    }
                    if (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[8], GameScreen.gameData.frameOffsets[8]) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[8], GameScreen.gameData.frameOffsets[8]).getSize() == 3 && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[8], GameScreen.gameData.frameOffsets[8]).getTarget() != 0) {
                        GameScreen.player.state = 14;
                        GameScreen.player.scriptStep = 11;
                        GameScreen.gameData.blinkOn = false;
                    }
                    break;
                case 11:
                    if (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[8], GameScreen.gameData.frameOffsets[8]) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[8], GameScreen.gameData.frameOffsets[8]).getSize() == 3 && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[8], GameScreen.gameData.frameOffsets[8]).getTarget() != 0 && GameScreen.gameData.blinkOn && System.currentTimeMillis() % 1000 > 500) {
                        g.drawImage(UiResources.rectTipImage, GameScreen.gameData.frameDelays[8] * 28 + TileMap.scrollX, GameScreen.gameData.frameOffsets[8] * 28 + TileMap.scrollY, 0);
                    }
                    // Step 11 ends when the sprite one column left of and one row below trigger 8
                    // has size 0. The gate closes, input locks and up to four wall bullets are
                    // placed.
                    if (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[8] - 1, GameScreen.gameData.frameOffsets[8] + 1) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[8] - 1, GameScreen.gameData.frameOffsets[8] + 1).getSize() == 0) {
                        GameScreen.gameData.gateOpen = false;
                        GameScreen.player.inputLocked = true;
                        for (int i = 0; i < wallColumns.length; i++) {
                            // Slot i is filled only when its bullet is free and the tile in row
                            // frameOffsets[5], column frameDelays[5] - 2 + i, holds no visible
                            // sprite. The four wall slots check columns -2 to +1 relative to
                            // trigger 5.
                            if (GameScreen.bullets[i].getX2() == -500 && GameScreen.bullets[i].getY2() == -500 && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[5] - 2 + i, GameScreen.gameData.frameOffsets[5]) == null) {
                                GameScreen.bullets[i].setPosition(wallColumns[i] * 28 + 14, wallRows[i] * 28 + 14);
                                GameScreen.bullets[i].bombCount = i;
                                GameScreen.bullets[i].setTarget(0);
                                GameScreen.bullets[i].timer = 0;
                                GameScreen.bullets[i].timeLimit = 600000;
                            }
                        }
                        // A long timer while the walls are up; step 12 then waits on
                        // player.state.
                        GameScreen.player.trapLimit = 600000;
                        GameScreen.player.state = 14;
                        GameScreen.player.scriptStep = 12;
                        GameScreen.gameData.blinkOn = false;
                    }
                    break;
                case 12:
                    // While state is 0, the wall bullets get timeLimit -1 on every call. A
                    // state of 2 instead opens the gate, sets the limit to 60 and advances.
                    if (GameScreen.player.state == 0 && GameScreen.player.state != 2) {
                        for (int i = 0; i < wallColumns.length; i++) {
                            GameScreen.bullets[i].timeLimit = -1;
                        }
                    }
                    if (GameScreen.player.state == 2) {
                        GameScreen.gameData.gateOpen = true;
                        for (int i = 0; i < wallColumns.length; i++) {
                            GameScreen.bullets[i].timeLimit = 60;
                        }
                        GameScreen.player.state = 14;
                        GameScreen.player.scriptStep = 13;
                        GameScreen.gameData.blinkOn = false;
                    }
                    break;
                case 13:
                    // Step 13 checks a fixed tile, column 12, row 9, rather than a gameData
                    // trigger. On size 0 it clears stepDone and leaves blinkOn set as it moves to
                    // step 14.
                    if (GameScreen.stage.findVisibleSprite(12, 9) != null && GameScreen.stage.findVisibleSprite(12, 9).getSize() == 0) {
                        GameScreen.player.state = 14;
                        GameScreen.player.scriptStep = 14;
                        GameScreen.gameData.blinkOn = true;
                        GameScreen.gameData.stepDone = false;
                    }
                    break;
                case 14:
                    // Step 14 waits for gameData.puzzleSolved and plays soundPlayer when one is
                    // loaded.
                    if (GameScreen.gameData.puzzleSolved) {
                        GameScreen.player.state = 14;
                        GameScreen.player.scriptStep = 15;
                        GameScreen.gameData.blinkOn = false;
                        if (UiResources.soundPlayer != null) {
                            UiResources.soundPlayer.play();
                        }
                    }
                    break;
                case 16:
                    // Steps 16 to 18 repeat the same pattern on triggers 9 and 10. Step 18 moves
                    // to 19 when trigger 10's sprite reaches size 0.
                    if (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[9], GameScreen.gameData.frameOffsets[9]) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[9], GameScreen.gameData.frameOffsets[9]).getSize() == 3 && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[9], GameScreen.gameData.frameOffsets[9]).getTarget() != 0) {
                        GameScreen.player.state = 14;
                        GameScreen.player.scriptStep = 17;
                        GameScreen.gameData.blinkOn = false;
                    }
                    break;
                case 17:
                    if (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[9], GameScreen.gameData.frameOffsets[9]) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[9], GameScreen.gameData.frameOffsets[9]).getSize() == 3 && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[9], GameScreen.gameData.frameOffsets[9]).getTarget() != 0 && GameScreen.gameData.blinkOn && System.currentTimeMillis() % 1000 > 500) {
                        g.drawImage(UiResources.rectTipImage, GameScreen.gameData.frameDelays[9] * 28 + TileMap.scrollX, GameScreen.gameData.frameOffsets[9] * 28 + TileMap.scrollY, 0);
                    }
                    if (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[10], GameScreen.gameData.frameOffsets[10]) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[10], GameScreen.gameData.frameOffsets[10]).getSize() == 3 && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[10], GameScreen.gameData.frameOffsets[10]).getTarget() != 0) {
                        GameScreen.player.state = 14;
                        GameScreen.player.scriptStep = 18;
                        GameScreen.gameData.blinkOn = false;
                    }
                    break;
                case 18:
                    if (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[10], GameScreen.gameData.frameOffsets[10]) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[10], GameScreen.gameData.frameOffsets[10]).getSize() == 3 && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[10], GameScreen.gameData.frameOffsets[10]).getTarget() != 0 && GameScreen.gameData.blinkOn && System.currentTimeMillis() % 1000 > 500) {
                        g.drawImage(UiResources.rectTipImage, GameScreen.gameData.frameDelays[10] * 28 + TileMap.scrollX, GameScreen.gameData.frameOffsets[10] * 28 + TileMap.scrollY, 0);
                    }
                    if (GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[10], GameScreen.gameData.frameOffsets[10]) != null && GameScreen.stage.findVisibleSprite(GameScreen.gameData.frameDelays[10], GameScreen.gameData.frameOffsets[10]).getSize() == 0) {
                        GameScreen.player.state = 14;
                        GameScreen.player.scriptStep = 19;
                        GameScreen.gameData.blinkOn = false;
                    }
                    break;
            }
        }
    }

    public void setActive(boolean active) {
    }

    /**
     * Resets the target to 0, the value isBlocked requires before pushing the player and the value
     * checkTriggers treats as no kind chosen yet.
     */
    public void onSpawn() {
        setTarget(0);
    }

    public void onMoved(int x, int y) {
    }

    /**
     * Slides the player off the object's edge after isBlocked has stepped it back. If the player
     * is 10 to 28 pixels below the object, its own tile and the tile below the object are
     * passable, and the object is above the last two map rows, the group becomes 13. The player
     * then moves down by speed - 2, so speed 4 gives 2 pixels. The mirrored test (6 to 20 pixels
     * above, object below row 2) sets group 12 and moves the player up.
     */
    public void pushVertical(int tileWorldX, int tileWorldY, int px, int py) {
        if (py - tileWorldY > 10 && py - tileWorldY < 28
                && GameScreen.stage.isPassable(px / 28, py / 28)
                && GameScreen.stage.isPassable(tileWorldX / 28, tileWorldY / 28 + 1)
                && tileWorldY / 28 < GameScreen.mapHeight - 2) {
            GameScreen.player.setGroup(13);
            GameScreen.player.setPosition(GameScreen.player.getX2(), py + GameScreen.player.speed - 2);
        }
        if (py - tileWorldY > -20 && py - tileWorldY < -6
                && GameScreen.stage.isPassable(px / 28, py / 28)
                && GameScreen.stage.isPassable(tileWorldX / 28, tileWorldY / 28 - 1)
                && tileWorldY / 28 > 2) {
            GameScreen.player.setGroup(12);
            GameScreen.player.setPosition(GameScreen.player.getX2(), py - GameScreen.player.speed + 2);
        }
    }

    /**
     * Horizontal form. A player 10 to 24 pixels right of the object, with its own tile and the
     * tile right of the object passable, gets group 11 and moves right by speed - 2. A player 10
     * to 24 pixels left, with the tile left of the object passable, gets group 10 and moves left.
     */
    public void pushHorizontal(int tileWorldX, int tileWorldY, int px, int py) {
        if (px - tileWorldX > 10 && px - tileWorldX < 24
                && GameScreen.stage.isPassable(px / 28, py / 28)
                && GameScreen.stage.isPassable(tileWorldX / 28 + 1, tileWorldY / 28)) {
            GameScreen.player.setGroup(11);
            GameScreen.player.setPosition(GameScreen.player.getX2() + GameScreen.player.speed - 2, py);
        }
        if (px - tileWorldX > -24 && px - tileWorldX < -10
                && GameScreen.stage.isPassable(px / 28, py / 28)
                && GameScreen.stage.isPassable(tileWorldX / 28 - 1, tileWorldY / 28)) {
            GameScreen.player.setGroup(10);
            GameScreen.player.setPosition(GameScreen.player.getX2() - GameScreen.player.speed + 2, py);
        }
    }
}
