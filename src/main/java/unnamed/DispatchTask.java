package unnamed;

/**
 * A task posted for a board. Type 10 is a board's debounced save after replayed events: every
 * stroke is marked dirty and the surface redrawn once. Type 9 tells the controller's listener.
 */
public final class DispatchTask implements Runnable {
    public final Object target;
    public final int type;

    public DispatchTask(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 10) {
            BoardState board = (BoardState) target;
            board.markAllDirty();
            board.refreshSurface();
        } else if (type == 9) {
            ((BoardController) target).notifyListener();
        }
    }
}
