package unnamed

import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/**
 * 收起标签配置类
 */
data class CollapseTagConfig(
    val width: Dp,
    val height: Dp,
    val iconRes: Int,
    val shape: Shape
)
