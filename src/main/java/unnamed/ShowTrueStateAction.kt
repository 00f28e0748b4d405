/*
 * Callable action that sends a toggle set event with trueStateType true on each call.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class ShowTrueStateAction(
    val callback: (HomeEvent) -> Unit
) : () -> Unit {
    override fun invoke() = callback(HomeEvent.Toggle.Set(trueStateType = true))
}
