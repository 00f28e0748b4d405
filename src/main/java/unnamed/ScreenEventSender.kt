/*
 * Callback that sends an eraser-size selection event with MEDIUM size to the stored action.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class ScreenEventSender(@JvmField val action: (HomeEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        action.invoke(HomeEvent.EraserEvent.SelectEraserSize(TextSize.MEDIUM))
    }
}
