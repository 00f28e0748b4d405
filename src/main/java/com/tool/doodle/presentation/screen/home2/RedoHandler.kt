/*
 * Wraps the callback as a no-argument function that sends HomeEvent.PanelAction.Redo whenever it
 * is invoked.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class RedoHandler(
    private val callback: (HomeEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        callback(HomeEvent.PanelAction.Redo)
    }
}
