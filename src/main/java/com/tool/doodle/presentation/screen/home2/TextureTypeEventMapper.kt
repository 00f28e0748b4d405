/*
 * Casts the untyped argument to BackgroundPattern, wraps it in
 * HomeEvent.CanvasEvent.ChangeTextureType and passes it to the callback; an argument of any other
 * type throws ClassCastException.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.HomeEvent
import unnamed.BackgroundPattern

class TextureTypeEventMapper(
    private val onTextureSelected: (HomeEvent) -> Unit
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        (p1 as BackgroundPattern)
            .let(HomeEvent.CanvasEvent::ChangeTextureType)
            .let(onTextureSelected)
    }
}
