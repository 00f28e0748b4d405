/*
 * Tap callback that ignores the tap offset and just calls onSaveTap.
 */
package unnamed

import androidx.compose.ui.geometry.Offset

class SaveResultTapCallback(
    private val onSaveTap: () -> Unit,
) : (Offset) -> Unit {
    override fun invoke(unused: Offset) {
        onSaveTap()
    }
}
