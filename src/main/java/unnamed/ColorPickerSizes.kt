/*
 * Holds the dimensions a color picker layout uses, and picks one of two fixed presets from the
 * config's tablet flag.
 */
package unnamed

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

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

/**
 * 按设备类型给出颜色选择器尺寸：平板更宽、格子与字号更大
 */
fun calculateColorSizes(config: ColorPickerConfig): ColorPickerSizes =
    if (config.isTablet) {
        /**
         * Arguments follow field order, so this preset means 720dp max width, 32dp grid cells and
         * 12dp item spacing.
         */
        ColorPickerSizes(720.dp, 32.dp, 40.dp, 44.dp, 14.sp, 20.dp, 12.dp)
    } else {
        ColorPickerSizes(560.dp, 24.dp, 32.dp, 36.dp, 12.sp, 16.dp, 8.dp)
    }
