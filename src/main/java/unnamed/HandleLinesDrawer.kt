/*
 * Draws two thin green line segments, placed relative to the center of the drawing area: one
 * vertical and one horizontal.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

object HandleLinesDrawer : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val width = drawScope.size.width
            val height = drawScope.size.height
            val centerX = width / 2f
            val centerY = height / 2f
            val color = Color(0xFF1AAD19)
            // The vertical segment sits 120 dp left of center and runs from 60 dp below the center
            // line up to it.
            drawScope.drawLine(
                color = color,
                start = Offset(centerX - 120.dp.toPx(), centerY + 60.dp.toPx()),
                end = Offset(centerX - 120.dp.toPx(), centerY),
                strokeWidth = 1.5.dp.toPx()
            )
            // The horizontal segment lies on the center line, from 80 dp right of center back to
            // 30 dp right of it, so it is 50 dp long.
            drawScope.drawLine(
                color = color,
                start = Offset(centerX + 80.dp.toPx(), centerY),
                end = Offset(centerX + 30.dp.toPx(), centerY),
                strokeWidth = 1.5.dp.toPx()
            )
        }
    }
}
