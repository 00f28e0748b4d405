package unnamed;

/** The first point of a saved stroke, with its paint; its timestamp is the stroke's sequence. */
public final class DrawEvent extends MotionEvent {
    public final float opacity;
    public final int mode;
    public final int rawSize;
    public final boolean openEnded;
    public final int offsetX;
    public final int offsetY;
    public boolean drawable = true;
    public int shapeClass;
    public String toolId;

    /** opacity is the stroke's canvas scale, mode its colour, openEnded true for an eraser path. */
    public DrawEvent(long timestamp, int x, int y, float opacity, int mode, int rawSize, boolean openEnded, int offsetX, int offsetY) {
        super(timestamp, x, y);
        this.opacity = opacity;
        this.mode = mode;
        this.rawSize = rawSize;
        this.openEnded = openEnded;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void applyTo(BoardState board) {
        board.applyDrawEvent(this);
    }
}
