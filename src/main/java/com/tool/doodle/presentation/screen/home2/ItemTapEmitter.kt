/*
 * Emits the canvas tap event to the supplied event handler on every invocation.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class ItemTapEmitter(
    private val onEvent: (HomeEvent) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEvent(HomeEvent.CanvasAction.CanvasTapAction)
    }
}
