/*
 * Adapts a rect callback, tagging every rect with Page.OVERLAY.
 */
package unnamed

import androidx.compose.ui.geometry.Rect

class OverlayRectCallback(val callback: (Page, Rect) -> Unit) : (Rect) -> Unit {
    override fun invoke(rect: Rect) {
        callback(Page.OVERLAY, rect)
    }
}
