/*
 * Load status with an idle case and an error holding a message and an optional cause.
 */
package unnamed

sealed class LoadState {
        object Idle : LoadState()
        data class Error(val message: String, val throwable: Throwable?) : LoadState()
    }
