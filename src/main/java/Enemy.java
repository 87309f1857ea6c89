/*
 * Drives an enemy actor on a grid of 28-pixel tiles, with paint acting as the per-frame entry
 * point that runs a small state machine held in state. In state 0 it walks, and each time it has
 * moved a full tile from lastX/lastY, updateMovement refreshes a cache of nearby sprites and pops
 * the next direction code from moveQueue. When the queue is empty, planRoute and then planMoves
 * refill it. checkEncounter watches blast arms in GameScreen.bullets and switches the enemy into
 * the states 1→2→3/4 sequence or into state 6. Kinds 30, 31 and 32 each own bomb slot 4, 5 or 6
 * and a static GameScreen monster field, and the win sequence starts once all three fields are
 * null.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Besides the Actor data, instances share mutable state through GameScreen statics, UiResources
 * animations and Bullet.lastCell, so several enemies updated in one frame can affect each other's
 * choices.
 */
public class Enemy extends Actor {

    /**
     * Selects the paint branch: 0 walks and draws, while 1 to 6 are transitional handlers. Most of
     * these handlers wait for isDone() before changing target and state.
     */
    public int state;
    /**
     * The fields from here down to fourNorthTile form the neighbour cache filled by
     * refreshNeighbors from findVisibleSprite around tileX/tileY. A null entry means no visible
     * sprite stands on that tile.
     */
    private Actor westTile;
    private Actor eastTile;
    private Actor northTile;
    private Actor southTile;
    private Actor northWestTile;
    private Actor southWestTile;
    private Actor northEastTile;
    private Actor southEastTile;
    /**
     * The far* fields hold the tiles two steps away along each axis.
     */
    private Actor farWestTile;
    private Actor farEastTile;
    private Actor farNorthTile;
    private Actor farSouthTile;
    /**
     * The four *Far diagonals lie one column over and two rows away, for example northEastFar at
     * (tileX+1, tileY-2).
     */
    private Actor northEastFar;
    private Actor northWestFar;
    private Actor southEastFar;
    private Actor southWestFar;
    private Actor westNorthTile;
    private Actor westSouthTile;
    private Actor eastNorthTile;
    private Actor eastSouthTile;
    private Actor threeWestTile;
    private Actor fourWestTile;
    private Actor threeEastTile;
    private Actor fourEastTile;
    private Actor threeSouthTile;
    private Actor fourSouthTile;
    private Actor threeNorthTile;
    private Actor fourNorthTile;
    public static int gridWidth;
    /**
     * Set to 0 for kinds 30 to 32 and copied into the range of this enemy's own bomb slot.
     */
    public int bombRange;
    /**
     * Pixel position at the last tile boundary. updateMovement makes a decision when the current
     * position differs from this value by exactly 28 on either axis.
     */
    private int lastX;
    private int lastY;
    /**
     * Holds up to 16 direction codes, with -1 marking an empty slot. pushMove writes at queueTail
     * and popMove reads at queueHead, with no wraparound. Every refill starts after queueEmpty has
     * reset both indices to 0, and no planner pushes more than four entries.
     */
    public int[] moveQueue;
    public int queueHead;
    public int queueTail;
    /**
     * Set when a 0 stop code is queued. updateWaitTimer then counts waitTicks up to waitLimit
     * before cancelWait ends the stop.
     */
    public boolean waiting;
    private int waitTicks;
    private int waitLimit;
    /**
     * Counted only in state 2. When it reaches idleLimit (50), the enemy moves to state 4.
     */
    private int idleTicks;
    private int idleLimit;
    /**
     * Starts at 0. While it is positive, updateWaiting takes the state-3 branch and decrements it
     * by one each time.
     */
    private int chaseTicks;
    /**
     * The player's tile, captured at each tile boundary. Only planTurn reads it.
     */
    private int playerTileX;
    private int playerTileY;
    /**
     * The enemy's tile at the last boundary, computed as lastX/28 and lastY/28. It is the centre
     * of the neighbour cache and the value the planners' edge checks test.
     */
    private int tileX;
    private int tileY;
    private int lastMove;
    /**
     * While true, drawBubble draws UiResources.pickShieldAnim above the enemy, and updateBubble
     * hides it once bubbleTimer exceeds bubbleLimit (200).
     */
    public boolean bubbleShown;
    /**
     * Controls drawing of pickOppAnim. The timeout in updateAlert is driven by the shared
     * GameScreen.gameData.alertActive flag, not by this field.
     */
    public boolean alertShown;
    public int bubbleTimer;
    public int bubbleLimit;
    public int alertTimer;
    public int alertLimit;
    /**
     * Index into UiResources.coinImages, or -1 when there is nothing to draw. drawPendingImage
     * clears it after 16 frames.
     */
    public int pendingImage;
    /**
     * Counts frames of the pending image, from 0 to 15. It is also the upward pixel offset of the
     * image.
     */
    private int imageFrame;
    /**
     * When true, onMoved and setActive choose targets 14 to 17 instead of 0 to 3, and triggerAlert
     * sends the enemy to state 6 instead of state 1. startFrightened sets it and resetToSpawn
     * clears it.
     */
    public boolean frightened;
    /**
     * Kind 30, 31 or 32 picks bomb slot 4, 5 or 6, the sprite pair (1, kind) and the GameScreen
     * monster field.
     */
    public int kind;


    /**
     * Kinds 30 to 32 get a fixed heading group, a pixel position and step size 7. Any other kind
     * keeps what Actor sets up. All kinds then get an empty move queue and the timer limits.
     */
    public Enemy(int category, int kind, int state, int x, int y, TileMap tileMap) {
        super(true, category, kind, state, x, y, tileMap);
        // The frame is set from the kind number itself.
        setFrame(kind);
        if (kind == 30) {
            setGroup(11);
            setPosition(242, 235);
            setStepSize(7);
            bombRange = 0;
            // Copies the range into this enemy's bomb slot, bullets[4]. The slot indices 4, 5 and
            // 6 match releaseGhost, reserveTile and isOffBoard.
            GameScreen.bullets[4].range = bombRange;
            // Attaches the sprite loaded at (1, 30). removeFromGame later removes the same (1,
            // kind) pair from the stage.
            update(GameScreen.resources.loadSpriteAt(1, 30));
        } else if (kind == 31) {
            setGroup(10);
            setPosition(186, 179);
            setStepSize(7);
            bombRange = 0;
            GameScreen.bullets[5].range = bombRange;
            update(GameScreen.resources.loadSpriteAt(1, 31));
        } else if (kind == 32) {
            setGroup(13);
            setPosition(326, 123);
            setStepSize(7);
            bombRange = 0;
            GameScreen.bullets[6].range = bombRange;
            update(GameScreen.resources.loadSpriteAt(1, 32));
        }
        this.kind = kind;
        // Snapshots the start position so the first decision comes after one full tile of
        // movement. For example, from x=242 heading west with step 7, four steps reach 214, and
        // 214-242 = -28 triggers it.
        this.lastX = getX2();
        this.lastY = getY2();
        gridWidth = 9;
        this.moveQueue = new int[16];
        // Every slot must start at -1, because queueEmpty treats any other value as a pending
        // move.
        for (int i = 0; i < this.moveQueue.length; i++) {
            this.moveQueue[i] = -1;
        }
        this.queueHead = 0;
        this.queueTail = 0;
        this.waiting = false;
        this.waitTicks = 0;
        // A queued stop lasts 76 calls of updateWaitTimer before cancelWait ends it.
        this.waitLimit = 76;
        this.idleTicks = 0;
        this.idleLimit = 50;
        this.chaseTicks = 0;
        this.playerTileX = 0;
        this.playerTileY = 0;
        this.tileX = 0;
        this.tileY = 0;
        this.lastMove = -1;
        this.bubbleLimit = 200;
        this.alertLimit = 200;
        this.pendingImage = -1;
        imageFrame = 0;
        frightened = false;
    }

