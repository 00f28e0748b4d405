/*
 * Fills a four-sided shape across the draw area in one fixed color, with a full-width top edge and
 * a bottom edge slanting up to the left.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

object CanvasPathDrawer : kotlin.jvm.internal.Lambda<Unit>(1), Function1<DrawScope, Unit> {
    override operator fun invoke(drawScope: DrawScope) {
        val path = Path()
        path.moveTo(0f, 0f)
        path.lineTo(drawScope.size.width, 0f)
        path.lineTo(drawScope.size.width, drawScope.size.height)
        // For a 100×50 area this point is (0, 30).
        path.lineTo(0f, drawScope.size.height * 0.6f)
        path.close()
        drawScope.drawPath(path, Color(4283215696))
    }
}
