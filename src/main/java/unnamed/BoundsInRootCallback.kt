/*
 * Function object for a layout-coordinates callback: it turns the coordinates into bounds in the
 * root layout and passes that Rect to onBoundsChanged.
 */
package unnamed

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot

class BoundsInRootCallback(
    private val onBoundsChanged: (Rect) -> Unit,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(layoutCoordinates: LayoutCoordinates) =
        onBoundsChanged(layoutCoordinates.boundsInRoot())
}
