/*
 * Keeps the previous finger span and midpoint between events, and turns each two-finger move into
 * a relative zoom and a pan on the board controller.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.MotionEvent;

/**
 * Two-finger zoom and pan of the current board: each move zooms by the change of the finger span
 * about their midpoint, if the filter allows the step, and pans by the midpoint's movement.
 */
public final class ScaleGestureHandler {
    public final MatrixFilter filter;
    public float lastSpan;
    public float lastFocusX;
    public float lastFocusY;

    public ScaleGestureHandler(MatrixFilter filter) {
        this.filter = filter;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Fewer than two fingers, or the end of the gesture, clears lastSpan, so the next
        // two-finger event only records a new baseline.
        if (event.getPointerCount() < 2 || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastSpan = 0f;
            return false;
        }
        float span = BoardController.getSpacing(event);
        float focusX = (event.getX(0) + event.getX(1)) / 2f;
        float focusY = (event.getY(0) + event.getY(1)) / 2f;
        BoardController controller = BoardController.getInstance();
        BoardState board = controller.currentBoard;
        if (action == MotionEvent.ACTION_MOVE && lastSpan > 0f && board != null) {
            // Example: the span grows from 200 to 300, so step is 1.5 and the board's scale is
            // multiplied by 1.5 around the midpoint.
            float step = span / lastSpan;
            Matrix zoom = new Matrix();
            zoom.setScale(step, step, focusX, focusY);
            if (filter.accept(zoom)) {
                controller.applyZoom(board.scale * step, focusX, focusY);
            }
            // The pan is applied even when the filter rejects the zoom.
            Matrix pan = new Matrix();
            pan.setTranslate(focusX - lastFocusX, focusY - lastFocusY);
            controller.applyTransform(pan, true);
        }
        lastSpan = span;
        lastFocusX = focusX;
        lastFocusY = focusY;
        return true;
    }
}
