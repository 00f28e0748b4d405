/*
 * Holds the overlay board's tool, pens, eraser, history flags and toolbar layout, starting with
 * two preset pens.
 */
package unnamed

/**
 * Both default pens have a stroke width of 8 × 4.4375 = 35.5. The color literals are ARGB with
 * alpha 0xff, and toInt wraps them to negative values, for example 0xfff44336 becomes -769226.
 */
data class OverlayState2(
    val currentTool: DrawTool = DrawTool.PEN,
    val currentPenType: PenType = PenType.STEEL_PEN,
    val penConfigs: Map<PenType, PenConfig> = mapOf(
        PenType.STEEL_PEN to PenConfig(
            color = 0xfff44336.toInt(),
            size = 8f * 4.43750f,
            255,
        ),
        PenType.BALLPOINT_PEN to PenConfig(
            color = 0xff2196f3.toInt(),
            size = 8f * 4.43750f,
            255,
        )
    ),
    val eraserSize: TextSize = TextSize.MEDIUM,
    val canUndo: Boolean = false,
    val canRedo: Boolean = false,
    val showPenSettingsPanel: Boolean = false,
    val interactionMode: InteractionMode = InteractionMode.DRAWING,
    val toolbarPosition: ToolbarPosition = ToolbarPosition.LEFT_CENTER,
    val isToolbarExpanded: Boolean = true
) {
    /**
     * A pen type missing from penConfigs falls back to its default style, and the width is
     * truncated, so 35.5 gives 35.
     */
    val currentPenWidth: Int get() = (penConfigs[currentPenType] ?: currentPenType.defaultStyle).size.toInt()
}
