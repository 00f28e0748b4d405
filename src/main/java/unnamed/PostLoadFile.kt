package unnamed

import android.util.Log
import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView

class PostLoadFile(
    private val filePath: String,
    private val view: BoardSurfaceView
) : Runnable {
    /**
     * The separate try blocks let the file still open if setting flags fails. view.render is skipped
     * when opening throws.
     */
    override fun run() {
        try {
            val settings = BoardController.getInstance()
            if (settings != null) {
                settings.loading = true
            }
        } catch (e: Exception) { /* ignore */ }

        try {
            BoardController.getInstance().openSourceFile(filePath)
            view.render(null)
        } catch (e: Exception) {
            BoardController.getInstance()?.loading = false
            Log.e("PostLoadFile", "Failed to open source file: $filePath", e)
        }
    }
}
