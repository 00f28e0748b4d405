package unnamed

// ==================== Board ====================

data class BoardState2(
    val canUndo: Boolean = false,
    val canRedo: Boolean = false,
    val hasUnsavedData: Boolean = false,
    val currentBoardIndex: Int = 0,
    val boardCount: Int = 1,
    val currentScale: Float = 1f,
    val showScaleIndicator: Boolean = false,
    val initialScale: Float = 1f,
    val backgroundColor: Int = 0xFF1F222C.toInt(),
    val textureType: BackgroundPattern = BackgroundPattern.NONE,
    val fingerDrawingEnabled: Boolean = true,
    val boardRefreshTrigger: Long = 0,
)
