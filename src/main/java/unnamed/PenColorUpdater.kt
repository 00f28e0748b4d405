/*
 * Returns a pen state in which only the current pen type's config gets the selected alpha,
 * replacing that map entry. A selection that is not Alpha throws ClassCastException.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent.ColorSelection

class PenColorUpdater(private val state: ColorSelection) : (PenState) -> PenState {
    override fun invoke(penState: PenState): PenState {
        val currentConfig = penState.currentPenConfig
        val updatedConfig = currentConfig.copy(
            alpha = (state as ColorSelection.Alpha).alpha
        )
        return penState.copy(
            penConfigs = penState.penConfigs + (penState.currentPenType to updatedConfig)
        )
    }
}
