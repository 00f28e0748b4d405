package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class ShowLargeStateAction(
    val callback: (HomeEvent) -> Unit
) : () -> Unit {
    /**
     * Each call sends a size-set event with BrushSize.LARGE.
     */
    override fun invoke() = callback(
        HomeEvent.SizeAction.Set(
            size = BrushSize.LARGE
        )
    )
}
