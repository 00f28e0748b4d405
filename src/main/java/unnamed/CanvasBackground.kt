/*
 * Draw callback that fills the whole draw area with a 30%-opaque gray rounded rectangle,
 * converting the 6dp corner radius to pixels with the scope's density.
 */
package unnamed

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

internal object CanvasBackground : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.drawRoundRect(
            color = Color.Gray.copy(alpha = 0.3f),
            cornerRadius = CornerRadius(
                x = with(scope) { 6.dp.toPx() },
                y = with(scope) { 6.dp.toPx() }
            )
        )
    }
}
