/*
 * Dims the whole drawing area with translucent black, then clears a circle around the bounds out
 * of that dim layer.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class SpotlightOverlayDrawer(
    val bounds: Rect,
    val radius: Float
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        drawScope.drawRect(
            color = Color.Black.copy(alpha = 0.45f)
        )
        val spotlightCenter = Offset(
            bounds.left + bounds.width / 2f,
            bounds.top + bounds.height / 2f
        )
        // The radius is half the larger side plus the extra radius: a 100 by 40 rect with radius 8
        // gives 50 + 8 = 58.
        val spotlightRadius = maxOf(bounds.width, bounds.height) / 2f + radius
        drawScope.drawCircle(
            color = Color.Transparent,
            center = spotlightCenter,
            radius = spotlightRadius,
            blendMode = BlendMode.Clear
        )
    }
}
