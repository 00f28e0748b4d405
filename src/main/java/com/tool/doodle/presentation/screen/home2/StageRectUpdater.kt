/*
 * Records a page's bounds by replacing the state map with a copy that holds the new entry,
 * overwriting any earlier rect for that page.
 */
package com.tool.doodle.presentation.screen.home2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import unnamed.Page

class StageRectUpdater(
    private val stageBounds: MutableState<Map<Page, Rect>>,
) : (Page, Rect) -> Unit {
    override fun invoke(p1: Page, p2: Rect) {
        stageBounds.value += (p1 to p2)
    }

}
