/*
 * Holds the whole doodle editor state as one immutable value built from nested sub-states, with a
 * few properties derived from them. The extension helpers return updated copies, so every change
 * yields a new DoodleState. updateStyle also keeps the pen sub-state and the theme's pen fields in
 * step.
 */
package unnamed

import android.graphics.PointF

data class DoodleState(
    val theme: ThemePreset = ThemePreset(backgroundColor = 0xFF1F222C.toInt(), textureType = BackgroundPattern.NONE, fingerDrawingEnabled = true, penType = PenType.STEEL_PEN, penConfig = PenType.STEEL_PEN.defaultStyle),
    val pen: PenState = PenState(),
    val eraser: EraserState = EraserState(),
    val board: BoardState2 = BoardState2(),
    val file: FileState = FileState(),
    val save: SaveState = SaveState(),
    val user: UserState = UserState(),
    val share: ShareState = ShareState(),
    val page: PageState = PageState(),
    val dialog: DialogState = DialogState(),
    val system: SystemState = SystemState(),
    val drawer: DrawerState = DrawerState(false),
    val undoRedoPosition: PointF = PointF(0f, 0f),
    val scaleControlPosition: ScaleControlPosition = ScaleControlPosition(0f, 0f),
    val guidance: GuidanceState = GuidanceState(),
    val update: UpdateState2 = UpdateState2(),
    val overlay: OverlayState = OverlayState(),
    val currentPanel: Int = 0,
    val canvasConfig: CanvasConfig = CanvasConfig(),
    // 打开文件后的编辑次数
    val editCount: Int = 0,
    val fileCount: Int = 0,
    val boardSettings: BoardSettings = BoardSettings(),
    val toolbar: ToolbarState = ToolbarState(),
    val canvasSize: CanvasSize = CanvasSize(),
    val canvasOffset: CanvasOffset = CanvasOffset(),
    val panel: PanelState = PanelState(),
    val pendingActionCount: Int = 0,
) {
    /**
     * OVERLAY whenever the overlay mode reports itself visible, otherwise STANDARD.
     */
    val layoutMode: OverlayMode2
        get() = if (overlay.mode.isOverlayVisible)
            OverlayMode2.OVERLAY else OverlayMode2.STANDARD

    val isPanelEight: Boolean
        get() = currentPanel == 8

    val isPanelSix: Boolean
        get() = currentPanel == 6

    /**
     * True only when neither the system sub-state nor the file sub-state is loading.
     */
    val isIdle: Boolean
        get() = !system.isLoading && !file.isFileLoading
}

/**
 * Panel 9 stays open only while the eraser is the active tool; otherwise currentPanel falls back
 * to 0. When nothing needs changing, the same instance is returned.
 */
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
 * Runs the transform on the pen once, then copies the new pen type and config into the theme so
 * both hold the same values after this call.
 */
internal fun DoodleState.updateStyle(transform: PenState.() -> PenState): DoodleState{
    val newPen = transform(pen)
    return copy(
        pen = newPen,
        theme = theme.copy(
            penType = newPen.currentPenType,
            penConfig = newPen.currentPenConfig
        )
    )
}
