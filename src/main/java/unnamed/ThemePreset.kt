/*
 * Holds a theme's board and pen settings and copies them into a DoodleState in one step, storing
 * the preset itself as the state's theme.
 */
package unnamed

// ==================== Theme ====================

data class ThemePreset(
    val backgroundColor: Int,
    val textureType: BackgroundPattern,
    val fingerDrawingEnabled: Boolean,
    val penType: PenType,
    val penConfig: PenConfig,
) {
    /**
     * Map plus replaces only penType's entry and keeps the configs of other pen types;
     * boardRefreshTrigger comes from the caller, not from the preset.
     */
    fun applyTo(state: DoodleState, boardRefreshTrigger: Long): DoodleState = state.copy(
        theme = this,
        pen = state.pen.copy(
            currentPenType = penType,
            penConfigs = state.pen.penConfigs + (penType to penConfig),
        ),
        board = state.board.copy(
            backgroundColor = backgroundColor,
            textureType = textureType,
            fingerDrawingEnabled = fingerDrawingEnabled,
            boardRefreshTrigger = boardRefreshTrigger,
        ),
    )
}
