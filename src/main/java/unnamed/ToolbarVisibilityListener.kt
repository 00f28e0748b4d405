/*
 * Turns gesture tracker visibility results into toolbar HomeEvents passed to onEvent.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/** 将手势跟踪器的显隐结果转换为 HomeEvent */
class ToolbarVisibilityListener(
    private val onEvent: (HomeEvent) -> Unit
) : GestureTracker.Listener {
    override fun onVisibilityChanged(visibility: GestureTracker.Visibility) {
        // Ordinal 0 sends Hide and ordinal 1 sends Show, while any other ordinal sends nothing.
        when (visibility.ordinal) {
            0 -> onEvent(HomeEvent.Toolbar.Hide)
            1 -> onEvent(HomeEvent.Toolbar.Show)
        }
    }
}
