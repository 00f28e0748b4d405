/*
 * Draws one short green horizontal line right of the canvas centre, with every size given in dp so
 * it scales with screen density.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

/**
 * On a 360dp-wide canvas at density 1, the centre is 180, so the line spans x=226 to x=266 at
 * y=50.
 */
val LineDrawer: DrawScope.() -> Unit = {
    // ========== 在Canvas范围内计算所有尺寸 ==========
    val centerX = size.width / 2
    val topY = 50.dp.toPx()              // 线条距离顶部的距离
    val spacing = 92.dp.toPx() / 2          // 线条起点相对中心的水平偏移
    val shortLength = 40.dp.toPx()       // 线条长度

    // 线条左端的X坐标
    val lineX = centerX + spacing

    // 绘制一条水平短线
    drawLine(
        color = Color(0xFF1AAD19),
        start = Offset(lineX + shortLength, topY),
        end = Offset(lineX, topY),
        strokeWidth = 1.5.dp.toPx()
    )
}
