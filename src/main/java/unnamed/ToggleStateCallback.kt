/*
 * Turns a boolean handler into a no-argument callback.
 */
package unnamed

import androidx.compose.runtime.MutableState

/**
 * 状态变化回调
 */
class ToggleStateCallback(
    private val onToggle: (Boolean) -> Unit,
    private val state: MutableState<Boolean>
) : () -> Unit {
    /**
     * Reads the state at call time.
     */
    override fun invoke() {
        onToggle(state.value)
    }
}
