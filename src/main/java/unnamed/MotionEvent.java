/*
 * The base of replayed stroke events, each carrying its time and its integer position.
 */
package unnamed;

/**
 * A saved stroke replayed as events (not android's MotionEvent): a DrawEvent starts the stroke,
 * MoveEvents extend it and a RemoveEvent ends it. Coordinates and sizes are in ratio space.
 */
public abstract class MotionEvent {
    public final long timestamp;
    public final int x;
    public final int y;

    protected MotionEvent(long timestamp, int x, int y) {
        this.timestamp = timestamp;
        this.x = x;
        this.y = y;
    }

    /**
     * Each subclass calls the board method for its own kind of event, so the board does the actual
     * work.
     */
    public abstract void applyTo(BoardState board);
}
