/*
 * Graphics-layer block that turns clipping off on the given scope.
 */
package unnamed

import androidx.compose.ui.graphics.GraphicsLayerScope

object GraphicsLayerNoClip : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(t: GraphicsLayerScope) {
        t.clip = false
    }
}
