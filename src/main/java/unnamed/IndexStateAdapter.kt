/*
 * Adapts an index callback into a color-selection event: invoking with 3 sends Picked(3) to
 * onStateChange.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

/**
 * 适配器类，将索引包装为事件后回调
 */
class IndexStateAdapter(
    val onStateChange: (HomeEvent) -> Unit
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
            onStateChange(HomeEvent.ColorSelection.Picked(index))
    }
}
