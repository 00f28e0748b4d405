package unnamed

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

/**
 * Sizes for one color picker layout. Lengths are Dp and text is TextUnit.
 */
data class ColorPickerSizes(
    // 容器
    val containerMaxWidth: Dp,
    // 网格
    val gridCellSize: Dp,
    // 滑块
    val sliderHeight: Dp,
    // 按钮
    val colorButtonSize: Dp,
    // 字体
    val fontSize: TextUnit,
    // 间距
    val contentPadding: Dp,
    val itemSpacing: Dp,
)
