/*
 * A callback that writes one fixed DisplayMode into the given Compose state, and the state's
 * readers recompose.
 */
package unnamed

import androidx.compose.runtime.MutableState

class SetSelectedStateAction(
    private val state: MutableState<DisplayMode>,
    private val value: DisplayMode,
) : () -> Unit {
    override fun invoke() {
        state.value = value
    }
}
