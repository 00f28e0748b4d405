package unnamed

/**
 * 颜色选择器配置
 */
data class ColorPickerConfig(
    val isTablet: Boolean,
    val isLandscape: Boolean,
    val screenWidthDp: Int,
    val screenHeightDp: Int
)
