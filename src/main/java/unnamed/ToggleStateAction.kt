package unnamed

import androidx.compose.runtime.MutableState

class ToggleStateAction(
    val onToggle: (Boolean) -> Unit,
    val checkedState: MutableState<Boolean>
) : BaseLambda(0), () -> Unit {
    override operator fun invoke(): Unit {
        // Hands over the current checked value; checkedState itself stays unchanged.
        onToggle.invoke(checkedState.value)
        return Unit
    }
}
