package unnamed

/**
 * 画板视图设置（网格、设置面板、工具模式）
 */
data class BoardSettings(
    val eraserActive: Boolean = false,
    val selectionActive: Boolean = false,
    val gridVisible: Boolean = false,
    val overlayVisible: Boolean = false,
    val settingsVisible: Boolean = false,
)

/**
 * 工具栏状态
 */
data class ToolbarState(val paletteExpanded: Boolean = false)

/**
 * 画布尺寸
 */
data class CanvasSize(val width: Float = 0f, val height: Float = 0f)

/**
 * 画布平移偏移
 */
data class CanvasOffset(val x: Float = 0f, val y: Float = 0f)

/**
 * 面板展开状态
 */
data class PanelState(val isExpanded: Boolean = false)
