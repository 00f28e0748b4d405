/*
 * Returns a copy of the given PenState with the pen tool active and the pen type taken from the
 * held event.
 */
package unnamed

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

internal class PenToolSelectLambda(
    private val state: HomeEvent.PenSelection,
) : Function1<PenState, PenState> {

    /**
     * The held event must be a SelectPen, or the cast throws.
     */
    override fun invoke(state: PenState) = state.copy(
        currentTool = DrawTool.PEN,
        currentPenType = (this.state as HomeEvent.PenSelection.SelectPen).penType
    )
}
