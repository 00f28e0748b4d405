/*
 * Returns a pen state in which the current pen type's config gets the event's color and replaces
 * that entry in penConfigs, leaving other pens as they were. The event must be a ColorSelection,
 * or the cast throws.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class PenSelectionUpdater(val penTool: HomeEvent.PenEvent) : (PenState) -> PenState {
    override fun invoke(penState: PenState): PenState {
        val oldConfig = penState.currentPenConfig
        val newConfig = oldConfig.copy(color = (penTool as HomeEvent.PenEvent.ColorSelection).color)

        return penState.copy(
            penConfigs = penState.penConfigs + (penState.currentPenType to newConfig)
        )
    }
}
