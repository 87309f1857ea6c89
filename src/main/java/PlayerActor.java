/*
 * A pushable block that the player sprite, GameScreen.player, moves one 28-pixel cell at a time.
 * Each frame render calls paint, which runs the collision check against the player, then the push
 * state machine in updateMovement, then tryFeed and checkGoal in that order. Direction -1 means
 * idle and -2 means a push is under way, while the group holds the push direction code (10 left,
 * 11 right, 12 up, 13 down) matching the player's own group. A push unmarks the block's cell and
 * slows the player to step 3; arrival marks the new cell and restores the player's speed.
 */
import javax.microedition.lcdui.Graphics;

public class PlayerActor extends Actor
{
    /**
     * Pixel position at push start; the push ends when the distance from it equals cellSize.
     */
    int savedX;
    int savedY;
    int cellSize;
    /**
     * Counts updateMovement calls; every 30th sets pushReady, which then stays true until a push
     * completes while the count keeps running.
     */
    int moveTimer;
    boolean pushReady;
    public int pushPower;
    public boolean hasPendingFeed;
    /**
     * Sprite found in the destination cell when a push starts; tryFeed removes it once this block
     * stands in the same cell.
     */
    Actor pendingTarget;
	
    public PlayerActor(int fmt, int midSize, int bigSize, int tileX, int tileY, TileMap map) {
        super(true, fmt, midSize, bigSize, tileX, tileY, map);
    	savedX = 0;
        savedY = 0;
        setFrame(midSize);
        cellSize = 28;
        moveTimer = 0;
        pushReady =false;
        pushPower = 20;
        hasPendingFeed = false;
        // Step 4 divides the 28-pixel cell exactly, so a push ends after 7 moves with the
        // travelled distance equal to cellSize.
        setStepSize(4);
    }
    
    /**
     * While the player moves in one of the four directions and this block shows sequence 0, only
     * the player's distance decides: close enough in the move direction pushes the player back one
     * step, possibly nudged by checkPushDown or checkPushSide, and returns false, otherwise true.
     * The map tile test runs only when none of these apply.
     */
    public boolean isBlocked(int tileX, int tileY) {
    	int selfX = getX2();
        int selfY = getY2();
        int actorX = GameScreen.player.getX2();
        int actorY = GameScreen.player.getY2();
        
        // Push right-left(11)(to the right)
        if (GameScreen.player.getGroup() == 11 && getTarget() == 0) {
            // e.g. block at x 84 and player at x 64 moving right: 84 - 64 = 20 lies between 14 and
            // 24, so with step 4 the player is set back to x 60.
            if ((selfX - actorX < 24) && (selfX - actorX > 14) && (actorY - selfY > -20) && (actorY - selfY < 28)) {
            	GameScreen.player.setPosition(actorX - GameScreen.player.getStepSize(), actorY);
                checkPushDown(selfX, selfY, actorX, actorY);
                return false;
            }
            return true;
        }
    	//push left-right(10)
        if (GameScreen.player.getGroup() == 10 && getTarget() == 0) {
            if ((actorX - selfX < 24) && (actorX - selfX > 14) && (actorY - selfY > -20) && (actorY - selfY < 28)) {
            	GameScreen.player.setPosition(actorX + GameScreen.player.getStepSize(), actorY);
                checkPushDown(selfX, selfY, actorX, actorY);
                return false;
            }
            return true;
        }
    	//push down-up(13)
        if (GameScreen.player.getGroup() == 13 && getTarget() == 0) {
            if ((selfY - actorY < 20) && (selfY - actorY > 14) && (selfX - actorX < 24) && (selfX - actorX > -24)) {
            	GameScreen.player.setPosition(actorX, actorY - GameScreen.player.getStepSize());
                checkPushSide(selfX, selfY, actorX, actorY);
                return false;
            }
            return true;
        }
        //push up-down(12)
        if (GameScreen.player.getGroup() == 12 && getTarget() == 0) {
            if ((actorY - selfY < 28) && (actorY - selfY > 14) && (actorX - selfX < 24) && (actorX - selfX > -24)) {
                GameScreen.player.setPosition(actorX, actorY + GameScreen.player.getStepSize());
                checkPushSide(selfX, selfY, actorX, actorY);
                return false;
            }
            return true;
        }
        
        // A tile value above -1 counts as blocked; on any other tile the block goes idle with
        // direction -1.
        if (GameScreen.stage.getTile(tileX, tileY) > -1) {
            return true;
        }
        setDirection(-1);
        return false;
    }

