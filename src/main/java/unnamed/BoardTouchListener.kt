/*
 * Watches board touches and drives overlay redraws. While the eraser is the current tool, every
 * drag move asks the controller for an eraser-move redraw. Each lifted or cancelled gesture posts
 * a SwitchRunnable to the surface view 50 ms later.
 */
package unnamed

import android.view.MotionEvent
import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView
// The overlay's tools are the home screen's pen and eraser.
import unnamed.DrawTool as ToolType

class BoardTouchListener(
    val surfaceView: BoardSurfaceView,
    val boardViewModel: OverlayEraserController
) : TouchCallback {

    /**
     * Last posted task, kept so the next gesture end can remove it.
     */
    var redrawTask: SwitchRunnable? = null

    override fun onTouchEvent(event: MotionEvent) {
        if (event.actionMasked == MotionEvent.ACTION_MOVE &&
            (boardViewModel.callbacks.state.value as OverlayState2).currentTool == ToolType.ERASER) {
            boardViewModel.scheduleRedraw("eraser-move", true)
        }
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            // Removing the earlier pending task first keeps only one SwitchRunnable queued during
            // rapid taps, and it runs 50 ms after the last lift.
            redrawTask?.let { surfaceView.removeCallbacks(it) }
            val task = SwitchRunnable(boardViewModel, 7)
            redrawTask = task
            surfaceView.postDelayed(task, 50)
        }
    }
}
