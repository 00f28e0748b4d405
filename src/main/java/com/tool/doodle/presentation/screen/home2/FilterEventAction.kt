/*
 * Wraps an event handler into a no-argument callback that sends redo.
 */
package com.tool.doodle.presentation.screen.home2

import com.tool.doodle.presentation.screen.home2.state.HomeEvent

object FilterEventAction {
    operator fun invoke(onEvent: (HomeEvent) -> Unit): () -> Unit {
        return { onEvent(HomeEvent.PanelAction.Redo) }
    }
}
