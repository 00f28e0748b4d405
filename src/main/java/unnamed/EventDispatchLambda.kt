/*
 * Forwards each HomeEvent it receives to the overlay presenter of the given host.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

internal class EventDispatchLambda(
    private val viewModel: OverlayComposeHost,
) : (HomeEvent) -> Unit {
    override fun invoke(event: HomeEvent) {
        viewModel.overlayPresenter.dispatch(event)
    }
}