    public void paint(Graphics g) {
        int posX = getX2();
        int posY = getY2();
        // The result is discarded; the call runs for its effect on the player's position, using
        // the block's own 28-pixel cell.
        isBlocked(posX / 28, posY / 28);
        
        updateMovement();
        tryFeed();
        checkGoal();
    }

    public void moveDirection(int offset) {
        // doApply true makes tryMove refuse any step that would reach or pass the board edge.
        tryMove(offset, false, true);
    }

    /**
     * Called by tryMove when its probe is refused: the block goes idle and marks its own cell
     * again.
     */
    public void setActive(boolean active) {
        setDirection(-1);
        GameScreen.stage.markTiles(getX2() / cellSize, getY2() / cellSize, getX2() / cellSize, getY2() / cellSize);
    }

    public void onSpawn() {
    }

    public void onMoved(int group, int direction) {
    }

	/**
	 * A destination counts as free when no visible sprite is there, or the sprite there has size 3
	 * and a sequence other than 0.
	 */
	private boolean isFree(Actor li) {  // can push over who
        return (li == null || (li.getSize() == 3 && li.getTarget() != 0)) ? true : false;
    }

    public void tryFeed() {
        // The sprite must have size 3, a frame from 5 to 7, a sequence other than 0 and 1, and
        // share this block's 28-pixel cell, so removal waits until the block has been carried into
        // that cell.
        if (pendingTarget != null && pendingTarget.getSize() == 3 && pendingTarget.getFrame() >= 5 && pendingTarget.getFrame() <= 7 && pendingTarget.getTarget() != 0 && pendingTarget.getTarget() != 1 && (getX2() / 28 == pendingTarget.getX2() / 28 && (getY2() / 28 == pendingTarget.getY2() / 28))) {
        	GameScreen.stage.removeSpriteAt(3, pendingTarget.getFrame(), pendingTarget.getX2() / 28, pendingTarget.getY2() / 28);
            pendingTarget = null;
        }
    }
    
    public void checkGoal() {
        // Sequence 1 with done marked takes the block off the board: its cell is unmarked,
        // removeSpriteAt is called with 2 and 20 for that cell, and the block is parked at -500,
        // -500, outside every cell.
        if (getTarget() == 1 && isDone()) {
            GameScreen.stage.unmarkTiles(getX2() / 28, getY2() / 28, getX2() / 28, getY2() / 28);
            GameScreen.stage.removeSpriteAt(2, 20, getX2() / 28, getY2() / 28);
            setPosition(-500, -500);
        }
    }

