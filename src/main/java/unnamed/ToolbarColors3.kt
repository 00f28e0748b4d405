/*
 * Supplies the reducer set for an ItemHolder and remembered toolbar color palettes chosen by
 * OverlayMode2 style.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

/**
 * 工具栏配色 - 毛玻璃风格
 */
object ToolbarColors3 {
    /**
     * 创建包含全部 reducer 的 ItemHolder
     */
    fun createPalette(): ItemHolder {
        // Every reducer is newly constructed on each call except ScreenStateReducer, which is used
        // as is. The list order is passed unchanged to ItemHolder.
        return ItemHolder(listOf(DrawToolStateReducer(),
            HomeReducer2(),
            ToolStateReducer(),
            ToolbarStateReducer(),
            HomeStateReducer2(),
            ExportStateReducer(),
            HomeStateReducer4(),
            HomeStateReducer3(),
            ReducerCore(),
            HomeReducer(),
            ScreenStateReducer,
            HomeStateReducer()))
    }

    @Composable
    fun rememberToolbarPalette(style: OverlayMode2): ToolbarColors2 {
        // Keyed on style, so a palette is rebuilt only when the style changes. The when has no
        // else, so its branches must cover every OverlayMode2 value.
        return remember(style) {
            when (style) {
                OverlayMode2.STANDARD -> ToolbarColors2(
                    toolbarBg = Color(0xFF000000).copy(alpha = 0.45f), // 毛玻璃背景
                    iconColor = Color.White, // 白色图标
                    outlineColor = Color.White.copy(alpha = 0.15f), // 边框
                    selectedBg = Color.White.copy(alpha = 0.2f), // 选中背景
                    blurAlpha = 0.4f // 模糊透明度
                )

                // Compared with STANDARD, this style uses a more opaque background, stronger
                // outline and selection alphas, and a lower blurAlpha.
                OverlayMode2.OVERLAY -> ToolbarColors2(
                    toolbarBg = Color(0xFF101010).copy(alpha = 0.7f), // 扁平磨砂背景
                    iconColor = Color.White.copy(alpha = 0.95f), // 高对比度白色
                    outlineColor = Color.White.copy(alpha = 0.3f), // 边框
                    selectedBg = Color.White.copy(alpha = 0.35f), // 选中背景
                    blurAlpha = 0.3f // 模糊透明度
                )
            }
        }
    }
}
