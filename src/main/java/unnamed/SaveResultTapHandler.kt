/*
 * Detects taps inside a pointer-input scope and runs onSaveTap for each one through
 * SaveResultTapCallback, suspending while detection runs.
 */
package unnamed

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

class SaveResultTapHandler(
    private val onSaveTap: () -> Unit,
) {
    suspend fun detectTaps(scope: PointerInputScope) {
        scope.detectTapGestures(onTap = SaveResultTapCallback(onSaveTap))
    }
}
