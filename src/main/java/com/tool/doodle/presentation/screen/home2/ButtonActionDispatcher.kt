/*
 * A no-argument click handler that sends the HomeEvent.OptionEvent.ActionClicked object to the
 * given callback on every call.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class ButtonActionDispatcher(
    private val onAction: (HomeEvent) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        HomeEvent
            .OptionEvent
            .ActionClicked
            .let(onAction)
    }


}
