/*
 * Reducer that applies a pen size event to the current pen type and stores the resized config in
 * the per-type map.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class PenStateUpdater(private val state: HomeEvent.PenSelection) : (PenState) -> PenState{
    override fun invoke(currentState: PenState): PenState {
        val currentConfig = currentState.currentPenConfig.copy(size = (state as HomeEvent.PenSelection.Size).value)
        // Adding the pair replaces only the current type's entry. Other pen types keep their
        // configs.
        return currentState.copy(penConfigs = currentState.penConfigs + (currentState.currentPenType to currentConfig))
    }
}
