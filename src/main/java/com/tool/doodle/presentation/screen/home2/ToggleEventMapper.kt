/*
 * Casts the untyped argument to Boolean and sends it as
 * HomeEvent.CanvasEvent.SetFingerDrawingEnabled to the callback; any non-Boolean argument throws
 * ClassCastException.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class ToggleEventMapper(
    private val onEnabledChanged: (HomeEvent) -> Unit
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        (p1 as Boolean)
            .let(HomeEvent.CanvasEvent::SetFingerDrawingEnabled)
            .let(onEnabledChanged)
    }
}