    public void updateMovement() {
        int actorX = GameScreen.player.getX2();
        int actorY = GameScreen.player.getY2();
        int selfX = getX2();
		int selfY = getY2();
        // Hero speed above 4 widens the push reach by the difference, e.g. speed 6 adds 2 pixels.
        int fixed = GameScreen.player.speed - 4;  // push number
        
        moveTimer++;
        if (moveTimer == 30) {
            pushReady = true;
            moveTimer = 0;
        }

    	//actor can push down-up-right-left
        if (getDirection() == -1) {  // without command
            // Player below the block moving up, within 8 pixels sideways and 17 to 30 + fixed
            // below; e.g. with speed 4, fixed is 0, so a block at y 84 and a player at y 105 give
            // a gap of 21 and the push is tried.
            if ((actorX - selfX <= 8) && (actorX - selfX >= -8) && (actorY - selfY >= 17) && (actorY - selfY <= 30 + fixed) && GameScreen.player.getGroup() == 12 && pushReady) {  // actor up
                setGroup(12);
                savedX = getX2();
                savedY = getY2();
                // Only a free and passable target starts the push; otherwise the group is set but
                // direction stays -1 and the test repeats next frame.
                if (isFree(GameScreen.stage.findVisibleSprite(savedX / cellSize, savedY / cellSize - 1)) && GameScreen.stage.isPassable(savedX / cellSize, savedY / cellSize - 1)) {
                	GameScreen.stage.unmarkTiles(savedX / cellSize, savedY / cellSize, savedX / cellSize, savedY / cellSize);
                	GameScreen.player.setStepSize(3);
                    // Taken before the block moves, so tryFeed can later match it against the
                    // block's new cell.
                    pendingTarget = GameScreen.stage.findVisibleSprite(getX2() / 28, getY2() / 28 - 1);
                    setDirection(-2);
                }
            }
            if ((actorX - selfX <= 8) && (actorX - selfX >= -8) && (actorY - selfY < -15) && (actorY - selfY >= -24 - fixed) && GameScreen.player.getGroup() == 13 && pushReady) {  // actor down
                setGroup(13);
                savedX = getX2();
                savedY = getY2();
                if (isFree(GameScreen.stage.findVisibleSprite(savedX / cellSize, savedY / cellSize + 1)) && GameScreen.stage.isPassable(savedX / cellSize, savedY / cellSize + 1)) {
                	GameScreen.stage.unmarkTiles(savedX / cellSize, savedY / cellSize, savedX / cellSize, savedY / cellSize);
                	GameScreen.player.setStepSize(3);
                    pendingTarget = GameScreen.stage.findVisibleSprite(getX2() / 28, getY2() / 28 + 1);
                    setDirection(-2);
                }
            }
            // Right pushes are not started from column 14 and left pushes not from column 0. The
            // player's group can equal only one direction code, so at most one of these four tests
            // starts a push per frame.
            if ((getX2() / 28 != 14) && (selfX - actorX < 28 + fixed) && (selfX - actorX > 22) && (selfY - actorY < 8) && (selfY - actorY > -7) && GameScreen.player.getGroup() == 11 && pushReady) {  // actor right
                setGroup(11);
                savedX = getX2();
                savedY = getY2();
                if (isFree(GameScreen.stage.findVisibleSprite(savedX / cellSize + 1, savedY / cellSize)) && GameScreen.stage.isPassable(savedX / cellSize + 1, savedY / cellSize)) {
                	GameScreen.stage.unmarkTiles(savedX / cellSize, savedY / cellSize, savedX / cellSize, savedY / cellSize);
                	GameScreen.player.setStepSize(3);
                    pendingTarget = GameScreen.stage.findVisibleSprite(getX2() / 28 + 1, getY2() / 28);
                    setDirection(-2);
                }
            }
            if ((getX2() / 28 != 0) && (selfX - actorX > -28 - fixed) && (selfX - actorX < -22) && (selfY - actorY < 8) && (selfY - actorY > -7) && GameScreen.player.getGroup() == 10 && pushReady) {  // actor left
                setGroup(10);
                savedX = getX2();
                savedY = getY2();
                if (isFree(GameScreen.stage.findVisibleSprite(savedX / cellSize - 1, savedY / cellSize)) && GameScreen.stage.isPassable(savedX / cellSize - 1, savedY / cellSize)) {
                	GameScreen.stage.unmarkTiles(savedX / cellSize, savedY / cellSize, savedX / cellSize, savedY / cellSize);
                	GameScreen.player.setStepSize(3);
                    pendingTarget = GameScreen.stage.findVisibleSprite(getX2() / 28 - 1, getY2() / 28);
                    setDirection(-2);
                }
            }
        }
    	// The push ends once the block has travelled exactly one cell of 28 pixels; the cell is
    	// then marked and the hero's step size goes back to its speed.
    	if (getDirection() == -2) {
            if (getGroup() == 12) {
                moveDirection(12);
                // savedY minus the current y grows by 4 on each move and equals 28 after 7 of
                // them, ending the upward push.
                if (savedY - getY2() == cellSize) {
                	GameScreen.stage.markTiles(getX2() / cellSize, getY2() / cellSize, getX2() / cellSize, getY2() / cellSize);
                    setDirection(-1);
                	// The player's step goes back to its speed and pushReady is cleared, so the
                	// next push waits for the timer's next 30th tick.
                	GameScreen.player.setStepSize(GameScreen.player.speed);
                    pushReady = false;
                }
            }
            if (getGroup() == 13) {
                moveDirection(13);
                if (savedY - getY2() == -cellSize) {
                	GameScreen.stage.markTiles(getX2() / cellSize, getY2() / cellSize, getX2() / cellSize, getY2() / cellSize);
                    setDirection(-1);
                	GameScreen.player.setStepSize(GameScreen.player.speed);
                    pushReady = false;
                }
            }
            if (getGroup() == 11) {
                moveDirection(11);
                if (savedX - getX2() == -cellSize) {
                	GameScreen.stage.markTiles(getX2() / cellSize, getY2() / cellSize, getX2() / cellSize, getY2() / cellSize);
                    setDirection(-1);
                	GameScreen.player.setStepSize(GameScreen.player.speed);
                    pushReady = false;
                }
            }
            if (getGroup() == 10) {
                moveDirection(10);
                if (savedX - getX2() == cellSize) {
                	GameScreen.stage.markTiles(getX2() / cellSize, getY2() / cellSize, getX2() / cellSize, getY2() / cellSize);
                    setDirection(-1);
                	GameScreen.player.setStepSize(GameScreen.player.speed);
                    pushReady = false;
                }
            }
        }
    }
    //push down-up
    public void checkPushDown(int selfX, int selfY, int actorX, int actorY) {
        // Nudges the hero up or down around a block; the bottom limit comes from mapHeight minus
        // 2 rows, the top limit is row 2.
        if (actorY - selfY > 10 && (actorY - selfY < 28) && 
            GameScreen.stage.isPassable(actorX / 28, actorY / 28) && 
            GameScreen.stage.isPassable(selfX / 28, selfY / 28 + 1) &&
            (selfY / 28 < GameScreen.mapHeight - 2)) {
        	// e.g. with speed 4, a player 20 pixels below the block is moved to actorY + 2 and
        	// turned downward with group 13.
        	GameScreen.player.setGroup(13);
        	GameScreen.player.setPosition(GameScreen.player.getX2(), actorY + GameScreen.player.speed - 2);
        }
        if (actorY - selfY > -20 && (actorY - selfY < -6) && 
            GameScreen.stage.isPassable(actorX / 28, actorY / 28) && 
            GameScreen.stage.isPassable(selfX / 28, selfY / 28 - 1) && 
            (selfY / 28 > 2)) {
        	// A player 6 to 20 pixels above the block is moved to actorY - speed + 2 and turned
        	// upward with group 12, but only below row 2.
        	GameScreen.player.setGroup(12);
        	GameScreen.player.setPosition(GameScreen.player.getX2(), actorY - GameScreen.player.speed + 2);
        }
    }
    //push right-left
    public void checkPushSide(int selfX, int selfY, int actorX, int actorY) {
        // A player 10 to 24 pixels right of the block, with its own cell and the cell right of the
        // block passable, shifts by speed - 2 and turns right (11); the mirrored case shifts left
        // and turns left (10).
        if (actorX - selfX > 10 && (actorX - selfX < 24) && 
            GameScreen.stage.isPassable(actorX / 28, actorY / 28) && 
            GameScreen.stage.isPassable(selfX / 28 + 1, selfY / 28)) {
        	GameScreen.player.setGroup(11);
            GameScreen.player.setPosition(GameScreen.player.getX2() + GameScreen.player.speed - 2, actorY);
        }
        if (actorX - selfX > -24 && (actorX - selfX < -10) && 
            GameScreen.stage.isPassable(actorX / 28, actorY / 28) && 
            GameScreen.stage.isPassable(selfX / 28 - 1, selfY / 28)) {
        	GameScreen.player.setGroup(10);
            GameScreen.player.setPosition(GameScreen.player.getX2() - GameScreen.player.speed + 2, actorY);
        }
    }

}
