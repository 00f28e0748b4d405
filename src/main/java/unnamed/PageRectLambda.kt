/*
 * Forwards a rectangle to setPageRect, always tagged with Page.PAGE.
 */
package unnamed

import androidx.compose.ui.geometry.Rect

internal class PageRectLambda(
    private val setPageRect: (Page, Rect) -> Unit,
) : (Rect) -> Unit {
    override fun invoke(rect: Rect) = setPageRect(Page.PAGE, rect)
}
