package unnamed

import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView

class PostLoadFile(
    private val filePath: String,
    private val view: BoardSurfaceView
) : Runnable {
    /**
     * The separate try blocks let the file still open if setting flags fails. view.i is skipped
     * when opening throws.
     */
    override fun run() {
        try {
            val settings = AppSettings.getInstance().settings
            if (settings != null) {
                settings.flags = true
            }
        } catch (e: Exception) { /* ignore */ }

        try {
            AppSettings.getInstance().openSourceFile(filePath)
            view.i(null)
        } catch (e: Exception) { /* ignore */ }
    }
}
