/*
 * When invoked, it sends two events in order: first a panel toggle, then a toolbar close.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class HomeStateInitializer(
    val onStateChange: (HomeEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        onStateChange(HomeEvent.PanelAction2.PanelToggleAction)
        onStateChange(HomeEvent.PanelAction.CloseToolbar)
    }
}
