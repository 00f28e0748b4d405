package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class ShowLargeStateAction(
    val callback: (HomeEvent) -> Unit
) : () -> Unit {
    /**
     * Each call sends a size-set event with TextSize.LARGE.
     */
    override fun invoke() = callback(
        HomeEvent.EraserEvent.SelectEraserSize(
            size = TextSize.LARGE
        )
    )
}
