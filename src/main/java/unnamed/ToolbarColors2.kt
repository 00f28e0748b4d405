package unnamed

import androidx.compose.ui.graphics.Color

/**
 * 工具栏毛玻璃配色
 */
data class ToolbarColors2(
    val toolbarBg: Color,
    val iconColor: Color,
    val outlineColor: Color,
    val selectedBg: Color,
    val blurAlpha: Float,
)
