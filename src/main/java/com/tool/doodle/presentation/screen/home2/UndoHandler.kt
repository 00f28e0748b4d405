/*
 * Wraps the callback as a no-argument function that sends HomeEvent.PanelAction.Undo whenever it
 * is invoked.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

class UndoHandler(
    private val callback: (HomeEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        callback(HomeEvent.PanelAction.Undo)
    }
}
