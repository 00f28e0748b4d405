/*
 * Sends two coordinates, in the order received, as a pan position update event to the event
 * handler.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class PointEventEmitter(
    private val onEvent: (HomeEvent) -> Unit,
) : (Float, Float) -> Unit {
    override fun invoke(p1: Float, p2: Float) {
        onEvent(HomeEvent.PanEvent.UpdatePosition(p1, p2))
    }
}
