/*
 * Sets a graphics layer to offscreen compositing, so its content renders into a separate buffer
 * before being drawn onto the destination.
 */
package unnamed

import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope

private object OffscreenLayerBlock : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        graphicsLayerScope.compositingStrategy = CompositingStrategy.Offscreen
    }
}
