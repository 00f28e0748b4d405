package unnamed

/**
 * Every field has a default, so DoodleState() is a complete starting state; changes come from
 * copy.
 */
data class DoodleState(
    val theme: ThemePreset = ThemePreset(color = 0xFF1F222C.toInt(), pattern = BackgroundPattern.NONE, showGrid = true, penType = PenType.STEEL_PEN, penStyle = PenType.STEEL_PEN.defaultPenStyle),
    val pen: PenState = PenState(),
    val eraser: EraserState = EraserState(),
    val board: BoardState2 = BoardState2(),
    val file: FileState = FileState(),
    val save: SaveState = SaveState(),
    val user: UserState = UserState(),
    val share: ShareState = ShareState(),
    val page: BoardSnapshot = BoardSnapshot(),
    val dialog: DialogState = DialogState(),
    val system: SystemState = SystemState(),
    val drawer: DrawerState = DrawerState(false),
    val undoRedoPosition: PointF = PointF(0f, 0f),
    val scaleControlPosition: ScaleControlPosition = ScaleControlPosition(0f, 0f),
    val guidance: GuidanceState = GuidanceState(),
    val update: UpdateState = UpdateState(),
    val overlay: OverlayState = OverlayState(),
    val currentPanel: Int = 0
) {
    /**
     * Recomputed from overlay.mode on each read, never stored.
     */
    val layoutMode: OverlayMode
        get() = if (overlay.mode.isOverlay)
            OverlayMode.OVERLAY else OverlayMode.STANDARD

    /**
     * The default currentPanel of 0 makes both panel checks false.
     */
    val isPanelEight: Boolean
        get() = currentPanel == 8

    val isPanelSix: Boolean
        get() = currentPanel == 6

    /**
     * Any loading flag, system or file, makes this false.
     */
    val isIdle: Boolean
        get() = !system.isLoading && !file.isFileLoading
}
