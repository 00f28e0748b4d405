/*
 * The move step of a replayed stroke, which passes itself to the board.
 */
package unnamed;

/** A later point of the stroke whose sequence is targetSeq; finished marks an eraser stroke. */
public final class MoveEvent extends MotionEvent {
    public final long targetSeq;
    /**
     * This field is not final and stays false until it is set after construction.
     */
    public boolean finished;

    public MoveEvent(long timestamp, long targetSeq, int x, int y) {
        super(timestamp, x, y);
        this.targetSeq = targetSeq;
    }

    @Override
    public void applyTo(BoardState board) {
        board.applyMoveEvent(this);
    }
}
