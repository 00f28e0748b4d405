package unnamed

import androidx.compose.runtime.MutableState

class SetTrueAction(
    val expandedState: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // Only ever writes true; repeated calls write the same value.
        expandedState.value = true
    }
}
