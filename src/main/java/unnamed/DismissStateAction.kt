/*
 * Wraps a navigation callback so that invoking it sends HomeEvent.ScreenEvent.DismissEvent, with
 * no arguments.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class DismissStateAction
internal constructor(
    private val onNavigate: (HomeEvent) -> Unit,
) {
    operator fun invoke() {
        onNavigate(HomeEvent.ScreenEvent.DismissEvent)
    }
}
