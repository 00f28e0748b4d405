package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/**
 * Implements () -> Unit so an instance can be passed directly as a click callback.
 */
class ClickHandler(
    private val onSelected: (HomeEvent) -> Unit,
    private val controller: DoodleController,
) : () -> Unit {
    // Sends the share event, then the follow-up event with count 7.
    override fun invoke() {
        onSelected(HomeEvent.Panel.PanelShare(controller))
        onSelected(HomeEvent.PanelAction2.ClosePanel(7))
    }
}
