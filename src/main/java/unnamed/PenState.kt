/*
 * Holds pen and colour-picker state as an immutable data class, and the extension functions return
 * modified copies instead of mutating it. The derived getters and updatePenConfig both fall back
 * to a pen type's defaultStyle when penConfigs has no entry for it. As a result, a map that lacks
 * a type still yields a usable config.
 */
package unnamed

import androidx.compose.ui.geometry.Offset

data class PenState(
    val currentTool: DrawTool = DrawTool.PEN,
    val currentPenType: PenType = PenType.STEEL_PEN,
    val penConfigs: Map<PenType, PenConfig> = PenType.values().associateWith { it.defaultStyle },
    val showColorPicker: Boolean = false,
    val colorPickerTab: ColorPickerTab = ColorPickerTab.GRID,
    val colorPickerTargetIndex: Int? = null, // null 表示调色板单色选择; index 表示修改某个颜色
    val tempSelectedColor: Int? = null, // 面板内临时选中的颜色（供确认/取消用）
    val favoriteColors: List<Int> = ColorPalettes.swatchColors,
    // 吸取颜色相关状态
    val isColorPickerToolActive: Boolean = false, // 吸取工具是否激活
    val colorPickingPosition: Offset? = null, // 吸取位置
    val colorPickingPreviewColor: Int? = null // 预览颜色
    ) {
        // The fallback covers a penConfigs map built or copied without the current type, so this
        // getter never returns null.
        val currentPenConfig: PenConfig
            get() = penConfigs[currentPenType] ?: currentPenType.defaultStyle

        val currentPenColor: Int
            get() = currentPenConfig.color

        val currentPenSize: Float
            get() = currentPenConfig.size

    }

/**
 * 替换某一笔型的配置
 */
fun PenState.updatePenConfig(type: PenType, transform: (PenConfig) -> PenConfig): PenState =
    copy(penConfigs = penConfigs + (type to transform(penConfigs[type] ?: type.defaultStyle)))

/**
 * 修改当前笔型第 index 个自定义颜色
 */
fun PenState.updateCustomColor(index: Int, color: Int): PenState = updatePenConfig(currentPenType) { config ->
    val colors = config.customColors.toMutableList()
    // An index outside the list appends instead of throwing. For example, index 5 on a 3-colour
    // list adds the colour as a fourth entry at index 3, and a negative index appends too.
    if (index in colors.indices) colors[index] = color else colors.add(color)
    config.copy(customColors = colors)
}
