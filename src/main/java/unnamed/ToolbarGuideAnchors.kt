/*
 * Holds an optional toolbar Rect and a Rect for each Page, both empty by default.
 */
package unnamed

import androidx.compose.ui.geometry.Rect

data class ToolbarGuideAnchors(
    val toolbarRect: Rect? = null,
    val itemRects: Map<Page, Rect> = emptyMap()
)