    /**
     * Moves the enemy and resets the boundary reference together. No movement decision fires until
     * the enemy is a full 28 pixels away from this point.
     */
    public void placeAt(int x, int y) {
        setPosition(x, y);
        this.lastX = x;
        this.lastY = y;
    }

    /**
     * Returns true only when the map tile at (cx, cy) is > -1. Before that check it may nudge the
     * enemy one step backwards and return false: when it is within 14 pixels of the stage edge, or
     * when a sprite with target 0 lies on the next tile ahead inside a small pixel window.
     */
    public boolean isBlocked(int cx, int cy) {
        int curX = getX2();
        int curY = getY2();
        int stepDist = getStepSize();
        // The edge push is opposite to the heading: group 10 moves +x, 11 moves -x, 12 moves +y,
        // and group 13 or any other group moves -y.
        if (curX < 14 || curX > GameScreen.stage.getPixelWidth() - 14 || curY < 14 || curY > GameScreen.stage.getPixelHeight() - 14) {
            if (getGroup() == 10) {
                setPosition(curX + stepDist, curY);
            } else if (getGroup() == 11) {
                setPosition(curX - stepDist, curY);
            } else if (getGroup() == 12) {
                setPosition(curX, curY + stepDist);
            } else {
                setPosition(curX, curY - stepDist);
            }
            return false;
        }
        if (getGroup() == 11) {
            // For an east heading it looks at the next column. Example: enemy x=242 (tile 8)
            // checks tile 9; a sprite at x=260 is 18 pixels ahead, which lies between 14 and 24,
            // so the enemy steps back west.
            Actor neighbor = GameScreen.stage.findVisibleSprite(getX2() / 28 + 1, getY2() / 28);
            if (neighbor != null && neighbor.getTarget() == 0 && neighbor.getX2() - getX2() < 24 && neighbor.getX2() - getX2() > 14 && getY2() - neighbor.getY2() > -20 && getY2() - neighbor.getY2() < 28) {
                setPosition(getX2() - getStepSize(), getY2());
                return false;
            }
        }
        if (getGroup() == 10) {
            Actor neighbor = GameScreen.stage.findVisibleSprite(getX2() / 28 - 1, getY2() / 28);
            if (neighbor != null && neighbor.getTarget() == 0 && getX2() - neighbor.getX2() < 24 && getX2() - neighbor.getX2() > 14 && getY2() - neighbor.getY2() > -20 && getY2() - neighbor.getY2() < 28) {
                setPosition(getX2() + getStepSize(), getY2());
                return false;
            }
        }
        if (getGroup() == 12) {
            Actor neighbor = GameScreen.stage.findVisibleSprite(getX2() / 28, getY2() / 28 - 1);
            if (neighbor != null && neighbor.getTarget() == 0 && getY2() - neighbor.getY2() < 28 && getY2() - neighbor.getY2() > 14 && getX2() - neighbor.getX2() < 24 && getX2() - neighbor.getX2() > -24) {
                setPosition(getX2(), getY2() + getStepSize());
                return false;
            }
        }
        if (getGroup() == 13) {
            Actor neighbor = GameScreen.stage.findVisibleSprite(getX2() / 28, getY2() / 28 + 1);
            // The south check allows less than 20 pixels of vertical gap, whereas the north check
            // allows less than 28.
            if (neighbor != null && neighbor.getTarget() == 0 && neighbor.getY2() - getY2() < 20 && neighbor.getY2() - getY2() > 14 && neighbor.getX2() - getX2() < 24 && neighbor.getX2() - getX2() > -24) {
                setPosition(getX2(), getY2() - getStepSize());
                return false;
            }
        }
        // A map tile value above -1 counts as blocked, and the direction is left unchanged.
        if (GameScreen.stage.getTile(cx, cy) > -1) {
            return true;
        }
        // On an open tile the direction is set to -1. paint turns -1 into -2 on the next state-0
        // frame, and tryDirection runs from then on.
        setDirection(-1);
        return false;
    }

    /**
     * Nothing runs, and nothing is drawn, while the player is in state 11 or 13. Otherwise exactly
     * one handler runs per frame, and only state 0 draws overlays.
     */
    public void paint(Graphics graphics) {
        if (GameScreen.player.state == 11 || GameScreen.player.state == 13) return;
        switch (state) {
            case 2:
                updateWaiting();
                break;
            case 3:
                finishEscape();
                break;
            case 4:
                removeFromGame();
                break;
            case 0:
                // Direction -1 becomes -2 on one frame, and tryDirection is retried with the
                // current heading on later frames while the direction stays -2.
                if (getDirection() == -1) {
                    setDirection(-2);
                } else if (getDirection() == -2) {
                    tryDirection(getGroup());
                }
                // Movement is updated before drawing, so a tile crossing and a state change from
                // checkEncounter both take effect before this frame's overlays are drawn.
                updateMovement();
                renderAll(graphics);
                break;
            case 5:
                startFrightened();
                break;
            case 1:
                enterWaiting();
                break;
            case 6:
                resetToSpawn();
                break;
        }
    }

    /**
     * Each overlay is drawn before its timer is advanced, so an overlay turned on earlier in the
     * frame shows at least once.
     */
    private void renderAll(Graphics graphics) {
        drawPendingImage(graphics);
        drawBubble(graphics);
        drawAlert(graphics);
        updateBubble();
        updateAlert();
    }

    /**
     * Draws the image 14 pixels left of and 40 pixels above the enemy, adding
     * TileMap.scrollX/scrollY to convert map pixels to screen pixels. It rises one pixel per
     * frame: the frame drawn with imageFrame 15 is the last, because the increment to 16 clears
     * pendingImage.
     */
    public void drawPendingImage(Graphics graphics) {
        if (pendingImage != -1) {
            graphics.drawImage(UiResources.coinImages[pendingImage], getX2() + TileMap.scrollX - 14, getY2() + TileMap.scrollY - 40 - imageFrame, 0);
            imageFrame++;
            if (imageFrame > 15) {
                imageFrame = 0;
                pendingImage = -1;
            }
        }
    }

    public void drawBubble(Graphics graphics) {
        if (bubbleShown) {
            // The bubble is anchored 15 pixels above the enemy's screen position.
            UiResources.pickShieldAnim.setPosition(getX2() + TileMap.scrollX, (getY2() + TileMap.scrollY) - 15);
            UiResources.pickShieldAnim.draw(graphics);
        }
    }

    public void drawAlert(Graphics graphics) {
        if (alertShown) {
            UiResources.pickOppAnim.setPosition(getX2() + TileMap.scrollX, (getY2() + TileMap.scrollY) - 15);
            UiResources.pickOppAnim.draw(graphics);
        }
    }

    /**
     * The timer runs only while the bubble is shown. At limit 200, the 201st update hides it and
     * resets the timer to 0.
     */
    public void updateBubble() {
        if (bubbleShown) {
            bubbleTimer++;
            if (bubbleTimer > bubbleLimit) {
                // Parking the shared animation at (-500, -500) moves it off screen, and it stays
                // there until another caller repositions it.
                UiResources.pickShieldAnim.setPosition(-500, -500);
                bubbleShown = false;
                bubbleTimer = 0;
            }
        }
    }

    /**
     * Counts against the shared alertActive flag. Every walking enemy increments its own
     * alertTimer, and the first one whose timer passes 200 clears the flag and hides the shared
     * animation. Other enemies keep their partial counts.
     */
    public void updateAlert() {
        if (GameScreen.gameData.alertActive) {
            alertTimer++;
            if (alertTimer > alertLimit) {
                alertTimer = 0;
                GameScreen.gameData.alertActive = false;
                UiResources.pickOppAnim.setPosition(-500, -500);
                alertShown = false;
            }
        }
    }

    /**
     * After isDone(), switches to target 14, which onMoved uses for a frightened north heading,
     * and resumes walking in frightened mode.
     */
    private void startFrightened() {
        if (isDone()) {
            setTarget(14);
            state = 0;
            frightened = true;
        }
    }

