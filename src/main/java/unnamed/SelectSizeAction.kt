/*
 * Callable that sends an EXTRA_SMALL eraser-size selection event to the supplied handler.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class SelectSizeAction(private val onSelect: (HomeEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        onSelect(HomeEvent.EraserEvent.SelectEraserSize(TextSize.EXTRA_SMALL))
    }
}
