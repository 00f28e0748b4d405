package unnamed

class PenSelectionHandler(private val tool: HandwritingTool) : (WritingState) -> WritingState {

    /**
     * Selects pen mode with the given pen type. All other WritingState fields are copied
     * unchanged.
     */
    override fun invoke(it: WritingState): WritingState = it.copy(
        currentTool = WritingMode.PEN, currentPenType = tool
    )

}
