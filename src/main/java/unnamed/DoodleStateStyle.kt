package unnamed

internal fun DoodleState.resetEraserMode(): DoodleState{
    // 面板为 9 但当前工具不是橡皮擦时，重置面板状态
    return if (currentPanel == 9
        && pen.currentTool != DrawTool.ERASER) {
        copy(
            currentPanel = 0
        )
    } else {
        this
    }
}

/**
 * The transform receives the current pen. The theme's penType and penConfig are always taken
 * from the new pen, so they match it.
 */
internal fun DoodleState.updateStyle(transform: (PenState) -> PenState): DoodleState{
    val newPen = transform(pen)
    return copy(
        pen = newPen,
        theme = theme.copy(
            penType = newPen.currentPenType,
            penConfig = newPen.currentPenConfig()
        )
    )
}
