package unnamed

import android.graphics.Color

/**
 * 画笔配置数据类，用作保存画笔颜色和大小
 * @property color 当前画笔颜色
 * @property size 当前画笔大小
 * @property alpha 当前画笔透明度
 * @property customColors 自定义颜色列表
 */
data class PenConfig(
    val color: Int = Color.WHITE,
    val size: Float = 35.5f,
    val alpha: Int = 255, // 默认不透明
    val customColors: List<Int> = ColorPalettes.colors
)
