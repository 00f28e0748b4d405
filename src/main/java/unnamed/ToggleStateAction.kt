package unnamed

import androidx.compose.runtime.MutableState

class ToggleStateAction(
    val onToggle: SingleArgFunction<Boolean, UnitValue>,
    val checkedState: MutableState<Boolean>
) : BaseLambda(0), NoArgFunction<UnitValue> {
    override operator fun invoke(): UnitValue {
        // Hands over the current checked value; checkedState itself stays unchanged.
        onToggle.invoke(checkedState.value)
        return UnitValue
    }
}
