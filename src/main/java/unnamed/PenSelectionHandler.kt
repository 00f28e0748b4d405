/*
 * Switches a PenState to the pen tool, using the captured pen type.
 */
package unnamed

class PenSelectionHandler(private val tool: PenType) : (PenState) -> PenState {

    override fun invoke(it: PenState): PenState = it.copy(
        currentTool = DrawTool.PEN, currentPenType = tool
    )

}
