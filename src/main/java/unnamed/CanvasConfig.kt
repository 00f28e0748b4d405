package unnamed

import androidx.compose.ui.unit.IntSize

/**
 * 画布配置
 */
data class CanvasConfig(val size: IntSize = IntSize.Zero)
