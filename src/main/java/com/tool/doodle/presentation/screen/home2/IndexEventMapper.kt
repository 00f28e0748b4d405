/*
 * Casts the untyped argument to Int and sends it as HomeEvent.CanvasEvent.ChangeBackgroundColor to
 * the callback; any non-Int argument throws.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class IndexEventMapper(
    private val onIndexChanged: (HomeEvent) -> Unit
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        (p1 as Int)
            .let(HomeEvent.CanvasEvent::ChangeBackgroundColor)
            .let(onIndexChanged)
    }

}
