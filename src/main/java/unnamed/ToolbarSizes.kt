/*
 * Groups toolbar dimensions; only ToolbarPadding is visible outside the object.
 */
package unnamed

import androidx.compose.ui.unit.dp

object ToolbarSizes {
    val ToolbarPadding = 12.dp

    private val ToolSpacing = 3.dp
    private val ToolSpacingLarge = 6.dp
    private val BottomBarSpacing = 2.dp
}
