/*
 * An offset callback that writes each value into Compose state, invalidating its readers.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

private class OffsetStateUpdater2(val state: MutableState<Offset>) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        state.value = offset
    }
}