    /**
     * Despite its name, snaps the enemy back to its last tile boundary, not its constructor
     * position. It faces south with target 1 and leaves frightened mode. Subtracting 28 from both
     * coordinates makes the next updateMovement see a 28-pixel difference at once, so a new plan
     * is made on the first walking frame.
     */
    private void resetToSpawn() {
        if (isDone()) {
            setDirection(-1);
            setGroup(13);
            setTarget(1);
            setPosition(lastX, lastY);
            lastX = lastX - 28;
            lastY = lastY - 28;
            frightened = false;
            state = 0;
        }
    }

    /**
     * A true argument does nothing. For false it restores the standing target for the current
     * heading, using the same mapping as onMoved with flag -1, or the frightened mapping.
     */
    public void setActive(boolean active) {
        if (active) return;
        if (getGroup() == 10) {
            if (frightened) {
                setTarget(16);
            } else {
                setTarget(2);
            }
        } else if (getGroup() == 11) {
            if (frightened) {
                setTarget(17);
            } else {
                setTarget(3);
            }
        } else if (getGroup() == 12) {
            if (frightened) {
                setTarget(14);
            } else {
                setTarget(0);
            }
        } else if (getGroup() == 13) {
            if (frightened) {
                setTarget(15);
            } else {
                setTarget(1);
            }
        }
    }

    /**
     * Calls tryMove with the given heading. It re-arms direction -2 only when the move succeeds
     * and either isDone() holds or the heading changed from what it was before the call.
     */
    public void tryDirection(int dir) {
        int oldGroup = getGroup();
        if (tryMove(dir, false, false) && (isDone() || oldGroup != dir)) {
            setDirection(-2);
        }
    }

    /**
     * After isDone(), shows target 9 and enters state 2, where updateWaiting counts.
     */
    private void enterWaiting() {
        if (isDone()) {
            setTarget(9);
            state = 2;
        }
    }

    /**
     * All three checks run in one call, and a later one overwrites the state an earlier one set.
     * For example, if idleTicks reaches 50 while chaseTicks is positive, the state ends at 3. If
     * the player then also stands on the same tile (both x/28 and y/28 equal, say x 250 and 230
     * both in column 8), the state ends at 4.
     */
    private void updateWaiting() {
        idleTicks++;
        if (idleTicks == idleLimit) {
            setTarget(11);
            idleTicks = 0;
            state = 4;
        }
        if (chaseTicks > 0) {
            setTarget(10);
            idleTicks = 0;
            chaseTicks--;
            state = 3;
        }
        if (GameScreen.player.getX2() / 28 == getX2() / 28 && GameScreen.player.getY2() / 28 == getY2() / 28) {
            setTarget(11);
            idleTicks = 0;
            state = 4;
        }
    }

    /**
     * After isDone(), shows target 5 and ends any queued stop through cancelWait. That call also
     * forces a new plan on the next walking frame.
     */
    private void finishEscape() {
        if (isDone()) {
            setTarget(5);
            cancelWait();
            state = 0;
        }
    }

    /**
     * After isDone(), parks the enemy at (-500, -500), removes its sprite, clears its GameScreen
     * monster field and adds 80 to the score. The win check then runs whichever kind this is.
     */
    private void removeFromGame() {
        if (isDone()) {
            if (kind == 30) {
                GameScreen.stage.removeSprite(1, 30);
                setPosition(-500, -500);
                GameScreen.monsterA = null;
                GameScreen.player.score += 80;
            } else if (kind == 31) {
                GameScreen.stage.removeSprite(1, 31);
                setPosition(-500, -500);
                GameScreen.monsterB = null;
                GameScreen.player.score += 80;
            } else if (kind == 32) {
                GameScreen.stage.removeSprite(1, 32);
                setPosition(-500, -500);
                GameScreen.monsterC = null;
                GameScreen.player.score += 80;
            }
            if (GameScreen.monsterA == null && GameScreen.monsterB == null && GameScreen.monsterC == null) {
                UiResources.loadGameResult(true);
                // The cast applies to the remaining time before the integer division. For example,
                // a 120000 ms limit with 100000 ms elapsed gives 20000 / 500 = 40 bonus points.
                GameScreen.player.timeBonus = (int) (GameUtil.timeLimit - (System.currentTimeMillis() - GameUtil.startTime)) / 500;
                GameScreen.player.setTarget(19);
                UiResources.gameWinAnim.setFrame(0);
                UiResources.gameWinAnim.setPosition(113 + GameScreen.screenShakeX, 59);
                // Player state 8 is set after the win animation is positioned, so it starts from
                // frame 0 at x = 113 plus the current screen shake.
                GameScreen.player.state = 8;
            }
        }
    }

    /**
     * The order matters: checkEncounter may change the state, yet the rest of this call still runs
     * for the current frame. reserveTile runs every walking frame, while planning happens only at
     * a tile boundary.
     */
    private void updateMovement() {
        checkEncounter();
        updateWaitTimer();
        reserveTile();
        // Only an exact 28-pixel difference counts. This assumes the step size divides 28, as step
        // 7 does in four steps.
        if (getX2() - lastX == 28 || getX2() - lastX == -28 || getY2() - lastY == 28 || getY2() - lastY == -28) {
            lastX = getX2();
            lastY = getY2();
            tileX = lastX / 28;
            tileY = lastY / 28;
            playerTileX = GameScreen.player.getX2() / 28;
            playerTileY = GameScreen.player.getY2() / 28;
            // An empty queue leads to a refreshed neighbour cache and a new plan. planRoute's
            // first move is popped here, while planMoves pops its own, so the return stops a
            // second pop.
            if (queueEmpty()) {
                refreshNeighbors();
                if (planRoute()) {
                    popMove();
                } else {
                    planMoves();
                }
                return;
            }
            popMove();
        }
    }

    /**
     * While a 0 stop is queued, counts frames. At 76 it releases the enemy even if later codes are
     * still queued.
     */
    private void updateWaitTimer() {
        if (waiting) {
            waitTicks++;
            if (waitTicks >= waitLimit) {
                cancelWait();
            }
        }
    }

    /**
     * Snaps to the last boundary and subtracts 28 from both coordinates, so the boundary test
     * fires on the next update. Example: lastX 140 becomes 112, and 140 - 112 = 28.
     */
    private void cancelWait() {
        waiting = false;
        waitTicks = 0;
        setPosition(lastX, lastY);
        lastX = lastX - 28;
        lastY = lastY - 28;
    }

    /**
     * Scans every slot rather than comparing head and tail. It resets both indices only when all
     * slots hold -1, which happens at the boundary after the last code was popped.
     */
    private boolean queueEmpty() {
        for (int i = 0; i < this.moveQueue.length; i++) {
            if (this.moveQueue[i] != -1) {
                return false;
            }
        }
        this.queueHead = 0;
        this.queueTail = 0;
        return true;
    }

    /**
     * The popped code becomes the heading group, including a 0 stop code. onMoved with flag -1
     * picks the matching walking target. If the head slot already holds -1, the group becomes -1
     * and the target is left unchanged.
     */
    private void popMove() {
        setGroup(this.moveQueue[this.queueHead]);
        onMoved(this.moveQueue[this.queueHead], -1);
        this.lastMove = this.moveQueue[this.queueHead];
        this.moveQueue[this.queueHead] = -1;
        this.queueHead++;
    }

    // Moves: 10 west, 11 east, 12 north, 13 south; 0 marks a stop where the enemy waits.
    private void pushMove(int dir) {
        // There is no bound check here. It relies on each fill starting at index 0 with at most
        // four codes.
        this.moveQueue[this.queueTail] = dir;
        if (this.moveQueue[this.queueTail] == 0) {
            this.waiting = true;
        }
        this.queueTail++;
    }

    /**
     * True only for a non-null sprite of size 2 whose frame is neither 20 nor 100.
     */
    private boolean isPassable(Actor actor) {
        if (actor == null || actor.getSize() != 2 || actor.getFrame() == 20 || actor.getFrame() == 100) {
            return false;
        }
        return true;
    }

