/*
 * Holds every argument of a RoundedToolGroup call so that Compose can re-run the call as a restart
 * lambda taking a Composer and a changed mask. Invoking it passes the stored values through
 * unchanged.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.Modifier

class DragOverlayLambda(private val state: DragState, private val layoutState: DragLayoutState, private val onDragStart: () -> Unit, private val onDragEnd: () -> Unit, private val onDragCancel: () -> Unit, private val onSort: () -> Unit, private val sortParams: () -> Unit, private val modifier: Modifier, private val onItemPositioned: (ToolbarItem, Rect) -> Unit, private val changedFlags: Int, private val defaultFlags: Int) : (Composer, Int) -> Unit {

    /**
     * The incoming changed mask is ignored. changedFlags, with its lowest bit forced on, goes
     * through updateChangedFlags, and defaultFlags is passed as is.
     */
    override fun invoke(composer: Composer, changed: Int) = RoundedToolGroup(state, layoutState, onDragStart, onDragEnd, onDragCancel, onSort, sortParams, modifier, onItemPositioned, composer, updateChangedFlags(changedFlags or 1), defaultFlags)

}
