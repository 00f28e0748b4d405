/*
 * A no-argument callback that sends a thumbnail refresh event to onStateChange each time it runs.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class HomeStateInitAction(
    private val onStateChange: (HomeEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onStateChange(HomeEvent.ThumbnailAction.Refresh)
    }
}