    /**
     * A null tile, or any sprite whose target is not 0, counts as clear. A target-0 sprite is
     * clear only at size 0 or 1, so target 0 with size 2 blocks.
     */
    private boolean isClear(Actor actor) {
        if (actor == null || actor.getTarget() != 0) {
            return true;
        }
        if (actor.getSize() != 0 && actor.getSize() != 1) {
            return false;
        }
        return true;
    }

    /**
     * Like isClear but ignores the target: only null, size 0 or size 1 count as open.
     */
    private boolean isOpenTile(Actor actor) {
        if (actor == null || actor.getSize() == 0 || actor.getSize() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Looks along one line from the enemy, with t0 at one tile away up to t3 at four, and reaches
     * bullets[0].range + 1 tiles. It is true when some tile in reach is passable and every nearer
     * tile is open. Example at range 1: t0 null (open) and t1 size 2 with frame 5 gives true. A
     * range outside 0 to 3 always gives false.
     */
    private boolean hasPassableRun(Actor t0, Actor t1, Actor t2, Actor t3) {
        if (GameScreen.bullets[0].range == 0) {
            if (isPassable(t0)) {
                return true;
            }
        } else if (GameScreen.bullets[0].range == 1) {
            if (isPassable(t0) || (isOpenTile(t0) && isPassable(t1))) {
                return true;
            }
        } else if (GameScreen.bullets[0].range == 2) {
            if (isPassable(t0) || (isPassable(t1) && isOpenTile(t0)) || (isPassable(t2) && isOpenTile(t0) && isOpenTile(t1))) {
                return true;
            }
        } else if (GameScreen.bullets[0].range == 3 && (isPassable(t0) || (isPassable(t1) && isOpenTile(t0)) || ((isPassable(t2) && isOpenTile(t0) && isOpenTile(t1)) || (isPassable(t3) && isOpenTile(t2) && isOpenTile(t0) && isOpenTile(t1))))) {
            return true;
        }
        return false;
    }

    /**
     * Works in two passes, each testing west, east, north and south in that order and acting only
     * on the first direction with a passable run. Pass one queues a two-step L into a diagonal
     * tile on the far side from that run, then a 0 stop. If that fails, pass two queues a straight
     * sidestep or retreat followed by a 0 stop. It returns false with nothing queued when no
     * branch fits.
     */
    private boolean planRoute() {
        if (hasPassableRun(this.westTile, this.farWestTile, this.threeWestTile, this.fourWestTile)) {
            // Near the map edges the bounds checks skip a branch, so no planned move leaves the
            // interior. These checks are tileX against 1 and mapWidth-2, and tileY against 2 and
            // mapHeight-2.
            if (this.tileX < GameScreen.mapWidth - 2 && this.tileY > 2) {
                if (isClear(this.northTile) && isClear(this.northEastTile)) {
                    pushMove(12);
                    pushMove(11);
                    pushMove(0);
                    return true;
                } else if (isClear(this.eastTile) && isClear(this.northEastTile)) {
                    pushMove(11);
                    pushMove(12);
                    pushMove(0);
                    return true;
                }
            }
            // The row limit in this check is GameScreen.mapHeight. That is the same value used
            // for every southward bound throughout the planners.
            if (this.tileX < GameScreen.mapWidth - 2 && this.tileY < GameScreen.mapHeight - 2) {
                if (isClear(this.southTile) && isClear(this.southEastTile)) {
                    pushMove(13);
                    pushMove(11);
                    pushMove(0);
                    return true;
                } else if (isClear(this.eastTile) && isClear(this.southEastTile)) {
                    pushMove(11);
                    pushMove(13);
                    pushMove(0);
                    return true;
                }
            }
        } else if (hasPassableRun(this.eastTile, this.farEastTile, this.threeEastTile, this.fourEastTile)) {
            if (this.tileY > 2 && this.tileX > 1) {
                if (isClear(this.westTile) && isClear(this.northWestTile)) {
                    pushMove(10);
                    pushMove(12);
                    pushMove(0);
                    return true;
                } else if (isClear(this.northTile) && isClear(this.northWestTile)) {
                    pushMove(12);
                    pushMove(10);
                    pushMove(0);
                    return true;
                }
            }
            if (this.tileY < GameScreen.mapHeight - 2 && this.tileX > 1) {
                if (isClear(this.southTile) && isClear(this.southWestTile)) {
                    pushMove(13);
                    pushMove(10);
                    pushMove(0);
                    return true;
                } else if (isClear(this.westTile) && isClear(this.southWestTile)) {
                    pushMove(10);
                    pushMove(13);
                    pushMove(0);
                    return true;
                }
            }
        } else if (hasPassableRun(this.northTile, this.farNorthTile, this.threeNorthTile, this.fourNorthTile)) {
            if (this.tileX < GameScreen.mapWidth - 2 && this.tileY < GameScreen.mapHeight - 2) {
                if (isClear(this.eastTile) && isClear(this.southEastTile)) {
                    pushMove(11);
                    pushMove(13);
                    pushMove(0);
                    return true;
                } else if (isClear(this.southTile) && isClear(this.southEastTile)) {
                    pushMove(13);
                    pushMove(11);
                    pushMove(0);
                    return true;
                }
            }
            if (this.tileX > 1 && this.tileY < GameScreen.mapHeight - 2) {
                if (isClear(this.westTile) && isClear(this.southWestTile)) {
                    pushMove(10);
                    pushMove(13);
                    pushMove(0);
                    return true;
                } else if (isClear(this.southTile) && isClear(this.southWestTile)) {
                    pushMove(13);
                    pushMove(10);
                    pushMove(0);
                    return true;
                }
            }
        } else if (hasPassableRun(this.southTile, this.farSouthTile, this.threeSouthTile, this.fourSouthTile)) {
            if (this.tileX < GameScreen.mapWidth - 2 && this.tileY > 2) {
                if (isClear(this.eastTile) && isClear(this.northEastTile)) {
                    pushMove(11);
                    pushMove(12);
                    pushMove(0);
                    return true;
                } else if (isClear(this.northTile) && isClear(this.northEastTile)) {
                    pushMove(12);
                    pushMove(11);
                    pushMove(0);
                    return true;
                }
            }
            if (this.tileX > 1 && this.tileY > 2) {
                if (isClear(this.westTile) && isClear(this.northWestTile)) {
                    pushMove(10);
                    pushMove(12);
                    pushMove(0);
                    return true;
                } else if (isClear(this.northTile) && isClear(this.northWestTile)) {
                    pushMove(12);
                    pushMove(10);
                    pushMove(0);
                    return true;
                }
            }
        }
        // Pass two for a west run tries one step north, then one south, then two steps east, then
        // one step east. Two steps need tileX < mapWidth - 3 so the second step stays inside the
        // same limit as a single step.
        if (hasPassableRun(this.westTile, this.farWestTile, this.threeWestTile, this.fourWestTile)) {
            if (this.tileY > 2 && isClear(this.northTile)) {
                pushMove(12);
                pushMove(0);
                return true;
            } else if (this.tileY < GameScreen.mapHeight - 2 && isClear(this.southTile)) {
                pushMove(13);
                pushMove(0);
                return true;
            } else if (this.tileX < GameScreen.mapWidth - 3 && isClear(this.eastTile) && isClear(this.farEastTile)) {
                pushMove(11);
                pushMove(11);
                pushMove(0);
                return true;
            } else if (this.tileX < GameScreen.mapWidth - 2 && isClear(this.eastTile)) {
                pushMove(11);
                pushMove(0);
                return true;
            }
        } else if (hasPassableRun(this.eastTile, this.farEastTile, this.threeEastTile, this.fourEastTile)) {
            if (this.tileY > 2 && isClear(this.northTile)) {
                pushMove(12);
                pushMove(0);
                return true;
            } else if (this.tileY < GameScreen.mapHeight - 2 && isClear(this.southTile)) {
                pushMove(13);
                pushMove(0);
                return true;
            } else if (this.tileX > 2 && isClear(this.westTile) && isClear(this.farWestTile)) {
                pushMove(10);
                pushMove(10);
                pushMove(0);
                return true;
            } else if (this.tileX > 1 && isClear(this.westTile)) {
                pushMove(10);
                pushMove(0);
                return true;
            }
        } else if (hasPassableRun(this.northTile, this.farNorthTile, this.threeNorthTile, this.fourNorthTile)) {
            if (this.tileX < GameScreen.mapWidth - 2 && isClear(this.eastTile)) {
                pushMove(11);
                pushMove(0);
                return true;
            } else if (this.tileX > 1 && isClear(this.westTile)) {
                pushMove(10);
                pushMove(0);
                return true;
            } else if (this.tileY < GameScreen.mapHeight - 3 && isClear(this.southTile)) {
                pushMove(13);
                pushMove(13);
                pushMove(0);
                return true;
            } else if (this.tileY < GameScreen.mapHeight - 2 && isClear(this.southTile)) {
                pushMove(13);
                pushMove(0);
                return true;
            }
        } else if (hasPassableRun(this.southTile, this.farSouthTile, this.threeSouthTile, this.fourSouthTile)) {
            if (this.tileX < GameScreen.mapWidth - 2 && isClear(this.eastTile)) {
                pushMove(11);
                pushMove(0);
                return true;
            } else if (this.tileX > 1 && isClear(this.westTile)) {
                pushMove(10);
                pushMove(0);
                return true;
            } else if (this.tileY > 3 && isClear(this.northTile) && isClear(this.farNorthTile)) {
                pushMove(12);
                pushMove(12);
                pushMove(0);
                return true;
            } else if (this.tileY > 2 && isClear(this.northTile)) {
                pushMove(12);
                pushMove(0);
                return true;
            }
        }
        return false;
    }

    /**
     * Runs only after planRoute queued nothing. planAdjacent comes first. Otherwise, when a refuge
     * tile is next to the enemy and its own bomb is parked, planLongRoute is tried and a
     * successful route drops the bomb on the current tile before the first move. Every other case
     * falls to planTurn. It returns false only for the planAdjacent path, and updateMovement
     * ignores the result.
     */
    private boolean planMoves() {
        if (planAdjacent()) {
            popMove();
            return false;
        } else if (hasNearbyRefuge()) {
            if (isOffBoard()) {
                if (planLongRoute()) {
                    releaseGhost(Bullet.MODE_TIMED);
                    popMove();
                } else {
                    planTurn();
                    popMove();
                }
            } else {
                planTurn();
                popMove();
            }
        } else {
            planTurn();
            popMove();
        }
        return true;
    }

    /**
     * True for a non-null sprite of size 3 whose target is above 1.
     */
    private boolean isThreat(Actor tile) {
        if (tile != null && tile.getSize() == 3 && tile.getTarget() > 1) {
            return true;
        }
        return false;
    }

    /**
     * Steps toward a threat. A directly adjacent one is checked first, in north, south, east, west
     * order. Failing that, only the first empty orthogonal side in that same order is examined,
     * for a threat two tiles away or diagonal through it. No stop code and no edge checks are used
     * here.
     */
    private boolean planAdjacent() {
        if (isThreat(this.northTile)) {
            pushMove(12);
            return true;
        } else if (isThreat(this.southTile)) {
            pushMove(13);
            return true;
        } else if (isThreat(this.eastTile)) {
            pushMove(11);
            return true;
        } else if (isThreat(this.westTile)) {
            pushMove(10);
            return true;
        } else if (this.northTile == null) {
            if (isThreat(this.farNorthTile)) {
                pushMove(12);
                pushMove(12);
                return true;
            } else if (isThreat(this.northWestTile)) {
                pushMove(12);
                pushMove(10);
                return true;
            } else if (isThreat(this.northEastTile)) {
                pushMove(12);
                pushMove(11);
                return true;
            }
        } else if (this.southTile == null) {
            if (isThreat(this.farSouthTile)) {
                pushMove(13);
                pushMove(13);
                return true;
            } else if (isThreat(this.southWestTile)) {
                pushMove(13);
                pushMove(10);
                return true;
            } else if (isThreat(this.southEastTile)) {
                pushMove(13);
                pushMove(11);
                return true;
            }
        } else if (this.eastTile == null) {
            if (isThreat(this.farEastTile)) {
                pushMove(11);
                pushMove(11);
                return true;
            } else if (isThreat(this.northEastTile)) {
                pushMove(11);
                pushMove(12);
                return true;
            } else if (isThreat(this.southEastTile)) {
                pushMove(11);
                pushMove(13);
                return true;
            }
        } else if (this.westTile == null) {
            if (isThreat(this.farWestTile)) {
                pushMove(10);
                pushMove(10);
                return true;
            } else if (isThreat(this.northWestTile)) {
                pushMove(10);
                pushMove(12);
                return true;
            } else if (isThreat(this.southWestTile)) {
                pushMove(10);
                pushMove(13);
                return true;
            }
        }
        return false;
    }

    /**
     * True for a non-null tile that is a size-3 sprite with frame 5 to 7 and target 0, or any
     * size-0 sprite, or any sprite with frame 20.
     */
    private boolean isRefuge(Actor tile) {
        if (tile != null && ((tile.getSize() == 3 && tile.getFrame() >= 5 && tile.getFrame() <= 7 && tile.getTarget() == 0) || tile.getSize() == 0 || tile.getFrame() == 20)) {
            return true;
        }
        return false;
    }

    /**
     * Only the four orthogonal neighbours are tested.
     */
    private boolean hasNearbyRefuge() {
        if (isRefuge(this.northTile)) {
            return true;
        } else if (isRefuge(this.southTile)) {
            return true;
        } else if (isRefuge(this.eastTile)) {
            return true;
        } else if (isRefuge(this.westTile)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when this enemy's bomb slot is parked at (-500, -500): bullets[4], [5] and
     * [6] for kinds 30, 31 and 32, as in releaseGhost and reserveTile. Any other kind returns false.
     */
    private boolean isOffBoard() {
        // Both coordinates must equal -500. A slot parked on only one axis does not count.
        if (this.kind == 30) {
            if (GameScreen.bullets[4].getX2() != -500 || GameScreen.bullets[4].getY2() != -500) {
                return false;
            }
        } else if (this.kind == 31) {
            if (GameScreen.bullets[5].getX2() != -500 || GameScreen.bullets[5].getY2() != -500) {
                return false;
            }
        } else if (this.kind == 32) {
            if (GameScreen.bullets[6].getX2() != -500 || GameScreen.bullets[6].getY2() != -500) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Queues a route of three moves plus a 0 stop into one of eight tiles two away on one axis and
     * one on the other. Each target has three orderings, and every intermediate and final tile
     * must be clear. Shorter diagonal L moves come next, then two straight steps. Example: at tile
     * (5, 6) with mapWidth 15, the first block needs 5 < 12 and 6 > 2, and clear east, farEast and
     * eastNorth tiles queue E, E, N, ending at (7, 5).
     */
    private boolean planLongRoute() {
        if (this.tileX < GameScreen.mapWidth - 3 && this.tileY > 2) {
            if (isClear(this.eastTile) && isClear(this.farEastTile) && isClear(this.eastNorthTile)) {
                pushMove(11);
                pushMove(11);
                pushMove(12);
                pushMove(0);
                return true;
            } else if (isClear(this.eastTile) && isClear(this.northEastTile) && isClear(this.eastNorthTile)) {
                pushMove(11);
                pushMove(12);
                pushMove(11);
                pushMove(0);
                return true;
            } else if (isClear(this.northTile) && isClear(this.northEastTile) && isClear(this.eastNorthTile)) {
                pushMove(12);
                pushMove(11);
                pushMove(11);
                pushMove(0);
                return true;
            }
        }
        // This target is (tileX+1, tileY-2), so the row check tightens to tileY > 3 for the two
        // north steps.
        if (this.tileX < GameScreen.mapWidth - 2 && this.tileY > 3) {
            if (isClear(this.northTile) && isClear(this.farNorthTile) && isClear(this.northEastFar)) {
                pushMove(12);
                pushMove(12);
                pushMove(11);
                pushMove(0);
                return true;
            } else if (isClear(this.northTile) && isClear(this.northEastTile) && isClear(this.northEastFar)) {
                pushMove(12);
                pushMove(11);
                pushMove(12);
                pushMove(0);
                return true;
            } else if (isClear(this.eastTile) && isClear(this.northEastTile) && isClear(this.northEastFar)) {
                pushMove(11);
                pushMove(12);
                pushMove(12);
                pushMove(0);
                return true;
            }
        }
        if (this.tileX > 2 && this.tileY > 2) {
            if (isClear(this.westTile) && isClear(this.farWestTile) && isClear(this.westNorthTile)) {
                pushMove(10);
                pushMove(10);
                pushMove(12);
                pushMove(0);
                return true;
            } else if (isClear(this.westTile) && isClear(this.northWestTile) && isClear(this.westNorthTile)) {
                pushMove(10);
                pushMove(12);
                pushMove(10);
                pushMove(0);
                return true;
            } else if (isClear(this.northTile) && isClear(this.northWestTile) && isClear(this.westNorthTile)) {
                pushMove(12);
                pushMove(10);
                pushMove(10);
                pushMove(0);
                return true;
            }
        }
        if (this.tileX > 1 && this.tileY > 3) {
            if (isClear(this.westTile) && isClear(this.northWestTile) && isClear(this.northWestFar)) {
                pushMove(10);
                pushMove(12);
                pushMove(12);
                pushMove(0);
                return true;
            } else if (isClear(this.northTile) && isClear(this.northWestTile) && isClear(this.northWestFar)) {
                pushMove(12);
                pushMove(10);
                pushMove(12);
                pushMove(0);
                return true;
            } else if (isClear(this.northTile) && isClear(this.farNorthTile) && isClear(this.northWestFar)) {
                pushMove(12);
                pushMove(12);
                pushMove(10);
                pushMove(0);
                return true;
            }
        }
        if (this.tileX > 2 && this.tileY < GameScreen.mapHeight - 2) {
            if (isClear(this.westTile) && isClear(this.farWestTile) && isClear(this.westSouthTile)) {
                pushMove(10);
                pushMove(10);
                pushMove(13);
                pushMove(0);
                return true;
            } else if (isClear(this.westTile) && isClear(this.southWestTile) && isClear(this.westSouthTile)) {
                pushMove(10);
                pushMove(13);
                pushMove(10);
                pushMove(0);
                return true;
            } else if (isClear(this.southTile) && isClear(this.southWestTile) && isClear(this.westSouthTile)) {
                pushMove(13);
                pushMove(10);
                pushMove(10);
                pushMove(0);
                return true;
            }
        }
        if (this.tileX > 1 && this.tileY < GameScreen.mapHeight - 3) {
            if (isClear(this.westTile) && isClear(this.southWestTile) && isClear(this.southWestFar)) {
                pushMove(10);
                pushMove(13);
                pushMove(13);
                pushMove(0);
                return true;
            } else if (isClear(this.southTile) && isClear(this.southWestTile) && isClear(this.southWestFar)) {
                pushMove(13);
                pushMove(10);
                pushMove(13);
                pushMove(0);
                return true;
            } else if (isClear(this.southTile) && isClear(this.farSouthTile) && isClear(this.southWestFar)) {
                pushMove(13);
                pushMove(13);
                pushMove(10);
                pushMove(0);
                return true;
            }
        }
        if (this.tileX < GameScreen.mapWidth - 2 && this.tileY < GameScreen.mapHeight - 3) {
            if (isClear(this.southTile) && isClear(this.southEastTile) && isClear(this.southEastFar)) {
                pushMove(13);
                pushMove(11);
                pushMove(13);
                pushMove(0);
                return true;
            } else if (isClear(this.southTile) && isClear(this.farSouthTile) && isClear(this.southEastFar)) {
                pushMove(13);
                pushMove(13);
                pushMove(11);
                pushMove(0);
                return true;
            } else if (isClear(this.eastTile) && isClear(this.southEastTile) && isClear(this.southEastFar)) {
                pushMove(11);
                pushMove(13);
                pushMove(13);
                pushMove(0);
                return true;
            }
        }
        if (this.tileX < GameScreen.mapWidth - 3 && this.tileY < GameScreen.mapHeight - 2) {
            if (isClear(this.eastTile) && isClear(this.farEastTile) && isClear(this.eastSouthTile)) {
                pushMove(11);
                pushMove(11);
                pushMove(13);
                pushMove(0);
                return true;
            } else if (isClear(this.eastTile) && isClear(this.southEastTile) && isClear(this.eastSouthTile)) {
                pushMove(11);
                pushMove(13);
                pushMove(11);
                pushMove(0);
                return true;
            } else if (isClear(this.southTile) && isClear(this.southEastTile) && isClear(this.eastSouthTile)) {
                pushMove(13);
                pushMove(11);
                pushMove(11);
                pushMove(0);
                return true;
            }
        }
        // Two-step diagonal fallbacks, tried east, west, north, then south as the first step.
        if (this.tileX < GameScreen.mapWidth - 2 && isClear(this.eastTile)) {
            if (this.tileY > 2 && isClear(this.northEastTile)) {
                pushMove(11);
                pushMove(12);
                pushMove(0);
                return true;
            } else if (this.tileY < GameScreen.mapHeight - 2 && isClear(this.southEastTile)) {
                pushMove(11);
                pushMove(13);
                pushMove(0);
                return true;
            }
        }
        if (this.tileX > 1 && isClear(this.westTile)) {
            if (this.tileY > 2 && isClear(this.northWestTile)) {
                pushMove(10);
                pushMove(12);
                pushMove(0);
                return true;
            } else if (this.tileY < GameScreen.mapHeight - 2 && isClear(this.southWestTile)) {
                pushMove(10);
                pushMove(13);
                pushMove(0);
                return true;
            }
        }
        if (this.tileY > 2 && isClear(this.northTile)) {
            if (this.tileX > 1 && isClear(this.northWestTile)) {
                pushMove(12);
                pushMove(10);
                pushMove(0);
                return true;
            } else if (this.tileX < GameScreen.mapWidth - 2 && isClear(this.northEastTile)) {
                pushMove(12);
                pushMove(11);
                pushMove(0);
                return true;
            }
        }
        if (this.tileY < GameScreen.mapHeight - 2 && isClear(this.southTile)) {
            if (this.tileX > 1 && isClear(this.southWestTile)) {
                pushMove(13);
                pushMove(10);
                pushMove(0);
                return true;
            } else if (this.tileX < GameScreen.mapWidth - 2 && isClear(this.southEastTile)) {
                pushMove(13);
                pushMove(11);
                pushMove(0);
                return true;
            }
        }
        // The last resort is two straight steps, with both tiles on the line clear and the tighter
        // edge limit.
        if (this.tileX < GameScreen.mapWidth - 3 && isClear(this.farEastTile) && isClear(this.eastTile)) {
            pushMove(11);
            pushMove(11);
            pushMove(0);
            return true;
        } else if (this.tileX > 2 && isClear(this.farWestTile) && isClear(this.westTile)) {
            pushMove(10);
            pushMove(10);
            pushMove(0);
            return true;
        } else if (this.tileY > 3 && isClear(this.farNorthTile) && isClear(this.northTile)) {
            pushMove(12);
            pushMove(12);
            pushMove(0);
            return true;
        } else if (this.tileY < GameScreen.mapHeight - 3 && isClear(this.farSouthTile) && isClear(this.southTile)) {
            pushMove(13);
            pushMove(13);
            pushMove(0);
            return true;
        }
        return false;
    }

    // Places this enemy's bomb on its current tile unless it is already out or was last dropped here.
    private void releaseGhost(int type) {
        // Any other kind falls back to slot 0.
        int bulletIdx = 0;
        if (this.kind == 30) {
            bulletIdx = 4;
        } else if (this.kind == 31) {
            bulletIdx = 5;
        } else if (this.kind == 32) {
            bulletIdx = 6;
        }
        // A drop happens only when this bomb slot is parked off-board and the tile differs from
        // the last one recorded in the shared lastCell. All enemies share that record, so two
        // enemies cannot drop bombs on the same tile one after another.
        if (GameScreen.bullets[bulletIdx].getX2() == -500 && GameScreen.bullets[bulletIdx].getY2() == -500 && (Bullet.lastCell[0] != this.tileX || Bullet.lastCell[1] != this.tileY)) {
            Bullet.lastCell[0] = this.tileX;
            Bullet.lastCell[1] = this.tileY;
            GameScreen.bullets[bulletIdx].setTarget(0);
            // The bomb is centred on the tile. For example, tile (3, 4) becomes pixel (98, 126).
            GameScreen.bullets[bulletIdx].setPosition(this.tileX * 28 + 14, this.tileY * 28 + 14);
            GameScreen.bullets[bulletIdx].bombCount = 4;
            GameScreen.bullets[bulletIdx].timer = 0;
            GameScreen.bullets[bulletIdx].fuseMode = type;
        }
    }

    /**
     * Aims at the player's tile without a stop code. When the player shares a row or column and
     * the tile toward them is not clear, it queues a two-move detour around it. Otherwise it takes
     * one step into an empty tile toward the player, checking north, south, east, then west.
     * Failing that, it steps into any empty side, or into a size-3 sprite with nonzero target, in
     * north, east, south, west order. It returns false with nothing queued when no case fits.
     */
    private boolean planTurn() {
        if (this.playerTileY == this.tileY && this.playerTileX != this.tileX) {
            // Player to the east behind a non-clear tile: the detour via south is tried before the
            // detour via north.
            if (this.playerTileX > this.tileX && !isClear(this.eastTile)) {
                if (this.tileY < GameScreen.mapHeight - 2 && isClear(this.southTile) && this.tileX < GameScreen.mapWidth - 2 && isClear(this.southEastTile)) {
                    pushMove(13);
                    pushMove(11);
                    return true;
                }
                if (this.tileY > 2 && isClear(this.northTile) && this.tileX < GameScreen.mapWidth - 2 && isClear(this.northEastTile)) {
                    pushMove(12);
                    pushMove(11);
                    return true;
                }
            }
            // Player to the west: the detour via north is tried before the detour via south.
            if (this.playerTileX < this.tileX && !isClear(this.westTile)) {
                if (this.tileY > 2 && isClear(this.northTile) && this.tileX > 1 && isClear(this.northWestTile)) {
                    pushMove(12);
                    pushMove(10);
                    return true;
                }
                if (this.tileY < GameScreen.mapHeight - 2 && isClear(this.southTile) && this.tileX > 1 && isClear(this.southWestTile)) {
                    pushMove(13);
                    pushMove(10);
                    return true;
                }
            }
        }
        if (this.playerTileX == this.tileX && this.playerTileY != this.tileY) {
            // Player to the south: the detour via east is tried before the detour via west.
            if (this.playerTileY > this.tileY && !isClear(this.southTile)) {
                if (this.tileX < GameScreen.mapWidth - 2 && isClear(this.eastTile) && this.tileX < GameScreen.mapWidth - 2 && isClear(this.southEastTile)) {
                    pushMove(11);
                    pushMove(13);
                    return true;
                }
                if (this.tileX > 1 && isClear(this.westTile) && isClear(this.southWestTile)) {
                    pushMove(10);
                    pushMove(13);
                    return true;
                }
            }
            if (this.playerTileY < this.tileY && !isClear(this.northTile)) {
                if (this.tileX > 1 && isClear(this.westTile) && this.tileX > 1 && isClear(this.northWestTile)) {
                    pushMove(10);
                    pushMove(12);
                    return true;
                }
                if (this.tileX < GameScreen.mapWidth - 2 && isClear(this.eastTile) && this.tileX < GameScreen.mapWidth - 2 && isClear(this.northEastTile)) {
                    pushMove(11);
                    pushMove(12);
                    return true;
                }
            }
        }
        if (this.playerTileX != this.tileX || this.playerTileY != this.tileY) {
            if (this.playerTileY < this.tileY && this.northTile == null && this.tileY > 2) {
                pushMove(12);
                return true;
            }
            if (this.playerTileY > this.tileY && this.southTile == null && this.tileY < GameScreen.mapHeight - 2) {
                pushMove(13);
                return true;
            }
            if (this.playerTileX > this.tileX && this.eastTile == null && this.tileX < GameScreen.mapWidth - 2) {
                pushMove(11);
                return true;
            }
            // The west guard compares tileX with 0, whereas the other directions use the interior
            // limits.
            if (this.playerTileX < this.tileX && this.westTile == null && this.tileX != 0) {
                pushMove(10);
                return true;
            }
        }
        if (this.northTile == null && this.tileY > 2 || this.northTile != null && this.northTile.getSize() == 3 && this.northTile.getTarget() != 0) {
            pushMove(12);
            return true;
        }
        if (this.eastTile == null && this.tileX < GameScreen.mapWidth - 2 || this.eastTile != null && this.eastTile.getSize() == 3 && this.eastTile.getTarget() != 0) {
            pushMove(11);
            return true;
        }
        if (this.southTile == null && this.tileY < GameScreen.mapHeight - 2 || this.southTile != null && this.southTile.getSize() == 3 && this.southTile.getTarget() != 0) {
            pushMove(13);
            return true;
        }
        if (this.westTile == null && this.tileX != 0 || this.westTile != null && this.westTile.getSize() == 3 && this.westTile.getTarget() != 0) {
            pushMove(10);
            return true;
        }
        return false;
    }

    /**
     * Twenty lookups are always repeated, and four or eight more are added when bullets[0].range
     * is 2 or 3. Each lookup uses tileX/tileY, so those must be updated first, as updateMovement
     * does.
     */
    public void refreshNeighbors() {
        this.westTile = GameScreen.stage.findVisibleSprite(this.tileX - 1, this.tileY);
        this.eastTile = GameScreen.stage.findVisibleSprite(this.tileX + 1, this.tileY);
        this.northTile = GameScreen.stage.findVisibleSprite(this.tileX, this.tileY - 1);
        this.southTile = GameScreen.stage.findVisibleSprite(this.tileX, this.tileY + 1);
        this.northEastTile = GameScreen.stage.findVisibleSprite(this.tileX + 1, this.tileY - 1);
        this.southEastTile = GameScreen.stage.findVisibleSprite(this.tileX + 1, this.tileY + 1);
        this.northWestTile = GameScreen.stage.findVisibleSprite(this.tileX - 1, this.tileY - 1);
        this.southWestTile = GameScreen.stage.findVisibleSprite(this.tileX - 1, this.tileY + 1);
        this.farEastTile = GameScreen.stage.findVisibleSprite(this.tileX + 2, this.tileY);
        this.farWestTile = GameScreen.stage.findVisibleSprite(this.tileX - 2, this.tileY);
        this.farNorthTile = GameScreen.stage.findVisibleSprite(this.tileX, this.tileY - 2);
        this.farSouthTile = GameScreen.stage.findVisibleSprite(this.tileX, this.tileY + 2);
        this.northEastFar = GameScreen.stage.findVisibleSprite(this.tileX + 1, this.tileY - 2);
        this.northWestFar = GameScreen.stage.findVisibleSprite(this.tileX - 1, this.tileY - 2);
        this.southEastFar = GameScreen.stage.findVisibleSprite(this.tileX + 1, this.tileY + 2);
        this.southWestFar = GameScreen.stage.findVisibleSprite(this.tileX - 1, this.tileY + 2);
        this.westNorthTile = GameScreen.stage.findVisibleSprite(this.tileX - 2, this.tileY - 1);
        this.westSouthTile = GameScreen.stage.findVisibleSprite(this.tileX - 2, this.tileY + 1);
        this.eastNorthTile = GameScreen.stage.findVisibleSprite(this.tileX + 2, this.tileY - 1);
        this.eastSouthTile = GameScreen.stage.findVisibleSprite(this.tileX + 2, this.tileY + 1);
        // Lookups three tiles out are needed at range 2, and four tiles out at range 3, because
        // hasPassableRun reaches range + 1 tiles.
        if (GameScreen.bullets[0].range == 2) {
            this.threeWestTile = GameScreen.stage.findVisibleSprite(this.tileX - 3, this.tileY);
            this.threeEastTile = GameScreen.stage.findVisibleSprite(this.tileX + 3, this.tileY);
            this.threeSouthTile = GameScreen.stage.findVisibleSprite(this.tileX, this.tileY + 3);
            this.threeNorthTile = GameScreen.stage.findVisibleSprite(this.tileX, this.tileY - 3);
        } else if (GameScreen.bullets[0].range == 3) {
            this.threeWestTile = GameScreen.stage.findVisibleSprite(this.tileX - 3, this.tileY);
            this.fourWestTile = GameScreen.stage.findVisibleSprite(this.tileX - 4, this.tileY);
            this.threeEastTile = GameScreen.stage.findVisibleSprite(this.tileX + 3, this.tileY);
            this.fourEastTile = GameScreen.stage.findVisibleSprite(this.tileX + 4, this.tileY);
            this.threeSouthTile = GameScreen.stage.findVisibleSprite(this.tileX, this.tileY + 3);
            this.fourSouthTile = GameScreen.stage.findVisibleSprite(this.tileX, this.tileY + 4);
            this.threeNorthTile = GameScreen.stage.findVisibleSprite(this.tileX, this.tileY - 3);
            this.fourNorthTile = GameScreen.stage.findVisibleSprite(this.tileX, this.tileY - 4);
        }
    }

    /**
     * Runs once per placement of this enemy's bomb. Once the bomb is placed, not moving, and on a
     * tile shared by neither the enemy nor the player, its tile is passed to markTiles as both
     * corners and moving is set true, so later frames skip this.
     */
    public void reserveTile() {
        int bulletIdx = 0;
        if (this.kind == 30) {
            bulletIdx = 4;
        } else if (this.kind == 31) {
            bulletIdx = 5;
        } else if (this.kind == 32) {
            bulletIdx = 6;
        }
        // Both coordinates must differ from -500 for the bomb to count as placed.
        if (GameScreen.bullets[bulletIdx].getX2() != -500 && GameScreen.bullets[bulletIdx].getY2() != -500 && !GameScreen.bullets[bulletIdx].moving && ((getX2() / 28 != GameScreen.bullets[bulletIdx].getX2() / 28 || getY2() / 28 != GameScreen.bullets[bulletIdx].getY2() / 28) && (GameScreen.player.getX2() / 28 != GameScreen.bullets[bulletIdx].getX2() / 28 || GameScreen.player.getY2() / 28 != GameScreen.bullets[bulletIdx].getY2() / 28))) {
            GameScreen.stage.markTiles(GameScreen.bullets[bulletIdx].getX2() / 28, GameScreen.bullets[bulletIdx].getY2() / 28, GameScreen.bullets[bulletIdx].getX2() / 28, GameScreen.bullets[bulletIdx].getY2() / 28);
            GameScreen.bullets[bulletIdx].moving = true;
        }
    }

    /**
     * For every bullet slot, checks each non-null blast arm: the enemy either shares the arm's
     * tile or lies 1 to range+1 tiles beyond it in that arm's direction. The first match calls
     * triggerAlert and returns true. Because triggerAlert can leave state 0, updateMovement
     * normally stops calling this afterwards.
     */
    public boolean checkEncounter() {
        for (int i = 0; i < GameScreen.bullets.length; i++) {
            if ((GameScreen.bullets[i].rightBomb != null && GameScreen.bullets[i].rightBomb.getX2() / 28 == getX2() / 28 && GameScreen.bullets[i].rightBomb.getY2() / 28 == getY2() / 28) || ((GameScreen.bullets[i].downBomb != null && GameScreen.bullets[i].downBomb.getX2() / 28 == getX2() / 28 && GameScreen.bullets[i].downBomb.getY2() / 28 == getY2() / 28) || ((GameScreen.bullets[i].leftBomb != null && GameScreen.bullets[i].leftBomb.getX2() / 28 == getX2() / 28 && GameScreen.bullets[i].leftBomb.getY2() / 28 == getY2() / 28) || (GameScreen.bullets[i].upBomb != null && GameScreen.bullets[i].upBomb.getX2() / 28 == getX2() / 28 && GameScreen.bullets[i].upBomb.getY2() / 28 == getY2() / 28)))) {
                triggerAlert();
                return true;
            }
            // The loop bound range + 2 covers distances 1 to range + 1. For range 1 that means one
            // and two tiles past the arm.
            for (int dist = 1; dist < GameScreen.bullets[i].range + 2; dist++) {
                if (GameScreen.bullets[i].rightBomb != null && GameScreen.bullets[i].rightBomb.getX2() / 28 + dist == getX2() / 28 && GameScreen.bullets[i].rightBomb.getY2() / 28 == getY2() / 28) {
                    triggerAlert();
                    return true;
                }
                // leftBomb and upBomb subtract the distance, so they match enemies to the west and
                // north of those arms.
                if (GameScreen.bullets[i].leftBomb != null && GameScreen.bullets[i].leftBomb.getX2() / 28 - dist == getX2() / 28 && GameScreen.bullets[i].leftBomb.getY2() / 28 == getY2() / 28) {
                    triggerAlert();
                    return true;
                }
                if (GameScreen.bullets[i].upBomb != null && GameScreen.bullets[i].upBomb.getX2() / 28 == getX2() / 28 && GameScreen.bullets[i].upBomb.getY2() / 28 - dist == getY2() / 28) {
                    triggerAlert();
                    return true;
                }
                if (GameScreen.bullets[i].downBomb != null && GameScreen.bullets[i].downBomb.getX2() / 28 == getX2() / 28 && GameScreen.bullets[i].downBomb.getY2() / 28 + dist == getY2() / 28) {
                    triggerAlert();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With the bubble showing, a blast only sets bubbleTimer to 185, and updateBubble hides the
     * bubble 16 frames later. A frightened enemy without a bubble shows target 13 and enters state
     * 6. Any other enemy shows target 8 and enters state 1.
     */
    private void triggerAlert() {
        if (this.bubbleShown) {
            this.bubbleTimer = 185;
        } else if (this.frightened) {
            if (this.bubbleShown) {
                this.bubbleTimer = 185;
            } else {
                setTarget(13);
                state = 6;
            }
        } else if (!this.bubbleShown && !this.frightened) {
            setTarget(8);
            state = 1;
        }
    }

    /**
     * Faces the walking sprite of the heading, as onMoved does.
     */
    public void onSpawn() {
        if (getGroup() == 10) {
            setTarget(2);
        } else if (getGroup() == 11) {
            setTarget(3);
        } else if (getGroup() == 12) {
            setTarget(0);
        } else if (getGroup() == 13) {
            setTarget(1);
        }
    }

    /**
     * In frightened mode, targets 14 to 17 are used whatever the flag. Otherwise flag -1 gives 0
     * to 3 and flag -2 gives 4 to 7. Codes outside 10 to 13, such as the 0 stop or -1, leave the
     * target unchanged.
     */
    public void onMoved(int dir, int flag) {
        if (this.frightened) {
            if (dir == 10) {
                setTarget(16);
            } else if (dir == 11) {
                setTarget(17);
            } else if (dir == 12) {
                setTarget(14);
            } else if (dir == 13) {
                setTarget(15);
            }
        } else if (flag == -1) {
            if (dir == 10) {
                setTarget(2);
            } else if (dir == 11) {
                setTarget(3);
            } else if (dir == 12) {
                setTarget(0);
            } else if (dir == 13) {
                setTarget(1);
            }
        } else if (flag == -2) {
            if (dir == 10) {
                setTarget(6);
            } else if (dir == 11) {
                setTarget(7);
            } else if (dir == 12) {
                setTarget(4);
            } else if (dir == 13) {
                setTarget(5);
            }
        }
    }
}
