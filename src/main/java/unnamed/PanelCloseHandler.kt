/*
 * Adapts the screen's event sink into a no-argument callback; each call dispatches one
 * PanelToggleAction.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/** Tapping outside the side file list closes the panel. */
class PanelCloseHandler(private val onEvent: (HomeEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        onEvent(HomeEvent.PanelAction2.PanelToggleAction)
    }
}
