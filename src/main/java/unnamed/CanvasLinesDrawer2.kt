/*
 * Draws two short 1.5 dp horizontal lines in one fixed color, placed 60 dp from the top and
 * mirrored about the canvas's horizontal center.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

object CanvasLinesDrawer2 : Function1<DrawScope, Unit> {
    override operator fun invoke(receiver: DrawScope) {
        with(receiver) {
            val p1 = 60.dp.toPx()

            val c = center.x
            val cp1 = 60.dp
            val cp2 = 80.dp

            val i = 24.dp
            val o = 20.dp

            val lineColor = Color(0xFF1AAD19)

            // The left line runs from 120 dp (60 + 80 - 20) to 84 dp (60 + 24) left of center, so
            // it is 36 dp long.
            drawLine(
                color = lineColor,
                start = Offset(c - cp1.toPx() - cp2.toPx() + o.toPx(), p1),
                end = Offset(c - cp1.toPx() - i.toPx(), p1),
                strokeWidth = 1.5.dp.toPx()
            )

            // Mirror of the left line: from 120 dp to 84 dp right of center.
            drawLine(
                color = lineColor,
                start = Offset(c + cp1.toPx() + cp2.toPx() - o.toPx(), p1),
                end = Offset(c + cp1.toPx() + i.toPx(), p1),
                strokeWidth = 1.5.dp.toPx()
            )
        }
    }
}
