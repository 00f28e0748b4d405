/*
 * Each call sends a SelectEraserSize event with TextSize.SMALL through onSelect and keeps no other
 * state.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/**
 * A callable class used as a click handler. It always selects SMALL.
 */
class SelectSmallSizeAction(private val onSelect: (HomeEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        onSelect(HomeEvent.EraserEvent.SelectEraserSize(TextSize.SMALL))
    }
}
