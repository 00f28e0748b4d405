/*
 * A graphics layer block that lets content draw outside the layer's bounds.
 */
package unnamed

import androidx.compose.ui.graphics.GraphicsLayerScope

private val NoClipLayerBlock: GraphicsLayerScope.() -> Unit = {
    clip = false
}
