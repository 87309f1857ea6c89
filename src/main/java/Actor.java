/*
 * Base for board sprites that move in pixel coordinates over a TileMap and draw through an
 * AnimationPlayer. Subclasses supply collision (isBlocked), per-frame logic (paint) and hooks for
 * activation and direction changes. tryMove turns a direction code (10 left, 11 right, 12 up, 13
 * down) into a probe tile and a per-step delta, then asks the subclass whether to move. render
 * runs the subclass's paint before the animation is updated and painted, so each frame's logic
 * settles the position before drawing.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Actor
    implements Locatable
{
    private boolean playerControlled;
    private AnimationPlayer animation;
    private TileMap board;
    private byte size;
    private short frame;
    public int posX;
    public int posY;
    public int offsetX;
    public int offsetY;
    public int boundWidth;
    public int boundHeight;
    private byte stepSize;
    private int state;
    private int group;
    private boolean canMove;
    private boolean done;
    private int direction;
    private int tileIndex;
    private int deltaX;
    private int deltaY;
    private int mode;
    private boolean moved;

    /**
     * posX and posY take the tile arguments unchanged, yet tryMove divides them by the tile size,
     * so they hold pixel values. setDirection(-1) calls the abstract onMoved, so the subclass hook
     * runs before the subclass constructor body has set its own fields.
     */
    public Actor(boolean isPlayer, int fmt, int midSize, int bigSize, int tileX, int tileY, TileMap map) {
        playerControlled = isPlayer;
        animation = new AnimationPlayer(this);
        board = map;
        size = (byte)fmt;
        frame = (short)midSize;
        posX = tileX;
        posY = tileY;
        setStepSize(2);
        setDirection(-1);
    }

    /**
     * Recreates the animation player if it is missing, then takes the first part of frame 0 as the
     * bounds, with indexes 2 and 3 of the returned array as width and height; if no part is found
     * the previous bounds stay.
     */
    public void update(SpriteData data) {
        if (animation == null) {
            animation = new AnimationPlayer(this);
        }
        animation.setData(data);
        // get width&height of frame 0
        int[] arr = animation.findPart(0);
        if (arr != null) {
            boundWidth = arr[2];
            boundHeight = arr[3];
        }
        arr = null;
    }

    public byte getSize() {
        return size;
    }

    public short getFrame() {
        return frame;
    }

    public void setFrame(int midSize) {
        frame = (short)midSize;
    }

    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public void setPosition(int tileX, int tileY) {
        posX = tileX;
        posY = tileY;
    }

    public int getX2() {
        return posX;
    }

    public int getY2() {
        return posY;
    }

    /**
     * onMoved receives the group as it stands at this call, so a group set afterwards is not seen
     * by the hook.
     */
    public void setDirection(int type) {
        direction = type;
        onMoved(group, direction);
    }

    public int getDirection() {
        return direction;
    }

    public void setStepSize(int len) {
        if (len < 1) {
            stepSize = 4;
        } else {
            stepSize = (byte)len;
        }
    }

    public int getStepSize() {
        return stepSize;
    }

    public void setGroup(int type) {
        group = type;
    }

    public int getGroup() {
        return group;
    }

    /**
     * Switching the sequence clears done, so isDone reports only a completion marked after this
     * switch.
     */
    public void setTarget(int actionID) {
        animation.setSequence(actionID);
        done = false;
    }

    public int getTarget() {
        return animation.getSequence();
    }

    public boolean tryMove(int offset, boolean isXFirst, boolean doApply) {
        int idx2 = 0;
        int stepBase = 0;
        int midX = 0;
        // A player-controlled actor probes stepSize pixels ahead, any other actor a whole tile
        // ahead; e.g. if the tile width is 28 and posX is 60, a player with step 4 moving left
        // probes column 56 / 28 = 2, another actor column 32 / 28 = 1.
        int step = (playerControlled ? stepSize : TileMap.tileWidth);
        if (state > 1) {
            return false;
        }
        if (offset == 10) {
            idx2 = (posX - step) / TileMap.tileWidth;
            stepBase = posY / TileMap.tileHeight;
            deltaX = -stepSize;
            deltaY = 0;
        } else if (offset == 11) {
            idx2 = (posX + step) / TileMap.tileWidth;
            stepBase = posY / TileMap.tileHeight;
            deltaX = stepSize;
            deltaY = 0;
        } else if (offset == 12) {
            idx2 = posX / TileMap.tileWidth;
            stepBase = (posY - step) / TileMap.tileHeight;
            deltaX = 0;
            deltaY = -stepSize;
        } else if (offset == 13) {
            idx2 = posX / TileMap.tileWidth;
            stepBase = (posY + step) / TileMap.tileHeight;
            deltaX = 0;
            deltaY = stepSize;
        }
        // A trigger tile is acted on only once, because moved is set here and nothing in this
        // class clears it; later probes fall through to isBlocked.
        tileIndex = board.findTriggerIndex(idx2, stepBase);
        if (tileIndex > -1 && !moved) {
            moved = true;
            return true;
        } else if (isBlocked(idx2, stepBase)) {
            if (playerControlled) {
                if (!doApply) {
                    posX += deltaX;
                    posY += deltaY;
                } else {
                    int lastX = posX;
                    int lastY = posY;
                    int nextX = lastX + deltaX;
                    int nextY = lastY + deltaY;
                    // refuse to step onto or past the board edge
                    if (nextX <= 0 || nextX >= board.getPixelWidth() || nextY <= 0 || nextY >= board.getPixelHeight()) {
                        return false;
                    }
                    posX += deltaX;
                    posY += deltaY;
                }
            } else {
                canMove = false;
                state = TileMap.tileWidth;
            }
            setGroup(offset);
            return true;
        } else {
            if (playerControlled) {
                setGroup(offset);
                setActive(true);
            }
            // With isXFirst a refused horizontal move tries to slide vertically by testing the
            // tile above and then below the probe, and a refused vertical move tests left and then
            // right; the first side accepted sets the delta and state, so up or left wins when
            // both qualify.
            if (isXFirst) {
                if (offset == 10 || offset == 11) {
                    if (isBlocked(idx2, stepBase - 1)) {
                        deltaX = 0;
                        deltaY = -stepSize;
                        state = TileMap.tileWidth;
                        return true;
                    } else if (isBlocked(idx2, stepBase + 1)) {
                        deltaX = 0;
                        deltaY = stepSize;
                        state = TileMap.tileWidth;
                        return true;
                    }
                } else if (offset == 12 || offset == 13) {
                    if (isBlocked(idx2 - 1, stepBase)) {
                        deltaX = -stepSize;
                        deltaY = 0;
                        state = TileMap.tileWidth;
                        return true;
                    } else if (isBlocked(idx2 + 1, stepBase)) {
                        deltaX = stepSize;
                        deltaY = 0;
                        state = TileMap.tileWidth;
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public abstract void setActive(boolean active);

    public abstract void onSpawn();

    public abstract boolean isBlocked(int idx, int idx2);

    public abstract void paint(Graphics g);

    public abstract void onMoved(int g, int direction);

    public void setMode(int style) {
        mode = style;
    }

    /**
     * Logic in paint runs first, then the scroll offset is copied so getX and getY return pixel
     * position plus scroll.
     */
    public void render(Graphics g) {
        paint(g);
        setOffset(TileMap.scrollX, TileMap.scrollY);
        animation.update();
        animation.paint(g);
    }

    public boolean isDone() {
        return done;
    }

    public void markChanged() {
        done = true;
    }

    public void reset() {
        animation.release();
    }

    public int getX() {
        return posX + offsetX;
    }

    public int getY() {
        return posY + offsetY;
    }

    public byte getKind() {
        return 0;
    }

    public void translate(int offX, int offY) {
        posX += offX;
        posY += offY;
    }
}
