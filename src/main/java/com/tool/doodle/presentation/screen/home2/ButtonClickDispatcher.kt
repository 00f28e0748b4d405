/*
 * A no-argument click handler that sends the HomeEvent.ButtonEvent.ButtonClicked object to the
 * given callback on every call.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class ButtonClickDispatcher(
    private val onAction: (HomeEvent) -> Unit
) : Function0<Unit> {

    override fun invoke() {
        HomeEvent
            .ButtonEvent
            .ButtonClicked
            .let(onAction)
    }
}
