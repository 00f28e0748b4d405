package unnamed

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * 网格颜色选择项组件
 */
fun gridColorPickerItem(
    selectedIndex: Int,
    colors: List<Int>,
    onColorSelected: (Int) -> Unit
): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    val color = colors[index]
    ColorGridCell(
        Color(color),
        index == selectedIndex,
        remember(onColorSelected, color) { { onColorSelected(color) } },
        Modifier.aspectRatio(1f)
    )
}
