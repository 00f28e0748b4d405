package unnamed

import android.os.Handler
import android.os.Looper

/**
 * The board the home screen and the overlay share in one process, and the main-thread handler
 * its reset is posted to once neither of them uses it.
 */
class SharedOverlayViewModel private constructor() {
    val handler = Handler(Looper.getMainLooper())
    var viewModel: BoardController? = BoardController.getInstance()

    companion object {
        private val shared by lazy { SharedOverlayViewModel() }

        @JvmStatic
        fun getInstance(): SharedOverlayViewModel = shared
    }
}
