/*
 * Writes each received Offset into a Compose MutableState, so that state's readers recompose.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * 偏移状态更新器
 */
class OffsetStateUpdater(
    private val offsetState: MutableState<Offset>
) : (Offset) -> Unit {
    override fun invoke(p1: Offset) {
        offsetState.value = p1
    }

}
