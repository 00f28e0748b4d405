/*
 * Wraps a page index in a canvas page-select event and passes it to the event handler without any
 * range check.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class IndexEventEmitter(
    private val onEvent: (HomeEvent) -> Unit,
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        onEvent(HomeEvent.CanvasAction.CanvasPageSelectAction(p1))
    }
}
