/*
 * Default colours as ARGB ints: five pen slots and six swatches.
 */
package unnamed

import android.graphics.Color

/**
 * 默认颜色：画笔的 5 个自定义颜色槽与初始收藏色。
 */
object ColorPalettes {
    /**
     * toInt is needed because in Kotlin hex literals above Int.MAX_VALUE are Longs.
     */
    val colors: List<Int> = listOf(
        Color.WHITE,
        Color.BLACK,
        0xFFFF3B30.toInt(),
        0xFF34C759.toInt(),
        0xFF007AFF.toInt(),
    )

    val swatchColors: List<Int> = listOf(
        0xFFFF9500.toInt(),
        0xFFFFCC00.toInt(),
        0xFF5AC8FA.toInt(),
        0xFFAF52DE.toInt(),
        0xFFFF2D55.toInt(),
        0xFF8E8E93.toInt(),
    )
}
