/*
 * When invoked without arguments, passes the boolean state to the stored callback.
 */
package unnamed

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class ToggleStateAction(
    val onToggle: (Boolean) -> Unit,
    val checkedState: MutableState<Boolean>
) : Lambda<Unit>(0), () -> Unit {
    override operator fun invoke(): Unit {
        // Reads the value at call time, not at construction.
        onToggle.invoke(checkedState.value)
        return Unit
    }
}
