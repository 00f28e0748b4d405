/*
 * Turns an event handler into a two-float callback that reports x and y as a position update.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

object ComposeTracing {
    operator fun invoke(onEvent: (HomeEvent) -> Unit): (Float, Float) -> Unit {
        return { x, y -> onEvent(HomeEvent.PositionEvent.UpdatePosition(offsetX = x, offsetY = y)) }
    }
}
