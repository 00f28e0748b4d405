/*
 * applyTo hands the event to the board's applyRemoveEvent; finished stays false until a caller
 * sets it.
 */
package unnamed;

/** The last point of the stroke whose sequence is targetSeq; finished marks an eraser stroke. */
public final class RemoveEvent extends MotionEvent {
    public final long targetSeq;
    public boolean finished;

    public RemoveEvent(long timestamp, long targetSeq, int x, int y) {
        super(timestamp, x, y);
        this.targetSeq = targetSeq;
    }

    @Override
    public void applyTo(BoardState board) {
        board.applyRemoveEvent(this);
    }
}
