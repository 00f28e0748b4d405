/*
 * Immutable overlay status snapshot; by default it uses standard mode, nothing is granted or
 * running, and no error is recorded.
 */
package unnamed

data class OverlayState(
    val mode: OverlayMode = OverlayMode.STANDARD,
    val permissionGranted: Boolean = false,
    val isServiceRunning: Boolean = false,
    val isOverlayVisible: Boolean = false,
    val lastError: String? = null
)
