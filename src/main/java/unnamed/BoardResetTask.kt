/*
 * Runnable that re-renders a BoardSurfaceView with render(null), swallowing any exception thrown
 * by the render.
 */
package unnamed

import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView

/** 在 view 的线程上调用 view.render(null),忽略异常 */
class BoardResetTask(private val view: BoardSurfaceView) : Runnable {
    override fun run() {
        try {
            view.render(null)
        } catch (e: Exception) { /* ignore */ }
    }
}
