/*
 * Renders a stored composable lambda with the current value of its paired state.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

class ComposeContentWrapper(
    val content: @Composable (OverlayState2) -> Unit,
    val state: State<OverlayState2>
) {
    @Composable
    fun invoke() = content(state.value)
}
