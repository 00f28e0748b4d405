/*
 * Function object that, on each call, passes the state's current Boolean value to the callback.
 */
package unnamed

import androidx.compose.runtime.MutableState

private class StateToggleAction(
    private val callback: (Boolean) -> Unit,
    private val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() { callback(state.value) }
}
