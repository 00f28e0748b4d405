package unnamed

import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView

class PostResetAndNotify(
    private val view: BoardSurfaceView,
    private val callback: () -> Unit
) : Runnable {
    /**
     * The callback runs only if view.render(null) completes without throwing.
     */
    override fun run() {
        try {
            view.render(null)
            callback()
        } catch (e: Exception) { /* ignore */ }
    }
}
