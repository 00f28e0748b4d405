/*
 * Adapts a Compose MutableState into a plain Boolean callback that overwrites the state's value on
 * each call.
 */
package unnamed

import androidx.compose.runtime.MutableState

class BooleanStateSetter(private val state: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        state.value = value
    }
}
