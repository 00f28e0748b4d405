/*
 * A no-argument handler that sends HomeEvent.TextButtonEvent.TextButtonClicked to the callback
 * each time it runs.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class StateEventSender(
    private val callback: (HomeEvent) -> Unit
) : Function0<Unit> {

    override fun invoke() {

        callback(HomeEvent.TextButtonEvent.TextButtonClicked)

    }

}
