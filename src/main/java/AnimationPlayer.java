/**
 * Adapts a SpriteAnimator to a Locatable cell. It reads origin coordinates and flip mode from the
 * cell, forwards movement to it, and marks the cell changed when an animation sequence ends.
 */
public class AnimationPlayer extends SpriteAnimator {
    private Locatable cell;

    public AnimationPlayer(SpriteData dat, Locatable cell) {
        super(dat);
        this.cell = cell;
    }
    public AnimationPlayer(Locatable cell) {
        this.cell = cell;
    }

    public void onSequenceChanged() {
    }

    public void onSequenceEnd() {
        cell.markChanged();
    }

    public byte getFlipMode() {
        return cell.getKind();
    }

    public int getOriginX() {
        return cell.getX();
    }

    public int getOriginY() {
        return cell.getY();
    }

    public void moveBy(int dx, int dy) {
        cell.translate(dx, dy);
    }


}
