/*
 * Forwards a point and an integer unchanged, in order, as a color-picking preview event to the
 * event handler.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class GestureEventEmitter(
    private val onEvent: (HomeEvent) -> Unit,
) : (Float, Float, Int) -> Unit {
    override fun invoke(p1: Float, p2: Float, p3: Int) {
        onEvent(HomeEvent.CanvasAction.ColorPickingPreview(p1, p2, p3))
    }
}
