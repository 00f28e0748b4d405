/*
 * Draws three 1.5dp green strokes to the right of, to the left of and above a point that is
 * horizontally centered and 95dp from the top.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

val CanvasIconDrawer: DrawScope.() -> Unit = {
    val centerX = size.width / 2f
    val centerY = 95.dp.toPx()
    val radius = 120.dp.toPx() / 2
    val spacing = 30f
    val strokeWidth = 1.5f
    val color = Color(0xFF1AAD19)

    // Горизонтальная линия справа от центра
    drawLine(color, Offset(centerX + radius + spacing.dp.toPx(), centerY), Offset(centerX + 20.dp.toPx(), centerY), strokeWidth.dp.toPx())
    // Горизонтальная линия слева от центра
    drawLine(color, Offset(centerX - radius - spacing.dp.toPx(), centerY), Offset(centerX - 40.dp.toPx(), centerY), strokeWidth.dp.toPx())
    // Вертикальная линия над центром
    drawLine(color, Offset(centerX, centerY - radius - spacing.dp.toPx()), Offset(centerX, centerY - 60.dp.toPx()), strokeWidth.dp.toPx())
}
