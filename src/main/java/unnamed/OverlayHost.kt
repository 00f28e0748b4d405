/*
 * Declares the overlay's host contract and the three toolbar actions it reports.
 */
package unnamed

import android.content.Context

/**
 * What the overlay side needs of the app: a context, and a callback told of the overlay
 * toolbar's undo, redo and clear.
 */
interface OverlayHost {
    val context: Context

    interface Callback {
        /**
         * Told which of UNDO, REDO or CLEAR was tapped.
         */
        fun notifyEvent(id: BusinessId)
        fun onReset()
    }
}

/** The overlay toolbar actions a host is told of. */
enum class BusinessId { UNDO, REDO, CLEAR }
