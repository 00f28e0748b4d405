/*
 * A draw block that fills the whole area with a colour and, when a rect is given, clears a
 * circular hole centred on it.
 */
package unnamed

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

private class ScrimDrawer(
    val color: Color,
    val rect: Rect?,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        drawScope.drawRect(color)
        // The radius is half the longer side, so an 80×40 rect gives 40.
        rect?.also { rect ->
            drawScope.drawCircle(
                color = Color.Transparent,
                radius = maxOf(rect.width, rect.height) / 2f,
                center = rect.center,
                blendMode = BlendMode.Clear,
            )
        }
    }
}
